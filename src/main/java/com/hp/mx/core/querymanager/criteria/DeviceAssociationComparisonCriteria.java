/*
 * Turns a list of container-name comparisons into SQL WHERE fragments that select devices by their
 * association to matching containers. Each ContainerComparisonDataModel entry supplies a text, a
 * comparison mode and a container mode. The include and exclude methods build a name test for each
 * entry and hand it to buildSqlQuery, which nests it inside device_associations subqueries as deep
 * as the subclass's getLevelCount says. addCriteriaValue queues raw values in the unresolved list,
 * while the ComparisonModel set through setCriteriaDataValues or addData supplies the list that
 * the SQL builders and toString read.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.ContainerComparisonDataModel;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Base class for comparison criteria that match devices by the names
 * of the containers they are associated with.
 */

public abstract class DeviceAssociationComparisonCriteria extends CriteriaDataObject
{
  /**
   * Holds the text of the last toString call that had entries.
   */
  protected transient String toStringText = new String();
  protected ComparisonModel     scmData;
  final static long serialVersionUID = 150840043511705230L;
  
  /**
   * Stays null until setOperationModeMap is called.
   */
  private Map myContainerModeMap;

  public DeviceAssociationComparisonCriteria() {

    myInputType=CriteriaInputType.TEXT;
  }

  public void getData ()
  {

  }

  public String toString ()
  {
    // With an empty list, the text from the previous non-empty call, or the initial empty string,
    // is returned unchanged.
    if (!myCriteriaDataValueList.isEmpty()) {
      int count = myCriteriaDataValueList.size();
      toStringText = new String();

      for (int i = 0; i < count; i++) {
        ContainerComparisonDataModel sc
          = (ContainerComparisonDataModel)
              myCriteriaDataValueList.elementAt(i);
        toStringText = toStringText + sc.toString();

        if (i < count-1)
          toStringText = toStringText + "; ";
      }
    }

    return toStringText;
  }
  
  /**
   * Gives the number of association hops to search. buildSqlQuery emits one subquery chain per
   * depth, from the full count down to 1.
   */
  protected abstract int getLevelCount();
  
  /**
   * Appends one parenthesized clause matching a device whose key is (or, when isNotComparison is
   * true, is not) linked through device_associations to a device that passes searchString and has
   * the container's product type.
   */
  private void buildSqlQuery(StringBuffer sb,int containerType, boolean isNotComparison, String searchString)
  {	  
	  int prodType = 13;
	  int numLevels = getLevelCount();
      
      sb.append(" (devices.devicekey ");
      if(isNotComparison)
      {
      	sb.append(" NOT IN ");
      }
      else
      {
      	sb.append(" IN ");
      }
      // Level i nests numLevels-i association selects and closes numLevels-i+1 parentheses, one
      // more for the devices select, so each level is balanced. Example with numLevels 2: level 0
      // chains two hops and level 1 one hop, giving "devicekey IN (two-hop) OR devicekey IN
      // (one-hop)".
      for (int i=0; i<numLevels; i++) {
		    for (int j=0; j<numLevels-i; j++) {
		    	sb.append("(select devicekey1 from device_associations where devicekey2 in\n");
		    }
		    sb.append("(select devicekey from devices where ");
		    sb.append(searchString);
		    // map the container mode to the container's product type
		    switch(containerType)
		    {
		    	case OperationMode.RACK:
		    		prodType = 13;
		    		break;
		    	case OperationMode.ENCLOSURE:
		    		prodType = 14;
		    		break;
		    	case OperationMode.CLUSTER:
		    		prodType = 6;
		    		break;
		    	default:
		    		prodType = 13;
		    		break;
		    }
		    // Any container mode not listed in the switch falls back to product type 13, the same
		    // as RACK.
		    sb.append(" AND devices.productType = ").append(prodType);
		    for (int j=0; j<numLevels-i+1; j++) {
		    	sb.append(")");
		    }
		    // OR between levels lets a match at any depth include the device. AND with NOT IN
		    // excludes a device only if it is linked at no depth.
		    if (i < numLevels-1) {
	   		 	if(isNotComparison)
	   		 	{
	   		 		sb.append(" AND ");
	   		 	}
	   		 	else
	   		 	{
	   		 		sb.append(" OR ");
	   		 	}
	   		 	sb.append(" devices.devicekey ");
	   		 	if(isNotComparison)
	       	    {
	       	    	sb.append(" NOT IN ");
	       	    }
	       	    else
	       	    {
	       	    	sb.append(" IN ");
	       	    }
			}
		}

      // Closes the parenthesis opened before "devices.devicekey".
      sb.append(")");
  }


