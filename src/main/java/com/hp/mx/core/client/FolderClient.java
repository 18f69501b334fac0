/*
 * Declares the folder operations a client can ask of the controller: adding and removing folders,
 * one at a time or as a List, each with a Locale, and reading folder lists for the caller, for a
 * named user or for all users. Through MxClient it also carries the listener methods. Each method
 * declares the checked exceptions its caller must handle. The two addFolder forms declare the
 * most, and they are the only methods that name UndefinedQueryException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The client interface for the mx.core folder controller. Implementation is in
 * FolderClientImpl.
 *
 * @see com.hp.mx.core.client.FolderClientImpl
 */
public interface FolderClient extends MxClient {

    public void addFolder(FolderValue folder, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException;

    public void addFolder(List folderList, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException;

    public Collection getFolderList() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Unlike the form without arguments, this one also declares MxInvalidObjectNameException and
     * MxUndefinedUserException, so a caller passing a user name must be ready for both.
     */
    public Collection getFolderList(String userName) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException;

    public Collection getFolderListForAll() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException;

    /**
     * Removal declares neither UndefinedQueryException nor MxObjectPersistenceException, though
     * addFolder declares both.
     */
    public void removeFolder(FolderValue folder, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException;

    public void removeFolder(List folderList, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException;
}
