/*
 * Report column handler that maps a system subtype key to localized display text through the
 * default NodeSubTypeMapper and HTML-encodes it with MxHtmlUtil. mapping and
 * getLocalizedDisplayString do the same lookup, mapping also logs it to the Reports subsystem, and
 * both return null for a null key. The table-name overload always returns an empty string.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;

public class SystemSubtypeHandler implements mappingIfc {

    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public SystemSubtypeHandler() {
    }

    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        return "";
    }
    
    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }

    public String mapping(String colName, String key, Locale locale) {
        String szReturn = null;

        NodeSubTypeMapper nodeSubTypeMapper =
            NodeSubTypeMapper.getDefaultMapper();
        // An empty key is not filtered and goes to the mapper as is; locale must be non-null
        // because its toString is called for the log line.
        if ( key != null) {
            szReturn = nodeSubTypeMapper.getLocalizedDisplayString(key, locale);
            DebugOutput.log (Reports,
                               25  ,
                                "SystemStatusHandler/mapping input = " 
                                + key + "  locale="
                                +  locale.toString() + " disp =" + szReturn);
            return
                MxHtmlUtil.encodeHtmlEntities(szReturn);
        }
        return null;
    }
    
    public String getLocalizedDisplayString(String subType, Locale locale) {
        NodeSubTypeMapper nodeSubTypeMapper =
            NodeSubTypeMapper.getDefaultMapper();
        
        if (subType != null) {
            String szReturn =
                nodeSubTypeMapper.getLocalizedDisplayString(subType,
                                                                locale);
            return MxHtmlUtil.encodeHtmlEntities(szReturn);
        }
        return null;
    }

}
