/*
 * Caps string attribute values at 512 characters after the inherited CimBasicParser parse or merge
 * step. Every override calls the superclass first and runs sanityCheck when the result is 0 or 9,
 * so sanityCheck's 0 or 6 replaces either of those; any other code is returned unchanged.
 * sanityCheck rejects a null or empty value with status 6 and a warning. Otherwise it stores the
 * value back, cut to its first 512 characters when longer.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

public class CimStringTruncator
    extends CimBasicParser
{

  /**
   * Points at DataMapper's DebugSubsystem, so warnings from this class go through the same object.
   */
  static public DebugSubsystem dbg = DataMapper.dbg;

  /**
   * Rewrites parsedData's value in place and returns 0 for any non-empty value, whatever its
   * length, or 6 when the value is null or empty.
   */
  public int sanityCheck( String attrName,
                          ParsedDetachedData parsedData
      )
  {
    String parsedVal = parsedData.getParsedValue();
    // The cap counts Java chars (UTF-16 code units), not bytes: a 600-char value keeps chars 0
    // through 511, and a value of exactly 512 chars is stored as is.
    int goodCount = 512;


    // equalsIgnoreCase("") matches only the empty string, so a value made of spaces counts as
    // present and is kept.
    if ( ( null != parsedVal ) && ( ! parsedVal.equalsIgnoreCase("") ) )

    {
      if( parsedVal.length() > goodCount)
      {
        String truncatedParsedVal = parsedVal.substring(0,goodCount);
        parsedData.setParsedValue(truncatedParsedVal);
      } else
          {
        parsedData.setParsedValue(parsedVal);
      }
    } else
    {
      // The warning is logged without a dbg.check gate, and the 6 returned here becomes the
      // override's result even when the superclass returned 0 or 9.
      dbg.warning( "  CimStringTruncator.sanityCheck({0})-- problem encountered, just return incoming s1={1}",
                         new Object [] { attrName, parsedVal } );
      return 6;
    }
    return 0;
  }

  public int parseRawWmiData( String category, String attrName, String ormUrl, String childClassName,
                               boolean isDeltaReporting, ParsedDetachedData parsedData )
  {
    int i = super.parseRawWmiData( category, attrName, ormUrl, childClassName, isDeltaReporting, parsedData );
    // A superclass status of 9 is handled like success: the value is still checked and truncated,
    // and a non-empty value turns the 9 into 0.
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawHpuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawLinuxWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawLinuxWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawNskWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawNskWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawWbemData( String category, String attrName, String thisHash, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawWbemData( category, attrName, thisHash, mapName, fromIncomingMap, parsedData );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int parseRawHpuxDmiData( String category, String attrName, String excludeUs, String mapName, boolean fromIncomingMap, ParsedDetachedData parsedData )
  {
    int i = super.parseRawHpuxDmiData( category, attrName, excludeUs, mapName, fromIncomingMap, parsedData );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, parsedData );
    return i;
  }

  public int mergeRawWmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    // The cap is applied to the merged target after the superclass merge, so the combined value is
    // cut as a whole rather than item by item.
    int i =super.mergeRawWmiData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawHpuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxWbemData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawLinuxWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawLinuxWbemData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawNskWbemData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawNskWbemData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawWbemData( String category, String attrName, Collection pages,
                               String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawWbemData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

  public int mergeRawHpuxDmiData( String category, String attrName, Collection pages,
                              String mapName, ParsedDetachedData target )
  {
    int i =super.mergeRawHpuxDmiData( category, attrName, pages, mapName, target );
    if ( ( 0 == i ) || ( 9 == i ) )
      i = sanityCheck( attrName, target );
    return i;
  }

}