  /**
   * Entries are joined with OR, so a device matching any entry is included, and an empty list
   * gives an empty string.
   */
  public String getIncludeWhereString (Locale localeToUse)
  {
	  ContainerComparisonDataModel sc = null;
	  StringBuffer   sb             = new StringBuffer(256);
	  String         compareString  = null;
	  String         okText         = null;
	  StringBuffer sqlBuffer = null;
	  int option  = -1;
	  int container = -1;
	  boolean       isFirst        = true;

	  Iterator e = myCriteriaDataValueList.iterator();
	  
	  while(e.hasNext()) {
		  sc = (ContainerComparisonDataModel)e.next();
		  option = sc.getSelectedDataMode();
		  container = sc.getSelectedContainerMode();
		  
		  // On Oracle, an exact-equality value skips underscore rewriting because it is never used
		  // in a LIKE pattern.
		  if (MxCMS.isOracle() && option == OperationMode.IS_EQUAL_TO)
			  okText = sc.getDBInputText();
		  else  
			  okText = fixUnderscoreWildcarding(sc.getDBInputText());
	    
		  okText = InvalidCharCheck.sqlSafeThis(okText);
		  
		  compareString = null;
		  // Example: CONTAINS with "web" yields "(rtrim( lower(devices.Name))  LIKE
		  // lower('%web%')" followed by the escape clause and ")". The test is applied to the
		  // container's own name inside buildSqlQuery.
		  sqlBuffer = new StringBuffer("(rtrim( lower(devices.Name)) ");

		  switch (option) {
		    case OperationMode.CONTAINS :
		      sqlBuffer.append(" LIKE lower('%");
		      sqlBuffer.append(okText);
		      sqlBuffer.append("%')");
		      // The escape clause follows the LIKE pattern inside this entry's own clause.
		      sqlBuffer.append(escapeString()); 
		      sqlBuffer.append(")");
		      break;
		    case OperationMode.STARTS_WITH :
		      sqlBuffer.append(" LIKE lower('");
		      sqlBuffer.append(okText);
		      sqlBuffer.append("%')");
		      sqlBuffer.append(escapeString()); 
		      sqlBuffer.append(")");
		      break;
		    case OperationMode.ENDS_WITH :
		      sqlBuffer.append(" LIKE lower('%");
		      sqlBuffer.append(okText);
		      sqlBuffer.append("')");
		      sqlBuffer.append(escapeString()); 
		      sqlBuffer.append(")");
		      break;
		    case OperationMode.IS_EQUAL_TO :
		      sqlBuffer.append(" = lower('");
		      sqlBuffer.append(okText);
		      sqlBuffer.append("'))");
		      break;
		  }
		  
		  // The separator is written before this entry's clause.
		  if (!isFirst) {
			  sb.append(" OR ");
		  }

		  isFirst = false;
		  compareString = sqlBuffer.toString();

		  // container mode 21 matches both container kinds 19 and 20
		  if(container == OperationMode.BOTH)
		  {
			// BOTH is expanded into a rack clause OR an enclosure clause that share the same name
			// test.
			buildSqlQuery(sb,OperationMode.RACK, false, compareString);
		    sb.append(" OR ");
		    buildSqlQuery(sb,OperationMode.ENCLOSURE, false, compareString);
		  }
		  else
		  {
			buildSqlQuery(sb,container, false, compareString);
		  }
	  }

	  return sb.toString();
  } // end of getIncludeWhereString method


