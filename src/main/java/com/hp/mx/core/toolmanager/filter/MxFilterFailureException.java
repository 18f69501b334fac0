package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxToolException;

import java.util.Iterator;
import java.util.List;

/**
 * Tells why a node does not pass the filters of a tool. One is made for each failing node; the
 * message names the node, the condition that failed and, for filters with several "or" rows, the
 * rows the node was tested against.
 */
public class MxFilterFailureException extends MxToolException
{
    /**
     * Set in every constructor; may be null, in which case the messages show an empty node.
     */
    private final MxObjectID myNodeID;

    /**
     * The node failed an operator test, described by the operator name and a text.
     *
     * @param nodeID the failing node
     * @param operator the name of the operator that failed
     * @param description what the failure was
     */
    public MxFilterFailureException(MxObjectID nodeID, String operator, String description)
    {
        // nodeString is called twice because nothing can be computed before the super call; it
        // gives an empty string for a null id.
        super("The node " + nodeString(nodeID) + " fails the tool filter: " + operator + " "
              + description + ". (default)",
              "FILTER_FAILED_OPERATOR_MESSAGE",
              new String[] {nodeString(nodeID), operator, description});
        myNodeID = nodeID;
    }

    /**
     * The node has no value for an attribute that the tool filter needs.
     *
     * @param nodeID the failing node
     * @param attribute the attribute the node does not have
     */
    public MxFilterFailureException(MxObjectID nodeID, String attribute)
    {
        super("The node " + nodeString(nodeID) + " does not support " + attribute
              + ", which the tool needs. (default)",
              "FILTER_FAILED_UNDEFINED_ATTRIBUTE_MESSAGE",
              new String[] {nodeString(nodeID), attribute});
        myNodeID = nodeID;
    }

    /**
     * The node failed one condition.
     *
     * @param nodeID the failing node
     * @param relation the condition that failed
     */
    public MxFilterFailureException(MxObjectID nodeID, MxNameValueOperator relation)
    {
        super("The node " + nodeString(nodeID) + " fails the tool filter condition "
              + relation + ". (default)",
              "FILTER_FAILED_CONDITION_MESSAGE",
              new String[] {nodeString(nodeID), String.valueOf(relation)});
        myNodeID = nodeID;
    }

    /**
     * The node failed a filter with one row of conditions.
     */
    public MxFilterFailureException(MxObjectID nodeID, List row0, MxNameValueOperator relation)
    {
        // The public row forms only wrap their rows in an array; the private form builds the
        // message.
        this(nodeID, new List[] {row0}, relation);
    }

    /**
     * The node failed a filter with two rows of conditions.
     */
    public MxFilterFailureException(MxObjectID nodeID, List row0, List row1,
                                    MxNameValueOperator relation)
    {
        this(nodeID, new List[] {row0, row1}, relation);
    }

    /**
     * The node failed a filter with three rows of conditions.
     */
    public MxFilterFailureException(MxObjectID nodeID, List row0, List row1, List row2,
                                    MxNameValueOperator relation)
    {
        this(nodeID, new List[] {row0, row1, row2}, relation);
    }

    /**
     * The node failed a filter with four or more rows of conditions; the first four are named.
     */
    public MxFilterFailureException(MxObjectID nodeID, List row0, List row1, List row2,
                                    List row3, MxNameValueOperator relation)
    {
        this(nodeID, new List[] {row0, row1, row2, row3}, relation);
    }

    private MxFilterFailureException(MxObjectID nodeID, List[] rows, MxNameValueOperator relation)
    {
        // rowsString is built twice, for the text and for the parameter, since it cannot be kept
        // in a local before the super call.
        super("The node " + nodeString(nodeID) + " matches none of the tool filter rows "
              + rowsString(rows) + "; the condition " + relation + " failed. (default)",
              "FILTER_FAILED_ROWS_MESSAGE",
              new String[] {nodeString(nodeID), rowsString(rows), String.valueOf(relation)});
        myNodeID = nodeID;
    }

    /**
     * @return the id of the node that fails the filter
     */
    public MxObjectID getNodeID()
    {
        return myNodeID;
    }

    private static String nodeString(MxObjectID nodeID)
    {
        // A null id gives an empty string so the message can still be built.
        return (null == nodeID) ? "" : nodeID.logString();
    }

    /**
     * Writes the rows as "(a and b) or (c)".
     */
    private static String rowsString(List[] rows)
    {
        // A null row gives "()" and an empty array gives "". Rows [a], null, [b, c] give "(a) or
        // () or (b and c)".
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < rows.length; i++)
        {
            // " or " goes before every row but the first.
            if (i > 0)
                s.append(" or ");
            s.append('(');
            if (null != rows[i])
            {
                Iterator iter = rows[i].iterator();
                boolean first = true;
                while (iter.hasNext())
                {
                    // " and " goes before every condition but the first of its row.
                    if (!first)
                        s.append(" and ");
                    // Each condition is written with its toString; a null one reads as "null".
                    s.append(iter.next());
                    first = false;
                }
            }
            s.append(')');
        }
        return s.toString();
    }
}
