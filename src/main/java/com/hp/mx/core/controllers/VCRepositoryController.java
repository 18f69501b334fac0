package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentComponent;
import com.hp.mx.core.tools.swmaintenance.SWMgrXMLHelper;
import com.hp.mx.core.tools.swmaintenance.SWVersionWeighting;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.portal.taskandjob.InitialPSPInstall.InitialPSPInstallCommandToolParameters;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpMethodBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Controller for the software (version control) repositories.
 *
 * A version control repository runs on a managed node: the node's web agent lists it as the
 * "vcrepository" extension, which identification stores as the node's "compaq.hmmo.vcrepository"
 * url. The repository is reached the way the software deployment reaches it (SWMgrXMLHelper): an
 * XML request posted to the node's "vcrepository" service, and the repository's files are fetched
 * with a GET below that service (https on port 2381 through the secure task execution proxy when
 * the node supports it, else http on port 2301).
 *
 * The catalog of a repository is asked for with
 *
 *     <vcRequest type="getCatalog" language="en"/>
 *
 * and the repository answers with one deliverable element per package it holds:
 *
 *     <catalog version="7.50">
 *       <deliverable package="cp001234.exe" type="1" name="hpasm" display_name="Health Driver"
 *                    description="..." id="..." version="7.5.0" hd_only="false"
 *                    category="12" category_name="Agents"
 *                    operating_system="WNET" operating_system_name="Windows Server 2003"
 *                    division="1" division_name="Server" languages="en" configurable="true">
 *         <extra_key name="cpqhealth"/>
 *       </deliverable>
 *       <deliverable package="bp000321.xml" type="2" name="psp" ...>
 *         <bundle_item package="cp001234.exe" name="hpasm" version="7.5.0" description="..."
 *                      configurable="true"/>
 *       </deliverable>
 *     </catalog>
 *
 * type 1 is a single package, type 2 a bundle (support pack) whose items are the packages it
 * installs; name is the component's key name, the one the inventory of a node reports; category,
 * operating_system and division are keys, their *_name attributes the text shown for them.
 *
 * The catalog of each repository is kept per language once read; each caller gets a tree built
 * from it of its own, as it changes the components in it (the selected version and comparison).
 * The tree has five levels below its root: category, operating system, division, component and
 * version. Every node holds an MxDefaultTag with an "id" and a "label"; a component node's tag
 * holds the SWComponentObject under "SWTREE_OBJ", a version node's tag the version string. The
 * leaf table of the tree data holds one plain tree node for each component, whose user object is
 * the SWComponentObject.
 *
 * The controller also downloads a support pack from a repository into the folder of an initial
 * support pack install task, and keeps the state of that download:
 * DOWNLOAD_NOT_STARTED -> DOWNLOAD_IN_PROGRESS -> DOWNLOAD_COMPLETE or DOWNLOAD_FAILED; a reset
 * takes a finished download back to DOWNLOAD_NOT_STARTED. There is one download at a time.
 */
public class VCRepositoryController extends MxController
{
    private static final MxTracer DEBUG = new MxTracer(VCRepositoryController.class);

    /**
     * Lazily created by getDefaultController under the class lock; stays null after a failed
     * construction, so the next call retries.
     */
    private static VCRepositoryController ourController = null;

    /** No support pack download was started since the last reset. */
    public static final int DOWNLOAD_NOT_STARTED = 0;

    /** The last support pack download failed, or a download was refused as another one runs. */
    public static final int DOWNLOAD_FAILED = 1;

    /** A support pack download is running. */
    public static final int DOWNLOAD_IN_PROGRESS = 2;

    /** The last support pack download fetched the support pack and all its components. */
    public static final int DOWNLOAD_COMPLETE = 3;

    /** The url type of the nodes that run a version control repository. */
    private static final String VCREPOSITORY_URL_TYPE = "compaq.hmmo.vcrepository";

    /** The service name of the repository on its node's web agent. */
    private static final String VCREPOSITORY_SERVICE = "vcrepository";

    /** The access level the repository is used with through the secure task execution proxy. */
    private static final int SWD_ACCESS_LEVEL = 4;

    /** The attribute of a tree node's tag that holds its component or version. */
    private static final String SWTREE_OBJ = "SWTREE_OBJ";

    /** The id of the root of a repository tree; the ids below it add their keys to it. */
    private static final String TREE_ROOT_ID = "SWTREE";

    /**
     * Joins the keys in tree ids, and the node key and language in catalog keys.
     */
    private static final String TREE_ID_SEPARATOR = "|";

    /** The install tools a support pack is installed with; they lie beside it in the repository. */
    private static final String SETUP_PROGRAM = "setupc.exe";
    /**
     * Fetched right after SETUP_PROGRAM and before the components.
     */
    private static final String SETUP_LIBRARY = "setupcor.dll";

    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /** The catalogs read, by node key and language (see catalogKey). */
    private final Map myCatalogs = new HashMap();

    /** Guards the download state below. */
    private final Object myDownloadLock = new Object();

    /**
     * Changed only under myDownloadLock.
     */
    private int myDownloadStatus = DOWNLOAD_NOT_STARTED;

    /**
     * 0 to 100; reaches 100 only after a complete download.
     */
    private int myPercentDownloadComplete = 0;

    /**
     * Private Constructor
     *
     * @exception MxObjectPersistenceException If the controller base cannot be set up.
     */
    private VCRepositoryController() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "VCRepositoryController()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the shared controller instance, creating it on first use.
     *
     * @return the controller
     * @throws MxObjectPersistenceException if the controller could not be created
     */
    public static synchronized VCRepositoryController getDefaultController()
        throws MxObjectPersistenceException
    {
        if (null == ourController)
        {
            ourController = new VCRepositoryController();
        }
        return ourController;
    }

