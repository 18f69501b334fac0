package com.hp.mx.core.tools.reporting;

import java.util.Locale;

/**
 * Holds one report item: a column (dbViewColumnName) of a database view (dbViewName) that a
 * report can show, the category it belongs to (by id and by name), its display name and locale,
 * and the access privilege a user needs to see it.
 */
public class ReportItemObj {

    /**
     * 0 until read from the table; stored ids start at 1.
     */
    private int itemId = 0;

    private String itemName;

    /**
     * 0 means no category id; addReportItem then looks the category up by categoryName.
     */
    private int categoryId = 0;

    private String categoryName;

    private String dbViewName;

    private String dbViewColumnName;

    private String itemDisplayName;

    /**
     * Kept when the row has no locale. addReportItem stores it unless it is set to null.
     */
    private Locale itemDisplayNameLocale = Locale.US;

    /**
     * getAllReportItemList returns items whose privilege is at most the caller's, so an item left
     * at 0 is returned for any privilege of 0 or more.
     */
    private int accessPrivilege = 0;

    public int getItemId() {
        return itemId;
    }
    public void setItemId(int id) {
        itemId = id;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String name) {
        itemName = name;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(int id) {
        categoryId = id;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String name) {
        categoryName = name;
    }
    public String getDbViewName() {
        return dbViewName;
    }
    public void setDbViewName(String name) {
        dbViewName = name;
    }
    public String getDbViewColumnName() {
        return dbViewColumnName;
    }
    public void setDbViewColumnName(String name) {
        dbViewColumnName = name;
    }
    public String getItemDisplayName() {
        return itemDisplayName;
    }
    public void setItemDisplayName(String name) {
        itemDisplayName = name;
    }
    public Locale getItemDisplayNameLocale() {
        return itemDisplayNameLocale;
    }
    public void setItemDisplayNameLocale(Locale locale) {
        itemDisplayNameLocale = locale;
    }
    public int getAccessPrivilege() {
        return accessPrivilege;
    }
    public void setAccessPrivilege(int privilege) {
        accessPrivilege = privilege;
    }
}
