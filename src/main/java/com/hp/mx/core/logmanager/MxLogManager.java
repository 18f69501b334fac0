package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 
 *  This is a Singleton Class.
 */
public class MxLogManager
{
	public static final String TRACER_NAME = "MxLogManager";
	/**
	 * Written by shutdown(); volatile so the write is seen by other threads without locking.
	 * Nothing in this class sets it back to false.
	 */
	public static volatile boolean   shutdownLoggingThread = false;
	private static MxLogManager ourLogManager = null;
   
      // initialize Debug support before any other code is run
   private static MxTracer    DEBUG = 
                  new MxTracer(classForName("com.hp.mx.core.logmanager.MxLogManager"));
   static {
		DEBUG.setLevel(0);
   }
   
	// private class variables
	private static MxLogQueue		ourLoggingQueue;
	private static int				ourQueueSize;
	private static MxLoggingThread	ourLoggingThread;
	private static Thread			ourCurrentThread;
	// Logging details
	private static String			ourLogFilePath = null;
	private static String			ourLogFileRollOverPath = null;
	/**
	 * Stays 0 if reading properties fails before the size is parsed. The same holds for
	 * ourQueueSize.
	 */
	private static int				ourMaxLogFileSize;
	
	/**
	 * Polling interval of shutdown(), in milliseconds.
	 */
	private final static int		SLEEP_TIME = 5000;
      
	/**
	 *  Constructors
	 */
	private MxLogManager()
	{    
	}  
	
	/**
	 *  initializeLog
	 *    Initialize the logging information by reading  
	 *    the  property file. Some of the values read are the default
	 *    file path to store logs, the default size of the log file, the
	 *    logging queue size etc
	 *  
	 */
	private static void initializeLog()
	{
		String value;
		// Any failure is logged and swallowed, so class initialization goes on with whatever
		// fields were set so far.
		DEBUG.enter("initializeLog");
		try
		{
		   File logDir = null;
		   MxLogProperty logProps = new MxLogProperty();
		   MxPathProperty.getInstance();
			  
			DEBUG.log("Reading the log directory");			//DEFAULT LOG PATH
			logDir        = MxPathProperty.getExpandedPath("LOG") ;
			StringBuffer tmpName = new StringBuffer(logDir.getAbsolutePath());
		
			DEBUG.log("Reading the log filename");					//DEFAULT FILENAME
			value = logProps.getProperty("MX_LOG_FILENAME");
			tmpName.append(File.separator);
			tmpName.append(value);
				
			DEBUG.log("Reading the log file extension");			//DEFAULT FILE EXTENSION
			value = logProps.getProperty("MX_LOG_FILEEXT");
			tmpName.append(".");
			tmpName.append(value);

			// Example: LOG dir "/var/log/mx", filename "mxlog" and extension "txt" give
			// "/var/log/mx/mxlog.txt".
			ourLogFilePath = tmpName.toString();
			DEBUG.log("Log file pathname = " + ourLogFilePath);		//SET FULL LOG PATH
		   
			DEBUG.log("Reading the roll-over log file extension");	//READ ROLLOVER EXTENSION
			value = logProps.getProperty("MX_LOG_ROLLFILEEXT");      
			// The roll-over name extends the full log path. With roll-over extension "old" it
			// becomes "/var/log/mx/mxlog.txt.old".
			tmpName.append(".");
			tmpName.append(value);
		
			ourLogFileRollOverPath = tmpName.toString();
			DEBUG.log("Roll-over log file pathname = " + ourLogFileRollOverPath);
				
			try
			{
				DEBUG.log("Reading the log file size");				//DEFAULT FILE SIZE
				value = logProps.getProperty("MX_LOG_FILESIZE");        
				// Integer.parseInt also throws NumberFormatException for null, so a missing
				// property falls back to the default as well.
				ourMaxLogFileSize = Integer.parseInt(value);
					
			} 
			catch (NumberFormatException nfe)
			{
				DEBUG.log("Could not read log size, using default value");
				DEBUG.exception(nfe);
				ourMaxLogFileSize = Integer.parseInt("20");			//DEFAULT SIZE OF LOG FILE
			}
			DEBUG.log("Max log file size = " + ourMaxLogFileSize);
				
			// Read in the log queue size
			DEBUG.log("Reading the log queue size");
			value = logProps.getProperty("MX_LOG_QUEUESIZE");        		
			try
	    	{
    	    	ourQueueSize = Integer.parseInt(value);
    	    	
	    	}
    		catch (NumberFormatException nfe)
	    	{
    	    	DEBUG.log("Could not read queue size, using default value");
    	    	DEBUG.exception(nfe);
    	    	ourQueueSize = Integer.parseInt("300");				//DEFAULT QUEUE SIZE
    		}
    		DEBUG.log("Log queue size = " + ourQueueSize);
	   	} 
		catch (Exception e)
		{
			DEBUG.log("Could not read properties file");
			DEBUG.exception(e);
		}
		DEBUG.exit("initializeLog");
	}
	
