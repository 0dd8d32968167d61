package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.NDSObjectUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a broker object under an existing Organization or Organizational Unit, with optional
 * SRS, ENS and RMS services. It reports the outcome through the GeneralMsg request attributes.
 */
public class CreateBroker extends Task
{
    // Constants referenced within the corresponding JBEs.
    public final static String CREATEBROKER_HTMLPARAM_CONTEXT   = "CreateBrokerContext";
    public final static String CREATEBROKER_HTMLPARAM_NAME      = "CreateBrokerName";
    public final static String CREATEBROKER_HTMLPARAM_ENABLESRS = "EnableSrs";
    public final static String CREATEBROKER_HTMLPARAM_ENABLERMS = "EnableRms";
    public final static String CREATEBROKER_HTMLPARAM_ENABLENOT = "EnableEns";
    public final static String CREATEBROKER_HTMLPARAM_VOLUME    = "RmsVolume";

    HttpServletRequest req;
    TaskContext        context;
    NDSNamespace       namespace;
    ObjectEntry        treeOE;
    ObjectEntry        userOE;

    // This is the entry point when this task is launched
    public boolean execute(TaskContext taskContext, Properties taskData)
    {
        context = taskContext;

        req = context.getRequest();

        // This is the state just before this task needs to be executed
        // This is what is passed as the parameter from the JBE
        String nextState = req.getParameter("nextState");

        // The initialState is used when the Broker is being created from the
        //   object menu.
        if ( nextState.equalsIgnoreCase("initialState") )
        {
            return showInitialForm();
        }
        // The doCreateBroker is used when the Broker is being created from the
        //   by clicking on the help page icon button.
        else if ( nextState.equalsIgnoreCase("doCreateBroker") )
        {
            try
            {
                // This local String shadows the TaskContext field for the rest of the try block.
                String context = req.getParameter(CREATEBROKER_HTMLPARAM_CONTEXT);
                String name = req.getParameter(CREATEBROKER_HTMLPARAM_NAME);

                String enableSrs = req.getParameter(CREATEBROKER_HTMLPARAM_ENABLESRS);
                String enableEns = req.getParameter(CREATEBROKER_HTMLPARAM_ENABLENOT);
                String enableRms = req.getParameter(CREATEBROKER_HTMLPARAM_ENABLERMS);
                String rmsVolume = req.getParameter(CREATEBROKER_HTMLPARAM_VOLUME);

                return doCreateBroker(context, name, enableSrs, enableEns,
                                                                enableRms, rmsVolume);
            }
            catch (Exception e)
            {
                // Any failure here is reported through the GeneralMsg attributes and returns false.
                setFailureResult(escapeHtml(e.toString()));
                return false;
            }
        }

        // The default action is just to show the initial form
        return showInitialForm();
    }

    private boolean showInitialForm()
    {
        // This sets namespace and treeOE, which doCreateBroker later needs for lookups and for
        // creating the object.
        treeOE = (ObjectEntry)(context.getAuthenticationBroker().getAPIObject("NDSNamespace"));
        namespace = (NDSNamespace)treeOE.getNamespace();



        try
        {
            // Get the currently logged-in user.
            userOE = namespace.getAuthenticatedIdentity(treeOE);

            ObjectEntry parent = userOE.getParent();
            if (parent != null)
            {
                // Get a dot-notation string representation of the parent's distinguished name
                String parentName = namespace.getUnrootedName(parent);
                // The user's own container is offered as the default context. With no parent, no
                // default is set.
                req.setAttribute("defaultContext", parentName);
            }
        }
        catch (SPIException spie)
        {
            setFailureResult( spie.toString() );
            return false;
        }
        return true;
    }

