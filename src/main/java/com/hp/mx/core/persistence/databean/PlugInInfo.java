/*
 * Describes a plug-in by name, package, a stored class identifier and its string form, with
 * plugInInfoID as the generated key. The package name can carry drop statements after a colon, and
 * getPackageEntry and getPackageDropStatements split these apart.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class PlugInInfo extends DataBean implements MxIdentifiable  {
    /**
     * These lists are static and nothing in this class fills them, so every instance returns the
     * same empty list objects. A caller that modifies a returned list changes it for all
     * instances.
     */
    static private ArrayList pk = new ArrayList(5);
    static private ArrayList ak = new ArrayList(5);
    static private ArrayList fk = new ArrayList(5);

	public int getClassID() { return PLUGININFO_CLASS_ID; }
    public String getClassIndexId()  {return "PlugInInfo";}
	public ArrayList getPrimaryKeys() {return pk;}
	public ArrayList getAlternateKeys() {return ak;}
	public ArrayList getForeignKeys() {return fk;}

    public String generatedKeyField() {
		return "plugInInfoID";
	}
	public boolean purgeWithNode() {
		return false;
	}

	public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
		return ret;
	}
    public Long getPlugInInfoID() { return plugInInfoID; }
    public void setPlugInInfoID(Long value) { plugInInfoID = value; }

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPackageName(String name) {
		this.packageName = name;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Sets the stored classID field, which is separate from the constant that getClassID returns.
	 */
	public void setClassIdentifier(Integer id) {
		this.classID = id;
	}

	public Integer getClassIdentifier() {
		return classID;
	}

	public void setClassIdString(String idStr) {
		this.classIdString = idStr;
	}

	public String getClassIdString() {
		return classIdString;
	}

	// The package name may be followed by ':' and the package's drop statements.
	public String getPackageEntry() {

		// Requires packageName to be set. For "pkg:drops" this returns "pkg", and a name with no
		// colon comes back whole.
		if (getPackageName().indexOf(':') > -1) {
			String[] splitStr = getPackageName().split(":");
			return splitStr[0];
		}

		return getPackageName();
	}

	public String getPackageDropStatements() {

		// Returns only the text between the first and second colon, so "pkg:a:b" gives "a". A name
		// with no colon has no drop statements and yields an empty string.
		if (getPackageName().indexOf(':') > -1) {
			String[] splitStr = getPackageName().split(":");
			return splitStr[1];
		}

		return "";
	}

	private Long plugInInfoID;

	private String name;

	private String packageName;

	private Integer classID;

	private String classIdString;


}
