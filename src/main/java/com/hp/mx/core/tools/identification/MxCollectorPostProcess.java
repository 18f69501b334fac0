package com.hp.mx.core.tools.identification;

/**
 * Post-processing step of a collector query. Implementations are named in the collector XML and
 * created by MxCollectorQuery through reflection, so a public no-argument constructor is needed.
 */
public interface MxCollectorPostProcess
{
	/**
	 * Transforms the raw result of a query run on a node before it is applied to the data model.
	 * @param qryrslt the query result obtained from the node.
	 * @param hostname the name of the node the query was run on.
	 * @return the post processed query result, or null when none can be made.
	 */
	public String postProcessQueryResult(String qryrslt, String hostname);
}
