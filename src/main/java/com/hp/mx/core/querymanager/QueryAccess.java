/*
 * Defines the fixed set of access levels a query can carry as typed constants, with static lookups
 * that find a constant by its label or ordinal through the shared MxBasicEnum registry.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.utilities.simenum.MxBasicEnum;
import com.hp.mx.utilities.simenum.MxOrderedEnum;

/**
 * A class to help with query access control for view management.
 */
public class QueryAccess extends MxOrderedEnum {
	
	/**
	 * Only PRIVATE passes an explicit ordinal; the other constants use the label-only constructor.
	 */
	public static final QueryAccess PRIVATE = 
		new QueryAccess("PrivateViews", 0);
	public static final QueryAccess PUBLIC = 
		new QueryAccess("PublicViews");
	public static final QueryAccess ADMIN_ONLY = 
		new QueryAccess("AdminOnlyViews");
	public static final QueryAccess PUBLIC_PRIVATE = 
		new QueryAccess("PersonalViews");

	private QueryAccess(String label, int ordinal) {
		super(label, ordinal);
	}
	
	private QueryAccess(String label) {
		super(label);
	}
	
	public static QueryAccess getByLabel(String label) {
		return (QueryAccess) MxBasicEnum.getByClassAndLabel(
				QueryAccess.class, label);
	}
	
	public static QueryAccess getByOrdinal(int ordinal) {
		return (QueryAccess) MxBasicEnum.getByClassAndOrdinal(
				QueryAccess.class, ordinal);
	}
}
