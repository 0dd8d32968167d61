/*
 * An EventFilter over a date pair, adding nothing to it.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DNSEventFilter extends EventFilter {
  public DNSEventFilter(Date dateRange[]) {
    super(dateRange);
  }
}
