/*
 * Backs a JSP page that manages trusted certificates. An upload is read from a multipart request,
 * checked to parse as X.509, written to a fixed file through MxKeystore.xeKey.saveCert, and then
 * imported with importCert. Rows picked in the page's table are deleted or exported by alias, and
 * refreshTableModel fills that table from the keystore's trusted list. initBean must run first,
 * because it stores the selection model and loads the resource bundle that getResString and
 * getColumnNames depend on. Results come back as int codes, where 0 means success and other
 * numbers mark the step that failed.
 */
package com.hp.mx.portal.security;

import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.certificate.CertInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

public class TrustedCertificateBean {
	private static final String TRUSTED_RES_FILE = "com/hp/mx/portal/res/TrustedCertificate";
	private MxDefaultTableSelectionModel mySelModel = null;
	/**
	 * Static, so the first initBean creates it and every bean instance then shares the same table
	 * model.
	 */
	private static TrustedCertificateTableModel myTableModel = null;
	private static DebugSubsystem DebugSetting = new DebugSubsystem(
			TrustedCertificateBean.class, "Keystore");

	private ResourceBundle resBundle = null;
	private JspWriter out;
	private MxLoginBean loginBean;
	/**
	 * Static and shared by all instances; it starts at 700 and only refreshTableModel changes it,
	 * and only upward.
	 */
	private static int tableWidth = 700;
	
	protected List trustedList = new Vector();
	
	public void getResBundles(MxLoginBean loginBean) {
		 // Loaded once per bean, so a later call with a different user locale keeps the first
		 // bundle.
		 if(resBundle == null) {
			 resBundle = ResourceBundle.getBundle(TRUSTED_RES_FILE, loginBean.getLocale());
		 }
	}

	public String getResString(String strID) {
		String str = null;
		try {
			// Requires getResBundles or initBean first. Only a missing key is turned into
			// placeholder text, so key "x" yields "string not found: x".
			str = resBundle.getString(strID);
		} catch(MissingResourceException e) {
			str = "string not found: " + strID;
		}
		return str;
		
	}
	
	public void printResString(String strID, JspWriter out) {
		String str = getResString(strID);
		try {
			out.print(str);
		} catch (Throwable e) {
			DebugOutput.log(DebugSetting, 0, getClass().getName() + ".printResString error: " + e);
		}
	}

	public void initBean(JspWriter out,MxLoginBean loginBean, MxDefaultTableSelectionModel selModel) {
		this.loginBean = loginBean;
		this.out = out;
		mySelModel = selModel;
		getResBundles(loginBean);
		if(myTableModel == null) {
			myTableModel = new TrustedCertificateTableModel();
		}
	}

	public TrustedCertificateTableModel getTableModel() {
		return myTableModel;
	}
	
	// ---------------------- Certificate Storage
	/**
	 * Process the import certificate request.
	 * 
	 * @param request 
	 * 		The HTTP servlet request object.
	 * @param out 
	 * 		The JSP writer.
	 * @return 
	 * 		The result of the import.
	 */
	public int processDetailsPost(HttpServletRequest request, JspWriter out) {

		// Process the uploaded items
		int status = 0;
		// status starts at 0 and each file part overwrites it, so with several files only the last
		// one's result decides whether importCert runs.
		DiskFileUpload upload = new DiskFileUpload();
		try {
			List items;
			String name;
			String value;
			String fileName;
			String fieldName;
			
			items = upload.parseRequest(request);
			
			// Process the uploaded item
			for (Iterator i = items.iterator(); i.hasNext();) {
				FileItem item = (FileItem) i.next();
				if (item.isFormField()) {
					// process a form field
					name = item.getFieldName();
					value = item.getString();
					DebugOutput.log(DebugSetting, 10,"MULTI-PART FORM DATA ( FORM ): name=" + name);
					// Each form field becomes a request attribute holding its string value under
					// the field name.
					request.setAttribute(name, value);
				} else {
					// process a file
					fieldName = item.getFieldName();
					// The upload is handled as text here; processSaveFile turns it back into bytes
					// as ISO-8859-1 before parsing.
					String fileContents = item.getString();
					fileName = item.getName();
					DebugOutput.log(DebugSetting, 10,"MULTI-PART FORM DATA (UPLOAD): " + "fieldName=" + fieldName + "\t" + "fileName=" + fileName );
					status = processSaveFile(fileContents);
				}
			}
			
		} catch (FileUploadException ex) {
			DebugOutput.log(DebugSetting, 0,"[TrustedCertificateBean] "+ "Error uploading file\n" + ex);
			// A failure to parse the multipart request returns 21 at once, and importCert is
			// skipped.
			return 21;
		}//end try

		// A request with no file part also leaves status at 0, so importCert still runs in that
		// case.
		if (status == 0) {
			status = MxKeystore.xeKey.importCert();
		}

		return status;
	}

