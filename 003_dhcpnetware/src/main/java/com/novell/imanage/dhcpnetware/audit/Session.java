/*
 * Keeps one TCP connection to the audit service and runs blocking request/reply exchanges on it.
 * process writes a header with the command and payload length, then the payload, then reads the
 * reply header and exactly the number of bytes it announces. The last reply's header and payload
 * stay in fields, so getByteData, getData and getTxnStatus describe only the most recent process
 * call and must be read before the next one.
 */
package com.novell.imanage.dns.audit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The client side of communication.
 */
public class Session {
  Socket socket;
  DataInputStream sin;
  DataOutputStream sout;
  byte[] data;
  TxnHdr response;

  public Session(String strHostName, int portNo) throws UnknownHostException,
    IOException {
      socket = new Socket(strHostName, portNo);

      sin = new DataInputStream(socket.getInputStream());
      sout = new DataOutputStream(socket.getOutputStream());
    }

  public int process(int cmd) throws IOException {
    return process(cmd, null);
  }

  /**
   * Returns the reply header's error field, where CSAT_PA_OK is 0. A null or empty indata sends
   * length 0 and no payload.
   */
  public int process(int cmd, byte[] indata) throws IOException {
    int length;

    length = 0;
    if (indata != null && indata.length > 0)
      length = indata.length;

    sendHdr(cmd, length);
    if (length > 0)
      writeData(indata);

    response = recvHdr();
    length = response.getLength();
    // Cleared on every call, so a zero-length reply makes getByteData return null rather than the
    // previous payload.
    data = null;

    if (length > 0) {
      data = readResponseData(length);
    }

    return response.getError();
  }

  public byte[] getByteData() {
    return data;
  }

  /**
   * Decodes with the platform default charset.
   */
  public String getData() {
    if (data != null)
      return new String(data);
    else
      return "";
  }

  private void sendHdr(int cmd, int length) {
    TxnHdr txnhdr = new TxnHdr(this);
    txnhdr.write(cmd, length);
  }

  private TxnHdr recvHdr() {
    TxnHdr txnhdr = new TxnHdr(this);
    txnhdr.read();
    return txnhdr;
  }

  /**
   * Throws NullPointerException if called before any process call, since response is only set
   * there.
   */
  public int getTxnStatus() {
    return response.getError();
  }

  public void writeData(String s) throws IOException {
    writeData(s.getBytes());
  }

  public void close() {
    try {
      socket.close();
    } catch (Exception e) {}
  }

  public void writeData(byte[] buffer, int length) throws IOException {
    sout.write(buffer, 0, length);
  }

  public void writeData(byte[] buffer) throws IOException {
    writeData(buffer, buffer.length);
  }

  /**
   * Loops because a single read may return fewer bytes than asked; end of stream before length
   * bytes throws EOFException.
   */
  public int readData(byte[] buffer, int length) throws IOException {
    int total = 0;
    do {
      int n = sin.read(buffer, total, length - total);
      if (n < 0)
        throw new EOFException();
      total += n;
    }
    while (total < length);
    return total;
  }

  /**
   * Reads through a buffer of at most 8192 bytes, so memory grows with bytes actually received
   * instead of being sized from the header up front: a 20000-byte reply takes at least three
   * reads.
   */
  private byte[] readResponseData(int length) throws IOException {
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while (remaining > 0) {
      int n = sin.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n < 0)
        throw new EOFException();
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
}
