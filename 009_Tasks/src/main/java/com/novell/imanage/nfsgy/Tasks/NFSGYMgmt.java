/*
 * Runs a multi-page web task that administers an NFS gateway on one chosen server. execute picks a
 * handler from the request's nextState parameter, and each handler fills resultStrings with page
 * values, or with a GeneralMsg title and body when something fails. Gateway and volume settings
 * live in an in-memory cache (gyParams, volumeParams, gyVolumeList and the ordered line template
 * ncfContent). refreshCache rebuilds that cache by parsing nfsgy and gymount command lines, read
 * from the running gateway through vioHandle or from sys/system/gystart.ncf. Edits go out as
 * commands to a running gateway, or through flushCache, which rewrites the whole file when the
 * gateway is stopped; failed edits restore the cached values. State carries over between requests,
 * so editGyLevelParams must run before the other handlers, which use the server name, handle and
 * cache it sets up.
 */
package com.novell.imanage.nfsgy.Tasks;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.nfsftp.RemoteVirtualIO.RemoteFileAccess;
import com.novell.admin.nfsftp.RemoteVirtualIO.RemoteFileAccessException;
import com.novell.admin.nfsftp.RemoteVirtualIO.VirtualIO;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.ObjectSelector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Instance fields are the task's memory between requests: the server handle, the parsed gateway
 * and volume cache, and the pending mount and dismount attempts; execute only replaces the
 * request, context and result references.
 */
public class NFSGYMgmt extends Task implements NFSGYParams
{
    /**
     * These three are reassigned at the start of every execute call, so handlers always read the
     * current request and write into the current page's result set.
     */
    HttpServletRequest m_req = null;
    TaskContext m_context = null;
    Properties m_resultStrings = null;
    /**
     * Created in editGyLevelParams and used by later handlers for status queries and gateway
     * commands through doOp; it stays null until a server has been chosen.
     */
    VirtualIO vioHandle = null;

    /**
     * Full object name as submitted; for an input such as SRV1.org, editGyLevelParams keeps SRV1
     * in serverName.
     */
    String serverObjName = null;
    String serverName = null; // contains the simple name of server, ie., without context.
    /**
     * Text form of the gateway status (RUNNING or STOPPED) shown on every page; queryGyStatus sets
     * it together with gyRunningStaus.
     */
    String gyStatus = null;
    /**
     * One value per entry of gyLevelParamNames, in the same order; populateDefaultGyLevelParams
     * resets it to gyLevelDefaultParamValues before each parse, so parameters missing from a line
     * keep their defaults.
     */
    String [] gyParams = new String[GY_PARAMS_COUNT];
    // mount level defaults of this instance, updated from its own gateway params.
    String [] mountLevelDefaultParamValues = NFSGYParams.mountLevelDefaultParamValues.clone();
    /**
     * Volume named by the most recent request that carried selectedVolume;
     * refreshEditMountLevelParamsPage, saveMountLevelParams and saveMountLevelParamsNApply read it
     * without reading the request again, so it must still hold the volume being edited.
     */
    String selectedVolume = null;
    /**
     * Volume names in the order their gymount lines were parsed; every add or remove is matched in
     * volumeParams and ncfContent so the three stay consistent, and gyVolumeListSize is recomputed
     * after changes.
     */
    Vector gyVolumeList   = new Vector();
    int gyVolumeListSize = 0;
    /**
     * Maps a volume name to a String array of MOUNT_PARAMS_COUNT values indexed like
     * mountLevelParamNames, including the status at VOLUME_STATUS_INDEX; handlers change these
     * arrays in place, so a lookup returns the live entry rather than a copy.
     */
    Hashtable volumeParams = new Hashtable();
    
    /**
     * Filled by getShadowVolumes; used to build the shadow volume select box and, through
     * invalidShadowVolumeName, to flag a configured shadow volume that is not in the list.
     */
    Vector shadowVolumeList = new Vector();
    int shadowVolumeListSize = 0;
    /**
     * Exported paths returned by getSharedPaths for the most recently queried address; it is
     * replaced on every query.
     */
    Vector sharedPathList = new Vector();
    int sharedPathListSize = 0;
    
    /**
     * Ordered template of gystart.ncf. Comment lines keep their '#', lines the parser does not
     * know get a '*' prefix, the gateway line is the marker "nfsgy", and each gymount line is
     * stored as its bare volume name. flushCache turns each entry back into a line in this order.
     */
    LinkedList ncfContent = new LinkedList();
    
    // Handle used to read and write gystart.ncf on the server.
    RemoteFileAccess fileHandle = null;

    /**
     * Volume status values stored at VOLUME_STATUS_INDEX; Enabled and Disabled are steady states,
     * and formMountCommand writes a Disabled volume as a commented '#gymount' line when the
     * gateway is stopped.
     */
    final String ENABLED = "Enabled";
    final String DISABLED = "Disabled";
    final String NOTMOUNTED = "NotMounted";
    final String RUNNING = "Running";
    final String STOPPED = "Stopped";
    /**
     * Boolean parameter values as held in gyParams and the volume arrays; the command builders
     * compare against ON ignoring case, so any other value counts as off.
     */
    final String ON = "TRUE";
    final String OFF = "FALSE";
    final String BLANK = " ";
    
    // Volume start / stop states.
    final String MOUNTING = "Mounting";
    final String DISMOUNTING = "Dismounting";
    /**
     * Used only while parsing '@' lines: parseMountLevelParams turns it into DISABLED with
     * mountOnStartup TRUE, so no stored volume array keeps this value.
     */
    final String DISMOUNTED = "Dismounted";
    
    
    /**
     * Tells the mount parameter page whether shared path entries were sent: YES for an existing
     * volume, NO for the blank defaults page.
     */
    final String ISPATHLISTPRESENT = "IsPathListPresent";
    final String YES = "YES";
    final String NO = "NO";
    
    /**
     * Nonzero after a parse meets a structural problem such as a second nfsgy line, a bad volume
     * name or a corrupt gymount entry. Each refreshCache resets it, and callers check it before
     * drawing a page; handleNCFContentException turns the code into a message.
     */
    private int ncfContentExceptionNumber = 0;
    /**
     * Text of the first gymount line whose volume name failed a check; handleNCFContentException
     * appends it to the message so the user can see which line is at fault.
     */
    private String corruptGymountCommand = null;
    /**
     * Set by getRuntimeParameters or startNFSGY to an error code for the gateway agent;
     * handleGYRefreshException picks the message from it, and refreshCache and startNFSGY reset it
     * to zero.
     */
    private int gyRefreshExceptionNumber = 0;
    /**
     * Set by getSharedPaths when the path query throws or answers ERROR; populateExportedPaths
     * then reports the failure after filling the page.
     */
    private boolean showMountFailFlag = false;
    /**
     * Set when a parsed value was missing, unknown or out of range and a default was used in its
     * place, or when a blank file was replaced by a template. When the gateway is stopped,
     * refreshCache then rewrites gystart.ncf with the corrected values.
     */
    private boolean fileParseErrorFlag = false;
    
    final int GY_STATUS_RUNNING = 1;
    final int GY_STATUS_STOPPED = 0;
    final int GY_STATUS_INVALID = -1;
    /**
     * Numeric copy of the last status seen by getGyStatus or queryGyStatus. formGyCommand,
     * formMountCommand and the parsers read it, so a status query must come before building
     * commands; it starts INVALID until the first query.
     */
    int gyRunningStaus = GY_STATUS_INVALID;
    
    //----------------- variable for caching [ Source File, or GY agent ] ----//
    final int CACHE_SOURCE_FILE  = 0;
    final int CACHE_SOURCE_NFSGY = 1;
    final int CACHE_SOURCE_INVALID = 2;
    /**
     * Where the last refreshCache read from. flushCache refuses to write unless this is
     * CACHE_SOURCE_FILE, and the starting INVALID value blocks any write before the first refresh.
     */
    int cacheSource = CACHE_SOURCE_INVALID;
    /**
     * Milliseconds timestamp taken at the start of every refreshCache, failed ones included;
     * checkLastRefreshTimeAndRefresh compares against it.
     */
    long lastRefreshTime = 0;
    /**
     * Minutes after which checkLastRefreshTimeAndRefresh reloads a cache taken from a running
     * gateway.
     */
    final int REFRESH_TIME_OUT = 5; // in minutes
    /**
     * Maps a volume name to one of the four Integer codes below. An entry records a mount or
     * dismount sent to the running gateway until a later refresh shows it finished (entry removed)
     * or failed (entry switched to a FAILED code and reported once).
     */
    Hashtable mountDismountAttempts = new Hashtable();
    /**
     * These codes are compared with equals and through Hashtable.contains, which matches values by
     * equals, so the object identity of the Integer instances does not matter.
     */
    static final Integer ATTEMPT_TYPE_MOUNT = new Integer(0);
    static final Integer ATTEMPT_TYPE_UMOUNT = new Integer(1);
    static final Integer MOUNT_ATTEMPT_FAILED = new Integer(2);
    static final Integer UMOUNT_ATTEMPT_FAILED = new Integer(3);
    
    
    /**
     * Dispatches on the nextState request parameter, ignoring case. A missing parameter returns
     * false and an unknown one returns true with nothing put into resultStrings. Handlers return
     * false on failure, in most cases after putting a GeneralMsg title and body.
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        m_context = context;
        m_resultStrings = resultStrings;
        m_req = m_context.getHttpServletRequest();

        String nextState = m_req.getParameter("nextState");

        if (nextState == null)
        {
            return false;
        }
        else if (nextState.equalsIgnoreCase("initialState"))
        {
            return initialState();
        }
        else if (nextState.equalsIgnoreCase("editGYLevelParams"))
        {
            return editGyLevelParams();
        }
        else if (nextState.equalsIgnoreCase("startNFSGY"))
        {
            return startNFSGY();
        }
        else if (nextState.equalsIgnoreCase("stopNFSGY"))
        {
            return stopNFSGY();
        }
        else if (nextState.equalsIgnoreCase("showMountedVolumes"))
        {
            return showMountedVolumes();
        }
        else if (nextState.equalsIgnoreCase("saveGyLevelParams"))
        {
            return saveGyLevelParams();
        }
        else if (nextState.equalsIgnoreCase("refreshGyLevelParamsPage"))
        {
            return refreshGyLevelParamsPage();
        }
        else if (nextState.equalsIgnoreCase("backToSelectServer"))
        {
            return backToSelectServer();
        }
        else if (nextState.equalsIgnoreCase("showMountLevelParams"))
        {
            return showMountLevelParams();
        }
        else if (nextState.equalsIgnoreCase("defaultMountLevelParams"))
        {
            return defaultMountLevelParams();
        }
        else if (nextState.equalsIgnoreCase("editMountLevelParams"))
        {
            return editMountLevelParams();
        }
        else if (nextState.equalsIgnoreCase("removeVolume"))
        {
            return removeVolume();
        }
        // Start / Stop volume.
        else if (nextState.equalsIgnoreCase("enableVolume"))
        {
            return enableVolume();
        }
        else if (nextState.equalsIgnoreCase("disableVolume"))
        {
            return disableVolume();
        }
        else if (nextState.equalsIgnoreCase("refreshMountedVolumesPage"))
        {
            return refreshMountedVolumesPage();
        }
        else if (nextState.equalsIgnoreCase("backToGyLevelParams"))
        {
            return backToGyLevelParams();
        }
        else if (nextState.equalsIgnoreCase("populateExportedPaths"))
        {
            return populateExportedPaths();
        }
        else if (nextState.equalsIgnoreCase("refreshDefaultMountLevelParamsPage"))
        {
            return refreshDefaultMountLevelParamsPage();
        }
        else if (nextState.equalsIgnoreCase("refreshEditMountLevelParamsPage"))
        {
            return refreshEditMountLevelParamsPage();
        }
        else if (nextState.equalsIgnoreCase("backToMountedVolumes"))
        {
            return backToMountedVolumes();
        }
        else if (nextState.equalsIgnoreCase("saveMountLevelParams"))
        {
            return saveMountLevelParams();
        }
        else if (nextState.equalsIgnoreCase("saveMountLevelParamsNMount"))
        {
            return saveMountLevelParamsNMount();
        }
        // Apply button.
        else if (nextState.equalsIgnoreCase("saveMountLevelParamsNApply"))
        {
            return saveMountLevelParamsNApply();
        }
        else
        {
            return true;
        }
    }

    /**
     * Entry state: saves an empty object selector state so the server picker starts without a
     * previous selection; no gateway state is touched.
     */
    protected boolean initialState()
    {
        // Clear old Object Selector state.
        ObjectSelector.saveOSState(m_req, "");
        return true;
    }

    protected boolean editGyLevelParams()
    {
        // Save name of chosen NCP Server and initialize parameters
        serverObjName = m_req.getParameter("serverName");

        try
        {
            // Looks the name up in the directory namespace; any SPIException ends this state with
            // the select-server error, before any connection to the server is made.
            validateServerObject(serverObjName);
        }
        catch(SPIException spiex)
        {
            handleSelectServerException();
            return false;
        }

        // Adds the chosen server to the task's navigation history under the label NCP Server.
        m_context.addToHistory("NCP Server", serverObjName);

        try
        {
            // Later handlers reuse this handle, so choosing a server again here replaces the
            // handle for all later requests.
            vioHandle = new VirtualIO(m_context, serverObjName);
        }
        catch( IOException ioex )
        {
            handleVirtualIOException();
            return false;
        }
        
        // Populate page with Server Name and running status of Gateway
        try
        {
            gyStatus = null;
            // getGyStatus also sets gyRunningStaus, which the refreshCache call below passes on so
            // that no second status query is needed.
            gyStatus = getGyStatus();
    
            if (gyStatus == null)
            {
                handleVirtualIOException();
                return false;
            }
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }

        shadowVolumeList.clear();
        shadowVolumeListSize = 0;
        // The list is replaced, not filled, so any old entries from a previous server are dropped.
        shadowVolumeList  = getShadowVolumes();
        shadowVolumeListSize = shadowVolumeList.size();

        // Keeps the part before the first dot, so SRV1.org gives SRV1.
        int index = serverObjName.indexOf('.');
        serverName = serverObjName.substring(0, index);
        
        try
        {
            // With RUNNING the cache comes from the gateway agent, with STOPPED from gystart.ncf;
            // read failures arrive here as RemoteFileAccessException and parse problems in
            // ncfContentExceptionNumber.
            refreshCache(gyRunningStaus);
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }
    
        // Structural parse errors are reported only after the read succeeded; the gateway page is
        // not drawn from a cache known to be inconsistent.
        if (ncfContentExceptionNumber != 0)
        {
            handleNCFContentException();
            return false;
        }

        populateGyLevelParamsPage();

        return true;
    }

