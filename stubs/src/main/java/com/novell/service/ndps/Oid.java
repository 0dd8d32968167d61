/* Stand-in for the print services' object identifiers (outside code): the object classes and attributes the plug-ins name; getString() is the attribute's id. */
package com.novell.service.ndps;

public class Oid
{
	public static final Oid NDPS_OC_MANAGER = new Oid("NDPS_OC_MANAGER");
	public static final Oid NDPS_OC_PRINTER = new Oid("NDPS_OC_PRINTER");
	public static final Oid NDPS_OC_DRIVER_PROFILE = new Oid("NDPS_OC_DRIVER_PROFILE");
	public static final Oid NDPS_OC_BANNER = new Oid("NDPS_OC_BANNER");

	public static final Oid NDPS_ATT_DESCRIPTOR = new Oid("NDPS_ATT_DESCRIPTOR");
	public static final Oid NDPS_ATT_DRIVER_PROFILE_DATA = new Oid("NDPS_ATT_DRIVER_PROFILE_DATA");
	public static final Oid NDPS_ATT_DRIVER_PROFILE_KEYNAME = new Oid("NDPS_ATT_DRIVER_PROFILE_KEYNAME");
	public static final Oid NDPS_ATT_DRIVER_PROFILE_TIME = new Oid("NDPS_ATT_DRIVER_PROFILE_TIME");
	public static final Oid NDPS_ATT_IPP_ENABLED = new Oid("NDPS_ATT_IPP_ENABLED");
	public static final Oid NDPS_ATT_IPP_SECURITY_CONFIGED = new Oid("NDPS_ATT_IPP_SECURITY_CONFIGED");
	public static final Oid NDPS_ATT_PDS_EXEC_AND_PARAMS = new Oid("NDPS_ATT_PDS_EXEC_AND_PARAMS");
	public static final Oid NDPS_ATT_PRINTER_AGENT_NAME = new Oid("NDPS_ATT_PRINTER_AGENT_NAME");
	public static final Oid NDPS_ATT_PRINTER_CONTROL_PLUGIN = new Oid("NDPS_ATT_PRINTER_CONTROL_PLUGIN");
	public static final Oid NDPS_ATT_PRINTER_DRIVER_PROFILE = new Oid("NDPS_ATT_PRINTER_DRIVER_PROFILE");
	public static final Oid NDPS_ATT_PRINTER_LOCATIONS = new Oid("NDPS_ATT_PRINTER_LOCATIONS");
	public static final Oid NDPS_ATT_PRINTER_MANUFACTURER = new Oid("NDPS_ATT_PRINTER_MANUFACTURER");
	public static final Oid NDPS_ATT_PRINTER_MODEL = new Oid("NDPS_ATT_PRINTER_MODEL");
	public static final Oid NDPS_ATT_PRINTER_NAME_ALIASES = new Oid("NDPS_ATT_PRINTER_NAME_ALIASES");
	public static final Oid NDPS_ATT_PRINTER_SECURITY_LEVEL = new Oid("NDPS_ATT_PRINTER_SECURITY_LEVEL");
	public static final Oid NDPS_ATT_PRT_CUR_RESOURCE_SERV = new Oid("NDPS_ATT_PRT_CUR_RESOURCE_SERV");
	public static final Oid NDPS_ATT_PRT_PRIM_RESOURCE_SVC = new Oid("NDPS_ATT_PRT_PRIM_RESOURCE_SVC");
	public static final Oid NDPS_ATT_PRT_RESOURCE_PRT_ID = new Oid("NDPS_ATT_PRT_RESOURCE_PRT_ID");
	public static final Oid NDPS_ATT_SERVER_VERSION = new Oid("NDPS_ATT_SERVER_VERSION");
	public static final Oid NDPS_ATT_BANNER_POSITION = new Oid("NDPS_ATT_BANNER_POSITION");
	public static final Oid NDPS_ATT_BANNER_OPTIONS = new Oid("NDPS_ATT_BANNER_OPTIONS");

	private final String id;

	private Oid(String id)
	{
		this.id = id;
	}

	public String getString()
	{
		return id;
	}

	public String toString()
	{
		return id;
	}
}
