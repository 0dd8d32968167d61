package com.novell.imanage.iPrint;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.ObjIdent_DriverProfileId;
import com.novell.service.ndps.Oid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.servlet.http.HttpServletRequest;

/**
 * Copies driver profiles from one print manager to one or more destination managers over several
 * requests. The fields carry state between requests: the source wrapper, destination wrappers, the
 * selected indexes and the current manager/profile position.
 */
public class CopyPrinterDriverProfile extends Task
{
    TaskContext context;
    HttpServletRequest req;
    DriverProfileWrapper driverProfileWrap = null;
    DriverProfileWrapper destManagers[];
    ProfileManagerRMS srcManagerProfileRMS = null;
    HashMap map = null;

    int managerIndex = 0;
    int profileIndex = 0;
    int [] profileIndexes = null;
    int [] driverIndexes = null;
    String [] profileNames;
    int profileCount;
    boolean driversCopied = false;
    boolean showCopyMessage = true;



    public boolean execute(TaskContext taskContext, Properties taskData)
    {
        context = taskContext;
        req = context.getRequest();

        String nextState = req.getParameter("nextState");

        // The initialState is used in the first state.
        // Connect to the Manager from which the profiles are being copied.
        // Connect to the Managers the users wants to copy the profiles to.
        // Build a map containing the broker name, and the related ProfileManagerRMS obj.
        // Read the available Profiles on the Manager, If no profiles found stop the task.
        // Send of the names and index to the related profiles to the jsp to display
        //     to the user.
        if ( nextState.equalsIgnoreCase("initialState") )
        {
            driverProfileWrap =  new DriverProfileWrapper(context,  "DriverProfile.Copy");

            try
            {
                driverProfileWrap.verifyManagerCheckRights(context);
                srcManagerProfileRMS =
                    new ProfileManagerRMS(driverProfileWrap, driverProfileWrap.getBrokerDN());
            }
            catch (Exception e)
            {
                driverProfileWrap.processManagerException(context, e);
                return false;
            }

            // Retrieve and connect to the destination Managers the user wants to use.
            String destManagerDNs = req.getParameter("DestManagerNames");
            // The destination managers should be seperated by a "+"
            String managerTokens[] = eMFrameUtils.split(destManagerDNs, "+");
            // One wrapper per "+"-separated DN. For example, "a+b" gives two destinations, copied
            // in that order.
            destManagers = new DriverProfileWrapper[managerTokens.length];
            map = new HashMap(managerTokens.length);

            for (int i = 0; i < managerTokens.length; i++)
            {
                destManagers[i] =  new DriverProfileWrapper(driverProfileWrap.treeOE,
                                                            driverProfileWrap.getFactory(),
                                                            "DriverProfile.Copy",
                                                            managerTokens[i]);
                String brokerDN;
                try
                {
                    destManagers[i].getManager();

                    destManagers[i].checkManagerRights(context);

                    if ( !destManagers[i].checkServerVersion(context) )
                    {
                        System.out.println("Incorrect server version for print manager: " +
                                           destManagers[i].getManagerDN());
                        return false;
                    }

                    // Any destination that cannot be reached, lacks rights or has the wrong server
                    // version stops the whole task before anything is copied.
                    brokerDN = destManagers[i].getBrokerDN();
                }
                catch (Exception e)
                {
                    destManagers[i].processManagerException(context, e);
                    return false;
                }

                // Don't need to check anything if the destination manager's broker
                // is the same as the source broker.
                if ( brokerDN.compareTo(srcManagerProfileRMS.getBrokerDN()) != 0 )
                {
                    // Only check rights for this broker if not already in the map
                    if ( !map.containsKey(brokerDN) )
                    {
                        // The map is keyed by broker DN, so managers sharing a broker share one
                        // ProfileManagerRMS. Each such broker's rights are checked once, however
                        // many of its managers are listed.
                        ProfileManagerRMS brokerProfileRMS =
                             new ProfileManagerRMS(destManagers[i], brokerDN);

                        // Check the rights and setup the resource directory if necessary.
                        try
                        {
                            brokerProfileRMS.checkManagerRights();
                        }
                        catch (Exception e)
                        {
                            brokerProfileRMS.processBrokerProfileException(context, e);
                            return false;
                        }

                        map.put(brokerDN, brokerProfileRMS);
                    }
                }
            }

            try
            {
                return setDriverProfiles();
            }
            catch (Exception e)
            {
                driverProfileWrap.processManagerException(context, e);
                return false;
            }
        }
        // When this state is set, all the driver profiles are already read in.
        // Store off the indexes of what profiles are to be copied.
        // Save off the names of the profiles so can tell what succeeded.
        // The actual name selected or unselected is sent as well, since can't uniquely
        //     identify them.
        else if ( nextState.equalsIgnoreCase("saveCopyData") )
        {
            String profileChecked = req.getParameter("profilesSelected");

            // Break down the string and create an int array
            if ((profileChecked != null) && (profileChecked.length() > 0))
            {
                // profilesSelected is a comma-separated list of indexes into the list published by
                // setDriverProfiles. For example, "0,2" becomes {0, 2}.
                String [] tokens = profileChecked.split(",");
                if ((tokens != null) && (tokens.length > 0))
                {
                    profileIndexes = new int[tokens.length];
                    for (int i = 0; i < tokens.length; i++)
                        profileIndexes[i] = Integer.parseInt(tokens[i]);
                }
            }

            profileNames = req.getParameterValues("profiles");

            // An empty or absent selection is reported as an internal error rather than as nothing
            // to copy.
            if ((profileIndexes == null) || (profileIndexes.length == 0))
            {
                driverProfileWrap.setFailureWithBodyKey(context, "iPrint.InternalError");
                return false;
            }

            // profileCount is the number of selected profiles. It bounds both the copy loop and
            // the list of names in the summary.
            profileCount = profileIndexes.length;

            showWhatsBeingCopied();
            return true;
        }
        else if ( nextState.equalsIgnoreCase("copyProfiles") )
        {
            try
            {
                // Each copy takes two requests: one that shows what is about to be copied, and one
                // that copies it. saveCopyData has already shown the first item, so the first
                // copyProfiles request copies straight away. With 2 managers and 3 profiles there
                // are 6 copies and 5 "about to copy" pages, which is 11 copyProfiles requests in
                // all.
                if (showCopyMessage)
                {
                    showWhatsBeingCopied();
                    return true;
                }

                // Copy the profile and if necessary the driver to the current destination and broker.
                if (!copyProfileAndDriver())
                    return false;

                // Increment the loop indexes
                if ( profileIndex == profileCount )
                {
                    // Profiles form the inner loop and managers the outer loop. Every selected
                    // profile goes to one manager before the next manager starts.
                    profileIndex = 0;
                    managerIndex++;
                }

                // Reaching the manager count means every pair has been copied. Only then is the
                // summary page built.
                if ( managerIndex == destManagers.length )
                {
                    setUIPage("iPrint.GenMsg");
                    success();
                }
                else
                    showCopyMessage = true;
            }
            catch (Exception e)
            {
                driverProfileWrap.processManagerException(context, e);
                return false;
            }
        }

        return true;
    }

