/*
 * Sets start and stop request flags in a server's bit-mask attribute and reports them. When type
 * is 1 it works on a DHCP server's ping-enable attribute; otherwise it uses a DNS server's options
 * attribute. The constructor reads that attribute from the directory. Each set method parses the
 * first value as a decimal integer, ORs in its flag, writes the result back as a one-element
 * string vector and calls update. The get methods only mask the integers cached by the last set
 * call, so they return 0 until a set method has run.
 */
package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

public class GetSetStartStopService implements CommCodes 
{
	int type; 
	DHCPServer dhcpSrvr = null;
	DNSServer dnsSrvr = null;
	Vector vecServerOption = null;
	Vector vecPingEnable = null;
	int srvrOptionsVal = 0;
	int pingEnableVal = 0;
	String serverOptions = null;
	String pingEnable = null;
	
	/**
	 * The attribute is marked before readAttributes so that this read includes it and the set
	 * methods start from the stored value.
	 */
	public GetSetStartStopService(int type, DHCPServer dhcpSrvr)
	{
		this.type = type;
		this.dhcpSrvr = dhcpSrvr;
		dhcpSrvr.mPingEnable.markAttributeToBeRead();
		this.dhcpSrvr.readAttributes();
	}

	public GetSetStartStopService(int type, DNSServer dnsSrvr)
	{
		this.type = type;
		this.dnsSrvr = dnsSrvr;
		dnsSrvr.mDNSServerOptions.markAttributeToBeRead();
		this.dnsSrvr.readAttributes();
	}

	public void setStartBit() throws DNSDHCPException
	{
		try
		{
			// type 1 is the DHCP server, anything else the DNS server
			if(type == 1)
			{
				vecPingEnable = dhcpSrvr.mPingEnable.getVectorValue();
				// With no stored value the cached integer keeps its previous content, which is 0
				// on first use, and the flag is added on top of that.
				if(!(vecPingEnable.isEmpty()) && vecPingEnable.size() >0)
				{
					pingEnable = vecPingEnable.elementAt(0).toString();
					pingEnableVal = Integer.parseInt(pingEnable);	
				}
				// OR-ing an already-set bit changes nothing, so this test only skips a no-op; if
				// the flag were bit 1, a stored 4 would become 5.
				if((DBConstant.START_BIT & pingEnableVal) == 0)
				{
					pingEnableVal = pingEnableVal | DBConstant.START_BIT;
				}
				dhcpSrvr.mPingEnable.setVectorValue(IntToVector(pingEnableVal));
				dhcpSrvr.update();
			}
			else
			{
				
				vecServerOption = dnsSrvr.mDNSServerOptions.getVectorValue();
				if(!(vecServerOption.isEmpty()) && vecServerOption.size() >0)
				{
					serverOptions = vecServerOption.elementAt(0).toString();
					srvrOptionsVal = Integer.parseInt(serverOptions);
				}
				if((DBConstant.DNS_START_BIT & srvrOptionsVal) == 0)
				{
					srvrOptionsVal = srvrOptionsVal | DBConstant.DNS_START_BIT;
				}
				dnsSrvr.mDNSServerOptions.setVectorValue(IntToVector(srvrOptionsVal));
				dnsSrvr.update();	
			}
	
		}
		catch(DNSDHCPException e)
		{
			// The exception is logged and then rethrown unchanged, so callers still see the
			// failure.
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Follows the same sequence as setStartBit but uses the stop flag; the start flag is left as
	 * stored.
	 */
	public void setStopBit() throws DNSDHCPException
	{
		try
		{
			if(type == 1)
			{
				vecPingEnable = dhcpSrvr.mPingEnable.getVectorValue();
				if(!(vecPingEnable.isEmpty()) && vecPingEnable.size() >0)
				{
					pingEnable = vecPingEnable.elementAt(0).toString();
					pingEnableVal = Integer.parseInt(pingEnable);	
				}
				if((DBConstant.STOP_BIT & pingEnableVal) == 0)
				{
					pingEnableVal = pingEnableVal | DBConstant.STOP_BIT;
				}
				dhcpSrvr.mPingEnable.setVectorValue(IntToVector(pingEnableVal));
				dhcpSrvr.update();
			}
			else
			{
				vecServerOption = dnsSrvr.mDNSServerOptions.getVectorValue();
				if(!(vecServerOption.isEmpty()) && vecServerOption.size() >0)
				{
					serverOptions = vecServerOption.elementAt(0).toString();
					srvrOptionsVal = Integer.parseInt(serverOptions);
				}
				if((DBConstant.DNS_STOP_BIT & srvrOptionsVal) == 0)
				{
					srvrOptionsVal = srvrOptionsVal | DBConstant.DNS_STOP_BIT;
				}
				dnsSrvr.mDNSServerOptions.setVectorValue(IntToVector(srvrOptionsVal));
				dnsSrvr.update();	
			}
		}
		catch(DNSDHCPException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	
	/**
	 * Returns the masked bits rather than 0 or 1, so the result is nonzero exactly when the flag
	 * is set. The initial -1 is always overwritten.
	 */
	public int getStartBit()
	{
		int startBit = -1;
		
		if(type == 1)
		{
			startBit = pingEnableVal & DBConstant.START_BIT;
		}
		else
		{
			startBit = srvrOptionsVal & DBConstant.DNS_START_BIT;
		}
		return startBit;
	}
	
	public int getStopBit()
	{
		int stopBit = -1;
		
		if(type == 1)
		{
			stopBit = pingEnableVal & DBConstant.STOP_BIT;
		}
		else
		{
			stopBit = srvrOptionsVal & DBConstant.DNS_STOP_BIT;
		}
		return stopBit;
	}
	
	/**
	 * Stores the number as its decimal string (5 becomes "5"), which is the form the set methods
	 * parse.
	 */
	private Vector IntToVector(int number)
	{
		Vector vecInt = new Vector();
		vecInt.addElement(new Integer(number).toString());
		return vecInt;
	}
}
