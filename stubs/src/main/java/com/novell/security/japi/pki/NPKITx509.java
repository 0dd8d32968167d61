/* Stand-in for the certificate decoder of the certificate authority's API (outside code): reads the stand-in's plain certificates ("name=value" lines, see NPKIAPI_IM). */
package com.novell.security.japi.pki;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class NPKITx509
{
	/** Fills the value, validity, serial number and subject of the certificate; the other outputs stay as they are. */
	public void decodeCertificate(byte[] certificate, byte[][] notBefore, byte[][] notAfter, byte[][] value,
			byte[][] unused, byte[][] serialNumber, String[] associatedName, String[] associatedDN, String[] subjectName,
			String[] keyUsage, Integer flags, Integer notBeforeEncoding, Integer notAfterEncoding, Integer algorithm,
			Integer keySize)
	{
		Properties p = new Properties();
		for (String line : new String(certificate, StandardCharsets.UTF_8).split("\n"))
			if (line.indexOf('=') > 0)
				p.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		value[0] = certificate;
		notBefore[0] = p.getProperty("notBefore", "").getBytes(StandardCharsets.UTF_8);
		notAfter[0] = p.getProperty("notAfter", "").getBytes(StandardCharsets.UTF_8);
		serialNumber[0] = p.getProperty("serial", "").getBytes(StandardCharsets.UTF_8);
		subjectName[0] = p.getProperty("subject");
	}
}
