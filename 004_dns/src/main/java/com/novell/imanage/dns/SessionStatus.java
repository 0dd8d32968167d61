/*
 * Holds the status byte decoded from a server's reply. SrvrStatusThread maps it to a display code.
 */
package com.novell.imanage.dns;

/**
* Implementation of Session status related Message data
*/

class SessionStatus {
    byte status;
    String displayName;
    String addr;
    boolean retry = false;

    public SessionStatus() {
        // The default of 5 stays when no reply is parsed. SrvrStatusThread.getStatus then maps it
        // to 4.
        status = 5;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setStatus(byte newStatus) {
        status = newStatus;
    }

    public byte getStatus() {
        return status;
    }
    public String getAddr() {
        return addr;
    }
}
