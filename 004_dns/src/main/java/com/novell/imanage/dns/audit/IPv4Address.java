package com.novell.imanage.dns.audit;

/**
 * An IPv4 address held as an int, most significant byte first; shown dotted.
 */
public class IPv4Address extends U32Integer {
  public IPv4Address(int data) {
    super(data);
  }

  public String toString() {
    byte address[] = getByteArray();
    return (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "." + (address[3] & 0xFF);
  }
}
