/*
 * An EventFilter over a date pair, with no behaviour of its own.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DHCPEventFilter extends EventFilter {
  public DHCPEventFilter(Date dateRange[]) {
    super(dateRange);
  }
}
