// Stand-in for org.snia.wbem.cim.CIMFlavor of the WBEM client library (served by no registry): a qualifier flavor.
package org.snia.wbem.cim;

import java.io.Serializable;

/**
 * A qualifier flavor. The codes follow the callers, which give a key qualifier the flavors 2 and 4:
 * 1 EnableOverride, 2 DisableOverride, 3 Restricted, 4 ToSubclass, 5 Translatable.
 */
public class CIMFlavor implements Serializable {

    public static final int ENABLEOVERRIDE = 1;
    public static final int DISABLEOVERRIDE = 2;
    public static final int RESTRICTED = 3;
    public static final int TOSUBCLASS = 4;
    public static final int TRANSLATE = 5;

    private static final String[] NAMES = {
        null, "EnableOverride", "DisableOverride", "Restricted", "ToSubclass", "Translatable"
    };

    private final int flavor;

    public CIMFlavor(int flavor) {
        if (flavor < ENABLEOVERRIDE || flavor > TRANSLATE) {
            throw new IllegalArgumentException("unknown qualifier flavor " + flavor);
        }
        this.flavor = flavor;
    }

    public boolean equals(Object o) {
        return (o instanceof CIMFlavor) && ((CIMFlavor) o).flavor == flavor;
    }

    public int hashCode() {
        return flavor;
    }

    public String toString() {
        return NAMES[flavor];
    }
}
