/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.novell.imanage.vpn;

class VpnServerObject$1
{
}
