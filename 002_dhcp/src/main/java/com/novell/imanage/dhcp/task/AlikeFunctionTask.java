package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.GlobalObjectManager;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Class <code>AlikeFunctionTask</code> provide some functions which are used by multiple tasks,
 * codes will be maintained in one place,
 */

public class AlikeFunctionTask {
    
    public AlikeFunctionTask()
          {
          }

    
    /**
     * This function is used to initialize Locator object.
     * It will call the <code>GlobalObjectManager</code> class
     * to return an initialized <code>Locator</code> object.
     * 
     * @param TaskContext the context.
     *        Properties which holds all the values set by CGI to tm.
     *        String representing error message title.
     * 
     * @return Locator Object.
     */
     public static Locator initializeLocatorObject(Properties props, TaskContext context, String mErrorMsgTitle)
     {
         // Returns the locator on success. On any failure it leaves a title and body in props for
         // the message page and returns null, so callers must check for null.
         Locator                          locator      = null; 
         String                           ErrorMsgBody     = null;
         GlobalObjectManager              manager          = null;
         
         try
         {
           manager = new GlobalObjectManager(context);
           locator = manager.getLocatorObject(true);
           
           if(locator != null) return locator;
           else
           {    
               
               /*
               * locator object is null.
               */
               ErrorMsgBody = eMFrameUtils.getLocalizedString("DHCPResources", 
                                                              "DHCPConsts.DHCP_LOCATOR_NOT_FOUND", context);
               // If the localized text cannot be found, nothing is written to props and the caller
               // still gets null with no message set.
               if(ErrorMsgBody != null)
               {  
                  props.put("GeneralMsg.MsgTitle", mErrorMsgTitle);
                  props.put("GeneralMsg.MsgBodyPlainText", ErrorMsgBody);
               }
           }
         }
         
         /*
         *During the getInstance, locator or LDAP info not available.
         */
        catch(DHCPException e)
        {
            // The exception's own localized text is used as the message body here.
            props.put("GeneralMsg.MsgTitle", mErrorMsgTitle);
            props.put("GeneralMsg.MsgBodyPlainText",(e.getStringExceptionValue(context)));
        }
        return null;
     }
     
    
     /**
     * This function is used to initialize Locator object.
     * It will call the <code>GlobalObjectManager</code> class
     * to return an initialized <code>Locator</code> object.
     * 
     * @param TaskContext the context.
     * 
     * @return Locator Object.
     */
     public static Locator initializeLocatorObject(TaskContext context) throws DHCPException
     {
         // Unlike the overload above, failures propagate as DHCPException and no message is
         // written. A null locator is passed straight back to the caller.
         return (new GlobalObjectManager(context).getLocatorObject(true));
     }
    
    
      /**
      *This function is used to set values in Properties object only for TaskPages.
      *
      *@param vec The vector whose contents are to be stored in Properties object.
      *@param prop Properties in which the values are stored.
      *
      **/
      public static void createReturnList(Vector vec, Properties prop, String prefix)
      {
          // Keys are prefix plus a zero-based index, then prefix plus "Count". For ["x","y"] and
          // "Task.Custom." this writes Task.Custom.0=x, Task.Custom.1=y and Task.Custom.Count=2.
          // Every element must be a String.
          int count=0;
          Enumeration list=null;
          
          // An empty vector writes nothing, not even a zero count, so a Count left from an earlier
          // call stays unless the caller removes it.
          if(!vec.isEmpty())
          {   
              list=vec.elements();
              
              while(list.hasMoreElements())
                  prop.put(prefix+count++,(String)list.nextElement());
              prop.put(prefix+"Count",Integer.toString(count));
          }
      }
    
    /**
    *This function is used to set values in PropertyPageContext object only for PropertyPages.
    *@param vec The vector whose contents are to be stored in the context.
    *@param propPageCntx PropertyPageContext in which the values are stored.
    *
    **/
    public static void createReturnList(Vector vec, PropertyPageContext propPageCntx, String prefix)
    {
        // Same key layout as the Properties version: prefix0 to prefixN-1, then prefixCount.
        int count=0;
        Enumeration list=null;
        
        if(!vec.isEmpty())
        {   
            list=vec.elements();
            
            while(list.hasMoreElements())
                propPageCntx.setAttribute(prefix+count++,(String)list.nextElement());
            propPageCntx.setAttribute(prefix+"Count",Integer.toString(count));
       }
    }
    