	/**
	 * Performs certificate checks and initiates certificate storage.
	 * 
	 * @param fileContents
	 * 		The certificate.
	 * @return
	 * 		The result of the addition.
	 */
	private int processSaveFile(String fileContents) {
		// Codes are 29 for no data, 22 if the factory yields null, 23 if parsing throws, and
		// otherwise saveFileData's 0 or 24.
		if (fileContents == null) {
			DebugOutput.log(DebugSetting, 10, "Imported Certificate does not contain data.");
			return 29;
		}
		
		// check for valid certificate content
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// The certificate is parsed only to validate it; the parsed object is dropped, and the
			// original string is what gets saved.
			ByteArrayInputStream bais = new ByteArrayInputStream(fileContents.getBytes("ISO-8859-1"));
			BufferedInputStream bis = new BufferedInputStream(bais, 8192);
			Certificate iCert = cf.generateCertificate(bis);
			if (iCert == null) {
				DebugOutput.log(DebugSetting, 10, "Invalid Certificate format.");
				return 22;
			}
		} catch (Exception e) {
			DebugOutput.log(DebugSetting, 10, "save file failed." + e);
			return 23;
		}

		return saveFileData(fileContents);
	}

	/**
	 * Copies the certificate and store it as a permanent file.
	 * 
	 * @param contents
	 * 		The certificate to be saved.
	 * @return
	 * 		The result of the file save operation.
	 */
	private int saveFileData(String contents) {
		
		try {
			StringBuffer outputPath = new StringBuffer(300);
			// Every upload targets the one fixed name WEBAPP +
			// "/ROOT/mxportal//security/imptrst.der".
			outputPath.append(MxPathProperty.getExpandedPath("WEBAPP").toString());
			outputPath.append("/ROOT");
			outputPath.append("/mxportal");
			outputPath.append("/");
			outputPath.append("/security");
			outputPath.append("/imptrst" + ".der");
			File file = new File(outputPath.toString());

			MxKeystore.xeKey.saveCert(contents,file);//import cert body
		}
		catch (Exception ex) {
			DebugOutput.log(DebugSetting, 0, "Error saving certificate file"+ ex);
			return 24;
		}
		return 0;
	}
									
	//delete selected cert in web 
	public int delete(HttpServletRequest request, JspWriter out) {
		// Indices come from the page's selection model, and hidden column 0 holds the alias. If
		// one delete throws, the aliases before it are already gone, the rest are skipped, and the
		// method returns 1.
		int selRows[] = mySelModel.getSelectedIndices();
		
		try
		{
			for (int i = 0; i < selRows.length; i++) {
				DebugOutput.log(DebugSetting, 10, "deleting trusted cert with alias = " + (String)myTableModel.getHiddenValueAt(selRows[i], 0));
				MxKeystore.xeKey.deleteCert((String)myTableModel.getHiddenValueAt(selRows[i], 0));
			}
		}catch (Exception ex) {
			return 1;
		}
			
		return 0;
	} 
	
	//export selected cert in web
	public int export(HttpServletRequest request, JspWriter out) {
		int selRows[] = mySelModel.getSelectedIndices();

		try
		{
			// Only a single selected row exports. With none selected, selRows[0] throws and the
			// catch also returns 1.
			if (selRows.length > 1) {
				return 1;
			}
			
			DebugOutput.log(DebugSetting, 10, "exporting trusted cert with alias = " + (String)myTableModel.getHiddenValueAt(selRows[0], 0));
			MxKeystore.xeKey.exportCert((String)myTableModel.getHiddenValueAt(selRows[0], 0));

		}catch (Exception ex) {
			return 1;
		}
		
		return 0;
	}
	
	public void getColumnNames(TrustedCertificateTableModel tableModel)
	{
		// Column 0 is the fixed "alias" label, which matches the alias that refreshTableModel
		// stores first in each row; the next four labels come from the bundle.
		tableModel.myCols.clear();
		tableModel.myCols.add("alias");
		tableModel.myCols.add(getResString("tcert.table.column1"));
		tableModel.myCols.add(getResString("tcert.table.column2"));
		tableModel.myCols.add(getResString("tcert.table.column3"));
		tableModel.myCols.add(getResString("tcert.table.column4"));
	}
	
	public static int getTableWidth() {
		return tableWidth;
	}
		
	/**
	 * Fills the table model with the certificates in the keystore trusted.
	 * 
	 * @param tableModel 
	 * 		The table model to fill.
	 */
	public void refreshTableModel(TrustedCertificateTableModel tableModel) {
        // The table is cleared and the change reported before loading, so a keystore error or a
        // null list leaves it empty.
        tableModel.clearData();
        tableModel.fireTableDataChanged();
        Vector v= null;
         	
		try{
        	v= MxKeystore.xeKey.getTrustedCertList();
		}catch(Exception e){//do nothing
		}
		
		if (v != null) {
			Enumeration e = v.elements();
			int i = 0;
			int tempWidth = 0;

			while(e.hasMoreElements()) {
				Vector rowData = new Vector();
				CertInfo curCert = (CertInfo)e.nextElement();
				rowData.add(curCert.getAlias());
				rowData.add(curCert.getIssuedTo());
				rowData.add(curCert.getIssuedBy());
				rowData.add(curCert.getValidStartDate());
				rowData.add(curCert.getExpirationDate());

				tableModel.addRow(rowData);
				// i tracks the index of the row just added, giving one insert notification per
				// row.
				tableModel.fireTableRowsInserted(i, i);
				i++;

				// tempWidth is the sum of the five string lengths, e.g. 10+20+20+12+12 = 74.
				// tableWidth only changes when a row's sum is above its current value, which
				// starts at 700.
				tempWidth = curCert.getAlias().length() 
					+ curCert.getIssuedTo().length()
					+ curCert.getIssuedBy().length() 
					+ curCert.getValidStartDate().length()
					+ curCert.getExpirationDate().length();

				if (tempWidth > tableWidth) tableWidth = tempWidth;
			}
		}
		
	}
	
	// ---------------------- Utility Functions below
	
	public boolean showDoc(JspWriter out, String url) {
		// Returns false only when writing to out throws. The three helpers below follow the same
		// pattern.
		try {
			out.print("<script>window.navigate('" + url + "');</script>");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean replaceLocation(JspWriter out, String url) {
		try {
			out.print("<script>location.replace('" + url + "');</script>");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean showParentLocation(JspWriter out, String url) {
		try {
			out.print("<script>parent.document.location='" + url + "';</script>");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean alert(JspWriter out, String message) {
		try {
			out.print("<script>alert('" + message + "');</script>");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean requestContains(HttpServletRequest request, String param, String test) {
		// getParameterValues gives null when the parameter is absent. The method returns true if
		// any value equals test exactly.
		String[] rp = request.getParameterValues(param);
		if( rp == null )
			return false;
		for(int i = 0; i < rp.length; i++)
			if(test.equals(rp[i]))
				return true;
		return false;
	}

}