    /**
     * The parameter context is the container name and shadows the field, which is why the
     * TaskContext is reached through this.context throughout. This method also relies on
     * namespace, treeOE and userOE having been set by showInitialForm on this instance.
     */
    private boolean doCreateBroker(String  context,
                                   String  name,
                                   String  enableSrs,
                                   String  enableEns,
                                   String  enableRms,
                                   String  volume)
    {
        String str, fullName;

        if (D.isDebugEnabled())
        {
            System.out.println("CreateBrokerTask: Context: " + context + ", " +
                               "Name: " + name + ", " +
                               "Srs: " + enableSrs + ", " +
                               "Not: " + enableEns + ", " +
                               "Rms: " + enableRms + ", " +
                               "Vol: " + volume);
        }
        // For some reason a '\' gets appended to the front of the
        // context so remove it so can get correct object entry
        if (context.indexOf("\\") == 0)
            context = context.substring(1);

        // Format the container's distinguished name
        fullName = name + "." + context;


        // Make sure that the specified context is an existing container
        ObjectEntry contextOE = null;
        // A name that does not resolve is reported as ContainerNotFound. An object that resolves
        // but is not a container is caught by the type check below.
        try
        {
            contextOE = namespace.getObjectEntry(treeOE, context);
        }
        catch (SPIException e)
        {
            String msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                         "iPrint.ContainerNotFound",
                                                         this.context);
            setFailureResult(msg + " " + escapeHtml(context));
            return false;
        }

        // Only these two object type names count as containers. Any other type, including the tree
        // root, is rejected.
        str = contextOE.getObjectType().getName();

