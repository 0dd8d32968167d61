/*
 * Holds the client-to-site VPN settings of one NDS object for a web configuration page, and moves
 * them between the directory, servlet requests and Properties maps used to fill forms. The getNDS*
 * methods read attributes of nsObj through ndsNameSpace into fields. Request handlers such as
 * getValues, addNewHost, addNewDNS and saveLdapValues edit those fields. toForm, ldapToForm,
 * getAddressPool and getDNSSLP flatten them into numbered keys, and the putNDS* methods write them
 * back and commit with update. Scalar settings keep an old and a new copy, so a put only writes
 * what changed since the last read or write, and the address pool exists both as one editable host
 * list and as separate masked and range lists that toLists and toHostList keep in step.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Value;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class VpnClientGeneralUIData {
	/**
	 * Auxiliary class that putNDSServiceEnabled makes sure the object lists before it writes the
	 * service flag; the service identifier is written only when this class is present or was just
	 * added.
	 */
	public static final String C2S_AUXILIARY_CLASS ="serviceAuxClass";		
	public static final String C2S_SERVICE_ENABLED_ATTR ="serviceEnabled";
	public static final String C2S_SERVICE_IDENTIFIER_ATTR ="serviceIdentifier";
	public static final String C2S_SERVICE_IDENTIFIER_VALUE ="VPNC2S";
	public static final String C2S_INACT_TIMEOUT_ATTR ="vpnClientInactivityTimeout";
	public static final String C2S_KEEP_ALIVE_ATTR ="vpnClientKeepAliveFlag";

	public static final int C2S_SERVICE_ENABLE_DEF =0;
	/**
	 * Default inactivity timeout in minutes, used when the attribute is missing or when the form
	 * gives a total of zero or less; toForm shows it as 0 hours and 15 minutes.
	 */
	public static final int C2S_INACT_TIMEOUT_DEF =15;
	public static final int C2S_KEEP_ALIVE_DEF  =0;
	public static final int C2S_PERFECT_FORWARD_DEF=0;
	public static final String C2S_TRUSTED_ROOT_ATTR="vpnTrustedRootsContainer";
	/**
	 * Each value of this attribute is one octet string that holds an address and mask pair,
	 * encoded by VpnConfigUtil.toPairedIPAddrByteArray.
	 */
	private static final String POOL_MASKED_IP_ADDR_LIST_ATTR="vpnClientPoolMaskedIPAddrs";
	/**
	 * Each value holds a start and end address pair, in the same paired encoding as the masked
	 * attribute.
	 */
	private static final String POOL_IP_RANGE_LIST_ATTR="vpnClientPoolIPAddrRanges";
	/**
	 * Entry kinds of ListEntry; they also index serverTypes and match the hostType values posted
	 * by the form.
	 */
	public static final int TYPE_MASKED_IP=1;
	public static final int TYPE_IP_RANGE=2;
	/**
	 * Type code given to every NetIPTlv built in this class.
	 */
	private static final int NT_TYPE_IP=1;
	/**
	 * Unlike the pool attributes, the whole DNS list is stored as a single octet-string value,
	 * made by VpnConfigUtil.getCombinedByteArray.
	 */
	private static final String DNS_ADDRESS_LIST ="inetPolicyDNSAddrList";
	private static final String SLP_ADDRESS_LIST ="inetPolicySLPAddrList";
    private static final String LDAP_REMOTE_AUTH_DIRINFO     ="vpnLDAPRemoteAuthDirInfo";
    private static final String LDAP_TRUSTED_ROOT_CONTAINER="vpnLDAPTrustedRoot";
    private static final String LDAP_REMOTE_AUTH_GROUPS     ="vpnLDAPRemoteGroups";
    private static final String LDAP_AUX_CLASS ="vpnLDAPRemoteAuxClass";
	/**
	 * Port used in the form and in the dir info when the request leaves the port blank.
	 */
	private static final int LDAP_DEFAULT_PORT=636;
	/**
	 * Display labels indexed by entry type: 0 is a blank, 1 is the network label for
	 * TYPE_MASKED_IP and 2 is the range label for TYPE_IP_RANGE. They are built from localized
	 * resources when the instance is created.
	 */
	String[] serverTypes={" ",eMFrameUtils.getLocalizedString("VpnResources","String.Network",VpnConfigUtil.getTaskContext()),
			eMFrameUtils.getLocalizedString("VpnResources","String.AddressRange",VpnConfigUtil.getTaskContext())};
	protected NSObject nsObj;
	protected NDSNamespace ndsNameSpace;
	/**
	 * Each Old field holds the value last read from or written to NDS, and each New field holds
	 * the value to save. The put methods write only when the two differ, and copy New to Old only
	 * after a successful write.
	 */
	private int m_iOldServiceEnabled=C2S_SERVICE_ENABLE_DEF;
	private int m_iOldInactTimeout,m_iOldKeepAlive;
	public int m_iNewServiceEnabled,m_iNewKeepAlive;
	public int m_iNewInactTimeout=C2S_INACT_TIMEOUT_DEF;
	/**
	 * Both trusted-root fields start as the same object after a read, which putNDSTrustedRoot
	 * treats as unchanged.
	 */
	public String m_IName,old_trustedRootContainer,new_trustedRootContainer;	
	
	/**
	 * Only putNDSData() sets these, one per group, to report whether that group's last write
	 * succeeded; putNDSData(HttpServletRequest) leaves them untouched.
	 */
	public boolean generalUpdated=false, addressPoolUpdated=false,ldapUpdated=false,dnsSlpUpdated=false;
	/**
	 * Stored forms of the pool, read from and written to NDS, with masked networks and address
	 * ranges kept apart.
	 */
	private ArrayList m_poolMaskedIpAddrList= new ArrayList();
	private ArrayList m_poolIpAddrRangeList= new ArrayList();
	/**
	 * Editable combined pool shown on the page; after toHostList the masked entries come first,
	 * then the ranges. Indexes posted by the form refer to this list.
	 */
	public ArrayList m_poolHostList= new ArrayList();
	/**
	 * DNS and SLP lists hold single-address ListEntry objects, whose type is 0.
	 */
	public ArrayList m_DNSList= new ArrayList();
	public ArrayList m_SLPList= new ArrayList();
	public String ldapServerName=null;
	public String ldapPort=null;
	public String ldapAuthDirInfo=null;
	public String ldapTrustedRootContainer=null;
	/**
	 * Group names kept in insertion order, with duplicates allowed; ldapToForm numbers them by
	 * their position here.
	 */
	public Vector ldapRemoteAuthGroups= new Vector();
	/**
	 * When set, putNDSLdapAttrs fetches nsObj again from this entry after adding the LDAP
	 * auxiliary class.
	 */
	public ObjectEntry objEntry;
	/**
	 * Type and address strings of the entry last shown by getPoolEntry. modifyPoolEntry compares
	 * the submitted values against them, so getPoolEntry must run first on the same instance.
	 */
	String[] options;
	public VpnClientGeneralUIData(NDSNamespace ns, NSObject nso){
		nsObj= nso;
		ndsNameSpace=ns;
	}
	
    public VpnClientGeneralUIData(NDSNamespace ns, NSObject nso,ObjectEntry objEntry){
        nsObj= nso;
        ndsNameSpace=ns;
		this.objEntry=objEntry;
    }
	
	/**
	 * This constructor leaves nsObj and ndsNameSpace null, so they must be set, for example
	 * through putNDS, before NDS is read or written; only getNDSGeneral, getNDSLdapAttrs and
	 * getNDSCSAddressPool return early on a null nsObj.
	 */
	public VpnClientGeneralUIData(){
//		  Default constructor
	}
	/*Reads all the NDS attributes for the summary page and
	 * initializes the data of the general page*/
	public boolean getNDSData(){
        // Reads every group in turn. Only the trusted-root result reaches the return value, so a
        // failed read of any other group shows only in the log and in the default values left in
        // its fields.
        boolean retval;
		retval=true;
		String s= ndsNameSpace.getUnrootedName(nsObj.getObjectEntry());
		
		getNDSServiceEnabled();
		getNDSInactTimeout();
		getNDSKeepAlive();
		getNDSCSAddressPool();
        getNDSLdapAttrs();
		// getNDSDnsSlp appends to m_DNSList and m_SLPList without clearing them, so a second call
		// on one instance lists each address twice.
		getNDSDnsSlp();
		retval&=getNDSTrustedRoot();
		// Keeps the part of the unrooted name before the first dot, e.g. "a.b.c" gives "a". A name
		// with no dot makes indexOf return -1, and substring then throws.
		m_IName= new String(s.substring(0,s.indexOf('.')));
		
		return retval;
	}
	
	public boolean getNDSGeneral(){
		boolean retval;
		retval=true;
		// Resets the general fields and both stored pool lists to their defaults before checking
		// nsObj, so a null object gives a page of defaults and a true result.
		m_iNewInactTimeout=C2S_INACT_TIMEOUT_DEF;
		m_iNewKeepAlive=C2S_KEEP_ALIVE_DEF;
		old_trustedRootContainer="";
		new_trustedRootContainer="";
		m_poolMaskedIpAddrList= new ArrayList();
		m_poolIpAddrRangeList= new ArrayList();
		
		if (nsObj == null) {
			return true;
		}
		
		getNDSServiceEnabled();
		getNDSInactTimeout();
		getNDSKeepAlive();
		getNDSCSAddressPool();
		
		retval&=getNDSTrustedRoot();
		return retval;
	}
	
	public boolean getNDSTrustedRoot(){
		String []s= new String[1];
		boolean retval;
		// Both fields receive the same String object. putNDSTrustedRoot's reference comparison
		// treats this as unchanged until getValues or an assignment replaces
		// new_trustedRootContainer.
		retval=BMNDSUtil.getNDSStringData(nsObj,C2S_TRUSTED_ROOT_ATTR,s);
		old_trustedRootContainer=s[0];
		new_trustedRootContainer=s[0];
		return retval;
	}
	
	public boolean getNDSServiceEnabled() {
			boolean retval=true;
			int []s= new int[1];
			// getNDSIntData stores the default in s[0] when the attribute is absent, empty or
			// unreadable, so the old and new copies always start out equal.
			retval=getNDSIntData(C2S_SERVICE_ENABLED_ATTR,C2S_SERVICE_ENABLE_DEF, s );
			m_iOldServiceEnabled=s[0];
			m_iNewServiceEnabled=s[0];
			return retval;
		}

	public boolean getNDSKeepAlive()	{
		boolean retval;
		int []s= new int[1];
		retval=getNDSIntData(C2S_KEEP_ALIVE_ATTR,C2S_KEEP_ALIVE_DEF, s);
		m_iOldKeepAlive=s[0];
		m_iNewKeepAlive=s[0];
		return retval;
	}
	
	public boolean getNDSInactTimeout()	{
		boolean retval;
		int []s= new int[1];
		retval =getNDSIntData(C2S_INACT_TIMEOUT_ATTR,C2S_INACT_TIMEOUT_DEF, s);
		m_iOldInactTimeout=s[0];
		m_iNewInactTimeout=s[0];
		
		return retval;
	}
	
	/**
	 * Reads the first value of an attribute whose schema syntax is integer or boolean, returning a
	 * boolean as 1 or 0. The outcome always lands in s[0], falling back to dft, while the return
	 * value only reports whether an exception occurred.
	 */
	private boolean getNDSIntData(String attrName,int dft, int []s) {
		int val;
		boolean retval=true,bInt;
		Enumeration vcEnum;
		AttributeDefinition attrDef;
		Value valClass;
		ObjectAttribute attr;
		
		val=dft;
		try{
			attrDef = ((AdminNamespace)ndsNameSpace).getAttributeDefinition(nsObj.getObjectEntry(),attrName);	
			// The schema syntax, not the class of the stored value, decides the cast below; any
			// syntax other than integer is read as a boolean.
			bInt=(attrDef.getSyntax().getId()==NDSSyntax.SYN_INTEGER.getId());
			attr = nsObj.getAttribute(attrName);
			if (attr!=null) {
				vcEnum = attr.getValueComponents();
				if(vcEnum.hasMoreElements()) {	
					valClass = (Value)vcEnum.nextElement();
					if (bInt){
						long l;
						l= ((LongValue)valClass).getValue();
						// Shifting left and then unsigned right by 32 clears the upper half and
						// keeps the low 32 bits, which the int cast then returns; e.g. 0x10000000F
						// becomes 15.
						l=(l<<32);
						l=(l>>>32);
						val=(int)l;
					}	
					else
					val= ((((BooleanValue)valClass).getValue()) ? 1 : 0);
				}
			}
		}
		catch (Exception e){
            VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getNDSIntData method", e);
			retval=false;
		}
		s[0]=val;
		return retval;
	}

	//New Puts
	
	/**
	 *  puts data to NDS from HttpServletRequest
	 */
	public boolean putNDSData(HttpServletRequest req) {
		boolean retval;
		retval=true;
		
		// Loads the posted form into the New fields first, because each put compares those against
		// the Old copies. Every put runs even after an earlier one fails, and the address pool,
		// LDAP and DNS/SLP groups are not written here.
		getValues(req);
		
		if (!putNDSServiceEnabled()){
			retval=false;
		}
		
		if (!putNDSInactTimeout()){
			retval=false;
		}
		
		if (!putNDSKeepAlive()){
			retval=false;
		}
		if (!putNDSTrustedRoot()){
			retval=false;
		}
		return retval;
	}
	
	/**
	 * Method to put the values of general, address pool, LDAP, DNS and SLP on NDS
	 * 
	 */
	public boolean putNDSData(){
		// Writes four groups in order: general, pool, LDAP, then DNS/SLP. Each group records its
		// own success flag and any failure makes the result false, but later groups are still
		// tried after an earlier one fails.
		boolean retval,bGeneralOk,bPoolOk, bLdapOk, bDnsSlpOk;
		retval=true;
		bGeneralOk=true;
		bPoolOk=true;
		bLdapOk=true;
		bDnsSlpOk=true;
		
		// An unexpected exception skips the remaining groups and leaves the flags and the result
		// as they stood at that point.
		try{
			if (!putNDSServiceEnabled()){
				bGeneralOk=false;
			}
			
			if (!putNDSInactTimeout()){
				bGeneralOk=false;
			}
			
			if (!putNDSKeepAlive()){
				bGeneralOk=false;
			}
			if (!putNDSTrustedRoot()){
				bGeneralOk=false;
			}
			
			if (bGeneralOk==false){
				generalUpdated=false;
				retval=false;
			}else{
				generalUpdated=true;
			}
			
			if (!putNDSCSAddressPool()){
				bPoolOk=false;
			}
			
            if(!putNDSLdapAttrs()){
                bLdapOk=false;
            }
			if (!putNDSDnsSlp()){
				bDnsSlpOk=false;
			}
			if (bPoolOk==false){
				addressPoolUpdated=false;
				retval=false;
			}else{
				addressPoolUpdated=true;
			}

            if (bLdapOk==false){
                ldapUpdated=false;
                retval=false;
            }
            else{
                ldapUpdated=true;
            }
			if (bDnsSlpOk==false){
				dnsSlpUpdated=false;
				retval=false;
			}else{
				dnsSlpUpdated=true;
			}
		}
		catch (Exception e)	{
            VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSIntData method", e);
		}
		return retval;
	}
	
	/**
	 *  put all the data to NDS using the given namespace and object
	 */
	public void putNDS(NDSNamespace ndsNameSpace,NSObject nsobj){	
		// Rebinds the instance to the given namespace and object before writing. The boolean from
		// putNDSData is dropped, so callers learn the outcome from generalUpdated and the other
		// flags.
		nsObj=nsobj;
		this.ndsNameSpace=ndsNameSpace;
		putNDSData();
	}
	
	/**
	 * get all values from HttpServletRequest for general page
	 * inactivity timeout,keep alive, trusted root container
	 * @param req
	 */
	public void getValues(HttpServletRequest req ){
		int h,m;
		h=0;m=0;
		// Both hour and min must be present for either to count; a value that is not numeric
		// throws NumberFormatException out of this method.
		if ( (req.getParameter("hour") != null) &&
			 (req.getParameter("min") != null) ){
			h = Integer.parseInt( (req.getParameter("hour")) );
			m = Integer.parseInt( (req.getParameter("min")) );
		}
		
		// Total minutes, e.g. hour 1 and min 30 give 90. A total of zero or less falls back to the
		// default of 15.
		m_iNewInactTimeout=h*60+m;
		if (m_iNewInactTimeout<=0)
			m_iNewInactTimeout=C2S_INACT_TIMEOUT_DEF;
		try	{	
			// A missing KeepAlive parameter makes equals throw, and the catch then sets 0. A value
			// other than "1" leaves the previous setting unchanged.
			String s= req.getParameter("KeepAlive");	
			if (s.equals("1"))
				m_iNewKeepAlive=1;	
		}	
		catch(NullPointerException npe)	{
			m_iNewKeepAlive=0;
		}	
		
		// Stays null when the parameter is absent. putNDSTrustedRoot then deletes the attribute,
		// unless the old value is null as well.
		new_trustedRootContainer = req.getParameter("TRContainer");
		if (new_trustedRootContainer !=null)
			new_trustedRootContainer=new_trustedRootContainer.trim();
	}
	
	/**
	 * puts the new trusted root container data to NDS 
	 * @return whether put succeeded or not
	 */
	public boolean putNDSTrustedRoot(){
		boolean retval=true;
		// Compares references, not text: a value taken from a request is a new object, so it is
		// written even when it matches the stored text.
		if (old_trustedRootContainer==new_trustedRootContainer)
			return retval;
		// Null, or any value of two characters or fewer, deletes the attribute instead of writing
		// it; toForm uses the same length test for display.
		if ((new_trustedRootContainer!=null) && (new_trustedRootContainer.length()>2)){
			retval=BMNDSUtil.putNDSStringData(ndsNameSpace,nsObj,C2S_TRUSTED_ROOT_ATTR,new_trustedRootContainer);
			if (retval==true)
				old_trustedRootContainer=(new_trustedRootContainer);
		}
		else{
			// The old copy is not changed after a delete, so a later call with the same new value
			// deletes again.
			retval=BMNDSUtil.deleteNDSData(ndsNameSpace,nsObj,C2S_TRUSTED_ROOT_ATTR,false);
		}
		return retval;
	}

	/**
	 * put the new value of service enabled/disabled to NDS
	 */
	public boolean putNDSServiceEnabled(){
		boolean retval=true;
		
		if (m_iOldServiceEnabled==m_iNewServiceEnabled)
			return retval;
		
		boolean bAux=false;
		// Makes sure the auxiliary class is on the object before the service attributes are
		// written. The identifier goes out only when the class is present or was added, while the
		// enabled flag is written in either case.
		bAux=addAuxiliary(ndsNameSpace,nsObj,C2S_AUXILIARY_CLASS);
		if (bAux)
			putNDSStringData(C2S_SERVICE_IDENTIFIER_ATTR,C2S_SERVICE_IDENTIFIER_VALUE,false);
		retval=putNDSIntData(C2S_SERVICE_ENABLED_ATTR,m_iNewServiceEnabled);
		// The old copy follows only a successful write, so a failed write is tried again on the
		// next put.
		if (retval==true)
			m_iOldServiceEnabled=m_iNewServiceEnabled;
		return retval;
	}
	
	/**
	 * put the new value of keep alive to NDS
	 * 
	 */
	public boolean putNDSKeepAlive(){
		boolean retval=true;
		// Nothing is written when the value matches the one last read or written.
		if (m_iOldKeepAlive==m_iNewKeepAlive)
			return retval;
		
		retval=putNDSIntData(C2S_KEEP_ALIVE_ATTR,m_iNewKeepAlive);
		if (retval==true)
			m_iOldKeepAlive=m_iNewKeepAlive;
		return retval;
	}

	/**
	 * put the new value of inactivity time out to NDS
	 */
	public boolean putNDSInactTimeout(){
		boolean retval=true;
		
		// An unchanged timeout sends no update to NDS.
		if (m_iOldInactTimeout==m_iNewInactTimeout)
			return retval;
		
		retval=putNDSIntData(C2S_INACT_TIMEOUT_ATTR,m_iNewInactTimeout);
		if (retval==true)
			m_iOldInactTimeout=m_iNewInactTimeout;
		return retval;
	}
	
	/**
	 * put int value to NDS
	 * for internal use
	 * @param attrName
	 * @param nVal
	 * @return put success
	 */
