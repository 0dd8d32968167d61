/*
 * Runs a two-step web task that lists DNS TSIG key objects and deletes the ones a user selects.
 * execute dispatches on the nextState request parameter. The listing step reads key DNs from the
 * locator object, remembers each CN and the rest of its DN in contextHolder, and publishes one
 * encoded name per key. The delete step maps each submitted name back through contextHolder,
 * strips references to the key from its DNS servers and zones, and then deletes the key. Titles
 * and messages go back to the caller through the Properties object passed to execute.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteTSIGKeyTask extends Task
{

   /**
    * req, context and resultStrings are reassigned on each execute call, and every helper reads
    * them.
    */
   HttpServletRequest req;

   TaskContext context;

   Properties resultStrings;

   String deleteDNSTSIGKeyTitle = null;

   String deleteDNSTSIGKeyMessage = null;

   /**
    * Encoded key names submitted through the chkDNSKey checkboxes; they are set only in the delete
    * step.
    */
   String dnsTSIGKey[] = null;

   String displaydnsTSIGKey;
   
   Vector zoneCNs = new Vector();
   
   /**
    * The key currently being processed in doDeleteTSIGKey. serverKeyRefDelete and zoneKeyRefDelete
    * read its server and zone lists, so it must be assigned before either of them is called.
    */
   DHCPTSIGKey objTSIGKey;
   
   /**
    * Maps each key CN (the text before the first '.') to the rest of its DN. Only showInitialForm
    * fills it, so getDecodedKeyDN can resolve names only after a listing has run on the same
    * instance.
    */
   Hashtable contextHolder = new Hashtable();

   public DeleteTSIGKeyTask()
   {
      super();
   }

   public boolean execute(TaskContext aContext, Properties aResults)
   {
      context = aContext;
      resultStrings = aResults;
      req = aContext.getHttpServletRequest();
      String nextState = req.getParameter("nextState");

      // Any other state, and a delete request with no boxes checked, falls back to redisplaying
      // the list.
      if (nextState.equalsIgnoreCase("initialState"))
         return showInitialForm();
      else if (nextState.equalsIgnoreCase("doDeleteTSIGKey"))
      {
         dnsTSIGKey = req.getParameterValues("chkDNSKey");
         if (dnsTSIGKey == null)
            return showInitialForm();
         return doDeleteTSIGKey();
      }
      else
         return showInitialForm();
   }

   /**
    * This method obtains the list of DNS TSIG Key DNs from the locator
    * object and passes it to the display.
    * 
    * @return true if complete was successful, false otherwise
    */
   private boolean showInitialForm()
   {
      String title;
      String message;
      int itemCount = 0;

      try
      {
         // Obtain Locator Object from the context
         Locator locatorObject =  new GlobalObjectManager(context).getLocatorObject();
         
         // The failure text is stored only when both localized strings resolve, but false is
         // returned either way.
         if (locatorObject == null)
         {
            title = null;
            message = null;
            title = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DELETETSIGKEY_FAILURE", context);
            message = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
            if(title != null && message != null)
            {
                 resultStrings.put("GeneralMsg.MsgTitle", title);
                 resultStrings.put("GeneralMsg.MsgBodyPlainText", message);
               }
               return false;
         }
         // Mark DNSKeylist attribute to be read from the locator object
         locatorObject.mDNSKeyList.markAttributeToBeRead();
         
         // Read the locator object attributes
         locatorObject.readAttributes();
         
         // Get all the keys, the key values are added to resultStrings
         Object dnsKeyArr[] = locatorObject.getKeys();
         // With no keys, neither a Key entry nor the Count entry is written.
         if(dnsKeyArr != null && dnsKeyArr.length > 0)
         {
            for (int i = 0; i < dnsKeyArr.length; i++)
            {
				String contextValue = (String)dnsKeyArr[i];
				// For "k_1.o=dns" this stores "k_1" -> "o=dns". A repeated CN overwrites the
				// earlier entry, and each key string must contain a '.'.
				contextHolder.put(contextValue.substring(0, contextValue.indexOf('.')), contextValue.substring(contextValue.indexOf('.') + 1));
				String dnsKey = encodeKeyName(contextValue);
				resultStrings.put("Task.DNSTSIGKey.Key." + i, dnsKey);
				// After the loop, itemCount equals the array length.
				itemCount = i + 1;
			}
            resultStrings.put("Task.DNSTSIGKey.Key.Count", Integer.toString(itemCount));

         }
      }
      catch (DNSDHCPException e)
      {
         title = null;
         message = null;
         title = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DELETETSIGKEY_FAILURE", context);
         resultStrings.put("GeneralMsg.MsgTitle", title);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue(context));
         return false;
      }

      return true;
   }
   
   /**
    * Order matters: underscores become dots first, then '#' becomes '_'. So "a_b#c" yields
    * "a.b_c", whereas swapping the steps would turn the original '#' into a dot.
    */
   private String encodeKeyName(String dnsKey)
	{
		String name = "";
		name = dnsKey.replace('_','.');
		name = name.replace('#','_');
		return name;
	}
   
   private String decodeKeyName(String dnsKey)
   	{
   		String name = "";
   		name = dnsKey.replace('_','#');
   		name = name.replace('.','_');
   		return name;
   	}
   
   /**
    * Re-encodes each stored CN plus "." plus DN and compares the result with the submitted name.
    * It returns the raw DN of the first match in hashtable order, or null when nothing matches.
    */
   private String getDecodedKeyDN(String key)
   {
   	Enumeration e = contextHolder.keys();
   	while (e.hasMoreElements())
   	{
   		String cnValue = ((e.nextElement()).toString());
   		String dnValue = (String)contextHolder.get(cnValue);
   		String encodedCNValue= encodeKeyName(cnValue);
   		String completeDN = encodeKeyName(cnValue + "." + dnValue);
   		if(key.equals(completeDN))
   		{
   			return (cnValue+ "." + dnValue);
   		}
   	}
   return null;
   }


   /**
    * This method deletes each selected DNS TSIGKey object.
    * For each DNS TSIGKey object, the query filter attribute of
    * the DNS servers present in the DNS ServerList of this DNS key
    * object will be updated by removing the references of this
    * DNS key object.
    * Then the DNS zones present in the DNS ZoneList of this DNS key
    * object will be updated by removing the references of this DNS
    * key object from the query filter and allow-update attributes
    * and by syncing the update-policy attribute.
    * Finally this DNS TSIGKey object will be deleted.
    */
   private boolean doDeleteTSIGKey()
   {
      try
      {
		
		// An exception on any key ends the loop with the failure message. Keys deleted before that
		// point stay deleted.
		for (int i=0; i<dnsTSIGKey.length; i++ )
			{
			 // The server and zone lists are read through objTSIGKey, so reference cleanup has to
			 // run before objTSIGKey.delete().
			 objTSIGKey = new DHCPTSIGKey(context,getDecodedKeyDN(dnsTSIGKey[i]));
             serverKeyRefDelete(getDecodedKeyDN(dnsTSIGKey[i]));
			 zoneKeyRefDelete(getDecodedKeyDN(dnsTSIGKey[i]));
			 objTSIGKey.delete();
            }
         
      }
      catch (DNSDHCPException e)
      {
         String title = null;
         title = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DELETETSIGKEY_FAILURE", context);
         resultStrings.put("GeneralMsg.MsgTitle", title);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue(context));

         return false;
      }
      
      return (DeleteSuccess());
   }


   private void serverKeyRefDelete(String key)
   {
      Vector serverList;
      Vector queryFilterVec;
      // Query-filter entries have the form "key " plus the encoded CN, so DN "k_1.o=dns" gives
      // "key k.1".
      String keyName = "key "+(encodeKeyName(key.substring(0,key.indexOf('.'))));
	 objTSIGKey.mDNSServerList.markAttributeToBeRead();
	 objTSIGKey.readAttributes();
	 serverList = objTSIGKey.mDNSServerList.getVectorValue();
      if (!serverList.isEmpty())
      {
         for (Enumeration i = serverList.elements(); i.hasMoreElements(); )
         {
            String serverDN = (String)i.nextElement();
            
            // A failure on one server is printed and skipped, so the remaining servers are still
            // updated.
            try
            {
               DNSServer objserver = new DNSServer(context,serverDN);
               objserver.mQueryFilter.markAttributeToBeRead();
               objserver.readAttributes();
               queryFilterVec = objserver.mQueryFilter.getVectorValue();
               
               if (!queryFilterVec.isEmpty())
               {
                  // removeElement drops only the first matching entry. The filter is written back
                  // and updated even when nothing changed.
                  queryFilterVec.removeElement(keyName);
                 
               }
               objserver.mQueryFilter.setVectorValue(queryFilterVec);
               objserver.update();
            }
            catch (DNSDHCPException e)
            {
               e.printStackTrace();
            }
         
         }
      }
   
   }


   private void zoneKeyRefDelete(String key)
   {
      Vector zoneList;
      Vector queryFilterVec;
      Vector allowUpdateVec;
      Vector updatePolicyVec;
      Vector dnsTSIGKeyVec;
      
      // keyName, the bare encoded CN, matches update-policy name tokens. keyRef, with the "key "
      // prefix, matches query-filter and allow-update entries.
      String keyName = encodeKeyName(key.substring(0,key.indexOf('.')));
	  String keyRef = "key "+(encodeKeyName(key.substring(0,key.indexOf('.'))));
		
	  objTSIGKey.mDNSZoneList.markAttributeToBeRead();
	  objTSIGKey.readAttributes();
      zoneList = objTSIGKey.mDNSZoneList.getVectorValue();
      
      if (!zoneList.isEmpty())
      {
         for (Enumeration i = zoneList.elements(); i.hasMoreElements(); )
         {
            String zoneDN = (String)i.nextElement();
            
            try
            {
               DNSZone objZone = new DNSZone(context,zoneDN);
               objZone.mQueryFilter.markAttributeToBeRead();
               objZone.mAllowUpdate.markAttributeToBeRead();
               objZone.mUpdatePolicy.markAttributeToBeRead();
               // The zone's own key list is read so that chkUpdatePolicySync can tell whether
               // other keys still cover a policy clause.
               objZone.mDNSKeyList.markAttributeToBeRead();
               objZone.readAttributes();
               
               queryFilterVec = objZone.mQueryFilter.getVectorValue();
               allowUpdateVec = objZone.mAllowUpdate.getVectorValue();
               updatePolicyVec = objZone.mUpdatePolicy.getVectorValue();
               dnsTSIGKeyVec = objZone.mDNSKeyList.getVectorValue();
               if (!queryFilterVec.isEmpty())
               {
                  queryFilterVec.removeElement(keyRef);
               }
               objZone.mQueryFilter.setVectorValue(queryFilterVec);

               // For clearing allowUpdateVec entries
               if (!allowUpdateVec.isEmpty())
               {
                  allowUpdateVec.removeElement(keyRef);
               }
               objZone.mAllowUpdate.setVectorValue(allowUpdateVec);

               // For clearing updatePolicyVec entries
               if(!updatePolicyVec.isEmpty())
			   {
                	// Sync up the update policy with the remaining keys
			    	updatePolicyVec = chkUpdatePolicySync(updatePolicyVec,dnsTSIGKeyVec,keyName);
                	objZone.mUpdatePolicy.setVectorValue(updatePolicyVec);
             	}
		   	    objZone.update();
             	
          	}
            catch (DNSDHCPException e)
            {
               // A failed zone is printed and skipped, and the loop continues with the next zone.
               e.printStackTrace();
            }
            
         }
      }
   
   }
   // Method for update-policy syncing 
   private Vector chkUpdatePolicySync(Vector updatePolicyVec,Vector dnsTSIGKeyVec,String keyName)
   {
	Vector result = new Vector();
	String clause;
	result.addAll(updatePolicyVec);
	// When the deleted key is the zone's only key, every non-"sam" clause is dropped whatever name
	// it carries. If the zone's single key is a different one, nothing is removed.
	if(dnsTSIGKeyVec.size()==1)
	{
		String str = (String)dnsTSIGKeyVec.elementAt(0);
		if(encodeKeyName(str.substring(0,str.indexOf('.'))).equals(keyName))
		{
			for(int i=0;i<updatePolicyVec.size();i++)
			 {
				clause = (String)updatePolicyVec.elementAt(i);
            	   	System.out.println("Here for clause(size=1)="+clause);
				StringTokenizer tokenized = new StringTokenizer(clause);
				tokenized.nextToken();
				tokenized.nextToken();
				if(!((tokenized.nextToken()).equals("sam")))
            	   	{
                    	// removing the corresponding update-policy
                    		result.remove(clause);
            	   	}
        	}
		}
	}
	else
	{
		// With zero or several keys, a clause is dropped only when it names this key directly, or
		// when it is a wildcard whose suffix matches this key alone.
		for(int i=0;i<updatePolicyVec.size();i++)	
		{
            	   clause = (String)updatePolicyVec.elementAt(i);
            	   System.out.println("Here for clause="+clause);
            	   StringTokenizer tokenized = new StringTokenizer(clause);
            	   tokenized.nextToken();
            	   String strName = tokenized.nextToken();
            	   String nType = tokenized.nextToken();
			if(strName.equals(keyName))
			{
				System.out.println("The Key is there "+strName);
				if(!nType.equals("sam"))
		   		{// removing the corresponding update-policy
                    		result.remove(clause);
               	 		}
			}
			else if(strName.indexOf("*.")!=-1)
		   	{       
                   	// For example, clause "grant *.lab subdomain ..." gives suffix ".lab". With
                   	// key CNs "k.lab" and "m.net" and keyName "k.lab", the single match removes
                   	// the clause. A second CN ending in ".lab" would keep it.
                   	Vector wildElem = elementsWithSuffix(dnsTSIGKeyVec,(strName.substring(strName.indexOf("*")+1)));
			 System.out.println("noPresent.size()="+wildElem.size());                                                            
			 if(!nType.equals("sam"))
                	{    System.out.println("Not sam");  
				if(wildElem.size()==1 && ((String)wildElem.elementAt(0)).equals(keyName))
                  		{                                                    
                   			result.remove(clause);
                  		}     
            		}                                                                                   
		      
		  }
	    }
 	  }
	 return result;
}
	                                                                 
