/*
 * Reads a CIM class and its instances through a caller-supplied CIMClient, returning one property
 * value as text, one value per instance, the class's property definitions, the raw instances, or
 * whether the class exists. Each public method builds a CIMObjectPath from the class name and
 * namespace and queries the client. Failures from CIMException and NullPointerException, and in
 * three methods any Exception, are logged and turned into a fallback return instead of being
 * thrown. The methods share only the static logger and the m_wbemProps table, so no call order is
 * required.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 * The WbemGatherData class extracts the properties for a given class and the 
 * values of those properties from the instances of that class in a CIM namespace.
 */
public class WbemGatherData
{
	/**
	 * Name-to-value table read only by dumpProperties in this class, which logs each key with its
	 * value.
	 */
	private Properties m_wbemProps = new Properties();

	/**
	 * Static logger shared by every instance; it comes from DcGlobals, so its level settings are
	 * global.
	 */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	/**
	 * The getPropertySingleValue method..
	 * @param className String
	 * @param propName String
	 * @return String
	 */
	public String getPropertySingleValue(CIMClient cc,String nameSpace,String className,String propName)
	{
	    CIMProperty valProp= null;
	    CIMInstance ciminstance= null;
		CIMObjectPath objPath= null;
		CIMValue value= null;
		CIMInstance currentInst = null;
		dbg.finest("entered WbemGatherData.getPropertySingleValue()");
		try
		{
			objPath = new CIMObjectPath(className, nameSpace);
			Enumeration namedInstances= cc.enumerateInstances(new CIMObjectPath(className, nameSpace),true,true,false, false, null);

			// Levels 40 and 10 act as the finest and warning gates; checking them once lets the
			// argument-array log calls below be skipped when a level is off.
			boolean dbg_finest = dbg.check( 40 );
		    boolean dbg_warning = dbg.check( 10 );

		    // Only the first enumerated instance is consulted; with no instances the if is skipped
		    // and the method falls through to return null.
		    if(namedInstances.hasMoreElements())
			{
				currentInst = (CIMInstance)namedInstances.nextElement();
				if(dbg_finest) dbg.finest(" WbemGatherData.getPropertySingleValue()-- property={0}, instance alias={1}, classname={2}, name={3}",new Object[]{propName, currentInst.getAlias(), currentInst.getClassName(), currentInst.getName()});
					// If the instance does not carry propName, valProp is null and the getValue
					// call below throws, which the inner catch turns into a null result.
					valProp = currentInst.getProperty(propName);
		         	try
					{
						value = valProp.getValue();
						// A missing CIMValue and a CIMValue wrapping null are treated alike, so
						// the caller cannot tell them apart.
						if(value == null || value.getValue() == null)
						{
							if(dbg_finest) dbg.finest("exited  WbemGatherData.getPropertySingleValue()--  value=NULL");
							  return null;
						}	
						else
						{
							if(dbg_finest) dbg.finest("exited  WbemGatherData.getPropertySingleValue()--  value={0}",new Object[]{value});
							return value.toString();
						}
					}
				  catch ( NullPointerException nex )
				  {
					if(dbg_warning) dbg.warning("exited  WbemGatherData.getPropertySingleValue()--  value=NULL due to {0}",new Object[]{nex.getMessage()});
				   return null;
				  }
			}
         }
		catch (CIMException e)
		{
			dbg.warning("exited  WbemGatherData.getPropertySingleValue()--  Enum class exception: {0}",new Object[]{e.getMessage()});
			return null;
		}
        catch ( NullPointerException ne )
        {
			dbg.warning("exited  WbemGatherData.getPropertySingleValue()--  Null Pointer Encountered....proceed: {0}",new Object[]{ne.getMessage()});
			return null;
		}
        catch ( Exception ex )
        {
			dbg.warning("exited  WbemGatherData.getPropertySingleValue()--  Exception Encountered....proceed: {0}",new Object[]{ex.getMessage()});
			return null;
		}
		// Reached only when the enumeration was empty, since every path inside the if above
		// returns.
		if(value!= null)
		{
			dbg.finest("exited  WbemGatherData.getPropertySingleValue()--  value={0}",new Object[]{value});
			return value.toString();
		}
		dbg.finest("exited  WbemGatherData.getPropertySingleValue()--  value=NULL");
		return null;
	}

