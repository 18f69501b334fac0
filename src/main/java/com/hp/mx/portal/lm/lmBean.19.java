package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

public class lmBean {

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");

    public Vector licenseList = new Vector();
    public int licensedCount = 0;
    public Vector justLicensedList = new Vector();
    public int justLicensedCount = 0;
    public Vector workList = new Vector();
    public int workCount;
    public Vector displayList = new Vector();
    public Vector displayListTypes = new Vector();
    public int displayCount;
    public String licensedNodes = " ";
    public Vector justLicensedList2 = new Vector();
    public int justLicensedCount2 = 0;

    public class certRow {
        public int deviceKey = -1;
        public String deviceType = "";
        public String deviceIP = "";
        public String deviceSN = " ";
        public String nodeName = " ";
        public String licenseKey = "";
        public String licenseKeyVer = "";
        public String licenseType = getResString("Other", "Other");
        public String licenseTypeCode = "";
        public String certificateDate = "";
        public String certificateVersion = "";
        public String certificateSN = " ";
        public String productCode = "";
        public String productVcode = "";
        public String productName = "";
        public String productVersion = "";
        public String seatMax = "0";
        public String seatsUsed = "0";
        public String daysMax = "0";
        public String daysUsed = "0";
        public String status = "";
        public String collectDate = "";
        public int source = 0;
    }

    public class fullKey {
        public String licenseKey = "";
        public String licenseKeyVer = "";
        public String licenseTypeCode = "0";
        public String productCode1 = "0";
        public String productName1 = "";
        public String productVersion1 = "";
        public String productCode2 = "0";
        public String productName2 = "";
        public String productVersion2 = "";
        public String productCode3 = "0";
        public String productName3 = "";
        public String productVersion3 = "";
        public String licenseType = "0";
        public String seatsPermitted = "0";
        public String seatsUsed = "0";
        public String daysPermitted = "0";
        public String daysUsed = "0";
        public String transdate = "0";
    }

    public String[] sLicenseAccount(String sPcode, String sPver) {
        DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount " + sPcode + " " + sPver);
        String[] ret = new String[12];
        List certList = new Vector();
        certRow certrow = new certRow();
        fullKey keydetail = new fullKey();
        int FFQLused = 0, FFQLavail = 0, Paidused = 0, Paidavail = 0, EVALused = 0, EVALavail = 0, SLpaid = 0;
        int iSeatsP = 0, iSeatsU = 0, iPcode1 = 0, iPcode2 = 0, iPcode3 = 0, iPver1 = 0, iPver2 = 0, iPver3 = 0, iPverIn = 0, iPcodeIn = 0;
        int temp = 0, errcnt = 0, listcnt = 0, isLicensed = 1;

        ret[0] = "0";
        ret[1] = "1";
        ret[4] = "0";
        ret[5] = "0";
        ret[6] = "0";
        ret[7] = "0";
        ret[8] = "0";
        ret[9] = "0";
        ret[10] = "0";
        // Empty product code or version, or a product code of "0", returns at once with ret[0] =
        // "1" (error) and ret[1] = "1"; slots 2, 3 and 11 stay null on this path, so callers must
        // not read them unchecked.
        if (0 == sPcode.length() || 0 == sPver.length() || sPcode.equalsIgnoreCase("0")) {
            ret[0] = "1";
            return ret;
        }

        try {
            iPcodeIn = Integer.parseInt(sPcode.trim());
            iPverIn = Integer.parseInt(sPver.trim());
        } catch (NumberFormatException e) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount req PCode, PVer parseint exception");
            temp = 0;
            errcnt = 1;
        }

        certrow.productCode = sPcode;
        certrow.productVcode = sPver;
        certList = readCertListRow(certrow, 3);
        if (null == certList) {
            // A null certificate list returns the defaults with ret[0] = "0", unlike the
            // empty-list case below, which sets the error flag; slots 2, 3 and 11 are still null
            // here.
            return ret;
        }

        String hashKey = "";
        Hashtable hash = new Hashtable(200);
        ListIterator li = certList.listIterator();
        int i = 0;
        while (li.hasNext()) {
            certrow = (certRow) li.next();
            DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount, process key " + certrow.licenseKey + " " + certrow.seatMax + " " + certrow.seatsUsed);
            int iPVerCode = 0;
            try {
                iPVerCode = Integer.parseInt(certrow.productVcode);
            } catch (NumberFormatException e) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount record PVerCode parseint exception");
            }

