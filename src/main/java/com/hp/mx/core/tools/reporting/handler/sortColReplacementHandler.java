package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.core.tools.reporting.MxREnumMapper;

import java.util.Locale;

/**
 * Maps a column name to its sort column name through MxREnumMapper.
 */
public class sortColReplacementHandler implements mappingIfc {

    public sortColReplacementHandler() {
    }

    /**
     * Returns the sort column name for colName in the mapTableName table, defaulting to colName
     * itself.
     */
    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        // we do the look up to get back the sort col name

        return MxREnumMapper.lookup(mapTableName, colName, colName);

    }
    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }
    
    public String mapping(String colName, String key, Locale locale) {
        // returns the key unchanged
        return key;
    }
}
