/*
 * Holds one VPN rule host condition and moves it between a directory object and an editable table
 * list. The condition is either any host or a set of DNS names, single IP addresses, masked
 * addresses and address ranges. The directory constructor reads the condition attributes into four
 * typed lists and putNDS writes them back; createElement and createProfile make new condition
 * objects that carry the host condition auxiliary class. The four lists are the stored form, while
 * m_hostList is a flat copy for table display: toHTT fills it, the add, modify and remove methods
 * edit it, and toLists folds it back, so toLists must run before putNDS for table edits to be
 * written. Addresses are IpAddress values stored as NetIPTlv byte blocks, with a mask or range
 * packed as two blocks in one octet string.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.java.io.EndianInputStream;
import com.novell.java.io.EndianOutputStream;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class HostCondition
{
	private static ResourceBundle m_res = 
		ResourceBundle.getBundle( "com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault() );

	/**
	 * Attribute names shared by the directory constructor and putNDS; the security domain
	 * attribute is only written, always as 0.
	 */
	private static final String ANY_HOST_ATTR            = "inetPolicyAnyHost";
	private static final String IP_ADDR_LIST_ATTR        = "inetPolicyIpAddressList";
	private static final String DNS_NAME_LIST_ATTR       = "inetPolicyDnsNameList";
	private static final String MASKED_IP_ADDR_LIST_ATTR = "inetPolicyMaskedIpAddressList";
	private static final String IP_RANGE_LIST_ATTR       = "inetPolicyIpAddressRangeList";
	private static final String SECURITY_DOMAIN_ATTR     = "inetPolicySecurityDomain";
	/**
	 * Added by createElement and createProfile, and by putNDS when the object lacks it.
	 */
	private static final String HOST_CONDITION_AUX_CLASS = "inetPolicyHostCondition";
	
	/**
	 * Type codes held in ListEntry.m_type and passed as s[0] by getServerEntry and
	 * modifyServerEntry; entries made by the no-arg ListEntry constructor keep type 0.
	 */
	public static final int TYPE_MASKED_IP = 1;
	public static final int TYPE_IP_RANGE  = 2;
	/**
	 * TLV type that putNDS gives to every encoded address, whether a single address, a mask or a
	 * range end.
	 */
	private static final int NT_TYPE_IP    = 1;
	
	/**
	 * Starts true, so a condition read from a directory object without the any-host attribute
	 * counts as any host.
	 */
	private boolean    m_anyHost                = true;
	/**
	 * Stored form of the condition: each list holds ListEntry items of one kind, filled by the
	 * directory constructor and written by putNDS.
	 */
	private ArrayList  m_ipAddrList             = new ArrayList();
	private ArrayList  m_dnsNameList            = new ArrayList();
	private ArrayList  m_maskedIpAddrList       = new ArrayList();
	private ArrayList  m_ipAddrRangeList        = new ArrayList();
	
	/**
	 * Condition name, written to both caption and policyConditionName by putNDS and used as the
	 * entry name by createElement.
	 */
	public String HostDesc = new String("Server");
	private boolean m_bVpn = false;
	/**
	 * Flat display list of every kind, built from the typed lists by toHTT and folded back into
	 * them by toLists; putNDS never reads it.
	 */
	public ArrayList m_hostList = new ArrayList();
	
	/**
	 * Leaves all lists empty, so a condition made with anyhost false has no hosts until entries
	 * are added.
	 */
	public HostCondition (String hostDesc, boolean anyhost)
	{
		this.HostDesc = new String(hostDesc);
		this.m_anyHost = anyhost;
	}
	
	/**
	 * The lists are copied into new ArrayLists, but the ListEntry items inside are shared with
	 * hostC, not cloned.
	 */
	public HostCondition (HostCondition hostC)
	{
		this.m_anyHost    = hostC.m_anyHost; 
		this.m_ipAddrList        = new ArrayList(hostC.m_ipAddrList); 
		this.m_dnsNameList       = new ArrayList(hostC.m_dnsNameList);
		this.m_maskedIpAddrList  = new ArrayList(hostC.m_maskedIpAddrList); 
		this.m_ipAddrRangeList   = new ArrayList(hostC.m_ipAddrRangeList);

		this.HostDesc = new String(hostC.HostDesc);
		this.m_hostList = new ArrayList(hostC.m_hostList);
	}
	/*
	 *  create HostCondition Object from the directory object of an entry
	 *
	 *  @param sub_entry entry of the condition object
	 */ 
	public HostCondition(ObjectEntry sub_entry)
	{
		// Any exception is logged and ends the load, leaving the name, flag and lists with
		// whatever was read before it.
		NDSNamespace m_ns = (NDSNamespace) sub_entry.getNamespace();
		NSObject sub_obj = null;
		try
		{
			sub_obj = m_ns.getDetails(sub_entry);
			String[] strTmp=new String[2];
			int[] intTmp = new int[2];
			boolean[] boolTmp = new boolean[1];
			boolTmp[0] = true;
		
			if (BMNDSUtil.getNDSStringData(sub_obj, "policyConditionName", strTmp) == true)
				this.HostDesc = new String(strTmp[0]);
			
			// The flag is taken only when the helper reports success; otherwise m_anyHost keeps
			// its initial true.
			if (BMNDSUtil.getNDSBooleanData(m_ns, sub_obj, ANY_HOST_ATTR, intTmp, boolTmp) == true)
			{
				this.m_anyHost = boolTmp[0];
			}

			ObjectAttribute attrTmp = sub_obj.getAttribute(DNS_NAME_LIST_ATTR);
			// Each DNS value becomes a type-0 ListEntry holding only the name; a missing attribute
			// gives a null enumeration, so the loop does not run.
			for (Enumeration e = attrTmp == null ? null : attrTmp.getValueComponents(); e != null && e.hasMoreElements();)
			{
				ListEntry entry = new ListEntry();
				entry.setDnsName(e.nextElement().toString());
				this.m_dnsNameList.add(entry);
			}

			attrTmp = sub_obj.getAttribute(IP_ADDR_LIST_ATTR);
			for (Enumeration e = attrTmp == null ? null : attrTmp.getValueComponents(); e != null && e.hasMoreElements();)
			{
				ListEntry entry = new ListEntry();
				// Each single-address value is one TLV block; its integer form is unpacked into
				// octets by the IpAddress(Integer) constructor. A value that is not a HexValue
				// throws ClassCastException and ends the whole load.
				entry.setIpAddress(new IpAddress(NetIPTlv.getTlv(((HexValue)e.nextElement()).getValue()).getIntValue()));
				this.m_ipAddrList.add(entry);
			}

			attrTmp = sub_obj.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
			if (attrTmp != null)
			{
				Enumeration e = attrTmp.getValueComponents();
				while(e.hasMoreElements())
				{
					// Each value holds two TLVs in a row: address then mask, or start then end. A
					// value that fails to parse gives null for the pair or a TLV and is skipped, so
					// the rest still load.
					NetIPTlv[] tmpTlv = parsePairedIPAddrByteArray(((HexValue)e.nextElement()).getValue());
					if (tmpTlv == null || tmpTlv[0] == null || tmpTlv[1] == null)
						continue;
					IpAddress ip1 = new IpAddress(tmpTlv[0].getIntValue());
					IpAddress ip2 = new IpAddress(tmpTlv[1].getIntValue());
					// true makes a TYPE_MASKED_IP entry holding address and mask.
					this.m_maskedIpAddrList.add(new ListEntry(ip1, ip2, true));
				}	
			}	

			attrTmp = sub_obj.getAttribute(IP_RANGE_LIST_ATTR);
			if (attrTmp != null)
			{
				Enumeration e = attrTmp.getValueComponents();
				while(e.hasMoreElements())
				{
					NetIPTlv[] tmpTlv = parsePairedIPAddrByteArray(((HexValue)e.nextElement()).getValue());
					if (tmpTlv == null || tmpTlv[0] == null || tmpTlv[1] == null)
						continue;
					IpAddress ip1 = new IpAddress(tmpTlv[0].getIntValue());
					IpAddress ip2 = new IpAddress(tmpTlv[1].getIntValue());
					// false makes a TYPE_IP_RANGE entry holding start and end.
					this.m_ipAddrRangeList.add(new ListEntry(ip1, ip2, false));
				}	
			}	
		}
		catch (Exception e)
		{
			VpnConfigUtil.log("Error:VpnConfig - HostCondition:HostCondition constructor",e);
		}
	}
	
	/**
	 * Gives the label for the condition: one localized string for any host and another for a
	 * specified list, looked up with the task context from VpnConfigUtil.
	 */
	public String getHost()
	{
		String s = new String("-");
		
		if (this.m_anyHost)
			s = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.AnyHost", VpnConfigUtil.getTaskContext()));
		else 
			s = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.SpecifiedList", VpnConfigUtil.getTaskContext()));

		return s;
	}
	
	/**
	 * Sets name and flag without touching the lists; with anyhost true, the next putNDS empties
	 * every stored list attribute.
	 */
	public void hostDesc(String hostDesc, boolean anyhost)
	{
		this.HostDesc = new String(hostDesc);
		this.m_anyHost = anyhost;
	}
	
	public boolean getAnyHost()
	{
		return m_anyHost;
	}
	
	public void createElement(ObjectEntry ambassador_sub_obj, NDSNamespace ns)
	{
		// Creates a vpnRuleConditionAssociation entry under ambassador_sub_obj, named by HostDesc
		// or by Server when HostDesc is blank. The entry's CN and policyConditionName are both the
		// literal Server, its group number is 0 and it is not negated.
		NDSNamespace m_ns = (NDSNamespace) ambassador_sub_obj.getNamespace();
		try
		{
			ObjectEntry m_subObjEntry = null;
			
			if (HostDesc == null || HostDesc.trim().length() == 0) // create "Server" by default if not valid name
				m_subObjEntry = m_ns.createObjectEntry(ambassador_sub_obj, "Server", "vpnRuleConditionAssociation"); 
			else
				m_subObjEntry = m_ns.createObjectEntry(ambassador_sub_obj, HostDesc, "vpnRuleConditionAssociation"); 		

			// create object
			AttributeDefinition attrDef = m_ns.getAttributeDefinition(ambassador_sub_obj, "CN");		
			AttributeDefinition attrDef1 = m_ns.getAttributeDefinition(ambassador_sub_obj, "policyConditionName");
			AttributeDefinition attrDef2 = m_ns.getAttributeDefinition(ambassador_sub_obj, "policyConditionGroupNumber");
			AttributeDefinition attrDef3 = m_ns.getAttributeDefinition(ambassador_sub_obj, "policyConditionNegated");
			
			NDSSyntax syn = (NDSSyntax) attrDef.getSyntax();
			NDSSyntax syn1 = (NDSSyntax) attrDef1.getSyntax();
			NDSSyntax syn2 = (NDSSyntax) attrDef2.getSyntax();
			NDSSyntax syn3 = (NDSSyntax) attrDef3.getSyntax();
			
			ValueComponent[] valComp = new ValueComponent[1];
			valComp[0] = syn.createValueComponent("Server");
			
			ValueComponent[] valComp1 = new ValueComponent[1] ;
			valComp1[0] = syn1.createValueComponent("Server");

			ValueComponent[] valComp2 = new ValueComponent[1] ;
			valComp2[0] = syn2.createValueComponent(new Integer(0));

			ValueComponent[] valComp3 = new ValueComponent[1] ;
			valComp3[0] = syn3.createValueComponent(new Boolean(false));

			ObjectAttribute attr  = new ObjectAttribute(attrDef, valComp);
			ObjectAttribute attr1 = new ObjectAttribute(attrDef1, valComp1);
			ObjectAttribute attr2 = new ObjectAttribute(attrDef2, valComp2);
			ObjectAttribute attr3 = new ObjectAttribute(attrDef3, valComp3);
			java.util.Vector attributes = new java.util.Vector();
			
			attributes.addElement(attr);
			attributes.addElement(attr1);
			attributes.addElement(attr2);
			attributes.addElement(attr3);
			// The object is created before the auxiliary class is added; an error at any step is
			// logged, and steps already done are not undone.
			NSObject newObject = m_ns.createNSObject(m_subObjEntry, attributes);
			m_ns.create(newObject);
			BMNDSUtil.addAuxiliary(m_ns, newObject, HOST_CONDITION_AUX_CLASS);
		}
			
		catch(Exception e)
		{
			 VpnConfigUtil.log("Error:VpnConfig - HostCondition:createElement method",e);
		}
	}

	public static void createProfile(ObjectEntry ambasador_obj, NDSNamespace ns, String szDNqualifiedName)
	{
		// Follows the same pattern as createElement but is static and builds a
		// bmPolicyConditionInstance named szDNqualifiedName, with only CN and policyConditionName
		// set, both to Server.
		NDSNamespace m_ns = (NDSNamespace) ambasador_obj.getNamespace();
	
		try
		{
			ObjectEntry m_subObjEntry = null;
			m_subObjEntry = m_ns.createObjectEntry(ambasador_obj, szDNqualifiedName, "bmPolicyConditionInstance");
	
			// create object
			AttributeDefinition attrDef = m_ns.getAttributeDefinition(ambasador_obj, "CN");
			AttributeDefinition attrDef1 = m_ns.getAttributeDefinition(ambasador_obj, "policyConditionName");
			
			NDSSyntax syn = (NDSSyntax) attrDef.getSyntax();
			NDSSyntax syn1 = (NDSSyntax) attrDef1.getSyntax();
	 			
			ValueComponent[] valComp = new ValueComponent[1];
			valComp[0] = syn.createValueComponent("Server");
			ValueComponent[] valComp1 = new ValueComponent[1] ;
			valComp1[0] = syn1.createValueComponent("Server");
	
			ObjectAttribute attr  = new ObjectAttribute(attrDef,  valComp);
			ObjectAttribute attr1 = new ObjectAttribute(attrDef1, valComp1);
			java.util.Vector attributes = new java.util.Vector();
			
			attributes.addElement(attr);
			attributes.addElement(attr1);
			NSObject newObject = m_ns.createNSObject(m_subObjEntry, attributes);
			m_ns.create(newObject);
			BMNDSUtil.addAuxiliary(m_ns, newObject, HOST_CONDITION_AUX_CLASS);
		}
			
		catch(Exception e)
		{
			 VpnConfigUtil.log("Error:VpnConfig - HostCondition:createProfile method",e);
		}
	}
	
	/*
	 *  write this Host condition to the directory object of an entry
	 *
	 *  @param sub_entry entry of the condition object
	 *  @param ns NDSNamespace
	 *
	 *  @return NSObject
	 */ 
	public NSObject putNDS(ObjectEntry sub_entry, NDSNamespace ns) throws Exception
	{
		boolean isAnyHost = true;
		// Edits the object fetched for sub_entry and returns it; failed field writes go through
		// BMNDSUtil.putNdsException, and nothing here catches exceptions from the directory calls.
		NSObject sub_obj = ns.getDetails(sub_entry);

		// The auxiliary class is made present before any host condition attribute is set on the
		// object.
		if (!BMNDSUtil.isAuxiliaryExist(sub_obj, HOST_CONDITION_AUX_CLASS))
			BMNDSUtil.addAuxiliary(ns, sub_obj, HOST_CONDITION_AUX_CLASS);
			
		isAnyHost = this.m_anyHost;
		
		if (!BMNDSUtil.putNDSBooleanData(ns, sub_obj, ANY_HOST_ATTR, isAnyHost, false))
			BMNDSUtil.putNdsException(ANY_HOST_ATTR);
			
		int length = 0;
		
		if (!BMNDSUtil.putNDSStringData(ns, sub_obj, "caption", this.HostDesc, false))
			BMNDSUtil.putNdsException("caption");

		if (!BMNDSUtil.putNDSStringData(ns, sub_obj, "policyConditionName", this.HostDesc, false))
			BMNDSUtil.putNdsException("policyConditionName");
		
		if (!BMNDSUtil.putNDSIntData(ns, sub_obj, SECURITY_DOMAIN_ATTR, 0, false))
			BMNDSUtil.putNdsException(SECURITY_DOMAIN_ATTR);
			
			
		// Every list attribute is emptied first, whether or not the condition is any host, so
		// values from an earlier save are dropped; with any host true, all four stay empty.
		ObjectAttribute attrObj = sub_obj.getAttribute(DNS_NAME_LIST_ATTR);
		ListEntry tmpListEntry = null;
		String strTmp = null;
		if (attrObj != null)
			attrObj.removeAllComponents();
			
		if (isAnyHost == false)
		{
			length = m_dnsNameList.size();
			for (int i=0; i<length; i++)
			{
				tmpListEntry = (ListEntry) m_dnsNameList.get(i);
				strTmp = tmpListEntry.getDnsName();
				
				StringValue stringValue = new StringValue(NDSSyntax.SYN_CI_STRING, strTmp);
				
				// A new value is added to the existing attribute. When the attribute is missing,
				// or already holds the value because the list has a duplicate, the else branch
				// writes through putNDSStringData and re-reads the attribute so the next value
				// sees what that call left on sub_obj.
				if (attrObj != null && attrObj.contains(stringValue) == false)
					attrObj.addComponent(stringValue);
					
				else
				{
					if (!BMNDSUtil.putNDSStringData(ns, sub_obj, DNS_NAME_LIST_ATTR, 
					               strTmp, false))
						BMNDSUtil.putNdsException(DNS_NAME_LIST_ATTR);
															
					attrObj = sub_obj.getAttribute(DNS_NAME_LIST_ATTR);
				}
			}
		}

		attrObj = sub_obj.getAttribute(IP_ADDR_LIST_ATTR);
		IpAddress tmpIp = null;
		NetIPTlv tmpTlv = null;
		HexValue hexValue = null;
		if (attrObj != null)
			attrObj.removeAllComponents();
			
		if (isAnyHost == false)
		{
			length = m_ipAddrList.size();
			for (int i=0; i<length; i++)
			{
				tmpListEntry = (ListEntry)m_ipAddrList.get(i);
				tmpIp = tmpListEntry.getIpAddress();
				// A single address is one NT_TYPE_IP TLV stored as an octet string, the form the
				// constructor reads back with NetIPTlv.getTlv.
				tmpTlv = new NetIPTlv(NT_TYPE_IP, tmpIp.getIP());
				hexValue = new HexValue(NDSSyntax.SYN_OCTET_STRING, tmpTlv.toNDSByteArray());
				
				// Uses the same add-or-write pattern as the DNS list, with putNDSHexData for the
				// fallback.
				if (attrObj != null && attrObj.contains(hexValue) == false)
					attrObj.addComponent(hexValue);
				else
				{
					if (!BMNDSUtil.putNDSHexData(ns, sub_obj, IP_ADDR_LIST_ATTR, hexValue, false))
						BMNDSUtil.putNdsException(IP_ADDR_LIST_ATTR);

					attrObj = sub_obj.getAttribute(IP_ADDR_LIST_ATTR);
				}
			}				
		}
		
		attrObj = sub_obj.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
		IpAddress tmpIp1 = null;
		IpAddress tmpIp2 = null;
		NetIPTlv tmpTlv1 = null;
		NetIPTlv tmpTlv2 = null;
		if (attrObj != null)
			attrObj.removeAllComponents();
			
		if (isAnyHost == false)
		{
			length = m_maskedIpAddrList.size();
			for (int i=0; i<length; i++)
			{
				tmpListEntry = (ListEntry)m_maskedIpAddrList.get(i);
				tmpIp1 = tmpListEntry.getIpAddress();
				tmpIp2 = tmpListEntry.getIpAddressMask();
				tmpTlv1 = new NetIPTlv(NT_TYPE_IP, tmpIp1.getIP());
				tmpTlv2 = new NetIPTlv(NT_TYPE_IP, tmpIp2.getIP());
				// Address and mask are packed as two back-to-back TLVs, which
				// parsePairedIPAddrByteArray splits apart again on load.
				hexValue = new HexValue(NDSSyntax.SYN_OCTET_STRING, 
					toPairedIPAddrByteArray(tmpTlv1, tmpTlv2));
				
				if (attrObj != null && attrObj.contains(hexValue) == false)
					attrObj.addComponent(hexValue);
				else
				{
					if (!BMNDSUtil.putNDSHexData(ns, sub_obj, MASKED_IP_ADDR_LIST_ATTR, hexValue, false))
						BMNDSUtil.putNdsException(MASKED_IP_ADDR_LIST_ATTR);

					attrObj = sub_obj.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
				}
			}				
		}

		attrObj = sub_obj.getAttribute(IP_RANGE_LIST_ATTR);
		IpAddress tmpIpStart = null;
		IpAddress tmpIpEnd = null;
		NetIPTlv tmpTlvStart = null;
		NetIPTlv tmpTlvEnd = null;
		if (attrObj != null)
			attrObj.removeAllComponents();
			
		if (isAnyHost == false)
		{
			length = m_ipAddrRangeList.size();
			for (int i=0; i<length; i++)
			{
				tmpListEntry = (ListEntry)m_ipAddrRangeList.get(i);
				tmpIpStart = tmpListEntry.getIpAddressStart();
				tmpIpEnd = tmpListEntry.getIpAddressEnd();
				tmpTlvStart = new NetIPTlv(NT_TYPE_IP, tmpIpStart.getIP());
				tmpTlvEnd = new NetIPTlv(NT_TYPE_IP, tmpIpEnd.getIP());
				// Start is written before end, and the constructor treats the first TLV as the
				// start.
				hexValue = new HexValue(NDSSyntax.SYN_OCTET_STRING, 
					toPairedIPAddrByteArray(tmpTlvStart, tmpTlvEnd));
				
				if (attrObj != null && attrObj.contains(hexValue) == false)
					attrObj.addComponent(hexValue);
				else
				{
					if (!BMNDSUtil.putNDSHexData(ns, sub_obj, IP_RANGE_LIST_ATTR, hexValue, false))
						BMNDSUtil.putNdsException(IP_RANGE_LIST_ATTR);

					attrObj = sub_obj.getAttribute(IP_RANGE_LIST_ATTR);
				}
			}				
		}
		return sub_obj;
	}
	
	/**
	 * Get Auxiliary Class of the object.
	 *
	 * @return String of the Aux Class Name
	 */
	public String getAuxClassName()
	{
		return HOST_CONDITION_AUX_CLASS;
	}

	/**
	 * Parse the Array of start/end TLV blocks.
	 * 
	 * @return NetIPTlv[]
	 */
	public NetIPTlv[] parsePairedIPAddrByteArray(byte[] byteArray)
	{
		// Returns both slots null for null input, and null itself when reading either TLV fails;
		// callers must check for both, as the constructor does.
		NetIPTlv[] tmpResult = {null, null};
		
		if (byteArray == null)
			return tmpResult;
			
		EndianInputStream eis = new EndianInputStream(byteArray);
		
		try
		{
			// The stream is read in order, so the first TLV is the address or range start and the
			// second is the mask or range end.
			tmpResult[0] = NetIPTlv.getTlv(eis);	
			tmpResult[1] = NetIPTlv.getTlv(eis);
		}
		catch (Exception e)
		{
			 VpnConfigUtil.log("Error:VpnConfig - HostCondition:parsePairedIPAddrByteArray method",e);
			tmpResult = null;
		}

		return tmpResult;
	}
	
	public byte[] toPairedIPAddrByteArray(NetIPTlv tlv1, NetIPTlv tlv2)
	{
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		EndianOutputStream eos = new EndianOutputStream(baos);

		try
		{
			// Writes each TLV that is non-null and has a byte form, in argument order; if one
			// argument is null, only one block is written.
			if (tlv1 != null)
			{
				byte[] byteArray1 = tlv1.toNDSByteArray();
				if (byteArray1 != null)
					eos.write(byteArray1);
			}
			
			if (tlv2 != null)
			{
				byte[] byteArray2 = tlv2.toNDSByteArray();
				if (byteArray2 != null)
					eos.write(byteArray2);
			}	
		}
		catch (Exception e)
		{
			VpnConfigUtil.log("Error:VpnConfig - HostCondition:toPairedIPAddrByteArray method",e);
			// On a write error this returns null rather than a partial array.
			return null;
		}
			
		return baos.toByteArray();
	}
	
	/*
	converts hostList to 4 different lists
	*/
	public void toLists()
	{
		// Sorts m_hostList into four new local lists that shadow the fields of the same names.
		// Each field is replaced only when its new list differs in size or in some entry by
		// ListEntry.equals, so an unchanged list keeps its identity.
		ArrayList m_dnsNameList     = new ArrayList();
		// Entries of no type are DNS names or plain addresses, as read from the directory.
		ArrayList m_ipAddrList      = new ArrayList();
		ArrayList m_maskedIpAddrList = new ArrayList();
		ArrayList m_ipAddrRangeList = new ArrayList();
		
		int length = m_hostList.size();
		for (int i=0; i<length; i++)
		{
			ListEntry tmpEntry = (ListEntry)m_hostList.get(i);

			if (tmpEntry.getType() == TYPE_MASKED_IP)
				m_maskedIpAddrList.add(tmpEntry);
			else if (tmpEntry.getType() == TYPE_IP_RANGE)
				m_ipAddrRangeList.add(tmpEntry);
			else if (tmpEntry.getDnsName() != null)
				m_dnsNameList.add(tmpEntry);
			else if (tmpEntry.getIpAddress() != null)
				m_ipAddrList.add(tmpEntry);
		}
		
		// The comparison goes index by index, so the same entries in a different order count as a
		// change and replace the field.
		if (m_dnsNameList.size() == this.m_dnsNameList.size())
		{
			for (int i=0; i<m_dnsNameList.size(); i++)
			{
				if (ListEntry.equals((ListEntry)m_dnsNameList.get(i), 
					(ListEntry)this.m_dnsNameList.get(i)) == false)
				{
					this.m_dnsNameList = m_dnsNameList;
					break;
				}
			}
		}
		else
			this.m_dnsNameList = m_dnsNameList;

		if (m_ipAddrList.size() == this.m_ipAddrList.size())
		{
			for (int i=0; i<m_ipAddrList.size(); i++)
			{
				if (ListEntry.equals((ListEntry)m_ipAddrList.get(i), 
					(ListEntry)this.m_ipAddrList.get(i)) == false)
				{
					this.m_ipAddrList = m_ipAddrList;
					break;
				}
			}
		}
		else
			this.m_ipAddrList = m_ipAddrList;
			
		if (m_maskedIpAddrList.size() == this.m_maskedIpAddrList.size())
		{
			for (int i=0; i<m_maskedIpAddrList.size(); i++)
			{
				if (ListEntry.equals((ListEntry)m_maskedIpAddrList.get(i), 
					(ListEntry)this.m_maskedIpAddrList.get(i)) == false)
				{
					this.m_maskedIpAddrList = m_maskedIpAddrList;
					break;
				}
			}
		}
		else
			this.m_maskedIpAddrList = m_maskedIpAddrList;
			
		if (m_ipAddrRangeList.size() == this.m_ipAddrRangeList.size())
		{
			for (int i=0; i<m_ipAddrRangeList.size(); i++)
			{
				if (ListEntry.equals((ListEntry)m_ipAddrRangeList.get(i), 
					(ListEntry)this.m_ipAddrRangeList.get(i)) == false)
				{
					this.m_ipAddrRangeList = m_ipAddrRangeList;
					break;
				}
			}
		}
		else
			this.m_ipAddrRangeList = m_ipAddrRangeList;
	}
	
	/*
	creates hostList for table display
	*/
	public void toHTT()
	{
		// Rebuilds the display list from scratch in a fixed order of DNS names, single addresses,
		// masks, then ranges, so table rows follow that order. Clones mean that removing or
		// replacing rows leaves the typed lists untouched, though the IpAddress objects inside are
		// shared.
		m_hostList.clear();
		
		int length = m_dnsNameList.size();
		for (int i=0; i<length; i++)
		{
			m_hostList.add(((ListEntry)m_dnsNameList.get(i)).clone());
		}
		
		length = m_ipAddrList.size();
		for (int i=0; i<length; i++)
		{
			m_hostList.add(((ListEntry)m_ipAddrList.get(i)).clone());
		}
		
		length = m_maskedIpAddrList.size();
		for (int i=0; i<length; i++)
		{
			m_hostList.add(((ListEntry)m_maskedIpAddrList.get(i)).clone());
		}
		
		length = m_ipAddrRangeList.size();
		for (int i=0; i<length; i++)
		{
			m_hostList.add(((ListEntry)m_ipAddrRangeList.get(i)).clone());
		}
	}
	
	/**
	 * Adds only to the display list; the stored lists change when toLists runs. Octets a1 to a4
	 * are the address and b1 to b4 the mask.
	 */
	public void addmaskedIP( int a1, int a2, int a3, int a4,
						 int b1, int b2, int b3, int b4 )
	{
		m_hostList.add(new ListEntry ( new IpAddress(a1, a2, a3, a4),
			new IpAddress(b1, b2, b3, b4), true));
	}
	
	/**
	 * Adds only to the display list, with a1 to a4 as the range start and b1 to b4 as the end.
	 */
	public void addRange( int a1, int a2, int a3, int a4,
						 int b1, int b2, int b3, int b4 )
	{
		m_hostList.add(new ListEntry ( new IpAddress(a1, a2, a3, a4),
			new IpAddress(b1, b2, b3, b4), false));
	}

	/**
	 * The item must be a ListEntry, or a ClassCastException is thrown.
	 */
	public int getType(Object item)
	{
		return ((ListEntry)item).getType();
	}
	
	/**
	 * These getters call toString on the chosen address, so the item must hold that field; for
	 * example, getIpAddressMask on a range entry gets null and throws NullPointerException.
	 */
	public String getIpAddress(Object item)
	{
		return (((ListEntry)item).getIpAddress()).toString();
	}

	public String getIpAddressMask(Object item)
	{
		return (((ListEntry)item).getIpAddressMask()).toString();
	}

	public String getIpAddressStart(Object item)
	{
		return (((ListEntry)item).getIpAddressStart()).toString();
	}

	public String getIpAddressEnd(Object item)
	{
		return (((ListEntry)item).getIpAddressEnd()).toString();
	}

	public String getDnsName(Object item)
	{
		return ((ListEntry)item).getDnsName();
	}

	public String[] getServerEntry(int itemNo)
	{
		Object tmpEntry = m_hostList.get(itemNo);
		String[] s = new String[3];
		s[0] = new String(Integer.toString(getType(tmpEntry)));
		
		switch (getType(tmpEntry))
		{
			case TYPE_MASKED_IP:
			s[1] = new String(getIpAddress(tmpEntry));
			s[2] = new String(getIpAddressMask(tmpEntry));
			break;
			
			case TYPE_IP_RANGE:
			s[1] = new String(getIpAddressStart(tmpEntry));
			s[2] = new String(getIpAddressEnd(tmpEntry));
			break;
		}
		
		return s;
	}

	/*
	replaces the entry at itemNo; s[0] is the type, s[1..8] the two addresses' octets
	*/
	public void modifyServerEntry(int itemNo, String[] s)
	{
		
		int i[] = new int[8];
		switch (Integer.parseInt(s[0]))
		{
			case TYPE_MASKED_IP:
			for (int idx=0; idx<8; idx++)
			{
				i[idx] = Integer.parseInt(s[idx+1]);
			}

			// Removing and then inserting at the same index keeps the row in place; itemNo must be
			// a valid index.
			m_hostList.remove(itemNo);
			m_hostList.add(itemNo, new ListEntry (new IpAddress(i[0], i[1], i[2], i[3]),
				new IpAddress(i[4], i[5], i[6], i[7]),true));

			break;
			
			case TYPE_IP_RANGE:
			for (int idx=0; idx<8; idx++)
			{
				i[idx] = Integer.parseInt(s[idx+1]);
			}

			m_hostList.remove(itemNo);
			m_hostList.add(itemNo, new ListEntry (new IpAddress(i[0], i[1], i[2], i[3]),
				new IpAddress(i[4], i[5], i[6], i[7]),false));

			break;
		}
	}
	
	public void removeServerEntry(int itemNo)
	{
		// Later rows shift up by one, so their row numbers change.
		m_hostList.remove(itemNo);
	}
	
	/**
	 * One host item whose m_type tells which fields count: TYPE_MASKED_IP uses address and mask,
	 * TYPE_IP_RANGE uses start and end, and type 0 holds a DNS name or a single address.
	 */
	private static class ListEntry
	{
		private final ResourceBundle m_res =
		ResourceBundle.getBundle( "com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault() );

		private int    m_type;
		private IpAddress   m_ipAddress;
		private IpAddress   m_ipMask;
		private IpAddress   m_ipRangeStart;
		private IpAddress   m_ipRangeEnd;
		private String m_hostName;
		
		/**
		 * Leaves m_type at 0, the kind used for DNS names and single addresses.
		 */
		public ListEntry()
		{
			m_ipAddress    = null;
			m_hostName     = null;
			m_ipMask       = null;
			m_ipRangeStart = null;
			m_ipRangeEnd   = null;
		}
		
		public ListEntry(IpAddress newIpAddress, IpAddress secondAddress, boolean isMasked)
		{
			if (isMasked)
			{
				m_type         = TYPE_MASKED_IP;
				m_ipAddress    = newIpAddress;
				m_ipMask       = secondAddress;
				m_hostName     = null;
				m_ipRangeStart = null;
				m_ipRangeEnd   = null;
			}
			else
			{
				m_type         = TYPE_IP_RANGE;
				m_ipRangeStart = newIpAddress;
				m_ipRangeEnd   = secondAddress;
				m_hostName     = null;
				m_ipMask       = null;
				m_ipAddress    = null;
			}	
		}
				
		/**
		 * Get the entry type.
		 *
		 * @return int of entry type
		 */
		public int getType()
		{
			return m_type;
		}

		/**
		 * Get the IP Address.
		 *
		 * @return the IP Address
		 */
		public IpAddress getIpAddress()
		{
			return m_ipAddress;
		}

		/**
		 * Get the IP Address Mask.
		 *
		 * @return the IP Address Mask
		 */
		public IpAddress getIpAddressMask()
		{
			return m_ipMask;
		}

		/**
		 * Get the IP Address(range) Start Address.
		 *
		 * @return the IP Address Start Address
		 */
		public IpAddress getIpAddressStart()
		{
			return m_ipRangeStart;
		}

		/**
		 * Get the IP Address(range) End Address.
		 *
		 * @return the IP Address End Address
		 */
		public IpAddress getIpAddressEnd()
		{
			return m_ipRangeEnd;
		}

		/**
		 * Get the DNS Name.
		 *
		 * @return String of the DNS Name
		 */
		public String getDnsName()
		{
			return m_hostName;
		}
		
		/**
		 * Set the entry type.
		 *
		 */
		public void setType(int type)
		{
			m_type = type;
		}

		/**
		 * Set the IP Address.
		 */
		public void setIpAddress(IpAddress ipAddress)
		{
			m_ipAddress = ipAddress;
		}

		/**
		 * Set the IP Address Mask.
		 */
		public void setIpAddressMask(IpAddress ipMask)
		{
			m_ipMask = ipMask;
		}

		/**
		 * Set the IP Address(range) Start Address.
		 */
		public void setIpAddressStart(IpAddress start)
		{
			m_ipRangeStart = start;
		}

		/**
		 * Set the IP Address(range) End Address.
		 */
		public void setIpAddressEnd(IpAddress ipEnd)
		{
			m_ipRangeEnd = ipEnd;
		}

		/**
		 * Set the DNS Name.
		 */
		public void setDnsName(String strDnsName)
		{
			m_hostName = strDnsName;
		}

	    /**
	     * Compare two list entries for equality.
	     *
	     * @param proposed of the proposed change
	     * @param original Origin entry to compare against
	     *
	     * @return boolean of equality
	     */
		public static boolean equals(ListEntry proposed, ListEntry original)
		{
			if (proposed == null && original == null)
				return true;
			else if (proposed == null || original == null)
				return false;
				
			int tmpType = 0x00;
			
			if ((tmpType = proposed.getType()) != original.getType())
				return false;

			// The name is compared only when the proposed entry has one, so a proposed entry
			// without a name still matches an original that has one if the other fields agree.
			if (proposed.getDnsName() != null)
			{
				if (proposed.getDnsName().equals(original.getDnsName()) != true)
					return false;
			}

			// All four addresses go through IpAddress.equals, which treats two nulls as equal, so
			// unused fields cause no mismatch.
			if (IpAddress.equals(proposed.getIpAddress(), original.getIpAddress()) != true)
				return false;

			if(IpAddress.equals(proposed.getIpAddressEnd(), original.getIpAddressEnd()) != true)
				return false;
			
			if(IpAddress.equals(proposed.getIpAddressStart(), original.getIpAddressStart()) != true)
				return false;
			
			if(IpAddress.equals(proposed.getIpAddressMask(), original.getIpAddressMask()) != true)
				return false;
			
			return true;
		}
	
		protected Object clone()
		{
			// Shallow copy: the new entry shares the IpAddress objects of this one.
			ListEntry tmp = new ListEntry();
			
			tmp.m_type = this.m_type;
			tmp.m_hostName = this.m_hostName;
			tmp.m_ipAddress = this.m_ipAddress;
			tmp.m_ipMask = this.m_ipMask;
			tmp.m_ipRangeStart = this.m_ipRangeStart;
			tmp.m_ipRangeEnd = this.m_ipRangeEnd;
			
			return tmp;
		}
	}
	
	/**
	 * An IPv4 address held two ways: as four octets for display and as a packed integer, first
	 * octet highest, for storage and comparison.
	 */
	private static class IpAddress 
	{
		private int ip[] = new int[4];
		private Integer m_ipInteger;
		
		public IpAddress(Integer ip)
		{
			this.m_ipInteger = ip;
			// Unpacks big-endian, so 0x0A000001 gives octets 10, 0, 0, 1; zero returns early with
			// the octets left at their initial 0.
			int intIP = ip.intValue();
			if (intIP == 0)
				return;
			
			for (int i=0; i<4; i++)
				this.ip[i] = (intIP >>> (8*(3-i))) & 0x000000FF;
		}
		
		public IpAddress()
		{
			// getIP on an address built this way throws NullPointerException until setIP is
			// called.
			m_ipInteger= null;
		}
		
		public IpAddress(int ip1, int ip2, int ip3, int ip4)
		{
			m_ipInteger = new Integer(0);
			try
			{
				// Packs the first octet into the top byte, so 192, 168, 1, 2 gives 0xC0A80102, a
				// negative int. Octets are not range-checked, so a value above 255 spills into the
				// bits of the next octet.
				m_ipInteger = new Integer((ip4 << 0)  | (ip3 << 8) | 
								(ip2 << 16) | (ip1 << 24));
			}
			catch (NumberFormatException e)
			{
				m_ipInteger = new Integer(0);
			}
			ip[0] = ip1;
			ip[1] = ip2;
			ip[2] = ip3;
			ip[3] = ip4;
		}
		
		public String toString()
		{
			// Builds the dotted form from the octets, for example 10.0.0.1.
			return (new StringBuffer(String.valueOf(ip[0]))).
					append(".").append(ip[1]).
					append(".").append(ip[2]).
					append(".").append(ip[3]).toString();
		}
                
		public void setIP (Integer iPInteger){
			// Sets both forms in the same way as the Integer constructor.
			this.m_ipInteger = iPInteger;
			int intIP = iPInteger.intValue();
			if (intIP == 0)
				return;
			
			for (int i=0; i<4; i++)
				this.ip[i] = (intIP >>> (8*(3-i))) & 0x000000FF;
		}
		
		public int getIP (){
			return m_ipInteger.intValue();
		}
                
		public byte[] getIPAddr()
		{
			byte ret[] = new byte[4];
			// Casting to byte keeps the low eight bits, so 192 becomes -64.
			ret[0] = (byte) ip[0];
			ret[1] = (byte) ip[1];
			ret[2] = (byte) ip[2];
			ret[3] = (byte) ip[3];
			
			return ret;
		}
		
		public static boolean equals(IpAddress proposed, IpAddress original)
		{
			if (proposed == null && original == null)
				return true;
			else if (proposed == null || original == null)
				return false;
				
			// Compares only the packed integer, not the octet array.
			if (proposed.getIP() != original.getIP())
				return false;
				
			return true;
		}
	}

	public void clearHostLists()
	{
		// Clears only the display list; the four stored lists are kept.
		this.m_hostList.clear();
	}
}
