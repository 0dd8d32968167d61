/*
 * Runs a printer-creation wizard for an NDPS print manager across several web requests, keeping
 * its progress in instance fields between calls. Each step reads form values from the current
 * request and reports back through request attributes: on failure, the GeneralMsg title, body and
 * error mode; on success, the same keys plus a link that opens the Manage Printer task. Creation
 * adds an agent on the manager, creates the directory printer object, and attaches the two. If a
 * later step fails, these actions are undone in reverse order, and the manager connection is
 * closed. createNDSPrinter builds a printer object directly through the namespace, with its own
 * ACL entries.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.nps.gadgetManager.GadgetInstance;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.NDSObjectUtil;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;
import com.novell.service.ndps.PrinterDriverInfo;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.ResourceManager;
import com.novell.service.ndps.ResourceOSType;
import com.novell.service.ndps.ResourcePrinterId;
import com.novell.service.ndps.ServiceErrorReturnInfo;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Task that creates an iPrint printer over several requests, chosen by nextState. The steps are:
 * initialState shows the form, doCreatePrinter validates the input and creates the agent and the
 * printer object, the gateway plug-in handed over to then configures the agent (NDPS_NEW_PA),
 * populateDrivers lists the drivers per OS, and doSetDrivers assigns the drivers. Steps share
 * state through fields. namespace and treeOE are set only in showInitialForm.
 * Driver lists are filled only in populateDrivers. newPa and psm are set only in doCreatePrinter.
 * Each step depends on the earlier ones having run on this instance.
 */
public class CreatePrinter extends Task
{
   /**
    * Used both to read the context from the form and to write it back as a request attribute, so
    * the form shows it again.
    */
   public final static String CREATEPRINTER_HTMLPARAM_CONTEXT = "CreatePrinterContext";
   public final static String CREATEPRINTER_HTMLPARAM_NAME = "CreatePrinterName";
   public final static String CREATEPRINTER_HTMLPARAM_MANAGER = "CreatePrinterManager";
   public final static String CREATEPRINTER_HTMLPARAM_ADDRESS = "CreatePrinterAddress";
   /**
    * Carries the task id of the chosen gateway configuration; showInitialForm offers these ids,
    * and execute stores the posted one in selectedGateway.
    */
   public final static String CREATEPRINTER_HTMLPARAM_GATEWAY = "selectedGatewayTaskId";
   public final static String CREATEPRINTER_HTMLPARAM_PRINTERDN = "CreatePrinterDN";
   public final static String CREATEPRINTER_HTMLPARAM_DNS_NAME = "CreatePrinterDNSName";
   public final static String CREATEPRINTER_HTMLPARAM_LPR_NAME = "LPRPrinterName";
   public final static String CREATEPRINTER_HTMLPARAM_PORT_NUM = "PortNumber";
   public final static String CREATEPRINTER_HTMLPARAM_GATEWAYTYPE = "GatewayType";
   /**
    * Holds the same string as CREATEPRINTER_HTMLPARAM_MANAGER, so the two constants read and write
    * the same request key.
    */
   public final static String CREATEPRINTER_HTMLPARAM_PRINT_MANAGER = "CreatePrinterManager";
   /**
    * Key under which doCreatePrinter publishes the new PrinterAgent, both as an authenticated
    * attribute and in the session cache.
    */
   public static final String NDPS_NEW_PA = "NDPS.newPrinterAgent";

   private final static String DESCRIPTION = "Description";

   private final static String L = "L";

   /**
    * req and context are replaced at the start of every execute call, so every helper reads
    * parameters from, and writes attributes to, the request being served.
    */
   HttpServletRequest req;
   TaskContext context;
   NDSNamespace namespace;
   ObjectEntry treeOE;
   /**
    * JDOM Documents from GlobalRegistry, each with an "id" child; the list is fetched again on
    * every call to showInitialForm.
    */
   ArrayList gatewayConfigs;

   /**
    * Full printer DN (name, a dot, then the context with any leading backslash removed);
    * doSetDrivers later uses it for the success message and the Manage Printer link.
    */
   String printerDN;
   PrinterAgent newPa;
   /**
    * Set only when the resource-service poll in doCreatePrinter finds a broker name;
    * populateDrivers builds its own manager instead of using this one.
    */
   ResourceManager resourceManager;
   String selectedGateway;

   /**
    * Creates the printer object, and deletes it again if any later creation step fails.
    */
   NDSObjectUtil objectManager;
   /**
    * Stays open after a successful doCreatePrinter; doSetDrivers closes it after restarting the
    * agent, while each failure path in doCreatePrinter closes it itself.
    */
   NDPSManager psm;
   /**
    * Agent name: the printer name cut to 31 characters (a 40-character name keeps its first 31).
    * The same value is used to add the agent, remove it, and build newPa.
    */
   String paName;

   NDPSObjectFactory factory;

   /**
    * Links one OS type to two request keys: drivers names the attribute that holds the option
    * list, and driver names the parameter that returns the chosen index. driverInfos keeps the
    * fetched array, so doSetDrivers can turn that index back into a driver.
    */
   class OSDrvInfo
   {
      String drivers;
      String driver;
      ResourceOSType osType;
      /**
       * Stays null until populateDrivers fetches drivers for this OS, and keeps its previous value
       * if that fetch throws.
       */
      PrinterDriverInfo[] driverInfos = null;

      OSDrvInfo(String drivers, String driver, ResourceOSType osType)
      {
         this.drivers = drivers;
         this.driver = driver;
         this.osType = osType;
      }
   }

