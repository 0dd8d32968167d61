package com.novell.imanage.dns;

/**
 * DBConstant holds bit flags for server state.
 */
public final class DBConstant
{
	/**
	 * ping is disabled.
	 */
	public static final int PING_DISABLE = 0x0001;
	/**
	 * ping is enabled.
	 */
	public static final int PING_ENABLE = 0x0002;
	/**
	 * wake on call is not active.
	 */
	public static final int STOP_BIT = 0x0004;	
	/**
	 * wake on call is active.
	 */
	public static final int START_BIT = 0x0008;
	/**
	 * Public constant for the Dns Server's database dirty bit.
	 */
	public static final int DNS_SERVER_DIRTY_BIT = 0x0001;	
	/**
	 * Public constant for the Dns Server's is stopped bit.
	 */
	public static final int DNS_STOP_BIT = 0x0002;	
	/**
	 * Public constant for the Dns Server's is started bit.
	 */
	public static final int DNS_START_BIT = 0x0004;	
}
