/*
 * Holds the state of one SOAP logon session: the username, a random logon token, flags for
 * validation and SSL mutual authentication, and an expiry time. The password constructor checks
 * the credentials through OS authentication and marks the session validated; the username-only
 * constructor leaves it unvalidated. Both constructors set the expiry from a timeout that is
 * loaded once and then shared by all sessions through a static field.
 */
package com.hp.mx.soap.server;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XERand;

import org.apache.axis.MessageContext;

public class MxpiLogonSession
{
	private String username = null;
	private String logonToken = null;
	private boolean sslMutualAuthenticationRequired = true;
	private boolean validated = false;
	private long expirationTime;
	
	/**
	 * Zero means the timeout has not been loaded yet.
	 */
	static private long timeoutMillis = 0;
	
	
	MxpiLogonSession( String username )
	{
		// Creates a session without checking any credentials.
		this.username = username;
		this.validated = false;
		this.sslMutualAuthenticationRequired = true;
		extendExpirationTime();
	}
	
	MxpiLogonSession( String username, String password )
		throws MxInvalidUserException
	{
		this.username = username;

		// Make sure to authenticate lest we use the unchecked constructor!
		// Do a check to see if we can log in using these credentials
		// Note: using the formal authentication mechanism here!
		MessageContext message = MessageContext.getCurrentContext();
		assert message != null;
		// The client's remote address and the password are joined as "address;password", the form
		// passed to authenticate.
		StringBuffer ipaddr = new StringBuffer( message.getProperty("remoteaddr").toString() );
		ipaddr.append(";");
		ipaddr.append(password);
		MxOsAuthenticate authentication = new MxOsAuthenticate();

		// A null result means the credentials were rejected, so no session object is returned to
		// the caller.
		if ( authentication.authenticate( username, ipaddr.toString() ) == null )
		{
			throw new MxInvalidUserException(username);
		}
		else
		{
			this.validated = true;
			this.sslMutualAuthenticationRequired = false;
			extendExpirationTime();
		}
	}
	
	
	public String getUsername()
	{
		return this.username;
	}
	
	
	public String getLogonToken()
	{
		// The token is generated on the first call and the same value is returned after that.
		if ( this.logonToken == null )
		{
			this.logonToken = createNewLogonToken();
		}
		return this.logonToken;
	}
	
	
	public boolean getSSLMutualAuthenticationRequired()
	{
		return this.sslMutualAuthenticationRequired;
	}
	
	
	public void setSSLMutualAuthenticationRequired( boolean sslMutualAuthenticationRequired )
	{
		this.sslMutualAuthenticationRequired = sslMutualAuthenticationRequired;
	}
	
	
	public boolean getValidated()
	{
		return this.validated;
	}
	
	
	public void setValidated( boolean validated )
	{
		this.validated = validated;
	}
	
	
	public MxUser getMxUser()
		throws MxInvalidObjectNameException
	{
		return new MxUser( new MxUserName( this.username ) );
	}
	
	
	public long getExpirationTime()
	{
		return this.expirationTime;
	}
	
	
	public void extendExpirationTime()
	{
		// With a 30-minute timeout, expiry becomes now plus 1,800,000 ms.
		this.expirationTime = System.currentTimeMillis() + getTimeoutMillis();
	}
	
	
	private long getTimeoutMillis()
	{
		// The property is read only until a nonzero value has been stored.
		if ( timeoutMillis == 0 )
		{
			try
			{
				MxServerProperty jobTimeoutProperty = new MxServerProperty();
				int timeoutMinutes = Integer.parseInt(jobTimeoutProperty.getProperty("MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES"));
				// The 60L literal makes the product long arithmetic rather than int arithmetic.
				timeoutMillis = timeoutMinutes * 60L * 1000;
			}
			catch (Exception e)
			{
				// A missing or non-numeric property ends up here and falls back to the default
				// minutes.
				timeoutMillis = Integer.parseInt(MxServerProperty.DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES) * 60L * 1000;
			}
		}
		return timeoutMillis;
	}
	
	
	private String createNewLogonToken()
	{
		// Sixteen random bytes become a 32-character hex token.
		byte[] buffer = new byte[16];
		XERand.getNextRandBytes(buffer);
		return org.apache.catalina.util.HexUtils.convert(buffer);
	}
}
