package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

public class ObjectClass {

	Vector mArrProperties; // list of all properties of this object; their
							// values are read with readAllAttributes and
							// readAttributes, and the dirty ones are
							// committed on creation or update

	protected String mStrObjectName = null;

	// this boolean is set while importing and during creation in some cases.
	// when this field is true, createAdditional is not called while the
	// object is created
	protected boolean mIsBeingImported = false; // only for that instance

	/**
	 * Used directly as a row index into STATE_TRANSITION, so it must hold one of the 0 to 4 state
	 * values.
	 */
	int mState = OBJ_STATE_NONE; // only for that instance

	protected TaskContext mTaskContext = null; // only for that instance

	// my nds brokers
	protected AdminNamespace mNS = null;

	protected NSObject mNSObject = null;

	private AuthenticationBroker broker = null;

	private ObjectEntry treeOE = null;

	protected ObjectEntry mOE = null;

	protected ObjectEntry mParentOE = null;

	private SchemaDefinition schemaDef = null;

	public AttributeType mObjectClassName = null;

	public AttributeType mCN = null;

	protected static final int OBJ_STATE_TOBECREATED = 0;

	protected static final int OBJ_STATE_NONE = 1;

	protected static final int OBJ_STATE_DIRTY = 2;

	protected static final int OBJ_STATE_TOBEMOVED = 3;

	protected static final int OBJ_STATE_TOBERENAMED = 4;

	protected static final int OBJ_STATE_ERROR = -1;

	protected static final int OBJ_EVENT_UPDATED = 1;

	protected static final int OBJ_EVENT_MD = 2;

	protected static final int OBJ_EVENT_MTBM = 3;

	protected static final int OBJ_EVENT_MTBR = 4;

	/**
	 * Rows are indexed by the current mState (0 to 4) and columns by the event value; an entry of
	 * OBJ_STATE_ERROR means the event is refused and mState is left unchanged. For example, from
	 * OBJ_STATE_NONE (row 1), OBJ_EVENT_UPDATED (column 1) gives OBJ_STATE_DIRTY, while
	 * OBJ_EVENT_MD (column 2) on an object still to be created (row 0) is refused.
	 */
	protected static final int[][] STATE_TRANSITION = new int[][] {
			{ OBJ_STATE_NONE, OBJ_STATE_TOBECREATED, OBJ_STATE_ERROR,
					OBJ_STATE_TOBECREATED },
			{ OBJ_STATE_NONE, OBJ_STATE_DIRTY, OBJ_STATE_TOBEMOVED,
					OBJ_STATE_TOBERENAMED },
			{ OBJ_STATE_NONE, OBJ_STATE_DIRTY, OBJ_STATE_TOBEMOVED,
					OBJ_STATE_TOBERENAMED },
			{ OBJ_STATE_NONE, OBJ_STATE_TOBEMOVED, OBJ_STATE_TOBEMOVED,
					OBJ_STATE_ERROR },
			{ OBJ_STATE_NONE, OBJ_STATE_TOBERENAMED, OBJ_STATE_ERROR,
					OBJ_STATE_TOBERENAMED } };

	// .. Handling IP Address multivalued constants
	/**
	 * This constant specifies the part of the MACAddress on which partitioning
	 * has to be done while inserting RData in IP Address Record
	 */
	protected static final int OBJBASE_MACADDRESS_PARTSIZE_RRSET = 2;

	protected static final int OBJBASE_MACADDRESS_PARTSIZE_IPADDRESSCONFIG = 2;

	protected static final int OBJBASE_CLIENTADDRESS_PARTSIZE_IPADDRESSCONFIG = 2;

	// .. Handling MACAddress Locator multivalued constants
	/**
	 * This constant specifies the part of the MACAddress on which partitioning
	 * has to be done while inserting RData in IP Address Record
	 */
	protected static final int OBJBASE_MACADDRESS_PARTSIZE_LOCATOR = 2;

