/*
 * Serves one request of a directory object selector: it parses request parameters into instance
 * fields, stores an anchor for the calling page in the session cache, copies the settings back
 * into the result properties, and then branches on the SearchToken parameter to start a search,
 * redisplay it, select every match, restart it or read a zone's secondary server. Search results
 * are paged through a sliding window. The start and end windows are int pairs indexed by SaRC,
 * holding an enumerator row and a display-entry index inside that row's object, and they are kept
 * on a DNSDHCPSearchObjectContext. m_resultStrings and m_taskContext are set at the start of
 * execute and cleared in its finally block, so every private helper must run inside execute.
 * parseParameters must run before saveAnchorInfo and performInit because both read the fields it
 * fills.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.BrowserObjectEntryEnumeration;
import com.novell.application.console.snapin.DefaultIndexedObjectEntryEnumeration;
import com.novell.application.console.snapin.IndexedObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.Anchor;
import com.novell.emframe.fw.util.D;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DNSDHCPObjectSelector extends Task
{
  /**
   * The parsing code compares against the literal strings "Movement", "Next", "Prev",
   * "OS.ResultsPerPage" and "Search.ContextId" rather than these constants, so a renamed parameter
   * has to be changed in both places.
   */
  public static final String SEARCH_CMD_MOVEMENT = "Movement";

  public static final String SEARCH_CMD_MOVEMENT_NEXT = "Next";

  public static final String SEARCH_CMD_MOVEMENT_PREV = "Prev";

  public static final String SEARCH_CMD_RESULTSPERPAGE = "OS.ResultsPerPage";

  public static final String SEARCH_CMD_CONTEXTID = "Search.ContextId";

  public static final String SEARCH_CMD_PARENTCONTAINER = "Search.ParentContainer";

  /**
   * Number of result rows shown on a page when the request has no OS.ResultsPerPage parameter.
   */
  private static final int DEFAULT_ENTRIES_PER_PAGECOUNT = 15;

  private static final String ATTRIBUTE_LEVEL = "Attribute Level";

  private String m_strContainer;

  private String m_strContainerDisplay;

  private boolean m_bMovementNext;

  private boolean m_bMovementPrev;

  private String m_FilterAttribute0;

  private String m_FilterAttributePart0;

  private String[] m_arStrTypeFilter;

  private String m_strTypeFilter;

  private String m_strDisplayTypeFilter;

  private Hashtable m_hTypeFilter;

  private boolean m_bSearchOnStartup;

  private boolean m_bSearchSubContainers;

  private boolean m_bRootSelectable;

  private boolean m_bBrowseMode;

  private boolean m_bMatchAllTypes;

  private boolean m_bMatchAllContainers;

  /**
   * Page size in result rows. -1 means no limit, and showChildEntries tests for -1 before every
   * comparison with it.
   */
  private int m_iMaxEntriesPerPage;

  private String m_strContextId;

  private String m_strCmdToken;

  private ResourceBundle m_rShellBundle;

  private TaskContext m_taskContext;

  private Properties m_resultStrings;

  private HttpServletRequest m_req;

  private NDSNamespace m_namespace;

  private ObjectEntry m_treeOE;

  /**
   * Holds the context built by the last performPost. performUpdate and performSelectAll reuse it
   * only when the request also carries a non-empty Search.ContextId.
   */
  private DNSDHCPSearchObjectContext m_searchContext;

  /**
   * Always holds exactly one element, the OS.FilterAttributePart.0 value, which is passed to each
   * object's prepareToFilterData.
   */
  private Vector m_VecFilterAttributePart = null;

  private String m_CallerTask;

  private String m_SearchLevel;

  private boolean m_bSearchAttributeLevel = false;

  /**
   * Signed row counter for the SRA./SRAR. result keys. Next paging counts up from 0 and Prev
   * paging counts down from 0, so its sign at the end of showChildEntries tells the page the
   * direction.
   */
  private int m_RowIndexForHtt = 0;

  /**
   * Parameter names that belong to the selector itself. buildQueryParms and createAnchor leave
   * them out of the anchor's stored query parameters.
   */
  static final String[] m_osParms = {
    "OS.AnchorDocState", "OS.AdvancedSelection", "OS.CallBack",
    "OS.Container", "OS.Control", "OS.IconName", "OS.InitialContext",
    "OS.InitialContextDisplay", "OS.InitialCriterion", "OS.IsOSAllowed",
    "OS.Mode", "OS.MultiSelect", "OS.NameFilter", "OS.Results",
    "OS.ResultsPerPage", "OS.ReturningToAnchor", "OS.SearchSubContainers",
    "OS.SearchOnStartup", "OS.ShowSubClasses", "OS.TypeFilter",
    "OS.CallerTask", "User.Context", "OS.SearchLevel",
    "OS.FilterAttribute.0", "OS.FilterAttributePart.0",
    "OS.DisplayTypeFilter" };

  /**
   * Holds the lower-cased form of every m_osParms entry, which makes isOSSpecificParm match names
   * case-insensitively.
   */
  static HashSet m_osParmsSet = new HashSet();

  static
  {
    for (int i = 0; i < m_osParms.length; i++)
    {
      m_osParmsSet.add(m_osParms[i].toLowerCase());
    }
  }

  /**
   * Returns true only when a request and an NDS namespace are both available. For
   * SearchTokenSelectAll the value comes from the finish task instead. A DNSDHCPException from any
   * step turns the result into false.
   */
  public boolean execute(TaskContext context,Properties result)
  {
    boolean bRtn = false;
    if ((context != null) && (result != null))
    {
      try
      {
        m_resultStrings = result;
        m_taskContext = context;
        if ((m_taskContext == null) || (m_resultStrings == null))
        {
          return bRtn;
        }
        // The NDSNamespace API object is the tree's root entry. It is used as the search root, and
        // its namespace resolves container names and unrooted names for the rest of the request.
        m_treeOE = (ObjectEntry) context.getAuthenticationBroker().getAPIObject("NDSNamespace");
        m_namespace = ((NDSNamespace) m_treeOE.getNamespace());

        // get the tree name
        m_resultStrings.put("Search.TreeName", m_treeOE.getName());

        m_req = m_taskContext.getHttpServletRequest();
        if (m_req != null)
        {
          if (m_namespace != null)
          {
            bRtn = true;
            // parseParameters has to run first, because it sets m_strCmdToken and the container
            // that saveAnchorInfo and performInit read.
            parseParameters();

            // Runs on every request, before the branch on the token.
            saveAnchorInfo();//saves anchor for OS

            performInit();

            // The token names the action. An empty token, SearchTokenInit or any unknown value
            // falls through to the final branch.
            if (m_strCmdToken.compareTo("SearchTokenPost") == 0)
            {
              performPost();
            }
            else if (m_strCmdToken.compareTo("SearchTokenUpdate") == 0)
            {
              performUpdate();
            }
            else if (m_strCmdToken.compareTo("SearchTokenSelectAll") == 0)
            {
              performSelectAll();
              // The finish task receives the same context and properties after performSelectAll
              // has set OS.Results on the request. Its return value becomes execute's result.
              DNSDHCPObjectSelectorFinish finish = new DNSDHCPObjectSelectorFinish();
              bRtn = finish.execute(m_taskContext, m_resultStrings);
            }
            else if (m_strCmdToken.compareTo("SearchTokenRestart") == 0)
            {
              performRestart();
            }
            else
            {
              // m_strContainer is never null here because parseParameters falls back to "[root]".
              // The literal "undefined" is the only value that skips the zone lookup.
              if (!m_strContainer.equals("undefined"))
              {
                DNSZone dnszone =  new DNSZone(context, m_strContainer);
                dnszone.mSecondaryZone.markAttributeToBeRead();
                dnszone.readAttributes();
                Vector secondaryservers= dnszone.mSecondaryZone.getVectorValue();
                // Only the first value is reported. An empty vector reports nothing.
                if (!secondaryservers.isEmpty())
                {
                  String secserver =(String) secondaryservers.elements().nextElement();
                  result.put("SecondaryZone", secserver);
                }
              }

            }
          }
        }
      }
      catch (DNSDHCPException e)
      {
        bRtn = false;
      }
      finally
      {
        // Dropping these references keeps the instance from holding on to the caller's context and
        // result set after the call; any later helper call outside execute would find them null.
        m_taskContext = null;
        m_resultStrings = null;
      }
    }
    return bRtn;
  }

  /**
   * Records the current page as the object selector's anchor in the session cache. The request
   * attribute OS.Anchor.handled makes repeated calls within one request do nothing after the
   * first. An existing anchor is always removed. A new one is stored only when
   * OS.ReturningToAnchor is not "true", compared case-insensitively, so a page reached by
   * returning to the anchor ends up with no anchor in the cache.
   */
  public static void saveOSState(HttpServletRequest request, String URLUniqueId)
  {
    // Set at the end of this method, so only the first call per request does any work.
    if (request.getAttribute("OS.Anchor.handled") != null)
      return;
    
    Hashtable sessionCache = (Hashtable)request.getSession().getAttribute("eMFrame.sessionCache");
    if (sessionCache == null)
      request.getSession().setAttribute("eMFrame.sessionCache", sessionCache = new Hashtable());
    
    D.out("eMFrameProvider.postService: This page is an OSAnchor (ie, it has a os button on it.)");
    sessionCache.remove("OS.Anchor");
    
    String returningToAnchor = request.getParameter("OS.ReturningToAnchor");
    D.out(">>>>eMFrameProvider.postService: OS.ReturningToAnchor = " + returningToAnchor);
    
    // Null, empty and any value other than "true" all count as not returning.
    if (returningToAnchor == null 
        || returningToAnchor.length() == 0 
        || !returningToAnchor.equalsIgnoreCase("true"))
    {
      String anchorURI = "noURI";
      Hashtable queryParms = null;
      
      // Only in single-window mode does the anchor keep the real URI and the non-selector query
      // parameters. Otherwise it stores the literal "noURI" and a null parameter table.
      if (URLUniqueId != null && URLUniqueId.equalsIgnoreCase("OS.SingleWindowMode"))
      {
        anchorURI = request.getRequestURI();
        queryParms = buildQueryParms(request);
      }
      
      Anchor anchor = new Anchor("OS.Anchor", anchorURI, queryParms);
      sessionCache.put("OS.Anchor", anchor);
      
      if (D.isDebugEnabled())
      {
        String anchorDebugURL = anchorURI + anchor.getQueryString();
        D.out(">>>>eMFrameProvider.postService: New OS Anchor created! URL = " + anchorDebugURL + "[" + anchorDebugURL.length() + "]");
      }
    }

    // Marks the request so later calls in the same request return at once.
    request.setAttribute("OS.Anchor.handled", "true");

  }

  /**
   * Builds a name-to-value table of the request's parameters without the selector's own ones. Only
   * the first value of a multi-valued parameter is kept, and empty names are skipped.
   */
  private static Hashtable buildQueryParms(HttpServletRequest request)
  {
    Hashtable parms = new Hashtable();
    
    Enumeration parmEnum = request.getParameterNames();
    String parm = null;
    String[] values = null;
    while (parmEnum != null && parmEnum.hasMoreElements())
    {
      parm = (String)parmEnum.nextElement();
      if (parm == null  || parm.length() == 0)
        continue;
      if (isOSSpecificParm(parm))
        continue;
      
      values = request.getParameterValues(parm);
      // A parameter whose first value is null is left out entirely rather than stored as null,
      // which Hashtable would reject anyway.
      if (values.length > 0 && values[0] != null)
      {
        parms.put(parm, values[0]);
      }
    }
    
    return parms;    
  }
  
  /**
   * Case-insensitive. For example "os.container" and "OS.CONTAINER" both match the "OS.Container"
   * entry.
   */
  private static boolean isOSSpecificParm(String parmName)
  {
    return m_osParmsSet.contains(parmName.toLowerCase());
  }
  
  /**
   * Replaces the session's anchor with one built from the last task's URI and parameters held in
   * the session cache. The parameter table is taken from the cache and edited in place, so the
   * selector-specific entries are also removed from the cached LastTaskParams.
   */
  private Anchor createAnchor()
  {
    Hashtable sessionCache = m_taskContext.getSessionCache();
    sessionCache.remove("OS.Anchor");
    
    String uri = (String)sessionCache.get("LastTaskURI");
    // A missing LastTaskParams entry is replaced by an empty table. The URI, however, may stay
    // null.
    Hashtable parms = (Hashtable)sessionCache.get("LastTaskParams");
    if (parms == null)
      parms = new Hashtable();
    
    
    String parm = null;
    // Removes entries while enumerating the same table's keys.
    for (Enumeration e = parms.keys(); e.hasMoreElements(); )
    {
      parm = (String)e.nextElement();
      if (isOSSpecificParm(parm))
        parms.remove(parm);
    }
    
    Anchor anchor = new Anchor("OS.Anchor", uri, parms);
    sessionCache.put("OS.Anchor", anchor);
    
    return anchor;
  }
  
  /**
   * Makes sure an anchor exists and copies the caller's control, callback and document state onto
   * it once. After that the anchor is marked initialized, and later requests leave those values
   * alone until a SearchTokenInit request resets the flag.
   */
  private void saveAnchorInfo()
  {
    Hashtable sessionCache = m_taskContext.getSessionCache();
    if (sessionCache != null)
    {
      Anchor anchor = (Anchor)sessionCache.get("OS.Anchor");
      if (anchor == null)
      {
        createAnchor();
        anchor = (Anchor)sessionCache.get("OS.Anchor");
      }
      
      // SearchTokenInit starts a new selection, so the anchor takes fresh values from this
      // request.
      if (m_strCmdToken.compareTo("SearchTokenInit") == 0)
      {
        if (anchor != null)
          anchor.setInitialized(false);
      }
      
      // The anchor can still be null here if the session cache has no anchor and createAnchor did
      // not store one.
      if (anchor != null && !anchor.isInitialized())
      {
        anchor.setActionControl(m_req.getParameter("OS.Control"));
        anchor.setCallBack(m_req.getParameter("OS.CallBack"));
        String anchorDocState = m_req.getParameter("OS.AnchorDocState");
        if (anchorDocState != null)
          anchor.setDocState(anchorDocState);
        
        String mode = m_req.getParameter("OS.URLUniqueId");
        if (mode != null)
        {
        }
        
        anchor.setInitialized(true);
      }
    } 
  }
  
  /**
   * Resets every request-derived field and then fills it from the request and the session cache.
   * The fields therefore describe only the current request, even on a reused instance. It also
   * writes OS.ResultsPerPage into the result properties, so m_resultStrings must already be set.
   */
  private void parseParameters()
  {
    m_strContainer = null;
    m_strContainerDisplay = null;
    m_bMovementNext = false;
    m_bMovementPrev = false;
    m_FilterAttribute0 = null;
    m_FilterAttributePart0 = null;
    m_strDisplayTypeFilter = "";
    m_arStrTypeFilter = null;
    m_strTypeFilter = null;
    m_hTypeFilter = new Hashtable();
    m_bSearchOnStartup = false;
    m_bSearchSubContainers = true;
    m_bRootSelectable = false;
    m_bBrowseMode = true;
    m_bMatchAllTypes = false;
    m_bMatchAllContainers = false;
    m_iMaxEntriesPerPage = DEFAULT_ENTRIES_PER_PAGECOUNT;
    m_strContextId = null;
    m_strCmdToken = null;
    m_CallerTask = null;
    m_SearchLevel = null;
    m_strContextId = m_req.getParameter("Search.ContextId");
    if (m_strContextId == null)
    {
      m_strContextId = "";
    }
    m_strCmdToken = m_req.getParameter("SearchToken");
    if (m_strCmdToken == null)
    {
      m_strCmdToken = "";
    }
    // Only the exact, case-sensitive values "Next" and "Prev" set a flag. Anything else leaves
    // both false, which showChildEntries treats as a forward page that is not continuing from a
    // carryover.
    String strMovement = m_req.getParameter("Movement");
    if (strMovement != null)
    {
      if (strMovement.compareTo("Next") == 0)
      {
        m_bMovementNext = true;
        m_bMovementPrev = false;
      }
      else if (strMovement.compareTo("Prev") == 0)
      {
        m_bMovementPrev = true;
        m_bMovementNext = false;
      }
    }
    Hashtable sessionCache =  m_taskContext.getSessionCache();

    m_strContainer = m_req.getParameter("OS.InitialContext");
    m_strContainerDisplay = m_req.getParameter("OS.InitialContextDisplay");
    // The container is chosen in this order: OS.InitialContext; then, for an empty or
    // SearchTokenInit token, the last container saved in the session; then OS.Container; then
    // "[root]". For example, a SearchTokenPost request without OS.InitialContext but with
    // OS.Container set to "ou=x" uses "ou=x", while the same request with neither parameter uses
    // "[root]".
    if (((m_strContainer == null) || (m_strContainer.length() == 0)) 
        && sessionCache != null)
    { 
      if (m_strCmdToken.length() == 0 || m_strCmdToken.equalsIgnoreCase("SearchTokenInit"))
      { //container parameter not set.. check if we have a previous value
        m_strContainer = (String)sessionCache.get("OS.LastContainer");
        m_strContainerDisplay = (String)sessionCache.get("OS.LastContainerDisplay");
      }
    }

    // Only a null container reaches this step. An OS.InitialContext sent as an empty string skips
    // OS.Container and falls through to "[root]".
    if (m_strContainer == null)
    {
      m_strContainer = m_req.getParameter("OS.Container");
      m_strContainerDisplay = m_req.getParameter("OS.ContainerDisplay");
    }

    // The display name is reset together with the container, so the two stay in step.
    if ((m_strContainer == null) || (m_strContainer.length() == 0))
    {
      m_strContainer = "[root]";
      m_strContainerDisplay = "[root]";
    }

    // Saves the chosen container on every request. A later empty or SearchTokenInit request
    // without OS.InitialContext comes back to it.
    if (sessionCache != null)
    {
      sessionCache.put("OS.LastContainer", m_strContainer);
      D.out("Marlow::DNSDHCPObjectSelector: m_strContainerDisplay = " + m_strContainerDisplay);
      sessionCache.put("OS.LastContainerDisplay", m_strContainerDisplay);
    }

    String mode = m_req.getParameter("OS.Mode");
    // Only the value "Search", in any letter case, leaves browse mode.
    if ((mode != null) && (mode.equalsIgnoreCase("Search")))
    {
      m_bBrowseMode = false;
    }
    else
    {
      m_bBrowseMode = true;
    }
    m_CallerTask = m_req.getParameter("OS.CallerTask");
    m_SearchLevel = m_req.getParameter("OS.SearchLevel");
    if (m_CallerTask == null)
    {
      m_CallerTask = "";
    }
    if (m_SearchLevel == null)
    {
      m_SearchLevel = "";
    }
    // Exact, case-sensitive comparison with "Attribute Level". The flag is passed to every
    // object's prepareToFilterData.
    m_bSearchAttributeLevel = m_SearchLevel.equals(ATTRIBUTE_LEVEL);

    m_FilterAttribute0 = m_req.getParameter("OS.FilterAttribute.0");
    m_FilterAttributePart0 = m_req.getParameter("OS.FilterAttributePart.0");
    if (m_FilterAttribute0 == null)
    {
      m_FilterAttribute0 = "";
    }
    if (m_FilterAttributePart0 == null)
    {
      m_FilterAttributePart0 = "";
    }
    // A new vector is built on every call, so filter parts never carry over between requests.
    m_VecFilterAttributePart = new Vector();
    m_VecFilterAttributePart.addElement(m_FilterAttributePart0);

    m_strTypeFilter = m_req.getParameter("OS.TypeFilter");
    // A missing or empty type filter becomes "*". splitTypeFilter turns that into
    // m_bMatchAllTypes, so the default is to match every type.
    if ((m_strTypeFilter == null) || (m_strTypeFilter.length() == 0))
    {
      m_strTypeFilter = "*";
    }
    // splitTypeFilter also sets m_bRootSelectable, m_bMatchAllTypes and m_bMatchAllContainers as
    // side effects. The tests below depend on those flags, so it must run first.
    ArrayList listTypeFilter = splitTypeFilter(m_strTypeFilter);
    int iEntries = listTypeFilter.size();
    String aryContTypes[] = null;
    // A "*" anywhere in the filter overrides every other listed type and also cancels
    // "[containers]". For example, "User,*" gives the single-element array {"*"}.
    if (m_bMatchAllTypes)
    {
      listTypeFilter = new ArrayList();
      listTypeFilter.add("*");
      iEntries = 1;
      m_bMatchAllContainers = false;
    }
    else if (m_bMatchAllContainers)
    {
      // The array is sized for the listed types followed by every container class from the schema.
      // For example, "[containers],User" with 4 container classes gives 5 slots, with "User"
      // first.
      aryContTypes = getContainerTypes(m_taskContext);
      iEntries += aryContTypes.length;
    }
    // toArray fills the first listTypeFilter.size() slots. The container types are copied into the
    // remaining slots below.
    m_arStrTypeFilter = new String[iEntries];
    listTypeFilter.toArray(m_arStrTypeFilter);
    // The display text starts with the localized all-containers label and is followed by the
    // display names of the listed types. For "[containers],User" it reads that label, a comma, and
    // User's display name. The container classes themselves are not named.
    if (m_bMatchAllContainers)
    {
      m_strDisplayTypeFilter = (new StringBuffer()).append(eMFrameUtils.getLocalizedString("FwResources", "OS.AllContainers", m_taskContext)).append((listTypeFilter.size() > 0) ? ","
          : "").toString();
    }
    for (int i = 0; i < listTypeFilter.size(); i++)
    {
      if (i != 0)
      {
        m_strDisplayTypeFilter += ",";
      }
      m_strDisplayTypeFilter += m_taskContext.getDirUtils().getObjectTypeDisplayName(m_arStrTypeFilter[i], m_taskContext);
    }
    // Container types go after the listed types, starting at the listed count.
    if (aryContTypes != null)
    {
      int iOffset = listTypeFilter.size();
      for (int i = 0; i < aryContTypes.length; i++)
      {
        m_arStrTypeFilter[iOffset] = aryContTypes[i];
        iOffset++;
      }
    }
    // Each type is stored as both key and value, so duplicates collapse to one entry.
    for (int i = 0; i < m_arStrTypeFilter.length; i++)
    {
      m_hTypeFilter.put(m_arStrTypeFilter[i], m_arStrTypeFilter[i]);
    }
    // Subcontainer search stays on unless the parameter is "false" in some letter case.
    String strSearchSubContainers = m_req.getParameter("OS.SearchSubContainers");
    if ((strSearchSubContainers != null) && (strSearchSubContainers.equalsIgnoreCase("false")))
    {
      m_bSearchSubContainers = false;
    }
    // Only "true", in any letter case, turns search-on-startup on. Both the "false" branch and the
    // default branch leave it off.
    String strSearchOnStartup = m_req.getParameter("OS.SearchOnStartup");
    if ((strSearchOnStartup != null) && (strSearchOnStartup.equalsIgnoreCase("true")))
    {
      m_bSearchOnStartup = true;
    }
    else if ((strSearchOnStartup != null) && (strSearchOnStartup.equalsIgnoreCase("false")))
    {
      m_bSearchOnStartup = false;
    }
    else
    {
      m_bSearchOnStartup = false;
    }
    String strResultsPerPage = m_req.getParameter("OS.ResultsPerPage");

    // "*" means no page limit (-1). Any other value goes through Integer.parseInt, and a
    // non-numeric value throws NumberFormatException, which is not among the exceptions execute
    // catches. The raw string is echoed back so the page shows what was asked for.
    if (strResultsPerPage != null)
    {
      if (strResultsPerPage.equals("*"))
      {
        m_iMaxEntriesPerPage = -1;
      }
      else
      {
        m_iMaxEntriesPerPage = Integer.parseInt(strResultsPerPage);
      }
      m_resultStrings.put("OS.ResultsPerPage", strResultsPerPage);

    }
    else
    {
      m_resultStrings.put("OS.ResultsPerPage", Integer.toString(m_iMaxEntriesPerPage));
    }
  }

  /**
   * Writes the current selector settings into the result properties so the page can render them
   * and send them back on the next request. Search.ShowResultSet starts as "false" here, and only
   * showSearchResults sets it to "true".
   */
  private void performInit()
  {
    m_resultStrings.put("Search.ShowResultSet", "false");
    m_resultStrings.put("OS.Container", m_strContainer);
    m_resultStrings.put("OS.ContainerDisplay", m_strContainerDisplay);
    if (m_strContextId != null)
    {
      m_resultStrings.put("Search.ContextId", m_strContextId);
    }
    m_resultStrings.put("OS.TypeFilter", m_strTypeFilter);
    
    // get the parsed OS.TypeFilter when OS.DisplayTypeFilter is
    // empty or null
    String displayTypeFilter = m_req.getParameter("OS.DisplayTypeFilter");
    // A display filter supplied by the caller takes priority over the one built from the type
    // names.
    if (displayTypeFilter != null && !displayTypeFilter.equals("") )
    {
    	m_resultStrings.put("OS.DisplayTypeFilter", displayTypeFilter);
    }
    else
    {
    	m_resultStrings.put("OS.DisplayTypeFilter", m_strDisplayTypeFilter);
    }
    m_resultStrings.put("OS.CallerTask", m_CallerTask);
    m_resultStrings.put("OS.SearchLevel", m_SearchLevel);

    int index = 0;
    m_resultStrings.put("OS.FilterAttribute." + index, m_FilterAttribute0);
    m_resultStrings.put("OS.FilterAttributePart." + index, m_FilterAttributePart0);
    if (m_bSearchSubContainers)
    {
      m_resultStrings.put("OS.SearchSubContainers", "true");
    }
    else
    {
      m_resultStrings.put("OS.SearchSubContainers", "false");
    }
    if (m_bSearchOnStartup)
    {
      m_resultStrings.put("OS.SearchOnStartup", "true");
    }
    else
    {
      m_resultStrings.put("OS.SearchOnStartup", "false");
    }
    if (m_bBrowseMode)
    {
      m_resultStrings.put("OS.Mode", "Browse");
    }
    else
    {
      m_resultStrings.put("OS.Mode", "Search");
    }
    if (m_bRootSelectable)
    {
      m_resultStrings.put("Search.RootSelectable", "true");
    }
  }

  /**
   * Starts a new search. It gives the context a new id, builds a result modifier sorted by key 0
   * with a name filter and a type filter, resolves the container, stores the container's child
   * enumeration on the context and renders the first page. The context is kept in m_searchContext
   * so later requests carrying the same id can page through it.
   */
  private void performPost() throws DNSDHCPException
  {
    if ((m_strContextId != null) && (m_strContextId.length() > 0))
    {
    }
    DNSDHCPSearchObjectContext fwsoc = new DNSDHCPSearchObjectContext(m_taskContext, m_treeOE, null);
    // The id comes from a static counter, so each post gets a new value such as "fw.OS1" and then
    // "fw.OS2". Any previous context id is replaced.
    m_strContextId = getUniqueString();
    m_searchContext = fwsoc;
    m_resultStrings.put("Search.ContextId", m_strContextId);
    ResultModifier rm = new ResultModifier("SearchModifier");
    rm.setSortByKey(0);
    rm.setSubContainerSearch(m_bSearchSubContainers);
    // After parseParameters both fields are non-null, since the attribute defaults to "" and the
    // type array is always built, so this filter entry is always added.
    if ((m_FilterAttribute0 != null) || (m_arStrTypeFilter != null))
    {
      rm.addFilter(new ResultModifierFilterEntry(m_FilterAttribute0, m_arStrTypeFilter));
      // In browse mode the container classes are added as a second filter entry, which lets
      // containers appear next to the matching objects. When "[containers]" was requested they are
      // already in the first entry.
      if ((m_bBrowseMode) && (!m_bMatchAllContainers))
      {
        rm.addFilter(new ResultModifierFilterEntry(null, getContainerTypes(m_taskContext)));
      }
    }
    fwsoc.setModifier(rm);
    ObjectEntry container = null;
    // Empty or "[root]" (any case) searches from the tree root. Any other name is resolved against
    // the tree, and a lookup failure leaves the container null.
    if ((m_strContainer != null) && (m_strContainer.length() != 0) && (!m_strContainer.equalsIgnoreCase("[root]")))
    {
      try
      {
        container = m_namespace.getObjectEntry(m_treeOE, m_strContainer);
      }
      catch (SPIException e)
      {
      }

    }
    else
    {
      container = m_treeOE;
    }
    fwsoc.setContainer(container);
    fwsoc.setChildrenEnumeration(null);
    // With a null container no enumeration is set, and showSearchResults then reports zero rows.
    if (container != null)
    {
      BrowserObjectEntryEnumeration children = null;
      try
      {
        dumpRM(fwsoc.getModifier());
        ObjectEntryEnumeration oee = m_namespace.getChildren(fwsoc.getContainer(),
            fwsoc.getModifier());
        // Enumerations that do not already support moving both ways are wrapped in
        // DefaultIndexedObjectEntryEnumeration, which gives the paging code the browser interface
        // it casts to.
        if (oee instanceof BrowserObjectEntryEnumeration)
        {
          children = (BrowserObjectEntryEnumeration) oee;
        }
        else
        {
          children = new DefaultIndexedObjectEntryEnumeration(oee, null);
        }
      }
      catch (SPIException e)
      {
        // A failed child lookup becomes an empty wrapped enumeration instead of an error.
        children = new DefaultIndexedObjectEntryEnumeration(null, null);
      }
      fwsoc.setChildrenEnumeration(children);
    }
    // Renders the first page. Movement flags from the request still apply at this point.
    showSearchResults(fwsoc, true);
  }

  /**
   * Renders another page of the stored search. Without a context id, or without a stored context,
   * nothing is written, and the page keeps the "false" ShowResultSet value from performInit.
   */
  private void performUpdate() throws DNSDHCPException
  {
    DNSDHCPSearchObjectContext fwsoc = null;
    if ((m_strContextId == null) || (m_strContextId.length() == 0))
    {
    }
    else
    {
      fwsoc = m_searchContext;
    }
    if (fwsoc == null)
    {
    }
    else
    {
      showSearchResults(fwsoc, false);
    }
  }

  /**
   * Joins the unrooted names of every entry in the stored search, separated by commas, and sets
   * the result as the request parameter OS.Results for the finish task. For entries A and B it
   * produces "A,B". Without a context, or with a non-browser enumeration, it sets an empty string.
   */
  private void performSelectAll()
  {
    String results = "";
    DNSDHCPSearchObjectContext fwsoc = null;
    if ((m_strContextId == null) || (m_strContextId.length() == 0))
    {
    }
    else
    {
      fwsoc = m_searchContext;
    }
    if (fwsoc == null)
    {
    }
    else
    {
      ObjectEntryEnumeration oee = fwsoc.getChildrenEnumeration();
      if (oee instanceof BrowserObjectEntryEnumeration)
      {
        BrowserObjectEntryEnumeration boee = (BrowserObjectEntryEnumeration) oee;
        try
        {
          // If the enumeration cannot be moved to its start, the method returns before OS.Results
          // is set at all.
          boee.moveFirst();
        }
        catch (SnapinException e)
        {
          return;
        }
        ObjectEntry oe = null;
        StringBuffer resultsBuf = new StringBuffer();

        try
        {
          // The end of the enumeration shows up either as a null entry or as
          // NoSuchElementException, and both end the loop with the names collected so far.
          while ((oe = boee.next()) != null)
          {
            if (resultsBuf.length() > 0)
            {
              resultsBuf.append(",");
            }
            resultsBuf.append(m_namespace.getUnrootedName(oe));
          }

        }
        catch (NoSuchElementException e)
        {

        }
        results = resultsBuf.toString();
      }
    }
    ((I18NServletRequest) m_req).setParameter("OS.Results", results);
  }

  /**
   * Drops the current search id. Search.ContextId, written by performInit, is removed from the
   * results only when an id was sent and a context is held. The stored context object itself is
   * kept.
   */
  private void performRestart()
  {
    if ((m_strContextId == null) || (m_strContextId.length() == 0))
    {
    }
    else
    {
      if (m_searchContext != null)
      {
        m_resultStrings.remove("Search.ContextId");
      }
    }
    m_strContextId = null;
  }

  /**
   * Writes the result-set flags and one page of rows. The Previous and Next arrows come from
   * atFirst and atLast. At both ends neither arrow is shown, at the first page only Next is shown,
   * at the last page only Prev is shown, and in between both are shown.
   */
  private void showSearchResults(DNSDHCPSearchObjectContext fwsoc, boolean bNewSearch) throws DNSDHCPException
  {
    BrowserObjectEntryEnumeration oee = (BrowserObjectEntryEnumeration) fwsoc.getChildrenEnumeration();

    // A null enumeration, for example after an unresolved container, still shows the result area,
    // with zero rows and no arrows.
    if (oee == null)
    {
      // nothing found
      m_resultStrings.put("Search.ShowResultSet", "true");
      m_resultStrings.put("Search.ResultList.Attribute.Rows", "0");
      m_resultStrings.put("Search.PreviousElements", "false");
      m_resultStrings.put("Search.NextElements", "false");
    }
    else
    {
      ObjectEntry container = fwsoc.getContainer();
      if (container != null)
      {
        m_resultStrings.put("OS.Container.Type", m_taskContext.getDirUtils().getObjectEntryImageName(
            container));
      }
      m_resultStrings.put("Search.ShowResultSet", "true");

      showChildEntries(fwsoc, m_iMaxEntriesPerPage);

      boolean bAtFirst = atFirst(fwsoc);
      boolean bAtLast = atLast(fwsoc);

      m_resultStrings.put("Search.PreviousElements", "false");
      m_resultStrings.put("Search.NextElements", "false");

      // Both arrows start as "false", so a page that is both first and last, such as one with
      // every result, keeps them hidden.
      if ((!bAtFirst) || (!bAtLast))
      {
        if ((bAtFirst) && (!bAtLast))
        {
          m_resultStrings.put("Search.NextElements", "true");
        }
        else if ((!bAtFirst) && (bAtLast))
        {
          m_resultStrings.put("Search.PreviousElements", "true");
        }
        else if ((!bAtFirst) && (!bAtLast))
        {
          m_resultStrings.put("Search.PreviousElements", "true");
          m_resultStrings.put("Search.NextElements", "true");
        }
      }
    }
  }

  /**
   * Decides emptiness without moving the enumeration. Indexed enumerations use their count, and a
   * failure there reports not-empty. Other enumerations are probed one step forward or back, and
   * the step is undone.
   */
  private boolean isEnumerationEmpty(BrowserObjectEntryEnumeration oee)
  {
    boolean bEmpty = false;

    if (oee == null)
    {
      return true;
    }
    if (oee instanceof IndexedObjectEntryEnumeration)
    {
      try
      {
        if (((IndexedObjectEntryEnumeration) oee).getCount() == 0)
        {
          bEmpty = true;
        }
        else
        {
          bEmpty = false;
        }
      }
      catch (SnapinException e)
      {
        bEmpty = false;
      }
    }
    else
    {
      // When a step succeeds it is reversed, so the caller's position is unchanged. Running off
      // either end is treated as empty.
      try
      {
        if (oee.next() != null)
        {
          oee.previous();
          return false;
        }
        if (oee.previous() != null)
        {
          oee.next();
          return false;
        }
        else
        {
          return true;
        }
      }
      catch (java.util.NoSuchElementException e)
      {
        return true;
      }
      catch (SnapinException e)
      {
        return true;
      }
    }
    return bEmpty;
  }

  /**
   * Shared by every instance and never reset.
   */
  static int uniqueStringCtr = 1;

  /**
   * Gives "fw.OS" followed by the counter, which is incremented after each use, for example
   * "fw.OS1" and then "fw.OS2".
   */
  public static String getUniqueString()
  {
    return "fw.OS" + (uniqueStringCtr++);
  }

  /**
   * Splits a comma-separated type filter into type names, where a doubled comma stands for a
   * literal comma. For example, "User,,X,Group" gives ["User,X", "Group"]. Special tokens go
   * through addToArrayList, which sets flags instead of adding them, so "[root],User" gives
   * ["User"] and sets m_bRootSelectable.
   */
  private ArrayList splitTypeFilter(String strFilter)
  {
    ArrayList listTypeFilter = new ArrayList();
    if (strFilter == null)
    {
      return listTypeFilter;
    }
    StringBuffer typebuf = new StringBuffer("");
    for (int cpt = 0; cpt < strFilter.length(); cpt++)
    {
      char typechar = 0;
      if ((typechar = strFilter.charAt(cpt)) != ',')
      {
        typebuf.append(typechar);
      }
      else
      {
        // a doubled comma stands for a literal comma
        if ((cpt + 1 < strFilter.length()) && (strFilter.charAt(cpt + 1) == ','))
        {
          typebuf.append(',');
          cpt++;
        }
        else
        {
          // end of type string
          addToArrayList(listTypeFilter, typebuf.toString());
          typebuf.setLength(0);
        }
      }

    }
    addToArrayList(listTypeFilter, typebuf.toString());
    return listTypeFilter;
  }

  /**
   * Trims each piece and drops empty ones, so "User, ,Group" gives two entries. "[root]" and
   * "[containers]" are matched case-insensitively, but "*" must match exactly. None of these three
   * is added to the list.
   */
  private void addToArrayList(ArrayList list, String str)
  {
    if (str != null)
    {
      str = str.trim();
      // check if we got real chars
      if (str.length() > 0)
      {
        if (str.equalsIgnoreCase("[root]"))
        {
          m_bRootSelectable = true;
        }
        else if (str.equals("*"))
        {
          m_bMatchAllTypes = true;
        }
        else if (str.equalsIgnoreCase("[containers]"))
        {
          m_bMatchAllContainers = true;
        }
        else
        {
          list.add(str);
        }
      }
    }
  }

  /**
   * Renders a result modifier as indented XML-like text listing its name, the subcontainer flag
   * and each filter's name and types. The closing resultModifier tag is appended only when at
   * least one filter exists. A null modifier gives an empty string.
   */
  private String convertRMtoXml(ResultModifier rsm)
  {
    StringBuffer buf = new StringBuffer();
    if (rsm != null)
    {
      buf.append("<resultModifier>\n");
      buf.append("   <name> " + rsm.getDescriptiveName() + " </name>\n");
      ResultModifierFilterEntry[] filters = rsm.getFilters();
      buf.append("   <subcontainerSearch> " + rsm.isSubContainerSearch()
          + " </subcontainerSearch>\n");
      if (filters != null)
      {
        if (filters.length > 0)
        {
          for (int ii = 0; ii < filters.length; ii++)
          {
            buf.append("   <filterElement>\n");
            buf.append("      <index> " + ii + " </index>\n");
            buf.append("      <nameFilter> " + filters[ii].getNameFilter()
                + " </nameFilter>\n");
            String[] types = filters[ii].getTypeFilter();
            if (types != null)
            {
              if (types.length > 0)
              {
                buf.append("      <typeFilter>\n");
                buf.append("         <typeCount> " + types.length
                    + " </typeCount>\n");
                for (int aa = 0; aa < types.length; aa++)
                {
                  buf.append("         <type> " + types[aa] + " </type>\n");
                }
                buf.append("      </typeFilter>\n");
              }
            }

            buf.append("   </filterElement>\n");
          }
          buf.append("</resultModifier>");
        }
      }
    }
    return buf.toString();
  }

  /**
   * Reads the enumeration to its end while counting, which leaves the enumeration positioned past
   * its last entry.
   */
  private void dumpOEE(ObjectEntryEnumeration oee)
  {
    if (oee != null)
    {
      int count = 0;
      ObjectEntry oe = null;
      while ((oe = oee.next()) != null)
      {
        count++;
      }
    }
  }

  private void dumpRM(ResultModifier rm)
  {
    if (rm != null)
    {
      ResultModifierFilterEntry[] filters = rm.getFilters();
      if (filters != null)
      {
        if (filters.length > 0)
        {
          for (int ii = 0; ii < filters.length; ii++)
          {

            String[] types = filters[ii].getTypeFilter();
            if (types != null)
            {
              if (types.length > 0)
              {
                for (int aa = 0; aa < types.length; aa++)
                {
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Steps the search context up to iCount entries in the given direction and stops early when no
   * entry comes back. Window positions are not updated, so callers adjust the rows themselves. A
   * count of 0 or less does nothing.
   */
  public void moveEnumeration(DNSDHCPSearchObjectContext fwsoc, int iCount,
      boolean bFwd)
  {
    ObjectEntry oe = null;
    for (int i = 0; i < iCount; i++)
    {
      oe = fwsoc.getNextObjectEntry(bFwd);
      if (oe == null)
      {
        break;
      }
    }
  }

  /**
   * Scans from the enumerator's current position for the next object with something to show.
   * Entries with no type, entries that the factory fails to convert and objects whose
   * getDataToDisplay count is 0 are all skipped. indices[0], the row of the window passed in,
   * moves by one for every fetch, including skipped ones and the final null. For example, scanning
   * forward from row 3 past an empty entry 4 to a usable entry 5 leaves the row at 5. Returns null
   * once the enumeration runs out.
   */
  private DNSDHCPObjectBase getObjBase(DNSDHCPSearchObjectContext fwsoc,
      boolean bFwd, int indices[])
  {
    DNSDHCPObjectBase objData = null;
    ObjectEntry oe = null;
    DNSDHCPMTFactory factory = new DNSDHCPMTFactory(); 
    boolean bKeepScanning = true;
        
    while (bKeepScanning)
    {
      bKeepScanning  = false; // this part is important to avoid an endless loop
      oe = fwsoc.getNextObjectEntry(bFwd);
      // The row is counted before the null test, so a scan that finds nothing still moves the row
      // by one per failed fetch. Callers use this change in the row to undo the read.
      if (null != indices)
      {
        indices[0] += (bFwd ? 1 : -1);
      }
      if (oe == null)
      {
        objData = null;
        break;
      }
      // A null type cannot be passed to the factory, so the entry is skipped.
      ObjectType ot = oe.getObjectType();
      if (ot == null )
      {
        // no type, try the next oe
        bKeepScanning = true;
        continue;
      }     
      
      
      String strEntry = m_namespace.getUnrootedName(oe);

      try
      {
        objData = factory.getMTObject(ot.getName(), oe, strEntry, m_taskContext);
        objData.prepareToFilterData(m_VecFilterAttributePart, m_bSearchAttributeLevel);
        // Get the data once to verify that there is data to display
        // if no data to display then get the next object
        int maxElemCount = 0;
        // The filters applied by prepareToFilterData can leave an object with no entries, and such
        // objects are skipped so they never produce an empty row.
        if(objData.getDataToDisplay(null, true) == maxElemCount)
        {
          bKeepScanning = true;
        }
      }
      //it's possible for us to get unsupported exception here..
      //since we do a getMTObject(ot.getName())
      catch (DNSDHCPException exc)
      {

        // A conversion failure skips this entry and the scan goes on with the next one.
        objData = null;
        bKeepScanning = true;
      }

    }
    return objData;
  }

  /**
   * Scans in the page direction: backward for Prev and forward otherwise, which includes requests
   * that carry no movement.
   */
  private DNSDHCPObjectBase getObjBase(DNSDHCPSearchObjectContext fwsoc, int[] indices)
  {
    return getObjBase(fwsoc, (!m_bMovementPrev), indices);
  }

  /**
   * Used before a Prev page. It moves the enumerator back from the end window's row towards the
   * start window's row, with one extra step when the start window begins at entry 0. It then loads
   * the start row's object as the end object and makes the end window equal to the start window,
   * so the backward page is built from the current page's first row.
   */
  private void moveEOWtoSOW(DNSDHCPSearchObjectContext fwsoc)
  {
    // move the end window back to the start window

    int diff = fwsoc.getEndWindow()[SaRC.row]
        - fwsoc.getStartWindow()[SaRC.row];

    // For a difference of 1 or less, no whole rows need stepping back here.
    if (diff > 1)
    {
      moveEnumeration(fwsoc, diff - 1, false);
    }

    // When the start row was shown from entry 0 it has nothing left to carry over, so the
    // enumerator goes back one more row.
    if ((diff > 0) && (fwsoc.getStartWindow()[SaRC.attr] == 0))
    {
      moveEnumeration(fwsoc, 1, false);
    }

    // The fetch goes backward, since m_bMovementPrev is set here, and moves the start window's row
    // by the number of entries it read.
    if ((diff > 0) || (fwsoc.getStartWindow()[SaRC.attr] == 0))
    {
      int[] startWindow = fwsoc.getStartWindow();
      int row = startWindow[SaRC.row];
      fwsoc.setEndObjectBase(getObjBase(fwsoc, startWindow));
      fwsoc.setEndWindow(startWindow);
      if (fwsoc.getStartWindow()[SaRC.attr] == 0)
      {
      }
    }
  }

  /**
   * Collects what is left to display of the object that straddles the page boundary and returns
   * how many entries remain. The end object's entries are loaded, and those already shown are
   * removed: for Next, the first end-window attr + 1 entries; otherwise the last (count - start
   * attr) entries. For example, 5 entries with end attr 1 on Next drops 2 and returns 3. The
   * window's attr then moves one step, and for Next the result becomes the new start window.
   */
  private int processRemainingAttributeVals(DNSDHCPSearchObjectContext fwsoc,
      Vector vAttrsData, int maxElemCount) throws DNSDHCPException
  {
    // extract attr data from carryover
    ObjectEntry oe = null;
    // get length of carryover
    int end_enum_numCols = fwsoc.getEndObjectBase().getDataToDisplay(vAttrsData, m_bMovementNext);

    // The end window's attr is the last entry index already shown, so one more than it gives the
    // number already displayed.
    int indexDelta = (m_bMovementNext ? (fwsoc.getEndWindow()[SaRC.attr] + 1 )
        : (end_enum_numCols - fwsoc.getStartWindow()[SaRC.attr]));

    int i;
    // Stops early if the vector empties, so the subtraction below uses the number actually
    // removed.
    for (i = 0; ((i < indexDelta) && (vAttrsData.size() > 0)); i++)
    {
      vAttrsData.removeElementAt(m_bMovementNext ? 0 : (vAttrsData.size() - 1));
    }
    // subtract the values already shown from end_enum_numCols
    end_enum_numCols -= i;

    int attrColCtr = end_enum_numCols;

    // Next and plain requests adjust the end window and Prev adjusts the start window, so the
    // window that is saved begins at the first entry not yet shown.
    int[] attrWindow = (!m_bMovementPrev) ? fwsoc.getEndWindow() : fwsoc.getStartWindow();
    attrWindow[SaRC.attr] += (m_bMovementNext) ? 1 : -1;

    if (m_bMovementNext)
    {
      fwsoc.setStartWindow(attrWindow);
    }
    else
    {
      fwsoc.setEndWindow(attrWindow);
    }
    return attrColCtr;

  }

  // Fills one page of results when the Next or Prev arrow is hit:
  // 1. extract any remaining attr data from the carryover (if any)
  // 2. get the next oe from the enumerator and fetch the attr data
  // (columns) to display
  // 3. keep fetching till the page is full or the oes end
  private void showChildEntries(DNSDHCPSearchObjectContext fwsoc, int maxElemCount)
      throws DNSDHCPException
  {
    int end_enum_numCols = 0;
    
    // The row counter restarts for each page, so SRA./SRAR. keys always begin at row 0.
    m_RowIndexForHtt = 0;
    int attrColCtr = 0;
    
    ObjectEntryEnumeration oee = fwsoc.getChildrenEnumeration();
    DNSDHCPObjectBase objData = null;
    DNSDHCPMTFactory mtFactory = new DNSDHCPMTFactory();

    int rowDelta = 0;
    int indexDelta = 0;
    
    if (oee == null)
    {
      // nothing to show
    }
    else
    {
      ObjectEntry oe = null;
      Vector vAttrsData = null;
      
      if (m_bMovementPrev)
      {
        moveEOWtoSOW(fwsoc);
      }
      int[] attrWindow = null;
      int lastRowFetch = 0;
      
      vAttrsData = new Vector();
      // A leftover part of the boundary object is shown first. Without one, the page starts at the
      // next object (Next) or at the end object itself (Prev).
      if (isCarryOver(fwsoc, m_bMovementNext))
      {
        // get remaining attribute values to display
        attrColCtr = processRemainingAttributeVals(fwsoc, vAttrsData, maxElemCount);
        // should grab the window now, any row/col change
        // will be made to this window and then used for
        // the further fetches
        attrWindow = (!m_bMovementPrev) ? fwsoc.getStartWindow() : fwsoc.getEndWindow();

        end_enum_numCols = fwsoc.getEndObjectBase().getDataToDisplay(null, true);


        boolean keepFetching = true;
        // A carryover that already fills the page stops the scan, and the trimming below cuts it
        // to size.
        if ((maxElemCount != -1) && (attrColCtr >= maxElemCount))
        {
          keepFetching = false;
        }
        // go only if we need more data
        if (keepFetching)
        {
          // start the sliding window at the oe on the start
          // window..
          lastRowFetch = attrWindow[SaRC.row];

          // Reads one object ahead of the carryover. The window's row moves with every entry
          // stepped over.
          objData = getObjBase(fwsoc, attrWindow);
        }

        // if row beyond carryover has nada
        if ((keepFetching) && (null == objData))
        {
          // remember how far the enumerator was moved
          rowDelta = lastRowFetch - attrWindow[SaRC.row];
          attrWindow = (!m_bMovementPrev) ? fwsoc.getStartWindow()
              : fwsoc.getEndWindow();
        }
      }
      else
      {
        // no carryover available, reset the attr count;
        attrColCtr = 0;
        // Without a carryover, Prev starts from the end object with its attr at the last entry,
        // and Next fetches the following object with attr 0 as the new start.
        attrWindow = fwsoc.getEndWindow();
        if (m_bMovementPrev)
        {
          // if not carryover (Prev)
          objData = fwsoc.getEndObjectBase();
          attrWindow[SaRC.attr] = (objData.getDataToDisplay(null,
              true) - 1);
          fwsoc.setEndWindow(attrWindow);
        }
        else
        {
          // if no carryover (Next)
          objData = getObjBase(fwsoc, attrWindow);
          attrWindow[SaRC.attr] = 0;
          fwsoc.setStartWindow(attrWindow);
        }
        attrWindow = (!m_bMovementPrev) ? fwsoc.getStartWindow() : fwsoc.getEndWindow();
      }

      // -1 disables the limit, so the loop then runs until the enumeration is exhausted.
      boolean keepGoing = (((maxElemCount == -1) || (attrColCtr < maxElemCount)));

      while ((keepGoing) && (null != objData))
      {

        // Writes the previous object's entries (on the first pass, the carryover or an empty
        // vector) before loading the current one. The last object's entries are therefore still in
        // vAttrsData after the loop, where they can be trimmed.
        putResultsInHtt(vAttrsData);
        // update the window to the current one
        if (m_bMovementPrev)
        {
          fwsoc.setStartWindow(attrWindow);
        }
        else
        {
          fwsoc.setEndWindow(attrWindow);
        }

        try
        {
          // get all the data for the object now....
          vAttrsData = new Vector();
          // The second argument gives the entry order for the direction, and the count is added to
          // the page total before the limit check.
          end_enum_numCols = objData.getDataToDisplay(vAttrsData,(!m_bMovementPrev));
          attrColCtr += end_enum_numCols;
          if (!m_bMovementPrev)
          {
            fwsoc.setEndObjectBase(objData);
          }
        }
        catch (DNSDHCPException mte)
        {
          // here when there are no displayable columns in this
          // object

          break;
        }
        catch (Exception e)
        {
          break;
        }
        // will we need any more data
        keepGoing = (((maxElemCount == -1) || (attrColCtr < maxElemCount)));

        // The row is remembered before the read-ahead fetch so the number of rows it moved can be
        // undone after the loop.
        attrWindow = (m_bMovementPrev) ? fwsoc.getStartWindow() : fwsoc.getEndWindow();
        indexDelta = attrWindow[SaRC.row];

        // get the next data object
        objData = getObjBase(fwsoc, (!m_bMovementPrev), attrWindow);
        // get the row movement
        rowDelta = attrWindow[SaRC.row] - indexDelta;
        
      }// mainloop

      // move the enumerator back over the rows read ahead
      indexDelta = rowDelta * ((rowDelta < 0) ? -1 : 1);
      // The loop always reads one object ahead. Here the enumerator steps back by that many rows,
      // moving opposite to the page direction: backward after Next and forward after Prev.
      if (indexDelta > 0)
      {
        moveEnumeration(fwsoc, indexDelta, m_bMovementPrev);
      }
      //get rid of extra attrs
      indexDelta = 0;
      // Trims the last object's entries until the page holds exactly maxElemCount rows. Prev trims
      // from the front and Next from the back. For example, with a page of 15, 12 rows already
      // written and a 6-entry object, 3 are removed.
      while (maxElemCount != -1)
      {
        if (attrColCtr > maxElemCount)
        {
          vAttrsData.removeElementAt(m_bMovementPrev ? 0 : (vAttrsData.size() - 1));
          attrColCtr--;
          indexDelta++;
        }
        else break;
      }
      putResultsInHtt(vAttrsData);
      
      end_enum_numCols -= indexDelta;
      attrWindow = (m_bMovementPrev) ? fwsoc.getStartWindow() : fwsoc.getEndWindow();
      // Next records the last entry shown in the end object. In the example above that is 6 - 3 -
      // 1 = 2, which leaves entries 3 to 5 as the next carryover. Prev records the number trimmed
      // from the front as the first entry shown.
      attrWindow[SaRC.attr] = (m_bMovementPrev) ? indexDelta : (end_enum_numCols - 1);
      // After Prev the enumerator is moved forward again by the rows the page spans, so it points
      // at the page's end for the next request.
      if (m_bMovementPrev)
      {
        fwsoc.setStartWindow(attrWindow);
        //adjust enumeration to point to end of results
        end_enum_numCols = fwsoc.getEndWindow()[SaRC.row] - fwsoc.getStartWindow()[SaRC.row];
        if (end_enum_numCols > 0)
          moveEnumeration(fwsoc, end_enum_numCols, true);
      }
      else
        fwsoc.setEndWindow(attrWindow);
    }//oee != null loop
    // Prev writes rows at 0, -1, -2 and so on. A final counter below 1 is reported as "Rev" with
    // its absolute value as the row count, so three reversed rows give "Rev" and "3". An empty
    // page also reports "Rev" with "0".
    m_resultStrings.put("Search.ResultList.Direction",
        new String(m_RowIndexForHtt < 1 ? "Rev" : "Fwd"));
    m_RowIndexForHtt *= (m_RowIndexForHtt < 1 ? -1 : 1);
    m_resultStrings.put("Search.ResultList.Attribute.Rows",
        Integer.toString(m_RowIndexForHtt));
  }

  /**
   * Writes each entry vector as one result row. Value j of a row goes under SRA.<row>.<j>, and the
   * row's value count goes under SRAR.<row>.CC. For example, forward rows of sizes 2 and 1
   * starting at 0 produce SRA.0.0, SRA.0.1, SRAR.0.CC=2, SRA.1.0 and SRAR.1.CC=1, and leave the
   * counter at 2.
   */
  private void putResultsInHtt(Vector vAttrsData)
  {
    String strHtt;
    Vector vData;
    int indexAttr = 0;
    int sizeAttrs = vAttrsData.size();
    //if we are going prev, then display data in reverse starting with last vector
    if (m_bMovementPrev)
    {
      // Backward output goes from the last vector to the first with a falling row index, so the
      // rows nearest the old page get the lowest negative numbers.
      for (int i = sizeAttrs - 1; i >= 0; i--)
      {
        vData = (Vector) vAttrsData.elementAt(i);
        indexAttr = vData.size();
        for (int indexAttrData = 0; indexAttrData < indexAttr; indexAttrData++)
        {
          strHtt =  (new StringBuffer()).append(
              "SRA.").append(m_RowIndexForHtt).append(".").append(indexAttrData).toString();
          m_resultStrings.put(strHtt, (String) vData.elementAt(indexAttrData));

        }//inner for loop
        // store how many attrs to expect at this row
        m_resultStrings.put(
            (new StringBuffer()).append("SRAR.").append(m_RowIndexForHtt).append(".").append(
                "CC").toString(),
            Integer.toString(indexAttr));
        m_RowIndexForHtt--;
      }
    }
    else
    {
      for (int i = 0; i < sizeAttrs; i++)
      {
        vData = (Vector) vAttrsData.elementAt(i);
        indexAttr = vData.size();
        {
          for (int indexAttrData = 0; indexAttrData < indexAttr; indexAttrData++)
          {
            strHtt = (new StringBuffer()).append("SRA.").append(m_RowIndexForHtt).append(".").append(indexAttrData).toString();
            m_resultStrings.put(strHtt, (String) vData.elementAt(indexAttrData));

          } //inner for loop.
          // The per-row count tells the page how many SRA values to read for that row.
          m_resultStrings.put(
            (new StringBuffer()).append("SRAR.").append(m_RowIndexForHtt).append(".").append("CC").toString(), Integer
              .toString(indexAttr));
          m_RowIndexForHtt++;
        }
      }
    }
  }

  /**
   * True when the end object still has entries beyond the window's edge. Going forward, the end
   * window's attr is compared with the last entry index; going backward, the start window's attr
   * is compared with 0. For example, 6 entries with end attr 2 is a forward carryover. No end
   * object, or a failure counting its entries, means no carryover.
   */
  public boolean isCarryOver(DNSDHCPSearchObjectContext fwsoc, boolean bFwd)
  {
    DNSDHCPObjectBase data = null;
    data = fwsoc.getEndObjectBase();
    if (null == data)
    {
      return false;
    }

    int[] cw = (bFwd) ? fwsoc.getEndWindow() : fwsoc.getStartWindow();
    int attrColCtr = 0;
    try
    {
      attrColCtr = data.getDataToDisplay(null, true);
    }
    catch (DNSDHCPException e)
    {
      return false;
    }

    // The attr index marks the last entry shown in the forward direction and the first entry shown
    // in the backward direction.
    return (cw[SaRC.attr] != (bFwd ? (attrColCtr - 1) : 0));
  }

  /**
   * Decides whether the page begins at the first displayable object. A start window partway into
   * an object is never first, and the window (0, 0) always is. Otherwise the enumerator is wound
   * back to the start row, probed once backward for a displayable object, and then moved forward
   * again by the rows it stepped, plus the rewind.
   */
  public boolean atFirst(DNSDHCPSearchObjectContext fwsoc)
  {
    boolean bRtn = false;

    int cw[] = fwsoc.getStartWindow();
    // A nonzero start attr means entries of the first row were hidden by the previous page, so
    // there is still earlier data.
    if (0 != cw[SaRC.attr])
    {
      return bRtn;
    }
    if ((cw[SaRC.row] == 0) && (cw[SaRC.attr] == 0))
    {
      return true;
    }

    boolean dir = true;
    int diff = fwsoc.getEndWindow()[SaRC.row] - cw[SaRC.row];

    // The enumerator sits at the end row, so it goes back the window's row span before probing
    // behind the start.
    moveEnumeration(fwsoc, diff, !dir);
    int row = cw[SaRC.row];
    DNSDHCPObjectBase data = getObjBase(fwsoc, !dir, cw);
    bRtn = (null == data);
    moveEnumeration(fwsoc, ((row - cw[SaRC.row]) + diff), dir);
    return bRtn;
  }

  /**
   * Decides whether the page ends at the last displayable object by probing forward from the end
   * window. The enumerator is then moved back by the number of rows the probe counted. A carryover
   * on the end object always means the page is not last.
   */
  public boolean atLast(DNSDHCPSearchObjectContext fwsoc)
  {
    boolean bRtn = false;

    // if this happens to be carry over at least we're not on last yet.
    if (isCarryOver(fwsoc, true))
    {
      return bRtn;
    }

    // no carry over: fetch the next oe and restore
    // the enumerator after doing the fetch

    int cw[] = fwsoc.getEndWindow();
    int row = cw[SaRC.row];

    boolean dir = true;
    // getObjBase moves cw's row by each entry it reads, and that change is the amount stepped back
    // below.
    DNSDHCPObjectBase data = getObjBase(fwsoc, dir, cw);
    bRtn = (null == data);
    moveEnumeration(fwsoc, (cw[SaRC.row] - row), !dir);
    return bRtn;
  }

  /**
   * Returns the schema's container class names, cached in the session under
   * "dns.fw.ContainerTypes" and computed on first use by findContainerTypes.
   */
  public static String[] getContainerTypes(TaskContext c_taskContext)
  {
    String[] m_arStrContainerTypes;
    m_arStrContainerTypes = (String[]) c_taskContext.getSessionCache().get("dns.fw.ContainerTypes");
    if (m_arStrContainerTypes == null)
    {
      findContainerTypes(c_taskContext);
      m_arStrContainerTypes = (String[]) c_taskContext.getSessionCache().get("dns.fw.ContainerTypes");
    }
    // If the cache still holds nothing, a one-element placeholder array is returned so callers can
    // always read its length and elements.
    if (m_arStrContainerTypes == null)
    {
      m_arStrContainerTypes = new String[1];
      m_arStrContainerTypes[0] = "";
    }
    return m_arStrContainerTypes;
  }

  /**
   * Reads the NDS schema's class definitions and caches the names of those that are both
   * containers and effective. A schema read failure caches whatever was gathered, possibly an
   * empty array. Since the array is stored even when empty, later calls do not read the schema
   * again.
   */
  public static void findContainerTypes(TaskContext c_taskContext)
  {
    Vector vContainerTypes = new Vector();
    ClassDefinition[] ctDefs = null;

    try
    {
      // read schema
      ObjectEntry nsTree = (ObjectEntry) c_taskContext.getAuthenticationBroker().getAPIObject("NDSNamespace");
      ctDefs = ((NDSNamespace) nsTree.getNamespace()).getSchemaDefinition(nsTree).getClassDefinitions();

      for (int i = 0; i < ctDefs.length; i++)
      {
        // Both conditions are required. For example, a container class that is not effective is
        // left out.
        if (ctDefs[i].isContainer() && ctDefs[i].isEffective())
        {
          vContainerTypes.addElement(ctDefs[i].getName());
        }
      }

    }
    catch (SPIException e)
    {
    }
    // The cache holds a String[] so getContainerTypes can use it directly.
    String[] containerTypes = new String[vContainerTypes.size()];
    vContainerTypes.copyInto(containerTypes);
    c_taskContext.getSessionCache().put("dns.fw.ContainerTypes", containerTypes);
  }
}

/**
 * Index constants into the int pairs used for the start and end windows of
 * DNSDHCPSearchObjectContext.
 */
interface SaRC
{
  /**
   * Index of the enumerator row, counted by each fetch or step in getObjBase and the code that
   * moves it.
   */
  public final static int row = 0;

  /**
   * Index of the display entry within that row's object: the first one shown for a start window
   * and the last one shown for an end window.
   */
  public final static int attr = 1;
}
