package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MxHardwareDevice implements Serializable, Cloneable {
   private static final DebugSubsystem DEBUG = new DebugSubsystem(MxHardwareDevice.class);
   /** Maximum number of device sub-types */
   public static final int MAX_SUBTYPES = 8;

   public static final String DEVICE_TYPE_ATTR = "DeviceType";
   public static final String DEVICE_SUBTYPE_ATTR = "DeviceSubType";
   public static final String MODEL_ATTR = "Model";
   private static final String SERIAL_NUMBER_ATTR = "SerialNumber";
   private static final String PRODUCT_ID_ATTR = "ProductID";

   private String mySerialNumber = new String("");
   private String myProductId = new String("");

   static final long serialVersionUID = 4949106175915578699L;

   /** The device type. */
   private String myDeviceType = "Unmanaged";

   /** The device sub-types. */
   private List myDeviceSubTypes = new ArrayList();

   /** The device model */
   private String myModel = new String("");


    /**
    * Sets the device type.
     * @param theDeviceType The device type to be set.
    */
   public void setDeviceType(String theDeviceType) {
      if (theDeviceType != null) {
         myDeviceType = theDeviceType;
      }
   }

   /**
    * Adds a device sub-type to the end of the list if it doesn't already exist
    * in the list.
     * @param theDeviceSubType The device sub-type that will be
    *   added to the end of the list.
    */
   public void addDeviceSubType(String theDeviceSubType) {
        // The subtype list is capped at MAX_SUBTYPES and keeps no empty or duplicate entries.
        synchronized (myDeviceSubTypes) {
         if (theDeviceSubType != null
               && theDeviceSubType.length() > 0
               && (myDeviceSubTypes.size() < MAX_SUBTYPES)
               && (!myDeviceSubTypes.contains(theDeviceSubType))) {
            myDeviceSubTypes.add(theDeviceSubType);
         }
      }
   }

    /**
     * Sets the device sub-types. If there are more than MAX_SUBTYPES
    * entries in the list only the first ones upto MAX_SUBTYPES are used.
      * If there are any duplicate values only the first is kept.
     * @param theDeviceSubTypes The device sub-types to be set.
    */
   public void setDeviceSubTypes(List theDeviceSubTypes) {
        // The lock is on the old list, while the field is replaced with a new one; later callers
        // lock the new list.
        synchronized (myDeviceSubTypes) {
         myDeviceSubTypes = new ArrayList();
            if (theDeviceSubTypes != null) {
               for (int i = 0; i < theDeviceSubTypes.size(); i++) {
                  // Duplicates keep their first position and copying stops once eight entries are
                  // held.
                  if (!myDeviceSubTypes.contains(theDeviceSubTypes.get(i))) {
                  myDeviceSubTypes.add(theDeviceSubTypes.get(i));
                  if (myDeviceSubTypes.size() >= MAX_SUBTYPES) {
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Sets the device model.
    * @param model The device model to be set.
    */
   public void setModel(String model) {
      synchronized (this) {
         if (model != null) {
            myModel = model;
         }
      }
   }

   /**
    * Gets the device type.
    * @return The device type.
    */
   public String getDeviceType() {
      return myDeviceType;
   }

   /**
    * Gets the device sub-types.
    * @return The device sub-types.
    */
   public List getDeviceSubTypes() {
      // The live list is returned, so caller changes bypass the size and duplicate rules.
      return (myDeviceSubTypes);
   }

   /**
    * Gets the device model.
    * @return The device model.
    */
   public String getModel() {
      return (myModel);
   }

   /**
    * Gets the serial number.
    *
    * @return The serial number of the hardware device.
    */
   public String getSerialNumber() {
    return (mySerialNumber);
   }

   /**
    * Sets the serial number.
    * @param serNum The serial number to be set.
    */
   public void setSerialNumber(String serNum) {
      synchronized (this) {
        if (null != serNum) {
          mySerialNumber = serNum;
         }
      }
   }

   /**
    * Sets the product ID.
    * @param nodeProductId product ID to be set
    */
   public void setProductId(String nodeProductId) {
      if (nodeProductId == null) {
         // Null becomes an empty product id, unlike the other setters, which ignore null.
         myProductId = new String("");
      } else {
         myProductId = nodeProductId;
      }
   }

   /**
    * Returns the product ID.
    * @return String that is the product ID for the node.
    */
   public String getProductId() {
      return (myProductId);
   }

   /**
    *  Returns the hardware attributes that are stored in
    *  this object.  Note that all entries with the same 
    *  name will be seen as a list (so there may be dupes)
    *  of the dataset
    *
    *  @return an array of Hardware related data about this object
    */
   public MxNameValuePair[] getXMLHWAttributes()
   {
     String METHOD_NAME="getXMLHWAttributes()";
     DEBUG.enter(METHOD_NAME);

     ArrayList pairs = new ArrayList();

     pairs.add(new MxNameValuePair(DEVICE_TYPE_ATTR, getDeviceType()));
     List curSubtypes = getDeviceSubTypes();
     for (int cnt =0; cnt < curSubtypes.size(); cnt++)
     {
        pairs.add(new MxNameValuePair(DEVICE_SUBTYPE_ATTR,
                  (String)curSubtypes.get(cnt)));
     }
     pairs.add(new MxNameValuePair(MODEL_ATTR, getModel()));
     pairs.add(new MxNameValuePair(SERIAL_NUMBER_ATTR, getSerialNumber()));
     pairs.add(new MxNameValuePair(PRODUCT_ID_ATTR, getProductId()));

     DEBUG.exit(METHOD_NAME);
     return (MxNameValuePair[])pairs.toArray(new MxNameValuePair[0]);
   }

   /**
    *    Sets the named attribute on the object
    *
    * @param  name the name of the generic property
    * @param  valStr the value to be associated with it
    */
   public void setHWAttribute(String name, String valStr)
      throws MxInvalidNodeNameException {
      String METHOD_NAME="setHWAttribute(String,String)";
      DEBUG.enter(METHOD_NAME);
      if (null != name)
      {
        if (DEVICE_TYPE_ATTR.equals(name))
        {
           setDeviceType(valStr);
        }
        else if (name.equals(DEVICE_SUBTYPE_ATTR))
        {
           addDeviceSubType(valStr);
        }
        else if (name.startsWith(DEVICE_SUBTYPE_ATTR))
        {
          try
          {
            // A name such as "DeviceSubType3" yields position 3, zero based.
            String pos = name.substring(DEVICE_SUBTYPE_ATTR.length());
            int posInt = Integer.parseInt(pos);

            // A position at or past the current size appends instead, so "DeviceSubType5" on a
            // two-entry list adds a third entry.
            if (myDeviceSubTypes.size() <= posInt)
            {
              addDeviceSubType(valStr);
            }
            else
            {
               // Out is 0 base index into array so if it is not inside it
              //  the max size or bigger than the pos then ignore it
              if (posInt < MxHardwareDevice.MAX_SUBTYPES)
                myDeviceSubTypes.set(posInt, valStr);
            }
           }
          catch (NumberFormatException ex)
          {
            // A non-numeric or negative suffix leaves the subtypes unchanged; a negative one would
            // throw from set instead.
            ;  // ignore a malformed position
          }
        }
        else if (MODEL_ATTR.equals(name))
        {
           setModel(valStr);
        }
        else if (SERIAL_NUMBER_ATTR.equals(name))
        {
           setSerialNumber(valStr);
        }
        else if (PRODUCT_ID_ATTR.equals(name))
        {
          setProductId(valStr);
        }
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    *  gets the specified hardware attribute if it is a single valued
    * property. For a numbered multi-valued property such as device
    * subtype, it returns the element at that position of the array ie 0-max.
    *
    *  @param name which property to get
    *
    *  @return The value associated with the property name (null if not found)
    */
   public String getHWAttribute( String name )
   {
      String METHOD_NAME="getHWAttribute(String)";
      String value = null;

      if (null != name)
      {
        if (DEVICE_TYPE_ATTR.equals(name))
        {
           value = getDeviceType();
        }
        else if ( DEVICE_SUBTYPE_ATTR.equals(name) )
        {
          // The plain subtype name reads the first entry, or null when the list is empty.
          if ( myDeviceSubTypes.size() > 0 )
            value = (String)myDeviceSubTypes.get(0);
        }
        else if (name.startsWith(DEVICE_SUBTYPE_ATTR))
        {
          try
          {
            String pos = name.substring(DEVICE_SUBTYPE_ATTR.length());
            int posInt = Integer.parseInt(pos);
            if ( myDeviceSubTypes.size() > posInt )
              value = (String)myDeviceSubTypes.get(posInt);
           }
          catch (NumberFormatException ex)
          {
            ;  // just return no data found
          }
        }
        else if (MODEL_ATTR.equals(name))
        {
           value = getModel();
        }
        else if (SERIAL_NUMBER_ATTR.equals(name))
        {
           value = getSerialNumber();
        }
        else if (PRODUCT_ID_ATTR.equals(name))
        {
          value = getProductId();
        }
      }

      return ( value);
   }


   /**
    *  Gets the values of a multi-valued hardware attribute.
    *
    *  @param name which property to get
    *
    *  @return the list of values, or null if there are none or the attribute is unknown
    *  @throws MxInvalidNodeOperationException if the attribute is single valued
    */
   public List getHWAttributeList(String name)
         throws MxInvalidNodeOperationException {
     String METHOD_NAME = "getHWAttributeList(String)";
     List result = null;

     // Single-valued names throw; an unknown name or an empty subtype list gives null.
     if (!DEVICE_TYPE_ATTR.equals(name) &&
         !MODEL_ATTR.equals(name) &&
         !SERIAL_NUMBER_ATTR.equals(name) &&
         !PRODUCT_ID_ATTR.equals(name)) {
       if (DEVICE_SUBTYPE_ATTR.equals(name)) {
         // Can have subtypes we know about.
         if (getDeviceSubTypes().size() > 0) {
           result = getDeviceSubTypes();
         }
       }
       else {
        // Must be an unknown attribute.
      }
    }
    else {
      // Had a property we know about but cannot be used in this manner.
      MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.INVALID_GET_LIST_OPERATION);
      DEBUG.exception(e);
      throw e;
    }

    return result;
   }

   /**
    * Performs any special property value manipulation needed and
    * sets the list to the value passed.
    *
    * @param name   Name of property
    * @param values The list of values to set it to.
    */
   public void setHWAttributeList(String name, List values )
      throws MxInvalidNodeOperationException
   {
        String METHOD_NAME = "setHWAttributeList(String, List)";
        DEBUG.enter(METHOD_NAME);
        // Handle each property we can individually.
        if ( DEVICE_SUBTYPE_ATTR.equals(name) )
        {
          setDeviceSubTypes(values);
        }
        else
        {
            MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.INVALID_SET_LIST_OPERATION);
         DEBUG.exception(e);
            throw e;
        }
    }

   /**
    *  Converts the values of certain device attributes to be able
    *  to appear in the correct locale for display in a web page
    *
    *  @return modified value if localization needed otherwise just passed in value
    */
   static public String getLocalizedAttributeValue(String attrName, String value,
                                                   Locale locale)
   {
      String result = value;

      // Make sure that the attribute is mapped from the non localized to the localized
      // value.
      if (attrName.equals(DEVICE_TYPE_ATTR) )
      {
         NodeTypeMapper typeMap = NodeTypeMapper.getDefaultMapper();
         result = typeMap.getLocalizedDisplayString(value, locale);
      }
      else if (attrName.startsWith(DEVICE_SUBTYPE_ATTR))
      {
         NodeSubTypeMapper subTypeMap =
            NodeSubTypeMapper.getDefaultMapper();
         result = subTypeMap.getLocalizedDisplayString(value, locale);
      }

      return result;
   }

  /**
   * Compare whether this hardware device is equivalent to the specified
   * one.  This is a check of data rather than real equivalence since that
   * just checks for same object
   *
   * @param   obj  The hardware device to compare with.
   *
   * @return  false if the objects are not equal, true if they are equivalent
   */
  public boolean isEquivalent(Object obj)
  {
     String METHOD_NAME="isEquivalent(MxObject)";
     DEBUG.enter(METHOD_NAME);
     boolean results = false;

     if (this == obj)
       results = true;
     else
     {
       // A non-MxHardwareDevice argument throws ClassCastException, and null throws
       // NullPointerException.
       MxHardwareDevice hwDevice= (MxHardwareDevice)obj;

       // We can do this the hard way or by just comparing all array vals the easy way
       if ( myDeviceType.equals(hwDevice.myDeviceType) &&
            myDeviceSubTypes.size() == hwDevice.myDeviceSubTypes.size() &&
            myModel.equals(hwDevice.myModel) &&
            mySerialNumber.equals(hwDevice.mySerialNumber) &&
            myProductId.equals(hwDevice.myProductId) )
       {
         boolean allFound = true;
         Iterator iter = myDeviceSubTypes.iterator();
         while ( iter.hasNext() )
         {
            // Subtypes match as sets of equal size, ignoring order.
            if (!hwDevice.myDeviceSubTypes.contains(iter.next()))
            {
               allFound = false;
               break;
            }
         }
         results = allFound;
       }
     } // else if (this == obj)
     DEBUG.exit(METHOD_NAME);
     return results;
  }


  /**
    *  Perform any general cloning of this object that should not share the same refs.
    *  No need for deep copy of type and other immutable objects
    *
    *  @return cloned copy of the object
    */
   public Object clone()
   {
     MxHardwareDevice copy = this;

     try
     {
       copy = (MxHardwareDevice) super.clone();

       // The subtype list gets its own copy so changes to the clone do not reach this object; the
       // strings are shared.
       copy.myDeviceSubTypes = new ArrayList(this.myDeviceSubTypes.size());
       Iterator iter = myDeviceSubTypes.iterator();
       while ( iter.hasNext() ) {copy.myDeviceSubTypes.add(iter.next());}

       return (copy);
     }
     catch(CloneNotSupportedException e)
     {
       // return the clone failed
       copy = null;
     }

     // Only reached when cloning fails, returning null.
     return (copy);
   }

}
