package com.novell.imanage.dhcp.task.dhcpclass.common;

import java.util.NoSuchElementException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapContext;

/**
 * Base class for objects stored in LDAP.
 ****************************************************************************/
public class LDAPObjectClass {
	
  private String scope = null ;
  /**
   * When null, read fetches all attributes of the entry.
   */
  private String[] attributesToRead = null ;

  protected LdapContext mLDAPctx ;
  private String mDistinguishName;
  private String mCommonName;
  private String mClassName = null;
  /**
	 * Constructor
	 * 
	 ****************************************************************************/
	public LDAPObjectClass() {
		// Leaves the context null; delete, create, update and read need one set first.
		mLDAPctx = null;
		mClassName = null;
		mCommonName = null;
		mDistinguishName = null;

	}


	/**
	 * Constructor
	 * 
	 ****************************************************************************/
	public LDAPObjectClass(LdapContext ctx, String classN, String aDN,
			String CN) {
		mLDAPctx = ctx;
		mClassName = classN;
		mDistinguishName = aDN;
		mCommonName = CN;
	}

	/**
	 * Constructor
	 * 
	 ****************************************************************************/
	public LDAPObjectClass(LdapContext ctx, String classN, String aDN,
			String[] attr, String CN) {
		mLDAPctx = ctx;
		mClassName = classN;
		mDistinguishName = aDN;
		attributesToRead = attr;
		mCommonName = CN;
	}
	/**
	 * get the DN
	 * 
	 * @return mDistinguishName A String value
	 ****************************************************************************/
	public String getDN() {
		return mDistinguishName;
	}

	/**
	 * get the CN
	 * 
	 * @return mCommonName A String value
	 ****************************************************************************/
	public String getCN() {
		return mCommonName;
	}

	
	/**
	 * Function to set the distinguish name of the object
	 * 
	 * @param name
	 *            string for distinguish name
	 ****************************************************************************/
	public void setDN(String name) {
		mDistinguishName = name;
	}

	/**
	 * Function to set the common name of the object
	 * 
	 * @param name
	 *            string for common name
	 ****************************************************************************/
	public void setCN(String name) {
		mCommonName = name;
	}
	
	protected void parseSpecialAttrbitues(Attributes attrSet){

	}
		
	protected void checkAttrbituesforCreation(){};

	protected void updateAdditionalReferences(){};
	
	protected void checkforExist(){};
	
	/**
	 * Function to get the first value of an attribute
	 * 
	 * @param attr
	 *            Attribute.
	 * @return the first value, or null if there is none.
	 ****************************************************************************/
	protected String getAttributeValue(Attribute attr) {
		String retValue;
		try {
			// Only the first value is returned. An attribute with no values gives null through
			// NoSuchElementException.
			retValue = (String) attr.getAll().next();
			
		} catch (NamingException e) {
			return null;
		} catch (NoSuchElementException el){
			return null;
		}
		return retValue;
	}	

	/**
	 * Function to get all values of an attribute
	 * 
	 * @param attr
	 *            Attribute.
	 * @return the values, or null on failure.
	 ****************************************************************************/
	protected String[] getAttributeValues(Attribute attr) {
		String[] retValue = null;
		try {
			NamingEnumeration enumValues = attr.getAll();
			// The array is sized from attr.size() before enumerating. Any naming failure returns
			// null instead of a partial array.
			retValue = new String[attr.size()];
			int index = 0;
			while (enumValues.hasMore()){
				retValue[index++] = (String) enumValues.next();
			}
		} catch (NamingException e) {
			return null;
		} catch (NoSuchElementException el){
			return null;
		}
		return retValue;
	}
	/**
	 * Function to set the values for the object
	 * 
	 * @param attrSet
	 *            Attribute set.
	 ****************************************************************************/
	protected void parseAttrbitues(Attributes attrSet){

		if(attrSet != null){
			Attribute retAttribute;
		    if( (retAttribute = (attrSet.get("cn"))) != null )
		    	mCommonName = getAttributeValue(retAttribute);

		    if( (retAttribute = (attrSet.get("objectclass"))) != null )
		    	mClassName = getAttributeValue(retAttribute);
		    
		    // Runs after cn and objectclass are set, so subclasses can rely on them.
		    parseSpecialAttrbitues(attrSet);
		}
	}
	