    private void showWhatsBeingCopied() throws NDPSException
    {
        DriverProfileWrapper destManager = destManagers[managerIndex];

        String brokerDN = destManager.getBrokerDN();
        DriverProfile profile = driverProfileWrap.getProfile(profileIndexes[profileIndex]);

        ProfileManagerRMS brokerRMS;
        String driverName = null;

        // If the broker is not the same as the source broker, check to see if
        // the driver exists on the broker's resource manager.
        if ( brokerDN.compareTo(srcManagerProfileRMS.getBrokerDN()) != 0 )
        {
            // It didn't match, so find the broker's resource manager in the map
            brokerRMS = (ProfileManagerRMS)map.get(brokerDN);

            // Search on the destination broker's Resource Manager for the old driver.
            // If not found, the driver will have to be copied as well.
            String newDriverPath = brokerRMS.getDriverPath(profile);
            // A null path means the destination broker lacks the driver. The page is then told
            // which driver will be copied, and to which broker.
            if ( newDriverPath == null )
                driverName = profile.getKeyName();
        }

        req.setAttribute("srcManager", driverProfileWrap.getManagerDN());
        req.setAttribute("destManager", destManagers[managerIndex].getManagerDN());

        if ( driverName != null )
        {
            req.setAttribute("driverName", driverName);
            req.setAttribute("brokerName", destManager.getBrokerDN());
        }

        req.setAttribute("profileName", profile.getProfileName());

        req.setAttribute("totalManagers", Integer.toString(destManagers.length));
        // Positions are shown 1-based. Index 0 of 3 displays as "1".
        req.setAttribute("managerIndex", Integer.toString(managerIndex + 1));
        req.setAttribute("totalProfiles", Integer.toString(profileCount));
        req.setAttribute("profileIndex", Integer.toString(profileIndex + 1));

        // This makes the next copyProfiles request perform the copy instead of showing the message
        // again.
        showCopyMessage = false;
    }