	/**
	 * Looks the object up by its full name under the tree entry; a failed lookup or read is
	 * reported as code 3.
	 */
	public ObjectClass(TaskContext context, String name) throws DHCPException {
		mStrObjectName = name;
		initObjBaseMembers(context);
		try {
			mOE = mNS.getObjectEntry(treeOE, mStrObjectName);
			mNSObject = mNS.getDetails(mOE);
		} catch (SPIException e) {
			throw new DHCPException(DHCPException.DHCP_EC_OBJECT_NOT_FOUND);
		}
		mState = OBJ_STATE_NONE;
	}

	/**
	 * Constructor dealing with creation of an object, that is it state will be
	 * created and will be checked as a part of creating it on the server.
	 */
	public ObjectClass(String parentObject, TaskContext context)
			throws DHCPException {
		// mParentOE is set only by this constructor, and createInDirectory and checkForExistence
		// need it, so only objects built this way can be created.
		initObjBaseMembers(context);
		try {
			mParentOE = mNS.getObjectEntry(treeOE, parentObject);
			// The parent must be a container (code 1) and pass isContextValid (code 2); a failed
			// lookup is code 0.
			if (!canBeParent(mParentOE)) {
				throw new DHCPException(DHCPException.DHCP_EC_NOT_A_CONTAINER);
			} else if (!isContextValid(mParentOE)) {
				throw new DHCPException(DHCPException.DHCP_EC_NOT_A_VALID_CONTAINER);
			}
		} catch (SPIException e) {
			throw new DHCPException(DHCPException.DHCP_EC_UNABLE_TO_GET_PARENT_OE);
		}
		mState = OBJ_STATE_TOBECREATED;
	}

	/**
	 * This is an extension to the constructor dealing with creation such that
	 * it sets the mIsBeingImported field of this new ObjectClass, with the
	 * 'beingImported' variable. This extended constructor is used when
	 * creating objects while importing and when other objects create dependent
	 * objects
	 */
	public ObjectClass(String parentObject, TaskContext context,
			boolean beingImported) throws DHCPException {
		this(parentObject, context);
		// Set after the base constructor has finished, so isContextValid, which runs during
		// construction, still sees false.
		mIsBeingImported = beingImported;
	}

	/**
	 * Constructor dealing with an already existing object, with its ObjectEntry
	 * & name provided explicitly
	 */
	public ObjectClass(ObjectEntry objectEntry, String name,
			TaskContext context) throws DHCPException {
		mStrObjectName = name;
		initObjBaseMembers(context);
		try {
			mOE = objectEntry;
			mNSObject = mNS.getDetails(mOE);
		} catch (SPIException e) {
			throw new DHCPException(DHCPException.DHCP_EC_OBJECT_NOT_FOUND);
		}
		mState = OBJ_STATE_NONE;
	}

	protected void checkObjectValidity() throws DHCPException {
		// The entry's type name must equal the first value of mObjectClassName, or code 13 is
		// thrown; a subclass must give mObjectClassName a value first.
		if (0 != mOE.getTypeName().compareTo(
				(String) mObjectClassName.getVectorValue().elementAt(0))) {
			throw new DHCPException(DHCPException.DHCP_EC_INCORRECT_OBJECT_TYPE);
		}
	}

	/**
	 * Returns false without touching mState when the table entry is -1; otherwise moves to the new
	 * state and returns true.
	 */
	protected boolean StateTransition(int evnt) {
		boolean retVal = true;
		if (STATE_TRANSITION[mState][evnt] == OBJ_STATE_ERROR) {
			retVal = false;
		} else {
			mState = STATE_TRANSITION[mState][evnt];
		}
		return retVal;
	}

