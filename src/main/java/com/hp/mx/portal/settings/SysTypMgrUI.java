/*
 * Backs the system type manager pages. It loads identification rules from the SNMP and DMI rule
 * tables into an in-memory product list, renders that list into a Swing table model, and creates,
 * reads, modifies and deletes SNMP rules through SNMPRule using form values held as strings in
 * this bean. The list index links the UI to the data: refreshRules or getRules must run before
 * readRule, modifyRule, deleteRule or getProductModel, which all take a row index into
 * productsList. Messages come from a locale bundle that initBean or getResBundles must load first,
 * and feedback reaches the browser as script blocks written to the JspWriter.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMRule_t;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.DefaultTableModel;

/**
 * Every query method overwrites the fields con, stmt, rs and sqlcmd, so calls on one instance must
 * not overlap.
 */
public class SysTypMgrUI implements STMRule_t {

    static Class sysTypMgrUIClass;

    /**
     * Debug channel named Identification, keyed to this class; the ternary caches the Class in
     * sysTypMgrUIClass so classForName runs at most once.
     */
    public static DebugSubsystem myDebug = new DebugSubsystem(sysTypMgrUIClass == null ? (sysTypMgrUIClass = classForName("com.hp.mx.portal.settings.SysTypMgrUI")) : sysTypMgrUIClass, "Identification");
    /**
     * JDBC handles reused by getRules, getDevType and getMibFilesList; getRules sets each to null
     * after closing it, so its finally block only handles what is still open after a failure.
     */
    private Connection con;
    private Statement stmt;
    private ResultSet rs;
    private String sqlcmd;
    /**
     * Rows of the last getRules call in display order; a table row number is used directly as an
     * index here, so the list and the table must come from the same load.
     */
    protected List productsList = new Vector();
    /**
     * Display limits for refreshRules: longer text is cut to the limit minus three characters plus
     * an ellipsis, so a 50 character model becomes 32 characters and '...', 35 in total.
     */
    private static final int MAX_PDCT_MODEL_SIZE = 35;
    private static final int MAX_OID_SIZE = 40;

    public static final String REQUEST_TYPE_NEW = "new";
    public static final String REQUEST_TYPE_EDIT = "edit";
    public static final String REQUEST_TYPE_DELETE = "delete";
    public static final String REQUEST_TYPE_MANAGE = "manage";
    private static final String STM_RES_FILE = "com.hp.mx.portal.res.SysTypMgr";

    /**
     * Stays null until getResBundles loads it; while it is null getResString returns a placeholder
     * text.
     */
    private ResourceBundle resBundle = null;

    //	Variables used by forms

    private String devName;
    /**
     * Form fields are held as strings even when numeric; createRule and modifyRule parse them with
     * Integer.parseInt, which throws NumberFormatException on text that is not a decimal number.
     */
    private String devType;
    private String devSubType;
    private String sysOID;
    private String sysOIDRule;
    private String oid;
    private String oidRule;
    private String rulePriority;
    private String url;
    private String url_desc;
    private String oidVal;
    private String dataType;
    private String targetIP;
    private String override_flag;

    /**
     * These start empty rather than null, and neither clearData nor readRule touches them, so
     * createRule passes whatever was last set.
     */
    private String osName = "";
    private String osVendor = "";
    private String osVersion = "";

    /**
     * One row of the rule query: SNMP rows carry the real sysObjectId, MIB_OID, OIDValue and
     * OIDRule, while DMI rows carry '-' and 0 in those columns. protocol holds the localized
     * label, not the 'S' or 'D' code.
     */
    private class Product {
        public String productModel;
        public int productType;
        public int productSubType;
        public String protocol;
        public String sysObjectId;
        public String MIB_OID;
        public String OIDValue;
        public int OIDRule;
        public int priority;
    }

    public SysTypMgrUI() {
    }

    //
    //    Function: 	initBean
    //
    //    Arguments:	JspWriter out
    //  			MxLoginBean loginBean
    //
    //    Returns:		None
    //
    //    Purpose:		This function gets the resource file for the user's locale.
    //

