/*
 * Oracle dialect that replaces the column types used for BIGINT, TINYINT, FLOAT and VARCHAR.
 */
package com.hp.mx.core.persistence.dataaccess;

import java.sql.Types;

import net.sf.hibernate.dialect.OracleDialect;

public class ProductOracleDialect extends OracleDialect {

    public ProductOracleDialect() {
        super();
        registerColumnType(Types.BIGINT, "number(19)");
        registerColumnType(Types.TINYINT, "smallint");
        registerColumnType(Types.FLOAT, "number");
        // Here $l stands for the column length, so a length-255 string becomes nvarchar2(255).
        registerColumnType(Types.VARCHAR, "nvarchar2($l)");
    }

}
