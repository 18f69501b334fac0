/*
 * Keeps one shared mapper of four proxy type keys to English display labels, built and filled on
 * the first call to getDefaultMapper and reused afterwards. It extends a persisted map base class
 * and names its storage table through getDbTableName.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.utilities.simenum.MxDynamicPersistedMap;

import java.util.Locale;

/**
 * A list of proxy types
 */
public class ProxyTypeMapper extends MxDynamicPersistedMap {

        private static ProxyTypeMapper ourDefaultMapper;

    public static final String WMI_MAPPER = "WMI_MAPPER";
    public static final String WBEM_CIMOM = "WBEM_CIMOM";
    public static final String SNMP_PROXY = "SNMP_PROXY";
    public static final String SSH_PROXY = "SSH_PROXY";

        /**
         * Synchronized so two threads making the first call cannot both build and fill a mapper;
         * every later call returns the same instance without adding the entries again.
         */
        public static synchronized ProxyTypeMapper getDefaultMapper() {
        if (ourDefaultMapper == null) {
            ourDefaultMapper = new ProxyTypeMapper();
            ourDefaultMapper.addPersistedMap(WMI_MAPPER, "Wmi Mapper", Locale.ENGLISH);
            ourDefaultMapper.addPersistedMap(WBEM_CIMOM, "Default WBEM CIMOM", Locale.ENGLISH);
            ourDefaultMapper.addPersistedMap(SNMP_PROXY, "SNMP Proxy", Locale.ENGLISH);
            ourDefaultMapper.addPersistedMap(SSH_PROXY, "SSH Proxy", Locale.ENGLISH);
        }
        return ourDefaultMapper;
    }

    protected ProxyTypeMapper() {    
    }

    protected String getDbTableName() {
        return "ProxyTypesEnum";
    }
}
