package com.hp.mx.core.automation;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Finds the bean properties of construction components: the getter that gives the
 * value of a property and the setters that take it. The methods found for a class
 * are kept, so each class is looked at once. A new store replaces the one before
 * it (the ConstructionStorage makes one before it loads the constructions).
 */
public class PropertyStore {

    /**
     * The last store made. Each new store replaces it, so getStore no longer reaches the cache of
     * an earlier store.
     */
    private static PropertyStore currentStore = null;

    /** per class: its public methods, by lower case name */
    private final Hashtable classes = new Hashtable();

    public PropertyStore() {
        // This is the same class monitor that the static synchronized getStore holds, so the two
        // never race on currentStore.
        synchronized (PropertyStore.class) {
            currentStore = this;
        }
    }

    /**
     * @return the store in use, made on first use
     */
    static synchronized PropertyStore getStore() {
        if (currentStore == null) {
            // The constructor stores itself in currentStore.
            new PropertyStore();
        }
        return currentStore;
    }

    /**
     * Synchronized on the store, so a class is scanned and put only once even with concurrent
     * callers. Later calls return the cached table.
     */
    private synchronized Hashtable methodsOf(Class c) {
        Hashtable methods = (Hashtable) classes.get(c);
        if (methods == null) {
            methods = new Hashtable();
            Method[] all = c.getMethods();
            for (int i = 0; i < all.length; i++) {
                // Static methods are skipped; only instance methods count as getters and setters.
                if (Modifier.isStatic(all[i].getModifiers())) {
                    continue;
                }
                // The key is the lower case name plus the argument count. For example,
                // setTrapData(x) gives "settrapdata/1". Overloads with the same count share one
                // array.
                String key = all[i].getName().toLowerCase() + "/" + all[i].getParameterTypes().length;
                Method[] same = (Method[]) methods.get(key);
                // The array grows by one, so overloads stay in the order getMethods returned them.
                // That order is not fixed.
                Method[] more = new Method[same == null ? 1 : same.length + 1];
                if (same != null) {
                    System.arraycopy(same, 0, more, 0, same.length);
                }
                more[more.length - 1] = all[i];
                methods.put(key, more);
            }
            classes.put(c, methods);
        }
        return methods;
    }

    /**
     * @param c the class of the component
     * @param property the name of the property, in any case (e.g. "TrapInfo")
     * @return the getter (getX or isX without arguments)
     * @throws NoSuchMethodException if the class has none
     */
    Method getReadMethod(Class c, String property) throws NoSuchMethodException {
        Hashtable methods = methodsOf(c);
        // getX is tried before isX, so a class that has both is read through getX.
        Method[] found = (Method[]) methods.get("get" + property.toLowerCase() + "/0");
        if (found == null) {
            found = (Method[]) methods.get("is" + property.toLowerCase() + "/0");
        }
        if (found == null) {
            throw new NoSuchMethodException(c.getName() + " has no getter for " + property);
        }
        // With several matches, the first one in the array is used.
        return found[0];
    }

    /**
     * @param c the class of the component
     * @param property the name of the property, in any case
     * @param value the value to set, which picks among setters of the same name
     * @return the setter (setX with one argument) that takes the value
     * @throws NoSuchMethodException if the class has none
     */
    Method getWriteMethod(Class c, String property, Object value) throws NoSuchMethodException {
        Method[] found = (Method[]) methodsOf(c).get("set" + property.toLowerCase() + "/1");
        if (found != null) {
            for (int i = 0; i < found.length; i++) {
                Class type = found[i].getParameterTypes()[0];
                // Null matches any setter with an object parameter and never a primitive one. A
                // boxed value matches a primitive setter through its wrapper, so an Integer picks
                // setX(int). There is no widening: an Integer does not match setX(long).
                if (value == null ? !type.isPrimitive() : wrapperOf(type).isInstance(value)) {
                    return found[i];
                }
            }
        }
        throw new NoSuchMethodException(c.getName() + " has no setter for " + property
            + (value == null ? "" : " taking " + value.getClass().getName()));
    }

    private static Class wrapperOf(Class type) {
        if (!type.isPrimitive()) return type;
        if (type == Boolean.TYPE) return Boolean.class;
        if (type == Integer.TYPE) return Integer.class;
        if (type == Long.TYPE) return Long.class;
        if (type == Short.TYPE) return Short.class;
        if (type == Byte.TYPE) return Byte.class;
        if (type == Character.TYPE) return Character.class;
        if (type == Float.TYPE) return Float.class;
        // Double.TYPE is the remaining primitive case for a parameter.
        return Double.class;
    }
}
