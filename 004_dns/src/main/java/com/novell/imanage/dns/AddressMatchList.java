package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
* DNS allList Attribute.
*/
class AddressMatchList extends DNSDHCPAttribute 
{
    AddressMatchList( DNSDHCPObjectBase parent, 
                      String name, 
                      NDSSyntax syntax )
    {
        super( parent, name, syntax );
    }

    AddressMatchList( DNSDHCPObjectBase parent, 
                      String name, 
                      NDSSyntax syntax, 
                      String value )
    {
        super( parent, name, syntax, value );
    }

    /**
     * Returns a shallow copy of the stored list, so adding or removing entries in the result does
     * not change the attribute; the elements themselves are shared.
     */
    protected Vector getValueFromBase()
    {
        return (Vector)mObjVal.clone();
    }
    
    /**
     * The given list goes to the base class as the attribute's whole value.
     */
    protected void setValueInBase( Vector list )
    { 
       super.setVectorValue( list );      
    }

    /**
     * Returns the value of allow list attribute 
     */
    public Vector getFilterData( )
    {
        return getValueFromBase( );
    }

    /**
     * Set the filter value in the attribute 
     * @param list - vector object which will have the allow list
     */
    public void setFilterData( Vector list ) throws DNSDHCPException
    {
          setValueInBase( list );
    }

}