    public void initBean(JspWriter out, MxLoginBean loginBean) {
        // The bundle is loaded only once; a later call with a different locale keeps the first
        // bundle, because getResBundles only fills a null field.
        getResBundles(loginBean);
    } //end initBean

    //
    //    Function: 	clearData
    //
    //    Arguments:	None
    //
    //    Returns:		None
    //
    //    Purpose:		This function resets the rule data held in memory to defaults.
    //

    public void clearData() {
        // Numeric defaults are stored as decimal strings so all getters and setters deal in text;
        // override_flag starts at N and modifyRule switches it to Y.
        devName = "";
        devType = Integer.toString(1);
        devSubType = Integer.toString(1);
        sysOID = "";
        sysOIDRule = Integer.toString(3);
        oid = "";
        oidRule = Integer.toString(5);
        rulePriority = "1";
        url = "";
        url_desc = "";
        oidVal = "";
        dataType = Integer.toString(1);
        targetIP = "";
        override_flag = "N";
    } //end clearData

    //
    //    Function: 	getColumnNames
    //
    //    Arguments:	DefaultTableModel tableModel
    //
    //    Returns:		None
    //
    //    Purpose:		This function assigns column names for ruleTable.
    //

    public void getColumnNames(DefaultTableModel tableModel) {

        // Clearing both counts first makes the call repeatable; without it a second call would
        // append six more columns.
        tableModel.setColumnCount(0);
        tableModel.setRowCount(0);

		// Column order must match the order in which refreshRules adds values to each row: model,
		// type, subtype, protocol, priority, sysObjectId.
		tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_MODEL"));
        tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_TYPE"));
        tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_SUB_TYPE"));
		tableModel.addColumn(getResString("HEADER_LABEL_PROTOCOL"));
		tableModel.addColumn(getResString("HEADER_LABEL_PRIORITY"));		
		tableModel.addColumn(getResString("HEADER_LABEL_SYSOID"));		
    } //end getColumnNames

    //
    //    Function: 	refreshRules
    //
    //    Arguments:	int productType
    //  				DefaultTableModel tableModel
    //  				MxLoginBean loginBean
    //
    //    Returns:		None
    //
    //    Purpose:		This function reloads the rules of a product type into the table.
    //

    public void refreshRules(int productType, DefaultTableModel tableModel, MxLoginBean loginBean) {


        // Rebuilds the table for productType, or for all types with 999: it reloads productsList,
        // then maps each product to a row of six display values.
        ListIterator li;
        Product product;
        String type;
		String subType;
		String pModel;
		String sysObjectId;
		NodeTypeMapper ntm = NodeTypeMapper.getDefaultMapper();
		NodeSubTypeMapper nstm = NodeSubTypeMapper.getDefaultMapper();

        Vector rowData;
        int i = 0;

        // If the query fails, the list stays empty or partly filled, and the table shows just
        // those rows.
        getRules(productType);

        li = productsList.listIterator();

        // Old rows are dropped before filling so that row i of the table matches element i of
        // productsList.
        tableModel.setRowCount(0);

        while (li.hasNext()) {
            rowData = new Vector();
			product = (Product)li.next();
			
			
			type = null;
			// An ordinal the mapper cannot resolve falls back to ordinal 0 instead of aborting the
			// whole refresh; the fallback call itself is outside the try.
			try {
				type = ntm.getByOrdinal(product.productType).toString();
			} catch(Exception ex) {
				type = ntm.getByOrdinal(0).toString();
			}

			subType = null;
			// Same fallback for subtypes, using ordinal 1.
			try {
				subType = nstm.getByOrdinal(product.productSubType).toString();
			} catch(Exception ex) {
				subType = nstm.getByOrdinal(1).toString();
			}
			
			// Localization runs after the ordinal lookup, so fallback names are localized too.
			type = ntm.getLocalizedDisplayString(type, loginBean.getLocale());
			subType = nstm.getLocalizedDisplayString(subType, loginBean.getLocale());

			// long values are shortened, the full text is shown as tooltip
			pModel = product.productModel.trim();
			// Trimming happens before the length test, so trailing spaces never count toward the
			// limit; the tooltip keeps the full untrimmed value.
			if (pModel.length() > MAX_PDCT_MODEL_SIZE) {
				pModel = pModel.substring(0, MAX_PDCT_MODEL_SIZE-3)+"...";
			}
			rowData.add("<html><div title='" + product.productModel + "'>"+ pModel +"</div></html>");
			rowData.add(type);
			rowData.add(subType);
            rowData.add(product.protocol);
			// Priority is added as an Integer object so the table holds it as a number rather than
			// text.
			rowData.add(new Integer(product.priority));			
			sysObjectId = product.sysObjectId.trim();
			// A sysObjectId over 40 characters keeps its first 37 plus '...'; DMI rows hold '-'
			// and pass unchanged.
			if (sysObjectId.length() > MAX_OID_SIZE) {
				sysObjectId = sysObjectId.substring(0, MAX_OID_SIZE-3)+"...";
			}
			rowData.add("<html><div title='" + product.sysObjectId + "'>"+ sysObjectId +"</div></html>");
            tableModel.addRow(rowData);
            i++;
        }
        // addRow already notifies listeners row by row; this final event tells them the whole data
        // set changed once all rows are in.
        tableModel.fireTableDataChanged();
	}

