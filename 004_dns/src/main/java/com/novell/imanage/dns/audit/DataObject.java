package com.novell.imanage.dns.audit;

/**
 * A value read from an audit entry, kept as bytes and shown as text.
 */
public interface DataObject {
  byte[] getByteArray();
}
