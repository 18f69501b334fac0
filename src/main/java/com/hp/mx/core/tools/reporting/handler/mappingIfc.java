/*
 * Contract for report column handlers: two mapping overloads, one taking a map table name, plus a
 * display-name hook.
 */
package com.hp.mx.core.tools.reporting.handler;

import java.util.Locale;

public interface mappingIfc {

    public String mapping(String colName, String key, String mapTableName,
                          Locale locale);
    public String getDisplayName(String colName, Locale locale, String defaultDispName);
    public String mapping(String colName, String key, Locale locale);
}
