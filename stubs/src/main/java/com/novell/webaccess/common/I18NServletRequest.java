/* Stand-in for the console's request type (outside code): a request whose parameters a job may set. */
package com.novell.webaccess.common;

import javax.servlet.http.HttpServletRequest;

public interface I18NServletRequest extends HttpServletRequest
{
	void setParameter(String name, String value);
}