public boolean putNDSIntData(String attrName, int nVal){
		
		// Replaces the first value of an integer or boolean attribute with nVal, creates the
		// attribute when the object lacks it, and commits the whole object with update. A failed
		// schema lookup is only logged; the result is false only when building the value, adding
		// it or the update throws.
		boolean bSyntaxInteger,bNewAttr,retv=true;
		ObjectAttribute attr = nsObj.getAttribute(attrName);
		Value val;
		Enumeration vcEnum;
		AttributeDefinition attrDef=null;
		bSyntaxInteger=true;
		bNewAttr=false;
		try {
			attrDef = ((AdminNamespace)ndsNameSpace).getAttributeDefinition(nsObj.getObjectEntry(),attrName);					
			// With boolean syntax nVal is stored as true when it is not zero, e.g. 2 becomes true
			// and reads back as 1.
			bSyntaxInteger = (attrDef.getSyntax().getId()==NDSSyntax.SYN_INTEGER.getId());
			if(attr!= null) {
				vcEnum = attr.getValueComponents();
				
				if(vcEnum.hasMoreElements()) {					
					val = (Value)vcEnum.nextElement();
					// Only the first value is removed; any further values of the attribute stay.
					attr.removeComponent(val);
				}				
			}
			else {
				attr = new ObjectAttribute(attrDef);
				bNewAttr=true;
			}	
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSIntData method", e);
		}
		try {
			if(bSyntaxInteger) {
				LongValue longVal;
				longVal = new LongValue(NDSSyntax.SYN_INTEGER,nVal);
				attr.addComponent(longVal);
			}
			else {
				BooleanValue boolVal;
				boolVal= new BooleanValue(NDSSyntax.SYN_BOOLEAN,nVal!=0);
				attr.addComponent(boolVal);
			}
			if (bNewAttr) {
				// A newly built attribute is attached to the object only here, after its value is
				// in place.
				nsObj.addAttribute(attr);
			}
			ndsNameSpace.update(nsObj);
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSIntData method", e);
			retv=false;
		}
		return retv;
	}


	/**
	 * Add an auxiliary class to the NDS object.
	 *                              
	 *
	 * @ndsNamespace NDS Namespace instance.
	 * @nso NDS Object to which the auxiliary class is to be added.
	 * @auxName Auxiliary class to be added.
	 *
	 * @return true if the auxiliary class is already present or could be added, false otherwise.
	 */
	public boolean addAuxiliary (NDSNamespace ndsNamespace, NSObject nso, String auxName){
		boolean retval;
		// Returns true without touching NDS when the class is already listed. If adding fails, the
		// exception is logged and false is returned.
		retval=isAuxiliaryExist( nso,  auxName);

		if (retval==false){
			try{
				StringValue auxVal = new StringValue(NDSSyntax.SYN_CLASS_NAME, auxName);
				// Add value to the "Object Class" attribute of the NDS entry.
				nso.getAttribute("Object Class").addComponent(auxVal);
				// Update the NDS Directory.
				((AdminNamespace)ndsNamespace).update(nso); 
				retval=true;
			}
			catch (Exception e){ 
				VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:addAuxillary method", e);
			}
		}
		return retval;
	}

	/**
	 * Utility method to check if the auxiliary class present.
	 *                              
	 *
	 * @nso NDS Object to check.
	 * @auxName Auxiliary class to look for.
	 *
	 * @return true if the auxiliary class if present already, false otherwise.
	 */ 
	public boolean isAuxiliaryExist(NSObject nso,String auxName){
		boolean bFound = false;
		String className;
		// Expects the object to have an Object Class attribute, and matches class names
		// case-sensitively.
		Enumeration vcEnum = nso.getAttribute("Object Class").getValueComponents();
		while( vcEnum.hasMoreElements() ) {
			className = ((StringValue)vcEnum.nextElement()).getValue();
			if(className.equals(auxName)) {
				bFound = true;
				break;
			}
		}		
		return (bFound);
	}
	
	/**
	 * Reads the first string value of the given attribute
	 * @param attrName
	 * @param s
	 * @return
	 */
	private boolean getNDSStingData(String attrName, String[] s) {
		boolean retval=true;
		Enumeration vcEnum;
		Value valClass;
		ObjectAttribute attr;		
		// Clears s[0] first, so a missing or empty attribute reads back as null. The result is
		// false only if the read or the cast to StringValue throws.
		s[0]=null;
		try {
			attr = nsObj.getAttribute(attrName);
			if (attr!=null) {
				vcEnum = attr.getValueComponents();
				if(vcEnum.hasMoreElements()) {	
					valClass = (Value)vcEnum.nextElement();
					s[0]= (((StringValue)valClass).getValue());
				}
			}
		}
		catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getNDSStingData method", e);
			retval=false;
		}

		return retval;
	}

	/**
	 * Put StringData to NDS
	 * @param attrName
	 * @param newVal
	 * @param bCaseExact
	 * @return
	 */
	public boolean putNDSStringData(String attrName,String newVal,boolean bCaseExact){
		
		// Only the first stored value is looked at and replaced. A null newVal removes it. Text
		// equal to it, exactly or ignoring case as bCaseExact says, writes nothing. Different text
		// removes it and adds newVal. With no attribute, null writes nothing and any other value
		// creates the attribute.
		boolean bChanged,bNewAttr,retv=true,delete=false,same=false;
		ObjectAttribute attr = nsObj.getAttribute(attrName);
		StringValue val;
		Enumeration vcEnum;
		AttributeDefinition attrDef;
		bChanged=false;
		bNewAttr=false;								
		try {
			if(attr!= null) {
				vcEnum = attr.getValueComponents();
				// An existing attribute with no values sets none of the flags and falls through to
				// adding newVal to it.
				if(vcEnum.hasMoreElements()) {
					val= (StringValue)vcEnum.nextElement();
					if (newVal==null)
					{
						delete=true;
						// Setting same together with delete means a pure removal: the update below
						// commits it and adds nothing.
						same=true;
					}
					else if (bCaseExact){
						if (!newVal.equals(val.getValue())){
							delete=true;
						}
						else{
							same=true;
						}
					}
					else{  // non case sensitive search
						if (!newVal.equalsIgnoreCase(val.getValue())){
							delete=true;
						}
						else{
							same=true;
						}
					}
					if (delete==true){
						attr.removeComponent(val);	
						
					}
				}				
			}
			else{
				if (newVal==null){
					same=true;
				}
				else {
					// The schema lookup is only needed when a new attribute has to be built.
					attrDef = ((AdminNamespace)ndsNameSpace).getAttributeDefinition(nsObj.getObjectEntry(),attrName);
					attr = new ObjectAttribute(attrDef);
					bNewAttr=true;
				}
			}
		}
		catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSStringData method", e);
			return false;
		}
		// same without delete means the stored text already matches, so no update is sent.
		if (same){
			try{
				if (delete==true){
					ndsNameSpace.update(nsObj);
				}
			}
			catch (Exception e){
				VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSStringData method", e);
				return false;
			}
			return true;
		}
		try {			
			// bCaseExact picks the case-exact or the case-ignore string syntax for the new value.
			if (bCaseExact){
				val = new StringValue (NDSSyntax.SYN_CE_STRING, newVal);				
			}
			else{
				val = new StringValue (NDSSyntax.SYN_CI_STRING, newVal);				
			}
			attr.addComponent(val);							
			if (bNewAttr) {
				nsObj.addAttribute(attr);
			}		
			ndsNameSpace.update(nsObj);			
		}
		catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSStringData method", e);
			retv=false;
		}
		return retv;
	}

			