   /**
    * The order of this table sets the order in which drivers are fetched and in which
    * ResourcePrinterId values are added to the driver attribute.
    */
   OSDrvInfo[] osDrvInfos =
   {
      new OSDrvInfo("driversW95", "driverW95", ResourceOSType.WINDOWS_95),
      new OSDrvInfo("driversNT4", "driverNT4", ResourceOSType.WINDOWS_NT4),
      new OSDrvInfo("driversW2000", "driverW2000", ResourceOSType.WINDOWS_2000),
      new OSDrvInfo("driversXP", "driverXP", ResourceOSType.WINDOWS_XP),
      new OSDrvInfo("driversLinux", "driverLinux", ResourceOSType.LINUX),
      new OSDrvInfo("driversMac", "driverMac", ResourceOSType.MAC),
      new OSDrvInfo("driversVista32", "driverVista32", ResourceOSType.WINDOWS_VISTA_32),
      new OSDrvInfo("driversVista64", "driverVista64", ResourceOSType.WINDOWS_VISTA_64),
      new OSDrvInfo("driversWin7_32", "driverWin7_32", ResourceOSType.WINDOWS_7_32),
      new OSDrvInfo("driversWin7_64", "driverWin7_64", ResourceOSType.WINDOWS_7_64),
   };

   /**
    * Runs one wizard step, chosen by nextState. It returns false after failure has stored an error
    * message, and true otherwise. Any unknown state shows the initial form again.
    */
   public boolean  execute(TaskContext context, Properties p)
   {
      String nextStateFromIntermedGadget = null;
      this.context = context;
      req = context.getRequest();


      String nextState = req.getParameter("nextState");
      // A nextState saved as an authenticated attribute by processSecondaryGadgetResults overrides
      // the request parameter. Removing it right away means it affects only this one request.
      nextStateFromIntermedGadget = (String)context.getAuthAttribute("nextState");
      if (nextStateFromIntermedGadget != null) {
         nextState = nextStateFromIntermedGadget;
         context.removeAuthAttribute("nextState");
      }

      if (nextState.equalsIgnoreCase("initialState")) {
         return showInitialForm();
      } else if (nextState.equalsIgnoreCase("doCreatePrinter")) {
         String printerContext = req.getParameter(CREATEPRINTER_HTMLPARAM_CONTEXT);
         String printerName = req.getParameter(CREATEPRINTER_HTMLPARAM_NAME);
         String pManager = req.getParameter(CREATEPRINTER_HTMLPARAM_MANAGER);
         selectedGateway = req.getParameter(CREATEPRINTER_HTMLPARAM_GATEWAY);
         // This local shadows the printerDN field and is only used for the debug output below; the
         // field is set inside doCreatePrinter.
         String printerDN;

         // For example, name "P1" and context "sales.acme" give "P1.sales.acme".
         printerDN = printerName+"."+printerContext;
         if (D.isDebugEnabled())
         {
            System.out.println("printerDN\t"  + printerDN);
            System.out.println("printerManager\t" + pManager);
            System.out.println("selectedGateway\t" + selectedGateway);
         }

         // The container is checked and the manager is probed before anything is created, so a
         // wrong context or an unloaded manager stops the step with nothing to undo.
         if (!validatePrinterContext(printerContext))
         {
            return false;
         }

         if (!validatePrintManager(pManager, printerName))
         {
            return false;
         }

         // With host, LPR name, port and gateway type all null, doCreatePrinter takes the branch
         // that writes the null host value as the gateway load string instead of building an
         // NDPSGW string.
         if (!doCreatePrinter(printerContext, printerName, pManager, null, null, null, null))
         {
            return false;
         }

         //send the entered values back to the interface
         req.setAttribute(CREATEPRINTER_HTMLPARAM_CONTEXT, printerContext);
         req.setAttribute(CREATEPRINTER_HTMLPARAM_NAME, printerName);
         req.setAttribute(CREATEPRINTER_HTMLPARAM_GATEWAY, selectedGateway);
         req.setAttribute(CREATEPRINTER_HTMLPARAM_MANAGER, pManager);

         if (D.isDebugEnabled())
            System.out.println("returning from do Create Printer");

         return true;
      }

      else if (nextState.equalsIgnoreCase("populateDrivers"))
      {
         if(D.isDebugEnabled())
            System.out.println("Populate Drivers!!! \n");

         // In this branch only pManager is used; the other values are read for the debug output
         // only.
         String printerContext = req.getParameter(CREATEPRINTER_HTMLPARAM_CONTEXT);
         String printerName = req.getParameter(CREATEPRINTER_HTMLPARAM_NAME);
         String hostString = req.getParameter("hostString");
         String pManager = req.getParameter(CREATEPRINTER_HTMLPARAM_MANAGER);
         String lprPrinterName = req.getParameter(CREATEPRINTER_HTMLPARAM_LPR_NAME);
         String portNumber = req.getParameter(CREATEPRINTER_HTMLPARAM_PORT_NUM);
         String enablePort9100 = req.getParameter(CREATEPRINTER_HTMLPARAM_GATEWAYTYPE);

         if(D.isDebugEnabled()) {
            System.out.println("printerContxt\t"  + printerContext);
            System.out.println("printerNam\t"  + printerName);
            System.out.println("hostString \t" + hostString);
            System.out.println("managerDN \t" + pManager);
            System.out.println("lprPrinterName \t" + lprPrinterName);
            System.out.println("portNumber \t" + portNumber);
            System.out.println("enablePort9100 \t" + enablePort9100);
         }

         // The framework's "Return" action sends the user to fw.GoHome without listing any
         // drivers.
         String fwAction = req.getParameter("NPAction");
         if (fwAction != null && fwAction.equalsIgnoreCase("Return")) {
            setUIPage("fw.GoHome");
            return true;

         }

         // Fills the per-OS driver option lists and keeps the arrays that doSetDrivers later
         // indexes into.
         return populateDrivers(pManager);
      }

      else if (nextState.equalsIgnoreCase("doSetDrivers"))
      {

         if(D.isDebugEnabled())
            System.out.println("Coming to doSetDrivers \n");

         String printerContext = req.getParameter(CREATEPRINTER_HTMLPARAM_CONTEXT);
         String printerName = req.getParameter(CREATEPRINTER_HTMLPARAM_NAME);
         String hostString = req.getParameter("hostString");
         String pManager = req.getParameter(CREATEPRINTER_HTMLPARAM_MANAGER);
         String lprPrinterName = req.getParameter(CREATEPRINTER_HTMLPARAM_LPR_NAME);
         String portNumber = req.getParameter(CREATEPRINTER_HTMLPARAM_PORT_NUM);
         String enablePort9100 = req.getParameter(CREATEPRINTER_HTMLPARAM_GATEWAYTYPE);

         if(D.isDebugEnabled()) {
            System.out.println("printerContxt\t"  + printerContext);
            System.out.println("printerNam\t"  + printerName);
            System.out.println("hostString \t" + hostString);
            System.out.println("managerDN \t" + pManager);
            System.out.println("lprPrinterName \t" + lprPrinterName);
            System.out.println("portNumber \t" + portNumber);
            System.out.println("enablePort9100 \t" + enablePort9100);
         }

         String message= "";
         String errMsgTitle = "";

         if (D.isDebugEnabled())
            System.out.println("Before Creating the printer agent");
         // doSetDrivers writes to newPa, which only a successful doCreatePrinter creates, so
         // driver setup runs only after creation succeeds; the doCreatePrinter step has made it.
         boolean retResult = newPa != null || doCreatePrinter(printerContext, printerName, pManager, hostString, lprPrinterName, portNumber, enablePort9100);
         if (D.isDebugEnabled())
            System.out.println("Success and put the success msg");

         // Drivers are set only when an agent already exists or the creation just above succeeded.
         if(retResult)
             return doSetDrivers();
         else
             return false;
      }
      else
      {
         // A nextState that matches none of the names above shows the initial form.
         return showInitialForm();
      }
   }

