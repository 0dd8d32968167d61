/*
 * An EventRecord whose constructor passes every argument through to it unchanged.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class DHCPEventRecord extends EventRecord {
  public DHCPEventRecord(Date entryTime, int severity, int state, String data[]) {
    super(entryTime, severity, state, data);
  }
}
