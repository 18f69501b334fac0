/*
 * Describes one software component, a package or a bundle, with its display names, lookup keys and
 * a list of available versions, and records which version and comparison the user picked. Versions
 * are WeightedVersion objects in a Vector; each constructor seeds it with one entry, addVersion
 * adds more but skips repeated version strings, and the lookup and remove methods scan it in
 * order. A bundle version can carry BundlePkgObject entries for the packages inside it. Weights
 * come from the first constructor or from weightVersions, which asks SWVerWeightTable for each
 * version. Several equals overloads compare components by display name, OS and division, by keys,
 * or by keys plus language and category.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.tools.swmaintenance.SWVerWeightTable;
import com.hp.mx.core.tools.swmaintenance.VersionWeightListObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentObject implements Serializable, Cloneable {

	String sKey;
	String sSWName;
	String sDescription;
	String sOS;
	String sCategory;
	String sDivision;
	String sLanguages;
	String osKey;
	String divisionKey;
	String categoryKey;
	String sID;
	Vector version;
	int selectedComparison;
	/**
	 * Index into version of the picked entry; NO_SELECTED_VERSION (-1) until one is chosen.
	 */
	int selectedVersion = NO_SELECTED_VERSION;
	int deliverableType;
	/**
	 * Set only by the first constructor through makeWeightTableHashKey; the second constructor
	 * leaves it null.
	 */
	String weightTableHashKey;

	// list of extra keynames
	Vector extraKeyNames = null;

	static final long serialVersionUID = 8620567055865497262L;
	static Class swComponentDataObjectClass;
	/**
	 * Created at class initialization by loading a class by name; if that class cannot be found,
	 * loadClass throws NoClassDefFoundError and this class fails to initialize.
	 */
	public static DebugSubsystem swDeploymentDebug = new DebugSubsystem( swComponentDataObjectClass == null ? ( swComponentDataObjectClass =
															   loadClass( "com.hp.mx.core.querymanager.criteria.SWComponentDataObject" ) )
																								 : swComponentDataObjectClass,
														"SoftwareDeployment" );

	public static final int NO_SELECTED_VERSION = -1;

	public static final int PACKAGE = 1;
	public static final int BUNDLE = 2;

	public static final String SWITCH_CATEGORY_OLD = "44";
	public static final String SWITCH_CATEGORY_NEW = "2900217";

	/**
	 * An inner, non-static class, so each instance holds a reference to its enclosing
	 * SWComponentObject, and serializing it also serializes that object.
	 */
	public class WeightedVersion implements Serializable {
		String version;
		String pkgName;
		int weight;
		boolean hdOnly;
		boolean extraNameVersionOnly = false;
		Vector bundleComponents;

		public WeightedVersion( String version, String pkgName, boolean hdOnly, int weight ) {
			this( version, pkgName, hdOnly, weight, false );
		}

		public WeightedVersion( String version, String pkgName, boolean hdOnly,
					int weight, boolean extraNameVersion ) {
			this.version = version;
			this.pkgName = pkgName;
			this.hdOnly = hdOnly;
			this.weight = weight;
			extraNameVersionOnly = extraNameVersion;
		}

		/**
		 * The weight starts at 0 until setWeight or weightVersions sets it.
		 */
		public WeightedVersion( String version, String pkgName, boolean hdOnly ) {
			this( version, pkgName, hdOnly, 0, false );
		}

		public void setWeight( int weight ) {
			this.weight = weight;
		}

		public String getVersion() {
			return version;
		}

		public boolean isExtraNameVersionOnly() {
			return extraNameVersionOnly;
		}

		public String getPkgName() {
			return pkgName;
		}


		public int getWeight() {
			return weight;
		}

		public boolean getHDOnly() {
			return hdOnly;
		}

		/**
		 * Replaces any earlier list; the Vector passed in is stored, not copied.
		 */
		public void addBundleComponents( Vector components ) {
			bundleComponents = components;

		}

		public Vector getBundleComponents() {
			return bundleComponents;
		}

		/**
		 * Case-insensitive search of the bundle components by key name; returns null when there
		 * are no components or none match. A component without a key name is compared as empty
		 * text.
		 */
		public BundlePkgObject getBundlePkgObjectFromKeyName( String keyname ) {
			BundlePkgObject retval = null;

			Vector bundleComponents = getBundleComponents();

			if ( bundleComponents != null ) {

				for ( int i = 0; i < bundleComponents.size(); i++ ) {
					BundlePkgObject obj = ( BundlePkgObject ) bundleComponents.get( i );
					String objKeyName = obj.getPkgKeyName();

					if ( objKeyName == null ) {
						objKeyName = "";
					}

					if ( objKeyName.equalsIgnoreCase( keyname ) ) {
						retval = obj;
						break;
					}
				}
			}

			return retval;
		}

		/**
		 * Overloads rather than overrides Object.equals, so Vector lookups such as contains or
		 * indexOf do not use it.
		 */
		public boolean equals( String version ) {
			if ( this.version.equals( version ) ) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Also an inner class; only pkgName is set at construction, and the key name, description and
	 * version come from the setters.
	 */
	public class BundlePkgObject implements Serializable {
		String pkgName;
		String keyName;
		String description;
		String version;

		public BundlePkgObject( String pkgName ) {
			this.pkgName = pkgName;
		}


		public String getPkgName() {
			return pkgName;
		}

		public void setPkgKeyName( String keyName ) {
			this.keyName = keyName;
		}

		public String getPkgKeyName() {
			return keyName;
		}

		public void setPkgDescription( String description ) {
			this.description = description;
		}

		public String getPkgDescription() {
			return description;
		}
		public void setPkgVersion( String version ) {
			this.version = version;
		}

		public String getPkgVersion() {
			return version;
		}


	}

	/**
	 * Lookup form: the key name is lowercased, the weight hash key is built, and the single
	 * version gets the given weight, while display names, category, languages and extraKeyNames
	 * stay null.
	 */
	public SWComponentObject(
				String sKeyName,
				String osKey,
				String divisionKey,
				String version,
				int weight ) {
		sKey = sKeyName.toLowerCase();
		this.osKey = osKey;
		this.divisionKey = divisionKey;
		this.version = new Vector( 1 );
		this.version.add( new WeightedVersion( version, null, false ) );
		weightTableHashKey = SWComponentObject.makeWeightTableHashKey( sKey, osKey, divisionKey );
		// getVersion finds the entry added just above, since it is the only one.
		getVersion( version ).setWeight( weight );
	}

	/**
	 * Full form: keys are stored as given, with sKey not lowercased here, the single version
	 * weighs 0 and weightTableHashKey stays null.
	 */
	public SWComponentObject(
				String pkgName,
				String sKeyName,
				String swName,
				String sDescription,
				String sID,
				String version,
				boolean hdOnly,
				String category,
				String categoryKey,
				String OS,
				String osKey,
				String division,
				String divisionKey,
				int deliverableType,
				String sComponentLang,
				Vector extraKeyNames ) {

		this.sKey = sKeyName;
		this.sSWName = swName;
		this.sDescription = sDescription;
		this.sCategory = category;
		this.sOS = OS;
		this.sDivision = division;
		this.sID = sID;
		this.divisionKey = divisionKey;
		this.osKey = osKey;
		this.categoryKey = categoryKey;
		this.sLanguages = sComponentLang;
		this.version = new Vector( 1 );
		this.version.add( new WeightedVersion( version, pkgName, hdOnly ) );
		this.deliverableType = deliverableType;
		this.extraKeyNames = extraKeyNames;
	}



	public String getDivisionKey() {
		return divisionKey;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setOsKey( String osKey ) {
		this.osKey = osKey;
	}

	public String getOsKey() {
		return osKey;
	}

	public String getKeyName() {
		return sKey;
	}

	public String getSWName() {
		return sSWName;
	}

	public String getDescription() {
		return sDescription;
	}

	public String getLanguages() {
		return sLanguages;
	}

	public Vector getExtraKeynames() {
		return extraKeyNames;
	}

	public String getID() {
		return sID;
	}

	public Vector getVersions() {
		return version;
	}

	public int getDeliverableType() {
		return deliverableType;
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside the list.
	 */
	public WeightedVersion getVersion( int index ) {
		return ( WeightedVersion ) version.get( index );
	}

	/**
	 * Linear, case-sensitive search by version string; returns the first match or null.
	 */
	public WeightedVersion getVersion( String sVersion ) {
		boolean found = false;
		WeightedVersion weightedVersion = null;

		for ( int i = 0; ( i < version.size() ) && !found; i++ ) {
			weightedVersion = ( WeightedVersion ) version.get( i );

			if ( sVersion.equals( weightedVersion.getVersion() ) ) {
				found = true;
			}
		}

		// Did we find one?
		if ( !found ) {
			// weightedVersion still holds the last element scanned, so it has to be cleared when
			// nothing matched.
			weightedVersion = null;
		}

		return weightedVersion;
	}

	/**
	 * Same scan as getVersion, but by package name; returns the first match or null.
	 */
	public WeightedVersion getVersionFromComponentName( String component ) {
		boolean found = false;
		WeightedVersion weightedVersion = null;

		for ( int i = 0; ( i < version.size() ) && !found; i++ ) {
			weightedVersion = ( WeightedVersion ) version.get( i );

			if ( component.equals( weightedVersion.getPkgName() ) ) {
				found = true;
			}
		}

		// Did we find one?
		if ( !found ) {
			weightedVersion = null;
		}

		return weightedVersion;
	}

	public String getWeightTableHashKey() {
		return weightTableHashKey;
	}

	/**
	 * Null parts become empty, all parts are lowercased, and they are joined with ^: ("Agent",
	 * "Win", "Div1") gives "agent^win^div1", and (null, "Win", null) gives "^win^".
	 */
	public static String makeWeightTableHashKey( String keyFileName, String osKey,
						String divisionKey ) {

		if ( keyFileName == null ) {
			keyFileName = "";
		}

		if ( osKey == null ) {
			osKey = "";
		}

		if ( divisionKey == null ) {
			divisionKey = "";
		}

		return keyFileName.toLowerCase() + "^"
			   + osKey.toLowerCase() + "^"
			   + divisionKey.toLowerCase();

	}

	/**
	 * Ignores both arguments and returns 10000.
	 */
	public static int makeVersionWeight( Vector versions, String newVersion ) {
		return 10000;
	}

	public void addVersion( String version, String pkgName, boolean hdOnly ) {
		addVersion( version, pkgName, hdOnly, false );
	}

	/**
	 * Adds an entry with weight 0 only when no entry has the same version string; a repeat is
	 * ignored even if its pkgName or flags differ.
	 */
	public void addVersion( String version, String pkgName, boolean hdOnly,
				boolean extraNameVersion ) {
		WeightedVersion wVer = getVersion( version );

		if ( wVer == null ) {
			this.version.add( new WeightedVersion( version, pkgName, hdOnly, 0, extraNameVersion ) );
		}
	}

	/**
	 * Removes only the first entry whose version matches exactly, and does nothing when none does.
	 */
	public void removeVersion( String inVersion ) {

		for ( int i = 0; i < version.size(); i++ ) {
			WeightedVersion curVersion = ( WeightedVersion ) version.get( i );

			if ( curVersion.getVersion().equals( inVersion ) ) {
				version.remove( i );
				break;
			}
		}
	}

	/**
	 * Returns the index of the first entry with that package name, or -1; i is declared outside
	 * the loop so it survives the break.
	 */
	public int findPkgName( String pkgName ) {
		boolean found = false;
		int i;

		for ( i = 0; i < version.size(); i++ ) {
			WeightedVersion curVersion = ( WeightedVersion ) version.get( i );

			if ( curVersion.getPkgName().equals( pkgName ) ) {
				found = true;
				break;
			}
		}

		if ( found ) {
			return i;
		}
		else {
			return -1;
		}
	}

	/**
	 * Swaps in the given Vector as is; every lookup casts its elements to WeightedVersion, and
	 * selectedVersion is not adjusted to the new list.
	 */
	public void replaceVersionVector( Vector wVersions ) {
		this.version = wVersions;
	}

	//---------------------------------------------------------------------------------------//
	//	This methods adds all of the components of a specific bundle package in a vector.
	//---------------------------------------------------------------------------------------//
	public void addBundleComponents( Vector components, String version ) {
		// Each name in components becomes a BundlePkgObject; nothing is stored if the version is
		// unknown or the list is empty, so an empty list leaves any earlier components in place.
		Vector bundlePkgVector = new Vector( 1 );
		WeightedVersion weightedVersion = getVersion( version );

		if ( weightedVersion != null ) {

			for ( int i = 0; i < components.size(); i++ ) {
				SWComponentObject.BundlePkgObject bundlePkgObject = new SWComponentObject.BundlePkgObject( ( String ) components.get( i ) );
				bundlePkgVector.add( bundlePkgObject );
			}

			if ( components.size() > 0 ) {
				weightedVersion.addBundleComponents( bundlePkgVector );
			}
		}
	}

	//---------------------------------------------------------------------------------------//
	//	Find the exact version in the vector and return "true" if version exists
	//---------------------------------------------------------------------------------------//
	public boolean findVersion( String version ) {
		boolean found = false;

		for ( int i = 0; i < this.version.size(); i++ ) {
			WeightedVersion tmpVersion = ( WeightedVersion ) this.version.get( i );

			if ( version.equals( tmpVersion.getVersion() ) ) {
				found = true;
				break;
			}
		}

		return found;
	}

	public String getSWCategory() {
		return sCategory;
	}

	public String getOSName() {
		return sOS;
	}

	public String getDivision() {
		return sDivision;
	}

	public void setSelectedComparison( int comparison ) {
		selectedComparison = comparison;
	}

	public void setSelectedVersion( int version ) {
		selectedVersion = version;
	}

	/**
	 * When no entry matches, the loop ends with i equal to version.size() and selectedVersion
	 * stays unchanged.
	 */
	public void setSelectedVersionFromVersionString( String inVersion ) {
		WeightedVersion weightedVersion = null;
		int i = 0;

		for ( i = 0; i < version.size(); i++ ) {
			weightedVersion = ( WeightedVersion ) version.get( i );

			if ( inVersion.equals( weightedVersion.getVersion() ) ) {
				break;
			}
		}

		if ( i < version.size() ) {
			setSelectedVersion( i );
		}
	}

	public int getSelectedComparison() {
		return selectedComparison;
	}

	public int getSelectedVersion() {
		return selectedVersion;
	}

	public String toString() {
		return sSWName;
	}

	/**
	 * A copy of its own selection (version and comparison); the versions and names are shared.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			throw new InternalError( e.toString() );
		}
	}

	public boolean equals( Object obj ) {
		// Names must match ignoring case. If this object has no OS, that alone decides; otherwise
		// the OS must match, and if this object also has a division, the division and a non-empty
		// language must match too. Which fields are compared depends only on this object's own
		// values, and versions are never compared.
		boolean retval = false;

		if ( obj instanceof SWComponentObject ) {
			SWComponentObject swObj = ( SWComponentObject ) obj;
			String sTmpDescription = swObj.getSWName();
			String sThisDescription = getSWName();

			if ( sThisDescription != null ) {

				if ( sThisDescription.equalsIgnoreCase( sTmpDescription ) ) { // handles empty strings too
					// Now check os and division

					if ( ( sOS != null ) && !sOS.equals( "" ) ) {

						if ( sOS.equalsIgnoreCase( swObj.getOSName() ) ) {

							if ( ( sDivision != null ) && !sDivision.equalsIgnoreCase( "" ) ) {

								if ( sDivision.equalsIgnoreCase( swObj.getDivision() ) &&
									 ( sLanguages != null ) && !sLanguages.equalsIgnoreCase( "" ) &&
									 sLanguages.equalsIgnoreCase( swObj.getLanguages() ) ) {
									retval = true;
								}
							}
							else { // no division
								retval = true;
							}
						}
					}
					else { // no OS
						retval = true;
					}
				}
			} // non null sThisDescription
		} // instanceof

		return retval;
	}

	/**
	 * Adds the selected version index to equals: two entries for the same name and OS with
	 * selectedVersion 0 and 1 are not equal here.
	 */
	public boolean equalsWithVersionCheck( SWComponentObject swObj ) {
		boolean retval = false;

		if ( equals( swObj ) && ( selectedVersion == swObj.getSelectedVersion() ) ) {
			retval = true;
		}

		return retval;
	}

	/**
	 * Name mode compares name, OS and division ignoring case, and skips OS or division when this
	 * object has none. Key mode needs a key name, OS key and division key on both sides; there the
	 * name is lowercased but sKey is compared as stored, so it matches only if sKey is already
	 * lowercase, as the first constructor makes it.
	 */
	public boolean equals( String name, String os, String division, boolean useKey ) {

		if ( useKey == false ) {

			if ( ( sKey == null ) || ( name == null ) ||
				 !name.toLowerCase().equals( sKey.toLowerCase() ) ) {
				return false;
			}

			if ( sOS != null ) {

				if ( ( os == null ) || !os.toLowerCase().equals( sOS.toLowerCase() ) ) {
					return false;
				}
			}

			if ( sDivision != null ) {

				if ( ( division == null ) ||
					 !division.toLowerCase().equals( sDivision.toLowerCase() ) ) {
					return false;
				}
			}

			return true;
		}
		else { // key based comparison

			if ( ( sKey == null ) || ( name == null ) ||
				 !name.toLowerCase().equals( sKey ) ) {
				return false;
			}

			if ( ( osKey == null ) || ( os == null ) ||
				 !os.toLowerCase().equals( osKey.toLowerCase() ) ) {
				return false;
			}

			if ( ( divisionKey == null ) || ( division == null ) ||
				 !division.toLowerCase().equals( divisionKey.toLowerCase() ) ) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Each of the five pairs must be present on both sides and equal ignoring case; any null makes
	 * the result false.
	 */
	public boolean equals( String name, String sLang, String categoryKey, String osKey, String divisionKey ) {

		if ( ( sKey == null ) || ( name == null ) ||
			 !name.toLowerCase().equals( sKey.toLowerCase() ) ) {
			return false;
		}

		if ( ( sLanguages == null ) || ( sLang == null ) ||
			 !sLang.toLowerCase().equals( sLanguages.toLowerCase() ) ) {
			return false;
		}

		if ( ( this.categoryKey == null ) || ( categoryKey == null ) ||
			 !categoryKey.toLowerCase().equals( this.categoryKey.toLowerCase() ) ) {
			return false;
		}

		if ( ( this.osKey == null ) || ( osKey == null ) ||
			 !osKey.toLowerCase().equals( this.osKey.toLowerCase() ) ) {
			return false;
		}

		if ( ( this.divisionKey == null ) || ( divisionKey == null ) ||
			 !divisionKey.toLowerCase().equals( this.divisionKey.toLowerCase() ) ) {
			return false;
		}

		return true;
	}

	/**
	 * Overwrites each version's weight with the value SWVerWeightTable returns for a key built
	 * from this component's key name, OS key, division key and that version; size is read once
	 * before the loop.
	 */
	public void weightVersions() {
		SWComponentObject.WeightedVersion weightedVersion;

		for ( int i = 0, size = version.size(); i < size; i++ ) {
			weightedVersion = getVersion( i );
			weightedVersion.setWeight(
				SWVerWeightTable.getWeightFromHash( VersionWeightListObject.makeHashKey(
								getKeyName(),
								getOsKey(),
								getDivisionKey(),
								weightedVersion.getVersion() ) ) );
		}
	}

	/**
	 * Scans the Hashtable's values, each a tree node whose user object must be an
	 * SWComponentObject, for one whose display name equals name exactly. A null or empty version
	 * picks that component's first version. The first match that has the version returns its
	 * package name; Hashtable order is not defined, so which of several matches wins is not fixed.
	 * With no match the result is an empty string.
	 */
	public static String getNameFromHash( String name, String version, Hashtable leafHash ) {
		DefaultMutableTreeNode treeNode;
		SWComponentObject swObj;
		SWComponentObject.WeightedVersion wVersion;
		Enumeration hashEnum = leafHash.elements();
		String sRet = "";

		while ( hashEnum.hasMoreElements() ) {
			treeNode = ( DefaultMutableTreeNode ) hashEnum.nextElement();

			swObj = ( SWComponentObject ) treeNode.getUserObject();

			if ( swObj.getSWName().equals( name ) ) {

				// An empty version means the first one
				if ( ( version != null ) && ( version.length() > 0 ) ) {
					wVersion = swObj.getVersion( version );
				}
				else {
					wVersion = swObj.getVersion( 0 );
				}

				if ( wVersion != null ) {
					sRet = wVersion.getPkgName();
					break;
				}
			}
		}

		return sRet;
	}

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError so the lookup can run in a
	 * static initializer.
	 */
	static Class loadClass( String className ) {

		try {
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
