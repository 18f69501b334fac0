/*
 * Declares the toolbox operations of a client session. These are creating, modifying and deleting
 * toolboxes, adding tools to them and removing tools from them, and reading a toolbox, its tools
 * and lists of toolboxes or toolbox IDs. Every method declares MxFailedAuthenticationException and
 * MxInvalidTransactionException. A toolbox's contents are changed by passing a tool ID and a
 * toolbox ID, not by sending a modified toolbox.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * The client interface for the mx.core toolbox controller. Implementation is in
 * MxToolBoxClientImpl.
 *
 * @see com.hp.mx.core.client.MxToolBoxClientImpl
 */
public interface MxToolBoxClient extends MxClient {

    /**
     * A duplicate toolbox and an invalid operation each have their own declared exception.
     */
    public void addToolBox(MxToolBox newToolBox) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException;

    /**
     * This overload also takes authSourceToolBoxID, and it adds MxInvalidUserException and
     * MxUndefinedObjectException to the first overload's failures.
     */
    public void addToolBox(MxToolBox newToolBox, MxObjectID authSourceToolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, MxInvalidUserException, MxUndefinedObjectException;

    public void deleteToolBox(MxObjectID toolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidOperationException, MxUndefinedObjectException;

    public void modifyToolBox(MxToolBox modifiedToolBox) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxInvalidOperationException, MxDuplicateToolBoxException, MxInvalidToolBoxException;

    /**
     * The tool ID comes first and the toolbox ID second. Both are MxObjectID, so swapping them
     * still compiles.
     */
    public void addToolToToolBox(MxObjectID toolID, MxObjectID toolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException;

    /**
     * Takes the same argument order as addToolToToolBox.
     */
    public void removeToolFromToolBox(MxObjectID toolID, MxObjectID toolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException;

    /**
     * Among the reads, only this one also declares MxObjectPersistenceException.
     */
    public List getToolsForToolBox(MxObjectID toolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException;

    public MxToolBox getToolBox(MxObjectID toolBoxID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedToolBoxException;

    /**
     * Takes no argument and returns a single ID directly, as getMonitorToolBoxID does.
     */
    public MxObjectID getMasterToolBoxID() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public MxObjectID getMonitorToolBoxID() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getToolBoxList() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * A per-session list of IDs that takes no user argument, unlike getToolBoxList.
     */
    public List getToolBoxIDsForSessionUser() throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
