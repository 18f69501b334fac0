package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Product;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.portal.device.MxDeviceUtilBean;
import com.hp.mx.portal.res.MxResourceBean;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * This class is used to gather common conversions, constants, etc. for the
 * Storage Arrays and related pages.
 * 
 */
public class Common
{
    public static final String getWBEMStatusHTML (int wbemStatus, String localizedText)
    {
        MxStatusIcon statusWrapper = MxStatusIcon.mapFromWBEMStatus (wbemStatus);
        
        StringBuffer buf = new StringBuffer ();
        
        buf.append ("<img");
        // The icon path comes from MxStatusIcon and is placed inside single quotes without
        // encoding.
        buf.append (" src=\'").append (statusWrapper.getIcon ()).append ("\'").append (">");
        // The label text is appended as given, so the caller must encode it for HTML when needed.
        buf.append ("&nbsp;").append (localizedText);
        return buf.toString ();
    }
    
    public static final String validateString (String value)
    {
        // Null, empty or whitespace-only text all come back as null, which later code treats as an
        // absent value.
        if ((value == null) || (value.trim ().length () == 0))
            return null;
        
        return MxHtmlUtil.encodeHtmlEntities (value);
    }
    
    /**
     * CIM_Product property locale-specific "version" resource string.
     */
    public static String getProductVersionString (ResourceBundle rb)
    {
        return rb.getString ("product.version");
    }
    
    /**
     * CIM_Product property locale-specific "identifying number" resource string.
     */
    public static String getProductIdentifyingNumberString (ResourceBundle rb)
    {
        return rb.getString ("product.idNumber");
    }

    /**
     * CIM_Product property locale-specific "vendor" resource string.
     */
    public static String getProductVendorString (ResourceBundle rb)
    {
        return rb.getString ("product.vendor");
    }

    /**
     * CIM_Product property locale-specific "name" resource string.
     */
    public static String getProductNameString (ResourceBundle rb)
    {
        return rb.getString ("product.name");
    }
    
