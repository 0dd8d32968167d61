/*
 * Creates and removes site-to-site VPN profile objects in an NDS directory tree below the tree
 * entry given to the constructor, and drives a multi-step web form wizard for them. CreationWizard
 * runs once per request with a state string: it copies request values into VGeneral and
 * profileName, fills resultStrings for the page, and hands rules pages to TRW, while currState
 * remembers that the rules step was entered. CreateProfile and CheckDuplicateName then act on the
 * stored profileName, using the namespace taken from treeOE. doCreateS2SObject builds a fuller
 * site object with integer settings, then adds member, rule and profile containers and two profile
 * repositories through the helper methods below. remove deletes a subtree depth first.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.fw.util.D;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Class Description : S2SProfileCreationWizard - This class is responsible for encapsulating the creating of Site to Site profile
 */
public class S2SProfileCreationWizard {

	HttpServletRequest req;
    /**
     * Parent entry under which CreateProfile creates profiles and whose children
     * CheckDuplicateName scans; it is set once, in the constructor.
     */
    ObjectEntry treeOE;
    /**
     * Namespace of treeOE, used by deleteProfile, remove and CheckDuplicateName; doCreateS2SObject
     * takes its own ns parameter, which hides this field.
     */
    NDSNamespace ns;
    /**
     * Directory object written by the most recent CreateProfile call.
     */
    NSObject nsObject;
    /**
     * Holds the general form values: getValues reads them from a request and toForm writes them
     * into resultStrings.
     */
    VpnClientGeneralUIData VGeneral;
    /**
     * Null until a CreateState request, or a rules request carrying ProfileName, sets it.
     */
    public String profileName;
    Properties resultStrings;
    /**
     * Handles every request that CreationWizard routes to its rules branch.
     */
    TrafficRulesWizard TRW;


    /**
     * Empty until a request arrives whose state is exactly "rulesState"; nothing resets it after
     * that, so from then on any unmatched state is routed to the rules branch.
     */
    String currState = new String("");

