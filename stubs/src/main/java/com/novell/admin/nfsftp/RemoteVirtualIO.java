/*
 * Stand-in for the servers' remote file and console access used by the NFS gateway task (outside
 * code, not rebuilt). The server is an NCP Server object of the directory; files are on its
 * volume folders (ServerVolumes); the virtual file "_admin/manage_nss/manage.cmd" answers a
 * volume list from those folders. The gateway module
 * (nfsgy.nlm) is kept here per server: "gystart" runs sys/system/gystart.ncf (its nfsgy line loads
 * the gateway, its gymount lines mount), "gystop" unloads it; gymount, gyumount and the parameter
 * ops change the running gateway and, where the command asks for it, the gystart.ncf lines. A
 * mount succeeds when the NFS host exports the path: the host's files are the folder of its address
 * under the same setting, its exports the first word of each line of etc/exports.
 */
package com.novell.admin.nfsftp;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.ServerVolumes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteVirtualIO
{
	private static final String NCF = "sys/system/gystart.ncf";

	/** The loaded gateway of each server (by its folder). */
	private static final Map<File, Gateway> gateways = new HashMap<>();

	private static class Gateway
	{
		String params;
		final Map<String, String> volumes = new LinkedHashMap<>(); // upper-case name -> gymount command
		final Set<String> mounted = new HashSet<>();
	}

	public static class RemoteFileAccessException extends IOException
	{
		private final int errorCode;

		public RemoteFileAccessException(int errorCode)
		{
			super("remote file access error " + errorCode);
			this.errorCode = errorCode;
		}

		public int getErrorCode()
		{
			return errorCode;
		}
	}

	public static class VirtualIO
	{
		private final String server;

		public VirtualIO(TaskContext context, String serverName) throws RemoteFileAccessException
		{
			String[] classes;
			try
			{
				com.unboundid.ldap.sdk.Entry entry = Directory.server().getEntry(Directory.toDn("", serverName));
				if (entry == null)
					throw new RemoteFileAccessException(-2147475455);
				classes = entry.getAttributeValues("objectClass");
			}
			catch (com.unboundid.ldap.sdk.LDAPException e)
			{
				throw new RemoteFileAccessException(-2147475455);
			}
			if (classes == null || !Arrays.asList(classes).contains("NCP Server"))
				throw new RemoteFileAccessException(-2147479550);
			if (!ServerVolumes.server(serverName).isDirectory())
				throw new RemoteFileAccessException(-2147475454);
			server = serverName;
		}

		public String doOp(int op) throws RemoteFileAccessException
		{
			return doOp(op, null);
		}

		/** 4097 is the module loaded, 4100 console command, 20481 exports of a host, 20483 running parameters, 20484 set global parameters, 20485 apply a mount. */
		public String doOp(int op, String argument) throws RemoteFileAccessException
		{
			synchronized (gateways)
			{
				Gateway gy = gateways.get(ServerVolumes.server(server));
				if (op == 4097)
					return gy != null && "nfsgy.nlm".equalsIgnoreCase(argument) ? "TRUE" : "FALSE";
				if (op == 4100)
					return command(gy, argument.trim().split("\\s+"), argument);
				if (op == 20481)
				{
					List<String> paths = exports(argument);
					return paths == null ? "ERROR" : String.join(";", paths);
				}
				if (gy == null)
					return "error";
				if (op == 20483)
					return report(gy);
				if (op == 20484)
				{
					gy.params = argument;
					ncf(null, argument);
					return "0";
				}
				return op == 20485 && mount(gy, argument) ? "0" : "1";
			}
		}

		private String command(Gateway gy, String[] words, String line) throws RemoteFileAccessException
		{
			String verb = words[0].toLowerCase();
			if (verb.equals("gystart") && gy == null)
				for (String l : ncfLines())
				{
					String[] w = l.replaceFirst("^#+", "").trim().split("\\s+");
					if (w[0].equalsIgnoreCase("nfsgy") && !l.startsWith("#") && gy == null)
					{
						gateways.put(ServerVolumes.server(server), gy = new Gateway());
						gy.params = l.trim();
					}
					else if (w[0].equalsIgnoreCase("gymount") && w.length > 1 && gy != null)
					{
						if (l.trim().startsWith("#"))
							gy.volumes.put(w[1].toUpperCase(), l.replaceFirst("^\\s*#+", "").trim());
						else
							mount(gy, l);
					}
				}
			else if (verb.equals("gystop"))
				gateways.remove(ServerVolumes.server(server));
			else if (verb.equals("gymount") && gy != null)
				mount(gy, line);
			else if (verb.equals("gyumount") && gy != null && words.length > 1)
			{
				String volume = words[1].toUpperCase();
				List<String> options = Arrays.asList(words);
				gy.mounted.remove(volume);
				if (options.contains("-remove"))
				{
					gy.volumes.remove(volume);
					ncf(volume, null);
				}
				else if (options.contains("-disable") && ncfLine(volume) != null)
					ncf(volume, "#" + gy.volumes.get(volume));
			}
			return "0";
		}

		/** Mounts (or mounts again) the volume; -entryInNCF / -noEntryInNCF put it in or take it out of the ncf. */
		private boolean mount(Gateway gy, String command) throws RemoteFileAccessException
		{
			List<String> words = new ArrayList<>(Arrays.asList(command.trim().split("\\s+")));
			boolean inNcf = words.remove("-entryInNCF");
			boolean notInNcf = words.remove("-noEntryInNCF");
			if (words.size() < 4)
				return false;
			String volume = words.get(1).toUpperCase();
			gy.volumes.put(volume, String.join(" ", words));
			List<String> paths = exports(words.get(2));
			boolean ok = paths != null && paths.contains(words.get(3));
			if (ok)
				gy.mounted.add(volume);
			else
				gy.mounted.remove(volume);
			if (inNcf || notInNcf)
				ncf(volume, inNcf ? String.join(" ", words) : null);
			return ok;
		}

		/** The gateway's parameters and volumes, ';' between lines: a mounted volume as is, "@" dismounted but mounted at start, "#" disabled. */
		private String report(Gateway gy) throws RemoteFileAccessException
		{
			StringBuilder r = new StringBuilder(gy.params);
			for (Map.Entry<String, String> v : gy.volumes.entrySet())
			{
				String line = ncfLine(v.getKey());
				boolean atStart = line != null && !line.startsWith("#");
				List<String> w = Arrays.asList(v.getValue().split("\\s+"));
				String size = "2".equals(option(w, "-nfsVersion", "3")) ? "8" : "32";
				r.append(';').append(gy.mounted.contains(v.getKey()) ? "" : atStart ? "@" : "#").append(v.getValue())
						.append(line != null ? " -entryInNCF" : "").append(atStart ? " -mountOnStartup" : "")
						.append(" -effectiveReadSize ").append(option(w, "-readSize", size))
						.append(" -effectiveWriteSize ").append(option(w, "-writeSize", size))
						.append(" -effectiveRPCTimeOut ").append(Integer.parseInt(option(w, "-rpcTimeout", "1")) * 1000)
						.append(" -effectiveMOP ").append(option(w, "-maxOutstandingPackets", "8"));
			}
			return r.toString();
		}

		private static String option(List<String> words, String name, String otherwise)
		{
			for (int i = 0; i + 1 < words.size(); i++)
				if (words.get(i).equalsIgnoreCase(name))
					return words.get(i + 1);
			return otherwise;
		}

		private List<String> ncfLines() throws RemoteFileAccessException
		{
			try
			{
				File f = ServerVolumes.file(server, NCF);
				return f.isFile() ? new ArrayList<>(Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1))
						: new ArrayList<>();
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(-2147467258);
			}
		}

		private static boolean isLineOf(String line, String volume)
		{
			String[] w = line.replaceFirst("^\\s*#+", "").trim().split("\\s+");
			return volume == null ? w[0].equalsIgnoreCase("nfsgy")
					: w.length > 1 && w[0].equalsIgnoreCase("gymount") && w[1].equalsIgnoreCase(volume);
		}

		/** The ncf line of the volume (of the nfsgy command for null), or null. */
		private String ncfLine(String volume) throws RemoteFileAccessException
		{
			for (String l : ncfLines())
				if (isLineOf(l, volume))
					return l.trim();
			return null;
		}

		/** Puts the line in place of the volume's (the nfsgy command's) line, or at the end; null drops it. */
		private void ncf(String volume, String line) throws RemoteFileAccessException
		{
			List<String> lines = ncfLines();
			int at = 0;
			while (at < lines.size() && !isLineOf(lines.get(at), volume))
				at++;
			if (at < lines.size())
				lines.remove(at);
			if (line != null)
				lines.add(at, line);
			try
			{
				Files.write(ServerVolumes.file(server, NCF).toPath(),
						(String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(-2147467257);
			}
		}
	}

	/** The paths the NFS host exports, or null when it has no exports file. */
	private static List<String> exports(String host)
	{
		File f = ServerVolumes.file(host, "etc/exports");
		if (!f.isFile())
			return null;
		List<String> paths = new ArrayList<>();
		try
		{
			for (String l : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1))
				if (!l.trim().isEmpty() && !l.trim().startsWith("#"))
					paths.add(l.trim().split("\\s+")[0]);
		}
		catch (IOException e)
		{
			return null;
		}
		return paths;
	}

	/** A file on the server's volumes; mode 1 read, 2 write, 3 both. */
	public static class RemoteFileAccess
	{
		private interface Step
		{
			Object run() throws IOException;
		}

		private final File file;
		private final File home;
		private final int mode;
		private RandomAccessFile raf;
		private byte[] virtual; // the content of a virtual management file
		private int position;

		public RemoteFileAccess(TaskContext context, String serverName, String path, int mode)
		{
			this.file = ServerVolumes.file(serverName, path);
			this.home = ServerVolumes.server(serverName);
			this.mode = mode;
			if (path.toLowerCase().startsWith("_admin/"))
				virtual = new byte[0];
		}

		public boolean exists()
		{
			return virtual != null || file.isFile();
		}

		public void open() throws RemoteFileAccessException
		{
			if (virtual != null)
				return;
			if (mode == 1 && !file.isFile())
				throw new RemoteFileAccessException(-2147475453);
			try
			{
				raf = new RandomAccessFile(file, mode == 1 ? "r" : "rw");
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(mode == 1 ? -2147467262 : -2147467263);
			}
		}

		private Object io(int errorCode, Step step) throws RemoteFileAccessException
		{
			if (raf == null)
				throw new RemoteFileAccessException(-2147463167);
			try
			{
				return step.run();
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(errorCode);
			}
		}

		public long length() throws RemoteFileAccessException
		{
			return virtual != null ? virtual.length : (Long) io(-2147467256, () -> raf.length());
		}

		public void setLength(long length) throws RemoteFileAccessException
		{
			io(-2147467255, () -> { raf.setLength(length); return null; });
		}

		public void setPosition(long at) throws RemoteFileAccessException
		{
			if (virtual != null)
				position = (int) at;
			else
				io(-2147467259, () -> { raf.seek(at); return null; });
		}

		public int read(byte[] buffer) throws RemoteFileAccessException
		{
			if (virtual == null)
				return (Integer) io(-2147467258, () -> raf.read(buffer));
			int n = Math.max(0, Math.min(buffer.length, virtual.length - position));
			System.arraycopy(virtual, position, buffer, 0, n);
			position += n;
			return n;
		}

		public void readFully(byte[] buffer) throws RemoteFileAccessException
		{
			if (virtual != null)
				read(buffer);
			else
				io(-2147467258, () -> { raf.readFully(buffer); return null; });
		}

		/** On the management file a volume-list request is answered with the server's volume folders. */
		public void write(byte[] data) throws RemoteFileAccessException
		{
			if (virtual == null)
			{
				io(-2147467257, () -> { raf.write(data); return null; });
				return;
			}
			virtual = data;
			if (!new String(data, StandardCharsets.ISO_8859_1).contains("<listVolumes>"))
				return;
			StringBuilder reply = new StringBuilder("<nssReply><volume><listVolumes>");
			String[] names = home.list();
			Arrays.sort(names);
			for (String name : names)
				if (new File(home, name).isDirectory() && !name.startsWith("_"))
					reply.append("<volumeName type=\"nss\">").append(name).append("</volumeName>");
			virtual = reply.append("</listVolumes></volume></nssReply>").toString().getBytes(StandardCharsets.ISO_8859_1);
		}

		public void close() throws RemoteFileAccessException
		{
			if (raf != null)
				io(-2147467261, () -> { raf.close(); return null; });
			raf = null;
		}
	}
}
