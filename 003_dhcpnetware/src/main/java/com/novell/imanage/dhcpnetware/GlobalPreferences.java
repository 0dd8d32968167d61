/*
 * Reads and writes DHCP global preferences held as octet strings in one multi-valued directory
 * attribute, and presents them to callers as a flat Vector in groups of four: code, option, syntax
 * id, value. getValueFromBase decodes each stored string into such a group and inserts it in
 * sorted order with getOptionPlace. makeStringFromVector encodes one group back, and
 * setValueInBase, addPreference and deletePreferences apply that encoding to the attribute. A
 * stored value with the option-63 syntax is expanded into one group per row of the static
 * sub-option table, so initSubOptionCodes must run before decoding or looking up sub-options.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Vector;

class GlobalPreferences extends DNSDHCPOctetAttribute
{
   public static final int GLOBALPREFERENCE_TYPE_DHCP_OPTIONS = 1;
   public static final int GLOBALPREFERENCE_TYPE_AUDIT_TRAIL = 2;
   public static final int GLOBALPREFERENCE_TYPE_SNMP = 3;

   /**
    * Widths given to getValueFromOctet and getByteArrayRightAlligned for the header fields of each
    * stored value; the code width is also used for the option field.
    */
   static final int GLOBALPREFERENCES_TYPE_SIZE = 4;
   static final int GLOBALPREFERENCES_LENGTH_SIZE = 4;
   static final int GLOBALPREFERENCES_CODE_SIZE = 4;
   static final int GLOBALPREFERENCES_SYNTAXID_SIZE = 4;

   /**
    * Static table shared by all instances, one row per sub-option: two-digit sub code, syntax id
    * as text, localized display name. The rows run 05 to 14 in order, which getPreference relies
    * on to index them.
    */
   public static String[][] NovellPredefinedFormat_SubOptions = null;

   GlobalPreferences(DNSDHCPObjectBase object,String attrName,NDSSyntax syntax)
   {
      super(object,attrName,syntax);
   }


   GlobalPreferences(DNSDHCPObjectBase object,String attrName,
                     NDSSyntax syntax,String value)
   {
      super(object,attrName,syntax,value);
   }

   public void initSubOptionCodes()
   {
      // Filled only while null or empty, so the names use the task context of the first instance
      // that calls this.
      if (null == NovellPredefinedFormat_SubOptions ||
          NovellPredefinedFormat_SubOptions.length == 0)
      {
         NovellPredefinedFormat_SubOptions = new String[][]
         {
            {
               "05", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_BOOLEAN), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION5_NAME", mTaskContext))
            },
            {
               "06", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4LIST), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION6_NAME", mTaskContext))
            },
            {
               "07", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4LIST), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION7_NAME", mTaskContext))
            },
            {
               "08", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION8_NAME", mTaskContext))
            },
            {
               "09", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION9_NAME", mTaskContext))
            },
            {
               "10", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_BOOLEAN), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION10_NAME", mTaskContext))
            },
            {
               "11", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION11_NAME", mTaskContext))
            },
            {
               "12", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U32), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION12_NAME", mTaskContext))
            },
            {
               "13", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U16), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION13_NAME", mTaskContext))
            },
            {
               "14", String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4LIST), (eMFrameUtils.getLocalizedString("DHCPNetWareResources",
               "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION14_NAME", mTaskContext))
            }
         };
      }
   }

   /**
    * Returns a defSize-byte array with value copied to its right end and zeros on the left, e.g.
    * {0x1A} with defSize 4 gives {0,0,0,0x1A}. A null value or a defSize of zero or less returns
    * null, and a value longer than defSize throws ArrayIndexOutOfBoundsException.
    */
   protected byte[] getByteArrayRightAlligned(byte[] value,int defSize)
   {
      byte[] boctet = null;

      if (null != value && defSize > 0)
      {
         boctet = new byte[defSize];

         // clean the array
         for (int i = 0; i < defSize; i++)
            boctet[i] = 0;

         // copy the vector <int> of size <size> into the null array starting from the right
         for (int i = value.length - 1; i >= 0; i--)
         {
            // defSize doubles as the write index, counting down from the right end.
            boctet[--defSize] = value[i];
         }
      }

      return boctet;
   }

   // returns the correct place where the new option will be inserted
   // returns size of vector (i.e. end of the list) if place does not exist
   public int getOptionPlace(String option,Vector allPrefs)
   {
      boolean done = false;
      int i = 0;
      int optionCode = 0;
      int entryCode = 0;
      int subCode = 0;

      // A '-' marks a sub-option: "63-07" gives optionCode 63 and subCode 7, while a plain option
      // keeps subCode 0.
      if (option.indexOf("-") != -1)
      {
         optionCode = Integer.parseInt(option.substring(0,option.indexOf("-")));
         subCode = Integer.parseInt(option.substring(option.indexOf("-")+1));
      }
      else
         optionCode = Integer.parseInt(option);

      // Steps one group at a time, compares against each group's option at offset i+1, and stops
      // at the first group that sorts after the new option.
      while(i < allPrefs.size() && !done)
      {
         String value = (String)allPrefs.elementAt(i+1);
         int entrySubCode = 0;

         if (value.indexOf("-") != -1)
         {
            entryCode = Integer.parseInt(value.substring(0,value.indexOf("-")));
            entrySubCode = Integer.parseInt(value.substring(value.indexOf("-")+1));
         }
         else
            entryCode = Integer.parseInt(value);

         if (optionCode < entryCode)
            done = true;
         else if (optionCode == entryCode && subCode < entrySubCode)
            done = true;

         i += 4;
      }

      // Backs up over the step taken after the match, so i points at the first element of the
      // later group. Example: groups with options "3", "6" and "15" and new option "6-05": "6"
      // does not stop it (5 < 0 fails), "15" does at i=8, the loop leaves i=12, and the result is
      // 8. Equal options go after existing ones, and with no match i ends at allPrefs.size().
      if (done)
         i-=4;

      return i;
   }

   private Vector getValueFromBase()
   {
      Vector temp = new Vector();

      if (null != mObjVal)
      {
         for (int i = 0; i < mObjVal.size(); i++)
         {
            String value = (String)mObjVal.elementAt(i);
            byte[] copy = makeOctetFromString(value);

            int len = 0;
            int pos = 0;
            String code = "";
            String option = "";
            String syntax = "";
            String valueFromOctet = "";

            // Stored layout: code, length, option and syntax header fields, each read as hex,
            // followed by the value text and a trailing terminator.
            String dummy = getValueFromOctet(copy,pos,GLOBALPREFERENCES_CODE_SIZE);
            pos += GLOBALPREFERENCES_CODE_SIZE;
            code = String.valueOf(Integer.parseInt(dummy,16));

            dummy = getValueFromOctet(copy,pos,GLOBALPREFERENCES_LENGTH_SIZE);
            pos += GLOBALPREFERENCES_LENGTH_SIZE;
            // The stored length counts option, syntax and value, so subtracting those two header
            // widths leaves the value length, e.g. a stored 0x10 gives 16 - 8 = 8.
            len = Integer.parseInt(dummy,16) - (GLOBALPREFERENCES_CODE_SIZE + GLOBALPREFERENCES_SYNTAXID_SIZE);

            dummy = getValueFromOctet(copy,pos,GLOBALPREFERENCES_CODE_SIZE);
            pos += GLOBALPREFERENCES_CODE_SIZE;
            option = String.valueOf(Integer.parseInt(dummy,16));

            dummy = getValueFromOctet(copy,pos,GLOBALPREFERENCES_SYNTAXID_SIZE);
            pos += GLOBALPREFERENCES_SYNTAXID_SIZE;
            syntax = String.valueOf(Integer.parseInt(dummy,16));

            int dummySyntax = Integer.parseInt(dummy,16);

            // Takes everything after the header except the last byte, which makeStringFromVector
            // writes as a 0 terminator.
            dummy = new String(copy,pos,(copy.length - pos - 1));
            pos += len;
            valueFromOctet = dummy;


            // size sub options and add them to the vector
            if (dummySyntax == GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION63) // suboption
            {
               Object o = null;

               // The stored value itself is not returned here. Instead every row of the sub-option
               // table becomes its own group with option "<option>-<sub code>", the row's syntax
               // id, and the row's localized name as the value.
               for (int j = 0; j < NovellPredefinedFormat_SubOptions.length; j++)
               {
                  String subOption = new StringBuffer(option).append("-").
                     append(NovellPredefinedFormat_SubOptions[j][0]).toString();

                  // Each group is inserted at its sorted place, so the returned Vector is ordered
                  // by option and sub-option rather than by attribute value order.
                  int place = getOptionPlace(subOption,temp);
                  temp.insertElementAt(code,place);
                  temp.insertElementAt(new StringBuffer(option).append("-").
                     append(NovellPredefinedFormat_SubOptions[j][0]).toString(),place+1);
                  temp.insertElementAt(NovellPredefinedFormat_SubOptions[j][1],place+2);
                  temp.insertElementAt(NovellPredefinedFormat_SubOptions[j][2],place+3);
               }
            }
            else // option
            {
               int place = getOptionPlace(option,temp);
               temp.insertElementAt(code,place);
               temp.insertElementAt(option,place+1);

               if (option.equals("2")) // name server has to be string
                  temp.insertElementAt(String.valueOf(9),place+2);
               else // all others are preserved
                  temp.insertElementAt(syntax,place+2);

               temp.insertElementAt(valueFromOctet,place+3);
            }
         }
      }

      return temp;
   }

   private String makeStringFromVector(Vector allPrefs)
   {
      String str = "";

      if (null == allPrefs)
         return str;

      // Only the first group's option is checked; a sub-option group encodes to an empty string,
      // so expanded option-63 rows are never written back.
      String option = (String)allPrefs.elementAt(1);

      if (option.indexOf("-") != -1)
         return str;

      int i = 0;

      // Each pass consumes four elements; callers pass exactly one group, so str ends up holding
      // that group's encoding.
      while (i < allPrefs.size())
      {
         int pos = 0;
         byte[][] value = new byte[6][];
         int len = 0;

         // code
         value[pos++] = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(
            Integer.toString(Integer.parseInt((String)allPrefs.elementAt(i++)),16)),
            GLOBALPREFERENCES_CODE_SIZE);

         // The length slot is reserved now and filled last, once the option, syntax and value
         // sizes are summed.
         int temp = pos; // position for length

         pos++;

         // option
         value[pos] = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(
            Integer.toString(Integer.parseInt((String)allPrefs.elementAt(i++)),16)),
            GLOBALPREFERENCES_CODE_SIZE);
         len += value[pos++].length;

         // syntax
         value[pos] = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(
            Integer.toString(Integer.parseInt((String)allPrefs.elementAt(i++)),16)),
            GLOBALPREFERENCES_SYNTAXID_SIZE);
         len += value[pos++].length;

         // value
         value[pos] = ((String)allPrefs.elementAt(i++)).getBytes();
         len += value[pos++].length;

         // \0
         byte[] dummy = new byte[1];
         dummy[0] = 0;
         value[pos++] = dummy;

         // now we have the length, just fill it into the octet
         value[temp] = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(
            Integer.toString(len,16)),GLOBALPREFERENCES_LENGTH_SIZE);

         str = makeStringFromOctet(value);
      }

      return str;
   }

   private void setValueInBase(Vector allPrefs)
   {
      if (null != allPrefs)
      {
         Vector temp = new Vector();

         // this has the format as in the vector
         int count = allPrefs.size() / 4;
         int i = 0;

         // Elements past the last full group of four are ignored. Every group, sub-option rows
         // included, becomes one entry, and the resulting list replaces the attribute's values.
         for (int j = 0; j < count; j++)
         {
            Vector dummy = new Vector();

            for (int k = 0; k < 4; k++,i++)
               dummy.addElement(allPrefs.elementAt(i));

            temp.addElement(makeStringFromVector(dummy));
         }

         super.setVectorValue(temp);
      }
   }

   public Vector getAllPreferences()
   {
      // Decodes afresh on each call, so changes to the returned Vector are not stored until it is
      // passed to setAllPreferences.
      return getValueFromBase();
   }


   // returns the option from the Vector <allPrefs>
   // Format at return <Code>,<Option>,<Syntaxid>,<Value>[,...]
   public Vector getPreference(int code,String option)
   {
      Vector allPrefs = getValueFromBase();
      Vector temp = new Vector();
      int i = 0;
      boolean done = false;
      String dummy = null;

      // Matches on code and on the option part before any '-', so the first such group in sorted
      // order wins.
      while(i < allPrefs.size() && !done)
      {
         if (Integer.parseInt((String)allPrefs.elementAt(i)) == code)
         {
            dummy = (String)allPrefs.elementAt(i+1);
            Object o = null;
            String str = null;

            if (dummy.indexOf("-") == -1)
               str = dummy;
            else
               str = dummy.substring(0,dummy.indexOf("-"));

            if (str.equals(option))
               done = true;
         }
         i += 4;
      }

      if (done)
      {
         i-=4;

         if (dummy.indexOf("-") == -1)
            for (int j = i; j < i + 4; j++)
               temp.addElement(allPrefs.elementAt(j));
         else // this gives us the position of the sub option in the array (declared in NovellPredefinedFormat_SubOptions)
         {
            // Turns the sub code into a table row: "63-07" gives 7 - 5 = 2, which is the row for
            // "07".
            int place = (Integer.parseInt(dummy.substring(dummy.indexOf("-")+1))) -
                        Integer.parseInt(NovellPredefinedFormat_SubOptions[0][0]);

            temp.addElement(allPrefs.elementAt(i));
            temp.addElement(dummy);
            // Syntax and value are rebuilt from the table rather than copied from the decoded
            // group, giving the option-63 syntax id and the row's localized name.
            temp.addElement(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION63));
            temp.addElement(NovellPredefinedFormat_SubOptions[place][2]);
         }
      }

      return temp;
   }

   public void setAllPreferences(Vector allPrefs)
   {
      setValueInBase(allPrefs);
   }

   // This method is to be used only for a single preference !!!
   // Format at parameter <Code>,<Option>,<Syntaxid>,<Value>
   public void addPreference(Vector singlePref)
   {
      // Appends one encoded value; a sub-option group encodes to an empty string.
      super.addStringValue(makeStringFromVector(singlePref));
   }

   public void deletePreferences(Vector prefs)
   {
      String[] delete = null;
      int i = 0;

      // This is always size/x, because the vector come in groups of x !!!
      delete = new String[prefs.size()/4];

      for (int j = 0; j < delete.length; j++)
      {
         Vector dummy = new Vector();

         for (int k = 0; k < 4; k++,i++)
            dummy.addElement(prefs.elementAt(i));

         // Each group is encoded the same way that setValueInBase and addPreference write it
         // before being handed to deleteStringValues.
         delete[j] = makeStringFromVector(dummy);
      }

      deleteStringValues(delete);
   }
}