/**
 * Fills the general page and the pool entries. The timeout in minutes is split for display, e.g.
 * 90 gives Hour 1 and Min 30.
 */
public void toForm(Properties h) {
	//	Service setting
	
	h.put("service",Integer.toString(m_iNewServiceEnabled));
	h.put("keepAlive",Integer.toString(m_iNewKeepAlive));
	h.put("Hour",Integer.toString(m_iNewInactTimeout/60));
	h.put("Min",Integer.toString(m_iNewInactTimeout%60));
	         //  CS Address Pool
	getAddressPool(h);
	// Uses the same two-character threshold as putNDSTrustedRoot, so a short value is shown as
	// blank.
	if ((new_trustedRootContainer !=null) && (new_trustedRootContainer.length()>2)){
		h.put("TRContainer", new_trustedRootContainer);
	}
	else{
		h.put("TRContainer", "");
	}	
	
}	

public void saveLdapServerName(String name){
    ldapServerName=name;
}

public void saveLdapPort(String port){
	
		ldapPort=port;


}

public String makeLdapRemoteAuthDirInfo(String name,String port){
	Object obj=null;
	if (name==null)
		obj=null;
	else
		if (port==null)
			obj=null;
		else
			return ("ldaps://"+name.trim()+":"+port.trim()+"/");
	return null;
}

