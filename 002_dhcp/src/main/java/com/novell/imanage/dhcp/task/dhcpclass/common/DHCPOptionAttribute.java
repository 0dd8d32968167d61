package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.Syntax;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each string value is one of two kinds. It is a custom option definition when its first "=" has a
 * space right before it. Every other value is an option setting in the form "name value". The
 * methods below split the values on that test.
 */
public class DHCPOptionAttribute extends AttributeType
{
	public DHCPOptionAttribute(ObjectClass pOC,String pName,Syntax pType)
	{
		super(pOC,pName,pType);
	}

	public DHCPOptionAttribute(ObjectClass pOC,String pName,Syntax pType,String pDesc)
	{
		super(pOC,pName,pType,pDesc);
	}

	public DHCPOptionAttribute(ObjectClass pOC,String pName,Syntax pType,String[] pValues)
	{
		super(pOC,pName,pType,pValues);
	}

	/**
	 * Builds one Vector per definition: name, code, "Yes" or "No" for array, then the type tokens.
	 * Setting values are skipped.
	 */
	public Vector getDHCPCustomOptionDefinition()
	{
			Vector oValue = getVectorValue();
			Vector oCustomOptionVector = new Vector();

			if(!oValue.isEmpty())
			{
				int len = oValue.size();
				for(int i = 0;i < len;i++)
				{
					String customOption= (String)oValue.elementAt(i);

					if (customOption.indexOf("=") == -1 || customOption.charAt(customOption.indexOf("=")-1) != ' ') {
						continue;
					}
					
					oCustomOptionVector.addElement(parseCustomOption((String)oValue.elementAt(i)));
					
					// add, delete & set one option at one time. When add/delete/set, need to get all of the value firstly. 
					// So there is no  neccessary to provide getDHCPCustomOption for getting one custom option. 
					getDHCPOption((String)oValue.elementAt(i));
					getCustomOption();
				}
			}
			return oCustomOptionVector;
	} // end of getDHCPOptionDefinition
	
	/**
	 * Tokens are split on space, comma and semicolon. Token 1 is the name and token 3 the code;
	 * tokens 2 and 4 are skipped. If the definition has too few tokens, nextToken throws
	 * NoSuchElementException.
	 */
	private Vector parseCustomOption (String customOption) {
			Vector customOptionVector = new Vector();
			
			StringTokenizer customOptionToken = new StringTokenizer(customOption, " ,;");
			
			// Get the name of custom option
			String token = customOptionToken.nextToken();		
			customOptionVector.addElement(token);
			// token: =
			token = customOptionToken.nextToken();
			// Get the code of custom option
			token = customOptionToken.nextToken();
			customOptionVector.addElement(token);
			
			// token: name
			token = customOptionToken.nextToken();
			// token: {, keyword( array, integer, telephone,...) or string 
			token = customOptionToken.nextToken();
			
			// If has keyword => array
			if(token.equalsIgnoreCase("array")) {
				// add Yes into multiValueTabbedPane, else add No.
				customOptionVector.addElement("Yes");
				// token: of
				token = customOptionToken.nextToken();
				// token: keyword or string
				token = customOptionToken.nextToken();
			}
			else {
				customOptionVector.addElement("No");
			}
			
			// if keyword or string is "{", get next token
			if(token.lastIndexOf("{") != -1) {
				token = customOptionToken.nextToken();
			}
			
			// keyword integer, one type may concatenate with its length. 
			// ex. integer 16  =>  integer16
			while(true) {
				// "integer" takes in the next token and "unsigned" the next two, so "unsigned
				// integer 16" becomes "unsignedinteger16". Every other remaining token is appended
				// as it stands.
				if(token.lastIndexOf("integer") != -1) {
					token += customOptionToken.nextToken();
				}
				else if(token.lastIndexOf("unsigned") != -1) {
					token += customOptionToken.nextToken();
					token += customOptionToken.nextToken();
				}
				
				if(!token.equals("}"))
					customOptionVector.addElement(token);
				if(!customOptionToken.hasMoreTokens()) {
					break;
				}
				else {
					token = customOptionToken.nextToken();
				}
			}	
			return customOptionVector;
	}
	
