package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * VpnServerUIData is a temporary holder of Server Entries in the Server UI 
 * pages. It keeps the original data and a working copy, which is written 
 * back to eDir on save.
 */
public class VpnServerUIData
{
    protected NSObject nsObj;
    protected NDSNamespace ndsNameSpace;
    protected ObjectEntry treeCon;
    protected String server;

    private VpnServerObject  originalObj;
    protected VpnServerObject  workingObj;

    /**
     * Constructor
     * @param ndsNameSpace - NDSNameSpace
     * @param nsObj - NSObject
     */
    public VpnServerUIData(NDSNamespace ndsNameSpace, NSObject nsObj, 
			   ObjectEntry treeCon, String server)
    {
	this.nsObj = nsObj;
	this.ndsNameSpace = ndsNameSpace;
	this.treeCon = treeCon;
	this.server = server;
    }

    /* 
     * Creates the originalObj and workingObj based on the _server_ specified 
     * when this object was constructed.
     */
    public boolean getNDSData() 
    {
	// The working copy is cloned only when the read succeeds. Otherwise workingObj keeps its
	// previous value, null on the first call, and the put methods depend on it.
	originalObj = new VpnServerObject(ndsNameSpace, nsObj, 
					     treeCon, server);
	boolean result =  originalObj.getNDSData();
	if (result)
	    workingObj = (VpnServerObject)originalObj.clone();
	return result;
    }
    
    /*
     * Writes the working copy back through the original object.
     * The original server must have already been set by getNDSData().
     */ 
    public boolean putNDSData()
    {
	return originalObj.putNDSData(workingObj);
    } 

    public boolean putNDSData(String workingServerDN) throws SPIException
    {
	// Writes the working copy to the entry named workingServerDN instead of the original, using
	// the namespace of treeCon. Lookup errors surface as SPIException.
	workingObj.ndsNameSpace = (NDSNamespace) treeCon.getNamespace( );
	workingObj.nsObj = ndsNameSpace.getDetails( ndsNameSpace.getObjectEntry( workingServerDN ) );
	return workingObj.putNDSData();
    }

    public int updateConfigInterval()
    {
	// The working interval always ends one step away from the original, with its parity flipped:
	// 10 becomes 9 and 7 becomes 8.
	if(originalObj.getConfigInterval() % 2 == 0)
	    workingObj.setConfigInterval(originalObj.getConfigInterval() - 1);
	else 
	    workingObj.setConfigInterval(originalObj.getConfigInterval() + 1);

	return workingObj.getConfigInterval();
    }
}
