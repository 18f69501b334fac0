/*
 * Reads and writes the fields of a record class by attribute name through reflection, with values
 * usually passed as strings. setAttribute(String,String) finds the field through
 * getFieldForAttributeName and converts the text to the field's wrapper type. For an array field
 * it builds the array with getParsedStringArray and setToArray and hands it to
 * setAttribute(String,Object). When no field matches, it falls back to a setter found by
 * getAccessMethod. getAttribute and getObjectByAttributeName read the same way, field first and
 * getter second. Three static caches, shared by every subclass and instance, hold resolved fields,
 * names known to have no field, and resolved accessor methods.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Base class for a generic database record of a table. Attributes are read and
 * written by name through reflection.
 */

public abstract class DataBean {

	public static final String ANTECEDENT_ROLE = "antecedent";
	public static final String DEPENDENT_ROLE = "dependent";

	/**
	 * Keys are "className:lowercasedFieldName". Every declared field of a class is stored the
	 * first time any of its attributes is looked up.
	 */
	private static Map fieldCache = new HashMap();

	/**
	 * Holds "className:lowercasedAttribute" keys for which no field exists in the class or in its
	 * ancestors below DataBean, so repeat lookups return null without rescanning. Nothing in this
	 * class removes entries.
	 */
	private static Set unknownFieldCache = new HashSet();

	/**
	 * Keys are "className:prefix:attribute" with the prefix and attribute lower-cased. Only
	 * successful lookups are stored, so a missing accessor is searched for again on every call.
	 */
	private static Map methodCache = new HashMap();

	/**
	 * Filled lazily by the ternary-plus-loadClass pattern; every class-reference field below works
	 * the same way.
	 */
	static Class dataBeanClassRef;

	/**
	 * The debug channel is tied to DataBean itself, so every subclass logs through this one
	 * instance.
	 */
	private static DebugSubsystem dbg = new DebugSubsystem(
			(dataBeanClassRef == null) ? (dataBeanClassRef = loadClass("com.hp.mx.core.persistence.databean.DataBean"))
					: dataBeanClassRef);

	static Class stringClassRef;

	static Class longClassRef;

	static Class integerClassRef;

	static Class shortClassRef;

	static Class floatClassRef;

	static Class doubleClassRef;

	static Class booleanClassRef;

	static Class objectClassRef;

	/**
	 * These three lists name the attributes that checkKeys requires to have values. getPrimaryKeys
	 * must not return null because its result goes straight to addAll; the other two may.
	 */
	public abstract ArrayList getPrimaryKeys();

	public abstract ArrayList getAlternateKeys();

	public abstract ArrayList getNotNullFields();

	/**
	 * Get <code>String</code> the name of the generated key field.
	 */

	public abstract String generatedKeyField();

	/**
	 * Get a <code>Set</code> of this object's associations
	 */
	public Set getAssociations(String associationName, String cName,
			String role) throws DataAccessException {
		// The default only logs an error and returns a new empty set, so callers see no
		// associations rather than an exception.
		dbg.error("ERROR: getAssociations not implemented for: "
				+ this.getClass().getName());

		return new HashSet();
	}

	/**
	 * Clear this object's associations
	 */
	public void clearAssociations(String associationName, String cName,
			String role) throws DataAccessException {
		// The default logs an error and changes nothing.
		dbg.error("ERROR: clearAssociations not implemented for: "
				+ this.getClass().getName());
	}

	/**
	 * Add an association to this object
	 */
	public void addAssociation(DataBean association)
			throws DataAccessException {
		dbg.error("ERROR: addAssociations not implemented for: "
				+ this.getClass().getName());
	}

	/**
	 * Returns a "new" association based on the association name, class name
	 * and role.
	 */
	public DataBean createAssociation(String associationName, String cName,
			String role) {
		dbg.error("ERROR: createAssociations not implemented for: "
				+ this.getClass().getName());
		// Callers of this default receive null and must handle it.
		return null;
	}

