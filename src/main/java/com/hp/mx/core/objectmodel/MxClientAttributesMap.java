package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The MxClientAttributesMap is a map keyed on String attribute names that allows
 * each attribute to have one or more String values. This also allows for 
 * array notation to be supported (for example, to retrieve the fourth value 
 * in an attribute use the name "attributeName[3]").
 */
public class MxClientAttributesMap implements Serializable, Cloneable {
    // Time to initialize the TRACER
    private static final String TRACER_NAME = "MxClientAttributeMap"; //$NON-NLS-1$
    private static final MxTracer DEBUG = new MxTracer(MxClientAttributesMap.class);

    public final static String ARRAY_START = "["; //$NON-NLS-1$
    public final static String ARRAY_END = "]"; //$NON-NLS-1$

    /**
     * Each value is either a String for a single value or a StringList for several. Every method
     * below tells the two apart with instanceof.
     */
    private Map myMap = new HashMap(); 

    /**
     * Get the value for the attribute name. If the attribute name has array
     * notation, then the value for the array element is returned (values in
     * lists are indexed starting with zero). If there are multiple values for
     * the attribute and array notation isn't used, then just the first value
     * is returned.
     * 
     * @param name The attribute name to retrieve. The name can use array
     *     notation to specify a specific value from a list (for example, 
     *     value "foo[1]" is the second value in an ordered list foo).
     */
    public String get(String name) {
        String result = null;
        
        // The exact name is looked up first, so a key stored with literal brackets wins over array
        // notation.
        Object entry = myMap.get(new MxClientAttributeName(name));
        if (null == entry) {
            ParsedName pname = parseName(name);
            if (null != pname) {
                entry = myMap.get(new MxClientAttributeName(pname.myRealName));
                if (entry != null) {
                    List attrList = (entry instanceof String) ? getList(pname.myRealName) : (List)entry;
                    // An index outside the list throws rather than returning null. An entry that
                    // is a plain String is read as a list of one value.
                    result = (String)attrList.get(pname.myArrayIndex);
                }
            }
        } else if (entry instanceof String) {
            result = (String)entry;
        } else {
            List attrList = (List)entry;
            // Just take the first one
            result = (String)attrList.get(0);
        }
        
        return result;
    }

    /**
     * Put a new value into the client attributes for the specified name. This
     * method will override existing values. This method also supports array
     * notation in the name. If negative one is used as the array index, or the
     * index equals the list size, then a new element is appended to the end
     * of the array.
     * 
     * @param name The attribute name to add (for example, an attribute "foo" has
     *     three values so "foo[1]" is the second value in an ordered list foo).
     * @param value The value to add to the attribute list.
     */
    public void put(String name, String value) {
        
        // When the exact name already exists, the array notation is not parsed.
        Object entry = myMap.get(new MxClientAttributeName(name));
        if (null == entry) {
            ParsedName pname = parseName(name);
            if (null != pname) {
                List attrList = getList(pname.myRealName);
                if (null == attrList) {
                    attrList = new StringList();
                }
                myMap.put( new MxClientAttributeName(pname.myRealName), attrList );
                // An index equal to the size, or -1, appends. For example, on a list of 2,
                // "foo[2]" adds a third value. Any other index replaces an element and throws if
                // it is out of range.
                if ((attrList.size() == pname.myArrayIndex) || 
                        (-1 == pname.myArrayIndex)) {
                    attrList.add(value);
                } else {
                    attrList.set(pname.myArrayIndex, value);
                }
            } else {
                myMap.put(new MxClientAttributeName(name), value);
            }    
        } else if (entry instanceof String) {
            // The name already exists as a single value, so the value is overwritten.
            myMap.put(new MxClientAttributeName(name), value);
        } else {
            List attrList = (List)entry;
            // On a multi-valued attribute, only the first value is replaced and the others are
            // kept.
            attrList.set(0, value);
        }
    }
    
    /**
     * Add a new value to the client attribute list for the specified name.
     * This method works with names that don't support array notation. If the
     * name does contain array notation, then an exception will be thrown.
     * 
     * @param name The attribute name to add. The name must not have array
     *     notation.
     * @param value The value to add to the attribute list.
     */    
    public void add(String name, String value) {

        Object entry = myMap.get(new MxClientAttributeName(name));
        // Checked after the lookup, so a name with brackets is always rejected, even one stored
        // literally.
        ParsedName pname = parseName(name);
        if (null != pname) {
            final String message = "The name cannot contain array notation for add()";//$NON-NLS-1$
            throw new IllegalArgumentException( message );    
        }        
        if (null == entry) {
            myMap.put(new MxClientAttributeName(name), value);
        } else if (entry instanceof String) {
            String current = (String)entry;
            // A second value turns the single String into a list, keeping the old value first.
            List attrList = new StringList();
            attrList.add(current);
            attrList.add(value);
            myMap.put(new MxClientAttributeName(name), attrList);
        } else {
            List attrList = (List)entry;
            attrList.add(value);
        }
    }    