	/**
	 *  getDefaultManager.
	 *    This is the manager strategy that gets references to the 
	 *    logging manager.
	 *    
	 */
	public static synchronized MxLogManager getDefaultManager()
	{
		// Synchronized, so at most one instance is created. On a reflection failure ourLogManager
		// stays null, this call returns null and the next call tries again. As a static method,
		// the first call also runs the class's static blocks, which start the deque thread.
		if ( null == ourLogManager )
		{
			try
			{
				ourLogManager = (MxLogManager) Class.forName("com.hp.mx.core.logmanager.MxLogManager").newInstance();
			}
			catch (ClassNotFoundException cnfe)
			{
				assert false;
				DEBUG.exception(cnfe);
				ourLogManager = null;
			} 
			catch (IllegalAccessException iae)
			{ 
				assert false;
				DEBUG.exception(iae);
				ourLogManager = null;
			} 
			catch (InstantiationException ie)
			{ 
				assert false;
				DEBUG.exception(ie);
				ourLogManager = null;
			}
		}

		return ourLogManager;
	}


	/**
	 * Runs once, at class initialization. initializeLog() must come first, because the queue size
	 * and file paths used below come from it.
	 */
	static 
	{    
		// read the logging properties
		initializeLog();
		// run the logging thread
		ourCurrentThread = Thread.currentThread();
		// Renames whichever thread happens to trigger class initialization.
		ourCurrentThread.setName("Enqueue Thread");
		DEBUG.log("Creating the logging queue of size " + ourQueueSize);
		ourLoggingQueue = new MxLogQueue(ourQueueSize);
		
		DEBUG.log("Starting the deque thread");
		ourLoggingThread = new MxLoggingThread(ourLogFilePath, ourLogFileRollOverPath, ourMaxLogFileSize);
		// Daemon, so that the deque thread does not keep the application alive
		ourLoggingThread.setDaemon(true);
		ourLoggingThread.setName("Deque Thread");
		ourLoggingThread.start();
	}
	
	/**
	 *  Shutdown
	 *   This method sends the shutdown instruction to the deque thread and waits till
	 *   the thread ends.
	 *   
	 */
	public static void shutdown()
	{
		DEBUG.enter("shutdown");
		// send the shutdown command and wait till the secondary thread returns
		shutdownLoggingThread = true;
		// Safeguard against the thread dying unexpectedly. In that case the while
		// loop terminates as soon as the thread is no longer alive
		while (ourLoggingThread.isAlive())
		{
			DEBUG.log("Waiting for logging thread to return");
			try
			{
				Thread.sleep(SLEEP_TIME);
			}
   			catch (InterruptedException ie)
   			{
				DEBUG.exception(ie);
			}
		}
   		DEBUG.log("Logging thread has been stopped");
		DEBUG.exit("shutdown");
	}

