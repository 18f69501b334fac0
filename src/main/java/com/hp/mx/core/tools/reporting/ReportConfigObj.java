package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one report of the report list: its name, the query it runs on (by name and by id), its
 * view option and the ids of its report items. The item list holds the ids as they were given,
 * Strings when parsed from a comma-separated list (see ReportUtil.stringToList) or Integers.
 */
public class ReportConfigObj {

    private String reportName;

    private String queryName;

    /**
     * 0 until set; getReportInfo fills it from the report, using the GUID key for query type 3.
     */
    private int queryId = 0;

    /**
     * Passed to MxReport unchanged.
     */
    private int viewOption = 0;

    /**
     * Starts empty, not null. ReportAPIs writes a null and an empty list both as "".
     */
    private List itemList = new ArrayList();

    public String getReportName() {
        return reportName;
    }
    public void setReportName(String name) {
        reportName = name;
    }
    public String getQueryName() {
        return queryName;
    }
    public void setQueryName(String name) {
        queryName = name;
    }
    public int getQueryId() {
        return queryId;
    }
    public void setQueryId(int id) {
        queryId = id;
    }
    public int getViewOption() {
        return viewOption;
    }
    public void setViewOption(int option) {
        viewOption = option;
    }
    public List getItemList() {
        return itemList;
    }
    public void setItemList(List list) {
        itemList = list;
    }
}
