/*
 * Holds one status handler class name together with an instance of it created by reflection, which
 * DynamicObjectStatus finds by list index. equals is not overridden, so list searches match only
 * the same instance, and the type field is set and read only through its accessors.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.utilities.DebugSubsystem;

public class HandlerObject {
	private String className;
	private String handlerType;
	/**
	 * Stays null if the named class cannot be loaded, cannot be instantiated without arguments, or
	 * is not an MxDefaultDynamicStatusHandler.
	 */
	private MxDefaultDynamicStatusHandler handlerClassObject = null;
	static Class class$com$hp$mx$core$nodemanager$components$HandlerObject;
	private static DebugSubsystem debug = new DebugSubsystem(
			(class$com$hp$mx$core$nodemanager$components$HandlerObject == null ? (class$com$hp$mx$core$nodemanager$components$HandlerObject = class$("com.hp.mx.core.nodemanager.components.HandlerObject"))
					: class$com$hp$mx$core$nodemanager$components$HandlerObject), "dynamic status handler object");

	/**
	 * Leaves the class name and handler instance null.
	 */
	public HandlerObject() {
		try {
			jbInit();
		} catch (Exception ex) {
			debug.exception(new StringBuffer().append("Error in construcgtor - ").append(ex).toString());
			ex.printStackTrace();
		}
	}

	public HandlerObject(String theclassname) {
		className = theclassname;
		try {
			// The class is loaded and instantiated through its no-argument constructor. Any
			// failure is logged and construction still completes, so the caller gets an object
			// whose handler is null.
			Class clazz = Class.forName(className);
			handlerClassObject = (MxDefaultDynamicStatusHandler) clazz.newInstance();
		} catch (Exception ex) {
			debug.exception(new StringBuffer().append("Error getting handler class - ").append(className).append(" - ")
					.append(ex).toString());
		}
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String classname) {
		className = classname;
	}

	public String getType() {
		return handlerType;
	}

	public void setType(String typename) {
		handlerType = typename;
	}

	public MxDefaultDynamicStatusHandler getHandlerClassObject() {
		return handlerClassObject;
	}

	private static void jbInit() throws Exception {
	}

	/**
	 * Used only for the debug channel's class argument; a missing class becomes
	 * NoClassDefFoundError.
	 */
	static Class class$(String s) {
		Class class1;
		try {
			class1 = Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}
