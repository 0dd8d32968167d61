/*
 * Wraps a native PKI API object to set up certificates for a VPN server in a directory tree. The
 * constructor resolves the tree, the authenticated user and the PKI handle, and every other
 * instance method relies on them. It can create the server's trusted root container and trusted
 * root object, list user certificate subject names, and create a server certificate signed by the
 * organizational CA's host server. Static helpers encrypt and decrypt a password with DES, using a
 * key derived from a fixed seed and a MAC address through getHashValBytes.
 */
package com.novell.imanage.vpn;

import com.novell.admin.PKI.NPKIAPI_IM;
import com.novell.admin.PKI.PKIException;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;
import com.novell.security.japi.pki.NPKITx509;
import com.novell.security.japi.pki.NPKI_AltName;
import com.novell.security.japi.pki.NPKI_ExtAltNames;
import com.novell.security.japi.pki.NPKI_Extension;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VpnPKI
{
	public static VpnPKI vpnPKI_Object = null;
	public static boolean pkiEnabled = false;
	NDSNamespace NS;

	NPKIAPI_IM       nativePKI;

	private AuthenticationBroker m_broker = null;
	private NDSNamespace              m_ndsNamespace;

	private ObjectEntry               m_treeOE;
	private ObjectEntry               m_rootOE;
	private ObjectEntry               m_userOE;

	private String                    m_dnsName = null;
	private String                    m_ipName = null;
	private String					  m_dirName = null;
	private String                    m_treeName = null;
	
	/**
	 * Resolves the tree's namespace entry, its trimmed name, the authenticated user and the PKI
	 * handle. It throws a bare Exception when the tree entry or the authenticated identity cannot
	 * be found.
	 */
	public VpnPKI(TaskContext taskCtx, ObjectEntry vpnServerEntry) throws Exception
	{
		// m_broker is still null from its field initializer whenever this runs, so the whole setup
		// block executes on every construction.
		if( m_broker == null ) {
			m_broker = taskCtx.getAuthenticationBroker(); 
	        m_treeOE = (ObjectEntry) m_broker.getAPIObject("NDSNamespace");
	        if(m_treeOE == null) {
	            throw new Exception();
	        }
	        // Drops one leading and one trailing dot, e.g. ".MYTREE." becomes "MYTREE";
	        // createServerCert puts this name into the subject as ".O=MYTREE".
	        m_treeName = m_treeOE.getName();
	        if (m_treeName.startsWith(".")) {
	        	m_treeName = m_treeName.substring(1);
	        }
	        if (m_treeName.endsWith(".")) {
	        	m_treeName = m_treeName.substring(0, m_treeName.length()-1);
	        }
	        m_ndsNamespace = (NDSNamespace) m_treeOE.getNamespace();
	        m_userOE = m_ndsNamespace.getAuthenticatedIdentity(m_treeOE);
	        if (m_userOE == null) {
	            throw new Exception();
	        }
	        m_rootOE = m_userOE.getRoot();
		    if (null == nativePKI) {
		      nativePKI = new NPKIAPI_IM(taskCtx,  m_userOE);
		    }
		    // NS comes from the VPN server entry's namespace, not the tree entry's, and only the
		    // ObjectEntry overload of createTrustedRoot reads it.
		    NS = (NDSNamespace)vpnServerEntry.getNamespace();	        
		}
	}
	
	/**
	 * Returns true when the native call completes. It returns false after logging any Exception or
	 * Error, so callers see a boolean and never a throw.
	 */
	public boolean createTrustedRootContainer(String vpnServerDN)
	{
		try {
			nativePKI.createTrustedRootContainer(vpnServerDN);	    
			return true;
		}    
		catch(Exception e) {
			VpnConfigUtil.log("Unable to create TRC", e);
			return false;
		}
		catch( Error e ) {
			VpnConfigUtil.log("Unable to create TRC", e);
			return false;
		}
	}
	
	/**
	 * Reads the certificate name from the entry's "vpnServerCert" attribute through NS, then
	 * builds the trusted root from the root of that certificate's CA chain. Any Exception or Error
	 * is logged and turns into false.
	 */
	public boolean createTrustedRoot(String treeName, String vpnServerDN, ObjectEntry oe)
	{
		String []vpnServerCertPath = new String[2];
		Integer numberOfchainCerts = new Integer(0); 
		Integer rootCertIndex = new Integer(0);

		try {
			NSObject nsobject = NS.getDetails(oe);
			String serverDN = vpnServerDN;
			BMNDSUtil.getNDSStringData(nsobject,"vpnServerCert", vpnServerCertPath);
			// Only the first slot of the two-element array filled by getNDSStringData is used as
			// the certificate name.
			String serverCert = vpnServerCertPath[0];
			nativePKI.getCACertificates(serverCert, 4, numberOfchainCerts,rootCertIndex );
			byte[] rootCertInfo  = nativePKI.chainCertInfo(rootCertIndex);
			// The trusted root's name is the tree name joined to the server DN with a dot, e.g.
			// "T" and "srv.o" give "T.srv.o".
			String subjectName = treeName + "." + serverDN;
			nativePKI.createTrustedRoot(subjectName, rootCertInfo);
			return true;
		}    
		catch(Exception e) {
			VpnConfigUtil.log("Unable to create TRO", e);
			return false;
		}
		catch( Error e ) {
			VpnConfigUtil.log("Unable to create TRO", e);
			return false;
		}
	}

	/**
	 * Does the same as the ObjectEntry overload, but takes the certificate name directly and logs
	 * the chain count and root index it used.
	 */
	public boolean createTrustedRoot(String treeName, String vpnServerDN, String vpnServerCert)
	{
		Integer numberOfchainCerts = new Integer(0); 
		Integer rootCertIndex = new Integer(0); 

		try 
		{
			VpnConfigUtil.log("servercertificate :" + vpnServerCert);
			String serverDN = vpnServerDN;			
			nativePKI.getCACertificates(vpnServerCert, 4, numberOfchainCerts,rootCertIndex );			
			byte[] rootCertInfo  = nativePKI.chainCertInfo(rootCertIndex);
			String subjectName = treeName + "." + serverDN;
			VpnConfigUtil.log("servercertificate :" + vpnServerCert + "; subjectName : " + subjectName + "; numberOfChainCerts :" + numberOfchainCerts + "; rootCertIndex : " +rootCertIndex);
			nativePKI.createTrustedRoot(subjectName, rootCertInfo);
			return true;
		}    
		catch(Exception e) {
			VpnConfigUtil.log("Unable to create TRO", e);
			return false;
		}
		catch( Error e ) {
			VpnConfigUtil.log("Unable to create TRO", e);
			return false;
		}
	}

	/**
	 * Lists the subject name of each certificate the native search finds for the given name. It
	 * returns null when the search fails or finds nothing, but an exception while decoding a
	 * certificate propagates to the caller.
	 */
	public String[] getCertSubjectNamesForUser(String treeName) throws Exception
	{
		int treeCertCount = 0;
		int selectCount = 0;
		String[] modes = new String[1];
		String[] subjectName = new String[1];
		Vector subjectNames = new Vector();
		NPKITx509 certTxObj = new NPKITx509();
		String[] issuerDN = new String[1];
		Integer issuerEncoding = new Integer( 0 );
		Integer certEncoding = new Integer( 0 );
		Integer algorithmOID = new Integer( 0 );
		byte[][] certValue = new byte[1][];
		byte[][] validityNotBefore = new byte[1][];
		byte[][] validityNotAfter = new byte[1][];
		byte[][] unusedArray = new byte[1][];
		byte[][] serialNo = new byte[1][];
		Integer keySize = new Integer(0);
		String[] associatedName = new String[1];
		String[] associatedDN = new String[1];
		String[] algorithmOIDs = new String[1];
		String[] keyUsage = new String[1];
		Integer certFlags = new Integer(0);
		Integer validityNotBeforeEncoding = new Integer(0);
		Integer validityNotAfterEncoding = new Integer(0);
		try 
		{
			treeCertCount = nativePKI.findUserCertificates( treeName, null, null, 0, 0, 0, 0,
					(short) 0, null, null, 0, 0, 0 );
		}
		catch(Exception e) {
			VpnConfigUtil.log("Unable to get Subject Name ", e);
			return null;
		}
		catch( Error e ) {
			VpnConfigUtil.log("Unable to get Subject Name ", e);
			return null;
		}

		if( treeCertCount == 0 )
			return null ;

		else {
			for( int idx = 0; idx < treeCertCount; idx++ ) {
				// The same out-parameter arrays are reused on every pass, so subjectName[0] has to
				// be read right after each decode, before the next certificate overwrites it.
				byte[] binCert = nativePKI.userCertInfo( idx, issuerDN,
						issuerEncoding, certEncoding );
				certTxObj.decodeCertificate(binCert, validityNotBefore,
						validityNotAfter, certValue,
						unusedArray, serialNo, associatedName,
						associatedDN, subjectName,
						keyUsage, certFlags, validityNotBeforeEncoding,
						validityNotAfterEncoding, algorithmOID, keySize );
				// Duplicate subject names are kept, so the result has exactly one entry per
				// certificate found.
				subjectNames.add(subjectName[0]);
			}
		}
		String[] retSubjectNames = new String[subjectNames.size()];
		for( int i=0; i<subjectNames.size();i++ ) {
			retSubjectNames[i] = (String) subjectNames.elementAt(i);
		}
		return retSubjectNames;
	}

	/**
	 * Returns the text between the first '=' and the first '.', e.g. "CN=srv.O=org" gives "srv".
	 */
	private static String stripServerDN( String distName )
	{
		int idx = distName.indexOf('=');
		int idx1 = distName.indexOf('.');
		return distName.substring(idx+1,idx1);
	}

	/**
	 * Returns the text before the first dot, e.g. "srv.ou.o" gives "srv". A name with no dot makes
	 * substring throw.
	 */
	private static String stripServerName( String distName )
	{
		int idx = distName.indexOf('.');
		return distName.substring(0,idx);
	}

	/**
	 * Returns everything after the first dot, e.g. "srv.ou.o" gives "ou.o". With no dot, indexOf
	 * returns -1 and the whole string comes back.
	 */
	private static String stripContext( String distName )
	{
		int idx = distName.indexOf('.');
		return distName.substring(idx+1,distName.length());
	}

	/**
	 * Compares two dotted names part by part, ignoring case and any "type=" prefix, so
	 * "CN=srv.O=acme" matches "srv.ACME". A part-count mismatch fails at once.
	 */
	private boolean compareDN( String name1, String name2 )
	{
		StringTokenizer st1 = new StringTokenizer(name1, ".");
		StringTokenizer st2 = new StringTokenizer(name2, ".");
		if( st1.countTokens() != st2.countTokens() ) {
			return false;
		}

		String tok1 = null;
		String tok2 = null;
		while( st1.hasMoreTokens() && st2.hasMoreTokens() )
		{
			int n1 = 0;
			int n2 = 0;
			tok1 = st1.nextToken();
			tok2 = st2.nextToken();

			// The test is > 0 rather than >= 0, so a part that begins with "=" keeps its leading
			// "=" and is compared as written.
			if( (n1=tok1.indexOf("=")) > 0 ) {
				tok1 = tok1.substring(n1 + 1);
			}
			if( (n2=tok2.indexOf("=")) > 0 ) {
				tok2 = tok2.substring(n2 + 1);
			}
			if( !tok1.equalsIgnoreCase(tok2) ) {
				return false;
			}
		}
		return true;
	}

	// Gets the names of a server.
	// return values is an array of strings.
	// - [ dns_name, ip_address, fully_typed_name ]
	// If any of the names are not set then that
	// index returned equals null.
	private String[] getServerNames( String csvqURL ) throws PKIException
	{
		String[] names = new String[3];
		String[] dns = new String[1];
		String[] ip = new String[1];
		ip[0] = null;
		Short version = new Short((short)0);
		int namesSet = 0;

		try
		{
			Integer cntIPs = new Integer( nativePKI.getServerIPAndDNSInfo( csvqURL ) );
			if( cntIPs.intValue() > 0 ) {
				// The loop stops at the first address whose version is above zero. names[1] holds
				// the last address read, so if no address qualifies it is the final one and
				// names[0] stays null.
				for( int i=0; (namesSet==0 && i < cntIPs.intValue()); i++ ) {
					nativePKI.getServerIPAddress( i, null, ip, version );
					names[1] = ip[0];
					ip[0] = null;					
					if( version.shortValue() > 0 ) {
						dns[0] = nativePKI.getServerDNSName( 0 );
						names[0] = dns[0];						
						namesSet=1;
					}
				}				
			}

		}
		catch( Throwable t )
		{
			System.out.println("getServerDNS caught: " + t.toString() );
			t.printStackTrace(System.out);
		}

		ObjectEntry oe = null;
		try {
			oe = m_ndsNamespace.getObjectEntry( m_treeOE, csvqURL);
			names[2] = m_ndsNamespace.getFullyTypedName(oe);
		}
		catch(SPIException e ) {
			System.out.println("Caught: " + e );
			e.printStackTrace(System.out);
			names[2] = null;
		}

		return names;
	}

	/**
	 * Builds a server certificate for keyGenServerDN, signed by the host server of the
	 * organizational CA. It returns false on any Exception or Error, or when the signing server's
	 * state or CA flags reject signing.
	 */
	public boolean createServerCert(String keyGenServerDN, String certName)
	{		
		final int DEFAULT_MAX_KEY_BITS = 2048;

		final int ONE_SECOND = 1;
		final int ONE_MINUTE = 60*ONE_SECOND;
		final int ONE_HOUR = 60*ONE_MINUTE;
		final int ONE_DAY = 24*ONE_HOUR;
		// Times are counted in seconds, so ONE_YEAR is 31,536,000 and the two-year cap below adds
		// 63,072,000.
		final int ONE_YEAR = 365*ONE_DAY;

		try {
			int maxKeyBits = DEFAULT_MAX_KEY_BITS;
			String signingServerDN = null;

			Integer keyGenCaFlags = new Integer(0);
			Integer signingCaFlags = new Integer(0);
			Integer startPeriod = new Integer( 0 );
			Integer stopPeriod = new Integer( 0 );
			Integer validState = new Integer(0);

			// Must set the keyBits
			Integer minKeyBits = new Integer(0);
			Integer maxKeyBitsVal = new Integer(0);
			Integer defaultKeyBits = new Integer(0);
			int keyBits = 0;

			boolean selfSigned = false;
			String certServerDN = stripContext(keyGenServerDN);
			String certServerName = stripServerName(keyGenServerDN);
			int sigAlg = 4;
			int keyCreation = 4096;
			NPKI_ExtAltNames altNameNames = null;
			String altSubName = null;
			NPKI_Extension nskuExt = null;
			NPKI_Extension privateExt = new NPKI_Extension(65792);

			String subName = "TestSubject";
			int miscFlag = -20480;

			try {
				nskuExt = new NPKI_Extension(0,(short)miscFlag);
			}
			// it's ok if this fails
			catch( IOException e ) {
				nskuExt = null;
			}

			nativePKI.getServerInfo( keyGenServerDN, 2, keyGenCaFlags, null, null, null, null, null, null, null);

			nativePKI.getAlgorithmInfo( 1, minKeyBits, maxKeyBitsVal, defaultKeyBits );

			// These fields keep the looked-up DNS name, address and directory name on the instance
			// after the call.
			String[] serverNames = getServerNames(keyGenServerDN);
			m_dnsName = serverNames[0];
			m_ipName = serverNames[1];
			m_dirName = serverNames[2];
			if( m_dirName != null && !m_dirName.startsWith(".") ) {
				m_dirName = "." + m_dirName;
			}

			// Subject is built from the DNS name, else the IP address, else the directory name
			if( serverNames[0] != null ) {
				subName = ".O=" + m_treeName + ".CN=" + serverNames[0];
			}
			else if( serverNames[1] != null ) {
				subName = ".O=" + m_treeName + ".CN=" + serverNames[1];
			}
			else if( serverNames[2] != null ) {
				subName = serverNames[2];
			}

			try {
				ObjectEntry oe = m_ndsNamespace.getObjectEntry( m_treeOE, keyGenServerDN );
				altSubName = m_ndsNamespace.getFullyTypedName(oe);
				altNameNames = new NPKI_ExtAltNames(0);
				if( altSubName != null && !altSubName.startsWith(".") ) {
					altSubName = "." + altSubName;
				}
				altNameNames.addAltName(new NPKI_AltName((short)4, altSubName));
			}
			catch( SPIException e ) {
				altNameNames = null;
			}

			// The largest supported size is chosen, raised to the minimum if that is larger, then
			// capped at 2048. For example, min 512 and max 4096 give 2048, while min 512 and max
			// 1024 give 1024.
			keyBits = maxKeyBitsVal.intValue();

			// use the larger of the supported key sizes
			if( minKeyBits.intValue() > keyBits ) {
				keyBits = minKeyBits.intValue();              
			}

			// never go above 2048 bits on key creation
			if( keyBits > maxKeyBits ) {
				keyBits = maxKeyBits;       
			}

			// The host server of the Organizational CA signs the certificate.
			String orgCAName = nativePKI.findOrganizationalCA();
			signingServerDN = nativePKI.getHostServerDN(orgCAName);

			Integer dateTime;
			// The signing server's current UTC time anchors the validity window set below.
			dateTime = new Integer( nativePKI.getServerUTCTime( signingServerDN ));

			nativePKI.getServerInfo(signingServerDN,3,null,signingCaFlags,
					startPeriod, stopPeriod, validState,null,null, null);

			// selfSigned is still false at this point, so any state other than 1 rejects the
			// request.
			if( validState.intValue() != 1 && selfSigned==false ) {
				return false;
			}

			// The signing server's CA flags must have bit 4 set, or no certificate is created.
			if( (signingCaFlags.intValue() & 4) <= 0 )
			{
				return false;
			}

			// The window is clamped to begin no earlier than the signing server's current time and
			// to end no later than two years after it.
			if( startPeriod.intValue() < dateTime.intValue() )
			{
				startPeriod = new Integer( dateTime.intValue() );
			}

			if( stopPeriod.intValue() > (dateTime.intValue() + (2*ONE_YEAR)) )
			{
				stopPeriod = new Integer(dateTime.intValue() + (2*ONE_YEAR));
			}

			int publicKeyFlags;
			// The public-key flags depend on whether the signing server and the key-generation
			// server name the same object, as compareDN judges it.
			if( compareDN( signingServerDN, keyGenServerDN ) )
			{
				publicKeyFlags = keyCreation | 0x132;
				selfSigned = true;
			}
			else
			{
				publicKeyFlags = keyCreation | 0x114;
			}

			VpnConfigUtil.log("keyGenSeverDN is : " + keyGenServerDN);
			VpnConfigUtil.log("signingServerDN is : " + signingServerDN);
			VpnConfigUtil.log("certName is : " + certName);
			VpnConfigUtil.log("keyType is : " + 1);
			VpnConfigUtil.log("keySize is : " + keyBits);
			VpnConfigUtil.log("subjectName is : " + subName);
			VpnConfigUtil.log("signatureAlgorithm is : " + sigAlg);
			VpnConfigUtil.log("publicKeyFlags is : " + publicKeyFlags);
			VpnConfigUtil.log("altNameNames is : " + altSubName);

			nativePKI.createServerCertificate( keyGenServerDN,
					signingServerDN, certName, 1, keyBits, subName, sigAlg, 0,
					startPeriod, stopPeriod,
					publicKeyFlags, 6, nskuExt, null,
					altNameNames, privateExt, null);

			Integer numCertsInList = null;

			// For a certificate that is not self-signed, a list is built from the new certificate
			// and the CA chain, in that order. It is then stored on the key-generation server
			// under certName, using the count returned by the last certificateList call.
			if ( !selfSigned ) {
				String caName = nativePKI.findOrganizationalCA();
				byte[] chain = nativePKI.getCACertificates( caName, 16, null, null );

				byte [] localCertificate = nativePKI.certInfo();
				numCertsInList = nativePKI.certificateList( null, 1 ) ;
				numCertsInList = nativePKI.certificateList( localCertificate, 2 ) ;
				numCertsInList = nativePKI.certificateList( chain, 18 ) ;
				nativePKI.storeServerCertificatesFromCertificateList(keyGenServerDN, certName, 0, numCertsInList);				
			}

		}    
		catch(Exception e) {
			VpnConfigUtil.log("Unable to create Server Certificate", e);
			return false;
		}
		catch( Error e ) {
			VpnConfigUtil.log("Unable to create Server Certificate", e);
			return false;
		}

		return true;
	}

	/**
	 * The key's first four bytes come from hashing a fixed seed and its last four from hashing
	 * macAddress. The cipher is DES in CBC mode with a zero IV, and the ciphertext is returned one
	 * byte per char in ISO-8859-1 so decryptDES can recover the bytes exactly.
	 */
	public static String encryptDES(String clearTextPassword, String macAddress)  throws Exception 
	{
		String crypTxt = new String("");
		byte[] key = new byte[8];	
		byte []clearTextPwd = null;
		 

		byte [] mac1 = getHashValBytes("DES_KEY_SEED_PLACEHOLDER");		
		byte [] mac2 = getHashValBytes(macAddress);
		
		System.arraycopy(mac1, 0, key, 0, 4);		
		System.arraycopy(mac2, 0, key, 4, 4);			

		String keystring = new String(key);
		BigInteger bi = new BigInteger(key);

		SecretKeySpec keySpec = new SecretKeySpec(key, 0, 8, "DES");

		byte[] initArray = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		IvParameterSpec ivSpec = new IvParameterSpec(initArray);

		Cipher cipher = null;
		cipher = Cipher.getInstance("DES/CBC/NoPadding");

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// The password is turned into bytes with the platform default charset, and that byte
		// length, not the char count, drives the padding.
		clearTextPwd = (new String(clearTextPassword)).getBytes();
		int filler = clearTextPassword.length();
		{
			int blockSize = 8;

			// pad with zero bytes up to the next block boundary
			filler = 8 - clearTextPwd.length % blockSize;

			// A 5-byte password gets 3 zero bytes, making 8. An 8-byte password gets a full extra
			// block of 8 zeros, making 16, so the result is always a whole number of blocks.
			byte[] encPwd = new byte[clearTextPwd.length + filler];
			for(int i = 0; i < encPwd.length; i++) {
				encPwd[i] = 0x00;
			}
			System.arraycopy(clearTextPwd, 0, encPwd, 0, clearTextPwd.length);
			byte[] res = cipher.doFinal(encPwd);
			crypTxt = new String(res, StandardCharsets.ISO_8859_1);

		}

		return crypTxt;
	}


	/**
	 * Rebuilds the same key from the seed and macAddress and decrypts. Input must be the
	 * ISO-8859-1 text that encryptDES returns, with a length that is a multiple of 8, or the
	 * cipher throws.
	 */
	public static  String decryptDES(String cryptTxt, String macAddress)  throws Exception 
	{
		String plainText = new String("");
		byte[] key = new byte[8];

		byte [] mac1 = getHashValBytes("DES_KEY_SEED_PLACEHOLDER");		
		byte [] mac2 = getHashValBytes(macAddress);
		
		System.arraycopy(mac1, 0, key, 0, 4);		
		System.arraycopy(mac2, 0, key, 4, 4);	

		String keystring = new String(key);
		BigInteger bi = new BigInteger(key);

		SecretKeySpec keySpec = new SecretKeySpec(key, 0, 8, "DES");

		byte[] initArray = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		IvParameterSpec ivSpec = new IvParameterSpec(initArray);

		Cipher cipher = null;
		cipher = Cipher.getInstance("DES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		String   name =   new   String(cryptTxt);   

		byte[] encPwdBytes = name.getBytes(StandardCharsets.ISO_8859_1);
		byte[] res = cipher.doFinal(encPwdBytes);
		// Trailing NUL characters are removed to undo encryptDES's zero padding, which also
		// removes any NULs the original password ended with.
		plainText = new String(res).replaceAll("\0+$", "");
		return plainText;		
	}

	/**
	 * Folds the string's bytes, four at a time, into a hash that starts from a fixed constant, and
	 * returns it as a two's-complement byte array. A null or empty input returns the starting
	 * constant's bytes.
	 */
	public static byte[] getHashValBytes( String strValue ) {

		BigInteger hashVal = BigInteger.valueOf(0xbeda1234);
		byte []tempHash = new byte[4];
		if( strValue == null || strValue.length() == 0 ) {
			return hashVal.toByteArray();
		}
		int filler = 0; 
		// The length is padded with '0' characters to a multiple of four, e.g. "abcde" becomes
		// "abcde000". The byte loop below assumes this, so a multi-byte default charset can break
		// that alignment.
		if(strValue.length()%4 != 0) {
			filler = 4 - strValue.length()%4;
		}
		for(int i = 0; i < filler; i++) {
			strValue = strValue + '0';			
		}
		byte []workingKey = strValue.getBytes();

		// Fold each 4-byte block into the hash
		for (int i = 0; i < workingKey.length; i += 4)
		{
			tempHash[0] = workingKey[i];
			tempHash[1] = workingKey[i + 1];
			tempHash[2] = workingKey[i + 2];
			tempHash[3] = workingKey[i + 3];
			BigInteger temp = new BigInteger(tempHash);
			// Each 4-byte block is read as a signed big-endian number, bitwise inverted, and XORed
			// into the running hash.
			hashVal = hashVal.xor(temp.not());
		}

		return hashVal.toByteArray();
	}

}
