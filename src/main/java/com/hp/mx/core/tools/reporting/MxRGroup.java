package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * One "Group" entry of a category in the report data conversion control file: a name, the class
 * name of its MxRGrpHandler and its list of MxRAttrib, in file order.
 */
public class MxRGroup
{
    private String grpName;
    /**
     * The handler class name is only stored; a missing Handler attribute leaves it null.
     */
    private String handler;
    private List attribList = new ArrayList();

    public MxRGroup(String name, String hdl)
    {
        grpName = name;
        handler = hdl;
    }

    public String getGrpName()
    {
        return grpName;
    }
    public String getHandler()
    {
        return handler;
    }
    /**
     * The list itself, so the parser adds the attributes to it.
     */
    public List getAttribList()
    {
        // Callers get the live list, so any change to it changes the group.
        return attribList;
    }
}
