package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * Sets and reads status bits. DHCP uses ping_enable with 8 for start and 4 for stop. DNS uses
 * dnsServerOptions with 4 for start and 2 for stop.
 */
public class GetSetStartStopService implements CommCodes {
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
     * GetSetStartStopService constructor used for the DHCP service.
     * @param val For DHCP service value will be 1
     * @param dhcpSrvr DHCPServer Object
     */
    public GetSetStartStopService(int val, DHCPServer dhcpSrvr) {
        //If val is 1 then object is for the DHCP service
        this.type = val;
        /* Pass the DHCPServer object to the constructor of this class because
         the mPingEnable field belongs to DHCPServer */
        this.dhcpSrvr = dhcpSrvr;
        // The attribute is marked before readAttributes so this read includes it.
        this.dhcpSrvr.mPingEnable.markAttributeToBeRead();
        this.dhcpSrvr.readAttributes();
    }

    /**
     * GetSetStartStopService constructor used for the DNS service.
     * @param val For DNS service any value other than 1
     * @param dnsSrvr DNSServer Object
     */
    public GetSetStartStopService(int val, DNSServer dnsSrvr) {
        // Any value other than 1 means the object is for the DNS service
        this.type = val;
        /* Pass the DNSServer object to the constructor of this class because
         the mDNSServerOptions field belongs to DNSServer */
        this.dnsSrvr = dnsSrvr;
        this.dnsSrvr.mDNSServerOptions.markAttributeToBeRead();
        this.dnsSrvr.readAttributes();
    }

    /**
     * This method is to set the bit (start) required to turn on the service
     * shall be called only when one needs to start the service
     */
    public void setStartBit() throws DNSDHCPException {
        try {
            // For the DHCP service
            if (type == 1) {
                vecPingEnable = this.dhcpSrvr.mPingEnable.getVectorValue();
                // An empty vector leaves pingEnableVal at its previous value, initially 0.
                // Starting on an unset attribute then writes just 8.
                if (!vecPingEnable.isEmpty() && vecPingEnable.size() > 0) {

                    pingEnable = vecPingEnable.elementAt(0).toString();
                    // A non-numeric value throws NumberFormatException, which the catch below does
                    // not handle.
                    pingEnableVal = Integer.parseInt(pingEnable);

                }
                // OR keeps the other bits, including a set stop bit. For example, 5 becomes 13.
                if (!((pingEnableVal & 8) == 8)) {
                    pingEnableVal = pingEnableVal
                            | 8;
                }
                //Now Insert the value to the appropriate ping_enable attribute
                this.dhcpSrvr.mPingEnable
                        .setVectorValue(IntToVector(pingEnableVal));
                // An exception from here is printed below and thrown on to the caller.
                this.dhcpSrvr.update();
            } // For the DNS service
            else {
                vecServerOption = this.dnsSrvr.mDNSServerOptions
                        .getVectorValue();
                if (!vecServerOption.isEmpty() && vecServerOption.size() > 0) {

                    serverOptions = vecServerOption.elementAt(0).toString();
                    srvrOptionsVal = Integer.parseInt(serverOptions);

                }
                // For DNS, start sets bit 4. For example, 2 becomes 6.
                if (!((srvrOptionsVal & 4) == 4)) {
                    srvrOptionsVal = srvrOptionsVal
                            | 4;
                }
                //Now Insert the value to the appropriate dnsServerOptions attribute
                this.dnsSrvr.mDNSServerOptions
                        .setVectorValue(IntToVector(srvrOptionsVal));
                this.dnsSrvr.update();
            }

        } catch (DNSDHCPException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * This method is to set the bit (stop) required to turn off the service
     * shall be called only when one needs to stop the service
     */
    public void setStopBit() throws DNSDHCPException {
        try {
            // For the DHCP service
            if (type == 1) {
                vecPingEnable = this.dhcpSrvr.mPingEnable.getVectorValue();
                if (!vecPingEnable.isEmpty() && vecPingEnable.size() > 0) {

                    pingEnable = vecPingEnable.elementAt(0).toString();
                    pingEnableVal = Integer.parseInt(pingEnable);
                }
                // Stop only adds bit 4, so a start bit already set stays. For example, 8 becomes
                // 12.
                if (!((pingEnableVal & 4) == 4)) {
                    pingEnableVal = pingEnableVal | 4;
                }

                //Now Insert the value to the appropriate ping_enable attribute
                this.dhcpSrvr.mPingEnable
                        .setVectorValue(IntToVector(pingEnableVal));
                this.dhcpSrvr.update();

            } // For the DNS service
            else {
                vecServerOption = this.dnsSrvr.mDNSServerOptions
                        .getVectorValue();
                if (!vecServerOption.isEmpty() && vecServerOption.size() > 0) {

                    serverOptions = vecServerOption.elementAt(0).toString();
                    srvrOptionsVal = Integer.parseInt(serverOptions);

                }
                // For DNS, stop sets bit 2.
                if (!((srvrOptionsVal & 2) == 2)) {
                    srvrOptionsVal = srvrOptionsVal | 2;
                }
                //Now Insert the value to the appropriate dnsServerOptions attribute
                this.dnsSrvr.mDNSServerOptions
                        .setVectorValue(IntToVector(srvrOptionsVal));
                this.dnsSrvr.update();
            }

        } catch (DNSDHCPException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * This method is for getting the bit (start) to check for the 
     * availability of the DHCP/DNS service.
     * @return int (start) bit for the status of the service
     */
    public int getStartBit() {
        // Both branches assign, so -1 is never returned. The result is the masked bit (8, 4 or 2)
        // or 0, taken from the value last handled by a setter on this object. It is 0 if no setter
        // has run.
        int pingBit = -1;
        // For the DHCP service
        if (type == 1)
            pingBit = pingEnableVal & 8; // For the DNS service
        else
            pingBit = srvrOptionsVal & 4;

        return pingBit;
    }

    /**
     * This method is for getting the bit (stop) to check for the 
     * availability of the DHCP/DNS service.
     * @return int (stop) bit for the status of the service
     */
    public int getStopBit() {
        int pingBit = -1;
        // For the DHCP service
        if (type == 1)
            pingBit = pingEnableVal & 4; // For the DNS service
        else
            pingBit = srvrOptionsVal & 2;

        return pingBit;
    }

    /* Convert the int -> vector */
    private Vector IntToVector(int val) {
        Vector vi = new Vector();
        // Stored as a single decimal string element.
        vi.addElement((new Integer(val)).toString());

        return vi;
    }
}
