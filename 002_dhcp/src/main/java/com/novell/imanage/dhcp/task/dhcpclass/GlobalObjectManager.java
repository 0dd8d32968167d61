package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Vector;

/**
 * This class is an object manager.
 *
 * Main responsibilities of the class are:
 *   Manage locator object.
 *   Manage scope and context.
 */
public class GlobalObjectManager {

    /**
     * locator object;
     */
    private Locator mLocatorObject = null;

    /**
     * TaskContext
     */
    private TaskContext mTaskContext = null;

    /* Context and scope keys. */
    private String mStrContext = null;
    private String mStrScope = null;

    /* AdminNamespace object. */
    protected AdminNamespace mNS = null;

    /*
     * Constant key names
     */
    public static String mStrContextKey = "DHCPContext";
    /**
     * Key names under which context and scope are stored as task attributes.
     */
    public static String mStrScopeKey = "DHCPScope";
    public static String mStrLocatorCN = "DHCPLocator";

    /**
     * Constructor
     *
     * @param context task context, used to reach the admin namespace.
     */
    public GlobalObjectManager(TaskContext context) {

        // mNS comes from the AdminNamespace protocol object. If the broker throws, the error is
        // dropped and oe stays null, so the constructor then fails with NullPointerException.
        mTaskContext = context;

        mLocatorObject = null;

        AuthenticationBroker authBroker;

        authBroker = mTaskContext.getAuthenticationBroker();

        ObjectEntry oe = null;
        try {
            oe = (ObjectEntry) authBroker.getProtocolObject("AdminNamespace");
        } catch (AuthBrokerException e) {
        }

        mNS = oe.getAdminNamespace();
    }

    /**
     * Returns locator object associated with the task.
     *
     * @param blnIgnoreScope  if true assigns scope DN to the object.
     */
    public Locator getLocatorObject(boolean blnIgnoreScope) throws DHCPException {
        // A stored context takes precedence; otherwise the first dhcpLocator under the tree root
        // is used. When blnIgnoreScope is true the stored scope is passed to the Locator, and when
        // false null is passed. If no DN is found, the previously held locator, possibly null, is
        // returned.
        String strDN = null;
        //Set context and scope values
        getScopeAndContext();

        if (null != mStrContext) {
            strDN = mStrContext;
        } else {

            //Default context was not set. Try to find it.
            strDN = getLocatorFromRoot();
        }

        if (null != strDN) {
            mLocatorObject = new Locator(mTaskContext, strDN,
                    blnIgnoreScope ? mStrScope : null);
        }

        return mLocatorObject;
    }

    /**
     * Returns locator DN. Looks up for locator object in a tree.
     * returns null if no locator object found.
     */
    protected String getLocatorFromRoot() throws DHCPException {

        // Only the first matching child of the root is used. No match, or a SnapinException, gives
        // null.
        String strDN = null;

        AuthenticationBroker authBroker;

        authBroker = mTaskContext.getAuthenticationBroker();

        ObjectEntry oe = null;
        try {
            oe = (ObjectEntry) authBroker.getProtocolObject("AdminNamespace");
        } catch (AuthBrokerException e) {
            return null;
        }

        //Get the root object

        ObjectEntry parent = oe.getRoot();

        //Get children of ROOT_OBJECT with an entry and a modifier and compare to dhcpLocator class

        String[] filterExpr = {"dhcpLocator"};
        ResultModifierFilterEntry namespaceFilter = new ResultModifierFilterEntry("*", filterExpr);

        ResultModifier modifier = new ResultModifier("descriptiveName", 0, 0, namespaceFilter, true);

        NamespaceSnapin space = oe.getNamespace();
        ObjectEntryEnumeration en = null;
        try {
            en = space.getChildren(parent, modifier);
        } catch (SnapinException e) {
            return null;
        }

        if (null != en) {

            ObjectEntry locatorEntry = null;

            if (en.hasMoreElements()) {

                locatorEntry = en.next();

            }

            if (null != locatorEntry) {

                strDN = mNS.getUnrootedName(locatorEntry);
            }
        }

        return strDN;
    }

    /**
     * This code is similar to the getLocatorFromRoot method above. It's used to find the DHCPGroup from the root of the tree.
     */
    protected String getGroupFromRoot() throws DHCPException {

        // Looks under the root for a Group-class entry named DHCPGroup. Only the first match is
        // used, and failure gives null.
        String strDN = null;

        AuthenticationBroker authBroker;

        authBroker = mTaskContext.getAuthenticationBroker();

        ObjectEntry oe = null;
        try {
            oe = (ObjectEntry) authBroker.getProtocolObject("AdminNamespace");
        } catch (AuthBrokerException e) {
            return null;
        }

        //Get the root object

        ObjectEntry parent = oe.getRoot();

        //Get children of ROOT_OBJECT of the Group class named DHCPGroup

        String[] filterExpr = {"Group"};
        ResultModifierFilterEntry namespaceFilter = new ResultModifierFilterEntry("DHCPGroup", filterExpr);
        ResultModifier modifier;
        modifier = new ResultModifier("descriptiveName", 0, 0, namespaceFilter, true);
        NamespaceSnapin space = oe.getNamespace();
        ObjectEntryEnumeration en = null;
        try {
            en = space.getChildren(parent, modifier);
        } catch (SnapinException e) {
            return null;
        }

        if (null != en) {

            ObjectEntry groupEntry = null;

            if (en.hasMoreElements()) {
                groupEntry = en.next();
            }

            if (null != groupEntry) {

                strDN = mNS.getUnrootedName(groupEntry);
            }
        }

        return strDN;
    }

