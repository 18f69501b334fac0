package com.hp.mx.soap.v4_1.server;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XERand;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;

/**
 * An instance of this class represents a SOAP logon session. 
 * 
 * Note that this class has no method to explicitly invalidate the logon
 * session.
 */
public class MxpiLogonSession {

	/**
	 * Username passed in as part of the logon. 
	 */
	private String username = null;

	/**
	 * Random token identifying this session, created on first request.
	 */
	private String logonToken = null;
	
	/**
	 * Does this logon session still need to be authenticated with
	 * SSL mutual authentication with a client certificate?
	 */
	private boolean sslMutualAuthenticationRequired = true;
	
	/**
	 * Has this session been validated?
	 * If false, then some other method (such as a username
	 * and password passed in as part of a logon) will still 
	 * need to validate the user as being valid.
	 */
	private boolean validated = false;
	
	
	/**
	 * Absolute time when this login session will expire.
	 * <p> all timestamps are in UTC (also called GMT).
	 */
	private long expirationTime;

	/**
	 * Zero means not yet loaded; getTimeoutMillis reads the server property while it stays zero,
	 * so a missing or bad property is re-read on every call.
	 */
	private static long timeoutMillis = 0;

	/**
	 * Constructor called from MxpiLogonSessionStore.
	 * 
	 * If this method is called, then the username is only sufficient
	 * to uniquely identify the user.  Some other method must be used
	 * to verify that the user is who he says he is (such as SSL 
	 * mutual authentication)
	 */
	MxpiLogonSession(String theUsername) {
		// Sessions built from a username alone start unvalidated and still need SSL mutual
		// authentication before they can be relied on.
		username = theUsername;
		validated = false;
		sslMutualAuthenticationRequired = true;
		extendExpirationTime();
	}
	
	/**
	 * Constructor called from MxpiLogonSessionStore.
	 * 
	 * If this method is called, then the username/password are sufficient
	 * to uniquely identify the user.
	 */
	MxpiLogonSession(String theUsername, String thePassword) throws MxInvalidUserException{
		
		/* set username */
		username = theUsername;
		
		/* get the client IP address */
		MessageContext messageContext = MessageContext.getCurrentContext();
		assert messageContext != null;
		// The credential passed to the OS check is the client address, a semicolon, then the
		// password, so the same password can give different results from different hosts.
		StringBuffer credential = new StringBuffer(messageContext.getProperty("remoteaddr").toString());
		credential.append(";");
		credential.append(thePassword);
		
		/* check the user name and password and throw exception if it is invalid */
		MxOsAuthenticate osAuthenticate = new MxOsAuthenticate();
		// A null result from authenticate means the credentials were rejected; the session is
		// never marked validated in that case because the constructor throws first.
		if (osAuthenticate.authenticate(theUsername, credential.toString()) == null) {
			throw new MxInvalidUserException(theUsername);
		}
		
		validated = true;
		sslMutualAuthenticationRequired = false;
		// The expiry is set only after a successful check, so a failed logon leaves no live
		// session.
		extendExpirationTime();
	}

	
	/**
	 * Gets the username associated with the session.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Gets the logon token associated with this logonSession.
	 * If there previously was no logon token, one is assigned.
	 * Once assigned, it lasts for the length of the session.
	 */
	public String getLogonToken() {
		if (logonToken == null) {
			// The token is created lazily and then kept, so every later call returns the same
			// value the store used as the map key.
			logonToken = createNewLogonToken();
		}
		return logonToken;
	}

	/**
	 * gets whether SSL mutual authentication is required.
	 * This is required if this logon session has not been validated
	 * another method (such as a username and password supplied during
	 * the logon).
	 */
	public boolean getSSLMutualAuthenticationRequired() {
		return sslMutualAuthenticationRequired;
	}

	/**
	 * sets whether SSL mutual authentication is required.
	 */
	public void setSSLMutualAuthenticationRequired(boolean sslMutualAuthenticationRequired) {
		this.sslMutualAuthenticationRequired = sslMutualAuthenticationRequired;
	}
	
	/**
	 * Has this session been validated?
	 * If this value returns true, then the session has been
	 * authenticated.  If false, then some other method
	 * will need to be used to authenticate the user.
	 */
	public boolean getValidated() {
		return validated;
	}

	
	/**
	 * sets whether the session has been validated.
	 */
	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	
	/**
	 * Gets the MxUser object associated with this logon session.
	 */
    public MxUser getMxUser() throws MxInvalidObjectNameException {

        return new MxUser(new MxUserName(username));
    }

	
	/**
	 * Gets the absolute time when this session will timeout.
	 */
	public long getExpirationTime() {
		return expirationTime;
	}
	
	/**
	 * Extends the expiration time of the session
	 * to the standard timeout time from now.
	 */
	public void extendExpirationTime() {
		// With no valid timeout configured getTimeoutMillis returns the default of 30 minutes.
		expirationTime = System.currentTimeMillis() + getTimeoutMillis();
	}
	
	
	private long getTimeoutMillis() {
		if (timeoutMillis == 0) {
			try {
				MxServerProperty properties = new MxServerProperty();
				// Minutes are converted to milliseconds; for example 30 gives 30 * 60 * 1000 =
				// 1800000. The product is computed in long.
				timeoutMillis = Integer.parseInt(properties.getProperty("MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES")) * 60L * 1000;
			} catch (Exception e) {
				// property missing or invalid: the default
				timeoutMillis = Integer.parseInt(MxServerProperty.DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES) * 60L * 1000;
			}
		}
		return timeoutMillis;
	}

	/**
	 * Generates a new logon token as a hex string of 16 random bytes.
	 */
	private String createNewLogonToken() {
		// 16 random bytes give a 32 character hex token.
		byte[] tokenBytes = new byte[16];
		XERand.getNextRandBytes(tokenBytes);
		return HexUtils.convert(tokenBytes);
	}
}
