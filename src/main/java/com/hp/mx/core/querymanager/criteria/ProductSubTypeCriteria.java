/*
 * Offers device product subtypes as a list criterion. setCriteriaValueSelectionTree fills a tree
 * of localized subtype values from the default NodeSubTypeMapper. setSavedObjects stores the
 * chosen IndexedCheckDataObject values in myCriteriaDataValueList, and the two where-string
 * methods turn that list into SQL that tests the primary subtype column and the extra columns
 * SubType2 to SubType8. findObjectInTree walks the tree built earlier, so the tree must exist
 * before a saved name is resolved.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.utilities.simenum.MxDisplayableEnum;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
This is a wrapper class is needed to tie the tree lists to the objects they represent.
 */

public class ProductSubTypeCriteria extends CriteriaDataObject
    implements ListCriteriaDataObject
{
    transient Boolean firstTime = Boolean.TRUE;

    static final long serialVersionUID = -2250239983614954180L;
    
    /**
     * Maps each value's lower-cased index string to its value object; it is rebuilt whenever the
     * selection tree is built.
     */
    private Map valueMap = new HashMap();


    /**
     * Adds no columns: this criterion only filters rows and asks the server for no extra data.
     */
    public void setServerSideQueryData()
    {
    }

    /**
     * Each selected value forms one group that tests productSubType and SubType2 to SubType8 for
     * equality, joined by OR, and all groups are joined by OR too. Selecting 'A' gives "(
     * devices.productSubType = 'A' OR devices.SubType2 = 'A' ... OR devices.SubType8 = 'A' ) ". An
     * empty list yields "( ) ".
     */
    public String getIncludeWhereString(Locale localeToUse)
    {
        int i;
        StringBuffer sb = new StringBuffer(256);
        sb.append("( ");
        for(i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            String value = escapeLiteral(o.getIndexStr());
            if(i > 0)
                sb.append(" OR ");
            sb.append(" devices.productSubType = '");
            sb.append(value);
            sb.append("' ");

            // Runs for cnt from 2 through 8, so each value adds seven column tests after the
            // primary one.
            for(int cnt = 2; cnt <= 8; cnt++)
            {
                sb.append(" OR ");

                sb.append(" devices.SubType");
                sb.append(cnt);

                sb.append(" = '");
                sb.append(value);
                sb.append("' ");

            }
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Keeps a row only if no subtype column holds any selected value, so every test is joined by
     * AND. Each test also accepts null, because in SQL a null column compared with != is not true
     * and the row would otherwise drop out. For 'A': "( (devices.productSubType != 'A' OR
     * devices.productSubType is null) AND (devices.SubType2 != 'A' OR devices.SubType2 is null)
     * ... ) ".
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        int i;
        StringBuffer sb = new StringBuffer(256);
        sb.append("( ");
        for(i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            String value = escapeLiteral(o.getIndexStr());
            if(i > 0)
                sb.append(" AND ");
            sb.append(" (devices.productSubType != '");
            sb.append(value);
            sb.append("' OR devices.productSubType is null)");

            for(int cnt = 2; cnt <= 8; cnt++)
            {
                sb.append(" AND ");

                sb.append(" (devices.SubType");
                sb.append(cnt);

                sb.append(" != '");
                sb.append(value);
                sb.append("' OR devices.SubType");
                sb.append(cnt);
                sb.append(" is null)");
            }
        }
        sb.append(") ");
        return sb.toString();
    }

    // quotes inside the value are doubled for the SQL literal
    private static String escapeLiteral(String value)
    {
        // A null value is returned as null, and StringBuffer.append then writes the text "null".
        return value == null ? value : value.replace("'", "''");
    }

    /**
     * Each element must be an IndexedCheckDataObject, or the cast throws ClassCastException.
     */
    public void setSavedObjects(Vector savedObjs){
        int x =0;
        StringBuffer selText = new StringBuffer(100);
        for (x = 0; x < savedObjs.size(); x++){
            IndexedCheckDataObject o = (IndexedCheckDataObject) savedObjs.elementAt(x);
            selText.append(o.toString());
            if (x < savedObjs.size() - 1)
                selText.append(", ");
        }
        // The caller's vector is kept by reference, so later changes to it change this selection.
        myCriteriaDataValueList = savedObjs;
    }


  public void setCriteriaValueSelectionTree(Locale locale)
  {

      super.setCriteriaValueSelectionTree(locale);
      
      // The root is made through a DefaultTreeModel so that children can be added with
      // insertNodeInto. Its user object is set to "root".
      DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
      myCriteriaValueSelectionTree = (DefaultMutableTreeNode)m.getRoot();
      myCriteriaValueSelectionTree.setUserObject("root");

      NodeSubTypeMapper prodSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();
      List allTypes = prodSubTypeMapper.getLocalizedList(locale);

      // A new map is made on each build, so entries from an earlier locale do not linger.
      valueMap = new HashMap();
      
      for (Iterator iter = allTypes.iterator();iter.hasNext();)
      {
        MxDisplayableEnum aType = (MxDisplayableEnum) iter.next();
        IndexedCheckDataObject valueObject = new IndexedCheckDataObject(aType.getOrdinal(), aType.toString(), aType.getDisplayStrValue());
        m.insertNodeInto(new DefaultMutableTreeNode(valueObject),
                myCriteriaValueSelectionTree, myCriteriaValueSelectionTree.getChildCount());
        valueMap.put(valueObject.getIndexStr().toLowerCase(), valueObject);
      }



  }

    /**
     * Find a nodes user object in the tree.
     * @param name The text that needs to match the tree object user's object toString.
     * @param force Whether when not found the programmer expects an exception or an object.
     * <br><br><i>For example when a serialized saved query is used and the tree no longer
     *  contains the saved value.</i>
     * @return Return the user's object in the tree.
     * @exception InvalidQueryException An object could not be returned.
     */
    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
      // A postorder walk visits every leaf. The getParent check skips the root, which is itself a
      // leaf when the tree is empty.
      Enumeration treeEnum = (Enumeration)myCriteriaValueSelectionTree.postorderEnumeration();
      while (treeEnum.hasMoreElements()){
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeEnum.nextElement();
        if (node.isLeaf()&&node.getParent()!=null){
          IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
          // An exact match on the index string is tried first, then a case-insensitive match on
          // the display text. The first leaf that matches in postorder wins.
          if (name.equals(obj.getIndexStr())){
            return obj;
          }
        if(name.equalsIgnoreCase(obj.toString()))
            return obj;
        }
      }
      if (force)
      {
          // With force set, an unknown name comes back as a new object with index -1, so a saved
          // query whose value left the tree still loads.
          return new IndexedCheckDataObject(-1,name);
      }else{
        // Without force, the caller gets an InvalidQueryException that carries the unmatched name.
        InvalidQueryException e =  new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE,name);
        throw e;
      }
    }
}
