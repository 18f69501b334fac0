package com.hp.mx.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

/**
*	A debugging subsystem. Each subsystem maintains a current state (the
*	level at which logging is enabled and the status of logging (on/off)).
*/


public class DebugSubsystem {
	
	/*******************************************************************************
	*	Fields
	********************************************************************************
	*/
	/*	Level, enabled state and description, held in a DebugLevelState.
	*/

	private DebugLevelState myLevelObject =
		new DebugLevelState(0, false);
                                    
	/*	The name of the subsystem
	*/
	private String myName;
	
	/**
	 * This is created in the static initializer and enabled regardless of level. Every panic call
	 * on any subsystem logs through this one instance.
	 */
	private static DebugSubsystem panicLogger = null;
	static
	{
		panicLogger = new DebugSubsystem("Panic Logger");
		panicLogger.setEnabled(true);
	}

	/**
	 *   Values for the Logger Class
	 */
	public static final int DEBUG_LEVEL_PANIC = 0;

	/**
	 * Severity levels: smaller values are more urgent. Gaps between values leave room for levels
	 * in between.
	 */
	public static final int DEBUG_LEVEL_SEVERE = 3;

	public static final int DEBUG_LEVEL_ERROR = 5;

	public static final int DEBUG_EXCEPTION = 9;

	public static final int DEBUG_LEVEL_WARNING = 10;

	public static final int DEBUG_LEVEL_FINE = 15;
	
	
	// Level used for entering/leaving method logging
	public static final int DEBUG_METHOD_ENTRY_LOGGING = 20;
	
	/**
	 * FINER shares the value 20 with method-entry logging, so enabling one enables the other.
	 */
	public static final int DEBUG_LEVEL_FINER = 20;

	public static final int DEBUG_LEVEL_FINEST = 40;

	private static final String ENTERING = "ENTERING: ";

	private static final String LEAVING = "LEAVING: ";
	
	/**
	 * Construct a Debug Output subsystem.
	 * The debugger needs a name, the default options, ect.
	 *
	 * @param classObject A class object to initialize the system. The name
	 * of the class is used.
	 */
	public DebugSubsystem(Class classObject) {
		// The short class name becomes the subsystem name and the fully qualified name becomes the
		// description. For example, "com.a.Foo" gives the name "Foo".
		this(classObject.getName().substring(classObject.getName().lastIndexOf('.')+1),
			 classObject.getName());
	}

	/**
	 * Initialize the level of a debug object from the debug state
	 * definition. The description is ignored.
	 *
	 */
	public DebugSubsystem(Class classObject, String description) {
		// The description argument is not used; the class name supplies both name and description.
		this(classObject);
	}

	/**
	 * Description defaults to "".
	 *
	 * @param name Name of the subsystem.
	 */
	public DebugSubsystem(String name) {
		this(name, "");
	}

	/**
	 * Construct a Debug Output subsystem.
	 * The debugger needs a name, the default options, ect.
	 *
	 * @param name Name of the subsystem.
	 * @param description Description of the subsystem.
     *
	 */
	public DebugSubsystem(String name, String description) {
		// This starts at level 0, disabled, then adopts the state registered under this name in
		// DebugOutput when one exists.
		this(name, description, 0, false);
		DebugSubsystem tmp  = DebugOutput.getDebugSubsystem(name, description);
		if (tmp == null) {
			System.out.println("here");
		}
		else {
			// The level state object is shared by reference, not copied. Later level or enable
			// changes made through either subsystem are seen by both.
			setLevelState(tmp.getLevelState());
		}
	}

	/**
	 * Construct a Debug Output subsystem.
	 * The debugger needs a name, the default options, ect.
	 *
	 * @param name Name of the subsystem.
	 * @param description Description of the subsystem.
     *
	 */
	protected DebugSubsystem(String name, String description,
						  int level, boolean enabled) {
		super();
	
		myName = name;
		// A null name is stored as "", so getName, equals and hashCode never see null.
		if(null == name) {
			myName = "";
		}
		if (!myName.equals("")) {
			myName = name;
		}
		else {
			myName = "";
		}
		myName.intern();
		
		// This replaces the field initializer's state; the level and enabled values passed in take
		// effect here.
		myLevelObject = new DebugLevelState(level, enabled);

		// The description is stored in the level state object. Replacing that object through
		// setLevelState also replaces the description.
		setDescription(description);

	}
		
	public static DebugSubsystem getPanicDebugSystem()
	{
		return panicLogger;
	}