    /**
     * Fills productsList for one product type, or for all types with 999, and returns true on
     * success or false on any SQLException. The list is cleared first, so callers see only rows
     * from the latest call.
     */
    public boolean getRules(int productType) {
        productsList.clear();

        int count = 0;
        try {
            if (999 == productType) {
                // 999 lists the SNMP and DMI rules of all product types

                sqlcmd = "SELECT RTRIM(productModel) AS model,  productType AS productType,  productSubType AS productSubType,  'S' AS protocol, " +
                        "sysObjectId, MIB_OID, OIDValue, OIDRule, priority  FROM stm_rules_snmp " +
                        " UNION " +
                        " SELECT RTRIM(productModel) AS model,  productType AS productType,  productSubType AS productSubType,  'D' AS protocol, " +
                        "'-' AS sysObjectId, '-' AS MIB_OID, '-' AS OIDValue, 0 AS OIDRule, priority " +
                        " FROM stm_rules_dmi " +
                        " ORDER BY model";
            } else {
                // Both halves of the union filter on the same type and are sorted together by
                // model, so SNMP and DMI rules for one model sit next to each other.
                sqlcmd = "SELECT RTRIM(productModel) AS model,  productType AS productType,  productSubType AS productSubType,  'S' AS protocol, " +
                        "sysObjectId, MIB_OID, OIDValue, OIDRule, priority  FROM stm_rules_snmp  " +
                        "WHERE productType=" + InvalidCharCheck.sqlSafeThis(Integer.toString(productType)) + " " +
                        " UNION " +
                        " SELECT RTRIM(productModel) AS model, " +
                        " productType AS productType, " +
                        " productSubType AS productSubType, " +
                        " 'D' AS protocol, " +
                        "'-' AS sysObjectId, " +
                        "'-' AS MIB_OID, " +
                        "'-' AS OIDValue, " +
                        "0 AS OIDRule, " +
                        "priority " +
                        " FROM stm_rules_dmi " +
                        " WHERE productType=" + InvalidCharCheck.sqlSafeThis(Integer.toString(productType)) + " " +
                        " ORDER BY model";
            }

            // The connection is requested under this class's name; it is released below on success
            // and in the finally block on failure.
            con = DatabaseManager.getDefaultDatabase().getConnection(this.getClass().getName());
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);

            Product product;

            while (rs.next()) {

                product = new Product();
                product.productModel = rs.getString("model");
                product.productType = rs.getInt("productType");
                product.productSubType = rs.getInt("productSubType");
                // The query tags rows 'S' or 'D'; any value other than S, in either case, is shown
                // as DMI.
                if (rs.getString("protocol").equalsIgnoreCase("S")) {
                    product.protocol = getResString("LBL_PROTOCOL_SNMP");
                } else {
                    product.protocol = getResString("LBL_PROTOCOL_DMI");
                }

                product.sysObjectId = rs.getString("sysObjectId");
                product.MIB_OID = rs.getString("MIB_OID");
                product.OIDValue = rs.getString("OIDValue");
                product.OIDRule = rs.getInt("OIDRule");
                product.priority = rs.getInt("priority");
                productsList.add(product);
                count++;
            }
            // Each handle is set to null right after closing so the finally block does not close
            // or release it a second time.
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
            con = null;
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            try {
                // Each close has its own try so one failure does not stop the remaining cleanup;
                // errors here are only logged.
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                myDebug.exception(ex);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                myDebug.exception(ex);
            }
            try {
                if (con != null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            } catch (SQLException ex) {
                myDebug.exception(ex);
            }
        }
    } //end getRules