public String[] getLdapServerAndPort(String dirInfo){
	String[] res= new String[2];
	int i,j;
	
	if (dirInfo ==null){
		return null;
	}
	i=dirInfo.indexOf("ldaps://");
	j=dirInfo.indexOf(":",i+8);
	int k;
	k=dirInfo.indexOf("/",j);
	res[0]=dirInfo.substring(i+8,j);
	res[1]=dirInfo.substring(j+1,k);
	
	
	return res;
}

public void addLdapRemoteAuthGroup(HttpServletRequest req){
    // A blank or missing name is ignored; a duplicate name is added again.
    String name=req.getParameter("TempLDAPGroupName");
    if ((name!=null) && (name.length()>0))
        ldapRemoteAuthGroups.add(name);
}

public void removeLdapRemoteAuthGroup(HttpServletRequest req){
    int index;
    String g=req.getParameter("selectedLDAPGroupName");
    // The posted index must be a number within the vector's bounds, or parseInt or remove throws.
    index=Integer.parseInt(g);
    ldapRemoteAuthGroups.remove(index);
}
public void saveLdapValues(HttpServletRequest req){
        // C2SRemLDAPSerName and LdapTRContainer must be present, because their length is read
        // without a null check. Empty strings become null, which putNDSLdapAttrs passes as null,
        // and a blank port becomes 636.
        ldapServerName=req.getParameter("C2SRemLDAPSerName");
        ldapPort=req.getParameter("C2SLDAPPort");
        if ((ldapPort == null) || (ldapPort.length()==0))
            ldapPort=Integer.toString(LDAP_DEFAULT_PORT);
        
        ldapTrustedRootContainer= req.getParameter("LdapTRContainer");
        if (ldapServerName.length()==0)
            ldapServerName=null;
        if (ldapTrustedRootContainer.length()==0)
            ldapTrustedRootContainer=null;
}

public void ldapToForm(Properties h){
    int i, count;
    // Null fields reach VpnConfigUtil.toResultStrings with "" or the default port as the fallback.
    // Groups become LdapGroupName.0, .1 and so on, with their count in LdapGroupNameCount, which
    // is 0 when the vector is null.
    VpnConfigUtil.toResultStrings(h,"LdapServerName",ldapServerName,"");
    VpnConfigUtil.toResultStrings(h,"LdapPort",ldapPort,""+LDAP_DEFAULT_PORT);
    VpnConfigUtil.toResultStrings(h,"LdapTRContainer",ldapTrustedRootContainer,"");
    count=0;
    if (ldapRemoteAuthGroups!= null){	
		count=ldapRemoteAuthGroups.size();
		for (i = 0; i < count; i++) {
			h.put("LdapGroupName."+i,ldapRemoteAuthGroups.elementAt(i));
		}
	}
    h.put("LdapGroupNameCount",Integer.toString(count));        
}

public boolean getNDSLdapAttrs(){
    String[] s;
    s=new String[1];
    
    // Clears every LDAP field first, so an absent attribute reads as null and the group list as
    // empty.
    ldapServerName=null;
    ldapPort=null;
    ldapAuthDirInfo=null;
    ldapTrustedRootContainer=null;
    ldapRemoteAuthGroups=new Vector();
    if (nsObj==null)
        return true;
    // One single-element array is reused for both string reads, and s[0] is checked straight after
    // each call.
    BMNDSUtil.getNDSStringData(nsObj,LDAP_REMOTE_AUTH_DIRINFO,s);
    if (s[0]!= null){
        ldapAuthDirInfo=s[0];
        // The parsed parts fill the server and port fields that ldapToForm shows and that
        // putNDSLdapAttrs joins again.
        String[] arr=getLdapServerAndPort(ldapAuthDirInfo);
        if ((arr!=null) && (arr[0]!=null) && (arr[1]!=null)){
            ldapServerName=arr[0];
            ldapPort=arr[1];
        }
        else
            return false;
    }
    BMNDSUtil.getNDSStringData(nsObj,LDAP_TRUSTED_ROOT_CONTAINER,s);
    if (s[0]!= null){
        ldapTrustedRootContainer=s[0];
    }

    // The groups go straight into the new vector, and the result of that read becomes the method's
    // result.
    return BMNDSUtil.getNDSStringArray(nsObj,LDAP_REMOTE_AUTH_GROUPS,ldapRemoteAuthGroups);
}

public boolean putNDSLdapAttrs(){
    boolean b;
    try{
        // Makes sure the LDAP auxiliary class is present, then writes dir info, trusted root and
        // groups in that order, returning false at the first failed write. Null values are passed
        // to BMNDSUtil as null, and the results of those calls are ignored.
        b=isAuxiliaryExist(nsObj, LDAP_AUX_CLASS);
        if (b==false)
            b=addAuxiliary(ndsNameSpace,nsObj,LDAP_AUX_CLASS);
		if(objEntry!=null)
		{
			// addAuxiliary may already have updated the directory, so the object is fetched again
			// through objEntry and the later writes start from its current attributes.
			nsObj =ndsNameSpace.getDetails(objEntry);
		}
        if (b==false)
            return false;
        // Rebuilt from the server and port on every call, so edits made through saveLdapValues
        // reach NDS.
        ldapAuthDirInfo=makeLdapRemoteAuthDirInfo(ldapServerName,ldapPort);
        if (ldapAuthDirInfo!=null){
            b=BMNDSUtil.putNDSStringData(ndsNameSpace,nsObj,LDAP_REMOTE_AUTH_DIRINFO,ldapAuthDirInfo);
            if (b==false)
                return b;
        }else{
            BMNDSUtil.putNDSStringData(ndsNameSpace,nsObj,LDAP_REMOTE_AUTH_DIRINFO,null);
        }
        if (ldapTrustedRootContainer!=null){
            b=BMNDSUtil.putNDSStringData(ndsNameSpace,nsObj,LDAP_TRUSTED_ROOT_CONTAINER,ldapTrustedRootContainer);
            if (b==false)
                return b;
        }else{
            BMNDSUtil.putNDSStringData(ndsNameSpace,nsObj,LDAP_TRUSTED_ROOT_CONTAINER,null);
        }
        // Copies the vector into an array for putNDSStringArray; an empty or null vector passes
        // null instead.
        if ((ldapRemoteAuthGroups!=null) && (ldapRemoteAuthGroups.size()>0)){
            Enumeration groupEnum= ldapRemoteAuthGroups.elements();
            String[] groups= new String[ldapRemoteAuthGroups.size()];
            int i=0;
            while (groupEnum.hasMoreElements()){
                groups[i]=  (String)(groupEnum.nextElement());
                i++;
            }
            return BMNDSUtil.putNDSStringArray(ndsNameSpace, nsObj, LDAP_REMOTE_AUTH_GROUPS, groups, true, true);
        }
        else{
            return BMNDSUtil.putNDSStringArray(ndsNameSpace, nsObj, LDAP_REMOTE_AUTH_GROUPS, null, true, true);
        }
        
    }
    catch (Exception e){
        VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSLdapAttrs method", e);
    
    }
    // Reached only after an exception has been logged.
    return false;
}


