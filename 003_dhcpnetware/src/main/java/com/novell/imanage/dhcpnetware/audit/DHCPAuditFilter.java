/*
 * Extends the date-range Filter with one switch per lease type; DHCPAuditRecord.qualify reads the
 * switch that matches a record's lease type.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DHCPAuditFilter extends Filter {
  /**
   * All switches start false, so a new filter admits no lease type until the matching setters are
   * called with true.
   */
  boolean manual;
  boolean dynamic;
  boolean automatic;
  boolean exclusion;
  boolean unauthorized;
  boolean ipcp;
  boolean fixHostDynamic;
  
  public DHCPAuditFilter(Date fromDate[]) {
     super(fromDate);
  }

  public DHCPAuditFilter(Date fromDate, Date toDate) {
    super(fromDate, toDate);
  }
  
  public void setManual(boolean param) {
    manual = param;
  }

  public void setDynamic(boolean param) {
    dynamic = param;
  }

  public void setAutomatic(boolean param) {
    automatic = param;
  }

  public void setExclusion(boolean param) {
    exclusion = param;
  }

  public void setUnauthorized(boolean param) {
    unauthorized = param;
  }
  
  public void setIPCP(boolean param) {
    ipcp = param;
  }  

  public void setFixHostDynamic(boolean param) {
    fixHostDynamic = param;
  }
  
  public boolean getManual() {
    return manual;
  }

  public boolean getDynamic() {
    return dynamic;
  }
  
  public boolean getAutomatic() {
    return automatic;
  }

  public boolean getExclusion() {
    return exclusion;
  }

  public boolean getUnauthorized() {
    return unauthorized;
  }

  public boolean getIPCP() {
    return ipcp;
  }  
  
  public boolean getFixHostDynamic() {
    return fixHostDynamic;
  }
}