	/**
	 *  logIt, also known as enqueue()
	 *   Add a copy of the passed logObject to the queue.
	 *   The signature is not used here.
	 *   
	 */
	public static void logIt(MxLog logObject, byte[] sig )
	{
		DEBUG.enter("logIt");
		
		// The assert is checked only when assertions are enabled. Without them a null logObject
		// fails with NullPointerException at clone(). The queue holds the clone, not the caller's
		// object, and sig is ignored.
		assert (logObject != null);
		MxLog cloneLog = (MxLog)logObject.clone();
		ourLoggingQueue.enqueue(cloneLog);
   
		DEBUG.exit("logIt");
	}


	/**
	 *  createSignature
	 *   Create a signature over the message of a MxLog.
	 *   Returns null if authentication is not enabled in MxAuthenticate.
	 *   
	 */
	private static byte[] createSignature(MxLog entry) throws SignatureException
	{
		// Returns null when authentication is off. getBytes() uses the platform default charset.
		// MxLogManagerImpl.logIt verifies getMessage().toString().getBytes(), so both must yield
		// the same bytes.
		byte[] sig = null;
		if ( MxAuthenticate.isAuthenticationEnabled() )
		{
			Signature signer = MxAuthenticate.getSignCMS();
			signer.update(entry.getMessage().getBytes());
			sig = signer.sign();
		}
		return sig;
	}
	
	/**
	 *  startLogTransaction
	 *   This method is used to record the start of the Count.
	 *   There should be a corresponding endLogTransaction() after any of the 
	 *   counts terminates execution. Also this function assigns a timestamp too to the count.
	 *   
	 */
	public static void startLogTransaction()
	{
		MxLog tmpLogObj;

		DEBUG.enter("startLogTransaction");
		tmpLogObj = new MxLog(MxLogCategory_t.MX_START_COUNT);
		tmpLogObj.setTimeStamp();
		try
		{
			// createSignature runs before logIt. If signing throws, no MX_START_COUNT entry is
			// queued and the failure goes to panic.
			logIt(tmpLogObj,createSignature(tmpLogObj));
		}
		catch (SignatureException se)
		{
			DebugSubsystem.getPanicDebugSystem().panic(se);
		}
		DEBUG.exit("startLogTransaction");
	}
   
   	/**
	 *  endLogTransaction
	 *   This method is used to record the end of the Count.
	 *   There should be a corresponding startLogTransaction() before any of the counts 
	 *   commence execution. Also this function assigns a timestamp too to the count.
	 *   
	 */
	public static void endLogTransaction()
	{
		MxLog tmpLogObj;

		DEBUG.enter("endLogTransaction");
		tmpLogObj = new MxLog(MxLogCategory_t.MX_END_COUNT);
		tmpLogObj.setTimeStamp();
		try
		{
			// As in startLogTransaction, a signing failure means no MX_END_COUNT entry is queued.
			logIt(tmpLogObj,createSignature(tmpLogObj));
		}
		catch (SignatureException se)
		{
			DebugSubsystem.getPanicDebugSystem().panic(se);
		}
		
		DEBUG.exit("endLogTransaction");
	}
   

	
	/**
	 *  deque.
	 *   This method is called by the second thread to remove elements
	 *   from the Queue. 
	 *   
	 */
	public static MxLog deque()
	{
		MxLog retLogObject;
		// Returns null when the queue is empty, so callers must check.
		retLogObject = ourLoggingQueue.deque();
		return retLogObject;
	}

	/**
	 * Get the size of the queue
	 */
	public static int  getQueueSize()
	{
	    int queueSize = 0;

		DEBUG.enter("getQueueSize");
		queueSize = ourLoggingQueue.getQueueSize();
		DEBUG.exit("getQueueSize");
		return queueSize;
	}

  /**
   * Turns the checked exception into an Error so it can be used in static field initializers such
   * as DEBUG.
   */
  static Class classForName(String className) {
      try {
          return Class.forName (className); 
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
