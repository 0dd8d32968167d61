/*
 * Models the authentication condition of a VPN rule: whether certificate and NMAS authentication
 * are allowed, whether the server CA is trusted, a list of trusted roots, and a minimum NMAS
 * grade. The grade is held twice, as the integer m_minNmasGrade and as the encoded byte array
 * m_minNmasGradeVal. setNmasGrade updates both, and every constructor calls it. The directory
 * constructor loads values from an entry that has the inetPolicyVpnAuthCondition auxiliary class,
 * createElement and createProfile create new child entries, and putNDS writes the current values
 * back. getAuthType and getAuth turn the two allow flags into a code and a display string.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Enumeration;
import java.util.Vector;

public class AuthCondition
{
	//Attribute list
	private static final String ALLOW_CERT_ATTR				 = "inetPolicyAllowCertAuth";
	private static final String TRUSTED_ROOT_LIST_ATTR       = "inetPolicyTrustedRootList";
	private static final String TRUST_SERVER_ATTR	         = "inetPolicyTrustServerCA";
	private static final String ALLOW_NMAS_ATTR	        	 = "inetPolicyAllowNmasAuth";
	private static final String MIN_NMAS_GRADE_ATTR 		 = "inetPolicyMinimumNmasGrade";
	private static final String AUTH_CONDITION_AUX_CLASS = "inetPolicyVpnAuthCondition";
	/**
	 * getAuthType returns these codes, which combine as bits: certificate 1 plus NMAS 2 gives 3.
	 */
	private static final int TYPE_CERT_AUTH                = 1;         
	private static final int TYPE_NMAS_AUTH                = 2;         
	private static final int TYPE_CERT_NMAS_AUTH           = 3;
	/**
	 * getAuthType also returns this 0 when neither certificate nor NMAS authentication is allowed.
	 */
	private static final int TYPE_NMAS_GRADE_LOGGED        = 0 ;// Anyone
	private static final int TYPE_NMAS_GRADE_BIOMETRIC     = 2 ;// BioMetric Easy
	private static final int TYPE_NMAS_GRADE_TOKEN         = 4 ;// Token Sequence Easy
	private static final int TYPE_NMAS_GRADE_PASSWORD      = 8 ;// Password Easy
	//Template for the minimum NMAS grade value; byte 6 holds the grade, byte 18 its complement
	private static final byte VAL_STATIC_NMAS_MIN_GRADE[]= 
	               {
		               1, 8, 10, 50, 0, 0, 0, 0,
		               0, 0, 0, 0, 0, 0, 0, 0,
		               -1, -1, -1, -1, -1, -1, -1, -1,
		               0, 0, 0, 0, 0, 0, 0, 0
	};

	
	//Values
	private boolean m_bAllowCertAuth  = false;
	private boolean m_bAllowNmasAuth  = false;
	private boolean m_bTrustServerCA  = false;
	
	/**
	 * Trusted root names as strings. getTrustedroots returns this same vector, so changes made
	 * through it change what putNDS writes.
	 */
	private Vector m_trustedRootList = new Vector();
	public int     m_minNmasGrade    = 0; 
	
	/**
	 * This instance's copy of the grade template, filled in by setNmasGrade; it is the value
	 * written to inetPolicyMinimumNmasGrade.
	 */
	public byte[]  m_minNmasGradeVal = new byte[VAL_STATIC_NMAS_MIN_GRADE.length];
	public String  m_sDescpn = new String("Authentication");
	//Functions. 

	//Constructor.
	public AuthCondition()
	{
		// Encodes grade 0 so that a new condition always has a filled grade byte array.
		setNmasGrade(0);
	}
	//Copy Constructor.
	public AuthCondition(AuthCondition oSrc)
	{
		m_sDescpn = new String(oSrc.m_sDescpn);
		m_bAllowCertAuth = oSrc.m_bAllowCertAuth;
		m_bAllowNmasAuth = oSrc.m_bAllowNmasAuth;
		m_bTrustServerCA = oSrc.m_bTrustServerCA;
		// Builds a new Vector so that adding or removing roots on the copy leaves the source list
		// unchanged; the strings themselves are shared.
		m_trustedRootList = new Vector(oSrc.m_trustedRootList);
		// Re-encodes the grade from the integer instead of copying the source's byte array.
		setNmasGrade(oSrc.m_minNmasGrade);
	}
  //Constructor which reads the condition from the directory
	public AuthCondition(ObjectEntry object)
	{
		// Grade 0 is encoded before any read, so a failed read or a disallowed NMAS still leaves a
		// valid encoded value.
		setNmasGrade(0);
		//Get the Details
		NDSNamespace ruleNamespace = (NDSNamespace)object.getNamespace();
		try
		{
			// Out-parameters for the BMNDSUtil getters; element 0 is taken into a field only when
			// the getter returns true.
			int bval[] = new int[2];
			boolean bvalue[] = new boolean[] {true};
			HexValue hexval[]    = new HexValue[1];
			NSObject nsobject = ruleNamespace.getDetails(object);
			String outS[] = new String[2];
			if( BMNDSUtil.getNDSStringData(nsobject,"caption",outS))
					m_sDescpn = new String(outS[0]);

			// Without the auxiliary class no VPN attribute is read, so only the caption loaded
			// above replaces a default.
			if(!BMNDSUtil.isAuxiliaryExist(nsobject,AUTH_CONDITION_AUX_CLASS))
				return;
			
			 if( BMNDSUtil.getNDSBooleanData(ruleNamespace,nsobject,ALLOW_CERT_ATTR,bval,bvalue))
				m_bAllowCertAuth = bvalue[0];
				
			 if( BMNDSUtil.getNDSBooleanData(ruleNamespace,nsobject,TRUST_SERVER_ATTR,bval,bvalue))
					m_bTrustServerCA = bvalue[0];
			
			 if( BMNDSUtil.getNDSBooleanData(ruleNamespace,nsobject,ALLOW_NMAS_ATTR,bval,bvalue))
					m_bAllowNmasAuth = bvalue[0];
			
			 //The grade is kept in the high nibble of byte 6
			 if(m_bAllowNmasAuth)
			 {
				 // The grade is read only when NMAS is allowed. The stored byte is signed, so
				 // adding 256 and taking modulo 256 maps it to 0–255 before the shift: a stored
				 // -128 becomes 128, and 128 >> 4 gives grade 8.
				 BMNDSUtil.getNDSHexData(nsobject,MIN_NMAS_GRADE_ATTR,hexval);
				 if(hexval[0] != null)
					 setNmasGrade(((hexval[0].getValue()[6] + 256) % 256) >> 4);
			}
			 //Now get the trusted roots.
			 BMNDSUtil.getNDSStringArray(nsobject,TRUSTED_ROOT_LIST_ATTR,m_trustedRootList);
		}
		catch(Exception e)
		{
			// Errors are only logged, and fields set before the failure keep their values.
			VpnConfigUtil.log("Error:VpnConfig - AuthCondition Constructor",e);
		}	
	}

	public int getAuthType()
	{
		// Both flags give 3, certificate alone gives 1, NMAS alone gives 2, and neither gives 0.
		if(m_bAllowCertAuth && m_bAllowNmasAuth)
			return TYPE_CERT_NMAS_AUTH;
		else if(m_bAllowCertAuth)
			return TYPE_CERT_AUTH;
		else if(m_bAllowNmasAuth)
			return TYPE_NMAS_AUTH;
		else
			return TYPE_NMAS_GRADE_LOGGED;
	}
	
	public void setAllowCert(boolean b)
	{
		m_bAllowCertAuth = b;
	}
	public void setTrustServerCA(boolean b)
	{
		m_bTrustServerCA = b;
	}
	public int getTrustServerCA()
	{
		// Returns the flag as 1 or 0 instead of a boolean.
		if(m_bTrustServerCA)
			return 1;
		else
			return 0;
	}
	public void  setAllowNmas(boolean b) { m_bAllowNmasAuth = b;}
	public void  setNmasGrade(int gradeType) 
	{
		// nmasgradebytes points at the static template itself, not a copy, so the two bytes below
		// are written into the array shared by all instances before it is copied into this
		// instance's buffer.
		byte nmasgradebytes[] = VAL_STATIC_NMAS_MIN_GRADE;
		
		// Example: grade 8 shifts to 128. Byte 6 becomes (byte)128, which is -128, and byte 18
		// becomes ~128 & 0xff = 127. A grade above 15 does not fit in the high nibble; 16 shifts
		// to 256, which casts to byte 0.
		int  grade = gradeType << 4;
		
		nmasgradebytes[6] = (byte)(grade);
		nmasgradebytes[18] = (byte)(~(grade) & 0xff);
		
		// Both arrays have the template's length, so the whole template is copied.
		System.arraycopy(nmasgradebytes, 0, m_minNmasGradeVal, 0, nmasgradebytes.length);	
		
		m_minNmasGrade = gradeType;
	}

	public String getAuth()
	{
		String authStr = new String("-");
		// Code 0 matches no case, so a condition with neither flag set shows "-".
		switch(getAuthType())
		{
			case TYPE_CERT_AUTH:
					authStr = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.Certi", VpnConfigUtil.getTaskContext()));
				break;
			case TYPE_NMAS_AUTH:
				// NMAS is shown as the literal text NMAS and is not localized.
				authStr = new String("NMAS");
				break;
			case TYPE_CERT_NMAS_AUTH:
			{
				authStr = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.DefaultAuthRuleAuth", VpnConfigUtil.getTaskContext()));
			}
		    break;
		}
		return authStr;
	}

	public Vector getTrustedroots()
	{
		return m_trustedRootList;
	}
	public void addTR(String tr){
		// Duplicates are not checked, so the same root can be added twice.
		m_trustedRootList.addElement(tr);
	}
	public void removeTR(int index){
		// The index must be below the vector's size, or Vector throws
		// ArrayIndexOutOfBoundsException.
		m_trustedRootList.removeElementAt(index);
	}
	public void createElement(ObjectEntry ruleEntry, NDSNamespace namespace)
    {
		NDSNamespace rulenamespace = (NDSNamespace)ruleEntry.getNamespace();
		try {
		 	// Creates a child named Authentication of class vpnRuleConditionAssociation with CN
		 	// and policyConditionName set to Authentication, group number 0 and negated false. The
		 	// flags, grade and roots are not set here; only putNDS writes them.
		 	ObjectEntry newObjEntry = rulenamespace.createObjectEntry(ruleEntry,"Authentication","vpnRuleConditionAssociation");
		 	
		 	AttributeDefinition cnAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"CN");
		 	AttributeDefinition nameAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyConditionName");
		 	AttributeDefinition groupAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyConditionGroupNumber");
		 	AttributeDefinition negatedAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyConditionNegated");
		 	
			NDSSyntax cnSyntax = (NDSSyntax)cnAttrDef.getSyntax();
			NDSSyntax nameSyntax = (NDSSyntax)nameAttrDef.getSyntax();
			NDSSyntax groupSyntax = (NDSSyntax)groupAttrDef.getSyntax();
			NDSSyntax negatedSyntax = (NDSSyntax)negatedAttrDef.getSyntax();
			
		 	//Set the condition attributes
			ValueComponent cnComponents[] = new ValueComponent[1];
			ValueComponent nameComponents[] = new ValueComponent[1];
			ValueComponent groupComponents[] = new ValueComponent[1];
			ValueComponent negatedComponents[] = new ValueComponent[1];
			cnComponents[0] = cnSyntax.createValueComponent("Authentication");
			nameComponents[0] = nameSyntax.createValueComponent("Authentication");
			groupComponents[0] = groupSyntax.createValueComponent(new Integer(0));
			negatedComponents[0] = negatedSyntax.createValueComponent(new Boolean(false));
			
			ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef,cnComponents);
			ObjectAttribute nameAttr = new ObjectAttribute(nameAttrDef,nameComponents);
			ObjectAttribute groupAttr = new ObjectAttribute(groupAttrDef,groupComponents);
			ObjectAttribute negatedAttr = new ObjectAttribute(negatedAttrDef,negatedComponents);
			
			Vector vAttrList = new  Vector();
			vAttrList.addElement(cnAttr);
			vAttrList.addElement(nameAttr);
			vAttrList.addElement(groupAttr);
			vAttrList.addElement(negatedAttr);

			NSObject newObject = rulenamespace.createNSObject(newObjEntry,vAttrList);
			// The auxiliary class is attached only after create has stored the new entry.
			rulenamespace.create(newObject);
			//Add the auxiliary class
			BMNDSUtil.addAuxiliary(rulenamespace, newObject, AUTH_CONDITION_AUX_CLASS);
	    } catch (Exception e) {
	    	VpnConfigUtil.log("Error:VpnConfig - createElement method ",e);
	    }
	}

	public static void createProfile(ObjectEntry ruleEntry, NDSNamespace namespace, String profileName){
		NDSNamespace rulenamespace = (NDSNamespace)ruleEntry.getNamespace();
		try {
		 	// Works like createElement, but the child is named by profileName and uses class
		 	// bmPolicyConditionInstance, and only CN and policyConditionName are set.
		 	ObjectEntry newObjEntry = rulenamespace.createObjectEntry(ruleEntry,profileName,"bmPolicyConditionInstance");
		 	
		 	AttributeDefinition cnAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"CN");
		 	AttributeDefinition nameAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyConditionName");
		 	
			NDSSyntax cnSyntax = (NDSSyntax)cnAttrDef.getSyntax();
			NDSSyntax nameSyntax = (NDSSyntax)nameAttrDef.getSyntax();
			
		 	//Set the condition attributes
			ValueComponent cnComponents[] = new ValueComponent[1];
			ValueComponent nameComponents[] = new ValueComponent[1];
			cnComponents[0] = cnSyntax.createValueComponent("Authentication");
			nameComponents[0] = nameSyntax.createValueComponent("Authentication");
			
			ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef,cnComponents);
			ObjectAttribute nameAttr = new ObjectAttribute(nameAttrDef,nameComponents);
			
			Vector vAttrList = new  Vector();
			vAttrList.addElement(cnAttr);
			vAttrList.addElement(nameAttr);

			NSObject newObject = rulenamespace.createNSObject(newObjEntry,vAttrList);
			rulenamespace.create(newObject);
			//Add the auxiliary class
			BMNDSUtil.addAuxiliary(rulenamespace, newObject, AUTH_CONDITION_AUX_CLASS);
	    } catch (Exception e) {
	    	VpnConfigUtil.log("Error:Vpn Configuration - createProfile method ",e);
	    }	
	}
	public NSObject putNDS(ObjectEntry  objectEntry, NDSNamespace namespace)  throws Exception {
		NSObject nsobject = namespace.getDetails(objectEntry);
		
		//First lets add the auxiliary class
		if(!BMNDSUtil.addAuxiliary(namespace,nsobject, AUTH_CONDITION_AUX_CLASS))
			BMNDSUtil.putNdsException();
		
       	// The auxiliary class was attached before these writes, as the reading constructor ignores
       	// the VPN attributes without it. Each write here passes false as a last argument, unlike
       	// the calls in AllowDenyAction.putNDS.
       	if(!BMNDSUtil.putNDSStringData(namespace,nsobject,"caption",m_sDescpn, false)) 
       		BMNDSUtil.putNdsException("caption");
       	
       	if(!BMNDSUtil.putNDSStringData(namespace,nsobject,"policyConditionName",m_sDescpn, false)) 
       		BMNDSUtil.putNdsException("policyConditionName");
       		
       		
       	if(!BMNDSUtil.putNDSBooleanData(namespace,nsobject,ALLOW_CERT_ATTR,m_bAllowCertAuth, false))
       		BMNDSUtil.putNdsException(ALLOW_CERT_ATTR);
		
       	if(!BMNDSUtil.putNDSBooleanData(namespace,nsobject,TRUST_SERVER_ATTR,m_bTrustServerCA, false))
       		BMNDSUtil.putNdsException(TRUST_SERVER_ATTR);
       		
       	if(!BMNDSUtil.putNDSBooleanData(namespace,nsobject,ALLOW_NMAS_ATTR,m_bAllowNmasAuth, false))
       		BMNDSUtil.putNdsException(ALLOW_NMAS_ATTR);
       	

       	// Writes the encoded byte array, not m_minNmasGrade, as an octet string. It is written
       	// even when NMAS is not allowed, although the constructor reads it back only when NMAS is
       	// allowed.
       	if(!BMNDSUtil.putNDSHexData(namespace,nsobject,MIN_NMAS_GRADE_ATTR,new HexValue(NDSSyntax.SYN_OCTET_STRING,
       				m_minNmasGradeVal), false)) 
       		BMNDSUtil.putNdsException(MIN_NMAS_GRADE_ATTR);

       	//Copy the trusted roots into an array
       	int count = 0;
		Enumeration e = m_trustedRootList.elements();
		// The array is sized to the vector, so the enumeration fills every slot; an empty list
		// gives an empty array.
		String trustedRootsStr[] = new String[m_trustedRootList.size()];
		while(e.hasMoreElements()){
			trustedRootsStr[count++] = (String)e.nextElement();
		}
		
		if(!BMNDSUtil.putNDSStringArray(namespace, nsobject, TRUSTED_ROOT_LIST_ATTR,trustedRootsStr, false))
			BMNDSUtil.putNdsException(TRUSTED_ROOT_LIST_ATTR);

		// Returns the fetched object after all of the writes have been applied to it.
		return (nsobject);
	}
}
