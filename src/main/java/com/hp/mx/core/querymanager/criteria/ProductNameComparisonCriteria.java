package com.hp.mx.core.querymanager.criteria;

/**
 * This class is the specialized wrapper of the BaseStringComparisonCriteria that will allow the
 * product name to be searched.
 */
public class ProductNameComparisonCriteria extends BaseStringComparisonCriteria {

    /**
     * Column and table used by the inherited string comparison, giving devices.productName.
     */
    protected String getFieldName()
    {
        return "productName";
    }

    /**
     * Points back to the list-based product name criteria, so each class can name the other as its
     * sibling.
     */
    public Class getSibling()
    {
        return  pnCriteriaClass == null ? (pnCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.PNCriteria")) : pnCriteriaClass;
    }


    public CriteriaWrapper getWrapper()
    {
       return new ProductNameCriteriaWrapper(this);
    }

    protected String getTableName()
    {
        return "devices";
    }


    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
        }
	}
    
    

    static Class pnCriteriaClass;
    
}
