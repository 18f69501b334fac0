package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Stores the filterable attribute values of a collection of nodes in a
 * Map data structure so that individual Name Value pairs can be evaluated
 * against them.
 */
public class MxNodeMap implements MxAttributeValue
{
    /**
     * Object specific DebugSubsystem created for this class
     */
    private static final DebugSubsystem DEBUG =
    new DebugSubsystem(MxNodeMap.class);


    /**
     * Attribute names mapped to sorted sets of values, and protocol names
     * mapped to sorted sets of revisions.
     */
    private Map myAttributeValues;
    /**
     * Holds only protocols reported by every node; each maps to the union of revisions those nodes
     * report.
     */
    private Map myProtocolSupportValues;


    /**
     * Comparator used for sorting and comparing version values.
     */
    private static Comparator ourVersionComparator = new MxVersionComparator();


    // ******************************************************************
    // Constructors
    // ******************************************************************
    public MxNodeMap( Collection nodes )
    {
        final String METHOD_NAME = "MxNodeMap(Collection)";
        DEBUG.enter(METHOD_NAME);

        // ---------------------------------
        // GET FILTERABLE ATTRIBS INFO
        // ---------------------------------
        boolean isFirstNode = true;

        List filterableAttributes =
            MxNode.getFilterableAttributes();

        int numFilterAttr = filterableAttributes.size() ;

        // Identify which of the filterable attributes need to be compared with
        // MxVersionComparator. Note they may not be alphabetically adjacent.
        boolean[] isVersion = new boolean[numFilterAttr] ;

        // Worked out once per attribute instead of once per node and attribute.
        for (int i = 0; i < numFilterAttr; ++i)
        {
            String attribute = (String) filterableAttributes.get( i );
            isVersion[i] = MxNode.isVersion( attribute );
        }

        myAttributeValues = new HashMap();
        myProtocolSupportValues = new HashMap();

        // ------------------------------------------
        // ITERATE THROUGH NODES COLLECTING
        // ATTRIBUTE VALUES INTO SORTED COLLECTIONS
        // USING APPROPRIATE COMPARATOR FOR THE
        // ATTRIBUTE.
        // ------------------------------------------
        Iterator nodeIter = nodes.iterator();

        while (nodeIter.hasNext() )
        {
            MxNode node = (MxNode) nodeIter.next();
            int numAttr = filterableAttributes.size() ;

            DEBUG.finer("node: {0} ", node.getNameString());
            // collect the values of each filterable attribute of the node
            for (int attrNo = 0; attrNo < numAttr; ++attrNo)
            {
                String attribute = (String) filterableAttributes.get( attrNo );
                boolean version = isVersion[attrNo];
                // A node attribute is a single String, a List of Strings, or null; any other type
                // fails the List cast below.
                Object attrObj = node.getAttribute( attribute );

                if ( attrObj instanceof String ) {
                    String value = (String) attrObj;

                    // Empty strings are never stored, so an attribute whose values are all empty
                    // counts as having no values at all.
                    if (value.length() > 0) {
                        add(myAttributeValues, attribute, value, version);
                    }
                }
                else {
                    List attrList = (List) attrObj;

                    if (attrList != null) {
                        Iterator attrValIter = attrList.iterator();

                        while ( attrValIter.hasNext() )
                        {
                            String value = (String) attrValIter.next();

                            if (value.length() > 0) {
                                add(myAttributeValues, attribute, value, version);
                            }
                        }
                    }
                }

            }

            // Runs after every node, including the first, so the protocol map ends as the
            // intersection over all nodes.
            addProtocolAttributes(node, isFirstNode, true);

            isFirstNode = false;
        }

        DEBUG.exit(METHOD_NAME);
    }

    public Map getMyAttributeValues() {
        return myAttributeValues;
    }


