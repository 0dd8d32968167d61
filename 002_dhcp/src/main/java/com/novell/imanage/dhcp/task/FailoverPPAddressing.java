/*
 * Backs an iManager property page that reads the settings of one DHCP failover peer from the
 * directory, shows them to a JSP page, takes the edited form values and writes them back. The
 * first call to show builds a DHCPFailOverPeer, reads eleven attributes into Vector fields and
 * sets mInitialize; every call to show then copies the first element of each Vector into context
 * attributes. The same Vectors are the page's shared state: cache refills them from request
 * parameters, and commit writes them to the peer, updates it and reloads them. Because the Vectors
 * and mFailover stay null until that first show, show has to run before cache or commit.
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
import com.novell.imanage.dhcp.task.dhcpclass.DHCPFailOverPeer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

// ***************************************************************************
// * Class for task dialog in iManager to read and save the failover
// * server information
// ***************************************************************************

public class FailoverPPAddressing extends DirPropertyBookPage
        implements RuntimePlugin {

    // *************************************************************************
    // Constructor
    // *************************************************************************
    public FailoverPPAddressing() {
        // Every reference starts null and mInitialize starts false, so the first show call always
        // goes to the directory instead of reusing values.
        mProperties  = null;
        mFailover    = null;
        mService     = null;
        request      = null;
        Comment      = null;
        SecondaryPort= null;
        PrimaryPort  = null;
        PrimaryServer= null;
        SecondaryServer=null;
        Split        = null;
        Hash         = null;
        Balance      = null;
        Response     = null;
        Unacked      = null;
        Client       = null;
        mInitialize  = false;
    }

    // *************************************************************************
    // Run time plugin override method
    // *************************************************************************

    public boolean shouldShow(NSObject object, TaskContext context)  {
        // The full directory name of the object is passed through CommonFunction.replaceString
        // with the arguments null, "\\." and ".", and the result feeds the display-name trim
        // below.
        String name = CommonFunction.replaceString(
                object.getObjectEntry().getFullName(), null, "\\.", ".");
        // Drops everything from the last dot onward, e.g. "peer1.ctx.org" becomes "peer1.ctx"; a
        // name with no dot makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        getDirPropertyBook().overrideDisplayName(
                name.substring(0, name.lastIndexOf(".")));
        // The page is offered for every object passed in, after the display name has been changed
        // as a side effect.
        return true;
    }

    // *************************************************************************
    // Page plugin override method
    // Table & Fields population
    // *************************************************************************

    public void show(PropertyPageContext context) throws PageException {

        // The request is stored again on each call, so the field always refers to the latest
        // request.
        request = context.getRequest();

        // Read the attributes from dhcpFailOverPeer object
        if (!mInitialize) {
            // The directory read happens only once for each page instance; later show calls reuse
            // the Vectors, which may already hold edits made by cache.
            mStrName =
                    getDirPropertyBook().getNSObject().getObjectEntry().
                    getFullName();
            // The last character is dropped whatever it is, and then everything from the last
            // remaining dot. For example, "a.b.c." becomes "a.b.c" and then "a.b", and that result
            // is the name handed to DHCPFailOverPeer.
            mStrName = mStrName.substring(0, mStrName.length() - 1);
            mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));
            // The service DN is looked up from the trimmed name before the try block, so it is
            // ready when the DHCPService is built.
            String strServiceDN = CommonFunction.findServiceCN(context,
                    mStrName);

            // Get the LDAP connection
            try {
                // The locator is checked before either directory object is built; a null locator
                // becomes a DHCPException and goes to the same handler as failures in the
                // constructors.
                if (AlikeFunctionTask.initializeLocatorObject(context) ==
                        null) {
                    throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
                }

                // create New DHCPFailOverPeer object for
                // reading the attributes
                mFailover = new DHCPFailOverPeer(context, mStrName);

                //Service for updating the changed data
                mService = new DHCPService(context, strServiceDN);

            } catch (DHCPException e) {
                // Construction errors are rethrown as a PageException with a localized title and
                // the exception's localized text; mInitialize stays false, so the next show call
                // tries the whole read again.
                String strTitle = eMFrameUtils.getLocalizedString(
                        "DHCPResources", "DHCPConsts.MODIFYZONE_FAILURE",
                        context);
                throw new PageException(strTitle,
                        e.getStringExceptionValue(context));
            }

            // All eleven attributes are marked before the single readAttributes(null) call, so
            // that one call has the full set to load.
            mFailover.mComments.markAttributeToBeRead();
            mFailover.mPrimaryServer.markAttributeToBeRead();
            mFailover.mSecondaryServer.markAttributeToBeRead();
            mFailover.mPrimaryPort.markAttributeToBeRead();
            mFailover.mSecondaryPort.markAttributeToBeRead();
            mFailover.mHash.markAttributeToBeRead();
            mFailover.mSplit.markAttributeToBeRead();
            mFailover.mLoadBalanceTime.markAttributeToBeRead();
            mFailover.mResponseDelay.markAttributeToBeRead();
            mFailover.mUnackedUpdates.markAttributeToBeRead();
            mFailover.mMaxClientLoadTime.markAttributeToBeRead();

            mFailover.readAttributes(null);

            // The Vectors returned by the peer become the page's working copies; cache later
            // clears and refills these same objects, and commit hands them back to the peer.
            Comment = mFailover.mComments.getVectorValue();
            PrimaryServer = mFailover.mPrimaryServer.getVectorValue();
            SecondaryServer = mFailover.mSecondaryServer.getVectorValue();
            PrimaryPort = mFailover.mPrimaryPort.getVectorValue();
            SecondaryPort = mFailover.mSecondaryPort.getVectorValue();
            Split = mFailover.mSplit.getVectorValue();
            Hash = mFailover.mHash.getVectorValue();
            Balance = mFailover.mLoadBalanceTime.getVectorValue();
            Response = mFailover.mResponseDelay.getVectorValue();
            Unacked = mFailover.mUnackedUpdates.getVectorValue();
            Client = mFailover.mMaxClientLoadTime.getVectorValue();

            // This is set only after a successful read, so a thrown exception leaves the page
            // ready to initialize again.
            mInitialize = true;
        }

        // set it to attribute for display
        if (!(Comment == null) && !Comment.isEmpty())
            context.setAttribute(COMMENTS, Comment.elementAt(0));
        else
            context.removeAttribute(COMMENTS);

        // Only the first value of each attribute is shown. A null or empty Vector removes the
        // context attribute, so a value left over from an earlier request is not shown.
        if (!(PrimaryPort == null) && !PrimaryPort.isEmpty())
            context.setAttribute(PRIMARY_PORT, PrimaryPort.elementAt(0));
        else
            context.removeAttribute(PRIMARY_PORT);

        if (!(SecondaryPort == null) && !SecondaryPort.isEmpty())
            context.setAttribute(SECONDARY_PORT, SecondaryPort.elementAt(0));
        else
            context.removeAttribute(SECONDARY_PORT);

        if (!(Split == null) && !Split.isEmpty())
            context.setAttribute(SPLIT, Split.elementAt(0));
        else
            context.removeAttribute(SPLIT);

        if (!(Hash == null) && !Hash.isEmpty())
            context.setAttribute(HASH, Hash.elementAt(0));
        else
            context.removeAttribute(HASH);

        if (!(Balance == null) && !Balance.isEmpty())
            context.setAttribute(BALANCE, Balance.elementAt(0));
        else
            context.removeAttribute(BALANCE);

        if (!(Response == null) && !Response.isEmpty())
            context.setAttribute(RESPONSE, Response.elementAt(0));
        else
            context.removeAttribute(RESPONSE);

        if (!(Unacked == null) && !Unacked.isEmpty())
            context.setAttribute(UNACKED, Unacked.elementAt(0));
        else
            context.removeAttribute(UNACKED);

        if (!(Client == null) && !Client.isEmpty())
            context.setAttribute(CLIENT, Client.elementAt(0));
        else
            context.removeAttribute(CLIENT);

        // Separate the values like xxx.xxx.xxx.xxx into four parts
        if (!(PrimaryServer == null) && !PrimaryServer.isEmpty()
                && new StringTokenizer((String) PrimaryServer.elementAt(0),
                ".").countTokens() >= 4) {

            // The countTokens check guarantees that the four nextToken calls cannot run out.
            // StringTokenizer skips empty pieces, so "10..1.2.3" still gives 10, 1, 2 and 3.
            // Tokens after the fourth are ignored, so "10.1.2.3.4" shows only the first four.
            StringTokenizer addressTokens = new StringTokenizer(
                    (String) PrimaryServer.elementAt(0), ".");

            context.setAttribute(PSERVER_ADDRESS1, addressTokens.nextToken());
            context.setAttribute(PSERVER_ADDRESS2, addressTokens.nextToken());
            context.setAttribute(PSERVER_ADDRESS3, addressTokens.nextToken());
            context.setAttribute(PSERVER_ADDRESS4, addressTokens.nextToken());

        } else {
            // With fewer than four dot-separated parts, e.g. a host name like "srv.lan", all four
            // address fields are cleared and none are filled in partly.
            context.removeAttribute(PSERVER_ADDRESS1);
            context.removeAttribute(PSERVER_ADDRESS2);
            context.removeAttribute(PSERVER_ADDRESS3);
            context.removeAttribute(PSERVER_ADDRESS4);
        }
        if (!(SecondaryServer == null) && !SecondaryServer.isEmpty()
                && new StringTokenizer((String) SecondaryServer.elementAt(0),
                ".").countTokens() >= 4) {

            // The secondary address uses keys ServerAddress5 to ServerAddress8, so its fields stay
            // apart from the primary's 1 to 4 on the same page.
            StringTokenizer addressTokens = new StringTokenizer(
                    (String) SecondaryServer.elementAt(0), ".");

            context.setAttribute(SSERVER_ADDRESS1, addressTokens.nextToken());
            context.setAttribute(SSERVER_ADDRESS2, addressTokens.nextToken());
            context.setAttribute(SSERVER_ADDRESS3, addressTokens.nextToken());
            context.setAttribute(SSERVER_ADDRESS4, addressTokens.nextToken());

        } else {
            context.removeAttribute(SSERVER_ADDRESS1);
            context.removeAttribute(SSERVER_ADDRESS2);
            context.removeAttribute(SSERVER_ADDRESS3);
            context.removeAttribute(SSERVER_ADDRESS4);
        }
    }

    // *************************************************************************
    // Page plugin override method
    // Table & Fields cache into Vector
    // *************************************************************************

    public void cache(PropertyPageContext context) throws PageException {

        // The request is read again here because cache may be given a different request from the
        // one that show received.
        request = context.getRequest();
        // The MODIFY parameter gates the whole method: the request parameter must equal "true"
        // exactly.
        String doModify = request.getParameter(MODIFY);
        // for cache the selected value
        if (doModify == null || !doModify.equals("true")) {
            // When no change is flagged, the Vectors keep the values read in show, and a later
            // commit writes those values back as they are.
            return;
        }
        // Comments
        String param = request.getParameter(COMMENT);
        // Each Vector is cleared and given exactly one element, so commit always finds it
        // non-empty. A missing or blank parameter is stored as "" rather than being skipped. These
        // calls need show to have filled the Vectors first; a null Vector throws
        // NullPointerException here.
        Comment.clear();
        if (param == null || param.length() == 0)
            Comment.addElement("");
        else
            Comment.addElement(param);

        // primary_servername
        param = request.getParameter(PRIMARY_SERVERNAME);

        // The primary server comes back as one dotted string from PrimaryServerName, even though
        // show split it into four separate display attributes.
        PrimaryServer.clear();
        if (param == null || param.length() == 0)
            PrimaryServer.addElement("");
        else
            PrimaryServer.addElement(param);
        // The stored Vector and the raw parameter are written to standard output, so a blank entry
        // shows up as "[]" beside "null" or an empty string.
        System.out.println("primarysrvr=" + PrimaryServer.toString() + ",paramtr=" +
                param + "\n");

        // secondary_servername
        param = request.getParameter(SECONDARY_SERVERNAME);
        SecondaryServer.clear();
        if (param == null || param.length() == 0)
            SecondaryServer.addElement("");
        else
            SecondaryServer.addElement(param);
        System.out.println("secondarysrvr=" + SecondaryServer.toString() +
                ",paramtr=" + param + "\n");

        // PrimaryPort
        param = request.getParameter(P_PORT);
        // The primary port follows the same clear-and-add rule: a missing or blank value is stored
        // as "".
        PrimaryPort.clear();
        if (param == null || param.length() == 0)
            PrimaryPort.addElement("");
        else
            PrimaryPort.addElement(param);
        System.out.println("primaryport=" + PrimaryPort.toString() +
                ",paramtr=" + param + "\n");

        // SecondaryPort
        param = request.getParameter(S_PORT);
        // The secondary port follows the same rule, with no console output.
        SecondaryPort.clear();
        if (param == null || param.length() == 0)
            SecondaryPort.addElement("");
        else
            SecondaryPort.addElement(param);

        // Split
        param = request.getParameter(S_SPLIT);
        // The split, hash, load-balance, response-delay, unacked-updates and max-client-load
        // fields below each follow the same single-element rule.
        Split.clear();
        if (param == null || param.length() == 0)
            Split.addElement("");
        else
            Split.addElement(param);

        // Hash
        param = request.getParameter(H_HASH);
        Hash.clear();
        if (param == null || param.length() == 0)
            Hash.addElement("");
        else
            Hash.addElement(param);

        // Balance
        param = request.getParameter(LOAD_BALANCE);
        // The form parameter is FailoverLoadBalance, and it lands in the Vector that commit writes
        // to mLoadBalanceTime.
        Balance.clear();
        if (param == null || param.length() == 0)
            Balance.addElement("");
        else
            Balance.addElement(param);

        // Response
        param = request.getParameter(RESPONSE_DELAY);
        Response.clear();
        if (param == null || param.length() == 0)
            Response.addElement("");
        else
            Response.addElement(param);

        // Unacked
        param = request.getParameter(UNACKED_UPDATES);
        Unacked.clear();
        if (param == null || param.length() == 0)
            Unacked.addElement("");
        else
            Unacked.addElement(param);

        // Client
        param = request.getParameter(CLIENT_LOAD_TIME);
        // Client maps the FailoverMaxClientLoadTime parameter to the mMaxClientLoadTime attribute.
        Client.clear();
        if (param == null || param.length() == 0)
            Client.addElement("");
        else
            Client.addElement(param);
    }

    //**************************************************************************
    // Page plugin override method
    // save into dhcpFailOverPeer object
    //**************************************************************************

    public void commit(PropertyPageContext context) throws PageException {

        // Comments
        if (!(Comment == null) && !Comment.isEmpty())
            mFailover.mComments.setVectorValue(Comment);

        // Primary ServerName
        if (!(PrimaryServer == null) && !PrimaryServer.isEmpty())
            mFailover.mPrimaryServer.setVectorValue(PrimaryServer);

        // Secondary ServerName
        if (!(SecondaryServer == null) && !SecondaryServer.isEmpty())
            mFailover.mSecondaryServer.setVectorValue(SecondaryServer);

        // PrimaryPort
        if (!(PrimaryPort == null) && !PrimaryPort.isEmpty())
            mFailover.mPrimaryPort.setVectorValue(PrimaryPort);

        // Secondary Port
        if (!(SecondaryPort == null) && !SecondaryPort.isEmpty())
            mFailover.mSecondaryPort.setVectorValue(SecondaryPort);

        // Split
        if (!(Split == null) && !Split.isEmpty())
            mFailover.mSplit.setVectorValue(Split);

        // Hash
        if (!(Hash == null) && !Hash.isEmpty())
            mFailover.mHash.setVectorValue(Hash);

        // Load Balance
        if (!(Balance == null) && !Balance.isEmpty())
            mFailover.mLoadBalanceTime.setVectorValue(Balance);

        // Response Delay
        if (!(Response == null) && !Response.isEmpty())
            mFailover.mResponseDelay.setVectorValue(Response);

        // Unacked Updates
        if (!(Unacked == null) && !Unacked.isEmpty())
            mFailover.mUnackedUpdates.setVectorValue(Unacked);

        // Maxclientload time
        if (!(Client == null) && !Client.isEmpty())
            mFailover.mMaxClientLoadTime.setVectorValue(Client);

        // update to dhcpFailOverPeer object
        try {
            // Only Vectors that are non-null and hold at least one element were handed to the peer
            // above. After a cache with Modify set, every Vector holds one element, so every
            // attribute is written. A null Vector is skipped, so that attribute keeps its previous
            // value in the peer.
            mFailover.update();
            //Read the attributes again & set it to vector.
            mFailover.mComments.markAttributeToBeRead();
            // The same eleven attributes are marked again, so the read after the update gets the
            // values now stored, not the values that were submitted.
            mFailover.mPrimaryServer.markAttributeToBeRead();
            mFailover.mSecondaryServer.markAttributeToBeRead();
            mFailover.mPrimaryPort.markAttributeToBeRead();
            mFailover.mSecondaryPort.markAttributeToBeRead();
            mFailover.mHash.markAttributeToBeRead();
            mFailover.mSplit.markAttributeToBeRead();
            mFailover.mLoadBalanceTime.markAttributeToBeRead();
            mFailover.mMaxClientLoadTime.markAttributeToBeRead();

            mFailover.mResponseDelay.markAttributeToBeRead();
            mFailover.mUnackedUpdates.markAttributeToBeRead();

            // A failure in the update or in this re-read takes the catch branch. The Vectors then
            // still hold the submitted values, so the form can be shown again with them.
            mFailover.readAttributes(null);

            // The fields are replaced with the Vectors from the fresh read, so the next show
            // displays what the directory holds after the update.
            Comment = mFailover.mComments.getVectorValue();
            PrimaryServer = mFailover.mPrimaryServer.getVectorValue();
            SecondaryServer = mFailover.mSecondaryServer.getVectorValue();
            PrimaryPort = mFailover.mPrimaryPort.getVectorValue();
            SecondaryPort = mFailover.mSecondaryPort.getVectorValue();
            Split = mFailover.mSplit.getVectorValue();
            Hash = mFailover.mHash.getVectorValue();
            Balance = mFailover.mLoadBalanceTime.getVectorValue();
            Response = mFailover.mResponseDelay.getVectorValue();
            Unacked = mFailover.mUnackedUpdates.getVectorValue();
            Client = mFailover.mMaxClientLoadTime.getVectorValue();

        } catch (DHCPException e) {
            // The title key used here, MODIFYFAILOVER_FAILURE, differs from the one used for
            // failures during setup in show.
            String strTitle = eMFrameUtils.getLocalizedString("DHCPResources",
                    "DHCPConsts.MODIFYFAILOVER_FAILURE", context);
            throw new PageException(strTitle,
                    e.getStringExceptionValue(context));
        }
    }

    // *************************************************************************
    // Variables
    // *************************************************************************

    private Properties mProperties;
    /**
     * This field is built in show and used in commit; commit throws NullPointerException if show
     * never initialized the page.
     */
    private DHCPFailOverPeer mFailover;
    private DHCPService mService;
    private HttpServletRequest request;
    /**
     * This field holds the full name with its last character and its last dot-separated part
     * removed; it is computed once, when the page is first initialized.
     */
    private String mStrName;

    /**
     * These Vectors are the single source of values shared by show, cache and commit. After cache
     * each holds exactly one element, and commit replaces them with newly read Vectors.
     */
    private Vector Comment;
    private Vector SecondaryPort;
    private Vector PrimaryPort;
    private Vector PrimaryServer;
    private Vector SecondaryServer;
    private Vector Split;
    private Vector Hash;
    private Vector Balance;
    private Vector Response;
    private Vector Unacked;
    private Vector Client;

    /**
     * This flag is true once the first directory read has succeeded, and nothing in the class sets
     * it back to false.
     */
    private boolean mInitialize;

    // *************************************************************************
    // Static Final Variables
    // *************************************************************************

    // jsp variables

    private static final String COMMENTS = "Task.Comments";
    /**
     * Request parameter that must equal "true" for cache to take the submitted fields.
     */
    private static final String MODIFY = "Modify";
    private static final String COMMENT = "Comment";
    /**
     * The Task.* keys are context attributes read by the page for display; the plain names further
     * down are the request parameters that cache reads back.
     */
    private static final String PRIMARY_PORT = "Task.PrimaryPort";
    private static final String SECONDARY_PORT = "Task.SecondaryPort";
    private static final String SPLIT = "Task.FailoverSplit";
    private static final String HASH = "Task.FailoverHash";
    private static final String BALANCE = "Task.FailoverLoadBalance";
    private static final String RESPONSE = "Task.FailoverResponseDelay";
    private static final String UNACKED = "Task.FailoverUnackedUpdates";
    private static final String CLIENT = "Task.FailoverMaxClientLoadTime";

    /**
     * These request parameter names differ from the display keys, so the same field uses one name
     * going out and another coming back.
     */
    private static final String P_PORT = "PrimaryPort";
    private static final String S_PORT = "SecondaryPort";
    private static final String S_SPLIT = "FailoverSplit";
    private static final String H_HASH = "FailoverHash";
    private static final String LOAD_BALANCE = "FailoverLoadBalance";
    private static final String RESPONSE_DELAY = "FailoverResponseDelay";
    private static final String UNACKED_UPDATES = "FailoverUnackedUpdates";
    private static final String CLIENT_LOAD_TIME = "FailoverMaxClientLoadTime";

    // javascript variables
    private static final String PRIMARY_SERVERNAME = "PrimaryServerName";
    /**
     * The secondary server also arrives as a single dotted string, not as four parts.
     */
    private static final String SECONDARY_SERVERNAME = "SecondaryServerName";

    // JSP Variables

    private static final String PSERVER_ADDRESS1 = "Task.ServerAddress1";
    /**
     * The primary address parts use display keys ServerAddress1 to ServerAddress4, in token order.
     */
    private static final String PSERVER_ADDRESS2 = "Task.ServerAddress2";
    private static final String PSERVER_ADDRESS3 = "Task.ServerAddress3";
    private static final String PSERVER_ADDRESS4 = "Task.ServerAddress4";

    /**
     * The secondary address parts continue the numbering at ServerAddress5, so the two servers
     * never share a key.
     */
    private static final String SSERVER_ADDRESS1 = "Task.ServerAddress5";
    private static final String SSERVER_ADDRESS2 = "Task.ServerAddress6";
    private static final String SSERVER_ADDRESS3 = "Task.ServerAddress7";
    private static final String SSERVER_ADDRESS4 = "Task.ServerAddress8";
}
