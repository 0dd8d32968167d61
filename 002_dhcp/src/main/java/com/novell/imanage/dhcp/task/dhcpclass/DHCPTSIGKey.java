/*
 * Holds a TSIG key entry as three JNDI attributes on top of LDAPObjectClass: comment, key
 * algorithm and key secret. parseSpecialAttrbitues replaces all three attribute objects with those
 * read from the directory. setAllSpecialAttributes writes them back together with the object
 * classes. The getters and setters work on whichever attribute objects are current at the time.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.imanage.dhcp.task.dhcpclass.common.LDAPObjectClass;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.ldap.LdapContext;

public class DHCPTSIGKey extends LDAPObjectClass {


    //Attribute names

    private Attribute mComments = new BasicAttribute("dhcpComments");
    private Attribute mSecretKey = new BasicAttribute("dhcpKeySecret");
    private Attribute mAlgorithm = new BasicAttribute("dhcpKeyAlgorithm");

    private String[] mStrObjectClass = {"top", "dhcpTSigKey"};



    public DHCPTSIGKey() {
        super();
    }


    public DHCPTSIGKey(LdapContext context, String strCN, String strContainer, String strTreeName) {
        super(context, strCN, strContainer, strTreeName);

    }

    public DHCPTSIGKey(LdapContext context, String strCN, String strContainer, String strAttributeNames[],
            String strTreeName) {
        super(context, strCN, strContainer, strAttributeNames, strTreeName);
    }

    /**
     * parseSpecialAttrbitues stores whatever Attributes.get returns, which is null when the entry
     * has no comment. In that case this method returns null instead of reading the attribute.
     */
    public String getComment() {
        if (mComments != null) {
            return getAttributeValue(mComments);
        } else {
            return null;
        }
    }

    public String getSecret() {
        return getAttributeValue(mSecretKey);
    }

    public String getTSIGAlgorithm() {
        return getAttributeValue(mAlgorithm);
    }

    /**
     * If the attribute object is missing, it is recreated first. A null comment leaves an empty
     * attribute, which setAllSpecialAttributes then leaves out.
     */
    public void setComment(String strComments) {
        if (mComments == null) {
            mComments = new BasicAttribute("dhcpComments");
        } else {
            mComments.clear();
        }

        if (strComments != null) {
            mComments.add(strComments);
        }
    }

    public void setSecret(String strSecretKey) {
        mSecretKey.clear();
        mSecretKey.add(strSecretKey);
    }

    public void setTSIGAlgorithm(String strAlgorithm) {
        mAlgorithm.clear();
        mAlgorithm.add(strAlgorithm);
    }

    @Override
    protected void parseSpecialAttrbitues(Attributes attributes) {
        mComments = attributes.get("dhcpComments");

        mAlgorithm = attributes.get("dhcpKeyAlgorithm");

        mSecretKey = attributes.get("dhcpKeySecret");
    }

    /* Set all attributes */
    @Override
    protected void setAllSpecialAttributes(Attributes attributes) {

        /* Set object classes */
        addToAttributeSet(attributes, "objectclass", mStrObjectClass);

        // The comment is written only when it holds a value. The algorithm and secret attributes
        // are always put.
        if (mComments != null && mComments.size() > 0) {
            attributes.put(mComments);
        }

        attributes.put(mAlgorithm);

        attributes.put(mSecretKey);
    }
}
