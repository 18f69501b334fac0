package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

/** The baseline info exchanged between the InteractiveCommands and
    their invoking CmdProcessor.  This is an interface which
    InteractiveCommands can use to reach the DataMapper object
    given to them.
 */

public interface DataMapperIntf {

  /**
   * These protocol codes pick the merge routine in DataMergePacker; any value not listed yields
   * PARSE_NOT_OK.
   */
  int PROTOCOL_WMI = 4;
  int PROTOCOL_HPUX_WBEM = 5;
  int PROTOCOL_LINUX_WBEM = 6;
  int PROTOCOL_NSK_WBEM = 7;
  int PROTOCOL_WBEM = 8;
  int PROTOCOL_HPUX_DMI = 3;

  // values of errorCode for setting into the ParsedDetachedObj
  int PARSED_OK = 0;
  /**
   * Returned for a member of an ingredient set when it is parsed alone rather than as a temporary
   * ingredient value.
   */
  int PARSE_NEED_CODEPENDENTS = 1;
  int PARSED_MANY_CIM_ENTRIES = 2;
  int PARSE_NOT_OK = 3;  // put this into ParsedDetachedObj if the parser cannot be used
  /**
   * Returned when the mapper has no UpdateObjList, even if the attribute defines no update
   * objects.
   */
  int PARSE_NO_UPDATEOBJLIST = 4; // no UpdateObjList to put update objects into
  int PARSE_NO_CIM_ENTRIES = 5;  // put this into ParsedDetachedObj for regular content that has no cimTableEntry
  int PARSE_BAD_DATA = 6;        // put this into ParsedDetachedObj for null data
  int PARSE_BAD_OPERATION = 7;
  int PARSE_MERGE_NOT_DONE = 8;
  int PARSED_NO_OP = 9;  // put this into ParsedDetachedObj for Empty/Absent Operation for regular content that has no updateObjEntry
  int PARSE_BAD_DEVNAME = 10; // put this into ParsedDetachedObj for failure to find deviceName for devKey

  /** Parses an IC's single ingr atribute rawdata value
      into the value that will be used to update the IC's
      UserStorage vector.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVal collected data for the current attr.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  Collection parseValue(String catName, String attrName, String rawAttrVal);

  /** use to parse data for a regular/ingrSet/mrgSet attribute whose collected data
      is Collection of attribute values.
      @param catName CommandCatalog.ICName value.
      @param attrName example: "CiAppTimeInQSinceCust".
      @param rawAttrVals Collection of collected data values.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  Collection parseValueCollection(String catName, String attrName, Collection rawAttrVals);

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
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  Collection parseMergeSetValues(String catName, String attrName, Collection rawPrecursorAttrVals);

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
      @param attrName example: "inter_slice_sh.clockReff".
      @param rawTmpAttrVal raw data for the current temp attr.
      @return Collection of ParsedDetachedData.  The individual ParsedDetachedData
      objects are not guaranteed to be complete; the caller is responsible for
      checking the error code.
  */
  Collection parseTmpSetIngrValue(String catName, String attrName, String rawTmpAttrVal);

  /**
      Basic check of ingrSet name to get attribute names in that set.
      @param catName interactive command catalog name
      @param attrName ingredient set name 'such as' inter_slice_sh.set1
      @return Collection a list of the ingredient names in this set
   */
  Collection getSetIngrAttrNames(String catName, String attrName);

}
