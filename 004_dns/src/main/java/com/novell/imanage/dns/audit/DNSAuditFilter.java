/*
 * Adds four audit-type flags to the date range that Filter keeps.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * Each flag admits DNS audit records of one audit type in DNSAuditRecord.qualify.
 */
public class DNSAuditFilter extends Filter {
  /**
   * Every flag starts false, so a new filter rejects all records until a setter turns their type
   * on.
   */
  boolean agentReady;
  boolean queryReceived;
  boolean queryForwarded;
  boolean responseReceived;

  public DNSAuditFilter(Date dateRange[]) {
    super(dateRange);
  }

  public void setAgentReady(boolean param) {
    agentReady = param;
  }

  public void setQueryReceived(boolean param) {
    queryReceived = param;
  }

  public void setQueryForwarded(boolean param) {
    queryForwarded = param;
  }

  public void setResponseReceived(boolean param) {
    responseReceived = param;
  }
}
