/*
 * Turns a plain target URL into a signed HTTPS proxy URL that carries a token, a per-device key, a
 * server name, the user name and access levels for the target device. Every convertUrl overload
 * ends in the URL/userName/deviceAccess/webappAccess one. That one fetches the device key over
 * HTTPS, builds a colon-separated data string, signs it through sign and bytesToString, and
 * appends the parts as query parameters. On any failure along the way the input URL comes back
 * unchanged. mapSslPort picks the port for both the key request and the proxy URL, and
 * kickSMHAutoStartPort sends a bare GET to a fixed port on a node; all members are static and
 * share only the debug subsystem.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.XERand;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;

import org.apache.commons.httpclient.HttpMethodBase;

public class SsoSteSupport {

	/**
	 * Cache for the Class object, filled on first use by the initializer of supportDebug just
	 * below.
	 */
	static Class ssoSteSupportClass;


	/**
	 * The lookup goes through classForName, which turns ClassNotFoundException into
	 * NoClassDefFoundError, so a failed lookup fails initialization of this class.
	 */
	public static DebugSubsystem supportDebug = new DebugSubsystem(ssoSteSupportClass==null ? (ssoSteSupportClass=classForName("com.hp.mx.security.SsoSteSupport")) : ssoSteSupportClass , "SsoSteSupport");

	public final static String HTTPS_HDR = "https://";
	public final static String HTTP_HDR = "http://";
	public final static String SMH_AUTO_START_PORT = "2301";

	/**
	 * Access levels sent as the UA parameter; the main convertUrl treats a level of zero or less,
	 * with no web-app access string, as no access and leaves the URL unconverted.
	 */
	public final static int LEVEL_ADMIN = 4;
	public final static int LEVEL_OPERATOR = 3;
	public final static int LEVEL_USER = 2;
	public final static int LEVEL_NONE = 0;
	/**
	 * Proxy paths meant for the proxy argument of convertUrl, which appends it directly after host
	 * and port.
	 */
	public final static String MD_PROXY_SSO = "/Proxy/SSO";
	public final static String MD_PROXY_STE = "/Proxy/STE";
	public final static String SSO_APPKEY_NULL = "0";
	public final static String DEVICE_ID_PARAM = "?DID=";
	public final static String SSO_APPKEY_PARAM = "&APP=";
	public final static String SSO_FORMAT_PARAM = "&FRM=";
	public final static String TARGET_URL_PARAM = "&URL=";

	/**
	 * Matched case-insensitively in convertUrl, where the requested access level is overridden:
	 * LEVEL_USER when the URL path is "/", LEVEL_NONE for any other path.
	 */
	public final static String TEST_REQUEST_USERNAME = "IM7_SYSTEM_TEST_REQUEST";
	public final static String TEST_REQUEST_URL = "/";

	public static void kickSMHAutoStartPort(MxNode targetNode) {
		String szAutoStartUrl = null;
		if (targetNode == null) return;
		szAutoStartUrl = new StringBuffer()
				.append(HTTP_HDR)
				.append(targetNode.getHostName())
				.append(":")
				.append(SMH_AUTO_START_PORT)
				.append("/")
				.toString();
		HttpMethodBase smhAutoStartRequest = MxHttpClientManager.getMethod("GET", szAutoStartUrl);
		try {
			MxHttpClientManager.executeMethod(smhAutoStartRequest);
		}
		catch (Exception e) {
			DebugOutput.log(
					supportDebug,
					1,
					new StringBuffer().append("[SsoSteSupport] error executing HTTP request to SMH autostart port ").append(e)
					.toString());
			return;
		}
		finally {
			if (smhAutoStartRequest!=null) { 
				smhAutoStartRequest.releaseConnection();
			}
		}
	}


	/**
	 * Logs itself as deprecated, then parses the string; a malformed string is logged and passed
	 * on as a null URL.
	 */
	static URL
	convertUrl(String url, String proxy, int userId)
	throws java.io.IOException
	{
		DebugOutput.log(supportDebug, 0,
				new StringBuffer().append("[SsoSteSupport] DEPRECATED convertUrl(")
				.append(url).append(",").append(proxy).append(", ").append(userId).append(")").toString());
		URL u = null;
		try {u = new URL(url);}
		catch (MalformedURLException mue) {
			DebugOutput.log(supportDebug, 1,
					new StringBuffer().append("[SsoSteSupport] Error converting url ").append(url).append("\n").append(mue).toString());
		}
		return convertUrl(u, proxy, userId);
	}

	/**
	 * Resolves the numeric user id to a name through the default user controller; if that throws
	 * MxException the name stays null and the input URL is returned. It delegates with LEVEL_NONE
	 * and no web-app access, which fail the access check in the main overload, so a conversion
	 * happens here only for the test user name on the root path.
	 */
	static URL
	convertUrl(URL url, String proxy, int userId)
	throws java.io.IOException
	{
		DebugOutput.log(supportDebug, 0,
				new StringBuffer().append("[SsoSteSupport] DEPRECATED convertUrl(")
				.append(url).append(",").append(proxy).append(", ").append(userId).append(")").toString());
		String userName = null;
		
		try {
			MxObjectID uID = new MxObjectID( new MxUser(), userId);
			MxUser user = MxUserController.getDefaultController().getUser(uID);
			userName  = user.getNameString();
		} catch (MxException e) {
			  DebugOutput.log(supportDebug,  5,
					  new StringBuffer().append("[SsoSteSupport] Error converting user ").append(e).toString());
		}
		if (url!=null && userName!=null) {
			return convertUrl(url, proxy, userName, LEVEL_NONE, null);
		}
		return url;
	}

	/**
	 * Same parsing as the deprecated string overload: a malformed URL is logged and handed on as
	 * null.
	 */
	static URL
	convertUrl(String url, String proxy, String userName, int deviceAccess, String webappAccess)
	throws java.io.IOException
	{
		DebugOutput.log(supportDebug, 30,
				new StringBuffer().append("[SsoSteSupport] convertUrl(")
				.append(url).append(",").append(proxy).append(", ").append(userName).append(", ")
				.append(deviceAccess).append(", ").append(webappAccess).append(")").toString());
		URL u = null;
		try {u = new URL(url);}
		catch (MalformedURLException mue) {
			DebugOutput.log(supportDebug, 1,
					new StringBuffer().append("[SsoSteSupport] Error converting url ").append(url).append("\n").append(mue).toString());
		}
		return convertUrl(u, proxy, userName, deviceAccess, webappAccess);
	}

	/**
	 * Returns the signed proxy URL, or the input URL whenever the key, access check, signature or
	 * final URL parse fails.
	 */
	static URL
	convertUrl(URL url, String proxy, String userName, int deviceAccess, String webappAccess)
	throws java.io.IOException
	{
		DebugOutput.log(supportDebug, 30,
				new StringBuffer().append("[SsoSteSupport] convertUrl(")
				.append(url).append(",").append(proxy).append(", ").append(userName).append(", ")
				.append(deviceAccess).append(", ").append(webappAccess).append(")").toString());
		String signatureString = null;
		String ConvertedUrlString = null;
		// The key is fetched before any access check, so each call makes a round trip to the
		// device; a null or empty key means the device gave none and the URL is returned as is.
		String key = requestDeviceValidationKey(url);

		if ( (key==null) || (key.length()==0) ) {
			DebugOutput.log(
					supportDebug,
					5,
					new StringBuffer().append("[SsoSteSupport] No device nonce. Not converting ")
					.append(url.toString()).toString());
		}
		else {
			if (userName.equalsIgnoreCase(TEST_REQUEST_USERNAME)) {
				if (url.getFile().equalsIgnoreCase(TEST_REQUEST_URL)) {
					deviceAccess = LEVEL_USER;
				}
				else {
					deviceAccess = LEVEL_NONE;
				}
			}
			String xeServer = "";
			String urlString = null;
			// For example, deviceAccess 3 with null web-app access passes; deviceAccess 0 with an
			// empty web-app string fails and nothing is converted.
			if ((deviceAccess<=0) && ((webappAccess==null) || (webappAccess.length()<=0))) {
				DebugOutput.log(
						supportDebug,
						8,
						new StringBuffer().append("[SsoSteSupport] ").append(userName)
						.append(" does not have adequate device access. Not converting ")
						.append(url.toString()).toString());
			}
			else {
				// Extracts the CN from the server certificate's subject. For "CN=xe.example.com,
				// OU=Mgmt", cnStart is 3, the next '=' is at 21, the last comma before it is at
				// 17, giving "xe.example.com". If no '=' follows, the rest of the subject is used,
				// and surrounding quotes are stripped.
				String xeSubjectDN = MxKeystore.getDefaultKeyStore().getServerCertificate().getSubjectDN().getName();
				// we only want the CN, if the string is quoted, use everything inside the quotes
				int cnStart = xeSubjectDN.indexOf("CN=");
				if (cnStart>=0) {
					cnStart += 3; // skip the "CN="
					int cnEnd = xeSubjectDN.indexOf("=",cnStart);
					if (cnEnd<0) cnEnd = xeSubjectDN.length();
					else cnEnd = xeSubjectDN.lastIndexOf(',', cnEnd);
					xeServer = xeSubjectDN.substring(cnStart, cnEnd);
					if (xeServer.startsWith("\"")) xeServer = xeServer.substring(1);
					if (xeServer.endsWith("\"")) xeServer = xeServer.substring(0, xeServer.length()-1);
				}
				if (xeServer==null) {
					try {
						xeServer = InetAddress.getLocalHost().getHostName();
					}
					catch (UnknownHostException uhe) {
						DebugOutput.log(supportDebug, 1,
								new StringBuffer().append("[SsoSteSupport] Could not get local server name\n").append(uhe).toString());
					}
				}
				// Splits the name with MxUserName and URL-encodes each part in UTF-8, rejoining
				// them with a raw backslash. For example, domain "CORP" and name "j doe" become
				// "CORP\j+doe", and with no domain only the encoded simple name is kept. Any
				// exception falls back to the raw name.
				if (xeServer!=null) {
					String encodedUserName = userName;
					try {
						MxUserName mxun = new MxUserName(userName);
						String mxdn = mxun.getDomainName();
						if ((mxdn!=null) && (mxdn.length()>0)) {
							mxdn = URLEncoder.encode(mxdn, "utf-8");
							mxdn = new StringBuffer().append(mxdn).append('\\').toString();
						}
						else mxdn = "";
						String mxsn = mxun.getSimpleName();
						mxsn = URLEncoder.encode(mxsn, "utf-8");
						encodedUserName = new StringBuffer().append(mxdn).append(mxsn).toString();
						DebugOutput.log(supportDebug, 25,
								new StringBuffer().append("[SsoSteSupport] user name: ").append(userName)
								.append(" encoded to: ").append(encodedUserName).toString());
					}
					catch (Exception x) {
						DebugOutput.log(supportDebug, 5,
								new StringBuffer().append("[SsoSteSupport] error encoding username ").append(x).toString());
						encodedUserName = userName;
					}
					urlString = url.toString();
					String dataString = null;
					// The signed data is key:server:user:access:url, with the web-app access
					// inserted before the URL whenever it is non-null. The same values must appear
					// in the query string below for the signature to match them.
					if(webappAccess==null){
						dataString = new StringBuffer()
								.append(key)
								.append(":")
								.append(xeServer)
								.append(":")
								.append(encodedUserName)
								.append(":")
								.append(deviceAccess)
								.append(":")
								.append(urlString)
								.toString(); 
					}else{
						dataString = new StringBuffer()
								.append(key)
								.append(":")
								.append(xeServer)
								.append(":")
								.append(encodedUserName)
								.append(":")
								.append(deviceAccess)
								.append(":")
								.append(webappAccess)
								.append(":")
								.append(urlString)
								.toString();
					}
					
					DebugOutput.log(supportDebug, 25,
							new StringBuffer().append("[SsoSteSupport] URL Data (pre-sign) is: ").append(dataString).toString());
					// A null signature means signing failed, and the URL is then left unconverted.
					signatureString = sign(dataString);
					if (signatureString!=null) {
						String sslPort = mapSslPort(url.getPort());
						ConvertedUrlString = new String(new StringBuffer()
								.append(HTTPS_HDR)
								.append(url.getHost())
								.append(sslPort)
								.append(proxy)
								.append("?TKN=")
								.append(signatureString)
								.append("&KEY=")
								.append(key)
								.append("&XE=")
								.append(xeServer)
								.append("&UN=")
								.append(encodedUserName)
								.append("&UA=")
								.append(deviceAccess)
								.append((webappAccess!=null) && (webappAccess.length()>0) ? "&WA=" + webappAccess:"")
								.append("&URL=")
								.append(urlString)
								.toString() );
					}
					else {
						DebugOutput.log(supportDebug, 2,
								new StringBuffer().append("[SsoStesupport] No signature generated. Not converting ").append(url.toString()).toString());
					}
				}
				else {
					DebugOutput.log(supportDebug, 2,
							new StringBuffer().append("[SsoSteSupport] No XE server name. Not converting ").append(url.toString()).toString());
				}
			}
		} 

		// Starts from the input URL so every failure path above returns it; a parse failure of the
		// built string also falls back to it.
		URL ConvertedUrl = url;
		if (ConvertedUrlString != null)
			try {
				ConvertedUrl = new URL(ConvertedUrlString);
			} catch (MalformedURLException mue) {
				DebugOutput.log(supportDebug, 3,
						new StringBuffer().append("[SsoSteSupport] Error converting final URL ").append(ConvertedUrlString).append("\n").append(mue).toString());
				ConvertedUrl = url;
			}
		DebugOutput.log(supportDebug, 25,
				new StringBuffer().append("[SsoSteSupport] Final URL conversion: ").append(ConvertedUrl.toString()).toString());
		return ConvertedUrl;
	}
	


	/**
	 * Signs the given data with the server's private key (SHA1withRSA).
	 * 
	 * @param dataString
	 *            data to sign
	 * @return the signature as a hex string, or null on any error
	 */
	public static String sign(String dataString) {
		DebugOutput.log(supportDebug, 30,
				new StringBuffer().append("[SsoSteSupport] sign(): ").append(dataString).toString());
		Signature signatureGenerator = null;
		Key privateKey = null;
		byte signature[] = null;
		String signatureString = null;

		try {
			// The data is encoded as US-ASCII before signing, and the key comes from the default
			// keystore.
			byte data[] = dataString.getBytes("US-ASCII");
			signatureGenerator = Signature.getInstance("SHA1withRSA");
			
			MxKeystore theKeystore = null;

			theKeystore = MxKeystore.getDefaultKeyStore();

			privateKey = theKeystore.getPrivateKey();

			// The random source from XERand.newRNG is handed to initSign together with the private
			// key.
			SecureRandom rg = XERand.newRNG(false);
			signatureGenerator.initSign((PrivateKey) privateKey, rg);
			signatureGenerator.update(data);
			signature = signatureGenerator.sign();
			signatureString = bytesToString(signature);
		} catch(Throwable t){
			DebugOutput.log(supportDebug, 1,
					new StringBuffer().append("[SsoSteSupport] signing error: ").append(t).toString());
			signatureString = null;
		}
		finally {
			DebugOutput.log(supportDebug, 30,
					new StringBuffer().append("[SsoSteSupport] sign() done, length: ")
					.append(signatureString != null ? signatureString.length() : 0).toString());
		}
		return signatureString;
	}

	/**
	 * Requests the device validation key from the target device. The key will
	 * later be sent to a user agent to be used for signature validation.
	 * 
	 * @param url
	 *            to validate
	 * @return the validation key, or null if it could not be obtained
	 */
	private static String requestDeviceValidationKey(URL url) throws java.io.IOException{
		String strKeyUrl = null;
		String validationKey = null;
		HttpMethodBase keyRequest = null;
		
		strKeyUrl = new StringBuffer()
				.append(HTTPS_HDR)
				.append(url.getHost())
				.append(mapSslPort(url.getPort()))
				.append("/Proxy/GetKey")
				.toString();
		DebugOutput.log(
			supportDebug,
			25,
			new StringBuffer().append("[SsoSteSupport] Requesting device validation key: ").append(strKeyUrl).toString());
		keyRequest = MxHttpClientManager.getMethod("GET", strKeyUrl);
		int response;
		try {
			MxHttpClientManager.executeMethod(keyRequest);
			response = keyRequest.getStatusCode();
			DebugOutput.log(
				supportDebug, 
				25, 
				new StringBuffer()
				.append("[SsoSteSupport] response for key request: ")
				.append(response)
				.toString());
			// Only a 200 response body is used as the key; any other status leaves it null.
			if (response == HttpURLConnection.HTTP_OK) 
				validationKey = keyRequest.getResponseBodyAsString(); 
		}
		catch(IOException e) {
			// IO errors, expected from devices without this endpoint, are logged as warnings; any
			// other exception is logged at level 5, and both return null.
			supportDebug.warning(
				new StringBuffer()
				.append("[SsoSteSupport] IO error getting Sso device key (ok if node does not support) ")
				.append(e)
				.toString());
		}
		catch (Exception e) {
			DebugOutput.log(
				supportDebug, 
				5, 
				new StringBuffer()
				.append("[SsoSteSupport] unexpected error getting device key ")
				.append(e)
				.toString());
		}
		finally {
			// Released in finally so the connection goes back to the client manager on both
			// success and error.
			if (keyRequest!=null) { 
				keyRequest.releaseConnection();
			}
			DebugOutput.log(
				supportDebug, 
				25, 
				new StringBuffer()
				.append("[SsoSteSupport] validation key: ")
				.append(validationKey)
				.toString());
		}
		return validationKey;
	}

	/**
	 * Turns each byte into exactly two lowercase hex digits, so the result is twice as long as the
	 * input. A negative byte is sign-extended by toHexString: (byte)0xAB gives "ffffffab" and is
	 * cut to "ab". A value of 5 gives "5" and is padded to "05".
	 */
	public static String bytesToString(byte bytes[]) {
		String byteString = "";
		for (int i = 0; i < bytes.length; i++) {
			Byte newby = new Byte(bytes[i]);
			String hex = Integer.toHexString(newby.intValue());
			if (hex.length() == 1)
				hex = new StringBuffer().append("0").append(hex).toString();
			else if (hex.length() > 2)
				hex = hex.substring(hex.length() - 2);
			else if (hex.length() == 0) {
				hex = "00";
				DebugOutput.log(supportDebug, 1,
					"[SsoSteSupport] Error converting bytes to string.");
			}
			byteString = new StringBuffer().append(byteString).append(hex).toString();
		}
		return byteString;
	}
	
	/**
	 * Returns the port suffix for an HTTPS URL. A negative port, as URL.getPort gives when none is
	 * set, yields "" so the default port applies. 2301 and 2381 both map to ":2381", and any other
	 * port is kept, e.g. 8080 gives ":8080".
	 */
	public static String mapSslPort(int port)
	{
		String sslPort = "";
		if (port >= 0) switch (port) {
			case 2301: // SMH
			case 2381: // SMH
				sslPort = ":2381";
				break;
			default:
				sslPort = new StringBuffer().append(":").append(port).toString();
				break;
		}
		return sslPort;
	}
	
	/**
	 * A non-numeric or null string throws NumberFormatException and leaves portVal at 0, so the
	 * result is ":0".
	 */
	public static String mapSslPort(String port)
	{
		int portVal = 0;
		try {
			portVal = (new Integer(port)).intValue();
		}
		catch (NumberFormatException nfe) {
			// ignore
		}
		return mapSslPort(portVal);
	}


	/**
	 * Used only by the supportDebug initializer; an unknown class becomes an Error rather than a
	 * checked exception so it can be thrown from a static field initializer.
	 */
	static Class classForName(String className) {
		   try
		     {
		       return Class.forName(className);
		     }
		   catch (ClassNotFoundException ex)
		     {
		       throw new NoClassDefFoundError (ex.getMessage());
		     }
		}

}
