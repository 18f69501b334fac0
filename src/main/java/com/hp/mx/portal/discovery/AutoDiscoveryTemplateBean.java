package com.hp.mx.portal.discovery;

import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/**
 * This class is the UI control bean that backs the Auto
 * Discovery Template page.
 */
public class AutoDiscoveryTemplateBean extends MxBean {
	/**
	 * Holds the class object used to name the debug subsystem; it is filled lazily on first use by
	 * the myDebug initializer below.
	 */
	static Class templateBeanClass;

	/**
	 * The class is resolved by name through loadClass, so a failed lookup surfaces as
	 * NoClassDefFoundError during class initialization.
	 */
	private static final DebugSubsystem myDebug = new DebugSubsystem(
			templateBeanClass == null ? (templateBeanClass = loadClass("com.hp.mx.portal.discovery.AutoDiscoveryTemplateBean"))
					: templateBeanClass, "This debug level is for the Auto Discovery UI");

	/**
	 * The resource file name.
	 */
	public static final String RES_FILE = "Discovery";

	/**
	 * The table model used in AutoDiscoveryTemplates.jsp
	 */
	private DiscoveryTemplateTableModel myTableModel = null;

	private MxDefaultTableSelectionModel mySelModel = null;

	/**
	 * Initializes and sets up this class for use.
	 */
	public void initialize(MxLoginBean loginBean, MxDefaultTableSelectionModel selModel) {

		// Used only to tag the enter and exit debug traces.
		final String METHOD_NAME = "initialize()";
		myDebug.enter(METHOD_NAME);

		// Intitialize the resource bundle bean with the file of resource strings
		super.initialize(loginBean, RES_FILE);

		// Save the parent for later use
		myLoginBean = loginBean;
		// The selection model is replaced on every call, but the table model is created once and
		// kept across calls.
		mySelModel = selModel;
		if (myTableModel == null) {
			myTableModel = new DiscoveryTemplateTableModel();
			setColumnNames();
		}

		myDebug.exit(METHOD_NAME);
	}

	public AbstractTableModel getTableModel() {
		return myTableModel;
	}

	/**
	 * Clears the column list before adding the single name column, so repeated calls never stack
	 * duplicate columns.
	 */
	public void setColumnNames() {
		myTableModel.getCols().clear();
		myTableModel.addCol(getResourceString("template.page.details.templatename"));
	}

	/**
	 * Loads all the currently created templates into the table for display
	 * 
	 */
	public void setFileList() {
		// Rebuilds the table from the templates directory on every call; each row holds one cell,
		// the file name.
		myTableModel.clearData();
		List curFileList = loadTemplateFiles();
		Iterator iter = curFileList.iterator();
		while (iter.hasNext()) {
			String fileName = (String) iter.next();
			List curRow = new ArrayList();
			curRow.add(fileName);
			myTableModel.addRow(curRow);
		}
		myTableModel.fireTableDataChanged();
	}

	/**
	 * Returns null if a POST carried no fileName attribute, an empty string for a new template,
	 * and the literal "setFileName" when the selection is not exactly one row.
	 */
	public String getFileName(HttpServletRequest request) {
		if (request.getMethod().equals("POST")) {
			return (String) request.getAttribute("fileName");
		} else if (request.getParameter("newTemplate") != null) {
			return ""; // new template
		} else {
			// The selected row index is read from mySelModel while the value is read from
			// myTableModel, so both must list rows in the same order.
			int[] selRows = mySelModel.getSelectedIndices();

			// Verify that only one item has been selected
			if (selRows.length != 1) {
				return "setFileName"; // error
			}

			int rowPos = selRows[0];
			return (String) myTableModel.getValueAt(rowPos, 0);
		}
	}

