package com.novell.imanage.dns.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

public class DNSDHCPObjectBase {

    // OBJ_STATE***_const both object related states and operations of the object
    protected static final int OBJ_STATE_TOBECREATED   = 0;
    protected static final int OBJ_STATE_NONE   = 1;
    protected static final int OBJ_STATE_DIRTY  = 2;
    protected static final int OBJ_STATE_TOBEMOVED   = 3;
    protected static final int OBJ_STATE_TOBERENAMED   = 4;
    protected static final int OBJ_STATE_ERROR  = -1;

    // OPERATION RELATED PART
    protected static final int OBJ_EVENT_UPDATED   = 1;
    protected static final int OBJ_EVENT_MD   = 2;
    protected static final int OBJ_EVENT_MTBM   = 3;
    protected static final int OBJ_EVENT_MTBR   = 4;

    // Rows are the current state, columns the event; -1 marks an invalid event
    protected static final int STATE_TRANSITION[][] = {
                                {1, 0,-1, 0},  //TOBECREATED
                                {1, 2, 3, 4},  //NONE
                                {1, 2, 3, 4},  //DIRTY
                                {1, 3, 3,-1},  //TOBEMOVED
                                {1, 4,-1, 4}}; //TOBERENAMED

    // Number of bytes per group when a mac address octet string of a record set is split for display
    protected static final int OBJBASE_MACADDRESS_PARTSIZE_RRSET = 2 ;
    
    // Number of bytes per group when an ip address octet string of a DHCP config record is split for display
    protected static final int OBJBASE_MACADDRESS_PARTSIZE_IPADDRESSCONFIG = 2 ;
    // Number of bytes per group when a client address octet string of a DHCP config record is split for display
    protected static final int OBJBASE_CLIENTADDRESS_PARTSIZE_IPADDRESSCONFIG = 2 ;

    // Number of bytes per group when a mac address octet string of a DHCP locator record is split for display
    protected static final int OBJBASE_MACADDRESS_PARTSIZE_LOCATOR = 2 ;

    Vector mArrProperties;
    protected NDSObjectRights mNDSObjectRights; // Access rights
    protected String mStrObjectName;  // Name of the present object
    protected ObjectEntry mParentOE;
    protected boolean mIsBeingImported = false;
    /**
     * StateTransition uses this as a row index, so it must be one of the states 0 to 4 whenever an
     * event is applied.
     */
    int mState = OBJ_STATE_NONE; // intitialize to none
    protected NDSNamespace mNS = null;
    protected ObjectEntry mOE = null;
    protected NSObject mNSObject = null;
    protected com.novell.emframe.dev.TaskContext mTaskContext;

     public DNSDHCPAttribute mObjectClassName;   // public members which are already set
     public DNSDHCPAttribute mCN;

