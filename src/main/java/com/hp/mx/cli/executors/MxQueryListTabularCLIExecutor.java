package com.hp.mx.cli.executors;

import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

public class MxQueryListTabularCLIExecutor extends MxQueryListCLIExecutor {
  /**
   * Debugging support
   */
  private static final MxTracer DEBUG = new MxTracer(MxQueryListTabularCLIExecutor.class);

  // Variables
  private MxResourceBean myResBean = null;


  // Hardcoded string defaults to use if the resource bundle text for the following
  // MxQuery parameters is not available: ID, Name, Type, and Owner.
  private static final String DEFAULT_ID_HEADING = "ID";
  private static final String DEFAULT_NAME_HEADING = "NAME";
  private static final String DEFAULT_TYPE_HEADING = "TYPE";
  private static final String DEFAULT_OWNER_HEADING = "OWNER";
  private static final String DEFAULT_PUBLIC_LABEL = "public";
  private static final String DEFAULT_PERSONAL_LABEL = "personal";

  // private variables to store the localized text to use for output column headings
  private static String ID_HEADING = null;
  private static String NAME_HEADING = null;
  private static String TYPE_HEADING = null;
  private static String OWNER_HEADING = null;
  private static String PUBLIC_LABEL = null;
  private static String PERSONAL_LABEL = null;

 /**
  * Initializes the ID_HEADING, NAME_HEADING, TYPE_HEADING and OWNER_HEADING
  * class statics with their localised column titles, falling back to the defaults.
  */
  private void initializeLocalizedStrings() {
    String tmpIDHeading = null;
    String tmpNameHeading = null;
    String tmpTypeHeading = null;
    String tmpOwnerHeading = null;

    try {

      // populate local static variables -- ID_HEADING, NAME_HEADING, TYPE_HEADING, OWNER_HEADING.
      tmpIDHeading = myResBean.getString("MXQUERY_ID_HEADING",
                                         DEFAULT_ID_HEADING);
      tmpNameHeading = myResBean.getString("MXQUERY_NAME_HEADING",
                                           DEFAULT_NAME_HEADING);
      tmpTypeHeading = myResBean.getString("MXQUERY_TYPE_HEADING",
                                           DEFAULT_TYPE_HEADING);
      tmpOwnerHeading = myResBean.getString("MXQUERY_OWNER_HEADING",
                                           DEFAULT_OWNER_HEADING);
    }
    catch (Throwable e) {
      tmpIDHeading = DEFAULT_ID_HEADING;
      tmpNameHeading = DEFAULT_NAME_HEADING;
      tmpTypeHeading = DEFAULT_TYPE_HEADING;
      tmpOwnerHeading = DEFAULT_OWNER_HEADING;
    }
    finally {
      // The statics are assigned in finally, so they are set on both paths before the caller reads
      // their lengths.
      ID_HEADING = tmpIDHeading;
      NAME_HEADING = tmpNameHeading;
      TYPE_HEADING = tmpTypeHeading;
      OWNER_HEADING = tmpOwnerHeading;
    }
  }

  protected void formatAndOutputList(Collection queryList)
    throws MxException {

    final String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter(METHOD_NAME);

    // get and initialize the resource bundle and resources
    myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
    initializeLocalizedStrings();

    assert(queryList != null);

    // Initialize space for the max field lengths and the strings
    int  maxIDLength = ID_HEADING.length();
    int  maxNameLength = NAME_HEADING.length();
    int  maxTypeLength = TYPE_HEADING.length();
    int  numQueries = queryList.size();
    // Slot 0 of each array is the heading row. Slots 1 to numQueries hold one query each.
    String[] idColumn = new String[numQueries+1];
    String[] nameColumn = new String[numQueries+1];
    String[] typeColumn = new String[numQueries+1];
    String[] ownerColumn = new String[numQueries+1];
    idColumn[0] = ID_HEADING;
    nameColumn[0] = NAME_HEADING;
    typeColumn[0] = TYPE_HEADING;
    ownerColumn[0] = OWNER_HEADING;

    // Collect all the fields into a buffer to output
    Iterator iter = queryList.iterator();
    int i=0;
    while (iter.hasNext()) {
      Query nextQuery = (Query)iter.next();
      // id
      idColumn[i+1] = Integer.toString(nextQuery.getQueryId());
      maxIDLength = Math.max(maxIDLength, idColumn[i+1].length());
      // name
      nameColumn[i+1] = nextQuery.getName();
      maxNameLength = Math.max(maxNameLength, nameColumn[i+1].length());
      // type
      typeColumn[i+1] = nextQuery.getQueryType();
      maxTypeLength = Math.max(maxTypeLength, typeColumn[i+1].length());
      // owner
      ownerColumn[i+1] = nextQuery.getCreatedBy();
      i++;
    }

    // The max char pad array is a char array of length (max column width) used to append
    // dynamically the padding between the columns. It is reused for every column.
    int maxCharPadArrayLength = Math.max(maxIDLength,maxNameLength);
    maxCharPadArrayLength = Math.max(maxCharPadArrayLength,maxTypeLength);
    char[] maxCharPadArray = new char[maxCharPadArrayLength+1];
    for (int ii=0; ii<maxCharPadArray.length; ii++) {
      maxCharPadArray[ii] = ' ';
    }

    // Now that we have all the max widths, we can fill in the strings with the right padding
    // and output them
    StringBuffer outBuffer = new StringBuffer();
    for (int ii=0; ii<idColumn.length; ii++) {
      outBuffer.setLength(0);
      outBuffer.append(idColumn[ii]);
      // The pad is the width minus the value length, plus one separating space. For example, with
      // width 4, id "12" gets 3 spaces.
      int padSize = (maxIDLength - idColumn[ii].length() + 1);
      outBuffer.append(maxCharPadArray,0,padSize);
      outBuffer.append(nameColumn[ii]);
      padSize = (maxNameLength - nameColumn[ii].length() + 1);
      outBuffer.append(maxCharPadArray,0,padSize);
      outBuffer.append(typeColumn[ii]);
      padSize = (maxTypeLength - typeColumn[ii].length() + 1);
      outBuffer.append(maxCharPadArray,0,padSize);
      outBuffer.append(ownerColumn[ii]);
      myOutPrintWriter.println(outBuffer.toString());
    }

    DEBUG.exit(METHOD_NAME);
  }

}
