/*
 * Holds one report definition as a persistent model object. Plain fields carry the display, query,
 * item list, grouping, view and privilege settings, and the validated report name lives in the
 * inherited object name. setName(String) validates through MxReportName and then hands the result
 * to setName(MxReportName), which stores it. isEquivalent and myString read the stored name back
 * as a string. getClassID, getClassIndexId, getCategoryName and getPersistentAttrs supply the
 * identifiers, category and attribute names that MxObjectInterface asks for.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * A report definition with its display, query, item list and group settings.
 */

public class MxReport extends MxObject implements reportConstant {
	/**
	 * Shared debug subsystem; isEquivalent and both setName overloads bracket their work with
	 * enter and exit calls on it.
	 */
	private static DebugSubsystem reportDbg = DebugOutput.getDebugSubsystem("MxReportManager");
	private long LUID;
	private int reportId = 0;
	private String reportName;
	private int displayFlag = 1;
	private int creatorId = 1;
    private int editFlag = 1;
    private int plugin = 10;
    /**
     * Defaults to 99999, so under MxReportComparator's ascending order a report left at the
     * default sorts after one given, say, order 5.
     */
    private int displayOrder  = 99999;
    private String displayName;
    private String displayLocale = "en_US";
    private int  queryType;
    private int queryId = 0;
    private String queryName;
    private String queryLocale = "en_US";
    private String itemList;
    private int itemListType = 2;
    private long groupLUID;
    private int viewOption = 0;
    private int viewFormat = 0;
    private int privilege = 0;
    private String groupName;
    private String groupLocale = "en_US";
    /**
     * The 17 attribute names returned by getPersistentAttrs; queryLocale, groupName, groupLocale
     * and itemListType have no entry here.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"ReportId", "Name","Plugin","DisplayFlag",
    	"CreatorId","EditFlag","DisplayOrder","DisplayName","DisplayLocale","QueryType","QueryId","QueryName"
    	,"ItemList","ViewOption", "ViewFormat", "Privilege", "GroupLUID"};
    
    private static final String CATEGORY_NAME = "hpmxReport";
    static final long serialVersionUID = 0;


 
	public MxReport() {
		super();
	}

	/**
	 * True for the same instance, or when both names match ignoring case and the GUIDs are equal;
	 * for example, "Daily" and "DAILY" with the same GUID are equivalent. obj must be a non-null
	 * MxReport, because it is cast without a check and then dereferenced.
	 */
	public boolean isEquivalent(MxObject obj) {
		final String METHOD_NAME = "isEquivalent(MxObject)";
		reportDbg.enter(METHOD_NAME);
		boolean results = false;
		if (this == obj) {
			results = true;
		} else {
			MxReport report = (MxReport) obj;
			report.getName();
			
			if ((getNameString().equalsIgnoreCase(report.getNameString())) 
				&& (getGUID().equals (obj.getGUID()))){
					results = true;
				}
			
		}
		reportDbg.exit(METHOD_NAME);
		return results;

	}

	/**
	 * Setter and Getter methods
	 */

	public String getItemList() {
		return this.itemList;
	}

	public void setItemList(String itemList) {
		this.itemList = itemList;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorID) {
		this.creatorId = creatorID;

	}

	public long getGroupLUID() {
		return this.groupLUID;
	}
	 public void setGroupLUID(long groupLUID) {
		 this.groupLUID = groupLUID;
	 }

	 public int getViewFormat() {
		 return this.viewFormat;
	 }
	 public void setViewFormat(int vFormat) {
		 this.viewFormat = vFormat;
	 } 

	 public int getViewOption() {
		 return this.viewOption;
	 }
	 public void setViewOption(int vOption) {
		 this.viewOption = vOption;
	 }

	 public String getDisplayLocale() {
		 return this.displayLocale;
	 }
	 public void setDisplayLocale (String dispLocale) {
		 this.displayLocale = dispLocale;
	 }

	 public String getDisplayName() {
		 return this.displayName;
	 }
	 public void setDisplayName(String dispName) {
		 this.displayName = dispName;
	 }

	 public int getPrivilege() {
		 return this.privilege;
	 }
	 public void setPrivilege(int privilege) {
		 this.privilege = privilege;
	 }

	 public int getDisplayFlag() {
		 return this.displayFlag;
	 }
	 public void setDisplayFlag(int dispFlag) {
		 this.displayFlag = dispFlag;
	 }

	 public int getPlugin() {
		 return this.plugin;
	 }
	 public void setPlugin(int flag) {
		 this.plugin = flag;
	 }

