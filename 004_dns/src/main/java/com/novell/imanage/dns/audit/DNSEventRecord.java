/*
 * An EventRecord that passes its time, severity, state and data straight through.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DNSEventRecord extends EventRecord {
  public DNSEventRecord(Date entryTime, int severity, int state, String data[]) {
    super(entryTime, severity, state, data);
  }
}
