package com.hp.mx.core.repository;

import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 *
 * Provides attribute access of persistent objects and repository management.
 * 
 * Primary functions include:
 *
 * 
 * - Attribute access
 *
 * - Repository operations
 *
 */
public abstract class MxPersistentDataManager implements MxPersistentDataManagerIfc
{
    private static final String ACCESSOR_PREFIX = "get";
    private static final String BOOLEAN_PREFIX = "is";
    private static final String MUTATOR_PREFIX = "set";

    private static MxPersistentDataManagerIfc ourPersistentDataManager =null;

    /**
     * The tracer's class is looked up by name through loadClass and cached in
     * persistentDataManagerClass, so this static initializer depends on that field being null or
     * already set.
     */
    private static final MxTracer DEBUG = new MxTracer(MxPersistentDataManager.persistentDataManagerClass==null?(MxPersistentDataManager.persistentDataManagerClass=loadClass("com.hp.mx.core.repository.MxPersistentDataManager")):MxPersistentDataManager.persistentDataManagerClass);

    /**
     *  Get a repository management instance.
     *
     *  All callers share the same repository manager instance.
     *
     *  The default manager is populated to MxSQLPersistentDataMananger.
     *
     *  
     * @return an instance of repository manager.
     *
     * @exception MxConnectionException
     *      During the initialization, there is a failure creating a
     *      connection for a persistent repository.
     *
     * @exception MxDBOperationFailedException
     *      During the initialization, there is a failure setting up the
     *      dabase repository.
     *
     */
    public synchronized static MxPersistentDataManagerIfc getInstance()
        throws MxConnectionException, MxDBOperationFailedException
    {
        final String METHOD_NAME = "getInstance()";
        DEBUG.enter(METHOD_NAME);

        //
        // Initialize the repository manager.
        //
        if (null == ourPersistentDataManager)
        {
            DEBUG.log("Initializing the repository manager");
            // The first caller creates the shared manager; the method is synchronized, so
            // concurrent first calls still build only one instance.
            ourPersistentDataManager = new MxSQLPersistentDataManager();
        }

        DEBUG.exit(METHOD_NAME);

        return ourPersistentDataManager;
    }


    //////////////////// Basic Data Operation Routines   ////////////////
    //

