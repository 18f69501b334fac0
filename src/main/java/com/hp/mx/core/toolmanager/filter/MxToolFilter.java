package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MxToolFilter class
 * This class is composed of a collection of @link MxNameValueOperator objects,
 * which encapsulate an attribute name, a value, and an operator to make queries
 * of the format: "attrName1 [op] value [conjunction] attrName1 [op] value2.
 * Filter is composed of two dimensions of conjunctions:
 * A list of lists -
 *        the outer list is a list of conditions connected by OR operators
 *        the inner list is a list of conditions connected by AND operators
 * To illustrate the idea with a real-life example, here is a group of conditions:
 * ( A1 and A2 and A3) or (B1 and B2) or (C1 and C2) or (D1 and D2)
 * All the "OR"ed conditions are in one array (in this case the outer array),
 * and are represented as secondary indices (in this case the first index:
 * this[1] would be the row holding B1 and B2).
 * Each individual set of "AND"ed conditions is in an array (in this case the inner array)
 * represented as primary indices (in this case the second index: this[0][0] would be A1).
 *
 * This class is not thread-safe.
 * @see MxNameValueOperator
 */
public class MxToolFilter implements Serializable, Cloneable
{
    private static final String       TRACER_NAME = "MxFilter";
    private static final MxTracer DEBUG =
        new MxTracer(MxToolFilter.mxToolFilterClass==null? ( MxToolFilter.mxToolFilterClass=loadClass( "com.hp.mx.core.toolmanager.filter.MxToolFilter" ) ) : MxToolFilter.mxToolFilterClass);

    /**
     * When the operand array gets too big, make it this much bigger.
     */
    private static final int  SIZE_INCREMENT = 10;

    // Delimiter constants
    private static final String   PREFIX = "( ";
    private static final String   SUFFIX = " )";
    private static final String   AND    = "and";
    private static final String   OR     = "or";

    /**
     *  Matrix of name-value-operator triplet of filter.
     */
    private MxNameValueOperator   myOperands[][];

    /**
     *  Next index of AND component for each row of filter.
     */
    private int[] myNextColumnIndex;

    /**
     *  Denotes the type of this filter.
     */
    private MxFilterType_t myFilterType;

    /**
     * Index of last row occupied by filter components.
     */
    private int myLastRowIndex = 0;

    /**
     * Constructor with a filter type.
     *
     * @param type The filter type.
     */
    public MxToolFilter( MxFilterType_t type )
    {
        myFilterType = type;
        // Rows are allocated lazily by add(). Only the outer array and the per-row counters exist
        // at first, all counters start at zero, and myLastRowIndex starts at row 0.
        myOperands = new MxNameValueOperator[SIZE_INCREMENT][];
        myNextColumnIndex   = new int[SIZE_INCREMENT];
    }

    /**
     * Constructor requiring an array of @link MxNameValueOperator
     *
     * @param nameValueOperators
     *      equivalent filter expresssed as array of MxNameValueOperator
     * @throws MxInvalidFilterException
     *      If there is a problem with the array of MxNameValueOperator
     */
    public MxToolFilter( MxNameValueOperator[] nameValueOperators )
    throws MxInvalidFilterException
    {
        String METHOD_NAME = "MxFilter(MxNameValueOperator[])";
        DEBUG.enter( METHOD_NAME );
        DEBUG.log( "Adding " + nameValueOperators.length + " operators" );
        validateAllocateArray(nameValueOperators);
        for ( int i=0; i<nameValueOperators.length; i++ )
        {
            MxNameValueOperator op = nameValueOperators[i];
            // Each operator lands at its own recorded position, so array order does not matter.
            // validateAllocateArray has already sized every row to exactly the count of its
            // and-indices and rejected gaps and duplicates, so this store stays in bounds.
            myOperands[op.getOrIndex()][op.getAndIndex()] = op;
        }

        // sanity check of the assembled filter
        validate();
        DEBUG.exit( METHOD_NAME );
    }