        if (( 0 != str.compareTo("Organization") ) &&
            ( 0 != str.compareTo("Organizational Unit") ))
        {
            // Display an error message indicating you can't create a broker
            // under a non-container object.
            String msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                         "iPrint.NotAContainer",
                                                         this.context);
            setFailureResult(msg + " " + escapeHtml(context));
            return false;
        }

        // Add the context to the object history list
        // so it can be easily browsed in the tree
        // or explorer context.
        this.context.addToHistory(contextOE);

        // Create the broker
        try
        {
            int flags;

            // ===============================================
            //  Create broker object under the given container
            // ===============================================
            NDSObjectUtil objectTool = NDPSUtil.getFactory(this.context).createNDSObjectUtil();

            // Construct the flags
            flags = 0;
            // Each enabled service adds its own bit: SRS 1, RMS 2, ENS 4. SRS and ENS on with RMS
            // off gives 5.
            if ( (enableSrs != null) && (enableSrs.equalsIgnoreCase("on")) )
                flags = 1;
            if ( (enableEns != null) && (enableEns.equalsIgnoreCase("on")) )
                flags |= 4;

            // Only RMS needs a volume. Its resource directory is placed at /ndps/resdir on that
            // volume, and the volume is added to the history list.
            if ( (enableRms != null) && (enableRms.equalsIgnoreCase("on")) )
            {
                 flags |= 2;
                 objectTool.createBrokerObject( fullName,
                                                volume,
                                                "/ndps/resdir",
                                                flags );

                 this.context.addToHistory("Volume", volume);
            }
           else
           {
               // Without RMS, the overload that takes no volume or path is used.
               objectTool.createBrokerObject( fullName,
                                              flags );
           }
        }
        catch (NSIException e)
        {
            String msg;
            int ccode = e.getCCode();

            // The effective rights are read after the failure. If they lack add or write rights,
            // the rights message replaces whatever code the create returned. If the rights lookup
            // itself fails, the original code is kept.
            try
            {
                // Get the rights of the currently logged in user given the
                // container
                NDSObjectRights objRights = (NDSObjectRights) namespace.getObjectEffectiveRights(contextOE,
                                                                                           userOE);
                NDSPropertyRights propRights =
                             (NDSPropertyRights) namespace.getPropertyEffectiveRights(contextOE,
                                                                                      userOE,
                                                                                      "[All Attributes Rights]");


                // If the create/write group rights have not been granted, CCode = 262145
                // is forced because the classes dealing with the users rights do not currently
                // return the insufficient rights CCode.
                if ( (!objRights.hasAddRights()) || (!propRights.hasWriteRights()) )
                    ccode = 262145;
            }
            catch (SPIException ex)
            {
                System.out.println("Create Broker Exception: " + ex.toString());
            }

            // Codes without a specific case fall back to the exception's own text.
            switch (ccode)
            {
                case 720898:
                    msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.ObjectAlreadyExists",
                                                          this.context);
                    break;
                case -610:
                    msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.IllegalName",
                                                          this.context);

                    break;
                case -601:
                case 720900:
                    msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "NDPSInvalidVol",
                                                          this.context) + " " + escapeHtml(volume);
                    break;

                case 262145:
                    msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.InsufficientRights",
                                                          this.context) + "\n";
                    msg = msg + eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.CreateRightsNeeded",
                                                          this.context) + "\n";
                    msg = msg + eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.FileSystemRightsNeeded",
                                                          this.context);
                    break;

                case 720907:
                    // A Linux volume was selected; ask for a NetWare volume instead.
                    if (isSelectedVolumeLinux(volume))
                    {
                        msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                              "iPrint.MustSelect",
                                                              this.context);
                        String netware = eMFrameUtils.getLocalizedString("iPrintResources",
                                                                         "iPrint.NetwareVolume",
                                                                         this.context);
                        msg = eMFrameUtils.formatMessage(msg, new String[] { netware });
                        break;
                    }
                    // This is reached when the volume is not found to be Linux, including when the
                    // volume lookup fails.
                    msg = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "CreateBroker.InvalidRMSOnVolume",
                                                          this.context);
                    break;
                default:
                    msg = e.toString();
                    break;
            }

            setFailureResult(msg);
            req.setAttribute("GeneralMsg.Mode", "error");
            return false;
        }

        str = eMFrameUtils.getLocalizedString("iPrintResources",
                                              "iPrint.RequestSuccess",
                                              this.context);
        String taskName = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "TaskDisplayName.CreateBroker",
                                                          this.context);

        String strTitle = eMFrameUtils.formatMessage(str, new String[] { taskName });
        String strBody = eMFrameUtils.getLocalizedString("iPrintResources",
                                                         "CreateBroker.WasCreated", this.context);
        // The broker name comes from the request, so it is escaped before it goes into the HTML
        // message body.
        strBody = eMFrameUtils.formatMessage(strBody, new String[] { escapeHtml(fullName) });

        req.setAttribute("GeneralMsg.MsgTitle", strTitle);
        req.setAttribute("GeneralMsg.MsgBody",  strBody);
        req.setAttribute("GeneralMsg.Mode", "success");

        // Add the new broker to the object history list
        this.context.addToHistory("NDPS Broker", fullName);

        // Create two special parameters that a task can be
        // added to a page to automatically launch another window for
        // the listed object(s). Before you send parameters to a new JSP,
        // you must pack them.
        req.setAttribute("GeneralMsg.ShowModifyObject", "true");
        // The new broker's name is passed to the Manage Broker task, so that task can be opened on
        // the object just created.
        req.setAttribute("GeneralMsg.ModifyObjectName",
                                     eMFrameUtils.pack(new String[] { fullName }, this.context));
        req.setAttribute("GeneralMsg.ModifyObjectTaskId", "iPrint.Manage Broker");

        return true;
    }

    private boolean isSelectedVolumeLinux(String selectedVolume)
    {
        ObjectEntry volume;
        boolean serverisLinux = false;

        try
        {
            volume = namespace.getObjectEntry(treeOE, selectedVolume);
            // A volume counts as Linux only if it carries a linuxNCPMountPoint attribute. If the
            // lookup fails, the result is false.
            if (namespace.getAttribute(volume, "linuxNCPMountPoint") != null)
                serverisLinux = true;
        }
        catch (SPIException spie)
        {
            System.out.println("selectedLinuxServer exception: " + spie.toString());
        }
        return serverisLinux;
    }

    /**
     * Replaces the five HTML-special characters with entities. Null is returned unchanged.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);        break;
            }
        }
        return sb.toString();
    }

    /**
     * The title is the localized failure text formatted with this task's display name. The message
     * is shown as the body, unescaped, so callers escape any user input they include.
     */
    private void setFailureResult(String message)
    {
        String title = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.Failure",
                                                       this.context);
        String taskName = eMFrameUtils.getLocalizedString("iPrintResources",
                                                     "TaskDisplayName.CreateBroker",
                                                     this.context);

        title = eMFrameUtils.formatMessage(title, new String[] { taskName });

        req.setAttribute("GeneralMsg.MsgTitle", title);
        req.setAttribute("GeneralMsg.MsgBody",  message);
        req.setAttribute("GeneralMsg.Mode", "error");
    }
}