    //----------------------------- getObjectAttrs ----------------------------//
    ///
    /// Get the persistent attributes of the given object.
    ///
    /// @param obj of type MxPersistentObjectIfc;  The source persistent object
    ///                whose attributes need to be retrieved.
    /// @param clsType of type Class; The class that lists the persistent
    ///                attribute names.
    ///
    /// @return A Vector of MxAttribute objects that contain all the persistent
    ///         attributes of the given object.
    //-------------------------------------------------------------------------//
    static Vector getObjectAttrs( MxPersistentObjectIfc obj, Class clsType )
        throws Exception
    {
       final String METHOD_NAME = "getObjectAttrs(MxPersistentObjectIfc, Class)";
       DEBUG.enter( METHOD_NAME );


      //
      // Get the persistent attributes of the object
      //

      String attrList[] = null;
      try
      {
         //
         // Obtain the persistent attributes of object
         //
         MxPersistentObjectIfc clsObj =
                        (MxPersistentObjectIfc)clsType.newInstance();
         // The attribute list comes from a fresh instance of clsType, not from obj, so clsType
         // needs a public no-argument constructor and may list names that obj's class does not
         // have.
         attrList = clsObj.getPersistentAttrs();
      }
      catch( Exception ex )
      {
         DEBUG.log("Get persistent attribute list from Class Exception.");
         DEBUG.exit( METHOD_NAME );
         // The original exception is rethrown unchanged so the caller sees the real cause of the
         // instantiation or cast failure.
         throw ex;
      }

      Vector vec = new Vector();

      //
      // Process none-default attributes
      //

      try
      {
         Class objClass = obj.getClass();

         //
         // for each persistent attribute, find out
         // the get-method and invoke it.
         //
         for (int i = 0; i < attrList.length; i++)
         {

             Vector attrValue = new Vector();

             String attrName = attrList[i];
             // An attribute named "Name" maps to the accessor getName; if that does not exist,
             // isName is tried next.
             String methName = MxPersistentDataManager.ACCESSOR_PREFIX + attrName;

            DEBUG.log("Persistent Attribute: " +attrName);

             Method theMeth = null;
             try {
                theMeth = objClass.getMethod(methName, null);
             }
             catch( NoSuchMethodException ex )
             {
                DEBUG.log("Try to get IS method for boolean type.");
                String booleanMeth = MxPersistentDataManager.BOOLEAN_PREFIX+attrName;
                // If neither getX nor isX exists, this NoSuchMethodException reaches the outer
                // catch and aborts the whole attribute walk.
                theMeth = objClass.getMethod(booleanMeth, null);
             }

             // The declared return type is recorded rather than the runtime class of the value, so
             // MxAttribute carries array types such as String[] as declared.
             Class attrType = theMeth.getReturnType();


             // Returns the attribute value
             DEBUG.log("Invoking the accessor "+theMeth.getName());
             // A null return from a non-array accessor is stored as a single null element; for an
             // array accessor, a null makes Array.getLength throw.
             Object valObj = theMeth.invoke(obj, null);


            //Check if attribute is multi-valued
            if (attrType.isArray()) {
                //attribute is multi-valued
                Class componentType = attrType.getComponentType();

                // Walk the array of values
                String componentTypeName = componentType.getName();
                // Each element is copied into its own Vector, so a three-element array yields an
                // MxAttribute holding three values and an empty array yields an empty Vector.
                for (int j = 0; j < Array.getLength(valObj); j++) {

                    // Is this attributre directly stored in the RDBMS by value?
                    if (!componentTypeName.equals("int") && !componentTypeName.equals("long") &&
                            !componentTypeName.equals("boolean") &&
                            !componentTypeName.equals("java.lang.String") &&
                            !(mxObjectNameClass==null?(mxObjectNameClass=loadClass("com.hp.mx.core.objectmodel.MxObjectName")):mxObjectNameClass).isAssignableFrom(componentType) &&
                            !(mxIPAddressClass==null?(mxIPAddressClass=loadClass("com.hp.mx.core.nodemanager.MxIPAddress")):mxIPAddressClass).isAssignableFrom(componentType) &&
                            !(mxGUIDClass==null?(mxGUIDClass=loadClass("com.hp.mx.core.objectmodel.MxGUID")):mxGUIDClass).isAssignableFrom(componentType) &&
                            !(mxObjectIDClass==null?(mxObjectIDClass=loadClass("com.hp.mx.core.objectmodel.MxObjectID")):mxObjectIDClass).isAssignableFrom(componentType)) {
                        // Any component type outside the listed value types must be a persistent
                        // object, otherwise this cast throws ClassCastException and the whole call
                        // fails.
                        MxPersistentObjectIfc elem = (MxPersistentObjectIfc) Array.get(valObj, j);
                        attrValue.addElement(elem);
                    }

                    else {  
                        Object elem = Array.get(valObj, j);
                        attrValue.addElement(elem);
                    }
                } // for
            }

            else {
                    attrValue.addElement(valObj);
            }
            // A scalar attribute still gets a Vector with exactly one element, so callers can
            // treat single-valued and multi-valued attributes the same way.
            MxAttribute item = new MxAttribute(attrName, attrType, attrValue);
            vec.addElement(item);
        } // end for
      }
      catch( Exception e )
      {
         DEBUG.exception(e);
         DEBUG.exit( METHOD_NAME );
         throw e;
      }

      DEBUG.exit( METHOD_NAME );
      return vec;
    }

