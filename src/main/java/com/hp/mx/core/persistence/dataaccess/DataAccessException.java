package com.hp.mx.core.persistence.dataaccess;

import java.sql.SQLException;

import net.sf.hibernate.exception.GenericJDBCException;

/**
 * A Data Access Exception is thrown from a <code>dataAccessLayer</code> method when exception 
 * is thrown, which is not vendor specific. For example. if user cancels SQL statment this cancelation 
 * exception is JDBC version or Oracle version by default, which is all right for dataAccessLayer, 
 * otherwise dataAccessLayer will has to have knowledge of vendor specific.
 */
public class DataAccessException extends Exception {
    //---------------------------------------------- Constructors ----------------------------------------------

    public DataAccessException() {
        super();
    }

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Exception e) {
        super(e);
    }

    public DataAccessException(String message, Exception e) {
        super(message, e);
    }

    //------------------------------------------ Public Methods ------------------------------------------------

    /**
     * Analyzes found Exception in context of the operation cancellation notion. 
     * 
     * The operation cancellation refers to a request initiated by user to cancel
     * any currently executing method in terms of this metadata service.
     * 
     * @return true when the generated Exception should be interpreted as an
     * operation cancellation on the user's part.
     */
    public boolean operationCancelled() {
        // Only the direct cause is examined, not the chain below it.
        Throwable cause = getCause();

        return checkOperationsCancelled(cause);
    }

    /**
     * Analyzes found Exception in context of the operation cancellation notion. 
     * 
     * The operation cancellation refers to a request initiated by user to cancel
     * any currently executing method in terms of this metadata service.
     * 
     * @return true when the generated Exception should be interpreted as an
     * operation cancellation on the user's part.
     */
    public static boolean checkOperationsCancelled(Throwable e) {
        boolean cancelled = false;

        // Only a GenericJDBCException counts; any other type, or null, means not cancelled.
        if (e instanceof GenericJDBCException) {
            GenericJDBCException gje = (GenericJDBCException) e;
            SQLException sqle = gje.getSQLException();

            // Assumes the wrapped SQLException is non-null; a null SQLState counts as not
            // cancelled.
            cancelled = ("S1008".equals(sqle.getSQLState()) ||
                    "HYT00".equals(sqle.getSQLState()) ||
                    "HYT08".equals(sqle.getSQLState()));
        }

        return cancelled;
    }
}