    /**
     * Gets values of scope and context from task attributess
     */
    private void getScopeAndContext() {
        // Read afresh on each getLocatorObject call; either value may be null.
        mStrContext = (String) mTaskContext.getAuthAttribute(mStrContextKey);

        mStrScope = (String) mTaskContext.getAuthAttribute(mStrScopeKey);
    }

    /**
     * Validates context.
     *
     * Argument strDN Context.
     * Returns Locator DN, in "DHCPLocator.<context>" format.
     *         Null if a valid locator object cannot be found under context.
     */
    protected String validateContext(String strDN) {

        // Looks directly under strDN for a dhcpLocator named DHCPLocator. For example, strDN
        // "OU1.O1" gives "DHCPLocator.OU1.O1". Lookup errors give null.
        ObjectEntry objectEntry, locatorEntry = null;
        ResultModifier modifier;
        ResultModifierFilterEntry namespaceFilter;
        ObjectEntryEnumeration en = null;

        String strName = null;

        String[] filterExpr = {"dhcpLocator"};

        namespaceFilter = new ResultModifierFilterEntry("*", filterExpr);

        modifier = new ResultModifier("descriptiveName", 0, 0, namespaceFilter, false);

        //Get children of strDN with an entry and a modifier and compare to name

        namespaceFilter.setNameFilter(mStrLocatorCN);

        objectEntry = null;

        try {

            objectEntry = mNS.getObjectEntry(strDN);

            en = mNS.getChildren(objectEntry, modifier);
        } catch (SPIException spiEx) {
            return null;
        } catch (com.novell.application.console.snapin.SnapinException uEx) {
            return null;
        }

        if (null != en) {

            if (en.hasMoreElements()) {

                locatorEntry = en.next();

            }

            if (null != locatorEntry) {

                strName = mStrLocatorCN + "." + strDN;

                return strName;
            }
        }

        return null;
    }

    /**
     * Checks scope validity.
     *
     * Argument strDN Scope DN.
     * Returns true, strDN is a valid scope.
     *        false, strDN is not a valid scope.
     */
    protected boolean isValidScope(String strDN) {
        // Valid only when the entry is a container whose type is Organization, Organizational
        // Unit, Country, domain or Locality. A lookup failure gives false.
        ObjectEntry objectEntry = null;

        try {
            objectEntry = mNS.getObjectEntry(strDN);
        } catch (SPIException ex) {
            return false;
        }

        if (objectEntry.getObjectType().isContainer() == false) {
            return false;
        }

        String strParentName = objectEntry.getTypeName();

        if (strParentName.equals("Organization") ||
                strParentName.equals("Organizational Unit") ||
                strParentName.equals("Country") ||
                strParentName.equals("domain") ||
                strParentName.equals("Locality")) {

            return true;
        }

        return false;
    }

    /**
     * Sets context and scope.
     *
     * Argument strContextDN specified context. Function fails if valid locator
     *                       object can not be found under this context.
     * Argument strScopeDN specified scope. Function fails if strScopeDN is not
     *                       a container of a valid scope type.
     * Throws DHCPException on an invalid context or scope.
     */
    public void setContextScope(String strContextDN, String strScopeDN)
    throws DHCPException {
        /* Set Context */
        String strDN = validateContext(strContextDN);

        // The context is stored before the scope is checked, so an invalid scope (error 80) still
        // leaves the new context in place.
        if (null != strDN) {
            mTaskContext.setAuthAttribute(GlobalObjectManager.mStrContextKey, strDN);
        } else {
            //Invalid context
            throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
        }

        // strScopeDN must not be null. The empty string means all objects and clears any stored
        // scope.
        if (!strScopeDN.equals("")) {       //Scope is set

            if (!isValidScope(strScopeDN)) {
                throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_SCOPE);
            }

            mTaskContext.setAuthAttribute(GlobalObjectManager.mStrScopeKey, strScopeDN);
        } else { //Scope is not set. ( All Objects )

            if (mTaskContext.getAuthAttribute(GlobalObjectManager.mStrScopeKey) != null) {

                mTaskContext.removeAuthAttribute(GlobalObjectManager.mStrScopeKey);
            }
        }
    }
    /**
     * This method attempts to get the Group Object associated to the Locator object.
     */

    public String getGroupObjectName() throws DHCPException {
        // The locator is fetched on first use with the stored scope. If none is found,
        // mLocatorObject stays null and the next line throws NullPointerException.
        if (mLocatorObject == null) {
            getLocatorObject(true);
        }

        /* Mark group reference attribute for reading */
        mLocatorObject.mGroupReference.markAttributeToBeRead();

        /* Read attributes from directory */
        mLocatorObject.readAttributes();

        Vector vctTemp1 = mLocatorObject.mGroupReference.getVectorValue();

        // Only the first group reference is returned, and null when there is none.
        if (vctTemp1 != null && !vctTemp1.isEmpty()) {

            return (String) vctTemp1.elementAt(0);
        }

        return null;
    }
}
