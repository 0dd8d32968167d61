/*
 * Writes one DNS zone as a text zone file into a DnsDownLoad folder under the web application
 * home. DNSFileCreation opens the output stream and reads the zone's SOA attributes through
 * getSOAInformation. It then writes the $ORIGIN and SOA lines via processSOARecord. Next it reads
 * each RR set of the zone, rewrites HINFO, TXT and WKS data in place, and passes the records to
 * processResourceRecords, which formats them with prepareRRString. The stream ps and the origin
 * and owner fields are state shared across these steps, so each instance holds the state of one
 * export run; on failure a localized message is put into resultStrings and false is returned.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ExportDNSFile
{

    /**
     * Output stream for the zone file; opened in DNSFileCreation, closed in its finally block and
     * again by deleteFileObject.
     */
    private PrintStream ps;
    /**
     * Origin written in the zone's $ORIGIN line; null until processSOARecord runs, and the empty
     * string stands for the root zone ".".
     */
    private String origin = null;
    /**
     * Zone part of the last RR set written by processResourceRecords; a new $ORIGIN line is
     * printed whenever the next set's zone part differs. It starts null, so the first set always
     * gets one.
     */
    private String oldOrigin = null;
    /**
     * Owner token of the last line passed to writeData, used to blank out an owner that repeats on
     * the next line.
     */
    private String currentOwner = null;

    /**
     * Value vectors read in getSOAInformation; processSOARecord takes element 0 of each, so each
     * must hold at least one value.
     */
    private Vector vecSOASerial = null;
    private Vector vecSOARetry = null;
    private Vector vecSOARefresh = null;
    private Vector vecSOAExpire = null;
    private Vector vecSOAMinimum = null;
    private Vector vecZoneDomainName = null;
    private Vector vecSOAAdminMailbox = null;
    private Vector vecSOAZoneMaster = null;
    /**
     * Holds a single entry: the zone description with line breaks flattened by replaceNewLine.
     */
    private Vector vecZoneComment = null;
    private DNSZone dnsZone = null;

    private String fileName = null;
    private TaskContext context;
    private String zoneName = null;
    /**
     * Caller's result map; failureMessage writes the message title and body here.
     */
    private Properties resultStrings = null;
    private HttpServletRequest req = null;

    /**
     * Record type code, as a decimal string, to its mnemonic; filled by buildHashtable and read in
     * prepareRRString.
     */
    private Hashtable hash = new Hashtable();
    /**
     * Protocol number to name; filled by BitmapHash and used to rewrite the protocol field of WKS
     * records.
     */
    private Hashtable bitmapHash = new Hashtable();

    /**
     * Points first at the download directory, then at the output file; deleteFileObject deletes
     * whatever it last points to.
     */
    private File fp = null;

    /**
     * Zone file tokens; writeData also compares against ORIGIN$ to pass directive lines through
     * untouched.
     */
    private String IN, SOA, ORIGIN$;
    private String Title = null;
    private String FileFailure = null;
    private String IOFailure = null;


    /**
     * Stores the request data and resolves the three localized messages once, so the failure paths
     * in DNSFileCreation only hand strings to failureMessage. Nothing is read or written until
     * DNSFileCreation is called.
     */
    public ExportDNSFile(final String fileName, final TaskContext context,
                         final String zoneName, final Properties resultStrings,
                         final HttpServletRequest req)
    {
        this.fileName = fileName;
        this.context = context;
        this.zoneName = zoneName;
        this.resultStrings = resultStrings;
        this.req = req;

        this.IN = "IN";
        this.SOA = "SOA";
        this.ORIGIN$ = "$ORIGIN";
        this.Title = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE", context);
        this.FileFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
        this.IOFailure = eMFrameUtils.getLocalizedString("DNSResources", "COMMON_CONSTS_FILE_INVALID_DATA", context);

        //hash with rr codes
        buildHashtable();
    }


    /**
     * Fills the table that turns the numeric first field of each record into its type name in the
     * output.
     */
    private void buildHashtable()
    {

        this.hash.put("1", "A");
        this.hash.put("2", "NS");
        this.hash.put("3", "MD");
        this.hash.put("4", "MF");
        this.hash.put("5", "CNAME");
        this.hash.put("6", "SOA");
        this.hash.put("7", "MB");
        this.hash.put("8", "MG");
        this.hash.put("9", "MR");
        this.hash.put("10", "NULLRSC");
        this.hash.put("11", "WKS");
        this.hash.put("12", "PTR");
        this.hash.put("13", "HINFO");
        this.hash.put("14", "MINFO");
        this.hash.put("15", "MX");
        this.hash.put("16", "TXT");
        this.hash.put("17", "RP");
        this.hash.put("18", "AFSDB");
        this.hash.put("19", "X25");
        this.hash.put("20", "ISDN");
        this.hash.put("21", "RT");
        this.hash.put("22", "NSAP");
        this.hash.put("23", "NSAP_PTR");
        this.hash.put("24", "SIG");
        this.hash.put("25", "KEY");
        this.hash.put("26", "PX");
        this.hash.put("27", "GPOS");
        this.hash.put("28", "AAAA");
        this.hash.put("29", "LOC");
        this.hash.put("30", "NXT");
        this.hash.put("31", "EID");
        this.hash.put("32", "NIMLOC");
        this.hash.put("33", "SRV");
        this.hash.put("34", "ATMA");
        this.hash.put("35", "NAPTR");
        this.hash.put("38", "A6");
        this.hash.put("39", "DNAME");

    }


    /**
     * Fills the protocol table for WKS records; DNSFileCreation calls it before any record is
     * processed.
     */
    private void BitmapHash()
    {

        this.bitmapHash.put("1", "ICMP");
        this.bitmapHash.put("3", "GGP");
        this.bitmapHash.put("6", "TCP");
        this.bitmapHash.put("8", "EGP");
        this.bitmapHash.put("9", "IGP");
        this.bitmapHash.put("17", "UDP");
    }


    /**
     * Runs the whole export and returns true when all RR sets were written, or false after storing
     * a localized failure message. The order matters: the stream must be open before
     * processSOARecord writes, and the SOA lines must precede the resource records.
     */
    public boolean DNSFileCreation() throws DNSDHCPException
    {

        // download directory under the web application home
        String dnsDownLoadPath = null;
        // The path separator is chosen by server platform before the folder name is appended.
        if (DNSDHCPUtils.isLinuxiManServer(context))
            dnsDownLoadPath = context.getWebappHome().getAbsolutePath() + "/"
                    + "DnsDownLoad";
        else
            dnsDownLoadPath = context.getWebappHome().getAbsolutePath()
                    + "\\" + "DnsDownLoad";

        BitmapHash();

        String description;
        try
        {
            fp = new File(dnsDownLoadPath);
            // The folder is created only when it is missing; if mkdir fails the export ends with
            // an exception.
            if (!fp.isDirectory())
            {
                if (!fp.mkdir())
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);
            }
            fp = new File(dnsDownLoadPath, fileName);
            // A file name with parent segments such as ../x resolves outside the folder and is
            // rejected here as FileNotFoundException, which yields the file-not-found message.
            if (!isInsideDirectory(new File(dnsDownLoadPath), fp))
                throw new FileNotFoundException(fileName);

            ps = new PrintStream(new FileOutputStream(fp));

            dnsZone = new DNSZone(context, zoneName);
            getSOAInformation(dnsZone);
            // origin is still null on a fresh instance, so the $ORIGIN and SOA lines are written
            // before any resource record.
            if (origin == null)
            {
                processSOARecord();
            }
            final Vector rrSets = dnsZone.getAllRRSetCNs();
            Vector rrData = null;
            DNSRRSet rrSet = null;
            String domainValue = null;
            for (int i = 0; i < rrSets.size(); i++)
            {
                final String rrSetName = (String)rrSets.elementAt(i) + "." + zoneName;
                rrSet = new DNSRRSet(context, rrSetName);
                rrSet.mDNSDomainName.markAttributeToBeRead();
                rrSet.mDescription.markAttributeToBeRead();
                rrSet.mRRs.markAttributeToBeRead();
                // Only the three attributes marked above are fetched by this call.
                rrSet.readAttributes();
                //vector of domain names
                final Vector mDNSDomainNameVal = rrSet.mDNSDomainName.getVectorValue();
                //vector of descriptions
                final Vector mDescriptionVal = rrSet.mDescription.getVectorValue();
                //domain value
                domainValue = (mDNSDomainNameVal.elementAt(0)).toString();
                //get the RRs
                rrData = rrSet.mRRs.getData();

                for (int j = 0; j < rrData.size(); j++)
                {
                    // Each record is a Vector whose element 0 is the numeric type code and element
                    // 1 the TTL; the later elements are data fields, which the cases below rewrite
                    // in place before formatting.
                    int rrCode = Integer.parseInt((((Vector)(rrData.elementAt(j))).elementAt(0)).toString());
                    switch (rrCode)
                    {

                        // HINFO: the hardware and OS fields are wrapped in double quotes without
                        // escaping, so each value stays one token.
                        case 13:
                            String hardware;
                            String os;
                            hardware = '"' + (((Vector)(rrData.elementAt(j))).elementAt(2)).toString() + '"';
                            ((Vector)(rrData.elementAt(j))).setElementAt(hardware, 2);

                            os = '"' + (((Vector)(rrData.elementAt(j))).elementAt(3)).toString() + '"';
                            ((Vector)(rrData.elementAt(j))).setElementAt(os, 3);
                            break;

                        // TXT: each text string from element 2 on is escaped and quoted, then they
                        // are joined with three spaces into element 2. For [16, 0, a, b] the loop
                        // adds "a" and three spaces, the last string "b" is appended, and element
                        // 3 is then removed.
                        case 16:
                            Vector rrDataTxt = (Vector)(rrData.elementAt(j));
                            int size = rrDataTxt.size();
                            String value = "";
                            int k = 2;
                            for (; k < (size - 1); k++)
                            {
                                value = value + handleCharacterString((String)rrDataTxt.elementAt(k)) + "   ";
                            }
                            value = value + handleCharacterString((String)rrDataTxt.elementAt(k));
                            ((Vector)(rrData.elementAt(j))).setElementAt(value, 2);

                            // keep only the first three fields; the joined
                            // text strings are now in the third one

                            for (int l = (size - 1); l >= 3; l--)
                            {
                                ((Vector)(rrData.elementAt(j))).removeElementAt(l);
                            }
                            break;

                        // WKS: the protocol number in element 3 is replaced by its name from
                        // bitmapHash, for example 6 becomes TCP.
                        case 11:
                            ((Vector)(rrData.elementAt(j))).setElementAt((String)bitmapHash.get((((Vector)(rrData.elementAt(j))).elementAt(3)).toString()), 3);
                            break;

                        default:
                            break;
                    }
                }
                // Only the first description value becomes the comment; an empty list gives no
                // comment.
                if (!mDescriptionVal.isEmpty())
                {
                    description = (String)mDescriptionVal.elements().nextElement();
                }
                else
                {
                    description = "";
                }

                //	process only if there are rrs present for that domain
                if ((domainValue != null) && (rrData != null))
                {
                    if (rrData.size() != 0)
                    {
                        System.out.println("Here in processRR");
                        // Line breaks are flattened because the comment is appended after a
                        // semicolon on a single output line.
                        String newDescription = replaceNewLine(description);
                        System.out.println("Comment befor RR process=" + newDescription);						
                        processResourceRecords(domainValue, rrData, newDescription);
                    }
                }
            }
        }
        catch (final FileNotFoundException e)
        {

            // Both a missing file and a name rejected by isInsideDirectory end up here.
            e.printStackTrace();
            return failureMessage(Title, FileFailure);
        }
        catch (final IOException e)
        {

            e.printStackTrace();
            return failureMessage(Title, IOFailure);
        }
        catch (final Exception e)
        {
            // Any other failure is printed and reported as a failed export.
            e.printStackTrace();
            return failureMessage(Title, IOFailure);
        }
        finally
        {
            // Runs on every path, including the returns in the catch blocks; ps stays assigned
            // afterwards, which deleteFileObject relies on.
            if (ps != null)
                ps.close();
        }
        return true;
    }


    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is appended to the base so that a sibling such as DnsDownLoadX, whose path only
     * starts with the same letters, is not accepted.
     */
    private static boolean isInsideDirectory(final File dir, final File file) throws IOException
    {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    /**
     * Must follow DNSFileCreation, which sets ps and fp; it closes the stream and deletes the
     * output file, ignoring the result of delete.
     */
    public void deleteFileObject()
    {
        this.ps.close();
        if (fp.delete())
        {
        }
    }


    /**
     * Reads the SOA timers, master, mailbox, zone name and description in one readAttributes call
     * and keeps their value vectors for processSOARecord. Several description values are
     * concatenated without a separator before line breaks are flattened. With a null zone nothing
     * is assigned and the fields stay null.
     */
    private void getSOAInformation(final DNSZone dnsZone)
    {
        String description = "";
        if (dnsZone != null)
        {
            //mark the SOA attrs for read
            dnsZone.mSOASerial.markAttributeToBeRead();
            dnsZone.mSOARetry.markAttributeToBeRead();
            dnsZone.mSOARefresh.markAttributeToBeRead();
            dnsZone.mSOAExpire.markAttributeToBeRead();
            dnsZone.mSOAMinimum.markAttributeToBeRead();
            dnsZone.mZoneDomainName.markAttributeToBeRead();
            dnsZone.mSOAAdminMailbox.markAttributeToBeRead();
            dnsZone.mSOAZoneMaster.markAttributeToBeRead();
            dnsZone.mDescription.markAttributeToBeRead();
            dnsZone.readAttributes();
            this.vecSOASerial = dnsZone.mSOASerial.getVectorValue();
            this.vecSOARetry = dnsZone.mSOARetry.getVectorValue();
            this.vecSOARefresh = dnsZone.mSOARefresh.getVectorValue();
            this.vecSOAExpire = dnsZone.mSOAExpire.getVectorValue();
            this.vecSOAMinimum = dnsZone.mSOAMinimum.getVectorValue();
            this.vecZoneDomainName = dnsZone.mZoneDomainName.getVectorValue();
            this.vecSOAAdminMailbox = dnsZone.mSOAAdminMailbox.getVectorValue();
            this.vecSOAZoneMaster = dnsZone.mSOAZoneMaster.getVectorValue();

            Vector values = dnsZone.mDescription.getVectorValue();
            for (int i = 0; i < values.size(); i++)
                description = description + (String)values.elementAt(i);
            System.out.println("Comments=" + description);
            vecZoneComment = new Vector();
            vecZoneComment.add(replaceNewLine(description));

        }
    }

    /**
     * Turns each run of CR, LF or form-feed characters into one space, then each run of
     * consecutive <BR> tags into one space, so a, CRLF, b, <BR><BR>, c becomes "a b c". The match
     * is case sensitive, so a lowercase <br> is kept.
     */
    private String replaceNewLine(String description)
    {

        String newString=description.replaceAll("[\n\f\r]+"," ");
        newString=newString.replaceAll("(<BR>)+"," ");
        System.out.println("newString=" + newString);
		
		return newString;
    }

    /**
     * Writes the $ORIGIN directive and the SOA record. The root zone "." gets an empty origin, so
     * the directive reads "$ORIGIN ."; any other name is written with a dot appended.
     */
    private void processSOARecord()
    {
        String comments = "";
        final String domainName = (this.vecZoneDomainName.elementAt(0)).toString();
        String soaZoneMaster = (this.vecSOAZoneMaster.elementAt(0)).toString();
        String soaAdminMailbox = (this.vecSOAAdminMailbox.elementAt(0)).toString();
        final String serial = (this.vecSOASerial.elementAt(0)).toString();
        final String refresh = (this.vecSOARefresh.elementAt(0)).toString();
        final String retry = (this.vecSOARetry.elementAt(0)).toString();
        final String expiry = (this.vecSOAExpire.elementAt(0)).toString();
        final String minimum = (this.vecSOAMinimum.elementAt(0)).toString();

        if (!vecZoneComment.isEmpty())
            comments = (String)vecZoneComment.elements().nextElement();

        if (null != domainName)
        {
            if (domainName.equals("."))
            {
                this.origin = "";
            }
            else
            {
                this.origin = domainName;
            }
            final String tempDomain = domainName;
            final String originStr = this.ORIGIN$ + " " + this.origin + "." + "\r\n";
            this.writeData(originStr);

            // Master and mailbox get a trailing dot so they are absolute names and not read
            // relative to $ORIGIN.
            if (!soaZoneMaster.endsWith("."))
            {
                soaZoneMaster += ".";
            }

            String dataStr = "";

            if (!soaAdminMailbox.endsWith("."))
            {
                soaAdminMailbox += ".";
            }

            // The SOA data spans several lines inside parentheses, one value per line with a label
            // comment; a zone comment, if present, is appended to the Minimum line after a
            // semicolon.
            dataStr += soaZoneMaster + " " + soaAdminMailbox + " " + "(" + "\r\n";

            dataStr += "\t\t\t\t\t" + serial + "\t" + "; Serial" + "\r\n";
            dataStr += "\t\t\t\t\t" + refresh + "\t" + "; Refresh" + "\r\n";
            dataStr += "\t\t\t\t\t" + retry + "\t" + "; Retry" + "\r\n";
            dataStr += "\t\t\t\t\t" + expiry + "\t" + "; Expire" + "\r\n";
            dataStr += "\t\t\t\t\t" + minimum + "\t" + ")" + "\t" + "; Minimum" + (((comments != null) && (comments != "")) ? (";" + comments) : "") + " " + "\r\n";

            // An empty header part together with the SOA header makes the owner "@"; TTL 0 leaves
            // out the TTL column.
            dataStr = this.prepareOuputString("", tempDomain, 0, this.IN, this.SOA, dataStr);
            this.writeData(dataStr);
        }
    }


    /**
     * Builds one record line with the owner padded by tabs. Starting from three tabs, one is
     * removed per full eight characters of the domain name, so a name of 11 characters gets two
     * tabs and one of 24 or more gets none; this holds even for SOA, where the owner written is
     * "@". A non-empty headerPart is kept as given with three tabs. With ttl 0 an extra tab fills
     * the TTL column.
     */
    private String prepareOuputString(String headerPart, final String domainName, final int ttl, final String classInfo, final String header, final String datField)
    {
        String resultStr = "";
        int i;
        int length = 3;

        if (headerPart.equals(""))
        {
            length = length - (domainName.length() / 8);
            if (header.equalsIgnoreCase(this.SOA))
            {
                headerPart = headerPart + "@";
            }
            else
            {
                headerPart = headerPart + domainName;
            }
        }

        for (; length > 0; length--)
        {
            headerPart = headerPart + "\t";
        }

        if (ttl != 0)
        {
            resultStr = headerPart + ttl + "\t" + classInfo + "\t" + header + "\t" + datField + "\r\n";
        }
        else
        {
            resultStr = headerPart + "\t" + classInfo + "\t" + header + "\t" + datField + "\r\n";
        }
        return resultStr;
    }


    /**
     * Prints a line, replacing its owner with spaces when it equals the previous line's owner, so
     * the column layout stays while the owner is not repeated. The owner is the first
     * whitespace-delimited token; $ORIGIN lines are printed unchanged and leave currentOwner as it
     * was. For a repeated owner www, the first three characters of the content become three
     * spaces.
     */
    private void writeData(final String content)
    {
        String owner = new StringTokenizer(content).nextToken();
        if (owner.equalsIgnoreCase(this.ORIGIN$))
        {
            this.ps.print(content);
        }
        else
        {
            if (owner.equals(this.currentOwner))
            {
                String spaces = "";
                for (int i = 0; i < owner.length(); i++)
                {
                    spaces = spaces + " ";
                }
                owner = content.substring(spaces.length());
                this.ps.print(spaces + owner);
            }
            else
            {
                this.currentOwner = owner;
                this.ps.print(content);
            }
        }
    }


    private void processResourceRecords(String domainName, final Vector rrData, String comment)
    {

        String hostName = "";
        String zoneName = "";

        final int index = domainName.indexOf('.');
        //if hostname is complete
        if (index != -1)
        {
            hostName = domainName.substring(0, index);
            zoneName = domainName.substring(index + 1, domainName.length());
            domainName = hostName;
        }

        // Same zone part as the previous set: no $ORIGIN line, and the host is padded with three
        // tabs.
        if (zoneName.equals(this.oldOrigin))
        {
            int i;
            final StringBuffer s = new StringBuffer(domainName);
            for (i = 0; i < 3; i++)
            {
                s.append("\t");
            }
            domainName = s.toString();
            final String strRRs = this.prepareRRString(rrData);
            String data = "";
            if ((comment != null) && (comment.length() != 0))
            {
                // Keeps the text up to one character before the first CRLF, which drops the
                // trailing tab, then adds the comment after a semicolon and the later lines.
                data = strRRs.substring(0, strRRs.indexOf("\r\n") - 1);
                data = domainName + data + ";" + comment + strRRs.substring(strRRs.indexOf("\r\n"));
            }
            else
            {
                data = domainName + strRRs;
            }
            this.ps.print(data);
        }

        else
        {
            // Zone part changed, or this is the first set: a $ORIGIN line for the new zone
            // precedes the host, which is followed by two tabs.
            final String originStr = this.ORIGIN$ + " " + zoneName + "." + "\r\n";
            domainName = originStr + domainName + "\t\t";
            final String strRRs = this.prepareRRString(rrData);
            String data = "";
            if ((comment != null) && (comment.length() != 0))
            {
                // Same comment placement as in the branch above, on the first record line.
                data = strRRs.substring(0, strRRs.indexOf("\r\n") - 1);
                data = domainName + data + ";" + comment + strRRs.substring(strRRs.indexOf("\r\n"));
            }
            else
            {
                data = domainName + strRRs;
            }
            this.ps.print(data);
        }
        // Remembered so that the next set with the same zone part skips the $ORIGIN line.
        this.oldOrigin = zoneName;

    }


    String prepareRRString(final Vector elements)
    {

        String result = "";
        int i, j;
        String appendString = "";
        String ttlStr = null;

        for (i = 0; i < elements.size(); i++)
        {
            appendString = "";
            if (i == 0)
            {
                appendString = this.IN + "\t";
            }
            else
            {
                appendString = "\t\t\t" + this.IN + "\t";
            }
            String rest = "";
            for (j = 0; j < ((Vector)elements.elementAt(i)).size(); j++)
            {

                if (j == 0)
                {
                    rest = (String)this.hash.get((String)((Vector)elements.elementAt(i)).elementAt(j));
                    rest = rest + "\t  ";
                }

                if (j == 1)
                {
                    ttlStr = (String)((Vector)elements.elementAt(i)).elementAt(1);
                    // A TTL that is null, empty or 0 counts as none: no tab is added here and no
                    // TTL column is printed below.
                    if (!((ttlStr == null) || ttlStr.equals("0") || ttlStr.equals("")))
                    {
                        rest = rest + "\t";
                    }
                    else
                    {
                        continue;
                    }
                }

                if (j > 1)
                {
                    rest = rest + ((Vector)elements.elementAt(i)).elementAt(j) + "\t\t";
                }
            }
            // prefix the record ttl when one is set
            if ((ttlStr != null) && !ttlStr.equals("0") && !ttlStr.equals(""))
            {
                result = result + "\t" + ttlStr + "\t" + appendString + rest + "\r\n";
            }
            else
            {
                result = result + "\t" + appendString + rest + "\r\n";
            }
        }

        return result;
    }    //end prepareRRString


    private String getDataFromProperty(final String key)
    {
        return eMFrameUtils.getLocalizedString("DNSResources", key, this.context);
    }


    /**
     * Stores the title and body only when both are present, and always returns false so the catch
     * blocks can return its result directly.
     */
    private boolean failureMessage(final String failureTitle, final String failureReason)
    {
        if ((failureTitle != null) && (failureReason != null))
        {
            this.resultStrings.put("GeneralMsg.MsgTitle", failureTitle);
            this.resultStrings.put("GeneralMsg.MsgBody", failureReason);
        }
        return false;
    }


    /**
     * Escapes a TXT string and wraps it in double quotes: backslashes are doubled, each quote gets
     * a backslash and each newline becomes backslash-n. Backslashes are handled first so the
     * backslashes added by the later passes are not doubled again. For the input a"b the result is
     * "a\"b", including the surrounding quotes.
     */
    String handleCharacterString(final String s)
    {
        final StringBuffer sb = new StringBuffer(s);
        int pos = 0;

        // Each pass searches the buffer as the passes before left it and steps past what it
        // inserted.
        while ((pos = sb.indexOf("\\", pos)) != -1)
        {
            sb.insert(pos, '\\');
            pos += 2;
        }

        pos = 0;
        while ((pos = sb.indexOf("\"", pos)) != -1)
        {
            sb.insert(pos, '\\');
            pos += 2;
        }

        pos = 0;
        while ((pos = sb.indexOf("\n", pos)) != -1)
        {
            // The newline is swapped for the two characters backslash and n.
            sb.deleteCharAt(pos);
            sb.insert(pos, "\\n");
            pos += 2;
        }
        return ("\"" + sb + "\"");
    }


}
