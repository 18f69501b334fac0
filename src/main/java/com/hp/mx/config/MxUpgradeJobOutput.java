package com.hp.mx.config;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * This class translates the output and input files from prior to 5.0 if the name
 * values being used in filenames have changed.
 */
public class MxUpgradeJobOutput {
    /** Tracer name for the class. */
    public static String TRACER_NAME = "MxUpgradeJobOutput";
  
    /** Cached class object of this class. */
    static Class classCache;

    /** Tracer for the class. */
    private static MxTracer DEBUG = 
        new MxTracer(classCache == null ? 
                     classCache = loadClass(
                         "com.hp.mx.config.MxUpgradeJobOutput") : classCache);
  
    /** Transaction  */
    private static MxTransaction ourTransaction;

    /** Node controller */
    private static MxNodeController ourNodeCtrl;

    /** Task controller */
    private static TaskController ourTaskCtrl;

    /** Node client */
    private static MxNodeClient ourNodeClient;
    
    /** Task client */
    private static TaskClient ourTaskClient;
    
    /**
     * Gets the output directory.
     * @return the output directory.
     */
    private static File getOutputDirectory() {
        // The OUTPUT path property holds one subdirectory per task (or "runnow") with the job
        // output files inside.
        String outputDirName=MxPathProperty.getExpandedPath("OUTPUT").getPath();
        return new File(outputDirName);
    }
    
    /**
     * Get a node GUID by name or host name.
     * @param node Name of the node or host name.
     * @return GUID of the node.
     * @throws MxInvalidNodeNameException if host name set is invalid
     * @throws MxDuplicateNodeException if a node has a duplicate host name set
     * @throws MxUndefinedNodeException if the node could not be retrieved
     * @throws MxNodeIsLockedException if the node is locked
     * @throws MxInvalidTransactionException if the transaction is invalid
     * @throws MxFailedAuthenticationException if authentication
     * failed with the operation
     */
    private static String getGUIDByNodeOrHostname(String node) 
        throws MxInvalidNodeNameException, MxDuplicateNodeException, 
        MxUndefinedNodeException, MxNodeIsLockedException,
        MxInvalidTransactionException, MxFailedAuthenticationException { 

        // The final false argument is passed on to the controller as given; all lookups share the
        // one transaction created in upgradeJobOutput.
        MxNode nodeObject = ourNodeCtrl.getNodeByNodeOrHostName(ourTransaction, 
                                                                node, false);
        return nodeObject.getGUID().toString();
    }
    
    /**
     * Gets the GUID of a task by task name.
     * @param name Name of the task.
     * @return GUID of the task.
     * @throws InvalidTaskNameException If the task name is invalid.
     * @throws MxInvalidTransactionException if the transaction is invalid
     * @throws UndefinedTaskException If the task does not exist.
     * @throws MxFailedAuthenticationException if authentication 
     *         failed with the operation
     */
    private static String getTaskGUIDByName(String name)
        throws InvalidTaskNameException, MxInvalidTransactionException, 
               UndefinedTaskException, MxFailedAuthenticationException {

        TaskName taskName = new TaskName(name); 
        MxObjectID taskID = new MxObjectID(taskName);
        TaskObject task = ourTaskCtrl.getTask(ourTransaction, taskID);
        return task.getGUID().toString();
    }
    
    /**
     * Moves the files in a directory to another directory. Deletes the
     * <code>fromDir</code> if all file move operations were successful.
     * @param fromDir Move files from this directory.
     * @param toDir Move files to this directory.
     */
    private static void moveFiles(File fromDir, File toDir) {
        // listFiles returns null if fromDir is not a readable directory, and the loop below would
        // then throw.
        File[] jobFiles = fromDir.listFiles();
        boolean allMoved = true;
    
        // Subdirectories are never moved, so a directory that contains one is never deleted.
        for (int i = 0; i < jobFiles.length; i++) {
        
            // If the file is not a directory, move it to the new directory.
            File outFile = jobFiles[i];
            if (outFile.isFile()) {
        
                File newName = new File(toDir, outFile.getName());
                if (outFile.renameTo(newName) == false) {
                    allMoved = false;
                    DEBUG.log(new StringBuffer("Move ")
                                  .append(outFile.getAbsolutePath())
                                  .append(" to ")
                                  .append(newName.getAbsolutePath())
                                  .append(" failed.")
                                  .toString());
                }
            } else {
                DEBUG.log(new StringBuffer("Ignoring directory ")
                              .append(outFile.getAbsolutePath())
                              .toString());
            }
        }
    
        // If no errors cleaning old directory
        if (allMoved && fromDir.delete() == false) {
            DEBUG.log(new StringBuffer("Can't delete ")
                          .append(fromDir.getAbsolutePath())
                          .toString());
        }
    }
    