    /**
     * Return the list of attribute values for the given name. For a
     * single-valued attribute a new list holding the value is returned; for
     * a multi-valued attribute the stored list itself is returned.
     * 
     * @param name The attribute name to retrieve. The name must not have array
     *     notation.
     * @returns A list of string values for the specified attribute name, or
     *     null if the attribute has no value.
     */
    public List getList(String name) {
        List result = null;
        
        Object entry = myMap.get(new MxClientAttributeName(name));
        if (null != entry) {
            if (entry instanceof String) {
                result = new StringList();
                // Single values come back as a new list, so changes to it do not reach the map. A
                // multi-valued attribute returns the stored list, so changes to that one do.
                result.add(0, entry);
            } else {
                result = (List)entry;
            }
        }
        
        return result;
    }
    
    /**
     * Put a list of values for the specified attribute name. This will
     * override any existing values for the name. An empty list is ignored.
     * The name cannot have array notation in this method.
     * 
     * @param name The attribute name to add. The name must not have array
     *     notation.
     * @param valueList The values of the attribute.
     */
    public void putList(String name, List valueList) {
        ParsedName pname = parseName(name);
        if (null != pname) {
            final String message = "The name cannot contain array notation for putList()";//$NON-NLS-1$
            throw new IllegalArgumentException( message );    
        }
        // An empty list leaves any existing values untouched instead of clearing them.
        if (0 == valueList.size()) {
            // Do nothing
        } else if (valueList instanceof StringList) {
            // A StringList is stored by reference, so later changes by the caller show in the map.
            myMap.put(new MxClientAttributeName(name), valueList);
        } else {
            // Other lists are copied, and each element is checked to be a String or null.
            myMap.put(new MxClientAttributeName(name), new StringList(valueList));
        }
    }    
    
    /**
     * Remove the value for the attribute name. If the attribute name has array
     * notation, then the value for the array element is removed (values in
     * lists are indexed starting with zero). If there are multiple values for
     * the attribute and array notation isn't used, then the first value is
     * removed.
     * 
     * @param name The attribute name to retrieve. The name can use array
     *     notation to specify a specific value from a list (for example, 
     *     value "foo[1]" is the second value in an ordered list foo).
     * @return The value for the attribute name. If more than one value exists
     *     for the first, then just the first is returned. If no value exists, 
     *     then null is returned.
     */
    public String remove(String name) {
        String result = null;
        
        Object entry = myMap.get(new MxClientAttributeName(name));
        if (null == entry) {
            ParsedName pname = parseName(name);
            if (null != pname) {
                entry = myMap.get(new MxClientAttributeName(pname.myRealName));
                if (entry != null) {
                    List attrList = (entry instanceof String) ? getList(pname.myRealName) : (List)entry;
                    result = (String)attrList.get(pname.myArrayIndex);
                    attrList.remove(pname.myArrayIndex);
                    // Removing the last element drops the key, so no empty list is ever left in
                    // the map.
                    if (0 == attrList.size()) {
                        myMap.remove(new MxClientAttributeName(pname.myRealName));
                    }
                }
            }
        } else if (entry instanceof String) {
            result = (String)entry;
            myMap.remove(new MxClientAttributeName(name));
        } else {
            List attrList = (List)entry;
            // Just take the first one
            result = (String)attrList.get(0);
            // Now remove it from the list
            attrList.remove(0);
            if (0 == attrList.size()) {
                myMap.remove(new MxClientAttributeName(name));
            }    
        }
        
        return result;
    }

    /**
     * Remove the value for the attribute name from the list. If no such value
     * exists, then no changes are made to the list.  The name must not have 
     * array notation in this method.
     * 
     * @param name The name of the attribute whose value will be removed from 
     * the list.  The name must not have array notation.
     * @param value The actual value being removed from the list of values for 
     * the attribute name.
     * @return True if any values were deleted.
     */
    public boolean removeValue(String name, String value) {
        boolean result = false;

        ParsedName pname = parseName(name);
        if (null != pname) {
            final String message = "The name cannot contain array notation for removeList()";//$NON-NLS-1$
            throw new IllegalArgumentException( message );    
        }
        Object entry = myMap.get(new MxClientAttributeName(name));
        if (null != entry) {
            if (entry instanceof String) {
                String current = (String)entry;
                if (current.equals(value)) {
                    myMap.remove(new MxClientAttributeName(name));
                    result = true;
                }
            } else {
                List attrList = (List)entry;
                if (attrList.contains(value)) {
                    // Remove all occurances
                    while (true == attrList.remove(value)) {
                        // do nothing
                    }    
                    result = true;
                }    
                if (0 == attrList.size()) {
                    myMap.remove(new MxClientAttributeName(name));
                }    
            }    
        }
        
        return result;
    }    