	/**
	 * A null value clears the field through reset instead of being parsed. On the field path only
	 * the seven wrapper types and their arrays are handled; a field of any other type, including
	 * primitives, matches no branch and keeps its value.
	 */
	public void setAttribute(String attributeName, String attributeValue) {
		Set arrayValues = null;

		Class c = getClass();

		if (attributeValue == null) {
			reset(attributeName);
		} else {
			try {
				Field f = getFieldForAttributeName(c, attributeName);

				if (f != null) {
					if (dbg.check(40))
						dbg.finest("Setting field: " + f.getName() + " with "
								+ attributeValue);
					// Lets private fields declared in subclasses be written.
					f.setAccessible(true);
					Class type = f.getType();

					/* array-handling */
					boolean isArray = type.isArray();
					// An array value must look like "[a,b]". After this step the component type,
					// not the array type, selects the branch below. For example, "[1, 2]" on a
					// Long[] field yields items "1" and " 2", which setToArray trims and turns
					// into Long values 1 and 2.
					if (isArray) {
						arrayValues = getParsedStringArray(attributeValue);
						type = type.getComponentType();
					}

					// Types are compared by identity, so only exactly java.lang.String and the
					// wrapper classes below match.
					if (type == Class.forName("java.lang.String")) {
						if (isArray) {
							Object s = setToArray(
									(stringClassRef == null) ? (stringClassRef = loadClass("java.lang.String"))
											: stringClassRef, arrayValues);
							// Goes through the Object overload, which copies the elements into a
							// fresh array of the field's component type.
							setAttribute(attributeName, s);
						} else
							f.set(this, attributeValue);
						if (dbg.check(40))
							dbg.finest(" Setting the value of " + f.getName()
									+ " : " + attributeValue);
					} else if (type == Class.forName("java.lang.Long")) {
						if (isArray) {
							Object s = setToArray(
									(longClassRef == null) ? (longClassRef = loadClass("java.lang.Long"))
											: longClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else {
							try {
								// A non-numeric string stores -1 and logs an error instead of
								// leaving the field unchanged.
								f.set(this, new Long(attributeValue));

							} catch (NumberFormatException e) {
								f.set(this, new Long("-1"));
								dbg
										.error("Couldn't store "
												+ attributeValue + " in long");
							}

						}

					} else if (type == Class.forName("java.lang.Integer")) {
						if (isArray) {
							Object s = setToArray(
									(integerClassRef == null) ? (integerClassRef = loadClass("java.lang.Integer"))
											: integerClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else {

							try {
								// If parsing fails, the unsigned fallback runs. "4294967295"
								// overflows int and is stored as -1. A non-numeric string such as
								// "abc" makes unsignedToSignedInt throw NumberFormatException
								// again, which reaches the outer catch; the field is then left as
								// it was.
								f.set(this, new Integer(attributeValue));
							} catch (NumberFormatException e) {

								int uint = unsignedToSignedInt(attributeValue);
								f.set(this, new Integer(uint));
								if (dbg.check(40)) {
									dbg.finest("Using uint->int and setting "
											+ attributeName + " with " + uint
											+ " from " + attributeValue);
								}
							}

						}

					} else if (type == Class.forName("java.lang.Short")) {
						// The Short, Float and Double branches have no local catch, so bad text
						// reaches the outer NumberFormatException handler and the field keeps its
						// old value.
						if (isArray) {
							Object s = setToArray(
									(shortClassRef == null) ? (shortClassRef = loadClass("java.lang.Short"))
											: shortClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else
							f.set(this, new Short(attributeValue));
					} else if (type == Class.forName("java.lang.Float")) {
						if (isArray) {
							Object s = setToArray(
									(floatClassRef == null) ? (floatClassRef = loadClass("java.lang.Float"))
											: floatClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else
							f.set(this, new Float(attributeValue));
					} else if (type == Class.forName("java.lang.Double")) {
						if (isArray) {
							Object s = setToArray(
									(doubleClassRef == null) ? (doubleClassRef = loadClass("java.lang.Double"))
											: doubleClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else
							f.set(this, new Double(attributeValue));
					} else if (type == Class.forName("java.lang.Boolean")) {
						if (isArray) {
							Object s = setToArray(
									(booleanClassRef == null) ? (booleanClassRef = loadClass("java.lang.Boolean"))
											: booleanClassRef, arrayValues);
							setAttribute(attributeName, s);
						} else {
						
							// "1" and "'1'" mean true. Anything else goes through the
							// Boolean(String) constructor, which is true only for "true" in any
							// case, so "0", "yes" and "'0'" all give false.
							if ("'1'".equalsIgnoreCase(attributeValue) || "1".equalsIgnoreCase(attributeValue))
								f.set(this, Boolean.valueOf("true"));
							else f.set(this, new Boolean(attributeValue));
						}
					}

				} else {

					// With no matching field, a setter named "set" plus the attribute
					// (case-insensitive) is used if it takes exactly one parameter. That parameter
					// type needs a public constructor taking a String; a Long parameter, for
					// example, gets new Long(value). A primitive parameter has no such
					// constructor, so getConstructor throws NoSuchMethodException and the catch
					// below logs it.
					Method m = getAccessMethod(getClass(), attributeName,
							"set");
					if (m != null) {
						if (dbg.check(15))
							dbg.fine(" found setter :" + m.getName());
						Class[] parms = m.getParameterTypes();

						if (parms.length == 1) {
							Class parm = parms[0];

							Constructor cons = parm
									.getConstructor(new Class[] { attributeValue
											.getClass() });
							if (cons != null) {
								Object setValue = cons
										.newInstance(new Object[] { attributeValue });
								m.invoke(this, new Object[] { setValue });
							} else {
								dbg.fine("Couldn't find constructor for :"
										+ m.getName() + '(' + parm.getName()
										+ ')');
							}
						}
					}
				}

			} catch (ClassNotFoundException ex) {
				// Every failure in this method is logged and swallowed, so the caller gets no
				// signal that the value was not stored.
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);
			} catch (IllegalAccessException ex) {
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);
			} catch (NumberFormatException ex) {
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);

			} catch (InstantiationException ex) {
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);
			} catch (InvocationTargetException ex) {
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);
			} catch (NoSuchMethodException ex) {
				dbg.error(" There is a problem setting the value of  "
						+ attributeName + " with the value of "
						+ attributeValue + " on " + c.getName());
				dbg.exception(ex);
			}

		}

	}
	
	/**
	 * Maps a decimal string that overflows int but fits in long, read as an unsigned 32-bit value,
	 * to a negative int. Example: "4294967295" gives binary 32 ones, whose low 32 bits read as an
	 * int give -1. Values up to Integer.MAX_VALUE go
	 * through Integer.parseInt unchanged, so a negative or non-numeric string still throws
	 * NumberFormatException.
	 */
	private static int unsignedToSignedInt(String unsignedInt)
	{
		int signedInt = -1;
		// Non-numeric text, or a number beyond the long range, throws NumberFormatException here
		// to the caller.
		Long l = new Long(unsignedInt);
		if(l>Integer.MAX_VALUE)
		{
			// Only the low 32 bits survive the int cast. So 4294967296 (2^32) wraps to 0, and
			// 4294967297 wraps to 1.
			String unsignedLong = Long.toBinaryString(l);
			// The cast to int keeps the low 32 bits, giving the two's-complement value.
			signedInt = (int)Long.parseLong(unsignedLong, 2);
			
		}
		else signedInt = Integer.parseInt(unsignedInt);
		
		return signedInt;
	    
	}

	/**
	 * The lookup is case-insensitive because both the cache keys and the scan compare lower-cased
	 * names.
	 */
	private Field getFieldForAttributeName(Class c, String attributeName) {
		Field f = (Field) fieldCache.get(c.getName() + ':'
				+ attributeName.toLowerCase());

		if (f == null
				&& unknownFieldCache.contains(c.getName() + ':'
						+ attributeName.toLowerCase())) {
			// field that has already been determined to be non-existent
			return null;
		}

		// A cached Field that throws on get(this) is dropped and the class is rescanned. A private
		// field not yet made accessible takes this path, and the rescan finds it again by name.
		if (f != null) {
			try {
				f.get(this);
			} catch (IllegalArgumentException iae) {
				f = null;
			} catch (IllegalAccessException ie) {
				f = null;
			}
		}

		// Every declared field is cached. If two names differ only by case, the later one in the
		// scan wins both the cache slot and the match.
		if (f == null) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fieldCache.put(c.getName() + ':'
						+ fields[i].getName().toLowerCase(), fields[i]);
				if (fields[i].getName().equalsIgnoreCase(attributeName)) {
					f = fields[i];
					// no break, continue so the whole cache will get populated
				}
			}
		}

		// The search climbs the superclasses and stops below DataBean, so DataBean's own static
		// fields are never matched.
		if (f == null
				&& c.getSuperclass() != ((dataBeanClassRef == null) ? (dataBeanClassRef = loadClass("com.hp.mx.core.persistence.databean.DataBean"))
						: dataBeanClassRef))
			f = getFieldForAttributeName(c.getSuperclass(), attributeName);

		// Because this runs at each level of the recursion, a miss marks the attribute unknown for
		// the subclass and for every ancestor searched.
		if (f == null)
			unknownFieldCache.add(c.getName() + ':'
					+ attributeName.toLowerCase());

		return f;
	}
	
	/**
	 * Builds an array of aClass with one slot per set element. Each element comes from the type's
	 * String constructor applied to the trimmed item. Elements follow the HashSet's iteration
	 * order, not the order in the original text.
	 */
	private static Object setToArray(Class aClass, Set arrayValues) {
		Object array = Array.newInstance(aClass, arrayValues.size());
		Object element;
		String item;
		int pos = 0;
		// set array
		for (Iterator it = arrayValues.iterator(); it.hasNext();) {
			item = (String)it.next();
			item = item.trim(); // spaces stripped

			try {
				// get string constructor
				Constructor c = aClass
						.getDeclaredConstructor(new Class[] { (stringClassRef == null) ? (stringClassRef = loadClass("java.lang.String"))
								: stringClassRef });
				// make accessible
				c.setAccessible(true);
				// call constructor with item
				element = c.newInstance(new Object[] { item });
				// add element to array
				Array.set(array, pos++, element);
			}
			catch (NoSuchMethodException e) {
				// A constructor that rejects the text, such as Long on "x", surfaces as
				// InvocationTargetException and is only logged.
				dbg.exception(e);
			} catch (InstantiationException e) {
				dbg.exception(e);
			} catch (IllegalAccessException e) {
				dbg.exception(e);
			} catch (InvocationTargetException e) {
				dbg.exception(e);
			}
		}
		return array;

	}
	
	/**
	 * Only a value starting with "[" is split: its first and last characters are dropped and the
	 * rest is cut at commas. "[a,,b,a]" gives {"a","b"}, because StringTokenizer skips empty
	 * tokens and the set merges duplicates. Any other value gives an empty set, so the array field
	 * becomes an empty array.
	 */
	private static Set getParsedStringArray(String valueList) {
		Set s = new HashSet();
		if (valueList.startsWith("[")) {
			valueList = valueList.substring(1);
			valueList = valueList.substring(0, valueList.length() - 1);
						
			StringTokenizer st = new StringTokenizer(valueList, ",");
			while (st.hasMoreTokens()) {
				String s2 = st.nextToken();
				s.add(s2);

			}
		} else
			return s;

		return s;
	}
	
	/**
	 * Returns the text after the last dot of the argument's runtime class name, so "com.x.Foo"
	 * gives "Foo". The receiver is not used.
	 */
	public String getClassName(DataBean association) 
	{
		String associationName = association.getClass().getName();
		int eof = associationName.lastIndexOf(".");
		if(eof>=0){
			return associationName.substring(eof+1);
		}
		return associationName;
	}

	/**
	 * Unlike the String overload, this one stores the object as given, without conversion.
	 */
	public void setAttribute(String attributeName, Object attributeValue) {
		Class c = getClass();
		try {

			Field f = getFieldForAttributeName(c, attributeName);

			if (f != null) {
				f.setAccessible(true);
				Class type = f.getType();
				// The array is copied into a new one of the field's component type. A null value
				// throws NullPointerException from Array.getLength, and elements that do not fit
				// throw ArrayStoreException; neither exception is caught here.
				if (type.isArray()) {
					Class componentType = type.getComponentType();
					int length = Array.getLength(attributeValue);
					Object newArray = Array.newInstance(componentType, length);
					System.arraycopy(attributeValue, 0, newArray, 0, length);
					f.set(this, newArray);
					if (dbg.check(40))
						dbg.finest("Set array field: " + f.getName()
								+ " with " + attributeValue);
				} else {
					// A value whose type does not match the field throws IllegalArgumentException,
					// which is caught and logged below.
					f.set(this, attributeValue);
					if (dbg.check(40))
						dbg.finest("Set object field: " + f.getName()
								+ " with " + attributeValue);
				}
			} else {
				// The setter fallback uses the value's runtime class as the constructor parameter,
				// so passing a String to a setter that takes Long calls new Long(String).
				Method m = getAccessMethod(getClass(), attributeName,"set");
				if (m != null) {
					Class[] parms = m.getParameterTypes();

					if (parms.length == 1) {
						Class parm = parms[0];

						Constructor cons = parm
								.getConstructor(new Class[] { attributeValue
										.getClass() });
						if (cons != null) {
							Object setValue = cons
									.newInstance(new Object[] { attributeValue });
							m.invoke(this, new Object[] { setValue });
						} else {
							dbg.fine("Couldn't find constructor for :"
									+ m.getName() + '(' + parm.getName() + ')');
						}
					}
				}
			}
		} catch (IllegalAccessException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem setting the value of  "
					+ attributeName + " with the value of " + attributeValue
					+ " in " + c.getName());
		} catch (IllegalArgumentException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem setting the value of  "
					+ attributeName + " with the value of " + attributeValue
					+ " in " + c.getName());
		} catch (InstantiationException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem setting the value of  "
					+ attributeName + " with the value of " + attributeValue
					+ " in " + c.getName());
		} catch (InvocationTargetException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem setting the value of  "
					+ attributeName + " with the value of " + attributeValue
					+ " in " + c.getName());
		} catch (NoSuchMethodException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem setting the value of  "
					+ attributeName + " with the value of " + attributeValue
					+ " in " + c.getName());
		}
	}
	
	/**
	 * Searches only the methods declared by dataBeanClass itself, not inherited ones. A method
	 * matches when its name starts with the prefix and the rest equals the attribute ignoring
	 * case, so "get" with "hostName" matches getHostname. The first match in the array, whose
	 * order the JDK does not specify, wins whatever its parameter count; callers check the count.
	 * An empty attribute name throws StringIndexOutOfBoundsException at charAt(0).
	 */
	private static Method getAccessMethod(Class dataBeanClass,
            				  String attributeName,
                   			  String prefix)
    {
        Method     returnMethod    = null;
        String     cacheEntryName =
            dataBeanClass.getName() +
            ':' +
            prefix.toLowerCase() +
            ':' +
            attributeName.toLowerCase();

        returnMethod = (Method)methodCache.get(cacheEntryName);

        if(returnMethod == null) {
            try
            {
                Method[] methods = dataBeanClass.getDeclaredMethods();
                char firstChar   = Character.toUpperCase(attributeName.charAt(0));
                String methodNameSuffix =
                     (new StringBuffer()).append(firstChar)
                                         .append(attributeName.substring(1))
                                         .toString();

                for(int i = 0; i < methods.length; i++)
                {
                    String methodName = methods[i].getName();

                    if(methodName.startsWith(prefix) &&
                       methodName.substring(prefix.length()).equalsIgnoreCase(methodNameSuffix)) {
                       methodCache.put(cacheEntryName, methods[i]);
                       returnMethod = methods[i];
                       break;
                    }
                }
            }
            catch(SecurityException e)
            {
                dbg.exception(e);
                dbg.error("Error getting "+prefix+"Method");
            }
        }

        return returnMethod;
    }

	/**
	 * This method will set a attribute value in this object. The value is
	 * entered as a String. The conversion from the String to the attribute type
	 * is done by setAttribute(String attributeName, String attributeValue) in
	 * this bean.
	 */

	public void populateBean(String attributeName, String attributeValue) {
		setAttribute(attributeName, attributeValue);

	}

	public void resetBeanAttribute(String attributeName) {
		reset(attributeName);
	}

	/**
	 * Sets the field to null only when its type is one of the seven wrapper types; arrays and
	 * other types keep their values. An unknown attribute returns silently, and there is no setter
	 * fallback.
	 */
	public void reset(String attributeName) {
		Class c = getClass();

		try {

			Field f = getFieldForAttributeName(c, attributeName);
			if (f == null)
				return;
			f.setAccessible(true);
			Class type = f.getType();
			if (type == Class.forName("java.lang.String")) {
				f.set(this, null);
				if (dbg.check(15))
					dbg.fine(" Setting the value of " + f.getName() + " : null");
			} else if (type == Class.forName("java.lang.Long")) {
				f.set(this, null);
			} else if (type == Class.forName("java.lang.Integer")) {
				f.set(this, null);
			} else if (type == Class.forName("java.lang.Short")) {
				f.set(this, null);
			} else if (type == Class.forName("java.lang.Float")) {
				f.set(this, null);
			} else if (type == Class.forName("java.lang.Double")) {
				f.set(this, null);
			} else if (type == Class.forName("java.lang.Boolean")) {
				f.set(this, null);
			}

		} catch (ClassNotFoundException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem resetting the value of  "
					+ attributeName);
		} catch (IllegalAccessException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem resetting the value of  "
					+ attributeName);
		} catch (SecurityException ex) {
			dbg.exception(ex);
			dbg.error(" There is a problem resetting the value of  "
					+ attributeName);
		}

	}

	/**
	 * The result is the field's value through toString, so a Long of 5 gives "5". An array field
	 * gives the array's default toString rather than its elements. A null value, or an attribute
	 * with neither a field nor a zero-argument getter, gives null.
	 */
	public String getAttribute(String attributeName) {
		if (dbg.check(40))
			dbg.finest("get: " + attributeName + " on "
					+ getClass().getName());

		Class c = getClass();
		String s = null;
		Field f = getFieldForAttributeName(c, attributeName);
		if (f != null) {
			Object o = null;
			try {
				f.setAccessible(true);
				o = f.get(this);
			} catch (IllegalAccessException iae) {
				dbg.exception(iae);
				o = null;
			}
			if (o != null)
				s = o.toString();
		} else {
			Method m = getAccessMethod(getClass(), attributeName, "get");
			if (m != null) {
				Class[] parms = m.getParameterTypes();

				if (parms.length == 0) {
					try {
						Object contents = m.invoke(this, new Object[] {});

						if (contents != null)
							s = contents.toString();
					} catch (IllegalArgumentException e) {
						dbg.exception(e);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					} catch (IllegalAccessException e) {
						dbg.exception(e);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					} catch (InvocationTargetException e) {
						dbg.exception(e);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					}
				}
			}
		}

		return s;
	}

	/**
	 * Uses the same field-then-getter lookup as getAttribute but returns the raw object. The null
	 * argument array is accepted by invoke for a zero-parameter method.
	 */
	public Object getObjectByAttributeName(String attributeName) {
		Class c = getClass();
		Object o = null;
		Field f = getFieldForAttributeName(c, attributeName);
		if (f != null) {
			try {
				f.setAccessible(true);
				o = f.get(this);
			} catch (IllegalAccessException iae) {
				dbg.exception(iae);
			}
		} else {
			Method m = getAccessMethod(getClass(), attributeName, "get");
			if (m != null) {
				Class[] parms = m.getParameterTypes();

				if (parms.length == 0) {
					try {
						o = m.invoke(this, null);
					} catch (InvocationTargetException ite) {
						dbg.exception(ite);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					} catch (IllegalArgumentException e) {
						dbg.exception(e);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					} catch (IllegalAccessException iae) {
						dbg.exception(iae);
						dbg
								.error("Cannot get value from getter: "
										+ getClass() + ':' + attributeName);
					}
				}
			}
		}

		return o;
	}

	/**
	 * This method will get the value of a attribute in this object. The value
	 * is returned as a String.
	 */
	public String getValueFromBean(String attributeName) {
		return getAttribute(attributeName);
	}

	/**
	 * "checkKeys" validates the fields that are part of the
	 * "Alternative keys, Not null fields and Primary keys". If any of the
	 * fields are null this method will return false.
	 */

	public boolean checkKeys() {
		return checkKeys(false);
	}

	/**
	 * Primary keys, alternate keys and not-null fields are checked in that order, and the first
	 * null value returns false. Names ending in "_LUID" are skipped unless checkGeneratedKeys is
	 * true. Take keys ["NODE_LUID","NAME"]: with NAME set and NODE_LUID null the result is true by
	 * default, but false when checkGeneratedKeys is true.
	 */
	public boolean checkKeys(boolean checkGeneratedKeys) {
		ArrayList keys = new ArrayList(10);
		String attributeName = null;
		String attributeValue = null;

		keys.addAll(getPrimaryKeys());
		if (this.getAlternateKeys() != null)
			keys.addAll(this.getAlternateKeys());
		if (this.getNotNullFields() != null)
			keys.addAll(getNotNullFields());

		for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
			attributeName = null;
			attributeValue = null;
			attributeName = (String) keyIterator.next();

			if (checkGeneratedKeys || !attributeName.endsWith("_LUID")) {
				attributeValue = this.getAttribute(attributeName);
				if (attributeValue == null) {
					if (dbg.check(15))
						dbg.fine("Missing Key is " + attributeName);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Return <code>true</code> if this object should be purged with a node
	 */
	public boolean purgeWithNode() {
		// The default keeps purging enabled for every subclass that does not return otherwise.
		return true;
	}

	/**
	 * Gets the name of the topmost class in the hierarchy of the given class
	 * that still sits below <code>DataBean</code> (or <code>Object</code>).
	 *
	 * @param c The name of the class to get the base class of.
	 * @return The name of the base class, or an empty string if the class
	 *         cannot be found.
	 */
	public static String getBaseClass(String c) {
		// Climbs superclasses until the next parent is DataBean or Object. For C extends B extends
		// A extends DataBean, getBaseClass("C") gives "A"; a class directly under DataBean or
		// Object gives its own name. The assert runs only when assertions are enabled.
		assert c != null;

		String name = "";

		try {

			Class current = Class.forName(c);
			Class parent = current.getSuperclass();

			while (parent != ((dataBeanClassRef == null) ? (dataBeanClassRef = loadClass("com.hp.mx.core.persistence.databean.DataBean"))
					: dataBeanClassRef)
					&& parent != ((objectClassRef == null) ? (objectClassRef = loadClass("java.lang.Object"))
							: objectClassRef)) {
				current = parent;
				parent = current.getSuperclass();
			}

			name = current.getName();

		} catch (ClassNotFoundException cnfe) {
			dbg.exception(cnfe);
			dbg.error("Cannot find class: " + c);
		}

		return name;
	}

	/**
	 * Logs through this class's shared debug channel.
	 */
	public void dumpAttributes() {
		dumpAttributes(dbg);
	}

	/**
	 * Only fields declared by the concrete class are listed, not inherited ones. Output depends on
	 * this class's level-15 check but is written to ds. Any exception ends the loop at that field.
	 */
	public void dumpAttributes(DebugSubsystem ds) {
		Class c = null;
		Object valueObject = null;

		try {
			c = getClass();

			Field[] fields = c.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				valueObject = fields[i].get(this);

				if (valueObject != null) {
					if (dbg.check(15))
						ds.fine("Field: " + fields[i].getName() + " value: "
								+ valueObject.toString());
				} else {
					if (dbg.check(15))
						ds.fine(" The Fieldname is " + fields[i].getName()
								+ " and the value is null");
				}

			}
		} catch (IllegalAccessException ex) {
			dbg.exception(ex);
			ds.error(" There is a problem getting the value of  ");
		} catch (IllegalArgumentException ex) {
			dbg.exception(ex);
			ds.error(" There is a problem getting the value of  ");
		} catch (SecurityException ex) {
			dbg.exception(ex);
			ds.error(" There is a problem getting the value of  ");
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy
	 * class-reference ternaries and field initialisers need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
