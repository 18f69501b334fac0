package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.InvalidObjectException;

/**
 * Stores attribute name, operator, and value information used in the
 * evaluation of a Node for a tool launch by the Tool Manager and any other
 * subsystems that need visibility into it.
 */

public class MxNameValueOperator extends MxObject
{

    /**
     * Object specific DebugSubsystem created for this class
     */
    private static final DebugSubsystem DEBUG =
        new DebugSubsystem(MxNameValueOperator.class);

    static final long serialVersionUID = -3238520913712077155L;

    /**
     * The keyname used for manipulating hpmxNameValueOperator objects.
     */
    private static final String KEY_NAME = "ToolLUID";

    /**
     * The category name used for manipulating hpmxNameValueOperator objects.
     */
    private static final String CATEGORY_NAME = "hpmxNameValueOperator";

    /**
     * Value of OSName attribute for Nodes not yet deployed.
     * This value is used during Node filtering.
     */
    static final String UNDEPLOYED_VALUE = "Undeployed";

    // Constants for generating toString() return value, typically for logging
    private static final String PREFIX = "(";
    private static final String SUFFIX = ")";


    /**
     * Name part of a name value pair used for filter applicability
     * determination.
     */
    private String myName;


    /** Value part of a name value pair used for filter
     *  applicability determination.
     */
    private String myValue;


    /** operator part of a name value pair used for filter applicability
     *  determination.
     */
    private MxFilterOperator_t myOperator;


    /** Value indicating that this instance is part of an and list.  If
     *  this value equals -1 then this instance is not part of an and
     *  list.
     *  DEFAULT: -1
     */
    private int myAndIndex = -1;


    /** Value indicating that this instance is part of an or list.  If
     *  this value equals -1 then this instance is not part of an or
     *  list.
     *  DEFAULT: -1
     */
    private int myOrIndex = -1;

    /** filterType part of a name value pair used for filter applicability
     *  determination.
     */
    private MxFilterType_t myFilterType = MxFilterType_t.FILTER_INVALID;

    /**
     * true if this attribute can only be tested if a Node has attribute values
     * for its myName attribute; false if a value need not be present.
     */
    private boolean myValueRequired;


