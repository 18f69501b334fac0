package com.hp.mx.portal.applet.querywizard.criteria;

/**
 * Marks a criteria whose values are chosen from a list (a selection tree) rather than typed
 * in; see CriteriaDataObject.isListable().
 */
public interface ListCriteriaDataObject
{
}
