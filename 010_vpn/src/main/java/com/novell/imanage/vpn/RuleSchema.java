/*
 * Holds the directory schema names for rule, condition and action objects, and converts attribute
 * values to and from the form the directory expects. Each value constructor and extractor branches
 * on m_useNDS: it produces Novell NDS wrapper types when the flag is set and plain Java objects
 * otherwise. A value must therefore be read back by the getter that matches its constructor, under
 * the same setting. The name helpers pick their delimiter by the same flag, and deleteSubtree
 * builds child names with it. generateUniqueID keeps a static counter across calls, and the two
 * octet helpers are inverse big-endian packers.
 */
package com.novell.imanage.vpn;

import com.novell.service.nds.NdsBoolean;
import com.novell.service.nds.NdsCaseExactString;
import com.novell.service.nds.NdsCaseIgnoreString;
import com.novell.service.nds.NdsClassName;
import com.novell.service.nds.NdsDistinguishedName;
import com.novell.service.nds.NdsInteger;
import com.novell.service.nds.NdsOctetString;
import com.novell.service.nds.naming.NdsName;
import com.novell.service.nds.naming.NdsNameParser;

import java.util.Date;
import java.util.Random;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * This class is the schema of exported and imported rules that 
 * is likely to be platform dependent and may need to be localized.
 */
 
public class RuleSchema
{
	
    // Current implementation uses Novell JNDI extensions in class namespace.
    private static boolean m_useNDS = true;

    // Name delimiters and the character that replaces them in common names
    private static char NDS_DELIMITER = '.';
    /**
     * Used in place of the NDS dot only when m_useNDS is false. Either delimiter is replaced by
     * REPLACEMENT_CHAR when a distinguished name is folded into a common name.
     */
    private static char LDAP_DELIMITER = ',';
    private static char REPLACEMENT_CHAR = '-';

    // Common LDAP relative distinguished name type tags
    public static final String CN_EQ         = "CN=";           // (2.5.4.3)  common  name
    public static final String OU_EQ         = "OU=";           // (2.5.4.11) org unit name
    public static final String O_EQ          = "O=";

    public static final String CN            = "CN";            // common name relative distinguished name type tag

    // class-related constants
    public static final String POLICY_REPOSITORY_CLASS = "bmPolicyRepository";
	public static final String POLICY_REPOSITORY_CONTAINER_CLASS = "inetPolicyRepositoryContainer";
    public static final String CONDITION_INSTANCE_CLASS = "bmPolicyConditionInstance";
    public static final String ACTION_INSTANCE_CLASS = "bmPolicyActionInstance";
    // class attributes
    public static final String  OBJECT_CLASS_ATTR = "Object Class";
    public static final String CAPTION_ATTR = "caption";
    public static final String DESCRIPTION_ATTR = "Description";
    public static final String KEYWORDS_ATTR = "policyKeywords";
    public static final String RULE_NAME_ATTR = "policyRuleName";
    public static final String RULE_ENABLED_ATTR = "policyRuleEnabled";
    public static final String RULE_USAGE_ATTR = "policyRuleUsage";
    public static final String RULE_PRIORITY_ATTR = "policyRulePriority";
    public static final String CONDITION_NAME_ATTR = "policyConditionName";
    public static final String CONDITION_GROUP_ATTR = "policyConditionGroupNumber";
    public static final String CONDITION_NEGATED_ATTR = "policyConditionNegated";
    public static final String CONDITION_DN_ATTR = "policyConditionDN";
    public static final String ACTION_NAME_ATTR = "policyActionName";
    public static final String ACTION_ORDER_ATTR = "policyActionOrder";
    public static final String ACTION_DN_ATTR = "policyActionDN";
    public static final String POLICY_REPOSITORY_NAME_ATTR = "policyRepositoryName";
    // supported auxiliary classes
    public static final String HOST_CONDITION_AUX_CLASS = "inetPolicyHostCondition";
    public static final String VPN_ACTION_AUX_CLASS = "inetPolicyVpnAction";
    public static final String SERVICE_CONDITION_AUX_CLASS = "inetPolicyServiceCondition";
	public static final int RULE_ENABLED = 1;
    public static final int RULE_DISABLED = 2;
    public static final int RULE_ENABLED_DEBUG = 3;
    /**
     * The TYPE_HOST to TYPE_ACTION codes (0 to 3) and the TYPE_AUTHUSER to TYPE_AD codes (0 to 2)
     * overlap, so a value from one set cannot be told apart from the other by its number alone.
     */
    public static final int TYPE_HOST = 0;
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_USER = 2;
	public static final int TYPE_ACTION = 3;
    public static final int TYPE_AUTHUSER = 0;
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_AD = 2;

