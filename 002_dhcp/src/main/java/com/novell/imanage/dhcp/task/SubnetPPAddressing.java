/*
 * Backs a property page that shows and edits a DHCP subnet's comment, netmask and dynamic-DNS
 * domain option. shouldShow only sets the page title. show loads the subnet, its service and the
 * zone list once, then publishes the cached values as context attributes on every call. cache
 * copies submitted form fields into the cached vectors, and commit applies them to a freshly read
 * subnet and writes it back. cache and commit rely on show having run first on the same instance,
 * because only show fills mComment, mForwardZone, mStrName and strServiceName.
 */
package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.IPAddressTranslator;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SubnetPPAddressing extends DirPropertyBookPage implements RuntimePlugin
{
	private Properties mProperties = null;

	private DHCPSubnet mSubnet = null;

	private DHCPService mService;

	private Vector mComment, mMask;

	/**
	 * mInitialize limits directory loading to the first show, so later redisplays keep the values
	 * that cache has changed.
	 */
	private boolean mInitialize, cacheCalled;

	private HttpServletRequest request = null;

	private String mStrName;
	
	private Vector allZones;

	/**
	 * mForwardZone holds an option as [name, value], with the value at index 1 still wrapped in
	 * its quotes.
	 */
	private Vector mForwardZone, mReverseZone;
	
	private String strServiceName;
	
	private final static String SUBNET = "Task.Subnet.";

	private final static String MODIFY = "Modify";

	private final static String COMMENTS = "Task.Comments";
	
	private final static String SUBNET_MASK = "Task.SubnetMask";	

	private final static String COMMENT = "Comment";
	
	private final static String SUBNETMASK = "SubnetMask";
	
	private final static String SUBNET_NAME = "SubnetName";
	
	private final static String DHCP_SUBNET_COUNT = "Task.DHCPSubnet.Count";
	
    private final static String HTMLPARAM_SERVICENAME = "ServiceName";

	public final static String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";

	public final static String HTMLPARAM_SUBNETNAME = "SubnetName";

	public final static String HTMLPARAM_NETMASK = "NetMask";

	public final static String HTMLPARAM_DDNS_DOMAIN_NAME = "domainname";
	
	public final static String DDNS_DOMAIN_NAME = "Task.Domainname";
	
	public final static String DOMAIN_NAME = "ddns-domainname";
	
	public SubnetPPAddressing()
	{
		mComment = null;
		mMask = null;
		
		mInitialize = cacheCalled = false;
	}

	public boolean shouldShow( NSObject nsObject, TaskContext ctx ) 
	{
		// Get the DN
		String mDN = nsObject.getObjectEntry().getFullName();

		// The title is the DN with its last dot-separated part cut off, e.g. "a.b.c" becomes
		// "a.b". replaceString runs first, so the cut sees the rewritten dots.
		mDN = CommonFunction.replaceString( mDN, null, "\\.", "." );

		// Need to set the DisplayName
		getDirPropertyBook().overrideDisplayName( mDN.substring( 0, mDN.lastIndexOf( "." )));	

		return true;
	}
	
	public void show( PropertyPageContext ctx ) throws PageException
	{
		request = ctx.getRequest();
		
		if ( !mInitialize )
		{
			// need to get the selected DN
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();

			// Drops the last character and then everything from the last remaining dot, e.g.
			// "a.b.c." becomes "a.b.c" and then "a.b".
			mStrName = mStrName.substring( 0, mStrName.length() - 1 );
			mStrName = mStrName.substring( 0, mStrName.lastIndexOf( "." ));
						
			strServiceName = CommonFunction.findServiceCN( ctx, mStrName );
						
			try
			{
				// Initialize the Locator Object and get the DHCPService
				if ( AlikeFunctionTask.initializeLocatorObject( ctx ) == null )
				{
			    	// Thrown inside the try so the catch below reports it the same way as any
			    	// other load failure, as a localized PageException.
			    	throw ( new DHCPException( DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT ));
				}
				
				mService = new DHCPService( ctx, strServiceName );
				
				allZones = mService.getAllObjectDN( 5 );
				
				CommonFunction.replaceString(allZones, "\\.", "." );

				mSubnet = new DHCPSubnet( ctx, mStrName );
			}		
			catch ( DHCPException e )
			{
				String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", ctx );
				
				throw ( new PageException( tmpStr, e.getStringExceptionValue(ctx) ));
			}
			// tell the DHCPSubnet object attributes to be read
			mSubnet.mComments.markAttributeToBeRead();
			mSubnet.mNetMask.markAttributeToBeRead();
			mSubnet.mStatements.markAttributeToBeRead();

			mSubnet.readAttributes( null );

			// the comment is retrieved as a vector of strings
			mComment = mSubnet.mComments.getVectorValue();     
			
			mMask = mSubnet.mNetMask.getVectorValue();
			
			mForwardZone = mSubnet.mStatements.getConfiguredOption(HTMLPARAM_DDNS_DOMAIN_NAME);
			
			mInitialize = true;
		}
		
		if ( ( mComment != null ) && ( ! mComment.isEmpty() ) )
		{
			ctx.setAttribute( COMMENTS, mComment.elementAt( 0 ));
		}
		else
		{
			ctx.removeAttribute( COMMENTS );
		}
		
		if ( ( mForwardZone != null ) && ( ! mForwardZone.isEmpty() ) )
		{
			// Strips the quotes at index 1 and appends the service name, e.g. "\"zone1\"" with
			// service "svc" shows as "zone1.svc", which is the form cache parses back.
			String tmpStr = (String)mForwardZone.elementAt(1);
			ctx.setAttribute( DDNS_DOMAIN_NAME, tmpStr.substring( 1, tmpStr.length() - 1 ) + "." + strServiceName);
		}
		else
		{
			ctx.removeAttribute( DDNS_DOMAIN_NAME );
		}
			
		AlikeFunctionTask.createReturnList( allZones, ctx, "Task.Zone." );
			  
		if ( ( mMask != null ) && ( ! mMask.isEmpty() ) )
		{
			String tmpStr = (String)mMask.elementAt(0);
			IPAddressTranslator converter = new IPAddressTranslator();
			String netmask = converter.convertFromMaskBitsToIP(tmpStr);		
			
			ctx.setAttribute( SUBNET_MASK, netmask );
		}
		else
		{
			ctx.removeAttribute( SUBNET_MASK );
		}
	}
	
	public void cache( PropertyPageContext ctx ) throws PageException
	{
		request = ctx.getRequest();
		
		String tmpStr = request.getParameter( MODIFY );
		
		// Form values are taken only when Modify is exactly "true"; otherwise the cached values
		// stay as show loaded them.
		if ( ( tmpStr != null ) && ( tmpStr.equals ( "true" ) ) )
		{
			tmpStr = request.getParameter( COMMENT );
			
			// Relies on show having filled mComment and mForwardZone. A missing or empty comment
			// is stored as "", so the vector stays non-empty and commit still writes it, which
			// clears the stored comment.
			mComment.clear();			
			if ( tmpStr == null || tmpStr.length() == 0 )
			{
				mComment.addElement( "" );
			}
			else
			{
				mComment.addElement( tmpStr );
			}
			mForwardZone.clear();
			tmpStr = request.getParameter( HTMLPARAM_DDNS_DOMAIN_NAME );
			// An empty or missing domain leaves mForwardZone empty, and commit then deletes the
			// option.
			if ( tmpStr != null && tmpStr.length() != 0 )									
			{
				int idx = tmpStr.indexOf(strServiceName);
				// The service name must start after at least one character; idx < 1 also rejects a
				// domain where it is absent (-1) or at position 0.
				if ( idx < 1 )
				{
					throw ( new PageException( eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", ctx ), tmpStr ));
				}
				mForwardZone.addElement(DOMAIN_NAME);
				// Drops the character just before the service name and quotes the rest, e.g.
				// "zone1.svc" with service "svc" gives idx 6 and the stored value "\"zone1\"".
				String domain = "\"" + tmpStr.substring(0, idx - 1 ) + "\"";
				mForwardZone.addElement(domain);
			}			
		}
	}
	
	public void commit( PropertyPageContext ctx ) throws PageException
	{	
		try
		{
			// The subnet is read fresh here instead of reusing the one from show, so the write
			// starts from the directory's current comments and statements.
			mSubnet = new DHCPSubnet( ctx, mStrName );
			
			// tell the DHCPSubnet object the attributes to be read
			mSubnet.mComments.markAttributeToBeRead();
			mSubnet.mStatements.markAttributeToBeRead();
			
			mSubnet.readAttributes( null );
		}
		catch ( DHCPException e )		
		{
			String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", ctx );
			
			throw ( new PageException( tmpStr, e.getStringExceptionValue(ctx) ));	
		}
		
		if ( ( mComment != null ) && ( ! mComment.isEmpty() ) )
		{
			mSubnet.mComments.setVectorValue( mComment );
		}

		if ( ( mForwardZone != null ) && ( ! mForwardZone.isEmpty() ) )
		{
			mSubnet.mStatements.setConfiguredOption( mForwardZone, 0 );
		}
		else
		{
			// With no domain submitted, the option is removed rather than left at its old value.
			mSubnet.mStatements.deleteConfiguredOption( DOMAIN_NAME );
		}
		
		try
		{
			mSubnet.update();
			
			// tell the DHCPSubnet object the attributes to be read
			mSubnet.mComments.markAttributeToBeRead();
			mSubnet.mStatements.markAttributeToBeRead();
			
			mSubnet.readAttributes( null );
			
			// Refreshes mComment from what was written, so a later show displays the stored value;
			// mForwardZone is not re-read.
			mComment = mSubnet.mComments.getVectorValue();
		}
		catch ( DHCPException e )
		{
			String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources",	"DHCPConsts.RES_MODIFYSUBNET_FAILURE", ctx );

			throw ( new PageException(tmpStr, e.getStringExceptionValue(ctx) ));
		}
	}
}
