/*
 * Stand-in for the certificate authority's API (outside code): it keeps its objects in the directory
 * stand-in. The organizational CA is the "NDSPKI:Certificate Authority" entry (subject, validity, host
 * server); server certificates are "NDSPKI:Key Material" entries named "<certificate> - <server>" in the
 * server's container; trusted roots are "NDSPKI:Trusted Root Object" entries in "NDSPKI:Trusted Root"
 * containers. A certificate is plain text, one "name=value" line each for subject, issuer, notBefore,
 * notAfter (seconds), keySize, altNames and serial; a list of them is joined by blank lines. As the
 * API does, it fills the Integer and Short holders its callers hand in.
 */
package com.novell.admin.PKI;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.security.japi.pki.NPKI_ExtAltNames;
import com.novell.security.japi.pki.NPKI_Extension;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class NPKIAPI_IM
{
	private static final String CA = "NDSPKI:Certificate Authority";
	private static final String KEY_MATERIAL = "NDSPKI:Key Material";

	private final NDSNamespace ns;
	private final List<byte[]> chain = new ArrayList<>();
	private final List<byte[]> certificateList = new ArrayList<>();
	private final List<String> addresses = new ArrayList<>();
	private final List<byte[]> userCertificates = new ArrayList<>();
	private byte[] lastCertificate;

	public NPKIAPI_IM(TaskContext context, ObjectEntry user)
	{
		ns = (NDSNamespace) user.getNamespace();
	}

	public String findOrganizationalCA() throws PKIException
	{
		List<ObjectEntry> cas = find(ns.getRootEntry(), CA);
		if (cas.isEmpty())
			throw new PKIException("no organizational certificate authority in the tree");
		return ns.getUnrootedName(cas.get(0));
	}

	public String getHostServerDN(String caName) throws PKIException
	{
		String host = text(details(caName), "Host Server");
		if (host == null)
			throw new PKIException("the certificate authority has no host server: " + caName);
		return host;
	}

	public int getServerUTCTime(String server) throws PKIException
	{
		details(server);
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/** The server's flags (1: known), and for the CA it hosts its flags (4: signs), validity and state (1: valid now). */
	public void getServerInfo(String server, int kind, Integer serverFlags, Integer caFlags, Integer start,
			Integer stop, Integer validState, Object unused1, Object unused2, Object unused3) throws PKIException
	{
		details(server);
		fill(serverFlags, 1);
		NSObject ca = hostedCA(server);
		int now = (int) (System.currentTimeMillis() / 1000L);
		int from = ca == null ? 0 : time(ca, "NDSPKI:Not Valid Before");
		int to = ca == null ? 0 : time(ca, "NDSPKI:Not Valid After");
		fill(caFlags, ca == null ? 0 : 4);
		fill(start, from);
		fill(stop, to);
		fill(validState, ca != null && from <= now && now < to ? 1 : 0);
	}

	/** Key sizes of RSA (1): 512 to 4096 bits, 2048 by default. */
	public void getAlgorithmInfo(int algorithm, Integer minBits, Integer maxBits, Integer defaultBits)
			throws PKIException
	{
		if (algorithm != 1)
			throw new PKIException("unknown key algorithm " + algorithm);
		fill(minBits, 512);
		fill(maxBits, 4096);
		fill(defaultBits, 2048);
	}

	/** Reads the server's IP addresses from its Network Address; answers how many. */
	public int getServerIPAndDNSInfo(String server) throws PKIException
	{
		addresses.clear();
		ObjectAttribute a = details(server).getAttribute("Network Address");
		if (a != null)
			for (Enumeration e = a.getValueComponents(); e.hasMoreElements();)
				try
				{
					String s = ((NetAddressFacade) ((ValueList) e.nextElement()).createFacade()).getAddressString();
					addresses.add(s.substring(s.indexOf(' ') + 1));
				}
				catch (Exception x)
				{
					throw new PKIException("bad network address of " + server);
				}
		return addresses.size();
	}

	/** The address of that index; the version (count of DNS names known for it) is 0, as this stand-in has no name service. */
	public void getServerIPAddress(int index, Object unused, String[] address, Short version) throws PKIException
	{
		if (index >= addresses.size())
			throw new PKIException("no address " + index);
		address[0] = addresses.get(index);
		fill(version, (short) 0);
	}

	public String getServerDNSName(int index) throws PKIException
	{
		throw new PKIException("no DNS name known");
	}

	/** Creates the server certificate, signed by the CA the signing server hosts, as "<certName> - <server>". */
	public void createServerCertificate(String keyGenServer, String signingServer, String certName, int keyType,
			int keySize, String subject, int signatureAlgorithm, int unused1, Integer start, Integer stop, int keyFlags,
			int unused2, NPKI_Extension usage, Object unused3, NPKI_ExtAltNames altNames, NPKI_Extension privateExt,
			Object unused4) throws PKIException
	{
		NSObject ca = hostedCA(signingServer);
		if (ca == null)
			throw new PKIException(signingServer + " hosts no certificate authority");
		details(keyGenServer);
		lastCertificate = certificate(subject, text(ca, "NDSPKI:Subject Name"), start.intValue(), stop.intValue(),
				keySize, altNames == null ? "" : altNames.toString());
		create(keyMaterialName(keyGenServer, certName), KEY_MATERIAL, new String[] { "NDSPKI:Subject Name", subject },
				new Object[] { "NDSPKI:Public Key Certificate", lastCertificate });
	}

	public byte[] certInfo()
	{
		return lastCertificate;
	}

	/** Flag 1 empties the list; otherwise the certificates of the bytes are added. Answers the count. */
	public Integer certificateList(byte[] certificates, int flags)
	{
		if ((flags & 1) != 0)
			certificateList.clear();
		if (certificates != null)
			certificateList.addAll(split(certificates));
		return Integer.valueOf(certificateList.size());
	}

	/** Stores the first count certificates of the list as the chain of the server's certificate. */
	public void storeServerCertificatesFromCertificateList(String server, String certName, int unused, Integer count)
			throws PKIException
	{
		NSObject keyMaterial = details(keyMaterialName(server, certName));
		try
		{
			ObjectAttribute a = new ObjectAttribute(definition("NDSPKI:Certificate Chain"));
			for (byte[] c : certificateList.subList(0, Math.min(count.intValue(), certificateList.size())))
				a.addComponent(new HexValue(a.getAttributeDefinition().getSyntax(), c));
			keyMaterial.addAttribute(a);
			ns.update(keyMaterial);
		}
		catch (Exception e)
		{
			throw new PKIException("cannot store the chain: " + e.getMessage());
		}
	}

	/**
	 * The chain of a server certificate (its stored chain, else itself) or of a CA (its own
	 * certificate): answers it as a list and keeps it for chainCertInfo; fills the count and the index
	 * of the root (the self-issued one, else the last).
	 */
	public byte[] getCACertificates(String name, int flags, Integer count, Integer rootIndex) throws PKIException
	{
		NSObject o = details(name);
		chain.clear();
		if (isOfClass(o, CA))
			chain.add(caCertificate(o));
		else if (isOfClass(o, KEY_MATERIAL))
		{
			chain.addAll(octets(o, "NDSPKI:Certificate Chain"));
			if (chain.isEmpty())
				chain.addAll(octets(o, "NDSPKI:Public Key Certificate"));
		}
		if (chain.isEmpty())
			throw new PKIException("no certificates for " + name);
		int root = chain.size() - 1;
		for (int i = chain.size() - 1; i >= 0; i--)
			if (field(chain.get(i), "subject").equalsIgnoreCase(field(chain.get(i), "issuer")))
				root = i;
		fill(count, chain.size());
		fill(rootIndex, root);
		return join(chain);
	}

	public byte[] chainCertInfo(Integer index) throws PKIException
	{
		if (index == null || index.intValue() < 0 || index.intValue() >= chain.size())
			throw new PKIException("no chain certificate " + index);
		return chain.get(index.intValue());
	}

	public void createTrustedRootContainer(String name) throws PKIException
	{
		create(name, "NDSPKI:Trusted Root");
	}

	/** Creates the trusted root object of that name (in a trusted root container) holding the certificate. */
	public void createTrustedRoot(String name, byte[] certificate) throws PKIException
	{
		if (certificate == null)
			throw new PKIException("no certificate for " + name);
		if (!isOfClass(details(parentOf(name)), "NDSPKI:Trusted Root"))
			throw new PKIException("not a trusted root container: " + parentOf(name));
		create(name, "NDSPKI:Trusted Root Object", new Object[] { "NDSPKI:Trusted Root Certificate", certificate });
	}

	/** Finds the user certificates ("userCertificate") of the users under the container; answers how many. */
	public int findUserCertificates(String container, Object unused1, Object unused2, int unused3, int unused4,
			int unused5, int unused6, short unused7, Object unused8, Object unused9, int unused10, int unused11,
			int unused12) throws PKIException
	{
		userCertificates.clear();
		for (ObjectEntry user : find(details(container).getObjectEntry(), "User"))
			userCertificates.addAll(octets(details(ns.getUnrootedName(user)), "userCertificate"));
		return userCertificates.size();
	}

	public byte[] userCertInfo(int index, String[] issuer, Integer issuerEncoding, Integer certEncoding)
			throws PKIException
	{
		if (index >= userCertificates.size())
			throw new PKIException("no user certificate " + index);
		issuer[0] = field(userCertificates.get(index), "issuer");
		return userCertificates.get(index);
	}

	private static byte[] certificate(String subject, String issuer, int notBefore, int notAfter, int keySize,
			String altNames)
	{
		return ("subject=" + subject + "\nissuer=" + issuer + "\nnotBefore=" + notBefore + "\nnotAfter=" + notAfter
				+ "\nkeySize=" + keySize + "\naltNames=" + altNames + "\nserial=" + System.nanoTime() + "\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	private byte[] caCertificate(NSObject ca)
	{
		String subject = text(ca, "NDSPKI:Subject Name");
		return certificate(subject, subject, time(ca, "NDSPKI:Not Valid Before"), time(ca, "NDSPKI:Not Valid After"),
				2048, "");
	}

	private static String field(byte[] certificate, String name)
	{
		for (String line : new String(certificate, StandardCharsets.UTF_8).split("\n"))
			if (line.startsWith(name + "="))
				return line.substring(name.length() + 1);
		return "";
	}

	private static List<byte[]> split(byte[] certificates)
	{
		List<byte[]> out = new ArrayList<>();
		for (String c : new String(certificates, StandardCharsets.UTF_8).split("\n\n"))
			if (!c.trim().isEmpty())
				out.add((c.trim() + "\n").getBytes(StandardCharsets.UTF_8));
		return out;
	}

	private static byte[] join(List<byte[]> certificates)
	{
		StringBuilder b = new StringBuilder();
		for (byte[] c : certificates)
			b.append(new String(c, StandardCharsets.UTF_8)).append('\n');
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** "<certName> - <server>" in the server's container. */
	private static String keyMaterialName(String server, String certName)
	{
		return certName + " - " + server;
	}

	private static String parentOf(String name)
	{
		return name.substring(name.indexOf('.') + 1);
	}

	private NSObject details(String name) throws PKIException
	{
		try
		{
			return ns.getDetails(ns.getObjectEntry(name));
		}
		catch (SPIException e)
		{
			throw new PKIException(e.getMessage());
		}
	}

	/** The entries of the class in the subtree of the base. */
	private List<ObjectEntry> find(ObjectEntry base, String className) throws PKIException
	{
		List<ObjectEntry> out = new ArrayList<>();
		try
		{
			ObjectEntryEnumeration e = ns.getChildren(base,
					new ResultModifier("", 0, 0, new ResultModifierFilterEntry("*", new String[] { className }), true));
			while (e.hasMoreElements())
				out.add(e.next());
		}
		catch (SPIException x)
		{
			throw new PKIException(x.getMessage());
		}
		return out;
	}

	/** The CA whose host server is that server, or null. */
	private NSObject hostedCA(String server) throws PKIException
	{
		ObjectEntry host = details(server).getObjectEntry();
		for (ObjectEntry ca : find(ns.getRootEntry(), CA))
		{
			NSObject o = details(ns.getUnrootedName(ca));
			String h = text(o, "Host Server");
			if (h != null && host.equals(details(h).getObjectEntry()))
				return o;
		}
		return null;
	}

	private static boolean isOfClass(NSObject o, String className)
	{
		ObjectAttribute a = o.getAttribute("Object Class");
		for (Enumeration e = a == null ? new Vector().elements() : a.getValueComponents(); e.hasMoreElements();)
			if (e.nextElement().toString().equalsIgnoreCase(className))
				return true;
		return false;
	}

	private static String text(NSObject o, String attribute)
	{
		ObjectAttribute a = o.getAttribute(attribute);
		return a == null || !a.getValueComponents().hasMoreElements() ? null
				: a.getValueComponents().nextElement().toString();
	}

	private static int time(NSObject o, String attribute)
	{
		ObjectAttribute a = o.getAttribute(attribute);
		if (a == null || !a.getValueComponents().hasMoreElements())
			return 0;
		return (int) (((DateValue) a.getValueComponents().nextElement()).getValue().getTime() / 1000L);
	}

	private static List<byte[]> octets(NSObject o, String attribute)
	{
		List<byte[]> out = new ArrayList<>();
		ObjectAttribute a = o.getAttribute(attribute);
		for (Enumeration e = a == null ? new Vector().elements() : a.getValueComponents(); e.hasMoreElements();)
			out.add(((HexValue) e.nextElement()).getValue());
		return out;
	}

	private AttributeDefinition definition(String attribute) throws PKIException
	{
		AttributeDefinition d = Directory.attribute(attribute);
		if (d == null)
			throw new PKIException("attribute not in the schema: " + attribute);
		return d;
	}

	/** Creates the object of that dotted name with the given (attribute, value) pairs. */
	private void create(String name, String className, Object[]... values) throws PKIException
	{
		try
		{
			ObjectEntry parent = ns.getObjectEntry(parentOf(name));
			Vector<ObjectAttribute> attributes = new Vector<>();
			for (Object[] v : values)
			{
				AttributeDefinition d = definition((String) v[0]);
				attributes.add(new ObjectAttribute(d, new ValueComponent[] { d.getSyntax().createValueComponent(v[1]) }));
			}
			ns.create(ns.createNSObject(ns.createObjectEntry(parent, name.substring(0, name.indexOf('.')), className),
					attributes));
		}
		catch (PKIException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PKIException("cannot create " + name + ": " + e.getMessage());
		}
	}

	/** Sets the value of a holder the caller handed in (the API fills its Integer and Short arguments). */
	static void fill(Object holder, Number value)
	{
		if (holder == null)
			return;
		try
		{
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			long offset = unsafe.objectFieldOffset(holder.getClass().getDeclaredField("value"));
			if (holder instanceof Short)
				unsafe.putShort(holder, offset, value.shortValue());
			else
				unsafe.putInt(holder, offset, value.intValue());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("cannot fill the holder", e);
		}
	}
}