public void toLists(){
	// Splits m_poolHostList by type into masked and range lists; entries of any other type are
	// dropped. Each stored list is replaced only when its size differs or some element differs by
	// ListEntry.equals, so an unchanged list keeps the same object.
	ArrayList tmpMasked, tmpRange;
	tmpMasked= new ArrayList();
	tmpRange= new ArrayList();
	int i,s;
	ListEntry le;
	s=m_poolHostList.size();
	for(i=0;i<s;i++){
		le=(ListEntry)(m_poolHostList.get(i));
		if (le.getType()== TYPE_MASKED_IP)
			tmpMasked.add(le);
		else if (le.getType()== TYPE_IP_RANGE)
			tmpRange.add(le);
	}
	if (tmpMasked.size()==m_poolMaskedIpAddrList.size()){
		for(i=0;i<tmpMasked.size();i++){
			if (ListEntry.equals((ListEntry)(tmpMasked.get(i)),(ListEntry)(m_poolMaskedIpAddrList.get(i))) ==false){
				m_poolMaskedIpAddrList=tmpMasked;
				break;
			}
		}
	}
	else{
		m_poolMaskedIpAddrList=tmpMasked;
	}
	
	if (tmpRange.size()==m_poolIpAddrRangeList.size()){
		for(i=0;i<tmpRange.size();i++){
			if (ListEntry.equals((ListEntry)(tmpRange.get(i)),(ListEntry)(m_poolIpAddrRangeList.get(i))) ==false){
				m_poolIpAddrRangeList=tmpRange;
				break;
			}
		}
	}
	else{
		m_poolIpAddrRangeList=tmpRange;
	}	
}	

/**
 * Rebuilds both stored pool lists from NDS. Each value is decoded into two TLVs whose integer
 * forms become the address and mask, or the start and end, of one entry. A value that fails to
 * decode ends the read with false and keeps the entries read before it.
 */
public boolean getNDSCSAddressPool(){
	boolean retval;
	retval=true;
	ObjectAttribute masked,range;
	HexValue hexVal;
	ListEntry le;
	Enumeration vcEnum;
	NetIPTlv[] tmpTlvs;
	IpAddress tmpIp,tmpIpMask;
	masked=null;range=null;
	m_poolMaskedIpAddrList= new ArrayList();
	m_poolIpAddrRangeList= new ArrayList();
	if (nsObj==null)
		return true;
	
	try{
		
		masked = nsObj.getAttribute(POOL_MASKED_IP_ADDR_LIST_ATTR);
		if (masked!=null) {
			vcEnum = masked.getValueComponents();
			while(vcEnum.hasMoreElements()) {	
				hexVal= (HexValue)vcEnum.nextElement();
				tmpTlvs=VpnConfigUtil.parsePairedIPAddrByteArray(hexVal.getValue());
				tmpIp= new IpAddress(  new Integer( tmpTlvs[0].getIntValue()) );
				tmpIpMask= new IpAddress(  new Integer( tmpTlvs[1].getIntValue()) );
				
				le=new ListEntry(tmpIp,tmpIpMask,true);
				m_poolMaskedIpAddrList.add(le);
			}
		}
        range = nsObj.getAttribute(POOL_IP_RANGE_LIST_ATTR);
		if (range!=null) {
			vcEnum = range.getValueComponents();
			while(vcEnum.hasMoreElements()) {
				hexVal= (HexValue)vcEnum.nextElement();
				tmpTlvs=VpnConfigUtil.parsePairedIPAddrByteArray(hexVal.getValue());
				tmpIp= new IpAddress(  new Integer( tmpTlvs[0].getIntValue()) );
				tmpIpMask= new IpAddress(  new Integer( tmpTlvs[1].getIntValue()) );
                
                le=new ListEntry(tmpIp,tmpIpMask,false);
                m_poolIpAddrRangeList.add(le);
			}
		}
	}
	catch (Exception e){
        VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getNDSCSAddressPool method", e);
		retval=false;
	}
	return retval;
}

public boolean putNDSCSAddressPool(){
	boolean retval=true;
	int hostCount;
	// Brings the stored lists in line with the edited host list before anything is encoded.
	toLists();
	NetIPTlv le,me;
	ObjectAttribute masked,range;
	masked=null;range=null;
	HexValue hexVal;
	ListEntry tmpLE;
	try{
		byte[] ba;
		masked = nsObj.getAttribute(POOL_MASKED_IP_ADDR_LIST_ATTR);
		// Clearing first makes the write a full replacement of the attribute's values.
		if (masked!= null) masked.removeAllComponents();
		hostCount=m_poolMaskedIpAddrList.size();
		for(int i=0;i<hostCount;i++){
			tmpLE=(ListEntry)m_poolMaskedIpAddrList.get(i);
			IpAddress ia,ia2;
			ia=tmpLE.getIpAddress();
			ia2=tmpLE.getIpAddressMask();
			le=new NetIPTlv(NT_TYPE_IP,ia.getIP());
			me=new NetIPTlv(NT_TYPE_IP,ia2.getIP());
			ba=VpnConfigUtil.toPairedIPAddrByteArray(le,me);
			hexVal= new HexValue(NDSSyntax.SYN_OCTET_STRING,ba);
			// Adds to the existing attribute. When there is no attribute yet, or the encoded value
			// is already present, BMNDSUtil.putNDSHexData writes it and the attribute is fetched
			// again so the next entries can be added to it.
			if (masked != null && masked.contains(hexVal)==false){
				masked.addComponent(hexVal);
			}
			else{
				BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj, POOL_MASKED_IP_ADDR_LIST_ATTR, hexVal);
                masked=nsObj.getAttribute(POOL_MASKED_IP_ADDR_LIST_ATTR);
			}
		}
        range = nsObj.getAttribute(POOL_IP_RANGE_LIST_ATTR);
		if (range!= null) range.removeAllComponents();
		hostCount=m_poolIpAddrRangeList.size();
		for(int i=0;i<hostCount;i++){
			tmpLE=(ListEntry)m_poolIpAddrRangeList.get(i);
			IpAddress ia,ia2;
			// Range entries keep their bounds in the start and end fields; their address and mask
			// fields are null.
			ia=tmpLE.getIpAddressStart();
			ia2=tmpLE.getIpAddressEnd();
			le=new NetIPTlv(NT_TYPE_IP,ia.getIP());
			me=new NetIPTlv(NT_TYPE_IP,ia2.getIP());
			ba=VpnConfigUtil.toPairedIPAddrByteArray(le,me);
			hexVal= new HexValue(NDSSyntax.SYN_OCTET_STRING,ba);
			if (range != null && range.contains(hexVal)==false){
				range.addComponent(hexVal);
			}
			else{
				BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj, POOL_IP_RANGE_LIST_ATTR, hexVal);
                range=nsObj.getAttribute(POOL_IP_RANGE_LIST_ATTR);
			}
		}
		// A single update commits both pool attributes together.
		ndsNameSpace.update(nsObj);
	}
	catch (Exception e){
        VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getNDSCSAddressPool method", e);
		retval=false;
	}
	return retval;
}

public void addToList(int startIP1,int startIP2,int startIP3,int startIP4,int endIP1,int endIP2,int endIP3,int endIP4,boolean bMask){

    // bMask decides whether the second group of octets is a network mask or the end of an address
    // range.
    if(bMask)
    {
        addmaskedIP(
                startIP1,
                startIP2,
                startIP3,
                startIP4,
                endIP1,
                endIP2,
                endIP3,
                endIP4);
    }else{
        addRange(
                startIP1,
                startIP2,
                startIP3,
                startIP4,
                endIP1,
                endIP2,
                endIP3,
                endIP4);
    }
}

public void addRange
	(int startIP1,int startIP2,int startIP3,int startIP4,
	  int endIP1,int endIP2,int endIP3,int endIP4){
    
		// Changes only the editable host list; toLists must run before the change reaches the
		// stored lists that are written to NDS.
		m_poolHostList.add(new ListEntry
				(new IpAddress(startIP1,startIP2,startIP3,startIP4),
				 new IpAddress(endIP1,endIP2,endIP3,endIP4),false));
}
public void addmaskedIP
(int startIP1,int startIP2,int startIP3,int startIP4,
  int maskIP1,int maskIP2,int maskIP3,int maskIP4){
	
		// Like addRange, this appends to the host list only and needs a later toLists.
		m_poolHostList.add(new ListEntry
				(new IpAddress(startIP1,startIP2,startIP3,startIP4),
				 new IpAddress(maskIP1,maskIP2,maskIP3,maskIP4),true));
}

public void addDNS
(int i1,int i2,int i3,int i4){
	
		m_DNSList.add(new ListEntry
				(new IpAddress(i1,i2,i3,i4)));
}

public void addSLP
(int i1,int i2,int i3,int i4){
	
		m_SLPList.add(new ListEntry
				(new IpAddress(i1,i2,i3,i4)));
}

public void addNewDNS(HttpServletRequest req){
	
	// IP1 to IP4 must all be present and numeric, or parseInt throws out of this method and
	// nothing is added.
	addDNS(
			Integer.parseInt(
				req.getParameter("IP1")),
			Integer.parseInt(
				req.getParameter("IP2")),
			Integer.parseInt(
				req.getParameter("IP3")),
			Integer.parseInt(
				req.getParameter("IP4")));
}

public void removeDNS(HttpServletRequest req){
	int delet;
	String s;
	s=req.getParameter("SelectedDNS");
	// An empty list, a missing index or an index out of range is ignored without a message; an
	// index that is not numeric still throws from parseInt.
	if (m_DNSList==null || m_DNSList.size()==0)
		return;    
	if (s!= null)
		delet=Integer.parseInt(s);
	else
		return;
	if ((delet <0)||(delet >= m_DNSList.size()))
		return;
	m_DNSList.remove(delet);
}

