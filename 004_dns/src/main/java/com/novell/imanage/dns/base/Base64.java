package com.novell.imanage.dns.base;

/**
 * Base64 checks string for valid Chars and also determines
 * for valid encoding of the String.
 * Base64 Encoding uses 64 Chars to encode values.
 * There are 26 Upper case,26 Lower case
 * 10 numeric Chars and 2 special Chars "+" and "/" which
 *  are used to encode string.
 */
public 
class Base64
{
   /**
	* Contains all the Base64 characters from
	* index 0-63, followed by the pad character.
	*/
	public static String base64Char =
   	    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
   /**
    * "=" Char at Index 64 is padding Char used for making
    * the String legal.
    */
	public static char PAD = '=';
   /**
    * checkValidChar - check for presence of any other Invalid Char
    * @param input The input String whose Invalid characters has to checked.
    * @return boolean specifies whether the String has valid Chars only.
    */
   public static boolean checkValidChar(String input)
   {
   	  /*  Iterate through all the input String passed
   	   *  It stops when it encounters an Invalid Char.
   	   */
   	  for(int  Idx = 0; Idx < input.length(); Idx ++)
   	  {
   	  	/* If Char not present the Base64Char Set String
   	   	 *  then it's a invalid Char   
   	   	 */
         if(base64Char.indexOf(input.charAt(Idx)) == -1)
           return  false;
          
      }
      
      /* No Invalid Char Return True */
      return  true;
    }
	
   /**
	* checkValidEncoding - checks for valid Encoding.
	*
	*  Tab, "\n" and "\r" characters are skipped. The remaining
	*  characters must form complete groups of four. Padding may
	*  appear only in the last group, as "xx==" or "xxx=", and the
	*  bits that are dropped by the padding must be zero.
	*
	* @param input The Base64 encoded String.
	* @return boolean Specifies whether Base64 is a Valid Encoding.
	*/
	public static boolean checkValidEncoding(String input)
	{
		// Set after a padded group. From then on any character is rejected, including whitespace.
		boolean done = false;
		char charAt;
		int[] bits = new int[4];
		int Bind = 0;
		int Idx = 0;

		/* Iterate through all the Chars in the String */
		while(Idx < input.length())
		{
		  if(done)
		     return  false;

		  /* Get the Character at Index in Base64Char String */
		  charAt = input.charAt(Idx);
		  /* Not the Tab or "\r\n" Character then it is the Value otherwise skip.*/
	      if((charAt != '\t') && (charAt != '\n') && (charAt != '\r'))
		  {
		      // '=' is found at index 64, so a pad is stored as 64.
		      if(base64Char.indexOf(charAt) == -1)
		         return  false;;
               /* Save the bits from all the four Char */
	          bits[Bind]=base64Char.indexOf(charAt);
	          // "QQ==" is valid because Q is 16 and 16 & 15 == 0. "QR==" fails. "QUE=" is valid
	          // because E is 4 and 4 & 3 == 0.
	          if(++Bind == 4)
	          {
	          	 /*
		          *  The first two characters of a group can never be padding.
		          */
	          	  if(bits[0] == 64 || bits[1] == 64)
	          	  	return  false;

		  	      /*
		  	       * A pad in the third position must be followed by
		  	       * another pad.
		  	       */
		  	       if(bits[2] == 64 && bits[3] != 64)
                         return  false;
		  	
                  /*
		           * With two pads the low 4 bits of the second char must be zero.
          	       */
                  if(bits[2] == 64 && (bits[1] & 15) != 0)
	                  return  false;
                  
                  /* 
                   * With one pad the low 2 bits of the third char must be zero.
                   */
                  if(bits[3] == 64 && (bits[2] & 3) != 0)
	                  return  false;

                  /* 1 for two pads, 2 for one pad, 3 for none */
                  int bitsPad = (bits[2] == 64 ? 1 : bits[3] == 64 ? 2 : 3);
                  
                  /* A padded group must be the last one */
                  if(bitsPad != 3)
                  {
                  	done = true;
                  	/* Replace the pad values with zeros */
                  	if(bits[2] == 64)
                  		bits[2] = 0x0;
                  	
                  	if (bits[3] == 64)
                  		bits[3] = 0x0;
                  }
                  
                  /* Start the next group */
                  Bind = 0;
               
	          }
		  }//if

          // Idx also advances past skipped tab and newline characters.
          Idx ++;
		}//while
		
		/* An incomplete group at the end is not a valid encoding */
		if(Bind != 0)
	       return false;
	      
	    // An empty or whitespace-only string is reported as valid.
	    return true;
     }
}//class
