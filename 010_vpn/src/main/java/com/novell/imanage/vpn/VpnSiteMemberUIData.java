/*
 * Keeps one site member's settings as an untouched original plus an editable clone. getNDSData
 * must run first: it creates originalObj and, only when that load succeeds, workingObj. putNDSData
 * then asks originalObj to store workingObj.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;

public class VpnSiteMemberUIData
{
    protected NSObject 			nsObj;
    protected NDSNamespace 		ndsNameSpace;
 	private VpnMemberObject 	originalObj;
 	protected VpnMemberObject 	workingObj;
	protected String			name;
    
	
    public VpnSiteMemberUIData(NDSNamespace ndsNameSpace, NSObject nsObject, String nameIn)
    {
        nsObj = nsObject;
        this.ndsNameSpace = ndsNameSpace;
        name = nameIn;
    }


    public boolean getNDSData()
    {
        boolean ret = true;
        
        originalObj = new VpnMemberObject(ndsNameSpace, nsObj, name);
        
        ret = originalObj.getNDSData();
        
        if(ret == true)
        	workingObj = (VpnMemberObject)originalObj.clone();
        
        return ret;
    }


    public boolean putNDSData()
    {
        boolean ret = true;

        ret = originalObj.putNDSData(workingObj);
        
        return ret;
    }

}
