/*
 * Holds a snapshot of a software component tree with its repository list, default repository, leaf
 * table, an operation status code, a refresh time and a language code. The two lookups walk the
 * tree from getRoot, depth first. They accept a node whose user object is a SWComponentObject,
 * either directly or stored under the "SWTREE_OBJ" attribute of an MxDefaultTag. findComponent
 * calls findComponentNode with no OS or division filter and unwraps the matched node. clone gives
 * a holder whose root node, repository list and leaf table are new objects while the strings are
 * shared.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.utilities.CloneTree;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWTreeEventData implements Serializable {
	DefaultMutableTreeNode root = null;
	Vector repositoryList = null;
	String defaultRepository = null;
	String repositoryVersion = null;	
	Hashtable leafHash = null;
	int opStat;
	/**
	 * Milliseconds since the epoch, as from System.currentTimeMillis in the full constructor;
	 * stays 0 when the object is built with only a status code.
	 */
	long milliSecOfLastRefresh = 0;
	String language = null;
	
	public Object clone() { 
		// The status-only constructor copies opStat; each other field is filled in below only when
		// the source has a value for it.
		SWTreeEventData copy = new SWTreeEventData(this.opStat);
		if (this.root != null) {
			// DefaultMutableTreeNode.clone copies only the node itself, with no parent or children
			// and the same user object, so both the source root and the copy root are handed to
			// CloneTree.cloneTree.
			copy.root = (DefaultMutableTreeNode) this.root.clone();
			CloneTree.cloneTree(this.root,copy.root);
		}
		if (this.repositoryList != null) {
			// Vector.clone and Hashtable.clone are shallow: the copy gets new containers holding
			// the same element objects.
			copy.repositoryList = (Vector) this.repositoryList.clone();
		}
		if (this.defaultRepository != null) {
			copy.defaultRepository = this.defaultRepository;
		}
		if (this.leafHash != null) {
			copy.leafHash = (Hashtable) this.leafHash.clone();
		}
		copy.repositoryVersion = this.repositoryVersion;
		copy.milliSecOfLastRefresh = this.milliSecOfLastRefresh;
		copy.language = this.language;
		return copy; 
	}

	public SWTreeEventData(DefaultMutableTreeNode root, Vector repositoryList, String defaultRepository, Hashtable leafHash, int opStat) {
		this.root = root;
		this.repositoryList = repositoryList;
		this.defaultRepository = defaultRepository;
		this.leafHash = leafHash;
		this.opStat = opStat;
		// Each full construction stamps the current time and the JVM default locale's language.
		setTimeOfLastRefresh(System.currentTimeMillis());
		this.language = Locale.getDefault().getLanguage();
	}
	
	/**
	 * Leaves the refresh time at 0 and the language null; clone starts from this constructor and
	 * then copies those values over.
	 */
	public SWTreeEventData(int opStat) {
		root = null;
		repositoryList = null;
		defaultRepository = null;
		leafHash = null;
		this.opStat = opStat;
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}
	
	public void setRoot(DefaultMutableTreeNode tree) {
		this.root = tree;
	}

	public Vector getRepositoryList() {
		return repositoryList;
	}
	
	public int getOpStat() {
		return opStat;
	}
	public String getDefaultRepository() {
		return defaultRepository;
	}

	public void setRepositoryVersion(String inVersion) {
		repositoryVersion = inVersion;
	}
	
	public String getRepositoryVersion() {
		return repositoryVersion ;
	}

	public Hashtable getHashTable() {
		return leafHash;
	}

	public void setTimeOfLastRefresh(long lastRefresh) {
		milliSecOfLastRefresh = lastRefresh;
	}
	
	public long getTimeOfLastRefresh() {
		return milliSecOfLastRefresh;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getLanguage() {
		return language;
	}	
	
	
	/**
	 * Returns null when no node matches; the component object is taken from an MxDefaultTag
	 * wrapper when the matched node holds one.
	 */
	public SWComponentObject findComponent(String component) {
		SWComponentObject swObj = null;
		DefaultMutableTreeNode node = findComponentNode(component, null, null);
		if (node != null) {
      Object obj = node.getUserObject();
      if (obj instanceof MxDefaultTag) {
        obj = ((MxDefaultTag)obj).getAttrObject("SWTREE_OBJ");
      }
      swObj = ((SWComponentObject)obj);
		}
		return swObj;
	}
	
	/**
	 * Precondition: the root must be set, since depthFirstEnumeration is called on it directly.
	 * The enumeration is postorder, so descendants are tested before their ancestors and the first
	 * match in that order wins. A null os or division turns that filter off; a given value matches
	 * either the key or the display name.
	 */
	public DefaultMutableTreeNode findComponentNode(String component, String os, String division) {
		SWComponentObject swObj = null;
		DefaultMutableTreeNode root = getRoot();
		Enumeration enumr = root.depthFirstEnumeration();
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode tmpNode;
		while (enumr.hasMoreElements()) {
			tmpNode = (DefaultMutableTreeNode)enumr.nextElement();
			Object obj = tmpNode.getUserObject();
			SWComponentObject tmpSWObj = null;
			if (obj == null) continue;
			
			if (obj instanceof MxDefaultTag) {
				MxDefaultTag tag = (MxDefaultTag)obj;
				obj = tag.getAttrObject("SWTREE_OBJ");
				if (obj instanceof SWComponentObject) {
					tmpSWObj = (SWComponentObject)obj;
				}
			} else if (obj instanceof SWComponentObject) {
				tmpSWObj = (SWComponentObject)obj;
			}
			
			// A non-negative result from findPkgName counts as a match.
			if (tmpSWObj != null && tmpSWObj.findPkgName(component) >= 0) {
				if (os != null && !(tmpSWObj.getOsKey().equals(os) || tmpSWObj.getOSName().equals(os))) continue;
				if (division != null && !(tmpSWObj.getDivisionKey().equals(division) || tmpSWObj.getDivision().equals(division))) continue;
				node = tmpNode;
				break;
			}
			
		}
		return node;
	}
	
	/**
	 * Uses the same walk as findComponentNode, but matches the key name ignoring case, and the OS
	 * and division filters compare only against the keys, not the display names. Returns the
	 * object rather than its node, or null when nothing matches.
	 */
	public SWComponentObject findSWObjFromKeyName(String keyName, String os, String division) {
		SWComponentObject swObj = null;
		DefaultMutableTreeNode root = getRoot();
		Enumeration enumr = root.depthFirstEnumeration();
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode tmpNode;
		while (enumr.hasMoreElements()) {
			tmpNode = (DefaultMutableTreeNode)enumr.nextElement();
			Object obj = tmpNode.getUserObject();
			SWComponentObject tmpSWObj = null;
			if (obj == null) continue;
			
			if (obj instanceof MxDefaultTag) {
				MxDefaultTag tag = (MxDefaultTag)obj;
				obj = tag.getAttrObject("SWTREE_OBJ");
				if (obj instanceof SWComponentObject) {
					tmpSWObj = (SWComponentObject)obj;
				}
			} else if (obj instanceof SWComponentObject) {
				tmpSWObj = (SWComponentObject)obj;
			}
			
			if (tmpSWObj != null && tmpSWObj.getKeyName().equalsIgnoreCase(keyName)) {
				if (os != null && !tmpSWObj.getOsKey().equals(os)) continue;
				if (division != null && !tmpSWObj.getDivisionKey().equals(division)) continue;
				swObj = tmpSWObj;
				break;
			}
			
		}
		return swObj;
	}
}