    //----------------------------- getAttrValue ----------------------------//
    ///
    /// Get the value of given attribute of the given object.
    ///
    /// @param attrName of type String: The name of the attribute.
    /// @param obj of type MxPersistentObjectIfc; The object whose
    ///                attributes need to be retrieved
    ///
    /// @return The String of the object attribute value.
    //-------------------------------------------------------------------------//
    static String getAttrValue(
            String attrName,
            MxPersistentObjectIfc obj
         )
         throws MxObjectOperationFailedException
    {
        final String METHOD_NAME ="getAttrValue";
        DEBUG.enter( METHOD_NAME );
        String value = null;

        try {
            String methodName = MxPersistentDataManager.ACCESSOR_PREFIX + attrName;

	    //For calling the operations on the object, reflection API is used.
            Class objClass = obj.getClass();

            Method theMethod = null;
            try {
                theMethod = objClass.getMethod(methodName, null);
            }
            catch( NoSuchMethodException ex )
            {
                DEBUG.log("Try to get IS method for boolean type.");
                String booleanMeth = MxPersistentDataManager.BOOLEAN_PREFIX+attrName;
                theMethod = objClass.getMethod(booleanMeth, null);
            }

	    //Requests the method to get the attribute
            Object valObj = theMethod.invoke(obj, null);

            // The assert only runs when assertions are enabled; otherwise a null value makes
            // toString throw and the call fails with MxObjectOperationFailedException.
            assert valObj != null;

            value = valObj.toString();

        }
        catch (Exception e) {
            DEBUG.log("getAttr Name failed: " + attrName);
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            // Every failure, including a missing accessor or an exception inside the getter, is
            // wrapped into one exception type for callers.
            throw new MxObjectOperationFailedException( e );
        }

        DEBUG.exit( METHOD_NAME );
        return value;
    }

    //----------------------------- getAttrType ----------------------------//
    ///
    /// Get the data type of given attribute of the given object.
    ///
    /// @param attrName of type String: The name of the attribute.
    /// @param obj of type MxPersistentObjectIfc; The object whose
    ///                attributes need to be retrieved
    ///
    /// @return The Class of the attribute.
    //-------------------------------------------------------------------------//
    static Class getAttrType(String attrName, MxPersistentObjectIfc obj )
            throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getAttrType";
        DEBUG.enter( METHOD_NAME );

        // The type comes from the getter or the is-method, so setAttrValue depends on the getter
        // and setter declaring exactly the same type.
        String getMethName = MxPersistentDataManager.ACCESSOR_PREFIX + attrName;

	//For calling the operations on the object, reflection API is used.
        Class objClass = obj.getClass();

        Class returnType = null;

        try {
            Method theMethod = null;
            try {
                theMethod = objClass.getMethod(getMethName, null);
            }
            catch( NoSuchMethodException ex )
            {
                DEBUG.log("Try to get IS method for boolean type.");
                String booleanMeth = MxPersistentDataManager.BOOLEAN_PREFIX+attrName;
                theMethod = objClass.getMethod(booleanMeth, null);
            }

            returnType = theMethod.getReturnType();
        }

