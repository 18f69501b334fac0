package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.core.tools.datacollection.detached.DcIngrAttrSet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** This is the base implementation of the DataMapperIntf.
 */

public class DataMapper implements DataMapperIntf {

  /** debug subsystem */
  public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DcDataMapper");

  // used internally to control data packing
  public static final int OBJTYPE_TMP = 0;
  /**
   * These three values select what packDataObjs builds; DataMergePacker compares against them
   * directly, so renumbering them changes its behaviour.
   */
  public static final int OBJTYPE_UPDATEOBJS = 1;
  public static final int OBJTYPE_CIMENTRIES = 2;

  /**
   * DevName is only stored and returned here; no parsing path in this class reads it.
   */
  private String DevName = null;
  private int DevKey = 0;
  private int Protocol = 0;
  private Collection UserStg = null;
  private Collection UpdateObjList = null;

  /** default ctor */
  public DataMapper() {
  }

  /** normal ctor.
      @param devKey - the numerical value of the current device's key.
      @param protocol the numerical value of the protocol to be used by the CIM Parser
      @param userStg a Collection into which the UserStg parsedValues will be stored.
      @param updateObjList Collection into which the update objects will be stored;
             expected to be empty and replaced by an empty one if it is not.
   */
  public DataMapper(int devKey, int protocol, Collection userStg, Collection updateObjList) {
    DevKey = devKey;
    Protocol = protocol;
    UserStg = userStg;
    UpdateObjList = updateObjList;

    // A non-empty list is not cleared in place; the field is pointed at a fresh Vector, so the
    // caller's collection no longer receives update objects and getUpdateObjList must be used to
    // see them.
    if ( (null != UpdateObjList) && (! UpdateObjList.isEmpty()) ) {
      StringBuffer sb = new StringBuffer("DataMapper -- incoming UpdateObjList should be empty but is not:");
      // The list contents are only formatted at the finest debug level; the warning itself is
      // always issued.
      if (dbg.check(40)) {
        sb.append(" {");
        Iterator i = UpdateObjList.iterator();
        while (i.hasNext()) {
          sb.append(i.next());
          sb.append(", ");
        }
        sb.append(" }");
      }
      dbg.warning("{0} -- setting it to empty!", new Object[] {sb.toString()});
      UpdateObjList =  new Vector();
    }

  }

  /** allows user to set the device name.
      @param devName - the name of the device to be used.
   */
  public void setDevName(String devName) {
    DevName = devName;
  }

  /** @return the current DevName */
  public String getDevName() {
    return DevName;
  }

  /** allows the caller to update the current value of Devkey to
      use in processing subsequent calls.
      @param devKey the numerical key value for the current device.
   */
  public void setDevKey(int devKey) {
    DevKey = devKey;
  }

  /** @return the DevKey used for the current set of ParsedDetachedData */
  public int getDevKey() {
    return DevKey;
  }

  /** set the protocol value for use in all subsequently created ParsedDetachedData */
  public void setProtocol(int protocol) {
    Protocol = protocol;
  }

  /** @return the Protocol value being used for this set of ParsedDetachedData */
  public int getProtocol() {
    return Protocol;
  }

  public Collection getUserStorage() {
    return UserStg;
  }

  public Collection getUpdateObjList() {
    return UpdateObjList;
  }

