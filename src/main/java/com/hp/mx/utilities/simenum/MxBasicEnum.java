package com.hp.mx.utilities.simenum;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

/**
 * The base class of the typed enumerations. A subclass declares one public static final
 * instance per value, each made with a label; the values of a class are numbered in the order
 * in which they are made (0, 1, 2, ...), unless {@link MxOrderedEnum} gives them numbers of
 * their own. Every value is registered under its class, so a class can look its values up by
 * label or ordinal ({@link #getByClassAndLabel(Class, String)},
 * {@link #getByClassAndOrdinal(Class, int)}), and a value read back from a stream or received
 * over RMI is replaced by the registered value of the same class and ordinal, so values can be
 * compared with ==.
 */
public class MxBasicEnum implements MxEnum
{
    static final long serialVersionUID = 4183245061349523390L;

    /** The values of each class: Class to Values. */
    private static final Map ourClassValues = new HashMap();

    /** The label of this value. */
    private final String myLabel;

    /** The ordinal of this value. */
    private final int myOrdinal;

    /**
     * The values of one class.
     */
    private static final class Values
    {
        final Map myByOrdinal = new HashMap();

        final Map myByLabel = new HashMap();

        /**
         * After each registration this is one past the last value made, not one past the highest
         * ordinal of the class.
         */
        int myNextOrdinal = 0;
    }

    /**
     * Makes a value numbered after the values of its class made before it.
     *
     * @param label the label of the value.
     */
    protected MxBasicEnum(String label)
    {
        myLabel = label;
        // Reading the next ordinal and registering the value happen under one lock. Otherwise two
        // values made at once could get the same ordinal, and the second would be rejected.
        synchronized (ourClassValues) {
            // getClass() is the runtime subclass being made, so each concrete enumeration class
            // numbers its values separately.
            Values values = getValues(getClass());
            myOrdinal = values.myNextOrdinal;
            register(values);
        }
    }

    /**
     * Makes a value with the given ordinal; the next value of the class made without one gets
     * the ordinal after it.
     *
     * @param label the label of the value.
     * @param ordinal the ordinal of the value.
     * @throws IllegalArgumentException if the class already has a value of that ordinal.
     */
    protected MxBasicEnum(String label, int ordinal)
    {
        myLabel = label;
        myOrdinal = ordinal;
        synchronized (ourClassValues) {
            register(getValues(getClass()));
        }
    }

    private void register(Values values)
    {
        Integer key = Integer.valueOf(myOrdinal);
        // A duplicate ordinal throws from the constructor. For a static final constant, that makes
        // loading the class fail with ExceptionInInitializerError.
        if (values.myByOrdinal.containsKey(key)) {
            throw new IllegalArgumentException(getClass().getName() + ": ordinal " + myOrdinal
                                               + " is already taken by "
                                               + values.myByOrdinal.get(key));
        }
        values.myByOrdinal.put(key, this);
        // Labels are not checked. A later value with the same label replaces the earlier one for
        // label lookups only.
        values.myByLabel.put(myLabel, this);
        // This can move the counter back. Values made as 5, then 2, then one without an ordinal
        // give it 3; two more without an ordinal give 4, and then 5, which throws.
        values.myNextOrdinal = myOrdinal + 1;
    }

    /**
     * Gets the values of a class, making the (empty) table when the class has none yet.
     */
    private static Values getValues(Class enumClass)
    {
        // Callers hold the ourClassValues lock, because HashMap is not thread-safe.
        Values values = (Values) ourClassValues.get(enumClass);
        if (values == null) {
            values = new Values();
            ourClassValues.put(enumClass, values);
        }
        return values;
    }

    /**
     * Makes the table of the values of a class before its first value is made.
     *
     * @param enumClass the enumeration class.
     */
    public static void createOrdinalMap(Class enumClass)
    {
        synchronized (ourClassValues) {
            getValues(enumClass);
        }
    }

    /**
     * Looks a value up by ordinal.
     *
     * @param enumClass the enumeration class.
     * @param ordinal the ordinal.
     * @return the value.
     * @throws IllegalArgumentException if the class has no value of that ordinal.
     */
    public static MxBasicEnum getByClassAndOrdinal(Class enumClass, int ordinal)
    {
        MxBasicEnum value;
        synchronized (ourClassValues) {
            // A class literal does not initialize its class. Looking up a class whose constants
            // have not been made yet finds an empty table and throws below.
            value = (MxBasicEnum) getValues(enumClass).myByOrdinal.get(Integer.valueOf(ordinal));
        }
        if (value == null) {
            throw new IllegalArgumentException(enumClass.getName() + " has no value of ordinal "
                                               + ordinal);
        }
        return value;
    }

    /**
     * Looks a value up by label.
     *
     * @param enumClass the enumeration class.
     * @param label the label; may be null.
     * @return the value, or null if the class has no value of that label.
     */
    public static MxBasicEnum getByClassAndLabel(Class enumClass, String label)
    {
        synchronized (ourClassValues) {
            // A null label is looked up like any other and finds nothing unless a value was made
            // with a null label.
            return (MxBasicEnum) getValues(enumClass).myByLabel.get(label);
        }
    }

    /**
     * @return the ordinal of this value.
     */
    public int getOrdinal()
    {
        return myOrdinal;
    }

    /**
     * @return the label of this value.
     */
    public String toString()
    {
        return myLabel;
    }

    /**
     * Replaces a value read from a stream by the registered value of its class and ordinal.
     */
    protected Object readResolve() throws ObjectStreamException
    {
        synchronized (ourClassValues) {
            Object value = getValues(getClass()).myByOrdinal.get(Integer.valueOf(myOrdinal));
            // When the stream holds an ordinal this class has no value for, the read object is
            // kept. It then is not == to any constant.
            return (value != null) ? value : this;
        }
    }
}
