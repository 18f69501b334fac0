package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.databean.CIM_LogicalDisk;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * Maps each CIM_LogicalDisk instance onto a CIM_LogicalDisk data bean, computing used-space
 * columns from Size and FreeSpace. The shared instance in current is used for its debug subsystem.
 */
public class InsertCIM_LogicalDisk
    extends InsertCIMData
{
    public static DebugSubsystem dbg = DcGlobals.detDbug;
    public static InsertCIM_LogicalDisk current = new InsertCIM_LogicalDisk();

    public InsertCIM_LogicalDisk()
    {
        super();
        uncollectedAttributes = new Vector (10, 10);
    }
    
    /**
     * Generic WBEM data processing for CIM_LogicalDisk components into DataBean's
     *
     * @return Vector of uncollected attributes
     */
    public Vector insert(WbemWriteDatabase wbemWriteDatabase)
    {
        CIMInstance currentInstance;
        
        CollectionListElementContent currentCLEContent;

        String currentProperty;
        String currentPropertyValue = "";
        String targetColumnName;
        String targetTableName;
        String parsedPropertyValue = "";
        String originalAttribute;
        ArrayList originalAttributes;
        String categoryName;
        String size = null;
        String freeSpace = null;
        CIM_LogicalDisk cimObject = null;

        // The context is stored on the object, so write() and the other helpers work against this
        // batch. A shared instance therefore should not run two batches at once.
        myWbemWriteDatabase = wbemWriteDatabase;

        current.dbg.finest ("InsertCIM_LogicalDisk.insert()-- table {0} conains {1} CIM Instances",
                            new Object[] { myWbemWriteDatabase.myMappingControl.getTargetTableName(),
                                           new Integer (myWbemWriteDatabase.myCimInstanceVector.size()) });


        // extract the destination table name
        targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

        // empty out the Vector for attributes that are NOT collected
        uncollectedAttributes = new Vector (10, 10);
        for (Iterator i = myWbemWriteDatabase.myCimInstanceVector.iterator(); i.hasNext();)
        {
            currentInstance = (CIMInstance)i.next();
            
            // grab the array of CollectionListElementContent's
            CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;
            ArrayList  elementContent = currentCollectionListElement.getElementContent();
            // extract the category name from the element and pass to dataMapper
            categoryName = currentCollectionListElement.getCategoryName();

            // Each CIM instance produces exactly one bean. Every mapped column for that instance
            // is populated onto it before the write decision below.
            cimObject = new CIM_LogicalDisk();
            
            // reset out the size and freespace for next time around the instance
            size = null;
            freeSpace = null;

            for (Iterator j=elementContent.iterator(); j.hasNext();)
            {
                currentCLEContent = (CollectionListElementContent)j.next();
                // extract the name of the property we are getting data for
                currentProperty = currentCLEContent.getCollectionAttribute().getPropertyname().trim();
                // now extract the value for this property from the Instance data
                currentPropertyValue = extractValueFromInstance(currentInstance, currentProperty);
                // Level 40 guards the finest-grained traces so that building the argument arrays
                // is skipped when tracing is off.
                if (current.dbg.check(40))
                    current.dbg.finest ("InsertCIM_LogicalDisk.insert()-- value of property {0} is {1}",
                                        new Object[] { currentProperty, currentPropertyValue } );
                
                // the target column name(s) indicates where the value goes in the DB
                targetColumnName    = currentCLEContent.getTargetColumnName();
                // the original attribute names the DataMapper processing for this data
                originalAttributes   = currentCLEContent.getOriginalAttributes();
                
                // used space columns are computed from Size and FreeSpace
                if ( targetColumnName.equalsIgnoreCase("dc_SpaceUsed") ||
                         targetColumnName.equalsIgnoreCase("dc_PercentSpaceUsed") )
                {
                    ArrayList tmpArray;
                    if (current.dbg.check(40))
                        current.dbg.finest ("InsertCIM_LogicalDisk.insert()-- Entering SpecialHandling");
                    // Size and FreeSpace are read straight from the instance by fixed property
                    // names, not from the mapping entry's own property name. They are re-read for
                    // each used-space column in the mapping.
                    size        = extractValueFromInstance(currentInstance, "Size");
                    freeSpace    = extractValueFromInstance(currentInstance, "FreeSpace");
                    // If the instance lacks either Size or FreeSpace, the computed column is left
                    // unset on the bean. It is not added to the uncollected list either, and the
                    // loop moves on to the next mapping entry.
                    if (size == null || freeSpace == null)
                    {
                        // if either value is null, then we can't get a result...
                        continue;
                    }
                    tmpArray = new ArrayList();
                    if (targetColumnName.equalsIgnoreCase("dc_SpaceUsed"))
                    {
                        // Size first, then FreeSpace. The DataMapper attribute for dc_SpaceUsed
                        // receives the values in this order, so swapping them changes what its
                        // calculation gets.
                        tmpArray.add( size );
                        tmpArray.add( freeSpace );
                    }
                    else
                    {
                        // For dc_PercentSpaceUsed the order is reversed, FreeSpace first and Size
                        // second. Keep it paired with whatever the mapped attribute expects.
                        tmpArray.add( freeSpace );
                        tmpArray.add( size );
                    }
                    // only take the first value in the array since we are trying to deal with ONE value
                    Iterator k = originalAttributes.iterator();
                    if (k.hasNext())
                    {
                        originalAttribute=(String)k.next();
                        // the array of both values is passed to the DataMapper for the calculation
                        parsedPropertyValue = getValueFromDataMapper (myWbemWriteDatabase.myDataMapper,
                                                                      originalAttribute,
                                                                      tmpArray,
                                                                      categoryName);
                        // A null result from the DataMapper leaves the column unset and is only
                        // logged. It does not mark the attribute as uncollected.
                        if (parsedPropertyValue != null)
                        {
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                            if (current.dbg.check(40))
                                current.dbg.finest (" InsertCIM_LogicalDisk.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
                                                    new Object[] { targetColumnName, originalAttribute, tmpArray, parsedPropertyValue });
                        }
                        else
                        {
                            if (current.dbg.check(40))
                               current.dbg.finest("InsertCIM_LogicalDisk.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                                                  new Object[] { targetColumnName, originalAttribute, tmpArray });
                        }
                    }
                }
                else
                { // ELSE BODY
                    // only the first original attribute is used
                    Iterator k = originalAttributes.iterator();
                    // An entry with no original attributes is skipped silently, so its column
                    // stays unset on the bean.
                    if (k.hasNext())
                    {
                        originalAttribute=(String)k.next();

                        // call method to perform manipulation on the raw data in the property
                        parsedPropertyValue = getValueFromDataMapper (myWbemWriteDatabase.myDataMapper,
                                                                      originalAttribute,
                                                                      currentPropertyValue,
                                                                      categoryName);
                        if (parsedPropertyValue != null)
                        {
                            // set the target column value of the object, using the parsedPropertyValue
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                            if (current.dbg.check(40))
                                current.dbg.finest (" InsertCIM_LogicalDisk.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
                                                    new Object[] { targetColumnName, originalAttribute, currentPropertyValue, parsedPropertyValue });
                        }
                        else
                        {
                            if (current.dbg.check(40))
                               current.dbg.finest("InsertCIM_LogicalDisk.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                                                  new Object[] { targetColumnName, originalAttribute, currentPropertyValue });
                        } // END ELSE
                    }

                    // zero out values to catch any carry-over data
                    originalAttributes   = null;
                    currentPropertyValue    = null;
                    currentProperty     = null;
                } // END ELSE BODY
            } // END for each CollectionListElementContent for each CIMInstance

            // check to see if the data needs to be written to the database
            if (myWbemWriteDatabase.isWriteToDB())
            {
                if (current.dbg.check(40))
                    current.dbg.finest (" InsertCIM_LogicalDisk.insert() -- Writing  DataBean {0}",
                                        new Object[] { targetTableName } );
                int retWrite = write(cimObject);
                // A negative return from write means the whole bean failed. Every mapped attribute
                // of this element is then reported as uncollected, not just the one that caused
                // the failure.
                if (retWrite < 0)
                {
                    // on a failed write, all the collected attributes go into the uncollectedAttribute Vector
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }

                // The bean is dropped after a write attempt. A new one is always created at the
                // top of the next instance.
                cimObject = null;

            }
            else
            {
                if (current.dbg.check(20))
                    current.dbg.finer (" InsertCIM_LogicalDisk.insert() -- data NOT needed to be written to the database");
            }
        } // END loop through each CIMInstance => executed to generate 1 record (bean) per instance

        return uncollectedAttributes;
    } // END insert()


}