    /**
     * Adds the protocol revisions of the node, keeping only protocols
     * supported by every node seen so far.
     */
    private void addProtocolAttributes(MxNode node, boolean isFirstNode, boolean isVersion)
    {
        final String METHOD_NAME = "addProtocolAttributes(MxNode,boolean,boolean)";
        DEBUG.enter(METHOD_NAME);

        // Entries are "protocol:revision"; entries missing either part are ignored.
        List protocolSupport = node.getProtocolSupportList();
        Collection nodeProtocols = new ArrayList();

        String protocolSeparator = ":";
        Iterator protoIter = protocolSupport.iterator();
        DEBUG.finer("Protocols supported:  "+protocolSupport.size());
        while(protoIter.hasNext()) {
            StringTokenizer tokenizer =
                new StringTokenizer((String) protoIter.next(), protocolSeparator);
            String protocol = null;
            String revision = null;
            if (tokenizer.hasMoreTokens()) {
                protocol = tokenizer.nextToken();
            }
            if (tokenizer.hasMoreTokens()) {
                revision = tokenizer.nextToken();
            }
            DEBUG.finer("protocol: {0} revision {1} ", protocol, revision );
            if (protocol != null && protocol.length() > 0
                    && revision !=null && revision.length() > 0) {
                // The first node seeds the map; later nodes add revisions only to protocols still
                // present. Example: node 1 "SNMP:1", "WBEM:2" and node 2 "SNMP:3" leave SNMP with
                // {1, 3} and drop WBEM.
                if (isFirstNode) {
                    add(myProtocolSupportValues, protocol, revision, isVersion);
                } else if (myProtocolSupportValues.containsKey(protocol)) {
                    add(myProtocolSupportValues, protocol, revision, isVersion);
                }
                // Records every protocol this node supports, even one not added to the map, for
                // the intersection below.
                nodeProtocols.add(protocol);
            }
        }

        // Removing keys from keySet() removes the entries from the map; a node with no usable
        // protocol entries empties the map.
        myProtocolSupportValues.keySet().retainAll(nodeProtocols);

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Method for adding an attribute value of a node to the given map.
     *
     * @param map The HashMap to update.
     * @param attribute The name for a given attribute.
     * @param value The value of the specified attribute.
     * @param isVersion If the attribute is a version.
     */
    public void add(Map map, String attribute, String value, boolean isVersion) {
        final String METHOD_NAME = "add(Map,String,String,boolean)";

        // The comparator is fixed when the set is first created, so isVersion is honoured only on
        // the first add for each attribute.
        Set valueSet = (TreeSet) map.get(attribute);

        if (null == valueSet) {
            if (isVersion) {
                valueSet = new TreeSet( ourVersionComparator );
            }
            else {
                valueSet = new TreeSet();
            }
            // Sets are created only when a value is added, so no stored set is ever empty.
            map.put( attribute.intern(), valueSet );
        }

        DEBUG.finer("add {0} = {1}", attribute, value);
        valueSet.add( value.intern());
    }


    /**
     * Method for determining if a given filter passes against a list of
     * values.  If it does passed, returns true, else it returns false.
     *
     * @param attribute The name of the attribute associated to a filter
     *                  to be tested for pass/failure.
     * @param operator The operator associated to a filter to be tested
     *                 for pass/failure.
     * @param expectedValue The value of the filter to test against.
     * @param valueRequired true if the filter fails when the attribute
     *                      has no values.
     *
     * @return boolean indicating whether the filter associated with this
     *         instance passes.
     */
    public boolean passes(String attribute, MxFilterOperator_t operator,
                          String expectedValue, boolean valueRequired)
    {
        final String METHOD_NAME = "passes(String,MxFilterOperator_t,String,boolean)";
        DEBUG.enter(METHOD_NAME);

        // Attributes that require no value pass when the attribute
        // has no values.
        boolean result = !valueRequired;
        Iterator iter;
        // Plain attributes are searched first; a protocol with the same name as an attribute is
        // never reached.
        TreeSet valueSet = (TreeSet) myAttributeValues.get( attribute );

        // An attribute with no stored values keeps result = !valueRequired whatever the operator.
        if ( null == valueSet )
        {
            valueSet =
                (TreeSet) myProtocolSupportValues.get(attribute);
        }
        // This implementation assumes the valueSet is in sorted order
        // as a result of being placed in the Map using the appropriate
        // Comparator for the attribute.
        if (valueSet != null) {
            if ( operator == MxFilterOperator_t.OPERATOR_EQ )
            {
                result = valueSet.size() > 0 && equals(valueSet, expectedValue);
            }
            else if ( operator == MxFilterOperator_t.OPERATOR_GE )
            {
                // Stored sets are never empty, so first() and last() cannot throw; the sort order
                // gives min for GE and max for LT.
                assert valueSet.comparator().equals(ourVersionComparator);

                String leastValue = (String) valueSet.first();
                result =
                    ourVersionComparator.compare(leastValue, expectedValue) >= 0;
            }
            else if ( operator == MxFilterOperator_t.OPERATOR_LT )
            {
                assert valueSet.comparator().equals(ourVersionComparator);

                String greatestValue = (String) valueSet.last();
                result =
                    ourVersionComparator.compare(greatestValue, expectedValue) < 0;
            }
            else if ( operator == MxFilterOperator_t.OPERATOR_CONTAINS )
            {
                // Case-insensitive substring test that must hold for every value, not just one.
                iter = valueSet.iterator();
                String valueRetrieved = "";
                result = true;
                String expectedValueLowerCase = expectedValue.toLowerCase();

                while (iter.hasNext())
                {
                    valueRetrieved =
                        ((String) iter.next()).toLowerCase();
                    result &=
                        (valueRetrieved.indexOf(expectedValueLowerCase) > -1);
                }
            }
            else if ( operator == MxFilterOperator_t.OPERATOR_NEQ )
            {
                // Passes only when no value equals expectedValue ignoring case, so a mixed set
                // fails both EQ and NEQ.
                result = valueSet.size() > 0 && notEquals(valueSet, expectedValue);
            }
            else if ( operator == MxFilterOperator_t.OPERATOR_NOT_CONTAINS )
            {
                // Passes only when no value contains expectedValue, ignoring case.
                iter = valueSet.iterator();
                String valueRetrieved = "";
                result = true;
                String expectedValueLowerCase = expectedValue.toLowerCase();

                while (iter.hasNext())
                {
                    valueRetrieved =
                        ((String) iter.next()).toLowerCase();
                    result &=
                        (valueRetrieved.indexOf(expectedValueLowerCase) == -1);
                }
            }
            else
            {
                // An unknown operator leaves result at !valueRequired.
                DEBUG.log("Unknown operator: " + operator.toString());
            }
        }

            if (! result)
            {
                DEBUG.finer("tool filter check failed");
            }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Determines if the TreeSet contains the expectedValue, ignoring case.
     *
     * @param valueSet The TreeSet to search for the expectedValue.
     * @param expectedValue The String value to search for in the TreeSet.
     *
     * @return true if the expectedValue is in the TreeSet.
     */
    public boolean equals(TreeSet valueSet, String expectedValue)
    {
        final String METHOD_NAME ="contains(TreeSet,String)";
        DEBUG.enter(METHOD_NAME);
        boolean result = true;
        Iterator iter = valueSet.iterator();
        String valueRetrieved = "";
        while (iter.hasNext())
        {
            valueRetrieved = (String) iter.next();
            // Case-insensitive, so the TreeSet's own ordering-based lookup cannot be used; a
            // linear scan is needed.
            if ( valueRetrieved.equalsIgnoreCase( expectedValue ) )
            {
                result &= true;
                return result;
            }
        }
        result &= false;
        DEBUG.exit(METHOD_NAME);
        return result;
    }

        /**
          * Method that determines if the expectedValue passed into it is
          * absent from the TreeSet, ignoring case.  Returning a boolean.
          *
          * @param valueSet The TreeSet to search for the expectedValue for.
          * @param expectedValue The String value to search for in the TreeSet.
          *
          * @return boolean Whether or not the expectedValue is absent from
          *                 the TreeSet.
         **/
        public boolean notEquals(TreeSet valueSet, String expectedValue)
        {
            final String METHOD_NAME =
                "contains(TreeSet,String)";
            DEBUG.enter(METHOD_NAME);

            boolean result = true;

            Iterator iter = valueSet.iterator();
            String valueRetrieved = "";

            while (iter.hasNext())
            {
                valueRetrieved = (String) iter.next();

                // One case-insensitive match is enough to fail.
                if ( valueRetrieved.equalsIgnoreCase( expectedValue ) )
                {
                    result &= false;
                    return result;
                }
            }

            result &= true;

            DEBUG.exit(METHOD_NAME);
            return result;
        }


    /**
     * Test if an attribute is defined. Always returns false for a
     * MxNodeMap.
     */
    public boolean isDefined(String attributeName)
    {
        // This map never reports an attribute as defined, whatever values it holds.
        return false;
    }
}
