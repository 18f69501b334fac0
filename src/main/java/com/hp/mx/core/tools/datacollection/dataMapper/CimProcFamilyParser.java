/*
 * Rewrites the processor-family value into a numeric code after the inherited CimBasicParser step
 * has run. Every parse and merge override calls the superclass first and, only on a 0 result,
 * calls sanityCheck with a fixed protocol number for its source: 4 WMI, 5 HP-UX WBEM, 6 Linux
 * WBEM, 7 NSK WBEM, 8 generic WBEM, 3 HP-UX DMI. sanityCheck changes the value only for
 * CIM_Processor.Family with protocol 3. For every other combination the superclass value is kept
 * and the result stays 0.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

public class CimProcFamilyParser
    extends CimBasicParser
{

  /**
   * Always returns 0, so once the superclass succeeds the override returns 0 whether or not the
   * value was remapped. parsedData must already hold a non-null value, because it is lowercased
   * before the attribute and protocol are tested.
   */
  public int sanityCheck( String attrName, int protocolUsed, ParsedDetachedData parsedData )
  {
    // Lowercasing makes the substring tests case-insensitive, so "PA-RISC 8700" contains "pa-risc"
    // and becomes "144".
    String parsedVal = parsedData.getParsedValue().toLowerCase();

    // processor family is only remapped for HP-UX DMI data
    if ( attrName.equalsIgnoreCase("CIM_Processor.Family") && ( 3 == protocolUsed ) )
    {
      // The tests run in order: pa-risc text or exactly "800" gives "144", then itanium text gives
      // "130". Anything else becomes "2", even a value that already reads "144" or "130", since
      // neither contains the searched text.
      if ( (-1 < parsedVal.indexOf( "pa-risc" )) || (parsedVal.equalsIgnoreCase( "800" )) )
        parsedData.setParsedValue( "144" );
      else if ( -1 < parsedVal.indexOf( "itanium" ) )
        parsedData.setParsedValue( "130" );
      else
        parsedData.setParsedValue( "2" );
    }
    return 0;
  }

  public int parseRawWmiData( String category, String attrName, String ormUrl, String childClassName,
                              boolean isDeltaReporting,
                              ParsedDetachedData parsedData )
  {
    int i = super.parseRawWmiData( category, attrName, ormUrl, childClassName, isDeltaReporting, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 4, parsedData );
    return i;
  }

  public int parseRawHpuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 5, parsedData );
    return i;
  }

  public int parseRawLinuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawLinuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 6, parsedData );
    return i;
  }

  public int parseRawNskWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawNskWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 7, parsedData );
    return i;
  }

  public int parseRawWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 8, parsedData );
    return i;
  }

  public int parseRawHpuxDmiData( String category, String attrName, String excludeUs, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxDmiData( category, attrName, excludeUs, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, 3, parsedData );
    return i;
  }

  public int mergeRawWmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawWmiData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 4, target );
    return i;
  }

  public int mergeRawHpuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 5, target );
    return i;
  }

  public int mergeRawLinuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawLinuxWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 6, target );
    return i;
  }

  public int mergeRawNskWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawNskWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 7, target );
    return i;
  }

  public int mergeRawWbemData( String category, String attrName, Collection pages,
                               String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 8, target );
    return i;
  }

  public int mergeRawHpuxDmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxDmiData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, 3, target );
    return i;
  }
}
