package com.hp.mx.dtf;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

/**
 * The Mx Java class that represents the state of a target node
 * in a distributed job.
 *
 */
public class MxTargetStatus
    implements
        Serializable,
        MxPersistentObjectIfc,
        MxIdentifiable,
        Cloneable

{
   /** The name of this class */
   private static final String TRACER_NAME = "MxTargetStatus";

   /** The tracer for this class */
   private static final MxTracer  DEBUG =
       new MxTracer( MxTargetStatus.class );


    /** The class name of the persistent objects in the database. */
    private static final String CATEGORY_NAME = "hpmxTargetStatus";


    /* The name of the attribute in the persistent representation of
       this management class that is used as a key to look up
       an MxTargetStatus object.  */
    private static final String KEY_NAME = "JobID";


    /** The name of the attribute in the persistent representation of
        this management class that is used as a secondary
        key to look up an MxTargetStatus object. */
    public static final String SECONDARY_KEY_NAME = "Hostname";



    /** The attributes in the persistent representation of this class. */
    private static final String[] PERSISTENT_ATTRIBUTES =
        { 
            SECONDARY_KEY_NAME, // Hostname
            "NodeID",           // NodeID
            "FileCount",        // Progress reporting
            "StateValue",       // State.
            "ExitCode",         // Exit code from job.
            "BlockCount",       // Progress reporting
            "ExceptionText",    // Optional.
            "ExceptionClass"    // Optional.
        };


    /**
     * Fixed so serialized objects stay readable across rebuilds that leave the fields compatible.
     */
    static final long serialVersionUID = -3220475145712983290L;


    /** The unique job id of the job being run. */
    private String myJobID;

    /** The hostname of the node where the job is running. */
    private String myHostname;

    /** The MxObjectId of target node. */
    private MxObjectID myNodeID;

    /** The current state of the job. */
    private MxTargetState_t myState;

    /** The number of files that have been transferred to the target. */
    private int myFileCount;

    /** The number of blocks transferred for the current file */
    private int myBlockCount;

    /** The exit code that was returned by the job. */
    private int myExitCode;

    /**
     * The exception that caused the job to fail or null if there
     * was no exception.
     */
    private Exception  myException;

    /** The exception's error message */
    private String  myExceptionText;

    /** The exception's Java class name */
    private String  myExceptionClass;



    /** The job's output, including stderr. Might not be present. */
    private MxTargetOutput myOutput;


    // Remember if we've read the output yet.
    private boolean myHasReadFile = false;


    /**
     * Constructs an empty MxTargetStatus object.
     */
    public MxTargetStatus()
    {
        // With a null job id or node id no output object is created, so getOutput returns null
        // until restoreOutput or setOutput.
        this( null, null, null );
    }


    /**
     * Constructs an MxTargetStatus with the given initial state.
     */
    public MxTargetStatus( String jobID,
                              String hostname,
                              MxObjectID nodeID )
    {
        myJobID         = jobID;
        myHostname      = hostname;
        myNodeID        = nodeID;
        myException     = null;

        // MxTargetOutput needs both ids to build its file names, so output is attached only when
        // both are present.
        if ( jobID != null   &&   nodeID != null ) {
            myOutput        = new MxTargetOutput( jobID, nodeID );
        }

        myExitCode      = 0;
        myFileCount     = 0;
        myBlockCount    = 0;

        // Every new status starts in PENDING, so myState is never null after construction.
        setState( MxTargetState_t.PENDING );
    }


    /**
     * Returns the unique job id of the job being run.
     */
    public String getJobID()
    {
        return myJobID;
    }


    /**
     * Sets the unique job id of the job being run.
     */
    public void setJobID( String jobID )
    {
        myJobID = jobID;
    }


    /**
     * Returns the hostname of the node where the job is being run.
     */
    public String getHostname()
    {
        return myHostname;
    }


    /**
     * Sets the hostname of the node where the job is being run.
     */
    public void setHostname( String hostname )
    {
        myHostname = hostname;
    }


    /**
     * Gets the MxObjectID of the target node where the job is running.
     */
    public MxObjectID getNodeID()
    {
        return myNodeID;
    }


    /**
     * Sets the MxObjectID of the target node where the job is running.
     */
    public void setNodeID( MxObjectID objectID )
    {
        myNodeID = objectID;
    }


    /**
     * Returns the current state of the job.
     */
    public MxTargetState_t getState()
    {
        return myState;
    }


    /**
     * Returns a boolean value indicating if all of the work associated
     * with this object has been completed; i.e. its current state is
     * <code>Complete</code>.
     */
    public boolean isComplete()
    {
        // Only COMPLETE counts; FAILED and other terminal states return false here.
        return myState.equals( MxTargetState_t.COMPLETE );
    }


    /**
     * Returns a boolean value indicating if further work associated
     * with this object in not possible; i.e. its current state is
     * a terminal state.
     */
    public boolean isTerminal()
    {
        return myState.isTerminal();
    }


    /**
     * Returns a String that represents the current target state of this job.
     */
    public String getStateStr()
    {
        return myState.toString();
    }
    
    
    /**
     * Sets the current state of the job.
     */
    public synchronized void setState( MxTargetState_t state )
    {
        // Checked only when assertions are enabled; otherwise a null state is stored and later
        // calls such as isTerminal throw NullPointerException.
        assert state != null;
        
        myState = state;
        
        // Wakes waitForFinish callers only for these five end states; SKIPPED is terminal but does
        // not notify.
        if ( state == MxTargetState_t.ABORTED ||
             state == MxTargetState_t.CANCELLED ||
             state == MxTargetState_t.COMPLETE ||
             state == MxTargetState_t.FAILED ||
             state == MxTargetState_t.KILLED )
        {
            // Callers must hold this object's monitor; the synchronized method guarantees that.
            this.notifyAll();
        }
    }


    /**
     * Accessor for the current state's value.
     */
    public int getStateValue()
    {
        return myState.getValue();
    }


    public void setStateValue( int value )
    {
        // An unknown value gives a null state from fromValue, which is then stored.
        setState( MxTargetState_t.fromValue( value ) );
    }


    /**
     * Get the MxTargetOutput object;
     * this may be null if the object has been cleared
     * for persistence.
     *
     * @return the MxTargetOutput object
     */
    public MxTargetOutput getOutput()
    {
        return myOutput;
    }


    /**
     * Set the MxTargetOutput object;
     * this may be null if the object has been cleared
     * for persistence.
     *
     * @param output  the MxTargetOutput object to set
     */
    public void setOutput( MxTargetOutput output )
    {
        myOutput = output;
    }


    /**
     * Returns the job's exit code.
     */
    public int getExitCode()
    {
        return myExitCode;
    }


    /**
     * Sets the job's exit code.
     */
    public void setExitCode( int exitCode )
    {
        myExitCode = exitCode;
    }


    /**
     * Returns a count of the number of files that have been transferred to the
     * target host.
     */
    public int getFileCount()
    {
        return myFileCount;
    }


    /**
     * Increments the file count by one.
     */
    public synchronized void incFileCount()
    {
        // A new file was started; blockcount starts at 0.
        myBlockCount = 0;

        // Block count is reset before the file count moves on, so progress always refers to the
        // new file.
        myFileCount++;
    }


    /**
     * Sets the value of the file count.
     */
    public void setFileCount( int fileCount )
    {
        myFileCount = fileCount;
    }


    /**
     * Returns a count of the number of blocks that have been transferred to the
     * target host for the current file.
     */
    public int getBlockCount()
    {
        return myBlockCount;
    }


    /**
     * Increments the block count by one.
     */
    public synchronized void incBlockCount()
    {
        myBlockCount++;
    }


    /**
     * Sets the value of the current file's block count.
     */
    public void setBlockCount( int blockCount )
    {
        myBlockCount = blockCount;
    }


    /**
     * Get the exception class name of the exception, if any
     */
    public String getExceptionClass()
    {
        String result = null;

        // If there was an exception object, use it, else use the text field.
        if ( myException != null )
        {
            // A live exception object takes precedence over the stored class name, which is used
            // after the object was rebuilt from persisted attributes.
            result = myException.getClass().getName();
        }
        else
        {
            result = myExceptionClass;
        }

        return result;
    }


    /**
     * Set the exception member.
     */
    public void setException( Exception exception )
    {
        myException = exception;
    }


    /**
     * Get the exception text of the exception, if any
     */
    public String getExceptionText()
    {
        String result = null;

        // If there was an exception object, use it, else use the text field.
        if ( myException != null )
        {
            result = myException.getLocalizedMessage();
        }
        else
        {
            result = myExceptionText;
        }

        return result;
    }


    /**
     * Set the exception text into the text field.
     */
    public void setExceptionText( String text )
    {
        myExceptionText = text;
    }


    /**
     * Set the exception class into the class field.
     */
    public void setExceptionClass( String className )
    {
        myExceptionClass = className;
    }



    /**
     * copy a status object
     */
    public synchronized Object clone()
    {
        Object obj = null;

        try
        {
            // Shallow copy: the clone shares the output, node id and exception objects with this
            // one.
            obj = super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
            // Falls back to returning this object itself, so the caller may not get an independent
            // copy.
            obj = this;
        }

        return obj;
    }


    /* Methods that alter the target's state and do the additional
     * actions associated with the state change.
     */

    /**
     * Cause this object to transition to the COMPLETE state along with
     * the given exit code.
     */
    public synchronized void complete( int exitCode )
    {
        // Exit code is set before the state change so a thread woken by COMPLETE sees the final
        // code.
        setExitCode( exitCode );
        setState( MxTargetState_t.COMPLETE );
    }


    /**
     * Cause this object to transition to the FAILED state, recording
     * the given exception and its message as the error output.
     */
    public synchronized void fail( Exception exception )
    {
        setException( exception );
        if ( myOutput != null && exception != null ) {
            // Replaces any earlier error output with the single exception message; a failure
            // without an exception (the result of a device task) keeps the output it has.
            myOutput.setStdErr( new String[] { exception.getLocalizedMessage() } );
        }
        // Exception and error output are recorded before the state change, so woken waiters see
        // them.
        setState( MxTargetState_t.FAILED );
    }




    /**
     * Recovery method. If the target state is not terminal,
     * set the state FAILED.
     * Return true if state was changed.
     */
    public boolean recover()
    {
        boolean result = false; // no change

        // Terminal states are left as they are; any in-progress state becomes FAILED, which also
        // wakes waiters.
        if ( ! myState.isTerminal() )
        {
            setState( MxTargetState_t.FAILED );
            result = true;
        }

        return result;
    }


    /** Remove stdout/stderr files from the filesystem */
    public void removeFiles( File outDir )
    {
        if ( myOutput != null ) {
            myOutput.removeFiles( outDir );
        }
    }


    /** Write the contents of the myOutput Strings to
     * files on disk.
     */
    public void saveOutput( File outDir )
        throws
            MxFileIOException,
            FileNotFoundException
    {
        if ( myOutput != null ) {
            // Existing files are kept, since fileOutTo skips any that are already present.
            myOutput.fileOutTo( outDir );
        }
    }

    
    /** Read the status files.
     * */
    public void restoreOutput( File outDir )
    {
        if ( null == myOutput )
        {
            // Built lazily from the stored ids, for example after the object was loaded from
            // persisted attributes.
            myOutput = new MxTargetOutput( myJobID, myNodeID );
        }

        if ( ! myHasReadFile )
        {
            // Only fields still null are filled, so repeated calls before a terminal state can
            // pick up files that appeared since.
            myOutput.fileInFrom( outDir );
        }
        
        // Once the state is terminal, don't read the files again.
        if (  myState.isTerminal() )
        {
            // Set after the read, so the first call that sees a terminal state still reads the
            // files once more.
            myHasReadFile = true;
        }
    }



    /**** MxPersistentObjectIfc interface methods ****/

    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }


    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }


    public String getKeyName()
    {
        return KEY_NAME;
    }


    /**** MxIdentifiable interface methods ****/

    public int getClassID()
    {
        // Fixed identifier of this class within MxIdentifiable.
        return 12;
    }

    public String getClassIndexId()
    {
        return TRACER_NAME;
    }


    /**** Object method overrides ****/

    public boolean equals( Object obj )
    {
        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter( METHOD_NAME );

        boolean result = false;

        if ( obj != null &&
             this.getClass() == obj.getClass() )
        {
            MxTargetStatus specifiedObject = ( MxTargetStatus )obj;

            // Throws NullPointerException if either object has a null node id, job id or hostname,
            // as after the no-argument constructor.
            result =
                    specifiedObject.getNodeID().equals( getNodeID() ) &&
                    specifiedObject.getJobID().equals( getJobID() ) &&
                    specifiedObject.getHostname().equals( getHostname() );
        }

        DEBUG.exit( METHOD_NAME );
        return result;
    }




    
    
    /**
     * Returns on notify, on timeout or on a spurious wakeup, so callers must recheck the state; a
     * state that is already terminal sends no further notify.
     */
    public synchronized void waitForFinish( long timeout )
            throws
                InterruptedException
    {
        this.wait( timeout );
    }



}
