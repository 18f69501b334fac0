package com.hp.mx.portal.lm;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean
{
    /**
     * The subsystem is built from the class literal, cached in the class$ field on first use, and
     * logs under the name LicenseManager.
     */
    public static DebugSubsystem debugSubsystem = new DebugSubsystem(
        class$com$hp$mx$portal$lm$lmBean == null
            ? (class$com$hp$mx$portal$lm$lmBean = class$("com.hp.mx.portal.lm.lmBean"))
            : class$com$hp$mx$portal$lm$lmBean,
        "LicenseManager");

    /**
     * One certificate row as stored in LMCertificateList. It is an inner class, so it needs an
     * lmBean instance, because licenseType starts from the "Other" resource string. deviceSN,
     * nodeName and certificateSN default to a single space, not an empty string. The seat and day
     * counts are held as strings and parsed where they are compared.
     */
    public class certRow
    {
        public int      deviceKey          = -1;
        public String   deviceType         = "";
        public String   deviceIP           = "";
        public String   deviceSN           = " ";
        public String   nodeName           = " ";
        public String   licenseKey         = "";
        public String   licenseKeyVer      = "";
        public String   licenseType        = getResString("Other", "Other");
        public String   licenseTypeCode    = "";
        public String   certificateDate    = "";
        public String   certificateVersion = "";
        public String   certificateSN      = " ";
        public String   productCode        = "";
        public String   productVcode       = "";
        public String   productName        = "";
        public String   productVersion     = "";
        public String   seatMax            = "0";
        public String   seatsUsed          = "0";
        public String   daysMax            = "0";
        public String   daysUsed           = "0";
        public String   status             = "";
        public String   collectDate        = "";
        public int      source             = 0;
    }

    /**
     * Details of one license key as passed to the assign methods. Its numeric values are strings
     * that default to "0".
     */
    private class keyListRow
    {
        public String   productCode     = "0";


        public String   productName     = "";

        public String   productVersion  = "";

        public String   licenseTypeCode = "0";

        public String   licenseType     = "0";


        public String   seatsPermitted  = "0";

        public String   seatsUsed       = "0";

        public String   daysPermitted   = "0";

        public String   daysUsed        = "0";

        public String   licenseKey      = "0";

        public String   keyver          = "0";

        public String   status          = "";
        public String   certificateDate = "";
        public String   collectDate     = "";

    }

    /*
     * Assigns a license key to a node and writes the certificate for it.
     * For product code 14 the node is identified again afterwards.
     * Returns 31..38 by license type code, the status of a demo key that is still in use,
     * or 7 when the key can't be assigned.
     */
    public int sAssignKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, keyListRow keydetail)
    {
        int            keystate;

        certRow        certrow;

        MxNode         theDevice;

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey1, license node to :" + keydetail.licenseKey);

        // paid-only key type: demo, trial and VM trial keys are refused
        if (getPKeyType().equalsIgnoreCase("0"))
        {
            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, paid only");

            if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
                || keydetail.licenseTypeCode.equalsIgnoreCase("2")
                || keydetail.licenseTypeCode.equalsIgnoreCase("3")
                || keydetail.licenseTypeCode.equalsIgnoreCase("6"))
                    return 7;
        }

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey2, license node to :" + keydetail.licenseKey);

        // Demo types 4, 2 and 3 are checked against the node's existing certificate before
        // anything is written. Type 6 is refused in paid-only mode but is not checked here.
        if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
        {
            keystate = demoCheckKey(sNodeName, keydetail);

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, key status :" + keystate);

            // expired demo keys are refused, demo keys still in use return their status
            if (keystate == 44)
                return 7;
            if (keystate == 42)
                return 7;
            if (keystate == 43)
                return 7;

            // A demo key already in use on this node and still within its days returns its status
            // without a new certificate being written.
            if (keystate == 34)
                return keystate;
            if (keystate == 32)
                return keystate;
            if (keystate == 33)
                return keystate;

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, key status :" + keystate);
        }


        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey3, license node to :" + keydetail.licenseKey);

        // return flag if it looks like there will not be enough seats
        if (0 < iFreeSeats(sPcode, sPver, keydetail)
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
            { }
        else
            return 7;

        certrow = new certRow();

        certrow.nodeName = sNodeName;
        certrow.deviceSN = sNodeGUID;

        certrow.certificateSN = " ";

        certrow.deviceKey  = -1;
        certrow.deviceIP   = "";
        certrow.deviceType = "";

        // fetch from MO to get key and ip
        theDevice = null;
        // The node is looked up only when a name is given. Without one, the certificate keeps the
        // caller's name and GUID and has deviceKey -1.
        if ( (null != certrow.nodeName) && (0 != certrow.nodeName.length()) )
        {
            try
            {
                theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
            }
            catch (MxException mxex)
            {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey, device lookup exception, host not knonw.");
            }

            if (null != theDevice)
            {
				    // Each getter has its own try, so one that fails leaves its field at the
				    // default while the others are still filled.
				    try
				    { certrow.deviceKey = theDevice.getDeviceKey(); 
					  certrow.nodeName  = theDevice.getNameString();
				    }
				    catch (Exception ex) { }

				    try
				    { certrow.deviceIP  = theDevice.getWorkingAddress().trim(); }
				    catch (Exception ex) { }
				    
				    try
				    { certrow.deviceType = theDevice.getDeviceType().trim(); }
				    catch (Exception ex) { }
					
				    // The device serial number is used only when the caller passed an empty GUID.
				    try
				    { if (0 == sNodeGUID.length())
			                  sNodeGUID = theDevice.getSerialNumber().trim(); }
				    catch (Exception ex) { }
            			
				// The stored serial number is always the GUID, either as passed in or as taken
				// from the device above.
				certrow.deviceSN = sNodeGUID;
			    }
		    }
        else
        {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey, no free seats in " + keydetail.licenseKey);
        }

        certrow.licenseKey         = keydetail.licenseKey;
        certrow.licenseKeyVer      = keydetail.keyver;
        // The type code of the new certificate is taken from keydetail.licenseType, not
        // keydetail.licenseTypeCode. The return code at the end of this method is mapped from this
        // value.
        certrow.licenseTypeCode    = keydetail.licenseType;

        certrow.productCode        = sPcode;
        certrow.productVcode       = sPver;
        certrow.certificateDate    = lmGetToday();
        certrow.certificateVersion = "1";
        certrow.certificateSN      = " ";

        // allow caller to set product name and version
        if ( (null != sPname) && (0 < sPname.length()) )
            certrow.productName  = sPname;
        else
            certrow.productName = keydetail.productName;

        if ( (null != sPversion) && (0 < sPversion.length()) )
            certrow.productVersion  = sPversion;
        else
            certrow.productVersion = keydetail.productVersion;

        certrow.seatMax  = keydetail.seatsPermitted;
        certrow.seatsUsed = sUseSeats;

        certrow.daysMax          = keydetail.daysPermitted;
        certrow.daysUsed         = keydetail.daysUsed;
        certrow.collectDate      = lmGetToday();
        certrow.status           = getResString("STATUS_OK", "OK");
        certrow.source          = 2;

        // The certificate is written before the node is identified again, and also when no device
        // was found.
        lmWriteCertificate(certrow);

        DebugOutput.log(debugSubsystem, 10, "****** lm *** Assign Keys: success");

        // product code 14: identify the node again
        if (certrow.productCode.equalsIgnoreCase("14") && (null != theDevice) )
        {
            try
            {
                debugSubsystem.fine("Assign keys will (re)identify node for VMM " + theDevice.getNameString());
                DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);
            }
            catch (MxInvalidTransactionException iTex)
            {
                debugSubsystem.exception(iTex);
            }
            catch (MxInvalidNodeNameException idax)
            {
                debugSubsystem.exception(idax);
            }
        }

        // The return code is 30 plus the type code; for example, "5" returns 35. An unknown code
        // returns 7, even though the certificate has already been written.
        if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
            return 31;

        if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
            return 38;

        if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
            return 35;

        if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
            return 36;

        if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
            return 37;

        if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
            return 34;

        if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
            return 32;

        if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
            return 33;

        return 7;
    }


    /*
     * Assigns a license key to a node by its serial number: the stored certificate for the
     * serial number, key and product is refreshed and written back.
     * For product code 14 the node is identified again afterwards.
     * Returns 31..38 by license type code, the status of a demo key that is still in use,
     * 3 on a database error, or 7 when the key can't be assigned.
     */
    public int sAssignKeybySN(String sNodeName, String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, keyListRow keydetail)
    {
        int            keystate;
        // Counts every matching certificate row. Only a count above zero matters below.
        int            dupcnt = 0; // rows found
        String         sqlcmd;
        PreparedStatement mySt = null;
        String    requestDeviceSN;

        ResultSet      rs;
        Connection     cn = null;

        MxNode         theDevice;

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, license node to :" + keydetail.licenseKey);

        // paid-only key type: demo, trial and VM trial keys are refused
        if (getPKeyType().equalsIgnoreCase("0"))
        {
            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, paid only");

            if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
                || keydetail.licenseTypeCode.equalsIgnoreCase("2")
                || keydetail.licenseTypeCode.equalsIgnoreCase("3")
                || keydetail.licenseTypeCode.equalsIgnoreCase("6"))
                    return 7;
        }

        if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
        {
            keystate = demoCheckKey(sNodeName, keydetail);

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, key status :" + keystate);

            // expired demo keys are refused, demo keys still in use return their status
            if (keystate == 44)
                return 7;
            if (keystate == 42)
                return 7;
            if (keystate == 43)
                return 7;

            if (keystate == 34)
                return keystate;
            if (keystate == 32)
                return keystate;
            if (keystate == 33)
                return keystate;

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, key status :" + keystate);
        }


        // return flag if it looks like there will not be enough seats
        if (0 < iFreeSeats(sPcode, sPver, keydetail)
            || keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
            { }
        else
            return 7;

        sqlcmd =
                "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, "
                        + "licenseKey, licenseKeyVer, licenseType, licenseTypeCode, "
                        + "certificateDate, certificateVersion, certificateSN, "
                        + "productCode, productVcode, productName, productVersion, "
                        + "seatsMax, seatsUsed, daysMax, daysUsed, "
                        + "status, collectDate "
                        + "from LMCertificateList "
                        + " where deviceSN=?" + " and licenseKey=?" + " and productCode=?"
                        + " and productVcode=?";

        certRow entry = new certRow();

        try
        {
            cn = DatabaseManager.getDefaultDatabase().getConnection("sAssignKeybySN");
            mySt = cn.prepareStatement(sqlcmd);
            // The GUID, key, product code and version code must not be null. Only SQLException is
            // caught here, so a null value makes trim() throw out of the method.
            mySt.setString(1, sNodeGUID.trim());
            mySt.setString(2, keydetail.licenseKey.trim());
            mySt.setString(3, sPcode.trim());
            mySt.setString(4, sPver.trim());

            rs = mySt.executeQuery();

            // When several rows match, each one overwrites entry, so the last one read is kept.
            // dupcnt counts all of them. Every column is trimmed, so a null column throws out of
            // the method.
            while (rs.next())
            {
                entry.deviceKey   = rs.getInt("deviceKey");
                entry.deviceType  = rs.getString("deviceType").trim();
                entry.deviceIP    = rs.getString("deviceIP").trim();
                entry.deviceSN    = rs.getString("deviceSN").trim();
                entry.nodeName    = rs.getString("nodeName").trim();
                entry.licenseKey  = rs.getString("licenseKey").trim();

                entry.licenseKeyVer      = rs.getString("licenseKeyVer").trim();
                entry.licenseType        = rs.getString("licenseType").trim();
                entry.licenseTypeCode    = rs.getString("licenseTypeCode").trim();
                entry.certificateDate    = rs.getString("certificateDate").trim();
                entry.certificateVersion = rs.getString("certificateVersion").trim();

                entry.certificateSN = rs.getString("certificateSN").trim();

                entry.productCode     = rs.getString("productCode").trim();
                entry.productVcode    = rs.getString("productVcode").trim();
                entry.productName     = rs.getString("productName").trim();
                entry.productVersion  = rs.getString("productVersion").trim();
                entry.seatMax         = rs.getString("seatsMax").trim();
                entry.seatsUsed       = rs.getString("seatsUsed").trim();
                entry.daysMax         = rs.getString("daysMax").trim();
                entry.daysUsed        = rs.getString("daysUsed").trim();
                entry.status          = rs.getString("status").trim();
                entry.collectDate     = rs.getString("collectDate").trim();
                dupcnt++;
            }
            rs.close();
            rs = null;
        }
        catch (SQLException sqlException)
        {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN: count sql exception, sqlcmd=" + sqlcmd);
            // Returns 3 on a database error. The finally block still closes the statement and
            // releases the connection.
            return 3;
        }
        finally
        {
            if (mySt != null)
            {
                try
                {
                    mySt.close();
                }
                catch (SQLException ex)
                {
                }
            }

            if (cn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(cn);
                }
                catch (SQLException ex1)
                {
                }
            }
        }

        // certificate found: refresh it from the node and write it back
        requestDeviceSN = " ";
        // This method only refreshes an existing certificate. With no matching row it returns 7
        // and writes nothing.
        if (dupcnt > 0)
        {
            // fetch from MO to get key and ip
            theDevice = null;
            if ( (null != sNodeName) && (0 != sNodeName.length()) )
            {
                try
                {
                    theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(sNodeName);

                    if (null != theDevice)
                    {
                        requestDeviceSN = theDevice.getSerialNumber();
                        // Device data is copied only when the device's serial number equals the
                        // stored deviceSN, so a name that now resolves to another node can't
                        // redirect the certificate. getSerialNumber must not return null here.
                        if (requestDeviceSN.equals(entry.deviceSN))
                        {
                            entry.deviceKey  = theDevice.getDeviceKey();
                            entry.nodeName   = theDevice.getNameString();
                            entry.deviceIP   = theDevice.getWorkingAddress();
                            entry.deviceSN   = theDevice.getSerialNumber();
                        }
                    }
                }
                catch (MxException mxex1)
                {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, device lookup exception, host not knonw.");
                }
            }

            // If the caller's name didn't resolve, the lookup is retried with the node name stored
            // in the certificate.
            if (null == theDevice)
            {
                if ( (null != entry.nodeName) && (0 != entry.nodeName.length()) )
                {
                    try
                    {
                        theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(entry.nodeName);
                        if (null != theDevice)
                        {
                            requestDeviceSN = theDevice.getSerialNumber();
                            if (requestDeviceSN.equals(entry.deviceSN))
                            {
                                entry.deviceKey  = theDevice.getDeviceKey();
                                entry.nodeName   = theDevice.getNameString();
                                entry.deviceIP   = theDevice.getWorkingAddress();
                                entry.deviceSN   = theDevice.getSerialNumber();
                            }
                        }
                    }
                    catch (MxException mxex1)
                    {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, device lookup exception, host not knonw.");
                    }
                }
            }

            // Product name and version are overwritten only when the caller gives non-empty
            // values. Otherwise the stored ones are kept.
            if ( (null != sPname) && (0 < sPname.length()) )
                entry.productName  = sPname;

            if ( (null != sPversion) && (0 < sPversion.length()) )
                entry.productVersion  = sPversion;

            // seatMax, the key and the type code keep their stored values. Only usage, days, date,
            // status and source are refreshed.
            entry.seatsUsed      = sUseSeats;
            entry.daysMax        = keydetail.daysPermitted;
            entry.daysUsed       = keydetail.daysUsed;
            entry.collectDate    = lmGetToday();
            entry.status         = getResString("STATUS_OK", "OK");
            entry.source         = 2;

            lmWriteCertificate(entry);

            // product code 14: identify the node again
            if (entry.productCode.equalsIgnoreCase("14") && (null != theDevice) )
            {
                try
                {
                    debugSubsystem.fine("Assign keys will (re)identify node for VMM " + theDevice.getNameString());
                    DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);
                }
                catch (MxInvalidTransactionException iTex)
                {
                    debugSubsystem.exception(iTex);
                }
                catch (MxInvalidNodeNameException idax)
                {
                    debugSubsystem.exception(idax);
                }
            }

            // The same 30 plus type code mapping as in sAssignKey, but here it is read from the
            // stored licenseTypeCode column.
            if (entry.licenseTypeCode.equalsIgnoreCase("8"))
                return 38;

            if (entry.licenseTypeCode.equalsIgnoreCase("1"))
                return 31;

            if (entry.licenseTypeCode.equalsIgnoreCase("7"))
                return 37;

            if (entry.licenseTypeCode.equalsIgnoreCase("5"))
                return 35;

            if (entry.licenseTypeCode.equalsIgnoreCase("4"))
                return 34;

            if (entry.licenseTypeCode.equalsIgnoreCase("3"))
                return 33;

            if (entry.licenseTypeCode.equalsIgnoreCase("2"))
                return 32;

            if (entry.licenseTypeCode.equalsIgnoreCase("6"))
                return 36;

            return 7;
        }
        else
        {
            // no certificate found
            return 7;
        }
    }

    // moves VM keys from one VM (serial number) to another
    // and returns array of strings counting the number moved and a status code
    public String[] lmMoveVMLicenses(String sFromVMSerialNumber, String sToVMSerialNumber)
    {
        String[]       ret      = new String[2];   // status, count
        List           certlist = new Vector();
        certRow        certrow;
        ListIterator   li;
        PreparedStatement mySt     = null;
        Connection     cn          = null;
        String         sqlcmd;

        ret[0] = "0";   // no error
        ret[1] = "0";   // no count

        // certificates of the source VM for product code 14, version code 1
        certrow                 = new certRow();
        certrow.productCode     = "14";
        certrow.productVcode    = "1";
        certrow.deviceSN        = sFromVMSerialNumber;

        DebugOutput.log(debugSubsystem, 20, "****** lm *** lmMoveVMLicenses");

        // Reads the source VM's certificates for product code 14, version code 1. When the read
        // returns null, the result is "0","0" and nothing is deleted.
        certlist = readCertListRow(certrow, 7);

        if (null == certlist)
            return ret;

        // remove all certificates of the source VM
        sqlcmd = "DELETE FROM LMCertificateList where deviceSN=?";

        try
        {
            cn = DatabaseManager.getDefaultDatabase().getConnection("lmMoveVMLicenses");
            mySt = cn.prepareStatement(sqlcmd);
            mySt.setString(1, sFromVMSerialNumber);
            mySt.executeUpdate();
        }
        catch (SQLException sqlException)
        {
            // On a database error ret[0] becomes "3", ret[1] stays "0" and nothing is rewritten.
            ret[0] = Integer.toString(3);
            return ret;
        }
        finally
        {
            if (mySt != null)
            {
                try
                {
                    mySt.close();
                }
                catch (SQLException ex)
                {
                }
            }

            if (cn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(cn);
                }
                catch (SQLException ex1)
                {
                }
            }
        }

        // write the certificate back under the target serial number
        int count = 0;
        li = certlist.listIterator();

        // This is an if, not a loop, so at most the first certificate is written back and count
        // ends as 0 or 1.
        if (li.hasNext())
        {
            certrow = (certRow) li.next();

            // Only the serial number changes. All other fields are kept as read from the source.
            certrow.deviceSN = sToVMSerialNumber;

            writecertrowraw(certrow);

            count++;
        }

        ret[1] = Integer.toString(count);

        return ret;
    }

    /*
     * Checks the stored certificate of a node for the given key.
     * For demo key types (4, 2, 3) the days passed since the certificate date are compared with daysMax:
     * past the limit returns 44, 42 or 43, otherwise 34, 32 or 33.
     * Other key types in use return 31, 38, 35, 37 or 36.
     * Returns 7 when no certificate is found, no seats are used or the type is unknown.
     */
    public int demoCheckKey(String sNodeName, keyListRow keydetail)
    {
        int iSeatsUsed = 0;
        int iSeatsPaid = 0;
        // dates
        int         maxdays                 = 0;
        int         dif                     = 0;
        List        certlist                = new Vector();
        ListIterator li;
        certRow crow = new certRow();

        crow.nodeName   = sNodeName;
        crow.licenseKey = keydetail.licenseKey;
        // Reads certificates matching the node name and license key. A null list is reported as 7,
        // the same as no certificate.
        certlist        = readCertListRow(crow, 4);
        if (null == certlist)
            return 7;

        // only the first certificate is checked
        li = certlist.listIterator();
        if (li.hasNext())
        {
            certRow certrow = (certRow) li.next();

            try
            {
                // An unparseable seatsUsed leaves iSeatsUsed at 0, so the key counts as not in use
                // and 7 is returned.
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
            }
            catch (NumberFormatException pfe)
            {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** demoCheckKey exception, parseInt(seatsUsed)");
            }
            if (iSeatsUsed > 0)                     // in use
            {
                if (certrow.licenseTypeCode.equalsIgnoreCase("4")
                    || certrow.licenseTypeCode.equalsIgnoreCase("2")
                    || certrow.licenseTypeCode.equalsIgnoreCase("3"))
                {
                    try
                    {
                        // A non-numeric daysMax throws NumberFormatException, which is caught
                        // below and returns 7.
                        maxdays = Integer.parseInt(certrow.daysMax);

                        // The limit is inclusive. With daysMax "30", a difference of 30 gives 34
                        // for type 4, and 31 gives 44.
                        dif     = SIMdatedif(certrow);

                        if (dif > maxdays)
                        {
                            if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
                                return 44;
                            if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                                return 42;
                            if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
                                return 43;
                            return 7;
                        }
                        else // still within the days
                        {
                            if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
                                return 34;

                            if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                                return 32;

                            if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
                                return 33;

                            return 7;
                        }
                    }
                    catch (NumberFormatException pfe)     // invalid days so invalid
                    {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** demoCheckKey: invalid date exception");
                        return 7;
                    }
                }
                else
                {
                    // Non-demo keys in use map to 30 plus their code; for example, "8" returns 38.
                    // Any other code returns 7.
                    if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
                        return 31;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
                        return 38;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
                        return 35;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
                        return 37;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
                        return 36;

                    return 7;
                }
            }
            else                // seats not used
                return 7;
        }
        else                    // no certificate
            return 7;
    }
} // end class