	/**
	 * Directory errors here are absorbed, which leaves mNS and schemaDef null. Every instance gets
	 * its CN attribute here.
	 */
	private void initObjBaseMembers(TaskContext context) {
		mTaskContext = context;
		mArrProperties = new Vector();
		broker = mTaskContext.getAuthenticationBroker();
		try {
			treeOE = (ObjectEntry) broker
					.getProtocolObject("AdminNamespace");
			mNS = treeOE.getAdminNamespace();

			schemaDef = mNS.getSchemaDefinition(treeOE);
			mCN = setAttributeType("CN", null);
		} catch (AuthBrokerException authExp) {
		} catch (SPIException e) {
		}
	}

	/**
	 * attributeName must exist in the tree schema. A null array gives an attribute with no value,
	 * one element gives a single value, and any other length, including zero, goes to the
	 * multi-valued constructor.
	 */
	protected com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType setAttributeType(
			String attributeName, String[] values) {
		AttributeDefinition attrDef = null;
		try {
			attrDef = schemaDef.getAttributeDefinition(attributeName);
		} catch (NamespaceException e) {
		}
		Syntax syntax = attrDef.getSyntax();

		if (null == values) {
			return new com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType(
					this, attributeName, syntax);
		} else if (values.length == 1) {
			return new com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType(
					this, attributeName, syntax, values[0]);
		} else {
			return new com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType(
					this, attributeName, syntax, values);
		}
	}

	protected DHCPOptionAttribute setOptionAttributeType(String attributeName,
			String[] values) {
		AttributeDefinition attrDef = null;
		try {
			attrDef = schemaDef.getAttributeDefinition(attributeName);
		} catch (NamespaceException e) {
		}
		Syntax syntax = attrDef.getSyntax();

		if (null == values) {
			return new DHCPOptionAttribute(this, attributeName, syntax);
		} else if (values.length == 1) {
			return new DHCPOptionAttribute(this, attributeName, syntax,
					values[0]);
		} else {
			return new DHCPOptionAttribute(this, attributeName, syntax, values);
		}
	}

	protected DHCPStatementAttribute setStatementAttributeType(
			String attributeName, String[] values) {
		AttributeDefinition attrDef = null;
		try {
			attrDef = schemaDef.getAttributeDefinition(attributeName);
		} catch (NamespaceException e) {
		}
		Syntax syntax = attrDef.getSyntax();

		if (null == values) {
			return new DHCPStatementAttribute(this, attributeName, syntax);
		} else if (values.length == 1) {
			return new DHCPStatementAttribute(this, attributeName, syntax,
					values[0]);
		} else {
			return new DHCPStatementAttribute(this, attributeName, syntax,
					values);
		}
	}

	protected MACAddresses setMACAttributeType(String attributeName,
			String[] values) {
		AttributeDefinition attrDef = null;
		try {
			attrDef = schemaDef.getAttributeDefinition(attributeName);
		} catch (NamespaceException e) {
		}
		Syntax syntax = attrDef.getSyntax();

		{
			// values is ignored here; the attribute is always built without values.
			return new MACAddresses(this, attributeName, syntax);
		}
	}

	/**
	 * Initialize the Access Rights of this class
	 */
	private void initializeAccessRights() {
	}

	protected void finalize() {
		mArrProperties.clear();
	}

	protected boolean isContextValid(ObjectEntry parent) {
		return true;
	}

	protected void checkAttributesForCreation() throws DHCPException {
	}

	protected boolean checkForExistence() throws DHCPException, SPIException {
		boolean retVal = false;
		// Throws code 7 if the parent already holds an entry with this CN; otherwise returns
		// false.
		String strObjectName = (String) mCN.getVectorValue().elementAt(0);
		if (mNS.doesExist(mParentOE, strObjectName) == true) {
			throw new DHCPException(DHCPException.DHCP_EC_OBJECT_ALREADY_EXISTS);
		}
		return retVal;
	}

