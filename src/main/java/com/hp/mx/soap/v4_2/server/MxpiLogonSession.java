/*
 * Keeps the state of one SOAP logon: the user name, a random hex token made on first request,
 * whether the user was validated, whether SSL mutual authentication is still required, and an
 * expiration time. Each constructor sets the validated and SSL flags from how the user logged on,
 * then calls extendExpirationTime, so a session starts with an expiry of now plus the timeout. The
 * timeout is read from a server property once and cached in a static field that all sessions
 * share.
 */
package com.hp.mx.soap.v4_2.server;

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

public class MxpiLogonSession 
{
    //------------------------------------------------
    // Member variables
    //------------------------------------------------
    private String username = null;
    private String logonToken = null;
    private boolean sslMutualAuthenticationRequired = true;
    private boolean validated = false;
    private long expirationTime;
    /**
     * Zero means the timeout has not been loaded yet; a configured value of 0 minutes keeps it 0,
     * so the property is read again on every call.
     */
    private static long timeoutMillis = 0;
    
    /**
     * Records the user as unvalidated, with SSL mutual authentication required.
     */
    MxpiLogonSession( String username )
    {
        this.username = username;
        this.validated = false;
        sslMutualAuthenticationRequired = true;
        extendExpirationTime();
    }

    MxpiLogonSession( String username, boolean logonAsRoot ) throws MxInvalidUserException
    {
          this.username = username;
          if( logonAsRoot )
          {
              MxOsAuthenticate osAuthenticate = new MxOsAuthenticate();
          	// Only an OS-confirmed root logon is marked validated; on failure the exception leaves
          	// before any expiry is set.
          	if( !osAuthenticate.isValidUser( username, true ) ) // true == logonAsRoot
          	{
              throw new MxInvalidUserException( username );
          	}
            this.validated = true;
            sslMutualAuthenticationRequired = false;
          } 
          else 
        {
            validated = false;
            sslMutualAuthenticationRequired = true;
        }
        extendExpirationTime();
    }
    
    MxpiLogonSession( String username, String password ) throws MxInvalidUserException
    {
        this.username = username;
        MessageContext messageContext = MessageContext.getCurrentContext();
        assert messageContext != null;
        // The credential given to the OS check is the request's remote address, a semicolon and
        // the password, read from the current Axis message context, so this constructor must run
        // inside a SOAP request.
        StringBuffer credential = new StringBuffer( messageContext.getProperty( "remoteaddr" ).toString() );
        credential.append( ";" );
        credential.append( password );
        MxOsAuthenticate osAuthenticate = new MxOsAuthenticate();
        // A null result from authenticate means the credential was rejected.
        if( osAuthenticate.authenticate( username, credential.toString() ) == null )
            throw new MxInvalidUserException( username );
        validated = true;
        sslMutualAuthenticationRequired = false;
        extendExpirationTime();
    }

    //-------------------------------------------------
    // Accessor methods
    //-------------------------------------------------
    public String getUsername()
    {
        return( username );
    }
    
    public String getLogonToken()
    {
        // The token is made once and then kept, so repeated calls return the same key that the
        // session store files this session under.
        if( logonToken == null )
        {
            logonToken = createNewLogonToken();
        }
        return( logonToken );
    }

    public boolean getSSLMutualAuthenticationRequired()
    {
        return( sslMutualAuthenticationRequired );
    }
    
    public void setSSLMutualAuthenticationRequired( boolean required )
    {
        sslMutualAuthenticationRequired = required;
    }
    
    public boolean getValidated()
    {
        return( validated );
    }
    
    public void setValidated( boolean newValidated )
    {
        validated = newValidated;
    }

    public MxUser getMxUser() throws MxInvalidObjectNameException
    {
        return( new MxUser( new MxUserName( username ) ) );
    }
    
    public long getExpirationTime()
    {
        return( expirationTime );
    }

    /**
     * Resets the expiry relative to now; with a 20-minute setting, a call at time T gives T +
     * 1,200,000 ms.
     */
    public void extendExpirationTime()
    {
        // If the timeout could not be loaded this adds the default of 30 minutes.
        expirationTime = System.currentTimeMillis() + getTimeoutMillis();
    }

    /**
     * A missing or non-numeric property gives the default of 30 minutes; for example, 30 minutes
     * gives 1,800,000 ms.
     */
    private long getTimeoutMillis()
    {
        if( timeoutMillis == 0 )
        {
            try
            {
                MxServerProperty properties = new MxServerProperty();
                // Multiplying by 60L makes the product a long, so a large minute count does not
                // overflow int arithmetic.
                timeoutMillis =
                    Integer.parseInt(
                        properties.getProperty( "MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES" ) )
                        * 60L * 1000;
            }
            catch( Exception ex )
            {
                // The default constant is a string and is parsed the same way as the configured
                // value.
                timeoutMillis = Integer.parseInt(MxServerProperty.DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES) * 60L * 1000;
            }
        }
        return( timeoutMillis );
    }
    
    private String createNewLogonToken()
    {
        SecureRandom random = XERand.newRNG( false );
        // Sixteen random bytes become a 32-character hex token.
        byte bytes[] = new byte[ 16 ];
        random.nextBytes( bytes );
        return( HexUtils.convert( bytes ) );
    }
    
    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
