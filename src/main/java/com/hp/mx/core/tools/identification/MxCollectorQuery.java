package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * This class contain the post processing query 
 *
 */
public class MxCollectorQuery
{
    private static final String TRACER_NAME = "MxCollectorQuery";
    private static final MxTracer DEBUG = new MxTracer(MxCollectorQuery.class);

	protected String m_ppClassName = null;
	//this is a post process java class which implement post processing interface that 
	//takes the query result as input and process it and output the data
	protected MxCollectorPostProcess m_ppClass = null;

	public MxCollectorQuery() {
	}
	public String getPostProcessClassName()
	{
		return m_ppClassName;
	}
	public void setPostProcessClassName(String ppjavaclass)
	{
		m_ppClassName = ppjavaclass;
	}
	/**
	 * Loads the post-process class by name on first use and caches the instance for later calls.
	 * If loading fails, the raw query result is returned unchanged and loading is tried again on
	 * the next call.
	 */
	public String postProcessQueryResult(String queryrslt, String optionaldata)
	{
	    String METHOD_NAME = "postProcessQueryResult()";
	    
	  DEBUG.enter("postProcessQueryResult()");
	  if (m_ppClass == null)
		{
			
			try
			{
				// The class must have a public no-argument constructor and implement
				// MxCollectorPostProcess; otherwise a ClassCastException escapes, since only the
				// three exceptions below are caught.
				m_ppClass = (MxCollectorPostProcess)Class.forName(m_ppClassName).newInstance();
			}
			catch (ClassNotFoundException e)
			{
			  DEBUG.exception(e);
			  DEBUG.exit("postProcessQueryResult()");
			  return queryrslt;
			}
			catch (IllegalAccessException e)
			{
			  DEBUG.exception(e);
			  DEBUG.exit("postProcessQueryResult()");
			  return queryrslt;
			}
			catch (InstantiationException e)
			{
			  DEBUG.exception(e);
			  DEBUG.exit("postProcessQueryResult()");
			  return queryrslt;
			}
		}
		// The second argument is passed on as is; the post-process classes here treat it as the
		// host name, used only in their log lines.
		String postdata = m_ppClass.postProcessQueryResult(queryrslt, optionaldata);
		DEBUG.exit("postProcessQueryResult()");
		return postdata;
	}
	
	public void dump()
	{
		System.out.println("\tpostprocess java classname="+m_ppClassName);
	}
}
