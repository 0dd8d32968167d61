package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.Syntax;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Values are DHCP statement strings, one per element. The readers split them on spaces, commas and
 * semicolons, and match a statement when the key occurs anywhere in its text.
 */
public class DHCPStatementAttribute extends AttributeType {
	
	/**
	 * constructor
	 * 
	 ****************************************************************************/
	public DHCPStatementAttribute(ObjectClass objectClass, String Name,
			Syntax Synt) {
		super(objectClass, Name, Synt);
	}
	/**
	 * constructor
	 * 
	 @param objectClass
	 ****************************************************************************/
	public DHCPStatementAttribute(ObjectClass objectClass, String Name,
			Syntax Synt, String descrip) {
		super(objectClass, Name, Synt, descrip);
	}
	/**
	 * constructor
	 * 
	 @param objectClass
	 ****************************************************************************/
	public DHCPStatementAttribute(ObjectClass objectClass, String Name,
			Syntax Synt, String[] aliases) {
		super(objectClass, Name, Synt, aliases);
	}		
	/**
	   * To read the statements attribute and store all options in vector. The vector is of vector.
	   * Input parameter:
	   * None
	   * Return:
	   * Vector.
	   **************************************************************************/


	public Vector getAllConfiguredOption()
	{
		// A null or empty value gives an empty vector, never null.
		Vector statements = getVectorValue();
		Vector retVector = new Vector();
		Vector tempVector;
		StringTokenizer tokenizer;
		String tempToken, configOption;
		
		
	
		if(null == statements || statements.isEmpty())
		{
			/* Return empty   */
			return retVector;
		}
		int size = statements.size();
		
		tempToken = null;
		tempVector = null;
		tokenizer = null;
		
	
		/* Split each statement into its tokens and append them as a vector */
		for(int i = 0; i < size; i++)
		{
			configOption = (String)statements.elementAt(i);
			
			tokenizer = new StringTokenizer(configOption, " ,;");
			tempVector = new Vector();
			
			while(tokenizer.hasMoreTokens())
			{
				tempToken = tokenizer.nextToken();
				tempVector.addElement(tempToken);
			}
		
			// A statement made only of delimiters is dropped, so result positions can differ from
			// stored positions.
			if(!tempVector.isEmpty())
					retVector.addElement(tempVector);

		}
		
		
		return retVector;
	}
	
	/**
	 * Returns the tokens of the first statement that contains optionName as a substring, not as a
	 * whole token; empty if none does.
	 */
	public Vector getConfiguredOption(String optionName)
	{
		Vector statements = getVectorValue();
		Vector retVector = new Vector();
		String configOption;
		StringTokenizer tokenizer = null;
		
		if(null == statements || statements.isEmpty())
		{
			/* Return empty   */
			return retVector;
		}
		
		int size = statements.size();
		/* Find the option in the vector   */
		
		for(int i = 0; i < size; i++)
		{
			configOption = (String)statements.elementAt(i);
			int n = configOption.lastIndexOf(optionName);
		
			if(-1 != n)
			{
				tokenizer = new StringTokenizer(configOption, " ,;");
				
				retVector.addElement(tokenizer.nextToken());
								
				while(tokenizer.hasMoreTokens())
				{
					retVector.addElement(tokenizer.nextToken());
				}
			
				return retVector;
			}
		}
		return retVector;
	}	

	/**
	 * Replaces the whole value with one statement per non-empty inner vector. One token is kept as
	 * is; otherwise the first two are joined by a space and the rest by ", ", e.g. [range, a, b]
	 * gives "range a, b".
	 */
	public void setAllConfiguredOption(Vector vOption)
	{
		int size;
		Vector vCofigOption = new Vector();
		Vector tempVector;
		String optionVal;
		String classValue, ipRange;
		

		/* The source vector may be of one or more elements */
		size = vOption.size();


		tempVector = null;
	
		classValue = ipRange = null;		

		for(int i = 0; i < size; i++)
		{
			tempVector =(Vector) vOption.elementAt(i);
			int newSize = tempVector.size();

			
			if(newSize > 0)
			{
				if(newSize == 2)
				{
					classValue = (String)tempVector.elementAt(0);
					ipRange = (String)tempVector.elementAt(1);
					optionVal = classValue + " " + ipRange;
				}
				else if(newSize == 1)
				{
					optionVal = (String)tempVector.elementAt(0);

				}
				else
				{
					classValue = (String)tempVector.elementAt(0);
					ipRange = (String)tempVector.elementAt(1);
					optionVal = classValue + " " + ipRange;
					for(int k = 2; k < newSize; k++)
					{
						String classAttribute = (String)tempVector.elementAt(k);
						optionVal += (", " + classAttribute);
					}
				}				
				vCofigOption.addElement(optionVal);
			}
		}
		
		setVectorValue(vCofigOption);				
		
		
	}
	