    /**
     * Returns the nodes that run a version control repository and that the session user may
     * see, ordered by name.
     *
     * @param transaction the transaction of the session user
     * @return a list of MxNode, empty when there is none
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public List getVCRMDevInfo(MxTransaction transaction) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getVCRMDevInfo(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        List repositories;
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            repositories = getRepositoryNodes(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        // Reached only with a verified transaction; an invalid one is thrown before the session is
        // updated.
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return repositories;
    }

    /**
     * Returns the tree of the user's default repository: the first of the user's repositories,
     * in the order of their names, whose catalog can be had. The tree data names all the user's
     * repositories and the one used. When no catalog can be had the data holds no tree and no
     * leaf table, only the status of the last request (0 when there was no repository to ask or
     * no answer).
     *
     * @param transaction the transaction of the user
     * @param useCache true to use a catalog read before, false to read the catalog again
     * @param maxAgeMinutes the age in minutes up to which a catalog read before is used; 0 uses
     *        it whatever its age
     * @param locale the language of the catalog; null for the transaction's or this machine's
     * @return the tree data
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public SWTreeEventData getDefaultRepositoryDataForUser(MxCoreTransaction transaction,
                                                           boolean useCache,
                                                           int maxAgeMinutes,
                                                           Locale locale)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getDefaultRepositoryDataForUser(MxCoreTransaction,boolean,int,Locale)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        SWTreeEventData treeData = null;
        try
        {
            MxUser user = mySessionManager.verifyTransaction(transaction, null);
            String language = getLanguage(transaction, locale);

            List repositories = getRepositoryNodes(transaction);
            // Names all the user's repositories, including those whose catalog cannot be had.
            Vector repositoryNames = new Vector(repositories.size());
            for (Iterator iter = repositories.iterator(); iter.hasNext();)
            {
                repositoryNames.add(((MxNode) iter.next()).getDeviceName());
            }

            int opStat = 0;
            // Stops at the first repository whose catalog is valid; opStat keeps the status of the
            // last one that failed. With A answering 404 and B valid, B's tree is returned.
            for (Iterator iter = repositories.iterator(); (treeData == null) && iter.hasNext();)
            {
                MxNode repository = (MxNode) iter.next();
                RepositoryCatalog catalog = getCatalog(repository, language, user, useCache, maxAgeMinutes);
                if (catalog.isValid())
                {
                    treeData = buildTreeData(catalog, repositoryNames);
                }
                else
                {
                    opStat = catalog.opStat;
                }
            }
            if (treeData == null)
            {
                DEBUG.warning("no repository catalog for " + transaction.getSessionUserID()
                          + " among " + repositoryNames.size() + " repositories, status " + opStat);
                treeData = new SWTreeEventData(opStat);
            }
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return treeData;
    }

    /**
     * Reads the catalog of a repository again, as the repository reported a change. The
     * catalogs kept of it in other languages are dropped, and read again when next asked for;
     * the one kept in this language is kept until the new one was read.
     *
     * @param transaction the transaction the repository is read for
     * @param repository the node of the repository
     * @param locale the language to read the catalog in; null for the transaction's
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public void forceRepositoryUpdate(MxCoreTransaction transaction, MxNode repository, Locale locale)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "forceRepositoryUpdate(MxCoreTransaction,MxNode,Locale)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        try
        {
            MxUser user = mySessionManager.verifyTransaction(transaction, null);
            if (repository == null)
            {
                DEBUG.warning("no repository node to update");
            }
            else
            {
                String language = getLanguage(transaction, locale);
                String keep = catalogKey(repository, language);
                synchronized (myCatalogs)
                {
                    // The separator keeps node key 4 from matching the catalogs of node 42, as
                    // "42|en" does not start with "4|".
                    String prefix = repository.getDeviceKey() + TREE_ID_SEPARATOR;
                    for (Iterator iter = myCatalogs.keySet().iterator(); iter.hasNext();)
                    {
                        String key = (String) iter.next();
                        if (key.startsWith(prefix) && !key.equals(keep))
                        {
                            // Removing through the iterator, under the lock, avoids a
                            // ConcurrentModificationException and a clash with getCatalog.
                            iter.remove();
                        }
                    }
                }
                // the one of this language stays in use if the repository cannot be read now
                RepositoryCatalog catalog = getCatalog(repository, language, user, false, 0);
                DEBUG.fine("catalog of " + repository.getDeviceName() + " read again: "
                          + (catalog.isValid() ? catalog.entries.size() + " packages" : "status " + catalog.opStat));
            }
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the package name of the version that a path of a repository tree ends at: the
     * last node of the path is a version node, the one before it its component node.
     *
     * @param transaction the transaction of the user
     * @param path the path in the tree
     * @return the package name, or null when the path does not end at a version
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public String getComponentNameFromTreePath(MxCoreTransaction transaction, TreePath path)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getComponentNameFromTreePath(MxCoreTransaction,TreePath)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        String component = null;
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The path needs at least the version node and its component node.
        if ((path != null) && (path.getPathCount() >= 2))
        {
            Object version = getTreeObject(path.getLastPathComponent());
            Object swObj = getTreeObject(path.getPathComponent(path.getPathCount() - 2));
            if ((version instanceof String) && (swObj instanceof SWComponentObject))
            {
                // A version string the component does not hold gives null.
                SWComponentObject.WeightedVersion wVer = ((SWComponentObject) swObj).getVersion((String) version);
                if (wVer != null)
                {
                    component = wVer.getPkgName();
                }
            }
        }
        DEBUG.finer("component of tree path: " + component);
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return component;
    }

    /**
     * Looks a component version up in the catalog of a repository.
     *
     * @param transaction the transaction of the user
     * @param repository the node of the repository
     * @param name a package name, or a component key name
     * @param byPackageName true if name is a package name: the version held in that package is
     *        returned; false if it is a key name: the newest version of that component is
     *        returned
     * @return the version, or null when the catalog holds none of that name
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public SWComponentObject.WeightedVersion getComponentFromTree(MxCoreTransaction transaction,
                                                                  MxNode repository,
                                                                  String name,
                                                                  boolean byPackageName)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getComponentFromTree(MxCoreTransaction,MxNode,String,boolean)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        SWComponentObject.WeightedVersion found = null;
        try
        {
            MxUser user = mySessionManager.verifyTransaction(transaction, null);
            if ((repository != null) && (name != null))
            {
                RepositoryCatalog catalog = getCatalog(repository, getLanguage(transaction, null), user, true, 0);
                if (catalog.isValid())
                {
                    // A new tree is built for each lookup, so the version returned belongs to no
                    // caller's tree.
                    Hashtable leafHash = buildTreeData(catalog, null).getHashTable();
                    // Hashtable order is not defined. When a name matches in more than one
                    // component, e.g. one key name under two operating systems, which one is used
                    // is not fixed.
                    for (Enumeration leaves = leafHash.elements(); (found == null) && leaves.hasMoreElements();)
                    {
                        SWComponentObject swObj = (SWComponentObject) ((DefaultMutableTreeNode) leaves.nextElement()).getUserObject();
                        if (byPackageName)
                        {
                            found = swObj.getVersionFromComponentName(name);
                        }
                        else if (swObj.getKeyName().equalsIgnoreCase(name))
                        {
                            found = getNewestVersion(swObj);
                        }
                    }
                }
            }
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.finer(name + (found == null ? " not found" : " found, version " + found.getVersion()));
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return found;
    }

    /**
     * Returns the address of the page of a repository where one of its packages is configured
     * before it is installed.
     *
     * @param transaction the transaction of the user
     * @param repository the node key of the repository
     * @param component the package name
     * @return the address, or null when the repository is unknown or its catalog does not mark
     *         the package as configurable
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public String getConfigureComponentURL(MxCoreTransaction transaction, Integer repository, String component)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getConfigureComponentURL(MxCoreTransaction,Integer,String)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        String url = null;
        try
        {
            MxUser user = mySessionManager.verifyTransaction(transaction, null);
            MxNode node = getRepositoryNode(transaction, repository);
            if ((node != null) && (component != null))
            {
                RepositoryCatalog catalog = getCatalog(node, getLanguage(transaction, null), user, true, 0);
                if (catalog.isValid() && catalog.configurable.contains(component.toLowerCase()))
                {
                    url = getServiceUrl(node) + "/configure?package=" + encode(component);
                }
            }
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.finer("configure url of " + component + ": " + url);
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return url;
    }

    /**
     * Downloads a support pack from a repository into the folder of an initial support pack
     * install task: first the support pack's file, an XML file whose "contents" element lists
     * the files of its components, then the install tools (setupc.exe, setupcor.dll), then the
     * component files. The folder is the one the task removes again
     * (InitialPSPInstallCommandToolParameters.deleteSupportPackComponents). The call returns
     * when the download ended; meanwhile getSupportPackDownloadStatus and
     * getPercentPSPDownloadComplete report on it. A call made while another download runs is
     * refused.
     *
     * @param transaction the transaction of the user
     * @param location the name of the task, that names its folder
     * @param repository the node key of the repository
     * @param supportPackName the package name of the support pack
     * @return DOWNLOAD_COMPLETE, or DOWNLOAD_FAILED when the download failed or was refused
     * @throws MxInvalidTransactionException if the transaction is not valid
     */
    public int getSupportPackComponents(MxCoreTransaction transaction, String location, Integer repository,
                                        String supportPackName)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getSupportPackComponents(MxCoreTransaction,String,Integer,String)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxCoreTransaction");