    /**
     * Remove the list of values for the given name. The name must not have 
     * array notation in this method.
     * 
     * @param name The attribute name whose values will be removed.
     * @return The list of string values that were removed or null is none
     *     existed.
     */
    public List removeList(String name) {
        List result = null;

        Object entry = myMap.get(new MxClientAttributeName(name));
        ParsedName pname = parseName(name);
        if (null != pname) {
            final String message = "The name cannot contain array notation for removeList()";//$NON-NLS-1$
            throw new IllegalArgumentException( message );    
        }
        if (null != entry) {
            if (entry instanceof String) {
                // Not a list so skip it
            } else {
                result = (List)entry;
                myMap.remove(new MxClientAttributeName(name));
            }    
        }
        
        return result;
    }

    /**
     * Get the name-value array for the attributes in this collection.
     * Single-valued attributes are indexed sequentially; list values carry
     * their position in the list as index.
     * 
     * @return Returns the array of values. A full copy of the values is given.
     */
    public MxNameValuePair[] toArray() {
        
        final String methodName = "toArray()";
        DEBUG.enter(methodName);

        List resultList = new ArrayList(myMap.size()*2);
        
        Iterator mapIterator = myMap.keySet().iterator();
        // Only single values use this running counter. List elements get their own position, so
        // indexes in the result can repeat.
        int hpmxIndex = 0;
        
        while (mapIterator.hasNext()) {
            MxClientAttributeName attrName = (MxClientAttributeName)mapIterator.next();
            String name = attrName.toString();

            Object temp = myMap.get(new MxClientAttributeName(name));

            // Figure out wether to take the next on the map or the next on a list.
            if (!(temp instanceof List)) {
                DEBUG.log("Value was a single-valued attribute from the next on the map.");
                MxNameValuePair nameValuePair = new MxNameValuePair(name, (String)temp);
                nameValuePair.setIndex(hpmxIndex++);
                resultList.add(nameValuePair);
            } else {
                List attrList = (List)temp;
                Iterator listIterator = attrList.iterator();
                int listIndex = 0;
                while (listIterator.hasNext()) {
                    String value = (String)listIterator.next();
                    // List elements come out as "name[i]", which put() and get() read back as
                    // array notation.
                    String iName = name + MxClientAttributesMap.ARRAY_START + 
                        listIndex + MxClientAttributesMap.ARRAY_END;
                    DEBUG.log("Value was taken from the next on a list.");
                    MxNameValuePair nameValue = new MxNameValuePair(iName, value);
                    // For example, the list foo = [a, b] gives foo[0] with index 0 and foo[1] with
                    // index 1.
                    nameValue.setIndex(listIndex);
                    resultList.add(nameValue);
                    ++listIndex;
                }    
            }        
        }
            
        DEBUG.exit( methodName );
        return (MxNameValuePair[])resultList.toArray(new MxNameValuePair[]{});
    }

    /**
     * Set the collection of name and single values from the contents of the 
     * list. This is essentially done as a list of put() methods. The index in
     * the MxNameValuePair object is ignored.
     * 
     * @param pairs The array of values to add. A full copy of the values is
     *     added.
     */
    public void fromArray(MxNameValuePair[] pairs) {
        for (int i=0; i<pairs.length; ++i) {
            MxNameValuePair pair = pairs[i];
            
            // Using the put() method allows the name to include array notation
            //  which is something we want
            put(pair.getName(), pair.getValue());
        }
    }

    /**
     * This utility method parses the name into a parsed name and an index
     * into an array. If the name contains array notation, then a ParsedName
     * object is returned.
     *
     * @param name The attribute name to parse into its parts. The name is 
     *     checked for array notation.
     * @return A ParsedName object that contains the "real" name and index
     *     value. If the name doesn't contain array notation, then null is 
     *     returned.
     */
    private ParsedName parseName(String name) {
        ParsedName result = null;
        
        // Uses the first "[" and the first "]". "foo[]" has nothing between them and counts as a
        // plain name.
        int indexOffset = name.indexOf(MxClientAttributesMap.ARRAY_START);
        if (-1 != indexOffset) {
            int indexEndOffset = name.indexOf(MxClientAttributesMap.ARRAY_END);
            if (indexEndOffset > indexOffset + 1) {
                String indexString = name.substring(indexOffset + 1, indexEndOffset);
                result = new ParsedName();
                // A non-numeric index such as "foo[x]" throws NumberFormatException.
                result.myArrayIndex = Integer.parseInt(indexString);
                result.myRealName = name.substring(0, indexOffset);
            }
        }
        
        return result;
    }

