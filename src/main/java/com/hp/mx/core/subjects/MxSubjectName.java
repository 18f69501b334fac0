/*
 * Holds a login name as an MxObjectName after validating it: the constructor runs the raw string
 * through validate, which trims it and rejects null or overlong input before the superclass
 * receives it. Equality ignores case and accepts either another MxSubjectName or a plain String.
 */
package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugSubsystem;

/** Subject names are user login names for MX.
 */
public class MxSubjectName
	extends MxObjectName
{
	private static final String TRACER_NAME = "MxSubjectName";
	private static final DebugSubsystem DEBUG =
		new DebugSubsystem(MxSubjectName.mxSubjectNameClass == null ? (MxSubjectName.mxSubjectNameClass = classForName("com.hp.mx.core.subjects.MxSubjectName")) : MxSubjectName.mxSubjectNameClass);

	public static final int MAX_NAME_LENGTH = 256;
    /**
	 * Generated serialization ID.
	 */
	static final long serialVersionUID = 1605982590492775301L;
	static Class mxSubjectNameClass;

	/**
	 * Constructs a name object with the specified name.
	 * @param newName name to be assigned.
	 * @exception MxInvalidSubjectNameException
	 */
	public MxSubjectName(String newName)
		throws MxInvalidSubjectNameException
	{
		super(validate(newName));
	}

	public boolean equals(Object obj)
	{
		boolean result = false;

		if (obj != null)
		{
			if ( (obj instanceof MxSubjectName) || (obj instanceof String) )
			{
				// Compares toString values case-insensitively, so a name "Admin" equals the String
				// "admin"; any other type is never equal.
				result = this.toString().equalsIgnoreCase(obj.toString());
			}
		}

		return result;
	}

	private static String validate( String newName )
		throws MxInvalidSubjectNameException
	{
		MxInvalidSubjectNameException result;

        if (null == newName)
        {
			result =  new MxInvalidSubjectNameException( MxInvalidObjectNameException.NAME_NULL, newName );
			DEBUG.exception( result );
            throw result;
        }

        // Trimming happens before the length check, so "  bob  " is stored as "bob" and
        // surrounding spaces never count toward MAX_NAME_LENGTH.
        String trimmedName = newName.trim();

        // A name of 257 or more characters after trimming throws; the exception carries the
        // original untrimmed input.
        if ( trimmedName.length() > MAX_NAME_LENGTH )
        {
			result =  new MxInvalidSubjectNameException( MxInvalidObjectNameException.NAME_TOO_LONG, newName );
			DEBUG.exception( result );
            throw result;
        }

        return trimmedName;
	}

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static tracer initializer needs
     * no throws clause.
     */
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
