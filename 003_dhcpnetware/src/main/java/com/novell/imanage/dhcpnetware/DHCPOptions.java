package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represent the snapin Attribute of syntax DHCPOptions.
 * <p>
 * Byte 1-4 will contain the size of the entire attribute value.<br>
 * Byte 5- will contain the options in the format Type |Length | Value |
 * </p>
 */
public class DHCPOptions extends DNSDHCPOctetAttribute {

	/**
	 * Number of bytes holding the total length at the start of the value.
	 */
	protected final static int DHCPOPTIONS_TOTAL_LENGTH = 4;
	/**
	 * An instance of GlobalPreferences Object where the user 
	 * has configured the option Syntax.
	 */
	protected Locator        mObjLocator = null;
	/**
	 * Used to represent the Directory Agent(Agent:Decay option)
	 */
	protected static final String DHCPOPTION_DIRECTORY_AGENT = "78";

	/** Syntax value for an option without a configured syntax. */
	private static final int SYNTAX_UNDEFINED = 0;
	/** Syntax value for options encoded with sub options. */
	private static final int SYNTAX_TEMPLATE = 13;
	/** Syntax value for options whose entries are merged into one row. */
	private static final int SYNTAX_ARRAY_OF_OCTETS = 128;
	/** Preference tag used to look up the option syntax. */
	private static final int OPTION_PREFERENCE_TAG = 1;

    /**
     * Creates the DHCPOptions object.
     * @param object The object owning this attribute.
     * @param attrName The attribute name.
     * @param ldapAttr The attribute syntax.
     */
    DHCPOptions(DNSDHCPObjectBase object, String attrName, NDSSyntax ldapAttr) {
        super(object, attrName, ldapAttr);
    }

	/**
	 * Function used to return the Option syntax.
	 * @param optNum The Option Id whose syntax is looked up.
	 * @param vecOutput Receives the option name and value of the preference, may be null.
	 * @return The syntax of the option.
	 * @throws DNSDHCPException If the preferences cannot be read.
	 */
	private int syntaxFromCode(int optNum, Vector vecOutput) throws DNSDHCPException	{
	    int syntax = SYNTAX_UNDEFINED;
        // The locator and its preferences are read once and cached, so later lookups do not see
        // preference changes made after the first call.
        if(null == mObjLocator)	{
            mObjLocator = (new GlobalObjectManager(getTaskContext())).getLocatorObject();
            mObjLocator.mCfgPreferences.markAttributeToBeRead();
            mObjLocator.readAttributes(); 
        }	
        Vector vecEntry = mObjLocator.mCfgPreferences.getPreference(OPTION_PREFERENCE_TAG, String.valueOf(optNum));
		// The preference row holds the option name at element 1, the syntax as a decimal string at
		// element 2 and a value at element 3.
		if(vecEntry.size() >= 2)	{

			syntax = Integer.parseInt((String)vecEntry.elementAt(2));				
			// A template syntax returns before vecOutput is filled, so template options get no
			// name or value from here; their rows come from fillDataInVector.
			if(syntax == SYNTAX_TEMPLATE)	{
				return syntax;
			}
		    if(null != vecOutput)	{
			    vecOutput.addElement(vecEntry.elementAt(1));
		    	vecOutput.addElement((String) vecEntry.elementAt(3));
		    }
	    }
		return syntax;		
	}
	/**
	 * Function which does Byte Right Allignment .
	 * @param buffer The octet buffer in byte array.
	 * @param iLength The length of the resulting buffer.
	 * @return returns the Right Aligned Byte buffer.
	 */
	protected byte[] getByteArrayRightAlligned(byte buffer[],int iLength)	{
		
		byte bInfo[] = null;
		// Only a buffer shorter than iLength is aligned; in every other case, including equal
		// length, null is returned.
		if(null != buffer  &&  iLength > 0 )	{

			if(buffer.length < iLength )	{

				bInfo = new byte[iLength];
				for(int i = 0;i < iLength;i++)
					bInfo[i] = 0;
				// Copies from the end so the last byte lands at index iLength - 1 and the leading
				// bytes stay zero, e.g. {0x01,0x2C} with iLength 4 gives {0,0,0x01,0x2C}.
				for(int i = buffer.length - 1; i >= 0;i--)
					bInfo[--iLength] = buffer[i];
			}
		}
		return bInfo;
	}
	/**
	 * Finds an option in the option list.
	 * @param vecOptions The DHCP option list to search.
	 * @param strCode The DHCP option code to look for.
	 * @return returns the position of the entered option code, or -1.
	 */
	private int getOptionPos(Vector vecOptions,String strCode )	{
		
		int pos = 0;
		boolean bFound =false;
		Vector vecOption = null;
		String strOptCode = null;

		while(!bFound &&  pos < vecOptions.size())	{

			vecOption = (Vector)vecOptions.elementAt(pos); 
			strOptCode = (String) vecOption.elementAt(0);				
			bFound =  strCode.equals(strOptCode);
			pos++;
		}
		// pos has already moved past the match, hence pos - 1; the first matching row wins.
		return((bFound)?pos-1:-1);
	}
	
