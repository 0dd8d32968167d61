/* Stand-in for the WBEM user name (outside code). */
package javax.wbem.client;

public class UserPrincipal
{
	private final String name;

	public UserPrincipal(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
