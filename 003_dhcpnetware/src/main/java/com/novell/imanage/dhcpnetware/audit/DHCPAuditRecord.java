/*
 * Holds one DHCP audit row for display and decides whether it passes a DHCPAuditFilter, keeping
 * the last verdict for the no-argument qualify.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DHCPAuditRecord implements Record, TxnCodes {
  String displayData[];
  Date entryTime;
  int type;
  int leaseType;
  int status;
  /**
   * True until qualify(Filter) first runs, so qualify() reports every record as passing before any
   * filtering.
   */
  boolean qualified = true;

  public DHCPAuditRecord(Date entryTime, int type, int leaseType, int status,
                         String data[]){
    displayData = data;
    this.entryTime = entryTime;
    this.type      = type;
    this.leaseType = leaseType;
    this.status    = status;
  }
    
  public String[] getDisplayData() {
    return displayData;
  }

  public Date getEntryTime() {
    return entryTime;
  }
  
  public int getLeaseType() {
    return leaseType;
  }

  public boolean qualify(Filter filter) {
    // A Filter that is not a DHCPAuditFilter throws ClassCastException here.
    DHCPAuditFilter dhcpFilter = (DHCPAuditFilter) filter;
    // The assignment inside the condition stores the date check, so an out-of-range date falls
    // through with qualified already false.
    if (qualified = dhcpFilter.isDateBetweenRange(entryTime)) {
      switch(leaseType) {
      case CSAT_DHCPAUDIT_MANUAL:
        return qualified = dhcpFilter.getManual();

      case CSAT_DHCPAUDIT_DYNAMIC:
        return qualified = dhcpFilter.getDynamic();

      case CSAT_DHCPAUDIT_AUTOMATIC:
        return qualified =  dhcpFilter.getAutomatic();

      case CSAT_DHCPAUDIT_UNAUTHORIZED:
        return qualified = dhcpFilter.getUnauthorized();
    
      case CSAT_DHCPAUDIT_IP_EXCLUSION:
        return qualified = dhcpFilter.getExclusion();

      case CSAT_DHCPAUDIT_IPCP:
        return qualified = dhcpFilter.getIPCP();
      
      case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
        return qualified = dhcpFilter.getFixHostDynamic();
    } 
    }
    
    // Reached when the date is out of range or when the lease type matches none of the seven
    // cases.
    qualified = false;
    return qualified;
  }

  public boolean qualify() {
    return qualified;
  }
  
}
