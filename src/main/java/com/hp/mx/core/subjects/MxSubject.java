package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.subjects.usermanager.MxIPRangeList;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.util.Locale;
import java.util.StringTokenizer;

/** Data structure used to store information about a subject.
 */
public class MxSubject
    extends MxObject
{
    private static final String TRACER_NAME = "MxSubject";
    private static final MxTracer DEBUG =
            new MxTracer(MxSubject.mxSubjectClass == null ?
                (MxSubject.mxSubjectClass = classForName("com.hp.mx.core.subjects.MxSubject")) : MxSubject.mxSubjectClass);

    /**
     * Only these bean properties are persisted. Full name and IP ranges are not in the list.
     */
    private static final String[] PERSISTENT_ATTRIBUTES =
    {
        "PersistedDescription",
        "PrivilegeCode"
    };

    private static final String CATEGORY_NAME = "hpmxSubject";
    /**
	 * Generated serialization ID.
	 */
	static final long serialVersionUID = 6089165129563719229L;

    private MxLocalizedString myDescription;

    private MxSubjectPrivilege myPrivilegeCode;

    public static final int MAX_FULL_NAME_LENGTH = 128;
    private String myFullName;

    private MxIPRangeList myIPLoginInclusionRanges;
    private MxIPRangeList myIPLoginExclusionRanges;

    static Class mxSubjectClass;

    /** Default constructor. */
    public MxSubject()
    {
        // The default subject has no name, limited rights and an empty description.
        this((MxSubjectName)null, MxSubjectPrivilege.LIMITED_RIGHTS, null);
    }

    /** Constructor using only a name.
     * @param name name of the new subject
     */
    public MxSubject(MxSubjectName name)
    {
        this(name, MxSubjectPrivilege.LIMITED_RIGHTS, null);
    }

    /** Constructor using a name and set of privileges.
     * @param name name of the new subject
     * @param privilege privileges to be granted to the new subject
     */
    public MxSubject(MxSubjectName name, MxSubjectPrivilege privilege)
    {
        this(name, privilege, null);
    }

    /** Constructor taking name, privileges, and description.
     * @param name name of the new subject
     * @param privilege privileges to be granted to the new subject
     * @param description description associated with the new subject
     */
    public MxSubject(MxSubjectName name,
                     MxSubjectPrivilege privilege,
                     String description)
    {
        // setPrivilege asserts that privilege is one of the four constants. With assertions
        // disabled, a null privilege is stored and fails later in the privilege getters.
        setName(name);
        setPrivilege(privilege);
        setDescription(description);
    }

    /** Sets the name of the subject.
     * @param name name of the new subject
     */
    public void setName(MxSubjectName name)
    {
        final String METHOD_NAME = "setName(MxSubjectName)";
        DEBUG.enter(METHOD_NAME);
        super.setObjectName(name);
        DEBUG.log("Setting subject name: " + name);
        DEBUG.exit(METHOD_NAME);
    }

    /** Sets the name of the subject.
     * @param nameString name of the new subject
     * @exception MxInvalidObjectNameException if the name does not conform
     * to the Mx rules for names.
     */
    public void setName(String nameString) throws MxInvalidObjectNameException
    {
        final String METHOD_NAME = "setName(String)";
        DEBUG.enter(METHOD_NAME);
        MxSubjectName name = new MxUserName(nameString);
        setName(name);
        DEBUG.exit(METHOD_NAME);
    }

    /** Sets the description associated with the subject.
     * @param description new description associated with the subject
     */
    public void setDescription(String description)
    {
        final String METHOD_NAME = "setDescription(String)";
        DEBUG.enter(METHOD_NAME);
        // The description is trimmed, then capped at 1024 characters. For example, 1500 characters
        // become the first 1024. Null is stored as "".
        if (null != description)
        {
            description = description.trim();
            int descriptionLength = description.length();
            DEBUG.log("Description length = " + descriptionLength);
            if (1024 < descriptionLength)
            {
                DEBUG.log("Truncating the description.");
                description = description.substring(0, 1024);
            }
        }
        else
        {
            description = "";
        }
        this.myDescription = new MxLocalizedString(description);
        DEBUG.log(" Description: " + this.myDescription);
        DEBUG.exit(METHOD_NAME);
    }

    /** Returns the description associated with the subject.
     * @return description of the subject
     */
    public String getDescription()
    {
		return null == myDescription ? null : myDescription.getLocalizedString();
    }

    /** Sets raw description to persist (used to
     * convert to JavaBean representation).
     * @param description new raw description
     */
    public void setPersistedDescription(String description)
    {
        // Unlike setDescription, this neither trims, truncates nor replaces null.
        this.myDescription = new MxLocalizedString(description);
        DEBUG.log("Visiting setPersistedDescription");
    }

    /** Returns raw description to persist
     * (used to convert to JavaBean representation).
     * @return raw description
     */
    public String getPersistedDescription()
    {
		return null == myDescription ? null : myDescription.getNonLocalizedString();
    }

    /** Returns copy of the subject with localized description. */
    public MxSubject getLocalizedCopy(Locale locale)
    {
        // Throws NullPointerException if myDescription is null, which is possible after
        // setPersistedDescription(null). When the description is not localizable, this returns the
        // same instance, not a copy.
        if (myDescription.isLocalizable(locale))
        {
            // clone() gives the copy a fresh MxLocalizedString, so localizing it leaves this
            // object's description unchanged.
            MxSubject copy = (MxSubject)clone();
            copy.myDescription.localize(locale);
            return copy;
        }
        else
        {
            return this;
        }
    }


    /** Sets the privileges associated with the subject.
     * @param newPrivilege new privileges for the subject
     */
    public void setPrivilegeCode(int newPrivilege)
    {
        final String METHOD_NAME = "setPrivilegeCode(int)";
        DEBUG.enter(METHOD_NAME);
        this.myPrivilegeCode = new MxSubjectPrivilege(newPrivilege);
        DEBUG.log("myPrivilegeCode: " + newPrivilege);
        DEBUG.exit(METHOD_NAME);
    }

    /** Returns the privileges associated with the subject.
     * @return privileges of the subject
     */
    public int getPrivilegeCode()
    {
        return myPrivilegeCode.getPrivilegeCode();
    }

    /** Set the privilege of the MxSubject with privilege
      * @param privilege new privileges for the subject
      */
     public void setPrivilege(MxSubjectPrivilege privilege)
     {
         final String METHOD_NAME = "setPrivilege (MxSubjectPrivilege)";
         DEBUG.enter(METHOD_NAME);

         // Only enforced when assertions are enabled.
         assert(     privilege.equals(MxSubjectPrivilege.FULL_RIGHTS)
                  || privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS)
                  || privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS)
                  || privilege.equals(MxSubjectPrivilege.NO_RIGHTS) );

         this.myPrivilegeCode = privilege;
         DEBUG.log("Privilege code is now: " + myPrivilegeCode.getPrivilegeCode());

         DEBUG.exit(METHOD_NAME);
     }

     public MxSubjectPrivilege getPrivilege()
     {
         return this.myPrivilegeCode;
     }

     /** Checks whether the given privilege is present in the subject
      * @param privilege privilege to test for
      * @return <code>true</code> if the given privilege is present
      * <code>false</code> otherwise
      */
     public boolean hasPrivilege(MxSubjectPrivilege privilege)
     {
         return this.myPrivilegeCode.hasPrivilege(privilege);
     }

     /** Tests whether the subject has <code>FULL_RIGHTS</code>
      * @return <code>true</code> if the subject has
      * <code>FULL_RIGHTS</code><code>false</code> otherwise.
      */
     public boolean hasFullRights()
     {
         return myPrivilegeCode.isFullRights();
     }

     /** Tests whether the subject has <code>LIMITED_RIGHTS</code>
      * @return <code>true</code> if the subject has
      * <code>LIMITED_RIGHTS</code><code>false</code> otherwise.
      */
    public boolean hasLimitedRights()
    {
        return myPrivilegeCode.isLimitedRights();
    }

    /** Tests whether the subject has <code>NO_RIGHTS</code>
     * @return <code>true</code> if the subject has
     * <code>NO_RIGHTS</code><code>false</code> otherwise.
     */
    public boolean hasNoRights()
    {
        return myPrivilegeCode.isNoRights();
    }

    /** Tests whether the subject has <code>DEBUG_RIGHTS</code>
    * @return <code>true</code> if the subject has
    * <code>DEBUG_RIGHTS</code><code>false</code> otherwise.
    */
    public boolean hasDebugRights()
    {
        return myPrivilegeCode.isDebugRights();
    }

    /** Tests the equivalence of MxObject.
     *  After compare with object's reference, compare myPrivilegeCode with object's myPrivilegeCode.
     *  If equals return true.
     *
     */
    public boolean isEquivalent(MxObject obj)
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if (this==obj)
        {
            results = true;
        }
        else
        {
            // This cast throws ClassCastException for any MxObject that is not an MxSubject. Names
            // and descriptions are ignored; only privilege codes are compared.
            MxSubject subject = (MxSubject) obj;
            if (myPrivilegeCode.equals(subject.myPrivilegeCode))
            {
                results = true;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /** Method for cloning the MxSubject object.
     * @return clone of this object.
     */
    public Object clone()
    {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        // Privilege and description are rebuilt on the copy so that it does not share those
        // objects with the original. The IP range lists are still shared references.
        MxSubject copy = (MxSubject)super.clone();
        copy.setPrivilegeCode(this.getPrivilegeCode());
        copy.setPersistedDescription(this.getPersistedDescription());

        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /**
     * Returns the attributes that should be persisted for this JavaBean.
     * Overrides the MxObject class method to return the proper category
     * attributes.
     * @return array of attribute names
     */
    public String [] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }


    /**
     * Returns the category name of this JavaBean.
     * @return name of the category
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    public String getFullName()
    {
        return this.myFullName;
    }

    public void setFullName(String aFullName)
    {
        this.myFullName = aFullName;
    }


    public String getIPLoginInclusionRanges()
	{
		return null == myIPLoginInclusionRanges ? null : myIPLoginInclusionRanges.toString();
	}
	

    public void setIPLoginInclusionRanges( String inclusionRanges )
    {
        //Reset list
        this.myIPLoginInclusionRanges = null;

        // A null or blank value leaves the list unset, which inIPRange treats as "no inclusion
        // restriction".
        if ( null != inclusionRanges &&
             0 < (inclusionRanges = inclusionRanges.trim()).length() )
        {
            this.myIPLoginInclusionRanges = new MxIPRangeList( inclusionRanges );
        }
    }
	
	
    public String getIPLoginExclusionRanges()
	{
	    return null == this.myIPLoginExclusionRanges ? null : this.myIPLoginExclusionRanges.toString();
	}
	

    public void setIPLoginExclusionRanges( String exclusionRanges )
    {
        //Reset list
        this.myIPLoginExclusionRanges = null;

        if ( null != exclusionRanges &&
             0 < (exclusionRanges = exclusionRanges.trim()).length() )
        {
            this.myIPLoginExclusionRanges = new MxIPRangeList( exclusionRanges );
        }
    }


    public MxUserName getName()
    {
    	// Throws ClassCastException unless the stored name is an MxUserName. Callers such as
    	// getNameString and setDomainName depend on this cast.
    	return (MxUserName)super.getObjectName();

	}


    public String getNameString()
    {
    	return getName().toString();

	}


    public String getDomainName()
    {
    	return getName().getDomainName();
	}


    /**
     * The name is split at backslashes, and the last part after "DOMAIN\" is kept as the user.
     * "OLD\bob" with "NEW" becomes "NEW\bob" on Windows. An invalid result is logged and the old
     * name stays.
     */
    public void setDomainName(String domainName)
    {
        String domainNameSeparator = Character.toString( '\\' );
        StringTokenizer splitter = new StringTokenizer( getNameString(), domainNameSeparator );
        // Throws NoSuchElementException when the name is empty or contains only backslashes.
        String firstToken = splitter.nextToken();
        if ( null != domainName )
        {
            domainName = domainName.trim();
        }
        try {
            if (splitter.hasMoreTokens())
            {
                setName( createFullNameFromUserAndDomain(domainName, splitter.nextToken()) );
            }
            else
            {
                setName( createFullNameFromUserAndDomain( domainName, firstToken) );
            }
        }
        catch (MxInvalidObjectNameException ex)
        {
            DEBUG.exception(ex);
        }
    }


    public void setLocalUserName(String userName)
    {
        String domainNameSeparator = Character.toString( '\\' );
        StringTokenizer splitter = new StringTokenizer( getNameString(), domainNameSeparator );
        String firstToken = splitter.nextToken();

        try {
            // With a domain present, "DOM\old" plus "new" gives "DOM\new" on Windows. Without a
            // domain, the name is replaced outright. A null userName throws NullPointerException.
            if (splitter.hasMoreTokens())
            {
                setName( createFullNameFromUserAndDomain(firstToken, userName.trim()) );
            }
            else
            {
                setName( userName.trim() );
            }
        }
        catch (MxInvalidObjectNameException ex)
        {
            DEBUG.exception(ex);
        }
    }

    /**
     * On non-Windows platforms the domain is ignored and userName is returned untrimmed. On
     * Windows a null or blank domain gives just the trimmed user name, with no leading backslash.
     */
    public static String createFullNameFromUserAndDomain(String domainName, String userName)
    {
        String fullUserName;
        if ( MxCMS.isWindows() )
        {
            StringBuffer fullNameBuf;
            if ( null == domainName )
            {
                fullNameBuf = new StringBuffer();
            }
            else
            {
                fullNameBuf = new StringBuffer( domainName.trim() );
            }

            if (fullNameBuf.length() > 0) fullNameBuf.append('\\');


            fullNameBuf.append(userName.trim());
            fullUserName = fullNameBuf.toString();
        }
        else
        {
            fullUserName = userName;
        }
        return fullUserName;
    }


    public String getLocalUserNameOnly()
    {
    	return getName().getSimpleName();

	}


    public boolean inIPRange( InetAddress addr )
    {
        final String METHOD_NAME = "inIPRange";
        DEBUG.enter(METHOD_NAME + "('" + addr + "')");

        // No ranges means every address is allowed. The exclusion list is applied after the
        // inclusion list, so exclusion wins, and an address in both lists is rejected.
        boolean result = true;

        if ( null != this.myIPLoginInclusionRanges )
        {
            result = this.myIPLoginInclusionRanges.contains( addr );
            DEBUG.log( "includes: " + result );
        }

        if ( null != this.myIPLoginExclusionRanges )
        {
            result &= ( ! this.myIPLoginExclusionRanges.contains( addr) ) ;
            DEBUG.log( "excludes: " + result );
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    static Class classForName(final String className)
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