        MxUser user;
        try
        {
            user = mySessionManager.verifyTransaction(transaction, null);
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        synchronized (myDownloadLock)
        {
            // The check and the set happen under one lock, so of two callers only one starts a
            // download. The refused caller gets DOWNLOAD_FAILED, while the state stays
            // DOWNLOAD_IN_PROGRESS for the running download.
            if (myDownloadStatus == DOWNLOAD_IN_PROGRESS)
            {
                DEBUG.warning("support pack " + supportPackName + " not downloaded: another download runs");
                DEBUG.exit(METHOD_NAME);
                return DOWNLOAD_FAILED;
            }
            // A new download starts from 0 percent even if the last one ended at 100.
            myDownloadStatus = DOWNLOAD_IN_PROGRESS;
            myPercentDownloadComplete = 0;
        }

        boolean downloaded = false;
        int status;
        try
        {
            downloaded = downloadSupportPack(transaction, user, location, repository, supportPackName);
        }
        catch (MxInvalidTransactionException e)
        {
            // A transaction that turns invalid during the download only makes the download fail;
            // the exception is not passed to the caller.
            DEBUG.exception(e);
        }
        finally
        {
            synchronized (myDownloadLock)
            {
                // Also runs when downloadSupportPack throws an unchecked exception. downloaded
                // then stays false, so the state never stays DOWNLOAD_IN_PROGRESS after the call.
                // A failed download keeps the percentage it reached.
                myDownloadStatus = downloaded ? DOWNLOAD_COMPLETE : DOWNLOAD_FAILED;
                if (downloaded)
                {
                    myPercentDownloadComplete = 100;
                }
                // Read under the same lock, so a reset right after it cannot change the value
                // returned.
                status = myDownloadStatus;
            }
        }
        DEBUG.fine("support pack " + supportPackName + (downloaded ? " downloaded" : " not downloaded"));
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return status;
    }

