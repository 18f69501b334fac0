package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class will be responsible for resolving multiple permission records with differing access modes
 * into a single query.  For a specific criteria type and any number of include and exclude permissions
 * the permissions shall be coalesced into at most two query criteria:
 * 1. One which contains the OR'd values for all the include permissions.
 * 2. One which contains the OR'd values for all the exclude permissions.
 */
public class QueryCoalescer {

	/**
	 * This is the main coalesce routine.  All duplicate criteria are gathered and coalesced (by calling the coalesceCriteria helper method)
	 * into two or fewer criteria (one that is not excluded and one that is excluded).
	 * @param criteriaList List
	 * @param operationModeMap a hashmap of every OperationMode object keyed by its id
	 */
	public static List coalesce(List criteriaList, Map operationModeMap, CriteriaDataObjectFactory criteriaFactory) {

		// if the criteriaList is null or empty return
		if (null == criteriaList || criteriaList.isEmpty()) {
			// A null or empty list is returned unchanged, not replaced with a new empty list.
			return criteriaList;
		}

		// construct a hashmap of duplicate criteria
		Map criteriaMap = new HashMap();

		int criteriaListSize = criteriaList.size();
		Object obj = null;
		for (int i=0; i<criteriaListSize; i++) {

			CriteriaDataObject criteria = null;
			obj = criteriaList.get(i);

			// The list may hold InstanceDefinitionObjects as well as CriteriaDataObjects

			if (obj instanceof InstanceDefinitionObject) {
				InstanceDefinitionObject instObj = (InstanceDefinitionObject)criteriaList.get(i);
				criteria = instObj.getData();
			} else {
				criteria = (CriteriaDataObject)criteriaList.get(i);
			}
			// Criteria are grouped by name only; several records of the same criteria type become
			// one group whatever their modes.
			String criteriaName = criteria.getName();
			List dupCriteriaList = (List) criteriaMap.get(criteriaName);
			if (null == dupCriteriaList) {
				dupCriteriaList = new ArrayList();
			}
            dupCriteriaList.add(criteria);
            criteriaMap.put(criteriaName, dupCriteriaList);
		}

		// set up the resulting criteria List that will be returned
		List coalescedCriteria = new Vector();
		// the distinct criteria names

		Collection dupListCollection = criteriaMap.keySet();

		// Now look at each different criteria
		// and coalesce them into one or two permissions for that criteria type
		Iterator dupListIterator = dupListCollection.iterator();
		while (dupListIterator.hasNext()) {

			String criteriaName = (String)dupListIterator.next();
			List dupCriteriaList = (List)criteriaMap.get(criteriaName);

			// Coalesce the duplicates of this criteria
			List coalescedDupCriteriaList = coalesceCriteria(criteriaName, dupCriteriaList, operationModeMap, criteriaFactory);

			// Return a list of 1 or 2 coalesced criteria
			coalescedCriteria.addAll(coalescedDupCriteriaList);
		}

		// Reassigning the parameter does not change the caller's list; only the returned list
		// holds the coalesced criteria.
		criteriaList = coalescedCriteria;
		return criteriaList;
	}

	/**
	 * This is the method that will coalesce the uncoalesced permissions (duplicates) for a single criteria type into
	 * two or fewer CriteriaDataObjects - one that is Included in the view and one that is excluded.
	 * If there are no values at all, a single include criteria without values is returned.
	 * @param criteriaName String
	 * @param uncoalescedCriteriaList List
	 * @param operationModeMap a hashmap of every OperationMode object keyed by its id
	 */
	private static List coalesceCriteria(String criteriaName, List uncoalescedCriteriaList, Map operationModeMap, CriteriaDataObjectFactory criteriaFactory) {

		List coalescedCriteriaList = new ArrayList(); // return list to be constructed
		List includeValueList = new Vector(); // the include list to be constructed
		List excludeValueList = new Vector(); // the exclude list to be constructed

		int uncoalescedCriteriaListSize = uncoalescedCriteriaList.size();
		for (int i=0; i<uncoalescedCriteriaListSize; i++) {

			CriteriaDataObject uncoalescedCriteria = (CriteriaDataObject)uncoalescedCriteriaList.get(i);
			List valueList = uncoalescedCriteria.getCriteriaDataValueList();
			int valueListSize = valueList.size();
			for (int j=0; j<valueListSize; j++) {
				// A value's own operation mode decides include or exclude when it is a
				// CriteriaValue with a known mode id; otherwise the flag on its parent criteria
				// decides. Example: a criteria flagged exclude holding a value whose mode is
				// include contributes that value to the include list.
				OperationMode mode = null;
				Object value = valueList.get(j);
				if(value instanceof CriteriaValue){
					CriteriaValue valueObject = (CriteriaValue)value;
					Integer modeID = new Integer(valueObject.getMode());
					mode = (OperationMode)operationModeMap.get(modeID);
				}
				if (null != mode) {
					if (mode.isInclude()) {
						includeValueList.add(value);
					} else {
						excludeValueList.add(value);
					}
				} else {
					if (uncoalescedCriteria.getIsIncludeCriteria()) {
						includeValueList.add(value);
					} else {
						excludeValueList.add(value);
					}
				}
			}
		}
		// construct the list if necessary
		CriteriaDataObject coalescedCriteria = null;
		if (!includeValueList.isEmpty()) {
			coalescedCriteria = criteriaFactory.getObject(criteriaName);
			// The cast relies on includeValueList being created as a Vector above; changing its
			// type breaks this line.
			coalescedCriteria.setCriteriaDataValueList((Vector)includeValueList);
			coalescedCriteria.setIncludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		if (!excludeValueList.isEmpty()) {
			coalescedCriteria = criteriaFactory.getObject(criteriaName);
			coalescedCriteria.setCriteriaDataValueList((Vector)excludeValueList);
			coalescedCriteria.setExcludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		// A criteria type with no values at all still yields one include criteria, fresh from the
		// factory with no values set, so the type is not dropped from the query.
		if (includeValueList.isEmpty() && excludeValueList.isEmpty()) {
			coalescedCriteria = criteriaFactory.getObject(criteriaName);
			coalescedCriteria.setIncludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		return coalescedCriteriaList;
	}
}