    /**
     * Looks up a model's product type by exact name: in the SNMP table when protocol is exactly
     * SNMP, otherwise in the DMI table. If several rows match, the last one read wins; no match or
     * a SQL error gives the string 0.
     */
    public String getDevType(String protocol, String name) {
        int count = 0;
        // SNMP or DMI?
        if (protocol.compareTo("SNMP") == 0) {
            sqlcmd = "SELECT productType " +
                    " FROM stm_rules_snmp " +
                    " WHERE productModel='" + InvalidCharCheck.sqlSafeThis(name) + "'";
        } else {
            sqlcmd = "SELECT productType " +
                    " FROM stm_rules_dmi " +
                    " WHERE productModel='" + InvalidCharCheck.sqlSafeThis(name) + "' ";
        }
        try {
            int devType = 0;
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getDevType");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);
            while (rs.next()) {
                devType = rs.getInt("productType");
                count++;
            }
            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
            // count only shows whether any row was read; because devType also starts at 0, a
            // stored type of 0 and no match give the same result.
            if (count != 0) {
                return Integer.toString(devType);
            } else {
                return "0";
            }
        } catch (SQLException e) {
            return "0";
        }
    }


    /**
     * Returns the trimmed MIB file names in name order, an empty list if none exist, or null after
     * a SQL error, so callers must check for null.
     */
    public List getMibFilesList() {
        Vector mibFilesList = new Vector();

        int count = 0;
        try {
            sqlcmd = "SELECT mib_file " +
                    " FROM mibFiles " +
                    " ORDER BY mib_file";
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getMibFilesList");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);
            while (rs.next()) {
                mibFilesList.addElement(rs.getString("mib_file").trim());
                count++;
            }
            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

        } catch (SQLException e) {
            e.printStackTrace();
            mibFilesList = null;
        }
        return mibFilesList;
    }


    /**
     * Two lookups through named DbSql queries: the file name is first mapped to its numeric id,
     * then that id, passed as text, selects the file's scalar MIB names. The same parameter vector
     * is emptied and reused between them.
     */
    public List getMibVarList(String mibFileName) {
        DbSql mySql = new DbSql();
        int idFile;
        Vector myParms = new Vector(1);
        myParms.addElement(mibFileName);
        idFile = mySql.performIntQuery("sqlMibFileToId", myParms, "mib_file_id");
        myParms.removeAllElements();
        myParms.addElement((new Integer(idFile)).toString());
        Vector myVars = mySql.performVectorStrQuery("sqlMibItems_scalarMibNamesFromFileId", myParms, "mib_name");

        return myVars;
    }

    //
    //    Function: 	createRule
    //
    //    Arguments:	JspWriter out
    //
    //    Returns:		boolean
    //
    //    Purpose:		This function adds a new SNMP rule from the form data.
    //

