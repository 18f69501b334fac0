/*
 * Wraps a criteria instance together with the product name list criteria class and the product
 * name string-comparison criteria class, both handed to BaseCriteriaWrapper. Each Class object is
 * looked up once through loadClass and then kept in a static field.
 */
package com.hp.mx.core.querymanager.criteria;

public class ProductNameCriteriaWrapper extends BaseCriteriaWrapper {


    public ProductNameCriteriaWrapper(CriteriaDataObject criteria)
    {
        // The list class goes first and the comparison class second, then the wrapped instance.
        super(pnCriteriaClass==null?(pnCriteriaClass=loadClass("com.hp.mx.core.querymanager.criteria.PNCriteria")):pnCriteriaClass,
              productNameComparisonCriteriaClass==null?(productNameComparisonCriteriaClass=loadClass("com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria")):productNameComparisonCriteriaClass,
                criteria);
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
        }
	}
    
    
    static Class pnCriteriaClass;
    static Class productNameComparisonCriteriaClass;

}
