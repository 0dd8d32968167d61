/* Stand-in for the client session API's environment (outside code): named settings of a session, e.g. the address it reaches. */
package com.novell.service.session;

import java.util.Hashtable;

public class SessionEnv extends Hashtable<String, Object>
{
}