	/**
	*	Retrieve's the current state of the debug subsystem, and checks
	*	to see if the message would pass the test.
	*	@param msgLevel The "level" of the message.
	*	@return true if the message should be logged.
	*/
	public final boolean check(int msgLevel)
	{
		// A message passes when its level is at or below the configured level, so lower numbers
		// are more severe. For example, at level 10 WARNING (10) and ERROR (5) pass, but FINE (15)
		// does not.
		if ( (myLevelObject.getEnabledState() == true) &&
			(msgLevel <= myLevelObject.getLevel()) ) {
			return true;
		}
		else if ( (DebugOutput.globalEnable != null) && 
			(DebugOutput.globalEnable.getEnabled() == true) &&
			(msgLevel <= DebugOutput.globalEnable.getLevel()) ){
			return true;
		}
		else {
			return false;
		}
	}
	
	/** Retrieve the system name.
	 * @return the system name.
	 */
	public final String getName() {
		return myName;
	}
	
	/**
	 *   Return the system description.
	 */
	public final String getDescription() {
		return myLevelObject.getDescription();
	}
	
	
	/**
	 * Sets the description.
	 *
	 * @param description The new description.
	 */
	protected final void setDescription(String description) {
		myLevelObject.setDescription(description);
	}
		
	/**
	 * Returns the level state object.
	 *
	 * @return The current state of the object.
	 */
	protected final DebugLevelState getLevelState() {
		return myLevelObject;
	}
		
	/**
	 * Replaces the level state object.
	 *
	 * @param levelObj The new object to use.
	 */
	protected final void setLevelState(DebugLevelState levelObj) {
		myLevelObject = levelObj;
	}
		
	/**
	 *   return the debug output level.
	 */
	public final int getLevel() {
		return myLevelObject.getLevel();
	}
		
	/**
	 *   Set the debug output level.
	 */
	public final void setLevel(int newLevel) {
		myLevelObject.setLevel(newLevel);
	}
		
	/**
	 *   returns true if the output is enabled, otherwise false.
	 */
	public final boolean getEnabled() {
		return myLevelObject.getEnabledState();
	}
		
	/**
	 *   Set the debug output enable/disable based upon the specified
	 *   state value.
	 *   @param enabled state for the debug output.
	 */
	public final void setEnabled(boolean enabled) {
		myLevelObject.setEnabledState(enabled);
	}
		
	/**
	 * Override inherited equals method, so that it really means something.
	 * Returns true if two debugsubsystems have equal names.
	 */
	public boolean equals(Object obj) {
		// Equality is by name only, matching hashCode. Two subsystems with the same name are
		// interchangeable as map keys even if their levels differ.
		if(obj instanceof DebugSubsystem) {
			DebugSubsystem ds = (DebugSubsystem) obj;
			return ds.getName().equals(getName());
		}

		return false;
	}

	
	/**
	 * Override inherited hashCode method, so that it really means something.
	 */
	public int hashCode() {
		return this.myName.hashCode();
	}

