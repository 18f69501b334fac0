/*
 * A server-side thread drains MxLogManager's queue into a UTF-8 log file, tracks open transactions
 * from start and end markers, and moves the file to a rollover path when it grows too large. All
 * state is static, so every instance shares one file, writer, count and deadline. The constructor
 * opens the file, and run then loops on MxLogManager.deque until
 * MxLogManager.shutdownLoggingThread is set. After each entry, the file length is compared with
 * the limit: rollover happens at once if no transaction is open, otherwise after a one-hour
 * deadline. On shutdown, queued entries are processed and the file is closed.
 */
package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
   Special thread designed to handle logging on the Log Manager Server
 */
class MxLoggingThread extends java.lang.Thread
{
    public static final String TRACER_NAME = "MxLoggingThread";
    private static MxTracer DEBUG = new MxTracer(MxLoggingThread.class);
    private static String ourLogFilePath = null;
    private static String ourLogFileRollOverPath = null;
    private static File ourLogFile = null;
    private static BufferedWriter ourLogFileOut = null;
    private static int ourMaxLogFileSize = 0;
    /**
     * Sizes use decimal megabytes.
     */
    private static final int MEGA = (1000 *1000);
    /**
     * Idle poll interval in milliseconds when the queue is empty.
     */
    private static final int SLEEP_TIME = 5000;
    /**
     * Start markers minus end markers since the last rollover or flush; clamped so it never stays
     * negative.
     */
    private static int ourTransactionCount = 0;
    /**
     * A set HOUR_OF_DAY field means a rollover deadline is pending; a cleared calendar means there
     * is none.
     */
    private static java.util.Calendar ourTimeOut = null;


    static
    {
        DEBUG.setLevel(0);
    }

