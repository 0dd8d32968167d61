package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Title: SubnetPoolPPAddressing
 *
 * The SubnetPoolPPAddressing class implements the property page of type <code>TaskPage</code> that
 * manages the comment and the subnets of a SubnetPool object.
 *
 */
public class SubnetPoolPPAddressing extends DirPropertyBookPage {

	private Properties	 			mProperties = null;
	private DHCPSubnetPool 			mSubnetPool = null;
	private Vector					mComment = null;
	private Vector 					mSubnetCN = null;
	
	private boolean					mInitialize = false;
	private HttpServletRequest 		request = null;
	private String					mStrName;

	// Some constants to be used in the TaskPage
	private static final String COMMENTS = "Task.Comments";
	private static final String COMMENT = "Comment";
	private static final String SUBNET_NAME = "Task.Subnet.";	

	private static final String MODIFY = "Modify";	

	/**
	 * Constructor
	 */
	public SubnetPoolPPAddressing() {
	}

	/**
	 * Reads the comment and the subnets of the subnet pool and returns them to the page.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error getting properties
	 */
	public void show(PropertyPageContext context) throws PageException {
		request = context.getRequest();
		if(!mInitialize){
			//Initialize with the Subnet object
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// Drops the last character, then everything from the last '.' on. For example,
			// "x.y.z." gives "x.y".
			mStrName = mStrName.substring(0, mStrName.length() -1);
			mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));
			try{
				// A null locator is reported as DHCPException(79), under the same localized
				// failure message as a failed pool read.
				if(AlikeFunctionTask.initializeLocatorObject(context) == null)	{
					throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
				}
				mSubnetPool = new DHCPSubnetPool(context, mStrName);
			}catch (DHCPException dhcpe){
				String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
				throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
			}

			// Get the comments
			mSubnetPool.mComments.markAttributeToBeRead();
			mSubnetPool.readAttributes(null);
			mComment = mSubnetPool.mComments.getVectorValue();			

			// Get Subnets in the Group
			mSubnetCN = mSubnetPool.getAllObjectDN(1);  
			// Subnet DNs are converted with replaceString and sorted only on the first show; later
			// shows reuse the list.
			CommonFunction.replaceString(mSubnetCN, "\\.", ".");			
			DHCPUtils.sortVector(mSubnetCN);
			mInitialize = true;
		}

		// Return the comment to the page
		if((mComment != null) && !mComment.isEmpty())
			context.setAttribute(COMMENTS, mComment.elementAt(0));
		else
			context.removeAttribute(COMMENTS);

		//Return the Subnet to the Page
		if((mSubnetCN != null ) && !mSubnetCN.isEmpty()){
			AlikeFunctionTask.createReturnList(mSubnetCN, context, SUBNET_NAME);
		}
		else
			context.removeAttribute("Task.Subnet.Count");
	}

	/**
	 * Stores the user input in the local vector
	 *
	 * @param  context the context of this property page.
	 */
	public void cache(PropertyPageContext context) throws PageException {

		request = context.getRequest();

		String checkModify = request.getParameter(MODIFY);
		if(checkModify != null) {
			if(checkModify.equals("true")){				
				String comment = request.getParameter(COMMENT);
				// mComment is set by show, which must run first. An empty comment is stored as one
				// empty string, so commit's non-empty check still passes and a cleared comment is
				// saved.
				mComment.clear();
				if(comment == null || comment.length() == 0) 
					mComment.addElement("");
				else
					mComment.addElement(comment);									
			}
		}
	}//Cache

	/**
	 * Commits the properties to the ldap object.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error commiting fields
	 */
	public void commit(PropertyPageContext context) throws PageException{
		//Update the comment
		if((mComment != null) && !mComment.isEmpty()){
			mSubnetPool.mComments.setVectorValue(mComment);
		}

		try{
			mSubnetPool.update();
			mSubnetPool.mComments.markAttributeToBeRead();
			mSubnetPool.readAttributes(null);
			// Re-read after the update so the next show displays the stored comment.
			mComment = mSubnetPool.mComments.getVectorValue();			
		}catch (DHCPException dhcpe){
			String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
			throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
		}
	} //commit
}
