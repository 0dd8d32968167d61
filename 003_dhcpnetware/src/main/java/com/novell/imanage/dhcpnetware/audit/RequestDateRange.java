package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * This class can be used to read the earliest and latest dates of audit
 * log/event log on Server components.
 */
public class RequestDateRange
implements TxnCodes {
  Date startDate;
  Date endDate;
  /**
   * The reply holds the earliest date, then the latest. If the call fails, unread dates stay null
   * and the getters return null.
   */
  public RequestDateRange(Session cS) {
    try {
      cS.process(CSAT_PA_CMD_GET_DATE);
      CSATDataInputStream stream = new CSATDataInputStream(cS.getByteData());
      startDate = stream.readCSATDate();
      endDate = stream.readCSATDate();
    } catch (Exception e) {
    }
  }
  
  public Date getStartDate() {
    return startDate;
  }
  
  public Date getEndDate() {
    return endDate;
  }
}
