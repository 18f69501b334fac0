/*
 * Declares the parser contract: one parse method and one merge method for each data source (WMI,
 * HP-UX WBEM, Linux WBEM, NSK WBEM, generic WBEM, HP-UX DMI), each writing into a
 * ParsedDetachedData and returning an int status, plus setRawDataError. The parsers in this
 * package treat a status of 0 as success and pass any nonzero status back to their caller.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

public interface CimParserIntf
{
  /**
   * Parse variants take one raw string, merge variants take a Collection; both write into a
   * ParsedDetachedData, which lets a parser apply one post-check to either path.
   */
  public int parseRawWmiData( String category, String attrName, String valueToParse, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawWmiData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  public int parseRawHpuxWbemData( String category, String attrName, String delta, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawHpuxWbemData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  public int parseRawLinuxWbemData( String category, String attrName, String delta, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawLinuxWbemData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  public int parseRawNskWbemData( String category, String attrName, String delta, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawNskWbemData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  public int parseRawWbemData( String category, String attrName, String delta, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawWbemData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  public int parseRawHpuxDmiData( String category, String attrName, String delta, String childClassName, boolean nullDueToSparseOrImproperChange, ParsedDetachedData parsedData );

  public int mergeRawHpuxDmiData( String category, String attrName, Collection rawDataObjs, String childClassName, ParsedDetachedData parsedData);

  /**
   * Unlike the parse and merge methods, this one reports no status.
   */
  public void setRawDataError( int whichDataSource, int whichError, String category, String attrName, Collection errSvr );
}