	/**
	 * This passes the message to DebugOutput without calling check here, unlike the formatted
	 * overloads.
	 */
	public void fine(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_FINE,msg);
	}
	
	public void fine(String messageFormatStr, Object[] dataValues)
	{
		// The check runs before formatting, so MessageFormat work is skipped when the message
		// would be dropped.
		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
	}
	 
	public void log(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_FINE,msg);
	}

	public void log(int level, String msg)
	{
		DebugOutput.log(this, level, msg);					
	}
	
	public void log(int level, String messageFormatStr, Object[] dataValues)
	{
		if(check(level))
			DebugOutput.log(this, level,
				MessageFormat.format(messageFormatStr, dataValues));
	}
	
	public void severe(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_SEVERE,msg);
	}
	
	 public void severe(String messageFormatStr, Object[] dataValues)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_SEVERE))
		 {
			 DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_SEVERE,
				 MessageFormat.format(messageFormatStr, dataValues));			
		 }
	 }
	 
	 /**
	  * The stack trace is rendered to a string and always sent at PANIC level through the shared
	  * panic logger, not this subsystem. No check is made here.
	  */
	 public void panic(Throwable t)
	 {
		 StringWriter err = new StringWriter();
		 PrintWriter out = new PrintWriter(err);
		 t.printStackTrace(out);

		 DebugOutput.log(panicLogger, DebugSubsystem.DEBUG_LEVEL_PANIC,
			 err.toString());		 		 
	 }

	 public void panic(String msg)
	 {
		 DebugOutput.log(panicLogger, DebugSubsystem.DEBUG_LEVEL_PANIC,
			 msg);			 
	 }

	 /**
	  * The message is formatted before any level check, since panic output is never filtered here.
	  */
	 public void panic(String messageFormatStr, Object[] dataValues)
	 {			 
		 DebugOutput.log(panicLogger, DebugSubsystem.DEBUG_LEVEL_PANIC,
			 MessageFormat.format(
				 messageFormatStr, dataValues));			 			
	 }

	public void error(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_ERROR,msg);
	}
	
	 public void error(String messageFormatStr, Object[] dataValues)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_ERROR))
			 DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_ERROR,
				 MessageFormat.format(messageFormatStr, dataValues));
	 }


	public void warning(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_WARNING, msg);
	}
	
	 public void warning(String messageFormatStr, Object[] dataValues)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_WARNING))
			 DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_WARNING,
				 MessageFormat.format(messageFormatStr, dataValues)); 
	 }
	 

	public void finer(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_FINER, msg);
	}
	
	 public void finer(String messageFormatStr, Object[] dataValues)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_FINER))
			 DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINER, 
				 MessageFormat.format(messageFormatStr, dataValues));			 
	 }


	public void finest(String msg)
	{
		log(DebugSubsystem.DEBUG_LEVEL_FINEST, msg);
	}
	
	 public void finest(String messageFormatStr, Object[] dataValues)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_FINEST))
			 DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINEST, 
				MessageFormat.format(messageFormatStr, dataValues));
	 }

	public void enter(String methodName) 	{
		if (this.check(DebugSubsystem.DEBUG_METHOD_ENTRY_LOGGING))
		{
			log(DebugSubsystem.DEBUG_METHOD_ENTRY_LOGGING, ENTERING + methodName);
		}
	}

	public void exit(String methodName) 	{
		if (this.check(DebugSubsystem.DEBUG_METHOD_ENTRY_LOGGING))
		{
			log(DebugSubsystem.DEBUG_METHOD_ENTRY_LOGGING, LEAVING + methodName);
		}
	}

	/**
	 * The trace is built only after the check passes, to avoid rendering stack traces that would
	 * be dropped.
	 */
	public void exception(Throwable ex) 	{
		if (this.check(DebugSubsystem.DEBUG_EXCEPTION))
		{
			StringWriter err = new StringWriter();
			PrintWriter out = new PrintWriter (err);

			ex.printStackTrace(out);
			log(DebugSubsystem.DEBUG_EXCEPTION, err.toString());
		}
	}

	public void exception(String msg) 	{
		if (this.check(DebugSubsystem.DEBUG_EXCEPTION))
		{
			log(DebugSubsystem.DEBUG_EXCEPTION,msg);
		}
	}

	 /********************************************************************************
	 *	Overloaded Methods
	 *********************************************************************************
	 */
	 public void warning(String messageFormatStr, Object dataValue1)
	 {
		 if(check(DebugSubsystem.DEBUG_LEVEL_WARNING))
		 {
				// A single argument is wrapped in an array for MessageFormat. For example, "{0}
				// left" with "x" gives "x left".
				Object[] dataValues = { dataValue1 };

				DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_WARNING,
					MessageFormat.format(messageFormatStr, dataValues));			 
		 }
	 }    

	public void fine(String messageFormatStr, Object dataValue1)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
		{
			Object[] dataValues = { dataValue1 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void fine(String messageFormatStr, Object dataValue1, Object dataValue2)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
		{
			Object[] dataValues = { dataValue1, dataValue2 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void fine(String messageFormatStr, Object dataValue1, Object dataValue2, Object dataValue3)
	{
		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
		{
			Object[] dataValues = { dataValue1, dataValue2, dataValue3 };
			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void fine(String messageFormatStr, Object dataValue1, Object dataValue2, Object dataValue3, Object dataValue4)
	{		
		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
		{
			Object[] dataValues = { dataValue1, dataValue2, dataValue3, dataValue4 };
			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void fine(String messageFormatStr, Object dataValue1, Object dataValue2, Object dataValue3, Object dataValue4, Object dataValue5)
	{
		if (check(DebugSubsystem.DEBUG_LEVEL_FINE))
		{
			Object[] dataValues = { dataValue1, dataValue2, dataValue3, dataValue4, dataValue5 };
			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINE,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    


	public void finer(String messageFormatStr, Object dataValue1)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINER))
		{
			Object[] dataValues = { dataValue1 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINER,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void finer(String messageFormatStr, Object dataValue1, Object dataValue2)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINER))
		{
			Object[] dataValues = { dataValue1, dataValue2 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINER,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}
	
	public void finest(String messageFormatStr, Object dataValue1)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINEST))
		{
			Object[] dataValues = { dataValue1 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINEST,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void finest(String messageFormatStr, Object dataValue1, Object dataValue2)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINEST))
		{
			Object[] dataValues = { dataValue1, dataValue2 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINEST,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}    

	public void finest(String messageFormatStr, Object dataValue1, Object dataValue2, Object dataValue3)
	{

		if (check(DebugSubsystem.DEBUG_LEVEL_FINEST))
		{
			Object[] dataValues = { dataValue1, dataValue2, dataValue3 };

			DebugOutput.log(this, DebugSubsystem.DEBUG_LEVEL_FINEST,
				MessageFormat.format(messageFormatStr, dataValues));
		}
	}      
}