//  method for finding the matchnig wildcard
	private Vector elementsWithSuffix(Vector dnsTSIGKeyVec,String suf)
	{
		
		// Collects, in list order, the encoded CNs from the key DN list that end with suf. The
		// vector is empty when none match.
		Vector wildelements = new Vector();
		System.out.println("Here for element in suffix");
		Vector keynames = geKeyCNList(dnsTSIGKeyVec);
		for(int i=0;i<keynames.size();i++)
		{
			String strElem = (String)keynames.elementAt(i);
			System.out.println("KeyDN for suffix search="+strElem);
			if(strElem.endsWith(suf))
			{
				System.out.println(strElem+" matched "+suf);
				wildelements.add(strElem);
			}
		}
		return wildelements;

	}
// A method for converting the DN values for key names in the vector into CN values
	private Vector geKeyCNList(Vector keyNames)
	{
	String keyCN;
	// Each DN must contain a '.'. The text before it is encoded the same way as the names shown in
	// the list, so the results compare directly with keyName.
	Vector keyCNList = new Vector();
		System.out.println("Here in generate KeyCN");
		for(int i=0;i<keyNames.size();i++)
		{
			String keyDN = (String)keyNames.elementAt(i);
			System.out.println("KeyDN in getKeyCN="+keyDN);
			keyCN = (encodeKeyName(keyDN.substring(0,keyDN.indexOf('.'))));
			keyCNList.add(keyCN);
		} 
		return keyCNList;
	} 
   
   /**
    * @return true always
    */
   private boolean DeleteSuccess()
   {
      // Success is reported through the same two result keys as failures. They are written only
      // when both localized strings resolve.
      deleteDNSTSIGKeyTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DELETETSIGKEY_SUCCESS", context);
      deleteDNSTSIGKeyMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DELETE_TSIGKEY_SUCCESS", context);

      if(deleteDNSTSIGKeyTitle != null && deleteDNSTSIGKeyMessage != null)
      {
         resultStrings.put("GeneralMsg.MsgTitle", deleteDNSTSIGKeyTitle);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", deleteDNSTSIGKeyMessage);
      }

      return true;
   }
}