  /** Parses an IC's single ingr atribute raw data value
      into the value that will be used to update the IC's
      UserStorage vector.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVal collected data for the current attr.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  public Collection parseValue(String catName, String attrName, String rawAttrVal) {
    return parseValue(catName, attrName, rawAttrVal, "", false);
  }

  /** internal version that points to common content.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVal collected data for the current attr in the tmpIngrSet, not the resulting attr.
      @param parsedIndex String of the (same) index for each ParsedDetachedData set in the cohort set.
      Will most often be empty string or null.
      @param tmpIngrValOnly if true,
      parse only the rawAttrVal as the tmpIngrVal used to provide an IC with
      the input it needs to do calculations to determine the collectedValue
      that will be put into its slot in the UserStg.  Used only for ingrAttrSets.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  private Collection parseValue(String catName, String attrName, String rawAttrVal,
                                 String parsedIndex, boolean tmpIngrValOnly) {
    Collection parsedDataList = new Vector();
    // A non-zero code produces a list holding exactly one error ParsedDetachedData, so callers
    // always get a non-empty result when checks fail.
    int rc = basicChecks(catName, attrName, rawAttrVal, tmpIngrValOnly);
    if (0 != rc) {
      terminate(catName, attrName, rawAttrVal, rc, parsedDataList);
      return parsedDataList;
    }
    DataPacker pkr = new DataPacker(DevKey, Protocol, catName, attrName, rawAttrVal);
    // basicChecks has already confirmed an attribute exists under this name; a name that resolves
    // only to an ingredient set passes those checks but leaves dcAttr null here.
    DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);
    if (null == dcAttr) {
      terminate(catName, attrName, rawAttrVal, PARSE_BAD_DATA, parsedDataList);
      return parsedDataList;
    }

    Collection cimEntries = dcAttr.getCimTableEntries();
    // Temporary ingredient values go only into the returned list; update objects are packed only
    // on the regular path.
    if (tmpIngrValOnly) {  // temp ingr only
      pkr.packDataObjs(OBJTYPE_TMP, this, parsedIndex, dcAttr, cimEntries, parsedDataList);
    }
    else {   // regular data objs, then update objs
      pkr.packDataObjs(OBJTYPE_CIMENTRIES, this, parsedIndex, dcAttr, cimEntries, parsedDataList);

      Collection updateObjs = dcAttr.getUpdateObjEntries();
      if (null != updateObjs && (! updateObjs.isEmpty())) {
        // Update objects go to the shared UpdateObjList, not to the returned list, so they build
        // up across calls on the same mapper.
        pkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, parsedIndex, dcAttr, updateObjs, UpdateObjList);
      }
    }

    dbg.finer("DataMapper.parseValue({0}, {1}, {2}, {3}, {4}) for DevKey={5} -- parsedDataList.size()={6}",
              new Object[] {catName, attrName, rawAttrVal, parsedIndex, new Boolean(tmpIngrValOnly)
                            , new Integer(DevKey), new Integer(parsedDataList.size())});

    // This loop only logs; it does not change or filter the results.
    Iterator itr = parsedDataList.iterator();
    while (itr.hasNext()) {
      ParsedDetachedData parsedData = (ParsedDetachedData) itr.next();
       if (dbg.check(40)) {
         dbg.finest("  .. cimTable={0}, cimColumn={1}, index={2}, parsedValue={3}"
                    , new Object[] {parsedData.getCimTableName(), parsedData.getCimTableCol(),
                                    parsedData.getIndexString(), parsedData.getParsedValue()});
       }
    }

    return parsedDataList;
  }

  /** use to parse data for a regular/ingrSet/mrgSet attribute whose collected data
      is a Collection of attribute values.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVals Collection of collected data values.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
   */
  public Collection parseValueCollection(String catName, String attrName, Collection rawAttrVals) {
    // The public entry always passes mergeOnly as true, so the per-value branch below is reached
    // only through callers that pass false.
    return parseValueCollection(catName, attrName, rawAttrVals, true);
  }

  /** internal version that allows the mergeOnly flag to be set to true or false.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVals Collection of collected data values.
      @param mergeOnly if true, then only merge data (don't do any regular attrs or ingr sets),
      else merge-handled entries are split out and merged, and the rest are parsed per value.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
   */
  private Collection parseValueCollection(String catName, String attrName,
                                  Collection rawAttrVals, boolean mergeOnly) {
    Collection parsedDataList = new Vector();
    // The collection check runs moreChecks with tmpIngrValOnly set, so set member attributes pass
    // here instead of returning PARSE_NEED_CODEPENDENTS.
    int rc = basicChecks(catName, attrName, rawAttrVals);
    if (0 != rc) {
      terminate(catName, attrName, "rawAttrVals", rc, parsedDataList);
      return parsedDataList;
    }

    DcIngrAttrSet dcSet = null;
    DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);
    Collection cimEntries, updateObjs;
    // A null attribute means the name must be an ingredient set, which moreChecks has already
    // confirmed exists.
    if (null == dcAttr) {
      dcSet = DcAllAttribCats.getIngrAttrSet(attrName);
      cimEntries = dcSet.getCimTableEntries();
      updateObjs = dcSet.getUpdateObjEntries();
    }
    else {
      cimEntries = dcAttr.getCimTableEntries();
      updateObjs = dcAttr.getUpdateObjEntries();
    }

