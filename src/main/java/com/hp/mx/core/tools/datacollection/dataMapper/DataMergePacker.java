package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.core.tools.datacollection.detached.DcIngrAttrSet;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** This class exists to package up the content of one or more raw data objects
    that are targeted for use within merge and/or forEach processing type ingredients.
 */

public class DataMergePacker {

  /**
   * Shares the DataMapper debug subsystem, so both classes are switched on by the same level
   * settings.
   */
  public static DebugSubsystem dbg = DataMapper.dbg;

  /** the current IC's name */
  private String CatName = null;

  /** the current attr name */
  private String AttrName = null;

  /** the collected values for this attr */
  private Collection RawAttrVals = null;

  /** key value for the current device */
  private int DevKey = 0;

  /** protocol to use for this attr */
  private int Protocol = 0;


  /** default ctor */
  public DataMergePacker() { }

  /** another version of ctor
      @param devKey the current device's unique key value
      @param protocol the protocol to use
      @param catName the current IC's name
      @param attrName the specific attr
      @param rawAttrVals the possibly multiple values for a single attr
   */
  public DataMergePacker(int devKey, int protocol, String catName, String attrName, Collection rawAttrVals) {
    DevKey = devKey;
    Protocol = protocol;
    CatName = catName;
    AttrName = attrName;
    RawAttrVals = rawAttrVals;
  }

  /** sets the DevKey
      @param devKey for the current device
   */
  public void setDevKey(int devKey) {
    DevKey = devKey;
  }

  /** @return the value of DevKey */
  public int getDevKey() {
    return DevKey;
  }

  /** sets the protocol
      @param protocol use to set Protocol
   */
  public void setProtocol(int protocol) {
    Protocol = protocol;
  }

  /** @return Protocol */
  public int getProtocol() {
    return Protocol;
  }

  /** sets CatName
      @param catName use to set catName
   */
  public void setCatName(String catName) {
    CatName = catName;
  }

  /** @return catName */
  public String getCatName() {
    return CatName;
  }

  /** sets AttrName
      @param attrName use to set AttrName
   */
  public void setAttrName(String attrName) {
    AttrName = attrName;
  }

  /** @return AttrName */
  public String getAttrName() {
    return AttrName;
  }

  /** sets RawAttrVals
      @param rawAttrVals use to set RawAttrVals
   */
  public void setRawAttrVals(Collection rawAttrVals) {
    RawAttrVals = rawAttrVals;
  }

  /** @return RawAttrVals */
  public Collection getRawAttrVals() {
    return RawAttrVals;
  }

  /** common stuff for all parse methods once the proper protocol routine has been identified.
      @param parserClass Class type of the parser or other class that handles merges.
      @param op the current operation
      @param parsedData in-out; receives the parser's result and error code.
   */
  public void parseProtocolVal(Class parserClass, String op, ParsedDetachedData parsedData) {

    // Every failure path, including an unknown protocol, sets PARSE_NOT_OK on parsedData and
    // returns rather than throwing.
    if ( (null == parserClass) || (! CimParserIntf.class.isAssignableFrom(parserClass)) ) {
      // no parser class, or not a CimParserIntf
      parsedData.setErrorCode(DataMapperIntf.PARSE_NOT_OK);
      return;
    }

    CimParserIntf cimParser;
    try {
      // A new parser instance is created for every entry, so parsers keep no state between
      // entries.
      cimParser = (CimParserIntf) parserClass.newInstance();
    }
    catch (Exception e) {
      if (dbg.check(5)) {
        dbg.error("DataMergePacker.parseProtocolVal() -- cimParser for parserClass={0}, Exception {1}"
                , new Object[] {parserClass, e.getMessage()});
        dbg.exception(e);
      }
      parsedData.setErrorCode(DataMapperIntf.PARSE_NOT_OK);
      return;
    }

    int rc;
    if (DataMapperIntf.PROTOCOL_WMI == Protocol) {
      rc = cimParser.mergeRawWmiData(CatName, AttrName, RawAttrVals, op, parsedData);
    }
    else if (DataMapperIntf.PROTOCOL_HPUX_WBEM == Protocol)  {
      rc = cimParser.mergeRawHpuxWbemData(CatName, AttrName, RawAttrVals, op, parsedData);
     }
    else if (DataMapperIntf.PROTOCOL_LINUX_WBEM == Protocol) {
      rc = cimParser.mergeRawLinuxWbemData(CatName, AttrName, RawAttrVals, op, parsedData);
    }
    else if (DataMapperIntf.PROTOCOL_NSK_WBEM == Protocol) {
      rc = cimParser.mergeRawNskWbemData(CatName, AttrName, RawAttrVals, op, parsedData);
    }
    else if (DataMapperIntf.PROTOCOL_WBEM == Protocol) {
      rc = cimParser.mergeRawWbemData(CatName, AttrName, RawAttrVals, op, parsedData);
    }
    else if (DataMapperIntf.PROTOCOL_HPUX_DMI == Protocol) {
      rc = cimParser.mergeRawHpuxDmiData(CatName, AttrName, RawAttrVals, op, parsedData);
    }
    else {
      parsedData.setErrorCode(DataMapperIntf.PARSE_NOT_OK);
      return;
    }
    // The parser's return value overrides any error code the parser wrote into parsedData itself.
    parsedData.setErrorCode(rc);
  }

