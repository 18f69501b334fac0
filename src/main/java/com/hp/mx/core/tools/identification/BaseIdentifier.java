/*
 * Defines the base that identification tools extend: a default getUniqueIdentifierFromSystem that
 * returns null, an empty gatherBasicDataFromSystem, and a setter for the thread identifier. It
 * also keeps per-instance run bookkeeping (last and total run time, run count, last start time,
 * name) that subclasses read and write through protected accessors. A static debug subsystem is
 * shared by all instances.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugSubsystem;

public abstract class BaseIdentifier implements IdentifierIfc
{
    /**
     * Subclasses put this into their debug strings; it stays empty until setThreadIdentifier is
     * called.
     */
    protected String myThreadIdentifier = "";
    
    private long myLastRunTime = 0;
    private long myTotRunTime = 0;
    private long myRunCnt = 0L;
    private long myLastStartTime = 0;
    private String myName = "";
	static Class baseIdentifierClass;
	/**
	 * The class reference is resolved once through loadClass and cached in baseIdentifierClass,
	 * then passed to the DebugSubsystem.
	 */
	public static DebugSubsystem myDebug = new DebugSubsystem(baseIdentifierClass == null ? (baseIdentifierClass = loadClass("com.hp.mx.core.tools.identification.BaseIdentifier")) : baseIdentifierClass, "The identification tool debugs ");

	protected String dbgIdStr = ""; // this is to be used in debug strings.
    
    /** {@inheritDoc} */
    @Override
	public String getUniqueIdentifierFromSystem(MxNode deviceObject, DeviceIdentificationData stateObject)
    {
    	return null;
    }
	

    /** {@inheritDoc} */
    @Override
	public void setThreadIdentifier(String id) {
    	myThreadIdentifier = id;
    }

    /** {@inheritDoc} */
    @Override
    public void gatherBasicDataFromSystem(MxNode deviceObject)
    {        
    }
    
    protected long getTotRunTime() 
	{
		return myTotRunTime;
	}


	protected long getLastRunTime() 
	{
		return myLastRunTime;
	}


	protected void setTotRunTime(long myTotRunTime)
	{
		// The argument counts as one run's duration: it replaces the last run time and is added to
		// the total. For example, calls with 30 and then 20 leave last run time 20 and total 50.
		this.myLastRunTime = myTotRunTime;
		this.myTotRunTime += myTotRunTime;
	}


	protected long getRunCnt() {
		return myRunCnt;
	}


	protected void setRunCnt(long myRunCnt) {
		this.myRunCnt = myRunCnt;
	}
	
	protected void incrRunCnt() 
	{
		 this.myRunCnt++;
	}


	protected long getLastStartTime() {
		return myLastStartTime;
	}


	/**
	 * Only the start time changes here; last run time is left alone despite the parameter name.
	 */
	protected void setLastStartTime(long myLastRunTime) {
		this.myLastStartTime = myLastRunTime;
	}


	protected String getMyName() {
		return myName;
	}


	protected void setMyName(String myName) {
		this.myName = myName;
	}

	 // Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 static Class loadClass(String className ) {
		   try {
		      return Class.forName(className);
	   }
	   catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	   }
	}//end_loadClass

}
