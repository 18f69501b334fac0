/*
 * Loads a user's collection tree once, in the constructor, and walks it depth-first in enumerate,
 * handing each node to a caller-supplied processor. The constructor fills m_collTree through the
 * collection controller, with or without an authorization check. enumerate stores the processor in
 * m_collEnumProcessor for renderCollectionTree to use. Construction must come first: if loading
 * failed or found nothing, m_collTree stays null and enumerate returns without calling the
 * processor.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;


public class MxCollectionCoreEnumerator implements MxCollectionConstants_t {

    /**
     * Debug channel; the class object is cached in cachedClass through loadClass.
     */
    private static final DebugSubsystem m_debug =
        new DebugSubsystem((MxCollectionCoreEnumerator.cachedClass == null)
                            ? (MxCollectionCoreEnumerator.cachedClass = loadClass("com.hp.mx.core.collectionmanager.MxCollectionCoreEnumerator"))
                            : MxCollectionCoreEnumerator.cachedClass);


    MxUser m_user = null;

    MxUser m_defaultAdmin = null;

    MxCollectionCoreEnumerationProcessor m_collEnumProcessor = null;

    DefaultMutableTreeNode m_collTree = null;

    /**
     * Errors are not passed to the caller. A persistence failure is logged only at debug level 9.
     * Any other exception, such as a null user reaching getObjectID, is logged as an error. Either
     * way m_collTree stays null.
     */
    public MxCollectionCoreEnumerator(MxUser user,
                                  MxObjectID collObjID,
                                  boolean doAuth) {
        try {
            MxUserController userController =
                MxUserController.getDefaultController();
            m_user = user;
            m_defaultAdmin =
                    userController.getUser(new MxObjectID(new MxUserName("mxadmin")));
            MxCollectionController collController =
                MxCollectionController.getDefaultCollectionController();
            // The transaction carries the requesting user's object ID. doAuth chooses between the
            // tree lookup that applies authorization and the one that skips it.
            MxCoreTransaction userTran = new MxCoreTransaction(m_user.getObjectID());
            if (doAuth) {
                m_collTree =
                        collController.findCollectionTree(userTran, collObjID);

            }
            else {
                m_collTree =
                        collController.findCollectionTreeNoAuth(userTran, collObjID);
            }

            if (null == m_collTree) {
                m_debug.fine("   -> in MxCollectionCoreEnumerator, collection tree is null");
                return;
            }

            if (m_collTree.getChildCount() > 0) {
                m_debug.fine("  -> in MxCollectionCoreEnumerator, collection tree is not empty");
            }
        }
        catch (MxObjectPersistenceException e) {
            if (m_debug.check(9)) {
                m_debug.exception(e);
            }
        }
        catch (Exception e) {
            m_debug.exception(e);
            m_debug.error("  ??->error, findCollectionTree had an exception");
        }
    }

    /**
     * The root is visited only when it has at least one child, so a root on its own produces no
     * processor call. Rendering starts at level 1 with the root, whose parent object is null.
     */
    public void enumerate(MxCollectionCoreEnumerationProcessor collEnumProcessor) {

        m_collEnumProcessor = collEnumProcessor;
        int treeLevel = 1;

        if (null == m_collTree) {
            m_debug.fine(" in dumpCollectionTree, collection tree is null");
            return;
        }

        if (m_collTree.getChildCount() > 0) {
            m_debug.fine("  -> start render the collection tree");
            renderCollectionTree(m_collTree, treeLevel);
        }
    }

    /**
     * Each call has its own try/catch, so an exception in one subtree is logged and the caller's
     * loop goes on with the next sibling.
     */
    private void renderCollectionTree(DefaultMutableTreeNode treeNode, int level) {

        try {
            MxCollectionMember memberNode = (MxCollectionMember) treeNode.getUserObject();
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)treeNode.getParent();

            MxObject parentObj = null;
            if (null != parentTreeNode) {
                parentObj = (MxObject) parentTreeNode.getUserObject();
            }

            // Collection members may have children, which are visited only if the processor
            // returns true and only one level deeper. For example, the root is at 1, its children
            // at 2 and their children at 3.
            if (memberNode.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE)) {
                m_debug.fine("     -> coreEnumerator,collection=" + memberNode.getMemberObjectName() + ", tree level=" + level);

                if (m_collEnumProcessor.processCollectionMember(memberNode, level, parentObj)) {
                    if (treeNode.getChildCount() > 0) {
                        // Incremented once before the loop, so all siblings share the same deeper
                        // level.
                        level++;
                        Enumeration childrenNodes = treeNode.children();
                        while (childrenNodes.hasMoreElements()) {
                            renderCollectionTree(
                                (DefaultMutableTreeNode)(childrenNodes.nextElement()),
                                level);
                        }
                    }
                }
            }
            else {
                // Any other member type is a leaf for this walk: the processor's return value is
                // ignored and the node's children are never visited.
                m_debug.fine("      ->" + " coreenumerator, member object type=" + memberNode.getObjectType()
                            + ", object name=" + memberNode.getMemberObjectName() + ", level=" + level);
                m_collEnumProcessor.processCollectionMember(memberNode, level, parentObj);
            }
        }
        catch (Exception e) {
            m_debug.error("Exception in MxCollectionEnumertor.enumerate: " + e);
            m_debug.exception(e);
        }
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError for use in the static initializer.
     */
    static Class loadClass(String className) throws NoClassDefFoundError {

        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    static Class cachedClass;
}
