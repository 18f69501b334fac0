/*
 * Builds transactions for work done inside the core, outside any client session: session ID 0, an
 * ID from one static counter, a fixed or given user, and the verified flag set at construction.
 * Both constructors draw from the shared counter under a lock, so each core transaction gets a
 * distinct ID, starting at 1 and rising with each new instance. verify() is overridden to do
 * nothing.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxCoreTransaction
    extends MxTransaction
{
    private final static String TRACER_NAME = "MxCoreTransaction";
    
    private final static MxTracer DEBUG = new MxTracer(MxCoreTransaction.coreTransactionClass == null ? (MxCoreTransaction.coreTransactionClass = classForName("com.hp.mx.core.daemon.MxCoreTransaction")) : MxCoreTransaction.coreTransactionClass);

    /**
     * Shared by all instances and changed only inside the locks below. It starts at 0, so the
     * first transaction created, by either constructor, gets ID 1.
     */
    private static long myCoreTransactionID = 0;

    // Set lazily, under a lock, by the first default-constructed transaction.
    private static MxObjectID defaultadminID = null;

    /**
    Creates a verified transaction for the default administrator user.
    */
    public MxCoreTransaction()
    {
        final String METHOD_NAME = "MxCoreTransaction(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        // The default user ID is created only once. If creating the name throws, the ID stays null
        // and the next default construction tries again.
        synchronized("MxCoreTransaction")
        {
            if (defaultadminID == null)
            {
                try
                {
                    defaultadminID = new MxObjectID(new MxUserName("mxadmin"));
                }
                catch (MxInvalidObjectNameException mxioe)
                {
                }
            }
        }

        mySessionID = 0;
        // The increment and the read happen together under the lock so that two threads never get
        // the same ID.
        synchronized("MxCoreTransaction")
        {
            myCoreTransactionID++;
            myTransactionID = myCoreTransactionID;
        }
        mySessionUserID = defaultadminID;
        setVerified(true);

        // The message string is built only when the tracer check passes.
        if (DEBUG.check(15))
        {
            DEBUG.fine("Session ID: "
                + mySessionID
                + " Transaction ID: "
                + myTransactionID
                + " Session user name: "
                + mySessionUserID.getObjectName());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Works like the default constructor but uses a user supplied by the caller. aUserID must not
     * be null, because its name is logged straight away.
     */
    public MxCoreTransaction(MxObjectID aUserID)
    {
        final String METHOD_NAME = "MxCoreTransaction(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        mySessionID = 0;
        synchronized("MxCoreTransaction")
        {
            myCoreTransactionID++;
            myTransactionID = myCoreTransactionID;
        }
        mySessionUserID = aUserID;
        setVerified(true);

        DEBUG.log("Session ID: "
            + mySessionID
            + " Transaction ID: "
            + myTransactionID
            + " Session user name: "
            + mySessionUserID.getObjectName());

        DEBUG.exit(METHOD_NAME);
    }

    public void verify()
        throws MxFailedAuthenticationException
    {
        // Core transactions are always treated as verified.
    }
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class coreTransactionClass;
}
