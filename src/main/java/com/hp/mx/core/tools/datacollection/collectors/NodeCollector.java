/*
 * Picks a collector from the controls, asks it to determine the platform, then hands collection to
 * it and returns its status code. startCollection stores the chosen collector in currentCollector,
 * and cleanUp and getUncollectedList use that field, so startCollection has to have created a
 * collector before either is called. It returns 9 when neither WBEM nor HP-UX DMI collection is
 * requested, and 3 when creating the collector or determining the platform fails. Otherwise it
 * returns the collector's own result.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

public class NodeCollector
{
	/**
	 * Set by each startCollection that creates a collector; it is not reset when a later call
	 * fails, so it can still hold an earlier collector.
	 */
	private Collector currentCollector;
	//TODO: Instantiate a different collector depending on the platform, or perhaps
	//create a Spring bean 

	private static DebugSubsystem dbg = DcGlobals.detDbug; 

	// mro for current cimom being collected.
	private CIMOMMRO mro = null;

	public NodeCollector()
	{

	}
	public int startCollection(CollectorControls  ctls)
	{  
	    int collectionStatus = 0; 
	    dbg.enter("NodeCollector.startCollection() ");       
	    // Kept in a field, but only used here to log the CIM path and persistent attributes.
	    mro = ctls.getCimomMro();
	    String path = " ";
	    String prof = " ";
	    prof = ctls.getCimomProfile();
	    if (mro != null)
	    {
	    	String cspath = mro.getCimCSPath();
	    	String[] perAttrs = mro.getPersistentAttrs();
	    	dbg.fine("NodeCollector.startCollection: Prof, Path,  etc  $$$$$$$ " + prof + " " + cspath + " " + perAttrs);
	    }
	    else
	    {
	    	dbg.fine("no  mro $$$");
	    }
	    
	    try
    	{	
	    	// WBEM is tested first, so it wins when both flags are set; the Boolean given to the
	    	// factory selects the kind, TRUE for WBEM and FALSE for HP-UX DMI.
	    	if (ctls.getCollectWbem())	
	    	{
	    		// attempt collection via wbem collector
		        currentCollector = CollectorFactory.createCollector(Boolean.TRUE, prof);
	    	}
	    	else
	    	{
	    		if (ctls.getCollectHpuxDmi())
	    		{
	    			// attempt hpux dmi collector
	    			currentCollector = CollectorFactory.createCollector(Boolean.FALSE, prof);
	    		}
	    		else
	    		{
	    			dbg.warning("NodeCollector.startCollection() EXIT-- neither collectWbem nor collectHpuxDmi was specified!!"); 
	    			// 9 means no collection method was requested; no collector is created in that
	    			// case.
	    			collectionStatus = 9;
	    			return collectionStatus;
	    		}
	    	}
    	}
    	catch (CollectorException e1)
    	{
    		dbg.severe("NodeCollector.startCollection() EXIT -- CollectorException encountered when attempting to create collector!!");
    		dbg.exception(e1);
	    	collectionStatus = 3;
    		return collectionStatus;    		
    	}
	    catch (Exception e2)
	    {
    		dbg.severe("NodeCollector.startCollection() EXIT -- {0} encountered when attempting to create collector!!", new Object[]{e2});
    		dbg.exception(e2);
	    	collectionStatus = 3;
    		return collectionStatus;    		
	    }
	    if (currentCollector == null)
	    {
    		dbg.severe("NodeCollector.startCollection() EXIT -- Collector was NULL. This should never happen.!!");
	    	collectionStatus = 3;
    		return collectionStatus;    		
	    }

	    // now let the collector determine the platform
	    try 
	    {
			// Any exception here ends the call with 3 before any collection takes place, although
			// currentCollector already holds the new collector.
			currentCollector.determinePlatform(prof);
		} 
	    catch (Exception ex) 
	    {
    		dbg.severe("NodeCollector.startCollection() EXIT -- {0} -- platform should be available. This should never happen.",new Object[]{ex});
	    	collectionStatus = 3;
    		return collectionStatus;    		
		}

	    // The status comes straight from the collector; for a WBEMCollector this is 0, 3 or 5.
	    collectionStatus =  currentCollector.performCollection(ctls);
	    dbg.exit("NodeCollector.startCollection()");
	    return collectionStatus;  
	}

	public void cleanUp() 
	{
		try 
		{
			// A CollectorException is swallowed so a failed cleanup does not reach the caller;
			// other exceptions still propagate.
			currentCollector.cleanUp();
		}
		catch (CollectorException ex) {}
	}

	public Collection getUncollectedList()
	{
		// For a WBEMCollector this is its uncollected-attributes list itself, not a copy.
		return currentCollector.getUncollectedList();
	}

}
