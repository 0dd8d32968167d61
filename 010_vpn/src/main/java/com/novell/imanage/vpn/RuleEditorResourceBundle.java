/*
 * Supplies the English text, message prefixes and icon file names for the rule-editing dialogs,
 * condition panels and action panels, as one table of key/value pairs. Keys carry a prefix per
 * widget, such as HC_, VA_, SC_ or AC_, so entries from different panels do not collide. Several
 * keys share one icon file, for example HC_ANY_ICON and UC_ANY_ICON. Some values end in a colon
 * and spaces, ready for more text after them. The AC_*_EXPL entries are sentence fragments that
 * begin with a space and read correctly only when joined in numeric order. As the base bundle, it
 * is what ResourceBundle lookup falls back to when no locale-specific variant is found.
 */
package com.novell.imanage.vpn;

import java.util.ListResourceBundle;

/*
 * This class is used to hold multi-lingual resources needed for rendering this
 * rule widget.
 *
 */
public class RuleEditorResourceBundle extends ListResourceBundle 
{
    // Default bundle for EN_US
    static final Object[][] contents =
    {
        {"UserProfileContainerName", "User Profiles"},
        {"HostProfileContainerName", "Host Profiles"},
        {"AuthProfileContainerName", "Authentication Profiles"},
        {"ServiceProfileContainerName", "Service Profiles"},
        {"VpnActionProfileContainer", "Action Profiles"},
        {"ElementDescription", "Description:"},
        {"NewRuleText", "New Rule"},
        {"ErrorMsgDlgTitle", "Input Error"},
        {"ReadErrorElementText", "*READ ERROR*"},
        /* RuleTabManager strings */
        {"RTM_ErrorReadingRules", "Failure reading rule data"},
        {"RTM_ErrorNoProfileData", "No profile data found:  "},
        {"RTM_ErrorCreateProfileRep", "Couldn't create profile repository:  "},
        /* RuleEditorDialog strings */
        {"RED_Title", "Edit rule"},
        {"RED_AddAnother", "Add another rule"},
        {"RED_OKButton", "OK"},
        {"RED_CancelButton", "Cancel"},
        {"RED_ProfileComboLabel", "Profile:"},
        {"RED_NoProfile", "<None>"},
        {"RED_SaveAsProfile", "Save As Profile"},
        {"RED_EditProfile", "Edit Profile"},
        {"RED_ErrorAlreadyEditingMsg", 
                                       "This profile is being edited on another tab."},
        /* Rule strings */
        {"R_ProfileErrorPrefix", "Profile:  "},
        {"R_ErrorFindProfile", "Couldn't find profile for rule:  "},
        {"R_ErrorReadingRule", "Couldn't read rule object:  "},
        {"R_ErrorUpdateRule", "Couldn't update rule object:  "},
        {"R_ErrorCreateRule", "Couldn't create rule object:  "},
        {"R_ErrorDeleteAssoc", "Couldn't delete association object:  "},
        {"R_ErrorWriteAssoc", "Couldn't write association object:  "},
        {"R_ErrorIconOpen", "Can't open icon file: "},
        /* RuleElement strings */
        {"RE_Error", "Error reading rule element common name"},
        /* RuleDisplay strings */
        {"RD_EnabledCheckbox", "Enabled"},
        {"RD_DescriptionLabel", "Description:  "},
        {"RD_EmptyDescription", "Description of a rule must be entered"},
        {"RD_EmptyElementDescription",
         "Description of a rule element must be entered before it can be saved as a profile"},
        {"RD_RuleEnabledIcon", "RuleEnabled.gif"},
        {"RD_RuleDisabledIcon", "RuleDisabled.gif"},
        /* HostCondition strings */
        {"HC_PL_ANY", "Any IP Address"},
        {"HC_PL_PUBLIC", "Any Public IP Address"},
        {"HC_PL_PRIVATE", "Any Private IP Address"},
        {"HC_PL_DMZ", "Any DMZ IP Address"},
        {"HC_PL_LISTED_HOSTS", "IP Addresses Below"},
        {"HC_HOSTS_LABEL", "Rule applies to:"},
        {"HC_DESCR_ANY", "Any"},
        {"HC_DESCR_PUBLIC", "Any Public"},
        {"HC_DESCR_PRIVATE", "Any Private"},
        {"HC_DESCR_DMZ", "Any DMZ"},
        {"HC_DESCR_LISTED", "Specified"},
        {"HC_TYPE_HOST_IP_ADDR", "Host IP Address"},
        {"HC_TYPE_HOST_NAME", "Host DNS Name"},
        {"HC_TYPE_MASKED_IP", "Network IP Address"},
        {"HC_TYPE_IP_RANGE", "IP Address Range"},
        {"HC_LIST_TYPE", "Type"},
        {"HC_LIST_IP_DNS", "IP Address/DNS Name"},
        {"HC_LIST_STARTING_IP", "Starting IP"},
        {"HC_LIST_ENDING_IP", "Ending IP"},
        {"HC_LIST_MASK", "Mask"},
        {"HC_LIST_TYPE_HOST_NAME", "Host Name"},
        {"HC_LIST_TYPE_HOST_IP", "Host IP"},
        {"HC_LIST_TYPE_MASKED_IP", "Masked IP"},
        {"HC_LIST_TYPE_IP_RANGE", "IP Range"},
        /* HostCondition error strings */
        {"HC_EMPTY_HOST_LIST_MSG", 
                                   "One or more entries in the Host List is required"},
        {"HC_EMPTY_HOST_NAME_MSG", 
                                   "Host name must be entered for this type"},
        {"HC_EMPTY_HOST_IP_MSG", 
                                   "IP Address of host must be entered for this type"},
        {"HC_EMPTY_IP_MSG", 
                                   "IP Address must be entered for this type"},
        {"HC_EMPTY_MASK_MSG", "Mask must be entered for this type"},
        {"HC_EMPTY_START_IP_MSG", 
                                   "Starting IP Address must be entered for this type"},
        {"HC_EMPTY_END_IP_MSG", 
                                   "Ending IP Address must be entered for this type"},
        {"HC_EMPTY_DESC", "Description must be entered"},
        {"HC_INVALID_IP_ADDRESS", "The IP value entered is invalid"},
        /* HostInputPanel */
        {"HC_LIST_DLG_TITLE", "Edit Host Entry"},
        {"HC_LIST_DLG_ADD_ANOTHER_LB", "Add another host"},
        {"HC_LIST_DLG_TYPE_LB", "Type:"},
        {"HC_LIST_DLG_IP_LB", "IP Address:"},
        {"HC_LIST_DLG_DNS_NAME_LB", "DNS Name:"},
        {"HC_LIST_DLG_START_IP_LB", "Starting IP:"},
        {"HC_LIST_DLG_END_IP_LB", "Ending IP:"},
        {"HC_LIST_DLG_MASK_LB", "Mask:"},
        {"HC_ANY_ICON", "anyHost.gif"},
        {"HC_PUBLIC_ICON", "pubHost.gif"},
        {"HC_PRIVATE_ICON", "privHost.gif"},
        {"HC_DMZ_ICON", "dmzHost.gif"},
        {"HC_LISTED_ICON", "listHost.gif"},
        /* VpnAction strings */
        // default description items
        {"VA_DEF_DESCR_DENY", "Deny"},
        {"VA_DEF_DESCR_ALLOW", "Allow"},
        {"VA_DEF_DESCR_ENCR", "Encrypt"},
        // end default description items
        // enforcement values that appear in descriptions
        {"VA_PL_DENY", "Deny"},
        {"VA_PL_ALLOW", "Allow Unencrypted"},
        {"VA_PL_ENCRYPT", "Allow Encrypted"},
        {"VA_PL_TUNNEL", "Tunnel"},
        {"VA_PL_TRANSPORT", "Transport"},
        // encryption option text, where needed
        {"VA_HMAC-MD5", "HMAC-MD5"},
        {"VA_HMAC-SHA-1", "HMAC_SHA1"},
        {"VA_NULL_AUTH", "None"},
        {"VA_DES", "DES"},
        {"VA_3DES", "3DES"},
        {"VA_RC5", "RC5"},
        {"VA_NULL_ENCRYPT", "NULL"},
        // general text
        {"VA_ACTION_LABEL", "Action:"},
        {"VA_MODE_LABEL", "Mode:"},
        {"VA_KEY_TIME", "Limit by time (minutes):"},
        {"VA_KEY_XFER", "Limit by data transferred (MB):"},
        {"VA_KEY_GB_LABEL", "Key Life Limits"},
        {"VA_AUTH_COL_NAME", "Integrity"},
        {"VA_ENCR_COL_NAME", "Encryption"},
        {"VA_ENCR_OPTS", "Encryption Options"},
        {"VA_EO_AUTH_LABEL", "Integrity:"},
        {"VA_EO_ENCR_LABEL", "Encryption:"},
        // dialog for entering an encryption option
        {"VA_EOE_DLG_TITLE", "Edit Encryption Options"},
        {"VA_EOE_ADD_ANOTHER", "Add another encryption option"},
        {"VA_NULL_EO_MSG", 
                                   "\"None\" for both integrity and encryption is not a valid option." },
        {"VA_DUP_EO_MSG", "Setting already exists."},
        {"VA_NO_OPT_MSG", 
                                   "One or more encryption option entries are required."},
        // icon names
        {"VA_DENY_ICON", "RuleDisabled.gif"},
        {"VA_ALLOW_ICON", "locku.gif"},
        {"VA_ENCRYPT_ICON", "lockl.gif"},
        /* ServiceCondition strings */
        {"SC_DESCRIPTION_LABEL", "Description:"},
        {"SC_RULE_LABEL", "Rule applies to:"},
        // below items are for protocol types
        {"SC_ANY_PROT", "Any Protocol"},
        {"SC_IPX_PROT", "IPX Protocols"},
        {"SC_IP_PROT", "IP Protocols"},
        {"SC_ALL_IP_PROT", "All IP Protocols"},
        {"SC_ICMP_PROT", "ICMP"},
        {"SC_TCP_PROT", "TCP"},
        {"SC_UDP_PROT", "UDP"},
        // below items are for examination method
        {"SC_EXAM_GENERIC", "Generic Stateful"},
        {"SC_EXAM_BI_DIR", "Bi-Directional Packet Filter"},
        {"SC_EXAM_UNI_DIR", "Uni-Directional Packet Filter"},
        {"SC_EXAM_FTP_PORT", "FTP Port Only"},
        {"SC_EXAM_FTP_PASV", "FTP Pasv Only"},
        {"SC_EXAM_PORT_PASV", "FTP Port & Pasv"},
        // port choices and labels
        {"SC_ANY_PORT", "Any Port"},
        {"SC_DYNAMIC_PORT", "Any Dynamic Port"},
        {"SC_OTHER_PORT", "Other"},
        {"SC_SOURCE_LABEL", "Source Port"},
        {"SC_DESTINATION_LABEL", "Destination Port"},
        {"SC_EXAM_LABEL", "Examination Method:"},
        // strings for description 
        {"SC_DESCR_ANY", "Any Protocol"},
        {"SC_DESCR_IPX", "IPX Protocols"},
        {"SC_DESCR_IP", "IP Protocols"},
        // icon names
        {"ANY_PROTOCOL_ICON", "AnyProt.gif"},
        {"IPX_PROTOCOL_ICON", "IPXProt.gif"},
        {"IP_PROTOCOL_ICON", "IPProt.gif"},
        /* UserCondition strings */
        {"UC_PL_ANY", "Any User"},
        {"UC_PL_PUBLIC", "Any Public IP Address"},
        {"UC_PL_PRIVATE", "Any Private IP Address"},
        {"UC_PL_DMZ", "Any DMZ IP Address"},
        {"UC_PL_LISTED_HOSTS", "Use List below"},
        {"UC_HOSTS_LABEL", "Rule applies to:"},
        {"UC_DESCR_ANY", "Any"},
        {"UC_DESCR_PUBLIC", "Any Public"},
        {"UC_DESCR_PRIVATE", "Any Private"},
        {"UC_DESCR_DMZ", "Any DMZ"},
        {"UC_DESCR_LISTED", "Specified"},
        {"UC_TYPE_EMAIL", "Email"},
        {"UC_TYPE_DNS", "DNS"},
        {"UC_TYPE_NETWORK_MASKED_IP", "Network IP Address"},
        {"UC_TYPE_IP_RANGE", "IP Address Range"},
        {"UC_ANY_ICON", "anyHost.gif"},
        {"UC_PUBLIC_ICON", "pubHost.gif"},
        {"UC_PRIVATE_ICON", "privHost.gif"},
        {"UC_DMZ_ICON", "dmzHost.gif"},
        {"UC_LISTED_ICON", "listHost.gif"},
        /* ActionAllow strings */
        {"ADA_DESCRIPTION_LABEL", "Description:"},
        {"ADA_CHKBOX_LABEL", "Allow Action"},
        {"ADA_DEF_DESCR", "Description"},
        {"ADA_DENY_ICON", "deny.gif"},
        {"ADA_ALLOW_ICON", "allow.gif"},
        /* AuthCondition strings */
        {"AC_ALLOW_CERT", "Allow Certificate Authentication"},
        {"AC_CERT_AUTH_TAB", "Certificate Authentication"},
        {"AC_CERT_EXPL1", 
         "Users authenticate to the VPN service using certificates"},
        {"AC_CERT_EXPL2", " issued by the Certificate Authorities(CA) specified. You"},
        {"AC_CERT_EXPL3", 
         " may include the CA who issued the VPN server's certificate"},
        {"AC_CERT_EXPL4", 
         " in the trusted CA list by checking the \"Trust Server CA\" box."},
        {"AC_CERT_EXPL5", 
         " You may additionally specify CAs in the list below."},
        {"AC_TRUST_SERVER_CA", "Trust Server CA"},
        {"AC_TRUSTED_ROOTS", "Trusted Roots"},
        {"AC_ALLOW_NMAS", "Allow NMAS Authentication"},
        {"AC_NMAS_AUTH_TAB", "NMAS Authentication"},
        {"AC_NMAS_EXPL1", 
         "Users authenticate to the VPN service using one or more"},
        {"AC_NMAS_EXPL2", 
         " authentication methods supported by the VPN server and the"},
        {"AC_NMAS_EXPL3", 
         " VPN client through Novell Modular Authentication Services."},
        {"AC_NMAS_EXPL4", 
         " Users are granted access to the VPN service if the grade that"},
        {"AC_NMAS_EXPL5", 
         " was used during authentication matches or exceeds the"},
        {"AC_NMAS_EXPL6", " Security Label defined."},
        {"AC_SECURITY_LABEL", "Security Label:"},
        {"AC_ASSOC_CN", "Authentication"},
        {"AC_SERVER_CONN_ERR_TITLE", "Server Connection Error"},
        {"AC_SERVER_CONN_ERR_MSG", 
                                   "Server connection could not be established"},
        // error messages
        {"AC_EMPTY_DESC", "Description must be entered"},
        {"AC_AUTH_SELECTION_ERR", 
         "Atleast one of \"Allow Certificate Authentication\" and \"Allow NMAS Authentication\" should be selected"},
        {"AC_CERT_AUTH_ERR", 
         "In case of Certificate Authentication, atleast \"Trust Server CA\" should be selected or there should be entries in the \"Trusted Roots list"},
        {"AC_NMAS_AUTH_ERR", 
         "In case of NMAS Authentication, the \"Security Label\" must be selected."},
        // descriptions
        {"AC_CERT_DESC", "Certificate"},
        {"AC_NMAS_DESC", "NMAS"},
        {"AC_BOTH_CERT_NMAS_DESC", "Certificate & NMAS"},
        {"AC_NONE_DESC", "None"},
        {"AC_TRUSTED_ROOT_CONTAINER_ERR_TITLE", 
         "Trusted Root Container Error"},
        {"AC_TRUSTED_ROOT_CONTAINER_ERR1", 
         "No \"Trusted Root Container\" could be found for this "},
        {"AC_TRUSTED_ROOT_CONTAINER_ERR2", "object"},
        // icon names
        {"AC_CERT_ICON", "CertificateAuth.gif"}, // cert only
        {"AC_NMAS_ICON", "NmasAuth.gif"},    // NMAS-only
        {"AC_CERT_NMAS_ICON", "CertificateNmasAuth.gif"}, // both cert/NMAS
        {"AC_NONE_ICON", "NoneAuth.gif"},    // none/neither
        {"AC_ADD_ICON", "new24.gif"},
        {"AC_REMOVE_ICON", "Delete.gif"}
    };

    /**
     * Return an array of objects associated with
     * the contents of this resource bundle object
     */
    public Object[][] getContents() 
    {
        // ListResourceBundle reads this array when the bundle first builds its lookup table. A key
        // that is absent here and in any parent bundle makes getString throw
        // MissingResourceException. The static array itself is returned, not a copy.
        return contents;
    } // END - getContents
} // END - class RuleEditorResourceBundle