    /**
     * CIM_SoftwareIdentity BIOS/FCode classification locale-specific 
     *     "manufacturer" resource string.
     */
    public static String getBiosOrFcodeManufacturerString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.manufacturerFormat";
        // Both the format and the classification name are looked up in the bundle; a missing key
        // makes getString throw MissingResourceException.
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.biosOrFcode"));
    }

    /**
     * CIM_SoftwareIdentity BIOS/FCode classification locale-specific 
     *     "version" resource string.
     */
    public static String getBiosOrFcodeVersionString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.versionFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.biosOrFcode"));
    }

    /**
     * CIM_SoftwareIdentity Firmware classification locale-specific 
     *     "manufacturer" resource string.
     */
    public static String getFirmwareManufacturerString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.manufacturerFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.firmware"));
    }

    /**
     * CIM_SoftwareIdentity firmware classification locale-specific 
     *     "version" resource string.
     */
    public static String getFirmwareVersionString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.versionFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.firmware"));
    }

    /**
     * CIM_SoftwareIdentity Driver classification locale-specific 
     *     "manufacturer" resource string.
     */
    public static String getDriverManufacturerString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.manufacturerFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.driver"));
    }
    
    /**
     * CIM_SoftwareIdentity Driver classification locale-specific 
     *     "version" resource string.
     */
    public static String getDriverVersionString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.versionFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.driver"));
    }
    
    /**
     * CIM_SoftwareIdentity "general software (no classifications)"
     *     locale-specific "manufacturer" resource string.
     */
    public static String getSoftwareManufacturerString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.manufacturerFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.software"));
    }
    
    /**
     * CIM_SoftwareIdentity "general software (no classifications)"
     *     locale-specific "version" resource string.
     */
    public static String getSoftwareVersionString (ResourceBundle rb)
    {
        String fmtName = "softwareClassification.versionFormat";
        return MessageFormat.format (rb.getString (fmtName), 
                rb.getString ("softwareClassification.software"));
    }

    public static ResourceBundle getStorageResources (Locale l)
    {
        // Every call builds a new MxResourceBean for the locale and takes its bundle.
        return (new MxResourceBean (l, "StorageRelatedDevicePages")).getBundle ();
    }

    public static void insertGenericSMIData (
            CIM_Product cimProduct, Collection cimSoftwareIdentities, 
            GenericSMIData commonData)
    {
        // Product data goes in first; the software identities are then applied in iteration order,
        // and later ones replace earlier ones in the same group.
        Common.insertCIMProductData (cimProduct, commonData);
        
        if (cimSoftwareIdentities != null)
        {
            Iterator iter = cimSoftwareIdentities.iterator ();
            while (iter.hasNext ())
            {
                SoftwareIdentity sid = 
                    new SoftwareIdentity ((CIM_SoftwareIdentity) iter.next ());
                Common.insertSoftwareClassificationData (sid, commonData);
            }
        }
    }
    
    public static void insertCIMProductData (CIM_Product cipr, GenericSMIData commonData)
    {
        if (cipr != null)
        {
            // Each field is copied only when it is non-null, so a value set earlier is never
            // cleared; unlike the software fields, these are not HTML-encoded.
            if (cipr.getIdentifyingNumber () != null)
                commonData.productIdentifyingNumber = cipr.getIdentifyingNumber ();
            if (cipr.getName () != null)
                commonData.productName = cipr.getName ();
            if (cipr.getVendor () != null)
                commonData.productVendor = cipr.getVendor ();
            if (cipr.getVersion () != null)
                commonData.productVersion = cipr.getVersion ();
        }
    }
    
    public static void insertSoftwareClassificationData (
            SoftwareIdentity sid, GenericSMIData common)
    {
        // One identity can carry several classifications and fill several groups; a later identity
        // with the same classification replaces the earlier values, including with null when its
        // text is blank.
        if (sid.includesClassification (Common.DRIVER_CLASSIFICATION))
        {
            // Blank text becomes null here, so getSoftwareProperties leaves the row out; non-blank
            // text is HTML-encoded before it is stored.
            common.driverVersion = validateString (sid.getVersion ());
            common.driverManufacturer = validateString (sid.getManufacturer ());
        }
        
        if (sid.includesClassification (Common.FIRMWARE_CLASSIFICATION))
        {
            common.firmwareVersion = validateString (sid.getVersion ());
            common.firmwareManufacturer = validateString (sid.getManufacturer ());
        }
        
        if (sid.includesClassification (Common.BIOS_CLASSIFICATION))
        {
            common.biosVersion = validateString (sid.getVersion ());
            common.biosManufacturer = validateString (sid.getManufacturer ());
        }
        
        // The general software fields are filled only from identities without any classification.
        if (sid.noClassificationsDefined ())
        {
            common.softwareVersion = validateString (sid.getVersion ());
            common.softwareManufacturer = validateString (sid.getManufacturer ());
        }
    }
    
    public static String getBestFirmwareVersionGuess (Collection cimSoftwareIdentities)
    {        
        // Returned when nothing matches, so callers get an empty string rather than null.
        final String DEFAULT = "";
        String guessedFirmwareVersion = DEFAULT;
        String deprecatedFirmwareVersion = null;
        
        // A null or empty collection gives the empty default and never null.
        if ((cimSoftwareIdentities == null) || (cimSoftwareIdentities.size () == 0))
            return guessedFirmwareVersion;

        Iterator iter = cimSoftwareIdentities.iterator ();
        while (iter.hasNext ())
        {
            CIM_SoftwareIdentity sid = (CIM_SoftwareIdentity) iter.next ();
            SoftwareIdentity softwareIdentity = new SoftwareIdentity (sid);
            
            // If this is a firmware classification, just use it as the
            // return value
            if (softwareIdentity.includesClassification (Common.FIRMWARE_CLASSIFICATION))
            {
                // A firmware classification wins at once, so later entries in the collection are
                // never looked at; a null version from that entry is returned as is.
                return softwareIdentity.getVersion ();
            }

            // Otherwise, check if it's the deprecated guess
            if (softwareIdentity.includesClassification (Common.FIRMWARE_BIOS_CLASSIFICATION))
            {
                // The deprecated firmware/BIOS value outranks an unclassified entry, but only
                // after the whole collection has been scanned without finding a firmware entry; if
                // several match, the last one seen is kept.
                deprecatedFirmwareVersion = softwareIdentity.getVersion ();
            }

            // And finally check if it's the non-deprecated guess
            if (softwareIdentity.noClassificationsDefined ())
            {
                // The last unclassified entry seen is kept, and it is returned only when neither
                // firmware kind was found.
                guessedFirmwareVersion = softwareIdentity.getVersion ();
            }
        }

        // If the deprecated match has a null version, this falls through to the unclassified
        // guess, which may itself be null.
        if (deprecatedFirmwareVersion != null)
            return deprecatedFirmwareVersion;
 
        return guessedFirmwareVersion;
    }
    
    public static LinkedHashMap getSoftwareProperties (
            ResourceBundle errorMsgs, GenericSMIData common)
    {
        // Insertion order is kept, so the display order is product, driver, firmware, BIOS and
        // then general software, in the order of these checks.
        LinkedHashMap softwareProperties = new LinkedHashMap ();
        String key;
        int numProps = 0;
        
        if (common.productName != null)
        {
            numProps++;
            // The keys are localized labels; if two resource strings came out the same, the later
            // put would replace the earlier value.
            key = getProductNameString (errorMsgs);
            softwareProperties.put (key, common.productName);
        }
        
        if (common.productVendor != null)
        {
            numProps++;
            key = getProductVendorString (errorMsgs);
            softwareProperties.put (key, common.productVendor);
        }
        
        if (common.productIdentifyingNumber != null)
        {
            numProps++;
            key = getProductIdentifyingNumberString (errorMsgs);
            softwareProperties.put (key, common.productIdentifyingNumber);
        }
        
        if (common.productVersion != null)
        {
            numProps++;
            key = getProductVersionString (errorMsgs);
            softwareProperties.put (key, common.productVersion);
        }
        
        if (common.driverVersion != null)
        {
            numProps++;
            key = getDriverVersionString (errorMsgs);
            softwareProperties.put (key, common.driverVersion);
        }
        
        if (common.driverManufacturer != null)
        {
            numProps++;
            key = getDriverManufacturerString (errorMsgs);
            softwareProperties.put (key, common.driverManufacturer);
        }
        
        if (common.firmwareVersion != null)
        {
            numProps++;
            key = getFirmwareVersionString (errorMsgs);
            softwareProperties.put (key, common.firmwareVersion);
        }
        
        if (common.firmwareManufacturer != null)
        {
            numProps++;
            key = getFirmwareManufacturerString (errorMsgs);
            softwareProperties.put (key, common.firmwareManufacturer);
        }
        
        if (common.biosVersion != null)
        {
            numProps++;
            key = getBiosOrFcodeVersionString (errorMsgs);
            softwareProperties.put (key, common.biosVersion);
        }
        
        if (common.biosManufacturer != null)
        {
            numProps++;
            key = getBiosOrFcodeManufacturerString (errorMsgs);
            softwareProperties.put (key, common.biosManufacturer);
        }
        
        if (common.softwareVersion != null)
        {
            numProps++;
            key = getSoftwareVersionString (errorMsgs);
            softwareProperties.put (key, common.softwareVersion);
        }
        
        if (common.softwareManufacturer != null)
        {
            numProps++;
            key = getSoftwareManufacturerString (errorMsgs);
            softwareProperties.put (key, common.softwareManufacturer);
        }
        
        // Returns null rather than an empty map when no field was set, so callers must check for
        // null before iterating.
        return ((numProps > 0) ? softwareProperties : null);
    }
    
    /**
     * Utility routine to format WWN addresses to text readable on GUIs and reports.
     * Tabs and spaces are removed first; the remaining string is formatted only if it
     * has an even length and contains exclusively hexadecimal digits, 0-F, either case.
     * Otherwise the input is returned unchanged.  When formatted, pairs of digits are
     * separated by colons and the address text is upper case.
     * <BR><E>
     * Examples
     * <UL>
     * <LI>Input: "20:00:0b:40:1a:77:52:6c"    Output: "20:00:0b:40:1a:77:52:6c"
     * <LI>Input: "20000b401a77526C"    Output: "20:00:0B:40:1A:77:52:6C"
     * <LI>Input: "200s000b401a77526C"    Output: "200s000b401a77526C"
     * </UL>
     */
    public static final String formatWWN(String input) 
    {
        if (input != null) 
        {
            // Only tabs and spaces are removed; any other separator makes the later hex check
            // fail.
            String tmp = input.replaceAll("(\\t|\\ )", "");
            // Input that already has colons fails this pattern and is returned unchanged, which is
            // why a colon-separated address keeps its lower case.
            if ((tmp.length() %2 == 0) && tmp.matches("^([0-9]|[a-f]|[A-F])*$")) 
            {
                String output = "";
                for (int x=0;x < tmp.length();x++)
                {
                    output+=tmp.charAt(x);
                    // Puts a colon after every odd index except the last, so "20000b40" becomes
                    // "20:00:0b:40" before the case change; an empty or all-blank input passes the
                    // checks and comes back as an empty string.
                    if (((x%2) != 0) && (x != tmp.length()-1))
                        output+=':';
                }
                return output.toUpperCase();
            }
        }
        return input;
    }
    
    /**
     * Retrieves a list of all other nodes that have volumes stitched to the node identified by the given nodeid.  
     * Returns a map whose keys are the names of the shared volumes and whose values are a List whose
     * elements are nodeids for other nodes with which the node given by the input nodeid shares the given
     * volume.
     * 
     * @param nodeid The id of the node for which stitchings are desired.
     * @return A map whose keys are names of volumes stitched to the indicated node and whose values
     *         are a List of the ids for the other nodes with which the given node shares that volume.
     */
    public static final Map getStitchedVolumesForArray (int nodeid)
    {
        Map results = new HashMap ();
        DataOperations dop = null;

        try
        {
            dop = new DataOperations (true);
            Session session = dop.getSession ();
    
            //
            // Passed the nodeid of the array.
            // We want the list of unique nodes, other than storage devices, that
            // share this array's volumes. The list of CIM_StorageVolume objects
            // includes an entry for the volumes' locations on the array, and one for 
            // every other node that sees that volume.
            // Generate an HQL query.
            //
            Query hqlQuery = session.createQuery (
                "select distinct sv2.nodeID, sv1.name "           +
                "from CIM_StorageVolume sv1, CIM_StorageVolume sv2, Devices d " +
                "where sv1.name = sv2.name "         +
                "    and d.deviceKey = sv2.nodeID "     +
                "    and d.productTypeStr != :storageDeviceType "  +
                "    and sv1.nodeID != sv2.nodeID "   +
                "    and sv1.nodeID = :nodeid "  +
                "order by sv2.nodeID");
            
            //
            // Pass the nodeid for the array we're interested in.
            //
            hqlQuery.setInteger ("nodeid", nodeid);
            // Excludes rows whose device product type string is exactly "Storage", so that only
            // non-storage nodes sharing the array's volumes are returned.
            hqlQuery.setString ("storageDeviceType", "Storage");
    
            List l = hqlQuery.list ();
            
            //
            // If we got any records...
            //
            if (l.size () > 0) 
            {
                //
                // Build the result map using the volume names as the keys and a List of 
                // the nodeid's of the hosts sharing each volume as the values
                //
                Iterator it = l.iterator ();
                while (it.hasNext ()) 
                {
                    Object[] oa = (Object[])it.next ();
                    // Rows that lack a node id or a volume name are skipped and never turn into a
                    // map key.
                    if (oa[0] == null || oa[1] == null)
                        continue;
                    Number uid = (Number)oa[0];
                    String volID = (String)oa[1]; 
                    List hostList = (List)results.get (volID);
                    
                    if (hostList == null) 
                    {
                        hostList = new LinkedList ();
                        results.put (volID, hostList);
                    }
                    // Because of "distinct" and the ordering, each list holds its node ids in
                    // ascending order; a node appears once per volume, though the rows are
                    // distinct on the whole selected tuple.
                    hostList.add (uid);
                }
            }
        }
        catch (DataAccessException e)
        {
            Debug.getDebugSubsystem ().panic (e);
        }
        catch (HibernateException t)
        {
            Debug.getDebugSubsystem ().panic (t);
        }
        finally
        {
            // Runs even when the query fails; if the DataOperations constructor threw, dop is
            // still null here and there is nothing to close.
            try { if (dop != null) dop.close (); } catch (DataAccessException e) { Debug.getDebugSubsystem().panic (e); }
        }
        
        // An empty map means no sharing was found, or the query failed and was reported through
        // panic.
        return results;
    }
    
