/* Stand-in for the WBEM password (outside code). */
package javax.wbem.client;

public class PasswordCredential
{
	private final String password;

	public PasswordCredential(String password)
	{
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}
}