	/**
	 * Returns each setting split into its tokens, one Vector per setting. Definitions and settings
	 * that yield no tokens are left out. A null value list gives an empty result.
	 */
	public Vector getAllSetOption()
	{	   
		Vector oValue = getVectorValue();
		String oOptionName = null;
		Vector oOptionValue = null;				
		Vector oOption = new Vector();
			
		if(oValue != null && !oValue.isEmpty())
		{
			int len = oValue.size();								
			String oOptionStr = null;
								
			for(int i = 0;i < len;i++)
			{									
				oOptionStr= (String)oValue.elementAt(i);
				if(oOptionStr.indexOf("=",0) == -1 || oOptionStr.charAt(oOptionStr.indexOf("=") - 1) != ' ')
				{
				// Divide string for optionName and its value								
					StringTokenizer optionToken = new StringTokenizer(oOptionStr," ,;");
					oOptionValue = new Vector();
	
					while(optionToken.hasMoreTokens())
					{
						oOptionValue.addElement(optionToken.nextToken());
					}
					
					if(!oOptionValue.isEmpty()) {
						oOption.addElement(oOptionValue);						
					}
				}
			}
		}
		return oOption;
	}

	/**
	 * Returns [name, rest] pairs, where name is the text before the first space. Only names found
	 * in the default option names or in pCustomNames are kept. Each setting must contain a space.
	 */
	public Vector getAllDHCPOption(Vector pCustomNames)
	{			
		Vector oValue = getVectorValue();
				
		Vector oOptionVector = new Vector();
		
		if(!oValue.isEmpty())
		{	
			int len = oValue.size();
					
			for(int i = 0;i < len;i++)
			{
				// pOption will be the minimum granularity required for creation and set
				Vector poOption = new Vector();
				
				String oOptionStr = (String)oValue.elementAt(i);		
				if (oOptionStr.indexOf("=") == -1 || oOptionStr.charAt(oOptionStr.indexOf("=")-1) != ' ') {
					// Divide string for optionName and its value
					int firstSpaceInx = oOptionStr.indexOf(" ");			
					String optionName = oOptionStr.substring(0,firstSpaceInx);
														
					if(DHCPConstants.defaultOptionNames.containsKey(optionName) || pCustomNames.contains(optionName)) {
						poOption.addElement(optionName);							
						poOption.addElement(oOptionStr.substring(firstSpaceInx+1));
						oOptionVector.addElement(poOption);						
					}
				} // end of if
			}
		}			
		return oOptionVector;
	} // End of getAllDHCPOption
	
	/**
	 * Matches on optionName appearing anywhere in a value, definitions included. The first match
	 * wins, and the text after its first space is returned. Returns null when nothing matches.
	 */
	public String getDHCPOption(String optionName) 
	{					
		Vector oValue = getVectorValue();		
		
		if(!oValue.isEmpty())
		{						
			int len = oValue.size();
			
			for (int inx=0;inx<len;inx++)
			{										
				if(((String)oValue.elementAt(inx)).lastIndexOf(optionName) != -1)				
				{					
					// Divide string for optionName and its value			
					int firstSpaceInx = ((String)oValue.elementAt(inx)).indexOf(" ");
															
					return ((String)oValue.elementAt(inx)).substring(firstSpaceInx+1);
				}
			}
			return null;
		}
	  return null;
	} // end of getDHCPOption

	/**
	 * pOption holds [name, value], stored as "name value". The first value containing the name is
	 * replaced. A new entry is added when no value contains the name.
	 */
	public void setDHCPOption(Vector pOption)
	{
		Vector oValue = getVectorValue();
		String oOption = (String)(pOption.elementAt(0)) + " " + (String)(pOption.elementAt(1));
		String oOptionName = (String)pOption.elementAt(0);		
		
		if(!oValue.isEmpty())
		{
			int len = oValue.size();
			boolean found = false;

			for(int inx=0;inx<len;inx++)
			{				
				if(((String)oValue.elementAt(inx)).lastIndexOf(oOptionName) != -1)
				{											
					oValue.setElementAt(oOption,inx);
					found = true;
					break;
				}
			}
			if(!found)
				oValue.addElement(oOption);
		}
		else
		{
			oValue.addElement(oOption);
		}						
		setVectorValue(oValue);	
		
	} // end of setDHCPOption

