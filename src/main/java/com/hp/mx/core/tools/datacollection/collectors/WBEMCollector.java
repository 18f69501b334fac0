/*
 * Base class for WBEM collectors: performCollection connects to a node, builds the list of CIM
 * classes to collect from the controls, collectionTable and platformType, then queries each
 * class's instances and hands them to a WbemWriteDatabase that stores them through a shared
 * DataMapper. Attributes that cannot be collected go into uncollectedAttributes without
 * duplicates, which getUncollectedList exposes. They come from four sources: attributes the
 * collection list reports as uncollected, classes with no namespace, classes missing on the CIMOM,
 * and attributes missed while writing. collectionTable, platformType and mapperPlatform are read
 * but never assigned here, so they must hold their values before performCollection runs.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionList;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionListElement;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionListElementContent;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionTable;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemConstants;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemGatherData;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemWriteDatabase;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class WBEMCollector implements Collector, CollectorConstants, WbemConstants
{
    /**
     * Passed with platformType to CollectionList.create to decide which classes and attributes to
     * collect.
     */
    protected CollectionTable collectionTable;
    protected int platformType;
    /**
     * Platform code given to the DataMapper; kept apart from platformType, which selects the
     * collection list.
     */
    protected int mapperPlatform;

    // [uncollectedAttributes] contains original names of uncollected objects. 
    protected ArrayList uncollectedAttributes = new ArrayList();

    /**
     * Replaced on every performCollection and set on each class's WbemWriteDatabase, so all
     * classes of one run share it.
     */
    protected DataMapper dataMapper;
    public static DebugSubsystem dbg = DcGlobals.detDbug; 


    /**
     * Returns 5 when no connection can be set up, 3 when the collection is abandoned or the node
     * deleted during the loop, otherwise 0. Once the class loop is entered, wbemConnect.disconnect()
     * is called however the loop ends.
     */
    public int performCollection(CollectorControls collectorControl)
    {
        // Only a starting value: it is replaced by the MRO's namespace after connecting, then for
        // each class by the namespace of that class's first content entry.
        String namespace = "root/cimv2";

        // make aliases
        CollectorControls myCollectorControl = collectorControl;
        String nodeIP = myCollectorControl.getDevIpAddr();
        CIMOMMRO cimommro = myCollectorControl.getCimomMro();
        // getCimomMro must return non-null, and its MAO must be a CIMOMMAO, or this line throws
        // before any connection is tried.
        CIMOMMAO cimommao = (CIMOMMAO) cimommro.getMao();

        
    	String deviceName = myCollectorControl.getDevName();
    	
    	MxWBEMConnect wbemConnect = new MxWBEMConnect();
        
       	// calling to the static method
       	boolean isConnected = MxWBEMUtils.setupConnectionForDC(nodeIP, deviceName, 
        											cimommao, cimommro, wbemConnect);
       	dbg.fine(" WBEMCollector.performCollection() --isConnected " + isConnected);
       	
        // Failing here returns 5 before the try block, so there is nothing to disconnect.
        if(isConnected == false)
        {
            return 5;
        }
        
        DcController dcController = myCollectorControl.getDcController();
        namespace = cimommro.getNameSpace();
        Long nodeID = new Long(myCollectorControl.getDevKey());
        Long snapshotID = new Long(myCollectorControl.getSnapShotId());

        dataMapper = new DataMapper(nodeID.intValue(), mapperPlatform, myCollectorControl.getUserStorage(), myCollectorControl.getUpdateObjList());
        dataMapper.setDevName(deviceName); // need the devicename for the debugging messages
        dbg.finest(" WBEMCollector.performCollection() -- initializted DataMapper for platform \"{0}\"", new Object[] {new Integer(mapperPlatform)});

        CollectionList collectionList = new CollectionList();

        ArrayList collectionArray = collectionList.create(myCollectorControl, collectionTable, platformType);
        dbg.fine(" WBEMCollector.performCollection() -- collectionArray.size()={0}", new Object [] {new Integer(collectionArray.size())});

        // The uncollected list may be null, in which case nothing is added.
        if (collectionList.getUncollectedList() != null)   
        {
            addUncollectedAttributesWithCheck(collectionList.getUncollectedList());
            dbg.fine(" WBEMCollector.performCollection() -- uncollected item count = {0}", new Object [] {new Integer(collectionList.getUncollectedList().size())});
        }

        WbemGatherData gatherData = new WbemGatherData(); // place all the wbem calls
        dbg.finest(" WBEMCollector.performCollection() -- get an instance of the wbemgather data class that will place all the wbem calls");

        try
        {
        for(Iterator it = collectionArray.iterator(); it.hasNext();)
        {
            CollectionListElement clElement = (CollectionListElement)it.next();
            List content = clElement.getElementContent();
            // Only the first content entry supplies the namespace for the whole class, so every
            // element needs at least one entry.
            CollectionListElementContent clec = (CollectionListElementContent)content.get(0);
            namespace = clec.getCollectionAttribute().getNamespace();
            
            
            // Through a true proxy the namespace is rewritten from the managed system and proxy,
            // and the null check below sees the rewritten value.
            if(wbemConnect.getIsTrueProxy() == true)
            {
            	MxWBEMUtils util = new MxWBEMUtils();
            	namespace = util.getNameSpaceWithProxy(wbemConnect.getManagedSystem(), namespace, wbemConnect.getProxy());
            	
            	dbg.fine("Modified the namespace because using proxy: " + namespace);
            }
            
            if (namespace == null)
            {
                dbg.warning(" WBEMCollector.performCollection() -- Warning: name space is null: \"{0}\"", new String[]{namespace});
                // Every original attribute of every content entry of this class is marked
                // uncollected, then the class is skipped without querying instances.
                for(Iterator itElement = clElement.getElementContent().iterator(); itElement.hasNext();)
                {
                    CollectionListElementContent cleContent = (CollectionListElementContent)itElement.next();
                    addUncollectedAttributesWithCheck(cleContent.getOriginalAttributes());
                }
                continue;
            }
            
            // check that the CIMOM class exists
            if (!gatherData.doesClassExist(wbemConnect.getConnectHandle(), namespace, clElement.getSourceClassName()))
            {
                dbg.warning(" WBEMCollector.performCollection() -- Warning: CIMOM class does not exist: \"{0}\"",
                                    new String[]{clElement.getSourceClassName()});
                // since this class cannot be collected, add all properties of this class to uncollected collection
                for(Iterator itElement = clElement.getElementContent().iterator(); itElement.hasNext();)
                {
                    CollectionListElementContent cleContent = (CollectionListElementContent)itElement.next();
                    addUncollectedAttributesWithCheck(cleContent.getOriginalAttributes());
                }
                continue;
            } 

            dbg.finest(" WBEMCollector.performCollection() -- calling gatherData.getPropertyMultiValue() to get class instance values");
            
            // check if abandonned or node deleted
            if ( dcController.isDcAbandonned(deviceName) 
                || dcController.isNodeDeleted(deviceName) )
            {
                return 3;
            }
            
            // All instances of the source class, queried in the namespace worked out above.
            Vector myInstances = 
                gatherData.getPropertyMultiValue(
                        wbemConnect.getConnectHandle(), namespace, clElement.getSourceClassName());
            
            dbg.finer(" WBEMCollector.performCollection() -- retrieved class instance values");
            

            // see if we need to update the CIM tables
            
            WbemWriteDatabase writeDatabase = new WbemWriteDatabase(nodeID, snapshotID,
                                            myCollectorControl.getUpdateCimTables());
            
            writeDatabase.setDataMapper(dataMapper);
            
            writeDatabase.populateAndStoreCIMData(myInstances, clElement);
            
            // add missed attributes in the inner loop for a class to uncollectedAttributes
            if (writeDatabase.getMissedAttributes() == null 
                || writeDatabase.getMissedAttributes().size() == 0)
            {
                continue;
            }

            //TODO: recursively add the missed attributes to parent
            addUncollectedAttributesWithCheck(writeDatabase.getMissedAttributes());
            
        } //End of outer loop through collecitonArray classes
        }
        finally
        {
        // disconnect from the connected node if needed
        wbemConnect.disconnect();
        }

        dbg.exit("WBEMCollector.performCollection()");      


        // 0 is returned even when some attributes went uncollected; callers find those through
        // getUncollectedList.
        return 0;
    }

    public Collection getUncollectedList()
    {
        // The live list, not a copy; it is never cleared, so entries from earlier
        // performCollection calls on the same object remain.
        return uncollectedAttributes;
    }

    private void addUncollectedAttributeWithCheck(String originalAttribute)
    {
        // contains is a linear scan, which keeps each name once in first-seen order at a cost of
        // one scan per added name.
        if (!uncollectedAttributes.contains(originalAttribute)){
            uncollectedAttributes.add(originalAttribute);
            dbg.fine(" WBEMCollector.addUncollectedAttributeWithCheck() -- \"{0}\" added to uncollected list", new String[]{originalAttribute});
        }
        
    }
     
    // add and check if the attribute was added
    private void addUncollectedAttributesWithCheck(Collection list)
    {
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            // Each element is cast to String, so a non-String element throws ClassCastException.
            addUncollectedAttributeWithCheck((String)it.next());
        }
    }

    
    /**
     * Translate an address like "203.0.113.98" to "_203/_0/_113/_98";
     * other dotted names just get their dots replaced by "/".
     * @param address the address or dotted name to translate
     * @return the translated string
     */
    private String translateName(String address)
    {
        // Stays 0 only if every dot-separated part consists of digits, which selects the
        // underscore form.
        int count = 0;  //flag to see if the pasred string is a address. If it matches, 0 is still there, otherwise 1
    	StringBuffer resolvedAddress = new StringBuffer(16);
        // The dot is escaped because split takes a regular expression; trailing empty parts are
        // dropped, so "1.2." splits into "1" and "2".
        String[] splitAdrress = address.split("\\.");
        
        for(int i = 0; i < splitAdrress.length; i++)
        {
        	// "\\d*" also matches an empty part, so "1..2" still counts as numeric and becomes
        	// "_1/_/_2".
        	if(!splitAdrress[i].matches("\\d*"))
        	{
        		
        		count = 1;
        		break;
        	}
        }
        
        if(count == 0)
        {
        	for(int i = 0; i < splitAdrress.length; i++)
        	{
        		resolvedAddress.append("_");
        		resolvedAddress.append(splitAdrress[i]);
        		if(i != splitAdrress.length -1)
        			resolvedAddress.append("/");
        	}
        }
        else
        {
        	for(int i = 0; i < splitAdrress.length; i++)
        	{
        		// Example: "a.b1.c" has a non-digit part, so it becomes "a/b1/c" with no
        		// underscores.
        		resolvedAddress.append(splitAdrress[i]);
        		if(i != splitAdrress.length -1)
        			resolvedAddress.append("/");
        	}
        }
    	dbg.finer(" WBEMCollector.translateName() -- the address \"{0}\" is resolved to \"{1}\"",
                new String[]{address, resolvedAddress.toString()});
        return resolvedAddress.toString();
    }

}
