package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * One "Category" entry of the report data conversion control file: a name and its list of
 * MxRGroup, in file order.
 */
public class MxRCategory
{
    private String catName;
    /**
     * This starts empty and is filled only through getGroupList, so a category with no Group
     * children keeps an empty list.
     */
    private List groupList = new ArrayList();

    public MxRCategory(String name)
    {
        catName = name;
    }

    public String getCatName()
    {
        return catName;
    }
    /**
     * The list itself, so the parser adds the groups to it.
     */
    public List getGroupList()
    {
        return groupList;
    }
}
