package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.StringTokenizer;

/**
 *  An MxParameter is an object that can be included in a tool.
 *  It stores information about an argument that is included in the
 *  command line at run time.
 *  <P>
 *  Index numbers range from 1 to 10.
 *  <P>
 *  To use the contained methods, first create an instance of an MxParameter.
 *  <P>
 *  The parameter's value is passed on to the executable. 
 *  For example, if you were running a command that lists the contents of a
 *  directory, one parameter could be the pathname of the directory and another 
 *  parameter could be the number of subdirectory levels to display:
 *  <P>
 *  dir -depth 0
 *  <P>
 *  In the above command line, the pathname would be parameter 1 
 *  with a value of dir.
 *  Its prefix would be null.
 *  The number of directory levels to display would be parameter 2 
 *  with a value of 0 and prefix of -depth.
 */

public class MxParameter
    extends MxObject
{

    /*************************************************************************
     *
     *      Class variables
     *
     *************************************************************************/

    private static final String TRACER_NAME = "MxParameter";

    /**
     * The class object is cached in toolClass on first use, and classForName rethrows a load
     * failure as an error.
     */
    private static final MxTracer DEBUG =
                new MxTracer(
                    (MxParameter.toolClass == null) ?
                    (MxParameter.toolClass = classForName("com.hp.mx.core.toolmanager.MxParameter")) :
                    MxParameter.toolClass);

    /**
     * This list does not include the argument value; it is held in myValue and only carried in the
     * string encoding.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
                "Index",
                "Prefix",
                "Prompt",
                "Required",
                "Private",
                };

    static final long serialVersionUID = -2565730888596303635L;

    /*************************************************************************
     *
     *      Private constants
     *
     *************************************************************************/    

    // Used by MxObject.
    private static final String KEY_NAME = "ToolLUID";

    // Persistent object properties.
    private static final String CATEGORY_NAME = "hpmxParameter";

    // Strings used in serialization.
    private static final String NULL_STRING = "null";
    /**
     * Booleans are encoded as "true" or "false"; when decoding, any text other than "true" reads
     * as false.
     */
    private static final String TRUE_STRING = "true";
    /**
     * Fields are joined by ":". StringTokenizer drops empty tokens, so a field that contains ":"
     * or is empty shifts the count and is rejected on decoding.
     */
    private static final String PARAMETER_DELIMITER = ":";

    // Number of tokens expected in serialized parameter string.
    private static final int    PARAMETER_TOKEN_COUNT   = 5;

    // Ranges for valid index fields [01~10].
    private static final int    MINIMUM_INDEX = 1;
    /**
     * validate enforces the range 1 to 10 inclusive; index 0 or 11 is rejected.
     */
    private static final int    MAXIMUM_INDEX = 10;

    /*************************************************************************
     *
     *      Instance variables
     *
     *************************************************************************/

    private int myIndex;
    private String myPrefix;
    private String myPrompt;
    private String myValue;
    private boolean myRequired;
    private boolean myPrivate;

    /*************************************************************************
     *
     *      Constructors
     *
     *************************************************************************/

    // Default constructor.
    public MxParameter() { }

    /**
     *  Constructor that is normally used to create an MxParameter. 
     *  @param    (index) A one-based number indicating the ordering of this parameter.
     *  @param    (prompt) A String that is displayed to the user   
     *                    before the user provides an argument value.                    
     *  @param    (req) A boolean that indicates whether providing a value 
     *                  for this argument is required before the parameter 
     *                  is run.
     *  @exception      com.hp.mx.core.toolmanager.MxInvalidParameterException Thrown if the parameter is invalid.
     */
    public MxParameter(int index, String prompt, boolean req)
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "MxParameter(String,boolean)";
        DEBUG.enter(METHOD_NAME);

        // All fields are set before validate runs, so a bad index or an empty prompt is caught
        // only at the end and the constructor throws.
        setIndex(index);
        setPrompt(prompt);
        setRequired(req);

        validate();

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *  Constructor that is similar to MxParameter(String, boolean),
     *  but provides the option of a prefix.
     *  @param     (prefix) A String which contains a 
     *                      constant that is prefixed in the 
     *                      command line to the argument value supplied by the user.
     */
    public MxParameter(int index, String prefix, String prompt, boolean req)
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "MxParameter(String,String,boolean)";
        DEBUG.enter(METHOD_NAME);

        setIndex(index);
        setPrefix(prefix);
        setPrompt(prompt);
        setRequired(req);

        validate();

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *  Constructor that is similar to MxParameter(String, boolean), 
     *  but provides the option of privacy.
     *  @param     (priv) A boolean that indicates whether the parameter value
     *                    should be kept private (encrypted) at all times.
     */
    public MxParameter(int index, String prompt, boolean req, boolean priv)
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "MxParameter(String,String,boolean,boolean)";
        DEBUG.enter(METHOD_NAME);

        setIndex(index);
        setPrompt(prompt);
        setRequired(req);
        setPrivate(priv);

        validate();

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *  Constructor for the purpose of recreating an MxParameter
     *  from the MxParameter's String encoding.
     */
    public MxParameter(String rawParameterString)
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "MxParameter(String)";
        DEBUG.enter(METHOD_NAME);

        StringTokenizer tokenizer =
                        new StringTokenizer(rawParameterString,
                                            PARAMETER_DELIMITER);

        // Exactly five tokens are required, in the order index, prefix, prompt, value and
        // required. toString writes the same five fields in this order.
        if (tokenizer.countTokens() != PARAMETER_TOKEN_COUNT)
        {
            MxInvalidParameterException e =
                new MxInvalidParameterException
                (
                    2
                );

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        // A non-numeric index throws NumberFormatException, not MxInvalidParameterException. The
        // field is assigned directly, and only validate checks its range.
        Integer indexField = new Integer( tokenizer.nextToken() );
        myIndex = indexField.intValue();
        setPrefix( tokenizer.nextToken() );
        // The literal "null" decodes to a real null, so a prefix, prompt or value that is exactly
        // "null" cannot round-trip.
        if ( myPrefix.equals( NULL_STRING ) )
        {
            setPrefix( null );
        }
        setPrompt( tokenizer.nextToken() );
        if ( myPrompt.equals( NULL_STRING ) )
        {
            setPrompt( null );
        }
        // Decoding goes through the setter, so a stored value holding a command-line special
        // character is rejected here too.
        setArgumentValue( tokenizer.nextToken() );
        if ( myValue.equals( NULL_STRING ) )
        {
            setArgumentValue( null );
        }
        // The private flag is not part of the encoding, so a decoded parameter is never private.
        String tmpRequired = tokenizer.nextToken();
        if ( tmpRequired.equals( TRUE_STRING ) )
        {
            setRequired( true );
        }
        else
        {
            setRequired( false );
        }

        validate();

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *  Provides a String representation of this parameter.
     *  Converts this MxParameter object to a String.
     */
    public String toString()
    {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        StringBuffer outputString = new StringBuffer();

        // Index field.
        outputString.append(myIndex);
        outputString.append(PARAMETER_DELIMITER);

        // Prefix field.
        if (null != myPrefix && 0 != myPrefix.length())
        {
            outputString.append(myPrefix);
        }
        else
        {
            outputString.append(NULL_STRING);
        }
        outputString.append(PARAMETER_DELIMITER);

        // Prompt field.
        if (null != myPrompt && 0 != myPrompt.length())
        {
            outputString.append(myPrompt);
        }
        else
        {
            outputString.append(NULL_STRING);
        }
        outputString.append(PARAMETER_DELIMITER);

        // Value field.
        if (myValue == null)
        {
            outputString.append(NULL_STRING);
        }
        else
        {
            outputString.append(myValue);
        }
        outputString.append(PARAMETER_DELIMITER);

        // Required field.
        outputString.append(myRequired);

        DEBUG.exit(METHOD_NAME);

        return new String(outputString);
    }


    public String getName()
    {
       return toString();
    }

    /*************************************************************************
     *
     *      Set and get methods
     *
     *************************************************************************/    

    /**
     *  Sets a user-supplied value to be applied to the arguments in a command line.
     *  @param    (arg) A User supplied String to be applied to the object instance.
     *  @exception      com.hp.mx.core.toolmanager.MxInvalidParameterException Thrown if the argument contains an invalid character.
     */
    public void setArgumentValue(String arg)
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "setArgumentValue(String)";
        DEBUG.enter(METHOD_NAME);

        if ( null != arg)
        {
            // Each character is checked, and a single forbidden one rejects the whole value,
            // leaving the old value in place. A null value clears the field and is always allowed.
            for (int i = 0; i < arg.length(); i++)
            {
                char c = arg.charAt(i);
                // Reject characters with special meaning on a command line.
                if ("`;&|(#><\n".indexOf(c) != -1)
                {
                    MxInvalidParameterException e =
                        new MxInvalidParameterException(
                            MxInvalidParameterException.INVALID_CHARACTER);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
        }

        myValue = arg;

        DEBUG.exit(METHOD_NAME);
    }



    /**
     *  Retrieves the value that has been applied to this parameter.
     *  @return         User-supplied String to be applied to the object.
     */
    public String getArgumentValue()
    {
        return myValue;
    }


    /**
     *  Sets the parameter index.
     *  @param     (index) The one-based index for the parameter.               
     */
    public void setIndex(int index)
    {
        final String METHOD_NAME = "setIndex(int)";
        DEBUG.enter(METHOD_NAME);

        myIndex = index;

        DEBUG.exit(METHOD_NAME);
    }



    /**
     *  Retrieves the parameter's current index.
     *  @return         The one-based index for this parameter.
     */
    public int getIndex()
    {
        return myIndex;
    }

    /**
     * Sets a constant String is prefixed in the command line to
     * the value supplied by the user in the argument field.
     * @param (prefix) String with new prefix.
     */
    public void setPrefix(String prefix)
    {
       final String METHOD_NAME = "setPrefix(String)";
       DEBUG.enter(METHOD_NAME);

       myPrefix = prefix;

       DEBUG.exit(METHOD_NAME);
    }
    
    /**
     *  Returns a constant String is prefixed in the command line to
     *  the argument value supplied by the user.
     *  @return         The argument that is part of the command line.
     */
    public String getPrefix()
    {
       return myPrefix;
    }

    /**
            * Sets a String that is displayed to the user 
            * before he or she provides an argument value.
            * @param (prompt) The String that is to be displayed 
            * before an argument value is requested from the user.
     */
    public void setPrompt(String prompt)
    {
        final String METHOD_NAME = "setPrompt(String)";
        DEBUG.enter(METHOD_NAME);

        // The prompt is trimmed, so text made only of spaces becomes empty and later fails
        // validate.
        if ( null == prompt )
        {
            myPrompt = prompt;
        }
        else
        {
            myPrompt = prompt.trim();
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *  Returns a String that is displayed to the user 
     *  before he or she provides an argument value. 
     *  @return         The String that is to be displayed 
     *                  before an argument value is requested from the user.
     */
    public String getPrompt()
    {
        return myPrompt;
    }


   /**
    *  Sets whether an argument value is required.
    *  Set whether providing a value for this argument is a requirement 
    *  before the parameter is run.
    *  @param     (required) true if the argument field is required.
    *                                false otherwise.
    */
    public void setRequired(boolean required)
    {
        final String METHOD_NAME = "setRequired(boolean)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("required: " + required);
        myRequired = required;

        DEBUG.exit(METHOD_NAME);
    }




    /**
     *  Identifies whether an argument value is required.
     *  @return        Required status of this parameter.
     */
    public boolean getRequired()
    {
        return myRequired;
    }

    /**
     *  Identifies whether an argument value is required.
     *  @return        true if the argument field is required.
     *                 false otherwise.
     */
    public boolean isRequired()
    {
        return myRequired;
    }


     /**
      * Defines whether this {@link MxParameter} contains sensitive information that must
      * be encrypted.
      * @param (privateParam) true if the argument field will be given a sensitive
      *                                value that must be encrypted during processing.
      *                                false otherwise.
      */
    public void setPrivate(boolean privateParam)
    {
        final String METHOD_NAME = "setPrivate(boolean)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("private: " + privateParam);
        myPrivate = privateParam;

        DEBUG.exit(METHOD_NAME);
    }


      /**
       * Returns whether this {@link MxParameter} contains sensitive information
       * that must be encrypted.
       * @return          true if the field contains sensitive information.
       *                  false otherwise.
       */
    public boolean getPrivate()
    {
        return myPrivate;
    }


    /**
     * Returns whether this {@link MxParameter} contains sensitive information
     * that must be encrypted.
     * @return          true if the field contains sensitive information.
     *                  false otherwise.
     */
    public boolean isPrivate()
    {
        return myPrivate;
    }



    /*************************************************************************
     *
     *      Utility Methods
     *
     *************************************************************************/ 

    /**
     * Compares to object for equality.
     * @param (obj) The object to compare.
     * @return The results of the comparison.
     */
    public boolean isEquivalent(MxObject obj)
    {
        // Use the string representation of the object to determine equivalence.
        return (toString().equals(obj.toString()));
    }



    /**
     * Determines if two objects are equals.
     * Compares this MxParameter to the specified object.
     * The result is true if and only if the argument is not null and is an
     * MxParameter object that has the same indexField as this object.
     * @param            obj The object to compare this MxParameter against.
     * @return         true      If the given object represents an MxParameter
     *                 equivalent to this object,
     *                  false     Otherwise.
     */
    public boolean equals(Object obj)
    {
        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);

        boolean result = false;

        // Equality looks only at the index, and hashCode matches this, so two parameters with
        // different prompts or values but the same index are equal and collide in sets.
        if (null != obj && getClass() == obj.getClass())
        {
            MxParameter parameter = (MxParameter) obj;

            int thisIndex = getIndex();
            int thatIndex = parameter.getIndex();

            result = (thisIndex == thatIndex);
        }
        else
        {
            result = false;
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }



    /**
     *  Returns a hash code value for this MxParameter.
     *  @return     The hash code value for this MxParameter.
     */
    public int hashCode()
    {
        final String METHOD_NAME = "hashCode()";
        DEBUG.enter(METHOD_NAME);

        int hashcode = getIndex();

        DEBUG.exit(METHOD_NAME);

        return hashcode;
    }



    /**
     *  Compares this MxParameter to another object and returns an integer
     *  based on order of precedence.
     *  The result is zero if the two objects are equal. It is a
     *  positive value if this MxParameter is greater than the given
     *  object and a negative value if this MxParameter is less than the
     *  given object.
     *  @param      (obj) The object to compare  this MxParameter against.
     *  @return     The integer difference between this parameter and the
     *              object's index field.
     */
    public int compareTo(Object obj)
    {
        final String METHOD_NAME = "compareTo(Object)";
        DEBUG.enter(METHOD_NAME);

        int result = 0;

        if (getClass().isInstance(obj))
        {
            MxParameter parameter = (MxParameter) obj;

            int thisIndex = getIndex();
            int thatIndex = parameter.getIndex();

            // The plain subtraction is safe from overflow only while indexes stay in the valid
            // range of 1 to 10.
            result = thisIndex - thatIndex;

            DEBUG.exit(METHOD_NAME);

            return result;
        }

        // A null argument throws NullPointerException and any other type throws
        // ClassCastException, as Comparable requires.
        if (null == obj)
        {
            DEBUG.exit(METHOD_NAME);

            throw new NullPointerException("null");
        }

        DEBUG.exit(METHOD_NAME);

        throw new ClassCastException(getClass().getName());
    }


    /**
     *  Verifies that the parameter is valid.
     *  Checks for any validity errors in the parameter's attributes. 
     *  @throws MxInvalidParameterException  Thrown if the parameter is invalid. 
     */
    public void validate()
        throws MxInvalidParameterException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Empty prompt check.
        boolean promptIsEmpty = ((null == myPrompt) ||
                                 (0 == myPrompt.length()));
        DEBUG.log("prompt is empty: " + promptIsEmpty);
        if (promptIsEmpty)
        {
            MxInvalidParameterException e =
                new MxInvalidParameterException
                (
                    0
                );

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        // Index range check.
        if ( (myIndex < MINIMUM_INDEX) ||
             (myIndex > MAXIMUM_INDEX) )
        {
            MxInvalidParameterException e =
                new MxInvalidParameterException
                (
                    4
                );

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        // Valid object.
        DEBUG.log("Parameter: " + toString());

        DEBUG.exit(METHOD_NAME);
    }

 
    /*************************************************************************
     *
     *      MxObject Methods
     *
     *************************************************************************/

    /**
     * Provides a string representing the name of the object.
     * @return  A string representing the name of the object.
     */
    public String getNameString()
    {
       return toString();
    }


    /**
     *  Returns the category to which the MxParameter entity belongs.
     *  @return        The category name.
     *  @see           com.hp.mx.core.objectmodel.MxObject#getCategoryName()
     */
    public String getCategoryName ()
    {
        return CATEGORY_NAME;
    }


    /**
     * Provides a list of persistent attributes.
     * @return  A list of all of this object's attributes
     *          that are persistent.
     */
    public String[] getPersistentAttrs()
    {
       return PERSISTENT_ATTRIBUTES;
    }



    /**
     *  Returns the key name used when this object is persisted.
     */
    public String getKeyName()
    {
        return KEY_NAME;
    }

 
    // The following method is necessary because Class.forName() (which we
    // need to use) can throw a checked exception, but we CANNOT throw a
    // checked exception in the static initializer of the class.
    static   Class toolClass;
    static Class classForName(String name)
    {
       try {
          return Class.forName(name);
       } catch (ClassNotFoundException xx) {
          throw new NoClassDefFoundError(xx.getMessage());
       }
    }

}
