/*
 * Wraps an event category criteria, paired with the wrapped event type class its getSibling
 * returns.
 */
package com.hp.mx.core.querymanager.criteria;

public class EventCategoryCriteriaWrapper extends BaseCriteriaWrapper {


	public EventCategoryCriteriaWrapper(CriteriaDataObject criteria) {
		super(	EventTypeCriteriaWrapped.class,
				EventCategoryCriteria.class,
				criteria);

	} // end constructor




}
