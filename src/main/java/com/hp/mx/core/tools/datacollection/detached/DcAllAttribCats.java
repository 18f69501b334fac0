package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Encapsulates the set of all data collection attributes (and their categories, sets, etc.)
 * for all topcats in the active "DC_attribute.xml" file
 * along with relevant inter-entity member-ups and mappings needed to fullfill data collection requests.
 *
 */
public class DcAllAttribCats {

    /**
     * Milliseconds since the epoch of the last successful loadAll; 0 until one succeeds.
     */
    private static long loadAllTime = 0;

    /**
     * All six maps are replaced wholesale by reloadAll and are filled only while loading. Callers
     * should not cache the map objects themselves.
     */
    private static HashMap topCatMap = new HashMap(15);   // ky=topCatNam, val=dcTopCat
    private static HashMap catMap = new HashMap(50);      // ky=catNam,    val=dcAttrCat
    private static HashMap attrMap = new HashMap(500);    // ky=attNam,    val=dcAttr
    private static HashMap setMap = new HashMap(12);      // ky=setNam,    val=dcAttrSet

    // NOTE: apidMap.get(pid) may return an ArrayList or DcAttr depending on entryCount>1,
    // so be sure to do a type check!!!

    private static HashMap apidMap = new HashMap(400);    // ky=pid(String), val=ArrayList or dcAttr
    private static HashMap spidMap = new HashMap(10);     // ky=pid(String), val=ArrayList or dcIAttrSet
    
    private static final String ATTR_MAPPING_FILE = "DC_attribute.xml";
    
    /**
     * These values are compared as literal 0 in the loaders, so OWNERTYPE_DCATTRIBUTE must stay 0.
     * Any other value is treated as a set.
     */
    public static final int OWNERTYPE_DCATTRIBUTE = 0;
    public static final int OWNERTYPE_DCSET = 1;

    /**
     * Splitting also drops the whitespace around each separator: "a , b,c" gives ["a", "b", "c"].
     * A leading separator gives an empty first element, as in ",a", which gives ["", "a"].
     */
    public static final Pattern COMMA_DELIMITED_STR_SPLIT_PATTERN = Pattern.compile("\\s*,\\s*");
    public static final Pattern SEMICOLON_DELIMITED_STR_SPLIT_PATTERN = Pattern.compile("\\s*;\\s*");
    public static final String EMPTY_STR = "";
    public static final String TRUE_STR = "true";

    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    public static DebugSubsystem perf = DcGlobals.dcPerf;

    // All state is static and loaded once from the active "DATACOL" dir,
    // so we can get by with all static methods!

    static {
        // The class loads on first use, so the first call to any static method parses the whole
        // xml file. A parse failure is only logged and leaves the maps empty or partly filled.
        DcAllAttribCats.loadAll();
    }
 
    /**
     * Returns null for an unknown top category name.
     */
    public static DcAttribTopCat getTopCat(String topCatName) {
        return (DcAttribTopCat)topCatMap.get(topCatName);
    }



    /**
     * Get all attributes mapped to the given poll id, via both sets and attributes
     * @param attrPid: poll id value
     * @return ArrayList list contains DcAttribute objects
     */
    public static ArrayList getAttrListByPollId(Integer attrPid) {
    	
    	// Collects attributes for one poll id from two sources. Ingredient attributes of every set
    	// in spidMap come first, then directly mapped attributes from apidMap are merged in.
    	int innerCount = 0;
    	ArrayList attrList = null;
    	Object o;
    	Object o1;
    	ArrayList list;
    	int i;
    	DcAttribute attr;
    	DcIngrAttrSet set;
    	
    	// Lookups use the decimal text of the Integer, but the maps are keyed by the raw pollId
    	// text from the xml. A pid only matches when the xml text is in that exact form: 42 finds
    	// "42", but not "042" or " 42".
    	String pid = attrPid.toString();
    	int count = 0;
    	
    	// Check into the set pollId map
        if(spidMap.containsKey(pid)){
        	o = spidMap.get(pid);

            // If multiple entries existed, it is an arraylist
        	if(o.getClass().getName().equals("java.util.ArrayList")){
        		attrList = new ArrayList();
        		list = (ArrayList)o;
        		count = list.size();
        		
        		for (i=0; i<count; i++)
        		{
        			set = (DcIngrAttrSet) list.get(i);
            		ArrayList attribs = set.getAttribList();
            		
            		if(null != attribs){
                    	// innerCount is not reset for a set whose attribute list is null, so the
                    	// value from the previous set stays in place for the inner loop.
                    	innerCount = attribs.size();
                    }
            		
            		for(int j = 0; j < innerCount; j++){
            			attr = (DcAttribute)attribs.get(j);
            			attrList.add(attr);	
            		}
        		}
        	}
        	else {
    		// If only one set in spidMap, collect its attributes
        		attrList = new ArrayList();
        		set = (DcIngrAttrSet)o;
        		list = set.getAttribList();
        		
        		if(null != list){
                    count = list.size();
                }
        		
        		for (i=0; i<count; i++) {
        			attrList.add(list.get(i));
        		}
        	}       	
        }
        
        // Check into apidMap
        if(apidMap.containsKey(pid)){
    		o = apidMap.get(pid);

            // If multiple entries existed, it is an arraylist
    		if(o.getClass().getName().equals("java.util.ArrayList")){
	            if(null != attrList){
	            	list = (ArrayList)o;
	            	count = list.size();
			   		
		            for(i = 0; i < count; i++){
		            	o1 = list.get(i);
		            	
		            	// Only attributes coming from apidMap are checked for duplicates.
		            	// Attributes gathered from several sets are appended as they are, without
		            	// a contains test.
		            	if (!attrList.contains(o1))
		                	attrList.add(o1);	
		            }
	            }
	            else {
	            	// If no set matched, the caller gets the very ArrayList held in apidMap rather
	            	// than a new one. Adding to or removing from the returned list changes what
	            	// later lookups for this pid see.
	            	attrList = (ArrayList)o;
	            }
        	}
        	else { // If only one attr in apidMap, add that attribute
	            if(null == attrList){
	            	attrList = new ArrayList(1);
	            }    		
			            
	            attrList.add(o);
         }    		
	 }      
        
        // Returns null when the pid is in neither map. It returns an empty list when matching sets
        // have no attributes and no attribute maps the pid.
        return attrList;
    }          
    
    public static DcAttribute getAttribute(String attrName) {
        return (DcAttribute)attrMap.get(attrName);
    }

    // Get attribute POLL ID
    public static int getAttributePollid(String attrName) {

        DcAttribute dcAttr = (DcAttribute)attrMap.get(attrName);
        if (null == dcAttr) {
        	// -1 marks both an unknown attribute name and the lookup failure; callers cannot tell
        	// these apart from the return value.
        	return -1;
       	}
        
        return dcAttr.getPollId();
    }
    
    // Get IngrAttrSet POLL ID
    public static int getIngrAttrSetPollId(String setName) {

        DcIngrAttrSet dcSet = (DcIngrAttrSet)setMap.get(setName);
        if (null == dcSet) {
        	// -1 is returned for an unknown set name, the same marker loadChildrenIngrAttrs treats
        	// as "no poll id".
        	return -1;
       	}
        
        return dcSet.getPollId();
    }