	/**
	 * Insert this DHCP Object in NDS by adding all the attributes present with
	 * it. The object should have received sufficient values before calling this
	 * method, for creating itself in NDS. If no value is received for any
	 * attribute, it will not be committed in NDS.
	 */
	public void createInDirectory() throws DHCPException {
		int prevState = mState;
		if (!StateTransition(OBJ_EVENT_UPDATED))
			return;

		// A CN value is required before creation; code 4 otherwise.
		if (mCN.getVectorValue().isEmpty()) {
			throw new DHCPException(DHCPException.DHCP_EC_CN_ABSENT);
		}

		// Builds the name as CN plus the parent's unrooted name; a CN of "subnet1" under
		// "dhcp.org" gives "subnet1.dhcp.org". This is set before creation and is not restored if
		// creation fails.
		mStrObjectName = (String) mCN.getVectorValue().elementAt(0)
				+ "."
				+ mNS.getUnrootedName(mParentOE);

		try {
			// checkForExistence either throws code 7 or returns false, so this branch is always
			// taken when no exception occurs.
			if (!checkForExistence()) {
				checkAttributesForCreation();
				SchemaDefinition sd = mNS.getSchemaDefinition(mParentOE);
				int nProperties = mArrProperties.size();
				Vector objAttributes = new Vector();
				for (int i = 0; i < nProperties; i++) {
					AttributeType currentAttr = (AttributeType) mArrProperties
							.get(i);
					if (currentAttr.isDirty()) {
						ValueComponent[] valueComponents = currentAttr
								.getValueComponents(AttributeType.ATTR_VECTOR_NORMAL);
						// A dirty attribute with no value components is left out of the new object
						// entirely.
						if (valueComponents.length > 0) {
							AttributeDefinition attributeDef = sd.getAttributeDefinition(currentAttr.mStrPropertyName);
							ObjectAttribute objAttr = new ObjectAttribute(
									attributeDef, valueComponents);
							objAttributes.addElement(objAttr);
						}
					}
				}

				// Order matters: the entry is made under mParentOE, its attributes are attached,
				// and the object is created before references and additional objects that may
				// depend on it.
				mOE = mNS.createObjectEntry(mParentOE, (String)mCN.getVectorValue().elementAt(0), (String)mObjectClassName.getVectorValue().elementAt(0));
				mNSObject = mNS.createNSObject(mOE, objAttributes);
				mNS.create(mNSObject);
				add_References(); // if any

				// Importers create the related objects themselves, so createAdditional is skipped
				// when mIsBeingImported is set.
				if (!mIsBeingImported) // do not create additional objects for
										// this object while importing
				{
					createAdditional(); // create any additional objects if
										// required
				}
			}
		} catch (NamespaceException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_NAMESPACE_EXCEPTION);
		} catch (SPIException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
		} catch (ComponentCreationException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_COMPONENTCREATION_EXCEPTION);
		} catch (DHCPException e) {
			mState = prevState;
			throw new DHCPException(e.getExceptionCode());
		}
	}

	protected void createAdditional() throws DHCPException {
	}

	public boolean hasChildren() {
		boolean retVal = false;
		try {
			if (canBeParent(mOE)) {
				if (mNS.getChildren(mOE).hasMoreElements()) {
					retVal = true;
				}
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	/*
	 * <p>Returns whether the object has child containers.</p>
	 */
	public boolean hasChildContainers() {
		boolean retVal = false;
		try {
			if (canBeParent(mOE)) {
				ResultModifier rm = new ResultModifier(0);
				if (mNS.getChildContainers(mOE, rm).hasMoreElements()) {
					retVal = true;
				}
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * <p>
	 * Returns whether the given object is a container and so can be a parent.
	 * </p>
	 */
	private boolean canBeParent(ObjectEntry oe) {
		return oe.getObjectType().isContainer();
	}

	/**
	 * <p>Recursive routine that deletes the entry and all its descendants.</p>
	 */
	private void deleteChild(ObjectEntry oeChild) throws DHCPException {
		try {
			if (canBeParent(oeChild)) {
				ObjectEntryEnumeration enumContents = mNS.getChildren(oeChild);
				if (enumContents.hasMoreElements()) {
					boolean done = false;
					// Children are fetched again after each pass and deletion repeats until the
					// container reports none left. The container is deleted only after all its
					// descendants.
					while (!done) {
						while (enumContents.hasMoreElements()) {
							ObjectEntry oe = enumContents.next();
							deleteChild(oe);
						}

						enumContents = mNS.getChildren(oeChild);
						done = !enumContents.hasMoreElements();
					}
				}
			}
			mNS.delete(oeChild);
		}
		catch (SPIException e) {
			throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
		}
	}

	/**
	 * Delete this DHCP Object from the directory. If the object can have other
	 * undeleted objects under it, then those child objects must get deleted
	 * first.
	 */

	public void delete(boolean okToDeleteChildrenOnly) throws DHCPException {
		try {
			if (canBeParent(mOE)) {
				ObjectEntryEnumeration enumContents = mNS.getChildren(mOE);
				if (enumContents.hasMoreElements()) {
					boolean done = false;
					while (!done) {
						while (enumContents.hasMoreElements()) {
							ObjectEntry oe = enumContents.next();
							deleteChild(oe);
						}
						enumContents = mNS.getChildren(mOE);
						done = !enumContents.hasMoreElements();
					}
				}
			}

			// With true, only the descendants are removed. With false, references are removed
			// first, then the object itself.
			if (!okToDeleteChildrenOnly) {
				delete_References(); // if any

				mNS.delete(mOE);

			}
		} catch (SPIException e) {
			throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
		} catch (DHCPException e) {
			throw e;
		} catch (Exception e) {
		}
	}

	/**
	 * Insert the appropriate references of this object in other object(s).
	 */
	protected void add_References() throws DHCPException {
	}

	/**
	 * Delete the appropriate references of this object present in other
	 * object(s).
	 */
	protected void delete_References() {
	}

	/**
	 * Update dependent objects (if any). E.g. other objects that have names
	 * dependent on name of this object
	 * 
	 * This method is to be overridden in classes that maintain such dependencies
	 */
	protected void updateDependencies() throws DHCPException {
	}

	/**
	 * Update the location of this DHCP Object in the directory.
	 */
	public void move(String newName) throws DHCPException {
		int prevState = mState;

		if (!StateTransition(OBJ_EVENT_MTBM))
			return;

		try {
			// A successful move leaves mState at OBJ_STATE_TOBEMOVED, because OBJ_EVENT_UPDATED
			// from that row keeps it there.
			mOE = mNS.move(mOE, mNS.getObjectEntry(newName));
			StateTransition(OBJ_EVENT_UPDATED);
		} catch (SPIException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
		} catch (Exception e) {
			mState = prevState;
		}
	}

	/**
	 * Update the attributes of this object, that have been "dirtied"
	 * (re-valued), in Directory.
	 */
	public void update() throws DHCPException {
		int prevState = mState;
		if (!StateTransition(OBJ_EVENT_UPDATED))
			return;
			
		// Runs before any attribute is written. A DHCPException from it propagates without
		// restoring mState.
		updateDependencies(); // if required

		try {
			int noProperties = mArrProperties.size();
			SchemaDefinition sd = mNS.getSchemaDefinition(mOE);

			for (int i = 0; i < noProperties; i++) {
				AttributeType currentAttr = (AttributeType) mArrProperties.get(i);
				if (currentAttr.isDirty()) {
					AttributeDefinition attributeDef = sd.getAttributeDefinition(
							currentAttr.mStrPropertyName);
					ObjectAttribute objAttr = mNSObject.getAttribute(
							currentAttr.mStrPropertyName);

					// Attributes not yet on the directory object are added only if they have
					// values; existing ones are rewritten, honoring whether the schema marks them
					// single-valued.
					if ( null == objAttr )
					{
						ValueComponent[] valueComponents = currentAttr.getValueComponents( AttributeType.ATTR_VECTOR_NORMAL );
						if( valueComponents.length > 0 )
						{
							ObjectAttribute newObjectAttribute = new ObjectAttribute(attributeDef, valueComponents);
							mNSObject.addAttribute( newObjectAttribute );
						}
					}
					else
					{
						currentAttr.setValueInObjectAttribute(objAttr,attributeDef.isSingleValued());
					}
				}
			}
			// All dirty attributes are committed together in this one update call.
			mNS.update(mNSObject);
		} catch (NamespaceException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_NAMESPACE_EXCEPTION);
		} catch (SPIException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
		} catch (ComponentCreationException e) {
			mState = prevState;
			throw new DHCPException(DHCPException.DHCP_EC_COMPONENTCREATION_EXCEPTION);
		}
	}

	public static void addAttribute(String attributeName, Syntax type) {
	}

	public static void deleteAttribute(String attributeName) {
	}

	/**
	 * To be implemented for each new object where manipulation with extension
	 * is implemented
	 */
	protected void readAdditional(boolean readAllAttributes)
			throws DHCPException {
	}

	/**
	 * Returns the DN (CN.Context) of the DHCP Object
	 */
	public String getDN() {
		return mStrObjectName;
	}

	/**
	 * Sets the ACL on the DHCP Object
	 * 
	 * @param stringValueInACL --
	 *            The ACL string value that needs to be set on the object
	 */
	protected void setACLRights(String stringValueInACL) throws DHCPException {
		// A null ACL string leaves the object unchanged.
		if( null != stringValueInACL )
		{
			ValueList[] valList = new ValueList[2];
	
			valList[0] = ObjectACLFacade.createValueList( "[Entry Rights]" , stringValueInACL, 7L );
			valList[1] = ObjectACLFacade.createValueList( "[All Attributes Rights]" , stringValueInACL, 32L );			
	
			ObjectAttribute objACLAttribute = mNSObject.getAttribute("ACL");
	
			try
			{
				// When the object has no ACL attribute yet, one is added from the schema
				// definition; otherwise the new values are added to the existing one. Both paths
				// end in the same update.
				if( null == objACLAttribute )
				{
							//Add an ACL Attribute for the object
					AttributeDefinition aDef = mNS.getAttributeDefinition( mOE, "ACL" );
					ObjectAttribute newACLAttribute = new ObjectAttribute( aDef );
	
							//Now set the value
					newACLAttribute.addComponents( (ValueComponent[])valList );
	
					mNSObject.addAttribute( newACLAttribute );
				}
				else
				{
							//Now update the ACL Attribute
					objACLAttribute.addComponents( (ValueComponent[])valList );
				}
	
				mNS.update(mNSObject);			
			}
			catch (NamespaceException e) {
				throw new DHCPException(DHCPException.DHCP_EC_NAMESPACE_EXCEPTION);
			} catch (SPIException e) {
				throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
			} catch (SnapinVetoException e) {
				throw new DHCPException(DHCPException.DHCP_EC_SNAPINVETO_EXCEPTION);
			}
		}
	}

	/**
	 * Returns the vector containing the DNs of the immediate child objects of
	 * this objects.
	 */
	protected Vector getChildren() throws DHCPException {
		Vector retVal = new Vector();
		if (canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration enumChildren = mNS.getChildren(mOE);
				while (enumChildren.hasMoreElements()) {
					ObjectEntry oe = enumChildren.next();
					String dn = mNS.getUnrootedName(oe);
					retVal.addElement(dn);
				}
			} catch (SPIException e) {
				throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
			}
		}
		return retVal;
	}

	/**
	 * Returns the vector containing the DNs of the immediate child objects of
	 * this objects, for which the specified attribute has a particular value
	 */
	protected Vector getChildren(Vector attributes, Vector values)
			throws DHCPException {
		boolean matches = true;
		Vector retVal = new Vector();
		if (canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration enumChildren = mNS.getChildren(mOE);
				while (enumChildren.hasMoreElements()) {
					ObjectEntry oe = enumChildren.next();

					NSObject nso = mNS.getDetails(oe);
					matches = true;
					// attributes and values are parallel vectors, and every pair must match. A
					// null attributes vector accepts every child.
					for (int j = 0; matches && attributes != null
							&& j < attributes.size(); j++) {
						ObjectAttribute currentAttribute = nso
								.getAttribute((String) attributes.elementAt(j));
						if (null != currentAttribute) {
							Enumeration enumValueComponents = currentAttribute
									.getValueComponents();
							if (enumValueComponents.hasMoreElements()) {
								ValueComponent currentValueComponent = (ValueComponent) enumValueComponents
										.nextElement();
								// Only the first value of each attribute is compared, as an exact
								// case-sensitive string match. A missing attribute or one with no
								// values rejects the child.
								matches = (currentValueComponent.toString()
										.equals((String) values.elementAt(j)));
							} else {
								matches = false;
							}
						} else {
							matches = false;
						}
					}
					if (matches) {
						String dn = mNS.getUnrootedName(oe);
						retVal.addElement(dn);
					}
				}
			} catch (SPIException e) {
				throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
			}
		}
		return retVal;
	}

	/**
	 * Returns the vector containing the DNs of the immediate child objects of
	 * this objects, of a particular type specified in typeName
	 */
	protected Vector getChildren(String typeName) throws DHCPException {
		Vector retVal = new Vector();
		if (canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration enumChildren = mNS.getChildren(mOE);
				while (enumChildren.hasMoreElements()) {
					ObjectEntry oe = enumChildren.next();
					// Type names are compared exactly, so case must match.
					if (oe.getTypeName().equals(typeName)) {
						retVal.addElement(mNS.getUnrootedName(oe));
					}
				}
			} catch (SPIException e) {
				throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
			}
		}
		return retVal;
	}

	/*
	 * Returns the context associated with this ObjectClass
	 */
	TaskContext getTaskContext() {
		return mTaskContext;
	}

	/**
	 * Properties are matched by position i, so both objects must have registered the same
	 * attributes in the same order. "Object Class" is never copied.
	 */
	protected void copyToObject(ObjectClass destinationObject) {
		int icount = mArrProperties.size();

		Object objValue = null;
		Object destination_objValue = null;
		for (int i = 0; i < icount; i++) {
			AttributeType currentProperty = (AttributeType) mArrProperties
					.get(i);
			if (!currentProperty.mStrPropertyName.equals("Object Class")) {
				if (currentProperty.isDirty()) {
					((AttributeType) destinationObject.mArrProperties.get(i))
							.markAttributeToBeRead();
				}
			}
		}

		// Reads the destination's current values for the marked attributes first, so that the
		// second pass overwrites them with this object's values.
		destinationObject.readAttributes(null);

		for (int i = 0; i < icount; i++) {
			AttributeType currentProperty = (AttributeType) mArrProperties
					.get(i);
			if (!currentProperty.mStrPropertyName.equals("Object Class")) {
				if (currentProperty.isDirty()) {
					((AttributeType) destinationObject.mArrProperties.get(i))
							.setVectorValue(currentProperty.getVectorValue());
				}
			}
		}
	}

	protected boolean isPropertyRestrictedByScope(
			String AttributeNameToBeQueried) {
		return false;
	}

	public void readAttributes(String scope) {
		int icount = mArrProperties.size();
		for (int i = 0; i < icount; i++) {
			AttributeType currentProperty = (AttributeType) mArrProperties
					.get(i);
			if (currentProperty.markedToBeRead()) {
				ObjectAttribute objectAttribute = mNSObject
						.getAttribute(currentProperty.mStrPropertyName);
				if (null != objectAttribute) {
					// The scoped read is used only when a scope is given and the property is
					// scope-restricted; the base class restricts none.
					if (scope != null
							&& isPropertyRestrictedByScope(currentProperty.mStrPropertyName)) {
						currentProperty.getValueFromObjectAttribute(
								objectAttribute, scope);
					} else {
						currentProperty.getValueFromObjectAttribute(objectAttribute);
					}
				}
			}
		}
		// Errors from readAdditional are absorbed, so a partial read still returns normally.
		try {
			readAdditional(false);
		} catch (DHCPException e) {
		}
	}

	/**
	 * Unlike readAttributes, this reads every registered property, whether or not it is marked.
	 */
	public void readAllAttributes(String scope) {
		int icount = mArrProperties.size();
		for (int i = 0; i < icount; i++) {
			AttributeType currentProperty = (AttributeType) mArrProperties
					.get(i);

			ObjectAttribute objectAttribute = mNSObject
					.getAttribute(currentProperty.mStrPropertyName);
			if (null != objectAttribute) {
				if (isPropertyRestrictedByScope(currentProperty.mStrPropertyName)
						&& scope != null) {
					currentProperty.getValueFromObjectAttribute(
							objectAttribute, scope);
				} else {
					currentProperty.getValueFromObjectAttribute(objectAttribute);
				}
			}
		}

		try {
			readAdditional(true);
		} catch (DHCPException e) {
		}
	}

	/**
	 * Returns the first value of the given attribute of an object, or an empty
	 * string if it has none.
	 * 
	 * @param currentOE
	 * @param attrName
	 * @return String
	 * @throws SPIException
	 */

	protected String getAttributeValue(ObjectEntry currentOE, String attrName)
			throws SPIException {
		String retStr = "";

		NSObject nSObject = mNS.getDetails(currentOE);
		ObjectAttribute currentAttribute = nSObject.getAttribute(attrName);
		if (null == currentAttribute) {
			return retStr;
		} else {
			ValueComponent currentValueComponent = null;
			Enumeration enumValueComponents = currentAttribute
					.getValueComponents();
			// Returns an empty string both when the attribute is missing and when it has no
			// values.
			if (null != enumValueComponents) {
				if (enumValueComponents.hasMoreElements()) {
					currentValueComponent = (ValueComponent) enumValueComponents
							.nextElement();
					retStr = currentValueComponent.toString();
				}
			}
		}
		return retStr;
	}

	/**
	 * Binary search returning the index at which key would be inserted in the
	 * sorted list.
	 */
	protected int getIndex(Vector list, long key) {
		// Upper-bound search: equal keys are passed over, so the result falls after the last equal
		// element. For [10, 20, 20, 30] and key 20 it returns 3; an empty list gives 0. The list
		// must hold Longs in ascending order.
		int n = 0;
		int upper = list.size() - 1;
		int lower = 0;
		while (lower <= upper) {
			n = (upper + lower) / 2;
			if (key < ((Long) list.elementAt(n)).longValue())
				upper = n - 1;
			else
				lower = n + 1;
		}
		return lower;
	}

	/**
	 * Binary search, ignoring case, returning the index at which key would be
	 * inserted in the sorted list.
	 */
	protected int getIndex(Vector list, String key) {
		// Same upper-bound search, but lowercased on both sides, so the list must be sorted
		// case-insensitively. For ["alpha", "Beta"] and key "beta" it returns 2.
		int n = 0;
		int upper = list.size() - 1;
		int lower = 0;
		while (lower <= upper) {
			n = (upper + lower) / 2;
			String someVal = (String) list.elementAt(n);
			if (key.toLowerCase().compareTo(someVal.toLowerCase()) < 0)
				upper = n - 1;
			else
				lower = n + 1;
		}
		return lower;
	}

	protected void markAppropriateAttributesToBeRead(Vector columns,
			boolean netViewRequested) {
	}

	protected void setFilter(Vector columns, boolean netViewRequested) {
	}

	public void prepareToFilterData(Vector columns, boolean configViewRequested) {
		// Attributes are marked and read before setFilter runs, so the filter works on freshly
		// read values.
		markAppropriateAttributesToBeRead(columns, configViewRequested);
		readAttributes(null);
		setFilter(columns, configViewRequested);
	}

	public int getDataToDisplay(Vector columns, boolean configViewRequested)
			throws DHCPException {
		return 0;
	}
}