    // Constructor for an object which already exists in the directory
    public DNSDHCPObjectBase(TaskContext ctx, String strObjectName) throws DNSDHCPException {
        // Looks the entry up by name from the namespace root and loads its details. A lookup
        // failure becomes code 3.
        mStrObjectName = strObjectName;
        initObjBaseMembers(ctx);  // Initalizing all common member variable settings
        try {
                ObjectEntry OE = (ObjectEntry) ctx.getAuthenticationBroker().getAPIObject("NDSNamespace");
                mOE = mNS.getObjectEntry(OE, mStrObjectName);
                mNSObject = mNS.getDetails(mOE);
                mState = OBJ_STATE_NONE;
        } catch(SPIException spierr) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND);
        }
    }

    // Constructor for an object which is still to be created under the given parent
    public DNSDHCPObjectBase(String strParent, TaskContext ctx) throws DNSDHCPException {
        // Used for a new object. The parent must be a container (code 1) and must pass
        // isContextValid (code 2). mStrObjectName stays unset until createInDirectory.
        initObjBaseMembers(ctx);
        try {
            ObjectEntry OE = (ObjectEntry) ctx.getAuthenticationBroker().getAPIObject("NDSNamespace");
            mParentOE = mNS.getObjectEntry(OE, strParent);
            if (!canBeParent(mParentOE)) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER);
            }
            if(!isContextValid(mParentOE)) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER);
            }
        } catch(SPIException spierr) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE);
        }
        mState = OBJ_STATE_TOBECREATED;
    }

    // An overloaded version of the same constructor which takes additional parameter saying
    // if the request is made from an import operation or not
    public DNSDHCPObjectBase(String strParent, TaskContext ctx, boolean importing) throws DNSDHCPException {
        // mIsBeingImported is set only after the parent checks in the other constructor have
        // passed.
        this(strParent, ctx);
        mIsBeingImported = importing;
    }


    /**
     * Takes an entry already resolved by the caller, so no lookup by name is done. strObjectName
     * is stored as given.
     */
    public DNSDHCPObjectBase(ObjectEntry OE, String strObjectName, TaskContext ctx) throws DNSDHCPException {
        mStrObjectName = strObjectName;
        initObjBaseMembers(ctx);  //Initalizing all common member variable settings
        try {
                mOE = OE;
                mNSObject = mNS.getDetails(mOE);
                mState = OBJ_STATE_NONE;
        } catch(SPIException spierr) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND);
        }
    }

    /**
     * Needs mObjectClassName to hold at least one value. The comparison is case-sensitive.
     */
    protected void checkObjectValidity() throws DNSDHCPException {
        // Checks that the directory entry is of the expected object class
        if(0 != mOE.getTypeName().compareTo((String)mObjectClassName.getVectorValue().elementAt(0)))
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INCORRECT_OBJECT_TYPE);
    }

    /**
     * Uses mState as the row and the event constant as the column of STATE_TRANSITION. From NONE
     * (row 1), OBJ_EVENT_UPDATED (1) reads column 1 and yields 2, DIRTY. A -1 entry leaves mState
     * unchanged, and the callers then skip their whole operation without raising anything.
     */
    protected boolean StateTransition(int event) {
        boolean isValidEvent = true;

        if(STATE_TRANSITION[mState][event] == OBJ_STATE_ERROR) {
            isValidEvent = false;
        } else {
            mState = STATE_TRANSITION[mState][event];
        }

        return isValidEvent;
    }  // Returns whether a valid operation is performed or not

    private void initObjBaseMembers(TaskContext ctx) {
        mTaskContext = ctx;
        mArrProperties = new Vector();
        mCN = new DNSDHCPAttribute(this,"CN",NDSSyntax.SYN_CI_STRING);

        ObjectEntry OE = (ObjectEntry)ctx.getAuthenticationBroker().getAPIObject("NDSNamespace");
        mNS =  (NDSNamespace) OE.getNamespace();
        if(null == mNS) {
        }
    }

    private void initializeAccessRights() {
    }

    protected void finalize() {
            mArrProperties.clear();
    }

    protected boolean isContextValid(ObjectEntry strcontext)
    {
        return true;
    }

    protected void checkAttributesForCreation() throws DNSDHCPException {

    }

    // Throws if an entry with the same CN already exists under the parent
    protected boolean checkForExistence() throws DNSDHCPException,SPIException {
        if(mNS.doesExist(mParentOE, (String)mCN.getVectorValue().elementAt(0)))
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS);
        return false;
    }

    // If there is exclusivity, checkForExistence should be called first
    public void createInDirectory() throws DNSDHCPException {
        // The old state is saved because StateTransition has already changed mState by the time a
        // failure is caught. Every catch below restores it before rethrowing.
        int miOldState = mState;
        if(StateTransition(OBJ_EVENT_UPDATED)) {
        	// Do all pre processing necessary to create the object
        	// at the available context
            if(mCN.getVectorValue().size() == 0)  // Check for CN. Every object must have CN.
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_CN_ABSENT);
            // For example, CN "a" under parent "b.c" gives "a.b.c".
            mStrObjectName = (String)mCN.getVectorValue().elementAt(0) + "." + mNS.getUnrootedName(mParentOE);// Done because name is guaranteed

            // Perform a Check for Existence of the Child just before creating it
            try {
                // checkForExistence throws code 7 when the CN is already taken and otherwise
                // returns false, so this branch runs whenever no exception is raised.
                if (!checkForExistence()) {
                    checkAttributesForCreation();
                    Vector createProperties = new Vector();
                    NDSSchemaDefinition defn = (NDSSchemaDefinition)mNS.getSchemaDefinition(mParentOE);
                    int numProperties = mArrProperties.size();
                    ObjectAttribute attr;
                    DNSDHCPAttribute prop;
                    ValueComponent valuecomponent[] = null;
                    for (int index=0; index < numProperties; index++) {
                        prop = (DNSDHCPAttribute) mArrProperties.get(index);
                        // Only dirty properties with at least one value component become
                        // attributes of the new entry; clean or empty ones are left out.
                        if(prop.isDirty()) { // Filter the properties which need to be set
                            valuecomponent = prop.getValueComponents(DNSDHCPAttribute.ATTR_VECTOR_NORMAL);
                            if(valuecomponent.length > 0) {  // Dont net to create unwanted objectattributes
                                attr = new ObjectAttribute((NDSAttributeDefinition)defn.getAttributeDefinition(prop.mStrPropertyName), valuecomponent);
                                createProperties.addElement(attr);
                            }
                        }
                    }

                    // The attribute definitions come from the schema definition at the parent level
                    if (mNS == null) {
                    }
                    mOE = mNS.createObjectEntry(mParentOE, (String)mCN.getVectorValue().elementAt(0) , (String)mObjectClassName.getVectorValue().elementAt(0));
                    // create the NSObject for the new object entry
                    mNSObject = mNS.createNSObject(mOE, createProperties);
                    mNS.create(mNSObject);

                    // method implemented in Dervied classes
                    add_References();
                    // The entry already exists in the directory and add_References has run;
                    // createAdditional is skipped only for imports.
                    if(!mIsBeingImported){
                        createAdditional();  // Additional stuff to be performed/cleaned after the object is created. Method implemented in the derived classes
                    }
                }
            } catch(NamespaceException e) {
            	mState = miOldState;
        	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NAMESPACE_EXCEPTION);
            } catch(SPIException spierr) { // Update present state of the object
            	mState = miOldState;
        	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
		} catch(SnapinVetoException vetoe) { // Update present state of the object
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
		} catch (ComponentCreationException cce) {
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION);
                }
        }

    }

    // Additional stuff that needs to be updated for the object creation.
    protected void createAdditional() throws DNSDHCPException {

    }

    // Hook for derived classes to add references after the object is created
    protected void add_References() throws DNSDHCPException {
   }

    /**
     * Any exception from the directory is reported as having no children.
     */
    public boolean hasChildren() {
        boolean bSuccess = false;
        try {
            if (canBeParent(mOE) && mNS.getChildren(mOE).hasMoreElements())
                bSuccess = true;
        } catch(Exception e) {
        }
        return bSuccess;
    }

    public boolean hasChildContainers() {
        boolean bSuccess = false;
        try {
            if (canBeParent(mOE) && mNS.getChildContainers(mOE, new ResultModifier(0)).hasMoreElements())
                bSuccess = true;
        } catch(Exception e) {
        }
        return bSuccess;
    }

    private boolean canBeParent(ObjectEntry oe) {  // only container entries can be parents
            return oe.getObjectType().isContainer();
    }

    /**
     * Children are deleted before the entry itself, and references are removed between the two
     * steps.
     */
    public void delete() throws DNSDHCPException {
        try{
                // First delete all its children
            if (canBeParent(mOE)) {
                int ichild = 1;
                ObjectEntryEnumeration children = mNS.getChildren(mOE);
                boolean doneOne = children.hasMoreElements();

                // Children are fetched again after each pass, and the loop ends only when a fresh
                // enumeration is empty. This removes entries that an earlier enumeration did not
                // return.
                while(doneOne) {
                    while (children.hasMoreElements()) {
                        mNS.delete((ObjectEntry) children.next());
                    }
                    children = mNS.getChildren(mOE);
                    doneOne = children.hasMoreElements();
                }
            }
            delete_References();  // Now do additional book keeping operations
            mNS.delete(mOE);
        } catch (SPIException e) {
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
        } catch (SnapinVetoException e) {
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
        } catch (Exception e) {
            if (e instanceof RuntimeException) throw (RuntimeException) e;
        }
    }

    /**
     * Removes the children in the same way as delete(), but leaves this entry in place.
     */
    public void delete_ChildrenEntries() throws DNSDHCPException{
    	try{
		// First delete all its children
		if (canBeParent(mOE)) {
		int ichild = 1;
                ObjectEntryEnumeration children = mNS.getChildren(mOE);
		boolean doneOne = children.hasMoreElements();

		while(doneOne){
			while (children.hasMoreElements()){
				mNS.delete((ObjectEntry) children.next());
			}
			children = mNS.getChildren(mOE);
			doneOne = children.hasMoreElements();
		}
		}
	} catch (SPIException e){
		throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
	} catch (SnapinVetoException e){
		throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
	} catch(Exception e) {
		if (e instanceof RuntimeException) throw (RuntimeException) e;
	}
}


    // Additional book keeping operations that may be needed. will be implemented in other classes
    protected void delete_References() {

    }

    protected void updateDependencies() throws DNSDHCPException {

     }

    public void move(String strcontext) throws DNSDHCPException {
        int miOldState = mState;

        if(StateTransition(OBJ_EVENT_MTBM)) {

            try{
                // Only the entry is moved. On success the UPDATED event is applied to the state
                // reached by the move.
                mOE = mNS.move(mOE, mNS.getObjectEntry(strcontext));  // All data of object will be moved
                StateTransition(OBJ_EVENT_UPDATED);  // Get back to none state
            } catch (SPIException e) {
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
            } catch (SnapinVetoException e) {
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
           } catch(Exception e) {
                    mState = miOldState;
            }
        }
    }

    public void update() throws DNSDHCPException{
        int miOldState = mState;

        // Dependencies are updated before any attribute is written into the NSObject.
        if(StateTransition(OBJ_EVENT_UPDATED)) {
            // first update various dependencies before actually updating the object
            updateDependencies();

            try{
                //get the Vector Values and set them in NSObject
                int numProperties = mArrProperties.size();
                AttributeDefinition def;
                DNSDHCPAttribute prop;

                NDSSchemaDefinition defn = (NDSSchemaDefinition)mNS.getSchemaDefinition(mOE);
                ObjectAttribute attr;

                for (int index=0; index < numProperties; index++) {
                      prop = (DNSDHCPAttribute) mArrProperties.get(index);
                      if(prop.isDirty()) { // Only dirty properties should be updated
                          // Properties that the entry's schema does not define are skipped without
                          // notice.
                          if(defn.isAttributeDefined(prop.mStrPropertyName)){
                              def = defn.getAttributeDefinition(prop.mStrPropertyName);

                              attr = mNSObject.getAttribute(prop.mStrPropertyName);
                              if (null == attr) {  // Add the attribute only if it has some value initialized
                                    ValueComponent valuecomponent[] = prop.getValueComponents(DNSDHCPAttribute.ATTR_VECTOR_NORMAL);
                                        if (valuecomponent.length > 0)  // Dont net to create unwanted objectattributes
                                            mNSObject.addAttribute(new ObjectAttribute((NDSAttributeDefinition)def, valuecomponent));
                              } else { // If an existing one is only there then set its vector value to the mNSObject Attribute value
                                    boolean bSingleValued = def.isSingleValued();  // for a non singlevalued attribute modify each attribute and do a apply
                                    prop.setValueInObjectAttribute(attr, bSingleValued);
                              }
                          }
                      }
                }
                // All collected changes reach the directory in this single update call.
                mNS.update(mNSObject);

            } catch(NamespaceException e) {
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NAMESPACE_EXCEPTION);
            } catch(SPIException spierr) { // Update present state of the object
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
            } catch(SnapinVetoException vetoe) { // Update present state of the object
                    mState = miOldState;
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
            }catch (ComponentCreationException cce) {
                mState = miOldState;
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION);
            }
        }
    }

    public static void addAttribute(String strAttrName, NDSSyntax Syn) {

    }

    public static void deleteAttribute(String strAttrName) {

    }

    protected void readAdditional(boolean isAllprops) throws DNSDHCPException {
        
    }
    
    public void readAttributes()   {// Reads all attributes marked for reading in the mArrProperties
        int numProperties = mArrProperties.size();
        DNSDHCPAttribute prop;

        for (int index=0; index < numProperties; index++) {
            prop = (DNSDHCPAttribute) mArrProperties.get(index);
            // Only properties marked to be read are loaded. A property whose attribute is absent
            // from the entry keeps its current value.
            if (prop.markedToBeRead()) {
                ObjectAttribute objAttr = mNSObject.getAttribute(prop.mStrPropertyName);
                if (null != objAttr) {
                   prop.getValueFromObjectAttribute(objAttr);
                }
            }
        }

        try {
        readAdditional(false);
        } catch(DNSDHCPException dhcpex) {
        }
    }

    public void readAllAttributes()  {
        int numProperties = mArrProperties.size();
        DNSDHCPAttribute prop;

        // Every property is loaded regardless of marking. Absent attributes leave the property
        // unchanged.
        for (int index=0; index < numProperties; index++) {
            prop = (DNSDHCPAttribute) mArrProperties.get(index);
            ObjectAttribute objAttr = mNSObject.getAttribute(prop.mStrPropertyName);
            if (null != objAttr) {
                prop.getValueFromObjectAttribute(objAttr);
            }
        }

        try {
        readAdditional(true);
        } catch(DNSDHCPException dhcpex) {
        }
    }

    /**
     * For an object still to be created, this is null until createInDirectory builds the full
     * name.
     */
    public String getDN() {
            return mStrObjectName ;
    }

    /**
     * A null trustee does nothing. Otherwise both rights values are appended to any existing ACL
     * rather than replacing it. They are written to the directory at once, outside the state
     * machine.
     */
    protected void setACLRights(String strtrustee) throws DNSDHCPException{
        if (null != strtrustee) {
            ValueList vl[] = new ValueList[2];
            vl[0] = ObjectACLFacade.createValueList("[Entry Rights]", strtrustee, 7L);
            vl[1] = ObjectACLFacade.createValueList("[All Attributes Rights]", strtrustee, 32L);

            // check to see if the ACL object already exists
            ObjectAttribute objAttr = mNSObject.getAttribute("ACL");
            try {
                if (null == objAttr) {
                    AttributeDefinition def = mNS.getAttributeDefinition(mOE, "ACL");
                    objAttr = new ObjectAttribute(def);
                    objAttr.addComponents(vl);
                    mNSObject.addAttribute(objAttr);
                } else {
                    objAttr.addComponents(vl);
                }
                mNS.update(mNSObject);
            } catch(NamespaceException e) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NAMESPACE_EXCEPTION);
            } catch(SPIException spierr) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
            } catch(SnapinVetoException vetoe) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION);
            }
        }
    }
    protected Vector getChildren() throws DNSDHCPException{
            Vector vecChildren = new Vector();
            if (canBeParent(mOE)){
                    try{
                        ObjectEntryEnumeration children = mNS.getChildren(mOE);
                        while (children.hasMoreElements()){
                                ObjectEntry child = (ObjectEntry) children.next();
                                vecChildren.addElement(mNS.getUnrootedName(child));
                        }
                    } catch (SPIException e){
                        throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
                    }
            }

            return vecChildren;
    }
    protected Vector getChildren(Vector vecAttributeNames,Vector vecAttributeValues) throws DNSDHCPException{
        Vector vecChildren = new Vector();

        if (canBeParent(mOE)){
            try{
                ObjectEntryEnumeration children = mNS.getChildren(mOE);

                while (children.hasMoreElements()){
                    ObjectEntry child = (ObjectEntry) children.next();
                    NSObject ndschild = mNS.getDetails(child);
                    boolean isOk = true;
                    // A null name vector matches every child. Otherwise a child matches only if
                    // each named attribute exists and its first value, as a string, equals the
                    // value at the same index, with case significant. vecAttributeValues needs at
                    // least as many entries as vecAttributeNames.
                    for (int ii= 0; isOk && vecAttributeNames != null && ii < vecAttributeNames.size();ii++){
                        ObjectAttribute oa = ndschild.getAttribute((String)vecAttributeNames.elementAt(ii));
                        if (null != oa){
                            Enumeration en = oa.getValueComponents();
                            if (en.hasMoreElements()){
                                ValueComponent vc = (ValueComponent) en.nextElement();
                                if (vc.toString().equals((String)vecAttributeValues.elementAt(ii))){
                                }
                                else{
                                        isOk = false;
                                }
                            }
                            else{
                                isOk = false;
                            }
                        }
                        else{
                                isOk = false;
                        }
                    }

                    if (isOk){
                        vecChildren.addElement(mNS.getUnrootedName(child));
                    }
                }
            } catch (SPIException e){
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
            }
        }

        return vecChildren;
    }

    protected Vector getChildren(String strObjectClass) throws DNSDHCPException{
        Vector vecChildren = new Vector();
        if (canBeParent(mOE)){
            ObjectEntryEnumeration children;
            try{
                children = mNS.getChildren(mOE);
            }catch (SPIException e){
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
            }
            while (children.hasMoreElements()){
                ObjectEntry child = (ObjectEntry) children.next();
                // Type names must match exactly, including case.
                if(child.getTypeName().equals(strObjectClass)) {
                    vecChildren.addElement(mNS.getUnrootedName(child));
                }
            }
        }
        return vecChildren;
    }

    TaskContext getTaskContext(){
        return mTaskContext;
    }
    /**
     * Properties are paired by position, so toObject must hold the same properties in the same
     * order, and at least as many. Only dirty properties other than Object Class are copied.
     * toObject first reads its own directory values for those properties, and only then are they
     * overwritten with this object's values.
     */
    protected void  copyToObject(DNSDHCPObjectBase toObject){
    	int numProps = mArrProperties.size();
    	DNSDHCPAttribute firstProp;
    	DNSDHCPAttribute secondProp;
        AttributeDefinition firstDef = null;
        AttributeDefinition secondDef = null;
    	for (int ipropertyIndex = 0; ipropertyIndex < numProps; ipropertyIndex++){
            firstProp = (DNSDHCPAttribute) mArrProperties.get(ipropertyIndex);
            if (!firstProp.mStrPropertyName.equals("Object Class") && firstProp.isDirty()){
                secondProp = (DNSDHCPAttribute) toObject.mArrProperties.get(ipropertyIndex);
                secondProp.markAttributeToBeRead();
            }
        }
        toObject.readAttributes();
        for (int ipropertyIndex = 0; ipropertyIndex < numProps; ipropertyIndex++){
            firstProp = (DNSDHCPAttribute) mArrProperties.get(ipropertyIndex);
            if (!firstProp.mStrPropertyName.equals("Object Class") && firstProp.isDirty()){
                secondProp = (DNSDHCPAttribute) toObject.mArrProperties.get(ipropertyIndex);
                secondProp.setVectorValue(firstProp.getVectorValue());
            }
        }
    }

    protected boolean isPropertyRestrictedByScope(String strPropertyName){
        return false;
    }
    /**
     * Because the base isPropertyRestrictedByScope always returns false, this behaves exactly like
     * readAttributes() unless a subclass overrides it.
     */
    public void readAttributes(String strScope)   {// Reads all attributes marked for reading in the mArrProperties and the scope of the view
        int numProperties = mArrProperties.size();
        DNSDHCPAttribute prop;

        for (int index=0; index < numProperties; index++) {
            prop = (DNSDHCPAttribute) mArrProperties.get(index);
            if (prop.markedToBeRead()) {
                    ObjectAttribute objAttr = mNSObject.getAttribute(prop.mStrPropertyName);
                    if (null != objAttr) {
                        if (isPropertyRestrictedByScope(prop.mStrPropertyName))
                            prop.getValueFromObjectAttribute(objAttr, strScope);
                    else
                            prop.getValueFromObjectAttribute(objAttr);
                    }
            }
        }

        try {
            readAdditional(false);
        } catch(DNSDHCPException dhcpex) {
        }
    }
    /**
     * With the base isPropertyRestrictedByScope, this behaves exactly like readAllAttributes().
     */
    public void readAllAttributes(String strScope) {  //  Reads all the attributes in the viewing scope from the directory -- view would overwrite it later
        int numProperties = mArrProperties.size();
        DNSDHCPAttribute prop;

        for (int index=0; index < numProperties; index++) {
            prop = (DNSDHCPAttribute) mArrProperties.get(index);
            ObjectAttribute objAttr = mNSObject.getAttribute(prop.mStrPropertyName);
            if (null != objAttr) {
                if (isPropertyRestrictedByScope(prop.mStrPropertyName))
                    prop.getValueFromObjectAttribute(objAttr, strScope);
                else
                    prop.getValueFromObjectAttribute(objAttr);
            }
        }

        try {
            readAdditional(true);
        } catch(DNSDHCPException dhcpex) {
        }
    }

    /*
     * Returns the first value of the given attribute of an entry,
     * or an empty string if the attribute or a value is missing.
     */
    protected String getAttributeValue(ObjectEntry OE, String propertyName) throws SPIException{
        String strOldValue = "";
        NSObject nsOld = mNS.getDetails(OE);
        ObjectAttribute objAttr = nsOld.getAttribute(propertyName);
        if (null == objAttr)
        		return strOldValue;
        Enumeration enumvalue = objAttr.getValueComponents();
		if (null != enumvalue && enumvalue.hasMoreElements())
			strOldValue = ((ValueComponent)enumvalue.nextElement()).toString();
		return strOldValue;
    }

	// get the index at which a particular value exists based on the
	// index at which it has to be added to in a sorted vector
    protected int getIndex(Vector vecElements, long instval){
            // Binary search over Longs sorted ascending. On an equal value it moves right, so the
            // result is the insertion point after any run of equal values. For [1, 3, 3, 5] and 3
            // it returns 3; for an empty vector it returns 0.
            int startIndex = 0;
            int endIndex = vecElements.size() - 1;
            int findIndex = 0;

            while(startIndex <= endIndex) {
                    findIndex = (startIndex + endIndex)/2;
                    long val = ((Long) vecElements.elementAt(findIndex)).longValue();
                    if(instval < val)
                        endIndex = findIndex - 1;
                    else
                        startIndex = ++findIndex;
            }
            return findIndex;
    }
    /**
     * Same search over Strings, compared ignoring case, so the vector must be sorted ignoring
     * case. For ["a", "B", "c"] and "b" it returns 2.
     */
    protected int getIndex(Vector vecElements, String instval){
            int startIndex = 0;
            int endIndex = vecElements.size() - 1;
            int findIndex = 0;

            while(startIndex <= endIndex){
                    findIndex = (startIndex + endIndex)/2;
                    String val = (String) vecElements.elementAt(findIndex);
                    int compVal = instval.toLowerCase().compareTo(val.toLowerCase());
                    if(compVal < 0)
                        endIndex = findIndex - 1;
                    else
                        startIndex = ++findIndex;
            }
            return findIndex;
    }
    protected void markAppropriateAttributesToBeRead(Vector vecHeaders, boolean bSorting){}
    protected void setFilter(Vector vecHeaders, boolean bSorting){}
    /**
     * Order matters: attributes are marked, then read, and the filter is set from the values just
     * read.
     */
    public void prepareToFilterData(Vector vecHeaders, boolean bSorting){
        // mark all properties Which would be which would not be read
            // let the objects set the filter parameters which they need to
            markAppropriateAttributesToBeRead(vecHeaders,bSorting);
            // read the desired Attributes
            readAttributes();
            // Set the filter parameters
            setFilter(vecHeaders,bSorting);
    }
    public int getDataToDisplay(Vector vecData, boolean bSort) throws DNSDHCPException{
            return 0;
    }
}
