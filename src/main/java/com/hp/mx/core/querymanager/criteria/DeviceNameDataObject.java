package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The DeviceNameDataObject is the CriteriaDataObject that selects one or more devices from the Device table on which to apply criteria.
 * This data will be used in the calculation of the sections of the WHERE clause in the criteria.
 */
public class DeviceNameDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{
	static final long serialVersionUID = 5367996877591720665L;


	/**
	 *  Constructs an empty device selection object (list)
	 */
	public DeviceNameDataObject()
	{
	}

	/**
	 * A toString routine that simply prints the devices with commas in between.
	 */
	public String toString()
	{
		// Lists the device names separated by ", "; an empty list gives an empty string.
		StringBuffer sb = new StringBuffer(250);
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			DeviceObject deviceObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
			if (i > 0)
				sb.append(", ");
			sb.append(deviceObj.toString());
		}
		return sb.toString();
	}

	/**
	 * Get SQL string for the include case (values in list).
	 * @param localeToUse The locale to use.
	 * @return String containing the SQL WHERE clause for inclusive. Example: <blockquote><tt>LOWER(devices.Name) = 'host1' OR LOWER(devices.Name) = 'host2'</tt></blockquote>
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			DeviceObject dObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
			if (i > 0)
				sb.append(" OR ");
			// Only non-MS SQL databases compare against the lower-cased column
            if (MxCMS.isMsSQL())
            {
                sb.append(" devices.Name = '");
            } else
            {
                sb.append(" LOWER(devices.Name) = '");
            }
			// The name is lower-cased and passed through sqlSafeThis before being quoted into the
			// SQL text. On MS SQL the column itself is compared without LOWER().
			sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName().toLowerCase()));
			sb.append("' ");
		}
		return sb.toString();
	}

	/**
	 * Get SQL string for the exclude case (not in list).
	 * @param localeToUse The locale to use.
	 * @return String containing the SQL WHERE clause for exclude. Example: <blockquote><tt>LOWER(devices.Name) != 'host1' AND LOWER(devices.Name) != 'host2'</tt></blockquote>
	 */
	public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		for (int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			DeviceObject dObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
			if (i > 0)
				sb.append(" AND ");
			// Only non-MS SQL databases compare against the lower-cased column
            if (MxCMS.isMsSQL())
            {
                sb.append(" devices.Name != '");
            } else
            {
                sb.append(" LOWER(devices.Name) != '");
            }
		  	// Same quoting as the include case; exclusion joins with AND so every listed name must
		  	// differ.
		  	sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName().toLowerCase()));
			sb.append("' ");
		}
		return sb.toString();
	}

	/**
	 * Retrieve all the data from the database that is necessary to supply a selection list for this criteria object.
	 *
	 * @param theUser The logged-in user
	 * @param locale The locale for the user's browser
	 */
 	public void setCriteriaValueSelectionTree(MxUser theUser, Locale locale)
 	{
 	    // The base tree is built first and then replaced below with a tree of the devices visible
 	    // to this user.
 	    super.setCriteriaValueSelectionTree(locale);
		try
		{
            // Any persistence or transaction failure is swallowed, leaving whatever tree was set
            // up to that point.
            MxTransaction trans = new MxCoreTransaction(theUser.getObjectID());

            List allNodes = MxNodeController.getDefaultController().getNodesForSessionUser(trans);
            Iterator iter = allNodes.iterator();

		    myCriteriaValueSelectionTree = new DefaultMutableTreeNode("devices");
            while (iter.hasNext())
            {
                MxNode curNode = (MxNode)iter.next();
                // Each leaf holds a DeviceObject built from the node's name, device key and device
                // type.
                DeviceObject deviceObject = new DeviceObject(curNode.getNameString(),curNode.getDeviceKey(),curNode.getDeviceType());
				DefaultMutableTreeNode treeNode =
					new DefaultMutableTreeNode(deviceObject);
				myCriteriaValueSelectionTree.add(treeNode);
            }
		}
		catch(MxObjectPersistenceException ex)
		{



		}
		catch(MxInvalidTransactionException ex1)
		{



		}
	}

	/**
	 * Find the object in the tree.
	 *
	 * First tries to find a leaf node with the input string as the <code>Name</code>
	 * The search is case insensitive.
	 *
	 * @param name The name to find in the tree as the <code>Name</code>.
	 * @param force If true, just go ahead and create a new DeviceObject, otherwise, wait until we know the object is found and return it.
	 * @return Object The DeviceObject that matched the name field on the parameter string,
	 * or a new DeviceObject if it was not found and force is set.
	 * @throws InvalidQueryException If it was not found in the tree.
	 */
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
	{
		// Only leaves with a parent are compared, so the root node itself is never matched even
		// when the tree is empty.
		Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();

		while (enumr.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
			if ((node.isLeaf()) && (node.getParent() != null))
			{
                Object obj = node.getUserObject();
 				// Matching is case-insensitive against the user object's toString.
 				if (name.equalsIgnoreCase(obj.toString()))
					return obj;
			}
		}

		// Not found in the tree, so just add it straight up.
		if (force)
			return new DeviceObject(name, -1, "");

		// throw invalidQueryException if not found & forcing not set
		InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
		throw e;
	}

    static Class deviceComparisonCriteriaClass;
    public Class getSibling()
    {
        return deviceComparisonCriteriaClass == null ? deviceComparisonCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria") : deviceComparisonCriteriaClass;
    }

	public CriteriaWrapper getWrapper()
	{
		return new DeviceCriteriaWrapper(this);
	}

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }



}