public void removeSLP(HttpServletRequest req){
	int delet;
	String s;
	s=req.getParameter("SelectedSLP");
	// Same guards as removeDNS, applied to the SLP list.
	if (m_SLPList==null || m_SLPList.size()==0)
		return;   
	if (s!= null)
		delet=Integer.parseInt(s);
	else
		return;
	if ((delet <0)||(delet >= m_SLPList.size()))
		return;
	m_SLPList.remove(delet);
}

public void addNewSLP(HttpServletRequest req){
	
	addSLP(
			Integer.parseInt(
				req.getParameter("IP1")),
			Integer.parseInt(
				req.getParameter("IP2")),
			Integer.parseInt(
				req.getParameter("IP3")),
			Integer.parseInt(
				req.getParameter("IP4")));
}

public void getDNSSLP(Properties h){
	    getDNS(h);
		getSLP(h);	
}

/**
 * Writes DNSIPVector.0, .1 and so on, then DNSIPVectorCount. With a null list no keys are written,
 * not even the count.
 */
public void getDNS(Properties h) {
    try{
        if (m_DNSList==null)
            return;
        Iterator iter = m_DNSList.iterator();
        Object obj;
        int i = 0;
        while (iter.hasNext() ){
            obj =  iter.next();
            h.put("DNSIPVector."+i,getIpAddress(obj));
            i++;
        }
        h.put("DNSIPVectorCount",Integer.toString(i));
    }catch(Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getDNS method", e);
	}
}

/**
 * Same layout as getDNS, under the SLPIPVector keys.
 */
public void getSLP(Properties h) {
    try{
        if (m_SLPList==null) return;
        Iterator iter = m_SLPList.iterator();
        Object obj;
        int i = 0;
        while (iter.hasNext() ){
            obj=  iter.next();
            h.put("SLPIPVector."+i,getIpAddress(obj));            
            i++;
        }
        h.put("SLPIPVectorCount",Integer.toString(i));
    }catch(Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getSLP method", e);
	}
}

/**
 * Encodes each address as a TLV, joins them and stores the result as one octet-string value that
 * replaces any earlier one. When VpnConfigUtil.getCombinedByteArray returns null nothing is added,
 * so the cleared attribute stays empty. One update at the end commits both attributes.
 */
public boolean putNDSDnsSlp(){
	boolean retval=true;
	Vector dnsTlvBytes,slpTlvBytes;
	ObjectAttribute dns,slp;
	dns=null;slp=null;
	int i=0;
	dnsTlvBytes= new Vector();
	slpTlvBytes= new Vector();
	try{
		dns = nsObj.getAttribute(DNS_ADDRESS_LIST);
		if (dns!= null) 
			dns.removeAllComponents();
		
		// i is declared outside the loop, so it must be reset to 0 before the SLP loop uses it
		// again.
		for(int s=m_DNSList.size();i<s;i++){
			ListEntry le= (ListEntry)m_DNSList.get(i);
			dnsTlvBytes.add((new NetIPTlv(NT_TYPE_IP,((le.getIpAddress()).getIP()))).toNDSByteArray());
		}
		
		byte[] ba=VpnConfigUtil.getCombinedByteArray(dnsTlvBytes);
		if (ba!=null){
			HexValue hv= new HexValue(NDSSyntax.SYN_OCTET_STRING,ba);
			if (dns!=null && (dns.contains(hv))==false){
				dns.addComponent(hv);
			}
			else{
					BMNDSUtil.putNDSHexData(ndsNameSpace,nsObj,DNS_ADDRESS_LIST,hv,false);
					dns = nsObj.getAttribute(DNS_ADDRESS_LIST);
			}
		}
		slp=nsObj.getAttribute(SLP_ADDRESS_LIST);
		
		if (slp!= null) 
			slp.removeAllComponents();
		
		i=0;
		for(int s=m_SLPList.size();i<s;i++){
			ListEntry le= (ListEntry)m_SLPList.get(i);
			slpTlvBytes.add((new NetIPTlv(NT_TYPE_IP,((le.getIpAddress()).getIP()))).toNDSByteArray());
		}
		
		ba=VpnConfigUtil.getCombinedByteArray(slpTlvBytes);
		if (ba!=null){
			HexValue hv= new HexValue(NDSSyntax.SYN_OCTET_STRING,ba);
			if (slp!=null && (slp.contains(hv))==false){
				slp.addComponent(hv);
			}
			else{
					BMNDSUtil.putNDSHexData(ndsNameSpace,nsObj,SLP_ADDRESS_LIST,hv,false);
					slp = nsObj.getAttribute(SLP_ADDRESS_LIST);
			}
		}
		ndsNameSpace.update(nsObj);
	}
	catch (Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSDnsSlp method", e);
		retval=false;
	}
	return retval;
}

/**
 * Reads only the first value of each attribute and splits it back into single addresses with
 * VpnConfigUtil.getIpVector, appending to the current lists. An attribute that is present but has
 * no values makes nextElement throw, and the method returns false.
 */
public boolean getNDSDnsSlp(){
	boolean retval=true;
	ObjectAttribute dns,slp;
	NetIPTlv le;	
	dns=null;slp=null;
	HexValue hexVal;
	Enumeration valueEnum;
	Vector byteVect;
	try{
		dns = nsObj.getAttribute(DNS_ADDRESS_LIST);
		if (dns!= null){
			valueEnum=dns.getValueComponents();
			hexVal= (HexValue)valueEnum.nextElement();
			byteVect=VpnConfigUtil.getIpVector(hexVal.getValue());
			for(int s=byteVect.size(),i=0;i<s;i++){
				le=NetIPTlv.getTlv((byte[])byteVect.elementAt(i));
				IpAddress ip= new IpAddress(new Integer(le.getIntValue()));
				m_DNSList.add(new ListEntry(ip));
			}
		}

		
		slp = nsObj.getAttribute(SLP_ADDRESS_LIST);
		if (slp!= null){
			valueEnum=slp.getValueComponents();
			hexVal= (HexValue)valueEnum.nextElement();
			byteVect=VpnConfigUtil.getIpVector(hexVal.getValue());
			for(int s=byteVect.size(),i=0;i<s;i++){
				le=NetIPTlv.getTlv((byte[])byteVect.elementAt(i));
				IpAddress ip = new IpAddress(new Integer(le.getIntValue()));
				m_SLPList.add(new ListEntry(ip));
			}
		}
	}
	catch (Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getNDSDnsSlp method", e);
		retval=false;
	}
	return retval;
}

/**
 * These accessors cast to ListEntry and print one address through IpAddress.toString. The field
 * asked for must be set for the entry's type, since a null field throws.
 */
public int getType(Object obj){
	return ((ListEntry)obj).getType();
}

public String getIpAddress(Object obj){
	return ((ListEntry)obj).getIpAddress().toString();
}

public String getIpAddressMask(Object obj){
	return ((ListEntry)obj).getIpAddressMask().toString();
}

public String getIpAddressStart(Object obj){
	return ((ListEntry)obj).getIpAddressStart().toString();
}

public String getIpAddressEnd(Object obj){
	return ((ListEntry)obj).getIpAddressEnd().toString();
}

/**
 * Rebuilds the host list from the stored lists, then writes for each entry i its type label from
 * serverTypes, PoolIPVector.i, and either PoolIPMask.i or PoolIPEnd.i, followed by
 * PoolIPVectorCount. Because of the rebuild, host-list edits not yet copied by toLists do not
 * appear.
 */
public void getAddressPool(Properties h){
	try{
		toHostList();
		if (m_poolHostList==null)
			return;
		Iterator iter = m_poolHostList.iterator();
		Object obj;
		int i = 0;
		while (iter.hasNext() ){
			obj = iter.next();
			h.put("PoolHostType."+i,serverTypes[getType(obj)]);
			switch(getType(obj)){
				case TYPE_MASKED_IP:
					h.put("PoolIPVector."+i,getIpAddress(obj));
					h.put("PoolIPMask."+i,getIpAddressMask(obj));
					break;
				case TYPE_IP_RANGE:
					h.put("PoolIPVector."+i,getIpAddressStart(obj));
					h.put("PoolIPEnd."+i,getIpAddressEnd(obj));
					break;
				default:
					break;
			}
			i++;
		}
		h.put("PoolIPVectorCount",Integer.toString(i));
	}catch(Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:getAddressPool method", e);
	}
}

/**
 * rebuilds the host list from the masked IP list followed by the range list
 */
public void toHostList(){
	// The clones share their IpAddress objects with the stored entries; only the ListEntry
	// wrappers are new.
	m_poolHostList.clear();
	for(int i=0;i<m_poolMaskedIpAddrList.size();i++){
		m_poolHostList.add(((ListEntry)m_poolMaskedIpAddrList.get(i)).clone());
	}
	for(int i=0;i<m_poolIpAddrRangeList.size();i++){
		m_poolHostList.add(((ListEntry)m_poolIpAddrRangeList.get(i)).clone());
	}
}