    /**
     * Persistent attributes of this object.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
        "Name", "OperatorValue",
        "FilterTypeValue", "Value",
        "OrIndex", "AndIndex"
    };

//--------------------------------------------------------------------------
//                         Constructors and initialization
//--------------------------------------------------------------------------

    /**
     * Constructor that creates this object having the specified name, operator,
     * and value.
     *
     * @param name The filters name.
     * @param op The operator value.
     * @param value The attribute's value.
     *
     * @exception MxInvalidFilterException upon an error.
     */
    public MxNameValueOperator(String name, MxFilterOperator_t op,
        String value) throws MxInvalidFilterException
    {
        // Kept as a local so enter and exit log entries name this exact constructor.
        final String METHOD_NAME =
            "MxNameValueOperator(String,MxFilterOperator_t,String)";

        DEBUG.enter(METHOD_NAME);

        // The setters run before validate() so it checks the interned, normalised fields; the
        // filter type is still FILTER_INVALID here, so the protocol rule in validate() cannot fire
        // from this constructor.
        setName(name);

        setOperator(op);

        // A null value is stored as null and then rejected by validate() with error code 1.
        setValue(value);

        validate();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Constructs the default MxNameValueOperator instance with invalid values.
     */
    public MxNameValueOperator()
    {
        // Name and value stay null and the filter type stays FILTER_INVALID, so validate() on this
        // instance fails with error code 0 until setters fill it in.
        myOperator = MxFilterOperator_t.OPERATOR_INVALID;
    }

//--------------------------------------------------------------------------
//                      Public Interface: Accessors
//--------------------------------------------------------------------------

    /**
     * Returns type of operator.
     * @return Type of operator.
     * @see MxFilterOperator_t
     */
    public MxFilterOperator_t getOperator()
    {
        return myOperator;
    }


    /**
     * Sets operator.
     * @param op type of operator.
     * @see MxFilterOperator_t
     */
    public void setOperator(MxFilterOperator_t op)
    {
        myOperator = op;
    }


    /**
     * Sets operator via integer parameter.
     * @param value integer representing type of operator.
     * @see MxFilterOperator_t
     */
    public void setOperatorValue(int value)
    {
        // Used by persistence through the "OperatorValue" attribute; the int must be one that
        // MxFilterOperator_t.getByValue maps.
        myOperator = MxFilterOperator_t.getByValue(value);
    }


    /**
     * Returns int value of operator.
     * @return int representing type of operator.
     * @see MxFilterOperator_t
     */
    public int getOperatorValue()
    {
        // Throws NullPointerException if the operator was set to null.
        return myOperator.asInt();
    }


    /**
     * Returns name part of name value pair.
     * @return name part of name value pair.
     */
    public String getName()
    {
        return myName;
    }


    /**
     * Sets name part of name value pair.
     *
     * @param name name part of name value pair.
     */
    public void setName(String name)
    {
        if (null != name) {
            // Interning lets isEquivalent compare names with == instead of equals().
            myName = name.intern();

            // Determine if a value is required for testing this attribute.
            // Filterable attributes need no value to be tested.
            myValueRequired = ! MxNode.isFilterable(myName);
        } else {
            // myValueRequired keeps whatever an earlier name gave it.
            myName = null;
        }
    }


    /**
     * Returns Index of or list.
     * @return Index of or list
     */
    public int getOrIndex()
    {
        return myOrIndex;
    }


    /**
     * Sets Index of or list.
     * @param index Index of or list.
     */
    public void setOrIndex(int index)
    {
        // index must not be negative
        if (index < 0) {
            // Negative values are rejected, so -1 ("not in an or list") is kept only while this
            // setter is never called.
            throw new IndexOutOfBoundsException("or index");
        }

        myOrIndex = index;
    }



    /**
     * Returns Index of and list.
     * @return Index of and list
     */
    public int getAndIndex()
    {
        return myAndIndex;
    }


    /**
     * Sets Index of and list. Use this to indicate that this
     * name value operator is part of an and list within a filter.
     * @param index Index of and list..
     */
    public void setAndIndex(int index)
    {

        // index must not be negative
        if (index < 0) {
            // As with the or index, -1 ("not in an and list") is kept only while this setter is
            // never called.
            throw new IndexOutOfBoundsException("and index");
        }

        myAndIndex = index;
    }


    /**
     * Returns value part of name value pair.
     * @return value part of name value pair.
     */
    public String getValue()
    {
        return myValue;
    }


    /**
     * Sets value part of name value pair.
     *
     * @param value value part of name value pair.
     */
    public void setValue(String value)
    {
         if (null != value) {
            // Interned for the same == comparison in isEquivalent as the name.
            myValue = value.intern();
         } else {
            myValue = null;
         }
    }


    /**
     * Retrieves type of filter this name, value and operator
     * are to be applied to.
     * @return MxFilterType value.
     * @see MxFilterType_t
     */
    public MxFilterType_t getFilterType()
    {
        return myFilterType;
    }


    /**
     * Sets filter type this name, value and operator are to
     * be applied to.
     *
     * @param type The filter type to assign.
     *
     * @see MxFilterType_t
     */
    public void setFilterType(MxFilterType_t type)
    {
        myFilterType = type;
    }


    /**
     * Determines if this NameValueOperator passes against the provided
     * attribute values.  The comparison of myName, myOperator and myValue
     * is delegated to the given MxAttributeValue.
     *
     * Operator semantics are as follows given:
     * OPERATOR_EQ:  [attribute list] == myValue
     * OPERATOR_NEQ: [attribute list] != myValue
     * OPERATOR_LT:  [max(attributeList)] <  myValue
     * OPERATOR_GE:  [min(attributeList)] >= myValue
     * OPERATOR_CONTAINS:  each attribute value contains myValue
     * OPERATOR_NOT_CONTAINS: each attribute value does not contain myValue
     *
     * @param attrValue The attribute values to compare against.
     *
     * @return true if the comparison succeeds, else false.
     */
    public boolean passes( MxAttributeValue attrValue )
    {
        final String METHOD_NAME = "passes(MxAttributeValue)";

        boolean result = false;

        // Checked before delegating so a node not yet deployed, with no OSName value, still
        // matches "OSName = Undeployed". Reading myName and myValue here requires both to be
        // non-null for OS filters.
        if ( myFilterType.equals(MxFilterType_t.FILTER_OS) &&
             myName.equals("OSName") &&
             myOperator.equals(MxFilterOperator_t.OPERATOR_EQ) &&
             myValue.equals( UNDEPLOYED_VALUE ) ) {
            // An OS filter of OSName = Undeployed always passes.
            result = true;
        } else {
            // The node map decides emptiness: with no values the result is !myValueRequired.
            result = attrValue.passes(myName, myOperator, myValue, myValueRequired);
        }

        // The string is built only when debug level 15 is on, keeping filter evaluation cheap
        // otherwise.
        if (DEBUG.check(15)) {
            DEBUG.fine
                ("tool filter: " + myName + " " + myOperator.toString() +
                 " " + myValue + " pass: " + result);
        }

        return result;
    }


    /**
     * Checks if two objects of this type are equivalent.
     * Equivalence is the same as equality in this implementation.
     *
     * @param obj The object to compare with this object instance.
     * @return true If the objects are equal, else false.
     */
    public boolean isEquivalent(MxObject obj)
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean result = false;

        if (this == obj) {
            return true;
        }

        // Throws ClassCastException if obj is another MxObject type.
        MxNameValueOperator nvo = (MxNameValueOperator) obj;

        // check name equivalence
        // check value equivalence
        // check operator equivalence
        if ((nvo.myName == myName) && (nvo.myValue == myValue)
            && (nvo.myOperator == myOperator)) {
            result = true;
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }


    /**
     * Validates the content of this object.
     *
     * @exception MxInvalidFilterException Validation failed.
     */
    public void validate() throws MxInvalidFilterException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        int errorCode = -1; // indicate ok for now.

        // Checks run in order and only the first failure is reported; a missing name hides a bad
        // value or operator.
        if ((null == myName) || (0 == myName.length())) {
            errorCode = MxInvalidFilterException.INVALID_NAME; /// error 0 is bogus name
        } else if ((null == myValue) || (0 == myValue.length())) {
            errorCode = MxInvalidFilterException.INVALID_VALUE; // error 1 is bogus value
        }
        // verify operator is ok
        else if (myOperator == MxFilterOperator_t.OPERATOR_INVALID) {
            errorCode = MxInvalidFilterException.INVALID_OPERATOR;          // error 2 is invalid operator
        }
        // comparison operators are only allowed for version attributes
        else if (((myOperator == MxFilterOperator_t.OPERATOR_GE)
                || (myOperator == MxFilterOperator_t.OPERATOR_LT))
                && !MxNode.isVersion(myName)) {
            // Reuses code 2, so an unknown operator and a comparison on a non-version attribute
            // look the same to callers.
            errorCode = MxInvalidFilterException.INVALID_OPERATOR;
        }
        // protocol filters must name a protocol
        else if ((myFilterType == MxFilterType_t.FILTER_PROTOCOL)
                &&  !(MxNode.isProtocol(myName))) {
            errorCode = MxInvalidFilterException.INVALID_ATTRIBUTE_FOR_TYPE;
        }

        // -1 means no check failed.
        if (errorCode != -1) {  // looks like an error occurred above.
            MxInvalidFilterException e =
                new MxInvalidFilterException(errorCode);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Returns String representation of object contents
     *
     * @return The String representation of object contents
     */
    public String toString()
    {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        StringBuffer outputString = new StringBuffer ();

        outputString.append(PREFIX);
        outputString.append(myName);
        outputString.append(" ");
        outputString.append(myOperator.toString());
        outputString.append(" ");
        outputString.append(myValue);
        outputString.append(SUFFIX);

        DEBUG.exit(METHOD_NAME);

        // Output looks like "(OSName EQ Undeployed)" when the operator prints as EQ.
        return new String(outputString);
    }


    /**
     * Interns the dynamic values of this after deserialization
     * has occurred.
     *
     * @throws InvalidObjectException Thrown if this readResolve can't init
     * properly
     *
     * @return The init'd object
     */
    protected Object readResolve() throws InvalidObjectException
    {
        // Deserialised strings are new copies, not the interned instances, so they are interned
        // again to keep == comparison in isEquivalent working.
        myName = myName.intern();
        myValue = myValue.intern();

        return this;
    }

    /**
     * Retrieves the int value of myFilterType.
     * @return the int value of myFilterType.
     */
    public int getFilterTypeValue() {
        return myFilterType.asInt();
    }


    /**
     * Retrieves the myFilterType enum item from the passed in
     * int parameter.
     * @param value The value to assign to myFilterType
     */
    public void setFilterTypeValue (int value) {
        // Used by persistence through the "FilterTypeValue" attribute.
        myFilterType = MxFilterType_t.getByValue(value);
    }

    /**
     * Gets the ObjectModel category name assigned to implementing class
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Gets the member attributes of this object which are
     * mapped to persistent storage
     */
    public String [] getPersistentAttrs() {
        // The array itself is returned, so a caller changing it alters the persisted attributes of
        // every instance.
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Gets the unique key naming the member attribute used to uniquely identify
     * objects of implementing class. Keys for ObjectModel objects must be
     * distinguishable from one another without collision.
     */
    public String getKeyName() {
        return KEY_NAME;
    }
}  // end public class MxNameValueOperator
