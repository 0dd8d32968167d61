package com.novell.imanage.dns;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Enumeration;
import java.util.Vector;

/** Objects of this class represent the value of
  * the attribute <code>NCPNetworkAddresses</code>.
  * The value is an IP Address decoded 
  * from binary to string form. 
  * The user cannot change the addresses so no setValue method is provided. 
  * 
  */
class NCPNetworkAddress extends DNSDHCPOctetAttribute
{
   NCPNetworkAddress(DNSDHCPObjectBase parentObject, 
                     String attrName, 
                     NDSSyntax attrSyntax)
   {
      super(parentObject, attrName, attrSyntax);
   }

   /**
    * Fills mObjVal from the NCPNetworkAddresses values. The list is cleared first, and the loop
    * stops at the first value whose address type is 8, so the result holds at most one address.
    */
   public void getValueFromObjectAttribute(ObjectAttribute objAttr)
   {
      if (StateTransition(4))
      {
         ValueComponent vCompOld;
         ValueList vListNew;
         NetAddressFacade objNetAddr;

         // Clearing first stops values left from an earlier read from mixing with the new one.
         mObjVal.clear();
         // Walk thru the list of values of the attribute
         Enumeration vCompEnum = objAttr.getValueComponents();
         
         for (boolean found = false; !found && vCompEnum.hasMoreElements(); /* Empty */)
         {
            vCompOld = (ValueComponent)vCompEnum.nextElement();
            vListNew = (ValueList)vCompOld;
            
            try
            {
               objNetAddr = new NetAddressFacade(vListNew);
            }
            catch (IncompatibleComponentException e)
            {
               e.printStackTrace();
               // On a value that cannot be wrapped, the method returns with mObjVal empty and the
               // later values unread.
               return;
            }
            
            long addrType = objNetAddr.getAddressType();
            if ((addrType == 8L) || (addrType == 9L))
            {
               String displayAddr = objNetAddr.getAddressString();
               byte bytes[] = objNetAddr.getAddress();
			   
			   // the dotted address starts after the first two bytes
			   int i = 2;
			   int val = NSUtil.byteToDecimal(bytes[i++]);
			   StringBuffer addrBuf = new StringBuffer(String.valueOf(val));
			   for (; i < bytes.length; i++)
			   {
			      addrBuf.append(".");
			      val = NSUtil.byteToDecimal(bytes[i]);
		          addrBuf.append(String.valueOf(val));
		       }
				
               mObjVal.addElement(addrBuf.toString());
               found = true;
            }

         } // end of for..loop
      } // end of if, StateTransition
   } // end of getValueFromObjectAttribute()
   
   /**
    * Returns the address list built by getValueFromObjectAttribute, which holds at most one entry.
    */
   public Vector getIPAddresses() throws DNSDHCPException
   {
      return getVectorValue();
   }
}
