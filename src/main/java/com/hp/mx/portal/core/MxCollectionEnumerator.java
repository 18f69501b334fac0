package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/* This class provides a generic way to enumerate the objects
 * in a collection tree.
 *
 * The infastructure relies on the class/interface MxCollectionEnumerationProcessor
 */

public class MxCollectionEnumerator implements MxCollectionConstants_t
{

	static Class selfClass;

	/**
	 * The class is looked up by name through loadClass and cached in selfClass.
	 */
	private static final DebugSubsystem m_debug = new DebugSubsystem(selfClass == null ? (selfClass = loadClass("com.hp.mx.portal.core.MxCollectionEnumerator")) : selfClass);
	
	MxUser m_user=null;
	MxSubjectPrivilege m_priv=null;
	MxLoginBean m_loginBean=null;
	String m_collectionName=null;
	boolean m_noAuth = false;
	MxCollectionEnumerationProcessor m_collEnumProcessor = null;
	DefaultMutableTreeNode m_collTree = null;
	String m_userSysPrivCollName=null;
	String m_userEvPrivCollName=null;

/*
 * do all of initialization at instantiation time
 */

	public MxCollectionEnumerator(MxLoginBean loginBean, String collectionName)
	{
		m_loginBean=loginBean;
		m_collectionName = collectionName;
		m_noAuth = false;
		initialization();
	}

	public MxCollectionEnumerator(MxLoginBean loginBean, String collectionName, boolean noAuthFlag)
	{
		m_loginBean=loginBean;
		m_collectionName = collectionName;
		m_noAuth = noAuthFlag;
		initialization();
	}

	/**
	 * Does nothing when the tree could not be loaded or has no children. The processor is kept in
	 * a field, so concurrent calls are serialized by the lock.
	 */
	public synchronized void enumerate(MxCollectionEnumerationProcessor collEnumProcessor)
	{
		m_collEnumProcessor = collEnumProcessor;
		int treeLevel = 1;
		
		if (null == m_collTree)
		{
			m_debug.fine(" in dumpCollectionTree, collection tree is null");
			return;
		}
			
		if (m_collTree.getChildCount() > 0)
		{
			m_debug.fine("  -> start render the collection tree");
			renderCollectionTree (m_collTree, treeLevel);
		}
		
	}

	/**
	 * Exceptions are logged and stop only the subtree being rendered; sibling subtrees are still
	 * visited.
	 */
	private synchronized void renderCollectionTree(DefaultMutableTreeNode treeNode, int level)
	{
		MxCollectionMember memberNode;
		MxCollectionMember childMem;
		Enumeration childrenNodes;
		DefaultMutableTreeNode childNode;
		String memberName;
		String childMemName;

		try
		{
			memberNode = (MxCollectionMember) treeNode.getUserObject();
			// check if object type is a collection
			if (memberNode.getObjectType().equals("COLLECTION"))
			{
				// get the object name
				memberName = memberNode.getMemberObjectName();
				m_debug.fine("     collection=" + memberName + " tree level=" + level);

				// if the object is a private list dir, only the current user's
				// own private collection among its children is processed
				if (memberName.equals(SYSLISTS_PRIVATE_COLLECTION) || memberName.equals(EVLISTS_PRIVATE_COLLECTION))
				{
					// recursive the search if the current tree node is not a leaf
					if (treeNode.getChildCount() > 0)
					{
						// enumerate the children in the private list dir
						childrenNodes = treeNode.children();

						while (childrenNodes.hasMoreElements())
						{

							// get the DefaultMutableTreeNode from the current
							// TreeNode
							childNode = (DefaultMutableTreeNode) childrenNodes.nextElement();
							// get the collection member node
							childMem = (MxCollectionMember) childNode.getUserObject();
							// get the child node object name
							childMemName = childMem.getMemberObjectName();
							if (childMemName.equals(m_userSysPrivCollName) || childMemName.equals(m_userEvPrivCollName))
								if (m_collEnumProcessor.processCollectionMember(childMem, level))
								{
									// Level goes up by one for the user's own collection, so its
									// contents are rendered one level deeper.
									level += 1;

									// dump the contents of the user's own private collection
									Enumeration myOwnPrivNodes = childNode.children();
									while (myOwnPrivNodes.hasMoreElements())
									{

										renderCollectionTree((DefaultMutableTreeNode) myOwnPrivNodes.nextElement(), level);

									}
								}
						}
					}

				}
				else
				{
					// let the processor handle the collection; it decides
					// whether its children are enumerated
					if (m_collEnumProcessor.processCollectionMember(memberNode, level))
					{
						// proceed to the children nodes if the current node is not a leaf
						if (treeNode.getChildCount() > 0)
						{
							// Level is local to this call, so raising it here does not affect
							// sibling nodes handled by the caller.
							level += 1;
							// enumerate the children in the current collection
							childrenNodes = treeNode.children();

							while (childrenNodes.hasMoreElements())
								renderCollectionTree((DefaultMutableTreeNode) childrenNodes.nextElement(), level);
						}

					}
				}
			}
			else
			{
				// object type is not a collection
				m_debug.fine("      member object type=" + memberNode.getObjectType() + "     object name=" + memberNode.getMemberObjectName() + " level=" + level);

				m_collEnumProcessor.processCollectionMember(memberNode, level);

			}
		}
		catch (Exception e)
		{
			m_debug.error("Exception in MxCollectionEnumertor.enumerate: " + e);
			m_debug.exception(e);
		}
	}

	/**
	 * Runs from the constructors. The collection name must exist: when getCollection returns null,
	 * the NullPointerException is logged and the tree stays null.
	 */
	public synchronized void initialization()
	{
		m_user = m_loginBean.getMxUser();
		m_priv = m_user.getPrivilege();
		// These names must match the child names under the private list folders, or the user's own
		// lists are never rendered.
		m_userSysPrivCollName = SYS_PRIVATE_FOR_USER + m_user.getKey();
		m_userEvPrivCollName = EV_PRIVATE_FOR_USER + m_user.getKey();

		m_priv = m_user.getPrivilege();
		MxCollectionClient collClient = m_loginBean.getCollectionClient();
		MxCollection coll = null;

		try
		{
			coll = collClient.getCollection(m_collectionName);
			if (m_noAuth)
			{
				m_collTree = collClient.findCollectionTreeNoAuth(coll.getObjectID());
			} else
			{
				m_collTree = collClient.findCollectionTree(coll.getObjectID());
			}

			if (null == m_collTree)
			{
				m_debug.fine(" in MxCollectionEnumerator, collection tree is null");
				return;
			}

			if (m_collTree.getChildCount() > 0)
			{
				m_debug.fine("  -> collection tree is not empty");
			}

		}
		catch (Exception e)
		{
			m_debug.exception(e);
			m_debug.error("  ??->error, findCollectionTree had an exception");
		}
		}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