	/**
	 * Parses the option String and parse the option Data
	 * from the Attribute Value and stores in the Vector. 
	 * This Vector Contains a List of options.
     * @return A vector containing all options and their values in string format.
	 * @throws DNSDHCPException If an option cannot be parsed.
	 */
	private Vector getValueFromBase() throws DNSDHCPException {

		int pos = 0;
		Vector vecValue = null;
		Vector vecOption = null;
		byte buffer[] = null;
		GPSyntaxBase syntaxObject = null;
		String strOptionCode = null;
		int iOptionCode = 0;
		int iOptionLength = 0;
		int iSyntax = SYNTAX_UNDEFINED;
		
		vecValue = new Vector();
	    if(mObjVal.size() > 0)	{
			buffer = makeOctetFromString(((String) mObjVal.elementAt(0)));
			if(null != buffer)	{
				pos	= 0;	
				// The total length header is parsed but not used.
				Integer.parseInt(getValueFromOctet(buffer,pos,DHCPOPTIONS_TOTAL_LENGTH),16);				
				pos += DHCPOPTIONS_TOTAL_LENGTH;
				GPSyntaxObjectFactory factory = new GPSyntaxObjectFactory();
				syntaxObject = null;
				// Each entry is one code byte and one length byte followed by data; the syntax
				// object returns the position after the data it consumed.
				while(pos < buffer.length) {
					vecOption = new Vector();
					iOptionCode = NSUtil.byteToDecimal(buffer[pos++]);
					strOptionCode = String.valueOf(iOptionCode);
					iOptionLength = NSUtil.byteToDecimal(buffer[pos++]);
					
					// vecOption receives the configured name and value here, before the syntax
					// object appends the decoded data.
					iSyntax = syntaxFromCode(iOptionCode,vecOption);					
					if(SYNTAX_UNDEFINED != iSyntax)	{

						syntaxObject = factory.getSyntaxObject(iSyntax,false);
						syntaxObject.setTaskContext(mTaskContext);
						if(iSyntax == SYNTAX_TEMPLATE)	{
							// Template entries add their own rows straight to vecValue, one per
							// sub option.
							pos = syntaxObject.fillDataInVector(buffer,pos,iOptionLength,vecValue);	
						}	else {
								boolean bExisting = false;
								// Repeated array-of-octets entries with the same code are appended
								// to the row already in vecValue, so several entries read as one
								// row.
								if(iSyntax == SYNTAX_ARRAY_OF_OCTETS)	{
								    int pos2 = 0;
									if( (pos2 = getOptionPos(vecValue, strOptionCode)) != -1 )	{
										vecOption = (Vector)vecValue.elementAt(pos2);
										bExisting = true;
									}
								}
								pos = syntaxObject.fillDataInVector(buffer,pos,iOptionLength,vecOption);	
								if(!bExisting)	{
									vecValue.addElement(vecOption);
								}
						}
					}	else	{
						// Codes without a configured syntax are skipped by their length byte and
						// are not in the result, so a later write through setValueInBase does not
						// keep them.
						pos += iOptionLength;
					}
				}
			}
		}
		return vecValue;
	}
	/**
	 * Sets the value to the attribute. This method converts the data 
	 * from Vector of Vector then to Byte Array. Once after converting
	 * to octet String value is set to the Attribute. The Vector Contains 
	 * a List of options.
	 * @param vecValue The list of options to store.
	 * @throws DNSDHCPException If an option cannot be encoded.
	 */
	private void setValueInBase(Vector vecValue) throws DNSDHCPException {

		int pos = 0;
		byte buffer[][] = null;
        // Slot 0 is kept for the 4-byte total length; each option may use up to one slot per
        // element, plus two spare slots added below.
        int iSize = 1;
		int iOption = 0;
		Vector vecOption = null;
		GPSyntaxBase syntaxObject = null;
		Vector vecRealValue = null;
		// Calculate the size for creating  buffer for holding the value.
		for(iOption= 0; iOption < vecValue.size() ;iOption++)	{
			vecOption = (Vector)vecValue.elementAt(iOption); 
			iSize += vecOption.size();
		}
		iSize +=2;
		buffer = new byte[iSize][];			
		for(pos = 0;pos < buffer.length;pos++)
			buffer[pos] = null;
		// Starting at 1 keeps slot 0 free for the header.
		pos = 1;iOption = 0;
		GPSyntaxObjectFactory factory = new GPSyntaxObjectFactory();
		syntaxObject = null;// Object which will be converting to buffer			
        boolean bExtendedOption = false;
		int iOptionSyntax = -1;
		int iNextOption = 0;
		String strOptionCode = null;
		String strExtendedCode = null;
		String strOption = null;
		// The first option's code and syntax are primed here; each pass of the loop then reads
		// ahead to the next option. A code "N-M" splits into option code N and sub option code M.
		if(pos < buffer.length && iOption < vecValue.size()) {
			vecOption = (Vector)vecValue.elementAt(iOption);
			
			if(vecOption.size() > 0 )	{
				strOption = (String)vecOption.elementAt(0);
				strOptionCode = strOption;
				strExtendedCode = null;
				if(strOption.indexOf("-") != -1)	{

					strOptionCode  = strOption.substring(0,strOption.indexOf("-"));
					strExtendedCode = strOption.substring(strOption.indexOf("-") + 1);					
				}				
			}
			iOptionSyntax = syntaxFromCode(Integer.parseInt(strOptionCode),null);
		}
		// loop through the Vector List .
		for(; pos < buffer.length && iOption < vecValue.size(); iOption = iNextOption)	{

			boolean bRepeat = true;
			int iEncodeTotalLength = 0;
			int iLength = 0;
			int iLengthPos = 0;
			int iEncodeStart_cursor = 0;
			int iSubOption = 0;
			iNextOption = 0;

			// A plain option takes one pass; consecutive template options stay in this loop and
			// share one block.
			while(pos < buffer.length && bRepeat)	{
				int iVectorElement = 1;
			    // Set the Option Code at the beginning of each line
				if(iSubOption == 0)	{

					// The option code byte is written only at the start of a block, so sub options
					// of a template share it.
					buffer[pos++] =	makeOctetFromString(Integer.toHexString(Integer.parseInt(strOptionCode)));
				}
				iVectorElement++;
				iNextOption = iOption + 1;
				if(SYNTAX_UNDEFINED != iOptionSyntax)	{
					syntaxObject = factory.getSyntaxObject(iOptionSyntax,false);
					syntaxObject.setTaskContext(mTaskContext);
					if(iOptionSyntax == SYNTAX_TEMPLATE)	{

						bExtendedOption = true;						
						// A template block reserves one slot for the whole block length once, then
						// writes a sub code byte and a length slot per sub option.
						if(0 == iEncodeStart_cursor)
							iEncodeStart_cursor = pos++;
						buffer[pos++] =	makeOctetFromString(Integer.toHexString(Integer.parseInt(strExtendedCode)));
						iLengthPos = pos++;						
						pos = syntaxObject.fillDataInOctet(buffer,pos,vecOption,iVectorElement);
						// Advancing iOption makes the next pass compute iNextOption from the
						// following template option.
						iOption++;
					}	else	{
						iLengthPos = pos++;   						
						pos = syntaxObject.fillDataInOctet(buffer,pos,vecOption,iVectorElement);
					}
					iEncodeTotalLength = 0;
					// The entry length is the byte count of the slots filled after its length
					// slot, e.g. slots of 4 and 2 bytes give 6.
					for(int i = iLengthPos + 1; i < pos; i++) {
						iEncodeTotalLength += buffer[i].length;
					}
				}
				if(iNextOption < vecValue.size()) {

					vecOption = (Vector)vecValue.elementAt(iNextOption);
					if(vecOption.size() > 0 )	{
						
						strOption = (String)vecOption.elementAt(0);
						strOptionCode = strOption;
						strExtendedCode = null;
						if(strOption.indexOf("-") != -1)	{

							strOptionCode  = strOption.substring(0,strOption.indexOf("-"));
							strExtendedCode = strOption.substring(strOption.indexOf("-") + 1);					
						}

						int iConfigSyntax = iOptionSyntax;
						iOptionSyntax = syntaxFromCode(Integer.parseInt(strOptionCode),null);
						// Consecutive template options are encoded in one block.
						bRepeat = (iOptionSyntax == SYNTAX_TEMPLATE && iConfigSyntax == SYNTAX_TEMPLATE);
					}	else	{
						bRepeat = false;
					}
				}	else	{
					bRepeat = false;
				}
				buffer[iLengthPos] = new byte[1];
				// The length must fit in one byte; the cast keeps only the low 8 bits.
				buffer[iLengthPos][0] = (byte) iEncodeTotalLength;
				// Adds 2 for each sub option's code and length bytes, e.g. sub options with 4 and
				// 6 data bytes give a block length of 14.
				iLength += 	iEncodeTotalLength+ 2;
				iSubOption++;
			}
			// For a plain option iEncodeStart_cursor stays 0, so this writes slot 0, which the
			// assembly below skips.
			if(iEncodeStart_cursor != iLengthPos)	{
				buffer[iEncodeStart_cursor] = new byte[1];
				buffer[iEncodeStart_cursor][0] = (byte) iLength;
			}
		}
		// Make the Attribute Value to a String
		int iLength = 0;
		pos = 1;
		// Null slots are dropped. Without a template block, the two spare slots are removed from
		// the size.
		byte buffer2[][] = new byte[(bExtendedOption)?buffer.length:buffer.length-2][];
		// The header counts only the bytes after it, not its own 4 bytes.
		for(int i = 1; i <  buffer.length;i++)	{

			if(null != buffer[i])	{
				iLength += buffer[i].length;
				buffer2[pos++] = buffer[i];
			}
		}
		buffer2[0] = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(Integer.toHexString(iLength)),DHCPOPTIONS_TOTAL_LENGTH);
		String strValue = makeStringFromOctet(buffer2);
		vecRealValue = new Vector();
		vecRealValue.addElement(strValue);
		setVectorValue(vecRealValue);
	}

    /**
     * Returns all options of the attribute; the Directory Agent entries
     * are merged into a single option placed at the end.
     * @return The list of options.
     * @throws DNSDHCPException If the value cannot be parsed.
     */
	public Vector getAllOptions() throws DNSDHCPException {

        Vector vecOptionEntry = null;
	    Vector vecRowEntry = getValueFromBase();
		String strOptionCode = null;
		Vector vecAgentDecay = null;
		Vector vecOptions = new Vector();

		for(int pos = 0; pos < vecRowEntry.size() ;pos++)	{
	
			vecOptionEntry = (Vector)vecRowEntry.elementAt(pos);
			if(vecOptionEntry.size() > 0)	{

				strOptionCode = (String) vecOptionEntry.elementAt(0);
				// Directory Agent rows are gathered into one row that is appended after all other
				// options; element 3 of the parsed row decides how.
				if(strOptionCode.equals(DHCPOPTION_DIRECTORY_AGENT))	{

					int iNbtAgentDecayType = Integer.parseInt((String) vecOptionEntry.elementAt(3));
					if(iNbtAgentDecayType == -1)	{
						// The first -1 row supplies elements 0, 1, 2 and 4; each later one
						// replaces element 2 and appends its element 4.
						if(strOptionCode.equals(DHCPOPTION_DIRECTORY_AGENT) && vecAgentDecay == null) {

							vecAgentDecay = new Vector();	
							vecAgentDecay.addElement(strOptionCode);
							vecAgentDecay.addElement((String) vecOptionEntry.elementAt(1));
							vecAgentDecay.addElement((String) vecOptionEntry.elementAt(2));
							vecAgentDecay.addElement((String) vecOptionEntry.elementAt(4));
						} else if (strOptionCode.equals(DHCPOPTION_DIRECTORY_AGENT) && vecAgentDecay != null)	{
						
							vecAgentDecay.removeElementAt(2);
							vecAgentDecay.insertElementAt((String) vecOptionEntry.elementAt(2),2);
							vecAgentDecay.addElement((String) vecOptionEntry.elementAt(4));
						}
					}	else if (iNbtAgentDecayType != -1)	{
							// Any other type replaces everything gathered so far with the parsed
							// row itself, after removing its element 3.
							vecAgentDecay = vecOptionEntry;
							vecAgentDecay.removeElementAt(3);
					}
				}	else	{
					vecOptions.addElement(vecOptionEntry);
				}		
			}
		}
		if(null != vecAgentDecay)	{
			vecOptions.addElement(vecAgentDecay);
		}
		return vecOptions;
	}
	/**
	 * Returns the option with the given code.
	 * @param strOption The option code.
     * @return The option, or an empty vector if it is not present.
	 * @throws DNSDHCPException If the value cannot be parsed.
	 */
	public Vector getOption(String strOption) throws DNSDHCPException {

        Vector vecOption = null;
		Vector vecOptions = getAllOptions();
		String strOptionCode = null;
		boolean bFound = false;
		
		// Returns the first row with the given code. Rows come from a fresh parse, so changing one
		// does not change the attribute.
		for(int i = 0; !bFound && i < vecOptions.size();i++)	{

			vecOption = (Vector)vecOptions.elementAt(i);
			if(vecOption.size() > 0 )	{

				strOptionCode = (String)vecOption.elementAt(0);
				bFound = strOption.equals(strOptionCode); 
			}
		}
		if(!bFound)	{
			vecOption = new Vector();
		}
		return vecOption;
	}
	

	/**
	 * Finds the position at which an option has to be inserted to keep
	 * the list ordered by option code and sub option code.
     * @param vecOptions The DHCP option list.
	 * @param vecOption The DHCP option that has to be inserted in the option list.
	 * @return returns the position for the entered option code.
	 */
	protected int getEntryPlace(Vector vecOptions,Vector vecOption)	{
		
		int pos = 0;
		boolean bFound =  false;
		Vector vecTemp = null;
		int iSubOptionCode = 0;	
		String strOptCode = (String) vecOption.elementAt(0);
		int iRequiredOptionCode = 0;
		int iOptionCode1 = 0;
		int iSubOptionCode1 = 0;
		if(strOptCode.indexOf("-") != -1)	{

			iRequiredOptionCode  = Integer.parseInt(strOptCode.substring(0,strOptCode.indexOf("-")));
			iSubOptionCode = Integer.parseInt(strOptCode.substring(strOptCode.indexOf("-") + 1));				
		}else	{
			iRequiredOptionCode = Integer.parseInt(strOptCode);
		}
		while(pos < vecOptions.size() && !bFound)	{

			vecTemp = (Vector)vecOptions.elementAt(pos);
			strOptCode = (String)vecTemp.elementAt(0);
			iOptionCode1 = 0;
			iSubOptionCode1 = 0;
			if(strOptCode.indexOf("-") != -1)	{

				iOptionCode1  = Integer.parseInt(strOptCode.substring(0,strOptCode.indexOf("-")));
				iSubOptionCode1 = Integer.parseInt(strOptCode.substring(strOptCode.indexOf("-") + 1));				
			}	else	{
					iOptionCode1 = Integer.parseInt(strOptCode);
			}		
			// Goes before the first row with a greater code, or the same code and a greater sub
			// code. A plain code counts as sub code 0, and equal keys go after the rows already
			// present, e.g. "43-2" into 3, 43-1, 43-5, 51 gives position 2.
			if(iRequiredOptionCode < iOptionCode1 )	{
				bFound = true;
			}
			else if(iRequiredOptionCode == iOptionCode1 && iSubOptionCode < iSubOptionCode1 )	{
				bFound = true;
			}			
			pos++;
		}
		if(bFound)	{
			pos--;
		}
		return(pos);	
	}	
	/**
	 * Adds an option to the attribute value.
	 * @param vecEntry The option to add.
	 * @throws DNSDHCPException If the value cannot be parsed or encoded.
	 */
	public void addOption(Vector vecEntry) throws DNSDHCPException {
		Vector vecOptions = getAllOptions();
		int pos = getEntryPlace(vecOptions,vecEntry); 
		vecOptions.insertElementAt(vecEntry,pos);
		setValueInBase(vecOptions);
	}
	
	/**
	 * Removes an option from the attribute value.
	 * @param opt The option to remove.
	 * @throws DNSDHCPException If the value cannot be parsed or encoded.
	 */
	public void deleteOption(Vector opt) throws DNSDHCPException {

		Vector vecOptions = getAllOptions();
		// Matches by equals on every element, and only the first equal row is removed.
		if(vecOptions.contains(opt))	{
			vecOptions.removeElement(opt);
			setValueInBase(vecOptions);
		}
	}
	
	/**
	 * Removes all options with the given codes.
	 * @param iList The option codes to remove.
	 * @throws DNSDHCPException If the value cannot be parsed or encoded.
	 */
	public void deleteOptions(String iList[]) throws DNSDHCPException {

		if( null == iList)
			return;
		Vector vecOpt = new Vector();
		Vector vecValue = null;
		Vector vecValues = null;
		for(int i = 0;i < iList.length; i++) {
			vecOpt.addElement(iList[i]);
		}
		vecValues = getAllOptions();
		boolean bUpdate = false;
		// i advances only when nothing is removed, because removal shifts the following rows down.
		for(int i = 0;i < vecValues.size();)	{

			vecValue = (Vector)vecValues.elementAt(i);
			if(vecValue.size() > 0 )	{
		
				if(vecOpt.contains(vecValue.elementAt(0)))	{

					vecValues.removeElement(vecValue);
					bUpdate = true;
				}	else	{
					i++;
				}
			}
		}
		
		// The value is rewritten only if at least one row was removed.
		if(bUpdate)	{
			setValueInBase(vecValues);
		}
	}
	/**
	* This is used to return all the Options in the attribute in the 
	* form of a single line.
	* @return A single line of all options in the attribute.
	*/
	public String getStringValue() {
		StringBuffer strBuffer = new StringBuffer("");
		String strValue = null;
		if(mObjVal.size() > 0 ) {
			strValue = (String) mObjVal.elementAt(0);
			if(strValue.length() > 0 )	{

				int iStart_pos = 0;
				// Splits the stored string into two-character groups separated by spaces; a
				// trailing odd character is dropped, e.g. "abcde" gives "ab cd".
				int iEnd_pos = 2;
				strBuffer.append(strValue.substring(iStart_pos,iEnd_pos));
				iStart_pos = iEnd_pos;
				iEnd_pos += 2;
				while(iEnd_pos <= strValue.length() )	{

					strBuffer.append(" ");
					strBuffer.append(strValue.substring(iStart_pos,iEnd_pos));
					iStart_pos = iEnd_pos;
					iEnd_pos += 2;
				}
			}
		}
		return strBuffer.toString();
	}
	
	/**
	 * This is used to set the value in the attribute value.
	 * @param strValue Space separated hex bytes.
	 */
	public void setStringValue(String strValue)	{

		if(null != strValue)	{

			// Spaces are removed and the rest is read as one hex string that replaces the whole
			// value; null leaves the value unchanged.
			StringTokenizer tokenizer = new StringTokenizer(strValue," ");
			StringBuffer buffer = new StringBuffer("");
			
			while(tokenizer.hasMoreTokens())	{
				buffer.append(tokenizer.nextToken());
			}
			byte buffer2[][] = new byte[1][];
			buffer2[0] = NSUtil.hexStringToByteArray(buffer.toString());
			strValue = makeStringFromOctet(buffer2);
			Vector vecRealValue = new Vector();
			vecRealValue.addElement(strValue);
			setVectorValue(vecRealValue);
		}
	}	
}
