/*
 * Property page that shows and edits a DHCP TSIG key's comment, algorithm and secret. init takes
 * the object's LDAP name from the request and gets an LDAP context from the authentication broker.
 * show reads the key once through that context and publishes its fields, cache copies the
 * submitted fields into the key, and commit writes it back. release closes the context.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPTSIGKey;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class TSIGKeyPPAddressing extends DirPropertyBookPage 
{
    private Properties mProperties;
    private DHCPTSIGKey mTSIGKey;      
    /**
     * Guards the one-time read in show, so values set by cache are kept across later show calls.
     */
    private boolean mInitialize;
    private HttpServletRequest request;
    private String mStrName;
    LdapContext ldx;
    private static final String COMMENTS = "Task.Comments";
    private static final String TSIGKEY_ALGORITHM = "Task.Algorithm";
    private static final String TSIGKEY_SECRETKEY = "Task.SecretKey";
    private static final String MODIFY = "Modify";
    private static final String COMMENT = "Comment";
    private static final String ALGORITHM = "AlgorithmName";
    private static final String SECRETKEY = "SecretKey";
    private static final String LDAP_NAME = "LDAPName";
    private static final String EDIR_NAME = "eDir$target";
    public void init( com.novell.emframe.dev.TaskContext context, Document settings ) 
    {
        super.init(context,settings);        
        // A local Properties object carries only the SSL flag for the "JndiLdap" request. If the
        // broker fails, ldx is left null and init returns normally.
        Properties mProperties = new Properties();
        mStrName = context.getRequest().getParameter(LDAP_NAME);
        mProperties.put( "SSL", true ); //Just hard-code ssl        
        try 
        {
            ldx = ( LdapContext ) context.getAuthenticationBroker().
                                        getAPIObject( "JndiLdap", mProperties );
        }catch( com.novell.emframe.dev.AuthBrokerException e ) {
                            ldx = null;
        }               
    }

    public void show(com.novell.emframe.dev.PropertyPageContext context)
                                       throws com.novell.emframe.dev.PageException 
    {
        request = context.getRequest();
        if((!mInitialize ))
        {
            // The name is split on '=' and ',' and the second token is taken as the key name, so
            // "cn=key1,o=org" yields "key1".
            StringTokenizer st = new StringTokenizer(mStrName,"=,");
            st.nextToken();
            String name = st.nextToken();
            mTSIGKey = new DHCPTSIGKey(ldx,"dhcpTSigKey",mStrName,name);
            try{
                mTSIGKey.read();
            }catch(DHCPException de)
            {
                String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYTSIGKEY_FAILURE",context);
                throw new PageException(err,de.getStringExceptionValue(context));
            }           
            mInitialize = true;
        }  
       
        // A null field removes its attribute, so a value published for an earlier request is not
        // shown again.
        if(mTSIGKey.getComment() != null )
            context.setAttribute(COMMENTS,mTSIGKey.getComment());
        else
            context.removeAttribute(COMMENTS);
        if(mTSIGKey.getTSIGAlgorithm() != null )
            context.setAttribute(TSIGKEY_ALGORITHM,mTSIGKey.getTSIGAlgorithm());
        else
            context.removeAttribute(TSIGKEY_ALGORITHM);
        if(mTSIGKey.getSecret() != null )
            context.setAttribute(TSIGKEY_SECRETKEY,mTSIGKey.getSecret());
        else
            context.removeAttribute(TSIGKEY_SECRETKEY);               
    }
  
    public void cache(PropertyPageContext context)
                                       throws PageException 
    {
        request = context.getRequest();
        String modify = request.getParameter(MODIFY);
        if ((modify != null)&& (modify.equals("true")))
        {
            String comment  = request.getParameter(COMMENT);
            // An empty comment is stored as null. The algorithm and secret are passed on as
            // received, null included when the field is absent.
            if((comment != null) && (comment.length() != 0))
                mTSIGKey.setComment(comment);
            else
                mTSIGKey.setComment(null);

            String algorithm = request.getParameter(ALGORITHM);
            mTSIGKey.setTSIGAlgorithm(algorithm);
            String secret = request.getParameter(SECRETKEY);
            mTSIGKey.setSecret(secret);           
        }
    }
   
    public void commit(PropertyPageContext context)
                                        throws PageException
    { 
        try{
            // A failed update is reported as a PageException with the localized TSIG-key failure
            // text.
            mTSIGKey.update();
        }catch(DHCPException de)
        {
            String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYTSIGKEY_FAILURE",context);
            throw new PageException(err,de.getStringExceptionValue(context));
        }
    }

    public void release()
    {
        // A NamingException from close is ignored, and the finally block clears ldx in every case
        // before the base class is released.
        try{
            if (ldx != null)
                ldx.close();
        }catch(NamingException ne){
        }finally{
            ldx = null;
        }
        super.release();
    }
}
