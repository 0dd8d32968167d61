/*
 * Holds one event log entry and decides, through qualify, whether an EventFilter shows it.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * An event log entry: its time, severity (CSAT_MINOR to CSAT_CRITICAL), application state
 * (CSAT_OPERATIONAL, CSAT_INOPERATIVE, CSAT_DEGRADED) and display columns.
 */
public class EventRecord implements Record, TxnCodes {
  String displayData[];
  Date entryTime;
  int severity;
  int state;

  public EventRecord(Date entryTime, int severity, int state, String data[]) {
    displayData = data;
    this.entryTime = entryTime;
    this.severity = severity;
    this.state = state;
  }

  public String[] getDisplayData() {
    return displayData;
  }

  /**
   * The date check comes first. After it, a record passes only if both its severity flag and its
   * state flag are set; for example, CSAT_MAJOR with CSAT_DEGRADED needs both severityMajor and
   * stateDegraded.
   */
  public boolean qualify(Filter filter) {
    EventFilter eventFilter = (EventFilter) filter;
    if (!eventFilter.isDateBetweenRange(entryTime))
      return false;
    // Stays false for a severity outside the four cases, so such a record is never shown.
    boolean severityShown = false;
    switch (severity) {
    case CSAT_CRITICAL:
      severityShown = eventFilter.severityCritical;
      break;
    case CSAT_MAJOR:
      severityShown = eventFilter.severityMajor;
      break;
    case CSAT_WARNING:
      severityShown = eventFilter.severityWarning;
      break;
    case CSAT_MINOR:
      severityShown = eventFilter.severityMinor;
      break;
    }
    switch (state) {
    case CSAT_OPERATIONAL:
      return severityShown && eventFilter.stateOperational;
    case CSAT_DEGRADED:
      return severityShown && eventFilter.stateDegraded;
    case CSAT_INOPERATIVE:
      return severityShown && eventFilter.stateInoperative;
    }
    // Reached for a state outside the three cases.
    return false;
  }
}
