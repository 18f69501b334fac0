/*
 * Client-side wrapper for folder management that forwards each request to a folder controller
 * under a new session transaction. The add, remove and list methods follow one pattern: trace
 * entry, call the controller with mySession.nextTransaction(), and trace exit in a finally block,
 * so the exit is written whether the call succeeds or fails. A RemoteException is logged with its
 * message and replaced by MxSessionClosedException; other declared exceptions pass through.
 * Listener registration skips the transaction and the tracing, and it lets RemoteException reach
 * the caller.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class FolderClientImpl extends MxClientImpl implements FolderClient {

    /**
     * Debug channel shared by all instances; entry and exit are written at level 10 and remote
     * errors at level 30.
     */
    public static DebugSubsystem ourDebug = new DebugSubsystem(FolderClientImpl.class);
        
    /**
     * Controller that carries out every folder request; it is also passed to the superclass.
     */
    protected FolderControllerIfc myController;
    
    /**
     * Session used only to draw a fresh transaction for each request.
     */
    protected MxSessionClientImpl mySession;
    
    /**
     * Constructor for the class FolderClientImpl. 
     * 
     * @param sessionManager The MxSessionManager that this subjectClient works with.
     * @param controller
     */
    public FolderClientImpl(MxSessionClientImpl sessionManager, FolderControllerIfc controller) {
        super(controller);

        final String METHOD_NAME = "FolderClientImpl(MxSessionManager,FolderControllerIfc)";

        // The constructor uses the same level-10 entry and exit messages as the request methods.
        enter(METHOD_NAME);
        mySession = sessionManager;
        myController = controller;
        exit(METHOD_NAME);
    }

    public void addFolder(FolderValue folder, Locale locale)  
            throws MxFailedAuthenticationException, MxInvalidTransactionException, 
                   MxInvalidObjectNameException, MxUndefinedUserException, FolderException, 
                   UndefinedQueryException, MxObjectPersistenceException {
        final String METHOD_NAME = "addFolder(FolderValue,Locale)";
        enter(METHOD_NAME);

        try {
            // The single folder and its locale are passed on as is; the list form below sends the
            // whole list in one controller call, so it runs under one transaction rather than one
            // per folder.
            myController.addFolder(this.mySession.nextTransaction(), folder, locale);
        } catch (RemoteException e) {
            // The exception message may be null, in which case StringBuffer appends the text
            // "null".
            log(new String[]{e.getMessage()});
            // This is thrown from inside the try, so the finally block below still logs the exit
            // before the exception leaves.
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }
    
    public void addFolder(List folderList, Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
            MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException { 
        final String METHOD_NAME = "addFolder(FolderList,Locale)";
        enter(METHOD_NAME);
        
        try {
            myController.addFolder(this.mySession.nextTransaction(), folderList, locale);
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }
    
    public Collection getFolderList() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getFolderList()";
        enter(METHOD_NAME);
        // This stays null only if the controller call fails, and then the exception leaves before
        // the return, so callers get exactly what the controller returned.
        Collection folderList = null;
        
        try {
            folderList = myController.getFolderList(this.mySession.nextTransaction());
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;
    }
    
    public Collection getFolderList(String userName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxInvalidObjectNameException, MxUndefinedUserException {
        final String METHOD_NAME = "getFolderList(String)";
        enter(METHOD_NAME);
        Collection folderList = null;
        
        try {
            // userName is passed without any check here, so the declared
            // MxInvalidObjectNameException and MxUndefinedUserException can only come from the
            // controller.
            folderList = myController.getFolderList(this.mySession.nextTransaction(), userName);
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;        
    }    

    public Collection getFolderListForAll() 
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException { 

        final String METHOD_NAME = "getFolderListForAll()";
        enter(METHOD_NAME);
        Collection folderList = null;
        
        try {
            // Unlike the per-user lists, this call can also fail with MxObjectPersistenceException
            // from the controller.
            folderList = myController.getFolderListForAll(this.mySession.nextTransaction());
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;        
    }
    
    public void removeFolder(FolderValue folder, Locale locale)  
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxInvalidObjectNameException, MxUndefinedUserException, FolderException { 
        final String METHOD_NAME = "removeFolder(FolderValue,Locale)";
        enter(METHOD_NAME);
        
        try {
            myController.removeFolder(this.mySession.nextTransaction(), folder, locale);
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }
    
    public void removeFolder(List folderList, Locale locale)  
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxInvalidObjectNameException, MxUndefinedUserException, FolderException { 
        final String METHOD_NAME = "removeFolder(List,Locale)";
        enter(METHOD_NAME);
        
        try {
            // As with the list form of addFolder, the whole list goes in one controller call under
            // one transaction.
            myController.removeFolder(this.mySession.nextTransaction(), folderList, locale);
        } catch (RemoteException e) {
            log(new String[]{e.getMessage()});
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }
    
    /**
     * Adds a listener to receive Folder related events
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        // The listener is registered straight on the controller with no transaction and no
        // tracing; a RemoteException is not converted, so callers must handle it themselves.
        myController.addListener(listener);
    }
    
    /**
     * Removes a listener from this manager
     */
    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        // Mirrors addListener: no transaction, no tracing, and RemoteException propagates
        // unchanged.
        myController.removeListener(listener);
    }
              
    /**
     * Builds "Entering " followed by the method name, for example "Entering getFolderList()", and
     * writes it at level 10.
     */
    private void enter(String methodName)
    {
        StringBuffer msgBuffer = new StringBuffer("Entering ");
        msgBuffer.append(methodName);
        ourDebug.log(10,msgBuffer.toString());        
    }
    
    /**
     * Counterpart of enter; for example it writes "Exiting getFolderList()" at level 10.
     */
    private void exit(String methodName)
    {
        StringBuffer msgBuffer = new StringBuffer("Exiting ");
        msgBuffer.append(methodName);
        ourDebug.log(10,msgBuffer.toString());        
    }
            
    /**
     * Joins the parts with single spaces and logs the result at level 30; {"a","b"} gives "a b",
     * and an empty array gives an empty message.
     */
    private void log(String[] messageParts)
    {
        StringBuffer msgBuffer = new StringBuffer();
        for (int i=0; i < messageParts.length; i++) {
            // Appending the separator only before the second and later parts keeps the message
            // free of a leading space.
            if (i > 0) {
                msgBuffer.append(" ");
            }
            msgBuffer.append(messageParts[i]);
        }
        ourDebug.log(30, msgBuffer.toString());
    }    
}
