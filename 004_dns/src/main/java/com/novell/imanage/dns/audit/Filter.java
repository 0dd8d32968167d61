package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * The date range a log view shows; both ends are inclusive.
 */
public class Filter {
  Date fromDate;
  Date toDate;

  public Filter(Date dateRange[]) {
    this(dateRange[0], dateRange[1]);
  }

  public Filter(Date fromDate, Date toDate) {
    this.fromDate = fromDate;
    this.toDate = toDate;
  }

  public boolean isDateBetweenRange(Date date) {
    return !date.before(fromDate) && !date.after(toDate);
  }
}