    // Opens the log file for appending
    MxLoggingThread(String mxLogFilePath, String mxLogFileRollOverPath, int mxMaxLogFileSize)
    {
        ourLogFilePath = mxLogFilePath;
        ourLogFileRollOverPath = mxLogFileRollOverPath;
        // For example, 10 gives a limit of 10,000,000 bytes.
        ourMaxLogFileSize = (mxMaxLogFileSize * MEGA);

        DEBUG.log("Max log file size = " + ourMaxLogFileSize);

        try
        {
            DEBUG.log("Opening the log file: " + ourLogFilePath);

            ourLogFile = new File(ourLogFilePath);
            // Append mode continues an existing file. If opening fails, the writer stays null and
            // the write in processLogObject throws a NullPointerException, which is caught there.
            ourLogFileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ourLogFilePath, true), "UTF-8"));
        }
        catch(java.io.IOException e)
        {
            DEBUG.log("Could not open log file");
            DEBUG.exception(e);
        }
    }

    private void setTimer()
    {
        DEBUG.enter("setTimer");

        ourTimeOut = java.util.Calendar.getInstance();
        // The deadline is one hour from now.
        ourTimeOut.add(java.util.Calendar.HOUR_OF_DAY, 1);

        DEBUG.log("Timer set");
        DEBUG.exit("setTimer");
    }

    private void processLogObject(MxLog logObject)
    {
        DEBUG.enter("processLogObject");

        // Categories are compared by their string form, not by reference.
        if( MxLogCategory_t.MX_START_COUNT.toString().equals(logObject.getLogCategory().toString()) )
        {
            ourTransactionCount++;

            DEBUG.log("startLog found, ourTransactionCount = " + ourTransactionCount);
        }
        else if( MxLogCategory_t.MX_END_COUNT.toString().equals(logObject.getLogCategory().toString()) )
        {
            ourTransactionCount--;

            DEBUG.log("endLog found, ourTransactionCount = " + ourTransactionCount);

            if(ourTransactionCount < 0)
            {
                DEBUG.log("ERROR: Too many endLog entries found.");

                ourTransactionCount = 0;
            }
        }
        else
        {
            DEBUG.log("Writable log object found");

            try
            {
                // Flushing after each entry lets ourLogFile.length() in run see the bytes just
                // written.
                ourLogFileOut.write(logObject.toString());
                ourLogFileOut.flush();
            }
            catch(java.io.IOException e)
            {
                DEBUG.exception(e);
            }
            catch(java.util.MissingResourceException e)
            {
                DEBUG.exception(e);
            }
            catch(java.lang.NullPointerException e)
            {
                DEBUG.exception(e);
                DEBUG.log("LogObject = " +
                          "\nT: " +  logObject.getTimeStamp() +
                          "\nC: " +  logObject.getLogCategory() +
                          "\nA: " +  logObject.getLogAction() +
                          "\nT: " +  logObject.getLogType() +
                          "\nN: " +  logObject.getTypeName() +
                          "\nR: " +  logObject.getLogResult() +
                          "\nL: " +  logObject.getLogLevel() + "\n");
            }
        }

        DEBUG.exit("processLogObject");
    }

    private void rollLogFile()
    {
	String oldFileName = null;
	File oldFile = null;
	DataInputStream din;
	DataOutputStream dout;

        DEBUG.enter("rollLogFile");

        try
        {
            DEBUG.log("Closing the current log file");

            // The writer is closed before the file is moved.
            ourLogFileOut.close();

            // Rename a current log file

	    oldFile = new File(ourLogFileRollOverPath);
            // Only the most recent rolled file is kept; the previous one is deleted.
            if (oldFile.exists())
	        oldFile.delete();

            DEBUG.log("Renaming the current file");
	    // If the rename fails, the current file is copied to the rollover path. The original file
	    // is then truncated, so the reopen below starts an empty file.
	    boolean bRet = ourLogFile.renameTo(oldFile);

	    //if rename to is again not works then we will do it manually.
	    if (!bRet) {
		try
		{
		    din = new DataInputStream(new FileInputStream(
			ourLogFile));

		    dout = new DataOutputStream(new FileOutputStream(
			oldFile));

		    // The buffer is sized from available() and then filled completely.
		    byte b[] = new byte[din.available()];
		    din.readFully(b);
		    dout.write(b);

		    din.close();
		    dout.close();
		    new FileOutputStream(ourLogFile).close();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
            }

            // Create a new log file

            DEBUG.log("Reopening the current file");
            // After a successful rename the path no longer exists, so append mode creates a new
            // empty file.
            ourLogFileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ourLogFilePath, true), "UTF-8"));

            // Clear the timeout
            DEBUG.log("Clearing timer");
            // Rolling ends any pending deferral and forgets open transactions.
            ourTimeOut.clear();

            // Clear the transaction count
            DEBUG.log("Reseting ourTransactionCount");
            ourTransactionCount = 0;
        }
        catch(java.io.IOException e)
        {
            DEBUG.exception(e);
        }

        DEBUG.exit("rollLogFile");
    }

    private void flushLogQueue()
    {
        int queueSize = 0;
        MxLog logObj = null;

        DEBUG.enter("flushLogQueue");

        DEBUG.log("Any new log requests will be ignored");

        /* Ensure all log entries are processed in the queue. */

        queueSize = MxLogManager.getQueueSize();

        DEBUG.log(" Current queue size = " + queueSize);

        if(queueSize != 0)
        {
            // No size check runs here, so these final entries never trigger a rollover.
            for(int i = 1; i <= queueSize; i++)
            {
                logObj = MxLogManager.deque();

                processLogObject(logObj);
            }
        }

        // Clear the timeout
        DEBUG.log("Clearing timer");
        ourTimeOut.clear();

        // Clear the transaction count
        DEBUG.log("Reseting ourTransactionCount");
        ourTransactionCount = 0;

        DEBUG.exit("flushLogQueue");
    }

    public void run() throws ThreadDeath
    {
        long currentLogFileSize = 0L;

        DEBUG.enter("run");

        // Clear the timeout
        ourTimeOut = java.util.Calendar.getInstance();
        DEBUG.log("Clearing timer");
        // Starts with no rollover deadline.
        ourTimeOut.clear();

        while(!MxLogManager.shutdownLoggingThread)
        {
            MxLog logObj = null;

            logObj = MxLogManager.deque();

            if(logObj != null)
            {
                DEBUG.log("Found one");

                processLogObject(logObj);

                currentLogFileSize = ourLogFile.length();

                DEBUG.log("Current log file size = " + currentLogFileSize);

                // With a 5,000,000-byte limit and a file of 5,000,100 bytes, a count of 0 rolls
                // now. A count of 2 sets the deadline the first time, and a later entry past that
                // deadline rolls even though transactions remain open.
                if(currentLogFileSize >= ourMaxLogFileSize)
                {
                    DEBUG.log("Log file size is greater than limit");
                    DEBUG.log("ourTransactionCount = " + ourTransactionCount);

                    if(0 >= ourTransactionCount)
                    {
                        rollLogFile();
                    }
                    else
                    {
                        DEBUG.log("Checking if timer is set");

                        if(ourTimeOut.isSet(java.util.Calendar.HOUR_OF_DAY))
                        {
                            java.util.Calendar currentTime = null;

                            DEBUG.log("Timer has been set");

                            currentTime = java.util.Calendar.getInstance();

                            if(currentTime.after(ourTimeOut))
                            {
                                DEBUG.log("Time out has occurred");
                                rollLogFile();
                            }
                        }
                        else
                        {
                            setTimer();
                        }
                    }
                }
            }
            else // Dequeue returned with null so check for TimeOut
            {
                // Sleep, then roll the log file if the timeout set for it has passed

                try
                {
                    // A pending deadline is honoured even when no new entries arrive.
                    Thread.sleep(SLEEP_TIME);

                    if(ourTimeOut.isSet(java.util.Calendar.HOUR_OF_DAY))
                    {
                        java.util.Calendar currentTime = null;

                        currentTime = java.util.Calendar.getInstance();

                        if(currentTime.after(ourTimeOut))
                        {
                            rollLogFile();
                        }
                    }
                }
                catch(InterruptedException e)
                {
                    DEBUG.exception(e);
                }
            }
        }

        DEBUG.log("shutdownLoggingThread = " + MxLogManager.shutdownLoggingThread);

        // Runs only after the loop exits; it writes the remaining entries before the file is
        // closed.
        flushLogQueue();

        try
        {
            DEBUG.log("Closing the current log file");

            ourLogFileOut.close();
        }
        catch(java.io.IOException e)
        {
            DEBUG.exception(e);
        }

        DEBUG.exit("run");
    }

}
