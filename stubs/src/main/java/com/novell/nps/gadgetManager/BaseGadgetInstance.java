/* Stand-in for the console's gadget base (outside code): reads a multipart form into the request, each uploaded file into a temp file named by the parameter "<field>.tempFile". */
package com.novell.nps.gadgetManager;

import com.novell.webaccess.common.I18NServletRequest;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

public class BaseGadgetInstance
{
	/** Does nothing for a request that is not multipart. */
	public void parseMultipartFormData(HttpServletRequest request, String encoding)
	{
		try
		{
			parse(request);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("bad multipart form", e);
		}
	}

	private void parse(HttpServletRequest request) throws Exception
	{
		String type = request.getContentType();
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data"))
			return;
		I18NServletRequest r = (I18NServletRequest) request;
		for (Part part : request.getParts())
		{
			if (part.getSubmittedFileName() == null)
				continue;
			File temp = File.createTempFile("upload", ".tmp");
			temp.deleteOnExit();
			try (InputStream in = part.getInputStream())
			{
				Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			r.setParameter(part.getName(), part.getSubmittedFileName());
			r.setParameter(part.getName() + ".tempFile", temp.getAbsolutePath());
		}
	}
}