    public static DcIngrAttrSet getIngrAttrSet(String setName) {
        return (DcIngrAttrSet)setMap.get(setName);
    }

    public static Collection getAllTopCatNames() {
        // The key set is a live view of the current map. It reflects later puts, and a reload
        // installs a new map that this view no longer tracks.
        return topCatMap.keySet();
    }

    public static Collection getAllTopCats() {
        return topCatMap.values();
    }

    public static ArrayList getAllTopCatList() {
        // Unlike getAllTopCats, this is a new list, so callers may change it without touching the
        // map.
        return new ArrayList(topCatMap.values());
    }

    /**
     * Names with no top category are dropped, so the result can be shorter than the input, and its
     * order follows the input. A null input yields an empty list.
     */
    public static ArrayList tcNameListToTcList(ArrayList tcNameList) {
        int count = 0;
        if(null != tcNameList){
            count = tcNameList.size();
        }
        ArrayList tcList = new ArrayList(count);
        for(int i=0; i<count; i++){
            Object oTcName = tcNameList.get(i);
            Object oTc = topCatMap.get(oTcName);
            if(null != oTc){
                tcList.add(oTc);
            } else if (dbg.check(15)){
                dbg.fine(" **DcAllAtrribCats.tcNameListToTcList()-- skipped phantum {0} -- PLS FIX!!", new Object[]{oTcName});
            }
        }
        return tcList;
    }

    /**
     * @param attrNameList
     * @return ArrayList of dcAttribute objects mapped from the given list of attribute names
     */
    public static ArrayList attrNameListToAttrList(Collection attrNameList) {
        if(null == attrNameList){
            dbg.fine(" **DcAllAtrribCats.attrNameListToAttrList(null)-- rtn null attrList!");
            // The caller can tell a null input (null result) from a non-null input whose names all
            // failed to resolve (empty list).
            return null; // leave this as null to distinguish from !null==attrNameList
        }
        // Names not found in attrMap are dropped. A name listed twice yields the same DcAttribute
        // twice.
        int count = attrNameList.size();
        Object[] attrNames = attrNameList.toArray();
        ArrayList attrList = new ArrayList(count);
        for(int i=0; i<count; i++){
            Object oAttrName = attrNames[i];
            Object oAttr = attrMap.get(oAttrName);
            if(null != oAttr){
                attrList.add(oAttr);
            } else if (dbg.check(15)){
                dbg.fine(" **DcAllAtrribCats.attrNameListToAttrList()-- skipped phantum {0} -- PLS FIX!!", new Object[]{oAttrName});
            }
        }
        return attrList;
    }

    /**
     * Despite the name, this returns category names, the live key set of catMap, not DcAttribCat
     * objects.
     */
    public static Collection getAllCats() {
        return catMap.keySet();
    }

    public static ArrayList getSetAttributes(String setName) {

        DcIngrAttrSet dcSet = (DcIngrAttrSet)setMap.get(setName);
        if(dcSet==null) {
            dbg.error("   DcAllAttribCats.getSetAttributes({0})-- no such set!", new Object[]{setName});
            // null means the set name is unknown; a known set may still return its own (possibly
            // null) attribute list.
            return null;
        }
        // The set's own list is returned, not a copy.
        ArrayList attrList = dcSet.getAttribList();
        boolean trFinest = dbg.check(40);
        if (trFinest){
            dbg.finest("   DcAllAttribCats.getSetAttributes({0})-- rtn {1}", new Object[]{setName, printAttrList(attrList)});
        }
        return attrList;
    }

    public static ArrayList getSetAttributeNames(String setName){

        DcIngrAttrSet dcSet = (DcIngrAttrSet)setMap.get(setName);
        if(dcSet==null) {
            dbg.error("   DcAllAttribCats.getSetAttributeNames({0})-- no such set!", new Object[]{setName});
            return null;
        }
        ArrayList ingrList = dcSet.getAttribList();
        int count = 0;
        // A set with a null attribute list yields an empty name list, unlike an unknown set, which
        // yields null.
        if(null != ingrList) {
            count = ingrList.size();
        }
        ArrayList attrNameList = new ArrayList(count);
        for(int i=0; i<count; i++) {
            String attrName = ((DcAttribute)ingrList.get(i)).getAttribName();
            attrNameList.add(attrName);
        }
        boolean trFinest = dbg.check(40);
        if (trFinest){
            dbg.finest("   DcAllAttribCats.getSetAttributeNames({0})-- rtn {1}", new Object[]{setName, attrNameList});
        }
        return attrNameList;
    }

    /**
     * New empty maps are installed before loadAll runs. A caller reading during a reload sees
     * empty or partly filled maps until loading ends. References obtained earlier still point at
     * the old objects.
     */
    public static void reloadAll() {
        attrMap = new HashMap(500);
        catMap = new HashMap(50);
        topCatMap = new HashMap(15);
        setMap = new HashMap(12);
        apidMap = new HashMap(400);
        spidMap = new HashMap(10); 
        loadAll();
    }

    public static long getLoadAllTime() {
 	    return loadAllTime;
    }

    /**
     * Loads the attribute category & set DB from xml file into the static attrMaps
     */
    private static void loadAll() {

        boolean trFinest = dbg.check(40);
        if (trFinest){
            dbg.finest("  ENTERED    DcAllAttribCats.loadAll()-------------------------------------------");
        }
        // Kept as "" so the catch blocks can log something even if resolving the path throws.
        String fullPathName = "";
        try {
        	SAXBuilder builder = new SAXBuilder();
            // The file is always looked up as DC_attribute.xml in the "active" DATACOL directory.
            File myPath = MxPathProperty.getExpandedFilePath("DATACOL","active");
            File myFile = new File(myPath,ATTR_MAPPING_FILE);
            fullPathName = myFile.getCanonicalPath(); // get the name for logging
            if (trFinest){
                dbg.finest("  DcAllAttribCats.loadAll()-- start processing {0}", new Object[]{fullPathName});
            }
	        Document xmlDoc = builder.build(myFile);
	        Element xmlRoot = xmlDoc.getRootElement();

            // Ok, now we can start using JDOM methods and do the real work...
            List xmlTopCatList = xmlRoot.getChildren("topCategory");
            // A file without any topCategory elements still counts as a successful load and
            // updates loadAllTime, but all maps stay empty.
            if(null == xmlTopCatList || xmlTopCatList.isEmpty()){
                dbg.severe("  **DcAllAttribCats.loadAll()-- null or empty xmlTopCatList -- PLS FIX!!");
            } else {
                loadChildrenTopCats(xmlTopCatList);
                if(trFinest){
                    printTopCatMaps();
                }
            }
            // Set only when the file was read and parsed without an exception. After a failed
            // load, getLoadAllTime keeps the previous value, which is 0 if no load has ever
            // succeeded.
            loadAllTime=System.currentTimeMillis();
        } catch (JDOMException e){
            dbg.severe("  **DcAllAttribCats.loadAll()-- JDOM exception: {0} while processing {1}", new Object[]{e.getMessage(), fullPathName});
            dbg.exception(e);
        } catch (Exception e) {
            dbg.severe("  **DcAllAttribCats.loadAll()-- exception while processing {0}", new Object[]{fullPathName});
            dbg.exception(e);
        }
        // no catch for FileNotFoundException since it's already subsumed by this point
        dbg.finest("  EXITED     DcAllAttribCats.loadAll()-------------------------------------------");
    }

