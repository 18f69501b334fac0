package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XERand;

import java.security.SecureRandom;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;

/**
 * Identifies a SOAP client session.
 */

public class MxpiLogonSession
{

	/**
	 * User name that initiated the last logon using this session
	 */
	private String username = null;

	/**
	 * IP address from which the user logged on
	 */
	private String ipaddress = null;

	/**
	 * The logon token that is used to identify logon sessions created via
	 * this class
	 */
	private String logonToken = null;

	/**
	 * When this flag is true, the session's interface will require SSL/CA mutual
	 * authentication.  It is false only for sessions whose user was verified
	 * when the session was created.
	 */
	private boolean sslMutualAuthenticationRequired = true;

	/**
	 * This flag indicates whether the user has been validated using its
	 * credentials.  If this is set, then there is no need to re-validate
	 * the user
	 */
	private boolean validated = false;

	/**
	 * Time that the logon session expires
	 */
	private long expirationTime;

	/**
	 * Logon session timeout millis
	 */
	private static long timeoutMillis = 0L;


	/**
	 * A session created this way is never validated and requires SSL mutual authentication.
	 */
	MxpiLogonSession(String username)
	{
		this.username = username;

		// MxpiLogonSession created from this constructor has the following state:
		// 1. The user login info is never verifed;
		// 2. SSL mutual authentication is required for all API calls that use this session.
		validated = false;
		sslMutualAuthenticationRequired = true;

		extendExpirationTime();
	}

	/**
	 * With logonAsRoot the user is checked through the current SOAP message's remote address and
	 * an invalid user throws. Without it the result matches the username-only constructor.
	 */
	MxpiLogonSession(String username, boolean logonAsRoot)
			throws MxInvalidUserException
	{
		this.username = username;

		if (logonAsRoot)
		{
			// MxpiLogonSession created from this constructor has the following state:
			// 1. The user login info is verified once;
			// 2. SSL mutual authentication is NOT required.
			MessageContext messageContext = MessageContext.getCurrentContext();
			// Only checked when assertions are enabled; otherwise a missing context fails with
			// NullPointerException on the next line.
			assert (messageContext != null);
			this.ipaddress = messageContext.getProperty("remoteaddr").toString();

			MxOsAuthenticate mxOsAuthenticate = new MxOsAuthenticate();
			if (!mxOsAuthenticate.isValidUser(username, true, ipaddress))
			{
				throw new MxInvalidUserException(username);
			}
			validated = true;
			sslMutualAuthenticationRequired = false;
		}
		else
		{
			// MxpiLogonSession created from this constructor has the following state:
			// 1. The user login info is never verifed;
			// 2. SSL mutual authentication is required for all API calls that use this session.
			validated = false;
			sslMutualAuthenticationRequired = true;
		}

		extendExpirationTime();
	}

	/**
	 * Sends "ipaddress;password" to the authenticator. A null result means failure and throws
	 * before any state is marked validated.
	 */
	MxpiLogonSession(String username, String password)
	throws MxInvalidUserException
	{
		this.username = username;

		// MxpiLogonSession created from this constructor has the following state:
		// 1. The user login info is verified once;
		// 2. SSL mutual authentication is NOT required.
		MessageContext messageContext = MessageContext.getCurrentContext();
		assert (messageContext != null);
		String ipaddress = messageContext.getProperty("remoteaddr").toString();
		StringBuffer sb = new StringBuffer(ipaddress);
		sb.append(";");
		sb.append(password);

		MxOsAuthenticate mxOsAuthenticate = new MxOsAuthenticate();
		java.security.Principal authenticated = mxOsAuthenticate.authenticate(username, sb.toString());
		if (null == authenticated)
		{
			throw new MxInvalidUserException(username);
		}
		validated = true;
		sslMutualAuthenticationRequired = false;

		// The address is saved only after authentication succeeds.
		this.ipaddress = ipaddress;
		extendExpirationTime();
	}

