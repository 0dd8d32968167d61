package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.IPAddressTranslator;
import com.novell.imanage.dns.base.IPAddressValidator;

/**
 * Single-valued address. The first element of mObjVal holds the hex form; callers see the display
 * form.
 */
class IPAddress extends DNSDHCPAttribute
{

   IPAddress(DNSDHCPObjectBase object,String attrName,NDSSyntax syntax)
   {
      super(object,attrName,syntax);
   }


   IPAddress(DNSDHCPObjectBase object,String attrName,
                  NDSSyntax syntax,String value)
   {
      super(object,attrName,syntax,value);
   }

   // IP Address is internally stored as a hx byte
   private String getValueFromBase()
   {
      String returnValue = "";

      // Only retrieve the value if it is present in the vector
      if(mObjVal.size()>0)
      {
         String hxBuff = (String)mObjVal.elementAt(0);
         IPAddressTranslator translator = new IPAddressTranslator();
         returnValue = translator.convertToIPFormat(hxBuff);
      }

      return returnValue;
   }

   private void setValueInBase(String value)
   {
      // A null value leaves both the stored value and mState unchanged.
      if (value != null)
      {
         String hxBuff = null;
         IPAddressTranslator translator = new IPAddressTranslator();

         // Set if the object exists already
         if(mObjVal.size()>0)
         {
            hxBuff = translator.convertFromIPFormat(value);
            mObjVal.setElementAt(hxBuff,0);
         }
         else  // Create and set if object doesn't exist already
         {
            hxBuff = translator.convertFromIPFormat(value);
            mObjVal.addElement(hxBuff);
         }

         // Indicates that the value was changed
         mState = ATTR_STATE_DIRTY;
      }
   }

   // Returns the string display format of the ip address
   public String getAddressStringValue()
   {
      return(getValueFromBase());
   }

   // Sets the string display format of the ip address
   public void setAddressStringValue(String valToSet)
   {
      // No validation here; setAddressStringValueValidated checks the format first.
      setValueInBase(valToSet);
   }

   // Sets the string display format of the ip address after validating it.
   public void setAddressStringValueValidated(String valToSet, boolean isMask)
                throws DNSDHCPException
   {
      // Masks and addresses get different checks and error codes (66 and 65). Nothing is stored
      // when the check fails.
      if(isMask)
      {
         if(!IPAddressValidator.isValidSubnetMask(valToSet))
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_MASK);
      }
      else
      {
         if(!IPAddressValidator.isValidIPAddress(valToSet))
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS);
      }

      setValueInBase(valToSet);
   }
}
