/*
 * Removes each password key listed on the command line from myPassWord and echoes each removal,
 * then reports the failures collected across all keys as one localized MxCLIException. Each key's
 * own failures are caught inside the loop, so later keys are still processed. Mismatched and
 * undefined keys and security messages all go into one shared exceptionBuffer, and per-kind flags
 * record what happened. After the loop, a mismatch is thrown first, then an undefined key, then a
 * security failure, then any other exception.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.MxValueMismatchException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxPasswordRemoveCLIExecutor extends MxPasswordCLIExecutor
{
  /**
   * The tracer name.
   */
  private static final String TRACER_NAME = "MxPasswordRemoveCLIExecutor";

  /**
   * The tracer object.
   */
  private static final MxTracer DEBUG =
          new MxTracer( MxPasswordRemoveCLIExecutor.cachedClass != null? MxPasswordRemoveCLIExecutor.cachedClass :
                        ( MxPasswordRemoveCLIExecutor.cachedClass = loadClass( "com.hp.mx.cli.executors.MxPasswordGUICLIExecutor" )) );

  /**
   * Rebuilt from myLocale on every execute call, before any message lookup.
   */
  private MxResourceBean            myResBean               = null;

  /**
   * This method performs the <CODE>PasswordRemove</CODE> operation.
   *
   * @exception MxException                       on any <CODE>MXFOUNDATION</CODE> exception
   *
   * @see #myKVPair
   * @see #myOutPrintWriter
   * @see #myErrPrintWriter
   * @see #myPassWord
   */
  public void execute()
    throws MxException
  {
    final String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle");

    // Each entry is split by getKey and getValue; a null value means only a key was given.
    String[] pair = ( String[] ) myKVPair.toArray( new String[0] );

    int len = pair.length;
    // An empty list is not an error: the message goes to the normal output and the method returns
    // without throwing.
    if( 0 == len )
    {
      // display default messages
      myOutPrintWriter.println( myResBean.getString("MXPASSWORD_MSG_MISSING_PWKEY","NO Password Key specified") );
      DEBUG.exit( METHOD_NAME );
      return;
    }

    String entity = myResBean.getString("MXPASSWORD_MSG_PWKEY","Password Key");
    String removed = myResBean.getString("MXPASSWORD_MSG_REMOVED","removed");

    String key;
    String value;
    boolean isNotJustOneMisMatch = false; //set if the MxValueMismatchException has occurred on more than one key
    boolean isNotJustOneUndef = false; //set if the MxUndefinedPropertyException has occurred on more than one key
    boolean isUndefExceptionFlag = false;
    boolean isMatchExceptionFlag = false;
    boolean isSecurityExceptionFlag = false;
    StringBuffer exceptionBuffer = new StringBuffer();
    java.lang.Exception unexpected = null;
    try
    {
      for(  int i = 0; i < len; i++ )
      {
        key   = getKey(   pair[i] );
        value = getValue( pair[i] );

        try
        {
          // a key given alone (-x key) goes whatever its value; key=value only with that value
          if( null == value )
            myPassWord.removeProperty( key );
          else
            myPassWord.removeProperty( key, value );
          // print an echo.
          myOutPrintWriter.println(entity + " \"" + key + "\" " + removed);
        }
        catch (MxValueMismatchException e)
        {
          // The separator goes only before the second and later mismatched keys, and a second key
          // marks the message as plural; for example mismatches on a and b give "a, b" and
          // isNotJustOneMisMatch true.
          if( isMatchExceptionFlag )
          {
            exceptionBuffer.append( ", " );
            isNotJustOneMisMatch =true;
          }
          exceptionBuffer.append( key );
          isMatchExceptionFlag = true;
        }
        catch (MxUndefinedPropertyException e)
         {
           // Same pattern as for mismatches: a comma only from the second undefined key on, which
           // also switches the message to its plural form.
           if( isUndefExceptionFlag )
           {
              exceptionBuffer.append( ", " );
              isNotJustOneUndef = true;
            }
           exceptionBuffer.append( key );
           isUndefExceptionFlag = true;
        }
        catch (SecurityException e)
        {
            // Security failures store the exception's message, one per line, not the key, and the
            // loop carries on.
            exceptionBuffer.append( e.getLocalizedMessage() );
            exceptionBuffer.append( "\n" );
            isSecurityExceptionFlag = true;
         }
      }  // end for
    } // end try
    catch( java.lang.Exception e )
    {
      myErrPrintWriter.println( e.getLocalizedMessage() );
      unexpected = e;
    } // end error handler

    String[] param = new String[4];
    // The last parameter is always empty.
    param[3]="";

    // A mismatch takes precedence, so undefined keys, security failures and an unexpected
    // exception are not reported in the same run.
    if( isMatchExceptionFlag ) {
      param[0] = exceptionBuffer.toString();
      if( isNotJustOneMisMatch ) {
        param[1] = myResBean.getString("MXPASSWORD_MSG_PWKEYS","Password Keys");
        param[2] = myResBean.getString("MXPASSWORD_MSG_VALUES","values");
      } else {
        param[1] = entity;
        param[2] = myResBean.getString("MXPASSWORD_MSG_VALUE","value");
      }
      throw new MxCLIException(param[0], "INVALID_ENTITY_VALUE_MESSAGE", param, 4);
    }
    if ( isUndefExceptionFlag ) {
      param[0] = exceptionBuffer.toString();
      if( isNotJustOneUndef ) {
        param[1] = myResBean.getString("MXPASSWORD_MSG_PWKEYS","Password Keys");
        param[2] = myResBean.getString("MXPASSWORD_MSG_ARE","are");
      } else {
        param[1] = entity;
        param[2] = myResBean.getString("MXPASSWORD_MSG_IS","is");
      }
      throw new MxCLIException(param[0], "UNDEFINED_ENTITY_MESSAGE", param, 3);
    }
    if ( isSecurityExceptionFlag)
    {
        throw new MxCLIException( exceptionBuffer.toString(),
                                  "PDM_SERVER_BUSY_MESSAGE_KEY",
                                  26 );
    }

    // Rethrows MxException and runtime exceptions unchanged; any other checked exception is
    // wrapped in a RuntimeException.
    if( null != unexpected )
    {
      if( unexpected instanceof MxException )
        throw ( MxException ) unexpected;
      if( unexpected instanceof RuntimeException )
        throw ( RuntimeException ) unexpected;
      throw new RuntimeException( unexpected );
    }

    DEBUG.exit( METHOD_NAME );
  }

    /**
     * Turns a missing class into NoClassDefFoundError; called once during static setup when
     * cachedClass is still null, and its result is cached there.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  static Class cachedClass;
}
