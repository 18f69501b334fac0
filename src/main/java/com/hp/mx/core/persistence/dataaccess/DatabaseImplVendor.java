package com.hp.mx.core.persistence.dataaccess;

/**
 * Interface for accessors to the underlying database implementation vendor. Useful for support queries
 * to avoid database vendor-specific API and syntax. 
 * 
 *
 */
public interface DatabaseImplVendor {

    /**
     * Determines if the data access layer is sitting on top of an Oracle database.
     * 
     * @return {@code true} if the data access layer is accessing the data stored
     * in an Oracle database.
     */
    public boolean isOracle();

    /**
     * Determines if the data access layer is sitting on top of a PostgreSQL database.
     * 
     * @return {@code true} if the data access layer is accessing the data stored
     * in a PostgreSQL database.
     */
    public boolean isPostgreSQL();

    /**
     * Determines if the data access layer is sitting on top of a Microsoft SQL Server database.
     * 
     * @return {@code true} if the data access layer is accessing the data stored
     * in a Microsoft SQL Server database.
     */
    public boolean isMsSQL();
}
