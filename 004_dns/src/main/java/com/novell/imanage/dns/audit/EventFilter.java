package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * Severity and state flags of the event log views; EventRecord.qualify admits an entry when the
 * flags of both its severity and its state are set.
 */
public class EventFilter extends Filter {
  boolean severityCritical;
  boolean severityMajor;
  boolean severityWarning;
  boolean severityMinor;
  boolean stateOperational;
  boolean stateDegraded;
  boolean stateInoperative;

  public EventFilter(Date dateRange[]) {
    super(dateRange);
  }

  public void setSeverityCritical(boolean param) {
    severityCritical = param;
  }

  public void setSeverityMajor(boolean param) {
    severityMajor = param;
  }

  public void setSeverityWarning(boolean param) {
    severityWarning = param;
  }

  public void setSeverityMinor(boolean param) {
    severityMinor = param;
  }

  public void setStateOperational(boolean param) {
    stateOperational = param;
  }

  public void setStateDegraded(boolean param) {
    stateDegraded = param;
  }

  public void setStateInoperative(boolean param) {
    stateInoperative = param;
  }
}