   	/**
   	 * Zero marks the counter as not yet seeded. generateUniqueID seeds it on the first call and
   	 * increments it on each call.
   	 */
   	private static int counter = 0;
    public static final int TRAFFIC = 1;
    public static final int AUTH = 2;

    // Builds an id from a counter seeded randomly on first use, followed by the current time in milliseconds.
    public static String generateUniqueID () {
            int counterValue;
            long time;
            // Seeding happens only while counter is zero. Example: nextInt gives -1000, the sign
            // flip makes 1000 and halving makes 500. This call's id then starts with 500, and
            // counter moves to 501.
            if (counter == 0) {
                    Random random = new Random();
                    counterValue = random.nextInt();
                    if (counterValue < 0) {
                            counterValue = -counterValue;
                    }
                    // Halving keeps the seed no larger than about 1.07 billion, which leaves
                    // headroom below Integer.MAX_VALUE for later increments.
                    counterValue = counterValue/2;
                    counter = counterValue;
            } else {
                    counterValue = counter;
            }
            time = new Date().getTime();
            Integer firstpart = new Integer(counterValue);
            Long secondpart = new Long(time);
            // The id is the counter's decimal digits followed directly by the millisecond
            // timestamp, with no separator between them.
            String id = new StringBuffer().append(firstpart.toString()).append(secondpart.toString()).toString();
            counter++;
            return id;
    }

    public static String generateCommonName(String dn, int i) {
        // Every occurrence of the active delimiter becomes '-', so the result can stand as a
        // single name component. Example: generateCommonName("a.b", 3) gives "a-b2".
        if(m_useNDS)
            dn = dn.replace(NDS_DELIMITER,REPLACEMENT_CHAR);
        else
            dn = dn.replace(LDAP_DELIMITER,REPLACEMENT_CHAR);
        // Both 0 and 1 return the bare name. Higher values of i append i minus 1, so i = 2 gives
        // suffix 1.
        if(i <= 1)
            return  dn;
        else
            return dn+(i-1);
    }

    public static String delimiter() {
        char ch[] = new char[1];
        if(!m_useNDS)
            ch[0] = LDAP_DELIMITER;
        else
            ch[0] = NDS_DELIMITER;
        return new String(ch);
    }

    ///////////////////
    // Generic value constructors
    // Here are generic value constructor methods to
    // ensure proper data generation across various LDAP
    // implementations that have different data value formatting
    // rules.
    ///////////////////
    public static Object newInteger(int i) {
        if(!m_useNDS) {
            return new Integer(i);
        }
        return new NdsInteger(i);
    }

    public static Object newBoolean(boolean b) {
        if(!m_useNDS) {
            return new Boolean(b);
        }
        return new NdsBoolean(b);
    }

    public static Object newOctetString(byte[] arr) {
        if(!m_useNDS) {
            // Only this plain branch copies the array, so later changes to the caller's array do
            // not reach the returned value.
            return arr.clone();
        }
        return new NdsOctetString(arr);
    }

    public static Object newCaseIgnoreString(String st) {
        if(!m_useNDS) {
            return new String(st);
        }
        return new NdsCaseIgnoreString(st);
    }

    public static Object newCaseExactString(String st) {
        if(!m_useNDS) {
            return new String(st);
        }
        return new NdsCaseExactString(st);
    }

    public static Object newClassName(String st) {
        if(!m_useNDS) {
            return new String(st);
        }
        return new NdsClassName(st);
    }

    public static Object newDistinguishedName(String st) {
        if(!m_useNDS) {
            return new String(st);
        }
        return new NdsDistinguishedName(st);
    }

    ///////////////////
    // Generic value extractors
    // Here are generic value extractor methods to
    // ensure proper data generation across various LDAP
    // implementations that have different data value formatting
    // rules.
    ///////////////////
    public static int getIntegerValue(Object inObj) {
        if(!m_useNDS) {
            // Each getter casts straight to the type its matching constructor produces. A value
            // built under the other m_useNDS setting therefore throws ClassCastException here.
            return ((Integer)inObj).intValue();
        }
        return ((NdsInteger)inObj).intValue();
    }

