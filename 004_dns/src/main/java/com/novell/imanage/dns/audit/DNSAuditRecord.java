package com.novell.imanage.dns.audit;

import java.util.Date;

public class DNSAuditRecord implements Record, TxnCodes {
  String displayData[];
  Date entryTime;
  int auditType;

  public DNSAuditRecord(Date entryTime, int auditType, String data[]) {
    displayData = data;
    this.entryTime = entryTime;
    this.auditType = auditType;
  }

  public String[] getDisplayData() {
    return displayData;
  }

  /**
   * Passes when the entry time is in the filter's range and the flag for this audit type is set.
   */
  public boolean qualify(Filter filter) {
    DNSAuditFilter dnsFilter = (DNSAuditFilter) filter;
    if (!dnsFilter.isDateBetweenRange(entryTime))
      return false;
    switch (auditType) {
    case CSAT_AGENT_READY:
      return dnsFilter.agentReady;
    case CSAT_QUERY_RECEIVED:
      return dnsFilter.queryReceived;
    case CSAT_QUERY_FORWARDED:
      return dnsFilter.queryForwarded;
    case CSAT_RESPONSE_RECEIVED:
      return dnsFilter.responseReceived;
    }
    return false;
  }
}