	/**
	 * Removes only the first value that contains optionName as a substring.
	 */
	public void deleteDHCPOption(String optionName)
	{						
		Vector oValue = getVectorValue();
		
		if(!oValue.isEmpty())
		{						
			int len = oValue.size();
			
			for (int inx=0;inx<len;inx++)
			{																							
				if(((String)oValue.elementAt(inx)).lastIndexOf(optionName) != -1)					
				{					
					oValue.removeElement(oValue.elementAt(inx));
					break;
				}
			}		
		}		
		setVectorValue(oValue);							
	} // end of deleteDHCPOption
	
	/**
	 * Existing settings are appended to pCustomDefinition itself, and that Vector becomes the new
	 * value. Existing definitions are dropped.
	 */
	public void setCustomDefinition(Vector pCustomDefinition) {
		Vector oValue = getVectorValue();
		Vector oNewValue = pCustomDefinition;
		
		if(!oValue.isEmpty()) {						
			int len = oValue.size();
						
			for (int inx=0;inx<len;inx++) {
				String customName = (String)oValue.elementAt(inx);
				// Filter out the values custom defination
				if(customName.indexOf("=") == -1 || customName.charAt(customName.indexOf("=")-1) != ' ') {
					    oNewValue.addElement(oValue.elementAt(inx));
				}
			}		
		}		
		setVectorValue(oNewValue);
	}
	
	/**
	 * Each inner Vector holds 2 or 3 strings joined by single spaces; ["a","b","c"] gives "a b c".
	 * When setCustomDefinition is false, existing definitions are dropped.
	 */
	public void setOptionValues(Vector pSetOptionVector, boolean setCustomDefinition) {
        Vector oNewValue = new Vector();
		Vector oValue = null;
		String oOptionAndValue = "";
		
		for (int i=0, len = pSetOptionVector.size();i< len;i++) {
			oValue = (Vector)pSetOptionVector.elementAt(i);
			if(oValue.size() == 3) 
				oOptionAndValue = (String)oValue.elementAt(0) + " " + (String)oValue.elementAt(1) + " " + (String)oValue.elementAt(2);
			else
				oOptionAndValue = (String)oValue.elementAt(0) + " " + (String)oValue.elementAt(1);
			oNewValue.addElement(oOptionAndValue);
		}
		if(!setCustomDefinition)
			setVectorValue(oNewValue);
		else {
			// Must read the current definitions before setVectorValue replaces them. They are
			// stored after the new settings.
			Vector customOption = getCustomOption();
			if(!customOption.isEmpty())
				oNewValue.addAll(customOption);
			setVectorValue(oNewValue);
		}
	}
	
	private Vector getCustomOption () {
		Vector customOptionVector = getVectorValue();
		Vector oNewValue = new Vector();

		if(!customOptionVector.isEmpty())
		{						
			int len = customOptionVector.size();

			for (int inx=0;inx<len;inx++)
			{											
				String customOption = (String)customOptionVector.elementAt(inx);
				if(customOption.lastIndexOf("=")!=-1 && customOption.charAt(customOption.indexOf("=")-1) == ' ') {
				// 	Filter out the values custom defination 
					oNewValue.addElement(customOptionVector.elementAt(inx));
				}
			}
		}			
		return oNewValue;
	}

	/**
	 * For each definition, returns its first space-separated token and appends its third to the
	 * caller's customName. The two Vectors stay index-aligned.
	 */
	public Vector getCustomName (Vector customName) {
		Vector customOptionVector = getVectorValue();
		Vector oNewValue = new Vector();
		if(!customOptionVector.isEmpty())
		{						
			int len = customOptionVector.size();

			for (int inx=0;inx<len;inx++) {											
				String customOption = (String)customOptionVector.elementAt(inx);
				if(customOption.indexOf("=")!=-1 && customOption.charAt(customOption.indexOf("=")-1)==' ') {
				// 	Filter out the values custom defination 
					StringTokenizer st = new StringTokenizer(customOption," ");
					oNewValue.addElement(st.nextToken());
					st.nextToken();
					customName.addElement(st.nextToken());
				}
			}
		}			
		return oNewValue;
	}
}
