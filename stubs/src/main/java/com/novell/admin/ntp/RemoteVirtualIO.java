/*
 * Stand-in for the remote file and console access to servers (outside code): each server's volumes
 * are folders (ServerVolumes, setting "remote.volumes"); its loaded modules are state kept here,
 * first those its SYS/SYSTEM/TIMESERV.NCF loads ("LOAD name" lines). A server is synchronized when
 * XNTPD.NLM is loaded and its SYS/ETC/NTP.CONF names a time source (a "server" line).
 */
package com.novell.admin.ntp;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.ServerVolumes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class RemoteVirtualIO
{
	private static final Map<File, Set<String>> MODULES = new HashMap<>();

	/** A remote operation failed; 13: no such file. */
	public static class RemoteFileAccessException extends Exception
	{
		private final int errorCode;

		public RemoteFileAccessException(int errorCode)
		{
			this(errorCode, null);
		}

		public RemoteFileAccessException(int errorCode, String message)
		{
			super("remote file access error " + errorCode + (message == null ? "" : ": " + message));
			this.errorCode = errorCode;
		}

		public int getErrorCode()
		{
			return errorCode;
		}
	}

	/** Modules and commands of a server: 1 is loaded, 2 load, 3 unload, 4/5 command, 6 is synchronized. */
	public static class VirtualIO
	{
		public VirtualIO(TaskContext context, String serverName) throws RemoteFileAccessException
		{
			modules(serverName);
		}

		public String doOp(String serverName, int op) throws RemoteFileAccessException
		{
			return doOp(serverName, op, "");
		}

		public String doOp(String serverName, int op, String argument) throws RemoteFileAccessException
		{
			Set<String> modules = modules(serverName);
			synchronized (modules)
			{
				String module = moduleName(argument);
				switch (op)
				{
				case 1:
					return String.valueOf(modules.contains(module));
				case 2:
					modules.add(module);
					return "true";
				case 3:
					return String.valueOf(modules.remove(module));
				case 4:
				case 5:
					String[] words = argument.trim().split("\\s+", 2);
					if (words.length == 2 && words[0].equalsIgnoreCase("LOAD"))
						return doOp(serverName, 2, words[1]);
					if (words.length == 2 && words[0].equalsIgnoreCase("UNLOAD"))
						return doOp(serverName, 3, words[1]);
					return "false";
				case 6:
					String conf = read(ServerVolumes.file(serverName, "SYS/ETC/NTP.CONF"));
					return String.valueOf(modules.contains("XNTPD.NLM") && Pattern.compile("(?im)^\\s*server\\s+\\S").matcher(conf).find());
				default:
					throw new RemoteFileAccessException(op, "no such operation");
				}
			}
		}

		private static String moduleName(String name)
		{
			String n = name.trim().toUpperCase();
			return n.isEmpty() || n.contains(".") ? n : n + ".NLM";
		}

		private static Set<String> modules(String serverName)
		{
			File server = ServerVolumes.server(serverName);
			synchronized (MODULES)
			{
				Set<String> modules = MODULES.get(server);
				if (modules == null)
				{
					MODULES.put(server, modules = new TreeSet<>());
					for (String line : read(ServerVolumes.file(serverName, "SYS/SYSTEM/TIMESERV.NCF")).split("\\R"))
						if (line.trim().toUpperCase().startsWith("LOAD "))
							modules.add(moduleName(line.trim().substring(5)));
				}
				return modules;
			}
		}

		private static String read(File file)
		{
			try
			{
				return file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
			}
			catch (IOException e)
			{
				return "";
			}
		}
	}

	/** A file on a server's volume ("SYS/ETC/NTP.CONF"); mode 1 read, 2 write, 3 both. */
	public static class RemoteFileAccess
	{
		private final File file;
		private final int mode;
		private RandomAccessFile open;

		public RemoteFileAccess(TaskContext context, String serverName, String path, int mode)
				throws RemoteFileAccessException
		{
			this.file = ServerVolumes.file(serverName, path);
			this.mode = mode;
		}

		public boolean exists() throws RemoteFileAccessException
		{
			return file.isFile();
		}

		public void create() throws RemoteFileAccessException
		{
			try
			{
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public void open() throws RemoteFileAccessException
		{
			if (!file.isFile())
				throw new RemoteFileAccessException(13, file.getPath());
			try
			{
				open = new RandomAccessFile(file, (mode & 2) != 0 ? "rw" : "r");
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public long length() throws RemoteFileAccessException
		{
			try
			{
				return opened().length();
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public void readFully(byte[] buffer) throws RemoteFileAccessException
		{
			try
			{
				opened().readFully(buffer);
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public void setLength(long length) throws RemoteFileAccessException
		{
			try
			{
				opened().setLength(length);
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public void write(byte[] bytes) throws RemoteFileAccessException
		{
			try
			{
				opened().write(bytes);
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		public void close() throws RemoteFileAccessException
		{
			try
			{
				if (open != null)
					open.close();
				open = null;
			}
			catch (IOException e)
			{
				throw new RemoteFileAccessException(5, e.getMessage());
			}
		}

		private RandomAccessFile opened() throws RemoteFileAccessException
		{
			if (open == null)
				throw new RemoteFileAccessException(5, "not open: " + file.getPath());
			return open;
		}
	}
}