   /**
    * Fills the gateway list and its default, sets namespace and treeOE, and proposes the parent
    * container of the logged-in identity as the default context. It returns false only if that
    * identity lookup fails.
    */
   private boolean showInitialForm()
   {
      //This belongs on a JSP as a select component of Strings
      StringList sbGateways = new StringList();
      String defaultGatewayName = null;

      gatewayConfigs =
         GlobalRegistry.getGatewayConfigPlugins();

      if (D.isDebugEnabled())
         System.out.println("Number of gateway configurations found: " + Integer.toString(gatewayConfigs.size()));
      // The count is stored as a string, not a number.
      req.setAttribute("GatewayConfigs.count", Integer.toString(gatewayConfigs.size()));
      for (int i=0;i<gatewayConfigs.size();i++)
      {
         Document doc = (Document)gatewayConfigs.get(i);
         Element root = doc.getRootElement();
         String name = eMFrameUtils.getDisplayName(doc, context);
         // The trimmed text of the "id" child is both the option value and the value compared with
         // the LPR gateway id below.
         String id = root.getChildTextTrim("id");
         if (D.isDebugEnabled())
         {
            System.out.println("Name: " + name);
            System.out.println("TaskId: " + id);
         }

         // If several gateways match, the last one wins. If none match, defaultGatewayName stays
         // null.
         if (id.compareToIgnoreCase("iPrint.gatecfg.novellLPR") == 0)
               defaultGatewayName = name;

         // Each entry pairs a display name with its task id; the id comes back as
         // selectedGatewayTaskId.
         sbGateways.add(name, id, context);
      }
      req.setAttribute("gateways", sbGateways.getList(context));
      req.setAttribute("defaultGateway", NDPSUtil.checkNull(defaultGatewayName));

      // The tree's root ObjectEntry, taken from the authentication broker. Every later namespace
      // lookup in this class is made relative to it.
      treeOE = (ObjectEntry)context.getAuthenticationBroker().getAPIObject("NDSNamespace");
      namespace = (NDSNamespace) treeOE.getNamespace();

      //ContextField requires a default for pre-population
      //being the context entry of the person logged in
      String context = "";

      try
      {
         ObjectEntry object = namespace.getAuthenticatedIdentity(treeOE);
         ObjectEntry parent = object.getParent();
         // An identity with no parent leaves defaultContext unset, and the method still returns
         // true.
         if (parent != null) {
            context = namespace.getUnrootedName(parent);
            req.setAttribute("defaultContext", context);
         }
      }
      catch (SPIException e)
      {
         // failure stores the exception text as the error body; returning false ends the step.
         this.failure(e.toString());
         return false;
      }

      return true;
   }