/**
 * Retrieves a list of all storage arrays that have volumes stitched to the host identified by the given nodeid.  
 * Returns a map whose keys are the names of the shared volumes and whose values are a List whose
 * elements are nodeids for arrays with which the host given by the input nodeid shares the given
 * volume.
 * 
 * @param nodeid The id of the host node for which stitchings are desired.
 * @return A map whose keys are names of volumes stitched to the indicated node and whose values
 *         are a List of the ids for the other nodes with which the given node shares that volume.
 */
public static final HostStitchedVolumesDescriptor getStitchedVolumesForHost (int nodeid)
{
    Map sharedVolumes = new HashMap ();
    Map raidLevels = new HashMap ();
    DataOperations dop = null;

    try
    {
        dop = new DataOperations (true);
        Session session = dop.getSession ();

        //
        // Passed the nodeid of the host we need the other nodes sharing stitched volumes with.
        // We want the list of unique nodeid's for the arrays sharing its stitched volumes.
        // The list of CIM_StorageVolume objects includes an entry for the volume on
        // the host itself and one for every other node that sees that volume, so we
        // need to discard the one representing the host itself and any devices we
        // deem to be servers, workstations, desktops or unmanaged devices.
        // Generate an HQL query.
        //
        Query hqlQuery = session.createQuery (
            "select distinct sv2.nodeID, sv1.name, sv2.r_RaidLevel "           +
            "from CIM_StorageVolume sv1, CIM_StorageVolume sv2, Devices d " +
            "where sv1.name = sv2.name "         +
            "    and d.deviceKey = sv2.nodeID "     +
            "    and d.productTypeStr != :serverType "  +
            "    and d.productTypeStr != :workstationType "  +
            "    and d.productTypeStr != :desktopType "  +
            "    and d.productTypeStr != :unmanagedType "  +
            "    and sv1.nodeID != sv2.nodeID "   +
            "    and sv1.nodeID = :nodeid "  +
            "order by sv2.nodeID");
        
        //
        // Pass the nodeid for the host we're interested in.
        //
        hqlQuery.setInteger ("nodeid", nodeid);
        // Node types are excluded by exact string match, so any other type string, arrays
        // included, ends up in the result.
        hqlQuery.setString ("serverType", "Server");
        hqlQuery.setString ("workstationType", "Workstation");
        hqlQuery.setString ("desktopType", "Desktop");
        hqlQuery.setString ("unmanagedType", "Unmanaged");

        List l = hqlQuery.list ();
        
        //
        // If we got any records...
        //
        if (l.size () > 0) 
        {
            //
            // Build the result map using the volume names as the keys and a List of 
            // the nodeid's of the arrays sharing each volume as the values
            //
            Iterator it = l.iterator ();
            while (it.hasNext ()) 
            {
                Object[] oa = (Object[])it.next ();                
                if (oa[0] == null || oa[1] == null)
                    continue;
                Number uid = (Number)oa[0];
                String volID = (String)oa[1]; 
                // The RAID level may be null; the cast assumes it is a String.
                String rl = (String)oa[2];
                List arrayList = (List)sharedVolumes.get (volID);
                
                if (arrayList == null) 
                {
                    arrayList = new LinkedList ();
                    sharedVolumes.put (volID, arrayList);
                }
                arrayList.add (uid);
                
                // Blank RAID levels are not recorded; when rows for the same volume disagree, the
                // last non-empty value wins.
                if (rl != null && !"".equals (rl))
                {
                    raidLevels.put (volID, rl);
                }
            }
        }
    }
    catch (DataAccessException e)
    {
        Debug.getDebugSubsystem ().panic (e);
    }
    catch (HibernateException t)
    {
        Debug.getDebugSubsystem ().panic (t);
    }
    finally
    {
        try { if (dop != null) dop.close (); } catch (DataAccessException e) { Debug.getDebugSubsystem().panic (e); }
    }
    
    // Only the outer maps are made unmodifiable; the node-id lists inside them can still be
    // changed.
    return new HostStitchedVolumesDescriptor (Collections.unmodifiableMap (sharedVolumes), 
            Collections.unmodifiableMap (raidLevels));
}

    /**
     * Simple class that encapsulates both a map of stitched volumes and a
     * collection of RAID levels
     */
    public static class HostStitchedVolumesDescriptor
    {
        /** map whose keys are names of stitched volumes and whose values
         *  are Lists of node id's for the arrays with which it is stitched
         */
        private Map stitchedVolumes;
        /** map whose keys are the names of volumes and whose values are the
         * String representations of the corresponding RAID levels
         */
        private Map raidLevels;

        /**
         * The maps are stored as given and are not copied.
         */
        public HostStitchedVolumesDescriptor (Map stitchedVolumes, Map raidLevels)
        {
            this.stitchedVolumes = stitchedVolumes;
            this.raidLevels = raidLevels;
        }

        public Map getStitchedVolumes ()
        {
            return stitchedVolumes;
        }

        public Map getRaidLevels ()
        {
            return raidLevels;
        }
        
    }
    
    /**
     * Static convenience method which, when passed a list of wbem nodeid's, returns
     * a comma-delimited set of device hyperlinks pointing back to those devices.
     * 
     * @param nodeList List of nodeid's of devices whose hyperlinks are required
     * @param deviceUtilBean Well-initialized instance of MxDeviceUtilBean used for retrieving
     *                        device links
     * @return Comma-delimited HTML whose value is a set of anchors
     *         pointing back to the designated devices. Returns null if
     *         passed list is null or empty.
     */
    public static String getDeviceHyperlinks (List nodeList, MxDeviceUtilBean deviceUtilBean)
    {
        // Null is returned for a null or empty list, never an empty string.
        if ((nodeList == null) || (nodeList.size () == 0))
        {
            return null;
        }

        String list = "";

        for (Iterator iter = nodeList.iterator (); iter.hasNext ();)
        {
            Number node = (Number) iter.next ();

            MxNodeController mnc = null;
            try
            {
                // The controller is fetched again for every node; if that fails, mnc stays null
                // and the call below throws NullPointerException.
                mnc = MxNodeController.getDefaultController ();
            }
            catch (MxObjectPersistenceException t)
            {
                Debug.getDebugSubsystem ().panic (t);
            }

            MxNode device = null;

            try
            {
                // An unknown key is reported and leaves device null, which is then passed on to
                // build the link.
                device = mnc.getNodeByKey (node.intValue ());
            }
            catch (MxUndefinedNodeException e)
            {
                Debug.getDebugSubsystem ().panic (e);
            }

            list += deviceUtilBean.getDefaultDrilldownLink (device);

            // The separator is added only between entries, so there is no trailing ", ".
            if (iter.hasNext ())
            {
                list += ", ";
            }
        }
        return list;
    }

    /**
     * Classification values from WBEM CIM_SoftwareIdentity range 0..12
     */    
    public static final Short DRIVER_CLASSIFICATION = new Short ((short) 2);
    /**
     * These are Short objects, so comparisons must use equals rather than ==.
     */
    public static final Short FIRMWARE_CLASSIFICATION = new Short ((short) 10);
    public static final Short BIOS_CLASSIFICATION = new Short ((short) 11);
    public static final Short FIRMWARE_BIOS_CLASSIFICATION = new Short ((short) 6);    // deprecated
    
    /**
     * OperationalStatus values from WBEM
     */    
    public static final Short STATUS_UNKNOWN = new Short ((short) 0);
    public static final Short STATUS_OK = new Short ((short) 2);
    public static final Short STATUS_ERROR = new Short ((short) 6);
    public static final Short STATUS_STOPPED = new Short ((short) 10);
    public static final Short STATUS_IN_SERVICE = new Short ((short) 11);

    /**
     * PortType values from WBEM CIM_FCPort range 0..65535 
     */    
    public static final Short PORT_TYPE_G = new Short ((short) 18);

    /**
     * Link technology (technology used to transmit "1's and 0's" across
     * the medium, NOT operating system driver used)
     */
    static final Short LINK_TECH_FC = new Short ((short) 4);
    
    
    
    /******************************************************************
     * WBEM objects are defined with resource id strings and integers to
     * represent enumeration members (in the abstract sense, not to be
     * confused with the devices that appear in our Device database).
     * Here we organize value and the corresponding generic descriptions
     * that DMTF describes in the specification for these elements.
     * For more descriptions, refer to the DMTF's CIM Schema normative
     * models at:
     *   http://www.dmtf.org/standards/cim/cim_schema
     *   
     *****************************************************************/
    public static final CIMValueMap portTypes = new CIMValueMap(new String[]{
    		"0", 
    		"1", 
    		"10", 
    		"11", 
    		"12", 
    		"13", 
    		"14", 
    		"15", 
    		"16", 
    		"17", 
    		"18",
    		"16000..65535"}, 
    new String[]{
    		"unknown", 
    		"other",
    		"portType.N_Port",
    		"portType.NL_Port",
    		"portType.FNL_Port",
    		"portType.Nx_Port",
    		"portType.E_Port",
    		"portType.F_Port",
    		"portType.FL_Port",
    		"portType.B_Port",
    		"portType.G_Port",
    		"cim.vendorReserved"
    });

    
    /**
     * The first array holds single values or inclusive ranges ("13..2047"), each paired by
     * position with a resource key in the second array, so the two arrays must stay the same
     * length and in step.
     */
    public static final CIMValueMap softwareClassifications = new CIMValueMap(
    			new String[]{
    				"0",
    				"1",
    			    "2",
    			    "3",
    			    "4",
    			    "5",
    			    "6",
    			    "7",
    			    "8",
    			    "9",
    			    "10",
    			    "11",
    			    "12",
    			    "13..2047",
    			    "2048..65535"
    			}, new String[]{
    					"unknown",
    					"other",
    					"softwareClassification.driver",
    					"softwareClassification.configurationSoftware",
    					"softwareClassification.applicationSoftware",
    					"softwareClassification.instrumentation",
    					"softwareClassification.firmwareOrBios",
    					"softwareClassification.diagnosticSoftware",
    					"softwareClassification.operatingSystem",
    					"softwareClassification.middleware",
    					"softwareClassification.firmware",
    					"softwareClassification.biosOrFcode",
    					"softwareClassification.supportOrServicePack",
    					"cim.dmtfReserved",
    					"cim.vendorReserved"
    			});

    
    public static final CIMValueMap operationalStatuses = new CIMValueMap(
    		new String[]{
    				"0",
    				"1",
    			    "2",
    			    "3",
    			    "4",
    			    "5",
    			    "6",
    			    "7",
    			    "8",
    			    "9",
    			    "10",
    			    "11",
    			    "12",
    			    "13",
    			    "14",
    			    "15",
    			    "16",
    			    "17",
    			    "18..32767",
    			    "32768..65535"
    			}, 
    			new String[]{
    					"unknown",
    					"other",
    					"operationalStatus.ok",
    					"operationalStatus.degraded",
    					"operationalStatus.stressed",
    					"operationalStatus.predictiveFailure",
    					"operationalStatus.error",
    					"operationalStatus.nonRecoverableError",
    					"operationalStatus.starting",
    					"operationalStatus.stopping",
    					"operationalStatus.stopped",
    					"operationalStatus.inService",
    					"operationalStatus.noContact",
    					"operationalStatus.lostCommunication",
    					"operationalStatus.aborted",
    					"operationalStatus.dormant",
    					"operationalStatus.supportingEntityInError",
    					"operationalStatus.completed",
    					"operationalStatus.powerMode",
    					"cim.dmtfReserved",
    					"cim.vendorReserved"
    				});
     

    public static final CIMValueMap linkTechnologies = new CIMValueMap (
    		new String[]{
    				"0",
    				"1",
    			    "2",
    			    "3",
    			    "4",
    			    "5",
    			    "6",
    			    "7",
    			    "8",
    			    "9",
    			    "10",
    			    "11"
    			}, 
    			new String[]{
    					"unknown",
    					"other",
    					"linkTechnology.ethernet",
    					"linkTechnology.ib",
    					"linkTechnology.fc",
    					"linkTechnology.fddi",
    					"linkTechnology.atm",
    					"linkTechnology.tokenRing",
    					"linkTechnology.frameRelay",
    					"linkTechnology.infared",
    					"linkTechnology.blueTooth",
    					"linkTechnology.wirelessLan",
    				});
    
}