    private boolean copyProfileAndDriver()
    {
        DriverProfileWrapper destManager = destManagers[managerIndex];
        // Get the driver profile to be copied
        DriverProfile profile = driverProfileWrap.getProfile(profileIndexes[profileIndex]);
        ProfileManagerRMS brokerRMS = null;
        String path;
        String brokerDN;
        boolean diffrentBrokers = true;

        try
        {
            brokerDN = destManager.getBrokerDN();
            // On the same broker, the profile can keep the source driver path, because the driver
            // is already in that broker's resource directory.
            if ( brokerDN.compareTo(srcManagerProfileRMS.getBrokerDN()) == 0 )
            {
                diffrentBrokers = false;
            }
            else
            {
                // The map is filled in initialState for every destination broker that differs from
                // the source. A miss here stops the copy with an internal error.
                brokerRMS = (ProfileManagerRMS)map.get(brokerDN);

                if ( brokerRMS == null )
                {
                    driverProfileWrap.setFailureWithBodyKey(context, "iPrint.InternalError");
                    System.out.println("Could not find broker in hashmap for: " +
                                       destManager.getManagerDN());
                    return false;
                }
            }

            path = null;

            if ( diffrentBrokers )
            {
                // Search on the destination broker's Resource Manager for the old driver.
                path = brokerRMS.getDriverPath(profile);
                if ( path != null )
                {
                    if (D.isDebugEnabled())
                    {
                        System.out.println("Found driver, old Path: " + profile.getDriverPath());
                        System.out.println("              new Path: " + path);
                    }
                }
                else
                {
                    // Copy the driver to the destination manager's resource dir.
                    try
                    {
                        // The driver is copied only when the destination broker does not already
                        // have it. driversCopied switches on the driver section of the summary.
                        path = brokerRMS.copyDriver(driverProfileWrap, profile);
                        driversCopied = true;
                        if (D.isDebugEnabled())
                        {
                            System.out.println("  Driver: " + profile.getKeyName() +
                                               " copied to broker: " + brokerRMS.getBrokerDN());
                            System.out.println("  New Driver Path: " + path);
                        }
                    }
                    catch (Exception e)
                    {
                        brokerRMS.processBrokerProfileException(context, e);
                        return false;
                    }
                }
            }
            else
                path = profile.getDriverPath();

            // For every path into this call, path is either the source path, the path found on the
            // broker, or the copied driver's path.
            createDriverProfile(destManager, profile, path);
        }
        catch (Exception e)
        {
            destManager.processManagerException(context, e);
            return false;
        }

        // This only advances after a successful copy. A failed copy leaves profileIndex and
        // managerIndex where they were.
        profileIndex++;
        return true;
    }