    /**
     * Load the attribute category & set DB from xml file into the static attrMaps
     * @param xmlTopCatList jdom list of topCategory elements
     */
    private static void loadChildrenTopCats(List xmlTopCatList) {

        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trWarn = dbg.check(10);
        int topCatCount = 0;
        int catCount = 0;
        int iter = 0;
        if(null != xmlTopCatList){
            iter = xmlTopCatList.size();
        }
        for(int i=0; i<iter; i++){
            Element xmlTopCat = (Element)xmlTopCatList.get(i);
            String topCatName = xmlTopCat.getAttributeValue("topCatName");
            // Blank names are skipped, so elements with no topCatName contribute nothing,
            // including their categories.
            if(null == topCatName || EMPTY_STR.equals(topCatName)){
                if(trWarn){
                    dbg.warning("   **DcAllAttribCats.loadChildrenTopCats()-- skipped null or blank topCatName -- PLS FIX!!");
                }
            } else {
                DcAttribTopCat dcTopCat = (DcAttribTopCat)topCatMap.get(topCatName);
                if(null == dcTopCat){
                    // this is the first time we've encountered this top-level cat name
                    // so save top-level cat in global for later
                    dcTopCat = new DcAttribTopCat(topCatName);
                    topCatMap.put(topCatName, dcTopCat);
                    // Counts only top categories first seen here; ones created on the fly by
                    // memberOf references are not counted.
                    ++topCatCount;
                    if(trFinest){
                        dbg.finest("   DcAllAttribCats.loadChildrenTopCats()-- added topCat({0}) to topCatMap, topCatCount={1}",
                                          new Object[]{topCatName, new Integer(topCatMap.size())});
                    }
                }
                // and process this top-level cat element to add cat/attr/sets and map attrs to appropriate top-levels
                List xmlCatList = xmlTopCat.getChildren("category");
                if(null == xmlCatList || xmlCatList.isEmpty()){
                    if(trWarn){
                        dbg.warning("  **DcAllAttribCats.loadChildrenTopCats()-- null or empty xmlCatList -- PLS CHECK!!");
                    }
                } else {
                    // catCount is replaced, not summed, per top category, so the log line reports
                    // only this element's new categories.
                    catCount = loadChildrenCats(dcTopCat, topCatName, xmlCatList);
                    if(trFiner){
                        dbg.finer("   DcAllAttribCats.loadChildrenTopCats()--------------- {4}: setCount={0}, attrCount={1}, catCount={2}, topCatCount={3}",
                                new Object[]{new Integer(setMap.size()), new Integer(attrMap.size()), new Integer(catCount), new Integer(topCatCount), topCatName});
                    }
                }
            }
        }
    }