	 public String getQueryName() {
		 return this.queryName;
	 }
	 public void setQueryName(String qName) {
		 this.queryName = qName;
	 }

	 public String getQueryLocale() {
		 return this.queryLocale;
	 }

	 public void setQueryLocale (String qLocale) {
		 this.queryLocale = qLocale;
	 }

	 public int getQueryId() {
		 return this.queryId;
	 }
	 public void setQueryId(int qId) {
		 this.queryId = qId;
	 }

	 public int getQueryType() {
		 return this.queryType;
	 }
	 public void setQueryType(int qType) {
		 this.queryType = qType;
	 }

	 public int getItemListType() {
		 return this.itemListType;
	 }
	 public void setItemListType(int type) {
		 this.itemListType = type;
	 }
	
	 public int getReportId() {
		 return this.reportId;
	 }
	 public void setReportId (int rId) {
		 this.reportId = rId;
	 }

	 /**
	  * reportName is a separate string field and is not kept in step with the validated object
	  * name set by setName.
	  */
	 public String getReportName() {
		 return this.reportName;
	 }
	 public void setReportName(String rName) {
		 this.reportName = rName;
	 }

	 public int getEditFlag() {
		 return this.editFlag;
	 }
	 public void setEditFlag(int editFlag) {
		 this.editFlag = editFlag;
	 }
	 
	 public String getGroupName() {
		 return this.groupName;
	 }
	 public void setGroupName (String gName) {
		 this.groupName = gName;
	 }

	 public String getGroupLocale () {
		 return this.groupLocale;
	 }
	 public void setGroupLocale (String gLocale) {
		 this.groupLocale = gLocale;
	 }

	 public int getDisplayOrder () {
		 return this.displayOrder;
	 }
	 public void setDisplayOrder(int order) {
		 this.displayOrder = order;
	 }

	 /**
	  * Casts the inherited object name, so this relies on names being stored through
	  * setName(MxReportName).
	  */
	 public MxReportName getName() {
		return (MxReportName)super.getObjectName();
    }

	/**
	 * If the MxReportName constructor throws, setName(MxReportName) is never reached and the
	 * current name stays as it was.
	 */
	public void setName(String newName) throws MxInvalidReportNameException {
		final String METHOD_NAME = "setName(String)";
		reportDbg.enter(METHOD_NAME);
		// the ctor checks the validity for us and
		// throws an exception if necessary
		MxReportName catName = new MxReportName(newName);
		setName(catName);
		reportDbg.exit(METHOD_NAME);
	}

	/**
	 * Stores the given name without further checks and logs it through the report debug subsystem.
	 */
	public void setName(MxReportName newName) {
		final String METHOD_NAME = "setName(MxReportName)";
		reportDbg.enter(METHOD_NAME);
		super.setObjectName(newName);
		reportDbg.log("Setting report name: " + newName);
		reportDbg.exit(METHOD_NAME);
	}
    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getClassID()
     */

public int getClassID() {
		// MXREPORT_CLASS_ID comes from the reportConstant interface this class implements.
		return MXREPORT_CLASS_ID;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getClassIndexId()
     */
    public String getClassIndexId() {
        return "MxReport";
    }

	/* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getPersistentAttrs()
     */
    public String[] getPersistentAttrs() {
        // Returns the shared static array itself rather than a copy, so callers must not modify
        // it.
        return PERSISTENT_ATTRIBUTES;
    }
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getCategoryName()
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    public void createCategoriesAndItems() {
    	 	}
    public void removeCategory() {
    }
    public void removeItems() {
    }

    public void addReport() {
    }

    public void deleteReport() {
    	
    }

    public void categoryList() {
    }

    public void ItemList() {
    }

    public void reportList() {
    }

    public void runReport() {
    }
    public long findGroupLUID(String gName) {
    	return 0;
    }
    public String findGroupName(long gLuid) {
    	return null;
    }
    
    /**
     * Builds a one-line debug summary. queryName is skipped when null, while a null groupName or
     * itemList is appended as the text "null". For example, a report named Daily with only
     * defaults gives "report: Name=Daily; plugin=10; groupName=null; queryId=0; queryName=;
     * itemList=null".
     */
    public String myString() {
    	StringBuffer buf = new StringBuffer("report: Name=");
    	buf.append(getNameString());
    	buf.append("; plugin=");
    	buf.append(plugin);
        buf.append("; groupName=");
        buf.append (groupName);
        buf.append ("; queryId=");
        buf.append(queryId);
        buf.append ("; queryName=");
        if (queryName != null) {
           buf.append(queryName);
        }
        buf.append ("; itemList=");
        buf.append(itemList);
        return buf.toString();
    }
}
