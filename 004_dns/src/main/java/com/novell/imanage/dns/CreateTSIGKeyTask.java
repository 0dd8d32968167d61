package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.Base64;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/**
* CreateTSIGKeyTask class provides the facility for creation of TSIG Keys in the
* tree. It creates an object of the DHCPTSIGKey class and calls the 
* createInDirectory() method on it to create the TSIGKey in the NDS tree.It 
* supports two states for creating a TSIG key, corresponding to 'initialState' and
* 'doCreateTSIGKey'.
*/
public class CreateTSIGKeyTask extends Task
{
	// HTML parameter names
	/**
	 * name of the name of the NDS object containing the TSIGKey
	 */
	public final static String HTMLPARAM_CONTEXTNAME = "txtContextName";
	/**
	 * name of the TSIGKey
	 */
        public final static String HTMLPARAM_TSIGNAME ="TSIGKeyName";
	/**
	 * name of the hashing algorithm to be used
	 */
	public final static String HTMLPARAM_ALGORITHM ="AlgorithmName";
	/**
	 * authorization key
	 */
	public final static String HTMLPARAM_SECRET_KEY ="SecretKey";

    /**
     * Set on each call to execute and read by the helper methods, so doCreateTSIGKey relies on
     * execute having run first.
     */
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    /**
     * Nothing is prepared here; request, context and result strings are captured in execute.
     */
    public void init(TaskContext context, Document task) 
    {
    }

    /**
     * Dispatches on the nextState parameter, ignoring case: 'initialState' just returns true,
     * 'doCreateTSIGKey' creates the key, and any other value returns false.
     */
    public boolean execute(TaskContext context, Properties results) 
    {

        this.context = context;
        resultStrings = results;		
        request = context.getRequest();
		
        String nextState = request.getParameter("nextState"); 

        if(nextState.equalsIgnoreCase("initialState"))
        {
            return true;
        }
        else if(nextState.equalsIgnoreCase("doCreateTSIGKey"))
        {
	    String cxtname = request.getParameter(HTMLPARAM_CONTEXTNAME);
	    String tsigname = request.getParameter(HTMLPARAM_TSIGNAME);
	    String algname = request.getParameter(HTMLPARAM_ALGORITHM);
	    String skey = request.getParameter(HTMLPARAM_SECRET_KEY);
            return doCreateTSIGKey(tsigname,algname,skey,cxtname);
        }
        return false;
    }