	/**
	 * The getPropertyMuiltValue method..
	 * @param className String
	 * @param propName String
	 * @return Vector
	 */
	public Vector getPropertyMuiltValue(CIMClient cc,String nameSpace,String className,String propName)
	{
		CIMInstance currentInst= null;
		CIMObjectPath objPath= null;
		CIMProperty valProp= null;
		CIMValue value= null;
		// Created before the try so every exit, including the error paths, returns a non-null
		// Vector, possibly partly filled.
		Vector properties= new Vector();
		currentInst = null;
		dbg.finest("entered WbemGatherData.getPropertyMuiltValue()");
		try
		{
			dbg.finest(" WbemGatherData.getPropertyMuiltValue()-- getting value for {0}::{1}",new Object[]{className,propName});
			objPath = new CIMObjectPath(className, nameSpace);
			Enumeration namedInstances= cc.enumerateInstances(new CIMObjectPath(className, nameSpace),true,true,false, false, null);

			boolean dbg_warning = dbg.check( 10 );

		   	// Adds one entry per instance, in the order the client enumerates them.
		   	while(namedInstances.hasMoreElements())
			{
		  		currentInst = (CIMInstance)namedInstances.nextElement();
		  		valProp = currentInst.getProperty(propName);
		  		try
		  		{
					value = valProp.getValue();
		   			if(value == null || value.getValue() == null)
					{
						// A null value is stored as the text "null" so positions stay aligned with
						// instances; three instances whose middle one has no value give [a,
						// "null", c].
						properties.addElement("null");
					}
					else
					{
						properties.addElement(value.toString());
					}
	   			}
				catch( NullPointerException nex )
				{
					// An instance lacking the property altogether stops the whole scan; if the
					// third of five instances lacks it, only the first two values are returned.
					if(dbg_warning) dbg.warning("exited  WbemGatherData.getPropertyMuiltValue()--  Null Pointer Encountered: {0}",new Object[]{nex.getMessage()});
					return properties;
				}
			}
  		}
  		catch( CIMException e )
     	{
			dbg.warning("exited  WbemGatherData.getPropertyMuiltValue()--  Enum class Exception: {0}",new Object[]{e.getMessage()});
			return properties;
		}
        catch ( NullPointerException ne )
		{
			dbg.warning("exited  WbemGatherData.getPropertyMuiltValue()--  Null Pointer Encountered....proceed: {0}",new Object[]{ne.getMessage()});
			return properties;
		}

		dbg.finest("exited  WbemGatherData.getPropertyMuiltValue()--  value={0}",new Object[]{properties});
		return properties;
	}

	/**
	 * The doesClassExist method..
	 * @param className String
	 * @return boolean
	 */
	public boolean doesClassExist(CIMClient cc,String nameSpace,String className)
	{
	  	CIMClass sysClass= null;
	   	CIMObjectPath pa1= null;
	    // Starts true and is cleared by any exception, so success of getClass alone decides the
	    // answer.
	    boolean status = true;
	    final String METHOD_NAME = "WbemGatherData.doesClassExist( " + nameSpace + "/" + className +" )";
	    dbg.enter(METHOD_NAME);
    	try
		{
			pa1 = new CIMObjectPath(className, nameSpace);
			sysClass= cc.getClass(pa1,true, true, false, null );
		}
        catch ( CIMException ce )
        {
			// CIM_ERR_NOT_FOUND is the expected answer for an absent class and is not logged;
			// other errors are logged but still yield false, so an unreachable server also reads
			// as a missing class.
			if (!ce.getID().equals("CIM_ERR_NOT_FOUND"))
			{
				dbg.error("WbemGatherData.doesClassExist() -- getClass exception: {0} in" + nameSpace ,new Object[]{ce.getMessage()});
			}
			status = false;
		}
		catch ( NullPointerException ne )
		{
			dbg.error("WbemGatherData.doesClassExist() -- Null Pointer Exception....proceed: {0}",new Object[]{ne.getMessage()});
			status = false;
		}
        catch ( Exception e )
        {
			dbg.error("WbemGatherData.doesClassExist() --  Exception Encountered....proceed: {0}",new Object[]{e.getMessage()});
	       	status = false;
		}
		dbg.exit(METHOD_NAME);
		return status;
	}