public void addNewHost(HttpServletRequest req){
	try{
		// Type 1 reads the StartIP and MaskIP octets and type 2 reads the StartIP and EndIP
		// octets; other types add nothing. A missing or non-numeric parameter is logged and no
		// entry is added.
		String type=req.getParameter("hostType");
		if (type==null)
			return;
		switch(Integer.parseInt(type)){
			case TYPE_MASKED_IP:
				addToList(
						Integer.parseInt(req.getParameter("StartIP1")),
						Integer.parseInt(req.getParameter("StartIP2")),
						Integer.parseInt(req.getParameter("StartIP3")),
						Integer.parseInt(req.getParameter("StartIP4")),
						Integer.parseInt(req.getParameter("MaskIP1")),
						Integer.parseInt(req.getParameter("MaskIP2")),
						Integer.parseInt(req.getParameter("MaskIP3")),
						Integer.parseInt(req.getParameter("MaskIP4")),true);
				break;
			case TYPE_IP_RANGE:
				addToList(
						Integer.parseInt(req.getParameter("StartIP1")),
						Integer.parseInt(req.getParameter("StartIP2")),
						Integer.parseInt(req.getParameter("StartIP3")),
						Integer.parseInt(req.getParameter("StartIP4")),
						Integer.parseInt(req.getParameter("EndIP1")),
						Integer.parseInt(req.getParameter("EndIP2")),
						Integer.parseInt(req.getParameter("EndIP3")),
						Integer.parseInt(req.getParameter("EndIP4")),false);
				break;
			default:
				break;
		}
		// Copies the edit into the stored lists, so that getAddressPool, which rebuilds from them,
		// shows it.
		toLists();
	}catch(Exception e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:addNewHost method", e);
	}
}

public void getPoolEntry(HttpServletRequest req,Properties h){
	options=getFromPool(Integer.parseInt(req.getParameter("CheckedPoolIndex")));
	VpnConfigUtil.toResultStrings(h,"PoolHostType",options[0],"0");
	StringTokenizer st;
	int i;
	switch(Integer.parseInt(options[0])){
		case TYPE_MASKED_IP:
			st= new StringTokenizer(options[1],". ");
			i=0;
			while(st.hasMoreTokens()){
				VpnConfigUtil.toResultStrings(h,"PoolstartIP."+i,st.nextToken(),"0");
				i++;
			}
			st= new StringTokenizer(options[2],". ");
			i=0;
			while(st.hasMoreTokens()){
				VpnConfigUtil.toResultStrings(h,"PoolmaskIP."+i,st.nextToken(),"0");
				i++;
			}
			break;
		case TYPE_IP_RANGE:
			st= new StringTokenizer(options[1],". ");
			i=0;
			while(st.hasMoreTokens()){
				VpnConfigUtil.toResultStrings(h,"PoolstartIP."+i,st.nextToken(),"0");
				i++;
			}
			st= new StringTokenizer(options[2],". ");
			i=0;
			while(st.hasMoreTokens()){
				VpnConfigUtil.toResultStrings(h,"PoolendIP."+i,st.nextToken(),"0");
				i++;
			}
			break;
		default:
			break;
	}
	// PoolEdit carries the index back to the form, so a later submit can name the entry being
	// edited.
	VpnConfigUtil.toResultStrings(h,"PoolEdit",req.getParameter("CheckedPoolIndex"),"false");
}

/**
 * replaces the edited pool entry when its type or addresses differ from the ones
 * last read by getPoolEntry
 */
public void modifyPoolEntry(HttpServletRequest req){
	// vals[0] holds the type, vals[1] to vals[4] the first address's octets, and vals[5] to
	// vals[8] the mask or end octets, which is the layout modifyPool expects.
	String[] vals= new String[9];
	int index=Integer.parseInt(req.getParameter("EditHost"));
	vals[0]= new String(req.getParameter("hostType"));
	boolean bChanged=false;
	switch(Integer.parseInt(vals[0])){
		case TYPE_MASKED_IP:
			for(int i=1;i<=4;i++){
				vals[i]= new String(req.getParameter("StartIP"+i));
			}
			// A changed type or a changed dotted address marks the entry as changed. The
			// comparison is on text, so an octet posted as 010 differs from a stored 10.
			if (!vals[0].equals(options[0]) || !options[1].equals(new String(vals[1]+"."+vals[2]+"."+vals[3]+"."+vals[4])))
				bChanged=true;
			for(int i=1;i<=4;i++){
				vals[i+4]= new String(req.getParameter("MaskIP"+i));
			}
			if (!vals[0].equals(options[0]) || !options[2].equals(new String(vals[5]+"."+vals[6]+"."+vals[7]+"."+vals[8])))
				bChanged=true;
			break;
		case TYPE_IP_RANGE:
			for(int i=1;i<=4;i++){
				vals[i]= new String(req.getParameter("StartIP"+i));
			}
			if (!vals[0].equals(options[0]) || !options[1].equals(new String(vals[1]+"."+vals[2]+"."+vals[3]+"."+vals[4])))
				bChanged=true;
			for(int i=1;i<=4;i++){
				vals[i+4]= new String(req.getParameter("EndIP"+i));
			}
			if (!vals[0].equals(options[0]) || !options[2].equals(new String(vals[5]+"."+vals[6]+"."+vals[7]+"."+vals[8])))
				bChanged=true;
			break;
		default:
			break;
	}
	// When nothing changed the host list is left as it is.
	if (bChanged)
		modifyPool(index,vals);
}

public void deletePoolEntry(HttpServletRequest req){
	removeFromPool(Integer.parseInt(req.getParameter("CheckedPoolIndex")));
}

/**
 * returns type, first address and mask/end address of a pool entry as strings
 */
public String[] getFromPool(int index){
	Object obj=m_poolHostList.get(index);
	String[] res= new String[3];
	res[0]= new String(Integer.toString(getType(obj)));
	switch(getType(obj)){
		case TYPE_MASKED_IP:
			res[1]= new String(getIpAddress(obj));
			res[2]= new String(getIpAddressMask(obj));
			break;
		case TYPE_IP_RANGE:
			res[1]= new String(getIpAddressStart(obj));
			res[2]= new String(getIpAddressEnd(obj));
			break;
		default:
			break;
	}
	return res;
}

public void modifyPool(int index,String[] vals){
	// Removes and reinserts at the same index so the entry keeps its place; for an unknown type
	// the entry is just removed. toLists then brings the stored lists into step.
	m_poolHostList.remove(index);
	int[] ips;
	switch(Integer.parseInt(vals[0])){
		case TYPE_MASKED_IP:
			ips= new int[8];
			for(int i=0;i<8;i++){
				ips[i]=Integer.parseInt(vals[i+1]);
			}
			m_poolHostList.add(index,new ListEntry
					(new IpAddress(ips[0],ips[1],ips[2],ips[3]),
					 new IpAddress(ips[4],ips[5],ips[6],ips[7]),true));
			break;
		case TYPE_IP_RANGE:
			ips= new int[8];
			for(int i=0;i<8;i++){
				ips[i]=Integer.parseInt(vals[i+1]);
			}
			m_poolHostList.add(index,new ListEntry
					(new IpAddress(ips[0],ips[1],ips[2],ips[3]),
					 new IpAddress(ips[4],ips[5],ips[6],ips[7]),false));
			break;
		default:
			break;
	}
	toLists();
}

public void removeFromPool(int index){
	m_poolHostList.remove(index);
	toLists();
}

/**
 * replaces the values of a net address attribute with the given addresses
 * (each element a byte array); the object is updated in NDS only if bUpdate is set
 */
public static boolean putNDSNetAddressArray(NDSNamespace ns,NSObject nso,String attrName,Vector vals,boolean bUpdate){
	// When the attribute exists, all its values are removed first; empty vals then leaves it empty
	// and commits only when bUpdate is set. Without the attribute, empty vals writes nothing and
	// non-empty vals builds a new attribute. Each element of vals must be a byte array.
	boolean retval=true;
	ObjectAttribute attr = nso.getAttribute(attrName);
	boolean bNewAttr=false,bChanged=false,same=false;
	boolean[] skip=null;
	AttributeDefinition attrDef;
	try{
		attrDef = ((AdminNamespace)ns).getAttributeDefinition(nso.getObjectEntry(),attrName);
		attrDef.getSyntax();
		if (attr!=null){
			if (vals==null || vals.size()==0){
				same=true;
				bChanged=true;
			}
			attr.removeAllComponents();
		}
		else if (vals!=null && vals.size()!=0){
			attr = new ObjectAttribute(attrDef);
			bNewAttr=true;
		}
		else{
			same=true;
		}
	}
	catch (SPIException e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
		retval=false;
	}
	catch (NamespaceException e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
		retval=false;
	}
	if (same){
		try{
			if (bUpdate && bChanged){
				((AdminNamespace)ns).update(nso);
			}
			return true;
		}
		catch (SPIException e){
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
			return false;
		}
		catch (SnapinVetoException e){
			VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
			return false;
		}
	}
	try{
		// skip starts out null, so every entry is marked to be added.
		if (skip==null){
			skip= new boolean[vals.size()];
			for(int i=0;i<skip.length;i++){
				skip[i]=false;
			}
		}
		for(int i=0;i<skip.length;i++){
			if (!skip[i]){
				attr.addComponent(NetAddressFacade.createValueList(1L,(byte[])vals.elementAt(i)));
			}
		}
		if (bNewAttr){
			nso.addAttribute(attr);
		}
		if (bUpdate){
			ns.update(nso);
		}
		return retval;
	}
	catch (SPIException e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
		retval=false;
	}
	catch (SnapinVetoException e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
		retval=false;
	}
	catch (NamespaceException e){
		VpnConfigUtil.log("Error:VpnConfig - VpnClientGeneralUIData:putNDSNetAddressArray method", e);
		retval=false;
	}
	return retval;
}

