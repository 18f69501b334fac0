package com.hp.mx.core.querymanager;

import com.hp.mx.utilities.MxCMS;

import java.io.Serializable;

/**
 * Holds one table join of a query: the kind of join (for example "LEFT OUTER JOIN"), the
 * joined table and the ON condition. The FilterBuilder adds each joined table once to the
 * generated SQL.
 */
public class JoinDataObject implements Serializable
{
    private String joinType;
    private String joinTable;
    private String joinCondition;

    /**
     * The values are not checked. A null part prints as "null" in getFullJoinStatement.
     */
    public JoinDataObject(String inJoinType, String inJoinTable, String inJoinCondition)
    {
        this.joinType = inJoinType;
        this.joinTable = inJoinTable;
        this.joinCondition = inJoinCondition;
    }

    public String getJoinType()
    {
        return joinType;
    }

    public String getJoinTable()
    {
        return joinTable;
    }

    public String getJoinCondition()
    {
        return joinCondition;
    }

    /**
     * Returns the join as SQL text, "JOIN_TYPE table ON condition". When forceNoTableLock is set
     * and the database is SQL Server, the table gets the NOLOCK hint so that the read takes no
     * shared lock on it; other databases do not lock on read and get no hint.
     */
    public String getFullJoinStatement(boolean forceNoTableLock)
    {
        // With ("JOIN", "notices", "devices.deviceKey = notices.deviceKey") and the hint on SQL
        // Server, this gives "JOIN notices WITH (NOLOCK) ON devices.deviceKey =
        // notices.deviceKey".
        StringBuffer sb = new StringBuffer(128);
        sb.append(joinType);
        sb.append(" ");
        sb.append(joinTable);
        if (forceNoTableLock && MxCMS.isMsSQL())
        {
            // The hint must follow the table name and come before ON. With NOLOCK, the read can
            // see changes not yet committed.
            sb.append(" WITH (NOLOCK)");
        }
        sb.append(" ON ");
        sb.append(joinCondition);
        return sb.toString();
    }

    static final long serialVersionUID = 4735628891239044517L;
}
