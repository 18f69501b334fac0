/*
 * Serializable record for a node: addresses, a revision string and two public keys, filled through
 * package-private setters and read through public getters. setHostnames stores resolved addresses
 * rather than the given names, and getHostname turns them back into a canonical name by trying
 * each one in order. toString renders every field, hex-encoding key bytes through
 * MxAuthenticate.toHexString.
 */
package com.hp.mx.utilities;

import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PublicKey;

public class MxNodeProperty implements Serializable
{
    /**
     * Explicit serialization id; the static DEBUG and TRACER_NAME are not part of the serialized
     * form.
     */
    static final long serialVersionUID = 4134098573928808014L;

    /**
     * Holds, for each name given to setHostnames, the address MxGetHostName.getIP returns, or the
     * name itself when it cannot be resolved.
     */
    private String[] myHostnames;

    private String myRevision;

    private PublicKey myAgentKey;
    private PublicKey myCMSKey;

    public static final String TRACER_NAME = "MxNodeProperty";

    private static final MxTracer DEBUG = new MxTracer(
        MxNodeProperty.cachedClass != null ?
        MxNodeProperty.cachedClass : 
        (MxNodeProperty.cachedClass = loadClass("com.hp.mx.utilities.MxNodeProperty"))
        );
    void setHostnames(String[] hostnames)
    {
        final String METHOD_NAME = "SetHostnames";
        DEBUG.enter(METHOD_NAME);

        // These asserts run only when assertions are enabled; otherwise a null array fails at
        // .length and an empty one stores an empty array.
        assert null != hostnames;
        int len = hostnames.length;
        assert 0 < len;

        myHostnames = new String[len];

        // Store the resolved IP of each given host name
        for (int i = 0; i < len; i++) {
            String ip = MxGetHostName.getIP(hostnames[i]);
            myHostnames[i] = ip;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the canonical name of the first stored entry that getByName accepts, and it is not
     * lower-cased. It returns null if no entry resolves, which the assert flags only when
     * assertions are enabled. setHostnames must have run first, since a null array fails at
     * ips.length.
     */
    public String getHostname()
    {
        final String METHOD_NAME = "getHostname";
        DEBUG.enter(METHOD_NAME);

        String retVal = null;

        String ips[] = getHostnames();
        for (int i = 0, ipCount = ips.length; i < ipCount; i++) {
            try {
                InetAddress ia = InetAddress.getByName(ips[i]);
                retVal = ia.getCanonicalHostName();
                break;
            }
            catch (UnknownHostException e) {
                continue;
            }
        }

        assert retVal != null;
        DEBUG.exit(METHOD_NAME);
        return retVal;
    }

    public String[] getHostnames()
    {
        // Returns the internal array itself, so changes a caller makes to it change this object.
        return myHostnames;
    }

    void setRevision(String revision)
    {
        final String METHOD_NAME = "SetRevision";
        DEBUG.enter(METHOD_NAME);

        assert null != revision;
        myRevision = revision;

        DEBUG.exit(METHOD_NAME);
    }

    public String getRevision()
    {
        return myRevision;
    }

    /**
     * Unlike setAgentKey, accepts null and does no tracing.
     */
    void setCMSKey(PublicKey key)    {
        myCMSKey = key;
    }
    
    
    public PublicKey getCMSKey() { 
        return myCMSKey;
    }       

    void setAgentKey(PublicKey key)
    {
        final String METHOD_NAME = "setAgentKey";
        DEBUG.enter(METHOD_NAME);

        assert null != key;
        myAgentKey = key;

        DEBUG.exit(METHOD_NAME);
    }

    public PublicKey getAgentKey()
    {
        return myAgentKey;
    }

    public String toString()
    {
        final String METHOD_NAME = "toString";
        DEBUG.enter(METHOD_NAME);

        // The output is one tab-separated line of entries after "hostnames:", followed by a
        // revision line and one line per key, with "null" for each unset field.
        String outStr = "hostnames:";

        if (null != myHostnames) {
            for (int i = 0; i < myHostnames.length; i++) {
                outStr += "\t" + myHostnames[i];
            }
        } else {
            outStr += "null";
        }


        outStr += "\nrevision:\t" + myRevision + "\n";

     
        outStr += "Agent key:\t";
        if (null != myAgentKey) {
            // getEncoded supplies the key's encoded bytes, which are printed in hex.
            outStr += MxAuthenticate.toHexString(myAgentKey.getEncoded());
        } else {
            outStr += "null";
        }
        outStr += "\n";
      
        outStr += "CMS key:\t";
        if (null != myCMSKey) {
            outStr += MxAuthenticate.toHexString(myCMSKey.getEncoded());
        } else {
            outStr += "null";
        }
        outStr += "\n";

        DEBUG.exit(METHOD_NAME);

        return outStr;
    }
    /**
     * Works like MxGetHostName.loadClass; its result is cached in cachedClass for DEBUG.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class cachedClass;
    
}
