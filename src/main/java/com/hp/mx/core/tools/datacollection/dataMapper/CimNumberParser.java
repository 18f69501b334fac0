/*
 * Post-processes numeric attribute values after the inherited CimBasicParser parse or merge step
 * has filled a ParsedDetachedData. Every parse and merge override calls the superclass method
 * first and runs sanityCheck only when that call returned 0, so a nonzero result is passed back
 * untouched. sanityCheck requires the stored value to read as a float. It rescales fractional
 * percentages for names containing dc_PercentSpaceUsed and maps the all-ones MaxNumberOfProcesses
 * string to -1. For unreadable input it writes a marker value and error code 7.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

public class CimNumberParser
    extends CimBasicParser
{

  /**
   * Points at DataMapper's DebugSubsystem, so this parser logs through the same object.
   */
  static public DebugSubsystem dbg = DataMapper.dbg;

  /**
   * Rewrites the value held by parsedData in place and returns 0 for any numeric value, adjusted
   * or not, or 7 when parsing threw. Names are matched with indexOf, so any attrName containing a
   * key, such as a qualified property name, triggers that rule.
   */
  public int sanityCheck( String attrName, ParsedDetachedData parsedData )
  {
    String parsedVal = parsedData.getParsedValue();
    try {
      // The float serves only as a test and comparison value; outside the percentage case the
      // stored string is kept as written, so "42" stays "42" rather than becoming "42.0".
      float i = Float.parseFloat( parsedVal );
      // check for known cases where we have to make an adjustment...
      if ( -1 < attrName.indexOf("dc_PercentSpaceUsed") && 1.0 > i )
      {
        // a fraction below 1 is scaled to a whole-number percentage
        Float iFloat = new Float( 100 * i );
        // intValue truncates toward zero, so "0.999" becomes 99.9 and then "99"; any value below
        // 1.0 takes this path, including negatives, so "-0.5" becomes "-50".
        String parsedIntVal = String.valueOf( iFloat.intValue() );
        parsedData.setParsedValue( parsedIntVal );
        dbg.finer( "  CimNumberParser.sanityCheck()-- parsedVal (was \"{0}\") parsed to {1}",
                           new Object [] { parsedVal, parsedIntVal } );
        return 0;
      }

      // the unsigned "all ones" value is reported as -1
      if ( -1 < attrName.indexOf("MaxNumberOfProcesses") && "4294967295".equals
                                                                          ( parsedVal ) )
      {
    // The match is on the exact text, so the same number written another way, such as
    // "4294967295.0", passes through unchanged.
    parsedData.setParsedValue( "-1" );
        dbg.finer( "  CimNumberParser.sanityCheck()-- parsedVal (was \"{0}\") parsed to -1",
                           new Object [] { parsedVal } );
        return 0;
      }
      dbg.finer( "  CimNumberParser.sanityCheck()-- parsedVal (was \"{0}\") parsed to {1}",
             new Object [] { parsedVal, String.valueOf( i ) } );
    }
    catch ( Exception eNFE ) {
      // Any exception in the try lands here: a NumberFormatException for non-numeric text, and
      // also the failure from a null value or null attrName. The value becomes "-12345" and code 7
      // is both stored and returned.
      parsedData.setParsedValue( "-12345" );
      parsedData.setErrorCode( 7 );
      // Only the warning and stack trace depend on dbg.check(10); the marker value and error code
      // are set either way.
      if ( dbg.check( 10 ) )
      {
        dbg.warning( "  CimNumberParser.sanityCheck()-- parsedVal for \"{1}\" (was \"{0}\") was non-numeric, set to \"-12345\"",
                                               new Object [] { parsedVal, attrName } );
        dbg.exception( eNFE );
      }
      return 7;
    }

    return 0;
  }

  public int parseRawWmiData( String category, String attrName, String ormUrl, String childClassName,
                               boolean isDeltaReporting, ParsedDetachedData parsedData )
  {
    // The superclass result must be checked first; reversing the order would sanity-check a value
    // the base step did not fill successfully.
    int i = super.parseRawWmiData( category, attrName, ormUrl, childClassName, isDeltaReporting, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawHpuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawLinuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawLinuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawNskWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawNskWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawHpuxDmiData( String category, String attrName, String excludeUs, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxDmiData( category, attrName, excludeUs, mapName, fromIncomingMap, parsedData );
    if ( 0 == i )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int mergeRawWmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    // Merge variants run the same check on the merged target once the superclass has combined the
    // pages.
    int i =super.mergeRawWmiData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawHpuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawLinuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawLinuxWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawNskWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawNskWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawWbemData( String category, String attrName, Collection pages,
                               String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawWbemData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawHpuxDmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxDmiData( category, attrName, pages, mapName, target );
    if ( 0 == i )
      i = sanityCheck( attrName, target );
    return i;
  }
}
