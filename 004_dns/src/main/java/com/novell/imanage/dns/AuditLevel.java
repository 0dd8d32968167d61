/*
 * Packs two settings into one stored decimal string. The upper 16 bits hold the audit flag and the
 * lower 16 bits the event logging level, coded 0, 1 or 0xFF. Each getter and setter reads the
 * whole number and changes only its own half.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

class AuditLevel extends DNSDHCPAttribute 
{

	/**
	* Private members
	*/
	private final static int UPPER_MAP = 0xFFFF0000; // Audit Enable
	private final static int LOWER_MAP = 0x0000FFFF; // Event logging

	/**
	* Public constants
	*/
	public final static int EVENT_LOGGING_LEVEL_NONE 		= 0;
	public final static int EVENT_LOGGING_LEVEL_MAJOR		= 1;
	public final static int EVENT_LOGGING_LEVEL_ALL 		= 2;
    public final static int EVENT_LOGGING_LEVEL_UNKNOWN     = -1;

    private final static int[] EventLogLevelVals = {	0, 1, 0xFF };


	AuditLevel( DNSDHCPObjectBase parent, 
                String name, 
                NDSSyntax syntaxDescriptor )
	{
		super( parent, name, syntaxDescriptor );
	}

	AuditLevel( DNSDHCPObjectBase parent, 
                String name, 
				NDSSyntax syntaxDescriptor, 
                String value )
	{
		super( parent, name, syntaxDescriptor, value );
	}

	/**
	 * Parses the first stored string, which reads as 0 when nothing is stored yet; a non-numeric
	 * string makes the Integer constructor throw NumberFormatException.
	 */
	private Integer getValueFromBase()
	{
		if( mObjVal.size() > 0)
            return new Integer((String)mObjVal.elementAt(0));
        else 
            return new Integer(0);
	}

	/**
	 * Replaces the single value or adds it if none exists, then marks the attribute dirty.
	 */
	private void setValueInBase( Integer val )
	{ 
        if( mObjVal.size() > 0)
            mObjVal.setElementAt(val.toString(), 0);
        else
            mObjVal.addElement(val.toString());

		mState = ATTR_STATE_DIRTY;
	}
    
    public boolean getAuditEnable()
    {
        Integer val = getValueFromBase(); 
        // Audit counts as on only when the upper half is exactly 1; stored 65537 (0x10001) gives
        // true.
        int bit = (val.intValue() & UPPER_MAP) >>> 16;
        return (bit == 1?true:false);
    }
    
    public void setAuditEnable( boolean enabled )
    {
        Integer val = getValueFromBase(); 
        
        int bit = enabled?1:0;
        
        // Shifting left and then unsigned right by 16 keeps just the low half (the logging level),
        // and the flag then goes into bit 16. Stored 0xFF with enabled true becomes 0x100FF
        // (65791).
        int mask = val.intValue() << 16;
        mask = mask >>> 16;

        mask |= ( bit << 16 );        
        
        setValueInBase( new Integer( mask ) );
    }

    public int getEventLoggingLevel()
    {
        // shortValue keeps the low 16 bits, so 0x100FF gives 255, which maps to ALL; any code
        // other than 0, 1 or 255 gives UNKNOWN.
        int val = getValueFromBase().shortValue();
        
        int level = EVENT_LOGGING_LEVEL_UNKNOWN;
        switch(val)
        {
            case EVENT_LOGGING_LEVEL_NONE:
            case EVENT_LOGGING_LEVEL_MAJOR:
                level = val;
                break;
            case 0xFF:
                level = EVENT_LOGGING_LEVEL_ALL;
                break;
        }

        return level;
    }
    
    public void setEventLoggingLevel( int val )
    {
        Integer curVal = getValueFromBase(); 

        // Keeps the upper half and puts the coded level in the lower half. val must be 0 to 2
        // because it indexes EventLogLevelVals, so ALL stores 0xFF and other values throw
        // ArrayIndexOutOfBoundsException.
        int mask = curVal.intValue() >>> 16;
        mask = mask << 16;
        mask |= EventLogLevelVals[val];
        setValueInBase( new Integer( mask ) );
    }   
}