   /**
    * Creates, in this order, the agent on the manager, the printer object, the link between them,
    * and the gateway and IPP attributes; then it waits for a resource service. Each failure undoes
    * the steps already done, closes psm and returns false. On success psm stays open and newPa is
    * set.
    */
   private boolean doCreatePrinter(String printerContext, String printerName, String pManager, String hostString, String lprPrinterName, String portNumber, String enablePort9100)
   {

      // This local shadows the factory field, which this method never uses.
      NDPSObjectFactory factory = NDPSUtil.getFactory(context);
      objectManager = factory.createNDSObjectUtil();

      if (D.isDebugEnabled())
         System.out.println("CreatePrinterTask: Context: " + printerContext + ", Name: " + printerName + ", Manager: " + pManager);

      //Strip a leading backslash from the context
      if (printerContext.indexOf("\\") == 0)
         printerContext = printerContext.substring(1);
      // One leading backslash is removed first, so "\sales.acme" with name "P1" gives
      // "P1.sales.acme".
      printerDN = printerName+"."+printerContext;

      ObjectEntry object = null;
      try
      {
         // If the lookup throws, the error shows the ContainerNotFound message followed by the
         // context.
         object = namespace.getObjectEntry(treeOE, printerContext);
      }
      catch (SPIException e)
      {
         String msg = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ContainerNotFound", context);
         failure(msg+" "+printerContext);
         return false;
      }

      //Check for valid object type
      String objectType = object.getObjectType().getName();
      // Only containers whose type name is exactly "Organization" or "Organizational Unit" are
      // accepted; the comparison is case-sensitive.
      if ( (objectType.compareTo("Organization") != 0) &&
           (objectType.compareTo("Organizational Unit") != 0) )
      {
         String m = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.NotAContainer", context);
         failure((m+" "+printerContext));
         return false;
      }
      context.addToHistory(object);

      //Validity test
      psm = null;
      try
      {
         psm = factory.createNDPSManager(pManager);
         // Agent names are limited to 31 characters; a 35-character printer name becomes its first
         // 31.
         if (printerName.length() > 31)
         {
            paName = printerName.substring(0,31);
         }
         else
         {
            paName = printerName;
         }
         // Creates the agent on the manager. Every later failure in this method calls
         // removePrinterAgent with the same paName to undo it.
         psm.addPrinterAgent(paName);
      }
      catch (NSIException e)
      {
         String report;

         // Maps the completion code to a localized message. validatePrintManager uses the same
         // table, so both steps report the same text for the same code.
         switch (e.getCCode())
         {
            case 720899:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ManagerNotFound", context)
                           + " " + pManager;
               break;
            case 720901:
            case 7340048:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.PrintManager", context);
               report = eMFrameUtils.formatMessage(eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.IsNotLoaded", context), new String[] { report , pManager }) + "<BR>" + eMFrameUtils.getLocalizedString("iPrintResources",  "CreatePrinter.ManagerMustBeLoaded", context) + "<BR>" + eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ManagerLoadTask", context);
               break;
            case 655369:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.NotAManager", context)
                           + " " + pManager;
               break;
            case 983043:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ObjectAlreadyExists", context);
               break;
            case 1376257:
               // Only code 1376257 with otherError 0 gives the rights message; any other value
               // falls through to the default case, which shows the exception text.
               if (((NDPSExtendedException)e).extended.otherError == 0)
               {
                  report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.InsufficientRights", context) + "\n"
                           + eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.CreateRightsNeeded", context) + "\n"
                           + eMFrameUtils.getLocalizedString("iPrintResources",  "CreatePrinter.ManagerRightsNeeded", context);
                  break;
               }
            default:
               report = e.toString();
               break;
         }

         failure(report);
         // psm is still null here if createNDPSManager itself threw.
         if (psm != null)
            psm.close();
         return false;
      }

      // Records the manager in the task history only after the agent was added.
      context.addToHistory("NDPS Manager", pManager);

      //Now create the object
      try
      {
         // The printer object is created only after the agent exists, so a failure here needs only
         // the agent to be removed.
         objectManager.createPrinterObject(printerDN);
      }
      catch (NSIException e)
      {
         String report;

         // The agent is removed before the error message is chosen, so every code path below has
         // already undone the agent.
         psm.removePrinterAgent(paName);

         switch (e.getCCode())
         {
            // Codes -606, -610 and -672 map to the already-exists, illegal-name and rights
            // messages; any other code shows the exception text.
            case -606:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ObjectAlreadyExists", context);
               break;
            case -610:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.IllegalName", context);
               break;
            case -672:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.InsufficientRights", context) + "\n"
                        + eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.CreateRightsNeeded", context) + "\n"
                        + eMFrameUtils.getLocalizedString("iPrintResources",  "CreatePrinter.ManagerRightsNeeded", context);
               break;
            default:
               report = e.toString();
               break;
         }

         failure(report);
         psm.close();
         return false;
      }
      catch (Exception e)
      {
         psm.removePrinterAgent(paName);
         psm.close();
         failure(e.toString());
         return false;
      }

      // create a PrinterAgent object
      newPa = factory.createPrinterAgent(psm, paName);
      // Published under NDPS_NEW_PA in both the authenticated attributes and the session cache,
      // before the printer object is attached.
      context.setAuthAttribute(NDPS_NEW_PA, newPa);
      context.getSessionCache().put(NDPS_NEW_PA, newPa);

      String attachError = null;
      // Tries the attach up to 10 times. Only an NDPSExtendedException with otherError 1 and
      // serviceError 16777221 waits one second and retries; any other error undoes everything at
      // once. After ten retryable failures, attachError still holds the last message.
      for (int tries=0; tries<10; tries++)
      {
         try
         {
            newPa.addPrinterObjToPA(printerDN);
         }
         catch (NDPSExtendedException e)
         {
            if (e.extended.otherError == 1 &&
                ((ServiceErrorReturnInfo)e.extended).serviceError == 16777221)
            {
               attachError = e.toString();
               //WAIT A SECOND AND TRY AGAIN
               try
               {
                  System.out.println("WAITING FOR ADD PO TO PA - DELAY ONE SECOND");
                  Thread.sleep(1000);
               }
               catch (InterruptedException ie) {}
               continue;
            }
            else
            {
               objectManager.deletePrinterObject(printerDN);
               psm.removePrinterAgent(paName);
               psm.close();
               failure(e.toString());
               return false;
            }
         }
         catch (NDPSException e)
         {
            objectManager.deletePrinterObject(printerDN);
            psm.removePrinterAgent(paName);
            psm.close();
            failure(e.toString());
            return false;
         }

         // A successful attach clears the last retry message, so the check below passes.
         attachError = null;
         break;   // add succeeded
      }

      // Reached only when every one of the 10 attempts failed with the retryable error.
      if (attachError != null)
      {
         objectManager.deletePrinterObject(printerDN);
         psm.removePrinterAgent(paName);
         psm.close();
         failure(attachError);
         return false;
      }

      //....Enable Printer for IPP using PrinterAgent object
      try
      {
         // Gateway, IPP-enabled and IPP security values are all written in one modifyAttrs call at
         // the end of this block.
         Attributes printerAtts = new BasicAttributes();
         String realGateway = hostString;
         if (D.isDebugEnabled())
            System.out.println("doCreatePrinter: Seting gateway load String");
         // A null host, or one already starting with "NDPSGW", is stored exactly as given.
         if (realGateway == null || realGateway.startsWith("NDPSGW"))
         {
            if (D.isDebugEnabled())
               System.out.println("doCreatePrinter:Setting Other gateway load String");
         }
         else
         {
            if (D.isDebugEnabled())
               System.out.println("doCreatePrinter: Novell Gateway");
            String advanced = "";
            String portType = "LPR";
            // The value "GatewayTypePort9100" (any case) selects a RAW port; every other value
            // selects LPR.
            if (enablePort9100.compareToIgnoreCase("GatewayTypePort9100") == 0)
            {
               advanced = "";
               portType = "RAW";
               if (portNumber != null && portNumber.length() >= 4 && portNumber.compareTo("9100") != 0)
                  realGateway = realGateway.concat(":" + portNumber);
            }
            else
            {
               if (D.isDebugEnabled())
                  System.out.println("doCreatePrinter: Setting LPR\t" );

               portType = "LPR";
               if (lprPrinterName != null && lprPrinterName.length() > 0)
                  advanced = " PRINTERNAME=" + lprPrinterName;
            }
            realGateway = "NDPSGW PORT=" + portType + " " + realGateway + advanced;
         }


         printerAtts.put(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString(), realGateway);

         // Values are added after the attribute is put into the set; this works because
         // BasicAttributes keeps the same Attribute object rather than a copy of it.
         Attribute ipEnabled = new BasicAttribute(Oid.NDPS_ATT_IPP_ENABLED.getString());
         printerAtts.put(ipEnabled);
         ipEnabled.add(new Integer(1));

         // IPP security configuration values
         Attribute userAuth = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
         printerAtts.put(userAuth);
         // The security attribute gets these two integer values, in this order.
         userAuth.add(new Integer(514));
         userAuth.add(new Integer(257));

         // REPLACE_ATTRIBUTE overwrites any values the agent already has for these attributes.
         newPa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, printerAtts);

      }
      catch (NDPSException e)
      {
         // If the attributes cannot be set, the printer object is deleted, then the agent is
         // removed, then psm is closed.
         objectManager.deletePrinterObject(printerDN);
         psm.removePrinterAgent(paName);
         psm.close();
         failure(e.toString());
         return false;
      }

