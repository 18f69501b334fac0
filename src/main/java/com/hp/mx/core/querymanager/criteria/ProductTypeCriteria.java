/*
 * Offers device product types as a list criterion that filters on the numeric productType column.
 * setServerSideQueryData asks for the ProductType column with its renderer.
 * setCriteriaValueSelectionTree fills a tree and a lookup map from the default NodeTypeMapper.
 * findObjectInTree resolves saved names against that tree and map, so it depends on a prior build.
 * setSavedObjects both sets the selection used by the where-string methods and sets the text
 * returned by toString.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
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

public class ProductTypeCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
    transient Boolean firstTime = Boolean.TRUE;

    /**
     * This text is shown until setSavedObjects replaces it with the joined selection.
     */
    protected String toStringText = new String("Status selection");

    static final long serialVersionUID = -2250239983614954180L;
    
    private Map valueMap = new HashMap();


    public String toString()
    {
        return toStringText;
    }

    public void setToString(String text)
    {
        toStringText = text;
    }

    public void setServerSideQueryData()
    {
        //NodeTypesEnum

        ColumnDataObject tmpColDo = new ColumnDataObject("devices.ProductType", (productTypeRendererClass==null?(productTypeRendererClass=ProductTypeCriteria.loadClass("com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer")):productTypeRendererClass).getName(), 9, 100,
            true, "NodeTypesEnum", "DeviceType");

        addColumnDataObject(tmpColDo);
    }


    /**
     * Compares against each value's numeric index, unquoted, so nothing needs escaping. Indexes 3
     * and 5 give "(  devices.productType = 3 OR  devices.productType = 5) ". An empty list gives
     * "( ) ".
     */
    public String getIncludeWhereString(Locale localeToUse)
    {
        int i;
        StringBuffer sb = new StringBuffer(256);
        sb.append("( ");
        for(i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            if(i > 0)
                sb.append(" OR ");
            sb.append(" devices.productType = ");
            sb.append(o.getIndex());
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Joins != tests with AND, so a row must differ from every chosen index. In SQL, a row whose
     * productType is null satisfies none of these tests.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        int i;
        StringBuffer sb = new StringBuffer(256);
        sb.append("( ");
        for(i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            if(i > 0)
                sb.append(" AND ");
            sb.append(" devices.productType != ");
            sb.append(o.getIndex());
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Builds the display text by joining each element's toString with ", ". Two objects shown as
     * "Server" and "Printer" give "Server, Printer". Each element must be an
     * IndexedCheckDataObject.
     */
    public void setSavedObjects(Vector savedObjs)
    {
        int x = 0;
        StringBuffer selText = new StringBuffer(100);
        for(x = 0; x < savedObjs.size(); x++)
        {
            IndexedCheckDataObject o = (IndexedCheckDataObject)savedObjs.elementAt(x);
            selText.append(o.toString());
            if(x < savedObjs.size() - 1)
                selText.append(", ");
        }
        setToString(selText.toString());
        // The vector is kept by reference, not copied.
        myCriteriaDataValueList = savedObjs;
    }

    public void setCriteriaValueSelectionTree(Locale locale)
    {
        super.setCriteriaValueSelectionTree(locale);
        
        DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
        // The root is taken from a DefaultTreeModel so that insertNodeInto can append each type as
        // a leaf, in the mapper's list order.
        myCriteriaValueSelectionTree = (DefaultMutableTreeNode)m.getRoot();
        myCriteriaValueSelectionTree.setUserObject("root");

        NodeTypeMapper prodTypeMapper = NodeTypeMapper.getDefaultMapper();
        List allTypes = prodTypeMapper.getLocalizedList(locale);
        // Replaced on each build. It is keyed by the lower-cased index string, which is the key
        // the force aliases below look up.
        valueMap = new HashMap();
        for(Iterator iter = allTypes.iterator(); iter.hasNext();)
        {
            MxDisplayableEnum aType = (MxDisplayableEnum)iter.next();
            IndexedCheckDataObject valueObject = new IndexedCheckDataObject(aType.getOrdinal(), aType.toString(), aType.getDisplayStrValue());
            m.insertNodeInto(new DefaultMutableTreeNode(valueObject), myCriteriaValueSelectionTree, myCriteriaValueSelectionTree.getChildCount());
            valueMap.put(valueObject.getIndexStr().toLowerCase(), valueObject);
        }

    }

    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException
    {
        Enumeration treeEnum = myCriteriaValueSelectionTree.postorderEnumeration();
        // Loops until the postorder enumeration is exhausted. Leaves match first on the exact
        // index string, then on the display text ignoring case, and the root is skipped by the
        // parent check.
        do
        {
            if(!treeEnum.hasMoreElements())
                break;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeEnum.nextElement();
            if(node.isLeaf() && node.getParent() != null)
            {
                IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
                if(name.equals(obj.getIndexStr()))
                    return obj;
                if(name.equalsIgnoreCase(obj.toString()))
                    return obj;
            }
        } while(true);
        // With force set, the names "other" and "repeater" (in any case) map to the map entries
        // keyed "unknown" and "hub". Any other unmatched name, or an alias whose target is absent,
        // becomes an index -1 object that carries the name.
        if(force)
        {
            Object bogusObj = new IndexedCheckDataObject(-1, name);
            if(name.equalsIgnoreCase("other"))
            {
                Object obj = valueMap.get("Unknown".toLowerCase());
                if(obj != null)
                    return obj;
                else
                    return bogusObj;
            }
            if(name.equalsIgnoreCase("repeater"))
            {
                Object obj = valueMap.get("Hub".toLowerCase());
                if(obj != null)
                    return obj;
                else
                    return bogusObj;
            }
            return bogusObj;
        } else
        {
            // Without force, an unmatched name raises InvalidQueryException.
            InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
            throw e;
        }
    }
    
    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so
     * setServerSideQueryData needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
        }
	}
    
    /**
     * Stays null until the renderer class is first needed, then holds it for later calls.
     */
    static Class productTypeRendererClass;
}
