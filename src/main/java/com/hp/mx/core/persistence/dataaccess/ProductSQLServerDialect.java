package com.hp.mx.core.persistence.dataaccess;

import java.sql.Types;

import net.sf.hibernate.dialect.SQLServerDialect;

/**
 * a mammoth bug with MSSQL and Hibernate generation of key constraints. this class overrides getAddForeignKeyConstraintString
 * to return an empty string, until we decide how to handle their deletion.
 */

public class ProductSQLServerDialect extends SQLServerDialect {

    /**
     * TINYINT is mapped to smallint, so every byte value fits in such a column. VARCHAR
     * uses nvarchar for Unicode text.
     */
    public ProductSQLServerDialect() {
        super();
        this.registerColumnType(Types.BIGINT, "bigint");
        this.registerColumnType(Types.BIT, "bit");
        this.registerColumnType(Types.TINYINT, "smallint");
        this.registerColumnType(Types.FLOAT, "real");
        this.registerColumnType(Types.VARCHAR, "nvarchar($l)");
    }

    /**
     * In MSSQL we need to drop key constraints (ON DELETE CASCADE) if we want our table(s)
     * to be replaced by Hbm2DDLExport. we need to find all Key constrains in database, drop
     * them and then create table.
     */

    public String getAddForeignKeyConstraintString(String constraintName, String[] foreignKey, String referencedTable,
            String[] primaryKey) {
        // The empty string means no foreign key constraints are emitted in generated DDL.
        return "";
    }

    /* (non-Javadoc)
     * @see net.sf.hibernate.dialect.SQLServerDialect#hasAlterTable()
     */
    public boolean hasAlterTable() {
        // Reporting no ALTER TABLE support keeps Hibernate from issuing constraint changes after
        // tables are created.
        return false;
    }

    /* (non-Javadoc)
     * @see net.sf.hibernate.dialect.Dialect#dropConstraints()
     */
    public boolean dropConstraints() {
        return false;
    }

}
