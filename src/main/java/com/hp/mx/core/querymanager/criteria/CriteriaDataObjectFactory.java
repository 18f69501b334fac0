package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CriteriaDataObjectFactory implements Serializable
{
    /**
     * Holds names, not objects; it is matched against getName() in the filtered list methods.
     */
    private List myFilteredList = new ArrayList();   // all objects minus the ones I don't want
    private Map myTable = new HashMap();           // all objects
    private Map myCoalescedTable = new HashMap();  // stand alone objects and wrapped primitive objects
    /**
     * Keyed by class, so two rows with the same class keep only the name of the last one put.
     */
    private Map myNameByClassTable = new HashMap();  // criteria manager name by criteria data object class

    /**
     * Constructor.
     */
    public CriteriaDataObjectFactory()
    {
    }

    /**
     * getObject
     *
     * @param criteriaName  the name of the criteria to return.
     * @return a clone of the named criteria, or null if it is unknown.
     */
    public CriteriaDataObject getObject(String criteriaName)
    {
        assert(criteriaName != null);
        CriteriaDataObject object = (CriteriaDataObject)myTable.get(criteriaName);
        if(object != null)
        {
            // Callers always get a clone, so their changes never touch the shared prototype.
            return (CriteriaDataObject)object.clone();
        }
        return object;
    }

    /**
     * getObjectFromCoalesced gets an object from the coalesced table.
     * (this nice little table has no duplicate primitive objects and each wrapper
     * is stored under its own name in the table.)
     *
     * @param criteriaName the name of the criteria.
     * @return a clone of the criteria or wrapper, or null if it is unknown.
     */
    public CriteriaDataObject getObjectFromCoalesced(String criteriaName)
    {
        assert(criteriaName != null);
        CriteriaDataObject object = (CriteriaDataObject)myCoalescedTable.get(criteriaName);
        if(object != null)
        {
            return (CriteriaDataObject)object.clone();
        }
        return object;
    }

    /**
     * get the master list of names
     */
    public List getCriteriaNameList()
    {
        return new ArrayList(myTable.keySet());
    }

    /**
     * get the names of all criterion of a given type.
     */
    public List getCriteriaNameListByType(int criteriaType)
    {
        // create the return list.
        List returnNameList = new ArrayList();

        // snapshot of the current query objects in the factory.
        Collection objectList = myTable.values();

        Iterator iter = objectList.iterator();
        CriteriaDataObject object;
        while(iter.hasNext())
        {
            // get an object
            object = (CriteriaDataObject)iter.next();

            // does the object's type match the criteria type we're making a list for?
            if(object.getQueryType() == criteriaType)
            {
                // yes - add the name to the return list.
                returnNameList.add(object.getName());
            }
        }

        // all done - return the list.
        return returnNameList;
    }


    /**
     * get the names of all criterion of a given type. this may be different from the list above
     */
    public List getFilteredNameListByType(int criteriaType)
    {
        // create the return list.
        List returnNameList = new ArrayList();

        // snapshot of the current query objects in the factory.
        Collection objectList = myTable.values();

        Iterator iter = objectList.iterator();
        while(iter.hasNext())
        {
            // get an object
            CriteriaDataObject object = (CriteriaDataObject)iter.next();

            String objectName = object.getName();
            // does the object's type match the criteria type we're making a list for?
            if(object.getQueryType() == criteriaType && myFilteredList.contains(objectName))
            {
                // yes - add the name to the return list.
                returnNameList.add(objectName);
            }
        }

        // all done - return the list.
        return returnNameList;
    }

    /**
     * get the names of all criterion of a given type from the coalesced criteria table.
     */
    public List getFilteredNameListByTypeFromCoalesced(int criteriaType)
    {
        // create the return list.
        List returnNameList = new ArrayList();

        // snapshot of the current query objects in the coalesced criteria table.
        Collection objectList = myCoalescedTable.values();

        Iterator iter = objectList.iterator();
        while(iter.hasNext())
        {
            // get an object
            CriteriaDataObject object = (CriteriaDataObject)iter.next();

            // does the object's type match the criteria type we're making a list for?
            if(object.getQueryType() == criteriaType && myFilteredList.contains(object.getName()))
            {
                // yes - add the name to the return list.
                returnNameList.add(object.getName());
            }
        }

        // all done - return the list.
        return returnNameList;
    }

    /**
     * get the names of the criteria used for actions on events
     */
    public List getActionOnEventsCriteriaNameList()
    {
        List returnNameList = new ArrayList();
        returnNameList.add("CriteriaByEventSeverity");
        returnNameList.add("CriteriaByEventType");
        returnNameList.add("CriteriaByAssignee");
        return returnNameList;
    }

    /**
     * get the count of criteria data objects in this factory.
     */
    public int count()
    {
        return myTable.size();
    }

    ///////////////////
    // package methods
    ///////////////////

    /**
     * put an object into the factory's table.
     */
    void put(String name, CriteriaDataObject object)
    {
        // add to master map
        myTable.put(name, object);

        // These criteria types stay out of the filtered list, so the filtered list methods never
        // return them, though getObject still does.
        if(!(
        ((object instanceof AllClusterCriteria)  ||
         (object instanceof AllDeviceCriteria )  ||
         (object instanceof AllEventTypeCriteria) ||
         (object instanceof AllServiceEventTypeCriteria) ||
         (object instanceof NodeGroupComparisonCriteria) ||
         (object instanceof DeviceKeyDataObject))
            )
            )
        {
            myFilteredList.add(object.getName());
        }


        // add to the (criteriaDataObject.class, criteria manager name) map
        myNameByClassTable.put(object.getClass(), name);
    }

    /**
     * The coalesced criteria map may not be built until all possible criteria
     * objects are loaded into the primitive map.
     */
    void createCoalescedTable()
    {
        // This must run only after every put, because createWrapper looks up siblings by class in
        // tables that put fills.
        Iterator iter = myTable.keySet().iterator();
        CriteriaDataObject object;
        while(iter.hasNext())
        {
            // get the criteria
            object = (CriteriaDataObject)myTable.get(iter.next());

            // determine if the actual table entry is a primitive or a wrapper.
            CriteriaWrapper wrapper = createWrapper(object);

            // only work with wrappers first...
            if(wrapper != null)
            {
                // process the wrapper
                String primaryName = wrapper.getPrimaryName();
                Object wrapperObject = myCoalescedTable.get(primaryName);
                // The primary-name check keeps the first wrapper for a primary name; later ones
                // are left out.
                if(null == wrapperObject)
                {
                    // replace the primitive object with the wrapper in the coalesced table.
                    String wrapperName = ((CriteriaDataObject)wrapper).getName();

                    // put the wrapper into the table.
                    myCoalescedTable.put(wrapperName, wrapper);
                }
            }
            else
            {
                // put the standalone criteria into the table.
                myCoalescedTable.put(object.getName(), object);
            }
        }
    }

    /**
     * create a wrapper for the given criteria.
     */
    public CriteriaWrapper createWrapper(CriteriaDataObject criteria)
    {
        assert(criteria != null);

        // get the wrapper from the criteria.
        CriteriaWrapper wrapper = criteria.getWrapper();
        // Wrappers are keyed in the coalesced table by their own name, so the class cast in the
        // caller depends on every wrapper also being a CriteriaDataObject.
        if(wrapper != null)
        {
            // establish a link from the wrapper to it's primitive sibling.
            Class sibling = criteria.getSibling();
            if(sibling != null)
            {
                String siblingName = (String)myNameByClassTable.get(sibling);
                // the sibling may not exist - return null
                if(siblingName==null)
                {
                  return null;
                }
                CriteriaDataObject siblingObject = (CriteriaDataObject)myTable.get(siblingName);
                wrapper.setCriteria(siblingObject);
            }
        }
        return wrapper;
    }
}