    /**
     * Process xml category elements for all attributes and sets for the given top-level category,
     * but add-in the top-level category list for each attribute AS WE GO
     * @param dcTopCat the top-level category which which to map these attribs and sets
     * @param topCatName name of the top-level category
     * @param xmlCatList jdom list containing all xml category elements
     */
    private static int loadChildrenCats(DcAttribTopCat dcTopCat, String topCatName, List xmlCatList){

        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trWarn = dbg.check(10);
        int catCount = 0;
        int attrCount = 0;
        int setCount = 0;
        int iter = 0;
        if(null != xmlCatList){
            iter = xmlCatList.size();
        }
        for(int i=0; i<iter; i++){
            Element xmlCat = (Element)xmlCatList.get(i);
            String catName = xmlCat.getAttributeValue("CatName");
            if(null == catName || EMPTY_STR.equals(catName)){
                if(trWarn){
                    dbg.warning("   **DcAllAttribCats.loadChildrenCats()-- skipped null or blank catName -- PLS FIX!!");
                }
            } else {
                if(catMap.containsKey(catName)){
                    // skip duplicated category names
                    if(trWarn){
                        dbg.warning("   **DcAllAttribCats.loadChildrenCats()-- duplicated catName={0} (already in catMap) -- PLS FIX!!", new Object[]{catName});
                    }
                } else {
                    // this is a category by this name we haven't encountered yet, so save a global copy for later
                    DcAttribCat dcCat = new DcAttribCat(catName, topCatName);
                    catMap.put(catName, dcCat);
                    ++catCount;

                    // check to see if there are any attributes w/in this category; sets are only loaded if there are
                    List xmlAttrList = xmlCat.getChildren("attribute");
                    // Sets are read only when the category also has at least one attribute
                    // element. A category holding only sets loads none of them.
                    if(null == xmlAttrList || xmlAttrList.isEmpty()){
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenCats()-- null or empty xmlAttrList -- may be OK!!");
                        }
                    } else {
                        // attrCount is passed in and returned so the count runs across all
                        // categories of this call.
                        attrCount = loadChildrenAttrs(dcTopCat, dcCat, catName, xmlAttrList, attrCount);

                        List xmlSetList = xmlCat.getChildren("set");
                        if(null != xmlSetList && !xmlSetList.isEmpty()){
                            // Attributes load before sets. A set ingredient whose name matches an
                            // earlier attribute is therefore skipped, never the attribute.
                            setCount = loadChildrenSets(dcTopCat, dcCat, catName, xmlSetList, setCount);
                        }
                        if(trFiner){
                            dbg.finer("   DcAllAttribCats.loadChildrenCats()------------ {4}: setCount={0}, attrCount={1}, apidCount={2}, catCount={3}",
                                        new Object[]{new Integer(setCount), new Integer(attrCount), new Integer(apidMap.size()), new Integer(catCount), catName});
                        }
                    }
                }
            }
        }
        return catCount;
    }


    /**
     * Load an individual attribute and all associated sub-elements from the xml file into the static
     * attribute database and category and top-level category lists
     * @param dcTopCat the top-level category to which to map this attribute
     * @param dcCat attribute category to which this attr belongs
     * @param catName category name for this attr, used for logging
     * @param xmlAttrList jdom list containing all attribute members of the given category
     */
    private static int loadChildrenAttrs(DcAttribTopCat dcTopCat, DcAttribCat dcCat, String catName, List xmlAttrList, int attrCount){

        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trWarn = dbg.check(10);
        int iter = 0;
        if(null != xmlAttrList){
            iter = xmlAttrList.size();
        }
        for(int i=0; i<iter; i++){
            Element xmlAttr = (Element)xmlAttrList.get(i);
            String attrName = xmlAttr.getAttributeValue("attribName");
            if(null == attrName || EMPTY_STR.equals(attrName)){
                if(trWarn){
                    dbg.warning("   **DcAllAttribCats.loadChildrenAttrs()-- skipped null or blank attrName -- PLS FIX!!");
                }
            } else {
                if(attrMap.containsKey(attrName)){
                    // skip duplicated attribute names because we are only passing around attribute names in our selections,
                    // and so if an attr is included for data collection by a category, someone must have intended to do that!!
                    if(trWarn){
                        dbg.warning("   **DcAllAttribCats.loadChildrenAttrs()-- duplicated attrName={0} (already in attrMap) -- PLS FIX!!", new Object[]{attrName});
                    }
                } else {
                    // this is an attr by this name we haven't encountered yet, so save a global copy for later
                    DcAttribute dcAttr = new DcAttribute(attrName, dcCat);
                    // The attribute is registered in its category and attrMap before its optional
                    // fields are read, so it stays in both even if every later field is missing.
                    ++attrCount;
                    dcCat.addAttrib(dcAttr); // attr to cat
                    attrMap.put(attrName, dcAttr); // attr to attr map

                    String value;
                    value = xmlAttr.getAttributeValue("pollId");
                    if(null != value && !EMPTY_STR.equals(value)){
                        // The raw pollId text is both stored on the attribute and used as the
                        // apidMap key, unchanged.
                        dcAttr.setPollId(value);

                        // multiple attributes may share a pollId, so they are collected in an arraylist
                        if(apidMap.containsKey(value)) {
                            if (trFinest) {
                                dbg.finest("  **DcAllAttribCats.loadChildrenSets()-- multiple dcAttr for pollid={0} (already in apidMap)", new Object[]{value});
                            }
                            Object o1 = apidMap.get(value);
                            // A second attribute with the same pid turns the single entry into a
                            // two-element list. For example, attrs A then B on pid "7" leave "7"
                            // -> [A, B], and a third C makes [A, B, C].
                            if(o1.getClass().getName().equals("java.util.ArrayList")) {
                                ((ArrayList)o1).add(dcAttr);
                                if(trFinest) {
                                    dbg.finest("   DcAllAttribCats.loadChildrenAttrs()-- added dcAttr({0}, {1}) with attrPid={2}, pid-attr-count={3} to apidMap, apidCount={4}",
                                                    new Object[]{attrName, catName, value, new Integer(((ArrayList)o1).size()), new Integer(apidMap.size())});
                                }
                            }
                            else {  // it is a single dcAttr -- need a different structure                               
                                ArrayList attrList = new ArrayList();
                                attrList.add(o1);
                                attrList.add(dcAttr);
                                apidMap.put(value, attrList);

                                if(trFinest) {
                                    dbg.finest("   DcAllAttribCats.loadChildrenAttrs()-- added dcAttr({0}, {1}) with attrPid={2}, pid-attr-count={3} to apidMap, apidCount={4}",
                                                    new Object[]{attrName, catName, value, new Integer(attrList.size()), new Integer(apidMap.size())});
                                }
                            }
                        }
                        else {
                            apidMap.put(value, dcAttr);
                            if(trFinest){
                                dbg.finest("   DcAllAttribCats.loadChildrenAttrs()-- added dcAttr({0}, {1}) with attrPid={2} to apidMap, apidCount={3}",
                                                 new Object[]{attrName, catName, value, new Integer(apidMap.size())});
                            }
                        }
                    }
                    value = xmlAttr.getAttributeValue("KeyData");
                    // Any case of "true" marks key data; any other value, or none, leaves the
                    // attribute's default.
                    if(null != value && TRUE_STR.equalsIgnoreCase(value)){
                        dcAttr.setKeyData(true);
                        dcCat.appendKeyDataAttrList(dcAttr);
                    }
                    boolean hist;
                    value = xmlAttr.getAttributeValue("Historical");
                    // Historical defaults to true. Only an explicit value other than "true", such
                    // as "false" or "no", turns it off; a missing attribute keeps it on.
                    if(null != value && !TRUE_STR.equalsIgnoreCase(value)){
                        hist = false;
                        dcAttr.setHistorical(hist);
                    } else {
                        hist = true;
                    }
                    boolean hpuxdmi;
                    value = xmlAttr.getAttributeValue("hpuxdmi");
                    // hpuxdmi is the reverse of Historical: it is on only for an explicit "true".
                    if(null != value && TRUE_STR.equalsIgnoreCase(value)){
                        hpuxdmi = true;
                        dcAttr.setCollectHpuxDmi(hpuxdmi);
                    } else {
                        hpuxdmi = false;
                    }

                    // preferred protocol(s) are a little more work -- turn comma delimited string into a String[] array
                    String[] prefProtos = null;
                    value = xmlAttr.getAttributeValue("preferredProtocol");
                    if(null != value && !EMPTY_STR.equals(value)){
                        if(trFinest){
                            dbg.finest("    DcAllAttribCats.loadChildrenAttrs()-- preferredProtocols=[{0}]", new Object[]{value});
                        }
                        // Trimming first keeps the outer spaces out of the first and last entries.
                        // " snmp, wbem " gives ["snmp", "wbem"].
                        prefProtos = COMMA_DELIMITED_STR_SPLIT_PATTERN.split(value.trim());
                        dcAttr.setPreferredProtocols(prefProtos);
                    }

                    // load up all the immediate children sub-elems for this attribute
                    ArrayList cimomProfiles;
                    List xmlCimomList = xmlAttr.getChildren("CIMOM");
                    if(null == xmlCimomList || xmlCimomList.isEmpty()){
                        // null here, not an empty list, tells appendCimomProfAttrLists the
                        // attribute declared no CIMOM profiles.
                        cimomProfiles = null;
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenAttrs()-- null or empty xmlCimomList -- may be OK!!");
                        }
                    } else {
                        cimomProfiles = loadChildrenCimomProfiles(OWNERTYPE_DCATTRIBUTE, dcAttr, xmlCimomList);
                    }

                    // make sure the attr gets listed once under its parent top cat
                    dcTopCat.appendCimomProfAttrLists(dcAttr, hist, hpuxdmi, prefProtos, cimomProfiles);

                    List xmlMemberOfList = xmlAttr.getChildren("memberOf");
                    if(null == xmlMemberOfList || xmlMemberOfList.isEmpty()){
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenAttrs()-- null or empty xmlMemberOfList -- may be OK!!");
                        }
                    } else {
                        // memberOf must follow the flag, protocol and profile parsing above, since
                        // it passes the same values to every other top category.
                        loadChildrenMemberOfs(dcTopCat.getName(), OWNERTYPE_DCATTRIBUTE, dcAttr, hist, hpuxdmi, prefProtos, cimomProfiles, xmlMemberOfList);
                    }

                    List xmlCimTableList = xmlAttr.getChildren("cimtable");
                    if(null == xmlCimTableList || xmlCimTableList.isEmpty()){
                        if(trWarn){
                            // A missing cimtable is only warned about; the attribute is still
                            // loaded and mapped.
                            dbg.warning("  **DcAllAttribCats.loadChildrenAttrs()-- null or empty xmlCimTableList -- PLS FIX!!");
                        }
                    } else {
                        loadChildrenCimEntries(OWNERTYPE_DCATTRIBUTE, dcAttr, xmlCimTableList);
                    }
                    List xmlUpObjList = xmlAttr.getChildren("updateObj");
                    if(null == xmlUpObjList || xmlUpObjList.isEmpty()){
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenAttrs()-- null or empty xmlUpObjList -- may be OK!!");
                        }
                    } else {
                        loadChildrenUpdateObjs(OWNERTYPE_DCATTRIBUTE, dcAttr, xmlUpObjList);
                    }
                    if(trFiner){
                        // value here holds the last read xml attribute, preferredProtocol, which
                        // is why it is logged as preferredProtocol.
                        dbg.finer("   DcAllAttribCats.loadChildrenAttrs()--------- {5}: key={0}, hist={1}, hpuxdmi={2}, attrCount={3}, apidCount={4}, preferredProtocol={6}",
                                        new Object[]{new Boolean(dcAttr.getKeyData()), new Boolean(hist), new Boolean(hpuxdmi), new Integer(attrCount), new Integer(apidMap.size()), attrName, value});
                    }
                }
            }
        }
        return attrCount;
    }

    /**
     * Appends an attribute or the attributes of a set to the top-level categories it is listed as a member of,
     * skipping its home top-level category.
     * @param topCatName the current top-level category which we are processing
     * @param ownerType OWNERTYPE_DCATTRIBUTE or OWNERTYPE_DCSET
     * @param owner either an attribute or a set that contains multiple attribs
     * @param hist historical flag of the owner
     * @param hpuxdmi hpux dmi flag of the owner
     * @param prefProtos preferred protocols of the owner, can be null
     * @param cimomProfiles cimomProfiles of the owner, can be null
     * @param xmlMemberOfList jdom list of memberOf elements
     */
    private static void loadChildrenMemberOfs(String topCatName, int ownerType, Object owner, boolean hist,
                                                 boolean hpuxdmi, String[] prefProtos, ArrayList cimomProfiles, List xmlMemberOfList) {

        boolean trFinest = dbg.check(40);
        boolean trWarn = dbg.check(10);
        ArrayList topCats = new ArrayList();
        int iter = 0;
        if(null != xmlMemberOfList){
            iter = xmlMemberOfList.size();
        }
        for (int i=0; i<iter; i++) {
            Element xmlMemberOf = (Element)xmlMemberOfList.get(i);
            String topCatNames = xmlMemberOf.getAttributeValue("topCatName");
            if(null != topCatNames && !EMPTY_STR.equals(topCatNames)){
                if(trFinest){
                    dbg.finest("    DcAllAttribCats.loadChildrenMemberOfs()-- topCatNames=[{0}]", new Object[]{topCatNames});
                }
                final String[] memberOfTcs = COMMA_DELIMITED_STR_SPLIT_PATTERN.split(topCatNames.trim());
                final int count = memberOfTcs.length;
                for(int j=0; j<count; j++){
                    // Splitting "a,,b" yields an empty middle entry, which is what this check
                    // reports.
                    if(EMPTY_STR.equals(memberOfTcs[j]) && trWarn){
                        dbg.warning("**DcAllAttribCats.loadChildrenMemberOfs()-- empty memberOfTcs entry encountered when processing {0}-- PLS CHECK!!**", new Object[]{topCatName});
                    } else if (topCatName.equals(memberOfTcs[j])) {
                        // do nothing -- already added the "home" tc
                    } else {
                        // ok, check before adding if the member-of topcat is in our official topcat map...
                        DcAttribTopCat curTopCat = (DcAttribTopCat)topCatMap.get(memberOfTcs[j]);
                        if(null == curTopCat){
                            curTopCat = new DcAttribTopCat(memberOfTcs[j]);
                            topCatMap.put(memberOfTcs[j], curTopCat);
                            if(trFinest){
                                dbg.finest("   DcAllAttribCats.loadChildrenMemberOfs()-- added topCat({0}) to topCatMap, topCatCount={1}", new Object[]{memberOfTcs[j], new Integer(topCatMap.size())});
                            }
                        }
                        // ... and then add it to our local topcats
                        if(!topCats.contains(curTopCat)){
                            topCats.add(curTopCat);
                        }
                    }
                }
            }
        }

        iter = topCats.size();
        DcAttribTopCat tc;
        ArrayList attribs;
        int count;
        // 0 is OWNERTYPE_DCATTRIBUTE; any other owner type is handled as a set.
        if(0 == ownerType){
            for (int i=0; i<iter; i++){
                tc = (DcAttribTopCat)topCats.get(i);
                tc.appendCimomProfAttrLists((DcAttribute)owner, hist, hpuxdmi, prefProtos, cimomProfiles);
            }
        } else {
            // For a set, every ingredient attribute already loaded into it is appended to each
            // extra top category. That is why sets call this only after their ingredients are
            // loaded.
            attribs = ((DcIngrAttrSet)owner).getAttribList();
            count = attribs.size();
            for(int j=0; j<count; j++){
                for (int i=0; i<iter; i++){
                    tc = (DcAttribTopCat)topCats.get(i);
                    tc.appendCimomProfAttrLists((DcAttribute)attribs.get(j), hist, hpuxdmi, prefProtos, cimomProfiles);
                }
            }
        }
    }

    /**
     * Gets an attribute's or set's list of cimomProfiles.
     * @param xmlCimomList the xmlCimomList for the attribute or set to parse
     * @return ArrayList the parsed and loaded cimomProfiles list
     */
    private static ArrayList loadChildrenCimomProfiles(int ownerType, Object owner, List xmlCimomList){

        boolean trFinest = dbg.check(40);
        boolean trWarn = dbg.check(10);
        // The owner always gets a non-null list here, possibly empty if every profiles value was
        // blank.
        ArrayList cimomProfiles = new ArrayList(8);
        int iter = 0;
        if(null != xmlCimomList){
            iter = xmlCimomList.size();
        }
        for (int i=0; i<iter; i++) {
            Element xmlCimom = (Element)xmlCimomList.get(i);
            String profiles = xmlCimom.getAttributeValue("profiles");
            if(null != profiles && !EMPTY_STR.equals(profiles)){
                if(trFinest){
                    dbg.finest("    DcAllAttribCats.loadChildrenCimomProfiles()-- cimomProfiles=[{0}]", new Object[]{profiles});
                }
                final String[] profs = SEMICOLON_DELIMITED_STR_SPLIT_PATTERN.split(profiles.trim());
                final int count = profs.length;
                for(int j=0; j<count; j++){
                    if(EMPTY_STR.equals(profs[j]) && trWarn){
                        dbg.warning("**DcAllAttribCats.loadChildrenCimomProfiles()-- empty cimomProfile entry encountered when processing {0}-- PLS CHECK!!**", new Object[]{profiles});
                    } else if (!cimomProfiles.contains(profs[j])) {
                        cimomProfiles.add(profs[j]);
                    }
                }
            }
        }

        if(0 == ownerType){
            ((DcAttribute)owner).setCimomProfiles(cimomProfiles);
        } else {
            ((DcIngrAttrSet)owner).setCimomProfiles(cimomProfiles);
        }
        return cimomProfiles;
    }

    /**
     * Gets a list of cim entries for an Attribute or set.
     *@param ownerType: OWNERTYPE_DCATTRIBUTE or OWNERTYPE_DCSET
     *@param owner: the attribute or set to add this entries to
     *@param xmlCimTableList: list of the XML cim table elements.
     */
    private static void loadChildrenCimEntries(int ownerType, Object owner, List xmlCimTableList){

        int iter = 0;
        if(null != xmlCimTableList){
            iter = xmlCimTableList.size();
        }
        for (int i=0; i<iter; i++) {
            Element xmlCimTable = (Element)xmlCimTableList.get(i);
            String cimTab = xmlCimTable.getAttributeValue("ctabName");
            String cimCol = xmlCimTable.getAttributeValue("cimAttrib");
            String hdlr = xmlCimTable.getAttributeValue("handler");
            String op = xmlCimTable.getAttributeValue("operation");

            // Table, column and handler must all be present and non-blank. operation is optional
            // and may be passed on as null. Incomplete entries are silently skipped.
            if(null != cimTab && !cimTab.equalsIgnoreCase(EMPTY_STR) &&
               null != cimCol && !cimCol.equalsIgnoreCase(EMPTY_STR) &&
               null != hdlr && !hdlr.equalsIgnoreCase(EMPTY_STR)){
                DcAttrCimTableEntry dcAttrCimTable = new DcAttrCimTableEntry(cimTab, cimCol, hdlr, op);
                if(0 == ownerType){
                    ((DcAttribute)owner).addCimTableEntry(dcAttrCimTable);
                } else {
                    ((DcIngrAttrSet)owner).addCimTableEntry(dcAttrCimTable);
                }
            }
        }
    }

    /**
     * Gets a list of updateObj entries for an Attribute or set.
     *@param ownerType: OWNERTYPE_DCATTRIBUTE or OWNERTYPE_DCSET
     *@param owner: the attribute or set to add this entries to
     *@param xmlUpObjList: list of the XML updateObj  elements.
     */
    private static void loadChildrenUpdateObjs(int ownerType, Object owner, List xmlUpObjList){

        int iter = 0;
        if(null != xmlUpObjList){
            iter = xmlUpObjList.size();
        }
        for (int i=0; i<iter; i++) {
            Element xmlUpObj = (Element)xmlUpObjList.get(i);
            String upObj = xmlUpObj.getAttributeValue("objName");
            String upAttr = xmlUpObj.getAttributeValue("objAttrib");
            String upMeth = xmlUpObj.getAttributeValue("objMethod");
            String hdlr = xmlUpObj.getAttributeValue("handler");
            String op = xmlUpObj.getAttributeValue("operation");

            // Object, attribute, method and handler are all required; operation may be null.
            // Entries missing any required field are dropped without a warning.
            if(null != upObj && !upObj.equalsIgnoreCase(EMPTY_STR) &&
               null != upAttr && !upAttr.equalsIgnoreCase(EMPTY_STR) &&
               null != hdlr && !hdlr.equalsIgnoreCase(EMPTY_STR) &&
               null != upMeth && !upMeth.equalsIgnoreCase(EMPTY_STR)){
                DcAttrUpdateObjEntry dcAttrUpObj = new DcAttrUpdateObjEntry(upObj, upAttr, upMeth, hdlr, op);
                if(0 == ownerType){
                    ((DcAttribute)owner).addUpdateObjEntry(dcAttrUpObj);
                } else {
                    ((DcIngrAttrSet)owner).addUpdateObjEntry(dcAttrUpObj);
                }
            }
        }
    }
    

    /**
     * Process xml set elements for all sets for the given category,
     * but add the category and other relevant top-level category data AS WE GO
     *
     * @param dcTopCat the top-level category which which to map these attribs and sets
     * @param dcCat the category which with which to map these attribs and sets
     * @param catName category name of these sets
     * @param xmlSetList jdom list containing all xml set elements for the given category
     */
    private static int loadChildrenSets(DcAttribTopCat dcTopCat, DcAttribCat dcCat, String catName, List xmlSetList, int setCount){

        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);
        boolean trWarn = dbg.check(10);
        int iter = 0;
        if(null != xmlSetList){
            iter = xmlSetList.size();
        }
        for(int i=0; i<iter; i++){
            Element xmlSet = (Element)xmlSetList.get(i);
            String setName = xmlSet.getAttributeValue("setName");
            if(null == setName || EMPTY_STR.equals(setName)){
                if(trWarn){
                    dbg.warning("   **DcAllAttribCats.loadChildrenSets()-- skipped null or blank setName -- PLS FIX!!");
                }
            } else {
                if(setMap.containsKey(setName)){
                    // skip duplicated entries if we already have a mapping of this set's name
                    if(trWarn){
                        dbg.warning("   **DcAllAttribCats.loadChildrenSets()-- duplicated setName={0} (already in setMap) -- PLS FIX!!", new Object[]{setName});
                    }
                } else {
                    DcIngrAttrSet dcSet = new DcIngrAttrSet(setName, catName);
                    ++setCount;
                    setMap.put(setName, dcSet);

                    String value;
                    value = xmlSet.getAttributeValue("pollId");
                    if(null != value && !EMPTY_STR.equals(value)) {
                        // The pid bookkeeping matches attributes, but in spidMap. The same pid
                        // text can appear in both maps, and getAttrListByPollId then merges both.
                        dcSet.setPollId(value);

                        // a single set is stored directly, multiple sets with the same pollId in an arraylist

                        if(spidMap.containsKey(value)) {
                            if (trFinest) {
                                dbg.finest("  **DcAllAttribCats.loadChildrenSets()-- multiple dcSet for pollid={0} (already in spidMap)", new Object[]{value});
                            }
                            Object o1 = spidMap.get(value);

                            if(o1.getClass().getName().equals("java.util.ArrayList")) {
                                ((ArrayList)o1).add(dcSet);
                                if(trFinest) {
                                    dbg.finest("   DcAllAttribCats.loadChildrenAttrs()-- added dcSet({0}, {1}) with setPid={2}, pid-set-count={3} to spidMap, spidCount={4}",
                                            new Object[]{setName, catName, value, new Integer(((ArrayList)o1).size()), new Integer(spidMap.size())});
                                }
                            }
                            else {  // it is a single dcIngrSet -- need a different structure
                                ArrayList setList = new ArrayList();
                                setList.add(o1);
                                setList.add(dcSet);
                                spidMap.put(value, setList);

                                if(trFinest) {
                                    dbg.finest("   DcAllAttribCats.loadChildrenAttrs()-- added dcSet({0}, {1}) with setPid={2}, pid-set-count={3} to spidMap, spidCount={4}",
                                            new Object[]{setName, catName, value, new Integer(setList.size()), new Integer(spidMap.size())});
                                }
                            }
                        }
                        else {
                            spidMap.put(value, dcSet);
                            if(trFinest){
                                dbg.finest("   DcAllAttribCats.loadChildrenSets()-- added dcSet({0}, {1}) with setPid={2} to spidMap, spidCount={3}",
                                            new Object[]{setName, catName, value, new Integer(spidMap.size())});
                            }
                        }
                    }
                    value = xmlSet.getAttributeValue("KeyData");
                    if(null != value && TRUE_STR.equalsIgnoreCase(value)){
                        dcSet.setKeyData(true);
                    }
                    boolean hist;
                    value = xmlSet.getAttributeValue("Historical");
                    // The Historical default and hpuxdmi rule are the same as for attributes:
                    // historical unless explicitly not "true", hpuxdmi only if "true".
                    if(null != value && !TRUE_STR.equalsIgnoreCase(value)){
                        hist = false;
                        dcSet.setHistorical(hist);
                    } else {
                        hist = true;
                    }
                    boolean hpuxdmi;
                    value = xmlSet.getAttributeValue("hpuxdmi");
                    if(null != value && TRUE_STR.equalsIgnoreCase(value)){
                        hpuxdmi = true;
                        dcSet.setCollectHpuxDmi(hpuxdmi);
                    } else {
                        hpuxdmi = false;
                    }

                    // preferred protocol(s) are a little more work -- turn comma delimited string into a String[] array
                    String[] prefProtos = null;
                    value = xmlSet.getAttributeValue("preferredProtocol");
                    if(null != value && !EMPTY_STR.equals(value)){
                        if(trFinest){
                            dbg.finest("    DcAllAttribCats.loadChildrenSets()-- preferredProtocols=[{0}]", new Object[]{value});
                        }
                        prefProtos = COMMA_DELIMITED_STR_SPLIT_PATTERN.split(value.trim());
                        dcSet.setPreferredProtocols(prefProtos);
                    }

                    // load up all the immediate children sub-elems for this list
                    ArrayList cimomProfileList;
                    List xmlCimomList = xmlSet.getChildren("CIMOM");
                    if(null == xmlCimomList || xmlCimomList.isEmpty()){
                        cimomProfileList = null;
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenSets()-- null or empty xmlCimomList -- may be OK!!");
                        }
                    } else {
                        // CIMOM profiles and cimtable entries must be set on dcSet before
                        // loadChildrenIngrAttrs runs, because ingredients copy them from the set
                        // at that moment.
                        cimomProfileList = loadChildrenCimomProfiles(OWNERTYPE_DCSET, dcSet, xmlCimomList);
                    }
                    List xmlCimTableList = xmlSet.getChildren("cimtable");
                    if(null == xmlCimTableList || xmlCimTableList.isEmpty()){
                        if(trWarn){
                            dbg.warning("  **DcAllAttribCats.loadChildrenSets()-- null or empty xmlCimTableList -- PLS FIX!!");
                        }
                    } else {
                        loadChildrenCimEntries(OWNERTYPE_DCSET, dcSet, xmlCimTableList);
                    }
                    List xmlUpObjList = xmlSet.getChildren("updateObj");
                    if(null == xmlUpObjList || xmlUpObjList.isEmpty()){
                        if(trFinest){
                            dbg.finest("  **DcAllAttribCats.loadChildrenAttrs()-- null or empty xmlUpObjList -- may be OK!!");
                        }
                    } else {
                        loadChildrenUpdateObjs(OWNERTYPE_DCSET, dcSet, xmlUpObjList);
                    }
                    List xmlIngrList = xmlSet.getChildren("ingredientAttrib");
                    // A set without ingredient attributes stays in setMap and spidMap, but its
                    // memberOf elements are never processed.
                    if(null == xmlIngrList || xmlIngrList.isEmpty()){
                        if(trWarn){
                            dbg.warning("  **DcAllAttribCats.loadChildrenSets()-- null or empty xmlIngrList -- may NOT be OK!!");
                        }
                    } else {
                        // Ingredients load before memberOf, since memberOf walks the set's
                        // attribute list.
                        int ingrCount = loadChildrenIngrAttrs(dcSet, setName, dcCat, dcTopCat, xmlIngrList);
                        List xmlMemberOfList = xmlSet.getChildren("memberOf");
                        if(null == xmlMemberOfList || xmlMemberOfList.isEmpty()){
                            if(trFinest){
                                dbg.finest("  **DcAllAttribCats.loadChildrenSets()-- null or empty xmlMemberOfList -- may be OK!!");
                            }
                        } else {
                            loadChildrenMemberOfs(dcTopCat.getName(), OWNERTYPE_DCSET, dcSet, hist, hpuxdmi, prefProtos, cimomProfileList, xmlMemberOfList);
                        }
                        if(trFiner){
                            // value here is the preferredProtocol text read above and may be null.
                            dbg.finer("   DcAllAttribCats.loadChildrenSets()--------- {6}: key={0}, hist={1}, hpuxdmi={2}, setCount={3}, ingrAttrCount={4}, spidCount={5}, preferredProtocol={7}",
                                    new Object[]{new Boolean(dcSet.getKeyData()), new Boolean(hist) , new Boolean(hpuxdmi), new Integer(setCount), new Integer(ingrCount), new Integer(spidMap.size()), setName, value});
                        }
                    }
                }
            }
        }
        return setCount;
    }


    /**
     * Load the attribute ingredients of a data collection attribute set
     *
     * @param dcSet the set which holds the dc ingredients to be parsed
     * @param setName name of the set that the ingredients belong to, used only for message logging
     * @param dcCat attribute category to which this attr belongs
     * @param dcTopCat the top-level category to which this attr ingredient belongs
     * @param xmlIngrList jdom list containing all xml set ingredient elements of the given set
     */
    private static int loadChildrenIngrAttrs(DcIngrAttrSet dcSet, String setName, DcAttribCat dcCat, DcAttribTopCat dcTopCat, List xmlIngrList){

        boolean trWarn = dbg.check(10);
        int ingrCount = 0;

        // use owner set's data since it's a lot less typing!!
        boolean key = dcSet.getKeyData();
        boolean hist = dcSet.getHistorical();
        boolean hpuxdmi = dcSet.getCollectHpuxDmi();
        String[] prefProtocols = dcSet.getPreferredProtocols();
        int pollId = dcSet.getPollId();
        Vector cimTableEntries = dcSet.getCimTableEntries();

        DcAttribute dcIngrAttr;
        int iter = 0;
        if(null != xmlIngrList){
            iter = xmlIngrList.size();
        }
        for(int i=0; i<iter; i++){
            Element xmlIngr = (Element)xmlIngrList.get(i);
            String ingrName = xmlIngr.getAttributeValue("attribName");
            if(null == ingrName || EMPTY_STR.equals(ingrName)){
                if(trWarn){
                    dbg.warning("   **DcAllAttribCats.loadChildrenIngrAttrs()-- skipped null or blank ingrName -- PLS FIX!!");
                }
            } else {
                // Names already used by an attribute or by an ingredient of any earlier set are
                // skipped, so the ingredient belongs only to the first owner.
                if(attrMap.containsKey(ingrName)){
                    // skip duplicated attribute names because we are only passing around attribute names in our selections,
                    // and so if an attr is included for data collection by a category, someone must have intended to do that!!
                    if(trWarn){
                        dbg.warning("   **DcAllAttribCats.loadChildrenIngrAttrs()-- duplicated ingrName={0} (already in attrMap) for dcSet \"{1}\" -- PLS FIX!!", new Object[]{ingrName, setName});
                    }
                } else {
                    ++ingrCount;
                    // this is an attr by this name we haven't encountered yet, so save a global copy for later
                    String hdlr = xmlIngr.getAttributeValue("handler");
                    String op = xmlIngr.getAttributeValue("operation");
                    // Ingredients are not added to apidMap. They are found by pid only through
                    // their set in spidMap.
                    dcIngrAttr = new DcAttribute(ingrName, dcCat, dcSet);
                    dcIngrAttr.setHandler(hdlr);
                    dcIngrAttr.setOperation(op);

                    // now copy the rest of everything else we got from the set data
                    if(hpuxdmi){
                        dcIngrAttr.setCollectHpuxDmi(hpuxdmi);
                    }
                    if(!hist){
                        dcIngrAttr.setHistorical(hist);
                    }
                    if(key){
                        dcIngrAttr.setKeyData(key);
                        dcCat.appendKeyDataAttrList(dcIngrAttr);
                    }
                    // -1 means the set had no poll id, so the ingredient then keeps its own
                    // default.
                    if(-1 < pollId){
                        dcIngrAttr.setPollId(pollId);
                    }

                    // Every ingredient receives the set's cimTableEntries object as returned by
                    // the set.
                    dcIngrAttr.setCimTableEntries(cimTableEntries);

                    // we have the list but we still have to append it to our lovely dcTopCat,
                    ArrayList cimmomProfList = dcSet.getCimomProfiles();
                    dcIngrAttr.setCimomProfiles(cimmomProfList);
                    // Ingredients are listed under the home top category here. Other top
                    // categories are added later by the set's memberOf pass.
                    dcTopCat.appendCimomProfAttrLists(dcIngrAttr, hist, hpuxdmi, prefProtocols, cimmomProfList);

                    dcSet.addAttrib(dcIngrAttr); // ingr-attr to set
                    attrMap.put(ingrName, dcIngrAttr); // ingr-attr to attr map
                }
            }
        }
        return ingrCount;
    }

    /**
     * Print topCatMaps -- for internal debug only -- no clean up is applied to the form or content
     * of the printed maps
     */
    private static void printTopCatMaps(){

        if(dbg.check(40)){
            StringBuffer header = new StringBuffer("  DcAllAttribCats.printTopCatMaps()-- topcat=");
            DcAttribTopCat tc;
            String tcName;
            int cimomCount;
            int cimomHistCount;
            int protoCount;
            ArrayList catList;
            Object[] keys;
            String key;
            StringBuffer attrText;
            ArrayList attrList;
            Object[] topCats = topCatMap.values().toArray();
            int tcCount = topCats.length;
            for(int i=0; i<tcCount; i++){
                tc = (DcAttribTopCat)topCats[i];
                tcName = tc.getName();
                // false selects the non-historical profile map and true the historical one,
                // matching the two loops below.
                cimomCount = tc.getCimomProfileAttrMapSize(false);
                cimomHistCount = tc.getCimomProfileAttrMapSize(true);
                protoCount = tc.getPreferredProtocolAttrMapSize();
                catList = tc.getAttribCatList();
                dbg.finest("{0}{1}: attrList counts(cimomProfiles={2}, cimomProfilesHist={3}, preferrProtocols={4}); cats={5}",
                        new Object[]{header, tcName, new Integer(cimomCount), new Integer(cimomHistCount), new Integer(protoCount), catList});
                keys = tc.getCimomProfileAttrMapKeys(false).toArray();
                int keyCount = keys.length;
                if(cimomCount != keyCount){
                    dbg.finest("{0}{1}: getCimomProfileAttrMapKeys(false).size()={2} != getCimomProfileAttrMapSize(false)={3}",
                                    new Object[]{header, tcName, new Integer(keyCount), new Integer(cimomCount)});
                }
                for(int k=0; k<keyCount; k++){
                    key = (String)keys[k];
                    attrList = tc.getCimomProfileAttrList(key, false);
                    attrText = printAttrList(attrList);
                    dbg.finest("{0}{1}: cimomProfilesAttrs<{2}>={3}", new Object[]{header, tcName, key, attrText});
                }
                keys = tc.getCimomProfileAttrMapKeys(true).toArray();
                keyCount = keys.length;
                if(cimomHistCount != keyCount){
                    dbg.finest("  DcAllAttribCats.printTopCatMaps()-- topcat={0}: getCimomProfileAttrMapKeys(true).size()={1} != getCimomProfileAttrMapSize(true)={2}",
                                    new Object[]{tcName, new Integer(keyCount), new Integer(cimomHistCount)});
                }
                for(int k=0; k<keyCount; k++){
                    key = (String)keys[k];
                    attrList = tc.getCimomProfileAttrList(key, true);
                    attrText = printAttrList(attrList);
                    dbg.finest("{0}{1}: cimomProfilesHistAttrs<{2}>={3}", new Object[]{header, tcName, key, attrText});
                }
                keys = tc.getPreferredProtocolAttrMapKeys().toArray();
                keyCount = keys.length;
                if(protoCount != keyCount){
                    dbg.finest("  DcAllAttribCats.printTopCatMaps()-- topcat={0}: getPreferredProtocolAttrMapKeys.size()={1} != getPreferredProtocolAttrMapSize()={2}",
                                    new Object[]{tcName, new Integer(keyCount), new Integer(protoCount)});
                }
                for(int k=0; k<keyCount; k++){
                    key = (String)keys[k];
                    attrList = tc.getPreferredProtocolAttrList(key);
                    attrText = printAttrList(attrList);
                    dbg.finest("{0}{1}: preferredProtocolAttrs<{2}>={3}", new Object[]{header, tcName, key, attrText});
                }
            }
        }
    }

    /**
     * Print quick and dirty list Of attributes for a given collection situation, mainly for stand-alone debug
     */
    public static StringBuffer printAttrList(ArrayList al){
        if(null == al){
            return null;
        }
        final int m0 = al.size();
        // m1 is the last index, so the separator goes between names only. [a, b, c] prints "[a, b,
        // c], size=3", and an empty list prints "[], size=0".
        final int m1  = m0 - 1;
        StringBuffer sb = new StringBuffer("[");
        for(int j=0; j<m0; j++){
            sb.append(((DcAttribute)al.get(j)).getName());
            if(j<m1){
                sb.append(", ");
            }
        }
        sb.append("], size=");
        sb.append(m0);
        return sb;
    }

    /**
     * Print top cat list For a given collection situation, mainly for stand-alone debug
     */
    public static StringBuffer printTopCatList(ArrayList al){
        if(null == al){
            return null;
        }
        final int m0 = al.size();
        final int m1  = m0 - 1;
        StringBuffer sb = new StringBuffer("[");
        for(int j=0; j<m0; j++){
            sb.append(((DcAttribTopCat)al.get(j)).getName());
            if(j<m1){
                sb.append(", ");
            }
        }
        sb.append("], size=");
        sb.append(m0);
        return sb;
    }

}