    /**
     * @return how much of the running or last support pack download is done, 0 to 100
     */
    public int getPercentPSPDownloadComplete()
    {
        synchronized (myDownloadLock)
        {
            return myPercentDownloadComplete;
        }
    }

    /**
     * @return the state of the support pack download: DOWNLOAD_NOT_STARTED,
     *         DOWNLOAD_IN_PROGRESS, DOWNLOAD_COMPLETE or DOWNLOAD_FAILED
     */
    public int getSupportPackDownloadStatus()
    {
        synchronized (myDownloadLock)
        {
            return myDownloadStatus;
        }
    }

    /**
     * Takes a finished download (complete or failed) back to DOWNLOAD_NOT_STARTED with nothing
     * done; a running download is left to finish.
     */
    public void resetSupportPackDownloadStatus()
    {
        synchronized (myDownloadLock)
        {
            // A running download is not touched, so its status and percentage stay correct.
            if (myDownloadStatus != DOWNLOAD_IN_PROGRESS)
            {
                myDownloadStatus = DOWNLOAD_NOT_STARTED;
                myPercentDownloadComplete = 0;
            }
        }
    }

    //------------------------------------------------------------------------
    // repositories and catalogs
    //------------------------------------------------------------------------

    /**
     * The nodes of the session user that have the repository url, ordered by name.
     */
    private List getRepositoryNodes(MxTransaction transaction)
    {
        List repositories = new ArrayList();
        DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(VCREPOSITORY_URL_TYPE);
        // the type is registered when identification first finds a repository
        if (urlType != null)
        {
            List nodes = NodeUrlManager.getDefaultManager().getNodesWithUrl(transaction, urlType);
            if (nodes != null)
            {
                repositories.addAll(nodes);
            }
        }
        // Names compare without regard to case; a node without a name sorts as "null".
        Collections.sort(repositories, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return String.valueOf(((MxNode) o1).getDeviceName()).compareToIgnoreCase(
                    String.valueOf(((MxNode) o2).getDeviceName()));
            }
        });
        return repositories;
    }

    /**
     * The node of a repository by its key, or null when there is no such node.
     */
    private MxNode getRepositoryNode(MxCoreTransaction transaction, Integer repository)
        throws MxInvalidTransactionException
    {
        MxNode node = null;
        if (repository != null)
        {
            try
            {
                node = MxNodeController.getDefaultController().getNodeByKey(transaction, repository.intValue(), false);
            }
            catch (MxObjectPersistenceException e)
            {
                DEBUG.exception(e);
            }
            catch (MxUndefinedNodeException e)
            {
                DEBUG.warning("no repository node of key " + repository);
            }
            catch (MxNodeIsLockedException e)
            {
                DEBUG.exception(e);
            }
        }
        return node;
    }

    /**
     * The language asked for: the locale's, else the transaction's, else this machine's.
     */
    private static String getLanguage(MxTransaction transaction, Locale locale)
    {
        if (locale == null)
        {
            locale = transaction.getLocale();
        }
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        // The lower-case language code, e.g. "en" for Locale.US, goes into the request and the
        // catalog key.
        return locale.getLanguage();
    }

    private static String catalogKey(MxNode repository, String language)
    {
        // For example node key 42 and "en" give "42|en".
        return repository.getDeviceKey() + TREE_ID_SEPARATOR + language;
    }

    /**
     * The catalog of a repository in a language: the one kept, if it may be used, else read
     * from the repository. A catalog read is kept; when reading fails the one kept before, if
     * any, is used, else the failed read (not valid, with the status of the request) is
     * returned.
     */
    private RepositoryCatalog getCatalog(MxNode repository, String language, MxUser user, boolean useCache,
                                         int maxAgeMinutes)
    {
        String key = catalogKey(repository, language);
        // The read from the repository runs under this lock. No catalog is read twice at once, but
        // every other catalog lookup, for any repository, waits until the read ends.
        synchronized (myCatalogs)
        {
            RepositoryCatalog kept = (RepositoryCatalog) myCatalogs.get(key);
            if (useCache && (kept != null)
                && ((maxAgeMinutes <= 0)
                    || (System.currentTimeMillis() - kept.refreshTime <= maxAgeMinutes * 60000L)))
            {
                return kept;
            }

            // Reached when useCache is false, when nothing is kept, or when the kept catalog is
            // too old.
            RepositoryCatalog read = readCatalog(repository, language, user);
            if (read.isValid())
            {
                myCatalogs.put(key, read);
                return read;
            }
            // A failed read never replaces a kept catalog; the old one is returned even when it is
            // past maxAgeMinutes.
            if (kept != null)
            {
                DEBUG.warning("catalog of " + repository.getDeviceName()
                          + " could not be read again (status " + read.opStat + "), the one of "
                          + new java.util.Date(kept.refreshTime) + " is used");
                return kept;
            }
            return read;
        }
    }

    /**
     * Asks a repository for its catalog, and has the repository put the versions in it in order
     * for those that the version weight table holds no weight of yet.
     */
    private RepositoryCatalog readCatalog(MxNode repository, String language, MxUser user)
    {
        final String METHOD_NAME = "readCatalog(MxNode,String,MxUser)";
        DEBUG.enter(METHOD_NAME);

        RepositoryCatalog catalog = new RepositoryCatalog(repository.getDeviceName(), language);
        SWMgrXMLHelper.HTTPResponseData response = new SWMgrXMLHelper().newPostSWDRequest(
            "POST", repository, VCREPOSITORY_SERVICE,
            XML_HEADER + "<vcRequest type=\"getCatalog\" language=\"" + language + "\"/>", user);
        if (response != null)
        {
            // opStat stays 0 when there was no response at all.
            catalog.opStat = response.getOpStatus();
            // the repository answers with a status of 1 to 299 when it succeeded
            if ((catalog.opStat > 0) && (catalog.opStat < 300) && (response.getRespLen() > 0))
            {
                try
                {
                    parseCatalog(response.getRespString(), catalog);
                }
                catch (Exception e)
                {
                    DEBUG.error("catalog of " + catalog.repositoryName + " not readable: " + e);
                    // Makes sure a catalog whose answer could not be parsed counts as not valid.
                    catalog.entries = null;
                }
            }
        }

        // A catalog with no packages is valid.
        if (catalog.isValid())
        {
            DEBUG.fine("catalog " + catalog.version + " of " + catalog.repositoryName + " ("
                      + language + "): " + catalog.entries.size() + " packages");
            try
            {
                // works on a tree of its own, as it adds versions to the components it is given
                SWVersionWeighting.doVersionWeighting(catalog.repositoryName,
                                                      buildTreeData(catalog, null).getHashTable(), user, null);
            }
            catch (Exception e)
            {
                DEBUG.exception(e);
            }
        }
        else
        {
            DEBUG.warning("no catalog from " + catalog.repositoryName + ", status " + catalog.opStat);
        }
        DEBUG.exit(METHOD_NAME);
        return catalog;
    }

    /**
     * Reads the deliverable elements of a catalog answer into the catalog.
     */
    private static void parseCatalog(String answer, RepositoryCatalog catalog) throws Exception
    {
        Element root = parseXml(new ByteArrayInputStream(answer.getBytes("UTF-8")));
        catalog.version = root.getAttribute("version");

        List entries = new ArrayList();
        // Finds deliverable elements at any depth, in document order.
        NodeList deliverables = root.getElementsByTagName("deliverable");
        for (int i = 0; i < deliverables.getLength(); i++)
        {
            Element deliverable = (Element) deliverables.item(i);
            CatalogEntry entry = new CatalogEntry();
            entry.pkgName = deliverable.getAttribute("package").trim();
            entry.keyName = deliverable.getAttribute("name").trim();
            entry.version = deliverable.getAttribute("version").trim();
            // a package without a name or a version cannot be told apart from the others
            if ((entry.pkgName.length() == 0) || (entry.keyName.length() == 0) || (entry.version.length() == 0))
            {
                DEBUG.warning("catalog package without package, name or version skipped: "
                          + entry.pkgName + "/" + entry.keyName + "/" + entry.version);
                continue;
            }
            entry.swName = textOr(deliverable.getAttribute("display_name"), entry.keyName);
            entry.description = deliverable.getAttribute("description");
            entry.id = deliverable.getAttribute("id");
            entry.hdOnly = isTrue(deliverable.getAttribute("hd_only"));
            // Any type but "2", a missing one included, is taken as a single package.
            entry.deliverableType = "2".equals(deliverable.getAttribute("type").trim())
                ? SWComponentObject.BUNDLE : SWComponentObject.PACKAGE;
            entry.categoryKey = deliverable.getAttribute("category").trim();
            entry.category = textOr(deliverable.getAttribute("category_name"), entry.categoryKey);
            entry.osKey = deliverable.getAttribute("operating_system").trim();
            entry.os = textOr(deliverable.getAttribute("operating_system_name"), entry.osKey);
            entry.divisionKey = deliverable.getAttribute("division").trim();
            entry.division = textOr(deliverable.getAttribute("division_name"), entry.divisionKey);
            entry.languages = deliverable.getAttribute("languages");
            if (isTrue(deliverable.getAttribute("configurable")))
            {
                // Configurable names are kept in lower case; getConfigureComponentURL lowers the
                // name it is asked for to match.
                catalog.configurable.add(entry.pkgName.toLowerCase());
            }

            for (Node child = deliverable.getFirstChild(); child != null; child = child.getNextSibling())
            {
                // Text, comments and white space between the child elements are passed over.
                if (!(child instanceof Element))
                {
                    continue;
                }
                Element item = (Element) child;
                if ("extra_key".equals(item.getTagName()))
                {
                    String extraKey = item.getAttribute("name").trim();
                    if (extraKey.length() > 0)
                    {
                        if (entry.extraKeyNames == null)
                        {
                            entry.extraKeyNames = new Vector(1);
                        }
                        entry.extraKeyNames.add(extraKey);
                    }
                }
                else if ("bundle_item".equals(item.getTagName()))
                {
                    String itemPkg = item.getAttribute("package").trim();
                    if (itemPkg.length() > 0)
                    {
                        entry.bundleItems.add(new String[] {
                            itemPkg,
                            item.getAttribute("name").trim(),
                            item.getAttribute("version").trim(),
                            item.getAttribute("description") });
                        if (isTrue(item.getAttribute("configurable")))
                        {
                            catalog.configurable.add(itemPkg.toLowerCase());
                        }
                    }
                }
            }
            entries.add(entry);
        }
        // entries and refreshTime are set only once the whole answer was read, so a parse that
        // fails leaves the catalog not valid.
        catalog.entries = entries;
        catalog.refreshTime = System.currentTimeMillis();
    }

    //------------------------------------------------------------------------
    // the tree
    //------------------------------------------------------------------------

    /**
     * Builds a new tree of the catalog, with new component objects, the versions weighted from
     * the version weight table.
     */
    private static SWTreeEventData buildTreeData(RepositoryCatalog catalog, Vector repositoryNames)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new MxDefaultTag(TREE_ROOT_ID, catalog.repositoryName, null));
        Hashtable leafHash = new Hashtable();

        for (Iterator iter = catalog.entries.iterator(); iter.hasNext();)
        {
            addToTree(root, leafHash, (CatalogEntry) iter.next());
        }
        // Each component's versions are weighted once, after every package of the catalog was
        // added.
        for (Enumeration leaves = leafHash.elements(); leaves.hasMoreElements();)
        {
            ((SWComponentObject) ((DefaultMutableTreeNode) leaves.nextElement()).getUserObject()).weightVersions();
        }

        // repositoryNames is null for trees built only to look up or weight versions.
        SWTreeEventData treeData = new SWTreeEventData(root, repositoryNames, catalog.repositoryName, leafHash, catalog.opStat);
        treeData.setRepositoryVersion(catalog.version);
        treeData.setTimeOfLastRefresh(catalog.refreshTime);
        treeData.setLanguage(catalog.language);
        return treeData;
    }

    /**
     * Adds a catalog package to the tree: below its category, operating system and division
     * the node of its component, which gets the package's version (a version held already by
     * another package of the component is not added again).
     */
    private static void addToTree(DefaultMutableTreeNode root, Hashtable leafHash, CatalogEntry entry)
    {
        DefaultMutableTreeNode categoryNode = getGroupNode(root, entry.categoryKey, entry.category);
        DefaultMutableTreeNode osNode = getGroupNode(categoryNode, entry.osKey, entry.os);
        DefaultMutableTreeNode divisionNode = getGroupNode(osNode, entry.divisionKey, entry.division);

        // The key name is added in lower case, so "HPASM" and "hpasm" in one division share a
        // node, e.g. "SWTREE|12|WNET|1|hpasm". Its version nodes add the version, e.g.
        // "SWTREE|12|WNET|1|hpasm|7.5.0".
        String componentId = getTagId(divisionNode) + TREE_ID_SEPARATOR + entry.keyName.toLowerCase();
        DefaultMutableTreeNode componentNode = findChild(divisionNode, componentId);
        SWComponentObject swObj;
        // Only the first package of a component sets its names, description and grouping; later
        // packages add only their versions.
        if (componentNode == null)
        {
            swObj = new SWComponentObject(entry.pkgName, entry.keyName, entry.swName, entry.description, entry.id,
                                          entry.version, entry.hdOnly, entry.category, entry.categoryKey, entry.os,
                                          entry.osKey, entry.division, entry.divisionKey, entry.deliverableType,
                                          entry.languages, entry.extraKeyNames);
            MxDefaultTag tag = new MxDefaultTag(componentId, entry.swName, null);
            tag.setAttr(SWTREE_OBJ, swObj);
            componentNode = new DefaultMutableTreeNode(tag);
            divisionNode.add(componentNode);
            // The leaf table gets a node of its own but the same SWComponentObject, so versions
            // added or weighted later show in both.
            leafHash.put(componentId, new DefaultMutableTreeNode(swObj));
        }
        else
        {
            swObj = (SWComponentObject) ((MxDefaultTag) componentNode.getUserObject()).getAttrObject(SWTREE_OBJ);
            if (swObj.findVersion(entry.version))
            {
                // A repeated version is dropped whole: neither its bundle items nor a version node
                // is added for it.
                return;
            }
            swObj.addVersion(entry.version, entry.pkgName, entry.hdOnly);
        }

        if (entry.bundleItems.size() > 0)
        {
            Vector itemPkgs = new Vector(entry.bundleItems.size());
            for (int i = 0; i < entry.bundleItems.size(); i++)
            {
                itemPkgs.add(((String[]) entry.bundleItems.get(i))[0]);
            }
            swObj.addBundleComponents(itemPkgs, entry.version);
            // Bundle component i of the version takes the key name, version and description of
            // bundle_item i, in catalog order.
            Vector bundlePkgs = swObj.getVersion(entry.version).getBundleComponents();
            for (int i = 0; i < bundlePkgs.size(); i++)
            {
                String[] item = (String[]) entry.bundleItems.get(i);
                SWComponentObject.BundlePkgObject bundlePkg = (SWComponentObject.BundlePkgObject) bundlePkgs.get(i);
                bundlePkg.setPkgKeyName(item[1]);
                bundlePkg.setPkgVersion(item[2]);
                bundlePkg.setPkgDescription(item[3]);
            }
        }

        // the version nodes are kept in the order of the component's versions
        MxDefaultTag versionTag = new MxDefaultTag(componentId + TREE_ID_SEPARATOR + entry.version, entry.version, null);
        // The version node's object is the version string, which getComponentNameFromTreePath
        // expects on the last node of a path.
        versionTag.setAttr(SWTREE_OBJ, entry.version);
        componentNode.add(new DefaultMutableTreeNode(versionTag));
    }

    /**
     * The child of a node for a key, made when there is none yet.
     */
    private static DefaultMutableTreeNode getGroupNode(DefaultMutableTreeNode parent, String key, String label)
    {
        // Group ids chain the keys from the root, e.g. "SWTREE|12" for category 12 and
        // "SWTREE|12|WNET" below it. Labels take no part, so two keys with one label stay apart.
        String id = getTagId(parent) + TREE_ID_SEPARATOR + key;
        DefaultMutableTreeNode node = findChild(parent, id);
        if (node == null)
        {
            node = new DefaultMutableTreeNode(new MxDefaultTag(id, label, null));
            parent.add(node);
        }
        return node;
    }

    /**
     * Linear search among the children; returns the first of that id.
     */
    private static DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String id)
    {
        for (Enumeration children = parent.children(); children.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            if (id.equals(getTagId(child)))
            {
                return child;
            }
        }
        return null;
    }

    private static String getTagId(DefaultMutableTreeNode node)
    {
        return ((MxDefaultTag) node.getUserObject()).getAttr("id");
    }

    /**
     * The component or version of a tree node, or null.
     */
    private static Object getTreeObject(Object treeNode)
    {
        if (treeNode instanceof DefaultMutableTreeNode)
        {
            Object userObject = ((DefaultMutableTreeNode) treeNode).getUserObject();
            if (userObject instanceof MxDefaultTag)
            {
                return ((MxDefaultTag) userObject).getAttrObject(SWTREE_OBJ);
            }
        }
        return null;
    }

    /**
     * The version of the highest weight; of versions of the same weight the first.
     */
    private static SWComponentObject.WeightedVersion getNewestVersion(SWComponentObject swObj)
    {
        SWComponentObject.WeightedVersion newest = null;
        Vector versions = swObj.getVersions();
        for (int i = 0; i < versions.size(); i++)
        {
            SWComponentObject.WeightedVersion wVer = (SWComponentObject.WeightedVersion) versions.get(i);
            // Only a strictly greater weight replaces the one found, so the first of equal weights
            // stays.
            if ((newest == null) || (wVer.getWeight() > newest.getWeight()))
            {
                newest = wVer;
            }
        }
        return newest;
    }

    //------------------------------------------------------------------------
    // support pack download
    //------------------------------------------------------------------------

    /**
     * Downloads the support pack and its files; true when all of them were downloaded.
     */
    private boolean downloadSupportPack(MxCoreTransaction transaction, MxUser user, String location,
                                        Integer repository, String supportPackName)
        throws MxInvalidTransactionException
    {
        MxNode node = getRepositoryNode(transaction, repository);
        if ((node == null) || (supportPackName == null) || (supportPackName.trim().length() == 0))
        {
            DEBUG.warning("no repository or no support pack to download: "
                      + repository + ", " + supportPackName);
            return false;
        }

        // the same folder that the task's clean-up removes
        String fullPath = InitialPSPInstallCommandToolParameters.swMaintDir
            + SWDeploymentComponent.createFolderNameFromTaskName(location);
        File folder = new File(fullPath);
        // An existing folder is used as it is; files of the same names in it are overwritten.
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            DEBUG.error("support pack folder " + fullPath + " could not be made");
            return false;
        }

        // the support pack's own file is fetched before the count of files is known, so it
        // counts for no progress
        File packFile = getTargetFile(folder, fullPath, supportPackName);
        if ((packFile == null) || !downloadFile(node, user, supportPackName, packFile, 0, 0))
        {
            return false;
        }
        // An empty contents list is not null: the download then fetches only the install tools.
        List components = readSupportPackContents(packFile);
        if (components == null)
        {
            return false;
        }

        // For example, a support pack listing 3 components gives 5 files. Files done count from 0,
        // so after the second file the progress is 2 * 100 / 5 = 40.
        List files = new ArrayList(components.size() + 2);
        files.add(SETUP_PROGRAM);
        files.add(SETUP_LIBRARY);
        files.addAll(components);
        // The first file that fails ends the download; files fetched before it stay in the folder.
        for (int i = 0; i < files.size(); i++)
        {
            String name = (String) files.get(i);
            File target = getTargetFile(folder, fullPath, name);
            if ((target == null) || !downloadFile(node, user, name, target, i, files.size()))
            {
                return false;
            }
            // downloadFile only reports parts of a file, and nothing for a file of unknown length,
            // so the whole file is counted here.
            setDownloadProgress(i + 1, files.size(), 0, 0);
        }
        return true;
    }

    /**
     * The file of a name in the support pack folder, or null when the name leads out of it.
     */
    private static File getTargetFile(File folder, String fullPath, String name)
    {
        // The name may hold subfolders, e.g. "drivers/cp1.exe".
        File target = new File(fullPath + "/" + name);
        try
        {
            String base = folder.getCanonicalPath();
            // The separator is added so that the folder "/tmp/pack" does not take
            // "/tmp/pack2/x.exe". Canonical paths resolve ".." parts, so a name like "../x.exe"
            // gives null.
            if (target.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator))
            {
                return target;
            }
        }
        catch (IOException e)
        {
            DEBUG.exception(e);
        }
        DEBUG.error("support pack file " + name + " is not inside " + fullPath);
        return null;
    }

    /**
     * The names of the component files that the "contents" element of a support pack file
     * lists, or null when the file cannot be read as a support pack.
     */
    private static List readSupportPackContents(File packFile)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(packFile);
            Element root = parseXml(in);
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
            {
                // Only the first "contents" child of the root is read; deeper elements of that
                // name are not looked at.
                if ((child instanceof Element) && "contents".equals(((Element) child).getTagName()))
                {
                    List names = new ArrayList();
                    for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling())
                    {
                        if (item instanceof Element)
                        {
                            // Each child element of "contents" names one file by its text,
                            // whatever its tag; blank names are left out.
                            String name = item.getTextContent().trim();
                            if (name.length() > 0)
                            {
                                names.add(name);
                            }
                        }
                    }
                    return names;
                }
            }
            DEBUG.error("support pack " + packFile + " lists no contents");
        }
        catch (Exception e)
        {
            DEBUG.error("support pack " + packFile + " not readable: " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    // A failure to close after reading does not change the result.
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    /**
     * Fetches a file of the repository into a target file, and reports the progress of it as
     * file filesDone of totalFiles (none when totalFiles is 0).
     */
    private boolean downloadFile(MxNode node, MxUser user, String name, File target, int filesDone, int totalFiles)
    {
        String url = getServiceUrl(node) + "/" + encodePath(name);
        HttpMethodBase get = MxHttpClientManager.getMethod("GET", url);
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // The request goes the same way as the address in getServiceUrl: through SteManager at
            // SWD_ACCESS_LEVEL when the node supports it, else directly.
            if (node.getSteSupport() > 0)
            {
                SteManager.executeMethod(get, user, SWD_ACCESS_LEVEL);
            }
            else
            {
                MxHttpClientManager.executeMethod(get);
            }
            int status = get.getStatusCode();
            // Any answer outside 2xx, redirects included, fails the file before the target is
            // opened, so no file is made for it.
            if ((status < 200) || (status >= 300))
            {
                DEBUG.error(url + " answered " + status);
                return false;
            }

            long length = get.getResponseContentLength();
            // a component may lie in a folder below the support pack's
            target.getParentFile().mkdirs();
            // An existing file of this name is overwritten.
            out = new FileOutputStream(target);
            in = get.getResponseBodyAsStream();
            // With no body the target stays an empty file and still counts as downloaded.
            if (in != null)
            {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                    done += read;
                    setDownloadProgress(filesDone, totalFiles, done, length);
                }
            }
            DEBUG.fine(url + " downloaded to " + target);
            return true;
        }
        catch (Exception e)
        {
            DEBUG.error(url + " not downloaded: " + e);
            return false;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                DEBUG.exception(e);
            }
            // The connection is released on every path, failures included.
            get.releaseConnection();
        }
    }

    /**
     * Sets the percentage done from the files done and the part of the current file done. The
     * percentage only grows, and reaches 100 only when the download completed.
     */
    private void setDownloadProgress(int filesDone, int totalFiles, long bytesDone, long fileLength)
    {
        if (totalFiles <= 0)
        {
            return;
        }
        // The content length is -1 when unknown and can also be 0. Either way the current file
        // counts as not begun, so progress moves only when a file ends.
        double part = (fileLength > 0) ? Math.min(1.0, (double) bytesDone / fileLength) : 0.0;
        // Counts the finished files plus the done part of the current one, capped at 99 so that
        // only a completed download shows 100. For example, 1 of 4 files done with 5000 of 10000
        // bytes of the next gives (1 + 0.5) * 100 / 4 = 37.
        int percent = Math.min(99, (int) ((filesDone + part) * 100 / totalFiles));
        synchronized (myDownloadLock)
        {
            // The percentage never falls, whatever order and rounding the calls bring.
            if (percent > myPercentDownloadComplete)
            {
                myPercentDownloadComplete = percent;
            }
        }
    }

    //------------------------------------------------------------------------
    // helpers
    //------------------------------------------------------------------------

    /**
     * The address of the repository service of a node, as SWMgrXMLHelper posts to it.
     */
    private static String getServiceUrl(MxNode node)
    {
        if (node.getSteSupport() > 0)
        {
            return "https://" + node.getDeviceLinkName() + ":2381/" + VCREPOSITORY_SERVICE;
        }
        return "http://" + node.getDeviceLinkName() + ":2301/" + VCREPOSITORY_SERVICE;
    }

    /**
     * Encodes each part of a relative file path for an address.
     */
    private static String encodePath(String path)
    {
        StringBuffer sb = new StringBuffer(path.length() + 16);
        // Backslashes become slashes, and each part is encoded on its own so the slashes stay:
        // "drivers\cp 1.exe" gives "drivers/cp%201.exe".
        String[] parts = path.replace('\\', '/').split("/");
        for (int i = 0; i < parts.length; i++)
        {
            if (i > 0)
            {
                sb.append('/');
            }
            sb.append(encode(parts[i]));
        }
        return sb.toString();
    }

    private static String encode(String value)
    {
        try
        {
            // URLEncoder writes a space as '+', which in a path is not a space, so it becomes
            // "%20": "my file.exe" gives "my%20file.exe". A '+' in the name is already "%2B" by
            // then and is not touched.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always there
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Parses an XML document without resolving external entities or DTDs, and returns its root.
     */
    private static Element parseXml(InputStream in) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // A parser that does not know one of these features throws. The catalog or support pack
        // file then counts as unreadable.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(in);
        return document.getDocumentElement();
    }

    private static boolean isTrue(String value)
    {
        // getAttribute gives "" for a missing attribute, which counts as false.
        value = value.trim();
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
    }

    private static String textOr(String text, String otherwise)
    {
        // Blank text gives the other value, e.g. an empty category_name shows the category key.
        text = text.trim();
        return (text.length() > 0) ? text : otherwise;
    }

    /**
     * The catalog of a repository in one language; valid once its packages were read.
     */
    private static class RepositoryCatalog
    {
        final String repositoryName;
        final String language;
        String version = "";
        long refreshTime = 0;
        /** the status of the request the catalog was asked for with; 0 when there was no answer */
        int opStat = 0;
        /** the CatalogEntry items, in the order of the catalog; null until read */
        List entries = null;
        /** the package names, in lower case, that the catalog marks as configurable */
        final Set configurable = new HashSet();

        RepositoryCatalog(String repositoryName, String language)
        {
            this.repositoryName = repositoryName;
            this.language = language;
        }

        boolean isValid()
        {
            // A catalog with no packages is valid; only one not read, or not readable, is not.
            return entries != null;
        }
    }

    /**
     * One package of a catalog.
     */
    private static class CatalogEntry
    {
        String pkgName;
        String keyName;
        String swName;
        String description;
        String id;
        String version;
        boolean hdOnly;
        int deliverableType;
        String category;
        String categoryKey;
        String os;
        String osKey;
        String division;
        String divisionKey;
        String languages;
        Vector extraKeyNames = null;
        /** the packages of a bundle, each {package, key name, version, description} */
        final List bundleItems = new ArrayList();
    }
}