  /** loop to fill each of these as aprpropriate for use
      @param objType packing to do depends on the type of objects to pack: TMP, UpdateObjList, or CimEntries
      @param mpr the current DataMapper
      @param parsedIndex we may need it for forEach and merging types of attrs
      @param dcObj may be an attribute or may be an ingronly set.
      @param dcObjIsAttr if true, dcObj is a DcAttribute, else a DcIngrAttrSet
      @param dataObjs Collection of individual DcAttrUpdateObjEntry or DcAttrCimTableEntry entries
      @param dataObjList in-out the Collection into which to put ParsedDetachedData entries
   */
  public void packDataObjs(int objType, DataMapper mpr, String parsedIndex, Object dcObj, boolean dcObjIsAttr
                          , Collection dataObjs, Collection dataObjList) {

    // The TMP branch builds exactly one entry and ignores dataObjs and parsedIndex.
    if (DataMapper.OBJTYPE_TMP == objType) {
      // make just one iteration for tmpIngrs
      ParsedDetachedData parsedData = new ParsedDetachedData("vector of rawAttrVals"
                                                             , AttrName, CatName, Protocol);
      if (dcObjIsAttr) {  // might be regular attr or ingrSet (in attrSet) CALC_MEMBER ingredient
        String parser = ((DcAttribute)dcObj).getHandler();
        String op = ((DcAttribute)dcObj).getOperation();
        Class c = null;
        try {
          // When the handler class cannot be loaded, c stays null and parseProtocolVal records
          // PARSE_NOT_OK, so an entry is still added.
          c = Class.forName(parser);
        }
        catch (Exception e) {
          if (dbg.check(5)) {
            dbg.error("DataMergePacker.packDataObjs({0}, , {1}, , , , )-- Parser={2}, Exception {3}"
                    , new Object [] {new Integer(objType), parsedIndex, parser, e.getMessage()});
            dbg.exception(e);
          }
        }
        parseProtocolVal(c, op, parsedData);
      }
      else {  // ingr set: use a blank value
        // A set passed as TMP gets a blank value with no error code set and no parser call.
        parsedData.setParsedValue("");
        dbg.finer("DataMergePacker.packDataObjs({0}, , , , dcObjIsAttr={1}, , )-- set parsedValue to blank"
                  , new Object[] {new Integer(objType), new Boolean(dcObjIsAttr)});
      }
      dataObjList.add(parsedData);
      return;
    }

    boolean dbg_finest = dbg.check(40);
    boolean dbg_finer = dbg.check(20);
    Object o;
    ParsedDetachedData parsedData;
    Iterator itr = dataObjs.iterator();
    while (itr.hasNext()) {
      o = itr.next();
      parsedData = new ParsedDetachedData("vector of rawAttrVals", AttrName, CatName, Protocol);
      String psr;
      String op;
      if (DataMapper.OBJTYPE_UPDATEOBJS == objType) {
        psr = ((DcAttrUpdateObjEntry)o).getHandler();
        op = ((DcAttrUpdateObjEntry)o).getOperation();
      }
      else {
        parsedData.setCimTableEntry((DcAttrCimTableEntry)o);
        psr = ((DcAttrCimTableEntry)o).getHandler();
        op = ((DcAttrCimTableEntry)o).getOperation();
      }
      Class c = null;
      try {
        c = Class.forName(psr);
      }
      catch (Exception e) {
        if (dbg.check(5)) {
          dbg.error("DataMergePacker.packDataObjs({0}, , {1}, , , , )-- Parser={2}, Exception {3}"
                    , new Object [] {new Integer(objType), parsedIndex, psr, e.getMessage()});
          dbg.exception(e);
        }
        // Unlike the TMP branch, an entry whose handler class cannot be loaded is skipped and
        // leaves nothing in dataObjList.
        continue;
      }

      parsedData.setIndexString(parsedIndex);
      parseProtocolVal(c, op, parsedData);
      if (DataMapper.OBJTYPE_UPDATEOBJS == objType) {
        // The stored update entry is cloned, so the parsed data attached to it does not change the
        // shared attribute definition.
        DcAttrUpdateObjEntry auoe = (DcAttrUpdateObjEntry)((DcAttrUpdateObjEntry) o).clone();
        auoe.setObjAttrData(parsedData);  // value & error code
        dataObjList.add(auoe);
        if (dbg_finest) {
          dbg.finest("  DataMergePacker.packDataObjs() UPDATEOBJS for {0} -- UpdateObjList={1}, attrName={2}, RawAttrVal=vector_of_rawAttrVals, parsedVal={3}"
                     , new Object[] {new Integer(mpr.getDevKey()), dataObjList, AttrName, parsedData.getParsedValue()});
        }
      }
      else {
        if (DataMapper.OBJTYPE_CIMENTRIES == objType) {  // really the regular attr data objs
          int pid = -1;
          if (dcObjIsAttr) {
            pid = ((DcAttribute)dcObj).getPollId();
          }
          else {
            pid = ((DcIngrAttrSet)dcObj).getPollId();
          }

          // Only poll ids from 1 to 9999 go to UserStg; the default -1 and values such as 0 or
          // 10000 are skipped, but the entry is still added to dataObjList.
          if ( (0 < pid) && (10000 > pid) ) {
            parsedData.setPollid(pid);
            mpr.appendUserStg(parsedData);  // routine decides whether to append
          }
          else {
            if (dbg_finer) {
              dbg.finer("  DataMergePacker.packDataObjs() -- attr={0}, pid={1} not appended to UserStg"
                        , new Object[] {parsedData.getAttrName(), new Integer(pid)});
            }
          }
        }
        dataObjList.add(parsedData);
      }
    }
  }

