package com.hp.mx.core.toolmanager.filter;

/**
 * Gives the tool filters access to the attribute values of one node, or of a set of nodes.
 */
public interface MxAttributeValue
{
    /**
     * Tests the values of an attribute against an expected value.
     *
     * @param attribute the attribute name
     * @param operator how the values are compared with the expected value
     * @param expectedValue the value of the filter
     * @param valueRequired the result when the attribute has no value is the negation of this
     * @return true if the values pass the test
     */
    public boolean passes(String attribute, MxFilterOperator_t operator,
                          String expectedValue, boolean valueRequired);

    /**
     * @return true if the attribute has a value
     */
    public boolean isDefined(String attribute);
}