	/**
	 * Return the name attribute for this object
	 * @return String containing the name attribute for this object
	 */
	public String getUsername()
	{
		return username;
	}

	/** Return the ipaddress from which the session was logged on */
	public String getIpaddress()
	{
		return ipaddress;
	}

	/** Return the logon token for this session. The logon token is created on the first call */
	public String getLogonToken()
	{
		// Created lazily on first call and unchanged afterwards; not synchronized.
		if (null == logonToken)
		{
			logonToken = createNewLogonToken();
		}
		return logonToken;
	}

	/**
	 * With allowNull true, returns the current token, possibly null, without creating one, so
	 * toString does not create a token.
	 */
	private String getLogonToken(boolean allowNull)
	{
		return (allowNull) ? logonToken : getLogonToken();
	}

	/** A flag that indicates whether this user is required to run the API with SSL/CA mutual authentication */
	public boolean getSSLMutualAuthenticationRequired()
	{
		return sslMutualAuthenticationRequired;
	}

	public void setSSLMutualAuthenticationRequired(boolean SSLMutualAuthenticationRequired)
	{
		this.sslMutualAuthenticationRequired = SSLMutualAuthenticationRequired;
	}

	/**
	 * Returns a flag that indicates whether the user for this logon session
	 * has been validated
	 */
	public boolean getValidated()
	{
		return validated;
	}

	public void setValidated(boolean validated)
	{
		this.validated = validated;
	}

	/**
	 * Obtain the MxUser object for the current SOAP logon session
	 */
	public MxUser getMxUser()
	        throws MxInvalidObjectNameException
	{
		return new MxUser(new MxUserName(username));
	}

	/**
	 * @return  the time that the logon session expires
	 */
	public long getExpirationTime()
	{
		return expirationTime;
	}

	/**
	 * Extend the expiration time by the timeout constant, to allow for the timeout period
	 */
	public void extendExpirationTime()
	{
		// If the timeout could not be read it is the default of 30 minutes.
		this.expirationTime = System.currentTimeMillis() + getTimeoutMillis();
	}

	private long getTimeoutMillis()
	{
		// 0 means not yet loaded. A missing or invalid property gives the default of 30 minutes.
		// Minutes become milliseconds, e.g. 30 gives 1,800,000.
		if (0L == timeoutMillis)
		{
			try
			{
				MxServerProperty mxServerProperty = new MxServerProperty();
				timeoutMillis = Integer.parseInt(mxServerProperty.getProperty("MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES")) * 60L * 1000;
			}
			catch (Exception e)
			{
				timeoutMillis = Integer.parseInt(MxServerProperty.DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES) * 60L * 1000;
			}
		}

		return timeoutMillis;
	}

	/**
	 * Create a new logon token.
	 */
	private String createNewLogonToken()
	{
		// 16 random bytes give a 32-character hex token.
		SecureRandom secureRandom = XERand.newRNG(false);
		byte[] nextrand = new byte[16];
		secureRandom.nextBytes(nextrand);

		return HexUtils.convert(nextrand);
	}

	/**
	 * Return a string representation of this object
	 */
	public String toString()
	{
		// Wording says "expired" even when the expiration time is still in the future; the current
		// time follows in brackets for comparison.
		StringBuffer sb = new StringBuffer();
		sb.append("SOAP Logon session expired at ");
		sb.append(getExpirationTime());
		sb.append("[");
		sb.append(System.currentTimeMillis());
		sb.append("] for ");
		sb.append(getUsername());
		sb.append(" from ");
		sb.append(getIpaddress());
        sb.append("; validated: ");
        sb.append(getValidated());
		sb.append("; token: ");
		sb.append(getLogonToken(true));

		return sb.toString();
	}
	
	/**
	 * Obtain the Class for the given name, throwing NoClassDefFoundError
	 * if it cannot be found
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class mxpiLogonSessionClass;
}