  /**
   * Entries are joined with AND, so a device is kept only if it avoids every entry.
   */
  public String getExcludeWhereString (Locale localeToUse)
  {
	  ContainerComparisonDataModel sc = null;
	  StringBuffer   sb             = new StringBuffer(256);
	  String         compareString  = null;
	  StringBuffer sqlBuffer = null;
	  String okText = null;
	  int option  = -1;
	  int container = -1;
	  boolean       isFirst        = true;

	  Iterator e = myCriteriaDataValueList.iterator();
	  
	  while(e.hasNext()) {
	    sc = (ContainerComparisonDataModel)e.next();
	    option = sc.getSelectedDataMode();
	    container = sc.getSelectedContainerMode();
	
	    if (MxCMS.isOracle() && option == OperationMode.IS_NOT_EQUAL_TO)
	    	 okText = sc.getDBInputText(); 
	    else
	    	 okText = fixUnderscoreWildcarding(sc.getDBInputText());
	    
	    okText = InvalidCharCheck.sqlSafeThis(okText);
	
	    compareString = null;
	    sqlBuffer = new StringBuffer("(rtrim( lower(devices.Name)) ");
	
	    // The DOES_NOT_* modes build the same positive LIKE or equality test as their include
	    // counterparts. The negation comes from the NOT IN that buildSqlQuery writes when
	    // isNotComparison is true.
	    switch (option) {
	      case OperationMode.DOES_NOT_CONTAIN :
	        sqlBuffer.append("LIKE lower('%");
	        sqlBuffer.append(okText);
	        sqlBuffer.append("%')");
	        sqlBuffer.append(escapeString());
	        sqlBuffer.append(")");
	        break;
	      case OperationMode.DOES_NOT_START_WITH :
	        sqlBuffer.append("LIKE lower('");
	        sqlBuffer.append(okText);
	        sqlBuffer.append("%')");
	        sqlBuffer.append(escapeString());
	        sqlBuffer.append(")");
	        break;
	      case OperationMode.DOES_NOT_END_WITH :
	        sqlBuffer.append("LIKE lower('%");
	        sqlBuffer.append(okText);
	        sqlBuffer.append("')");
	        sqlBuffer.append(escapeString());
	        sqlBuffer.append(")");
	        break;
	      case OperationMode.IS_NOT_EQUAL_TO :
	        sqlBuffer.append(" = lower('");
	        sqlBuffer.append(okText);
	        sqlBuffer.append("'))");
	        break;
	    }
	    if (!isFirst) {
	      sb.append(" AND ");
	    }
	    isFirst = false;
	    
	    compareString = sqlBuffer.toString();
	    if(container == OperationMode.BOTH)
	    {
			// For BOTH, the device must be outside matching racks AND outside matching enclosures.
			buildSqlQuery(sb,OperationMode.RACK, true, compareString);
		    sb.append(" AND ");
		    buildSqlQuery(sb,OperationMode.ENCLOSURE, true, compareString);
	    }
	    else
	    {
			buildSqlQuery(sb,container, true, compareString);
	    }
	}// end while

  return sb.toString();
  } // end getExcludeWhereString method

  /**
   * The argument must be a DeviceByRackComparisonCriteria or the cast throws ClassCastException.
   * Its value object is passed to the Object overload.
   */
  public void setCriteriaDataValues (CriteriaDataObject criteriaData) {
	  setCriteriaDataValues(((DeviceByRackComparisonCriteria)criteriaData).getCriteriaDataValues());
	  return;
  }

  /**
   * A null argument clears scmData but leaves the current value list in place. Any other
   * non-ComparisonModel argument throws ClassCastException.
   */
  public void setCriteriaDataValues (Object criteriaData) {

	scmData = (ComparisonModel) criteriaData;
    
    if (scmData != null)
      myCriteriaDataValueList = scmData.getSCList();
  }

  public Object getCriteriaDataValues ()
  {
    return scmData;
  }

  /**
   * Behaves like setCriteriaDataValues(Object) without the cast.
   */
  public void addData (ComparisonModel scm)
  {
    scmData = scm;

    if (scmData != null)
      myCriteriaDataValueList = scm.getSCList();
  }
  
  public abstract void addCriteriaValue (String criteriaValue);

  public abstract void addCriteriaValue (String criteriaValue, OperationMode criteriaDataMode);

  public void addCriteriaValue(String criteriaValue, OperationMode criteriaDataMode, OperationMode containerMode)
  {
	  addCriteriaValue(criteriaValue, criteriaDataMode.getID(), containerMode.getID());
  }
  
  /**
   * A null value is ignored. Otherwise the unresolved list is created on first use, and the
   * criteria are marked unresolved so the new value is not treated as already resolved.
   */
  public void addCriteriaValue(String criteriaValue, int criteriaDataMode, int containerMode)
  {
    if (criteriaValue != null) {

		  ContainerComparisonDataModel dataModel =
		      new ContainerComparisonDataModel(criteriaValue, criteriaDataMode, containerMode);
		  
		    if (null == myUnresolvedCriteriaValueList) {
			      myUnresolvedCriteriaValueList = new Vector();
		    }
		    myUnresolvedCriteriaValueList.add(dataModel);
		    myResolved = false;
    }
  }
  
  

  /**
   * Must run before getContainerModeMap returns a non-null map.
   */
  public void setOperationModeMap (Locale localeToUse)
  {
    myOperationModeMap = OperationMode.getComparisonOperationMap(localeToUse);
    myContainerModeMap = OperationMode.getContainerModeMap(localeToUse);
  }
  
  public Map getContainerModeMap()
  {
	  return myContainerModeMap;
  }  
}