	public void getFileContents(HttpServletRequest request, JspWriter out) {
		// After a POST that was not an upload, the edited text is echoed back from the request
		// attribute set during multipart parsing.
		if (request.getMethod().equals("POST") && request.getParameter("uploadFile") == null) {
			try {
				String contents = (String) request.getAttribute("fileContents");
				// A null contents value is printed as it is, without passing through htmlSafe.
				out.print(contents == null ? contents : htmlSafe(contents));
				return;
			} catch (IOException ex) {
			}
		}
		if (request.getParameter("newTemplate") != null) {
			// Populates new template with line clarifying differences
			// between # (Protocol) and #-- (comment).
			// Key text (bold) if it existed would be:
			// # <descrip of #>
			// #
			// # <descrip of #--, a multi-line description follows>
			// #
			// # <protocol>
			// #--<comment>
			try {
				// The new-template skeleton is built only of lines starting with "#", so the
				// default content carries no IP ranges.
				out.println("#  ");
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line1"));
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line2"));
				out.println("# ");
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line3"));
				out.println("# ");
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line4"));
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line5"));
				out.print("# ");
				out.println(myResourceBean.getString("template.page.details.example.line6"));
			} catch (IOException ex) {
			}
		} else if (request.getParameter("uploadFile") != null) {
			generateTemplateContentFromClient(request, out);
		} else {
			readFileData(out);
		}
	}

	/**
	 * Writes the contents of the file uploaded from the client into the text editor.
	 * 
	 * @param request
	 * @param out
	 */
	private void generateTemplateContentFromClient(HttpServletRequest request, JspWriter out) {
		// Now the contents of the file are pasted in the text area
		String contents;

		try {
			contents = (String) request.getAttribute("uploadContents");
			if (contents == null) {
				contents = getResourceString("template.page.details.error.unknownFileData");
			}

			out.println(htmlSafe(contents));
		} catch (IOException ex) {
			addErrorMessage(getResourceString("template.page.details.error.displayFileDataa"));
			// The log line carries the tag "[ManualDiscoveryHostsBean]" even though it is written
			// from this class.
			myDebug.log(10, "[ManualDiscoveryHostsBean] "
					+ getResourceString("template.page.details.error.displayFileData") + "\n" + ex);
			myDebug.exception(ex);
		}
	}

