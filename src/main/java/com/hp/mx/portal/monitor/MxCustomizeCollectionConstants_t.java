package com.hp.mx.portal.monitor;

/**
 * MxCustomizeCollectionConstants_t interface contains a group of constant
 * value definations represent the entities or attributes that used in
 *  building a customization collection drop-down list data set
 */
public interface MxCustomizeCollectionConstants_t {

    /**
     * These strings are used as keys for the attributes of each entry in the customization
     * drop-down data set.
     */
    public static final String TREE_LEVEL = "level";
    public static final String COLL_OBJECT = "collObject";
    public static final String COLL_ID = "collID";
    public static final String COLL_MEM_ID = "collMemID";
    public static final String COLL_PARENT_ID = "collParentID";
    public static final String COLL_DISPLAY_FLAG = "collDisplayFlag";
    public static final String COLL_VISIBLE_FLAG = "collVisibleFlag";
    public static final String COLL_NAME = "collName";
    public static final String COLL_TYPE = "collType";
    public static final String COLL_DEFAULT_VIEW = "collDefaultView";
    public static final String COLL_EDIT_FLAG = "collEditFlag";
    public static final String COLL_IS_HIDDEN = "isHidden";
    public static final String IS_EXISTING_MEMBER = "isExistingMember";

    /**
     * These mark which of the two sets an entry belongs to, available or selected.
     */
    public static final int SET_AVAILABLE = 1;
    public static final int SET_SELECTED = 2;
}