    public boolean createRule(JspWriter out) {
        // Adds one SNMP rule from the form values, in a fixed order: the product name check runs
        // first, then checkRule looks for a clashing rule, and addRule is called only if both
        // pass. A failed check shows an alert and returns false; once addRule has run the result
        // is true, even if it reported a message.
        SNMPRule snmpRule = new SNMPRule();
        String[] msgs = null;

        String ret = STMUtil.checkProductName(devName);
        // checkProductName returns an empty string for an acceptable name and a message text
        // otherwise.
        if (!ret.equals("")) {
            alert(out, ret);
            return false;
        }

        // check to see if rule all ready exists.
        boolean sts = snmpRule.checkRule(sysOID, oid, Integer.parseInt(dataType), oidVal, Integer.parseInt(oidRule));
        // True means a matching rule already exists. A message key left by SNMPRule is looked up
        // and formatted with the whole message array as arguments, so {0} is the key itself and
        // {1} onward the details; MSG_NULL falls back to the duplicate-name message.
        if (sts) {
            msgs = snmpRule.getLastMessage();
            if (!msgs[0].equals("MSG_NULL")) {
                alert(out, MessageFormat.format(getResString(msgs[0]), msgs));
            } else {
                alert(out, getResString("MSG_DUPLICATE_PDCT_NAME"));
            }
            return false;
        }

        // Any form string holding non-numeric text makes its parseInt call throw
        // NumberFormatException out of this method. The two Y arguments are fixed for every rule
        // created here.
        snmpRule.addRule(
                sysOID,
                Integer.parseInt(sysOIDRule),
                Integer.parseInt(devType),
                Integer.parseInt(devSubType),
                devName,
                url,
                url_desc,
                osName,
                osVendor,
                osVersion,
                oid,
                Integer.parseInt(dataType),
                oidVal,
                Integer.parseInt(oidRule),
                Integer.parseInt(rulePriority),
                "Y",
                "Y");

        // Messages from addRule are shown but do not change the true result.
        msgs = snmpRule.getLastMessage();
        if (!msgs[0].equals("MSG_NULL")) {
            alert(out, MessageFormat.format(getResString(msgs[0]), msgs));
        }
        return true;
    } //end createRule


    //
    //    Function: 	modifyRule
    //
    //    Arguments:	JspWriter out
    //  				int iRow
    //
    //    Returns:		boolean
    //
    //    Purpose:		This function modifies an existing rule.
    //

    public boolean modifyRule(JspWriter out, int iRow) {
        // Edits the rule behind row iRow with the current form values. Only type, subtype,
        // priority, url and url_desc change, because the key fields come from the stored product,
        // not from the form.
        SNMPRule snmpRule = new SNMPRule();

        // Set unconditionally before the edit, so whatever setOverride_flag stored is replaced on
        // every edit made here.
        override_flag = "Y";

        // iRow must be a valid index into the last getRules result; otherwise List.get throws
        // IndexOutOfBoundsException.
        Product product = (Product) productsList.get(iRow);

        //Each rule is uniquely defined by sysOid + MIB_OID + OIDValue + OIDRule
        snmpRule = snmpRule.getRule(product.sysObjectId, product.MIB_OID, product.OIDValue, product.OIDRule);
        // getRule returns null when no rule has the stored key, and the user then gets
        // ERR_RULE_NOT_FOUND.
        if (null != snmpRule) {
            boolean sts = snmpRule.editRule(product.sysObjectId,
                    product.MIB_OID,
                    product.OIDValue,
                    product.OIDRule,
                    Integer.parseInt(devType),
                    Integer.parseInt(devSubType),
                    Integer.parseInt(rulePriority),
                    url,
                    url_desc,
                    override_flag);

            String[] msgs = snmpRule.getLastMessage();
            if (!msgs[0].equalsIgnoreCase("MSG_NULL")) {
                alert(out, MessageFormat.format(getResString(msgs[0]), msgs));
            }
            // editRule's result is returned as is; any message it left is shown whether it
            // succeeded or not.
            return sts;
        } else {
            alert(out, getResString("ERR_RULE_NOT_FOUND"));
            return false;
        }
    } // end modifyRule(SysTypMgrUI.java)

    /**
     * Returns the untrimmed model name of row iRow from the last loaded list.
     */
    public String getProductModel(int iRow) {
        Product product = (Product) productsList.get(iRow);
        return product.productModel;
    }

