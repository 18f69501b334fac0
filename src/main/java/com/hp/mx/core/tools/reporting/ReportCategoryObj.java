/*
 * A plain mutable bean for one report category, filled and read field by field through its
 * accessors; no setter checks the value it is given.
 */
package com.hp.mx.core.tools.reporting;

import java.util.Locale;

/**
 * Holds one report category: its id and name, the database view its items are columns of, and
 * its display name and locale.
 */
public class ReportCategoryObj {

    /**
     * Stays 0 until setCategoryId is called.
     */
    private int categoryId = 0;

    private String categoryName;

    private String dbViewName;

    private String categoryDisplayName;

    /**
     * Defaults to Locale.US, so a category whose display locale was never set reads as US English.
     */
    private Locale categoryDisplayNameLocale = Locale.US;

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
    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }
    public void setCategoryDisplayName(String name) {
        categoryDisplayName = name;
    }
    public Locale getCategoryDisplayNameLocale() {
        return categoryDisplayNameLocale;
    }
    /**
     * A null argument is stored as is and replaces the Locale.US default.
     */
    public void setCategoryDisplayNameLocale(Locale locale) {
        categoryDisplayNameLocale = locale;
    }
}