    /**
    * This function is used to translate data type from GUI to CLI
    **/
    public static String convertDataType(String dataType)
    {
        // Matching ignores case, so "Integer8" gives "integer 8". The integer types gain spaces
        // and unknown types map to "". A null argument throws NullPointerException.
        if(dataType.equalsIgnoreCase("boolean"))
            return "boolean";
        if(dataType.equalsIgnoreCase("text"))
            return "text";
        if(dataType.equalsIgnoreCase("string"))
            return "string";
        if(dataType.equalsIgnoreCase("ip-address"))
            return "ip-address";
        if(dataType.equalsIgnoreCase("unsignedinteger8"))
            return "unsigned integer 8";
        if(dataType.equalsIgnoreCase("unsignedinteger16"))
            return "unsigned integer 16";
        if(dataType.equalsIgnoreCase("unsignedinteger32"))
            return "unsigned integer 32";
        if(dataType.equalsIgnoreCase("integer8"))
            return "integer 8";
        if(dataType.equalsIgnoreCase("integer16"))
            return "integer 16";
        if(dataType.equalsIgnoreCase("integer32"))
            return "integer 32";
        else
            return "";
    }
    
    /**
    * Sort the option according with the code
    **/
    public static void sortOptionsVector(Vector vecOptionsValue, Vector vecOptionsName, int[] vecCode)
    {
        // Bubble sort on the codes in ascending order. Each swap is applied to the names and
        // values too, so all three stay aligned by index. The length is taken from vecOptionsName,
        // so vecCode and vecOptionsValue must have at least that many entries. Equal codes keep
        // their order.
        for(int i=vecOptionsName.size()-2;i>=0;i--)
        for(int j=0;j<=i;j++)
            if(vecCode[j+1]<vecCode[j])
            {
                // Swap without a temporary. Java int overflow wraps, so the result is still exact.
                // For 5 and 3, element j+1 becomes 8, element j becomes 3, then element j+1
                // becomes 5.
                vecCode[j+1]=vecCode[j]+vecCode[j+1];
                vecCode[j]=vecCode[j+1]-vecCode[j];
                vecCode[j+1]=vecCode[j+1]-vecCode[j];
                
                // Removing index j shifts the next element down to j, so reinserting at j+1 swaps
                // the pair.
                vecOptionsName.insertElementAt(vecOptionsName.remove(j),j+1);
                vecOptionsValue.insertElementAt(vecOptionsValue.remove(j),j+1);
            }
    }
    
    /**
     * This function is used to find the ldap dn of an object.
     * The searchFilter is the string to match with all the objects.
     * Once a dn containing the matching string is found the method
     * returns quitting the search.
     * 
     * @param ctx the LDAP context to search in
     * @param searchFilter the LDAP search filter
     * @param subtree the base of the search
     * @param matchingString the string the returned name must contain
     */
     
    public static String getObjectLDAPDN(LdapContext ctx, String searchFilter, 
                                         String subtree, String matchingString )
    {
        String dnValue =null;     
        
        String[] returningAttrs = new String[1];
        returningAttrs[0] = new String("");
            
        // Subtree scope, no count or time limit, objects returned and aliases dereferenced.
        SearchControls controls = new SearchControls(SearchControls.SUBTREE_SCOPE,0,0,returningAttrs,true,true);
        
        NamingEnumeration answer;
        
        String retObj; 
        int subtreeIndex;
        
        try{
            answer = ctx.search(subtree, searchFilter, controls);
            
            // Names are relative to subtree. The first one containing matchingString anywhere
            // wins, and clearing answer ends the loop.
            while (answer != null && answer.hasMore())
            { 
                SearchResult sr = (SearchResult)answer.next();
                retObj = sr.getName();
                subtreeIndex = retObj.lastIndexOf(matchingString);
                
                if ( subtreeIndex != -1 )
                {    
                    dnValue = sr.getName();
                    answer.close();
                    answer = null; 
                }
            }
        }
        catch ( NamingException e)
        {return null;} 
        
        // Null both when nothing matches and when the search fails.
        return dnValue;
    }
    
