package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * An environment variable, a name and a value, that a command tool sets in the environment of
 * the command it runs. The variables of a tool are persisted with it.
 */
public class MxEnvironmentVariable extends MxObject {

    /**
     * Tracer name and DEBUG tracer instance
     */
    public static final String TRACER_NAME = "MxEnvironmentVariable";

    /**
     * One tracer for all variables.
     */
    private static MxTracer DEBUG = new MxTracer(MxEnvironmentVariable.class);

    /**
     * This string array contains the MxObject-type specific attributes which are to be persisted.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"Name", "Value"};

    /**
     * This key name is used for persistence; it holds the object that has the variable.
     */
    private static final String KEY_NAME = "ObjectLUID";

    /**
     * Fixed so serialized variables still read after the class changes.
     */
    static final long serialVersionUID = 3905733251186390145L;

    /**
     * This constant defines the category name for MxEnvironmentVariable objects. This name is
     * mapped to an actual name in the persistence/dba code.
     */
    private static final String CATEGORY_NAME = "hpmxEnvironmentVariable";

    private String myName;

    private String myValue;

    /**
     * Default MxEnvironmentVariable constructor
     */
    public MxEnvironmentVariable() {
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        // Only the name is traced; setValue writes nothing to the tracer.
        DEBUG.log("name: " + name);
        myName = name;
    }

    public String getValue() {
        return myValue;
    }

    public void setValue(String value) {
        myValue = value;
    }

    /**
     * Returns the category name used when persisting this MxEnvironmentVariable.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * @return String[] - array of the JavaBean property names that are persisted.
     */
    public String[] getPersistentAttrs() {
        // The shared array itself is returned; changing it would change what is persisted for
        // every variable.
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Returns KEY_NAME to identify MxEnvironmentVariable
     */
    public String getKeyName() {
        // Persisted rows are keyed by the object that has the variable, not by the variable's
        // name.
        return KEY_NAME;
    }
}
