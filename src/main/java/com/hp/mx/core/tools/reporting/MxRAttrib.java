package com.hp.mx.core.tools.reporting;

/**
 * One "Attrib" entry of a group in the report data conversion control file: the value of
 * attribute fromAttrib of class fromClass is written, converted, to attribute toAttrib of class
 * toClass. mapTbl names the MxREnumMapper table that turns the value into text; depAttrib and
 * depMap name an attribute the value depends on and the table that maps that attribute.
 * Attributes that the file leaves out are null.
 */
public class MxRAttrib
{
    private String fromClass;
    private String toClass;
    private String fromAttrib;
    private String toAttrib;
    private String mapTbl;
    private String depAttrib;
    private String depMap;

    /**
     * The parameters must come in the order the parser passes them. Values are stored unchecked,
     * so an empty MapTbl stays "" and a missing one stays null.
     */
    public MxRAttrib(String fc, String tc, String fa, String ta,
                     String map, String da, String dMap)
    {
        fromClass = fc;
        toClass = tc;
        fromAttrib = fa;
        toAttrib = ta;
        mapTbl = map;
        depAttrib = da;
        depMap = dMap;
    }

    public String getFromClass()
    {
        return fromClass;
    }
    public String getToClass()
    {
        return toClass;
    }
    public String getFromAttrib()
    {
        return fromAttrib;
    }
    public String getToAttrib()
    {
        return toAttrib;
    }
    public String getMapTbl()
    {
        return mapTbl;
    }
    public String getDepAttrib()
    {
        return depAttrib;
    }
    public String getDepMap()
    {
        return depMap;
    }
}
