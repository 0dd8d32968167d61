/*
 * Single-bit integer masks that can be combined with bitwise OR; the DNS_ group reuses the values
 * 0x0001 to 0x0004 of the first group.
 */
package com.novell.imanage.dns;

public final class DBConstant {
	public static final int PING_DISABLE = 0x0001;
	public static final int PING_ENABLE = 0x0002;
	public static final int STOP_BIT = 0x0004;
	public static final int START_BIT = 0x0008;
	public static final int DNS_SERVER_DIRTY_BIT = 0x0001;	
	public static final int DNS_STOP_BIT = 0x0002;
	public static final int DNS_START_BIT = 0x0004;
}
