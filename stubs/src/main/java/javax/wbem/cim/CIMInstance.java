/* Stand-in for the WBEM instance (outside code): named properties. */
package javax.wbem.cim;

import java.util.LinkedHashMap;
import java.util.Map;

public class CIMInstance
{
	private final Map<String, CIMProperty> properties = new LinkedHashMap<>();

	public void setProperty(String name, CIMValue value)
	{
		properties.put(name, new CIMProperty(name, value));
	}

	public CIMProperty getProperty(String name)
	{
		return properties.get(name);
	}
}