    /**
     * Moves the old directory to its new GUID-named directory.
     * @param oldDir Old directory that contains files for the task or group.
     * @param newDir New name in GUID format of the old directory.
     */
    private static void upgradeDirectory(File oldDir, File newDir) {
        // If the GUID directory already exists, the two are merged file by file instead of being
        // renamed, because renameTo cannot replace an existing directory.
        if (newDir.exists() && newDir.isDirectory()) {
            moveFiles(oldDir, newDir);
        } else {
            // A plain file occupying the target name is removed so the rename below has room to
            // succeed.
            if (newDir.exists() && newDir.isFile()) {
                if (newDir.delete() == false) {
                    DEBUG.log(new StringBuffer("Delete failed ")
                                  .append(newDir.getAbsolutePath())
                                  .toString());
                }
            }
            
            if (oldDir.renameTo(newDir) == false) {
                DEBUG.log(new StringBuffer("Rename ")
                              .append(oldDir.getName())
                              .append(" to ")
                              .append(newDir.getName())
                              .append(" failed.")
                              .toString());
            }
        }
    }

    /**
     * Fixes the naming scheme. The old output files used names for task
     * names and node names (hostnames). In 5.0, these name mappings must
     * be translated to GUIDs.
     */
    private static void fixTaskDirectories() {
        final String METHOD_NAME = "fixTaskDirectories()";
        DEBUG.enter(METHOD_NAME);
 
        File outDir = getOutputDirectory(); 
        File[] taskDirectories = outDir.listFiles();
 
        // A missing or empty output directory means there is nothing to upgrade.
        if (taskDirectories == null || taskDirectories.length == 0) {
            DEBUG.exit(METHOD_NAME);
            return;
        }
    
        for (int i = 0; i < taskDirectories.length; i++) {
            File dir = taskDirectories[i];
            
            if (dir.isDirectory() == true) {
                
                try {
                    // If the directory is not a GUID, then fix the name
                    if (MxGUID.isValidFormat(dir.getName()) == false) {
        
                        // Fix the runnow directory.
                        if (dir.getName().equals("runnow")) {
                            // "runnow" is not a task name; its files are renamed, but the
                            // directory keeps its name.
                            upgradeJobFiles(dir); 
                        } else {
                    
                            // The task GUID is resolved before any file is touched, so an unknown
                            // task name leaves the directory and its files unchanged.
                            String taskGUID = getTaskGUIDByName(dir.getName());
                            // Files are renamed while still in the old directory, and only then is
                            // the directory moved or merged into its GUID name.
                            upgradeJobFiles(dir);
                            File newDir = new File(outDir, taskGUID);
                            upgradeDirectory(dir, newDir);
                        }
                    }
                } 
                catch(InvalidTaskNameException itne) {
                    DEBUG.exception(itne);
                    DEBUG.log(new StringBuffer(
                                  "Skipping invalid directory ")
                                  .append(dir.getName())
                                  .toString());
                }
                catch(UndefinedTaskException ute) {
                    DEBUG.exception(ute);
                    DEBUG.log(new StringBuffer(
                                  "Skipping invalid directory ")
                                  .append(dir.getName())
                                  .toString());
                }
                catch(MxInvalidTransactionException ite) {
                    // Transaction and authentication failures would hit every remaining directory
                    // as well, so the whole pass stops here instead of skipping one entry.
                    DEBUG.exception(ite);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
                catch(MxFailedAuthenticationException fae) {
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
                
            } else {
                DEBUG.log(new StringBuffer("Ignoring file ")
                              .append(dir.getAbsolutePath()).toString());
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Upgrades the file name of a directory which contains job output files.
     * @param taskDir Directory of the job output files.
     */
    private static void upgradeJobFiles(File taskDir) {
        final String METHOD_NAME = "upgradeJobFiles(File)";
        DEBUG.enter(METHOD_NAME);
   
        // Null from listFiles, for an unreadable directory, would throw at the loop below.
        File[] jobFiles = taskDir.listFiles();
        
        // Fix the old filenames
        for (int i = 0; i < jobFiles.length; i++) {
            
            // If the file is not a directory
            File outFile = jobFiles[i];
            if (outFile.isFile()) {

                // If the file is not in GUID_GUID format
                try {

                    // Old names are jobID_task_node.ext, for example "12_backup_host1.log", which
                    // becomes "12_<nodeGUID>.log". Any underscore inside a task or host name moves
                    // the node name to a different position.
                    String[] nameParts = outFile.getName().split("_");
                    
                    // Must have at least jobID_name parts.
                    if (nameParts.length < 2) {
                        continue;
                    }
                        
                    String jobID = nameParts[0];
                    String cmsName = nameParts[1];
                    String targetName, nodeGUID;

                    // Is already a GUID format.
                    int extensionIdx = cmsName.lastIndexOf(".");
                    // Files already named jobID_GUID.ext are left alone; the GUID check looks at
                    // the second part with its extension removed.
                    if (extensionIdx > 0) {
                        String targetGUID = cmsName.substring(0, extensionIdx);
                        if (MxGUID.isValidFormat(targetGUID)) { 
                            continue;
                        }
                    }

                    // Must have at least jobID_name_nodename parts.
                    if (nameParts.length < 3) {
                        continue;
                    }

                    String target = nameParts[2];
                    extensionIdx = target.lastIndexOf(".");
                    // A node name with no extension is never renamed; a leading dot gives an empty
                    // node name.
                    if (extensionIdx >= 0) {
                        targetName = nameParts[2].substring(0, extensionIdx);
                        String extension;
                        extension = nameParts[2].substring(extensionIdx, 
                                                           target.length());
                        nodeGUID = getGUIDByNodeOrHostname(targetName);
                        File newName = 
                            new File(taskDir, new StringBuffer()
                                                  .append(jobID)
                                                  .append("_")
                                                  .append(nodeGUID)
                                                  .append(extension)
                                                  .toString());

                        // renameTo fails if newName already exists, for example when two host
                        // names resolve to the same node, and that failure is only logged.
                        if (outFile.renameTo(newName) == false) {
                            DEBUG.log(new StringBuffer("Rename ")
                                          .append(outFile.getName())
                                          .append(" to ").append(newName)
                                          .append(" failed.")
                                          .toString());
                        }
                    }
                                
                }
                catch (MxInvalidNodeNameException itne) {
                    DEBUG.exception(itne);
                    DEBUG.log(new 
                    StringBuffer("Invalid node name in file ")
                        .append(outFile.getName())
                        .toString());
                }
                catch (MxDuplicateNodeException dnne) {
                    DEBUG.exception(dnne);
                    DEBUG.log(new 
                    StringBuffer("Duplicate target name in file ")
                        .append(outFile.getName())
                        .toString());
                }
                catch (MxUndefinedNodeException une) {
                    DEBUG.exception(une);
                    DEBUG.log(new 
                    StringBuffer("Unknown target name in file ")
                        .append(outFile.getName())
                        .toString());
                }
                catch (MxNodeIsLockedException nile) {
                    DEBUG.exception(nile);
                    DEBUG.log(new 
                    StringBuffer("Target name is locked in file ")
                        .append(outFile.getName())
                        .toString());
                }
                catch(MxInvalidTransactionException fae) {
                    // Stops processing the remaining files, since every following lookup would
                    // fail the same way.
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
                catch(MxFailedAuthenticationException fae) {
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            } else {
                DEBUG.log(new StringBuffer("Ignoring directory ")
                              .append(outFile.getAbsolutePath()).toString());
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Upgrades the output files.
     */
    public static void upgradeJobOutput() {
        final String METHOD_NAME = "upgradeJobOutput()";
        DEBUG.enter(METHOD_NAME);
        // Any failure while setting up the controllers or the transaction is logged and swallowed,
        // so the upgrade startup carries on.
        try {
        // The transaction and controllers are held in static fields that the private helpers rely
        // on, so those helpers must run only after this assignment.
        ourTransaction = new MxCoreTransaction();
        ourNodeCtrl = MxNodeController.getDefaultController();
        ourTaskCtrl = TaskController.getDefaultController();
        DEBUG.log("Got controllers.");
        fixTaskDirectories();

        }
        catch (Exception e) {
            DEBUG.exception(e);
        }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Load the <code>Class</code> by class name.
     *
     * @param clsname class name
     *
     * @return the Class object.
     */
    static Class loadClass(String clsname) {
        try {
    return Class.forName(clsname);
        }
            
        catch(ClassNotFoundException ex) {
            // Turns the checked exception into an error, because a missing class here means the
            // deployment itself is broken.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
