/* Stand-in for the WBEM namespace (outside code): the server's URL. */
package javax.wbem.cim;

import java.net.URI;

public class CIMNameSpace
{
	private final String url;

	public CIMNameSpace(String url)
	{
		this.url = url;
	}

	/** The host part of the URL. */
	public String getHost()
	{
		String host = URI.create(url).getHost();
		return host == null ? url : host;
	}
}