    /**
     * Return the filter type.
     *
     * @return  MxFilterType_t filter type
     * @see #setFilterType
     */
    public MxFilterType_t getFilterType()
    {
        return myFilterType;
    }

    /**
     * Set filter type.
     *
     * @param  type filter type
     * @throws  MxInvalidFilterException type is invalid
     * @see  #getFilterType
     */
    public void setFilterType( MxFilterType_t type ) throws MxInvalidFilterException
    {
        String METHOD_NAME = "setFilterType(MxFilterType_t)";
        DEBUG.enter( METHOD_NAME );
        if ( type == MxFilterType_t.FILTER_INVALID )
        {
            MxInvalidFilterException e = new MxInvalidFilterException(2);
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        myFilterType = type;
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Return if this is a or filter.
     *
     * @return true if this is a or filter
     * @see #getOrCondition
     */
    public boolean isOrFilter()
    {
        // myLastRowIndex is zero-based, so one row means a plain "and" filter. Two or more rows
        // give a value above zero.
        return myLastRowIndex > 0;
    }

    /**
     * Return number of "or" conditions.
     *
     * @return  int value denotes number of "or" conditions
     */
    public int getNumOrConditions()
    {
        // This is the index of the last row, not the row count. A filter with three "or" rows
        // returns 2.
        return myLastRowIndex;
    }

    /**
     *  Return all "and" components for a specific "or" condition.
     *
     *  @param  idx specifies which "or" condition to get
     *  @return  nameValueOperator FULL list of "and" components for index subfilter
     */
    public List getOrCondition( int idx )
    {
        List nameValueOperators = new ArrayList();

        // A negative idx is not guarded here and reaches myNextColumnIndex directly. An idx past
        // the last row returns an empty list.
        if ( idx <= myLastRowIndex )
        {
            // Only the filled part of the row is read. Slots at and after this count may be null
            // spare capacity left by add().
            int length = myNextColumnIndex[idx];
            for ( int j=0; j<length; j++ )
            {
                nameValueOperators.add(myOperands[idx][j]);
            }

            return nameValueOperators;
        }
        return nameValueOperators;
    }

    /**
     * Helper method to validate and allocate array that contains filter's components.
     *
     * @param nameValueOperators
     *      constructor parameter
     * @throws MxInvalidFilterException
     *      if the filter types or indices of the operators are inconsistent
     */
    private void validateAllocateArray( MxNameValueOperator[] nameValueOperators )
    throws MxInvalidFilterException
    {
        String METHOD_NAME = "MxFilter(MxNameValueOperator[])";
        DEBUG.enter( METHOD_NAME );
        int opsLength = nameValueOperators.length;

        // validate that all the filter types are the same
        // and count the number of unique OR indices
        BitSet orIndexBitSet=new BitSet( opsLength );
        int uniqueOrIndices=0;
        boolean foundInconsistentFilterType = false;
        boolean foundInvalidOrIndex = false;
        // An empty array fails here on index 0, before any validation error can be reported.
        MxFilterType_t type = nameValueOperators[0].getFilterType();
        for( int i=0; i<opsLength; i++ )
        {
            int orIndex = nameValueOperators[i].getOrIndex();
            if ( orIndex < 0 )
            {
                foundInvalidOrIndex = true;
                // The later check still throws, because foundInvalidOrIndex stays set after the
                // early break.
                break;
            }
            if ( ! orIndexBitSet.get( orIndex ) )
            {
                uniqueOrIndices ++;
            }
            orIndexBitSet.set( orIndex );
            foundInconsistentFilterType |= type != nameValueOperators[i].getFilterType();
        }

        if ( foundInconsistentFilterType
            || foundInvalidOrIndex
            || ( orIndexBitSet.length() != uniqueOrIndices ) )
        {
            MxInvalidFilterException e = new MxInvalidFilterException(MxInvalidFilterException.INVALID_INDEX);
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        myFilterType = type;
        // now create our arrays.
        myOperands = new MxNameValueOperator[uniqueOrIndices][];
        myNextColumnIndex = new int[uniqueOrIndices];
        // After this point no row may be empty, since rows are numbered densely from zero.
        myLastRowIndex = uniqueOrIndices - 1;
        // now we need to do this quasi monotonically.
        // first loop over each OR collection as we create them
        boolean foundDuplicateIndex = false;
        boolean foundInvalidAndIndex = false;
        int uniqueAndIndices=0;
        // Every operator is scanned once per row, which is O(rows × operators). This keeps each
        // row's size exact without sorting the input.
        for( int thisOrIndex=0; thisOrIndex<=myLastRowIndex; thisOrIndex++ )
        {
            BitSet andIndexBitSet=new BitSet( opsLength );
            uniqueAndIndices=0;
            for( int i=0; i<opsLength; i++ )
            {
                if ( nameValueOperators[i].getOrIndex() != thisOrIndex )
                {
                    continue;
                }
                int andIndex = nameValueOperators[i].getAndIndex();
                if ( andIndex < 0 )
                {
                    foundInvalidAndIndex = true;
                    break;
                }
                else
                {
                    // The count is taken before the duplicate test. On a duplicate the loop breaks
                    // and the throw below relies on foundDuplicateIndex, so the inflated count is
                    // never used.
                    uniqueAndIndices++;
                    if ( andIndexBitSet.get( andIndex ) )
                    {
                        foundDuplicateIndex = true;
                        break;
                    }
                    else
                    {
                        andIndexBitSet.set( andIndex );
                    }
                }
            }
            if ( foundDuplicateIndex
                || foundInvalidAndIndex
                || ( andIndexBitSet.length() != uniqueAndIndices ) )
            {
                MxInvalidFilterException e = new MxInvalidFilterException(MxInvalidFilterException.INVALID_INDEX);
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
            // now reallocate the array of ands at this level to
            // be of the correct size
            myOperands[thisOrIndex] = new MxNameValueOperator[uniqueAndIndices];
            // The counter is set to the full row size before the slots are filled. The constructor
            // must therefore store every operator before anything reads the row.
            myNextColumnIndex[thisOrIndex] = uniqueAndIndices;

        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Insert a value into the current row of the filter.
     *
     * @param op a NameValueOperator object
     * @throws MxInvalidFilterException if the object passed in has not been
     *      initialized properly
     * @see MxNameValueOperator
     */
    public void add(MxNameValueOperator op)
    throws MxInvalidFilterException
    {
        String METHOD_NAME = "add( MxNameValueOperator)";
        DEBUG.enter( METHOD_NAME );

        // op.validate() will throw a exception if op is not
        // properly initialized.
        op.validate();

        //First time through, make the array big enough so that we don't
        //have to do this in the normal case.
        if (null == myOperands[myLastRowIndex])
        {
            myOperands[myLastRowIndex] = new MxNameValueOperator[SIZE_INCREMENT];
        }

        // If the capacity is reached, copy all elements into a new array of
        // increased size.
        if (myOperands[myLastRowIndex].length == myNextColumnIndex[myLastRowIndex])
        {
            MxNameValueOperator[] expandedArray = 
                new MxNameValueOperator[myNextColumnIndex[myLastRowIndex]+ SIZE_INCREMENT];
            System.arraycopy( myOperands[myLastRowIndex], 0, expandedArray, 0,
                myNextColumnIndex[myLastRowIndex]);

            // Re-point the array member variable to new array.
            myOperands[myLastRowIndex] = expandedArray;
        }

        // Stamp the operator with this filter's type and its position,
        // then store it and advance the row's next empty index.
        op.setFilterType(myFilterType);
        op.setAndIndex(myNextColumnIndex[myLastRowIndex]);
        op.setOrIndex(myLastRowIndex);

        myOperands[myLastRowIndex][myNextColumnIndex[myLastRowIndex]] = op;
        myNextColumnIndex[myLastRowIndex]++;

        DEBUG.exit( METHOD_NAME );
    }

    /*
     * Check whether attrValue passes this filter, i.e. whether every operator
     * of at least one "or" row passes.
     *
     * return null if it passed, otherwise the MxNameValueOperator that did
     * not pass in the last row tested
     */
    public MxNameValueOperator passes(MxAttributeValue attrValue)
    {
        String METHOD_NAME = "passes( MxAttributeValueIfc )";
        DEBUG.enter( METHOD_NAME );
        MxNameValueOperator result = null;

        // Rows are ORed. The first row in which every operator passes ends the scan with a null
        // result.
        for ( int rowIndex = 0; rowIndex <= myLastRowIndex; rowIndex++ )
        {
            int columnsInRow = myNextColumnIndex[rowIndex];
            // The result is reset for each row. On total failure the last row's failing operator
            // is returned, not the first row's.
            result = null;
            // A row with zero operators passes everything, so an empty filter accepts any value.
            for ( int columnIndex = 0; columnIndex < columnsInRow; columnIndex++ )
            {
                MxNameValueOperator nvo = myOperands[rowIndex][columnIndex];
                if ( ! nvo.passes(attrValue) )
                {
                    result = nvo;
                    break;
                }
            }
            if ( result == null )
            {
                break;
            }
        }
        DEBUG.exit( METHOD_NAME );
        return result;
    }

    /**
     *  Increment the OR index while preserving the integrity of the existing components.
     */
    public void beginNextOrClause()
    {
        String METHOD_NAME = "beginOrClause( )";
        DEBUG.enter( METHOD_NAME );
        // A new row starts only if the current one has been allocated. Calling this twice with no
        // add() in between does not leave an empty row.
        if ( myOperands[myLastRowIndex] !=  null )
        {
            // increment the last row index
            ++myLastRowIndex;

            // If the array isn't large enough, re-allocate arrays and incr. their sizes
            if (myLastRowIndex >= myOperands.length)
            {
                MxNameValueOperator[][] expandedArray = 
                    new MxNameValueOperator[myLastRowIndex+SIZE_INCREMENT][];

                System.arraycopy(myOperands, 0, expandedArray, 0, myOperands.length);
                myOperands = expandedArray;

                int[] expandedAndIndex = new int[myLastRowIndex+SIZE_INCREMENT];

                System.arraycopy(myNextColumnIndex,
                    0, expandedAndIndex, 0, myNextColumnIndex.length);

                myNextColumnIndex = expandedAndIndex;
            }
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Returns the size of the entire array; ie the sum of the sizes
     * of each contained array.
     * @return int
     *      size of the array
     */
    private int getArraySize()
    {
        String METHOD_NAME = "getArraySize( )";
        DEBUG.enter( METHOD_NAME );
        int result = 0;

        for ( int i = 0; i <= myLastRowIndex; i++ )
        {
            result += myNextColumnIndex[i];
        }
        DEBUG.exit( METHOD_NAME );
        return result;
    }

    /**
     * Return an array containing all MxNameValueOperators in filter.
     *
     * @return  array contains all MxNameValueOperators in filter
     */
    public MxNameValueOperator[] asArray()
    {
        String METHOD_NAME = "asArray( )";
        DEBUG.enter( METHOD_NAME );
        // Copy each nested array of operators into one array
        int size = getArraySize();

        // The array size is the sum of the used counts, so spare capacity and null tail slots are
        // excluded.
        MxNameValueOperator[] result = new MxNameValueOperator[size];

        int offset = 0;
        // The guard tests the current row. Only the last row can be unallocated, and it then
        // holds no operators, so nothing is lost by stopping there.
        for ( int rowIndex = 0; rowIndex <= myLastRowIndex && myOperands[rowIndex] != null; rowIndex++ )
        {
            System.arraycopy(myOperands[rowIndex], 0, result, offset, myNextColumnIndex[rowIndex]);
            offset = offset + myNextColumnIndex[rowIndex];
        }

        DEBUG.exit( METHOD_NAME );
        return result;
    }

    /**
     * Return String representation of this filter
     *
     * @return String representation of this object
     */
    public String toString()
    {
        String METHOD_NAME = "toString()";
        DEBUG.enter( METHOD_NAME );
        StringBuffer  outputBuffer = new StringBuffer();

        // The outer parentheses are added only when there are two or more "or" rows, for example
        // "( ( a and b ) or c )".
        if ( myLastRowIndex > 0 )
        {
            outputBuffer.append(PREFIX);
        }
        for (int rowIndex = 0; rowIndex <= myLastRowIndex; rowIndex++ )
        {
            int columnsInRow = myNextColumnIndex[rowIndex];
            // A row with a single operator is written without its own parentheses.
            if (columnsInRow > 1)
            {
                outputBuffer.append(PREFIX); // start the new clause
            }

            // Go through the subfilter array and construct a String Representation
            for (int operandIndex = 0; operandIndex < columnsInRow; operandIndex++)
            {
                outputBuffer.append(myOperands[rowIndex][operandIndex].toString());
                if (operandIndex < (columnsInRow-1))
                {
                    outputBuffer.append(" ");
                    outputBuffer.append(AND);
                    outputBuffer.append(" ");
                }
            }

            if (columnsInRow > 1)
            {
                outputBuffer.append(SUFFIX); // end the clause
            }
            if ( rowIndex < myLastRowIndex )
            {
                outputBuffer.append(" ");
                outputBuffer.append(OR);
                outputBuffer.append(" ");
            }

        }
        if ( myLastRowIndex > 0 )
        {
            outputBuffer.append(SUFFIX);
        }
        DEBUG.exit( METHOD_NAME );
        return outputBuffer.toString();
    }

    /**
     * Compares this filter with another for equivalence
     *
     * @param obj
     *      object to compare against
     * @return true
     *      if filters are equivalent to each other
     */
    public boolean isEquivalent( final Object obj )
    {
        String METHOD_NAME = "isEquivalent(Object)";
        DEBUG.enter( METHOD_NAME );
        boolean result = true;
        if( this == obj )
        {
            DEBUG.exit( METHOD_NAME );
            return true;
        }
        // The cast throws ClassCastException for any object other than an MxToolFilter, and
        // dereferencing a null argument throws NullPointerException. No type check is done here.
        final MxToolFilter filter = ( MxToolFilter )obj;

        if( myFilterType != filter.myFilterType ||
            myLastRowIndex != filter.myLastRowIndex )
        {
            DEBUG.exit( METHOD_NAME );
            return false;
        }

        for ( int i = 0; i <= myLastRowIndex; i++ )
        {
            if( myNextColumnIndex[i] != filter.myNextColumnIndex[i] )
            {
                DEBUG.exit( METHOD_NAME );
                return false;
            }
        }

        // Equal filter types, equal row arrays lengths, equal column array
        // lengths. Check each element in the array to determine if they are
        // the same.
        for ( int rowIndex = 0; rowIndex <= myLastRowIndex && result; rowIndex++ )
        {
            int columnsInRow = myNextColumnIndex[rowIndex];
            for( int columnIndex = 0; columnIndex < columnsInRow; columnIndex++ )
            {
                if( !myOperands[rowIndex][columnIndex].isEquivalent(
                    filter.myOperands[rowIndex][columnIndex] ) )
                {
                    result = false;
                    break;
                }
            }
        }
        DEBUG.exit( METHOD_NAME );
        return result;
    }

    /**
     * Helper function which only checks for legal combinations of operators
     * on the same attribute name. Note that this does not check operator
     * compatibility with the types of values.
     *
     * @param op1
     *      operator on name/value attribute 1
     * @param op2
     *      operator on name/value attribute 2
     * @return boolean
     *      true if combination of operators is ok
     */
    private boolean checkOperatorsValid(MxFilterOperator_t op1, MxFilterOperator_t op2)
    {
        // if the first operator is GE, make sure the 2nd operator is LT
        // and if the first operator is LT, make sure the 2nd operator is GE
        return ( (op1.equals(MxFilterOperator_t.OPERATOR_GE) && op2.equals(MxFilterOperator_t.OPERATOR_LT))
            || (op1.equals(MxFilterOperator_t.OPERATOR_LT) && op2.equals(MxFilterOperator_t.OPERATOR_GE)) );
    }

    /**
     * Helper function that scans every MxNameValueOperator
     * in this filter and makes sure that the attribute name exists in a given
     * list of attribute names.
     * @param nameList
     *      List of attribute names to match query attributes against
     * @return boolean
     *      the result of the comparison of query attributes to the list
     */
    private boolean checkAttributeNamesInclude(List nameList)
    {
        String METHOD_NAME = "attributeNamesInclude( )";
        DEBUG.enter( METHOD_NAME );

        // Traverse the operators of this filter, checking each arg name in the
        // list of given names.
        for ( int i=0, dim1=myLastRowIndex; i<=dim1; i++ )
        {
            for ( int j=0,dim2 = myNextColumnIndex[i]; j<dim2; j++ )
            {
                MxNameValueOperator nvo = myOperands[i][j];
                if (nameList.indexOf(nvo.getName()) < 0)
                {
                    DEBUG.exit( METHOD_NAME );
                    return false;
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    /**
     * Helper function that scans every MxNameValueOperator
     * in this filter and makes sure that the attribute name does not exist in a
     * given list of attribute names.
     * @param nameList
     *      List of attribute names against which to match attributes
     *  @return boolean
     *      the result of the comparison of query attributes to the list
     */
    private boolean checkAttributeNamesExclude(List nameList)
    {
        String METHOD_NAME = "attributeNamesExclude( )";
        DEBUG.enter( METHOD_NAME );

        // Traverse the operators of this filter, checking each arg name in the
        // list of given names.
        for ( int i=0, dim1=myLastRowIndex; i<=dim1; i++ )
        {
            for ( int j=0,dim2 = myNextColumnIndex[i]; j<dim2; j++ )
            {
                MxNameValueOperator nvo = myOperands[i][j];
                if (nameList.contains(nvo.getName()))
                {
                    DEBUG.exit(METHOD_NAME);
                    return false;
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    /**
     * Make sure that multiple conditions on the same attribute name within
     * one "or" row use a legal combination of operators.
     *
     * @throws MxInvalidFilterException
     *      Thrown when an illegal combination is found
     */
    private void validateMultipleAttributeConditions()
    throws MxInvalidFilterException
    {
        String METHOD_NAME = "validateMultipleAttributeConditions( )";
        DEBUG.enter(METHOD_NAME);

        // Traverse the operator array, keeping track of the first op on each attr name
        //
        for(int rowIndex=0, dim1 = myLastRowIndex; rowIndex<=dim1; rowIndex++ )
        {
            int columnsInRow = myNextColumnIndex[rowIndex];
            Map operators = new HashMap();
            for(int columnIndex=0; columnIndex<columnsInRow; columnIndex++ )
            {
                MxNameValueOperator op = myOperands[rowIndex][columnIndex];
                // Only the first operator seen for each name is kept. A third condition on a name
                // is checked against that first one, not against the second.
                MxFilterOperator_t lastOp = (MxFilterOperator_t)operators.get(op.getName());
                if ( lastOp == null )
                {
                    // this is the first time we've seen this name
                    operators.put(op.getName(),op.getOperator() );
                }
                else
                {
                    if ( ! checkOperatorsValid(lastOp, op.getOperator()) )
                    {
                        MxInvalidFilterException e =
                            new MxInvalidFilterException(MxInvalidFilterException.CONFLICTING_OPERATORS);
                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);
                        throw e;
                    }
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Make sure the filter type matches the arg names in the query. Throw an
     * exception if it fails.
     *
     * @throws MxInvalidFilterException
     *      Thrown when the filter type does not match the attributes of the query
     */
    private void validateFilterType() throws MxInvalidFilterException
    {
        String METHOD_NAME = "validateFilterType( )";
        DEBUG.enter(METHOD_NAME);
        // -1 means no error. Code 4 marks an unknown filter type, and code 5 marks attribute names
        // that do not fit the type.
        int errorCode = -1;

        if (myFilterType == MxFilterType_t.FILTER_HARDWARE)
        {
            if (!checkAttributeNamesInclude(MxNode.getHWAttributeNames()) )
            {
                errorCode = MxInvalidFilterException.INVALID_ATTRIBUTE_FOR_TYPE;
            }

        }
        else if (myFilterType == MxFilterType_t.FILTER_OS)
        {
            if (!checkAttributeNamesInclude(MxNode.getOSAttributeNames()))
            {
                errorCode = MxInvalidFilterException.INVALID_ATTRIBUTE_FOR_TYPE;
            }
        }
        else if (myFilterType == MxFilterType_t.FILTER_PROTOCOL)
        {
            // Should not have any filterable attribute names in the list
            if (!checkAttributeNamesExclude(MxNode.getFilterableAttributes()))
            {
                errorCode = MxInvalidFilterException.INVALID_ATTRIBUTE_FOR_TYPE;
            }
        }
        else if (myFilterType != MxFilterType_t.FILTER_OTHER)
        {
            errorCode = MxInvalidFilterException.INVALID_FILTER;
        }

        if (errorCode != -1)
        {
            MxInvalidFilterException e;
            e = new MxInvalidFilterException(errorCode);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Validates the entire filter.
     *
     * @throws MxInvalidFilterException
     *      Thrown if the filter is found to be invalid
     */
    public void validate()
    throws MxInvalidFilterException
    {
        String METHOD_NAME = "validate( )";
        DEBUG.enter( METHOD_NAME );
        validateFilterType();
        validateMultipleAttributeConditions();

        // Check to see that there is at least one operand in the last row
        // otherwise the filter is empty... bad.
        if (0 == myNextColumnIndex[myLastRowIndex])
        {
            MxInvalidFilterException e;
            e = new MxInvalidFilterException(MxInvalidFilterException.INVALID_FILTER);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Otherwise, filter has values... traverse & validate all of them
        for ( int i = 0; i <= myLastRowIndex; i++ )
        {
            int columnsInRow = myNextColumnIndex[i];
            for ( int j = 0; j < columnsInRow; j++)
            {
                myOperands[i][j].validate();
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Creates a copy of this object and all its members.
     */
    public Object clone()
    {
        String  METHOD_NAME = "clone()";
        DEBUG.enter( METHOD_NAME );
        // first get all our name-value-operators back as an array, then
        // clone each one
        MxNameValueOperator[]   ops;
        ops = asArray();
        for (int i=0; i<ops.length; i++)
        {
            // Each operator is cloned before being passed to the constructor, because the
            // constructor stores the ops themselves. Otherwise the copy would share operators with
            // this filter.
            ops[i] = (MxNameValueOperator)ops[i].clone();
        }
        MxToolFilter copy = this;

        // now try to create a new filter using our cloned subfilters
        // if that fails, just return this object
        try
        {
            // The copy is rebuilt through the array constructor, which revalidates it. Each row
            // ends up sized exactly to its operator count.
            copy = new MxToolFilter(ops);
        }
        catch(MxInvalidFilterException excep)
        {
        }
        DEBUG.exit( METHOD_NAME );
        return copy;
    }
    static Class mxToolFilterClass;

    /**
     * Class-not-found is turned into an Error so this helper can be used in a static field
     * initialiser.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

	}
