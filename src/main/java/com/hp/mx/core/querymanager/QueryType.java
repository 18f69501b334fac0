/*
 * Defines a fixed set of query-view kinds as instances of an ordered enum base class, and finds
 * them by label or ordinal through the base class, keyed by this class's Class object, which is
 * looked up once and then cached.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.utilities.simenum.MxBasicEnum;
import com.hp.mx.utilities.simenum.MxOrderedEnum;

public class QueryType extends MxOrderedEnum
{
    /**
     * Only DEVICE passes an explicit value; the other three use the one-argument superclass
     * constructor.
     */
    public static final QueryType DEVICE = new QueryType("DeviceViews",1);
    public static final QueryType EVENT = new QueryType("EventViews");
    public static final QueryType CLUSTER = new QueryType("ClusterViews");
    public static final QueryType TOOLS = new QueryType("ToolsViews");
    
	private QueryType(String i_Type, int i_Value){
		super(i_Type,i_Value);
	}
	
	private QueryType(String i_Type){
		super(i_Type);
	}
	
	static Class queryTypeClass;
	
	public static QueryType getByLabel( String label )
	{
		// On first use queryTypeClass is null, so the class is resolved by name and stored; later
		// calls reuse it, and the cast expects the match to be a QueryType.
		return (QueryType) MxBasicEnum.getByClassAndLabel( ((queryTypeClass == null) ? (queryTypeClass = classForName("com.hp.mx.core.querymanager.QueryType")) : queryTypeClass), label) ;
	}
	
	public static QueryType getByOrdinal(int ordinal)
	{
		return (QueryType) MxBasicEnum.getByClassAndOrdinal( ((queryTypeClass == null) ? (queryTypeClass = classForName("com.hp.mx.core.querymanager.QueryType")) : queryTypeClass), ordinal );
	}

    static Class  classForName(String className)
    {
        try
        {
            return Class.forName( className );
        } catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as an unchecked error, so callers need no try block.
            NoClassDefFoundError ncdfe = new NoClassDefFoundError(e.getMessage());
            throw ncdfe;
        }
    }

	   
}
