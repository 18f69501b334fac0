package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * This object represents Device By Processor. Functionality to return joins and 
 * where statements for this object is implemented here.
 *
 */
public class DeviceByProcessorDataObject extends CriteriaDataObject implements ListCriteriaDataObject {
    
    /**
     * Debug channel for this class; the second argument is the description shown for it, and
     * errors from building the selection tree are logged here.
     */
    static DebugSubsystem viewDebug = new DebugSubsystem (class$("com.hp.mx.core.querymanager.criteria.DeviceByProcessorDataObject"),"for details on the queries that are created ");
    
    /**
     * Maps an upper-cased processor name to its tree node, so names that differ only in case share
     * one node. It is transient, so it is rebuilt rather than serialized.
     */
    transient Hashtable processorTypeNodeHash;
    
    static final long serialVersionUID = 1036540744475067692L;
    /**
     * The tree has two labelled levels under the root: processor name, then speed.
     */
    private static final int NUM_LABEL_LEVELS = 2;

    /** Default constructor */
    public DeviceByProcessorDataObject() {
        // We're implementing a hierarchical criteria object in the Value tab
        this.myHierarchical = true;    
    }
    
    /** 
     * Required to configure a criteria object for retrieving server-side data
     */
    public void setServerSideQueryData() {
        // Override the table that this column is dependent on
        this.addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceCpu", "devices.deviceKey = DB_DeviceCpu.deviceKey"));
        this.addColumnDataObject(new ColumnDataObject ("DB_DeviceCpu.CpuName","com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 90, true, null, "ProcessorName"));
        this.addColumnDataObject(new ColumnDataObject ("DB_DeviceCpu.CpuSpeed","com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 90, true, null, "ProcessorSpeed"));
    }

    /** 
     * Returns friendly string representation of criteria value(s).
     */
    public String toString(){
        // Values are joined with ", ". For example two values give "A, B", and an empty list gives
        // "".
        String toStringText = "";
        
        for (int i=0; i< this.myCriteriaDataValueList.size(); i++) { 
            // Values may be ProcessorTypeObjects or plain processor-name Strings, as the
            // where-string methods also accept.
            Object procObj = this.myCriteriaDataValueList.elementAt(i);
            if( i > 0 ) {
                toStringText = toStringText + ", ";
            }
            toStringText = toStringText + procObj.toString();
        }
        return toStringText;
    }

    /** 
     * Gets the where string for operation mode include.
     *
     * @return     where string for operation mode include
     */
    public String getIncludeWhereString (Locale localeToUse) {
        Object valueObject;
        StringBuffer sb = new StringBuffer(256);
        
        // Values are joined with OR, so a device matches if any one value matches. An empty list
        // gives "".
        for (int i = 0; i < this.myCriteriaDataValueList.size(); i++) {
            valueObject = this.myCriteriaDataValueList.elementAt(i);
            if ( i > 0 ) {
                sb.append(" OR ");
            }
            // A String value matches on processor name only. A ProcessorTypeObject matches on name
            // and speed together, in parentheses so the AND binds before the OR.
            if (valueObject instanceof String) {
                String processorType = (String)valueObject;
                sb.append("DB_DeviceCpu.CpuName = '");
                sb.append(InvalidCharCheck.sqlSafeThis(processorType));
                sb.append("'");
            } else {
                ProcessorTypeObject pObj = (ProcessorTypeObject)valueObject;
                sb.append(" (DB_DeviceCpu.CpuName = '");
                sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
                sb.append("' AND DB_DeviceCpu.CpuSpeed = ");
                // Speed is appended unquoted as a number. A null speed would throw
                // NullPointerException here.
                sb.append(pObj.getProcessorSpeed().toString());
                sb.append(")");
            }
        }
        return sb.toString();
    }
    
    /** Gets the where string for operation mode exclude.
     *
     * @return     where string for operation mode exclude
    **/
    public String getExcludeWhereString (Locale localeToUse) {
        ProcessorTypeObject pObj;
        Object valueObject;
        StringBuffer sb = new StringBuffer(256);
        
        // Exclude joins with AND, so a device must avoid every value. This is the negated form of
        // the include OR.
        for (int i = 0; i < this.myCriteriaDataValueList.size(); i++) {
            valueObject = this.myCriteriaDataValueList.elementAt(i);
            if ( i > 0 ) {
                sb.append(" AND ");
            }
            if (valueObject instanceof String) {
                String processorType = (String)valueObject;
                sb.append("DB_DeviceCpu.CpuName != '");
                sb.append(InvalidCharCheck.sqlSafeThis(processorType));
                sb.append("'");
            } else {
                // NOT goes in front of the parenthesised pair, so only devices with both that name
                // and that speed are excluded.
                sb.append(" NOT ");
                pObj = (ProcessorTypeObject)valueObject;
                sb.append(" (DB_DeviceCpu.CpuName = '");
                sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
                sb.append("' AND DB_DeviceCpu.CpuSpeed = ");
                sb.append(pObj.getProcessorSpeed().toString());
                sb.append(")");
            }
        }
        return sb.toString();
    }
    /** 
     * Sets the criteria value selection tree of the Device By Processor criteria dataObject.
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        //implementation in superclass - let the super know we exist, then do our work.
        super.setCriteriaValueSelectionTree(locale);
        
        BrowserResultSet rs;
        try {
            // The first query collects distinct names. The second collects distinct name/speed
            // pairs, which build the tree. buildCriteriaValueSelectionTree resets the hash itself,
            // so the first pass only matters to callers that use buildRoot.
            String queryString = "SELECT DISTINCT CpuName FROM DB_DeviceCpu;";

            rs = DatabaseQueryExecutor.execute(queryString);
            //locale not needed here
            stickProcessorTypesIntoHash(rs);
            queryString = "SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;";
            rs = DatabaseQueryExecutor.execute(queryString);
            buildCriteriaValueSelectionTree(rs,locale);
        } 
        catch (SQLException ex) {
            // A SQL failure is only logged, and the tree stays as the superclass left it.
            DebugOutput.log(viewDebug, 5,"setCriteriaValueSelectionTree exception: " + ex.getMessage());
        } 
    }
    
    
    public void stickProcessorTypesIntoHash(BrowserResultSet rs) {
        processorTypeNodeHash = new Hashtable();
        String processorName;
        DefaultMutableTreeNode processorNode;
        
        while (rs.next()) {
            // Names are trimmed, and blank names are skipped. A null name would throw
            // NullPointerException.
            processorName = ((String)rs.getObject(1)).trim();
            if( !processorName.equals("") ) {
                processorNode = new DefaultMutableTreeNode(processorName);
                // Keys are upper-cased so that names differing only in case map to one node.
                processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
            }
        }
        
        return;
    }
    
    public void buildRoot(BrowserResultSet rs) {
        String processorName;
        Integer speed;

        myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
        
        DefaultMutableTreeNode tempNode;
        ProcessorTypeObject tempProcessorTypeObject;
        DefaultMutableTreeNode parentNode;
        
        while (rs.next()) {
            processorName = ((String)rs.getObject(1)).trim();
            speed = (Integer)rs.getObject(2);
            
            if( !processorName.equals("") ) {
                tempProcessorTypeObject = new ProcessorTypeObject(processorName,speed);
                tempNode = new DefaultMutableTreeNode(tempProcessorTypeObject);
                // Requires stickProcessorTypesIntoHash to have run on the same data first. A name
                // missing from the hash gives a null parent and a NullPointerException on add.
                parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
                parentNode.add(tempNode);
            }
        }
        
        DefaultMutableTreeNode tempNode2;
        Object keyObject;
        // Processor nodes are added under the root in Hashtable order, which is not sorted.
        Enumeration keyEnum = processorTypeNodeHash.keys();
        while( keyEnum.hasMoreElements() ) {
            keyObject = keyEnum.nextElement();
            tempNode2 = (DefaultMutableTreeNode)processorTypeNodeHash.get(keyObject);
            myCriteriaValueSelectionTree.add(tempNode2);
        }
        return;
    }
    
    /**
     * Automation events are ignored by this criteria.
     */
    public void eventOccurred(AutomationEvent ae) {
        //no op 
    }
    
    // implements interface ListCriteriaDataObject
    public void buildCriteriaValueSelectionTree(BrowserResultSet rs, Locale locale) {
        
        // The hash is reset on every build, so earlier nodes never leak into a new tree.
        processorTypeNodeHash = new Hashtable();
        String processor;
        Integer speed;
        String speedLabel = null;    // language translated labels for collapsing tree
        String processorLabel = null;
        try {
            ResourceBundle bundle =
                ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", locale);
             speedLabel = bundle.getString("DEVICE_SPEED_LABEL");
             processorLabel = bundle.getString("DEVICE_PROCESSOR_LABEL");
        } catch(MissingResourceException mre) {
             processorLabel = "processor";
             speedLabel = "speed";
        }

        CriteriaTag rootObject = new CriteriaTag();
        rootObject.setID("Root"); // or could be locale-based?
        rootObject.setLabel("Root"); // or could be locale-based?
        
        myCriteriaValueSelectionTree = new DefaultMutableTreeNode(rootObject);
        
        DefaultMutableTreeNode tempNode;
        ProcessorTypeObject tempProcessorObject;
        DefaultMutableTreeNode processorNode;
        
        while (rs.next()) {
            processor = ((String)rs.getObject(1)).trim();
            speed = (Integer)rs.getObject(2);
            
            if( !processor.equals("") ) {
                tempProcessorObject = new ProcessorTypeObject( processor, speed );// should be used as leaf
                CriteriaTag userObject = new CriteriaTag();
                userObject.setValueObject(tempProcessorObject);
                // handle leaf layer
                userObject.setLevelLabel(speedLabel); // we want the leaf to show the same as the "collapsed" folder
                userObject.setLabel(tempProcessorObject.processorSpeed.toString());
                // The leaf id comes from getValueString and is the key used by findObjectInTree
                // and the selection maps.
                userObject.setID(tempProcessorObject.getValueString());
                tempNode = new DefaultMutableTreeNode(userObject);// should be used as leaf
                // handle middle-layer nodes
                processorNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processor.toUpperCase());
                // The first row for each processor (compared without case) creates its middle node
                // and attaches it to the root. Later rows reuse that node, so each processor
                // appears once.
                if (null == processorNode) { //need to construct the node
                    CriteriaTag parentObject = new CriteriaTag();
                    // The id and label keep the case of the first row seen, even though lookup
                    // ignores case.
                    parentObject.setID(processor);
                    parentObject.setLevelLabel(processorLabel); // tag the middle folder with this new tags and labels
                    parentObject.setLabel(processor);
                    processorNode = new DefaultMutableTreeNode(parentObject);
                    processorTypeNodeHash.put(processor.toUpperCase(), processorNode);
                    // handle root layer , since we know that this is the first and only time this
                    // branch in the tree will be touched
                    myCriteriaValueSelectionTree.add(processorNode);
                }
                processorNode.add(tempNode);// linking leaf to middle node
            }
        }
            
    }
    /**
    * returns a selection map (tree map)
    */
    public Map getSelectionMap() {
       // Returns an empty sorted map when no tree has been built yet.
       Map selectionMap = new TreeMap();
       if (myCriteriaValueSelectionTree != null) {
          selectionMap = buildSelectionMap(myCriteriaValueSelectionTree);
       }
       return selectionMap;
    }
    
    
    /**
    * returns a map with children of the parent node - do not return children's children
    * @param parentID criteriatag object's id - i.e. actual data
    */
    public Map getSelectionMap(Object parentID) {
       Map selectionMap = new TreeMap();
       // Searches breadth-first for the first node whose "id" equals parentID, then returns only
       // that node's direct children. This method dereferences the tree without a null check,
       // unlike the no-argument overload.
       Enumeration enumr = myCriteriaValueSelectionTree.breadthFirstEnumeration();
       DefaultMutableTreeNode dataNode;
       DefaultMutableTreeNode parentTree = null;
       CriteriaTag tagObject;
       while (enumr.hasMoreElements()) {
           dataNode = (DefaultMutableTreeNode) enumr.nextElement();
           tagObject = (CriteriaTag) dataNode.getUserObject();
           // The user object must be a CriteriaTag. A tree built by buildRoot holds Strings and
           // would throw ClassCastException here.
           if (tagObject.getAttrObject("id").equals(parentID)) {
               parentTree = dataNode;
               break;
           }
       }
       if (parentTree != null) {
          selectionMap = buildSelectionMap(parentTree);
       }
       return selectionMap;
    }
    
    public List getSelectionList() {
       List selectionList = new ArrayList();
            
       if (myCriteriaValueSelectionTree != null) {   
          // Collects the value object of every node that has one; with this tree those are the
          // processor/speed leaves.
          Enumeration nodeEnum = myCriteriaValueSelectionTree.breadthFirstEnumeration();
          DefaultMutableTreeNode treeNode;
          CriteriaTag tag;
          while (nodeEnum.hasMoreElements()) {
              treeNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
              tag = (CriteriaTag)treeNode.getUserObject();
              if (tag.hasValueObject())
                 selectionList.add(tag.getValueObject());
          }
          return selectionList;
       }
       else 
          return selectionList;
    }
    
    /**
     * Returns an object containing information about how the value tab criteria object labels
     * should be labeled. The information returned indicates the number of labels, and what each
     * label means in the language that the user specified on the General tab.
     *
     * @return                   object containing label info
     */
    public CriteriaLevelLabelModel getLevelLabelInfo(Locale locale) {
        ResourceBundle rbTranslatedText = null;
        try {
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", locale);
        } catch (MissingResourceException mre) {
            // Only a message is printed. The bundle then stays null, and the getString calls below
            // throw NullPointerException.
            System.out.println("\nERROR In DeviceByProcessorDataObject - Could not get ResourceBundle containing translated text! \n" + mre); }
        
        CriteriaLevelLabelModel levelLabelInfo = new CriteriaLevelLabelModel();
        levelLabelInfo.setNumLevels(this.NUM_LABEL_LEVELS);
        levelLabelInfo.setLevelLabelListEntry(0, rbTranslatedText.getString("DEVICE_PROCESSOR_LABEL"));
        levelLabelInfo.setLevelLabelListEntry(1, rbTranslatedText.getString("DEVICE_SPEED_LABEL"));
        return levelLabelInfo;
    }
    
    
    /**
     * Builds a Map containing the direct children of a tree-node, keyed by their id.
     * Used for top level selection map and children selection map.
     */
    private Map buildSelectionMap(DefaultMutableTreeNode parent) {
       Enumeration childEnum;
       DefaultMutableTreeNode node;
       Map selectionMap = new TreeMap();
       CriteriaTag object;
       
       // The map is a TreeMap keyed by id, so entries come back sorted by id, and a duplicate id
       // keeps only the last child.
       for (childEnum = parent.children(); childEnum.hasMoreElements();) {
           node = (DefaultMutableTreeNode) childEnum.nextElement();
           object = (CriteriaTag) node.getUserObject();
           selectionMap.put(object.getAttrObject("id"), object);
        }
        return selectionMap;
    }
    
    //overides abstract method in criteriadataobject 
    protected Object findObjectInTree(String name, boolean force) 
      throws InvalidQueryException {
       // Matches name against tag ids in post-order. A leaf returns its ProcessorTypeObject; a
       // processor node has no value object, so the name itself is returned.
       Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
       DefaultMutableTreeNode node;
       CriteriaTag tag;
       while (enumr.hasMoreElements()) {
          node = (DefaultMutableTreeNode) enumr.nextElement();
          tag = (CriteriaTag) node.getUserObject();
          if (name.equals(tag.getID())){
             Object valueObject = tag.getValueObject();
             if(valueObject != null) 
              return valueObject;
             else
              return name;
          }
       }
       // When forced, the name is parsed as "processor|speed". For example "Xeon|2400" becomes
       // processor "Xeon" and speed 2400. With no "|", indexOf returns -1 and substring throws; a
       // non-numeric speed throws NumberFormatException.
       if (force) {
          // name has the form "processor|speed"
          int index = name.indexOf("|");
          String processor = name.substring(0,index);
          String speed = name.substring(index+1);
          return new ProcessorTypeObject(processor,new Integer(speed)); 
       }
       else {
           // Without force, an unmatched name is rejected with code 2.
           InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
           throw e;
       }
    }
    
    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }

}