    //
    //    Function: 	readRule
    //
    //    Arguments:	int iRow
    //
    //    Returns:		boolean
    //
    //    Purpose:		This function reads an existing rule from the database.
    //

    public boolean readRule(int iRow) {
        // Copies the stored rule of row iRow into the form fields and returns true, or returns
        // false and leaves them untouched when getRule finds nothing. targetIP, override_flag and
        // the os fields are not changed.
        SNMPRule snmpRule = new SNMPRule();

        Product product = (Product) productsList.get(iRow);
        //Each rule is uniquely defined by sysOid + MIB_OID + OIDValue + OIDRule
        snmpRule = snmpRule.getRule(product.sysObjectId, product.MIB_OID, product.OIDValue, product.OIDRule);
        if (null != snmpRule) {
            devName = snmpRule.getDevName();
            devType = Integer.toString(snmpRule.getDevType());
            devSubType = Integer.toString(snmpRule.getDevSubType());
            sysOID = snmpRule.getSysOID();
            sysOIDRule = Integer.toString(snmpRule.getSysOIDRule());
            oid = snmpRule.getOid();
            oidRule = Integer.toString(snmpRule.getCompareRule());
            rulePriority = Integer.toString(snmpRule.getRulePriority());
            url = snmpRule.getUrl();
            url_desc = snmpRule.getUrl_desc();
            oidVal = snmpRule.getOidVal();
            dataType = Integer.toString(snmpRule.getDataType());

            return true;
        } else {
            return false;
        }
    }

    //
    //    Function: 	deleteRule
    //
    //    Arguments:	JspWriter out
    //  				int iRow
    //
    //    Returns:		boolean
    //
    //    Purpose:		This function deletes an existing rule.
    //

    public boolean deleteRule(JspWriter out, int iRow) {
        // Deletes the rule behind row iRow. An alert appears only when the rule is not found; a
        // false result from deleteRule is returned without a message. productsList keeps the
        // deleted row until the next getRules.
        SNMPRule snmpRule = new SNMPRule();
        Product product = (Product) productsList.get(iRow);

        //Each rule is uniquely defined by sysOid + MIB_OID + OIDValue + OIDRule
        snmpRule = snmpRule.getRule(product.sysObjectId, product.MIB_OID, product.OIDValue, product.OIDRule);
        if (null != snmpRule) {
            return snmpRule.deleteRule(product.sysObjectId, product.MIB_OID, product.OIDValue, product.OIDRule);
        } else {
            alert(out, getResString("ERR_RULE_NOT_FOUND"));
            return false;
        }
    }

    //
    //    Function: 	getResBundles
    //
    //    Arguments:	MxLoginBean loginBean
    //
    //    Returns:		void
    //
    //    Purpose:		This function gets the correct resource file for the locale.
    //

    public void getResBundles(MxLoginBean loginBean) {
        // Loads once per instance, keeping the locale of the first call.
        if (resBundle == null)
            resBundle = ResourceBundle.getBundle(STM_RES_FILE, loginBean.getLocale());
    } //end getResBundles

    //
    //    Function: 	getResString
    //
    //    Arguments:	String ident
    //
    //    Returns:		String
    //
    //    Purpose:		This function gets the resource string that maps to key "ident".
    //

    public String getResString(String ident) {
        String str = null;

        try {
            // Any failure, whether a missing key or a bundle not yet loaded, yields a visible
            // placeholder naming the key instead of an exception.
            str = resBundle.getString(ident);
        } catch (Exception e) {
            str = "string not found: " + ident;
        }

        return str;
    } //end getResString

    //
    //    Function: 	printResString
    //
    //    Arguments:	String ident
    //  		   		JspWriter out
    //
    //    Returns:		None
    //
    //    Purpose:		This function gets and prints the resource string that maps to key "ident".
    //

