package com.hp.mx.core.persistence.dataaccess;

import java.sql.Connection;

/**
 * This is an interface for data connection provider.
 * Implementor should specify where to get JDBC Connection for SessionFactory.
 */
public interface DataConnectionProvider {

    /**
     * gets JDBC Connection. it is factory method and caller is owner
     * of returned Connection. 
     * 
     * @see #releaseConnection
     */
    public Connection getConnection();

    /**
     * releases JDBC Connection. JDBC Connection should returns to
     * provider or cleaned in case when user hasn't access to connection.
     */
    public void releaseConnection(Connection connection);
}
