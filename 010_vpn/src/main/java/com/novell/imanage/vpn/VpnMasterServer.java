/*
 * Scans the NCP Server objects directly under one container and records which of them count as a
 * VPN master, judged by their vpnServiceEnabled and vpnServerRole values. All the work happens in
 * the constructor; getMaster returns the name found and getisMaster how many servers matched.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

class VpnMasterServer {

    /**
     * Name of the last matching server, or a single space if none matched; putMaster replaces it.
     */
    protected String Master;
    protected int VPN = 0;
    /**
     * Number of matching servers; a value above 1 means several servers qualified and Master holds
     * only the last one.
     */
    protected int master = 0;

    public VpnMasterServer(NDSNamespace NSMaster, ObjectEntry SelEntry, ObjectEntry OE) {
        Master = " ";


        try {

            // to list the corresponding Master Server Name to the selected Tree
            ObjectEntryEnumeration e = NSMaster.getChildren(NSMaster.getObjectEntry(SelEntry, OE.toString()));

            while(e.hasMoreElements()){

                ObjectEntry OES = e.next();
                String e_type = OES.getTypeName();
                if(e_type.equals("NCP Server")) {

                    NSObject NSM = NSMaster.getDetails(NSMaster.getObjectEntry(OES + "." + OE));
                    ObjectAttribute attr_srv = NSM.getAttribute("vpnServiceEnabled");
                    if (attr_srv == null) VPN = 0;
                    else VPN = 1;

                    if(VPN == 1)
                    {
                        ObjectAttribute attr_role = NSM.getAttribute("vpnServerRole");
                        String enabledValue = attr_srv.toString();
                        String roleValue = attr_role.toString();

                        // A server qualifies only when the enabled value is "2" or "3" and the
                        // role is "65536" or "65537", both compared as the attributes' string
                        // forms.
                        if( ((enabledValue.equals("2")) || (enabledValue.equals("3"))) &&
                                ((roleValue.equals("65536")) || roleValue.equals("65537")) ) {
                            Master = OES.toString() ;
                            master = master + 1;
                        }
                    }
                    VPN = 0;
                } //end of if e_type
            } // end of while
        } catch(Exception exp){
            // A failure, including a server that has vpnServiceEnabled but no vpnServerRole, ends
            // the scan and keeps whatever was found up to that point.
            VpnConfigUtil.log("Error:VpnConfig - VpnMasterServer:VpnMasterServer method", exp);

        }
    }

    public String getMaster() {
        if(Master.equals(null)) return "no Master";
        return Master;
    }

    public int getisMaster() {
        return master;
    }

    public void putMaster(String Pmaster) {
        Master = new String(Pmaster);
    }

}
