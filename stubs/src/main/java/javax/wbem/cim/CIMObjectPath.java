/* Stand-in for the WBEM object path (outside code): a class name and key values. */
package javax.wbem.cim;

import java.util.LinkedHashMap;
import java.util.Map;

public class CIMObjectPath
{
	private String objectName;
	private final Map<String, CIMValue> keys = new LinkedHashMap<>();

	public CIMObjectPath()
	{
	}

	public CIMObjectPath(String objectName)
	{
		this.objectName = objectName;
	}

	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public void addKey(String name, CIMValue value)
	{
		keys.put(name, value);
	}

	/** The key's value as text, or null. */
	public String getKeyValue(String name)
	{
		CIMValue v = keys.get(name);
		return v == null || v.getValue() == null ? null : v.getValue().toString();
	}
}
