package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DNSAdditionalOptions extends DNSDHCPAttribute {
    /**
     * Type 0 options are written as "name value;" using only the first value, while type 1 options
     * have all their values written inside braces.
     */
    private static final int ADD_OPTION_TYPE_NONADDRESSMATCH = 0;
    private static final int ADD_OPTION_TYPE_ADDRESSMATCH = 1;
    /**
     * Maps each known option name to its type as a decimal string, which is parsed back with
     * Integer.parseInt; its keys also form the set of names that getOptionComponent and
     * addOptionComponent keep.
     */
    private static final Hashtable htOptionTypes = new Hashtable();

    static {
        htOptionTypes.put("additional-from-auth", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("additional-from-cache", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("allow-notify", String.valueOf(ADD_OPTION_TYPE_ADDRESSMATCH));
        htOptionTypes.put("check-names", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("cleaning-interval", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("forward", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("lame-ttl", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("listen-on", String.valueOf(ADD_OPTION_TYPE_ADDRESSMATCH));
        htOptionTypes.put("max-cache-ttl", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("max-journal-size", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("max-ncache-ttl", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("minimal-responses", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("notify", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("notify-source", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("novell_dyn-reconfig", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("provide-ixfr", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("query-source", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("recursion", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("request-ixfr", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("rrset-order", String.valueOf(ADD_OPTION_TYPE_ADDRESSMATCH));
        htOptionTypes.put("serial-query-rate", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("tcp-clients", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("transfer-format", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("transfer-source", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("transfers-in", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("transfers-out", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("transfers-per-ns", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
        htOptionTypes.put("zone-statistics", String.valueOf(ADD_OPTION_TYPE_NONADDRESSMATCH));
    }

    DNSAdditionalOptions(DNSDHCPObjectBase oBase, String Attr, NDSSyntax oSyntax) {
        super(oBase, Attr, oSyntax);
    }

    /**
     * Returns one component vector per stored value, in stored order; when mObjVal is null the
     * result is an empty Vector, not null.
     */
    private Vector getComponentsFromBase() throws DNSDHCPException {
        Vector components = new Vector();
        if (mObjVal != null) {
            Enumeration iter = mObjVal.elements();
            while (iter.hasMoreElements()) {
                parseOptionComponents((String) iter.nextElement(), components);
            }
        }
        return components;
    }

    /**
     * Returns a flat list that alternates option name and the rest of the statement, e.g.
     * "recursion yes;" adds "recursion" then "yes;" (the trailing semicolon is kept here, unlike
     * in parseOptionComponents).
     */
    private Vector getValueFromBase() throws DNSDHCPException {
        Vector components = new Vector();
        if (mObjVal != null) {
            Enumeration iter = mObjVal.elements();
            while (iter.hasMoreElements()) {
                parseOptions((String) iter.nextElement(), components);
            }
        }
        return components;
    }

    /**
     * Splits at the first space only, so each stored value is expected to contain a space after
     * its name.
     */
    private void parseOptions(String sValue, Vector components) {
        sValue = sValue.trim();
        int indexOfSpace = sValue.indexOf(" ");
        // Store the option name as the first value.
        components.addElement(sValue.substring(0, indexOfSpace));
        components.addElement(sValue.substring(indexOfSpace + 1).trim());
    }

    private void reverseParseComponents(Vector multivaluedOpt, Vector components) {
        String sValue = null;
        StringBuffer buffer = new StringBuffer();
        String name = (String) components.elementAt(0);
        buffer.append(name);
        // The name must be a key of htOptionTypes, because the type string looked up here is
        // parsed as an int.
        int optionType = Integer.parseInt((String) htOptionTypes.get(name));
        // Element 1 must exist; the port phrase is saved now and placed after the value for type 0
        // but before the opening brace for type 1.
        if (((String) components.elementAt(1)).equals("port")) {
            sValue = " port " + (String) components.elementAt(2);
            components.removeElementAt(2);
            components.removeElementAt(1);
        }
        if (optionType == ADD_OPTION_TYPE_NONADDRESSMATCH) {
            if (name.equals("query-source"))
                buffer.append(" address ").append(components.elementAt(1));
            else
                buffer.append(" ").append(components.elementAt(1));
            if (sValue != null)
                buffer.append(sValue);
        } else if (optionType == ADD_OPTION_TYPE_ADDRESSMATCH) {
            if (sValue != null)
                buffer.append(sValue);
            buffer.append(" {");
            int i = 1; // Option name is always in the first element.
            // For "rrset-order" only element 1 is written, giving "{order X;}".
            if (name.equals("rrset-order")) {
                // Format of this option is order <of its value>
                buffer.append("order").append(" ").append(components.elementAt(i))
                        .append(";}");
            } else {
                // Every value but the last is followed by "; " and the last by ";}", so a single
                // value gives "{v;}".
                int size = components.size() - 1;
                for (; i < size; i++) {
                    buffer.append(components.elementAt(i)).append("; ");
                }
                buffer.append(components.elementAt(i)).append(";}");
            }
        }
        // This closing semicolon ends every statement and matches the final character that
        // parseOptionComponents strips.
        buffer.append(";");
        multivaluedOpt.addElement(buffer.toString());
    }

    private void parseOptionComponents(String sValue, Vector components) {
        Vector addOptionComponents = new Vector();
        sValue = sValue.trim();
        int indexOfSpace = sValue.indexOf(" ");
        // Store the option name as the first value.
        addOptionComponents.addElement(sValue.substring(0, indexOfSpace));
        sValue = sValue.substring(indexOfSpace + 1).trim();
        sValue = sValue.substring(0, sValue.length() - 1).trim();
        if (sValue.indexOf("{")== -1) {
            if (sValue.indexOf("port") != -1 || sValue.indexOf("address") != -1) {
                StringTokenizer st = new StringTokenizer(sValue);
                while (st.hasMoreElements()) {
                    String val = st.nextToken();
                    if (!val.equals("address"))
                        addOptionComponents.addElement(val);
                }
                reorderVector(addOptionComponents);
            } else
                addOptionComponents.addElement(sValue);
        } else {
            StringTokenizer st = new StringTokenizer(sValue, "{};");
            while (st.hasMoreElements()) {
                String val = (st.nextToken()).trim();
                if (val.equals(""))
                    continue;
                if (val.indexOf("port") == 0) {
                    sValue = null;
                    sValue = val.substring(val.indexOf(" ") + 1).trim();
                    if (sValue != null) {
                        addOptionComponents.addElement("port");
                        addOptionComponents.addElement(sValue);
                    }
                } else if (val.indexOf("order") == 0) {
                    sValue = null;
                    sValue = val.substring(val.indexOf(" ") + 1).trim();
                    if (sValue != null)
                        addOptionComponents.addElement(sValue);
                } else
                    addOptionComponents.addElement(val);
            }
            reorderVector(addOptionComponents);
        }
        components.addElement(addOptionComponents);
    }

    private void reorderVector(Vector addOptionComponents) {
        // Check if the vector contains "port" string. If so, the vector needs to be reordered. 
        // Else, there isn't a need to do anything.
        // Reorder so that the port is now at 1 and 2.
        int i = addOptionComponents.indexOf("port");
        String port = null;
        // "port" must be followed by its number; the pair is removed before being reinserted, and
        // inserting at 1 keeps the name at index 0.
        if (i != -1) {  // port found
            port = (String)addOptionComponents.elementAt(i+1);
            addOptionComponents.removeElementAt(i+1);
            addOptionComponents.removeElementAt(i);
            addOptionComponents.insertElementAt("port", 1);
            addOptionComponents.insertElementAt(port, 2);
        }
    }

     /**
      * Rebuilds the text of every component vector in order and replaces the whole attribute; as a
      * side effect, the port pair is removed from each passed vector.
      */
     private void setValueInBase(Vector components) throws DNSDHCPException {
        Vector value = new Vector();
        for (int i = 0; i < components.size(); i++) {
            reverseParseComponents(value, (Vector) components.elementAt(i));
        }
        setVectorValue(value);
    }

    /**
     * Inverse of getValueFromBase: joins each name with the element after it using one space, so
     * the list must have even length with names at even indices.
     */
    private void setImportValueInBase(Vector components) throws DNSDHCPException {
        Vector value = new Vector();
        int size = components.size();
        for (int i = 0; i < size; i += 2) {
            value.addElement(((String) components.elementAt(i)) + " " + ((String) components.elementAt(i + 1)));
        }
        setVectorValue(value);
    }

    public Vector getAllOptions() throws DNSDHCPException {
        return getValueFromBase();
    }

    public void setAllOptions(Vector vOptions) throws DNSDHCPException {
        setValueInBase(vOptions);
    }

    public void setImportAllOptions(Vector vOptions) throws DNSDHCPException {
        setImportValueInBase(vOptions);
    }

    public Vector getAllOptionComponents() throws DNSDHCPException {
        return getComponentsFromBase();
    }

    /**
     * Drops entries whose names are not in htOptionTypes, then returns the first entry whose name
     * equals aclName, or a new empty Vector when none matches. The result comes from a fresh
     * parse, so editing it leaves the stored attribute unchanged until it is passed to a setter.
     */
    public Vector getOptionComponent(String aclName) throws DNSDHCPException {
        Vector options = getComponentsFromBase();
        int size = 0;
        if (options != null) {
            size = options.size();
        }
        for (int i = 0; i < size; i++) {
            Vector option = (Vector) options.get(i);
            String name = (String) option.get(0);
            if (!htOptionTypes.containsKey(name)) {
                // Decrementing both i and size after a removal makes the loop recheck the element
                // that slid into position i.
                options.removeElementAt(i);
                size--;
                i--;
            }
        }
        boolean found = false;
        Vector components = null;
        for (int i = 0; !found && i < options.size(); i++) {
            components = (Vector) options.elementAt(i);
            if (components.size() > 0 && aclName.equals((String) components.elementAt(0)))
                found = true;
        }
        if (!found) {
            components = new Vector();
        }
        return components;
    }

    /**
     * Returns the index of the first entry whose name is greater by case-sensitive
     * String.compareTo, or options.size() if there is none, so an equal name goes after existing
     * ones. Example: for names [check-names, recursion] and the new name "notify", the result is
     * 1.
     */
    private int getEntryPlace(Vector options, Vector optionEntry) {
        boolean greater = false;
        int place = 0;
        String name = (String) optionEntry.elementAt(0);
        while (place < options.size() && !greater) {
            String name2 = (String) ((Vector) options.elementAt(place)).elementAt(0);
            if (name2.compareTo(name) > 0) {
                greater = true;
            } else
                place++;
        }
        return place;
    }

    /**
     * Reads all options, drops names unknown to htOptionTypes (reverseParseComponents cannot type
     * them), inserts acl in name order and rewrites the attribute; a second entry with an existing
     * name is added rather than merged.
     */
    public void addOptionComponent(Vector acl) throws DNSDHCPException {
        Vector options = getComponentsFromBase();
        int size = 0;
        if (options != null) {
            size = options.size();
        }
        for (int i = 0; i < size; i++) {
            Vector option = (Vector) options.get(i);
            String name = (String) option.get(0);
            if (!htOptionTypes.containsKey(name)) {
                options.removeElementAt(i);
                size--;
                i--;
            }
        }
        options.insertElementAt(acl, getEntryPlace(options, acl));
        setValueInBase(options);
    }

    /**
     * Matching uses Vector.equals, so optionList must equal the parsed components element by
     * element, including the [name, port, number, values] order. Only the first match is removed,
     * and nothing is written when there is no match.
     */
    public void deleteOptionComponent(Vector optionList) throws DNSDHCPException {
        Vector options = getComponentsFromBase();
        if (options.contains(optionList)) {
            options.removeElement(optionList);
            setValueInBase(options);
        }
    }

    /**
     * Removes every option whose name is in aclNames and rewrites the attribute once, only if
     * something was removed; i advances only when nothing was removed, because a removal shifts
     * the next entry into position i.
     */
    public void deleteOptionComponents(String[] aclNames) throws DNSDHCPException {
        if (null == aclNames)
            return;
        Vector keys = new Vector();
        for (int j = 0; j < aclNames.length; j++) {
            keys.addElement(aclNames[j]);
        }
        Vector options = getComponentsFromBase();
        boolean bDelete = false;
        int i = 0;
        while (i < options.size()) {
            Vector curOption = (Vector) options.elementAt(i);
            if (curOption.size() > 0) {
                if (keys.contains(curOption.elementAt(0))) {
                    options.removeElement(curOption);
                    bDelete = true;
                } else
                    i++;
            }
        }
        if (bDelete)
            setValueInBase(options);
    }   // End method

    public void optionsSize() {
    }
} /* End class */
