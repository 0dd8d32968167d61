/*
 * Holds compile-time constant boolean flags, all set to true, so code branching on them can be
 * compiled out when one is false.
 */
package com.novell.imanage.NTPTimeSync._development;

public final class DevelopmentMode {
    /**
     * The private constructor blocks instantiation, since the class only carries static constants.
     */
    private DevelopmentMode() {
    }

    public static final boolean printDebugInfo = true;

    public static final boolean printStackTrace = true;

    public static final boolean printRootCauses = true;

    public static final boolean printVarInfo = true;

    public static final boolean assertionsOn = true;
}
