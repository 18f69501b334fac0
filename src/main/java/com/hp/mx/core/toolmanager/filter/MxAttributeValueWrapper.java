package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts a node's attributes to filter tests, treating single values and value lists alike.
 */
public class MxAttributeValueWrapper implements MxAttributeValue {

    /**
     * Cached class object used to create the debug subsystem.
     */
    static Class attributeValueWrapperClass;
  
    /**
     * Debug Subsystem for this class.
     */
    private static final DebugSubsystem DEBUG = 
        new DebugSubsystem(null == attributeValueWrapperClass ?
                           (attributeValueWrapperClass =
                            class$("com.hp.mx.core.toolmanager.filter.MxAttributeValueWrapper")) :
                           attributeValueWrapperClass);

    private MxNode myNode;
    private static Comparator ourVersionComparator = 
        new MxVersionComparator();
  
    public MxAttributeValueWrapper(MxNode node) {
	super();
	myNode = node;
    }

    public MxObjectID getNodeID() {
	// Throws NullPointerException if the wrapper was built with a null node.
	return myNode.getObjectID();
    }
  
    public boolean passes(String attribute, MxFilterOperator_t operator,
			  String expectedValue, boolean valueRequired) {
	final String METHOD_NAME = "passes(String,MxFilterOperator_t,String,boolean)";

	Object attrObj = getValue(attribute);
	List attrList = null;
	// With no usable value, the result is true only when a value is not required.
	boolean result = !valueRequired;
	String valueRetrieved = "";

	if (attrObj instanceof String) {
	    // A single String value is treated as a one-element list.
	    attrList = new ArrayList(1);
	    attrList.add(attrObj);
	} else {
	    // The attribute is a List of Strings.  Any attribute
	    // that may have multiple values associated with the
	    // same name is a list.
	    attrList = (List) attrObj;
	}

	if (attrList != null) {
	    Iterator iter = null;
            
	    // Null and empty values are skipped; if every value is skipped the initial result stands.
	    for (iter = attrList.iterator(); iter.hasNext();) {
		valueRetrieved = (String) iter.next();

		if (null == valueRetrieved || 0 == valueRetrieved.length())
		    continue;

		if (operator == MxFilterOperator_t.OPERATOR_CONTAINS) {
		    // Case-insensitive substring match, whether or not
		    // the attribute is version-like.
		    assert (operator == MxFilterOperator_t.OPERATOR_CONTAINS);
		    // A null expected value throws NullPointerException here and in the other operator
		    // branches.
		    result = (valueRetrieved.toLowerCase().indexOf
			      (expectedValue.toLowerCase()) > -1);
		} else if (operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS) {
		    assert (operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS);
		    // Restarts over the whole list and returns at once, so the outer loop never continues;
		    // a null element in this inner pass throws NullPointerException.
		    iter = attrList.iterator();
		    valueRetrieved = "";
		    result = true;
		    String expectedValueLowerCase = expectedValue.toLowerCase();

		    while (iter.hasNext()) {
			valueRetrieved = ((String) iter.next()).toLowerCase();

			// result should be true if there is no match in this iteration.
			// So if there is a match, result == false. Otherwise stay
			// unchanged. So if any attribute in the list matches the operand
			// value, result will be false.
			result &= (valueRetrieved.indexOf
				   (expectedValueLowerCase) == -1);
		    }

		    // Not-contains is true only when no value holds the expected text, for example
		    // ["abc","xyz"] with "b" gives false.
		    return result;
		} else if (isVersion(attribute)) {
		    // Version-like attributes are compared with the version comparator.
		    int compareResult = ourVersionComparator.compare(valueRetrieved, expectedValue);

		    if (operator == MxFilterOperator_t.OPERATOR_EQ) {
			result = (compareResult == 0);
		    } else if (operator == MxFilterOperator_t.OPERATOR_GE) {
			// value at or above the expected version
			result = (compareResult >= 0);
		    } else if (operator == MxFilterOperator_t.OPERATOR_LT) {
			// value below the expected version
			result = (compareResult < 0);
		    } else if  (operator == MxFilterOperator_t.OPERATOR_NEQ) {
			result = (compareResult != 0);
		    } else {
			// Any other operator on a version attribute leaves result unchanged from the previous
			// value.
			DEBUG.log("Unknown operator: " + operator.toString());
		    }
		} else if (operator == MxFilterOperator_t.OPERATOR_EQ) {
		    // else the operator is eq (not ct) and it is
		    // NOT version-like. A String.equals is
		    // required to return the result.
		    assert (operator == MxFilterOperator_t.OPERATOR_EQ);
		    result = valueRetrieved.equals(expectedValue);
		} else if (operator == MxFilterOperator_t.OPERATOR_NEQ) {
		    // else the operator is neq of a not version-like
		    // attribute. The result is true if none of the
		    // values for the given attribute name equal the
		    // expected value.
		    assert (operator == MxFilterOperator_t.OPERATOR_NEQ);
		    // Inequality is judged over the whole list ignoring case, unlike the case-sensitive EQ
		    // branch, and ends the loop.
		    result = notEquals(attrList, expectedValue);
		    return result;
		}
                
		// A single passing value is enough.
		if (result == true)
		    return result;
	    }
	}

	return result;
    }

    public boolean notEquals(List valueSet, String expectedValue) {
	// The traced method name does not match this method.
	final String METHOD_NAME = "contains(TreeSet,String)";
	DEBUG.enter(METHOD_NAME);

	boolean result = true; // This stays true if there are no
	// matches for expectedValue in the attribute values list.

	Iterator iter = valueSet.iterator();
	String valueRetrieved = "";

	while (iter.hasNext()) {
	    valueRetrieved = (String) iter.next();

	    // If any attribute in the list matches the operand
	    // value (ignoring case), result will be false.
	    if (valueRetrieved.equalsIgnoreCase(expectedValue)) {
		result &= false;
                
		// The early return skips the exit trace, so only the no-match path logs an exit.
		return result;
	    }
	}

	result &= true;

	DEBUG.exit(METHOD_NAME);
	return result;
    }
  
    public boolean isDefined(String attribute) {

	// Defined means the node attribute or, for a protocol name, the protocol support is non-null.
	return (getValue(attribute) != null);
    }

    // Whether the attribute holds version-like values, as decided by MxNode.
    private static boolean isVersion(String attribute) {
	final String METHOD_NAME = "isVersion(String)";

	return MxNode.isVersion(attribute);
    }

    private Object getValue(String name) {
	final String METHOD_NAME = "getValue(String)";
	Object value = myNode.getAttribute(name);

	// Protocol names fall back to the node's protocol support only when no plain attribute exists.
	if ((null == value) && (MgmtProtoType_t.getProto(name) != null)) {
	    value = myNode.getProtocolSupport(name);
	}

	return value;
    }
    
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