/**
 * adds the addresses of a net address attribute to vals, each as an int[] of unsigned bytes
 */
public static boolean getNDSNetAddressArray(NSObject nso,String attrName,Vector vals){
	// Only values of net-address syntax are collected. Each byte is made unsigned by adding 256
	// and taking the remainder, e.g. -64 becomes 192. The result is always true, and exceptions
	// pass to the caller.
	boolean retval=true;
	ObjectAttribute attr = nso.getAttribute(attrName);
	if (attr!=null){
		Enumeration vcEnum = attr.getValueComponents();
		while(vcEnum.hasMoreElements()){
			NetAddressFacade facade=(NetAddressFacade)((ValueList)vcEnum.nextElement()).createFacade();
			if (attr.getAttributeDefinition().getSyntax().getName().equals(NDSSyntax.SYN_NET_ADDRESS.getName())){
				int[] ip= new int[4];
				byte[] addr=facade.getAddress();
				for(int i=0;i<addr.length;i++){
					ip[i]=(addr[i]+256)%256;
				}
				vals.addElement(ip);
			}
		}
	}
	return retval;
}

	/**
	 * inner class 
	 * Entry of the address pool, DNS or SLP list:
	 * a masked IP address, an IP address range or a single IP address
	 */

private static class ListEntry{
	/**
	 * Stays 0 for single-address entries, which is neither TYPE_MASKED_IP nor TYPE_IP_RANGE.
	 */
	private int m_type;
	private IpAddress m_ipAddress;
	private IpAddress m_ipMask;
	private IpAddress m_ipRangeStart;
	private IpAddress m_ipRangeEnd;
	private String m_hostName;
	
	private final ResourceBundle m_res = ResourceBundle.getBundle	("com.novell.imanage.vpn.RuleEditorResourceBundle",Locale.getDefault());
	
	/**
	 * basic constructor
	 * params assigned later
	 */
	public ListEntry(){
		m_ipAddress=null;
		m_hostName=null;
		m_ipMask=null;
		m_ipRangeStart=null;
		m_ipRangeEnd=null;		
	}

	
	/**
	 * constructor for TYPE_MASKED_IP (ip, mask) or TYPE_IP_RANGE (start, end)
	 * @param ip  
	 * @param mask
	 */	
	public ListEntry(IpAddress ip, IpAddress mask,boolean bMaskIp){
		// bMaskIp decides whether the second address is stored as the mask or as the range end;
		// the fields the chosen type does not use stay null.
		if (bMaskIp){
			m_type=TYPE_MASKED_IP;
			m_ipAddress=ip;
			m_ipMask=mask;
			m_hostName=null;
			m_ipRangeStart=null;		
			m_ipRangeEnd=null;	
		}else{	
			m_type=TYPE_IP_RANGE;
			m_ipRangeStart=ip;
			m_ipRangeEnd=mask;
			m_hostName=null;
			m_ipMask=null;		
			m_ipAddress=null;	
		}
	}
	
	/**
	 * constructor for a single address
	 * @param ip
	 */
	public ListEntry(IpAddress ip){
		// The type stays 0 and the other fields null; the DNS and SLP lists use entries of this
		// form.
		m_ipAddress=ip;
	}

	public int getType(){
		return m_type;
	}

	public IpAddress getIpAddress(){
		return m_ipAddress;
	}

	public IpAddress getIpAddressMask(){
		return  m_ipMask;
	}

	public IpAddress getIpAddressStart(){
		return m_ipRangeStart;
	}

	public IpAddress getIpAddressEnd(){
		return  m_ipRangeEnd;
	}	

	public String getDnsName(){
		return m_hostName;
	}

	public void setType(int m_type){
		this.m_type=m_type;
	}

	public void setIpAddress( IpAddress m_ipAddress ){
		this.m_ipAddress=m_ipAddress;
	}

	public void setIpAddressMask(IpAddress m_ipMask) {
		this.m_ipMask=m_ipMask;
	}

	public void setIpAddressStart( IpAddress m_ipRangeStart ){
		this.m_ipRangeStart=m_ipRangeStart;
	}

	public void setIpAddressEnd( IpAddress m_ipRangeEnd){
		this.m_ipRangeEnd=m_ipRangeEnd;
	}	

	public void setDnsName(String m_hostName ){
    		this.m_hostName=m_hostName;
	}
	
	/**
	 * Null-safe comparison used by toLists. It checks the type first, the host name only when the
	 * first entry has one, and then all four addresses by their integer form.
	 */
	public static boolean equals(ListEntry le1, ListEntry le2){
		if( (le1==null && le2!=null) || (le2==null && le1!=null)){
			return false;
		}
		if(le1==null && le2==null){
			return true;
		}
		if (le1.getType()!=le2.getType()) return false;
		if((le1.getDnsName()!=null) && (le1.getDnsName().equals(le2.getDnsName())==false)) return false;
		if (IpAddress.equals(le1.getIpAddress(),le2.getIpAddress())==false) return false;
		if (IpAddress.equals(le1.getIpAddressEnd(),le2.getIpAddressEnd())==false) return false;
		if (IpAddress.equals(le1.getIpAddressStart(),le2.getIpAddressStart())==false) return false;
		if (IpAddress.equals(le1.getIpAddressMask(),le2.getIpAddressMask())==false) return false;
		return true;
	}
	/**
	 * Shallow copy: the new entry shares the IpAddress objects of this one.
	 */
	protected Object clone(){
		ListEntry le=new ListEntry();
		le.m_type=m_type;
		le.m_hostName=m_hostName;
		le.m_ipAddress=m_ipAddress;
		le.m_ipMask=m_ipMask;
		le.m_ipRangeStart=m_ipRangeStart;
		le.m_ipRangeEnd=m_ipRangeEnd;
		return le;
	}
}


	/**
	 * inner class 
	 * Class to represent IP address
	 */
	private static class IpAddress{
		/**
		 * Octets in written order, with ip[0] the first part of the dotted form.
		 */
		private int[] ip;
		/**
		 * Packed integer form used by getIP, by equality checks and by the NDS encoding. It is
		 * null after the no-argument constructor, so getIP then throws.
		 */
		private Integer m_ipInteger;
		/**
		 * ip address from its 32-bit integer form
		 * @param In
		 */
		
		public IpAddress(Integer In){
			// Unpacks the integer starting from the high byte, e.g. 0x0A000001 gives 10, 0, 0, 1.
			// A zero value leaves the new array at all zeros.
			int tp;
			ip= new int[4];			
			m_ipInteger=In;
			tp=In.intValue();
			if(tp==0)
				return;
			for(int i=0;i<4;i++){
				ip[i]=(tp>>>(8*(3-i)))&0xFF;
			}
		}
		
		public IpAddress(){
			ip= new int[4];
			m_ipInteger=null;
		}
		/**
		 * ip address with x.x.x.x format
		 * @param ip1
		 * @param ip2
		 * @param ip3
		 * @param ip4
		 */
		public IpAddress(int ip1,int ip2,int ip3,int ip4){
			ip= new int[4];
			m_ipInteger= new Integer(0);
			int tp;
			try{
				// Packs the octets with ip1 in the top byte, e.g. 10, 0, 0, 1 give 167772161. An
				// ip1 of 128 or more makes the int negative.
				tp=(ip4)|(ip3<<8)|(ip2<<16)|(ip1<<24);
				m_ipInteger= new Integer(tp);
			}
			catch (NumberFormatException nfe){
				m_ipInteger= new Integer(0);
			}
			
			ip[0]=ip1;
			ip[1]=ip2;
			ip[2]=ip3;
			ip[3]=ip4;
		}
		public String toString(){
			return new String(ip[0]+"."+ip[1]+"."+ip[2]+"."+ip[3]);
		}
		
		public void setIP(Integer In){
			int tp;
			// Same unpacking as the Integer constructor, applied to an existing object.
			m_ipInteger=In;
			tp=In.intValue();
			if(tp==0)
				return;
			for(int i=0;i<4;i++){
				ip[i]=(tp>>>(8*(3-i)))&0xFF;
			}
		}
		
		public int getIP(){
			return m_ipInteger.intValue();
		}
		
		/**
		 * The narrowing cast keeps the low eight bits, so 192 becomes the byte -64.
		 */
		public byte[] getIPAddr(){
			byte[] ret=new byte[4];
			for (int i=0;i<4;i++){
				ret[i]=(byte)ip[i];
			}
			return ret;
		}
		/**
		 * Two nulls count as equal; otherwise only the packed integers are compared, not the octet
		 * arrays.
		 */
		public static boolean equals(IpAddress ip1,IpAddress ip2){
			if (ip1==null && ip2==null) return true;
			if (ip1==null || ip2==null) return false;
			if (ip1.getIP()!=ip2.getIP()) return false;
			return true;
			
		}
	}//end of IpAddress   
}
