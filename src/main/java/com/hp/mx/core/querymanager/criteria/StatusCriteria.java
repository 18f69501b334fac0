package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * StatusCriteria manages the criteria that select by the hardware (overall) status of systems
 * (devices.overallStatus). The values are IndexedCheckDataObjects whose index is the status value of a
 * DeviceStatusType.
 */
public class StatusCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
  /**
   * Default caption returned by toString while no status is selected.
   */
  protected String toStringText = "Hardware status selection";
  /**
   * The column whose value the selected statuses are compared with.
   */
  protected String statusColumn = "devices.overallStatus";

  public StatusCriteria()
  {
  }

  /**
   * @return the labels of the selected statuses separated by ", ", or the default caption
   */
  public String toString()
  {
    // A null or empty list shows the default caption instead of an empty string.
    if (myCriteriaDataValueList == null || myCriteriaDataValueList.isEmpty())
      return toStringText;
    StringBuffer sb = new StringBuffer(128);
    for (int i = 0; i < myCriteriaDataValueList.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      sb.append(myCriteriaDataValueList.elementAt(i).toString());
    }
    return sb.toString();
  }

  /**
   * Takes the saved vector as the selected values without copying it. Each element must be an
   * IndexedCheckDataObject.
   */
  public void setSavedObjects(Vector savedObjs)
  {
    // The vector is shared, so later changes by the caller change the selection too.
    myCriteriaDataValueList = savedObjs;
  }

  /**
   * The selected statuses OR'd together, for example
   * "( devices.overallStatus = 4 OR devices.overallStatus = 5) " for the hardware status.
   */
  public String getIncludeWhereString(Locale localeToUse)
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("( ");
    for (int i = 0; i < myCriteriaDataValueList.size(); i++)
    {
      if (i > 0)
        sb.append(" OR ");
      IndexedCheckDataObject statusType = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
      // statusColumn is protected, so a subclass can compare another column with the same values.
      sb.append(statusColumn).append(" = ");
      // The index is written as a bare number; a forced value gives "devices.overallStatus = -1".
      sb.append(statusType.getIndex());
    }
    sb.append(") ");
    return sb.toString();
  }

  /**
   * The negated statuses AND'd together, for example
   * "( devices.overallStatus != 4 AND devices.overallStatus != 5) " for the hardware status.
   */
  public String getExcludeWhereString(Locale localeToUse)
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("( ");
    for (int i = 0; i < myCriteriaDataValueList.size(); i++)
    {
      if (i > 0)
        sb.append(" AND ");
      IndexedCheckDataObject statusType = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
      // There is no IS NULL test: a system whose status is NULL makes != unknown in SQL and is
      // left out.
      sb.append(statusColumn).append(" != ");
      sb.append(statusType.getIndex());
    }
    sb.append(") ");
    return sb.toString();
  }

  /**
   * Builds the list of five statuses, UNKNOWN through CRITICAL, under an unnamed root.
   */
  public void setCriteriaValueSelectionTree(Locale locale)
  {
    super.setCriteriaValueSelectionTree(locale);

    // The model is used only to append the nodes; only its root is kept.
    DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m.getRoot();
    // This order is the order of the list shown.
    DeviceStatusType[] statuses = { DeviceStatusType.UNKNOWN, DeviceStatusType.NORMAL,
                                    DeviceStatusType.MINOR, DeviceStatusType.MAJOR,
                                    DeviceStatusType.CRITICAL };
    for (int i = 0; i < statuses.length; i++)
    {
      IndexedCheckDataObject idco = new IndexedCheckDataObject(statuses[i].getStatusValue(),
                                                               statuses[i].toString(),
                                                               statuses[i].getLabel(locale));
      // Appending at the current child count keeps the array order.
      m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());
    }
    myCriteriaValueSelectionTree = rootNode;
  }

  /**
   * Matches a status by its index text first, then by its label ignoring case.
   */
  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
  {
    Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
    while (enumr.hasMoreElements())
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
      // The root is skipped because it has no parent.
      if (node.isLeaf() && (node.getParent() != null))
      {
        IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
        // The index text is tried first, so a number given as the name matches the status with
        // that index before any label is compared.
        if (name.equals(obj.getIndexStr()))
          return obj;
        else if (name.equalsIgnoreCase(obj.toString()))
          return obj;
      }
    }
    if (force)
      return new IndexedCheckDataObject(-1, name, name);
    InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
    throw e;
  }
}
