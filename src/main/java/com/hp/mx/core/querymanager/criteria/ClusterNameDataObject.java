package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is used to store the cluster names selected by the user.
 */
public class ClusterNameDataObject extends CriteriaDataObject implements
        ListCriteriaDataObject
{	
	/** Debug sub system */
	static DebugSubsystem viewDebug = new DebugSubsystem(ClusterNameDataObject.clusterNameDataObjectClass == null ?
			                          ClusterNameDataObject.clusterNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.ClusterNameDataObject") : 
			                          ClusterNameDataObject.clusterNameDataObjectClass, 
			                          "for details on the queries that are created ");
	
	/** for serialization */
	final long serialVersionUID = -7640051695476321370L;
	
	static Class clusterNameDataObjectClass;	
	
	public void setServerSideQueryData() {		
	}
	
	/**
	 * Return a String representation of this object.
	 * 
	 * @return String of this object containing the Cluster Names
	 */
	public String toString()
	{
		StringBuffer toStringText = new StringBuffer(250);
		
		for(int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			// The list holds cluster names as Strings, so any other element type throws
			// ClassCastException here.
			String clusterName = (String)myCriteriaDataValueList.elementAt(i);
			
			if (i > 0) 
			{
				toStringText.append(", ");
			}
			
			toStringText.append(clusterName);
		}
		
		return toStringText.toString();
	}
	
	/**
     * Returns a String containing the "Where" clause information for the Cluster Name
     * criteria, that can be "added" to a SQL query, to perform the Query Wizard List 
     * Criteria check.
     * <p>
     *
     * Note: This should not return "Where", as that is added elsewhere.
     * 
     * @param localeToUse - Locale - will be used for i18n.
     * @return String
     */
    public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		
		sb.append("( ");
		
        for(int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			String clusterName = (String)myCriteriaDataValueList.elementAt(i);
			
			if (i > 0) 
			{
				sb.append(" OR ");
			}
			
			sb.append(" devices.Name = '");
			// Each name is passed through sqlSafeThis before it is placed inside the single
			// quotes.
			sb.append(InvalidCharCheck.sqlSafeThis(clusterName));
			sb.append("'");
		}
		
		sb.append(") ");

        if (MxCMS.isOracle())
        {
        	sb.append(" AND ");
            sb.append("(devices.ProductSubType = clusterType.ClusterProdId " +
               "OR devices.subType2 = clusterType.ClusterProdId " +
               "OR devices.subType3 = clusterType.ClusterProdId " +
               "OR devices.subType4 = clusterType.ClusterProdId " +
               "OR devices.subType5 = clusterType.ClusterProdId " +
               "OR devices.subType6 = clusterType.ClusterProdId " +
               "OR devices.subType7 = clusterType.ClusterProdId " +
               "OR devices.subType8 = clusterType.ClusterProdId)  ");
        }   		
		
		return sb.toString();
	}
	
	/**
     * @see #getIncludeWhereString(Locale)
     * 
     * @return String
     */
    public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		
		sb.append("( ");
		
        for(int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			String clusterName = (String)myCriteriaDataValueList.elementAt(i);
			
			if (i > 0) 
			{
				sb.append(" AND ");
			}
			
			// Terms are joined with AND and each is wrapped in its own parentheses, so
			// "(N != 'a' OR N IS NULL) AND (N != 'b' OR N IS NULL)" groups as intended.
			sb.append(" (devices.Name != '");
			sb.append(InvalidCharCheck.sqlSafeThis(clusterName));
			sb.append("'");
			sb.append(" OR devices.Name IS NULL)");
		}
		
		sb.append(") ");

        if (MxCMS.isOracle())
        {
        	sb.append(" AND ");
            sb.append("(devices.ProductSubType = clusterType.ClusterProdId " +
               "OR devices.subType2 = clusterType.ClusterProdId " +
               "OR devices.subType3 = clusterType.ClusterProdId " +
               "OR devices.subType4 = clusterType.ClusterProdId " +
               "OR devices.subType5 = clusterType.ClusterProdId " +
               "OR devices.subType6 = clusterType.ClusterProdId " +
               "OR devices.subType7 = clusterType.ClusterProdId " +
               "OR devices.subType8 = clusterType.ClusterProdId)  ");
        }   		
		
		return sb.toString();
	}
	
	public void getData() {
	}
	
	
	/**
	 * This sets the selection tree of cluster names by running a query against the database.
	 * 
	 * @param locale - passed on to the superclass.
	 */
	public void setCriteriaValueSelectionTree(Locale locale)
	{
		// The superclass runs first, and its tree is then replaced here when the query succeeds.
		super.setCriteriaValueSelectionTree(locale);
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT devices.Name ");
		sb.append("FROM devices ");
		sb.append("WHERE devices.ProductType=");
		// Only devices with product type 6 are listed, and DISTINCT removes duplicate names.
		sb.append(6); // cluster product type

		String queryString = sb.toString();
		BrowserResultSet rs = null;
		
		try  
		{
			rs = DatabaseQueryExecutor.execute(queryString);
		} 
		catch (SQLException ex) 
		{	
			// When the query fails or returns no result set, the method returns early and keeps
			// whatever tree the superclass set.
			DebugOutput.log(viewDebug, 5, "setCriteriaValueSelectionTree exception: " + ex.getMessage());
			return;
		}
		
		if (rs == null)
		{
			DebugOutput.log(viewDebug, 5, "ClusterNameDataObject.getData: result set = null.");
			return;
		}  
		
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");
				
		while(rs.next())
		{
			String clusterName = (String)rs.getObject(1);
			// Names are trimmed so that padded database values match typed names in
			// findObjectInTree.
			clusterName = clusterName.trim();
			
			DefaultMutableTreeNode clusterNameNode = new DefaultMutableTreeNode(clusterName);
			myCriteriaValueSelectionTree.add(clusterNameNode);
		}
	}
	
	
	/**
	 *  This searches for an object in the selection tree.
	 *  
	 * @param name - format: java.lang.String.<br>
	 * 				The name of the object to look for in the tree (cluster name).
	 * 
	 * @param force - format: boolean.<br>
	 * 			indicates whether an exception should be thrown if an exact match for the given string cannot be found. <br>
	 * 
	 * 				false: means that we should throw an {@link InvalidQueryException} if it cannot be found.<br>
	 * 				true: means that we should simply return the passed in name.<br>
	 *
	 * @return object format: java.lang.Object.<br>
	 * 					This will either be the one stored in the model, or the passed in name String.
	 *
	 * @throws InvalidQueryException 	-  this is thrown if the name could not be found (and force is set to false).
	 */
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
    {
        DefaultMutableTreeNode node = null;
        Object obj = null;

        // Only leaves that have a parent are compared, so the "clusters" root is never matched
        // even when the tree is empty.
        for (Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration(); enumr.hasMoreElements(); )
        {
            node = (DefaultMutableTreeNode) enumr.nextElement();
            if (node.isLeaf() && node.getParent() != null)
            {
                obj = node.getUserObject();
                if (name.equals(obj.toString()))
                    return obj;
            }
        }

        // When force is true, an unknown name is returned as it was given. When false, it raises
        // InvalidQueryException with code 2.
        if (force)
        {
            return name;
        }
        else
        {
            InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
            throw e;
        }
    }
	  /**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     * @param className class to find
     */
  static Class classForName(String className) {
	   try {
	       return Class.forName(className);
	   } catch (ClassNotFoundException e) {
	       throw new NoClassDefFoundError(e.getMessage());
	   }
  }
}