	/**
	 * The outer try only catches the IOException thrown by flush, print or close; errors while
	 * reading the file are logged inside and produce no output.
	 */
	public void readFileData(JspWriter out) {
		try{
		int[] selRows = mySelModel.getSelectedIndices();
		if (selRows.length != 1) {
			out.print(getResourceString("template.page.error.noFileSelection"));
			return;
		}
		int rowPos = selRows[0];

		// Flushes what is already buffered before the file text is written.
		out.flush();
		BufferedReader inreader = null;
		try {
			// The file is resolved from the table's cell for the selected row, so the name comes
			// from the directory listing and not from request input.
			File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates/"
					+ myTableModel.getValueAt(rowPos, 0));
			inreader = new BufferedReader(new FileReader(discTemplateFile));
			char[] buf = new char[4096];
			int read;
			StringBuffer contents = new StringBuffer();
			// Reads in 4096-character chunks until read returns -1 at end of file.
			while ((read = inreader.read(buf)) != -1)
				contents.append(buf, 0, read);
			out.write(htmlSafe(contents.toString()));
		} catch (Exception ex) {
			myDebug.exception(ex);
		} finally {
			if (inreader != null) {
				inreader.close();
			}
		}
		} catch (IOException ex) {
			 myDebug.exception(ex);
		}
	}

	/**
	 * The order matters: the multipart fields must be parsed into request attributes before the
	 * loadNow, newOrEdit and file-name checks read them.
	 */
	public void processDetailsPost(HttpServletRequest request, JspWriter out) {

		// Process any multi-part form data
		processMultiPartFormData(request);

		// If the "Load from Client" button has been pressed, just return; the
		// uploaded contents are shown through getFileContents.
		if (request.getParameter("loadNow") != null) {
			// A load from the client stops here, before any save or redirect, so the uploaded text
			// stays in the editor.
			return;
		}

		// Any error raised while parsing the upload stops processing before a save is attempted.
		if (hasErrorMessages()) {
			return;
		}

		// Save the contents if they have changed
		String newOrEdit = request.getParameter("newOrEdit");
		// Any value other than "edit" is treated as creating a new file.
		if (newOrEdit != null) {
			if (newOrEdit.equals("edit")) {
				processSaveFile(request, false);
			} else {
				processSaveFile(request, true);
			}
		}

		// Redirect back to the template lists page
		if (!hasErrorMessages()) {
			// The redirect script is written only when no step added an error, so errors stay
			// visible on the details page.
			try {
				out.print("<script language=\"JavaScript\" type=\"text/javascript\">");
				out.print("parent.location.href=\"AutoDiscoveryTemplates.jsp\"");
				out.print("</script> ");
			} catch (IOException ex) {
				addErrorMessage(getResourceString("template.page.details.error.postProcessing"));
				myDebug.log(5, "[AutoDiscoveryTemplateBean] "
						+ getResourceString("template.page.details.error.postProcessing") + "\n" + ex);
				myDebug.exception(ex);
			}
		}
	}

	private boolean processSaveFile(HttpServletRequest request, boolean isNewFile) {
		try {
			// Set before the attributes are read, although those attributes were filled by the
			// multipart parser.
			request.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			myDebug.exception(ex);
		}

		// Validate the data from the text editor
		String fileName = (String) request.getAttribute("fileName");
		String contents = (String) request.getAttribute("fileContents");
		String err = null;

		myDebug.log(15, "file name = " + fileName);
		myDebug.log(15, "Contents = " + contents);

		// Validate the name of the file
		if (fileName == null || fileName.length() == 0 || fileName.trim().length() == 0) {
			// The name of the file must be filled
			addErrorMessage(getResourceString("template.page.error.noFileName"));
			// Rejects a null, empty or all-whitespace name before any file system check is made.
			return false;
		} else if (contents == null) {
			// If we reach here without any data then somebody is messing around
			addErrorMessage(getResourceString("template.page.error.noContents"));
			return false;
		} else if (!validateFile(fileName, isNewFile)) {
			// Check if the file exists or if it has invalid file characters
			return false;
		} else if (!validateIpRange(contents)) {
			// Handle any errors with the IP ranges in the source file
			return false;
		}

		// Reached only after the name, the existence state and every IP range have been validated.
		return saveFileData(isNewFile, fileName, contents);
	}

	/**
	 * Deletes every selected row; a file that is already gone adds an error but does not stop the
	 * loop or change the true result.
	 */
	public boolean deleteSelectedFile() {
		int[] selRows = mySelModel.getSelectedIndices();

		// Verify that items are selected
		if (selRows.length < 1) {
			// Nothing is selected
			addErrorMessage(getResourceString("template.page.error.noFileSelection"));
			return false;
		}
		try {
			for (int i = 0; i < selRows.length; i++) {
				File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates/"
						+ myTableModel.getValueAt(selRows[i], 0));
				if (discTemplateFile.exists()) {
					// The result of delete is ignored, so a failed delete is not reported.
					discTemplateFile.delete();
				} else {
					addErrorMessage(getResourceString("template.page.error.fileRemoved") + ": "
							+ myTableModel.getValueAt(selRows[i], 0));
				}
			}
			return true;
		} catch (Exception ex) {
			addErrorMessage(getResourceString("template.page.error.cannotDelete"));
			return false;
		}

	}

	/**
	 * Creates a new file of the template, or if one alreay exists, updates it.
	 * 
	 * @return boolean <code>false</code> if the file state does not match the new or edit mode.
	 */
	private boolean saveFileData(boolean newFile, String fileName, String contents) {
		// The existence checks repeat those in validateFile because the file can change between
		// the two calls.
		try{
		BufferedWriter outwriter = null;
		try {
			File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates/" + fileName);
			// Create the file if it doesn't exist
			try {
				if (discTemplateFile.exists()) {
					// The file already exists. If this is for a new template, report an error.
					// Otherwise assume that we are just editing the contents
					if (newFile) {
						addErrorMessage(getResourceString("template.page.error.fileRemoved"));
						return false;
					}
				} else {
					// The file does not exist. If this is for editing the contents of an existing file
					// report an error. Otherwise assume that we are creating a new template.
					if (!newFile) {
						addErrorMessage(getResourceString("template.page.error.fileExists"));
						return false;
					}
					// A failure to create the file is only logged; the FileWriter that follows
					// creates or truncates the file anyway.
					discTemplateFile.createNewFile();
				}
			} catch (Exception ex) {
				// Nothing much that can be done here. Just log the error.
				myDebug.exception(ex);
			}

			// Generate the file contents
			outwriter = new BufferedWriter(new FileWriter(discTemplateFile));
			outwriter.write(contents);

			return true;
		} catch (Exception ex) {
			myDebug.exception(ex);
		} finally {
			if (outwriter != null) {
				outwriter.close();
			}
		}
		} catch (IOException ex) {
			 myDebug.exception(ex);
		}
		// Reached only after a write or close exception, so the save is reported as failed.
		addErrorMessage(getResourceString("template.page.details.error.postProcessing"));
		return false;
	}

	/**
	 * Reads the currently defined template file names in the discovery templates folder and returns a list of the
	 * file names
	 * 
	 * @return List containing the file names of the template files used
	 */
	private static List loadTemplateFiles() {
		// List of the file names to return
		ArrayList templateList = new ArrayList();

		// Any failure yields a partial or empty list rather than an exception.
		try {
			// Work with the directory containing the templates files
			File discTemplateFilesDir = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates");
			// Create the directory if it does not exist
			if (discTemplateFilesDir != null && !discTemplateFilesDir.exists()) {
				// The directory is created on first listing, so an empty folder gives an empty
				// table.
				discTemplateFilesDir.mkdirs();
			}

			// Throws NullPointerException if the path resolves to null; the outer catch turns that
			// into an empty list.
			myDebug.log(10,
					"Loading template list List from " + discTemplateFilesDir.getAbsolutePath());

			// Get all the template files
			File[] xmlFiles = discTemplateFilesDir.listFiles();

			if (xmlFiles != null) {
				for (int i = 0; i < xmlFiles.length; i++) {
					// Add only the names of the files
					templateList.add(xmlFiles[i].getName());
				}
			} else {
				// If no templates exist just return an empty table.
				return templateList;
			}
		} catch (Exception ioe) {
			// For some reason we couldnt retrieve the list, so fallback and return a blank list.
			myDebug.log(10, "Error loading template file list" + ioe);
			myDebug.exception(ioe);
		}
		return templateList;
	}

	/**
	 * Validates the ipRange entered, if there are any errors add them to the error list.
	 * 
	 * @param theRangeStr - The string containing the IP ranges to validate
	 * 
	 * @return boolean - Returns <code>true</code> if no errors or <code>false</code> if errors exist.
	 */
	private boolean validateIpRange(String theRangeStr) {
		// Read as the parser reads a file of ranges: a line's text after '#' is a comment, and ';'
		// and the line ends separate ranges, so an empty template passes validation.
		String rangeStr = MxStringFormatter.stripCarReturnAndSpace(theRangeStr).replaceAll("#.*", "");
		String errMsg = null;
		ParseIpRanges parse = new ParseIpRanges(myLoginBean.getLocale());
		// Disables file input for the parser, so the ranges must appear inline in the template
		// text.
		parse.setFileInputEnabled(false);

		if ((rangeStr.length() > 0) && !(parse.add(rangeStr, ';'))) {
			errMsg = parse.getErrorMessageString() + ": " + parse.getErrorRangeString();
			// The parser's error text is transformed by InvalidCharCheck.transformHTML before it
			// is shown.
			errMsg = InvalidCharCheck.transformHTML(errMsg);
			addErrorMessage(errMsg);
			return false;
		}
		parse.removeAllItems();
		parse = null;
		return true;
	}

	/**
	 * Checks for invalid characters. Returns an error if a template with the same name already exists or if the file
	 * name has invalid characters
	 * 
	 * @param fileName
	 * @return boolean <code>true</code> if the file is valid
	 */
	private boolean validateFile(String fileName, boolean isNewFile) {
		// The name must contain only letters, digits, '-', '_' and spaces, which keeps '/' and '.'
		// out of the templates path. The lazy quantifier still makes matches() test the whole
		// string.
		if (fileName == null || !fileName.matches("[A-Za-z0-9-_ ]+?")) {
			// The name of the file must be valid
			addErrorMessage(getResourceString("template.page.details.error.invalidFileName"));
			return false;
		}

		try {
			File discTemplateFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates/" + fileName);
			if (discTemplateFile.exists()) {
				if (isNewFile) {
					addErrorMessage(getResourceString("template.page.error.fileExists"));
					return false;
				} else {
					return true;
				}
			} else {
				if (isNewFile) {
					return true;
				} else {
					addErrorMessage(getResourceString("template.page.error.fileRemoved"));
					return false;
				}
			}
		} catch (Exception ex) {
			myDebug.exception(ex);
		}
		// An exception while resolving the path is logged and the name is accepted.
		return true;
	}

	/**
	 * Handles the multi-part form data if it exists, using Commons FileUpload.
	 */
	private void processMultiPartFormData(HttpServletRequest request) {
		// Commons FileUpload reads the request body, so normal getParameter calls cannot see the
		// multipart fields and each one is copied into a request attribute.
		DiskFileUpload upload = new DiskFileUpload();
		// Needed for properly handling UTF-8 encodings of file names
		upload.setHeaderEncoding("UTF-8");

		try {
			// Parse the request
			List items = upload.parseRequest(request);

			// Process the uploaded items
			Iterator i = items.iterator();
			while (i.hasNext()) {
				FileItem item = (FileItem) i.next();
				if (item.isFormField()) {
					// Multi-part form data
					String name = item.getFieldName();
					String value = "";

					try {
						// Form fields are decoded as UTF-8; if decoding fails the value stays an
						// empty string.
						value = item.getString("UTF-8");
					} catch (UnsupportedEncodingException usex) {
						myDebug.exception(usex);
					}

					myDebug.log(10, "MULTI-PART FORM DATA ( FORM ): name=" + name + "\tvalue="
							+ value);
					request.setAttribute(name, value);
				} else {
					// Multi-part form data for file upload
					if (request.getParameter("uploadFile") != null) {
						String fieldName = item.getFieldName();
						// Calls item.getString() without a charset argument, unlike the form
						// fields above, which are decoded as UTF-8.
						String fileContents = item.getString();
						String fileName = item.getName();
						myDebug.log(10, "MULTI-PART FORM DATA (UPLOAD): fieldName=" + fieldName
								+ "\tfileName=" + fileName + "\nfileContents=" + fileContents);

						// Add the Uploaded legacy data as an attribute
						request.setAttribute("uploadContents", fileContents);
					}
				}
			}
		} catch (FileUploadException ex) {
			addErrorMessage(getResourceString("template.page.details.error.loadFromclient.getError"));
			myDebug.log(10, "[AutoDiscoveryTemplateBean] Error uploading file\n" + ex);
		} catch (Exception ex) {
			addErrorMessage(getResourceString("template.page.details.error.postProcessing"));
			myDebug.log(10, "[AutoDiscoveryTemplateBean] Error processing data\n" + ex);
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError so it can be called from a static
	 * initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