    protected boolean startNFSGY()
    {
        // Cleared so that only errors from this start attempt are reported. The enabled volumes
        // are then marked as mount attempts, so that the refresh after the start can flag any
        // volume that ends up disabled as a failed mount.
        gyRefreshExceptionNumber = 0;
        // first add all Enabled Volumes to the mount attempts list.
        addAllEnabledVolumesToAttemptedList();
        
        // gyStatus is the status shown on the last page; gystart is sent only when it was not
        // RUNNING, but the poll below runs in either case.
        if (!gyStatus.equalsIgnoreCase(RUNNING)) // if gateway is not running
        {
            try
            {
                vioHandle.doOp(4100, "gystart");
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                handleVirtualIOException();
                return false;
            }
        }
        // Poll every 5 seconds, for about 10 seconds, until the status is Running.
        try
        {
            gyStatus = null;
            // Polling trace: the status is read at about 0 s and, while it stays Stopped, again
            // after each 5-second sleep; the loop gives up once more than 10 seconds have passed
            // after a sleep, so there are two or three checks in all.
            long startTime = System.currentTimeMillis();
            for(;;)
            {
                gyStatus = getGyStatus();
                if(gyStatus.equalsIgnoreCase(STOPPED))
                {
                    Thread.sleep(5000); // Wait for 5 secs
                    if((System.currentTimeMillis() - startTime) > 10000)
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
            
            // Still Stopped after the wait means the start did not take effect, reported under
            // ERROR_GENERAL_GYSTART.
            if(gyStatus.equalsIgnoreCase(STOPPED))
            {
                gyRefreshExceptionNumber = ERROR_GENERAL_GYSTART;
                handleGYRefreshException();
                return false;
            }
        }
        catch( IOException ioex )
        {
            // NOTE :: The action taken is only in case of "network failure".
            handleVirtualIOException();
            return false;
        }
        catch(InterruptedException iex)
        {
            // An interrupted sleep ends the state without putting a message.
            return false;
        }
        
        try
        {
            // getRuntimeParameters sets gyRefreshExceptionNumber before throwing, so agent
            // failures are still reported by the check below even though the exception is dropped
            // here.
            refreshCache(GY_STATUS_RUNNING);
        }
        catch( RemoteFileAccessException rfaex )
        {
            // errors are reported through gyRefreshExceptionNumber below.
        }
        
        if (gyRefreshExceptionNumber != 0)
        {
            handleGYRefreshException();
            return false;
        }

        populateGyLevelParamsPage();

        return true;
    }

    protected boolean stopNFSGY()
    {

        // gystop is sent only when the last shown status was Running; the status is then read
        // once, with no waiting.
        if ( gyStatus.equalsIgnoreCase(RUNNING) ) // if gateway is running
        {
            try
            {
                vioHandle.doOp(4100, "gystop");
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                handleVirtualIOException();
                return false;
            }
        }
        try
        {
            gyStatus = null;
            gyStatus = getGyStatus();
    
            if (gyStatus == null)
            {
                handleVirtualIOException();
                return false;
            }
            // A gateway still Running right after the stop request is reported as a failed stop.
            if (gyStatus.equalsIgnoreCase(RUNNING))
            {
                handleGYStopException();
                return false;
            }
        }
        catch(IOException ioex)
        {
            handleVirtualIOException();
            return false;
        }
        
        try
        {
            // After a stop the cache is reloaded from gystart.ncf, which also sets cacheSource to
            // FILE so later edits go to the file.
            refreshCache(GY_STATUS_STOPPED);
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }
        
        populateGyLevelParamsPage();

        return true;
    }

    protected boolean showMountedVolumes()
    {
        try
        {
            // Refreshing with an unknown status queries the gateway first, so the list reflects
            // whichever source is current.
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }

        gyVolumeListSize = gyVolumeList.size();
        // With volumes present, the first one in list order is shown in detail; with none, only
        // the server name and status are sent.
        if(gyVolumeListSize > 0)
        {
            populateMountedVolumesPage( (String) ( gyVolumeList.toArray() ) [0]);
        }
        else
        {
            m_resultStrings.put("serverName", serverObjName);
            m_resultStrings.put("serverStatus", gyStatus);
        }

        return true;
    }

    protected boolean saveGyLevelParams()
    {
        int i;
        String [] temporarySaveGyParams = new String[GY_PARAMS_COUNT];
        
        // Every submitted gateway value becomes a space-separated token of the nfsgy command, so
        // all are checked before any is applied; one bad value rejects the whole save.
        for(i=0; i < GY_PARAMS_COUNT; i++)
        {
            if(invalidCommandValue(m_req.getParameter(gyLevelParamNames[i])))
            {
                handleVirtualIOException();
                return false;
            }
        }
        
        // Current values are kept in temporarySaveGyParams so that a failed send or write can
        // restore gyParams exactly.
        for(i=0; i < GY_PARAMS_COUNT; i++)
        {
            temporarySaveGyParams[i] = gyParams[i];
            gyParams[i] = m_req.getParameter(gyLevelParamNames[i]);
        }
        
        // queryGyStatus must run before formGyCommand: it sets gyRunningStaus, and with RUNNING
        // formGyCommand includes every parameter, while with STOPPED it leaves out values equal to
        // their defaults.
        if(queryGyStatus() == GY_STATUS_RUNNING)
        {
            String command = formGyCommand();
            try
            {
                // Sends the whole gateway command line to the running agent; on a network failure
                // the previous values are restored and the request-processing error is shown.
                vioHandle.doOp( 20484, command);
            }
            catch( IOException ioex )
            {
                for(i=0; i < GY_PARAMS_COUNT; i++)
                {
                    gyParams[i] = temporarySaveGyParams[i];
                }
                handleVirtualIOException();
                return false;
            }
        }
        else
        {
            try
            {
                // With the gateway stopped, the new values reach the server only through a rewrite
                // of gystart.ncf, in which the ncfContent "nfsgy" entry is rebuilt by
                // formGyCommand.
                flushCache();
            }
            catch( RemoteFileAccessException rfaex )
            {
                for(i=0; i < GY_PARAMS_COUNT; i++)
                {
                    gyParams[i] = temporarySaveGyParams[i];
                }
                handleRemoteFileAccessException(rfaex);
                return false;
            }
        }

        populateGyLevelParamsPage();
        return true;
    }

    protected boolean refreshGyLevelParamsPage()
    {
        try
        {
            // A full refresh, so the page shows the server's current values and not what this
            // instance last wrote.
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }
        
        if (ncfContentExceptionNumber != 0)
        {
            handleNCFContentException();
            return false;
        }
        
        populateGyLevelParamsPage();
        return true;
    }

    protected boolean backToSelectServer()
    {
        // If the user were to come back to Select Server State, we have
        // to pass the server Name only, and Gateway Status is not required.
        populateSelectServerPage();
        return true;
    }
    
    protected boolean showMountLevelParams()
    {
        selectedVolume = m_req.getParameter("selectedVolume");
        // The volume is assumed to exist; its status decides whether the cache must be reloaded
        // before showing it.
        String [] showInfo = (String [] ) volumeParams.get(selectedVolume);
        String status = showInfo[VOLUME_STATUS_INDEX];
        
            try
            {
                // Hashtable.contains tests values, so this asks whether any volume still has a
                // mount or dismount in flight; a transition in progress forces a reload so the
                // page shows its outcome, otherwise the cache is reloaded only if it has grown
                // old.
                if(status.equalsIgnoreCase(MOUNTING) || 
                   status.equalsIgnoreCase(DISMOUNTING) || 
                   mountDismountAttempts.contains(ATTEMPT_TYPE_MOUNT) || 
                   mountDismountAttempts.contains(ATTEMPT_TYPE_UMOUNT))
                {
                    refreshCache(gyRunningStaus);
                }
                else
                {
                    checkLastRefreshTimeAndRefresh();
                }
            }
            catch( RemoteFileAccessException rfaex )
            {
                handleRemoteFileAccessException(rfaex);
                return false;
            }
        
        // assumed that non existant volumes cannot be selected from page.
        populateMountedVolumesPage(selectedVolume);
        
        return true;
    }
    
    protected boolean defaultMountLevelParams()
    {
        populateDefaultMountLevelParamsPage();
        return true;
    }

    protected boolean editMountLevelParams()
    {
        // Stored in the field because the later refresh and save states of this page read
        // selectedVolume rather than the request.
        selectedVolume = m_req.getParameter("selectedVolume");
        
        try
        {
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }

        // The page includes a live query of the volume's exported paths, made inside
        // populateSpecificMountLevelParamsPage.
        return populateSpecificMountLevelParamsPage(selectedVolume);
    }

    protected boolean removeVolume()
    {
        String mountString = null;
        String [] savedValues = null ;
        savedValues = new String[MOUNT_PARAMS_COUNT];
        selectedVolume = m_req.getParameter("selectedVolume");
        
        // The volume name is spliced into the gyumount command, so a name with whitespace or
        // control characters is rejected before anything changes.
        if(invalidCommandValue(selectedVolume))
        {
            handleVirtualIOException();
            return false;
        }
        
        // The live entry and both list positions are captured before removal, so a failure can put
        // the volume back exactly where it was.
        String [] oldMountValues = (String [] ) volumeParams.get(selectedVolume);
        
        int index = gyVolumeList.indexOf(selectedVolume);
        int ncfIndex = ncfContent.indexOf(selectedVolume);
        
        gyVolumeList.remove(selectedVolume);
        gyVolumeListSize = gyVolumeList.size();
        
        volumeParams.remove(selectedVolume);
        // Dropping the name from ncfContent is what removes the volume's line when flushCache next
        // rewrites the file.
        ncfContent.remove(selectedVolume);
        
        // For a volume named V1 this gives "gyumount V1 -remove".
        String str = "gyumount " + selectedVolume + " " + "-remove";
        
        if(queryGyStatus() == GY_STATUS_RUNNING)
        {
            // Recorded before sending, so a later refresh can tell whether the dismount went
            // through; on failure the record is deleted with the rollback.
            addUnmountAttemptToList(selectedVolume);
            try
            {
                vioHandle.doOp(4100, str);
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                handleVirtualIOException();
                deleteVolumeOperationAttemptFromList(selectedVolume);
                volumeParams.put(selectedVolume, oldMountValues);
                gyVolumeList.add(index, selectedVolume);
                gyVolumeListSize = gyVolumeList.size();
                ncfContent.add(ncfIndex, selectedVolume);
                return false;
            }
        }
        else
        {
            try
            {
                // With the gateway stopped the volume is removed only by rewriting gystart.ncf
                // without its line.
                flushCache();
            }
            catch( RemoteFileAccessException rfaex )
            {
                handleRemoteFileAccessException(rfaex);
                volumeParams.put(selectedVolume, oldMountValues);
                gyVolumeList.add(index, selectedVolume);
                gyVolumeListSize = gyVolumeList.size();
                ncfContent.add(ncfIndex, selectedVolume);
                return false;
            }
        }
        
        gyVolumeListSize = gyVolumeList.size();
        // After removal the page shows the first remaining volume, or just server name and status
        // when none remain.
        if(gyVolumeListSize > 0)
        {
            populateMountedVolumesPage( (String) ( gyVolumeList.toArray() ) [0]);
        }
        else
        {
            m_resultStrings.put("serverName", serverObjName);
            m_resultStrings.put("serverStatus", gyStatus);
        }
        
        return true;
    }
    
    protected boolean enableVolume()
    {
        String mountString = null;
        String [] savedValues = null ;
        savedValues = new String[MOUNT_PARAMS_COUNT];
        // This local int shadows the String field gyStatus for the rest of the method; the field
        // keeps the text status that the page shows.
        int gyStatus = queryGyStatus();
        selectedVolume = m_req.getParameter("selectedVolume");
        
        // The array is the live entry in volumeParams, so setting the status here already changes
        // the cache; the put below re-stores the same object.
        String [] makeEnableValues = (String [] ) volumeParams.get(selectedVolume);
        
        // Running: the volume shows Mounting until a refresh reports the result. Stopped: Enabled,
        // which makes formMountCommand write an uncommented gymount line.
        if(gyStatus == GY_STATUS_RUNNING)
        {
            makeEnableValues[VOLUME_STATUS_INDEX] = MOUNTING;
        }
        else
        {
            makeEnableValues[VOLUME_STATUS_INDEX] = ENABLED;
        }
        
        volumeParams.put(selectedVolume, makeEnableValues);
        
        // Built after the status change because formMountCommand reads the status to decide
        // whether to prefix '#'.
        String str = formMountCommand(selectedVolume);
        
        if(gyStatus == GY_STATUS_RUNNING)
        {
            // Marked as a mount attempt before sending so that updateMountUnmountAttemptInfo can
            // later spot a volume that stayed Disabled.
            addMountAttemptToList(selectedVolume);
            try
            {
                vioHandle.doOp(4100, str);
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                makeEnableValues[VOLUME_STATUS_INDEX] = DISABLED;
                deleteVolumeOperationAttemptFromList(selectedVolume);
                volumeParams.put(selectedVolume, makeEnableValues);
                handleVirtualIOException();
                return false;
            }
        }
        else
        {
            try
            {
                flushCache();
            }
            catch( RemoteFileAccessException rfaex )
            {
                makeEnableValues[VOLUME_STATUS_INDEX] = DISABLED;
                volumeParams.put(selectedVolume, makeEnableValues);
                handleRemoteFileAccessException(rfaex);
                return false;
            }
        }
        
        // assumed that non existant volumes cannot be selected from page.
        populateMountedVolumesPage(selectedVolume);
        return true;
    }
    
    protected boolean disableVolume()
    {
        String mountString = null;
        String [] savedValues = null ;
        savedValues = new String[MOUNT_PARAMS_COUNT];
        String disableSrtring = "";
        // The local int gyStatus shadows the String field of the same name within this method.
        int gyStatus = queryGyStatus();
        int index = 0;
        selectedVolume = m_req.getParameter("selectedVolume");
        if(invalidCommandValue(selectedVolume))
        {
            handleVirtualIOException();
            return false;
        }
        // The disableVolume parameter is TRUE when the volume should also stay off at the next
        // gateway start, and the command then gets -disable.
        String disableVolFromGyString = m_req.getParameter("disableVolume");
        boolean disableVolFromGy = disableVolFromGyString.equalsIgnoreCase("TRUE");
        
        String [] makeDisableValues = (String [] ) volumeParams.get(selectedVolume);
        
        if(gyStatus == GY_STATUS_RUNNING)
        {
            makeDisableValues[VOLUME_STATUS_INDEX] = DISMOUNTING;
            // When running, mountOnStartup records whether the volume is mounted again at the next
            // gateway start: FALSE when the user disabled it, TRUE for a plain dismount.
            index = getMountParamsListIndex("mountOnStartup");
            if(disableVolFromGy) // needs to disable it.
            {
                makeDisableValues[index] = "FALSE";
            }
            else // needs to be enabled when gateway is started again
            {
                // i.e., enable it at mount command.
                makeDisableValues[index] = "TRUE";
            }
        }
        else
        {
            // With the gateway stopped, only the status changes; Disabled makes formMountCommand
            // write the line as '#gymount' in the rewritten file.
            makeDisableValues[VOLUME_STATUS_INDEX] = DISABLED;
        }
        
        volumeParams.put(selectedVolume, makeDisableValues);
        
        if(disableVolFromGy)
        {
            disableSrtring = " -disable";
        }
        
        // For volume V1 this gives "gyumount V1 -disable" or just "gyumount V1".
        String str = "gyumount " + selectedVolume + disableSrtring;
        
        if(gyStatus == GY_STATUS_RUNNING)
        {
            // Recorded as a dismount attempt so that a later refresh showing the volume still
            // Enabled is reported as a failed dismount.
            addUnmountAttemptToList(selectedVolume);
            try
            {
                vioHandle.doOp(4100, str);
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                makeDisableValues[VOLUME_STATUS_INDEX] = ENABLED;
                deleteVolumeOperationAttemptFromList(selectedVolume);
                volumeParams.put(selectedVolume, makeDisableValues);
                handleVirtualIOException();
                return false;
            }
        }
        else
        {
            try
            {
                flushCache();
            }
            catch( RemoteFileAccessException rfaex )
            {
                makeDisableValues[VOLUME_STATUS_INDEX] = ENABLED;
                volumeParams.put(selectedVolume, makeDisableValues);
                handleRemoteFileAccessException(rfaex);
                return false;
            }
        }
        
        // assumed that non existant volumes cannot be selected from page.
        populateMountedVolumesPage(selectedVolume);
        return true;
    }
    
    protected boolean refreshMountedVolumesPage()
    {
        selectedVolume = m_req.getParameter("selectedVolume");
        try
        {
            // Reloads with a fresh status query; ncf parse errors are reported rather than shown
            // as an incomplete list.
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }

        if (ncfContentExceptionNumber != 0)
        {
            handleNCFContentException();
            return false;
        }

        gyVolumeListSize = gyVolumeList.size();
        if(gyVolumeListSize > 0)
        {
            // Keeps the user's selection when that volume still exists after the refresh,
            // otherwise falls back to the first volume.
            populateMountedVolumesPage( gyVolumeList.contains(selectedVolume) ? selectedVolume : (String) ( gyVolumeList.toArray() ) [0]);
        }
        else
        {
            m_resultStrings.put("serverName", serverObjName);
            m_resultStrings.put("serverStatus", gyStatus);
        }
        
        return true;
    }
    
    protected boolean backToGyLevelParams()
    {
        // This Page's behaviour is same as GyLevelParams' Refreshed page's.
        checkLastRefreshTimeAndRefresh();
        populateGyLevelParamsPage();
        return true;
    }
    
    protected boolean populateExportedPaths()
    {
        String serverIPAddress = m_req.getParameter("IPAddress");
        sharedPathList.clear();
        sharedPathListSize = 0;
        // Queries the gateway for paths exported by the address the user typed; a failure sets
        // showMountFailFlag and gives an empty list.
        sharedPathList = getSharedPaths(serverIPAddress);
        sharedPathListSize = sharedPathList.size();
        m_resultStrings.put("sharedPathCount", Integer.toString(sharedPathListSize));
        for(int i=0; i<sharedPathListSize; i++)
        {
            m_resultStrings.put("sharedPathList." + i, sharedPathList.get(i).toString());
        }
        
        m_resultStrings.put("serverName", serverObjName);
        m_resultStrings.put("serverStatus", gyStatus);
        
        // Echoes back the writable values the user already entered, so the form keeps its contents
        // after the path lookup.
        for(int i=ACTUAL_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {
            if(isParameterWritable(mountLevelParamNames[i], false) == true)
            {
                m_resultStrings.put(mountLevelParamNames[i], m_req.getParameter(mountLevelParamNames[i]));
            }
        }
        
        shadowVolumeListSize = shadowVolumeList.size();
        m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
        for(int i=0; i < shadowVolumeListSize; i++)
        {
            m_resultStrings.put("shadowVolumeList." + i, shadowVolumeList.get(i).toString());
        }
        
        // The page data is filled in first, so the form can still be shown beside the showmount
        // error message.
        if(showMountFailFlag == true)
        {
            handleShowmountException();
            return false;
        }
        
        return true;
    }
    
    protected boolean refreshDefaultMountLevelParamsPage()
    {
        try
        {
            // Reloads before showing defaults because mount defaults for common parameters are
            // taken from the gateway parameters read by the refresh.
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }

        if (ncfContentExceptionNumber != 0)
        {
            handleNCFContentException();
            return false;
        }
        
        populateDefaultMountLevelParamsPage();
        
        return true;

    }
    
    protected boolean refreshEditMountLevelParamsPage()
    {
        try
        {
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }
        
        if (ncfContentExceptionNumber != 0)
        {
            handleNCFContentException();
            return false;
        }
        
        // Uses the stored selectedVolume, which must be the volume opened by editMountLevelParams.
        return populateSpecificMountLevelParamsPage(selectedVolume);
    }
    
    protected boolean backToMountedVolumes()
    {
        // Reloads only when needed, then shows the first volume in list order.
        checkLastRefreshTimeAndRefresh();
        gyVolumeListSize = gyVolumeList.size();
        if(gyVolumeListSize > 0)
        {
            populateMountedVolumesPage( (String) ( gyVolumeList.toArray() ) [0]);
        }
        else
        {
            m_resultStrings.put("serverName", serverObjName);
            m_resultStrings.put("serverStatus", gyStatus);
        }
        
        return true;
    }
    
    protected boolean saveMountLevelParams()
    {
        String [] newMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        String [] oldMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        String [] copyMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        int nfsVersionIndex = 0;
        int gyStatus = GY_STATUS_INVALID;
        
        // Checks every writable field from ACTUAL_PARAMS_START_INDEX, which includes the
        // positional name, address and path that this save can change.
        if(requestHasInvalidMountValue(ACTUAL_PARAMS_START_INDEX, MOUNT_PARAMS_COUNT))
        {
            handleVirtualIOException();
            return false;
        }
        
        // The local int gyStatus shadows the String field; the status read here decides between
        // sending commands and rewriting the file.
        gyStatus = queryGyStatus();
        nfsVersionIndex = getMountParamsListIndex("nfsVersion");
        // This is the live cached array for the selected volume, so the request values written
        // into it below update the cache directly.
        oldMountLevelValues = (String [])volumeParams.get(selectedVolume);
        
        // A full copy is kept so every failure branch can put the old values back under the old
        // name.
        for(int i=0; i < MOUNT_PARAMS_COUNT; i++)
        {
            copyMountLevelValues[i] = oldMountLevelValues[i]; // prepare for undo, if needed.
        }
        
        for(int i=ACTUAL_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {
            if(isParameterWritable(mountLevelParamNames[i], false) == true)
            {
                oldMountLevelValues[i] =  m_req.getParameter(mountLevelParamNames[i]);
            }
        }
        
        // Recomputes the effective values from the old and new NFS versions; see
        // adjustEffectiveParamValues for how each case is handled.
        adjustEffectiveParamValues(copyMountLevelValues[nfsVersionIndex], 
                                   oldMountLevelValues[nfsVersionIndex], 
                                   oldMountLevelValues);
        
        // Positions are remembered so that a renamed volume keeps its place in the list and in
        // gystart.ncf.
        int index = gyVolumeList.indexOf(selectedVolume);
        gyVolumeList.remove(selectedVolume);
        
        int ncfIndex = ncfContent.indexOf(selectedVolume);
        ncfContent.remove(selectedVolume);
        
        // The new name, which may differ from selectedVolume after a rename, must not belong to
        // another volume; otherwise the save is rejected with GY_VOLUME_ALREADY_EXISTS.
        if(gyVolumeList.contains(oldMountLevelValues[VOLUME_NAME_INDEX]) == false)
        {
            volumeParams.put(oldMountLevelValues[VOLUME_NAME_INDEX],  oldMountLevelValues);
            gyVolumeList.add(index, oldMountLevelValues[VOLUME_NAME_INDEX]);
            ncfContent.add(ncfIndex, oldMountLevelValues[VOLUME_NAME_INDEX]);
            
            if(gyStatus == GY_STATUS_RUNNING)
            {
                String unmountString = null;
                // A rename on a running gateway first removes the old mount name, because the
                // mount command below uses the new name.
                if(selectedVolume.equalsIgnoreCase(oldMountLevelValues[VOLUME_NAME_INDEX]) == false)
                {
                    // NOTE:: The "unmount" operation is not checked for success.
                    unmountString = "gyumount " + selectedVolume +
                                    " " + "-remove";
                }
                String mountString = formMountCommand(oldMountLevelValues[VOLUME_NAME_INDEX]);
                try
                {
                    // The optional removal is sent before the mount so that the old and new names
                    // are never both active on the gateway.
                    if(unmountString != null)
                        vioHandle.doOp(4100, unmountString);
                    String mountFlag = vioHandle.doOp(20485, mountString);
                    // Any reply to the mount other than "0" makes the cache reload from the agent,
                    // so the page shows what the gateway actually has.
                    if(!mountFlag.trim().equals("0"))
                        refreshCache(GY_STATUS_RUNNING);
                }
                catch( IOException ioex )
                {
                    // NOTE :: The action taken is only in case of "network failure".
                    handleVirtualIOException();
                    // On network failure the old values go back under the old name, and the new
                    // name inserted at index is replaced by the old one in both lists.
                    volumeParams.put(selectedVolume, copyMountLevelValues);
                    gyVolumeList.remove(index);
                    gyVolumeList.add(index, selectedVolume);
                    ncfContent.remove(ncfIndex);
                    ncfContent.add(ncfIndex, selectedVolume);
                    return false;
                }
            }
            else
            {
                try
                {
                    flushCache();
                }
                catch( RemoteFileAccessException rfaex )
                {
                    handleRemoteFileAccessException(rfaex);
                    volumeParams.put(selectedVolume, copyMountLevelValues);
                    // Modify cache, so that it represents previous values.
                    gyVolumeList.remove(index);
                    gyVolumeList.add(index, selectedVolume);
                    ncfContent.remove(ncfIndex);
                    ncfContent.add(ncfIndex, selectedVolume);
                    return false;
                }
            }
            populateMountedVolumesPage(oldMountLevelValues[VOLUME_NAME_INDEX]);
            return true;
        }
        else
        {
            // Name collision: the error is reported and the old name is put back at its positions
            // with the values copied before the edit.
            ncfContentExceptionNumber = GY_VOLUME_ALREADY_EXISTS;
            handleNCFContentException();
            volumeParams.put(selectedVolume,  copyMountLevelValues);
            gyVolumeList.add(index, selectedVolume);
            ncfContent.add(ncfIndex, selectedVolume);
            return false;
        }
    }
    
    protected boolean saveMountLevelParamsNMount()
    {
        String mountedVolume = null;
        String [] newMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        // All writable fields from ACTUAL_PARAMS_START_INDEX are checked, because a new volume's
        // name, address and path all come from the request.
        if(requestHasInvalidMountValue(ACTUAL_PARAMS_START_INDEX, MOUNT_PARAMS_COUNT))
        {
            handleVirtualIOException();
            return false;
        }
        // The local int gyStatus shadows the String field; a Running status makes the new volume
        // start as Mounting rather than Enabled.
        int gyStatus = queryGyStatus();
        String mountString = "";
        
        if(gyStatus == GY_STATUS_RUNNING)
        {
            newMountLevelValues[VOLUME_STATUS_INDEX] = MOUNTING;
        }
        else
        {
            newMountLevelValues[VOLUME_STATUS_INDEX] = ENABLED;
        }
        
        try
        {
            // The reload comes before the defaults below because it resets
            // mountLevelDefaultParamValues from the gateway parameters, and the duplicate check
            // needs the current volume list.
            refreshCache();
        }
        catch( RemoteFileAccessException rfaex )
        {
            handleRemoteFileAccessException(rfaex);
            return false;
        }
        
        // Fills only the options from OTHER_PARAMS_START_INDEX with defaults; the positional
        // values and status come from the request and the line above.
        populateDefaultMountLevelParams(newMountLevelValues);
        
        for(int i=ACTUAL_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {
            if(isParameterWritable(mountLevelParamNames[i], false) == true)
            {
                newMountLevelValues[i] =  m_req.getParameter(mountLevelParamNames[i]);
            }
        }
        
        // Derives the effective values from the configured ones, for example a configured
        // rpcTimeout of 5 gives an effective value of 5000.
        populateEffectiveParamValues(newMountLevelValues);
        
        // A name already in the list is rejected, and in that case nothing has been added to the
        // cache.
        if(gyVolumeList.contains(newMountLevelValues[VOLUME_NAME_INDEX]) == false)
        {
            volumeParams.put(newMountLevelValues[VOLUME_NAME_INDEX],  newMountLevelValues);
            gyVolumeList.add(newMountLevelValues[VOLUME_NAME_INDEX]);
            gyVolumeListSize = gyVolumeList.size();
            // Appended at the end of ncfContent, so the new gymount line goes after all existing
            // lines when the file is rewritten.
            ncfContent.add(newMountLevelValues[VOLUME_NAME_INDEX]);
            
            mountString = formMountCommand(newMountLevelValues[VOLUME_NAME_INDEX]);
            
            if(gyStatus == GY_STATUS_RUNNING)
            {
                try
                {
                    // The attempt is recorded before sending so that the refresh can report a
                    // volume that fails to mount.
                    addMountAttemptToList(newMountLevelValues[VOLUME_NAME_INDEX]);
                    vioHandle.doOp(4100, mountString);
                }
                catch( IOException ioex )
                {
                    // NOTE :: The action taken is only in case of "network failure".
                    deleteVolumeOperationAttemptFromList(newMountLevelValues[VOLUME_NAME_INDEX]);
                    handleVirtualIOException();
                    return false;
                }
            }
            else
            {
                try
                {
                    flushCache();
                }
                catch( RemoteFileAccessException rfaex )
                {
                    handleRemoteFileAccessException(rfaex);
                    // If the file write fails, the new volume is taken back out of all three
                    // structures so the cache matches the unchanged file.
                    gyVolumeList.remove(newMountLevelValues[VOLUME_NAME_INDEX]);
                    gyVolumeListSize = gyVolumeList.size();
                    volumeParams.remove(newMountLevelValues[VOLUME_NAME_INDEX]);
                    ncfContent.remove(newMountLevelValues[VOLUME_NAME_INDEX]);
                    return false;
                }
            }
            populateMountedVolumesPage(newMountLevelValues[VOLUME_NAME_INDEX]);
        }
        else
        {
            ncfContentExceptionNumber = GY_VOLUME_ALREADY_EXISTS;
            handleNCFContentException();
            return false;
        }
        
        return true;
    }
    
    protected boolean saveMountLevelParamsNApply()
    {
        String [] newMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        String [] oldMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        String [] copyMountLevelValues = new String[MOUNT_PARAMS_COUNT];
        String mountCommand = null;
        int nfsVersionIndex = 0;
        
        // Only options from OTHER_PARAMS_START_INDEX are checked and taken from the request, so
        // name, address and path are unchanged and no rename handling is needed.
        if(requestHasInvalidMountValue(OTHER_PARAMS_START_INDEX, MOUNT_PARAMS_COUNT))
        {
            handleVirtualIOException();
            return false;
        }
        
        nfsVersionIndex = getMountParamsListIndex("nfsVersion");
        // The live cached array; the copy below is only used to read the old NFS version.
        oldMountLevelValues = (String [])volumeParams.get(selectedVolume);
        
        for(int i=0; i < MOUNT_PARAMS_COUNT; i++)
        {
            copyMountLevelValues[i] = oldMountLevelValues[i]; // prepare for undo, if needed.
        }
        
        for(int i=OTHER_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {
            if(isParameterWritable(mountLevelParamNames[i], false) == true)
            {
                oldMountLevelValues[i] =  m_req.getParameter(mountLevelParamNames[i]);
            }
        }
        
        adjustEffectiveParamValues(copyMountLevelValues[nfsVersionIndex], 
                                   oldMountLevelValues[nfsVersionIndex], 
                                   oldMountLevelValues);
        
        // The edited array is already in volumeParams, so this put only re-stores it and the cache
        // holds the new values even if sending fails.
        volumeParams.put(oldMountLevelValues[VOLUME_NAME_INDEX],  oldMountLevelValues);
        mountCommand = formMountCommand(oldMountLevelValues[VOLUME_NAME_INDEX]);
        
        if(queryGyStatus() == GY_STATUS_RUNNING)
        {
            try
            {
                // Sends the full mount command for the volume to the running gateway; the reply is
                // not checked here.
                vioHandle.doOp(20485, mountCommand);
            }
            catch( IOException ioex )
            {
                // NOTE :: The action taken is only in case of "network failure".
                // But cache has been updated.
                handleVirtualIOException();
                return false;
            }
        }
        else
        {
            try
            {
                flushCache();
            }
            catch( RemoteFileAccessException rfaex )
            {
                handleRemoteFileAccessException(rfaex);
                return false;
            }
        }
        
        populateMountedVolumesPage(oldMountLevelValues[VOLUME_NAME_INDEX]);
        return true;
    }
    
    
    private void populateSelectServerPage()
    {
        // Only the server name is put, so the selector can show the current choice.
        m_resultStrings.put("serverName", serverObjName);
    }
    
    // A value becomes a single token of a gymount / nfsgy command line.
    private boolean invalidCommandValue(String value)
    {
        // A null value, for example an absent parameter, is not rejected here. Any whitespace or
        // control character is rejected, because values become space-separated tokens of a command
        // line and gystart.ncf is split into lines at CR and LF.
        if(value == null)
        {
            return false;
        }
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if(Character.isWhitespace(c) || Character.isISOControl(c))
            {
                return true;
            }
        }
        return false;
    }
    
    private boolean requestHasInvalidMountValue(int from, int to)
    {
        // Only writable parameters are checked, since non-writable ones are never taken from the
        // request; the range from and to selects which indexes of mountLevelParamNames are
        // included.
        for(int i = from; i < to; i++)
        {
            if(isParameterWritable(mountLevelParamNames[i], false) &&
               invalidCommandValue(m_req.getParameter(mountLevelParamNames[i])))
            {
                return true;
            }
        }
        return false;
    }
    
    private void populateGyLevelParamsPage()
    {
        m_resultStrings.put("serverName", serverObjName);
        m_resultStrings.put("serverStatus", gyStatus);

        for(int i=0; i < GY_PARAMS_COUNT ; i++)
        {
            // Each gateway parameter is sent under its own name from gyLevelParamNames.
            m_resultStrings.put(gyLevelParamNames[i], gyParams[i]);
        }

        shadowVolumeListSize = shadowVolumeList.size();
        m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
        for(int i=0; i < shadowVolumeListSize ; i++)
        {
            m_resultStrings.put("shadowVolumeList." + i, shadowVolumeList.get(i).toString());
        }
              
        // A configured shadow volume that is not in shadowVolumeList is added as one extra entry:
        // with 2 known volumes it goes in at index 2 and the count becomes 3, and
        // isShadowVolumeInvalid is set to 1 so the page can mark it.
        String shadowVolumeToBeValidated = gyParams[SHADOW_VOLUME_INDEX_INGYLIST]; 
        
        if(invalidShadowVolumeName(shadowVolumeToBeValidated) == true)
        {
            // inserting invalid shadow volume to volume list.. in order to show it as selected
            // value in HTML select box.
            m_resultStrings.put("shadowVolumeList." + shadowVolumeListSize, shadowVolumeToBeValidated);
            shadowVolumeListSize = shadowVolumeListSize + 1;
            m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
            m_resultStrings.put("isShadowVolumeInvalid", "1");
        }
        else
        {
            m_resultStrings.put("isShadowVolumeInvalid", "0");
        }
    }
    
    private void populateMountedVolumesPage(String volumeName)
    {
        // The volume must exist in volumeParams; the page draws all of its values from this one
        // array.
        String [] showVolValues = (String [])volumeParams.get(volumeName);
    
        // Hashtable.contains checks values, so each flag is true when any volume has that kind of
        // failed attempt; the page receives "0" for failure and "1" otherwise.
        boolean mountChange = mountDismountAttempts.contains(MOUNT_ATTEMPT_FAILED);
        boolean unmountChange = mountDismountAttempts.contains(UMOUNT_ATTEMPT_FAILED);
        
        String mountOp = mountChange ? "0" : "1";
        String unmountOp = unmountChange ? "0" : "1";
        String failedMountList = "";
        String failedUmountList = ""; 
        
        if(!mountDismountAttempts.isEmpty())
        {
            // Keys are copied to an array first so entries can be deleted inside the loop. Failed
            // attempts are reported once and then removed; for example two failed mounts give
            // failedMountList "V1$V2$".
            Object [] keys = mountDismountAttempts.keySet().toArray();
            
            for(int i = 0; i < keys.length; i++)
            {
                Integer value = (Integer)mountDismountAttempts.get(keys[i]);
                if(value.equals(MOUNT_ATTEMPT_FAILED))
                {
                    // prepare 'failed-mount-attempt list'.
                    deleteVolumeOperationAttemptFromList(keys[i]);
                    failedMountList += keys[i] + "$";
                }
                else if(value.equals(UMOUNT_ATTEMPT_FAILED))
                {
                   // prepare 'failed-dismount-attempt list'.
                   deleteVolumeOperationAttemptFromList(keys[i]);
                   failedUmountList += keys[i] + "$"; 
                }
            }
        }
        
        
        m_resultStrings.put("serverName", serverObjName);
        m_resultStrings.put("serverStatus", gyStatus);
        m_resultStrings.put("mountOperationResult", mountOp);
        m_resultStrings.put("unmountOperationResult", unmountOp);
        m_resultStrings.put("failedMountList", failedMountList);
        m_resultStrings.put("failedUmountList", failedUmountList);
        
        // Sends every parameter by name, including status and the effective values the copies
        // below read.
        for(int i=0; i < MOUNT_PARAMS_COUNT; i++)
        {
            m_resultStrings.put(mountLevelParamNames[i], showVolValues[i]);
        }
        
        int nfsVersionIndex = getMountParamsListIndex("nfsVersion");
        boolean nfsV2 = false;
        // NFS version 2 is detected from the stored value being exactly "2".
        if(showVolValues[nfsVersionIndex].equals("2"))
        {
            nfsV2 = true;
        }
        
        // With a running gateway or NFS version 2, the read and write size fields show the
        // effective values, copied from their effective keys if present.
        if(gyRunningStaus == GY_STATUS_RUNNING || nfsV2)
        {
            copyParameterValue("readSize", "effectiveReadSize");
            copyParameterValue("writeSize", "effectiveWriteSize");
        }
        
        // Only a running gateway supplies effective rpcTimeout and outstanding packet values, so
        // the configured fields show those instead.
        if(gyRunningStaus == GY_STATUS_RUNNING)
        {
            copyParameterValue("rpcTimeout", "effectiveRPCTimeOut");
            copyParameterValue("maxOutstandingPackets", "effectiveMOP");
        }
        else
        {
            // Put the entire rpcTimout in milliseconds.
            String rpcTimOut = getEffectiveParameterValue("rpcTimeout", 
                                                          showVolValues[getMountParamsListIndex("rpcTimeout")]);
            // The stored value is multiplied by 1000, so a stored 5 is shown as 5000; a value that
            // is not a number is shown as 0.
            m_resultStrings.put("rpcTimeout", rpcTimOut);
        }
              
        gyVolumeListSize = gyVolumeList.size();
        // The full volume list is sent with its count as mountedVolumeCount and entries
        // mountedVolumeList.0 upward.
        m_resultStrings.put("mountedVolumeCount", Integer.toString(gyVolumeListSize));
        for(int i=0; i<gyVolumeListSize; i++)
        {
            m_resultStrings.put("mountedVolumeList." + i, gyVolumeList.get(i).toString());
        }
    }

    private void populateDefaultMountLevelParamsPage()
    {
        m_resultStrings.put("serverName", serverObjName);
        m_resultStrings.put("serverStatus", gyStatus);
        // A new volume has no address yet, so no shared path list is sent and the count is 0.
        m_resultStrings.put(ISPATHLISTPRESENT, NO);

        for(int i=ACTUAL_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {
            m_resultStrings.put(mountLevelParamNames[i], mountLevelDefaultParamValues[i]);
        }
        
        int nameIndex = 0, mountIndex = 0;
        // Common parameters show the current gateway-level values instead of the mount defaults,
        // so a new volume starts from the gateway's settings.
        for(int i = 0; i < commonParamsNames.length; i++)
        {
            mountIndex = getMountParamsListIndex(commonParamsNames[i]);
            nameIndex = getGatewayParamsListIndex(commonParamsNames[i]);
            m_resultStrings.put(mountLevelParamNames[mountIndex], gyParams[nameIndex]);
        }
        
        m_resultStrings.put("sharedPathCount", Integer.toString(0));

        shadowVolumeListSize = shadowVolumeList.size();
        m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
        for(int i=0; i < shadowVolumeListSize; i++)
        {
            m_resultStrings.put("shadowVolumeList." + i, shadowVolumeList.get(i).toString());
        }
    }
    
    private boolean populateSpecificMountLevelParamsPage(String volumeName)
    {
        // The volume must exist; every value, including status and the positional fields, is sent
        // for editing.
        String [] mountParamValues = (String []) volumeParams.get(volumeName);
        
        m_resultStrings.put("serverName", serverObjName);
        m_resultStrings.put("serverStatus", gyStatus);
        m_resultStrings.put(ISPATHLISTPRESENT, YES);

        for(int i=0; i < MOUNT_PARAMS_COUNT; i++)
        {
            m_resultStrings.put(mountLevelParamNames[i], mountParamValues[i]);
        }
        
        shadowVolumeListSize = shadowVolumeList.size();
        m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
        for(int i=0; i < shadowVolumeListSize; i++)
        {
            m_resultStrings.put("shadowVolumeList." + i, shadowVolumeList.get(i).toString());
        }
        
        sharedPathList.clear();
        sharedPathListSize = 0;
        // A live query for paths exported by the volume's stored address; a failure leaves an
        // empty list and sets showMountFailFlag, which this page does not report.
        sharedPathList = getSharedPaths(mountParamValues[IPADDR_INDEX]);
        sharedPathListSize = sharedPathList.size();
        m_resultStrings.put("sharedPathCount", Integer.toString(sharedPathListSize));
        for(int i=0; i<sharedPathListSize; i++)
        {
            m_resultStrings.put("sharedPathList." + i, sharedPathList.get(i).toString());
        }
        
        // Same handling as on the gateway page: a shadow volume not in the list is added as an
        // extra entry and flagged invalid.
        String shadowVolumeToBeValidated = mountParamValues[SHADOW_VOLUME_INDEX]; 
        
        if(invalidShadowVolumeName(shadowVolumeToBeValidated) == true)
        {
            // inserting invalid shadow volume to volume list.. in order to show it as selected
            // value in HTML select box.
            m_resultStrings.put("shadowVolumeList." + shadowVolumeListSize, shadowVolumeToBeValidated);
            shadowVolumeListSize = shadowVolumeListSize + 1;
            m_resultStrings.put("shadowVolumeCount", Integer.toString(shadowVolumeListSize));
            m_resultStrings.put("isShadowVolumeInvalid", "1");
        }
        else
        {
            m_resultStrings.put("isShadowVolumeInvalid", "0");
        }

        return true;
    }

    /**
     * Rebuilds the whole cache from the gateway agent or from gystart.ncf, as chosen by
     * gyAgentToUse; GY_STATUS_INVALID means ask the server first. Read failures throw, while parse
     * problems are left in ncfContentExceptionNumber for the caller. The method may rewrite
     * gystart.ncf itself when a gateway line had to be supplied or values were corrected.
     */
    private void refreshCache(int gyAgentToUse) throws RemoteFileAccessException
    {
        // The timestamp is taken before anything can fail, so a failed refresh also delays the
        // next timed reload by REFRESH_TIME_OUT minutes.
        lastRefreshTime = System.currentTimeMillis();// just note down the current time as "gainedFreshness"
        gyRefreshExceptionNumber = 0;
        ncfContentExceptionNumber = 0;
        // The shadow volume list is read again on every refresh, so validation uses the server's
        // current volumes.
        shadowVolumeList = getShadowVolumes();
        
        String [] oldTokenList = null;
        String previousLine = null;

        // Gateway-Level Objects ...
        boolean gyLevelParsed = false;
        boolean mountEntryFound = false;
        boolean gymountBeforeGy = false;
        boolean unKnownEntryFound = false;
        String ncfFileContent = null;
        // Counts comment lines that come before any gymount or unknown line; a missing gateway
        // entry is inserted at that position, after the leading comments.
        int gyLevelIndex = 0;
        
        // ----------------------------------------------------//
        fileParseErrorFlag = false;
        
        if(gyAgentToUse == GY_STATUS_INVALID)
        {
            // queryGyStatus also updates gyStatus and gyRunningStaus, which the parsing below
            // reads.
            gyAgentToUse = queryGyStatus();
        }
        if(gyAgentToUse == GY_STATUS_RUNNING)
        {
            // When the agent replies OldGyVersion this is just "nfsgy", so the gateway parameters
            // keep their defaults and a version message is put while the refresh goes on.
            ncfFileContent = getRuntimeParameters();
            if(gyRefreshExceptionNumber != 0)
                handleGYRefreshException();
            cacheSource = CACHE_SOURCE_NFSGY;
        }
        else if(gyAgentToUse == GY_STATUS_STOPPED)
        {
            try
            {
                fileHandle = null;
                // The file's existence is checked first so that a missing file throws the error
                // code that handleRemoteFileAccessException reports as INVALID_FILE_PATH, rather
                // than failing later in open.
                fileHandle = new RemoteFileAccess(m_context, serverObjName, "sys/system/gystart.ncf", 3);
                if( !fileHandle.exists() ) // check for file existance.
                {
                    throw new RemoteFileAccessException(-2147479549);
                }
                fileHandle.open();
                // The whole file is read at once into a buffer of its reported length.
                int fileLength = (int)(fileHandle.length());
                byte[] buffer = new byte[fileLength];
                fileHandle.readFully(buffer);
                fileHandle.close();
                cacheSource = CACHE_SOURCE_FILE;
                ncfFileContent = new String(buffer);
            }
            catch(RemoteFileAccessException rfaex)
            {
                // The handle is closed before the exception is passed on, so a failed read does
                // not leave the file open.
                if (fileHandle != null)
                {
                    fileHandle.close();
                }
                throw (rfaex);
            }
        }
        
        // A missing or whitespace-only content is replaced by the server template plus a gateway
        // line; the flag makes a stopped gateway get that content written back below.
        if(isFileBlank(ncfFileContent))
        {
            ncfFileContent = generateDefaultFileContent();
            fileParseErrorFlag = true;
        }
        
        // The cache is cleared only after the content was read, so a read failure leaves the
        // previous cache in place.
        volumeParams.clear();
        ncfContent.clear();
        gyVolumeList.clear();
        gyVolumeListSize = 0;
        populateDefaultGyLevelParams();

        // Splits on CR and LF; the tokenizer skips empty lines, and each line is trimmed before
        // its first character is tested.
        StringTokenizer tokenizer = new StringTokenizer(ncfFileContent, "\r\n");
        String token = null;
        
        while(tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken().trim();
            
            if(token != null)
            {
                // A leading '$', '!' or '@' marks a volume that is mounting, dismounting or
                // already dismounted; the marker is removed and the rest is parsed as a gymount
                // line with that status.
                if(token.startsWith("$")) // The volume is mounting
                {
                    parseMountLevelParams(token.substring(1), MOUNTING);
                }
                else if(token.startsWith("!")) // The volume is dismounting
                {
                    parseMountLevelParams(token.substring(1), DISMOUNTING);
                }
                else if(token.startsWith("@")) // The volume is already dismounted
                {
                    parseMountLevelParams(token.substring(1), DISMOUNTED);
                }
                
                else if(token.startsWith("#")) // a comment line
                {
                    // A commented gymount line is a disabled volume. Text after the '#' is trimmed
                    // only for the test; the leading space kept in the substring is skipped by the
                    // space-delimited parser.
                    if( (token.substring(1)).trim().
                             toLowerCase().startsWith("gymount ") ) // volume is commented
                    {
                        if(gyLevelParsed == false)
                        {
                            // 'nfsgy' was missing in ncf file. But gymount commands are used for parameters.
                            gymountBeforeGy = true;
                            parseGyLevelParams(gyLevelIndex, "nfsgy");
                            gyLevelParsed = true;
                        }
                        mountEntryFound = true;
                        parseMountLevelParams(token.substring(token.indexOf('#')+1, token.length()), DISABLED);
                    }
                    else
                    {
                        // Leading comments advance gyLevelIndex only until a gymount or unknown
                        // line appears, so a supplied gateway entry lands after the header
                        // comments and before other content.
                        if( mountEntryFound == false &
                            gyLevelParsed == false & 
                            unKnownEntryFound == false )
                        {
                            gyLevelIndex += 1;
                        }
                        // Other comments are kept with their '#' and written back unchanged by
                        // flushCache.
                        ncfContent.add(token);
                    }
                }
                else if(token.toLowerCase().startsWith  ("nfsgy"))
                {
                    // The first nfsgy line is parsed. A second one stops parsing at once with
                    // MULTIPLE_NFSGY_ENTRY, leaving the cache partly filled and writing nothing.
                    // When a gymount line came earlier, nfsgy lines are skipped and so disappear
                    // at the next rewrite.
                    if(gymountBeforeGy == false)
                    {
                        if(gyLevelParsed == false)
                        {
                            parseGyLevelParams(token);
                            gyLevelParsed = true;
                        }
                        else
                        {
                            // Duplication of "nfsgy" entries == > report corruption in file.
                            ncfContentExceptionNumber = MULTIPLE_NFSGY_ENTRY;
                            return;
                        }
                    }
                    else
                    {
                        // gymount occurred before nfsgy, ie., ignore this line
                        continue;
                    }
                }
                else if(token.toLowerCase().
                            startsWith("gymount")) // "gymount" entry
                {
                    // A gymount line before any nfsgy line makes the parser insert a default
                    // gateway entry at gyLevelIndex; the file is then rewritten below so that
                    // entry becomes a real line.
                    if(gyLevelParsed == false)
                    {
                        gymountBeforeGy = true;
                        parseGyLevelParams(gyLevelIndex, "nfsgy");
                        gyLevelParsed = true;
                    }
                    mountEntryFound = true;
                    parseMountLevelParams(token, ENABLED);
                }
                else if(gyRunningStaus == GY_STATUS_STOPPED) // all lines other than 'nfsgy' or 'gymount'
                {
                    // place '*' so that,  it doesnot confuse in flush cache.
                    ncfContent.add("*" + token);
                    unKnownEntryFound = true;
                }
            }
        }
        // it is possible for tokenizer to end without finding "nfsgy" or gymount 
        // command
        if(gyLevelParsed == false)
        {
            // No gateway entry was found anywhere, so a default one is added at gyLevelIndex and
            // the file is rewritten. For example a file of two comment lines gets "nfsgy" as its
            // third line.
            parseGyLevelParams(gyLevelIndex, "nfsgy");
            flushCache();
        }
        else if(gymountBeforeGy == true & ncfContentExceptionNumber == 0)
        {
            // Persists the gateway entry that was supplied because gymount lines came first,
            // unless a structural error was found.
            flushCache();
        }
        else if(fileParseErrorFlag == true & gyRunningStaus == GY_STATUS_STOPPED & ncfContentExceptionNumber == 0)
        {
            // Rewrites the file with corrected values or template content, but only when the
            // gateway is stopped and the structure is sound.
            flushCache();
        }
        
        gyVolumeListSize = gyVolumeList.size();
        // Run last, when volumeParams holds the new statuses that the attempt records are checked
        // against.
        refreshMountUnmountAttemptsList();
    }
    
    private void refreshCache() throws RemoteFileAccessException
    {
        // Refresh that first asks the server whether the gateway is running.
        refreshCache(GY_STATUS_INVALID);
    }
    
    private void flushCache() throws RemoteFileAccessException
    {
        String command = null;
        String ncfFileContent = null;
        
        // Only a cache read from the file may be written back; a cache taken from the running
        // gateway is rejected with the write-failure code, which handleRemoteFileAccessException
        // then shows as ERROR_STALE_CACHE.
        if(cacheSource != CACHE_SOURCE_FILE)
        {
            // in order to abort the writing process.
            throw new RemoteFileAccessException(-2147467257);
        }
        
        // Regenerates the file in ncfContent order: '#' lines as they are, '*' lines without the
        // marker, "nfsgy" as formGyCommand, and every other entry as formMountCommand for that
        // volume name; each line ends with CR LF.
        Object [] printable = ncfContent.toArray();
        ncfFileContent = new String("");
        
        for(int i = 0; i < printable.length; i++)
        {
            if(printable[i].toString().startsWith("#"))
            {
                ncfFileContent += printable[i].toString() + "\r\n";
            }
            else if(printable[i].toString().startsWith("*"))
            {
                ncfFileContent += printable[i].toString().substring(1) + "\r\n";
            }
            else if(printable[i].toString().equalsIgnoreCase("nfsgy"))
            {
                command = formGyCommand();
                ncfFileContent += command + "\r\n";
            }
            else
            {
                command = formMountCommand(printable[i].toString());
                ncfFileContent += command + "\r\n";
            }
        }

        try
        {
            fileHandle = null;
            fileHandle = new RemoteFileAccess(m_context, serverObjName, "sys/system/gystart.ncf", 2);
            fileHandle.open();
            // The file is truncated before writing so that a shorter new content leaves no old
            // text at the end.
            fileHandle.setLength(0L);
            fileHandle.write(ncfFileContent.getBytes());
            fileHandle.close();
        }
        catch(RemoteFileAccessException rfaex)
        {
            if (fileHandle != null)
            {
                fileHandle.close();
            }
            throw (rfaex);
        }
    }

    /**
     * Asks the server about nfsgy.nlm; only a reply of "true", ignoring case, counts as Running.
     * Unlike queryGyStatus it passes exceptions on and leaves the gyStatus text field to the
     * caller.
     */
    private String getGyStatus() throws RemoteFileAccessException
    {
        String gyRunningStatus = vioHandle.doOp( 4097, "nfsgy.nlm" );
        if (gyRunningStatus.equalsIgnoreCase("true"))
        {
            gyRunningStaus = GY_STATUS_RUNNING;
            return RUNNING;
        }
        else
        {
            gyRunningStaus = GY_STATUS_STOPPED;
            return STOPPED;
        }
    }

    private Vector getShadowVolumes()
    {
        String shadowVolumeNames = "";
        
        shadowVolumeNames = getShadowVolumeListStringFromVirtualFile();
        
        // An empty answer, including the "sys" fallback when the query failed, is not used as
        // empty: an empty answer becomes "SYS", so the list always has at least one entry.
        if ((shadowVolumeNames == null) || (shadowVolumeNames.length() == 0))
        {
            shadowVolumeNames = "SYS";
        }

        Vector volumeList = new Vector();
        StringTokenizer items = new StringTokenizer(shadowVolumeNames, ";");
        // Splits the ';' separated names, for example "DATA;USERS" becomes two entries.
        while (items.hasMoreElements())
        {
            volumeList.add(items.nextToken());
        }
        
        return volumeList;
    }

    /**
     * Queries the NSS management file for the server's volumes and returns
     * the names of the NSS volumes, separated by ';'.
     */
    public String getShadowVolumeListStringFromVirtualFile()
    {
        // Returns "" when no NSS volume is found; getShadowVolumes then substitutes SYS.
        String theReturnString = "";
                
        String path = "_admin/manage_nss/manage.cmd";
        String mAttr = ("<nssRequest><volume>" +
                        " <listVolumes></listVolumes>" +
                        " </volume></nssRequest>");
        
        String mOp = ("<virtualIO><datastream name=\"command\"/></virtualIO>");
        RemoteFileAccess mFileHandle = null;
        byte[] buffer;
        
        try
        {
            // The command and then the request document are each written at position 0 of the
            // management file, after which the reply is read back from position 0.
            mFileHandle = new RemoteFileAccess(m_context,this.serverObjName,path,3);
            mFileHandle.open();
            
            // write the query command
            mFileHandle.setPosition( 0L );
            mFileHandle.write( mOp.getBytes() );
            
            //write the query attribute
            mFileHandle.setPosition( 0L );
            mFileHandle.write( mAttr.getBytes() );
            
            mFileHandle.setPosition( 0L );
            
            
            // The buffer is sized from the reported length after the request was written; the
            // reply is read into it in one read call.
            buffer = new byte[(int) mFileHandle.length()];
            
            mFileHandle.read(buffer);
            
            //close it (ready for next use)
            mFileHandle.close();
        }
        catch (Exception e)
        {
            if (mFileHandle != null)
            {
                try
                {
                    mFileHandle.close();
                }
                catch (Exception e1)
                {
                }
            }
            // Any failure, including an error while closing, gives the single name "sys" rather
            // than an exception.
            return "sys";
        }

        String localContent = new String(buffer);
        // parse the file and return the volume list
        StringTokenizer st = new StringTokenizer(localContent, "<>\r\n");
        // Splits on angle brackets and line breaks, so tag texts and element contents come out as
        // alternating tokens.
        while(st.hasMoreTokens())
        {
            String curToken = st.nextToken().trim();
            curToken = curToken.toLowerCase();
            // skip this token if it's length is < 2, or it is a closing tag,
            // or doesnt have the prefix <volumename
            if(curToken.length()< 2 || curToken.startsWith("/") ||
                !curToken.startsWith("volumename"))
            {
                continue;
            }
            // The token after a volumename tag is its content, taken before lowercasing so the
            // volume name keeps its case.
            String nextToken = st.nextToken();
            
            // For the tag text volumename type="nss", the space, equals and quote delimiters give
            // the tokens volumename, type and nss; the third token is the value compared below.
            StringTokenizer st1 = new StringTokenizer(curToken, " \t= \"");
            String value = "";
            
            if(st1.hasMoreTokens())
            {
                st1.nextToken();
            }
            if(st1.hasMoreTokens())
            {
                st1.nextToken();
            }
            if(st1.hasMoreTokens())
            {
                value = st1.nextToken();
            }
            
            // Only volumes whose type value is nss are collected, joined with ';', for example
            // DATA;USERS.
            if(value.equals("nss"))
            {
                if(theReturnString.length() == 0)
                {
                    theReturnString = theReturnString + nextToken;
                }
                else
                {
                    theReturnString = theReturnString + ";" + nextToken;
                }
            }
        }
        return theReturnString;
    }

    private Vector getSharedPaths(String ipAddress)
    {
        // Reset on each call so that only the current query's failure is reported.
        showMountFailFlag = false;
        String input = "";
        Vector pathList = new Vector();
        
        try
        {
            input = vioHandle.doOp( 20481, ipAddress);
        }
        catch( IOException ioex )
        {
            // NOTE :: The action taken is only in case of "network failure".
            showMountFailFlag = true;
        }
        
        // An ERROR reply is turned into an empty list with the failure flag set; a thrown
        // IOException leaves input empty, with the same result.
        if( (input.trim()).equalsIgnoreCase("ERROR") )
        {
            showMountFailFlag = true;
            input = "";
        }
        
        // The reply is a ';' separated list, for example "/a;/b" gives two paths.
        StringTokenizer items = new StringTokenizer(input, ";");

        while (items.hasMoreElements())
        {
            pathList.add(items.nextToken());
        }
        
        return pathList;
    }
    
     public void parseGyLevelParams(int index, String gyParamsString)
    {
        // The gateway line is split on single spaces. The first token must be nfsgy; otherwise
        // UNKNOWN_ENTRY is set and nothing else changes, including the mount defaults.
        StringTokenizer tokenizer = new StringTokenizer(gyParamsString, " ");
        populateDefaultGyLevelParams();
        
        String tokenOne = tokenizer.nextToken();
        if(!tokenOne.equalsIgnoreCase("nfsgy"))
        {
            ncfContentExceptionNumber = UNKNOWN_ENTRY;
            return;
        }
        
        // index -1 appends the "nfsgy" marker; any other value inserts it at that position in
        // ncfContent, after the leading comments.
        if(index == -1)
        {
            ncfContent.add("nfsgy");
        }
        else
        {
            ncfContent.add(index, "nfsgy");
        }
        
        int i = 0;
        
        while(tokenizer.hasMoreTokens())
        {
            String param = tokenizer.nextToken();
            
            // Each option is matched against "-" plus every gateway parameter name, ignoring case;
            // value types take the next token, and a bad value is replaced by the default with
            // fileParseErrorFlag set.
            for(i = 0; i < GY_PARAMS_COUNT ; i++)
            {
                if(param.equalsIgnoreCase("-" + gyLevelParamNames[i]))
                {
                    if(gyLevelParamTypes[i] == NAME)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String value = tokenizer.nextToken();
                            if(invalidName(value) == false)
                            {
                                gyParams[i] = value;
                            }
                            else 
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    } 
                    else if (gyLevelParamTypes[i] == NUMBER)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String value = tokenizer.nextToken();
                            if(invalidNumber(value) == false)
                            {
                                gyParams[i] = value;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break; // go to next param
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == BOOLEAN)
                    {
                        // A boolean option is set to ON by its presence; there is no value token.
                        gyParams[i] = ON;
                        break;
                    }
                    else if (gyLevelParamTypes[i] == PERMISSION)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String value = tokenizer.nextToken();
                            if(invalidUmask(value) == false)
                            {
                                gyParams[i] = value;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == DISCRETE_NUMBERS_NFSVER)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidNFSVersion(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == DISCRETE_NUMBERS_LOGLVL)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidLogLevel(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                // An unlisted log level is mapped to a nearby listed one rather
                                // than to the default, see getNearestLowerLogLevel.
                                gyParams[i] = getNearestLowerLogLevel(str);
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == RANGE_8_TO_128)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidForRange_8_128(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == RANGE_8_TO_INTMAX)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidForRange_8_INTMAX(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == NON_ZERO_NUMBER)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidNonZeroNumber(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (gyLevelParamTypes[i] == RANGE_4_TO_32)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidForRange_4_32(str) == false)
                            {
                                gyParams[i] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                gyParams[i] = gyLevelDefaultParamValues[i];
                            }
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if(gyLevelParamTypes[i] == SHADOW_VOLUME_NAME)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String value = tokenizer.nextToken();
                            // A shadow volume name is taken as written; a name missing from the
                            // volume list is flagged only when a page is drawn.
                            gyParams[i] = value;
                            break;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    break;
                }
            }
            // i reaches GY_PARAMS_COUNT only when no name matched, so an unknown option sets
            // fileParseErrorFlag and parsing goes on with the next token.
            if(i == GY_PARAMS_COUNT)
            {
                fileParseErrorFlag = true;
                // do not break
            }
        } // end of while
        
        // Now use the parsed general gateway parameters to update
        // the Mount level default parameters.
        setMountParamDefaultsFromGyParams();
    }
    
    public void parseGyLevelParams(String gyParamsString)
    {
        // Appends the gateway entry at the end of ncfContent.
        parseGyLevelParams(-1, gyParamsString);
    }
    
    private void parseMountLevelParams(String gymountString, String status)
    {
        // Builds a new volume array from defaults and the gymount tokens and stores it under the
        // volume name only when parsing reaches the end; an early return leaves volumeParams
        // without this volume.
        StringTokenizer tokenizer = new StringTokenizer(new String (gymountString), " ");
        String [] mountParamValues = new String[MOUNT_PARAMS_COUNT];
        populateDefaultMountLevelParams(mountParamValues);
        
        // A dismounted volume is stored as Disabled with mountOnStartup TRUE, since it is off now
        // but marked for mounting at start.
        if(status.equalsIgnoreCase(DISMOUNTED))
        {
            mountParamValues[getMountParamsListIndex("mountOnStartup")] = "TRUE";
            mountParamValues[VOLUME_STATUS_INDEX] = DISABLED; 
        }
        else
        {
            mountParamValues[VOLUME_STATUS_INDEX] = status; 
        }
        // The first token must be gymount; a leading '#' or status marker has been removed by
        // refreshCache.
        String tokenOne = tokenizer.nextToken();
        if(!tokenOne.equalsIgnoreCase("gymount"))
        {
            ncfContentExceptionNumber = UNKNOWN_ENTRY;
            return;
        }
        
        // A bare gymount with nothing after it is skipped and only flagged, without adding a
        // volume.
        if(tokenizer.hasMoreTokens() == false)
        {
            fileParseErrorFlag = true;
            return; // return without doing anything.
        }
        
        int index = ACTUAL_PARAMS_START_INDEX;
        // Positional values come first, each handled by its type in mountLevelParamTypes; parsing
        // stops at the first missing token.
        for(index = ACTUAL_PARAMS_START_INDEX; index < OTHER_PARAMS_START_INDEX; index++) // the positional parameters
        {
            if(tokenizer.hasMoreTokens())
            {
                String value = tokenizer.nextToken();
                if(mountLevelParamTypes[index] == VOLUME_NAME)
                {
                    // Volume names must be 2 to 15 characters, use only allowed characters, and
                    // not be a reserved name; only the first such error in a refresh is recorded,
                    // with the offending line.
                    if( (value.length() < 2) || (value.length() > 15) )
                    {
                        if(ncfContentExceptionNumber == 0)
                        {
                            ncfContentExceptionNumber = VOL_NAME_LENGTH;
                            corruptGymountCommand = gymountString;
                        }
                        return;
                    }
                    else if(invalidVolumeName(value) == true)
                    {
                        if(ncfContentExceptionNumber == 0)
                        {
                            ncfContentExceptionNumber = INVALID_CHAR_IN_VOLNAME;
                            corruptGymountCommand = gymountString;
                        }
                        return;
                    }
                    else if(isReservedName(value) == true)
                    {
                        if(ncfContentExceptionNumber == 0)
                        {
                            ncfContentExceptionNumber = VOL_NAME_RESERVED;
                            corruptGymountCommand = gymountString;
                        }
                        return;
                    }
                    else
                    {
                            mountParamValues[index] = value;
                            // The name joins gyVolumeList and ncfContent as soon as it passes, so
                            // a later failure in this line must remove it again; a repeated name
                            // stops parsing with DUPLICATE_GY_VOLUME.
                            if(gyVolumeList.contains(value)== true)
                            {
                                ncfContentExceptionNumber = DUPLICATE_GY_VOLUME;
                                return;
                            }
                            else
                            {
                                gyVolumeList.add(value);
                                ncfContent.add(value);
                            }
                    }
                }
                else if(mountLevelParamTypes[index] == PATH)
                {
                    // A bad path or address marks the whole entry corrupt and removes the already
                    // added name from both lists.
                    if(invalidPath(value) == true)
                    {
                        ncfContentExceptionNumber = GYMOUNT_ENTRY_CORRUPTED;
                        gyVolumeList.remove(mountParamValues[VOLUME_NAME_INDEX]);
                        ncfContent.remove(mountParamValues[VOLUME_NAME_INDEX]);
                        return;
                    }
                    else
                    {
                       mountParamValues[index] = value;
                    }
                }
                else if(mountLevelParamTypes[index] == IPADDR)
                {
                    if(invalidIPAddressOrHostName(value) == true)
                    {
                        ncfContentExceptionNumber = GYMOUNT_ENTRY_CORRUPTED;
                        gyVolumeList.remove(mountParamValues[VOLUME_NAME_INDEX]);
                        ncfContent.remove(mountParamValues[VOLUME_NAME_INDEX]);
                        return;
                    }
                    else
                    {
                       mountParamValues[index] = value;
                    }
                }
            }
            else
            {
                break;
            }
        }
        
        // missing positional parameters get their default values.
        for(int in = index; in < OTHER_PARAMS_START_INDEX; in++) 
        {
            // Missing positional values take defaults; for example a line with only a volume name
            // gets the default address and path.
            mountParamValues[in] = mountLevelDefaultParamValues[in];
        }
        
        while(tokenizer.hasMoreTokens())
        {
            String param = tokenizer.nextToken();
            
            int boolParamIndex;
            // These option names are second-column entries of boolParamNames;
            // getBoolParamReverseIndex finds the row and the first-column parameter is set OFF.
            if( param.equalsIgnoreCase("-" + "readWrite") || 
                param.equalsIgnoreCase("-" + "noTossMetaData")|| 
                param.equalsIgnoreCase("-" + "noLowerCaseUnixNames") ||
                param.equalsIgnoreCase("-" + "noForceAnonUidGid") ||
                param.equalsIgnoreCase("-" + "noDynamicRpcTimeout") ||
                param.equalsIgnoreCase("-" + "noDynamicMOP") ||
                param.equalsIgnoreCase("-" + "hideDotFiles") ||
                param.equalsIgnoreCase("-" + "logNonVerbose")
            )
            {
                boolParamIndex = getBoolParamReverseIndex(param.substring(1));
                mountParamValues[getMountParamsListIndex(boolParamNames[boolParamIndex][0])] = OFF;
                continue;
            }
            
            // After positional values, each option is matched by "-" plus a mount parameter name
            // from OTHER_PARAMS_START_INDEX, ignoring case; a missing value token sets the flag
            // and stops matching that option.
            for(index = OTHER_PARAMS_START_INDEX; index < MOUNT_PARAMS_COUNT; index++) 
            {
                if(param.equalsIgnoreCase("-" + mountLevelParamNames[index]))
                    {
                    if(mountLevelParamTypes[index] == NAME)
                        {
                            if(tokenizer.hasMoreTokens() == true)
                            {
                                String value = tokenizer.nextToken();
                                if(invalidName(value) == false)
                                {
                                    mountParamValues[index] = value;
                                }
                                else
                                {
                                    fileParseErrorFlag = true;
                                    mountParamValues[index] = mountLevelDefaultParamValues[index];
                                }
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                // donot continue 
                                break;
                            }
                        }
                    else if (mountLevelParamTypes[index] == NUMBER)
                        {
                            if(tokenizer.hasMoreTokens() == true)
                            {
                                String value = tokenizer.nextToken();
                                if(invalidNumber(value) == false)
                                {
                                    mountParamValues[index] = value;
                                }
                                else
                                {
                                    fileParseErrorFlag = true;
                                    mountParamValues[index] = mountLevelDefaultParamValues[index];
                                }
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                // donot continue 
                                break;
                            }
                        }
                    else if(mountLevelParamTypes[index] == CODE_PAGE) 
                    {
                        if(tokenizer.hasMoreTokens() == true)
                        {
                            String value = tokenizer.nextToken();
                            // The code page accepts its default value as written or any valid
                            // number; anything else is replaced by the default.
                            if(value.equalsIgnoreCase(mountLevelDefaultParamValues[index]))
                            {
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                            else if(invalidNumber(value) == false)
                            {
                                mountParamValues[index] = value;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            // donot continue 
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == BOOLEAN)
                    {
                        // A boolean option is set to ON by its presence alone.
                        mountParamValues[index] = ON;
                    }
                    else if(mountLevelParamTypes[index] == PERMISSION)
                        {
                            if(tokenizer.hasMoreTokens() == true)
                            {
                                String value = tokenizer.nextToken();
                                if(invalidUmask(value) == false)
                                {
                                    mountParamValues[index] = value;
                                }
                                else
                                {
                                    fileParseErrorFlag = true;
                                    mountParamValues[index] = mountLevelDefaultParamValues[index];
                                }
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                // donot continue 
                                break;
                            }
                        }
                    else if (mountLevelParamTypes[index] == DISCRETE_NUMBERS_NFSVER)
                    {
                        if(tokenizer.hasMoreTokens() == true)
                        {
                            String str = tokenizer.nextToken();
                            if(invalidNFSVersion(str) == false)
                            {
                                mountParamValues[index] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            // donot continue 
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == DISCRETE_NUMBERS_LOGLVL)
                    {
                        if(tokenizer.hasMoreTokens() == true)
                        {
                            String str = tokenizer.nextToken();
                            if(invalidLogLevel(str) == false)
                            {
                                mountParamValues[index] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = getNearestLowerLogLevel(str);
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            // donot continue 
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == RANGE_4_TO_32)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidForRange_4_32(str) == false)
                            {
                                mountParamValues[index] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == RANGE_8_TO_INTMAX)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidForRange_8_INTMAX(str) == false)
                            {
                                mountParamValues[index] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == NON_ZERO_NUMBER)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            if(invalidNonZeroNumber(str) == false)
                            {
                                mountParamValues[index] = str;
                            }
                            else
                            {
                                fileParseErrorFlag = true;
                                mountParamValues[index] = mountLevelDefaultParamValues[index];
                            }
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    else if (mountLevelParamTypes[index] == SHADOW_VOLUME_NAME)
                    {
                        if( tokenizer.hasMoreTokens() )
                        {
                            String str = tokenizer.nextToken();
                            mountParamValues[index] = str;
                        }
                        else
                        {
                            fileParseErrorFlag = true;
                            break;
                        }
                    }
                    break; // parameter handled ==> go to next param
                } // end of inner if
            } // end of inner for-loop
            // index reaches MOUNT_PARAMS_COUNT only when no name matched, so an unknown option is
            // flagged and skipped.
            if(index == MOUNT_PARAMS_COUNT)
            {
                fileParseErrorFlag = true;
                // do not break from "while"
            }
        } // end of while.
        // Stored under the parsed volume name, replacing any earlier entry with that key.
        volumeParams.put(mountParamValues[VOLUME_NAME_INDEX], mountParamValues);
    }
    
    public void populateDefaultGyLevelParams()
    {
        int i; 

        for(i = 0; i < GY_PARAMS_COUNT ; i++)
        {
            // Resets every gateway value to its default before a parse.
            gyParams[i] = gyLevelDefaultParamValues[i];
        }
    }
    
    private void populateDefaultMountLevelParams(String [] mountParameters)
    {
        int i;
        // Only options from OTHER_PARAMS_START_INDEX get defaults; the positional fields and
        // status are left for the caller to set.
        for(i = OTHER_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT ;i++)
        {
            mountParameters[i] = mountLevelDefaultParamValues[i];
        }
    }
    
    private String formGyCommand()
    {
        int i;
        String command = null;
        
        command = "nfsgy";
        
        for(i=0; i < GY_PARAMS_COUNT; i++)
        {
            // For a running gateway every parameter is sent. For the file, null values and values
            // equal to their defaults are left out, so an all-default gateway line is just
            // "nfsgy".
            if(gyRunningStaus == GY_STATUS_RUNNING) // no need to check when populating the file
            {
                // do not perform check
            }
            else if(gyParams[i] != null)
            {
                if(gyParams[i].equalsIgnoreCase(gyLevelDefaultParamValues[i]))
                    continue;// default parameters should not be placed in "nfsgy" command.
            }
            else
            {
                continue;
            }
            // A boolean ON is written as "-name"; OFF is written as the second-column name from
            // boolParamNames when one exists, otherwise nothing is written.
            if(gyLevelParamTypes[i] == BOOLEAN)
            {
                int boolIndex = getBoolParamIndex(gyLevelParamNames[i]);
                if(gyParams[i].equalsIgnoreCase(ON))
                        command = command + " -" + gyLevelParamNames[i];
                else
                {
                    if(boolIndex != -1)
                        command = command +  " -" + boolParamNames[boolIndex][1];
                }
            }
            else
            {
                // Other types are written as "-name value", for example " -X 32" for a parameter X
                // holding 32.
                command = command + " -" + gyLevelParamNames[i] + " " + gyParams[i];
            }
        }
        return command;
    }
    
    private String formMountCommand(String volume)
    {
        int i;
        String command = null;
        // The volume must exist in volumeParams; its values are read, not changed.
        String [] mountLevelParams = (String []) volumeParams.get(volume);
        
        // NFS version 2 hides further parameters listed in nonWritableV2Parameters from the
        // command.
        boolean nfsV2 = mountLevelParams[getMountParamsListIndex("nfsVersion")].equals("2") ? true : false;
        
        // A disabled volume is written as a commented line only when the gateway is stopped;
        // otherwise the gymount command is built normally.
        if ( mountLevelParams[VOLUME_STATUS_INDEX].equalsIgnoreCase(DISABLED) && (gyRunningStaus == GY_STATUS_STOPPED) )
        {
            // 'status' = 'disabled', then put, 'hash' mark at beginning of 'gymount' entry.
            command = "#gymount " + mountLevelParams[VOLUME_NAME_INDEX] +
                          " " + mountLevelParams[IPADDR_INDEX] +
                          " " + mountLevelParams[SHARED_PATH_INDEX] ;
        }
        else
        {
            command = "gymount " + mountLevelParams[VOLUME_NAME_INDEX] +
                          " " + mountLevelParams[IPADDR_INDEX] +
                          " " + mountLevelParams[SHARED_PATH_INDEX] ;
        }
        
        for(i = OTHER_PARAMS_START_INDEX; i < MOUNT_PARAMS_COUNT; i++)
        {  
            if(isParameterWritable(mountLevelParamNames[i], nfsV2) == false ) continue;
            
            // A running gateway receives every writable parameter. The file receives only
            // file-writable ones, and among those a default value is left out unless the parameter
            // is a common one.
            if(gyRunningStaus == GY_STATUS_RUNNING) 
            {
                // all writable parameters are sent to the running gateway.
            }
            else if(isParameterFileWritable(mountLevelParamNames[i]) == true)
            {
                // Common parameters are always written, because their defaults come from the
                // gateway line and the same value could mean something else if that line changed.
                if ( (mountLevelParams[i].equalsIgnoreCase(mountLevelDefaultParamValues[i])) &
                      (isCommonParameter(mountLevelParamNames[i]) == false) )
                {
                    continue; // another default parameter that should not be placed in "gymount" command.  
                }
            }
            else 
            {
                continue;
            }
            
            if(mountLevelParamTypes[i] == BOOLEAN)
            {
                int boolIndex = getBoolParamIndex(mountLevelParamNames[i]);            
                if(mountLevelParams[i].equalsIgnoreCase(ON))
                    command = command + " -" + mountLevelParamNames[i];
                else
                {
                    if(boolIndex != -1)
                        command = command + " -" +boolParamNames[boolIndex][1];
                }
            }
            else if (mountLevelParamTypes[i] == CODE_PAGE)
            {
                // An empty code page is left out entirely.
                if (mountLevelParams[i].equalsIgnoreCase("") == false)
                {
                    command = command + " -" + mountLevelParamNames[i] + " " + mountLevelParams[i];
                }
            }
            else
            {
                command = command + " -" + mountLevelParamNames[i] + " " + mountLevelParams[i];
            }
            
        }
        return command;
    }

    
    private void validateServerObject(String serverObjectName) throws SPIException
    {
        // Looks up the authenticated namespace and fetches the object, so a name that cannot be
        // resolved throws SPIException to the caller.
        NDSNamespace nds = (NDSNamespace)
            ((ObjectEntry) m_context.getAuthenticationBroker().getAPIObject("NDSNamespace")).getNamespace();
        nds.getObjectEntry(serverObjectName);
    }

    private boolean invalidVolumeName(String volName)
    {
        // The name is uppercased before checking, so lower-case letters pass; "vol-1" is accepted
        // and "vol.1" is rejected, since '.' is not in the set.
        String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-!@#$%&()" ;
        int length = 0;
        String str = volName.toUpperCase();
        
        length = str.length();
        
        for(int i=0; i<length; i++)
        {
            if(validChars.indexOf(str.charAt(i)) == -1)
            {
                return true;
            }
        }
        return false;
    }
    
    private boolean invalidShadowVolumeName(String volumeName)
    {
        // Case-insensitive membership test; true means the name is not one of the server's shadow
        // volumes, which also holds for null.
        int size = shadowVolumeList.size();
        
        for(int i=0; i < size; i++)
        {
            if(((String)shadowVolumeList.get(i)).equalsIgnoreCase(volumeName) == true)
            {
                return false;
            }
        }
        
        return true;
    }
    
    private boolean isReservedName(String volName)
    {
        // Matching ignores case, so "con" and "Clock" are reserved too.
        String [] reservedNames = {"NUL", "CON", "AUX", "PRN", "COM1", "COM2", "COM3", 
                                   "COM4", "LPT1", "LPT2", "LPT3", "NETQ", "PIPE", 
                                   "CLOCK", "_ADMIN", "NSS_ADMIN", "ALL"};
        
        for(String temp : reservedNames)
        {
            if(temp.equalsIgnoreCase(volName))
            {
                return true;
            }
        }
        
        return false;
    }
    
    private boolean invalidName(String stringName)
    {
        // Allows letters, digits and _ : \ / . only; "sys:/etc" passes and "a-b" fails.
        for(int i=0; i<stringName.length(); i++)
        {
            if( (stringName.charAt(i) > '9' || stringName.charAt(i) < '0') &
                (stringName.charAt(i) > 'z' || stringName.charAt(i) < 'a') &
                (stringName.charAt(i) > 'Z' || stringName.charAt(i) < 'A') &
                (stringName.charAt(i) != '_')& (stringName.charAt(i) != ':') &
                ( stringName.charAt(i) != '\\') & (stringName.charAt(i) != '/') &
                ( stringName.charAt(i) != '.') 
                )
            {
                return true;
            }
        }
        return false;
    }
    
    private boolean invalidPath(String stringName)
    {
        // Rejects null, empty, and any path containing these characters, including space, tab,
        // quote and backslash; "/export/home" passes and "/export home" fails.
        String invalidChars = "@#$%&*()?<>:,;\\\"\t ";
        
        if(stringName == null)
        {
            return true;
        }
        if(stringName.length() == 0)
        {
            return true;
        }
        
        for(int i=0; i<stringName.length(); i++)
        {
            if( invalidChars.indexOf(stringName.charAt(i)) != -1 )
            {
                return true;
            }
        }
        return false;
    }
    
    private boolean invalidNumber(String numberString)
    {
        // Only digits are allowed, and the length limit is checked before parseLong so that digit
        // strings longer than MAX_NUMBER_LENGTH are rejected without being parsed.
        for(int i=0; i<numberString.length(); i++)
        {
            if( (numberString.charAt(i) > '9' || numberString.charAt(i) < '0') )
            {
                return true;
            }
        }
        
        if(numberString.length() > MAX_NUMBER_LENGTH) // for handling long numbers
        {
            return true;
        }
        
        long num = Long.parseLong(numberString);
        
        if(num > MAX_NUMBER)
        {
            return true;
        }
        
        return false;
    }
    
    private boolean invalidNonZeroNumber(String numberString)
    {
        // Same digit and length checks as invalidNumber, but 0 is also rejected, so the accepted
        // range starts at 1.
        for(int i=0; i<numberString.length(); i++)
        {
            if( (numberString.charAt(i) > '9' || numberString.charAt(i) < '0') )
            {
                return true;
            }
        }
        // for handling long numbers
        if(numberString.length() > MAX_NUMBER_LENGTH) 
        {
            return true;
        }
        
        long num = Long.parseLong(numberString);
        
        if( (num < 1L) || (num > MAX_NUMBER) )
        {
            return true;
        }
        
        return false;
    }
    
    private boolean invalidForRange_8_128(String numberString)
    {
        // Accepts digit strings whose value is between 8 and 128 inclusive; "7" and "129" are
        // rejected.
        for(int i=0; i<numberString.length(); i++)
        {
            if( (numberString.charAt(i) > '9' || numberString.charAt(i) < '0') )
            {
                return true;
            }
        }
        // for handling long numbers
        if(numberString.length() > MAX_NUMBER_LENGTH) 
        {
            return true;
        }
        
        long num = Long.parseLong(numberString);
        
        if( (num < 8L) || (num > 128L) )
        {
            return true;
        }
        
        return false;
    }
    
    private boolean invalidForRange_4_32(String numberString)
    {
        // Accepts digit strings whose value is between 4 and 32 inclusive.
        for(int i=0; i<numberString.length(); i++)
        {
            if( (numberString.charAt(i) > '9' || numberString.charAt(i) < '0') )
            {
                return true;
            }
        }
        // for handling long numbers
        if(numberString.length() > MAX_NUMBER_LENGTH) 
        {
            return true;
        }
        
        long num = Long.parseLong(numberString);
        
        if( (num < 4L) || (num > 32L) )
        {
            return true;
        }
        
        return false;
    }
    
    private boolean invalidForRange_8_INTMAX(String numberString)
    {
        // Accepts digit strings from 8 up to MAX_NUMBER.
        for(int i=0; i<numberString.length(); i++)
        {
            if( (numberString.charAt(i) > '9' || numberString.charAt(i) < '0') )
            {
                return true;
            }
        }
        // for handling long numbers
        if(numberString.length() > MAX_NUMBER_LENGTH) 
        {
            return true;
        }
        
        long num = Long.parseLong(numberString);
        
        if( (num < 8L) || (num > MAX_NUMBER) )
        {
            return true;
        }
        
        return false;
    }
    
     private boolean invalidIPAddressOrHostName(String ipAddrOrHostName)
     {
        // Invalid only when the value is null or empty, or passes neither the host name check nor
        // the dotted-address check.
        if(ipAddrOrHostName == null || ipAddrOrHostName.length() == 0)
        {
            return true;
        }
        if( isValidHostName(ipAddrOrHostName) == false &
            isValidIPAddress(ipAddrOrHostName) == false )
        {
            return true;
        }
        
        return false;
     }
    
     boolean isValidIPAddress(String ipAddress)
     {
        int count=0;
        String ipNumber;
        int i = ipAddress.indexOf(".");

        while(i!=-1)
        {
            count++;
            ipNumber=ipAddress.substring(0,i);
            ipAddress=ipAddress.substring(i+1);
            i = ipAddress.indexOf(".");
             
            if(!isOctet(ipNumber))
            {
                return false;
            }
        }
        
        if(count!=3)
        {
            return false;
        }
        
        return isOctet(ipAddress);
     }

     // A number from 0 to 255.
     private static boolean isOctet(String ipNumber)
     {
        // Parses as a Long, so non-numeric text fails; the value must be 0 to 255.
        try
        {
            Long ip=new Long(ipNumber);
            return ip>=0 && ip<=255;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
     }

 
    /**
     * Should not contain the following:
     *      partial IP Address.
     *      Full IP Address
     */
    boolean isValidHostName(String Hostname)
    {
        String invalidChars = "#$%&()?<>; ";
        String validChars = "";
        int index = 0;
        for(index=0; index < invalidChars.length(); index++)
        {
            if( Hostname.indexOf(invalidChars.charAt(index)) != -1 )
            {
                return false;
            }
        }
        
        return !isANumber(Hostname.replace('.','0'));     
    }
     

    /**
     * True when the text parses as a Long; the parsed value itself is not used.
     */
    boolean isANumber(String num)
     {
        try
        {
            Long l = new Long(num);
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        return true;
     }
     
      private boolean invalidNFSVersion(String str)
      {
          // Valid only when the text parses as an int listed in validNFSVersionValues.
          int versionInt = 0;
          try
          {
            versionInt = Integer.parseInt(str);
          }
          catch(NumberFormatException nfe)
          {
              return true;
          }
          
          for(int i = 0; i < nfsVersCount; i++)
          {
              if(versionInt == validNFSVersionValues[i])
              {
                  return false;
              }
          }
          return true;
      }
      
      private boolean invalidUmask(String str)
      {
          // Up to three octal digits: "022" passes, while "0228" is too long and "08" has a
          // non-octal digit.
          if(str.length() > 3)
          {
              return true;
          }
          
          for(int i=0; i < str.length(); i++)
          {
              if(str.charAt(i) < '0' || str.charAt(i) > '7')
              {
                  return true;
              }
          }
          return false;
      }
      
      private boolean invalidLogLevel(String str)
      {
          // Valid only when the text parses as an int listed in validLogLevelValues.
          int logLevel = -1;
          try
          {
            logLevel = Integer.parseInt(str);
          }
          catch(NumberFormatException nfe)
          {
              return true;
          }
          
          for(int i = 0; i < logLvlsCount; i++)
          {
              if(logLevel == validLogLevelValues[i])
              {
                  return false;
              }
          }
          return true;
      }
      
      public String getNearestLowerLogLevel(String str)
      {
          // Listed values are returned unchanged and non-numbers give "1". Otherwise a value above
          // 8 gives "8", a negative one "0", 3 gives "2", and anything else "4"; for example an
          // unlisted 12 gives "8".
          int logLevel = -1;
          try
          {
            logLevel = Integer.parseInt(str);
          }
          catch(NumberFormatException nfe)
          {
              return "1";
          }
          
          for(int i = 0; i < logLvlsCount; i++)
          {
              if(logLevel == validLogLevelValues[i])
              {
                  return logLevel + "";
              }
          }
          // Numbers greater than 8 are mapped to 8.
          if(logLevel > 8)
          {
              return "8";
          }
          else if(logLevel < 0)
          {
              return "0";
          }
          else if(logLevel == 3)
          {
              return "2";
          }
          else
          {
              return "4";
          }
      }
      
    
    /**
     * Puts the select-server error title and body from the NFSGYResources bundle.
     */
    private void handleSelectServerException()
    {
        // Retrieve Resource Bundle.
        String exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_SELECT_SERVER", m_context);
        
        //Put Exception Title in resultStrings
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);

        String exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_SELECT_SERVER", m_context);
        //Put Exception Message in resultStrings.
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }
    
    /**
     * Picks the general gateway start message by default, with separate messages for an old
     * gateway version and for a failed agent refresh, based on gyRefreshExceptionNumber.
     */
    private void handleGYRefreshException()
    {
        String exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_START_GATEWAY", m_context);
        String exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_GENERAL_GYSTART", m_context);
        if(gyRefreshExceptionNumber == ERROR_OLD_GY_VERSION)
        {
            exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_OLD_GY_VERSION", m_context);
        }
        else if (gyRefreshExceptionNumber == ERROR_GY_REFRESH)
        {
            exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_GY_REFRESH_TITLE", m_context);
            exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_GY_REFRESH_MSG", m_context);
        }
        
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }
    
    /**
     * Puts the stop failure title and body; used when the gateway still runs after gystop.
     */
    private void handleGYStopException()
    {
        String exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_STOP_GATEWAY", m_context);
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        String exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_GENERAL_GYSTOP", m_context);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }

    /**
     * Puts the showmount failure title and body after the page data has been filled.
     */
    private void handleShowmountException()
    {
        String exceptionTitle 
        = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_SHOWMOUNT_FAILED_TITLE", m_context);
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        String exceptionMsg 
        = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_SHOWMOUNT_FAILED_MSG", m_context);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }

    /**
     * Turns ncfContentExceptionNumber into a message under the gateway-specific title; the three
     * volume name errors have the offending gymount line appended.
     */
    private void handleNCFContentException()
    {
        String exceptionTitle = null;
        String exceptionMsg = null;
        exceptionTitle =  eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_GATEWAY_SPECIFIC", m_context);
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        switch(ncfContentExceptionNumber)
        {
            case NO_NFSGY_ENTRY:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "NO_NFSGY_ENTRY", m_context);
                break;
            case MULTIPLE_NFSGY_ENTRY:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "MULTIPLE_NFSGY_ENTRY", m_context);
                break;
            case GYMOUNT_ENTRY_CORRUPTED:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "GYMOUNT_ENTRY_CORRUPTED", m_context);
                break;
            case DUPLICATE_GY_VOLUME:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "DUPLICATE_GY_VOLUME", m_context);
                break;
            case UNKNOWN_ENTRY:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "UNKNOWN_ENTRY", m_context);
                break;
            case GY_VOLUME_ALREADY_EXISTS:
                exceptionMsg =  eMFrameUtils.getLocalizedString("NFSGYResources", "GY_VOLUME_ALREADY_EXISTS", m_context);
                break;
            case INVALID_CHAR_IN_VOLNAME:
                    String message =  eMFrameUtils.getLocalizedString("NFSGYResources", "INVALID_CHAR_IN_VOLNAME", m_context);
                    exceptionMsg = message + corruptGymountCommand;
                    break;
            case VOL_NAME_RESERVED:
                    message =  eMFrameUtils.getLocalizedString("NFSGYResources", "VOL_NAME_RESERVED", m_context);
                    exceptionMsg = message + corruptGymountCommand;
                    break;
            case VOL_NAME_LENGTH:
                    message =  eMFrameUtils.getLocalizedString("NFSGYResources", "VOL_NAME_LENGTH", m_context);
                    exceptionMsg = message + corruptGymountCommand;
                    break;
            default:
                break;
        }
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }

    /**
     * Generic request-processing error, used for network failures and for request values rejected
     * by invalidCommandValue.
     */
    private void handleVirtualIOException()
    {
        String exceptionTitle 
        = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_REQUEST_PROCESSING", m_context);
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        
        String exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_REQUEST_PROCESSING", m_context);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }
    
    /**
     * Puts the shared path error under the request-processing title.
     */
    private void handleRemoteSharedPathException()
    {
        String exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_REQUEST_PROCESSING", m_context);
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        
        String exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_GET_SHARED_PATH", m_context);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }

    /**
     * A huge mapping between error codes and its corresponding message.
     */
    private void handleRemoteFileAccessException(RemoteFileAccessException rfaex)
    {
        // Maps the exception's error code to a localized message key, with authentication failure
        // also changing the title.
        String exceptionMsg = null;
        int errorCode = rfaex.getErrorCode();
        
        String exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_FILE_PROCESSING", m_context);
        
        switch( errorCode )
        {
            case -2147479551:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "INVALID_CONTEXT", m_context);
                break;
            case -2147479550:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "INVALID_SERVER_OBJECT", m_context);
                break;
            case -2147479549:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "INVALID_FILE_PATH", m_context);
                break;
            case -2147479548:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "INVALID_OPEN_FLAG", m_context);
                break;
            case -2147475455:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "SERVER_OBJ_ENTRY_NOT_FOUND", m_context);
                break;
            case -2147475454:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "SELECTED_SERVER_NOT_UP", m_context);
                break;
            case -2147475453:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "FILE_PATH_NOT_FOUND", m_context);
                break;
            case -2147471359:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "SESSION_MANAGER_NOT_INITIALIZED", m_context);
                break;
            case -2147471358:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "SERVER_SESSION_NOT_CREATED", m_context);
                break;
            case -2147471357:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "SESSION_NOT_AUTHENTICATED", m_context);
                break;
            case -2147471356:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_CLOSE_SESSION", m_context);
                break;
            case -2147467263:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_CREATE_FILE", m_context);
                break;
            case -2147467262:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_OPEN_FILE", m_context);
                break;
            case -2147467261:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_CLOSE_FILE", m_context);
                break;
            case -2147467260:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_GET_FILE_POINTER_POSITION", m_context);
                break;
            case -2147467259:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_SET_FILE_POINTER_POSITION", m_context);
                break;
            case -2147467258:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_READ_FILE", m_context);
                break;
            case -2147467257:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_WRITE_FILE", m_context);
                break;
            case -2147467256:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_GET_FILE_SIZE", m_context);
                break;
            case -2147467255:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "CAN_NOT_SET_FILE_SIZE", m_context);
                break;
            case -2147463167:
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "FILE_HANDLE_NOT_INITIALIZED", m_context);
                break;
            case -2147459071:
                exceptionTitle = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_TITLE_AUTH_FAILED", m_context);
                exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERR_AUTH_FAILED", m_context);
                break;
            default:
                break;
        }
            
        // The write-failure code together with a cache taken from the running gateway means
        // flushCache refused to write, so a stale-cache message replaces the generic one.
        if(cacheSource == CACHE_SOURCE_NFSGY && 
           errorCode == -2147467257)
        {
            exceptionMsg = eMFrameUtils.getLocalizedString("NFSGYResources", "ERROR_STALE_CACHE", m_context);
        }
        
        m_resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
        m_resultStrings.put("GeneralMsg.MsgBody", exceptionMsg);
    }
    
    public int queryGyStatus()
    {
        // Starts from "FALSE", so a network failure is read as Stopped instead of being reported.
        String input = "FALSE";
        try
        {
            input = vioHandle.doOp( 4097, "nfsgy.nlm");
        }
        catch( IOException ioex )
        {
            // "network failure" is ignored in this function.
        }
        // Sets both status fields, which the command builders and parsers rely on.
        if (input.equalsIgnoreCase("TRUE"))
        {
            gyStatus  = RUNNING;
            gyRunningStaus = GY_STATUS_RUNNING;
            return GY_STATUS_RUNNING;
        }
        else
        {
            gyStatus  = STOPPED;
            gyRunningStaus = GY_STATUS_STOPPED;
            return GY_STATUS_STOPPED;
        }
    }
    
    public void setGatewayGlobalParams( String command )
    {
        try
        {
            // Sends a gateway command line to the running agent with the same operation as
            // saveGyLevelParams; network failures are dropped.
            vioHandle.doOp( 20484, command);
        }
        catch( IOException ioex )
        {
            // NOTE :: The action taken is only in case of "network failure".
        }
    }
    
    public String getRuntimeParameters() throws RemoteFileAccessException
    {
        String input = "";
        try
        {
            // The agent returns the current command lines joined by ';'; trimming lets the replies
            // below be compared exactly.
            input = vioHandle.doOp( 20483);
            input = input.trim();
        }
        catch( IOException ioex )
        {
            // NOTE :: The action taken is only in case of "network failure".
            // error will be displayed in the update cache message box
            gyRefreshExceptionNumber = ERROR_GY_REFRESH;
            throw new RemoteFileAccessException( -2147467262 );
        }
        // An error reply sets the refresh error code and throws, so refreshCache stops before
        // clearing the cache.
        if( input.equalsIgnoreCase("error") )
        {
            gyRefreshExceptionNumber = ERROR_GY_REFRESH;
            throw new RemoteFileAccessException( -2147467262 );
        }
        if( input.equalsIgnoreCase("OldGyVersion") )
        {
            gyRefreshExceptionNumber = ERROR_OLD_GY_VERSION;// Old Gateway version
            return "nfsgy";
        }
        // Turns the ';' separators into line breaks for the refreshCache tokenizer, for example
        // "nfsgy;gymount V1 h /p" becomes two lines.
        return input.replace(';', '\n');
    }
    
    static int getMountParamsListIndex(String paramName)
    {
        // Case-insensitive search of mountLevelParamNames; -1 when the name is absent.
        for(int i = 0; i < mountLevelParamNames.length; i++)
        {
            if(mountLevelParamNames[i].equalsIgnoreCase(paramName) == true)
            {
                return i;
            }
        }
        return -1;
    }
    
    static int getGatewayParamsListIndex(String paramName)
    {
        // Case-insensitive search of gyLevelParamNames; -1 when absent.
        for(int i = 0; i < gyLevelParamNames.length; i++)
        {
            if(gyLevelParamNames[i].equalsIgnoreCase(paramName) == true)
            {
                return i;
            }
        }
        return -1;
    }
    
    static int getBoolParamIndex(String paramName)
    {
        // Finds the row whose first column, the parameter as stored, matches the name.
        for(int i = 0; i < boolParamNames.length; i++)
        {
            if(boolParamNames[i][0].equalsIgnoreCase(paramName) == true)
            {
                return i;
            }
        }
        return -1;
    }
    
    static int getBoolParamReverseIndex(String paramName)
    {
        // Finds the row whose second column, the option written for the OFF value, matches the
        // name.
        for(int i = 0; i < boolParamNames.length; i++)
        {
            if(boolParamNames[i][1].equalsIgnoreCase(paramName) == true)
            {
                return i;
            }
        }
        return -1;
    }
    
    boolean isCommonParameter(String param)
    {
        // Common parameters exist at both gateway and mount level; their mount defaults follow the
        // gateway values.
        for(int i = 0; i < commonParamsNames.length; i++)
        {
            if(param.equalsIgnoreCase(commonParamsNames[i]) == true)
            {
                return true;
            }
        }
        
        return false;
    }
    
    void setMountParamDefaultsFromGyParams()
    {
        int nameIndex = 0, mountIndex = 0;
        // Copies each common gateway value into this instance's mount defaults, so parsing and new
        // volumes use the current gateway settings.
        for(int i = 0; i < commonParamsNames.length; i++)
        {
            mountIndex = getMountParamsListIndex(commonParamsNames[i]);
            nameIndex = getGatewayParamsListIndex(commonParamsNames[i]);
            mountLevelDefaultParamValues[mountIndex] = gyParams[nameIndex];
        }
    }
    
    public void checkLastRefreshTimeAndRefresh()
    {
        // A cache read from the file is not reloaded on a timer; only a cache from a running
        // gateway can grow old.
        if(gyRunningStaus ==GY_STATUS_STOPPED)
        {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // Elapsed time in minutes as a double, so 5.5 minutes already exceeds the limit of 5 while
        // exactly 5.0 does not.
        double diff = currentTime - lastRefreshTime;
        diff = diff / (60*1000);

        if(diff > REFRESH_TIME_OUT)
        {
            try
            {
                // Reload failures are dropped and the old cache is shown as it was.
                refreshCache();
            }
            catch(IOException ioex)
            {
            
            }
        }
    }
    
    public boolean isFileBlank(String fileContent)
    {
        // Content with no characters other than CR, LF, tab and space counts as blank.
        StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n\r\n\t ");
        if(!tokenizer.hasMoreTokens())
            return true;

        return false;
    }
    
    public String generateDefaultFileContent()
    {
        String fileContent = null;
        String content = "";
        RemoteFileAccess fileHandle = null;
        try
        {
            // Reads the server's template and appends a gateway line; if it cannot be read, the
            // content is just "nfsgy".
            fileHandle = new RemoteFileAccess(m_context, serverObjName,
                                              "sys/etc/nfsgy/GystartTemplate.txt",
                                              1);
            fileHandle.open();
            int length = (int)(fileHandle.length());
            byte [] fileDataRead = new byte[length];
            fileHandle.readFully(fileDataRead);
            fileHandle.close();
            content = new String(fileDataRead);
            fileContent = content + "\r\n" + "nfsgy";
        }
        catch(RemoteFileAccessException rfex)
        {
            fileContent = "nfsgy";
            try
            {
                if (fileHandle != null)
                {
                    fileHandle.close();
                }
            }
            catch(RemoteFileAccessException rfex1)
            {

            }
        }
        return fileContent;
    }
    
    // ==================================================================================
    // Required methods for "Mount/Dismount" are defined here.
    // ==================================================================================
       
    private void addMountAttemptToList(Object key)
    {
        // Records or replaces the entry for the volume with a pending mount.
        mountDismountAttempts.put(key, ATTEMPT_TYPE_MOUNT);
    }
    
    private void addUnmountAttemptToList(Object key)
    {
        // Records or replaces the entry for the volume with a pending dismount.
        mountDismountAttempts.put(key, ATTEMPT_TYPE_UMOUNT);
    }
    
    private void deleteVolumeOperationAttemptFromList(Object key)
    {
        // Removing a key that is not present has no effect.
        mountDismountAttempts.remove(key);
    }
    
    private boolean wasMountAttempted(Object key)
    {
        // True for a pending or already failed mount.
        if(!mountDismountAttempts.containsKey(key))
        {
            return false;
        }
        
        Object value = mountDismountAttempts.get(key);
        
        if(!(value.equals(ATTEMPT_TYPE_MOUNT) || value.equals(MOUNT_ATTEMPT_FAILED)))
        {
            return false;
        }
        
        return true;
    }
    
    private boolean wasUnmountAttempted(Object key)
    {
        // True for a pending or already failed dismount.
        if(!mountDismountAttempts.containsKey(key))
        {
            return false;
        }
        
        Object value = mountDismountAttempts.get(key);
        
        if(!(value.equals(ATTEMPT_TYPE_UMOUNT) || value.equals(UMOUNT_ATTEMPT_FAILED)))
        {
            return false;
        }
        
        return true;
    }
    
    private void refreshMountUnmountAttemptsList()
    {
        // Entries for volumes that no longer exist are dropped first, using a copied key array so
        // removal during the loop is possible.
        if(!mountDismountAttempts.isEmpty())
        {
            Object [] keys = mountDismountAttempts.keySet().toArray();
            for(int i = 0; i < keys.length; i++)
            {
                if(!gyVolumeList.contains(keys[i]))
                {
                    deleteVolumeOperationAttemptFromList(keys[i]);
                }
            }
        }
        
        if(!gyVolumeList.isEmpty())
        {
            Object [] volumes = gyVolumeList.toArray();
            for(int i = 0; i < volumes.length; i++)
            {
                // Each remaining volume's record is then matched against its freshly parsed
                // status.
                updateMountUnmountAttemptInfo((String)(volumes[i]));
            }
        }
    }
    
    private void updateMountUnmountAttemptInfo(String volume)
    {
        // if mounting is in progress then add to "Mount attempted list".
        String volumeStatus = ((String [])volumeParams.get(volume))[VOLUME_STATUS_INDEX];
        
        if(volumeStatus.equalsIgnoreCase(MOUNTING))
        {
            addMountAttemptToList(volume);
        }
        // if dismounting is in progress then add to "Unmount attempted list".
        else if(volumeStatus.equalsIgnoreCase(DISMOUNTING))
        {
            addUnmountAttemptToList(volume);
        }
        // if the present status is "Enabled" and last attempt was "unmount volume"
        // then record it as "failed unmount attempt."
        else if(volumeStatus.equalsIgnoreCase(ENABLED))
        {
            if(wasUnmountAttempted(volume))
            {
                // mark this as a failure of unmount attempt.
                mountDismountAttempts.put(volume, UMOUNT_ATTEMPT_FAILED);
            }
            else
            {
                deleteVolumeOperationAttemptFromList(volume);
            }
        }
        // if the present status is "Disabled" and last attempt was "mount volume"
        // then record it as "failed mount attempt."
        else if(volumeStatus.equalsIgnoreCase(DISABLED))
        {
            if(wasMountAttempted(volume))
            {
                // mark this as a failure of mount attempt.
                mountDismountAttempts.put(volume, MOUNT_ATTEMPT_FAILED);
            }
            else
            {
                deleteVolumeOperationAttemptFromList(volume);
            }
        }
    }
    
    private void addAllEnabledVolumesToAttemptedList()
    {
        String volume, volumeStatus;
        // Only Enabled volumes are marked, so after a gateway start each one that ends up Disabled
        // is reported as a failed mount.
        if(gyVolumeList.isEmpty()) 
        {
            return;
        }
        Object [] allVolumes = gyVolumeList.toArray();
        
        if(allVolumes == null || allVolumes.length == 0)
        {
            return;
        }
        for(int i = 0; i < allVolumes.length; i++)
        {
            volume = (String)allVolumes[i];
            volumeStatus = ((String[]) volumeParams.get(volume))[VOLUME_STATUS_INDEX];
            if(volumeStatus.equalsIgnoreCase(ENABLED))
            {
                addMountAttemptToList(volume);
            }
        }
    }
    
    private void copyParameterValue(String destination, String source)
    {
        // Copies the value already put under the source key, usually an effective value, into the
        // destination key; nothing is changed when the source is absent.
        String temp = (String)(m_resultStrings.get(source));
        
        if(temp != null)
        {
            m_resultStrings.put(destination, temp);
        }
    }
    
    private boolean isParameterWritable(String parameterName, boolean ifNfsV2)
    {
        // A parameter is writable unless listed in nonWritableParameters, or in
        // nonWritableV2Parameters when NFS version 2 is in use.
        for(int i =0; i < nonWritableParameters.length; i++)
        {
            if(nonWritableParameters[i].equalsIgnoreCase(parameterName))
            {
                return false;
            }
        }
        
        if(ifNfsV2)
        {
            for(int i = 0; i < nonWritableV2Parameters.length; i++)
            {
                if(nonWritableV2Parameters[i].equalsIgnoreCase(parameterName))
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    private boolean isParameterFileWritable(String parameterName)
    {
        // Parameters listed in nonWritableFileParameters are never written to gystart.ncf, though
        // a running gateway may still receive them.
        for(int i = 0; i < nonWritableFileParameters.length; i++)
        {
            if(nonWritableFileParameters[i].equalsIgnoreCase(parameterName))
            {
                return false;
            }
        }
        
        return true;
    }
    
    private void populateEffectiveParamValues(String[] parameters, boolean mixedMode)
    {
        // Each dynamicParameterNames row pairs a configured parameter with its effective
        // counterpart. Normally the effective value is recomputed from the configured one. In
        // mixed mode the read and write sizes only shrink: configured 8192 against effective 32768
        // gives 8192, while configured 65536 leaves 32768.
        for(int i = 0; i < dynamicParameterNames.length; i++)
        {
            int configuredIndex = getMountParamsListIndex(dynamicParameterNames[i][0]);
            int effectiveIndex = getMountParamsListIndex(dynamicParameterNames[i][1]);
            
            if(mixedMode == true)
            {
                if(!mountLevelParamNames[configuredIndex].equalsIgnoreCase("readSize") && 
                   !mountLevelParamNames[configuredIndex].equalsIgnoreCase("writeSize"))
                {
                    parameters[effectiveIndex] = getEffectiveParameterValue(mountLevelParamNames[configuredIndex],
                                                                            parameters[configuredIndex]);
                }
                else
                {
                    if(isLesserThan(parameters[configuredIndex], parameters[effectiveIndex]))
                    {
                        parameters[effectiveIndex] = parameters[configuredIndex];
                    }
                }
            }
            else
            {
                    parameters[effectiveIndex] = getEffectiveParameterValue(mountLevelParamNames[configuredIndex],
                                                                            parameters[configuredIndex]);
            }
        }
    }
    
    private void populateEffectiveParamValues(String[] parameters)
    {
        // Full recompute of every effective value from its configured value.
        populateEffectiveParamValues(parameters, false);
    }
    
    private String getEffectiveParameterValue(String param, String currentConfParam)
    {
        // rpcTimeout is scaled by 1000, so "5" gives "5000" and text that is not a number gives
        // "0"; other parameters pass through unchanged.
        if(param.equalsIgnoreCase("rpcTimeout"))
        {
            try
            {
                int timeOutValue = Integer.parseInt(currentConfParam);
                return timeOutValue * 1000 +"";
            }
            catch(NumberFormatException e)
            {
                return "0";
            }
        }
        else
        {
            return currentConfParam;
        }
    }
    
    private void adjustEffectiveParamValues(String oldNfsSelection, String nfsSelection,
                                             String[] mountConfigParams)
    {
        // Decided by the new version's first character. '2' recomputes everything. '3' recomputes
        // everything when coming from version 2 or when the gateway is stopped, and otherwise
        // keeps the gateway's effective sizes where they are already smaller. Any other first
        // character leaves the effective values as they are.
        switch(nfsSelection.charAt(0))
        {
            case '2':
            {
                populateEffectiveParamValues(mountConfigParams);
                break;
            }
            case '3':
            {
                if(oldNfsSelection.charAt(0) == '2' || gyRunningStaus == GY_STATUS_STOPPED)
                {
                    populateEffectiveParamValues(mountConfigParams);
                }
                else
                {
                    populateEffectiveParamValues(mountConfigParams, true);
                }
                break;
            }
        }
    }
    
    private boolean isLesserThan(String intValue1, String intValue2)
    {
        try
        {
            // Non-numeric input prints a console message and returns false, so the effective value
            // is kept.
            int num1 = Integer.parseInt(intValue1);
            int num2 = Integer.parseInt(intValue2);
            return num1 < num2;
        }
        catch(NumberFormatException e) 
        {
            System.out.println("Oops !! isLesserThan(String intValue1, String intValue2) was called with invalid parameters !!!!");
            return false;
        }
        
    }
    
    public void printRequestParameters()
    {
        // Prints every request parameter as name = #value# between separator lines, so leading and
        // trailing spaces show.
        Enumeration paramNames = m_req.getParameterNames();
        System.out.println("___________________________");
        while(paramNames.hasMoreElements())
        {
            String paramName = (String)paramNames.nextElement();
            String value = m_req.getParameter(paramName);
            System.out.println(paramName + "   = #" + value + "#");
        }
        System.out.println("___________________________");
    }
    
}
