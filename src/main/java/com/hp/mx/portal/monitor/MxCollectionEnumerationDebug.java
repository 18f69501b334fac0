/*
 * Logs, at fine level, what each member passed during a collection enumeration refers to, together
 * with its tree level. A member typed "COLLECTION", "QUERY" or "NODE" is looked up through the
 * matching client, and its name and related details are logged. Any other type is passed over
 * without output. The clients come from the login bean when the instance is built. A failed lookup
 * is logged as an error with its exception and does not stop the walk, since the method returns
 * true in every case.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;

public class MxCollectionEnumerationDebug
	implements MxCollectionEnumerationProcessor,
			MxCollectionConstants_t 		
{
	//Attributes

	private static final DebugSubsystem m_debug = new DebugSubsystem(MxCollectionEnumerationDebug.class);
	
	private MxLoginBean m_loginBean = null;
	
	private MxCollectionClient myCollectionClient = null;
	private MxNodeClient myNodeClient = null;
	private MxQueryClient myQueryClient = null;
	
	//Operations
	
	//Constructor
	public MxCollectionEnumerationDebug(MxLoginBean loginBean)
	{
		m_loginBean = loginBean;
		// The three clients are fetched once here, so the login bean passed in must be non-null
		// and already able to supply them.
		myCollectionClient = m_loginBean.getCollectionClient();
		myNodeClient = m_loginBean.getNodeClient();
		myQueryClient = m_loginBean.getQueryClient();
	}

	public boolean processCollectionMember(MxCollectionMember collMember, int i) throws IOException
	{
		// Type strings are compared case-sensitively, so a type of "collection" in lower case
		// matches none of these branches.
		if ( (collMember.getObjectType().equals("COLLECTION"))) {
			try {
				MxCollection aColl = myCollectionClient.getCollection(collMember.getMemberObjectID());
				m_debug.fine("     in mxcollectionenumerationdebug, collection="+aColl.getName()+" default view="+aColl.getDefaultView() + " tree level="+i);
			} catch (MxException e) {
				m_debug.error(" getCollection() gets an exception");
				m_debug.exception(e);
			}
		}else if ( (collMember.getObjectType().equals("QUERY")) ) {
			try {
				Query query = myQueryClient.getQuery(collMember.getMemberObjectID());
				// Logs both the fetched query's own id and the key of the member's object id,
				// which are read from two different objects.
				m_debug.fine("     in mxcollectionenumerationdebug, query="+query.getName()+" viewId="+Integer.toString(query.getQueryId())+" key from objectID="+Integer.toString(collMember.getMemberObjectID().getKey())+" tree level="+i);
			} catch (MxException e) {
				m_debug.error(" getMxQuery() gets an exception");
				m_debug.exception(e);
			}
		}else if ( (collMember.getObjectType().equals("NODE"))) {
			try {
				MxNode aNode = myNodeClient.getNode(collMember.getMemberObjectID(), false);
				m_debug.fine("     in mxcollectionenumerationdebug, node="+aNode.getDeviceNameStandard()+" tree level="+i);
			} catch (MxException e) {
				m_debug.error(" getNode() gets an exception");
				m_debug.exception(e);
			}
		}

		return true;
	}

}