	/**
	 *    Deletes the objeect LDAP
	 **************************************************************************/
	public void delete() 
		throws DHCPException{

		try{
			mLDAPctx.destroySubcontext(mDistinguishName);
		}
		catch(NamingException e){
			throw new DHCPException(DHCPException.DHCP_EC_NOT_A_CONTAINER);
		}	
	}
	
	public void deleteAllLeaf(String entryContainerDN){
		
	}
	
	protected void setAllSpecialAttributes(Attributes attrSet){
		
	}
	
	/**
	 * Function to add values to the attribute set.
	 * 
	 * @param attrSet
	 *            Attribute set
	 ****************************************************************************/
	protected void addToAttributeSet(Attributes attrSet, String attrName,
			Object[] attrValues) {

		// Null arguments are ignored silently. put replaces any attribute already stored under the
		// same name.
		if(attrSet == null || attrName == null || attrValues == null){
			return;
		}
		Attribute attr = new BasicAttribute(attrName);
		for (Object elem : attrValues) {
	            attr.add(elem);
        }
		attrSet.put(attr);
		return;
	}
	
	
	/**
	 * Function to add values to the attribute set.
	 * 
	 * @param attrSet Attribute set
	 ****************************************************************************/
	protected void addToAttributeSet(Attributes attrSet, String attrName, Object attrValues){

		if(attrSet == null || attrName == null || attrValues == null){
			return;
		}
		attrSet.put(new BasicAttribute(attrName,attrValues));
	}
	
	public Attributes setAllAttribute(){
		// true makes attribute IDs case-insensitive. A subclass that puts "cn" replaces the one
		// added here.
		BasicAttributes attrSet = new BasicAttributes(true);
		addToAttributeSet(attrSet,"cn",mCommonName);
		
		setAllSpecialAttributes(attrSet);
		return attrSet;
	}
	
	protected void updateAdditional(){
		
	};
	/**
	 * Create the Object
	 ********************************************************/

	public void create() 
		throws DHCPException {

			// Both checks run before anything is written, so a failing check leaves the directory
			// untouched.
			checkAttrbituesforCreation();
			
			checkforExist();
			
			try{
				 mLDAPctx.createSubcontext(mDistinguishName,setAllAttribute());
			}
			catch(NamingException e){
				throw new DHCPException(DHCPException.DHCP_EC_OBJECT_ALREADY_EXISTS);
			}

			// Runs only after the entry was created; a failed create skips it.
			updateAdditionalReferences();

	}


	
	/**
	 * update the Object
	 ********************************************************/
	public void update() 
		throws DHCPException {
	
		
			try{
				// Replaces each attribute in the set. Attributes absent from the set, including a
				// null cn, are left as stored.
				mLDAPctx.modifyAttributes(mDistinguishName,
						 				  LdapContext.REPLACE_ATTRIBUTE,
						 				  setAllAttribute());
			}
			catch(NamingException e){
				throw new DHCPException(DHCPException.DHCP_EC_OBJECT_NOT_FOUND);
			}
			
			// Runs only after the modify succeeded.
			updateAdditional();	
	}


	
	protected void readSpecificAttributes(String[] stringList){

	}

	/**
	 * reading the Object from LDAP
	 ********************************************************/
	public void read()
		throws DHCPException {
	
		try{
			 /* Perform a read */
		     if(attributesToRead == null){
		    	 parseAttrbitues(mLDAPctx.getAttributes(mDistinguishName));
		     }
		     else{
		    	 parseAttrbitues(mLDAPctx.getAttributes(mDistinguishName,attributesToRead));
		     }
		}	
		catch(NamingException e){
			// Read failures use the same code 3 as update failures.
			throw new DHCPException(DHCPException.DHCP_EC_OBJECT_NOT_FOUND);
		}
	}

}