    private boolean setDriverProfiles() throws NDPSException, NamingException
    {
        // Read all the available profiles for this manager.
        DriverProfile profs[] =  driverProfileWrap.getProfiles(false, 0, true);

        // With no profiles on the source manager there is nothing to offer, so the task stops
        // here.
        if (profs.length == 0)
        {
            driverProfileWrap.setFailureWithBodyKey(context, "DriverProfile.NoProfiles");
            return false;
        }

        // Entry i is published as profiles.i.*. The same index comes back in profilesSelected and
        // is later passed to getProfile.
        req.setAttribute("profileCount", Integer.toString(profs.length));

        // Cycle through all the profiles and send them over to the jsp to be displayed
        for (int i = 0; i < profs.length; i++)
        {
            // Get the os name from the os type.
            String os = driverProfileWrap.getOSNameFromOSType(context, profs[i].getResourceOS());

            req.setAttribute("profiles." + i + ".name", profs[i].getProfileName());
            req.setAttribute("profiles." + i + ".os", os);
            req.setAttribute("profiles." + i + ".driver", profs[i].getKeyName());
        }

        return true;
    }

    public void createDriverProfile(DriverProfileWrapper manager, DriverProfile profile, String drvPath)
        throws NDPSException
    {
        // A null path means no driver could be located for the profile, so no profile is created.
        if (drvPath == null)
            throw new NDPSException("Could not find driver for profile: " +
                                    profile.getProfileId().getProfileName());

        // The new identifier keeps the source OS type and profile name, but points at the driver
        // path valid on the destination.
        ObjIdent_DriverProfileId profId =
             new ObjIdent_DriverProfileId(profile.getProfileId().getOSType(),
                                          drvPath,
                                          profile.getProfileId().getProfileName());
        Attributes drvProfileAttrs = new BasicAttributes();

        Attribute drivrAttr
              = new BasicAttribute(Oid.NDPS_ATT_DRIVER_PROFILE_DATA.getString());
        drivrAttr.add(profile.getDriverSetting());
        drvProfileAttrs.put(drivrAttr);
 
        if (D.isDebugEnabled())
        {
            System.out.println("\n-------Creating driver profile on manager: " + manager.getManagerDN());
            System.out.println("\tOS type: " + profId.getOSType());
            System.out.println("\tDriver Key Name: " + profile.getKeyName());
            System.out.println("\tDriver Name (Path): " + profId.getDriverName());
            System.out.println("\tProfile: " + profId.getProfileName());
            System.out.println("\tData length: " + profile.getDriverSetting().length);
        }

        Attribute attrKeyName
              = new BasicAttribute(Oid.NDPS_ATT_DRIVER_PROFILE_KEYNAME.getString());
        attrKeyName.add(profile.getKeyName());
        drvProfileAttrs.put(attrKeyName);

        Attribute attrTime
              = new BasicAttribute(Oid.NDPS_ATT_DRIVER_PROFILE_TIME.getString());
        // The time attribute holds whole seconds, truncated to an int. For example,
        // 1,700,000,000,123 ms is stored as 1,700,000,000.
        long seconds = System.currentTimeMillis();
        seconds /= 1000;
        attrTime.add( new Integer((int)seconds) );
        drvProfileAttrs.put(attrTime);

        try
        {
            manager.getManager().createMODObject(Oid.NDPS_OC_DRIVER_PROFILE,
                                                        profId, true,
                                                        drvProfileAttrs);
        }
        catch (NDPSException e)
        {
            // The profile already exists, so replace it
            if (e.getCCode() == 983043)
            {
    	        // Replacing deletes the existing object and then creates it again with the same
    	        // identifier and attributes. Any other error code is rethrown to the caller.
    	        manager.getManager().deleteMODObject(Oid.NDPS_OC_DRIVER_PROFILE,
                                                        profId);

    	        manager.getManager().createMODObject(
                                   Oid.NDPS_OC_DRIVER_PROFILE,
                                   profId, true,
                                   drvProfileAttrs);
	        }
            else
                throw e;
        }
    }

