/*
 * Report column handler that maps a numeric system type key to localized display text. mapping
 * parses the key as an int, takes the matching MxEnum from the default NodeTypeMapper by ordinal,
 * localizes that enum's name and HTML-encodes it, returning an empty string for a null, empty or
 * failing key. getLocalizedDisplayString starts from a type name instead of a number, and the
 * table-name overload always returns an empty string.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxEnum;

import java.util.Locale;

public class SystemTypeHandler implements mappingIfc {

    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public SystemTypeHandler() {
    }

    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        return "";
    }

    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }
    
    
    public String mapping(String colName, String key, Locale locale) {
        String dispString = "";
        try {

            if (key != null && key.length() > 0) {

                NodeTypeMapper nodeTypeMapper =
                    NodeTypeMapper.getDefaultMapper();
                // The key must be a decimal integer; a key such as "abc" throws
                // NumberFormatException, which the catch below logs before an empty string is
                // returned.
                MxEnum curEnum =
                    NodeTypeMapper.getDefaultMapper().getByOrdinal(Integer.parseInt(key));
                String str = curEnum.toString();

                DebugOutput.log (Reports,
                         25,

                         "SystemTypeHandler/mapping input key = " + key
                         +   " type = " + str + "\n"   );

                dispString =
                        nodeTypeMapper.getLocalizedDisplayString(str, locale);
                DebugOutput.log (Reports,
                                  25,
                                  "SystemTypeHandler/mapping display string =" + dispString);
                return MxHtmlUtil.encodeHtmlEntities(dispString);
            }

        } catch (Exception e) {        
            // If the failure comes after dispString was set, that unencoded string is returned
            // instead of an empty one.
            DebugOutput.log (Reports,
                             25  ,
                              "SystemTypeHandler/mapping error = " 
                              + e.getMessage()  );
        }
        return dispString;
    }
    
    public String getLocalizedDisplayString(String type, Locale locale) {
        NodeTypeMapper nodeTypeMapper =
            NodeTypeMapper.getDefaultMapper();

        // Takes the type name directly, with no logging or exception handling, and returns null
        // for a null type.
        if (type != null) {
            String szReturn =
                nodeTypeMapper.getLocalizedDisplayString(type,locale);
            return MxHtmlUtil.encodeHtmlEntities(szReturn);
        }
        return null;
    }

}
