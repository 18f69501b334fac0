/*
 * Collects, for one user, the objects behind every non-collection member passed to it during a
 * collection enumeration. The constructor looks up the default collection and user controllers and
 * the admin user; then each call to processCollectionMember fetches a member's object through the
 * collection controller in a transaction under the user's ID and adds it to a HashSet, so an
 * object reached through several members is stored once. getExpandedMembers returns that set once
 * the enumeration is done.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Enumeration processor that collects the member objects
 * of all members whose member type is not COLLECTION.
 */
public class MxGetExpandedMembersProcessor implements
		MxCollectionCoreEnumerationProcessor {

	private static final DebugSubsystem DEBUG = new DebugSubsystem(
			MxGetExpandedMembersProcessor.class);

	/**
	 * Returned directly by getExpandedMembers, so callers see the live set, not a copy.
	 */
	Set m_allMemberObjs = null;
	MxUser m_user = null;
	MxUser m_defaultAdmin = null;

	MxCollectionController m_collController = null;

	public MxGetExpandedMembersProcessor(MxUser user) {

		//init life-time variables
		try {

			m_collController = MxCollectionController
					.getDefaultCollectionController();
			MxUserController userController = MxUserController
					.getDefaultController();

			//init vars
			m_user = user;
			m_defaultAdmin = userController.getUser(new MxObjectID(
					new MxUserName("mxadmin")));

			m_allMemberObjs = new HashSet();
		} catch (Exception e) {
			DEBUG.exception(e);
			DEBUG
					.error("  ??->error, getDefaultCollectionController() in MxGetExpandedMembersProcessor() had an exception");
		}

	}

	/**
	 * Sub-collection members are skipped and any failure for a member is only logged; returning
	 * true in every case keeps the enumeration going.
	 */
	public boolean processCollectionMember(MxCollectionMember collMember,
			int level, MxObject parentObj) throws IOException {

		//Do not consider sub-collections
		if (collMember.getObjectType().equals(MxCollectionConstants_t.MEMBER_COLLECTION_OBJECT_TYPE)) {
			return true;
		}

		try {

			// Re-fetches the controller lazily when the constructor failed to obtain it.
			if (null == m_collController) {
				m_collController = MxCollectionController
						.getDefaultCollectionController();
			}

			// A new transaction under the user's object ID is created for each member fetched.
			MxCoreTransaction coreTran = new MxCoreTransaction(m_user
					.getObjectID());

			MxObject memObj = m_collController.getMemberObject(coreTran,
					collMember.getMemberObjectID());
			m_allMemberObjs.add(memObj);
			DEBUG
					.fine("   MxGetExpandedMembersProcessor:<----> member="
							+ collMember.getMemberObjectName()
							+ " is added to the hash set");

		} catch (Throwable e) {
			DEBUG
					.error("  ????? MxGetExpandedMembersProcessor() ----> exception is catched e="
							+ e.getLocalizedMessage());
		}

		return true;

	}

	public Set getExpandedMembers() {
		return m_allMemberObjs;
	}

	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exCnf) {
			throw new NoClassDefFoundError(exCnf.getMessage());
		}
	}
}
