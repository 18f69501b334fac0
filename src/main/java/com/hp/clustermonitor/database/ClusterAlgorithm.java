/*
 * Maps rows of the clusterAlgorithm table to beans and back: setters fill a ClusterAlgorithm,
 * insert writes its two fields through a connection it gets from the default database, and
 * getAllClusterAlgorithm builds a new instance for each row read. Neither method takes a caller's
 * connection, unlike the insert and delete of ClusterInfo. The static dbDebug subsystem is also
 * used by other classes of this package to log their read errors.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A cluster identification algorithm, as a row of the clusterAlgorithm table: the class
 * (a CompaqClusterIdentificationAlgorithm) and the sequence in which the algorithms are tried.
 */
public class ClusterAlgorithm
{
    /**
     * Package-private so that other database classes can log through the same "CmDatabase"
     * subsystem.
     */
    static DebugSubsystem dbDebug = DebugOutput.getDebugSubsystem("CmDatabase");

    /**
     * Null until set. Insert unboxes it, so it must be set first.
     */
    private Integer sequence;
    private String clusterAlgorithmClassName;

    public void setSequence(Integer sequence)
    {
        this.sequence = sequence;
    }

    public Integer getSequence()
    {
        return sequence;
    }

    public void setClusterAlgorithmClassName(String clusterAlgorithmClassName)
    {
        this.clusterAlgorithmClassName = clusterAlgorithmClassName;
    }

    public String getClusterAlgorithmClassName()
    {
        return clusterAlgorithmClassName;
    }

    /**
     * Adds this algorithm to the clusterAlgorithm table.
     */
    public void insert() throws SQLException
    {
        // The connection is taken before the try block. If getting it fails, there is nothing to
        // release, and the exception goes straight to the caller.
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("ClusterAlgorithm.insert");
        PreparedStatement ps = null;
        try
        {
            ps = con.prepareStatement(
                "insert into clusterAlgorithm (Sequence, ClusterAlgorithmClassName) values (?, ?)");
            // Throws NullPointerException when sequence was never set. The class name is bound as
            // given, even when it is null.
            ps.setInt(1, sequence.intValue());
            ps.setString(2, clusterAlgorithmClassName);
            ps.executeUpdate();
        }
        finally
        {
            // No result set is opened by an update, so null is passed. This runs when prepare or
            // update throws too, and the SQLException still reaches the caller.
            DbUtil.release(con, ps, null);
        }
    }

    /**
     * @return every algorithm of the clusterAlgorithm table, in no particular order; empty when the
     *         table cannot be read
     */
    public static Vector getAllClusterAlgorithm()
    {
        Vector list = new Vector();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            // The connection is taken inside the try block, unlike in insert. An SQLException from
            // getting it is therefore caught and logged as well, and con stays null for release.
            con = DatabaseManager.getDefaultDatabase().getConnection("ClusterAlgorithm.getAllClusterAlgorithm");
            ps = con.prepareStatement("select Sequence, ClusterAlgorithmClassName from clusterAlgorithm");
            rs = ps.executeQuery();
            while (rs.next())
            {
                ClusterAlgorithm algorithm = new ClusterAlgorithm();
                // getInt gives 0 for a NULL Sequence column, so such a row reads as sequence 0.
                algorithm.setSequence(new Integer(rs.getInt(1)));
                algorithm.setClusterAlgorithmClassName(rs.getString(2));
                list.addElement(algorithm);
            }
        }
        catch (SQLException e)
        {
            // The exception is swallowed at debug level 0. Rows added before a failure in the
            // middle of the loop stay in the returned list.
            DebugOutput.log(dbDebug, 0, "ClusterAlgorithm.getAllClusterAlgorithm: " + e);
        }
        finally
        {
            DbUtil.release(con, ps, rs);
        }
        return list;
    }
}