	/**
	 * The getClassProperties method..
	 * @param className String
	 * @return Vector
	 */
	public Vector getClassProperties(CIMClient cc,String nameSpace, String className)
	{
	  	CIMClass sysClass= null;
	  	CIMInstance currentInstance= null;
		CIMProperty cp= null;
	   	CIMObjectPath pa1= null;
		CIMValue value= null;
	    // Stays null if getClass fails, so callers must handle a null return.
	    Vector properties= null;
		final String METHOD_NAME = "WbemGatherData.getClassProperties()";
		dbg.enter(METHOD_NAME);
    	try
		{
			pa1 = new CIMObjectPath(className, nameSpace);
			sysClass= cc.getClass(pa1, true, true, false, null );
			dbg.finest(" WbemGatherData.getClassProperties()-- class={0}, number of properties = {1}",new Object[]{className,new Integer(sysClass.numberOfProperties())});
	  		// The returned Vector holds the class's CIMProperty definitions, not values read from
	  		// instances.
	  		properties = sysClass.getAllProperties();	
			Enumeration namedInstances= cc.enumerateInstances(new CIMObjectPath(className, nameSpace),true,false,false, false, null);

			boolean dbg_finest = dbg.check( 40 );
			boolean dbg_warning = dbg.check( 10 );
				
		    // Every instance is walked against every property only to log the values; nothing read
		    // here is added to the result.
		    while(namedInstances.hasMoreElements())
			{
		  		currentInstance = (CIMInstance)namedInstances.nextElement();
				for(int i=0;i<properties.size();i++)
				{
					cp=(CIMProperty)properties.elementAt(i);
					String propName= cp.getName();
				    CIMProperty valProp = currentInstance.getProperty(propName);
		     		try
					{
						value = valProp.getValue();
			   			if(dbg_finest) dbg.finest(" WbemGatherData.getClassProperties()-- property={0}, value={1}",new Object[]{propName,value});
		   			}
		  			catch ( NullPointerException nex )
					{
						// A property absent from one instance is logged and the loop moves on,
						// unlike getPropertyMuiltValue, which stops.
						if(dbg_warning) dbg.warning(" WbemGatherData.getClassProperties()-- property={0}, value=NULL (NULL Ptr encountered)",new Object[]{propName});
					}
				}
			}
		}
		catch (CIMException e)
		{
			// An enumeration failure after getAllProperties still returns the property list
			// already obtained.
			dbg.error(" WbemGatherData.getClassProperties() Error -- Enum instances exception: {0}",new Object[]{e.getMessage()});
		}
        catch(NullPointerException ne )
		{
			dbg.error(" WbemGatherData.getClassProperties() Error -- Null Pointer exception encountered....proceed: {0})",new Object[]{ne.getMessage()});
		}
		dbg.exit(METHOD_NAME);
		return properties;
	}


	/**
	 * The dumpProperties method logs the stored WBEM properties at finest level.
	 */
	public void dumpProperties()
	{
		// The loop is skipped entirely unless the finest level (40) is enabled, so building the
		// log arguments costs nothing otherwise.
		if(dbg.check( 40 ))
		{
			Enumeration enumr= m_wbemProps.propertyNames();
			while(enumr.hasMoreElements())
			{
				String object= (String)enumr.nextElement();
				String property= m_wbemProps.getProperty(object);
				dbg.finest(" WbemGatherData.dumpProperties()-- object={0}, property={1}",new Object[]{object,property});
			}
		}
	}

	/**
	 * The getPropertyMultiValue method is used to retrieve all instances
	 * of a given CIM class in a CIM namespace.
	 *
	 * @param nameSpace    String containing the CIM namespace to access
	 * @param className    String containing the CIM class in the namespace
	 * @return Vector containing the instances of the CIM class.
	 */
	public Vector getPropertyMultiValue(CIMClient cc, String nameSpace, String className)
	{
  		CIMInstance currentInstance= null;
		CIMObjectPath pa1= null;
	    // Initial capacity 5, growing by 10 at a time.
	    Vector properties = new Vector(5,10);
		String fnName = "WbemGatherData.getPropertyMultiValue()";
		dbg.enter(fnName);

		try {
			pa1 = new CIMObjectPath(className, nameSpace);
			int count = 0;

			dbg.fine( " " + fnName + "  now do enumerateInstances");

			Enumeration instances = cc.enumerateInstances(new CIMObjectPath(className, nameSpace),true,false,false, false, null);
			while( instances.hasMoreElements() )
			{
				currentInstance = (CIMInstance)instances.nextElement();
				count++;
				dbg.fine( " " + fnName + "  add instance # " + count + " = " + currentInstance );
				// Whole CIMInstance objects are stored, so callers read any properties they need
				// from each one.
				properties.addElement(currentInstance);
			}
 		}
		catch( CIMException ce )
		{
			// A failure during enumeration returns the instances collected so far; the log line
			// includes them for diagnosis.
			dbg.error(" WbemGatherData.getPropertyMultiValue() Error -- class={0}, property values = {1}; Enum instance exception: {2}",new Object[]{className,properties,ce.getMessage()});
		}
		catch( NullPointerException ne )
		{
			dbg.error(" WbemGatherData.getPropertyMultiValue() Error -- class={0}, property values = {1}; NULL Ptr exception encountered...proceed: {2}",new Object[]{className,properties,ne.getMessage()});
		}
		catch( Exception ex )
        {
			dbg.error(" WbemGatherData.getPropertyMultiValue() Error -- class={0}, property values = {1}; Exception encountered...proceed: {2}",new Object[]{className,properties,ex.getMessage()});
		}
		dbg.exit(fnName);
		return properties;
	}
}
