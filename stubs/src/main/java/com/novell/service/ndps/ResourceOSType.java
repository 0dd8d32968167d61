/* Stand-in for the print services' client operating systems (outside code), numbered as the plug-ins number them. */
package com.novell.service.ndps;

public class ResourceOSType
{
	public static final ResourceOSType WINDOWS_95 = new ResourceOSType(2, "Windows 95/98");
	public static final ResourceOSType LINUX = new ResourceOSType(3, "Linux");
	public static final ResourceOSType WINDOWS_NT4 = new ResourceOSType(7, "Windows NT 4");
	public static final ResourceOSType WINDOWS_2000 = new ResourceOSType(8, "Windows 2000");
	public static final ResourceOSType WINDOWS_XP = new ResourceOSType(10, "Windows XP");
	public static final ResourceOSType WINDOWS_VISTA_32 = new ResourceOSType(11, "Windows Vista 32-bit");
	public static final ResourceOSType WINDOWS_VISTA_64 = new ResourceOSType(12, "Windows Vista 64-bit");
	public static final ResourceOSType MAC = new ResourceOSType(13, "Mac");
	public static final ResourceOSType WINDOWS_7_32 = new ResourceOSType(30, "Windows 7 32-bit");
	public static final ResourceOSType WINDOWS_7_64 = new ResourceOSType(31, "Windows 7 64-bit");

	private static final ResourceOSType[] ALL = { WINDOWS_95, LINUX, WINDOWS_NT4, WINDOWS_2000, WINDOWS_XP,
			WINDOWS_VISTA_32, WINDOWS_VISTA_64, MAC, WINDOWS_7_32, WINDOWS_7_64 };

	private final int type;
	private final String name;

	private ResourceOSType(int type, String name)
	{
		this.type = type;
		this.name = name;
	}

	/** The system of that number, or null. */
	public static ResourceOSType forType(int type)
	{
		for (ResourceOSType t : ALL)
			if (t.type == type)
				return t;
		return null;
	}

	public int getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