      //... Wait for the Resource Service be available (for add printer drivers)
      Oid[] resOids = {  Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV };
      for (int tries=0; tries<10; tries++)
      {
         try
         {
            //wait for addition of primary resource service
            Attribute attr = newPa.getAttributeSet(resOids).get(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV.getString());
            if (attr != null && attr.size() > 0)
            {
               QualifiedName primaryServer = (QualifiedName)attr.get();
               String brokerTree = primaryServer.getTree();
               String brokerName = primaryServer.getName();
               // A non-empty broker name ends the wait. Tree "T" and name "RMS1" give the resource
               // manager "T/RMS1", and the method returns true with psm still open.
               if (brokerName != null && brokerName.length() != 0)
               {
                  if (D.isDebugEnabled())
                     System.out.println("BrokerTree: " + brokerTree + "\tBrokerName: " + brokerName);
                  resourceManager = factory.createResourceManager(brokerTree + "/" + brokerName);
                  return true;  //primary resource found
               }
               // The attribute is present but has no name yet, so the loop waits and checks again.
               System.out.println("iPrint Create Printer: Waiting for primary resource service (Name NULL) - delay one second");
               Thread.sleep(1000);
            }
            else
            {
               System.out.println("iPrint Create Printer: Waiting for primary resource service - delay one second");
               Thread.sleep(1000);
            }
         }
         catch (Exception e) {
            System.out.println("iPrint Create Printer: Failed Getting primary resource service");
            failure(e.toString());
            objectManager.deletePrinterObject(printerDN);
            psm.removePrinterAgent(paName);
            psm.close();
            return false;
         }
      }