    /**
     * Checks whether the TSIGKey name is unique.
     * This is done by iterating through the TSIGKey List and comparing it.
     * @param tsigKeyName the input TSIGKey name to be checked
     * @return true if input TSIGKey name not already in use, false otherwise.
     */
    private boolean checkDuplicateCN(String tsigKeyName) 
    {
    	try 
    	{
    		GlobalObjectManager gom = new GlobalObjectManager(context);
    		Locator locObj = gom.getLocatorObject();

    		// A missing locator counts as a clash, so creation stops. The caller then replaces
    		// this message with its own when both of its strings resolve.
    		if (null == locObj) 
    		{
		        String title = null;
		        String body = null;
    			title = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.CREATETSIGKEY_FAILURE", context); //$NON-NLS-1$
    			body = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context); //$NON-NLS-1$
    			if ((body != null) && (title != null)) 
    			{
    				resultStrings.put("GeneralMsg.MsgTitle", title); //$NON-NLS-1$
    				resultStrings.put("GeneralMsg.MsgBodyPlainText", body); //$NON-NLS-1$
    			}
    			return false;
    		} 
    		else 
    		{    			
    			// Only keys listed on the locator's key list are compared. Keys not on that list
    			// are never checked.
    			locObj.mDNSKeyList.markAttributeToBeRead();
    			locObj.readAttributes();
    			Vector TSIGKeyDNs = locObj.mDNSKeyList.getVectorValue();
    			Enumeration enumKeyDNs = TSIGKeyDNs.elements();
    			while(enumKeyDNs.hasMoreElements())
    			{
    				String tsigkeydn = (String) enumKeyDNs.nextElement();
    				DHCPTSIGKey tsigkey = new DHCPTSIGKey(context,tsigkeydn);
    				tsigkey.mCN.markAttributeToBeRead();
    				tsigkey.readAttributes();
    				Vector cn = tsigkey.mCN.getVectorValue();
    				// Only the first CN value is compared, and the comparison is case-sensitive. A
    				// key without a CN is skipped.
    				if(!cn.isEmpty())
    				{
    				String locTSIGKeyName = (String) cn.elementAt(0);
    				System.out.println("Locator CN="+locTSIGKeyName);
    				System.out.println(" to be compared with"+tsigKeyName);
    				if(locTSIGKeyName.equals(tsigKeyName))
    					{
    						return false;
    					}
    				}
    			}
    		}
    		return true;
    	}
    	catch(DNSDHCPException dnsdhcpe)
    	{
    		// A read failure on any key ends the scan and reports the name as not unique.
    		return false;
    	}
    }
    
    /* decode function to convert the '_' to '#' & '.' to '_' */
    private String decodeKeyName(String keyName)
    {
    	// Order matters: '_' becomes '#' before '.' becomes '_', so "a_b.c" gives "a#b_c".
    	// Swapping the steps would turn "a.b" into "a#b".
    	String keyCN = keyName.replace('_','#');
    	
    	keyCN = keyCN.replace('.','_');
    	
    	return keyCN;
    }

    /**
    * Create a TSIG Key in the specified container in the tree. If successful, 
    * the results properties are set with appropriate success or failure
    * strings and appropriate exception messages.
    * @param tsigkeyname the DNS name of the tsig key, used as its CN
    * @param algName the name of the algorithm, stored in tsigkeyalgorithm 
    * @param tsigkeysecret the value of the hashing key, stored in tsigkeysecret
    * @param contextName the NDS distinguished name of the context .
    */
    public boolean doCreateTSIGKey(String tsigkeyname, String algName,
                               String tsigkeysecret, String contextName)
    {
    	// The duplicate check and the stored CN both use the decoded name, not the raw parameter.
    	String tsigKeyCN=decodeKeyName(tsigkeyname);
    	if(!checkDuplicateCN(tsigKeyCN))
    	{
    		String localizedTitle=null;
		    String localizedBody=null;
            localizedTitle = eMFrameUtils.getLocalizedString(
            	    "DNSResources", "DNSDHCPConsts.CREATETSIGKEY_FAILURE",context);
            localizedBody = eMFrameUtils.getLocalizedString("DNSResources","Common.EnterValidUniqueDNSTSIGName",context);   			
		    if ((localizedBody != null) && (localizedTitle != null)) 
		    {
			   	 resultStrings.put("GeneralMsg.MsgTitle", localizedTitle);
			  	 resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedBody);
		    }
		    return false;
    	}
        try 
        {
	        DHCPTSIGKey tsig = new DHCPTSIGKey(contextName,context);
		tsig.mDNSKeyAlgorithm.addStringValue(algName);

		// The Base64 check runs before setKeyValue, so badly encoded input gets the Base64 message
		// rather than the quote message.
		if(Base64.checkValidEncoding(tsigkeysecret)==false)
		{
			String title = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
                		"DNSResources", "DNSDHCPConsts.CREATETSIGKEY_FAILURE",
                                context);
			String body = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
                		    	"DNSResources","DNSDHCP.InvalidBase64",context);
                	resultStrings.put("GeneralMsg.MsgTitle", title);
                	resultStrings.put("GeneralMsg.MsgBodyPlainText", body);
		        return false;
				
		}
	 	// A false return from setKeyValue is reported to the user as a quote in the secret.
	 	if(tsig.mDNSKeySecret.setKeyValue(tsigkeysecret) == false)
		{
			String title = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
                			"DNSResources", "DNSDHCPConsts.CREATETSIGKEY_FAILURE",
                			context);
			String body = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
                			"DNSResources","DNSDHCP.QuoteNotAllowed",context);
                	resultStrings.put("GeneralMsg.MsgTitle", title);
                	resultStrings.put("GeneralMsg.MsgBodyPlainText", body);
		        return false;	
		}
		// The CN is added only after the secret is accepted, and createInDirectory is the last
		// step after every check.
		tsig.mCN.addStringValue(tsigKeyCN);
		tsig.createInDirectory();
		} 
         catch (DNSDHCPException zc_dnsexcep) 
         {
        	String title = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
                "DNSResources", "DNSDHCPConsts.CREATETSIGKEY_FAILURE",
                context);
        	// Directory errors carry their own localized text, which becomes the message body.
        	String   body = zc_dnsexcep.getStringExceptionValue(context);
        	resultStrings.put("GeneralMsg.MsgTitle", title);
        	resultStrings.put("GeneralMsg.MsgBodyPlainText", body);						
			return false;
        }			
		
		// set a success message
        String title = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
            "DNSResources", "DNSDHCPConsts.CREATETSIGKEY_SUCCESS", context);
        final String strTSIGKey= com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
            "DNSResources", "DNSDHCPConsts.CREATETSIGKEY_TSIGKEY", context);
        // The success text reads the raw request parameters, not the decoded name or the method
        // arguments.
        final String TSIGKeyName = request.getParameter(HTMLPARAM_TSIGNAME);
        final String requestContextName = request.getParameter(HTMLPARAM_CONTEXTNAME);

        /* Retrieve the localized string for 'Created in the Container' */
        final String createdInContainer = com.novell.emframe.dev.eMFrameUtils.getLocalizedString(
            "DNSResources", "DNSDHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context).trim();
	    
        // The body keeps a literal {0}; the key name is passed separately in MsgBodyBoldText.
        String body = strTSIGKey + " " + "{0}" + " " + createdInContainer +
                " " + requestContextName;

        resultStrings.put("GeneralMsg.MsgTitle", title);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", body);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", TSIGKeyName);

        return true;
    }
}
