package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.MxSubjectName;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is the object name encapsulation of a user name.   Part of the object
 * identity of an MxUser is this MxUserName, a short handle for a user.
 */
public class MxUserName extends MxSubjectName
{
	/** The debug tracer associated with this class */
	private static final MxTracer DEBUG = new MxTracer( MxUserName.mxUserNameClass == null?( mxUserNameClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUserName")): MxUserName.mxUserNameClass );

	/** maximum allowable length for creating a MXUserName */
	public static final int MAX_USER_NAME_LENGTH = 128;

	/** minimum allowable length for creating a MXUserName */
	public static final int MIN_USER_NAME_LENGTH = 1;

	public static final String UNINITIALIZED_USER_NAME = "undefned";

	/**
	 * This constant defines the character used to in a user name string to 
	 * identify the domain name part of a name
	 */
	public static final char DOMAIN_DELIMITER = '\\';

	/**
	 * This constant defines the character used to in a user name string to 
	 * identify the domain name part of a name
	 */
	public static final char FORWARD_SLASH = '/';

	/**
	 * This constant defines the character used to in a user name string to 
	 * identify the domain name part of a name
	 */
	public static final char AT_CHARACTER = '@';

	static final long serialVersionUID = -1337004168776273676L;

	/** Cached class object of this class */
	static Class mxUserNameClass;

	/**
	 * This contructor accepts a String containing which will
	 * be user for this MxUserName object.
	 *
	 * @param newName    String containing the user name.
	 */
	public MxUserName( String newName) throws MxInvalidObjectNameException
	{
		// Construction runs validate first, so every instance holds a trimmed, host-qualified name
		// of 1 to 128 characters.
		super(validate(newName));
	}


	/**
	 * This method is used to compare this object
	 * with another object for equality.
	 *
	 * @return boolean return true if objects are equal, otherwise false.
	 */
	public boolean equals( Object obj )
	{
		boolean result = false;
		// A raw String also compares as equal, so equality is not symmetric: the String's own
		// equals never matches an MxUserName.
		if( obj!=null && (this.getClass().equals(obj.getClass()) || obj instanceof String) )
		{
			if (MxCMS.isWindows())
			{
				String userName;
				if (obj instanceof String)
				{
					// On Windows a String operand is qualified the same way the constructor
					// qualifies names, so "bob" can match "HOST\bob".
					userName = getFullyQualifiedName(obj.toString());
				}
				else
				{
					userName = obj.toString();
				}
				
				result = this.toString().equalsIgnoreCase(userName);
			}
			else
			{
				// Off Windows the match is exact and case-sensitive, and a String operand is
				// compared without qualification.
				result = this.toString().equals(obj.toString());
			}
		}
		return result;
	}

	/**
	 * This method is used to provide a comparison between 
	 * two objects.
	 *
	 * @return int  0 if objects are equal; negative number is less , positive number is more.
	 */
	public int compareTo( Object obj )
	{
		int result;
		Object userName;
		// A String operand is qualified before the superclass comparison; any class other than
		// String or this exact class is rejected.
		if( obj.getClass() == String.class )
		{
			userName = (Object)getFullyQualifiedName(obj.toString());
		}
		else if( obj.getClass() != this.getClass() )
		{
			throw new ClassCastException( "Expecting: "+this.getClass().getName()+" but got: "+obj.getClass().getName() );
		}
		else
		{
			userName = obj;
		}
		result = super.compareTo( userName );
		return result;
	}

	/**
	 * Obtain the name without domain/hostname qualification.
	 */
	public String getSimpleName()
	{
		String name = this.toString();
		int domainPos = name.indexOf( DOMAIN_DELIMITER );
		String simpleName;
		if( domainPos >= 0 )
		{
			// Only the first backslash splits the name, so "A\B\c" yields "B\c".
			simpleName = name.substring( domainPos + 1 );
		}
		else
		{
			simpleName = name;
		}
		return simpleName;
	}

	/**
	 * Obtain the domain/hostname qualification.  An empty string means that no
	 * domain is associated with the name.
	 */
	public String getDomainName()
	{
		String name = this.toString();
		int domainPos = name.indexOf( DOMAIN_DELIMITER );
		String domainName;
		if( domainPos >= 0 )
		{
			domainName = name.substring( 0 , domainPos );
		}
		else
		{
			domainName = "";
		}
		return domainName;
	}

	//this method will qualify the user name with the
	//  system host name if the name is not already qualified
	public static String getFullyQualifiedName( String userName )
	{
		String returnValue;
		if (MxCMS.isWindows())
		{
			// Only one separator style is rewritten: when a slash is present, an '@' is left
			// untouched. "dom/bob" becomes "dom\bob".
			if( userName.indexOf( FORWARD_SLASH ) >= 0 )
			{
				userName = userName.replace( FORWARD_SLASH,DOMAIN_DELIMITER );
			}
			else if( userName.indexOf( AT_CHARACTER ) >= 0 )
			{
				int atPos = userName.indexOf( AT_CHARACTER );
				userName = userName.substring( atPos + 1 ) + DOMAIN_DELIMITER + userName.substring( 0, atPos );
			}

			// An unqualified name takes the local host name as its domain, e.g. "bob" becomes
			// "HOST\bob".
			if( userName.indexOf( DOMAIN_DELIMITER ) < 0 )
			{
				try
				{
					InetAddress localHost;
					String domainName;
					localHost = InetAddress.getLocalHost();
					StringBuffer buffer = new StringBuffer(localHost.getHostName());
					buffer.append( DOMAIN_DELIMITER );
					buffer.append( userName );
					domainName = buffer.toString();
					returnValue = domainName;
				}
				catch( UnknownHostException ex )
				{
					// When the host name cannot be resolved, the name is left unqualified rather
					// than failing.
					returnValue = userName;
				}
			}
			else
			{
				returnValue = userName;
			}
		}
		else
		{
			returnValue = userName;
		}
		return returnValue;
	}

	/**
	* This method is used to validate the name supplied for this
	* MxUserName object.   A valid name is not empty after trimming
	* and, once qualified, not longer than MAX_USER_NAME_LENGTH.
	*
	* @param newName    String containing the user name.
	*
	* @return newName   String newName after validation.
	*/
	private static String validate(String newName) throws MxInvalidUserNameException
	{
		final String METHOD_NAME = "validate(String)";
		DEBUG.enter(METHOD_NAME);

		if( null == newName )
		{
			MxInvalidUserNameException e = new MxInvalidUserNameException( MxInvalidObjectNameException.NAME_NULL, newName);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		//Remove all leading and trailing white spaces from the user name
		String trimmedName = newName.trim();
		// Whitespace-only input trims to empty and is rejected here.
		if( trimmedName.length() < MIN_USER_NAME_LENGTH)
		{
			MxInvalidUserNameException e = new MxInvalidUserNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MIN_USER_NAME_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		// The length limit is checked after qualification, so the host prefix counts toward the
		// 128 characters.
		trimmedName = getFullyQualifiedName( trimmedName );
		if( trimmedName.length() > MAX_USER_NAME_LENGTH)
		{
			MxInvalidUserNameException e = new MxInvalidUserNameException(MxInvalidObjectNameException.NAME_TOO_LONG, newName, MAX_USER_NAME_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
		return trimmedName;
	}

	static Class loadClass(String className)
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

}
