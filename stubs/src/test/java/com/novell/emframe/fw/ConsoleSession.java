/* Test helper shared by the plug-in modules: starts the console stand-in once a JVM (free ports) and runs jobs as one browser session would. */
package com.novell.emframe.fw;

import com.novell.admin.ns.nds.Directory;
import com.unboundid.ldap.sdk.Entry;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsoleSession
{
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/** A new session on the console, started if it is not yet. */
	public ConsoleSession() throws Exception
	{
		System.setProperty("console.webapp.home", "target/webapp-home");
		long pid = ProcessHandle.current().pid(); // the DNS/DHCP servers' own loopback address, apart from other runs
		System.setProperty("console.dnsdhcp.address", "127." + (100 + (pid >> 16 & 127)) + "." + (pid >> 8 & 255) + "." + (pid & 255));
		Console.start(0, 0);
	}

	/** Adds entries to the running directory. */
	public static void ldif(String text) throws Exception
	{
		Directory.addLdif(text);
	}

	/** The values a reply lists under the prefix (prefix0, prefix1, ... as far as they go). */
	public static List<String> list(Map<String, String> reply, String prefix)
	{
		List<String> values = new ArrayList<>();
		for (int i = 0; reply.containsKey(prefix + i); i++)
			values.add(reply.get(prefix + i));
		return values;
	}

	/** The values of an attribute of a directory entry (none when the entry or attribute is missing). */
	public static List<String> values(String dn, String attribute) throws Exception
	{
		Entry e = Directory.server().getEntry(dn);
		String[] v = e == null ? null : e.getAttributeValues(attribute);
		return v == null ? new ArrayList<>() : Arrays.asList(v);
	}

	public static boolean exists(String dn) throws Exception
	{
		return Directory.server().getEntry(dn) != null;
	}

	/** Runs one step: the job's id, then parameter names and values; answers the reply's lines. */
	public Map<String, String> run(String jobId, String... parameters) throws Exception
	{
		StringBuilder form = new StringBuilder("taskId=" + URLEncoder.encode(jobId, StandardCharsets.UTF_8));
		for (int i = 0; i < parameters.length; i += 2)
			form.append('&').append(URLEncoder.encode(parameters[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
		return send("application/x-www-form-urlencoded", form.toString());
	}

	/** Runs one step with a file uploaded as a multipart form field, then parameter names and values. */
	public Map<String, String> upload(String jobId, String fileField, String fileName, String content,
			String... parameters) throws Exception
	{
		String boundary = "----console" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		String[] all = new String[parameters.length + 2];
		all[0] = "taskId";
		all[1] = jobId;
		System.arraycopy(parameters, 0, all, 2, parameters.length);
		for (int i = 0; i < all.length; i += 2)
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(all[i])
					.append("\"\r\n\r\n").append(all[i + 1]).append("\r\n");
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileField)
				.append("\"; filename=\"").append(fileName).append("\"\r\nContent-Type: text/plain\r\n\r\n")
				.append(content).append("\r\n--").append(boundary).append("--\r\n");
		return send("multipart/form-data; boundary=" + boundary, body.toString());
	}

	private Map<String, String> send(String contentType, String body) throws Exception
	{
		HttpResponse<String> response = client.send(HttpRequest
				.newBuilder(URI.create("http://127.0.0.1:" + Console.httpPort() + "/nps/servlet/webacc"))
				.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200)
			throw new AssertionError("status " + response.statusCode() + ": " + response.body());
		Map<String, String> reply = new LinkedHashMap<>();
		for (String line : response.body().split("\n"))
			if (line.indexOf('=') > 0)
				reply.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		return reply;
	}
}