    /**
     * Loaded once per class for the default locale; supplies the repository container names used
     * by createProfileRepository.
     */
    private static ResourceBundle m_res =  ResourceBundle.getBundle("com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault());

    public S2SProfileCreationWizard(ObjectEntry treeOE)	{
    	this.treeOE = treeOE;
    	// The cast requires an NDS namespace; any other namespace type throws ClassCastException
    	// here. A null namespace is only logged, and later calls that use ns then fail inside
    	// their own try blocks.
    	ns = (NDSNamespace)this.treeOE.getNamespace();
    	if ( ns==null)
    		D.out("S2SProfileCreationWizard(): NS is null");
    	VGeneral = new VpnClientGeneralUIData();
    	TRW = new TrafficRulesWizard();
    }

    /**
     * Creates a "vpnSiteToSite" entry named profileName, with NodeName as its CN, then its rule and
     * profile containers. Returns null on any error. Objects created before the error are not
     * removed.
     */
    public ObjectEntry CreateProfile(String NodeName)	{
    	  	// Stays null if createObjectEntry throws, though the catch returns null directly in
    	  	// every failure case.
    	  	ObjectEntry retOE=null;
    	  	try	{
    		  	ns = (NDSNamespace)treeOE.getNamespace();
    		  	String tagObjectClass = new String("vpnSiteToSite");
    		  	// The entry is named profileName, but the CN value below comes from NodeName, so
    		  	// the two can differ.
    		  	retOE = ns.createObjectEntry( treeOE, profileName , tagObjectClass);
                String tagObject = new String ("Object Class");
                // The CN definition is looked up relative to treeOE, and its syntax turns NodeName
                // into the value component.
                AttributeDefinition attr = ns.getAttributeDefinition( treeOE , "CN" );
                NDSSyntax ndsSyntax = (NDSSyntax)attr.getSyntax();
                ValueComponent vCompUID = ndsSyntax.createValueComponent( NodeName);
                ObjectAttribute cnObjectAttribute = new ObjectAttribute( attr );
                cnObjectAttribute.addComponent( vCompUID );
                Vector objectAttrs = new Vector();
                objectAttrs.addElement( cnObjectAttribute );
                nsObject = ns.createNSObject(retOE, objectAttrs );
                ns.create( nsObject );
                // The auxiliary class is added only after ns.create, since the object must already
                // exist in the directory.
                BMNDSUtil.addAuxiliary(ns, nsObject, "serviceAuxClass" );
                // Both containers are created under retOE, so they depend on the profile object
                // already existing.
                SiteRuleHandler.createRulesContainer(retOE);
                SiteRuleHandler.createProfilesContainer(retOE);
    	  	}
    	  	catch( Exception e)	{
    	  		VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:CreateProfile method" , e);
    	  		e.printStackTrace();
    	  		return null;
    	  	}

    	  	return retOE;

    }

    /**
     * Returns true when NodeName names no entry, since there is nothing to delete; otherwise it
     * returns remove's result. A lookup exception returns false.
     */
    public boolean deleteProfile( String NodeName )	{

    	try	{
    		ObjectEntry oev = ns.getObjectEntry(NodeName);
    		if (oev != null)	{
    	  		return remove(oev);
    		}
    	}
    	catch( Exception e)	{
    		VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:deleteProfile method" , e);
    		e.printStackTrace();
    		return false;
    	}
    	return true;
    }


    /**
     * Branch order decides routing, and prevstate is used only in debug output. For example,
     * "generalstate" with currState "rulesState" only echoes the stored values. With currState
     * still empty, "generalstate" matches no branch and nothing is written. After the rules step
     * has been entered, a state such as "x" reaches TRW.
     */
    public void CreationWizard( String prevstate, String state , HttpServletRequest req , Properties resultStrings )	{

    	// The state test ignores case, but currState is compared case-sensitively.
    	if ( state.equalsIgnoreCase("generalstate") && currState.equals("rulesState") )	{
    		VGeneral.toForm( resultStrings );
			resultStrings.put("ProfileName", profileName );
    	}
		else
		if ( state.equalsIgnoreCase("confirmCreateState"))	{
			   // The confirm step only echoes stored values and reads nothing from the request.
			   VGeneral.toForm( resultStrings );
			   resultStrings.put("ProfileName", profileName );
		}
		else
		if ( state.equalsIgnoreCase("CreateState"))	{
    			// Only this step always overwrites both the general values and profileName from
    			// the request, even when ProfileName is absent.
    			VGeneral.getValues( req );
    			profileName= req.getParameter("ProfileName");

    			VGeneral.toForm( resultStrings );
    			resultStrings.put("ProfileName", profileName );
		}
		else
		if ( state.equalsIgnoreCase("rulesState") || currState.equalsIgnoreCase("rulesState") )	{
			// Exact comparison: "RulesState" enters this branch through equalsIgnoreCase but does
			// not set currState.
			if ( state.equals("rulesState") )
				currState = new String (state);

			D.out("in rulesstate..prevstate:"+prevstate);
			// profileName and the general values are replaced only when the request carries
			// ProfileName, so rules pages without that field keep the earlier values.
			if( req.getParameter("ProfileName") !=null)	{
    			profileName= req.getParameter("ProfileName");
    			VGeneral.getValues( req );
			}
			// TRW receives each state that reaches this branch, including non-rules states once
			// currState has been set.
			TRW.execute( state ,  req , resultStrings );
		}
    }


    /**
     * Depth first: child containers are removed recursively, leaf entries are deleted, and oev
     * itself is deleted last. Any exception is logged and returns false.
     */
    public boolean remove( ObjectEntry oev)	{
    	try	{
    		ObjectEntryEnumeration childs = ns.getChildren( oev );
    		while (childs.hasMoreElements())    	{
    			ObjectEntry oevc = childs.next();
    			if( oevc.getObjectType().isContainer())	{
    				// The recursive result is ignored; this call still returns true only if the
    				// later ns.delete(oev) succeeds.
    				remove(oevc);
    			}
    			else	{
    				ns.delete(oevc);
    			}
    		}
    		ns.delete( oev );
    		return true;
    	}
      	catch( Exception e)	{
      		VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:remove method" , e);
      		e.printStackTrace();
      		return false;
      	}

    }

	/**
	 * True when a child of treeOE has the same name as profileName, ignoring case. A lookup error is
	 * logged and reported as no duplicate.
	 */
	public boolean CheckDuplicateName( )    {
    	try	{
    		ObjectEntryEnumeration childs = ns.getChildren( treeOE );
    		while (childs.hasMoreElements())    	{
    	  		// Relies on each child entry's toString giving its name. The loop stops at the
    	  		// first match, and a null profileName throws inside the try, which returns false.
    	  		String oevcName = new String (childs.next().toString());

    	  		if( profileName.equalsIgnoreCase( oevcName )==true)
    	  			return true;
    		}
    	}
    	catch( Exception e)	{
      		VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:CheckDuplicateName method" , e);
    		e.printStackTrace();
    	}
    	return false;
    }


    /**
     * doCreateS2SObject - creates the site to site object together with its member, rule and profile containers
     *
     * @param ns - namespace to create the objects in
     * @param strObjectClass - objectclass name
     * @param oeObject - container under which to be created
     * @param strName - objectname
     * @param strTreeName - name of the parent context, used to look up the created object
     * @param uiConnectTimeout - connectTimeout
     * @param uiInterval - Interval
     * @param uiResponseTimeout - Response Timeout
     * @param uiConnProperties - Connection Properties
     * @param strTrustedRoot - Trusted Root
     * @param uiSerialNumber - Serial Number
     * @return boolean
     *
     */

    public boolean doCreateS2SObject(NDSNamespace ns, String strObjectClass, ObjectEntry oeObject, String strName, String strTreeName,
                    long  uiConnectTimeout, long  uiInterval, long  uiResponseTimeout, long  uiConnProperties,
                    String strTrustedRoot, long  uiSerialNumber ) throws NamespaceException, SPIException, SnapinVetoException 	{

      	// The schema of the parent entry supplies every attribute definition used below.
      	NDSSchemaDefinition sdef = (NDSSchemaDefinition)ns.getSchemaDefinition(oeObject);

      	ObjectEntry oeSite = null;

      	NSObject nSite = null;

    	String strSiteToSite = "vpnMemberContainer";
    	String strRuleSet = "vpnRuleContainer";
    	String strPolicy = "inetPolicyRepositoryContainer";
    	// Full name used to look the new object up again, e.g. strName "SiteA" and strTreeName
    	// "VPN.Org" give "SiteA.VPN.Org".
    	String strSite = strName + "." + strTreeName;

    	String strMemberContainer = "MemberContainer";
    	String strRules = "VPNRules";
    	String strProfiles = "Profiles";
    	String strIPSecRules   = "3rdPartyVPNRules";


    	// Each setting is stored as an integer-syntax value; the next order number always starts
    	// at 0, and the trusted root uses distinguished-name syntax.
    	LongValue uConnectTimeout = new LongValue(NDSSyntax.SYN_INTEGER, uiConnectTimeout);
    	LongValue uInterval = new LongValue(NDSSyntax.SYN_INTEGER, uiInterval);
    	LongValue uResponseTimeout = new LongValue(NDSSyntax.SYN_INTEGER, uiResponseTimeout);
    	LongValue  uConnProperties = new LongValue(NDSSyntax.SYN_INTEGER, uiConnProperties);
    	StringValue uTrustedRoot = new StringValue( NDSSyntax.SYN_DIST_NAME, strTrustedRoot);
    	LongValue  uOrderNumber = new LongValue(NDSSyntax.SYN_INTEGER, 0 );
    	StringValue strClass = new StringValue(NDSSyntax.SYN_CLASS_NAME, strObjectClass);
    	StringValue strPName = new StringValue(NDSSyntax.SYN_CI_STRING, strName);
      	LongValue  uSerialNumber = new LongValue(NDSSyntax.SYN_INTEGER, uiSerialNumber );


      	// Each NDSObjectAttribute takes an array of values; every attribute here has exactly one.
      	ValueComponent[] conn_Time = new ValueComponent[1];
      	ValueComponent[] inter = new ValueComponent[1];
      	ValueComponent[] resp_Time = new ValueComponent[1];
      	ValueComponent[] conn_prop = new ValueComponent[1];
      	ValueComponent[] trustRoot = new ValueComponent[1];
      	ValueComponent[] order_num = new ValueComponent[1];
      	ValueComponent[] obj_class = new ValueComponent[1];
      	ValueComponent[] cn = new ValueComponent[1];
      	ValueComponent[] serial_num = new ValueComponent[1];



    	conn_Time[0] = uConnectTimeout;
    	resp_Time[0] = uResponseTimeout;
    	inter[0] = uInterval;
    	conn_prop[0] = uConnProperties;
    	trustRoot[0] = uTrustedRoot;
    	order_num[0] = uOrderNumber;
    	obj_class[0] = strClass;
    	cn[0] = strPName;
    	serial_num[0] = uSerialNumber;



        NDSObjectAttribute pconn_Time = new NDSObjectAttribute(
          (NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnConfigConnectTimeout")), conn_Time);
        NDSObjectAttribute presp_Time = new NDSObjectAttribute(
          (NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnConfigResponseTimeout")), resp_Time);
        NDSObjectAttribute pinter = new NDSObjectAttribute(
                (NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnConfigInterval")), inter);
        NDSObjectAttribute pconn_prop = new NDSObjectAttribute(
          (NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnConnProperties")), conn_prop);
        NDSObjectAttribute ptrustRoot = new NDSObjectAttribute(
    	  	(NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnTrustedRootsContainer")), trustRoot);
        NDSObjectAttribute porder_num = new NDSObjectAttribute(
    	      	(NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnMemberNextOrderNumber")), order_num);
        NDSObjectAttribute pserial_num = new NDSObjectAttribute(
    	      	(NDSAttributeDefinition)(sdef.getAttributeDefinition("vpnMemberListSerialNumber")), serial_num);


        NDSObjectAttribute pobj_class = new NDSObjectAttribute(
    	      	(NDSAttributeDefinition)(sdef.getAttributeDefinition("Object Class")), obj_class);
        NDSObjectAttribute pname = new NDSObjectAttribute(
    	      	(NDSAttributeDefinition)(sdef.getAttributeDefinition("CN")), cn);


        Vector attrs = new Vector();
        attrs.addElement(pconn_Time);
        attrs.addElement(presp_Time);
        attrs.addElement(pinter);
        attrs.addElement(pconn_prop);
        attrs.addElement(ptrustRoot);
        attrs.addElement(porder_num);
        attrs.addElement(pobj_class);
        attrs.addElement(pname);
        attrs.addElement(pserial_num);



    	// These three steps sit outside the try, so their exceptions propagate to the caller;
    	// failures after this point return false instead.
    	ObjectEntry oeNewSite = ns.createObjectEntry( oeObject, strName, strObjectClass );
    	nSite = ns.createNSObject(oeNewSite, attrs );
        ns.create( nSite );


        try	{
        	// If the new object cannot be found under its full name, false is returned and the
        	// object just created stays in place.
        	oeSite = ns.getObjectEntry( strSite );
        	if( oeSite == null )	{
          		return false;
        	}
        	// Member container of class vpnMemberContainer named MemberContainer, then a rule
        	// container named VPNRules.
        	doCreateMemberContainer( ns, strSiteToSite, oeSite, strMemberContainer );
        	doCreateRulesContainer( ns, strRuleSet, oeSite, strRules );

        	try	{
        		// Failure to write the traffic rules data is only logged, and creation goes on.
        		TrafficRulesSite objSite = new TrafficRulesSite(oeNewSite, ns, nSite);
        		objSite.putData(null);
        	}
			catch( Exception e)	{
      			VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:doCreateS2SObject method" , e);
      			e.printStackTrace();
			}
			// Second rule container of the same class, named 3rdPartyVPNRules.
			doCreateRulesContainer( ns, strRuleSet, oeSite, strIPSecRules );
        	// Each step below returns false on failure without removing objects already created.
        	ObjectEntry ocPolicyRepo = SiteRuleHandler.createProfilesContainer(oeSite);
        	if( ocPolicyRepo == null )	{
            		return false;
        	}
        	// Type 1 selects the service repository name from the resource bundle.
        	if( createProfileRepository( ocPolicyRepo, 1) == null )	{ /**service**/
           		return false;
        	}
        	// Type 3 selects the action repository name.
        	if( createProfileRepository( ocPolicyRepo, 3) == null )	{ /**action**/
           		return false;
        	}
			// Reached only after every container and repository has been created.
			return true;
        }
        catch( NamespaceException nse){
  			VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:doCreateS2SObject method" , nse);
           	nse.printStackTrace();
           	return false;
       	}
       	catch( SPIException spie){
  			VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:doCreateS2SObject method" , spie);
           	spie.printStackTrace();
           	return false;
       	}
      	catch( SnapinVetoException sve){
  			VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:doCreateS2SObject method" , sve);
           	sve.printStackTrace();
           	return false;
      	}
    }

    /**
     * Creates one container with just Object Class and CN under oeObject. It always returns true
     * when it returns at all; failures surface as the declared exceptions.
     */
    public boolean doCreateMemberContainer( NDSNamespace ns, String strObjectClass, ObjectEntry oeObject, String strName)
                        throws NamespaceException, SPIException, SnapinVetoException 	{

    	NDSSchemaDefinition sdef = (NDSSchemaDefinition)ns.getSchemaDefinition(oeObject);


    	StringValue strClass = new StringValue(NDSSyntax.SYN_CLASS_NAME, strObjectClass);
    	StringValue strPName = new StringValue(NDSSyntax.SYN_CI_STRING, strName);

      	ValueComponent[] obj_class = new ValueComponent[1];
      	ValueComponent[] cn = new ValueComponent[1];

		obj_class[0] = strClass;
		cn[0] = strPName;

        NDSObjectAttribute pobj_class = new NDSObjectAttribute(
              	(NDSAttributeDefinition)(sdef.getAttributeDefinition("Object Class")), obj_class);
        NDSObjectAttribute pname = new NDSObjectAttribute(
              	(NDSAttributeDefinition)(sdef.getAttributeDefinition("CN")), cn);

        Vector attrs = new Vector();
        attrs.addElement(pobj_class);
        attrs.addElement(pname);

        ObjectEntry oeSite = null;
        NSObject nSite = null;

    	oeSite = ns.createObjectEntry( oeObject, strName, strObjectClass );
    	nSite = ns.createNSObject(oeSite, attrs );
 		ns.create( nSite );

      	return true;

    }



    /**
     * Same steps as doCreateMemberContainer; the object class and name passed by the caller decide
     * what is created.
     */
    public  boolean doCreateRulesContainer( NDSNamespace ns, String strObjectClass, ObjectEntry oeObject, String strName)
    	 	throws NamespaceException, SPIException, SnapinVetoException 	{

    	NDSSchemaDefinition sdef = (NDSSchemaDefinition)ns.getSchemaDefinition(oeObject);

    	StringValue strClass = new StringValue(NDSSyntax.SYN_CLASS_NAME, strObjectClass);
    	StringValue strPName = new StringValue(NDSSyntax.SYN_CI_STRING, strName);

      	ValueComponent[] obj_class = new ValueComponent[1];
      	ValueComponent[] cn = new ValueComponent[1];

      	obj_class[0] = strClass;
      	cn[0] = strPName;


        NDSObjectAttribute pobj_class = new NDSObjectAttribute(
          (NDSAttributeDefinition)(sdef.getAttributeDefinition("Object Class")), obj_class);

        NDSObjectAttribute pname = new NDSObjectAttribute(
                (NDSAttributeDefinition)(sdef.getAttributeDefinition("CN")), cn);


        Vector attrs = new Vector();
        attrs.addElement(pobj_class);
        attrs.addElement(pname);

        ObjectEntry oeSite = null;

        NSObject nSite = null;
    	oeSite = ns.createObjectEntry( oeObject, strName, strObjectClass );
    	nSite = ns.createNSObject(oeSite, attrs );
 		ns.create( nSite );

      	return true;

    }


    /**
     * Call from outside to create a profile repository
     * @param parent This is the parent under which this command should execute
     * @param type Repository type requested (0 host, 1 service, 2 user, 3 action)
     * @return Returns the created repository on success else returns null
     */
    public static ObjectEntry createProfileRepository (ObjectEntry parent, int type)
    {
    	NDSNamespace ns = (NDSNamespace)parent.getNamespace();
    	// Indexed by type 0 to 3; all four names are read on each call, and a missing key throws
    	// MissingResourceException before the try.
    	String[] containerName = {
    		m_res.getString("HostProfileContainerName"),
    		m_res.getString("ServiceProfileContainerName"),
    		m_res.getString("UserProfileContainerName"),
    		m_res.getString("VpnActionProfileContainer")};


    	try	{
			String tagObjectClass = new String("bmPolicyRepository");
			// A type outside 0 to 3 throws ArrayIndexOutOfBoundsException here, and the catch
			// turns it into null.
			ObjectEntry retOE = ns.createObjectEntry( parent, containerName[type] , tagObjectClass);
			String tagCN = new String ("CN");
			String tagPR = new String ("policyRepositoryName");
			// Both definitions are resolved relative to parent, and their syntaxes build the
			// values from the container name.
			AttributeDefinition cnAttr = ns.getAttributeDefinition( parent , tagCN );
			AttributeDefinition prAttr = ns.getAttributeDefinition( parent , tagPR );
			NDSSyntax cnNdsSyntax = (NDSSyntax)cnAttr.getSyntax();
			NDSSyntax prNdsSyntax = (NDSSyntax)prAttr.getSyntax();

			Vector objectAttrs = new Vector();
			// The same name is used for the entry, its CN and its policyRepositoryName; type 1,
			// for instance, puts the ServiceProfileContainerName text in all three.
			ValueComponent cnCompVal = cnNdsSyntax.createValueComponent( containerName[type]);
			ValueComponent prCompVal = prNdsSyntax.createValueComponent( containerName[type]);
			ObjectAttribute cnObjectAttribute = new ObjectAttribute( cnAttr );
			ObjectAttribute prObjectAttribute = new ObjectAttribute( prAttr );
			cnObjectAttribute.addComponent( cnCompVal );
			prObjectAttribute.addComponent( prCompVal );
			objectAttrs.addElement( cnObjectAttribute );
			objectAttrs.addElement( prObjectAttribute );

			NSObject nSite = ns.createNSObject(retOE, objectAttrs );
			ns.create( nSite );


			// The entry is returned only after ns.create has succeeded.
			return retOE;
    	}
		catch( Exception e)	{
      		VpnConfigUtil.log("Error:VpnConfig - S2SProfileCreationWizard:createProfileRepository method" , e);
      		e.printStackTrace();
      		return null;
		}

    }






}