    public void printResString(String ident, JspWriter out) {
        String str = getResString(ident);

        // Write failures, and any other Throwable, are logged to standard output and not passed
        // on.
        try {
            out.print(str);
        } catch (Throwable e) {
            System.out.println(this.getClass().getName() + ".printResString error: " + e);
        }
    } //end printResString

    //////////////////////////////////////////////////////////////////////////////
    //  	Javascript Helper functions                                         //
    //////////////////////////////////////////////////////////////////////////////

    //escapes text for use inside a single-quoted javascript string literal
    private static String jsString(String text) {
        // null becomes the bare word null; callers wrap the result in quotes, so the page receives
        // the text 'null'.
        if (text == null) {
            return "null";
        }
        // Capacity is the input length plus 16, leaving room for a few escapes before the buffer
        // grows.
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u");
                        for (int j = hex.length(); j < 4; j++) {
                            sb.append('0');
                        }
                        sb.append(hex);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Writes a script that calls window.navigate with the escaped url; returns false only if
     * writing to out throws.
     */
    public boolean showDoc(JspWriter out, String url) {
        try {
            out.print("<script>window.navigate('" + jsString(url) + "');</script>");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //replace the location of the current frame with url
    public boolean replaceLocation(JspWriter out, String url) {
        try {
            // location.replace swaps the current frame's page without adding a history entry.
            out.print("<script>location.replace('" + jsString(url) + "');</script>");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //replace the location of the parent frame with url
    public boolean replaceParentLocation(JspWriter out, String url) {
        try {
            // Assigning parent.document.location navigates the parent frame and, unlike replace,
            // adds a history entry.
            out.print("<script>parent.document.location='" + jsString(url) + "';</script>");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //shows a javascript alert dialog with message
    public boolean alert(JspWriter out, String message) {
        try {
            // The message passes through jsString so quotes and line breaks in localized text do
            // not end the literal early; false means the write failed.
            out.print("<script>alert('" + jsString(message) + "');</script>");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    //  	Setters and Getters                                                 //
    //////////////////////////////////////////////////////////////////////////////
    public String getDevName() {
        return devName;
    }

    /**
     * Setters store page values as given, with no checks; the only validation is the name and
     * duplicate checks in createRule.
     */
    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevSubType() {
        return devSubType;
    }

    public void setDevSubType(String devSubType) {
        this.devSubType = devSubType;
    }

    public String getSysOID() {
        return sysOID;
    }

    public void setSysOID(String sysOID) {
        this.sysOID = sysOID;
    }

    public String getSysOIDRule() {
        return sysOIDRule;
    }

    public void setSysOIDRule(String sysOIDRule) {
        this.sysOIDRule = sysOIDRule;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOidRule() {
        return oidRule;
    }

    public void setOidRule(String oidRule) {
        this.oidRule = oidRule;
    }

    public String getRulePriority() {
        return rulePriority;
    }

    public void setRulePriority(String rulePriority) {
        this.rulePriority = rulePriority;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_desc() {
        return url_desc;
    }

    public void setUrl_desc(String url_desc) {
        this.url_desc = url_desc;
    }

    public String getOidVal() {
        return oidVal;
    }

    public void setOidVal(String oidVal) {
        this.oidVal = oidVal;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTargetIP() {
        return targetIP;
    }

    public void setTargetIP(String targetIP) {
        this.targetIP = targetIP;
    }

    public String getOverride_flag() {
        return override_flag;
    }

    /**
     * modifyRule overwrites this with Y before every edit, so the value set here does not reach
     * editRule.
     */
    public void setOverride_flag(String override_flag) {
        this.override_flag = override_flag;
    }

    public String getOsName() {
        return osName;
    }

    /**
     * osName, osVendor and osVersion reach the database only through the addRule call in
     * createRule.
     */
    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVendor() {
        return osVendor;
    }

    public void setOsVendor(String osVendor) {
        this.osVendor = osVendor;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    static Class classForName(String className) {
        try {
            // Used only by the static initializer of myDebug; a missing class becomes
            // NoClassDefFoundError, so the initializer needs no checked exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException e) { // rethrown as an Error
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
