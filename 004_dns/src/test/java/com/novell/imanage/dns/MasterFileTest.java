/*
 * Reads a small zone file with DNSParser and checks each record, its owner, TTL and comment. Then
 * checks how ExportDNSFile lays out record lines and quotes character strings. Records are pulled
 * one at a time until the parser throws EOFException.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;

import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/** The master file rules: what the parser reads from a zone file and how the export writes records. */
public class MasterFileTest
{
	@Test
	public void parserFollowsOriginTTLContinuationLinesCommentsAndQuotes() throws Exception
	{
		File file = File.createTempFile("zone", ".db");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "$ORIGIN p.test.\n$TTL 600\n@ IN SOA ns.p.test. root.p.test. ( 1 2 3 4 5 )\n"
				+ "www IN A 10.9.0.1 ;web server\n    IN MX 10 mail\ntxt 30 IN TXT \"path \\\"c:\\\\tmp\\\"\"\n"
				+ "$ORIGIN sub.p.test.\nx IN CNAME www.p.test.\n");
		DNSParser parser = new DNSParser(file.getPath());
		assertEquals(5, parser.getRRCount());
		// Each row holds the record vector (type number first, as in 15 for MX), the owner without
		// a trailing dot, the TTL and the comment. The comment after ";" keeps a trailing space.
		Object[][] expected = { { List.of("6", "ns.p.test.", "root.p.test.", "1", "2", "3", "4", "5"), "p.test", 600, "" },
				{ List.of("1", "10.9.0.1"), "www.p.test", 600, "web server " },
				{ List.of("15", "10", "mail.p.test"), "www.p.test", 600, "" },
				{ List.of("16", "path \"c:\\tmp\""), "txt.p.test", 30, "" },
				{ List.of("5", "www.p.test."), "x.sub.p.test", 600, "" } };
		for (Object[] e : expected)
		{
			String record = parser.getResourceRecord().toString();
			assertEquals(Arrays.toString(e), Arrays.toString(new Object[] { record, parser.getDomainName(), parser.getTTL(),
					parser.getComments() }));
		}
		// A sixth read must end in EOFException; returning from the catch passes the test.
		try
		{
			parser.getResourceRecord();
		}
		catch (EOFException end)
		{
			return;
		}
		throw new AssertionError("records after the last one");
	}

	@Test
	public void exportWritesEachRecordOnItsLineAndQuotesCharacterStrings()
	{
		ExportDNSFile export = new ExportDNSFile(null, null, null, new Properties(), null);
		Vector<Vector<String>> records = new Vector<>(List.of(new Vector<>(List.of("1", "0", "10.0.0.1")),
				new Vector<>(List.of("15", "0", "10", "mx.p.test.")), new Vector<>(List.of("16", "60", "x"))));
		// Each vector is type, TTL, then data. TTL "0" leaves the TTL column empty while "60" is
		// written, and every record ends with CRLF.
		assertEquals("\tIN\tA\t  10.0.0.1\t\t\r\n\t\t\t\tIN\tMX\t  10\t\tmx.p.test.\t\t\r\n\t60\t\t\t\tIN\tTXT\t  \tx\t\t\r\n",
				export.prepareRRString(records));
		// Quotes and backslashes get a backslash, the newline becomes \n, and the whole string is
		// wrapped in quotes.
		assertEquals("\"say \\\"hi\\\" at c:\\\\tmp\\n\"", export.handleCharacterString("say \"hi\" at c:\\tmp\n"));
	}
}
