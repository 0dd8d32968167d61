package com.novell.imanage.dns.audit;

/**
 * A hardware address or client identifier read from a fixed-size audit field and shown as hex
 * pairs ("00:0C:29:3A:4B:5C").
 */
public class MACAddress extends ByteArray {
  static final int HARDWARE_ADDRESS_LEN = 6;

  /**
   * The first byte of the field holds the count of bytes that follow it.
   */
  public MACAddress(byte field[]) {
    this(field, true);
  }

  /**
   * counted false: the field starts with the six bytes of a hardware address.
   */
  public MACAddress(byte field[], boolean counted) {
    super();
    int start = counted ? 1 : 0;
    int len = counted ? Math.min(field[0] & 0xFF, field.length - 1) : Math.min(HARDWARE_ADDRESS_LEN, field.length);
    byte address[] = new byte[len];
    System.arraycopy(field, start, address, 0, len);
    initialize(address);
  }
}
