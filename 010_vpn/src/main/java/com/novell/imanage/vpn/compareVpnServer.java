/*
 * Orders any two objects by their toString text, ignoring case.
 */
package com.novell.imanage.vpn;

import java.util.Comparator;

class compareVpnServer implements Comparator
{
    public int compare(Object s1, Object s2) 
    {
        return(s1.toString().compareToIgnoreCase(s2.toString()));
    }

}
