/*
 * Reads DNS event-log entries for a date range from the audit service over a Session and turns
 * each into a display record. The constructor sends a filtered read request, then pages through
 * responses with the continue command until the status is not OK, passing each decoded entry's
 * common part to processCommon. processCommon picks a handler by severity. Each handler builds a
 * string array of formatted time, localized severity, localized state and an event message whose
 * key is assembled from the entry's ids, then wraps it in a DNSEventRecord. Records go to the
 * ConsumeRowData callback as they are built; the constructor itself returns nothing.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * This class can be used to read the common events of DNSEventLog component.
 */
public class RequestDNSEventLog
implements TxnCodes {
	/**
	 * Resource bundle name passed with every localized-string lookup in the severity handlers.
	 */
	protected static final String mStrResourceName = "DHCPNetWareResources";
	/**
	 * Context for the localization lookups; assigned by the constructor before any entry is read,
	 * because every handler passes it on.
	 */
	protected TaskContext mTaskContext;

  /**
   * Delegates to the full constructor with offset and limit of zero.
   */
  public RequestDNSEventLog(ConsumeRowData cCRD, Session cS, Date cDate,
    Date cEndDate, TaskContext task) {
    this(cCRD, cS, cDate, cEndDate, 0, 0, task);
  } 

  /**
   * Requests the entries between cDate and cEndDate and delivers each one a severity handler
   * accepts to cCRD; a null cCRD still runs the whole read but drops the records. The status of
   * the first command is not checked; only an empty first response ends the read early.
   */
  public RequestDNSEventLog(ConsumeRowData cCRD, Session cS, Date cDate,
    Date cEndDate, int offset, int limit, TaskContext task) {
    CSATSearchKey searchKeys[] = new CSATSearchKey[4];
    int i;
    int keyCnt = 0;
    CSATReadReq readReq;
    CSATDataInputStream ReadRespStream;
    CSATReadResp RespObj;
    CSATAuditEntry respatbrays[];
    int readnum = 0;
    int totalread = 0;
    mTaskContext = task;
    
    // Any exception ends the read and is thrown on to the caller. Rows already handed to cCRD stay
    // delivered.
    try {
      // The first two keys bound the event time to the inclusive range cDate to cEndDate, joined
      // to the next key with AND.
      searchKeys[keyCnt++] = new CSATSearchKey(
        (byte) CSAT_OP_GRTR_EQUAL,
        (byte) CSAT_SEARCHATTR_AND, cDate);
      searchKeys[keyCnt++] = new CSATSearchKey(
        (byte) CSAT_OP_LESS_EQUAL,
        (byte) CSAT_SEARCHATTR_AND, cEndDate);
      // Restricts results to entries whose product id equals "NAMED".
      searchKeys[keyCnt++] = new CSATSearchKey(
        (byte) CSAT_KeyProductId,
        (byte) CSAT_OP_EQUAL,
        (byte) CSAT_SEARCHATTR_AND, "NAMED");
      // The last key carries CSAT_SEARCHATTR_LASTKEY instead of AND, and restricts entries to the
      // event-log type (CSAT_EVENTLOG, 7).
      searchKeys[keyCnt++] = new CSATSearchKey((byte) 
        CSAT_KeyAuditEntryType,
        (byte) CSAT_OP_EQUAL,
        (byte) CSAT_SEARCHATTR_LASTKEY, CSAT_EVENTLOG);

      // The same serialized request is sent for the first read and again for every continue read.
      readReq = new CSATReadReq(1, searchKeys);
      cS.process(CSAT_PA_CMD_READ_COMMON, readReq.toByteArray());

      // A zero-length reply leaves getByteData null, so the read ends with no rows delivered.
      if (cS.getByteData() == null)
        return;

      // Each pass decodes the reply the session currently holds; the continue command at the
      // bottom replaces that buffer, so decoding must come first. The loop stops at the first
      // continue whose status is not CSAT_PA_OK.
      do {
        ReadRespStream = new CSATDataInputStream(cS.getByteData());
        RespObj = new CSATReadResp(ReadRespStream);
        respatbrays = RespObj.getAuditEntryArray();

        for (i = 0; i < respatbrays.length; i++) {
          totalread++;
          Record rec = processCommon(respatbrays[i].getCSATCommon());
          // Handlers return null for warnings and unknown severities; such entries are skipped and
          // not counted in readnum, while totalread counts every entry.
          if ( rec != null ) {
            readnum++;
            if ( cCRD != null ) {
              cCRD.handleRowData(rec);
            }
          }
        }   
      } while (cS.process(CSAT_PA_CMD_READ_COMMON_NEXT,
        readReq.toByteArray()) == CSAT_PA_OK);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Chooses a handler from the severity in resource id 2. Because CSAT_MINOR and
   * CSAT_INFORMATIONAL are both 0, a minor entry is formatted as informational.
   */
  Record processCommon(CSATCommon cecommon) {
    int severity = cecommon.getResourceId2();

    switch (severity) {
      case CSAT_INFORMATIONAL:
        return handleSeverityInformational(cecommon);
      case CSAT_MAJOR:
        return handleSeverityMajor(cecommon);
      case CSAT_CRITICAL:
       return handleSeverityCritical(cecommon);
      // Warnings, and any severity other than 0, 2 or 3, yield null so the caller drops the entry.
      case CSAT_WARNING:
      default:
        return null;
       
    }
  }

  /**
   * Builds a critical record whose state is always inoperative. Resource id 3 selects the event
   * family (100, 104 or 105) and resource id 1 the cause within it; a cause outside the family's
   * known range falls back to that family's _00 key.
   */
  Record handleSeverityCritical(CSATCommon common) {
    Date d;
    int code;
    String msgs[];
    int eventCode;
    int msgIndex;
    // Get Critical code;
    d = common.getAuditEventTime();
    code = common.getResourceId1();
    eventCode = common.getResourceId3();

    // The entry's user-name string is the single substitution value handed to the message
    // generator.
    String DNSName = common.getUserName().getCSATStringAndIPAddress().
        getString();
    String[] messageData = new String[1];
    messageData[0] = DNSName;
    msgs = new String[4];
    msgIndex = 0;
    // Slots 0 to 2 are fixed: long-style date and time in the default locale, localized
    // "Critical", localized "Inoperative"; slot 3 holds the event message.
    msgs[msgIndex++] = DateFormat.getDateTimeInstance(
      DateFormat.LONG, DateFormat.LONG).format(d);
    msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Critical", mTaskContext);
    msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Inoperative", mTaskContext);
    // Causes 1 to 7 are single digits, so a 0 is inserted to form two digits: cause 3 gives the
    // key DNSE_CRI_100_03.
    if (eventCode == 100) {
      if (code >= 1 && code <= 7) {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
            "DNSE_CRI_100_0" + String.valueOf(code), mTaskContext),
            messageData);
      }
      else {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
                                            "DNSE_CRI_100_00", mTaskContext),
            messageData);
      }
    }
    else if ( eventCode == 104) {
      // Here and in family 105 the causes already have two digits and are appended as is: cause 12
      // gives DNSE_CRI_104_12, cause 15 gives DNSE_CRI_105_15.
      if ( code >= 12 && code <= 13) {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
            "DNSE_CRI_104_" + String.valueOf(code), mTaskContext),
            messageData);
      }
      else {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
                                            "DNSE_CRI_104_00", mTaskContext),
            messageData);
      }
    }
    else if ( eventCode == 105) {
      if ( code >= 14 && code <= 16) {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
            "DNSE_CRI_105_" + String.valueOf(code), mTaskContext),
            messageData);
      }
      else {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
                                            "DNSE_CRI_105_00", mTaskContext),
            messageData);
      }
    }
    else {
      // An unknown family is shown as raw numbers, not localized: event 110 with cause 4 gives
      // "code=110. cause=4".
      msgs[msgIndex++] = "code=" + eventCode + ". cause=" + code;
    }

    return (new DNSEventRecord(d, CSAT_CRITICAL, CSAT_INOPERATIVE,
                               msgs));
  }

  /**
   * Builds a major record. Here resource id 3 is the event code and resource id 1 the reason, the
   * reverse of the critical handler's naming. Each known code sets both the state stored in the
   * record and the localized state text in slot 2, with the message in slot 3.
   */
  Record handleSeverityMajor(CSATCommon common) {
    Date d;
    int code;
    String msgs[];
    // state stays operational for any code no branch recognises.
    int state = CSAT_OPERATIONAL, msgIndex;

    code = common.getResourceId3();
    msgs = new String[4];

    int reason = common.getResourceId1();
    String hostName = common.getUserName().getCSATStringAndIPAddress().
        getString();
    String[] messageData = new String[1];
    messageData[0] = hostName;
    msgIndex = 0;
    d = common.getAuditEventTime();
    msgs[msgIndex++] = DateFormat.getDateTimeInstance(
      DateFormat.LONG, DateFormat.LONG).format(d);
    msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Major", mTaskContext);
    // Reasons 8 and 9 give DNSE_MAJ_101_08 and DNSE_MAJ_101_09; any other reason gives
    // DNSE_MAJ_101_00.
    if ( code == 101) {
      state = CSAT_DEGRADED;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Degraded", mTaskContext);
      if (reason >= 8 && reason <= 9) {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
            "DNSE_MAJ_101_0" + String.valueOf(reason), mTaskContext),
            messageData);
      }
      else {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
                                            "DNSE_MAJ_101_00", mTaskContext),
            messageData);
      }
    }
    else if ( code == 102) {
      state = CSAT_DEGRADED;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Degraded", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_102", mTaskContext),
                       messageData);
    }
    else if ( code == 103) {
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      // Reasons 10 and 11 are appended as is, giving DNSE_MAJ_103_10 or DNSE_MAJ_103_11.
      if (reason >= 10 && reason <= 11) {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
            "DNSE_MAJ_103_" + String.valueOf(reason), mTaskContext),
            messageData);
      }
      else {
        msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
            eMFrameUtils.getLocalizedString(mStrResourceName,
                                            "DNSE_MAJ_103_00", mTaskContext),
            messageData);
      }
    }
    else if ( code == 1) {
      // The message keys here do not repeat the code: code 1 uses DNSE_MAJ_000 and code 2 uses
      // DNSE_MAJ_001.
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_000", mTaskContext),
                       messageData);
    }
    else if ( code == 2) {
      state = CSAT_INOPERATIVE;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Inoperative", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_001", mTaskContext),
                       messageData);
    }
    else if (code == 7) {
      // Code 7 is the only one with two substitution values: the host name and then the IP
      // address, both from the same user-name field.
      String nextIP = common.getUserName().getCSATStringAndIPAddress().
        getIPAddress();
      String[] messageData2 = new String[2];
      messageData2[0] = hostName;
      messageData2[1] = nextIP;
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                                          eMFrameUtils.getLocalizedString(mStrResourceName,
                                                                          "DNSE_MAJ_007",
          mTaskContext), messageData2);
    }
    else if (code == 14) {
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_014", mTaskContext),
                       messageData);
    }
    else if (code == 15) {
      state = CSAT_INOPERATIVE;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Inoperative", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_015", mTaskContext),
                       messageData);
    }
    else if (code == 17) {
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_017", mTaskContext),
                       messageData);
    }
    else if (code == 18) {
      state = CSAT_OPERATIONAL;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_018", mTaskContext),
                       messageData);
    }
    else if (code == 19) {
      state = CSAT_INOPERATIVE;
      msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Inoperative", mTaskContext);
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                      eMFrameUtils.getLocalizedString(mStrResourceName,
                                                      "DNSE_MAJ_019", mTaskContext),
                       messageData);
    }
    else {
      // An unknown code gets no state text: "code=<n>" lands in slot 2, slot 3 stays null, and the
      // record state remains operational.
      msgs[msgIndex++] = "code=" + code;
    }

    return (new DNSEventRecord(d, CSAT_MAJOR, state, msgs));
  }

  /**
   * Builds an informational record, always operational. Resource id 3 is the cause; only causes 8
   * to 12 get a localized message, in slot 3.
   */
  Record handleSeverityInformational(CSATCommon common) {
    Date d;
    String msgs[];

    int msgIndex;

    int cause = common.getResourceId3();
    String DNSName = common.getUserName().getCSATStringAndIPAddress().getString();
    String[] messageData = new String[1];
    messageData[0] = DNSName;
    msgs = new String[4];
    msgIndex = 0;

    d = common.getAuditEventTime();

    msgs[msgIndex++] = DateFormat.getDateTimeInstance(
      DateFormat.LONG, DateFormat.LONG).format(d);
    msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Informational", mTaskContext);
    msgs[msgIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName,"Operational", mTaskContext);

    if (cause >= 8 && cause <= 12) {
      String realCode = "DNSE_INF_0";
      // The cause is zero-padded to two digits after the DNSE_INF_0 prefix: cause 9 gives
      // DNSE_INF_009, cause 11 gives DNSE_INF_011.
      if ( cause < 10 ) {
        realCode += "0" + cause;
      }
      else {
        realCode += cause;
      }
      msgs[msgIndex++] = DNSDHCPMessageGenerator.generateMessage(
                         eMFrameUtils.getLocalizedString(mStrResourceName,
                                                         realCode, mTaskContext),
                         messageData);
    }
    else {
      // Other causes appear as raw text, such as "code=5".
      msgs[msgIndex++] = "code=" + cause;
    }

    return (new DNSEventRecord(d, CSAT_INFORMATIONAL,
                               CSAT_OPERATIONAL, msgs));
  }

}