            // Only certificates whose product version code is at least the requested one are
            // counted; a record whose version fails to parse counts as version 0 and so matches
            // only a request of 0 or less.
            if (iPverIn <= iPVerCode) {

                keydetail.licenseKey = certrow.licenseKey;
                if (0 == decodeKey(keydetail)) {
                    hashKey = certrow.licenseKey;
                    // Seats permitted are added once per distinct license key, but seats used
                    // (below) are added for every matching row, so a key seen on several rows
                    // contributes its capacity once and its usage each time.
                    if (!hash.containsKey(hashKey)) {
                        listcnt++;
                        hash.put(hashKey, hashKey);

                        try {
                            // On a parse failure iSeatsP keeps the value from the previous key, so
                            // that earlier count is added again for this one.
                            iSeatsP = Integer.parseInt(keydetail.seatsPermitted.trim());
                        } catch (NumberFormatException e) {
                            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount seats permitted parseint exception");
                            temp = 0;
                            errcnt = 1;
                        }
                        if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                            FFQLavail += iSeatsP;
                        } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
                            Paidavail += iSeatsP;
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                            try {
                                int days = Integer.parseInt(keydetail.daysPermitted);
                                int daysUsed = SIMdatedif(certrow);
                                // For type 8, a seat count of 0 means unlimited seats; the key
                                // counts only while days permitted exceeds days used. iSeatsU here
                                // still holds the previous row's usage, since this row's is parsed
                                // further down.
                                if (((0 == iSeatsP) || (iSeatsP > iSeatsU)) && (days > daysUsed)) {
                                    Paidavail += iSeatsP;
                                    if (0 == iSeatsP)
                                    {
                                        SLpaid = 1;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseInt(days, daysUsed)");
                            }
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
                            EVALavail += iSeatsP;
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("4")) {
                            EVALavail += iSeatsP;
                        } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
                        {
                            try {
                                int days = Integer.parseInt(keydetail.daysPermitted);
                                int daysUsed = SIMdatedif(certrow);
                                DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount beta days, daysused " + days + ", " + daysUsed);

                                // Types 2 and 3 add no capacity; while inside the permitted days
                                // they only set the unlimited flag SLpaid, which is reported in
                                // ret[10].
                                if (days > daysUsed) {
                                    SLpaid = 1;
                                    DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount SLpaid set");
                                }
                            } catch (NumberFormatException e) {
                                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseIntdemo(days, daysUsed)");
                            }
                        }

                    }

                    // Runs for every decoded row, including duplicate keys. On a parse failure
                    // iSeatsU keeps the previous row's value.
                    try {
                        iSeatsU = Integer.parseInt(certrow.seatsUsed.trim());
                    } catch (NumberFormatException e) {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount seats used parseint exception");
                        temp = 0;
                        errcnt = 1;
                    }

                    // The type branches below use keydetail from this row's decodeKey call, so
                    // usage is booked under the same type as the capacity above.
                    if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                        FFQLused += iSeatsU;
                    } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
                        Paidused += iSeatsU;
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                        try {
                            // Usage for type 8 counts only when seats are unlimited (0) or within
                            // the permitted count, using iSeatsP from the last key that was newly
                            // added to the table.
                            if ((0 == iSeatsP) || (iSeatsP >= iSeatsU)) {
                                Paidused += iSeatsU;
                            }
                        } catch (NumberFormatException e) {
                            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseInt(days, daysUsed)");
                        }
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
                        EVALused += iSeatsU;
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("4")) {
                        EVALused += iSeatsU;
                    } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
                    {
                        EVALused += iSeatsU;
                    }
                }
                DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount paid,used: " + iSeatsP + ", " + iSeatsU);
            }
            i++;
        }

        // No distinct decoded key within range is reported as an error in ret[0], even if no parse
        // failed.
        if (0 == listcnt) {
            errcnt = 1;
        }
        // Result layout: [0] error flag, [1] licensed flag (always "1"), [2]/[3] type 7
        // capacity/usage, [4]/[5] types 1, 5, 8 capacity/usage, [6]/[7] types 4, 6 capacity and
        // types 2, 3, 4, 6 usage, [8] total capacity, [9] total usage, [10] unlimited flag. [11]
        // is never set.
        ret[0] = Integer.toString(errcnt);
        ret[2] = Integer.toString(FFQLavail);
        ret[3] = Integer.toString(FFQLused);
        ret[4] = Integer.toString(Paidavail);
        ret[5] = Integer.toString(Paidused);
        ret[6] = Integer.toString(EVALavail);
        ret[7] = Integer.toString(EVALused);
        // Example: 5 type-7 seats, 10 type-1 seats and 2 type-6 seats give ret[8] = "17".
        int legal = Paidavail+FFQLavail+EVALavail;
        ret[8] = Integer.toString(legal);
        int used = Paidused+FFQLused+EVALused;
        ret[9] = Integer.toString(used);
        DebugOutput.log(debugSubsystem, 10,"****** lm *** licenseAccount license status: used " + used + ", legal " + legal); 
        ret[10] = Integer.toString(SLpaid);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount SLpaid="+SLpaid);

        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount license used: " + ret[0]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount FFQL bought,used: " + ret[2] + " , " + ret[3]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount PAID bought,used: " + ret[4] + " , " + ret[5]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount EVAL license owned,used: " + ret[6] + " , " + ret[7]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount bought,used: " + ret[8] + " , " + ret[9]);
        if (1==SLpaid)
            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount, unlimited seats ");
        ret[1] = Integer.toString(isLicensed);
        return ret;

    }

    /**
     * Only ret[0] is set, always to "1"; ret[1] stays null.
     */
    public String[] blueLightLicense(String nodeName) {
        String[] ret = new String[2];
        ret[0] = "1";

        return ret;
    }

    /**
     * Nodes of type Desktop, Portable or Workstation are checked first against the second product
     * codes. If that gives none of the listed licensed or demo states, they fall through to the
     * same check as every other node, using the first product codes.
     */
    public boolean processNodeTwo(String aName) {
        String[] sNameCode = new String[2];
        String[] sVerCode = new String[2];
        sNameCode[0] = getPNameCode();
        sVerCode[0] = getPVerCode();
        sNameCode[1] = getPNameCode2();
        sVerCode[1] = getPVerCode2();
        String pNameCode = "", pVerCode = "";
        String deviceType = "";
        MxNode theDevice = null;

        try {
            theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(aName);
        } catch (MxException ex) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** processNodeTwo, device lookup exception, host not knonw.");
        }
        if (null != theDevice) {
            // A failing device-type read leaves the type empty, which sends the node straight to
            // the first-product check.
            try {
                deviceType = theDevice.getDeviceType().trim();
            } catch (Exception ex) {
                deviceType = "";
            }
        }

        if (deviceType.equalsIgnoreCase("Desktop")
                || deviceType.equalsIgnoreCase("Portable") || deviceType.equalsIgnoreCase("Workstation"))
        {
            try {
                pNameCode = sNameCode[1];
                pVerCode = sVerCode[1];
            } catch (Exception e) {
                return true;
            }
            // stateR is always queried with lock "0"; state uses the real lock only when
            // getPLock() is "1", otherwise it stays at 7. A node whose stateR is 7 but which ends
            // in a licensed state is recorded in the just-licensed list.
            int stateR = sIsLicensed(aName, getSGUID(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), "0", getPKeyType2());
            int state = 7;
            if (getPLock().equalsIgnoreCase("1"))
             {
                state = sIsLicensed(aName, getSGUID(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
            }

            // This set includes 38, unlike the first-product check below; nodes licensed through
            // the second product go into justLicensedList2.
            if ((35 == state) || (38 == state) || (31 == state) || (37 == state)) {
                if (7 == stateR) {
                    justLicensedList2.addElement(aName);
                    justLicensedCount2++;
                }
                return addLicensedNode(aName);
            } else if ((state == 32) || (state == 34) || (state == 33) || (state == 36))
             {
                displayCount++;
                displayList.addElement(aName);
                displayListTypes.addElement(deviceType);
                if (7 == stateR) {
                    justLicensedList2.addElement(aName);
                    justLicensedCount2++;
                }
                return addLicensedNode(aName);
            }
        }

        try {
            pNameCode = sNameCode[0];
            pVerCode = sVerCode[0];
        } catch (Exception e) {
            return true;
        }
        int stateR = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), "0", getPKeyType());
        int state = 7;
        if (getPLock().equalsIgnoreCase("1"))
         {
            state = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
        }


        // Here 38 is not a licensed state and falls to the final else, which treats the node as
        // not licensed.
        if ((35 == state) || (31 == state) ||  (37 == state)) {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            return addLicensedNode(aName);
        } else if ((7 == state) && (getPKeyType().equalsIgnoreCase("0"))) {
            // addNotLicenedNode already adds the node to displayList, so each display entry gets
            // one type entry, keeping displayList and displayListTypes the same length.
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        } else if ((42 == state) || (44 == state) || (43 == state)) {
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        } else if ((32 == state) || (34 == state) || (33 == state) || (36 == state))
         {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            displayCount++;
            displayList.addElement(aName);
            displayListTypes.addElement(deviceType);
            return addLicensedNode(aName);
        } else {
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        }

    }

    public boolean processNode(String aName) {
        DebugOutput.log(debugSubsystem, 20, "****** lm *** processNode");
        getPNameCode();
        getPVerCode();
        int stateR = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), "0", getPKeyType());
        int state = 7;
        if (getPLock().equalsIgnoreCase("1"))
         {
            state = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
        }




        // Same state mapping as processNodeTwo's first-product check, except 38 counts as licensed
        // and displayListTypes is never filled, so mixing the two methods leaves the display lists
        // with different lengths.
        if ((35 == state) || (31 == state) || (38 == state) || (37 == state)) {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            return addLicensedNode(aName);
        } else if ((7 == state) && (getPKeyType().equalsIgnoreCase("0"))) {
            return addNotLicenedNode(aName);
        } else if ((42 == state) || (44 == state) || (43 == state)) {

            return addNotLicenedNode(aName);
        } else if ((32 == state) || (34 == state) || (33 == state) || (36 == state))
        {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            displayCount++;
            displayList.addElement(aName);
            return addLicensedNode(aName);
        } else {
            return addNotLicenedNode(aName);
        }

    }


    public boolean addLicensedNode(String aName) {
        licenseList.addElement(aName);
        licensedCount++;
        return buildTitle(aName);
    }

    /**
     * licensedNodes is the start of a title line. The first name is added when its length still
     * matches getMsgHeader(); later names are added with commas up to the ninth, and " ... " is
     * appended once when the count reaches 10. licensedCount is already incremented by
     * addLicensedNode before this runs.
     */
    public boolean buildTitle(String aName) {
        if (getMsgHeader().length() == licensedNodes.length())
        {
            licensedNodes += " " + aName;
        } else if (10 > licensedCount) {
            licensedNodes += ", " + aName;
        } else if (10 == licensedCount) {
            licensedNodes += " ... ";
        }
        return true;
    }

    /**
     * Puts the node both on the work list and on the display list.
     */
    public boolean addNotLicenedNode(String aName) {
        workCount++;
        workList.addElement(aName);
        displayCount++;
        displayList.addElement(aName);
        return true;
    }

    /**
     * Clears rows and columns first so repeated calls do not duplicate headers; the five columns
     * match the five cells refreshValidate adds per row.
     */
    public void getValidateColumnNames(DefaultTableModel tableModel) {
        tableModel.setColumnCount(0);
        tableModel.setRowCount(0);

        tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_NAME", "System Name"));
        tableModel.addColumn(getResString("HEADER_LABEL_STATUS", "Status"));
        tableModel.addColumn(getResString("HEADER_OS", "Operating System"));
        tableModel.addColumn(getResString("HEADER_MODEL", "Model"));
        tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_IP", "System IP Address"));

    }

    /**
     * Each display node is checked again with the real lock value, so status can differ from what
     * processNode recorded. Only state 7 counts toward the not-licensed total; expired, wrong-host
     * and subscription states are flagged but not counted.
     */
    public void refreshValidate(DefaultTableModel tableModel) {

        DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate license display");

        ListIterator lin = this.displayList.listIterator();
        String nodeName;
        MxNode theDevice = null;
        String sOSName = "";
        String sWIP = "";
        String status = "";
        int state;
        int notLicensed = 0;
        int i = 0;
        String sModel = "";
        tableModel.setRowCount(0);
        tableModel.fireTableDataChanged();

        while (lin.hasNext()) {
            Vector rowData = new Vector();
            nodeName = (String) lin.next();
            rowData.add(nodeName);
            state = sIsLicensed(nodeName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
            if (7 == state) {
                status = redFlag("MSG_LICno", "Not Licensed");
                notLicensed++;
            } else if ((34 == state) || (32 == state) || (33 == state) || (36 == state)) {
                status = redFlag("MSG_DEMOlic", "Licensed with demo key");
            } else if ((44 == state) || (43 == state) || (42 == state)) {
                status = redFlag("MSG_DEMOlicexp", "Demo key expired");
            } else if (48 == state) {
                status = redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
            } else if (46 == state) {
                status = redFlag("MSG_WRONGHOST", "Wrong Host Equipment");
            } else {
                status = getResString("MSG_LICyes", "Licensed");
            }
            rowData.add(status);

            // Every row gets exactly five cells to match the header columns; empty names show as
            // unknown, and nodes not found get blank detail cells.
            if ((null != nodeName) && (0 != nodeName.length())) {
                theDevice = null;
                try {
                    theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
                } catch (MxException ex) {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshValidate, device lookup exception, host not knonw.");
                }
                if (null != theDevice) {
                    try {
                        sOSName = theDevice.getOSNameStr().trim();
                        rowData.add(sOSName);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                    try {
                        sModel = theDevice.getModel().trim();
                        rowData.add(sModel);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                    try {
                        sWIP = theDevice.getWorkingAddress().trim();
                        rowData.add(sWIP);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                } else {
                    rowData.add("");
                    rowData.add("");
                    rowData.add("");
                }
            } else {
                rowData.add(getResString("MSG_UNKNOWN", "Unknown."));
                rowData.add("");
                rowData.add("");
                rowData.add("");
                rowData.add("");
            }

            tableModel.addRow(rowData);
            i++;
        }

        setNotLicensedCount(notLicensed);
        DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate display, lic=" + getLicensedCount() + ", not=" + getNotLicensedCount());
    }

}
