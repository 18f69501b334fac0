// Stand-in for com.sun.net.ssl.internal.ssl.Provider of the old JDKs (gone from Java 17): a
// security provider named like the JDK's own TLS provider (SunJSSE), whose services are those of
// that provider.
package com.sun.net.ssl.internal.ssl;

import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Provider extends java.security.Provider {

    private static final String JDK_TLS_PROVIDER = "SunJSSE";

    public Provider() {
        super(JDK_TLS_PROVIDER, System.getProperty("java.specification.version"),
                "Hands on to the JDK's own TLS provider");
        java.security.Provider jdk = Security.getProvider(JDK_TLS_PROVIDER);
        // The old JDK class built its own TLS services; this one throws unless a SunJSSE provider
        // is installed.
        if (jdk == null)
            throw new IllegalStateException("the JDK's TLS provider " + JDK_TLS_PROVIDER
                    + " is not installed");
        for (Service s : jdk.getServices())
            putService(new HandedOn(this, s, aliases(jdk, s), attributes(jdk, s)));
    }

    /** The other names of the service, from the provider's "Alg.Alias.type.name" entries. */
    private static List<String> aliases(java.security.Provider jdk, Service s) {
        String prefix = "Alg.Alias." + s.getType() + ".";
        List<String> aliases = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : jdk.entrySet())
            if (e.getKey() instanceof String && ((String) e.getKey()).startsWith(prefix)
                    && s.getAlgorithm().equals(e.getValue()))
                aliases.add(((String) e.getKey()).substring(prefix.length()));
        return aliases;
    }

    /** The attributes of the service, from the provider's "type.algorithm name" entries. */
    private static Map<String, String> attributes(java.security.Provider jdk, Service s) {
        String prefix = s.getType() + "." + s.getAlgorithm() + " ";
        Map<String, String> attributes = new HashMap<String, String>();
        for (Map.Entry<Object, Object> e : jdk.entrySet())
            if (e.getKey() instanceof String && ((String) e.getKey()).startsWith(prefix))
                attributes.put(((String) e.getKey()).substring(prefix.length()),
                        String.valueOf(e.getValue()));
        return attributes;
    }

    /** A service of this provider that the JDK's provider carries out. */
    private static final class HandedOn extends Service {

        private final Service jdkService;

        HandedOn(Provider provider, Service jdkService, List<String> aliases,
                Map<String, String> attributes) {
            super(provider, jdkService.getType(), jdkService.getAlgorithm(),
                    jdkService.getClassName(), aliases, attributes);
            this.jdkService = jdkService;
        }

        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            return jdkService.newInstance(constructorParameter);
        }

        public boolean supportsParameter(Object parameter) {
            return jdkService.supportsParameter(parameter);
        }
    }
}