    private void success()
    {
        DriverProfileWrapper destManager;

        // Now compile the list of profiles that were copied to be displayed
        String listOfProfiles = new String(" ");
        // The list starts with a space, so it stands apart from the localized prefix. Names "A"
        // and "B" give " A, B". Each name is HTML-escaped.
        for (int i = 0; i < profileCount; i++)
        {
            if (i != 0)
                listOfProfiles = listOfProfiles.concat(", ");

            listOfProfiles = listOfProfiles.concat(escapeHtml(profileNames[i]));
        }

        String profileOrProfilesK = eMFrameUtils.getLocalizedString("iPrintResources",
                                                                     "DriverProfile.Copy",
                                                                     context);

        // Success of X has completed successfully.
        String strTitle = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "iPrint.RequestSuccess",
                                                          context);
        strTitle = eMFrameUtils.formatMessage(strTitle, new String[] { profileOrProfilesK });

        // The body is going to have to be built up as iManage doesn't take a List or Array
        // of strings.  So, the body message is going to look something like the following:
        // <br>Profiles "profileA", "profileB", "profileC" were copied to manager manager-1.example
        String strProfileCopied = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "CopyDriverProfile.ProfilesCopied",
                                                          context);

        // The first manager has no leading <BR>. Each later manager adds a line with the same
        // profile list.
        strProfileCopied = eMFrameUtils.formatMessage(strProfileCopied,
                                           new String[] { destManagers[0].getManagerDN() });
        String strBody = strProfileCopied + listOfProfiles;

        // Now get the destination managers for the finished message.
        int count = destManagers.length;
        for (int i = 1; i < count; i++)
        {
            destManager = destManagers[i];
            strProfileCopied = eMFrameUtils.getLocalizedString("iPrintResources",
                                                          "CopyDriverProfile.ProfilesCopied",
                                                          context);
            strProfileCopied = eMFrameUtils.formatMessage(strProfileCopied,
                                               new String[] { destManager.getManagerDN() });
            strBody = strBody + "<BR>" + strProfileCopied + listOfProfiles;
        }

        // List the drivers that were copied to each broker.
        if (driversCopied)
        {
            strBody = strBody + "<BR>";
            String strDriverCopied = eMFrameUtils.getLocalizedString("iPrintResources",
                                                              "CopyDriverProfile.DriversCopied",
                                                              context);
            ProfileManagerRMS mgr;
            // Only brokers in the map are listed, which means brokers other than the source.
            // Brokers with an empty driver list are left out.
            for (Iterator iter = map.values().iterator(); iter.hasNext();)
            {
                mgr = (ProfileManagerRMS)iter.next();

                ArrayList drvrs = mgr.getDriversCopied();
                if (drvrs.size() > 0)
                {
                     String busyMsg = eMFrameUtils.formatMessage(strDriverCopied,
                                                                 new String[] { mgr.getBrokerDN() });

                     String tempStr = new String(" ");
                     for (int i = 0; i < drvrs.size(); i++)
                     {
                         if (i != 0)
                             tempStr = tempStr.concat(", ");

                         tempStr = tempStr.concat( (String)drvrs.get(i) );
                     }

                     strBody = strBody + "<BR>" + busyMsg + " " + tempStr;
                }
            }
        }

        req.setAttribute("GeneralMsg.MsgTitle", strTitle);
        req.setAttribute("GeneralMsg.MsgBody",  strBody);
        req.setAttribute("GeneralMsg.Mode", "success");
    }

    /**
     * Replaces the five HTML-special characters with entities, for example "A&B" becomes
     * "A&amp;B". Null is returned unchanged.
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
}
