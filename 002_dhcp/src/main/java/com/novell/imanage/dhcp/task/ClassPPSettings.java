/*
 * Serves a directory property page that shows and edits the configuration statements of one DHCP
 * class, each held as a name/value row. show() loads the class once and removes the match and
 * spawn statements from the rows it keeps, so the page does not list or edit them. cache()
 * replaces the rows from the posted form when Modify is "true". commit() reloads the class, adds
 * the stored match and spawn statements back to the rows, writes the whole list and re-reads it,
 * removing match and spawn again.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ClassPPSettings extends DirPropertyBookPage { 
     private Properties mProperties = null;
     private DHCPClass mClass = null;
     /**
      * Set after the first show() has loaded the class, so later shows keep the held rows.
      */
     private boolean mInitialize = false;
     private HttpServletRequest request = null;    
     private Vector mVecSettings = null;       
     private Vector mVecDNSUpdate;    
     private Vector mVecAllClients;      
     private static final String MATCH = "match";
     private static final String SPAWN = "spawn";
     /**
      * Trimmed class name from the first show(); commit builds a fresh DHCPClass from it, so show
      * must run before commit.
      */
     String mStrName;
        
     private static final String NO_OF_ELEMENTS = "noOfElements";    
     private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
     private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
     private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
     private static final String CONF_SETTINGS_ELEMENT  = "SettingsElement";
     private static final String MODIFY = "Modify";
    
     public ClassPPSettings() { 
         mInitialize = false;
     } 
     
     public void show( PropertyPageContext context ) 
         throws PageException { 
         
         request = context.getRequest();      
     
         if ( !mInitialize ) {     
             mStrName  = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();     
             // Remove Extra dot
             mStrName = mStrName.substring(0, mStrName.length()-1); 
             // Same trimming as on the option page: "a.b.c." becomes "a.b.c" and then "a.b".
             mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));             
             try {
                mClass = new DHCPClass(context, mStrName);                
            }
            catch (DHCPException e) {               
                String errStr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);
                throw new PageException (errStr, e.getStringExceptionValue(context));
            }
             mClass.mStatements.markAttributeToBeRead();
             mClass.readAttributes(null);     
             mVecSettings = mClass.mStatements.getAllConfiguredOption();
             // Vector.remove(Object) deletes only the first element equal to the given row and
             // does nothing when none matches.
             Vector vMatch= mClass.mStatements.getConfiguredOption(MATCH);
              mVecSettings.remove(vMatch);
             Vector vSpawn= mClass.mStatements.getConfiguredOption(SPAWN);
            mVecSettings.remove(vSpawn);            
            mInitialize = true;
         } 
         returnToPage(context); 
     } 

     /**
      * Sorts the rows as strings on the name in column 0, then publishes each name and value under
      * its sorted index, plus the row count, which is 0 when there are no rows.
      */
     private void returnToPage(PropertyPageContext context) {
         int i = 0;
         int size = 0;
         if (mVecSettings != null && mVecSettings.isEmpty() != true) {
            Vector vValue, vElements;
             size = mVecSettings.size();             
             vElements = null;
             DHCPUtils.sortVectorofVectorString(mVecSettings, 0); 
            for (i = 0; i < size; i++) {
                vValue = (Vector)mVecSettings.elementAt(i);                 
                context.setAttribute(CONF_SETTINGS_NAME+Integer.toString(i), (String)vValue.elementAt(0));                    
                context.setAttribute(CONF_SETTINGS_VALUE+Integer.toString(i), (String)vValue.elementAt(1));                    
            }    
        }   
         context.setAttribute(CONF_SETTINGS_COUNT, Integer.toString(i));
     } 

     /**
      * Clears the rows and rebuilds them, splitting each element at its first colon. nextToken("")
      * switches to an empty delimiter set and returns the rest of the string with its leading
      * colon, which substring(1) drops, so "a:b:c" gives name a and value b:c.
      */
     private void updateLocalValues(String a_strElements[]) {
         int i, size;
         Vector vTemp;
         Object vElements;
         vElements = null;
         String str;
        
         size = a_strElements.length;
         mVecSettings.clear();
         for(i=0; i<size; i++) {         
          vTemp = new Vector();
          str = a_strElements[i];                 
          StringTokenizer st = new StringTokenizer(str, ":");                 
          vTemp.addElement(st.nextToken());
          vTemp.addElement(st.nextToken("").substring(1));          
          mVecSettings.addElement(vTemp);     
          vTemp = null;
         }       
     }
    
     /**
      * When Modify is "true", replaces all rows with the posted SettingsElement values; a count of
      * 1 reads the single parameter, otherwise all values are read. mVecSettings must already
      * exist from show().
      */
     public void cache( PropertyPageContext context ) 
         throws PageException { 
        request = context.getRequest();    
         String strModify = request.getParameter(MODIFY);
         if( strModify != null && strModify.equals("true")) {
           int iTemp = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));         
           String strValues[] =  null;
           if(iTemp == 1) {
             strValues = new String[1];
             strValues[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
           }
           else{             
             strValues = request.getParameterValues(CONF_SETTINGS_ELEMENT);               
           }        
           mVecSettings.clear(); 
           if(strValues != null)           
            updateLocalValues(strValues);
         }
     } 

     /**
      * Writes every time, whatever the last cache saw. A fresh DHCPClass is read so that the full
      * match and spawn statements can be appended to the edited rows, each only when non-empty,
      * before the whole list goes to setAllConfiguredOption.
      */
     public void commit( PropertyPageContext context ) 
         throws PageException {         
         Vector vMatch, vSpawn;
            try { 
             mClass = new DHCPClass(context, mStrName);
             mClass.mStatements.markAttributeToBeRead();
            mClass.readAttributes(null);
            }
            catch (DHCPException e) {                     
                String errStr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);
                throw new PageException (errStr, e.getStringExceptionValue(context));
               }
        vMatch = mClass.mStatements.getFullConfiguredOption(MATCH);
        vSpawn = mClass.mStatements.getFullConfiguredOption(SPAWN);
        
        if(!vSpawn.isEmpty())mVecSettings.add(vSpawn);
        if(!vMatch.isEmpty())mVecSettings.add(vMatch);
        mClass.mStatements.setAllConfiguredOption(mVecSettings);                
        try {
                mClass.update();
            }
            catch (DHCPException e) {                     
                String errStr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);
                throw new PageException (errStr, e.getStringExceptionValue(context));
             }
         // After the update the rows are re-read and match and spawn are removed again, so
         // mVecSettings is back in the form show() keeps.
         mClass.mStatements.markAttributeToBeRead();            
         mClass.readAttributes(null);
         mVecSettings = mClass.mStatements.getAllConfiguredOption();
        
        vMatch= mClass.mStatements.getConfiguredOption(MATCH);
        mVecSettings.remove(vMatch);
        vSpawn= mClass.mStatements.getConfiguredOption(SPAWN);
        mVecSettings.remove(vSpawn);
    }         
}
