/*
 * Serves a directory property page that shows and edits the DHCP option settings of one DHCP
 * class. show() loads the class and the service that owns it once, and keeps the class's option
 * rows plus the service's custom option names, codes and definitions. returnToPage() then sorts
 * the rows by option code and publishes them, with the custom definitions, as numbered page
 * attributes. cache() rebuilds the rows from the posted form when Modify is "true", and commit()
 * writes them to the class and re-reads the stored options. Options 21, 33, 78 and 79 differ
 * between the stored and displayed forms, so returnToPage and updateLocalValues convert them in
 * opposite directions.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ClassPPOptionSettings extends DirPropertyBookPage { 
     private Properties mProperties = null;
     private DHCPService mService = null;
     private DHCPClass mClass = null;
     /**
      * Set once the first show() has loaded the directory data; later shows reuse the held vectors
      * instead of reading again.
      */
     private boolean mInitialize = false;
     private HttpServletRequest request = null;
     /**
      * Option rows of the class, each a Vector with the option name at 0 and its value at 1. They
      * are replaced on load and after commit, and cleared and refilled by cache.
      */
     private Vector mVecSettings = null;
     /**
      * Modify flag from the last cached request, kept for commit, which writes only when it equals
      * "true".
      */
     private String mStrModify = null;
     private Vector mVecCustomOptions = null;
     /**
      * mVecCustomOptionsName and mVecCode are used as parallel lists: returnToPage reads the code
      * for the custom option named at index n from mVecCode at n.
      */
     private Vector mVecCustomOptionsName;
     private Vector mVecCode;
     
     private static final String NO_OF_ELEMENTS = "noOfElements";
     private static final String NO_OF_CUSTOMOPTIONS = "Task.CustomOptionSettings.Count";
     private static final String CUST_OPTION_NAME = "Task.CustomOptionSettings.Name."; 
     private static final String CUST_OPTION_CODE = "Task.CustomOptionSettings.Code.";
     private static final String CUST_OPTION_DEFN = "Task.CustomOptionSettings.Defn.";    
     private static final String OPT_SETTINGS_NAME = "Task.OptionSettings.Name.";
     private static final String OPT_SETTINGS_VALUE = "Task.OptionSettings.Value.";
     private static final String OPT_SETTINGS_COUNT = "Task.OptionSettings.Count";
     private static final String OPT_SETTINGS_CODE = "Task.OptionSettings.Code.";
     private static final String OPT_SETTINGS_ELEMENT  = "SettingsElement";      
     private static final String MODIFY = "Modify";     

     private static final String NO = "no"; 
     private static final String YES = "yes"; 
     
     public ClassPPOptionSettings() { 
         mInitialize = false;
         mStrModify = null;
         // Allocated here because show() hands it to getCustomName and returnToPage later reads
         // codes from it by position.
         mVecCode = new Vector();
     } 
     
     public void show( PropertyPageContext context ) 
         throws PageException { 
         request = context.getRequest();      
         if ( !mInitialize ) {
           // The full name is cut twice, first its last character and then its last dotted part,
           // so "a.b.c." becomes "a.b.c" and then "a.b". That result is the name handed to
           // findServiceCN and DHCPClass.
           String strEntryName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
               
           // Remove Extra dot
           strEntryName = strEntryName.substring(0, strEntryName.length()-1);       
           
           strEntryName  = strEntryName.substring(0, strEntryName.lastIndexOf("."));        
           
           // The service found here supplies the custom option names, codes and definitions read
           // below.
           String CN =  CommonFunction.findServiceCN(context, strEntryName );            
                                  
           try {
               mClass = new DHCPClass(context, strEntryName);
                   mService = new DHCPService(context, CN);               
            }
            catch (DHCPException e) {               
                String errStr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);             
                throw new PageException (errStr, e.getStringExceptionValue(context));
            }
            
            // Each attribute set is marked before readAttributes(null); commit repeats the same
            // mark-then-read pair to refresh the rows.
            mClass.mOptions.markAttributeToBeRead();
             mClass.readAttributes(null);
             
             mService.mOptions.markAttributeToBeRead();
             mService.readAttributes(null);
             
             mVecCustomOptionsName = mService.mOptions.getCustomName(mVecCode); 
             mVecCustomOptions = mService.mOptions.getDHCPCustomOptionDefinition();                                                        
             mVecSettings = mClass.mOptions.getAllDHCPOption(mVecCustomOptionsName);                                                                                                      
             mInitialize = true;
         } 
         returnToPage(context); 
     } 

     /**
      * Builds one sort key per row, sorts the rows, codes and keys together, then publishes code,
      * name and value under each sorted index, plus a count. Standard options are found by name in
      * defaultCodeNamePair, custom ones by name in mVecCustomOptionsName. A row found in neither
      * gets code "-1" and key -1 and is left off the page, but the count still includes it, so
      * attribute indexes can have gaps.
      */
     private void returnToPage(PropertyPageContext context) {
         int i = 0;
         int size = 0;
         if (mVecSettings != null && mVecSettings.isEmpty() != true) {
             size = mVecSettings.size();             
             Vector vecTemp = null;
             String strCode = "";
             Vector vecDNSUpdate = null;
             Vector vecDNSUpdateCode = new Vector();
             int[] iValues = new int[size];
             for (i = 0; i < size; i++) {                                 
                 vecTemp = (Vector)mVecSettings.elementAt(i);                 
                 String DHCPCode = null;
                 String strName = (String)vecTemp.elementAt(0);                 
                 DHCPCode = (String) DHCPConstants.defaultCodeNamePair.get(strName);                 
                    if(DHCPCode != null) {                     
                        vecDNSUpdateCode.add(DHCPCode);                          
                        // A code without a dash is scaled by 100, and a dashed code has the dash
                        // removed: "6" gives 600, while "43-1" gives 431.
                        if(DHCPCode.lastIndexOf("-") == -1) {                        
                            iValues[i] = Integer.parseInt(DHCPCode) * 100;
                        } 
                        else {                                                          
                            iValues[i] = Integer.parseInt(DHCPCode.substring(0,DHCPCode.indexOf("-")) + DHCPCode.substring(DHCPCode.indexOf("-") + 1));
                        }                         
                    }                            
                    else {  
                        // A custom option's key is its service code times 100, so code "200" gives
                        // 20000.
                        int index = mVecCustomOptionsName.indexOf((String)vecTemp.elementAt(0));                         
                        if(index != -1) {                            
                            vecDNSUpdateCode.add(mVecCode.elementAt(index));                        
                            iValues[i] = Integer.parseInt((String)mVecCode.elementAt(index)) *  100;                        
                        }
                        else {                            
                            // Here index is -1, so the code string becomes "-1" and the key -1
                            // marks the row to be skipped when publishing.
                            vecDNSUpdateCode.add(Integer.toString(index));                            
                            iValues[i] = index;
                        }                                                
                    }                     
             }
             // The loop below reads iValues and vecDNSUpdateCode at the same positions as
             // mVecSettings, so it relies on this call reordering all three in step.
             AlikeFunctionTask.sortOptionsVector(mVecSettings, vecDNSUpdateCode, iValues );            
             for (i = 0; i < size; i++) {
                 vecTemp = (Vector)mVecSettings.elementAt(i);                 
                 if(iValues[i] != -1) {                     
                     context.setAttribute(OPT_SETTINGS_CODE+Integer.toString(i), (String)vecDNSUpdateCode.elementAt(i));
                      String strCodeNum = (String)vecDNSUpdateCode.elementAt(i);
                      // Options 21, 33 and 78 go through replaceString with a space and a slash,
                      // the reverse of the slash-to-space step in updateLocalValues.
                      if((strCodeNum.equalsIgnoreCase("21"))||
                            (strCodeNum.equalsIgnoreCase("33"))||
                            (strCodeNum.equalsIgnoreCase("78"))){
                            CommonFunction.replaceString(vecTemp," ","/");
                      }else if(strCodeNum.equalsIgnoreCase("79")){
                          // Option 79 is held as a first part, a space and a quoted rest. The
                          // space and both quotes are dropped around a new slash: a "b" has ind 1,
                          // the rest is taken from 3 up to the last character, and the result is
                          // a/b.
                          String strTemp = (String)vecTemp.elementAt(1);
                          int ind = strTemp.indexOf(" ");
                          strTemp = strTemp.substring(0,ind)+"/"
                                           +strTemp.substring(ind+2,strTemp.length()-1);
                          // Remove then add puts the value back at index 1 only while the row
                          // holds just a name and a value. A copy is changed so the held row
                          // keeps its stored form for later shows.
                          vecTemp = (Vector)vecTemp.clone();
                          vecTemp.remove(1);
                          vecTemp.add(strTemp);
                      }
                     context.setAttribute(OPT_SETTINGS_NAME+Integer.toString(i), (String)vecTemp.elementAt(0));
                     context.setAttribute(OPT_SETTINGS_VALUE+Integer.toString(i), (String)vecTemp.elementAt(1));                    
                 }    			 
             }     
         }
         // i equals size after the loop, or 0 when there are no rows, so the page gets a count in
         // both cases.
         context.setAttribute(OPT_SETTINGS_COUNT, Integer.toString(i));
         returnCustomOption(context);
    }
    
    /**
     * Publishes the service's custom option definitions, sorted by the code in column 1, each as a
     * name, a code and a definition string. If column 2 is "no" there is no prefix; any other
     * value adds "Arrayof ". Column 3 and any later columns then follow, joined by commas, so
     * [opt, 200, yes, IP, x] gives "Arrayof IP,x".
     */
    private void returnCustomOption(PropertyPageContext context) {        
        int i = 0, j;
        int size = 0;
        if (mVecCustomOptions != null && mVecCustomOptions.isEmpty() != true) {            
            size = mVecCustomOptions.size();
            Vector vecTemp = null;
            String strSeparatectedList = "";
            DHCPUtils.sortVectorofVector(mVecCustomOptions, 1); 
            for (i = 0; i < size; i++) {                
                vecTemp = (Vector)mVecCustomOptions.elementAt(i);                                        
                context.setAttribute(CUST_OPTION_NAME+Integer.toString(i), (String)vecTemp.elementAt(0));                    
                context.setAttribute(CUST_OPTION_CODE+Integer.toString(i), (String)vecTemp.elementAt(1));                    
                String arrayPrefix=(String)vecTemp.elementAt(2);
                arrayPrefix=arrayPrefix.equalsIgnoreCase(NO)?"":"Arrayof ";
                String strDataType=arrayPrefix+((String)vecTemp.elementAt(3));
                for(j=4;j<vecTemp.size();j++){
                    strDataType = strDataType + "," + (String)vecTemp.elementAt(j);
                }
                context.setAttribute(CUST_OPTION_DEFN+Integer.toString(i), strDataType);                    
            }  
        }
        context.setAttribute(NO_OF_CUSTOMOPTIONS, Integer.toString(i));
    }
     
     /**
      * Parses each posted element, whose fields are separated by "!", into a name/value row
      * appended to mVecSettings. A four-field element is read as code, an ignored field, name and
      * value, and codes 18 and 2 get the value wrapped in double quotes. Any other element is read
      * as code, name and value, and codes 21, 33, 78 and 79 are turned back into their stored
      * forms.
      */
     private void updateLocalValues(String a_strElements[]) {
           int i, size;
           Vector vTemp;
           Object vElements;
           String strTemp;
           vElements = null;
                    
           size = a_strElements.length;
           for(i=0; i<size; i++) {         
               vTemp = new Vector();
            StringTokenizer st = new StringTokenizer(a_strElements[i], "!");                     
               if(st.countTokens() == 4) {
                String strCode = st.nextToken();
                st.nextToken();                                    
                vTemp.addElement(st.nextToken());
                if(strCode.equals("18") || strCode.equals("2")){                    
                    strTemp = "\"" + st.nextToken() + "\"";                                            
                    vTemp.addElement(strTemp);                           
                }
                else {                        
                    vTemp.addElement(st.nextToken());
                }                
                mVecSettings.addElement(vTemp);
                vTemp = null;
               }
               else {  
                String strCode = st.nextToken();                   
                vTemp.addElement(st.nextToken());
                vTemp.addElement(st.nextToken());
                if((strCode.equalsIgnoreCase("21"))||
                    (strCode.equalsIgnoreCase("33"))||
                    (strCode.equalsIgnoreCase("78"))){
                    CommonFunction.replaceString(vTemp, "/"," ");                                                
                }else if(strCode.equalsIgnoreCase("79")){
                    strTemp = (String)vTemp.elementAt(1);
                    // Option 79 is split at its first slash and the part after it is quoted, so
                    // a/b (ind 1) becomes a "b", undoing the display form built in returnToPage.
                    int ind = strTemp.indexOf("/");
                    strTemp = strTemp.substring(0,ind)+" "
                                   +"\"" + strTemp.substring(ind+1,strTemp.length())+"\"";
                    vTemp.remove(1);
                    vTemp.add(strTemp);                                                
                }                
                mVecSettings.addElement(vTemp);                                                    
               }
         }               
     }
     
     /**
      * When Modify is "true", the whole row list is replaced by the posted SettingsElement values,
      * and the flag stays in mStrModify for commit. A count of 1 reads the single parameter,
      * otherwise all values are read; if none are posted the list is left empty. mVecSettings must
      * already exist, so show() has to run first.
      */
     public void cache( PropertyPageContext context ) 
         throws PageException { 
        request = context.getRequest();    
         mStrModify = request.getParameter(MODIFY);
         if( mStrModify != null && mStrModify.equals("true")) {
           int iTemp = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));         
           String strValues[] =  null;
           if(iTemp == 1) {
             strValues = new String[1];
             strValues[0] = request.getParameter(OPT_SETTINGS_ELEMENT);
             
           }
           else{             
             strValues = request.getParameterValues(OPT_SETTINGS_ELEMENT);               
           }        
           mVecSettings.clear(); 
           if(strValues != null)           
            updateLocalValues(strValues);
         }
     } 
     
    
     /**
      * Writes the cached rows to the class only when the last cache saw Modify "true", and reports
      * a failed update as a PageException with the localized modify-class failure title. In every
      * case the class options are re-read afterwards, so mVecSettings again holds the stored rows
      * for the next show, which no longer reloads once mInitialize is set.
      */
     public void commit( PropertyPageContext context ) 
         throws PageException { 
         if( mStrModify != null && mStrModify.equals("true")) {
            if( mVecSettings != null) {             
                mClass.mOptions.setOptionValues(mVecSettings, false);
            }
        
            try {            
                mClass.update();            
            }
            catch (DHCPException e) {                     
                String errStr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);             
                throw new PageException ( errStr, e.getStringExceptionValue(context));
            }
        }
         mClass.mOptions.markAttributeToBeRead();         
         mClass.readAttributes(null);                  
         mVecSettings = mClass.mOptions.getAllDHCPOption(mVecCustomOptionsName);  
     } 
 }