    /**
     * Clone the object and return a copy of it, built from the name-value
     * pairs given by toArray().
     */    
    public Object clone() { 
        MxClientAttributesMap copy = new MxClientAttributesMap();
        // The copy is rebuilt through toArray and fromArray, so the two maps share no lists.
        MxNameValuePair[] contents = toArray();
        copy.fromArray(contents);
        
        return copy;
    }

    /**
     * Return the size of this Map/List. This size does not just include the
     * number of keys, it includes the number of values associated with those
     * keys.
     * 
     * @return The sum of the key sizes.
     */
    public synchronized int size() {
        Iterator mapIterator = myMap.keySet().iterator();
        int count = 0;
        
        while (mapIterator.hasNext()) {
            final MxClientAttributeName attrName = (MxClientAttributeName)mapIterator.next();
            final String name = attrName.toString();
            Object temp = myMap.get(new MxClientAttributeName(name));

            // Figure out wether to take the next on the map or the next on a list.
            if (!(temp instanceof List)) {
                // Counts values, not keys. For example, a with one value and b with three values
                // gives 4.
                count += 1;
            } else {
                List list = (List)temp;
                
                count += list.size();
            }        
        }
            
        return count;
    }
    
    /**
     * Compare this object against another object in an equals comparison.
     * 
     * @param obj
     *            The object to be compared against this.
     * @return True if the object is the same but false if it is different.
     */
    public boolean equals(Object obj)
    {
        boolean result = true;
        
        // Sanity check
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }        
        
        MxClientAttributesMap that = (MxClientAttributesMap)obj;
        
        // Check each attribute name-value
        if (this.size() != that.size()) {
            result = false;
        } else {
            MxNameValuePair[] pairs = toArray();
            result = true;
            for (int i=0; i<pairs.length; ++i) {
                String name = pairs[i].getName();
                String value = pairs[i].getValue();
                
                // Now check this attribute's value
                String otherValue = that.get(name);
                if (otherValue == null ? value != null : !otherValue.equals( value ) ) {
                    result = false;
                    break;
                }    
            }    
        }    
        
        return result;
    }
    
     /**
     * This is a special String list extension that makes sure incoming strings
     * will always be added. The List interface doesn't know what type of object
     * is stored so it allows any object into the list. This implementation
     * checks each object put into the list to verify the string is actually
     * a string.
     */
    private static class StringList extends ArrayList {
        // Default init size of the list
        private static final int DEFAULT_LIST_SIZE = 5;
        
        /**
         * Construct a new string list object.
         */
        private StringList() {
            super( DEFAULT_LIST_SIZE );
        }
        
        /**
         * Construct a copy of the list. Each item must be a string object
         * or null, otherwise a cast exception will be thrown.
         * 
         * @param input The list to copy. The list may have null items.
         */
        private StringList( List input ) {
            super(input.size());
            
            for (int i=0; i<input.size(); ++i) {
                add(input.get(i));
            }
        }
        
        /**
         * Add the string at the specified location in the list. If the object
         * is not a string object (as well as not being null!) then a cast
         * exception will be thrown.
         * 
         * @param index The index to insert at.
         * @param element The object to insert into the list. It must be a 
         *     string object or null.
         */
        public void add(int index, Object element) {
            String sElement = (String)element;
            
            super.add( index, sElement );
        }

        /**
         * Add the string to the end of the list. If the object
         * is not a string object (as well as not being null!) then a cast
         * exception will be thrown.
         * 
         * @param element The object to add to the list. It must be a 
         *     string object or null.
         */
        public boolean add(Object element) {
            String sElement = (String)element;
            
            return super.add( sElement );
        }
        
        /**
         * Put the string at the specified location in the list. If the object
         * is not a string object (as well as not being null!) then a cast
         * exception will be thrown.
         * 
         * @param index The index to set.
         * @param element The object to put into the list. It must be a 
         *     string object or null.
         */
        public Object set(int index, Object element) {
            String sElement = (String)element;
            
            return super.set(index, sElement);
        }
        
        /**
         * This method is currently not supported for the string list. To
         * add a complete list of strings use the putList() method.
         * 
         * @param c This parameter is ignored.
         * @throw UnsupportedOperationException
         */        
        public boolean addAll(Collection c) {
            throw new UnsupportedOperationException("The addAll() method is not supported for this list.");
        }

        /**
         * This method is currently not supported for the string list. To
         * add a complete list of strings use the putList() method.
         * 
         * @param index This parameter is ignored.
         * @param c This parameter is ignored.
         * @throw UnsupportedOperationException
         */        
        public boolean addAll(int index, Collection c) {
            throw new UnsupportedOperationException("The addAll() method is not supported for this list.");
        }
    }

    /**
     * This utility class is used to store the parsed name "name[]" into its
     * two parts. 
     */
    private static class ParsedName {
        private String myRealName;
        private int myArrayIndex;
    }
   
}