  /** remove entries that are handled by mergeProcessing from the dataObjs and process them.
      @param type the type of objects that were passed in:  0 for tmp, 1 for resultantObjs, 2 for cimEntries
      @param mapper the DataMapper used to append to the UserStg if applicable
      @param dcAttr the current attr
      @param dataObjs in-out all the objects of this type; merge-handled entries are removed from it
      @param dataObjList in-out the common list to append into
   */
  public void trimMergingDataObjs(int type, DataMapper mapper, DcAttribute dcAttr
                                  , Collection dataObjs, Collection dataObjList) {

    Collection mergeParserItems = new Vector();
    Iterator itr = dataObjs.iterator();
    Object o;
    while (itr.hasNext()) {
      o = itr.next();
      String psr;
      if (DataMapper.OBJTYPE_UPDATEOBJS == type) {
        psr = ((DcAttrUpdateObjEntry)o).getHandler();
      }
      else {
        psr = ((DcAttrCimTableEntry)o).getHandler();
      }
      // Matching uses the full handler class name without regard to case; any other handler stays
      // in dataObjs for per-value packing.
      if (psr.equalsIgnoreCase("com.hp.mx.core.tools.datacollection.dataMapper.CimMergeParser")) {
        mergeParserItems.add(o);
      }
    }

    // Matches are removed only after the scan, because removing them while iterating dataObjs
    // would break the iterator.
    if (! mergeParserItems.isEmpty()) {  // remove all entries using the merge parser from the dataObjs and process them
      Iterator dels = mergeParserItems.iterator();
      while (dels.hasNext()) {
        o = dels.next();
        dataObjs.remove(o);
      }
      // Merged entries are always packed as an attribute with an empty index, so they are not tied
      // to any single value position.
      packDataObjs(type, mapper, "", dcAttr, true, mergeParserItems, dataObjList);
    }
  }

}