	/**
	 * keyIndex is the index in vOption of the key token and must be below vOption.size(). The rebuilt
	 * statement replaces the first stored one containing that key, or is appended.
	 */
	public void setConfiguredOption(Vector vOption, int keyIndex)
	{
		Vector statements;
		String tempStr = "";
		statements = getVectorValue();
		
		int newSize = vOption.size();
		
		String key = (String)vOption.elementAt(keyIndex);
		if(newSize == 2)
		{
			tempStr = (String)vOption.elementAt(0)+" "+(String)vOption.elementAt(1);
		}
		else
		{
			// For failover and dynamic statements all tokens are joined by single spaces, with no
			// commas.
			if(key.equalsIgnoreCase("failover") || key.equalsIgnoreCase("dynamic"))
			{
				// To set the complete line as statement attribute value. Otherwise value will be separated by comma.
				for(int k = 0; k < newSize; k++)
				{
					String classAttribute = (String)vOption.elementAt(k);
					tempStr += (classAttribute+" ");
				}
				tempStr = tempStr.trim();
			}
			else
			{
				tempStr = (String)vOption.elementAt(0)+" "+(String)vOption.elementAt(1);
				for(int k = 2; k < newSize; k++)
				{
					String classAttribute = (String)vOption.elementAt(k);
					tempStr += (", "+classAttribute);
				}
			}
			
			
		}
		
			
		if(!statements.isEmpty())
		{
			boolean found = false;
			int size1 = statements.size();
			for(int i = 0; i < size1; i++)
			{
				String statement =(String) statements.elementAt(i);
				// Substring match: the first statement containing the key anywhere is overwritten.
				if(statement.lastIndexOf(key) != -1)
				{
					statements.setElementAt(tempStr, i);
					found = true;
					break;
				}
			}
			
			if(!found)
			{
				statements.addElement(tempStr);
			}
		}
		else
		{
			statements.addElement(tempStr);
		}
		
		setVectorValue(statements);
		return;
	}
	
	
	
	/**
	 * Removes only the first statement containing optionName; the value is written back only when
	 * one was removed.
	 */
	public void deleteConfiguredOption(String optionName)
	{
		int size;
	
		boolean appliedOption = false;
		Vector currValue = getVectorValue();
		if(!currValue.isEmpty())
		{		
			size = currValue.size();
			for(int i = 0; i < size; i++)
			{
				String temp = (String)currValue.elementAt(i);
				int n = temp.lastIndexOf(optionName);
		
				if(-1 != n)
				{
					currValue.remove(i);
					appliedOption = true;
					break;
				}
			}

			if(appliedOption) //Means option parsed
			{
				setVectorValue(currValue);
			}	
		}
		else
			return;			
	}
	
	/**
	 * Holds at most one element, the untokenized first statement containing optionName.
	 */
	public Vector getFullConfiguredOption(String optionName)
	{
		Vector statements = getVectorValue();
		Vector retVector = new Vector();
		if(!statements.isEmpty())
		{
			int size = statements.size();
			
			for(int i = 0; i < size; i++)
			{
				String temp = (String)statements.elementAt(i);
				int n = temp.lastIndexOf(optionName);

			
				if(-1 != n)
				{
					retVector.add((String)statements.elementAt(i));
					break;
				}
			}
		}
		return retVector;
	}		
	/**
	 * Each character of matcherString is a delimiter. Statements are split into two groups: those
	 * containing removeString are returned when reverse is true, the others when it is false.
	 */
	public Vector getRemainingConfiguredOption(String removeString,String matcherString, boolean reverse)
	{
		Vector statements = getVectorValue();
		Vector retVector = new Vector();
		Vector tempVector;
		StringTokenizer tokenizer;
		String tempToken;
		Vector returnVector=new Vector();
		if(null == statements || statements.isEmpty())
		{
			/* Return empty   */
			return retVector;
		}
		int size = statements.size();
		
		tempToken = null;
		tempVector = null;
		tokenizer = null;
		
		/* Split each statement and sort it by whether it contains removeString */
		for(int i = 0; i < size; i++)
		{
			
			tempVector = new Vector();
			String temp =(String) statements.elementAt(i);
			tokenizer = new StringTokenizer(temp, matcherString);
		
			while(tokenizer.hasMoreTokens())
			{
				tempToken = tokenizer.nextToken();
				tempVector.addElement(tempToken);
			}
				
			// A statement with no tokens lands in neither group.
			if(!tempVector.isEmpty())
			{	
				if(temp.lastIndexOf(removeString) == -1)
				{
					returnVector.add(tempVector);
				}
				else
					retVector.add(tempVector);
			}
		}
		if(reverse)
			return retVector;
		else
			return returnVector;
		
	}
}