	catch (Exception e) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new MxObjectOperationFailedException(e);
        }

        DEBUG.exit( METHOD_NAME );
        return returnType;

    }


    //----------------------------- setAttrValue ----------------------------//
    ///
    /// Set the value of given attribute of the given object.
    ///
    /// @param attrName of type String: The name of the attribute.
    /// @param attrValue of type Object: The value to set.
    /// @param obj of type MxPersistentObjectIfc; The object whose
    ///                attributes need to be set up.
    ///
    /// @return none.
    //-------------------------------------------------------------------------//
    static void setAttrValue(String attrName, Object attrValue, MxPersistentObjectIfc obj)
            throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "setAttrValue";
        DEBUG.enter( METHOD_NAME );

        try {

            // The setter is found by exact parameter type: for a boolean attribute it looks for
            // setX(boolean), and a setter declared with a wider type is not found.
            Class returnType = getAttrType(attrName, obj);

            Class[] paramType = new Class[1];
            paramType[0] = returnType;

            String setMethName = MxPersistentDataManager.MUTATOR_PREFIX + attrName;

            //For calling the operations on the object, reflection API is used.
            Class objClass = obj.getClass();

            //Uses the reflection API to get the set method of the attribute.
            Method setMeth = objClass.getMethod(setMethName, paramType);

            //Create the parameter list for the set method
            Object[] argList = new Object[1];
            // For a primitive parameter, reflection unboxes the wrapper; a null value or a wrong
            // wrapper makes invoke throw, and that is wrapped below.
            argList[0] = attrValue;

            //Requests the method to set the attribute
            setMeth.invoke(obj, argList);
        }
        catch (NoSuchMethodException e) {
            // A missing setter goes through panic rather than exception, which sets it apart from
            // other reflection failures in the trace.
            DEBUG.panic(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxObjectOperationFailedException(e);
        }
        catch (Exception e) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new MxObjectOperationFailedException(e);
        }

        DEBUG.exit( METHOD_NAME );
    }


    //============================ CONVENIENCE ===============================
    //

    //----------------------------- isPersistentAttr ----------------------------//
    ///
    /// Check whether the given attribute name is persistent
    ///
    /// @param attrName of type String: The name of the attribute.
    /// @param clsType of type Class: The class where the attribute is
    ///                               defined.
    ///
    /// @return The boolean value of it being persistent or not.
    //-------------------------------------------------------------------------//
    static boolean isPersistentAttr( String attrName, Class clsType )
    {
        final String METHOD_NAME = "isPersistentAttr";
        DEBUG.enter( METHOD_NAME );

        String persistList[] = null;
        boolean persistFlag = false;

        try
        {
            MxPersistentObjectIfc clsObj =
                   (MxPersistentObjectIfc)clsType.newInstance();

            // Check to see if it's a persistent attribute
            return isPersistentAttr(attrName, clsObj);
        }
        catch( Exception ex )
        {
            DEBUG.exception( ex );
            DEBUG.log("Get persistent attributes failed.");
            DEBUG.exit( METHOD_NAME );
            // Any failure to instantiate clsType is reported as "not persistent" and is never
            // thrown.
            return persistFlag;
        }
    }

    //----------------------------- isPersistentAttr ----------------------------//
    ///
    /// Check whether the given attribute name is persistent
    ///
    /// @param attrName of type String: The name of the attribute.
    /// @param obj of type MxPersistentObjectIfc: The object where the
    ///                attribute is defined.
    ///
    /// @return The boolean value of it being persistent or not.
    //-------------------------------------------------------------------------//
    static boolean isPersistentAttr(String attrName, MxPersistentObjectIfc obj)
    {
       final String METHOD_NAME = "isPersistentAttr(obj)";
       DEBUG.enter( METHOD_NAME );

       String persistList[] = null;
       boolean persistFlag = false;

       try
       {
            persistList = obj.getPersistentAttrs();
       }
       catch( Exception ex )
       {
          DEBUG.exception( ex );
          DEBUG.log("Get persistent attributes failed.");
	  DEBUG.exit( METHOD_NAME );
          return persistFlag;
       }

       // Check to see if it's a persistent attribute
       for (int i=0; i < persistList.length; i++)
       {
          // The match is case-sensitive; attrName is expected to match the spelling in
          // getPersistentAttrs.
          if( attrName.equals( persistList[i] ) )
          {
             attrName = persistList[i];
             persistFlag = true;
             break;
           }
        }

        DEBUG.exit( METHOD_NAME );
        return persistFlag;
    }

    //----------------------------- getKeyName ----------------------------//
    ///
    /// Get the name of the primary Key.
    ///
    /// @param obj of type MxPersistentObjectIfc: The source where the
    ///                attribute primary key is searched.
    ///
    /// @return The name of primary Key.
    //-------------------------------------------------------------------------//
    String getKeyName(MxPersistentObjectIfc obj)
    {
        return obj.getKeyName();
    }

    //----------------------------- getKeyValue ----------------------------//
    ///
    /// Get the value of the primary Key.
    ///
    /// @param obj of type MxPersistentObjectIfc: The source where
    ///                the attribute primary key is searched.
    ///
    /// @return The String value of primary Key.
    //-------------------------------------------------------------------------//
    String getKeyValue(MxPersistentObjectIfc obj)
            throws MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getKeyValue";
        DEBUG.enter( METHOD_NAME );

        String keyValue = null;

        try {
            // Must find out Key attribute.
            String keyName = getKeyName(obj);

            // Get the attribute value.
            keyValue = getAttrValue(keyName, obj);
        }
        catch (MxObjectOperationFailedException ex) {
            DEBUG.exception( ex );
            DEBUG.log("Get key value failed: " + ex.toString());
            DEBUG.exit( METHOD_NAME );
            throw ex;
        }

        DEBUG.exit( METHOD_NAME );
        return keyValue;
    }
    //////////////////// End of Convenience Routines  ////////////////
    //

    // Lazily loaded class references.
    static Class persistentDataManagerClass = null;
    static Class mxObjectNameClass = null;
    static Class mxIPAddressClass = null;
    static Class mxGUIDClass = null;
    static Class mxObjectIDClass = null;


    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an Error rather than a checked exception, so it fails class
            // initialization of the caller.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
