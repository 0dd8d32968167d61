/*
 * Static helpers that read and write attribute values on directory objects in an NDSNamespace,
 * plus lookups that connect service entries with the server entries that host them. Each put
 * method first reads the attribute's schema syntax through ns.getAttributeDefinition and refuses
 * syntaxes it does not handle. It then edits the in-memory NSObject by removing, replacing or
 * adding value components, or by attaching a new ObjectAttribute. When the update flag is true it
 * also saves the object with ns.update. Callers that pass update as false must call ns.update
 * themselves, or the staged change is never saved. Namespace errors that a method catches are
 * logged through VpnConfigUtil.log and returned as false or null.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.Value;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds no state and every member is static. The names below are schema names passed to
 * NSObject.getAttribute or compared against Object Class values.
 */
public class BMNDSUtil{
    
    /**
     * Attribute whose values list the object's classes; isAuxiliaryExist, addAuxiliary and
     * checkForObjectClass read it.
     */
    static final String	OBJECT_CLASS	 = "Object Class";
    static final String SERVICE_AUX_CLASS = "serviceAuxClass";
    static final String SERVICE_IDENTIFIER = "serviceIdentifier";
    static final String SERVICE_HOSTS = "serviceHosts";
    static final String SERVICE_HOST_AUX_CLASS = "serviceHostAuxClass";
    static final String SERVICE_HOSTED_SERVICES = "serviceHostedServices";
    /**
     * Separates the tree root from the rest of a full entry name. getServicesForServer keeps the
     * text up to and including the first separator as a base, and getServicesByQueue drops that
     * same prefix.
     */
    static final String NDS_TREE_NAME_SEPARATOR = "/";
    /**
     * Reports whether auxClassName appears among the Object Class values of obj, using
     * case-sensitive String.equals. obj must carry the Object Class attribute, and each value must
     * be a StringValue for the cast to succeed.
     */
    public static boolean isAuxiliaryExist( NSObject obj, String auxClassName )
    {
        ObjectAttribute oa;
        boolean result = false;
        Enumeration e;
        
        oa = obj.getAttribute(BMNDSUtil.OBJECT_CLASS);
        
        for( e = oa.getValueComponents(); e.hasMoreElements(); )
        {
            String className = ((StringValue)(e.nextElement())).getValue();
            
            if( className.equals(auxClassName) )
            {
                result = true;
                // Stops at the first match, so later duplicates of the same class name do not
                // change the result.
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Adds auxClassName to the Object Class of obj and saves the object at once with ns.update.
     * Returns true when the class was already present, in which case no update is sent, or when it
     * was added and saved.
     */
    public static boolean addAuxiliary( NDSNamespace ns, NSObject obj, String auxClassName )
    {

        boolean result = BMNDSUtil.isAuxiliaryExist(obj, auxClassName);
        
        // Exist, do nothing, just return true
        if( result == false )
        {
            try
            {
                ObjectAttribute oa = obj.getAttribute(BMNDSUtil.OBJECT_CLASS);
                
                // Class names are stored with SYN_CLASS_NAME syntax. Until ns.update succeeds the
                // new value exists only on the in-memory obj, and a failed update leaves it there
                // while false is returned.
                oa.addComponent( new StringValue(NDSSyntax.SYN_CLASS_NAME,auxClassName) );
                
                ns.update(obj);
                
                return true;
            }
            catch( SPIException spie )
            {
                VpnConfigUtil.log("Error:VpnConfig - addAuxiliary method", spie );
                return false;
            }
            catch( SnapinVetoException spie )
            {
                VpnConfigUtil.log("Error:VpnConfig - addAuxiliary method", spie );
                return false;
            }
            catch( NamespaceException ne )
            {
                VpnConfigUtil.log("Error:VpnConfig - addAuxiliary method", ne );
                return false;
            }
            catch( Exception e)
            {
                // This last catch turns any other exception, runtime ones included, into a logged
                // false result.
                VpnConfigUtil.log("Error:VpnConfig - addAuxiliary method", e );
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * getNDSStringArray
     * Returns an array of a multiple string attribute value
     * @param an optional return value values, a Vector with String.
     * @return true for success or false for failure.
     */
    public static boolean getNDSStringArray( NSObject obj, String attrName, Vector values )
    {

        // result never changes, so the method returns true in every path, and an absent attribute
        // adds nothing. Values are appended to the caller's Vector without clearing it, so
        // repeated calls accumulate. A value that is not a StringValue fails the cast with
        // ClassCastException.
        boolean result = true;
        ObjectAttribute oa = obj.getAttribute( attrName );
        
        if( oa != null )
        {
            StringValue strValue;
            Enumeration e;
            
            for( e = oa.getValueComponents(); e.hasMoreElements(); )
            {
                strValue = (StringValue)(e.nextElement());
                // Each entry is stored as a plain String, which getServersForService and
                // getServicesForServer later cast back.
                values.addElement(new String(strValue.getValue() ));
            }
        }
        return result;
    }

    /**
     * getNDSStringData
     * Returns first value string attribute value
     * @param argument name, and an array for return value data.
     * @return true for success or false for failure
     */
    public static boolean getNDSStringData( NSObject obj, String attrName, String[] data )
    {

        // Always returns true, so callers tell absence from presence through data[0]. data[0] is
        // reset to null and set only from the first value component. data needs at least one slot,
        // and getServices and getServicesByQueue rely on the null to skip entries that have no
        // identifier.
        boolean result = true;
        
        data[0] = null;
        ObjectAttribute oa = obj.getAttribute( attrName );
        if( oa != null )
        {
            Enumeration e = oa.getValueComponents();
            if( e.hasMoreElements() )
            {
                StringValue sv = (StringValue)(e.nextElement());
                data[0] = sv.getValue();
            }
        }
        return result;
    }

   /**
     * putNDSBooleanData
     * sets boolean attribute value in the NDS server
     * @param Namespace reference, Object reference, attribute name, value for attribute
     * @return true for success or false for failure
     */
    public static boolean putNDSBooleanData( NDSNamespace ns, NSObject obj, String attrName, boolean data )
    
    {
        // Delegates with update set to true, so any change is saved immediately.
        return putNDSBooleanData( ns, obj, attrName, data, true );
    }
    
     /**
     * putNDSBooleanData
     * sets boolean attribute value in the NDS server
     * @param Namespace reference, Object reference, attribute name, value for attribute
     * @return true for success or false for failure
     */
    public static boolean putNDSBooleanData( NDSNamespace ns, NSObject obj, String attrName, boolean data, boolean update )
    
    {
        // needAdd true means the work ends before the add step: either the stored value already
        // equals data, or a removal only needs saving. needPut records that a component was
        // removed and must be saved. newAttr marks an ObjectAttribute built here, which must be
        // attached to obj with addAttribute after its value is added.
        boolean result = true;

        ObjectAttribute a = obj.getAttribute(attrName);
        boolean newAttr   = false;
        boolean needPut   = false;
        boolean needAdd   = false;
        
        Boolean BoolData = new Boolean(data);
        
        BooleanValue existValue = null;
        
        Syntax syntax = null;
        
        try
        {
            // Check for the attribute type
            AttributeDefinition atDef = ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            syntax = atDef.getSyntax(); 
            // Compared by reference to the shared NDSSyntax constant. Any non-boolean attribute is
            // refused with false before obj is touched.
            if( syntax != NDSSyntax.SYN_BOOLEAN )
            {
                return false;
            }
            
            // When the attribute exists but holds no values, no flag is set, and the add step
            // below simply appends the value to the existing attribute.
            if( a != null )
            {
                Enumeration e = a.getValueComponents();
                
                if( e.hasMoreElements() )
                {
                    existValue = (BooleanValue)(e.nextElement());
                        
                    if( BoolData == null )
                    {
                        needPut = true;
                        needAdd = true;
                    }
                    else
                    {
                        // Example: stored true and data true sets only needAdd, so the method
                        // returns true without removing anything or calling ns.update. Stored true
                        // and data false removes the old component below, then falls through to
                        // add BooleanValue(false) and save.
                        if( data == existValue.getValue() )
                        {
                            needAdd = true;
                        }
                        else
                        {
                            needPut = true;
                            needAdd = false;
                        }
                    }
                    if( needPut == true )
                    {
                        // Only the first stored value is removed here, and the new value is added
                        // after it, so that first value is what gets replaced.
                        a.removeComponent(existValue);
                    }
                }
            }
            else
            {
                // Attribute is not valued at all...
                if( BoolData == null )
                {
                    // Do Nothing
                    needAdd = true;
                }
                else
                {
                    // With no attribute on obj, a fresh ObjectAttribute is built from the schema
                    // definition. It receives the value in the add step and joins obj through
                    // addAttribute.
                    a = new ObjectAttribute(atDef);
                    newAttr = true;
                    needAdd = false;
                }
            }
        }
        catch( SPIException e ) 
        {
            VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method", e );    
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method", ne );    
            result = false;
        }       
    
        // check if there are any exceptions or not
        if( result == false )
        {
            // Any schema or namespace error caught above ends the call with false, and no add or
            // save is attempted.
            return result;
        }

        if( needAdd == true )
        {
            // modify it before exiting
        
            // by pass the update, just return
            try
            {
                // On this path only a removal needs saving. An unchanged value skips ns.update
                // entirely, even when update is true.
                if( (update == true) && (needPut == true) )
                {
                    ns.update(obj);
                }
                return true;
            }
            catch( SPIException e ) 
            {
                VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method",e);
                result = false;
            }
            catch( SnapinVetoException se )
            {
                VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method",se);
                result = false;
            }
            return result;
        }
        
        try
        {
            // The value takes the syntax read from the schema, which the check above limits to
            // boolean.
            BooleanValue newValue = new BooleanValue(syntax, data);
            a.addComponent(newValue);
        
            if( newAttr == true )
            {
                obj.addAttribute(a);
            }
        
            if( update == true )
            {
                // When update is false, the added value is only staged on obj, and the caller must
                // save it.
                ns.update(obj);
            }        
        }
        catch(SPIException e ) 
        {
            VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method",e);
            result = false;        
        }
        catch(SnapinVetoException e) 
        {
            VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method",e);
            result = false;        
        }  
        catch( NamespaceException ne )
        {
           VpnConfigUtil.log("Error:VpnConfig - putNDSBooleanData method",ne);
           result = false;      
        }      
         
        return result;
    }

    /**
     * putNDSStringData
     * sets string attribute value in the NDS server
     * @param Namespace reference, Object reference, attribute name, value for attribute
     * @return true for success or false for failure
     */
    public static boolean putNDSStringData( NDSNamespace ns, 
                                            NSObject obj, 
                                            String attrName,
                                            String data )
    {
        // Delegates with update set to true, so the object is saved as soon as something changes.
        return putNDSStringData(ns,obj,attrName,data,true);
    }

    /**
     * putNDSStringData
     * sets string attribute value in the NDS server
     * @param Namespace reference, Object reference, attribute name, value for attribute
     * @return true for success or false for failure
     */
    public static boolean putNDSStringData( NDSNamespace ns, 
                                            NSObject obj, 
                                            String attrName,
                                            String data, 
                                            boolean update )
    {

        // ceString selects case-sensitive comparison for case-exact strings, while case-ignore
        // strings and distinguished names compare with equalsIgnoreCase. needRplc marks an
        // in-place replaceComponent of the first value. needPut combined with needAdd marks a
        // removal that is saved without adding anything.
        boolean result = true;
        StringValue   existData = null;
        ObjectAttribute a = obj.getAttribute( attrName );
        boolean newAttr   = false;
        boolean needPut   = false;
        boolean needAdd   = false; 
        boolean ceString  = false;
        boolean needRplc  = false;
        
        Syntax syntax = null;
        
        try
        {
            AttributeDefinition atDef = ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            syntax = atDef.getSyntax(); 
            
            // Only case-exact, case-ignore and distinguished-name syntaxes are accepted. Any other
            // syntax returns false before obj changes.
            if( ((syntax != NDSSyntax.SYN_CE_STRING) &&
                 (syntax != NDSSyntax.SYN_CI_STRING) &&
                 (syntax != NDSSyntax.SYN_DIST_NAME)) )
            {
                return false;
            }
            if( syntax == NDSSyntax.SYN_CE_STRING )
            {
                ceString = true;
            }
            if( a != null )
            {
                Enumeration e = a.getValueComponents();
                
                if( e.hasMoreElements() )
                {
                    
                    existData = (StringValue)(e.nextElement());
                    
                    // A null or empty data clears the value: the first stored value is removed
                    // below and, when update is true, the removal is saved.
                    if( (data == null) ||
                        (data.length()== 0 ) )
                    {
                        // Attribute removed or modified
                        needPut = true;
                        needAdd = true;
                    }
                    else
                    {
                        if( ceString == true )
                        {
                            if( data.equals(existData.getValue()) == true )
                            {
                                // string equal, no need to save
                                needAdd = true;
                            }
                            else
                            {
                                // modifed
                                needPut = true;
                                needRplc = true;
                            }
                        }
                        else
                        {
                            // Example: stored "Alpha" and data "ALPHA" match on a case-ignore
                            // attribute, so nothing is written and true is returned. On a
                            // case-exact attribute the two differ, and the stored value is
                            // replaced in place.
                            if( data.equalsIgnoreCase(existData.getValue()) == true )
                            {
                                // string equal, no need to save
                                needAdd = true;
                            }
                            else
                            {
                                // string not equal, need to replace
                                needPut = true;
                                needRplc = true;
                            }
                        }
                    }
                    // A replacement keeps existData in the attribute so replaceComponent can swap
                    // it later; only the clearing case removes it here.
                    if( needPut == true && needRplc == false )
                    {
                        a.removeComponent( existData );
                    }
                }
            }
            else
            {
                // Attribute is not valued at all...
                if( data == null )
                {
                    // An absent attribute with null data needs no change, so the method returns
                    // true without a save.
                    needAdd = true;
                }
                else
                {
                    // An empty string is not null, so it also reaches this branch and gets a newly
                    // created attribute.
                    a = new ObjectAttribute( atDef );
                    newAttr = true;
                    needAdd = false;
                }
            }
        }
        catch( SPIException e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", e );    
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", ne );    
            result = false;
        }
        
        if( result == false )
        {
            return result;
        }
        
        if( needAdd == true )
        {
        
            // by pass the update, just return
            try
            {
                // needPut without needRplc arises only in the clearing case, so this saves a
                // removal. An equal value sets neither flag and returns true with no update.
                if( (update == true) && ( (needPut == true) && (needRplc == false) ) )
                {
                    ns.update(obj);
                }
                return true;
            }
            catch( SPIException e )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", e );        
                result = false;
            }
            catch( SnapinVetoException se )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", se );        
                result = false;
            }
            return result;
        }
        
        try
        {
            // newValue is stored in three cases only: added to a freshly created attribute, added
            // to an existing attribute that holds no values, or put in place of existData.
            StringValue newValue = new StringValue( syntax, data);
            
            // A freshly built attribute must receive its value before addAttribute attaches it to
            // obj.
            if( (newAttr == true) || ((existData == null) && (data != null)) )
            {
                a.addComponent(newValue);
                if( newAttr == true )
                {
                    obj.addAttribute(a);
                }
            }
            
            if( needRplc == true )
            {
                // Swaps existData, which is still held in the attribute, for newValue.
                a.replaceComponent( existData, newValue);
            }
            if( update == true )
            {
                // The save covers every change that reaches this point, including a value appended
                // to an existing attribute that had no values.
                ns.update(obj);
            }
        }
        catch( SPIException spie )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", spie );        
            result = false;
        }
        catch( SnapinVetoException se )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", se );        
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringData method", ne );        
            result = false;
        }      
        
        return result;
    }

    /**
     * replaceNamingAttr
     *  change the first part of the naming attribute where the name is the LDAP form name
     *  @param - LDAP form name , attribute name, new value for the attribute
     *  @return - String with new object name or null when there are no naming attribute with same name
     */

    public static String replaceNamingAttr( String ldapObjName, String attrName, String newValue )
    {

        // Finds the first occurrence of attrName followed by '=' and swaps the text between that
        // '=' and the next '.' for newValue, keeping the rest. Example: "cn=old.ou=x" with
        // attrName "cn" and newValue "new" gives startIx 0, equalIx 2, value start 3 and next '.'
        // at 6, producing "cn=new.ou=x". With no later '.', as in "cn=old", the result is
        // "cn=new". Returns null when attrName= does not occur.
        int startIx          = -1;
        int endIx            = -1;
        String resultObjName = null;
        int equalIx          = -1;

        startIx = ldapObjName.indexOf( attrName + "=" );
        
        if( startIx < 0 )
        {
            return resultObjName;
        }
        
        // Searching from startIx finds the '=' that ends the matched attrName=, so the value
        // starts one character later.
        equalIx = ldapObjName.indexOf("=",startIx);
        
        startIx = equalIx + 1;
        
        endIx = ldapObjName.indexOf( ".", startIx );
        
        if( endIx < 0 )
        {
           // Single value relative name...
           resultObjName = ldapObjName.substring( 0, startIx ) + newValue;
        }
        else
        {
           // Multiple value relative name...
           resultObjName = ldapObjName.substring( 0, startIx ) + newValue + ldapObjName.substring( endIx);
        }
        return resultObjName;
        
    }

    /**
     * getNDSHexData
     * Retrieves the first value in an array
     * @param Object reference, attribute name and return arrary
     * @return true or false depending on exception.
     */
    public static boolean getNDSHexData( NSObject obj,
                                         String attrName,
                                         HexValue[] data )
    {
        // data[0] is reset to null and then set to the first HexValue component returned by the
        // enumeration, so the caller sees null when the attribute is absent or empty. Any
        // exception, a failed cast included, is logged and reported as false.
        boolean result = true;
        data[0] = null;
        try
        {
            ObjectAttribute oa = obj.getAttribute( attrName );
            if( oa != null)
            {
                Enumeration e = oa.getValueComponents();
                if( e.hasMoreElements() )
                {
                    data[0] = (HexValue)(e.nextElement());
                }
            }
        }
        catch( Exception e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSHexData method", e );
            result = false;
        }
        return result;
    }
    /**
     * putNDSHexData
     * Save the HexData value in the namespace as the first value
     * @param Namespace reference,Object reference, attribute name, new value for attribute
     * @return true or false depending on exception.
     */
    public static boolean putNDSHexData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         HexValue data )
    {
        // Delegates with update set to true.
        return putNDSHexData( ns, obj, attrName, data, true );
    }
    
    /**
     * putNDSHexData
     * Save the HexData value in the namespace as the first value
     * @param Namespace reference,Object reference, attribute name, new value for attribute
     * @return true or false depending on exception.
     */
    public static boolean putNDSHexData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         HexValue data,
                                         boolean update)
    {
   
        // Unlike the boolean and string puts, this method does not compare values. Any existing
        // first value is removed whenever one exists, so writing the same bytes again still
        // removes, adds and saves. Null data with a stored value clears it and saves the removal.
        // Null data with no attribute changes nothing.
        boolean result = true;
        
        ObjectAttribute a = obj.getAttribute( attrName );
        boolean newAttr = false;
        boolean needAdd = false;
        boolean needPut = false;
        HexValue existData = null;
        Enumeration e;

        try
        {
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            // Only octet-string attributes are accepted.
            if( atDef.getSyntax() != NDSSyntax.SYN_OCTET_STRING )
            {
                return false;
            }
            if( a != null )
            {
                e = a.getValueComponents();
                if( e.hasMoreElements() )
                {
                    existData = (HexValue)(e.nextElement());
                    needPut = true;
                    if( data == null )
                    {
                        needAdd = true;
                    }
                    else
                    {
                        needAdd = false;
                    }
                    if( needPut == true )
                    {   
                        a.removeComponent(existData);
                    }
                }
            }
            else
            {
                // Attribute is not valued at all...
                if( data == null )
                {
                    // No action necessary since could exist...
                    needAdd = true;
                }
                else
                {
                    a = new ObjectAttribute( atDef );
                    newAttr = true;
                    needAdd = false;
                }
            }
        }
        catch( SPIException e1 )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", e1 );
            result = false;   
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", ne );
            result = false;   
        }
        if( result == false )
        {
            return result;
        }
        if( needAdd == true )
        {
            // Modify it before exiting
            // by pass the update, just return
            try
            {
                if( (update == true) && (needPut == true) )
                {
                    ns.update(obj);
                }
                return true;
            }
            catch( SPIException e1 )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", e1 );
                result = false;   
            }
            catch( SnapinVetoException se )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", se );
                result = false;   
            }
           
            return result;
        }
        try
        {
            // The caller's HexValue object itself becomes the component, carrying whatever syntax
            // the caller built it with.
            a.addComponent( data);
            if( newAttr == true )
            {
                obj.addAttribute(a);
            }
            if( update == true )
            {
                ns.update(obj);
            }
        }            
        catch( SPIException e1 )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", e1 );
            result = false;   
        }
        catch( SnapinVetoException se )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", se );
            result = false;   
        }     
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSHexData method", ne );
            result = false;   
        }
        
        return result;
    }

    /**
     * isAttributeValued
     * Check for the existence of the attribute
     * @param Object reference, attribute name 
     * @return true or false depending on exception.
     */
    public static boolean isAttributeValued( NSObject obj,
                                             String attrName )
    {
        // True whenever obj returns an ObjectAttribute for attrName, however many value components
        // it holds. False only when getAttribute gives null.
        boolean result = true;
        ObjectAttribute a = null;
        a = obj.getAttribute(attrName);
        if( a == null )
        {
            result = false;
        }
        return result;
    }


    /**
     * getNDSBooleandData
     * extracts the boolean attribute data from the Namespace Object
     * @param Namespace ref, Object reference, attribute name, return array for boolean,
     * and boolean value
     * @return true or false depending on exception.
     */
    public static boolean getNDSBooleanData( NDSNamespace ns,
                                             NSObject obj,
                                             String attrName,
                                             int[] exists,
                                             boolean[] data )
    {
        // exists[0] and data[0] are cleared first. A non-boolean syntax (which returns false), an
        // absent or empty attribute, or a caught error therefore all leave exists at 0 and data at
        // false. exists[0] becomes 1 only when a first value is read.
        boolean result = true;
        boolean tmpB =  false;
        boolean ceString = true;
        exists[0] = 0;
        data[0]   = false;
        
        try
        {
            // Check for the attribute type
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            
            if( atDef.getSyntax() != NDSSyntax.SYN_BOOLEAN )
            {
                return false;
            }
            
            ObjectAttribute oa = obj.getAttribute( attrName );
            if( oa != null )
            {
                Enumeration e = oa.getValueComponents();
                
                if( e.hasMoreElements() )
                {
                    BooleanValue sv = (BooleanValue)(e.nextElement());
                    tmpB=sv.getValue();
                    exists[0] = 1;
                }
            }
        }
        catch( SPIException e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSBooleanData method", e );
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSBooleanData method", ne );
            result = false;
        }
        // data[0] is written after the try block, so it is still set when an error was caught; in
        // that case it holds false.
        data[0] = tmpB;
        return result;
    }

    /**
     * getNDSIntData
     * extracts the int attribute data from the Namespace Object
     * @param Object reference, attribute name, default value and return array
     * for the int value
     * @return true or false depending on exception.
     */
    public static boolean getNDSIntData( NSObject obj,
                                         String attrName,
                                         int defaultValue,
                                         int[] data )
    {
        // The namespace comes from the object's own entry and is cast to NDSNamespace, so obj must
        // belong to an NDS namespace. defaultValue is returned in data[0] when the attribute is
        // absent or empty or when an error occurs. Because the catch takes every Exception, a
        // failed cast is also logged and reported as false.
        boolean result = true;
        int tmpI = defaultValue;
        boolean isInteger = true;
        NDSNamespace ns;

        ns = (NDSNamespace)(obj.getObjectEntry()).getNamespace();
        try
        {
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
           
            // Syntaxes are compared by id here. Any syntax other than integer is read as boolean,
            // with true mapped to 1 and false to 0.
            if( atDef.getSyntax().getId() != (NDSSyntax.SYN_INTEGER).getId() )
            {
                isInteger = false;
            }
            
            ObjectAttribute oa = obj.getAttribute( attrName );
            if( oa != null )
            {
                Enumeration e = oa.getValueComponents();
                
                if( e.hasMoreElements() )
                {
                    Value sv = (Value)(e.nextElement());
                    if( isInteger == true )
                    {
                        // Example: a stored long 0x100000005 shifted left and then unsigned right
                        // by 32 gives 5. For -1L the shifts give 0xFFFFFFFF, which the int cast
                        // turns back into -1.
                        LongValue longValue = (LongValue) sv;
                        // Keep only the low 32 bits
                        tmpI = (int)((longValue.getValue() << 32) >>> 32);
                    }
                    else
                    {
                        // On a non-integer attribute, a value that is not a BooleanValue fails
                        // this cast and lands in the catch, so data[0] keeps defaultValue.
                        tmpI= (((BooleanValue)sv).getValue()==true)?1:0;
                    }
                }
            }
        }
        catch( Exception e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSIntData method", e );
            result = false;
        }
        data[0] = tmpI;
        return result;
    }



    /**
     * getNDSIntData
     * extracts the int attribute data from the Namespace Object
     * @param Namespace ref, Object reference, attribute name, return array for
     * the existence flag, and return array for the int value
     * @return true or false depending on exception.
     */
    public static boolean getNDSIntData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         int[] exists,
                                         int[] data )
    {
        // Uses the same reading rules as the overload above, but the fallback is 0 and exists[0]
        // reports whether a first value was read. Only SPIException and NamespaceException are
        // caught here, so a ClassCastException from an unexpected value type reaches the caller
        // with exists[0] still 0.
        boolean result = true;
        int tmpI = 0;
        boolean isInteger = true;

        exists[0] = 0;
        data[0] = 0;
        try
        {
            // Check for the attribute type
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
           
            if( atDef.getSyntax().getId() != NDSSyntax.SYN_INTEGER.getId() )
            {
                isInteger = false;
            }
            
            ObjectAttribute oa = obj.getAttribute( attrName );
            if( oa != null )
            {
                Enumeration e = oa.getValueComponents();
                
                if( e.hasMoreElements() )
                {
                    Value sv = (Value)(e.nextElement());
                    if( isInteger == true )
                    {
                        LongValue longValue = (LongValue) sv;
                        tmpI = (int)((longValue.getValue() << 32) >>> 32);
                    }
                    else
                    {
                        tmpI= ((((BooleanValue)sv).getValue())==true)?1:0;
                    }
                    exists[0] =1;
                }
            }
        }
        catch( SPIException e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSIntData method", e );
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getNDSIntData method", ne );
            result = false;
        }
        // Written after the try, so data[0] is 0 when an error was caught.
        data[0] = tmpI;
        return result;
    }
    
    /**
     * putNDSIntData
     * write integer or boolean attribute to the NDS, depending on the type of the
     * schema attribute. 
     * @param Namespace ref, Object reference, attribute name, int value to save.
     * @return true or false depending on exception.
     */
    public static boolean putNDSIntData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         int data)
    {
        return putNDSIntData(ns,obj,attrName,data,true);
    }

    /**
     * putNDSIntData
     * write integer or boolean attribute to the NDS, depending on the type of the
     * schema attribute. 
     * @param Namespace ref, Object reference, attribute name, int value to save.
     * @return true or false depending on exception.
     */
    public static boolean putNDSIntData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         int data,
                                         boolean update )
    {   
        // Writes without comparing: with update true, the object is saved on every call. The value
        // type follows the schema, with integer syntax getting a LongValue and every other syntax
        // a BooleanValue, and no other syntax is checked. Example: data 5 on a boolean attribute
        // stores true and 0 stores false, while on an integer attribute 5 stores 5L.
        boolean result = true;
        boolean isInteger = true;
        
        ObjectAttribute a = obj.getAttribute( attrName );
        boolean newAttr = false;
        
        LongValue LValue;
        BooleanValue BValue;
        
        
        try
        {
            // Check for the attribute type
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            
            if( atDef.getSyntax().getId() != NDSSyntax.SYN_INTEGER.getId() )
            {
                isInteger = false;
            }
            // Only the first stored value is removed. A missing attribute is always created,
            // because every call goes on to add a value.
            if( a != null )
            {
                Enumeration e = a.getValueComponents();
                if( e.hasMoreElements() )
                {
                    Value existData= (Value)(e.nextElement());
                    // Note - Attribute can be deleted....
                    a.removeComponent( existData );
                
                }
            }
            else
            {
                // Attribute is not valued at all...
                a = new ObjectAttribute( atDef );
                newAttr = true;
            }        
        }
        catch( SPIException e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSIntData method", e );
            result = false;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSIntData method", ne );
            result = false;
        }
        if( result == false )
        {
            return result;
        }
        
        try
        {
            ValueComponent newValue;
            if( isInteger == true )
            {
                // The int is widened to long, so a negative value keeps its sign; for example, -1
                // becomes -1L.
                LValue = new LongValue( NDSSyntax.SYN_INTEGER, (long)data );
                newValue=LValue;
            }
            else
            {
                BValue = new BooleanValue( NDSSyntax.SYN_BOOLEAN,(data != 0));
                newValue=BValue;
            }
            
            a.addComponent(newValue);
            
            if( newAttr == true )
            {
                obj.addAttribute(a);
            }    
            
            if( update == true )
            {
                ns.update(obj);
            }
        }
        catch( SPIException spie )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSIntData method", spie );
            result = false;        
        }
        catch( SnapinVetoException se )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSIntData method", se );
            result = false;        
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSIntData method", ne );
            result = false;        
        }
        return result;
    }    
    

    /**
     * deleteNDSData
     * delete attribute from Namespace Object
     * @param Namespace ref, Object reference, attribute name and flag
     * to update or not to update the NDS
     * @return true or false depending on exception.
     */
    public static boolean deleteNDSData( NDSNamespace ns,
                                         NSObject obj,
                                         String attrName,
                                         boolean update)
    {
        // Clears every value of the attribute but leaves the ObjectAttribute on obj. When update
        // is true the object is saved even if the attribute was absent and nothing changed.
        boolean result = true;
        
        ObjectAttribute a = obj.getAttribute( attrName );
        try
        {
            if( a != null )
            {
                a.removeAllComponents();
            }        
            if( update == true )
            {
                ns.update(obj);
            }
        }
        catch( SPIException spie )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:deleteNDSData method", spie );
            result = false;        
        }
        catch( SnapinVetoException se )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:deleteNDSData method", se );
            result = false;        
        }
        return result;
    }
   
    /**
     * putNDSStringArray
     * writes the new array into the NDS-namespace Object
     * @param Namespace ref, Object ref, attribute name, 
     * string array to save
     * @return true or false depending on exception.
     */
    public static boolean putNDSStringArray( NDSNamespace ns,
                                             NSObject obj,
                                             String attrName,
                                             String[] data,
                                             boolean update)
    
    {
        
        // Delegates with replaceFlag false, so existing values are edited by difference rather
        // than wiped.
        return putNDSStringArray( ns, obj, attrName, data, false, update );
    }
    


    /**
     * putNDSStringArray
     * writes the new array into the NSObject 
     * @param Namespace ref, Object ref, attribute name, 
     * string array to save
     * @return true or false depending on exception.
     */
    public static boolean putNDSStringArray( NDSNamespace ns,
                                             NSObject obj,
                                             String attrName,
                                             String[] data,
                                             boolean replaceFlag,
                                             boolean update)
    
    {
    

        // matchDelta[i] records whether data[i] is already stored and so must not be added again.
        // skipAdd together with needPut marks a clearing call that only saves the removal. When
        // replaceFlag is true, every stored value is removed and then every entry of data is added
        // back.
        boolean exceptionCaught = false;
        boolean needPut         = false;
        boolean newAttr         = false;
        boolean skipAdd         = false;
        boolean matchDelta[]    = null;
        boolean ceString        = false;

        Enumeration colEnumeration;
        
        ObjectAttribute a = obj.getAttribute( attrName );
        
        Syntax syntax = null;
        
        try
        {
            // Check for the attribute type
            AttributeDefinition atDef =
                ns.getAttributeDefinition(obj.getObjectEntry(), attrName);
            syntax = atDef.getSyntax(); 
            
            // Only case-exact, case-ignore and distinguished-name syntaxes are accepted; anything
            // else returns false with obj unchanged.
            if( ((syntax != NDSSyntax.SYN_CE_STRING) &&
                 (syntax != NDSSyntax.SYN_CI_STRING) &&
                 (syntax != NDSSyntax.SYN_DIST_NAME)) )
            {
                return false;
            }
            if( syntax == NDSSyntax.SYN_CE_STRING )
            {
                ceString = true;
            }
            if( a != null )
            {
                // Null or empty data always clears the attribute, whatever replaceFlag says.
                if( (replaceFlag == true) ||
                    (data == null) ||
                    (data.length==0))
                {   
                    if( (data == null) || (data.length==0) )
                    {
                        // Nothing to add, only the removal has to be saved
                        needPut = true;
                        skipAdd = true;
                    }
                    a.removeAllComponents();
                }
                else
                {
                    // Example: stored {"a","b"} and data {"b","c"}. "a" is not in data and is
                    // removed, "b" matches index 0 and sets matchDelta[0], and later only data[1]
                    // "c" is added, leaving {"b","c"}.
                    matchDelta = new boolean[data.length];

                    for( int i =0; i < data.length; i++ )
                    {
                        matchDelta[i] = false;
                    }

                    // Do the minimum deletes based on matching
                    Vector remValues = new Vector(5);
                    int c = 0;

                    for (colEnumeration = a.getValueComponents(); colEnumeration.hasMoreElements() ;)
                    {
                        StringValue existComp = (StringValue)(colEnumeration.nextElement());
                        
                        // getIndexInList returns the first matching index, so if data repeats an
                        // entry, only its first position is marked and the repeat is added as
                        // another value. Comparison is case-sensitive only for case-exact syntax.
                        int i = getIndexInList( existComp.getValue(), data, ceString );
                        
                        if (i < 0)
                        {
                            remValues.addElement(existComp);
                        }
                        else
                        {
                            matchDelta[i]= true;
                        }
                    }

                    // Deleting the unmatched attributes.
                    if( remValues.size() > 0 )
                    {
                        // Removal waits until the enumeration above has finished, so the
                        // attribute's values are not changed while they are being walked.
                        for( c = 0; c < remValues.size(); c++ )
                        {
                            StringValue removeComp = (StringValue)(remValues.elementAt(c));
                            a.removeComponent( removeComp ); 
                        }
                    }
                }
            }
            else
            {
                // Attribute is not valued at all...
                if ((data != null) &&
                    (data.length != 0 ))
                {   
                    // An attribute is created only when there is something to store. With null or
                    // empty data the method returns true without saving.
                    a = new ObjectAttribute( atDef );
                    newAttr = true;
                }
                else
                {
                    // No action necessary since could exist...
                    return true;
                }
            }
        }
        catch( SPIException e )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", e );
            exceptionCaught = true;
        }
        catch( NamespaceException ne )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", ne );
            exceptionCaught = true;
        }
        if( exceptionCaught == true )
        {
            return false;
        }
        // Nothing to add: only save the removal if there was one
        if( skipAdd == true )
        {
            // by pass the update, just return
            try
            {
                if( (update == true) && (needPut == true) )
                {
                    ns.update(obj);
                }
                return true;
            }
            catch( SPIException e)
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", e );
                exceptionCaught = true;
            }
            catch( SnapinVetoException se)
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", se );
                exceptionCaught = true;
            }
            return false;
        }
        try
        {
            // matchDelta is still null after a full replacement or a newly created attribute, so
            // it is built all false, and every entry of data is added.
            if( matchDelta == null )
            {
                matchDelta = new boolean[data.length];
                for( int i =0; i < matchDelta.length; i++ )
                {
                matchDelta[i] = false;
                }
            }
            
            for( int c =0; c<matchDelta.length; c++)
            {
                //Add necessary delta
                if (matchDelta[c] == false)
                {
                    ValueComponent[] singleObj = new ValueComponent[1];
                    
                    // Each new value takes the schema syntax read above.
                    StringValue newValue = new StringValue( syntax, data[c] );
                    singleObj[0] = (ValueComponent)newValue;
                    a.addComponent(singleObj[0]);
                }
            }
            if( newAttr==true )
            {
                obj.addAttribute(a);
            }
            if ( update == true )
            {
                ns.update(obj);
            }
        }
        catch( SPIException e)
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", e );
            exceptionCaught = true;
        }
        catch( SnapinVetoException se)
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", se );
            exceptionCaught = true;
        } 
        catch( NamespaceException ne)
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:putNDSStringArray method", ne );
            exceptionCaught = true;
        }        
        return !exceptionCaught;
    }

    /**
     * Returns the index of the first entry in memberList equal to currentMember, or -1 if there is
     * none. Matching is case-sensitive when ceString is true and case-insensitive otherwise. A
     * null list or null member gives -1, and null entries in the list never match because equals
     * and equalsIgnoreCase return false for null.
     */
    public static int getIndexInList( String currentMember, 
                                      String[] memberList,
                                      boolean ceString )
    {
        int index = -1;
        
        if( memberList == null )
        {
            return index;
        }
        if( currentMember == null )
        {
            return index;
        }
        
        // The loop condition stops as soon as index is set, so later equal entries are never
        // examined.
        for( int i = 0; (i < memberList.length) && (index < 0) ; i++ )
        {
            if( ceString == true )
            {
                if( currentMember.equals( memberList[i] ) == true )
                {
                    index = i;
                }
            }
            else
            {
                if( currentMember.equalsIgnoreCase(memberList[i]) == true )
                {
                    index = i;
                }
            }
        }     
        return index;
    }
    
    public static String[] getServersForService( NDSNamespace ns, NSObject serviceObj )
    {
        // Walks from the service's entry up through getParent and returns the serviceHosts values
        // of the first entry that has serviceAuxClass and a non-empty host list. The walk ends
        // without a result at the first entry lacking that class, on an SPIException, or when the
        // parent chain reaches null. Returns null rather than an empty array when no host is
        // found.
        boolean found = false;
        Vector servers = new Vector();
        String[] server = null;
        ObjectEntry oe = serviceObj.getObjectEntry();
        
        while( (found == false) && (oe != null) )
        {
            try
            {
                NSObject obj = ns.getDetails(oe);
                if( BMNDSUtil.isAuxiliaryExist(obj, "serviceAuxClass") )
                {
                    BMNDSUtil.getNDSStringArray( obj, "serviceHosts", servers );            
                    
                    if( servers.size() > 0 )
                    {
                        found = true;
                    }
                    else
                    {
                        // A service entry with an empty host list sends the search up to its
                        // parent entry.
                        oe = oe.getParent();
                    }
                }
                else
                {
                    found = true;
                }
            }
            catch( SPIException spi )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getServersForService method", spi );
                found = true;
            }
        }
        int size = servers.size();
        if( size != 0 )
        {
            server = new String[size];
            for( int i =0; i< size; i++ )
            {
                server[i]=new String((String)(servers.elementAt(i)));
            }
        }
        return server;
    }
    
    public static String[] getServicesForServer( NDSNamespace ns, NSObject serverObj, String[] identifier )
    {
        // Collects the services reachable from the names in the server's serviceHostedServices
        // attribute, filtered by identifier. Returns null when the server lacks the service-host
        // auxiliary class or nothing is found. A null identifier array accepts every service that
        // has an identifier.
        String[] services = null;
        Vector servs = new Vector();
        Vector allServs = new Vector();
        
        String server = serverObj.getObjectEntry().getFullName();
        // base is the server's full name up to and including the first separator; for example,
        // "T/srv.o" gives "T/". Without a separator, indexOf yields -1 and base is empty. Each
        // hosted-service name is appended to base to resolve its entry.
        String base = server.substring(0,server.indexOf(BMNDSUtil.NDS_TREE_NAME_SEPARATOR)+1);
        
        if( BMNDSUtil.isAuxiliaryExist(serverObj,BMNDSUtil.SERVICE_HOST_AUX_CLASS) )
        {
           BMNDSUtil.getNDSStringArray(serverObj,BMNDSUtil.SERVICE_HOSTED_SERVICES,servs);
           if( servs.size() > 0 )
           {
                for( int i =0; i< servs.size(); i++ )
                {
                    String name = (String)(servs.elementAt(i));
                    Vector tmp = getServices( ns, base, name, identifier );
                    if( tmp != null )
                    {
                        for (int j=0; j<tmp.size(); j++ )
                        {
                            allServs.addElement(new String((String)(tmp.elementAt(j))));
                        }
                    }
                }
           }
        }
        int size = allServs.size();
        if( size > 0 )
        {
            services = new String[size];
            for( int i =0; i< size; i++ )
            {
                services[i]=new String((String)(allServs.elementAt(i)));
            }
        }
        return services;
    }
    
    private static Vector getServices( NDSNamespace ns, String base, String name, String[] identFilter )
    {
        // Resolves base+name. Only when that entry has the service auxiliary class and a non-null
        // serviceIdentifier does it add name and, for a container, search the children. An
        // SPIException, for instance when the name does not resolve, is logged and whatever was
        // collected so far is returned.
        Vector result = new Vector();
        String fullName = base+name;
        ObjectEntry oe;
        NSObject obj;
        String[] identifier = new String[1];
        try
        {
            oe = ns.getObjectEntry(fullName);
            obj = ns.getDetails(oe);

            if( BMNDSUtil.isAuxiliaryExist( obj, BMNDSUtil.SERVICE_AUX_CLASS ) )
            {
                if( BMNDSUtil.getNDSStringData( obj, BMNDSUtil.SERVICE_IDENTIFIER,identifier) )
                {
                    if( identifier[0] != null )
                    {
                        int i = 0;
                        // With identFilter null, i is forced to 1, so every identified service
                        // matches. Otherwise the identifier must equal a filter entry, ignoring
                        // case.
                        if( identFilter == null )
                        {
                            i = 1;
                        }
                        else
                        {
                            i = getIndexInList(identifier[0],identFilter,false);
                        }
                        if( i >= 0 )
                        {
                            // Found match for service identifier
                            result.addElement(new String(name));
                        }
                        // Each child is handed to getServicesByQueue, which walks that child's
                        // whole subtree. Its names come back without the tree-root prefix, the
                        // same form as name.
                        if( (oe.getObjectType()).isContainer() )
                        {
                            // Otherwise, we are done with the leaf node at this level
                            // recurse down
                            for( ObjectEntryEnumeration e = ns.getChildren(oe);
                                 e.hasMoreElements(); )
                            {
                                Vector v = new Vector();
                                v = getServicesByQueue( ns,
                                                        e.next(),
                                                        identFilter );
                                for( int k = 0; k< v.size(); k++ )
                                {
                                    result.addElement(new String((String)(v.elementAt(k))));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch( SPIException spie )
        {
            VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getServices method", spie );
        }
        return result;
    }
    
    private static Vector getServicesByQueue( NDSNamespace ns, ObjectEntry oe, String[] identFilter )
    {
        // Walks the subtree under oe breadth-first, using currentOEs as a queue: each round
        // processes index 0, appends that entry's children to the end and then removes index 0.
        // Children are queued only for entries with the service auxiliary class and a non-null
        // identifier, so the descent stops below any other entry.
        Vector vecExternalName = new Vector();
        Vector currentOEs = new Vector();
        String[] identifier = new String[1];
        currentOEs.addElement( oe );
        while( currentOEs.size() != 0 )
        {
            oe=(ObjectEntry)(currentOEs.elementAt(0));
            try
            {
                NSObject obj = ns.getDetails(oe);
                if( BMNDSUtil.isAuxiliaryExist( obj, BMNDSUtil.SERVICE_AUX_CLASS ) )
                {
                    // getNDSStringData returns true in every path, so whether an entry counts
                    // depends on identifier[0] below.
                    if( BMNDSUtil.getNDSStringData( obj, BMNDSUtil.SERVICE_IDENTIFIER,identifier) )
                    {
                        // Example: "T/svc.o" becomes "svc.o". A name without a separator is kept
                        // whole, because indexOf gives -1 and substring then starts at 0.
                        String fullName = oe.getFullName();
                        
                        // Remove the root component...
                        
                        fullName=fullName.substring( fullName.indexOf(BMNDSUtil.NDS_TREE_NAME_SEPARATOR)+1 );
                        
                        // Entries without an identifier are ignored
                        if( identifier[0] != null )
                        {
                            int i = 0;
                            if( identFilter == null )
                            {
                                i = 1;
                            }
                            else
                            {
                                i = getIndexInList(identifier[0],identFilter,false);
                            }
                            if( i >= 0 )
                            {
                                // Found match for service identifier
                                vecExternalName.addElement(new String(fullName));
                            }
                            // A failure while listing children is logged and only skips that
                            // entry's subtree; the entry itself stays in the result.
                            try
                            {
                                ObjectEntryEnumeration e = ns.getChildren(oe);
                                
                                while( e.hasMoreElements() )
                                {
                                    currentOEs.addElement(e.next()); 
                                }
                            }
                            catch( SPIException spie )
                            {
                                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getServicesByQueue method", spie );
                            }
                        }
                    }
                }
            }
            catch( SPIException spie )
            {
                VpnConfigUtil.log("Error:VpnConfig - BMNDSUtil:getServicesByQueue method", spie );
            }
            // Removal happens after both try blocks, so an entry whose lookup throws is still
            // dequeued and the loop keeps going.
            currentOEs.removeElementAt(0); // Move to the next one
        }
        return vecExternalName;
    }

    /**
     * Always throws, with the attribute name placed in the message; callers must declare or catch
     * Exception.
     */
    public static void putNdsException( String s) throws Exception
    {
        throw new Exception("PUT NDS Failed for attribute "+s+" . Please check the schema");
        
    }

    /**
     * Always throws a plain Exception with a fixed message.
     */
    public static void putNdsException() throws Exception
    {
        throw new Exception("PUT NDS Failed. Unknown Exception ");
        
    }
    /**
     * Prints a marker line to standard output, then a number for each NamespaceException constant
     * that e is. The comparison uses ==, so only those shared instances match, and an equal but
     * separate exception prints nothing more.
     */
    public static void exceptionCheck(Exception e) {

        System.out.println("EXCEPTION CHECK");
        if(e == NamespaceException.READONLY_ATTRIBUTE) {
            System.out.println(1);
        }
        if(e == NamespaceException.WRONG_SYNTAX) {
            System.out.println(2);
        }
        if(e == NamespaceException.VALUE_NOT_WITHIN_BOUNDS) {
            System.out.println(3);
        }
        if(e == NamespaceException.SINGLE_VALUED_ATTRIBUTE) {
            System.out.println(4);
        }
        if(e == NamespaceException.DUPLICATE_VALUE) {
            System.out.println(5);
        }
        if(e == NamespaceException.ATTRIBUTE_NOT_DEFINED) {
            System.out.println(6);
        }
        if(e == NamespaceException.ATTRIBUTE_NOT_FOUND) {
            System.out.println(7);
        }
        if(e == NamespaceException.ATTRIBUTE_NOT_VALUED) {
            System.out.println(8);
        }
        if(e == NamespaceException.BAD_CONTAINMENT) {
            System.out.println(9);
        }
        if(e == NamespaceException.CLASS_NOT_DEFINED) {
            System.out.println(10);
        }
        if(e == NamespaceException.INVALID_ATTRIBUTE) {
            System.out.println(11);
        }
        if(e == NamespaceException.INVALID_NAME) {
            System.out.println(12);
        }
        if(e == NamespaceException.INVALID_OBJECT_TYPE) {
            System.out.println(13);
        }
        if(e == NamespaceException.VALUE_NOT_FOUND) {
            System.out.println(14);
        }

    }
    
    /**
    * Check whether the passed Object Class exists in the specified tree Node
    * @param tree_path FullName of the Node
    * @param className Name of the Object Class to be checked 
    * @parm nsTemp Namespace record
    * @return - true if the Object class exists in the specified Node
    */
    public static boolean checkForObjectClass(NDSNamespace nsTemp, String tree_path,String className){
    	
    	// Returns false for a null or blank path and for any exception while resolving the entry.
    	// Unlike isAuxiliaryExist, each Object Class value is compared through toString and
    	// without case, so "ServiceAuxClass" would match "serviceAuxClass".
    	boolean bExists = false;
    	NSObject objTemp;
    	try{
    		if(tree_path == null || tree_path.trim().length()<1)
    			return false ;
    		objTemp = nsTemp.getDetails(nsTemp.getObjectEntry(tree_path));	
    	}catch(Exception e){
    		return false;
    	}
    	ObjectAttribute oa = objTemp.getAttribute("Object Class");
		if(oa == null)
			return bExists;
    	Enumeration e = oa.getValueComponents();
    	while (e.hasMoreElements())
		{
		    ValueComponent sv = (ValueComponent)e.nextElement();
		    // The loop keeps going after a match; bExists only ever changes from false to true.
		    if(sv.toString().equalsIgnoreCase(className))
		    	bExists = true;
		} 
		if(bExists)
			return true;
		else return false;
    }
        /**
    * Check for the existence of an attribute in the NSObject
    * @param obj NSObject for the object
    * @param attribute the attribute need to be set for the object
    * @return - true of the attribute is available
    */
  
public static boolean checkAttribute( NSObject obj, String attribute)
	{
   	// Searches the attribute names returned by obj.getAttributes with case-sensitive equals and
   	// stops at the first match.
   	boolean bExists = false;
	 	String[] attrList = obj.getAttributes();
   	   for(int j=0;j<attrList.length;j++)
	    {    if (attrList[j].equals(attribute))
	     	{
	     	bExists = true;
	    	break;
	       }
	    }	
      if(bExists)
   	    return true;
      else return false;
        
    }
}
