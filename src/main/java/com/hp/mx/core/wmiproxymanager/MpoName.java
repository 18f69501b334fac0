/*
 * Checks a string as a name before passing it to the MxObjectName superclass. A null string, an
 * empty one or one over 70 characters is refused with MxInvalidMpoNameException, which carries a
 * failure-reason code and, for length errors, the limit broken. The check runs inside the
 * constructor's super call, so an instance never holds a refused string. getUndefinedName builds a
 * stand-by instance from a fixed string.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugSubsystem;

public class MpoName extends MxObjectName
{
  // Constants/////////////////////////////////////////////////////////////////
  /**
   * Maximum distinguishing name length, in characters.
   */
  public static final int MAXIMUM_LENGTH = 70;

  /**
   * Minimum distinguishing name length, in characters.
   */
  public static final int MINIMUM_LENGTH = 1;



  // Identification////////////////////////////////////////////////////////////
  /**
   * Class version unique identifier.
   */
  static final long serialVersionUID = 5684447163079536981L;



  private static final DebugSubsystem ourDebugLogger =
    new DebugSubsystem((MpoName.mpoNameClass== null)
                          ?(mpoNameClass =
                             classForName("com.hp.mx.core.wmiproxymanager.MpoName"))
                          :MpoName.mpoNameClass);

  static final String UNDEFINED_NAME = "undefined";

  /**
   * Create a wmi proxy name.
   *
   * @param mpoNameStr String.
   *
   * @exception MxInvalidMpoNameException
   */
  public MpoName (String mpoNameStr)
    throws MxInvalidMpoNameException
  {
    // validate is static because it must run before the superclass constructor does.
    super(validate(mpoNameStr));
  }

  private static String validate(String mpoNameStr)
    throws MxInvalidMpoNameException
  {
    final String METHOD_NAME = "validate(String)";
    ourDebugLogger.enter(METHOD_NAME);
    // Tested before length() is called, so a null string gives NAME_NULL rather than a
    // NullPointerException.
    if (!(null != mpoNameStr))
    {
      // failure reason 0: null name
      MxInvalidMpoNameException e =
        new MxInvalidMpoNameException(MxInvalidObjectNameException.NAME_NULL,
                                            mpoNameStr);
      ourDebugLogger.exception(e);
      // Exit is logged before each throw so enter and exit calls stay paired.
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }

    int rnLen = mpoNameStr.length();

    // An empty string has length 0, below the minimum of 1, and is refused here.
    if (rnLen < MINIMUM_LENGTH)
    {
      // failure reason 1: name too short
      MxInvalidMpoNameException e =
        new MxInvalidMpoNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,
                                           null, MINIMUM_LENGTH);
      ourDebugLogger.exception(e);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    // A 70-character name passes and a 71-character name is refused.
    if (rnLen > MAXIMUM_LENGTH)
    {
      // failure reason 2: name too long
      MxInvalidMpoNameException e =
        new MxInvalidMpoNameException(MxInvalidObjectNameException.NAME_TOO_LONG,
                                        mpoNameStr, MAXIMUM_LENGTH);
      ourDebugLogger.exception(e);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    ourDebugLogger.exit(METHOD_NAME);
    return mpoNameStr;
  }

 /**
  * Returns a name instance to be used when object is allowed to have undefined name
  *
  * @return MpoName.
  */
  public static MpoName getUndefinedName()
  {
    MpoName undefinedName = null;
    try
    {
      undefinedName = new MpoName(UNDEFINED_NAME);
    }
    catch(MxInvalidMpoNameException e)
    {
      // "undefined" has 9 characters, within 1 to 70, so this branch is not expected to run; if it
      // did with assertions off, null would be returned.
      assert false;
    }
    return undefinedName;
  }


  static Class mpoNameClass;

  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      // Turns the checked exception into an Error so the static logger initializer can call this
      // without declaring it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
