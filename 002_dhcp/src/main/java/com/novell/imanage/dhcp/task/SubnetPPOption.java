/*
 * Backs a property page that edits a DHCP subnet's default lease time and three boot settings:
 * next-server, server-name and filename. All of these are kept as [name, value] option vectors in
 * the subnet's statements. show reads these options once into mVecSettings in that fixed order,
 * and returnToPage turns them into context attributes on every show. When Modify is sent, cache
 * rebuilds mVecSettings from the form as "name:value" strings and appends every other stored
 * option. commit then hands the whole list to setAllConfiguredOption, after checkDefaultLease has
 * checked or added max-lease-time. cache and commit rely on show having set mSubnet, mStrName and
 * context first.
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
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SubnetPPOption extends DirPropertyBookPage implements RuntimePlugin
{
	private Properties mProperties;
	
	private DHCPSubnet mSubnet;
	
	private String mStrName;
	
	/**
	 * Set after the first show, so later shows reuse mVecSettings, including the edits made by
	 * cache.
	 */
	private boolean mInitialize;
	
	private HttpServletRequest request;
	
	/**
	 * List of [name, value] vectors. After show it holds only the managed options that exist;
	 * after cache it holds the submitted ones followed by all unmanaged ones.
	 */
	private Vector mVecSettings;
	
	/**
	 * Saved by show because checkDefaultLease builds its DHCPSubnet with this context, not with
	 * commit's.
	 */
	private PropertyPageContext context = null;
	
	private int noOfElements;
	
	private final static String LEASE_DEFINED = "Task.LeaseDefined";
	
	private final static String LEASE_TYPE = "Task.LeaseType";
	
	private final static String LEASE_TIME = "Task.LeaseTime";
	
	private final static String BOOT_PARAM = "Task.BootParam";
	
	private final static String BOOT_ADDRESS_1 = "Task.Address1";
	
	private final static String BOOT_ADDRESS_2 = "Task.Address2";
	
	private final static String BOOT_ADDRESS_3 = "Task.Address3";
	
	private final static String BOOT_ADDRESS_4 = "Task.Address4";
	
	private final static String BOOT_SERVER_NAME = "Task.BootServerName";
	
	private final static String BOOT_FILE_NAME = "Task.BootFileName";
	
	private final static String MODIFY = "Modify";
	
	public SubnetPPOption()
	{
		mProperties = null;
		mSubnet = null;
		request = null;
		
		mVecSettings = new Vector();
		
		mInitialize = false;
	}
	
	public boolean shouldShow( NSObject nsObject, TaskContext ctx)
	{		
		// Get the DN
		String mDN = nsObject.getObjectEntry().getFullName();

		mDN = CommonFunction.replaceString( mDN, null, "\\.", "." );

		// Need to set the DisplayName
		getDirPropertyBook().overrideDisplayName( mDN.substring( 0, mDN.lastIndexOf( "." )));	

		return true;
	}

	public void show (PropertyPageContext ctx ) throws PageException
	{
		request = ctx.getRequest();
		context = ctx;
		
		if( !mInitialize )
		{			
			// need to get the selected DN
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();

			mStrName = mStrName.substring( 0, mStrName.length() - 1 );
			mStrName = mStrName.substring( 0, mStrName.lastIndexOf( "." ));
			
			try
			{
				
			    // Initialize the Locator Object and get the DHCPSubnet
			   if ( AlikeFunctionTask.initializeLocatorObject( ctx ) == null )
			   {
			      throw ( new DHCPException( DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT ));
			   }
			   
			   mSubnet = new DHCPSubnet( ctx, mStrName );
			}
			catch ( DHCPException e )
			{
				String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.MODIFYSUBNET_FAILURE", ctx );
				
				throw ( new PageException (tmpStr, e.getStringExceptionValue(ctx) ) );
			}
			// Only the statements attribute is read; all four managed options come from it.
			mSubnet.mStatements.markAttributeToBeRead();
			mSubnet.readAttributes( null );
						
			Vector leaseTimeSetting = null;
			Vector nextServerSetting = null;
			Vector serverNameSetting = null;
			Vector filenameSetting = null;
			
			int i=0;
			
			leaseTimeSetting = mSubnet.mStatements.getConfiguredOption( "default-lease-time" );
			
			nextServerSetting = mSubnet.mStatements.getConfiguredOption( "next-server" );
			serverNameSetting = mSubnet.mStatements.getConfiguredOption( "server-name" );
			filenameSetting = mSubnet.mStatements.getConfiguredOption( "filename" );
				
			// Absent options are skipped, so positions shift. For example, with no lease time,
			// next-server sits at index 0. returnToPage depends on this order.
			if ( leaseTimeSetting != null && ( ! leaseTimeSetting.isEmpty() ) )
			{
				mVecSettings.add(i++, leaseTimeSetting);
			}
			
			if ( nextServerSetting != null && ( ! nextServerSetting.isEmpty() ) )
			{
				mVecSettings.add(i++, nextServerSetting);
			}
			
			if ( serverNameSetting != null && ( ! serverNameSetting.isEmpty() ) )
			{
				mVecSettings.add(i++, serverNameSetting);
			}
			
			if ( filenameSetting != null && ( ! filenameSetting.isEmpty() ) )
			{
				mVecSettings.add ( i++, filenameSetting );
			}
			
			mInitialize = true;
		}
		
		returnToPage( ctx );
	}
	
	private void returnToPage( PropertyPageContext ctx )
	{
		// i is a cursor into mVecSettings. Each block below tests the entry at i against one
		// expected name and advances only on a match, so entries must keep show's order.
		int i=0;
		int myIndex = 0;
		
		if ( mVecSettings != null && ( ! mVecSettings.isEmpty() ) )
		{			
			myIndex = mVecSettings.size();
			//each entry of mVecSettings is a vector with element(0) containing
			//the option name and element(1) containing its value
			String tmpStr = "";
			
			if ( i < myIndex )
			{
				Vector vecTmp = (Vector)mVecSettings.elementAt ( i );
				
				if ( ((String)vecTmp.elementAt( 0 )).equals ("default-lease-time") )
				{
					//parse out the attribute
					ctx.setAttribute( LEASE_DEFINED, "true" );
					ctx.setAttribute( LEASE_TIME, (String)vecTmp.elementAt ( 1 ) );
					// Only a value above 2147483646 sets LEASE_TYPE to "true", i.e. the 2147483647
					// that cache writes when LeaseElement lacks "false". parseInt throws
					// NumberFormatException on a non-numeric value.
					if ( Integer.parseInt ((String)vecTmp.elementAt ( 1 ) ) > 2147483646 )
						ctx.setAttribute( LEASE_TYPE, "true" );
					else
						ctx.setAttribute( LEASE_TYPE, "false" );
					i++;
				}
				else
				{
					// The first entry isn't a lease time, so i stays 0 and the same entry is tried
					// next as next-server.
					ctx.setAttribute( LEASE_DEFINED, "false" );
					ctx.setAttribute( LEASE_TIME, "0" );
					ctx.setAttribute( LEASE_TYPE, "false" );
				}
			}
			if ( i < myIndex )
			{
				Vector vecTmp = (Vector)mVecSettings.elementAt ( i );
				// Matched by substring here and in the next two blocks, whereas the lease check
				// uses equals.
				if ( ((String)vecTmp.elementAt( 0 )).indexOf ( "next-server" ) != -1 )
				{
					ctx.setAttribute( BOOT_PARAM, "true" );						
					tmpStr = (String)vecTmp.elementAt ( 1 );		
					StringTokenizer st = new StringTokenizer ( tmpStr, "." );
					while ( st.hasMoreTokens() )
					{
						ctx.setAttribute( BOOT_ADDRESS_1, (String)st.nextToken() );
						ctx.setAttribute( BOOT_ADDRESS_2, (String)st.nextToken() );
						ctx.setAttribute( BOOT_ADDRESS_3, (String)st.nextToken() );
						ctx.setAttribute( BOOT_ADDRESS_4, (String)st.nextToken() );
					}
					i++;
				}
				else
				{
					ctx.removeAttribute( BOOT_ADDRESS_1 );
					ctx.removeAttribute( BOOT_ADDRESS_2 );
					ctx.removeAttribute( BOOT_ADDRESS_3 );
					ctx.removeAttribute( BOOT_ADDRESS_4 );
				}
			}
			if ( i < myIndex )
			{
				Vector vecTmp = (Vector )mVecSettings.elementAt( i );
				if ( ((String)vecTmp.elementAt( 0 )).indexOf( "server-name" ) != -1 )
				{
					ctx.setAttribute( BOOT_PARAM, "true" );						
					tmpStr = (String)vecTmp.elementAt( 1 );						
					// Strips the first and last character, which are the quotes cache wraps around
					// the value, e.g. "\"host1\"" shows as host1.
					ctx.setAttribute( BOOT_SERVER_NAME, tmpStr.substring( 1, tmpStr.length() - 1 ) );
					i++;
				}
				else
				{
					ctx.removeAttribute( BOOT_SERVER_NAME );
				}
			}
			if ( i < myIndex )
			{
				Vector vecTmp = (Vector )mVecSettings.elementAt( i );
				if ( ((String)vecTmp.elementAt( 0 )).indexOf( "filename" ) != -1 )
				{
					ctx.setAttribute( BOOT_PARAM, "true" );						
					tmpStr = (String)vecTmp.elementAt( 1 );						
					ctx.setAttribute( BOOT_FILE_NAME, tmpStr.substring( 1, tmpStr.length() - 1 ) );
					i++;						
				}
				else
				{
					ctx.removeAttribute( BOOT_FILE_NAME );
				}
			}
				
			//
			// Reset the boot parameters when at most one setting matched
			//
			if ( i < 2 )
			{
				// i counts matched entries. With only a lease time, or only next-server, i is 1
				// and all boot fields are cleared even if next-server was just published. A lease
				// time plus next-server gives 2, which keeps them.
				ctx.setAttribute( BOOT_PARAM, "false" );
				
				ctx.removeAttribute( BOOT_ADDRESS_1 );
				ctx.removeAttribute( BOOT_ADDRESS_2 );
				ctx.removeAttribute( BOOT_ADDRESS_3 );
				ctx.removeAttribute( BOOT_ADDRESS_4 );
				ctx.removeAttribute( BOOT_SERVER_NAME );
				ctx.removeAttribute( BOOT_FILE_NAME );					
			}
		}
		else
		{
			//if we have nothing in the vector that needs something to be going
			//with it, then make sure it is cleared out and ready to go again
			ctx.setAttribute( LEASE_DEFINED, "false" );
			// With no stored settings LEASE_TYPE is "true", while the non-empty path without a
			// lease time sets "false".
			ctx.setAttribute( LEASE_TYPE, "true" );
			ctx.setAttribute( BOOT_PARAM, "false" );
			
			ctx.removeAttribute( BOOT_ADDRESS_1 );
			ctx.removeAttribute( BOOT_ADDRESS_2 );
			ctx.removeAttribute( BOOT_ADDRESS_3 );
			ctx.removeAttribute( BOOT_ADDRESS_4 );
			ctx.removeAttribute( BOOT_SERVER_NAME );
			ctx.removeAttribute( BOOT_FILE_NAME );						
		}		
	}
	
	/**
	 * Rebuilds mVecSettings from the form's "name:value" strings, then appends every stored option
	 * other than the four this page manages, so commit's full list still carries them. A null
	 * tmpList leaves only those other options, which drops all four managed ones.
	 */
	private void updateLocalValues( String [] tmpList )
	{			
		//keep every option this page does not manage,
		//if we do not save them we might lose them
		Vector vecExisting = mSubnet.mStatements.getAllConfiguredOption();
		Vector vecOptionsLeft = new Vector();

		int i = 0;
		
		for ( i = 0; i < vecExisting.size(); i++ )
		{
			Vector vecTmp = (Vector)vecExisting.elementAt( i );
			if (	( ! ( vecTmp.elementAt( 0 ).toString() ).equals( "default-lease-time" ) ) && 
					( ! ( vecTmp.elementAt( 0 ).toString() ).equals( "next-server" ) ) && 
					( ! ( vecTmp.elementAt( 0 ).toString() ).equals( "server-name" ) ) && 
					( ! ( vecTmp.elementAt( 0 ).toString() ).equals( "filename" ) ) )
			{
				vecOptionsLeft.add( vecTmp );
			}
		}
		
		if ( ( mVecSettings != null ) && ( ! mVecSettings.isEmpty() ) )
		{
			mVecSettings.clear();
		}
				
		//take the array from the page and put it into each element
		String optionName = "", optionValue = "";
		
		if ( tmpList != null )
		{
			int length = tmpList.length;
			
			for ( int index = 0; index < length; index++ )		//the array from the page
			{
				Vector vecTmp = new Vector();
				StringTokenizer tokenizer = new StringTokenizer( tmpList[ index ], ":" );
				
				// The name is everything before the first ':'.
				optionName = tokenizer.nextToken();
				vecTmp.addElement( optionName );
				
				if ( tokenizer.hasMoreTokens() )
				{
					optionValue = tokenizer.nextToken("").substring(1);
					vecTmp.addElement( optionValue );
					mVecSettings.addElement( vecTmp );
				}
				else
				{
					// An entry with nothing after its name, e.g. "filename:", gets "" so every
					// vector has the two elements that checkDefaultLease reads.
					vecTmp.addElement( "" );

					mVecSettings.addElement( vecTmp );					
				}
			}
		}

		for( i = 0; i < vecOptionsLeft.size(); i++ )
		{
			mVecSettings.addElement( vecOptionsLeft.elementAt( i ) );
		}
	}
	
	public void cache( PropertyPageContext ctx ) throws PageException
	{
		String tmpArray [] = null;
		String bootElement = "", leaseDefined = "";
		int index = 0;
		
		request = ctx.getRequest();
		
		// Unlike the lease and boot checks, any non-null Modify value triggers the update.
		String modified = request.getParameter( MODIFY );
		
		// BootElement and LeaseDefined must be present, because indexOf is called on them
		// directly.
		bootElement = request.getParameter( "BootElement" );
		leaseDefined = request.getParameter( "LeaseDefined" );
		
		// Sizes the array to the entries filled below, one for the lease and three for the boot
		// settings, giving 4, 3, 1 or no array.
		if ( ( bootElement.indexOf( "true" ) != -1 ) && ( leaseDefined.indexOf( "true" ) != -1 ) )
		{
			tmpArray = new String[4];
		}
		else if ( ( bootElement.indexOf( "true" ) != -1 ) && ( leaseDefined.indexOf( "true" ) == -1 ) )
		{
			tmpArray = new String [ 3 ];
		}
		else if ( ( bootElement.indexOf( "true" ) == -1 ) && ( leaseDefined.indexOf( "true" ) != -1 ) )
		{
			tmpArray = new String [ 1 ];
		}
		else
		{
			tmpArray = null;
		}
		
		if ( modified != null )
		{			
			if ( leaseDefined.indexOf( "true" ) != -1 )
			{
				// When LeaseElement contains "false", TimeElement is used whole as the entry, so
				// it must already be in "name:value" form. Otherwise the fixed 2147483647 is
				// stored, which returnToPage shows as LEASE_TYPE "true".
				if ( request.getParameter( "LeaseElement" ).indexOf( "false" ) != -1 )
				{
					tmpArray[index++] = request.getParameter("TimeElement");
				}
				else
				{
					tmpArray[index++] = "default-lease-time:2147483647";				
				}
			}

			// Boot entries fill slots 1 to 3 after a lease entry, or 0 to 2 without one. The
			// quotes added around server-name and filename are what returnToPage strips.
			if ( request.getParameter( "BootElement" ).indexOf( "true" ) != -1 )
			{
				// Adjust IP Address
				tmpArray[index++] =  "next-server:" + request.getParameter( "IP1" ) + "." +
								  	request.getParameter( "IP2" ) + "." +
									request.getParameter( "IP3" ) + "." +
									request.getParameter( "IP4" );

				// Adjust Server Name
				tmpArray[index++] = "server-name:" + 
									"\"" + request.getParameter( "ServerName" ) + "\"";

				// Adjust Boot File
				tmpArray[index] = "filename:" + 
									"\"" + request.getParameter( "BootFileName" ) + "\"";
			}
		
			// When neither box is set, tmpArray is null and the list keeps only the unmanaged
			// options.
			updateLocalValues( tmpArray );
		}	
	}
	
	/**
	 * Checks the default lease time in settings against max-lease-time read from a fresh
	 * DHCPSubnet. With no default-lease-time, settings is returned unchanged. With no stored
	 * maximum, ["max-lease-time", default] is appended, e.g. a default of 3600 adds max-lease-time
	 * 3600. A maximum below the default throws DHCP_EC_INVALID_DATA. If the subnet can't be
	 * created, the check is skipped.
	 */
	private Vector checkDefaultLease( Vector settings ) throws DHCPException
	{
		if( ( settings == null ) || ( settings.isEmpty() ) )
			return settings;
		
		DHCPSubnet tmpSubnet = null;
		try
		{
			tmpSubnet = new DHCPSubnet( context, mStrName );
		}
		catch ( DHCPException e )
		{
			return settings;
		}
		
		tmpSubnet.mStatements.markAttributeToBeRead();
		tmpSubnet.readAttributes( null );
		
		// tmpvec is the same object as settings, so an added entry also lands in mVecSettings.
		Vector tmpvec = settings;
		Vector maxLeaseVec = tmpSubnet.mStatements.getConfiguredOption( "max-lease-time" );
		
		int settingsLength		= settings.size();
		int maxLeaseTimeValue 	= -1;
		int defLeaseTimeValue 	= -1;
		
		if ( ( maxLeaseVec != null ) && ( ! maxLeaseVec.isEmpty() ) )
		{
			maxLeaseTimeValue = Integer.parseInt ( (String)maxLeaseVec.elementAt( 1 ) );
		}
		
		for ( int index = 0; index < settingsLength; index++ )
		{
			Vector vec = (Vector)settings.elementAt( index );
			String strName = (String)vec.elementAt( 0 );
			String strValue = (String)vec.elementAt( 1 );
			// Names compare case-insensitively here, and a later default-lease-time entry
			// overwrites an earlier one.
			if ( strName.equalsIgnoreCase( "default-lease-time" ) )
			{
				defLeaseTimeValue = Integer.parseInt( strValue );
			}
		}	
		
		if ( defLeaseTimeValue == -1 )
		{
			return settings;
		}
		else if ( ( maxLeaseTimeValue == -1 ) && ( defLeaseTimeValue != -1 ) )
		{
			Vector newVec = new Vector();
			newVec.add( "max-lease-time" );
			newVec.add ( Integer.toString( defLeaseTimeValue ) );
			tmpvec.add( newVec );
			return tmpvec;	
		}
		else if ( ( maxLeaseTimeValue != -1 ) && ( defLeaseTimeValue != -1 ) )
		{
			if ( maxLeaseTimeValue < defLeaseTimeValue )
			{
				// default lease time exceeds the maximum lease time
				throw ( new DHCPException( DHCPException.DHCP_EC_INVALID_DATA ) );
			}
			else
			{
				return tmpvec;
			}
		}
		return tmpvec;
	}
	
	/**
	 * Validates, passes the resulting list to the subnet, writes it and re-reads statements.
	 * mSubnet here is the instance from show, unlike the fresh one checkDefaultLease reads.
	 */
	public void commit( PropertyPageContext ctx ) throws PageException
	{
		Vector tmpvec = null;
		
		try
		{
			tmpvec = checkDefaultLease( mVecSettings );
		}
		catch( DHCPException e )
		{
			// A lease conflict is reported as invalid input rather than as a write failure.
			String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources", "Common.InvalidInput", ctx );
			
			throw ( new PageException ( tmpStr, e.getStringExceptionValue(ctx) ) );			
		}
		
		if ( tmpvec != null )
		{	
			// Passes the full list, including the unmanaged options kept by updateLocalValues.
			mSubnet.mStatements.setAllConfiguredOption( tmpvec );		
		}
		
		try
		{
			mSubnet.update();
		}
		catch ( DHCPException e )
		{
			String tmpStr = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", ctx );
			
			throw ( new PageException( tmpStr, e.getStringExceptionValue(ctx) ));
		}
		// Re-reads statements so mSubnet reflects what was written; mVecSettings is not rebuilt
		// from it.
		mSubnet.mStatements.markAttributeToBeRead();
		mSubnet.readAttributes( null );
	}
}
