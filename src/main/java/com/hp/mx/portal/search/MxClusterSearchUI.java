package com.hp.mx.portal.search;

import com.hp.mx.core.querymanager.QueryType;

/**
 *  Handles menu and other HTML widget content for Search
 */

public class MxClusterSearchUI extends MxSearchUI {

	public MxClusterSearchUI()
	{
		super();
		// Fixes this search UI to cluster queries.
		super.setQueryType(QueryType.CLUSTER);
	}


}