     /**
     * This method returns the values of the required attributes of
     * the first object found whose name contains the search name.
     *
     * @param ctx 
     * @param ldapQuery 
     * @param containerdn 
     * @param searchName 
     * @param reqAttrs 
     *
     */
     public static Vector getObjectAttributeValues(LdapContext ctx, String ldapQuery, 
                                                   String containerdn, String searchName, String[] reqAttrs)
    {
     
        NamingEnumeration answer;
    	NamingEnumeration attrs;
                           
      	// Only the attributes named in reqAttrs are requested.
      	SearchControls controls = new SearchControls(SearchControls.SUBTREE_SCOPE,0,0,reqAttrs,true,true);
      	Vector returnVec = new Vector();
      	// Without a context (no LDAP connection) the search fails as a NamingException would.
      	if (ctx == null)
      	    return null;
      	try
        {    
            answer = ctx.search(containerdn, ldapQuery, controls);
            
        	while (answer != null && answer.hasMore())
            { 
    	        SearchResult sr = (SearchResult)answer.next();
                    
                // Only the first result whose name contains searchName, in any case, is used. The
                // break skips the rest even if that result had no attributes.
                if ( sr.getName().toLowerCase().lastIndexOf(searchName.toLowerCase()) != -1 )
                {
                    Attributes attributes = sr.getAttributes();
    			
        	        if (attributes != null)
        	        { 
        	        	attrs = attributes.getAll();
        	        	while (attrs.hasMoreElements())
        	        	{ 
        		            Attribute attr = (Attribute)attrs.next();
    			
        		            attr.size();
                            // Values of every attribute go into one flat vector, so the caller
                            // cannot tell which attribute a value came from. Each value must be a
                            // String.
                            Enumeration values = attr.getAll();
                            
                            while(values.hasMoreElements())
                                returnVec.add((String)values.nextElement());
                        }
                    }
                    answer.close();
                    break;
                }
            }
        }
        catch ( NamingException e)
        {
            // A failed search yields null, while no match yields an empty vector.
            return null;
        }
        return returnVec;
    }


     
    public static Vector getChildDN(LdapContext ctx, String searchFilter, String subtree)
    {
        String[] returningAttrs = new String[1];
        returningAttrs[0] = new String("");
            
        SearchControls controls = new SearchControls(SearchControls.SUBTREE_SCOPE,0,0,returningAttrs,true,true);
        Vector dnVec = new Vector();
        
        NamingEnumeration answer;
        
        String retObj = ""; 
        try{
            answer = ctx.search(subtree, searchFilter, controls);
            
            while (answer != null && answer.hasMore())
            { 
                SearchResult sr = (SearchResult)answer.next();
                // The relative name from the search is joined with the base to form a full dn.
                retObj = sr.getName() + "," + subtree;
                dnVec.add(retObj);
            }
           return dnVec; 
        }
        catch(NamingException e){
            // A failed search looks the same to the caller as having no children.
            return new Vector();
        } 

     }

     
    /**
     * Converts each LDAP dn (e.g. "cn=a,ou=b") into its dotted form ("a.b"),
     * maps the dotted form to the original dn and collects the dotted forms.
     */
    public static void createNdaptoLdapHash(Hashtable ndapNameMapForLdap, Vector vecOptionsNamewithDN, Vector vecOptionsNamewithDNForLdap)
    {
        int vecSize = vecOptionsNamewithDN.size();
        for(int i=0; i < vecSize; i++)
        {
            // Splitting on '=' and ',' gives type and value tokens: "cn=a,ou=b" yields cn, a, ou,
            // b. Types are skipped and values are joined with dots, so the result is "a.b".
            StringTokenizer tok = new StringTokenizer((String)vecOptionsNamewithDN.elementAt(i),"=,");
            // A dn with fewer than two tokens throws NoSuchElementException.
            String dnWithcn = tok.nextToken();
            dnWithcn = tok.nextToken();
            
            while(tok.hasMoreTokens())
            {
                tok.nextToken();
                dnWithcn += "." + tok.nextToken();
            }
            
            // Two dns with the same dotted form both land in the vector, but the map keeps only
            // the later dn.
            ndapNameMapForLdap.put(dnWithcn, (String) vecOptionsNamewithDN.elementAt(i));
            vecOptionsNamewithDNForLdap.add(dnWithcn);
        }
    }
}
