/*
 * The console stand-in's start (the host program, not rebuilt): starts the directory stand-in and a
 * Jetty server on 127.0.0.1 with the /nps/servlet/webacc servlet; every plug-in module on the
 * classpath is loaded from its descriptor. Files under the webapp home are served under the same
 * path. Ports, tree, administrator and webapp home come from the settings; each setting
 * "server.<name>" names a stand-in server class whose static start() runs here too.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.nds.Directory;

import java.io.File;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class Console
{
	private static Server server;

	public static void main(String[] args) throws Exception
	{
		start(Settings.getInt("http.port"), Settings.getInt("ldap.port"));
		System.out.println("console: http://127.0.0.1:" + httpPort() + "/nps/servlet/webacc, directory ldap://127.0.0.1:"
				+ Directory.getPort() + ", webapp home " + webappHome());
		server.join();
	}

	/** Starts the directory and the web server (ports 0: any free ones), unless they run already. */
	public static synchronized void start(int httpPort, int ldapPort) throws Exception
	{
		if (server != null)
			return;
		Directory.start(ldapPort, Settings.get("tree"));
		for (String key : Settings.keys("server."))
			Class.forName(Settings.get(key)).getMethod("start").invoke(null);
		webappHome().mkdirs();
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(httpPort);
		server.addConnector(connector);
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.setContextPath("/");
		handler.setResourceBase(webappHome().getAbsolutePath());
		ServletHolder webacc = new ServletHolder(new WebAccServlet());
		webacc.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		handler.addServlet(webacc, "/nps/servlet/webacc");
		handler.addServlet(new ServletHolder(new DefaultServlet()), "/");
		server.setHandler(handler);
		server.start();
	}

	public static synchronized void stop() throws Exception
	{
		if (server != null)
			server.stop();
		server = null;
		Directory.stop();
	}

	public static int httpPort()
	{
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static File webappHome()
	{
		return new File(Settings.get("webapp.home")).getAbsoluteFile();
	}
}
