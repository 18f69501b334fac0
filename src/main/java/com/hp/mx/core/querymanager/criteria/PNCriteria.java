package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria that selects devices by product name; the pick list is filled from the distinct product
 * names stored in the devices table.
 */
public class PNCriteria extends CriteriaDataObject implements ListCriteriaDataObject{

  /**
   * The class literal is cached in pnCriteriaClass and loaded by name only on first use.
   */
  static DebugSubsystem viewDebug = new DebugSubsystem(PNCriteria.pnCriteriaClass == null ? (PNCriteria.pnCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.PNCriteria")) : PNCriteria.pnCriteriaClass,"for details on the queries that are created ");

   transient Boolean firstTime = new Boolean(true);

   protected String toStringText = new String("Product name selection");  

   static final long serialVersionUID = -4207365607063991800L;

  public void setServerSideQueryData(){
     // Here we set what gets retrieved from server for this criteria 
     ColumnDataObject tmpColDo = new ColumnDataObject("devices.productName",
            "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                15,
                100,
                true,
                null,
                    "ProductName"
                    );
      addColumnDataObject(tmpColDo);  
  }

  /**
   * Rebuilds the pick list from the database; values from a saved query are then appended if the
   * database no longer lists them.
   */
  public void setCriteriaValueSelectionTree(Locale locale){  
    super.setCriteriaValueSelectionTree(locale);
    String queryString = "SELECT distinct devices.ProductName FROM devices";


    BrowserResultSet rs=null;
    try{
       rs = DatabaseQueryExecutor.execute(queryString);

       if (null != rs){
          myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");
          while(rs.next()){
            // A null column value becomes the text "Product Name"; names that are empty after
            // trimming are left out of the list.
            String s = (String)rs.getObject(1);
            if (s==null)
                s = "Product Name";
            s = s.trim();
            if (!s.equals("")){
               myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(s));
            }
          }
       }else{
          // With no result set the tree keeps whatever the parent call left, and saved values are
          // still checked against it.
          DebugOutput.log(viewDebug, 5,"PNCriteria.setCriteriaValueSelectionTree: result set = null.");
       }
       // Runs after the query rows are loaded so a saved value is added only when no row matched
       // it.
       checkSavedObjects(getCriteriaDataValueList());

    }catch(SQLException ex){
    DebugOutput.log(viewDebug, 5,"PNCriteria.setCriteriaValueSelectionTree exception: " +ex.getMessage());
    }
  }

    public String toString(){
        return toStringText;
    }

    public void setToString(String text){
        toStringText = text;
    }


  /**
   * Joins one equality test per selected name with OR, e.g. A and B give " devices.ProductName =
   * 'A' OR devices.ProductName = 'B'". An empty selection yields an empty string.
   */
  public String getIncludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    for (int x = 0; x < myCriteriaDataValueList.size(); x++){
      if (x>0) sb.append(" OR ");
      String o = (String) myCriteriaDataValueList.elementAt(x);
      sb.append(" devices.ProductName = '");
      // quotes inside the value are doubled for the SQL literal
      sb.append(o == null ? o : o.replace("'", "''"));
      sb.append("'");
    }

    return sb.toString();
  }

  /**
   * Every selected name must differ, and rows with a null name also match, since != alone never
   * matches null. The null test is not wrapped in parentheses with the AND chain, so callers get
   * the bare OR at the end.
   */
  public String getExcludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    for (int x = 0; x < myCriteriaDataValueList.size(); x++){
      if (x>0) sb.append(" AND ");
      String o = (String) myCriteriaDataValueList.elementAt(x);
      sb.append(" (devices.ProductName != '");
      // quotes inside the value are doubled for the SQL literal
      sb.append(o == null ? o : o.replace("'", "''"));
      sb.append("')");
    }
    sb.append(" OR devices.ProductName is null");
    
    return sb.toString();
  }
  /**
   * Also sets the display text to the names joined by ", ", e.g. A and B give "A, B". The vector
   * itself is kept, not copied.
   */
  public void setSavedObjects(Vector savedObjs){
    String selText  = "";
    for (int x = 0; x < savedObjs.size(); x++){
      String o = (String) savedObjs.elementAt(x);
      selText = selText + o;
      if (x < savedObjs.size() - 1)
        selText = selText + ", ";
    }
    setToString(selText);
    myCriteriaDataValueList = savedObjs;
    
  }

 /**
  * This method checks whether the objects stored in the saved file are also
  * present in the current criteria tree. If any are not present, they are added
  * to this tree.
  */
  private void checkSavedObjects(Vector savedObjs){
    for (int i=0;i<savedObjs.size();i++){
      String savedPN = (String)savedObjs.elementAt(i);
      boolean found = false;
      // Only direct children of the root are compared, and the comparison is case sensitive.
      Enumeration treeNodes = myCriteriaValueSelectionTree.children();
      while (treeNodes.hasMoreElements()){
        DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)treeNodes.nextElement();
        if (curNode.toString().equals(savedPN)){
          found=true;
          break;
       }
      }
      //Add the product name to the tree
      if (!found){
        myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(savedPN));
      }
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
      // Matches only leaves below the root, so the "root" node itself never matches.
      Enumeration theEnum = (Enumeration)myCriteriaValueSelectionTree.postorderEnumeration();
      while (theEnum.hasMoreElements()){
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)theEnum.nextElement();
        if (node.isLeaf()&&node.getParent()!=null){
          Object obj = node.getUserObject();
          //try to make a match based on the product name
          if (name.equals(obj.toString())){
              return obj;
          }
        }
      }
      // When forced, the raw name is returned in place of a tree object so a saved query can still
      // load.
      if (force)
        return name;
      else{
        InvalidQueryException e =  new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE,name);
        throw e;
      }
    }
    
    /**
     * The paired criteria that compares product names as free text.
     */
    public Class getSibling()
    {
        return  productNameComparisonCriteriaClass == null ? (productNameComparisonCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria")) : productNameComparisonCriteriaClass;
    }

public CriteriaWrapper getWrapper()
    {
        return new ProductNameCriteriaWrapper(this);
    }

    /**
     * A missing class is turned into an error, not a checked exception, so the cached class
     * lookups need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
        }
	}
    
    static Class pnCriteriaClass;
    static Class productNameComparisonCriteriaClass;
}