    boolean doUpdateObjs = false;
    if ( (null != updateObjs) && (! updateObjs.isEmpty()) ) {
      doUpdateObjs = true;
    }

    DataMergePacker mrgPkr = new DataMergePacker(DevKey, Protocol, catName, attrName, rawAttrVals);
    // Merge-parser entries are removed from cimEntries and updateObjs before the loop, so each
    // value is packed only by the non-merge handlers.
    if (! mergeOnly) {  // trim out parser items that need merged processing.
      mrgPkr.trimMergingDataObjs(OBJTYPE_CIMENTRIES, this, dcAttr, cimEntries, parsedDataList);
      if (doUpdateObjs) {
        mrgPkr.trimMergingDataObjs(OBJTYPE_UPDATEOBJS, this, dcAttr, updateObjs, UpdateObjList);
      }

      DataPacker pkr = new DataPacker(DevKey, Protocol, catName, attrName, null);
      int i = 0;
      Iterator itr = rawAttrVals.iterator();
      while (itr.hasNext()) {
        // The index is the position in the iteration order, starting at 0; a null value still
        // consumes its index, so a list of three with the middle one null yields indexes "0" and
        // "2" plus one error entry.
        String parsedIndex = "" + i;
        i++;
        String rawAttrVal = (String) itr.next();
        if (null == rawAttrVal) {
          terminate(catName, attrName, rawAttrVal, PARSE_BAD_DATA, parsedDataList);
        }
        else {
          // One DataPacker is reused for every value; only its raw value is swapped between
          // iterations.
          pkr.setRawAttrVal(rawAttrVal);
          pkr.packDataObjs(OBJTYPE_CIMENTRIES, this, parsedIndex, dcAttr, cimEntries
                           , parsedDataList);
          if (doUpdateObjs) {
            pkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, parsedIndex, dcAttr, updateObjs
                             , UpdateObjList);
          }
        }
      }
    }
    else {
      if (null == dcAttr) {  // ingrSet
        // Set entries pass false so DataMergePacker reads the poll id from the DcIngrAttrSet
        // rather than casting to DcAttribute.
        mrgPkr.packDataObjs(OBJTYPE_CIMENTRIES, this, "", dcSet, false, cimEntries, parsedDataList);
        if (doUpdateObjs) {
          mrgPkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, "", dcSet, false, updateObjs
                              , UpdateObjList);
        }
      }
      else {  // its regular mergSet attribute
        mrgPkr.packDataObjs(OBJTYPE_CIMENTRIES, this, "", dcAttr, true, cimEntries, parsedDataList);
        if (doUpdateObjs) {
          mrgPkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, "", dcAttr, true, updateObjs
                              , UpdateObjList);
        }
      }
    }
    return parsedDataList;
  }

  /** Parses an IC's single mergeSet atribute raw data value
      into the value that will be used to update the IC's UserStorage
      -- or to update an object or other described entity.
      Each of these mergeSet data values is expected to be used by a
      calculating ingredient within either an IC or an ingredient set.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawPrecursorAttrVals Collection of collected precursor values from all instances of the
      MergeParser described by the entry that references attrName within the catName interactive
      command.
      @return Collection of ParsedDetachedData.  N.B.: the individual
      ParsedDetachedData objects are not guaranteed to be complete; the caller
      has the responsibility and ability to check the error code.
   */
  public Collection parseMergeSetValues(String catName, String attrName,
                                        Collection rawPrecursorAttrVals) {
    return parseValueCollection(catName, attrName, rawPrecursorAttrVals, true);
  }

  /** Parses an IC's single ingr atribute raw data value
      into the value that will be used to perform the attribute
      computation by the set's CALC_MEMBER.
      This method should be used only with ingr attributes with
      are part of ingrSets. Because this ingr attribute will not
      be represented in the UserStg, the COLLECTED_....GV cols for
      it will not have values; they should be set to the default value.
      The value collected will be resident in the COHORT_....GV col
      of the UserStg slot for the ingr item that is a member of the
      ingrSet acting as the CALC_MEMBER.
      @param catName CommandCatalog.ICName value.
      @param tmpAttrName example: inter_slice_sh.clockReff.
      @param rawTmpAttrVal raw data for the current temp attr.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  public Collection parseTmpSetIngrValue(String catName, String tmpAttrName, String rawTmpAttrVal) {
    return parseValue(catName, tmpAttrName, rawTmpAttrVal, "", true);
  }

  /**
      Basic check of ingrSet name to get attribute names in that set.
      @param catName interactive command catalog name
      @param attrName ingredient set name 'such as' inter_slice_sh.set1
      @return Collection a list of the ingredient names in this set
   */
  public Collection getSetIngrAttrNames(String catName, String attrName) {
    DcAttribute attr = DcAllAttribCats.getAttribute(attrName);
    // There is no null check on the lookup, so an unknown name causes a NullPointerException here.
    return attr.getCohortsNames();
  }

  /** appends parsedData to the UserStg, if there is one.
      * @param parsedData the ParsedDetachedData to be appended to the UserStg
      * @return true if appended, false if not appended
   */
  public boolean appendUserStg(ParsedDetachedData parsedData) {
    // Without a UserStg, parsed data is still returned to the caller but not stored anywhere else.
    if (null != UserStg) {
      UserStg.add(parsedData);
      dbg.finest("  DataMapper.appendUserStg() -- appended attr={0}, pid={1} to UserStg"
                 , new Object[] {parsedData.getAttrName(), new Integer(parsedData.getPollid())});
      return true;
    }
    return false;
  }


  /** perform basic checks on parameters passed in to parseValue...
      note: these should also be included (perhaps in a more
      general form) in other methods in subclasses of this class.
      @param catName the current ic name, may not be null
      @param attrName the current attrName, may not be null
      @param rawAttrVal the collected value, may not be null
      @param tmpIngrValOnly passed on to moreChecks()
      @return 0 if all ok, else the applicable error code.
   */
  public int basicChecks(String catName, String attrName, String rawAttrVal,
                         boolean tmpIngrValOnly) {
    if (null == rawAttrVal) {
      dbg.warning(" DataMapper.basicChecks({0}, {1}, NULL, {2}) -- null rawAttrVal!"
                  , new Object[] {catName, attrName, new Boolean(tmpIngrValOnly)});
      return PARSE_BAD_DATA;
    }
    return moreChecks(catName, attrName, tmpIngrValOnly);
  }

  /** perform basic checks on parameters.
      note: these should also be included (perhaps in a more
      general form) in other methods in subclasses of this class.
      @param catName the current ic name, may not be null
      @param attrName the current attrName, may not be null
      @param rawAttrVals the collected value, may not be null
      @return 0 if all ok, else the applicable error code.
   */
  public int basicChecks(String catName, String attrName, Collection rawAttrVals) {
    // Type 0 rejects both null and empty value collections with PARSE_BAD_DATA.
    int rc = listChecks(rawAttrVals, 0);  // don't accept a NULL rawAttrVals Collection
    if (0 < rc) {  // errors return a positive value
      return rc;
    }
    return moreChecks(catName, attrName, true);
  }

  /** stuff we do regardless of single/multi rawAttrVals.
      @param catName the current ic name, may not be null
      @param attrName the current attrName, may not be null
      @param tmpIngrValOnly ony check attrs used in IC ingr sets (not in results of set)
      @return 0 if all ok, else the applicable error code.
   */
  public int moreChecks(String catName, String attrName, boolean tmpIngrValOnly) {
    // UpdateObjList is checked on every call: null gives PARSE_NO_UPDATEOBJLIST, so a mapper built
    // with the default constructor fails every parse.
    int rc = listChecks(UpdateObjList, 1);  // can accept an empty UpdateObjList Collection
    if (0 < rc) {  // errors return a positive value
      return rc;
    }

    if ( (null == catName) || (null == attrName) ) {
      dbg.warning(" DataMapper.moreChecks() -- null catName or attrName!");
      return PARSE_BAD_DATA;
    }

    // Attribute lookup is tried first; a name registered as both an attribute and a set is treated
    // as the attribute.
    DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);
    if (null == dcAttr) {
      // might be an ingredient (not a forEach ingr) from an ingrAttrSet
      Object [] objs = {catName, attrName, new Boolean(tmpIngrValOnly)};
      dbg.warning(" DataMapper.moreChecks({0}, {1}, {2}) -- null dcAttr for attrName={1}"
                  , objs);
      DcIngrAttrSet dcSet = DcAllAttribCats.getIngrAttrSet(attrName);
      if (null == dcSet) {
        dbg.warning(" DataMapper.moreChecks({0}, {1}, {2}) -- null dcSet for attrSetName={1}"
                    , objs);
        return PARSE_BAD_DATA;
      }
      else {
        dbg.finer(" DataMapper.moreChecks({0}, {1}, {2}) -- got dcSet for attrSetName={1}"
                  , objs);

        Collection cimEntries = dcSet.getCimTableEntries();
        return listChecks(cimEntries, 2);
      }
    }

    String setName = dcAttr.getSetName();
    // Members of a set cannot be parsed alone: they report PARSE_NEED_CODEPENDENTS unless only the
    // temporary ingredient value is wanted.
    if ( (null != setName) && (! setName.equalsIgnoreCase("")) ) {
      if (tmpIngrValOnly) {
        return 0;
      }
      else {
        return PARSE_NEED_CODEPENDENTS;
      }
    }
    else {
      Collection cimEntries = dcAttr.getCimTableEntries();
      return listChecks(cimEntries, 2);
    }
  }

  /** checks a Collection for null and empty values.
      @param c Collection to be checked.
      @param cType if 0, then must check for null and empty values.
      If 1, only null is an error, empty is ok (UpdateObjList);
      if 2, then both null and empty give PARSE_NO_CIM_ENTRIES (CimTableEntries).
      @return an appropriate error code: 0 for ok, or positive value for error.
   */
  public int listChecks(Collection c, int cType) {

    // cType 1 returns before the empty check, so an empty UpdateObjList is accepted.
    if (null == c) {
      if (1 == cType) {
        return PARSE_NO_UPDATEOBJLIST;
      }
      else {
        if (2 == cType) {
          return PARSE_NO_CIM_ENTRIES;
        }
        dbg.warning(" DataMapper.listChecks() -- null rawAttrVals Collection!");
        return PARSE_BAD_DATA;
      }
    }
    else {
      if (1 == cType) {
        return PARSED_OK;
      }
    }

    // Reached only for cType 0 or 2; any other cType is treated like 0.
    if (c.isEmpty()) {
      if (2 == cType) {
        return PARSE_NO_CIM_ENTRIES;
      }
      else {
        dbg.warning(" DataMapper.listChecks() -- empty rawAttrVals Collection!");
        return PARSE_BAD_DATA;
      }
    }

    return PARSED_OK;
  }

  /** adds a ParsedDetachedData carrying the error code to parsedDataList.
      @param catName a String name of the current IC
      @param attrName possibly null attribute name
      @param rawAttrVal the raw value to attach
      @param error the applicable error code
      @param parsedDataList the Collection into which to add the ParsedDetachedData
  */
  public void terminate(String catName, String attrName, String rawAttrVal, int error
                        , Collection parsedDataList) {

    // The error entry is built from the current Protocol and the given values; for collections the
    // literal "rawAttrVals" stands in as the raw value.
    ParsedDetachedData parsedData = new ParsedDetachedData(rawAttrVal, attrName, catName
                                                           , Protocol);
    parsedData.setErrorCode(error);
    parsedDataList.add(parsedData);
  }

}
