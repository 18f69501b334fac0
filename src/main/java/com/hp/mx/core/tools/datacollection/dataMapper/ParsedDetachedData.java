/*
 * Holds one attribute reading as it moves through parsing: the raw string, the parsed string, the
 * row index, the category, a protocol code, an error code and an optional CIM table entry.
 * DataPacker builds one per value, sets the parsed value and error code through its overwrite or
 * protocol-parsing path, then collects it. The accessors for the CIM table name, column and
 * handler pass through to the table entry, so that entry must be set before they are used.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;

import java.io.Serializable;

/**
 *
 * ParsedDetachedData.java
 *
 */

public class ParsedDetachedData implements Serializable
{
	/**
	 * DataPacker.parseProtocolVal compares its protocol against these codes to pick a parser
	 * method; any other value, including the default 0, gets error code 3.
	 */
	public static int PROTOCOL_WMI = 4;
	public static int	PROTOCOL_HPUX_WBEM = 5;	
	public static int	PROTOCOL_LINUX_WBEM	= 6;	
	public static int	PROTOCOL_NSK_WBEM		= 7;	
	public static final int PROTOCOL_WBEM			= 8;	
	public static int	PROTOCOL_HPUX_DMI	= 3;	

  private String        AttrName;
  /**
   * Stays -1 unless DataPacker stores a poll id, which it does only for table entries with an id
   * from 1 to 9999.
   */
  private int           pollid = -1;
  private String        CatName;
  private String        IndexVal;
  private String        RawValue;
  private String        ParsedValue;
  private int           Protocol	= 0;
  /**
   * 0 means success; DataPacker sets 3 for an unusable parser class or unknown protocol and 10
   * when no device name is available, else the parser's return code.
   */
  private int           ErrorCode  = 0;
  private DcAttrCimTableEntry CimTableEntry = null;

  /**
   *
   * Constructor
   *
   */
  public ParsedDetachedData()
  {
    // nothing initialized yet
  }

  /**
    *
    * Constructor
    *
    */
  public ParsedDetachedData(String rawVal, String attrName,String catName,int protocol)
  {
    AttrName      = attrName;
    CatName	   = catName;
    RawValue      = rawVal;
    Protocol      = protocol;
  }

  public ParsedDetachedData(String rawVal, String parsedVal, String indexVal,String attrName,String catName,int protocol)
  {
    AttrName      = attrName;
    CatName	   = catName;
    RawValue      = rawVal;
    // A null parsed value falls back to the raw one, so ("42", null, ...) gives a parsed value of
    // "42".
    if (null == parsedVal)
    {
        ParsedValue = rawVal;
    }
    else
    {
        ParsedValue = parsedVal;
    }
    IndexVal      = indexVal;
    Protocol      = protocol;
  }

  public int getPollid()
  {
    return pollid;
  }

  public void setPollid(int p)
  {
    pollid = p;
  }

  public String getParsedValue()
  {
    return ParsedValue;
  }

  public void setParsedValue(String s)
  {
    ParsedValue = s;
  }

  public int getProtocolType()
  {
    return Protocol;
  }

  public void setProtocolType(int p)
  {
    Protocol = p;
  }

  public String getRawValue()
  {
    return RawValue;
  }

  public void setRawValue(String rawVal)
  {
    RawValue = rawVal;
  }

  public String getIndexString()
  {
    return IndexVal;
  }

  public void setIndexString(String indexVal)
  {
    IndexVal = indexVal;
  }

  public String getAttrName()
  {
    return AttrName;
  }

  public void setAttrName(String attrName)
  {
    AttrName = attrName;
  }
  
 public String getCategoryName(){
     return CatName;
 }
 
 
 public void setCategoryName(String catName){
     CatName=catName;
 }

  public DcAttrCimTableEntry getCimTableEntry()
  {
    return CimTableEntry;
  }

  public void setCimTableEntry(DcAttrCimTableEntry cimTableEntry)
  {
    CimTableEntry = cimTableEntry;
  }

  /**
   * CimTableEntry is null until setCimTableEntry is called, so this and the following delegating
   * accessors throw NullPointerException before then.
   */
  public String getCimTableName()
  {
    return CimTableEntry.getCimTableName();
  }

  public void setCimTableName(String name)
  {
    CimTableEntry.setCimTableName(name);
  }

  public String getCimTableCol()
  {
    return CimTableEntry.getCimTableCol();
  }

  public void setCimTableCol(String column)
  {
    CimTableEntry.setCimTableCol(column);
  }

  public String getHandler()
  {
    return CimTableEntry.getHandler();
  }

  public void setHandler(String handler)
  {
    CimTableEntry.setHandler(handler);
  }


  /**
    * Return the Error Code
    */
  public int getErrorCode()
  {
    return ErrorCode;
  }

  /**
    * Set the Error Code
    */
  public void setErrorCode(int errorCode)
  {
    ErrorCode = errorCode;
  }

}