      // After 10 polls with no broker name the method still returns true, and this call leaves
      // resourceManager unchanged.
      return true;
   }

   /**
    * Stores an error-mode message in the three GeneralMsg request attributes. The title is the
    * localized Failure text filled with the task's display name, and a later call overwrites an
    * earlier one.
    */
   private void failure(String message)
   {
      String title = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.Failure", context);
      String caption = eMFrameUtils.getLocalizedString("iPrintResources",  "TaskDisplayName.CreatePrinter", context);
      title = eMFrameUtils.formatMessage(title, new String[] { caption });

      req.setAttribute("GeneralMsg.MsgTitle", title);
      req.setAttribute("GeneralMsg.MsgBody", message);
      req.setAttribute("GeneralMsg.Mode", "error");
   }

   /**
    * Like failure, but in success mode; csb, the printer DN, is put into the localized WasCreated
    * message.
    */
   private void success(String csb)
   {
      String title = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.RequestSuccess", context);
      String caption = eMFrameUtils.getLocalizedString("iPrintResources",  "TaskDisplayName.CreatePrinter", context);
      title = eMFrameUtils.formatMessage(title, new String[] { caption });

      String message = eMFrameUtils.formatMessage(eMFrameUtils.getLocalizedString("iPrintResources", "CreatePrinter.WasCreated", context),
                                                  new String[] { csb });

      req.setAttribute("GeneralMsg.MsgTitle", title);
      req.setAttribute("GeneralMsg.MsgBody", message);
      req.setAttribute("GeneralMsg.Mode", "success");
   }

   /**
    * Fetches the driver list for each OS from the manager's primary resource service. It returns
    * true even when that service cannot be found or read, in which case no driver list attributes
    * are set.
    */
   private boolean populateDrivers(String pManager)
   {
      NDPSObjectFactory factory = NDPSUtil.getFactory(context);
      NDPSManager pm = factory.createNDPSManager(pManager);
      ResourceManager rm = null;

      //get the real primary resource service for manager
      try
      {
         Oid[] amOids = { Oid.NDPS_ATT_PRT_PRIM_RESOURCE_SVC };
         // Reads the primary resource service attribute of the manager object class from the
         // manager itself, not from the new agent.
         Attribute attr = pm.getAttributeSet(Oid.NDPS_OC_MANAGER, null, amOids).get(Oid.NDPS_ATT_PRT_PRIM_RESOURCE_SVC.getString());
         if (attr != null && attr.size() > 0)
         {
            QualifiedName qn = (QualifiedName)attr.get();
            if (qn != null)
            {
               // The first character of the qualified name is dropped before the name is used to
               // create the resource manager.
               String rsMgrName = qn.getName().substring(1);
               if (D.isDebugEnabled())
                  System.out.println("Primary Resource Service on manager: " + rsMgrName);
               rm = factory.createResourceManager(rsMgrName);
            }
         }

         // Without a resource manager the step still succeeds, so the page is shown with no driver
         // lists.
         if (rm == null)
         {
            if (D.isDebugEnabled())
               System.out.println("Could not find Primary Resource Service for manager.");
            pm.close();
            return true;
         }
      }
      catch (Exception e)
      {
         if (D.isDebugEnabled())
            e.printStackTrace(System.err);
         System.out.println(e.toString());
         pm.close();
         return true;
      }

      //Build a JSP component that just shows the OS and let them choose drivers
      for (int a=0;a<osDrvInfos.length;a++)
      {
         try
         {
            // A failed fetch for one OS is logged and skipped, so that OS gets no list attribute
            // and keeps its previous driverInfos.
            osDrvInfos[a].driverInfos = rm.getPrinterDrivers(osDrvInfos[a].osType.getType());
         }
         catch (Exception drve)
         {
            System.out.println("Unable to get drivers for platform : " +osDrvInfos[a].osType.getName());
            System.out.println(drve.toString());
            continue;
         }

         StringList sbDrivers = new StringList();

         //add out drivers here
         if (osDrvInfos[a].driverInfos != null)
         {
            for (int b=0;b<osDrvInfos[a].driverInfos.length;b++)
            {
               // Each option's value is its array index as a string; doSetDrivers turns it back
               // into an index into this same cached array.
               sbDrivers.add(osDrvInfos[a].driverInfos[b].getName(), String.valueOf(b), context);
            }
         }

         // Stored under the OS's drivers key, for example "driversW95".
         req.setAttribute(osDrvInfos[a].drivers, sbDrivers.getList(context));
      }

      // Only the manager connection opened here is closed; psm is left open.
      pm.close();
      return true;
   }

   /**
    * Builds one driver attribute with one ResourcePrinterId for each OS whose posted index is
    * valid, replaces it on the agent, and restarts the agent. It then closes psm, reports success
    * and asks for the Manage Printer view of printerDN.
    */
   private boolean doSetDrivers()
   {

      try
      {
         if (D.isDebugEnabled())
            System.out.println(NDPSUtil.listReqParams(req));


         Oid[] attName =
         {
            Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID
         };
         // This single attribute collects the values for all OSes before it is written.
         Attribute rPId = new BasicAttribute(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());

         //iteratively do these
         for (int a=0;a<osDrvInfos.length;a++)
         {
            int pdIndex = -1;
            try
            {
               // A missing or non-numeric selection for any OS makes parseInt throw, and the whole
               // step fails, even if other OSes have valid selections.
               pdIndex = Integer.parseInt(req.getParameter(osDrvInfos[a].driver));
            }
            catch (Exception e)
            {
               failure(e.toString());
               return false;
            }

            //ERROR check - should never be false
            if (pdIndex >= 0 && pdIndex < osDrvInfos[a].driverInfos.length)
            {
               // An index outside the cached array, such as -1, skips that OS without an error.
               PrinterDriverInfo pdi = osDrvInfos[a].driverInfos[pdIndex];

               //Add ResourcePrinterID
               rPId.add(new ResourcePrinterId(osDrvInfos[a].osType, pdi.getName(), pdi.getMfrName(), pdi.getInfFileName()));
            }
         }

         BasicAttributes driverAtts = new BasicAttributes();
         driverAtts.put(rPId);

         // The driver attribute is written only if the agent handle exists.
         if (newPa != null)
            newPa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, driverAtts);
      }
      catch (Exception e)
      {
         if (D.isDebugEnabled())
            e.printStackTrace(System.err);
         failure(e.toString());
         return false;
      }

      //Restart the printer agent
      newPa.shutdown(1);
      // After the driver attribute is replaced, the agent is stopped and then started again.
      newPa.startup();

      // On the success path, psm is closed only here, after the restart.
      psm.close();

      success(printerDN);

      //Now redispay the same interface as the Modify Object task.
      req.setAttribute("GeneralMsg.ShowModifyObject", "true");
      // The DN is passed to eMFrameUtils.pack as a one-element array, and the result is used as
      // the name of the object to modify.
      req.setAttribute("GeneralMsg.ModifyObjectName", eMFrameUtils.pack(new String[] { printerDN }, context));
      // The Manage Printer task id, used to open the created printer.
      req.setAttribute("GeneralMsg.ModifyObjectTaskId", "iPrint.Manage Printer");

      return true;
   }

   //******************************************************************************************************************
   //
   // B E G I N   S E C O N D A R Y    G A D G E T    S U P P O R T
   //
   //******************************************************************************************************************

   //
   // When returning from the secondary gadget the FW will call this function.
   //
   public void processSecondaryGadgetResults(HttpServletRequest request, GadgetInstance gadget, String action, Object actionData)
   {
      // Ignores its arguments. It saves populateDrivers as the next state; execute reads that
      // value on its next call and then removes it.
      context.setAuthAttribute("nextState", "populateDrivers");
   }

   //******************************************************************************************************************
   //
   // E N D   S E C O N D A R Y    G A D G E T    S U P P O R T
   //
   //******************************************************************************************************************


   //******************************************************************************************************************
   //
   // CORE NDS PRINTER CREATION SUPPORT
   //
   //******************************************************************************************************************

   private void createNDSPrinter(ObjectEntry context, String printerName, String printerContext, String psmDN, String agentName)
      throws Exception
   {
      // Creates an "NDPS Printer" object directly through the namespace with a fixed set of
      // attributes, then adds two more ACL entries in separate updates. Any failure after the
      // create, except a -614 unique error, deletes the object and throws NDPSException.
      String printerDN = printerName+"."+printerContext;
      ObjectEntry authID    =  namespace.getAuthenticatedIdentity( context );
      String      authName  =  namespace.getUnrootedName( authID );
      NDSSchemaDefinition schema = (NDSSchemaDefinition)namespace.getSchemaDefinition(context);
      if (D.isDebugEnabled())
         System.out.println("------------------------------------ Creating NDS Printer -----------------------------------");

      ValueComponent[] oClass = new ValueComponent[1];
      ValueComponent[] opsRole = new ValueComponent[1];
      ValueComponent[] usersRole = new ValueComponent[1];
      ValueComponent[] accountsRole = new ValueComponent[1];
      ValueComponent[] cn = new ValueComponent[1];
      ValueComponent[] printerAcl = new ValueComponent[4];
      ValueComponent[] entryAcl = new ValueComponent[1];
      ValueComponent[] agt = new ValueComponent[1];
      ValueComponent[] n = new ValueComponent[1];
      ValueComponent[] psm = new ValueComponent[1];

      // All three role attributes get this same string.
      String operator = "any trustee of this attribute";
      StringValue objClass = new StringValue(NDSSyntax.SYN_CLASS_NAME, "NDPS Printer");
      StringValue operatorRole = new StringValue(NDSSyntax.SYN_CI_STRING, operator);
      StringValue userRole = new StringValue(NDSSyntax.SYN_CI_STRING, operator);
      StringValue accountantRole = new StringValue(NDSSyntax.SYN_CI_STRING, operator);
      StringValue cnVal = new StringValue(NDSSyntax.SYN_CI_STRING, printerName);
      StringValue psmName = new StringValue(NDSSyntax.SYN_DIST_NAME, psmDN);


      oClass[0] = objClass;
      opsRole[0] = operatorRole;
      accountsRole[0] = accountantRole;
      usersRole[0] = userRole;
      cn[0] = cnVal;
      psm[0] = psmName;

      //get the printer's Network Address from the Printer's manager.
      ObjectAttribute printerNetAdr = getNetworkAddressFromPsm(psmDN);

      // Rights bits for the ACL entries below; compare | read is 1 | 2 = 3.
      int supervisor = 16;
      int browse = 1;
      int compare = 1;
      int read = 2;
      int self = 8;

      //ACL entries of format "protected attribute, trustee, rights"

      Vector v = new Vector();
      // The manager DN gets supervisor (16) entry rights.
      v.addElement("[Entry Rights]");
      v.addElement(psmDN);
      v.addElement(new Long(supervisor));
      Vector v1 = new Vector();
      v1.addElement("[All Attributes Rights]");
      v1.addElement("[Root]");
      // [Root] gets compare and read (3) on all attributes.
      v1.addElement(new Long(compare | read));

      Vector v2 = new Vector();
      v2.addElement("[Entry Rights]");
      v2.addElement("[Root]");
      v2.addElement(new Long(browse));

      Vector v3 = new Vector();
      v3.addElement("NDPS User Role");
      // The printer's container gets self (8) rights on the NDPS User Role attribute.
      v3.addElement(printerContext);
      v3.addElement(new Long(self));

      Vector v4 = new Vector();
      v4.addElement("[Entry Rights]");
      // The authenticated user gets supervisor entry rights; this entry is added only after the
      // object is created.
      v4.addElement(authName);
      v4.addElement(new Long(supervisor));

      Vector v5 = new Vector();
      v5.addElement("[Entry Rights]");
      // The printer itself gets supervisor entry rights; this entry is also added only after
      // creation.
      v5.addElement(printerDN);
      v5.addElement(new Long(supervisor));

      // The first ACL value holds only v through v3; v5 and then v4 are added by the two updates
      // below.
      printerAcl[0] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v);
      printerAcl[1] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v1);
      printerAcl[2] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v2);
      printerAcl[3] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v3);

      //the agent name is stored as an octet string
      agt[0] = NDSSyntax.SYN_OCTET_STRING.createValueComponent(agentName.getBytes());

      // Printer Status is written as this fixed byte sequence.
      byte[] status = {(byte)0x06,(byte)0x09,(byte)0x28,(byte)0xCF,(byte)0x3F
                              ,(byte)0x01,(byte)0x00,(byte)0x00,(byte)0x06,(byte)0x1E,(byte)0x00};
      n[0] = NDSSyntax.SYN_OCTET_STRING.createValueComponent(status);

      NDSObjectAttribute oClassing = new NDSObjectAttribute(schema.getAttributeDefinition("Object Class"), oClass) ;
      NDSObjectAttribute print_o = new NDSObjectAttribute(schema.getAttributeDefinition("NDPS Operator Role"), opsRole) ;
      NDSObjectAttribute print_a = new NDSObjectAttribute(schema.getAttributeDefinition("NDPS User Role"), usersRole) ;
      NDSObjectAttribute print_au = new NDSObjectAttribute(schema.getAttributeDefinition("NDPS Accountant Role"), accountsRole) ;
      NDSObjectAttribute cn_o = new NDSObjectAttribute(schema.getAttributeDefinition("CN"), cn) ;
      NDSObjectAttribute pA = new NDSObjectAttribute(schema.getAttributeDefinition("ACL"), printerAcl) ;
      NDSObjectAttribute a = new NDSObjectAttribute(schema.getAttributeDefinition("Printer Agent Name"), agt) ;
      NDSObjectAttribute s = new NDSObjectAttribute(schema.getAttributeDefinition("Printer Status"), n) ;
      NDSObjectAttribute m = new NDSObjectAttribute(schema.getAttributeDefinition("PSM Name"), psm) ;

      // Besides the values built above, the manager's Network Address attribute, read by
      // getNetworkAddressFromPsm, is added.
      Vector atts = new Vector();
      atts.addElement(oClassing);
      atts.addElement(print_o);
      atts.addElement(print_a);
      atts.addElement(print_au);
      atts.addElement(cn_o);
      atts.addElement(pA);
      atts.addElement(a);
      atts.addElement(s);
      atts.addElement(m);
      atts.addElement(printerNetAdr);

      // Here context is the ObjectEntry parameter, which shadows the TaskContext field, so the
      // object is created under that entry.
      ObjectEntry oE = namespace.createObjectEntry(context, printerName, "NDPS Printer");
      NSObject pr = namespace.createNSObject(oE, atts);
      namespace.create(pr);
      if (D.isDebugEnabled())
         System.out.println("\n------------------------------------Printer Objects created ----------------------------------\n");

      //now add the printer acls
      try
      {
         // If adding the printer's own entry fails, the object is deleted and the error is
         // rethrown as NDPSException.
         entryAcl[0] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v5);
         pA.addComponents(entryAcl);
         namespace.update(pr);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         namespace.delete(oE);
         throw new NDPSException(e.toString());
      }

      try
      {
         entryAcl[0] = NDSSyntax.SYN_OBJECT_ACL.createValueComponent(v4);
         pA.addComponents(entryAcl);
         namespace.update(pr);
      }
      catch (Exception e)
      {
         // a duplicate entry is not an error
         if ((!(e instanceof UniqueSPIException)) ||
             ((UniqueSPIException)e).getErrorCode() != -614)
         {
            // If this update fails with any other error, the object is deleted (an error from that
            // delete is ignored) before rethrowing.
            e.printStackTrace();
            try
            {
               namespace.delete(oE);
            }
            catch (Exception ee) {}
            throw new NDPSException(e.toString());
         }
      }
   }

   /**
    * Looks up the manager by DN relative to treeOE and returns its "Network Address" attribute; an
    * SPIException is passed on to the caller.
    */
   private ObjectAttribute getNetworkAddressFromPsm( String psmDN) throws SPIException
   {
      ObjectEntry  manager = namespace.getObjectEntry( treeOE, psmDN );
      return namespace.getAttribute( manager, "Network Address" );
   }

   //******************************************************************************************************************
   //
   // E N D   CORE NDS PRINTER CREATION SUPPORT
   //
   //******************************************************************************************************************


   boolean validatePrinterContext(String printerContext)
   {
      // Runs the same container checks as doCreatePrinter, so a bad context is reported before
      // anything is created. Removing the backslash changes only this local copy.
      if (D.isDebugEnabled())
         System.out.println("Validate Printer Context");

      //Strip a leading backslash from the context
      if (printerContext.indexOf("\\") == 0)
         printerContext = printerContext.substring(1);

      ObjectEntry object = null;
      try
      {
         if (D.isDebugEnabled())
            System.out.println("Validate Printer Context before Object Entry");

         object = namespace.getObjectEntry(treeOE, printerContext);

         if (D.isDebugEnabled())
            System.out.println("Validate Printer Context After Object Entry");
      }
      catch (SPIException e)
      {
         // this.context is the same TaskContext field that the later lines use without the prefix.
         String msg = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ContainerNotFound", this.context);
         failure((msg+" "+printerContext));
         e.printStackTrace();
         return false;
      }

      //Check for valid object type
      String objectType = object.getObjectType().getName();
      if ( (objectType.compareTo("Organization") != 0) &&
           (objectType.compareTo("Organizational Unit") != 0) )
      {
         String m = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.NotAContainer", context);
         failure(m+" "+printerContext);
         return false;
      }
      return true;
   }

   /**
    * Probes the manager by adding an agent named after the printer (cut to 31 characters, as in
    * doCreatePrinter) and removing it again on success. Errors use the same code-to-message table,
    * and any such error returns false.
    */
   boolean validatePrintManager(String pManager, String pName)
   {
      //Validity test
      NDPSObjectFactory factory = NDPSUtil.getFactory(context);
      NDPSManager psm = null;

      String paName = "";

      boolean returnValue = true;

      try
      {
         if (D.isDebugEnabled())
            System.out.println("Coming to Validate Print Manager DN");
         psm = factory.createNDPSManager(pManager);
         if (pName.length() > 31)
         {
            paName = pName.substring(0,31);
         }
         else
         {
            paName = pName;
         }
         psm.addPrinterAgent(paName);
      }
      catch (NSIException e)
      {
         String report;

         switch (e.getCCode())
         {
            case 720899:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ManagerNotFound", context)
                           + " " + pManager;
               break;
            case 720901:
            case 7340048:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.PrintManager", context);
               report = eMFrameUtils.formatMessage(eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.IsNotLoaded", context), new String[] { report , pManager }) + "<BR>" + eMFrameUtils.getLocalizedString("iPrintResources",  "CreatePrinter.ManagerMustBeLoaded", context) + "<BR>" + eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ManagerLoadTask", context);
               break;
            case 655369:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.NotAManager", context)
                           + " " + pManager;
               break;
            case 983043:
               report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.ObjectAlreadyExists", context);
               break;
            case 1376257:
               if (((NDPSExtendedException)e).extended.otherError == 0)
               {
                  report = eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.InsufficientRights", context) + "\n"
                           + eMFrameUtils.getLocalizedString("iPrintResources",  "iPrint.CreateRightsNeeded", context) + "\n"
                           + eMFrameUtils.getLocalizedString("iPrintResources",  "CreatePrinter.ManagerRightsNeeded", context);
                  break;
               }
            default:
               report = e.toString();
               break;
         }

         failure(report);
         e.printStackTrace();
         if (psm != null)
            psm.close();
         return false;
      }

      if (psm != null)
      {
         // The probe agent is removed, so doCreatePrinter can add the same name again.
         psm.removePrinterAgent(paName);
         psm.close();
      }
      return returnValue;

   }

}
