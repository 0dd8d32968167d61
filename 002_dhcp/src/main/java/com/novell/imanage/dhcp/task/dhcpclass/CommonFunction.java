package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

public class CommonFunction {

    /**
     * Called to parse service name & get the service CN from it
     */
    static public String findServiceCN(TaskContext taskContext, String strServiceName)
    {
        // strServiceName must not be null. Each pass drops the leading label up to the first dot
        // and tries the rest as a service. For "h1.sub1.svc.org" it tries "sub1.svc.org", then
        // "svc.org", then "org", and stops at the first one whose validity check passes.
        String strServiceCN = new String(strServiceName);
        DHCPService serviceObj;
        int indexAt = -1;
        while ( strServiceCN != null && strServiceCN.length() > 0 )
        {
            indexAt = strServiceCN.indexOf(".");
            if ( indexAt == -1 || (indexAt + 1) >= strServiceCN.length() ) break;
            strServiceCN = strServiceCN.substring(indexAt + 1);
            try
            {
                serviceObj = new DHCPService(taskContext, strServiceCN);
                serviceObj.checkServiceObjectValidity();
                break;
            }
            catch (DHCPException de)
            {
                // A failed check only means this suffix is not a service, so keep stripping
                // labels.
                continue;
            }
        }

        // Null when the name has no dot, or when the last label is reached without a valid
        // service.
        if ( indexAt != -1 && strServiceCN.length() > 0 )
            return strServiceCN;
        else
            return null;
    }

    /**
     * This method will convert dirsyntax typename to proposed dirsyntax typename for Type based DN.
     * This conversion is required in the directory is operating with proposed dirsyntax enabled.
     *
     */
    static public String convertToDirTypeName(String strDN, int nextNo,
                                    String strTypeSeperator, String strNameSeperator)
    {
        int typefullNameCounter = 0;
        // Every character of strTypeSeperator is a delimiter, and empty tokens are skipped. The DN
        // needs at least nextNo + 4 tokens, or nextToken throws NoSuchElementException. Example:
        // tokens t0..t5 with nextNo 1 and name separator "=" give "t0.t1=t2=t3=t4.t5".
        StringTokenizer token = new StringTokenizer(strDN, strTypeSeperator);
        int totalTypeName = 3;
        String retStr = "";
        while ( nextNo > 0 )
        {
            retStr += token.nextToken() + ".";
            nextNo--;
        }
        retStr += token.nextToken();

        // Only the three tokens after the leading group take strNameSeperator; all other tokens
        // are joined with ".".
        for ( ; typefullNameCounter < totalTypeName; typefullNameCounter++ )
        {
            retStr += strNameSeperator + token.nextToken();
        }

        while ( token.hasMoreTokens() )
        {
            retStr += "." + token.nextToken();
        }
        return retStr;
    }

    /**
     * This is routine is intended to replace existing seperator in each string of vector
     * instance with new seperator.
     * This conversion is required when directory is operating with proposed DirSyntax &
     * its supported types are replaced with their respective ShortName.
     * For list values we need to alter their values as well.
     */
    static public void replaceString(Vector vecList, String oldStr, String newSeperator)
    {
        if ( !vecList.isEmpty() )
        {
           // Copy first because vecList is cleared and refilled in place, keeping element order.
           // Each element must be a String with at least one non-separator character. With "."
           // replaced by "-", "a.b..c" becomes "a-b-c".
           Vector tempVec = new Vector(vecList);
           vecList.clear();
           int totalList = tempVec.size();
           String tempStr = null;
           for (int index = 0; index < totalList; index++)
           {
              StringTokenizer token = new StringTokenizer((String)tempVec.elementAt(index),
                                                           oldStr);
              tempStr = token.nextToken();
              while ( token.hasMoreTokens() )
              {
                tempStr += newSeperator + token.nextToken();
              }
              vecList.add(tempStr);
           }
        }
    }

    /**
     * This is routine is intended to replace existing separator in string with new separator.
     * This conversion is required when directory is operating with proposed DirSyntax &
     * its supported types are replaced with their respective ShortName.
     *
     * 'beforeStr' marks the trailing portion of 'str' that is kept unchanged while
     * replacing the separators.
     */

    static public String replaceString(String str, String beforeStr,
                               String oldStr, String newSeparator)
    {
        String tempStr = "";

        // beforeStr must occur in str, or substring gets -1 and throws. Example: "a.b.c.T" with
        // beforeStr "T", oldStr "." and newSeparator "-" gives "a-b-c.T".
        if ( beforeStr != null ) str = str.substring(0, str.indexOf(beforeStr));

        StringTokenizer token = new StringTokenizer(str, oldStr);
        tempStr = token.nextToken();
        while ( token.hasMoreTokens() )
        {
            tempStr += newSeparator + token.nextToken(); // build new str
        }

        // oldStr is put back verbatim here, so it should be a single separator rather than a set
        // of delimiter characters.
        if ( beforeStr != null ) tempStr += oldStr + beforeStr;

        return tempStr;
    }
}