    public static boolean getBooleanValue(Object inObj) {
        if(!m_useNDS) {
            return ((Boolean)inObj).booleanValue();
        }
        return ((NdsBoolean)inObj).booleanValue();
    }

    public static byte [] getOctetStringValue(Object inObj) {
        if(!m_useNDS) {
            // The array itself is returned, so changes to it change the stored value object.
            return (byte [])inObj;
        }
        return ((NdsOctetString)inObj).getOctetString();
    }

    public static String getCaseIgnoreStringValue(Object inObj) {
        if(!m_useNDS) {
            return (String)inObj;
        }
        return ((NdsCaseIgnoreString)inObj).stringValue();
    }

    public static String getCaseExactStringValue(Object inObj) {
        if(!m_useNDS) {
            return (String)inObj;
        }
        return ((NdsCaseExactString)inObj).stringValue();
    }

    public static String getClassNameValue(Object inObj) {
        if(!m_useNDS) {
            return (String)inObj;
        }
        return ((NdsClassName)inObj).stringValue();
    }

    public static String getDistinguishedNameValue(Object inObj) {
        if(!m_useNDS) {
            return (String)inObj;
        }
        return ((NdsDistinguishedName)inObj).stringValue();
    }

    // Returns the text between the first "CN=" and the following delimiter, or null.
    public static String getCNValueFromDN(Object Obj) {
        String dn = getDistinguishedNameValue(Obj);
        // The search is case-sensitive, so a lowercase cn= tag yields null.
        int start = dn.indexOf(CN_EQ);
        if(start >= 0)
            start += CN_EQ.length();
        else
            return null;
        // The value must be followed by a delimiter. For "CN=abc.O=x", start is 3 and end is 6,
        // which gives "abc". For "O=x.CN=abc", no delimiter follows the value, so the method
        // returns null.
        int end = dn.indexOf(delimiter(),start);
        if(end > 0)
            return dn.substring(start,end);
        else
            return null;
    }

    public static String getTypelessName(String typedname) {

        NdsName dn;
        String typelessname="";
        NdsNameParser parser;
        try{
            parser = new NdsNameParser();
            dn = (NdsName) parser.parse(typedname);
            typelessname = dn.getTypelessName().toString();
        }catch(NamingException namex) {
            // A parse failure is logged, and the method returns the empty string it was
            // initialized with instead of throwing.
            VpnConfigUtil.log("Error:VpnConfig - RuleSchema:getTypelessName method - while parsing typed name to typeless name",namex);
        }
        return typelessname;
    }


	public static void deleteSubtree(DirContext ctx, String dn)
		throws NamingException {
        // Children are removed depth-first before their parent, because a directory context that
        // still has entries under it cannot be destroyed. Names from list are relative to dn, so
        // each child's full name is its own name plus the delimiter plus dn, leaf first as in NDS
        // dotted names.
        for (NamingEnumeration enm = ctx.list(dn); enm.hasMore();) {
            deleteSubtree(ctx, ((NameClassPair)enm.next()).getName() + RuleSchema.delimiter() + dn);
        }
        // A NamingException from any child stops the walk and propagates. Entries already
        // destroyed stay gone and the rest stay in place.
        ctx.destroySubcontext(dn);
		
	}

    // Writes num as four big-endian bytes starting at offset.
    public static void intToOctets (int num, byte [] b, int offset) {
        int remaining = num;
        // Each step keeps only the low eight bits, so the sign of num does not matter. Example:
        // 0x01020304 stores 01, 02, 03, 04 at offset through offset+3. The array b needs at least
        // offset+4 bytes.
        b[offset+3]=(byte)(remaining & 0xff);
        remaining = remaining >> 8;
        b[offset+2]=(byte)(remaining & 0xff);
        remaining = remaining >> 8;
        b[offset+1]=(byte)(remaining & 0xff);
        remaining = remaining >> 8;
        b[offset+0]=(byte)(remaining & 0xff);
    }

    // Reads four big-endian bytes starting at offset.
    public static int intFromOctets (byte [] b, int offset) {
        int num;
        // The first byte is not masked, so its sign extension fills the high bits, but the three
        // later 8-bit shifts push those bits out and leave it as the top byte. Example: ff ff ff
        // ff reads back as -1, the same value intToOctets(-1) writes.
        num = b[offset++];
        num = (num << 8) | (b[offset++] & 0xff);
        num = (num << 8) | (b[offset++] & 0xff);
        num = (num << 8) | (b[offset] & 0xff);
        return num;
    }
}
