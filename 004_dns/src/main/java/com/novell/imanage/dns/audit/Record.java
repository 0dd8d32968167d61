package com.novell.imanage.dns.audit;

/**
 * One audit or event log entry as the log views list and filter it.
 */
public interface Record {
  String[] getDisplayData();

  boolean qualify(Filter filter);
}
