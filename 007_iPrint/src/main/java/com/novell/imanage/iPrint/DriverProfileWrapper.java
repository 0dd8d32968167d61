/*
 * Wraps an NDPS manager for iManager tasks that work with printer driver profiles. It lists the
 * manager's driver profile objects, sorted by profile name and optionally filtered by OS type, and
 * caches them. It writes the hidden printer agent attributes (resource printer id, load string,
 * driver profile) onto the manager. It also reads a lazily cached manager attribute set that both
 * getBrokerDN and checkServerVersion use, and puts the OS name, user identity and hidden PA URL
 * into the servlet request. getProfiles must have run before getProfile, which only indexes the
 * cached array.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.DriverProfileId;
import com.novell.service.ndps.MODObjectInfo;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_DriverProfileId;
import com.novell.service.ndps.ObjIdent_QualifiedName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.ResourceOSType;
import com.novell.service.ndps.ResourcePrinterId;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.servlet.http.HttpServletRequest;

public class DriverProfileWrapper extends ManagerTaskWrapper
{
	/**
	 * Request attribute key under which setOSNameInRequest stores the localized OS name.
	 */
	private final String DRIVER_OS_HTML_NAME = "OSName";
	// Server requires 5.70.02.
	private final int MAJOR_SERVER_VERSION = 5;	// From:  X.70.02
	/**
	 * With the major and revision fields, sets the minimum accepted version 5.70.02 used by
	 * checkServerVersion.
	 */
	private final int MINOR_SERVER_VERSION = 70;	// From:  5.X.02
	private final int REVISION_SERVER_VERSION = 2;	// From:  5.70.0x
	/**
	 * Cache filled by getDriverProfiles; it stays null until the first getProfiles call.
	 */
	private DriverProfile[] driverProfiles = null;
	/**
	 * Manager attributes for the primary resource service and server version, fetched once and
	 * then shared by getBrokerDN and checkServerVersion.
	 */
	private Attributes managerAttrSet = null;
	/**
	 * Cached broker name without its leading dot; it stays null while the lookup fails, so each
	 * call retries it.
	 */
	private String brokerDN = null;
	/**
	 * Records whether the cached profiles were fetched with their data bytes, so getProfiles can
	 * refetch when data is requested later.
	 */
	private boolean dataIncluded;

	public DriverProfileWrapper(TaskContext tc, String managerTaskKey)
	{
		super(tc,managerTaskKey);
	}
	public DriverProfileWrapper(NDPSManager m)
	{
		super(m);
	}
	public DriverProfileWrapper(final ObjectEntry treeOE,
                             final NDPSObjectFactory factory,
                             final String managerTaskKey,
                             final String managerDN)
	{
		super(treeOE,factory,managerTaskKey,managerDN);
	}

	/**
	 * Sets the OS name in the request attribute.
	 * @param tc TaskContext of current iManager session
	 * @param osType The ResourceOSType.
	 */
	public void setOSNameInRequest(TaskContext tc, ResourceOSType osType)
	{
		HttpServletRequest req = tc.getRequest();
		// An OS type that getOSNameFromOSType does not list is stored as an empty string, not left
		// unset.
		req.setAttribute(DRIVER_OS_HTML_NAME,getOSNameFromOSType(tc,osType));
	}
	/**
	 * Gets the OS name from the ResourceOSType.
	 * @param tc TaskContext of current iManager session
	 * @param osType The ResourceOSType.
	 * @return OS Name, or an empty string ("") if the OS Type is not one of
	 * the known types
	 */
	public String getOSNameFromOSType(TaskContext tc, ResourceOSType osType)
	{
		// Each listed code selects one key in the iPrintResources bundle, for example 2 gives
		// iPrint.W95; any other code falls through and returns "".
		int currType = osType.getType();
		String osName = "";

		if (currType == 2)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
				"iPrint.W95",tc);
		else if (currType == 3)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
				"iPrint.Linux",tc);
		else if (currType == 7)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
				"iPrint.NT4",tc);
		else if (currType == 8)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
				"iPrint.W2000",tc);
		else if (currType == 10)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
				"iPrint.XP",tc);
		else if (currType == 11)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
					"iPrint.Vista32",tc);
		else if (currType == 12)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
					"iPrint.Vista64",tc);
		else if (currType == 30)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
					"iPrint.Win7_32",tc);
		else if (currType == 31)
			osName = eMFrameUtils.getLocalizedString("iPrintResources",
					"iPrint.Win7_64",tc);

		return osName;
	}

	public void setHiddenPAAttrs(ResourcePrinterId printerId, DriverProfileId profileId) throws NDPSException
	{
		setHiddenPAAttrs(printerId, profileId, null);
	}

	public void setHiddenPAAttrs(ResourcePrinterId printerId, DriverProfileId profileId, String loadStr) throws NDPSException
	{
		// The manager is addressed by its qualified name, built by prefixing a dot to the manager
		// DN, so "a.b" becomes ".a.b".
		ObjIdent_QualifiedName managerId = new ObjIdent_QualifiedName(
			new StringBuffer().append(".").append(getManagerDN()).toString(),null);

		Attributes addAttrs = new BasicAttributes();
		Attributes deleteAttrs = new BasicAttributes();

		// The resource printer id is always added, so the add request below is never empty.
		addAttrs.put(new BasicAttribute(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString(),
			printerId));

		// When debug is on, this prints the manager attributes before the change; the matching
		// call at the end prints them again for comparison.
		checkPsmAttrs(); //debug only

		// Set or remove the Load String Attribute
		if (loadStr != null)
		{
			addAttrs.put(new BasicAttribute(
				Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString(),loadStr));
		}
		else
		{
			// A null load string removes any stored value rather than leaving the old one in
			// place.
			deleteAttrs.put(new BasicAttribute(
				Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString()));
		}

		// Set or remove the Driver Profile Attribute
		if (profileId != null)
		{
			addAttrs.put(new BasicAttribute(
				Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE.getString(),profileId));
		}
		else
		{
			deleteAttrs.put(new BasicAttribute(
				Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE.getString()));
		}

		if (D.isDebugEnabled())
		{
			System.out.println("\n--------------Setting Manager Attributes-----------------");
			System.out.println("Printer Resource Printer ID Attribute");
			System.out.println(new StringBuffer().append("\tKey name: ").
				append(printerId.getKeyName()).toString());
			System.out.println(new StringBuffer().append("\tManufacturer name: ").
				append(printerId.getMfrName()).toString());
			System.out.println(new StringBuffer().append("\tINF: ").
				append(printerId.getInfFileName()).toString());
			System.out.println(new StringBuffer().append("\tOS type: ").
				append(printerId.getOSType()).toString());
			System.out.println(new StringBuffer().append("\tGateway Load String: ").
				append(loadStr).toString());

			if (profileId != null)
			{
				System.out.println("Printer Driver Profile Attribute");
				System.out.println(new StringBuffer().append("\tProfile name: ").
					append(profileId.getProfileName()).toString());
				System.out.println(new StringBuffer().append("\tDriver name: ").
					append(profileId.getDriverName()).toString());
				System.out.println(new StringBuffer().append("\tOS type: ").
					append(profileId.getOSType()).toString());
			}
			else
			{
				System.out.println("Printer Driver Profile Attribute is null - Removing attribute");
			}
		}
		// deleteAttrs is empty only when both a load string and a profile id were given, and the
		// delete call is skipped in that case.
		if (deleteAttrs.size() > 0)
		{
			// 3 = delete attribute values
			getManager().modifyAttrs(Oid.NDPS_OC_MANAGER,managerId,
				3,deleteAttrs);
		}

		// 2 = add attribute values
		getManager().modifyAttrs(Oid.NDPS_OC_MANAGER,managerId,
			2,addAttrs);

		checkPsmAttrs();
	}

	/**
	 * Fetches every driver profile object from the manager with its time and key name, plus the
	 * data bytes when includeData is true. It builds a list sorted by profile name, optionally
	 * keeps only profiles whose OS type equals osType, and replaces driverProfiles with the
	 * result.
	 */
	private void getDriverProfiles(boolean filterByOS, int osType,
		boolean includeData)
			throws NDPSException, NamingException
	{
		MODObjectInfo[] objects;

		if (includeData)
		{
			Oid [] attrOids = new Oid[]{
				Oid.NDPS_ATT_DRIVER_PROFILE_TIME,
				Oid.NDPS_ATT_DRIVER_PROFILE_KEYNAME,
				Oid.NDPS_ATT_DRIVER_PROFILE_DATA };

			// The flag follows the attribute list that was requested, which tells getProfiles
			// whether the cache holds profile data.
			dataIncluded = true;
			objects = getManager().getMODObjects(
				Oid.NDPS_OC_DRIVER_PROFILE,attrOids);
		}
		else
		{
			Oid [] attrOids = new Oid[]{
				Oid.NDPS_ATT_DRIVER_PROFILE_TIME,
				Oid.NDPS_ATT_DRIVER_PROFILE_KEYNAME};

			dataIncluded = false;
			objects = getManager().getMODObjects(
				Oid.NDPS_OC_DRIVER_PROFILE,attrOids);
		}

		ArrayList tempProfiles = new ArrayList();

		if (D.isDebugEnabled())
			System.out.println("\n--------------Listing All Profiles-----------------");

		for(int i = 0; i < objects.length; i++)
		{
			byte[] data = null;
			Attribute curAttr;
			// A missing or unreadable time attribute leaves 0, which the debug output shows as the
			// epoch.
			int curTime=0;
			String keyName = null;
			ObjIdent_DriverProfileId profileId = (ObjIdent_DriverProfileId)objects[i].getId();
			String profileName = profileId.getProfileName();
			Attributes attrs = objects[i].getAttributeSet();

			curAttr = attrs.get(Oid.NDPS_ATT_DRIVER_PROFILE_KEYNAME.getString());
			if (curAttr != null)
			{
				keyName = (String)curAttr.get();
			}

			curAttr = attrs.get(Oid.NDPS_ATT_DRIVER_PROFILE_TIME.getString());
			if (curAttr != null)
			{
				try
				{
					Integer timeVal = (Integer)curAttr.get();
					if (timeVal != null)
						curTime = timeVal.intValue();
				}
				catch(Exception e)
				{
					// A bad time value is printed and skipped, so one faulty profile does not stop
					// the listing.
					System.out.println("Could not get time value for profile: " + e.toString());
				}
			}

			// The data attribute is requested only when includeData is true; a profile without it
			// gets null data.
			curAttr = attrs.get(Oid.NDPS_ATT_DRIVER_PROFILE_DATA.getString());
			if (curAttr != null)
			{
				data = (byte[])curAttr.get();
			}

			if (D.isDebugEnabled())
			{
				System.out.println("\nOS Type: " + profileId.getOSType());
				System.out.println("Driver name: " + profileId.getDriverName());
				System.out.println("Profile name: " + profileName);
				System.out.println("Driver key name: " + keyName);
				if (data != null)
					System.out.println("Profile data length: " + data.length);

				DateFormat defaultDateFormat =
					DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);

				// Java Date wants milliseconds, so multiply by 1000
				Date cd = new Date(curTime*1000L);
				System.out.println("Date: " + defaultDateFormat.format(cd));
			}
			// Order list as it is built, using profileName as primary sort key
			int currIndex = 0;
			// Insertion sort: the scan stops at the first listed name that sorts after this one.
			// For example, adding B to [A, C] stops at index 1 and gives [A, B, C]. Equal names go
			// after existing ones, and compareTo is case-sensitive, so "Z" sorts before "a".
			while (currIndex < tempProfiles.size())
			{
				DriverProfile listedProfile =
				   (DriverProfile)tempProfiles.get(currIndex);
				if (profileName.compareTo(listedProfile.getProfileName()) < 0)
					break;
				currIndex++;
			}

			// The position is computed even for profiles that the OS filter then drops.
			if(filterByOS)
			{
				if(osType == profileId.getOSType())
				{
					tempProfiles.add(currIndex, new DriverProfile(profileId,keyName,data,curTime));
				}
			}
			else
			{
				tempProfiles.add(currIndex, new DriverProfile(profileId,keyName,data,curTime));
			}
		}

		driverProfiles = new DriverProfile[tempProfiles.size()];
		driverProfiles = (DriverProfile[])tempProfiles.toArray(driverProfiles);
	}
	public DriverProfile[] getProfiles(boolean filterByOS, int osType,
		boolean includeData)
			throws NDPSException, NamingException
	{
		// A refetch happens only when nothing is cached, or when data is wanted but the cache
		// lacks it. Otherwise the cached array is returned as is, so a later call with a different
		// filterByOS or osType gets the earlier filter's result.
		if (driverProfiles == null)
			getDriverProfiles(filterByOS,osType,includeData);
		else if (includeData && !dataIncluded)
			getDriverProfiles(filterByOS,osType,includeData);

		return driverProfiles;
	}
	public DriverProfile getProfile(int index)
	{
		// Throws NullPointerException before getProfiles has run, and
		// ArrayIndexOutOfBoundsException for an index outside the last fetched list.
		return driverProfiles[index];
	}

	private Attributes getManagerAttrSet() throws NDPSException
	{
		if (managerAttrSet == null)
		{
			Oid [] attrOids = new Oid[]{
				Oid.NDPS_ATT_PRT_PRIM_RESOURCE_SVC,
				Oid.NDPS_ATT_SERVER_VERSION};
			// The null argument and the two requested oids are fetched in one call; later callers
			// reuse the stored set.
			managerAttrSet = getManager().getAttributeSet(
				Oid.NDPS_OC_MANAGER,null,attrOids);
		}
		return managerAttrSet;
	}
	public String getBrokerDN() throws NDPSException
	{
		if (brokerDN == null)
		{
			QualifiedName broker = null;
			Attribute curAttr = getManagerAttrSet().get(
				Oid.NDPS_ATT_PRT_PRIM_RESOURCE_SVC.getString());

			// An absent or empty attribute, or a NamingException while reading it, leaves brokerDN
			// null and leads to the exception below.
			if (curAttr != null && curAttr.size() > 0)
			{
				try
				{
					broker = (QualifiedName)curAttr.get();
				}
				catch(NamingException NE)
				{
					System.out.println("Naming Exception if getBrokerDN: "+
									   NE.toString());
				}
				if (broker != null)
				{
					// For example, ".RS.org" becomes "RS.org" after the substring.
					brokerDN = broker.getName();
					// trim the leading "."
					brokerDN = brokerDN.substring(1);
				}
			}

			if (brokerDN == null)
				// No primary RS returned from server
				throw new NDPSException(1114117);

			if (D.isDebugEnabled())
				System.out.println("Primary Resource Service for manager "+
					getManagerDN()+": "+brokerDN);
		}
		return brokerDN;
	}
	// Returns true if the server version is new enough; otherwise sets the
	// failure result and returns false
	public boolean checkServerVersion(TaskContext tc)
				throws NDPSException,NamingException
	{
		boolean versionCorrect;
		Attribute curAttr = getManagerAttrSet().get(
			Oid.NDPS_ATT_SERVER_VERSION.getString());

		// Assume failure if attribute isn't implemented.
		if (curAttr != null &&  curAttr.size() != 0)
		{
			// A null Integer value leaves version 0, which fails the comparison below.
			int serverVersion = 0;
			Integer intVersion = (Integer)curAttr.get();

			if (intVersion != null)
				serverVersion = intVersion.intValue();

			versionCorrect = false;	// Default to version incorrect.
			// Break out versions, M = Major, m = minor, s = service pack
			int M = (serverVersion & (0xFF000000 | 0x00FFFFFF)) >> 24;
			int m = (serverVersion & (0x00FF0000 | 0x0000FFFF)) >> 16;
			int s = (serverVersion & (0x0000FF00 | 0x000000FF)) >> 8;

			// Compare properly
			if (M == MAJOR_SERVER_VERSION)
			{
				if (m == MINOR_SERVER_VERSION)
				{
					if (s >= REVISION_SERVER_VERSION)
						versionCorrect = true;
				}
				else if (m > MINOR_SERVER_VERSION)
					versionCorrect = true;
			}
			else if (M > MAJOR_SERVER_VERSION)
				versionCorrect = true;

			if (!versionCorrect)
			{
				// Builds a localized message naming the feature and the required release, then
				// reports both the current and the required version.
				String currString = eMFrameUtils.getLocalizedString("iPrintResources",
					"DriverProfile.CurrentServerVersion",tc);
				String reqString = eMFrameUtils.getLocalizedString("iPrintResources",
					"DriverProfile.RequiredServerVersion",tc);
				String driverProfilesString = eMFrameUtils.getLocalizedString("iPrintResources",
					"DriverProfile.DriverProfiles",tc);
				String version65SP2String = eMFrameUtils.getLocalizedString("iPrintResources",
					"DriverProfile.Version65SP2",tc);
				String requiredInstallString = eMFrameUtils.getLocalizedString("iPrintResources",
					"iPrint.VersionReq",tc);
				String errorString = eMFrameUtils.formatMessage(requiredInstallString, new String[]{
					driverProfilesString,version65SP2String});

				// The required version is printed as 5.70.02, because a literal ".0" is placed
				// before the revision digit.
				setResultStringsFailure(tc,errorString + "<BR>" + currString + " " + M + "." + m +
					"." + s + "<BR>" + reqString + " " +
					MAJOR_SERVER_VERSION + "." + MINOR_SERVER_VERSION +
					".0" + REVISION_SERVER_VERSION);
				return false;
			}
			else
				return true;
		}
		else
		{
			// A missing or empty version attribute is treated as a manager too old to report one.
			setFailureWithBodyKey(tc,"iPrint.NewerManagerRequired");
			return false;
		}
	}

	// Create URL for use on hidden PA click
	public void setURLForHiddenPA(HttpServletRequest req) throws SPIException
	{
		// Sets the result from the manager's DNS name or IP address, followed by port 631 and the
		// IPP path for the hidden PA.
		getManagerNSObjectWrapper().setResultWithDNSOrIPAddress(req,
			false,":631/ipp/iPrint-driver-profile-hiddenPA");
	}

	/**
	 * Puts authentication info into the request attributes for storage	
	 */
	public void setUserInfo(TaskContext tc) throws AuthBrokerException
	{
		// Extract authentication info.
		AuthenticationBroker ab = tc.getAuthenticationBroker();
		HttpServletRequest req = tc.getRequest();

		// auth[1] is stored as the password, so getIdentity must return at least two entries.
		String[] auth = ab.getIdentity();
		req.setAttribute("ldapUserDN",ab.getAuthLdapName());
		req.setAttribute("userPassword",auth[1]);
		req.setAttribute("treeName",managerOEWrap.getTree());
	}

	/**
	 * Returns the last two components of a "/"-separated driver path,
	 * e.g. prnintf/HPDJ990C.INF/2145_E.INF would return HPDJ990C.INF/2145_E.INF
	 * @param infPath Contains the entire driver path.
	 * @return The part after the second-to-last "/"
	 */
	public String getProfileInfPathFromDriverPath(String infPath)
	{
		int startCharPos = 0;

		// Now get inf filepath from relative
		startCharPos = infPath.lastIndexOf("/",infPath.lastIndexOf("/")-1);
		return infPath.substring(startCharPos+1);
	}
	public void checkPsmAttrs() throws NDPSException
	{
		// Reading every manager attribute (a null oid list) happens only in debug mode, so no
		// server call is made otherwise.
		if(D.isDebugEnabled())
		{
			BasicAttributes ba = getManager().getAttributeSet(
			Oid.NDPS_OC_MANAGER,null,null);

			System.out.println("\n--------------------CURRENT MANAGER ATTRIBUTES----------------------");
			NDPSUtil.displayAttrSet(ba);
		}
	}

}
