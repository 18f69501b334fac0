/*
 * Cluster variant of the association comparison criteria. It supplies container mode 22 when none
 * is given, searches two association levels, and pairs with DeviceByClusterAssocCriteria as its
 * sibling class and DeviceByClusterCriteriaWrapper as its wrapper.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceByClusterAssocComparisonCriteria 
extends DeviceAssociationComparisonCriteria
{
	public void addCriteriaValue (String criteriaValue)
	{
		addCriteriaValue(criteriaValue, 2, 22);
	}
	
	public void addCriteriaValue (String criteriaValue, OperationMode criteriaDataMode)
	{
		addCriteriaValue(criteriaValue, criteriaDataMode.getID(), 22);
	}
	
	/**
	 * With 2, buildSqlQuery matches devices one or two association hops from a matching container.
	 */
	protected int getLevelCount()
	{
		return 2;
	}
	
    /**
     * The sibling class is loaded on the first call and then served from the static field.
     */
    public java.lang.Class getSibling()
    {
    	return (deviceByClusterAssocCriteriaClass==null ? (deviceByClusterAssocCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocCriteria")) :
    		deviceByClusterAssocCriteriaClass);
    }
    
    public CriteriaWrapper getWrapper()
    {
    	return new DeviceByClusterCriteriaWrapper(this);
    }

	static Class deviceByClusterAssocCriteriaClass;

	/**
	 * Turns a failed class load into NoClassDefFoundError.
	 */
	static Class classForName(String className) {
	  try {
	    return Class.forName(className);
	  } catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	  }
	}

}
