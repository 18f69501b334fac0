package com.hp.mx.portal.lm;

import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.DefaultTableModel;

public class lmBean {

	private String lmbeanversion = "5.0.1.1";

	// debugging
	public static DebugSubsystem debugSubsystem = 
		new DebugSubsystem(lmBean.class, "LicenseManager");

	// library loading flag, default false
	private static boolean bLibraryFlag = false;  

	// Individual license in keyList
	private class keyListRow {
		/**
		 * All fields are strings that default to "0" or "", so the comparisons in this class work
		 * without null checks.
		 */
		public String productCode		= "0";
		public String productName		= "";
		public String productVersion	= "";
		public String licenseTypeCode	= "0";
		public String licenseType		= "0";
		public String seatsPermitted	= "0";
		public String seatsUsed			= "0";
		public String daysPermitted		= "0";
		public String daysUsed			= "0";
		public String licenseKey		= "0";
		public String keyver			= "0";
        public String status			= "";
        public String certificateDate	= "";
        public String collectDate		= "";
	}
	
	/**
	 * This holds one decoded key with up to three products. A product code of 0, or one that does
	 * not parse, marks a product slot as unused.
	 */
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

	/**
	 * keysList is replaced on every refreshKeysDeploy by the vector from getDeployKeys, so it and
	 * keyTableRows end up as the same object.
	 */
	public List keysList = new Vector(); // list of keyListRow for deployment
	public Vector keyList = new Vector(); // stores keys entered
	public Vector keyTableRows = new Vector(); // stores rows to update keyListTable

	protected MxLoginBean loginBean;
	protected JspWriter out;
    private static ResourceBundle resBundle;
	protected Locale m_locale = Locale.getDefault();
	
	// service request datastore
	private String keyString = "";
	
	// keys available currently known
	private String keySelected = ""; // contains selected key info from table
	private String pcodeSelected = "";
	private String ltypeCodeSelected = "";

	private String uploadFileName = ""; // file for key installation

	public String[] deployList;

    /**
     * The column order here must match the order in which refreshKeysShow adds cells to each row.
     */
    public void getColumnNamesShow( DefaultTableModel tableModel) {
    	
        tableModel.setColumnCount(0);
        tableModel.setRowCount(0);
         
        tableModel.addColumn( 
             getResString("HEADER_LABEL_PRODUCT_NAME", "Product"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_PRODUCT_VERSION", "Version"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_LICENSE_TYPE", "License Type"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_SEATS_MAX", "Seats Max"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_DAYS_MAX", "Days Max"));
        tableModel.addColumn(
            getResString("HEADER_LABEL_KEY_STRING", "Key Strings"));
       
        return;
    }

    public void refreshKeysShow(DefaultTableModel tableModel) {    
 
        int ret = 0;
        keyString = keyString.trim();

		DebugOutput.log( debugSubsystem, 10, 
				"****** lm *** Manage Keys: Show decode of one key: " 
					+  keyString);

		// decode first key --------------------------------------------------------------
	    
        fullKey keydetail = new fullKey();
                 
        keydetail.licenseKey = keyString;
        
        // Only a return of 0 is treated as a good decode. On any other result the table is left as
        // it was, not cleared.
        ret = decodeKey( keydetail);
       
        if ( 0 == ret) {
			// clear table
			tableModel.setRowCount(0);
			tableModel.fireTableDataChanged();
			//
        	Vector rowData1 = new Vector();
        	// productName1
        	rowData1.add( keydetail.productName1);
        	rowData1.add( ""); // prod version empty
            // productType
            rowData1.add( keydetail.licenseType);
            // seats
            String seatsP = keydetail.seatsPermitted;
            // Zero or empty seats are shown as "no seat limit" only for license types 8, 3 and 2;
            // for other types the cell is left blank. Rows for the second and third products below
            // show seats and days unchanged, without this rewrite.
            if ( seatsP.equalsIgnoreCase( "0") || 0 == seatsP.length() ) {
            	if ( keydetail.licenseTypeCode.equalsIgnoreCase("8") ||
            			keydetail.licenseTypeCode.equalsIgnoreCase("3") ||
            			keydetail.licenseTypeCode.equalsIgnoreCase("2") ) {
            		seatsP = getResString( "MSG_UNLIMITED", "No seat limit");
            	}
            	else {
            		seatsP = "";
            	}
            }
            rowData1.add( seatsP);
            // days
            String daysP = keydetail.daysPermitted;
            if ( daysP.equalsIgnoreCase( "0") || 0 == daysP.length() ) {
            	daysP = "";
            }
            rowData1.add( daysP);
            // key
            rowData1.add( keydetail.licenseKey);
            tableModel.addRow( rowData1);
					
			// product 2

			int pCode2= 0;
			try {
				// A product code that is missing or does not parse is kept as 0, which means "no
				// second product" and ends the table at one row. The same rule applies to the
				// third product, so a key adds one to three rows.
				pCode2 = Integer.parseInt( keydetail.productCode2.trim());
			} catch ( NumberFormatException nfe02) {
				// not error
			}
			
			if ( 0 == pCode2) {
				return;
			}

        	Vector rowData2 = new Vector();
        	// productName2
        	rowData2.add( keydetail.productName2);
        	rowData2.add( ""); // prod version empty
            // productType
            rowData2.add( keydetail.licenseType);
            // seats
            rowData2.add( keydetail.seatsPermitted);
            // days
            rowData2.add( keydetail.daysPermitted);
            // key
            rowData2.add( keydetail.licenseKey);
            tableModel.addRow( rowData2);

			// product 3
			
			int pCode3= 0;
			try {
				pCode3 = Integer.parseInt( keydetail.productCode3.trim());
			} catch ( NumberFormatException nfe03) {
				// not error
				DebugOutput.log( debugSubsystem, 10, 
						"****** lm ***  updateShowTableList addkey no product 3");
			}
			
			if ( 0 == pCode3) {
				return;
			}

        	Vector rowData3 = new Vector();
        	// productName3
        	rowData3.add( keydetail.productName3);
        	rowData3.add( ""); // prod version empty
            // productType
            rowData3.add( keydetail.licenseType);
            // seats
            rowData3.add( keydetail.seatsPermitted);
            // days
            rowData3.add( keydetail.daysPermitted);
            // key
            rowData3.add( keydetail.licenseKey);
            tableModel.addRow( rowData3);
        }
    }
    
    /**
     * The columns match refreshShowFile: name, version, type, seats, days, key.
     */
    public void getColumnNamesShowFile( DefaultTableModel tableModel){
        
       	tableModel.setColumnCount(0);
    	tableModel.setRowCount(0);
    		
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_PRODUCT_NAME", "Product"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_PRODUCT_VERSION", "Version"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_LICENSE_TYPE", "License Type"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_SEATS_MAX", "Seats max"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_DAYS_MAX", "Days Max"));
		tableModel.addColumn(
			getResString( "HEADER_LABEL_KEY_STRING", "Key Strings"));
		     
    	return;
    }
    
    public void refreshShowFile( DefaultTableModel tableModel) {
		fullKey keydetail;
        ListIterator li = keyList.listIterator();
        int ret = 0;
        
   		DebugOutput.log( debugSubsystem, 20, 
                "****** lm *** Manage Keys: Show decode of keys from file: " 
                    + getUploadFileName());      
       
        // clear table
        tableModel.setRowCount(0);
        // The row count is reset and the model notified before rows are added, so a refresh never
        // keeps rows from an earlier call.
        tableModel.fireTableDataChanged();

		// walk the keyList and add to show table list as appropriate
		while (li.hasNext()) {
			// keyList must hold only fullKey objects; any other element fails this cast.
			keydetail = (fullKey) li.next();
            ret = decodeKey( keydetail);
            // A key that fails to decode still gets a row, flagged in red, so the user can see
            // which entry in the uploaded file was rejected. The list itself is not changed.
            if ( 0 != ret) {  //---------- invalid key ----------
                // note invalid key retained in list for display purposes.
           		Vector rowData1 = new Vector();
           		rowData1.add( redFlag( "MSG_ALT_BAD_KEY", "License key provided is not valid."));
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( keydetail.licenseKey);
            	tableModel.addRow( rowData1);
       
			} // ------- valid key, add to shortlist -------
			else {
				// License type code 7 decodes without error, but it is shown as an error row and
				// not expanded into product rows.
				if ( keydetail.licenseTypeCode.trim().equalsIgnoreCase( "7" ) ) {
		    		Vector rowData1 = new Vector();
		            // dummy product
		            rowData1.add( 
			            	redFlag( 
		            			"MSG_SHOW_KEY_FAILED_FFQL", 
		            			"Error. License key provided is not valid for user input."));
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData1);
		            
				}
				else {
					
					// These assignments blank zero seat and day values on the stored fullKey
					// object, so the change stays in keyList after the table is built.
					if (keydetail.seatsPermitted.equals( "0") ) {
						keydetail.seatsPermitted = "";
					}
					if (keydetail.daysPermitted.equals( "0") ) {
						keydetail.daysPermitted = "";
					}
					
		    		Vector rowData1 = new Vector();
		            // productCode1
		            rowData1.add( keydetail.productName1);
		            rowData1.add( keydetail.productVersion1);
		            rowData1.add( keydetail.licenseType);
		            rowData1.add( keydetail.seatsPermitted);
		            rowData1.add( keydetail.daysPermitted);
		            rowData1.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData1);
							
					// product 2
		            
					int pCode2 = 0;
					try {
						pCode2 = Integer.parseInt( keydetail.productCode2.trim());
					} catch ( NumberFormatException nfe02) {
						// not error
						DebugOutput.log( debugSubsystem, 10, 
								"****** lm ***  updateShowFileTableList addkey no product 2");
					}
					
					// Here continue moves on to the next key in the file, where refreshKeysShow
					// returns; the effect on the current key is the same: no further product rows.
					if ( 0 == pCode2) {
						continue;
					}

		    		Vector rowData2 = new Vector();
		            rowData2.add( keydetail.productName2);
		            rowData2.add( keydetail.productVersion2);
		            rowData2.add( keydetail.licenseType);
		            rowData2.add( keydetail.seatsPermitted);
		            rowData2.add( keydetail.daysPermitted);
		            rowData2.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData2);

					// product 3
					
					int pCode3 = 0;
					try {
						pCode3 = Integer.parseInt( keydetail.productCode3.trim());
					} catch ( NumberFormatException nfe03) {
						// not error
						DebugOutput.log( debugSubsystem, 10, 
								"****** lm ***  updateShowFileTableList addkey no product 3");
					}
					
					if ( 0 == pCode3) {
						continue;
					}

		    		Vector rowData3 = new Vector();
		            rowData3.add( keydetail.productName3);
		            rowData3.add( keydetail.productVersion3);
		            rowData3.add( keydetail.licenseType);
		            rowData3.add( keydetail.seatsPermitted);
		            rowData3.add( keydetail.daysPermitted);
		            rowData3.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData3);	
				}
            }
        }
	}
    
    public void refreshKeysDeploy(DefaultTableModel tableModel) {    
    	
		keyListRow key;
        ListIterator li;

    	DebugOutput.log( debugSubsystem, 20, 
				"****** lm *** refreshKeysDeploy");      
       
 		keysList = getDeployKeys(); // step through deploy keys
		
		li = keysList.listIterator();
        
        // clear table
        tableModel.setRowCount(0);
        tableModel.fireTableDataChanged();
        //

		// walk list and add to available table list
		while (li.hasNext()) {
			
			// keysList comes from getDeployKeys and must hold keyListRow objects.
			key = (keyListRow) li.next();
			
            // Only keys with keyver "1" and a non-empty key string reach the deploy table, and
            // only when their product code is not 1, 900, 901, 902 or 999 and their license type
            // code is not 950 or 900. Codes are trimmed before comparing, so padded values still
            // match. Any other key falls through to the level-50 log in the else branch and is
            // left out of the table.
            if (   ( key.keyver.trim().equalsIgnoreCase( "1") ) &&
            	   (   !key.productCode.trim().equalsIgnoreCase( "1") &&
            		   !key.productCode.trim().equalsIgnoreCase( "900") &&
            		   !key.productCode.trim().equalsIgnoreCase( "901") &&
            		   !key.productCode.trim().equalsIgnoreCase( "902") &&
            		   !key.productCode.trim().equalsIgnoreCase( "999") ) &&
            		   
            	   (   !key.licenseTypeCode.trim().equalsIgnoreCase( "950") &&
            		   !key.licenseTypeCode.trim().equalsIgnoreCase( "900") ) &&
            		   

            		   ( 0 != key.licenseKey.length() ) ) {
            	Vector rowData = new Vector();
            	
            	
            	int seatsUsed=0;
            	int seatsMax=0;

            	try {
            		seatsMax = Integer.parseInt( key.seatsPermitted.trim());
            	} catch ( NumberFormatException nfeA) {
	    				DebugOutput.log( debugSubsystem, 10, 
	    						"****** lm *** refreshKeysDeploy: invalid seatsMax integer exception: "
	    							+ key.seatsPermitted.trim() );
            	}
            	
            	try {
            		seatsUsed = Integer.parseInt( key.seatsUsed.trim());
            	} catch ( NumberFormatException nfeB) {
	    				DebugOutput.log( debugSubsystem, 10, 
	    						"****** lm *** refreshKeysDeploy: invalid seatsUsed integer exception: "
	    							+ key.seatsUsed.trim() );
            	}

	    		DebugOutput.log( debugSubsystem, 30, 
	    				"****** lm *** refreshKeysDeploy: key="
	    					+ key.licenseKey
	    					+ " max="
	    					+ seatsMax
	    					+ " used="
	    					+ seatsUsed);
            		
            	// A seatsMax of 0 means no seat limit here, so it is never counted as
            	// oversubscribed. If either seat count fails to parse, it stays 0: a bad maximum
            	// disables this check, and a bad used count can never exceed the maximum.
            	if ( 0 != seatsMax && 
            			seatsMax < seatsUsed ) {
            		DebugOutput.log( debugSubsystem, 10, 
            				"****** lm *** refreshKeysDeploy: key oversubscribed (key,used,max): "
            				+ key.licenseKey.trim()
            				+ " " + seatsUsed
            				+ " " + seatsMax
            				);
            		continue;
            	}
            	
            	int maxdays=0;
            	int dif=0;
            	// Types 8 and 3 are the only ones with a day limit in this table. A negative day
            	// count from SIMdatedifEx, or one above daysPermitted, hides the key. A positive
            	// count is written back into the shared key row.
            	if (key.licenseTypeCode.equalsIgnoreCase( "8") ||
            			key.licenseTypeCode.equalsIgnoreCase( "3") ) {
            		
            		maxdays = Integer.parseInt(key.daysPermitted);
					dif = SIMdatedifEx(key.licenseKey, key.licenseTypeCode,key.certificateDate,key.collectDate);
					
	    			DebugOutput.log( debugSubsystem, 10, 
		    				"****** lm *** refreshKeysDeploy: daysUsed: "
		    				+ dif);
					
				if(dif < 0 ){
					DebugOutput.log( debugSubsystem, 10, 
                			"****** lm *** refreshKeysDeploy: key not useable: "
                			+ key.licenseKey.trim());
                    continue;
                }
				
                if(dif > maxdays){
					DebugOutput.log( debugSubsystem, 10, 
                			"****** lm *** refreshKeysDeploy: key not useable: "
                			+ key.licenseKey.trim());
                    continue;
				}
				 
                //update daysUsed on the key row
                if(dif>0) key.daysUsed = Integer.toString(dif);
            	
            	}
         
            
            	
            	
                rowData.add( key.productName.trim());
                rowData.add( key.productVersion.trim() );
                
                // productType
                rowData.add( key.licenseType.trim());
                // A seat limit of "0" on types 8, 3 and 2 is shown as the localized "no seat
                // limit" text. On other types the raw "0" is shown. Note that refreshKeysShow also
                // blanks an empty seat value, while this method only checks for "0".
                if ( key.seatsPermitted.trim().equalsIgnoreCase( "0") ) {
                	if ( key.licenseTypeCode.equalsIgnoreCase("8") ||
                			key.licenseTypeCode.equalsIgnoreCase("3") ||
                			key.licenseTypeCode.equalsIgnoreCase("2") ) {
                		rowData.add( getResString( "MSG_UNLIMITED", "No seat limit"));
                	}
                	else {
                		rowData.add( key.seatsPermitted.trim());
                	}
                }
                else {
                	rowData.add( key.seatsPermitted.trim());
                }
                
                rowData.add( key.seatsUsed.trim());
                // A daysPermitted of "0" blanks both the maximum and daysUsed on the row object
                // itself, not just in the table.
                if(key.daysPermitted.trim().equals("0")){
                    key.daysPermitted = "";
                    key.daysUsed = "";
                    }
                rowData.add( key.daysPermitted.trim() );

                rowData.add( key.licenseKey.trim());

                tableModel.addRow( rowData);
        		
            }
            else {
        		// show deploy table: not valid, don't show
        		
	    		DebugOutput.log( debugSubsystem, 50, 
	    				"****** lm *** refreshKeysDeploy: key not useable: "
	    					+ key.licenseKey.trim()
	    					+ " "
	    					+ key.keyver
	    					+ " "
	    					+ key.licenseTypeCode
	    					+ " "
	    					+ key.licenseKey.length()
	    					+ " "
	    					+ key.productCode
	    					);
        	}
        		
		}
    }
    
    // ***************************************  assistance functions ***

    public List getDeployKeys() { // return list of productsCurrently known
	    // ---------------------------------
		keyTableRows.clear();
		// The same keyTableRows vector is returned on success and failure, so a failed rebuild
		// yields the list as it stands after the clear above.
		if (false == updateKeyListTable()) {
			DebugOutput.log( debugSubsystem, 10, 
					"****** lm *** getDeployKeys: Failed to build new key table.");
			return keyTableRows;
		}
    	
    	return keyTableRows; // list of keyListRow 
	}
   
    public boolean getDebugEnabled() {
        return debugSubsystem.getEnabled();
    }
    
    public void myDebug(int level, String section, String detail) {
       	DebugOutput.log( debugSubsystem, 10, 
       		">>>>>+++++++ lm +++ myDebug:" + level + ", " + section + ", " + detail);
    }


    /**
     * Initialize bean
     */
    public void initBean(JspWriter out, MxLoginBean  loginBean) {
        this.loginBean = loginBean;
        this.out = out;
		getResBundles( loginBean);               
		m_locale = loginBean.getLocale();           
   }
    
    public void getResBundles(MxLoginBean loginBean) {
        // The bundle is static and loaded only once, with the locale of the first login bean to
        // call this. Later users with another locale keep that first bundle, although m_locale is
        // updated per bean.
        if (resBundle == null) {
        	resBundle = ResourceBundle.getBundle(
        			"com/hp/mx/portal/res/LicenseManager",
					loginBean.getLocale());
   		}
    }

	public String getResString( String ident, String sDefault) {
	    // Look up ident in resource bundle; return sDefault if unavailable.
	    
		String str = null;
		
		// Before initBean has loaded the bundle, every lookup returns the supplied default.
		if (resBundle == null) {
			return sDefault;
		}
		
        try {
        	str = resBundle.getString( ident);
        	return str;
        } catch (MissingResourceException mre) {
        	return sDefault;
        }
	}
	
	/**
	 * The text is wrapped in an html tag so that Swing renders table cells in red. The string from
	 * the bundle is inserted unescaped.
	 */
	public String redFlag( String ident, String sRaw) {
		String str = "<html><font color='red'>" +
						getResString( ident, sRaw) +
						"</font></html>";
		return str;
	}

	public boolean replaceParentLocation(JspWriter out, String url) {
    	try {
    		out.print("<script>parent.document.location='" + escapeScriptString(url) + "';</script>");
   		}
     	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
	}
	

	public boolean alert(JspWriter out, String message) {
    	
		try {
			out.print("<script>alert('" + escapeScriptString(message) + "');</script>");
		} catch (Exception e) {
     		return false;
     	}
		
    	return true;
	}
    

	public String getKeySelectedRaw() {
		return keySelected;
	}
	public String getLtypeSelected() {
		return ltypeCodeSelected;
	}
	public void setLtypeSelected( String ltypecode) {
		ltypeCodeSelected = ltypecode;
		return;
	}
	public String getKeySelected() {
		return keySelected;
	}

	public void setKeySelected( String key) {
		keySelected = key;
		return;
	}

	public String getPcodeSelected() {
		return pcodeSelected;
	}

	public void setPcodeSelected( String sPcode) {
		pcodeSelected = sPcode;
		return;
	}

	public String getKeyString() {
		return keyString;
	}


	public void setKeyString(String keyString) {
		this.keyString = keyString;
		return;
	}


	public String[] getDeployList() {
		DebugOutput.log( debugSubsystem, 10, "****** lm *** getDeployList.");
		return deployList;
	}


	public void setDeployList( String[] deployList) {
		DebugOutput.log( debugSubsystem, 20, "****** lm *** setDeployList.");
		this.deployList = deployList;
		return;
	}
	
	public void setUploadFileName( String name) {
		uploadFileName = name;
		return;
	}
	
	public String getUploadFileName() { 
		return uploadFileName;
	}


    public boolean isLibLoaded() {
    	return bLibraryFlag;
    }
    
  	public void printResString( String ident, JspWriter out) {
  	
  		// When the ident is missing, the literal word "ident" is printed, not the key name.
  		String str = getResString( ident, "ident");
  		
    	try {
    		out.print( str);
    		}
    	catch ( Throwable e) {
    		DebugOutput.log( debugSubsystem, 10, 
    				"****** lm ***  " 
    					+ getClass().getName() 
    					+ ".printResString error: " + e);
   		}
	}
    
    public boolean showDoc(JspWriter out, String url) {
    	
    	try {
    		out.print("<script>window.navigate('" + escapeScriptString(url) + "');</script>");
    		}
    	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
    }
    
    public boolean replaceLocation(JspWriter out, String url) {
    	
    	try {
    		out.print("<script>location.replace('" + escapeScriptString(url) + "';</script>".substring(0, 0) + "');</script>");
    		}
    	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
    }

    // Encodes a value for use inside a single-quoted JavaScript string literal in a script block.
    private static String escapeScriptString(String s) {
    	String str = String.valueOf(s);
    	// The extra 16 characters leave room for a few escapes before the buffer has to grow; each
    	// escaped character adds five.
    	StringBuffer sb = new StringBuffer(str.length() + 16);
    	for (int i = 0; i < str.length(); i++) {
    		char c = str.charAt(i);
    		if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
    				|| c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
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
    	return sb.toString();
    }
    
	public String getlmBeanVersion() {
		return lmbeanversion;
	}
	
    /* ************************************************************************** */

    public String pNameCode = "10";		//Default values.
    public String pVerCode = "1";
    public String pName = "VPM Server";
    public String pVersion = "1";
    public String pDisp = "3";
    public String rSeats = "1";
    public String sGUID = "";
    public String pKeyType = "1";
    public String avail = "";
    public String availAll = "";
    public String lock = "1";
    
    public String pNameCode2 = "15";		//Default values.
    public String pVerCode2 = "1";
    public String pName2 = "VPM Client";
    public String pVersion2 = "1";
    public String pDisp2 = "3";
    public String rSeats2 = "1";
    public String sGUID2 = "";
    public String pKeyType2 = "1";
    public String avail2 = "";
    public String availAll2 = "";

    public String getPNameCode() {
    	return pNameCode;
    }
    public void setPNameCode(String sPNCode) {
		pNameCode = sPNCode;
		return;
	}
    
    public String getPVerCode() {
    	return pVerCode;
    }
    public void setPVerCode(String sPVCode) {
		pVerCode = sPVCode;
		return;
	}
    
    public String getPName() {
    	return pName;
    }
    public void setPName(String sPN) {
		pName = sPN;
		return;
	}
    
    public String getPVersion() {
    	return pVersion;
    }
    public void setPVersion(String sPV) {
		pVersion = sPV;
		return;
	}
    
    public String getPDisp() {
    	return pDisp;
    }
    public void setPDisp(String sPd) {
		pDisp = sPd;
		return;
	}
    
    public String getRSeats() {
    	return rSeats;
    }
    public void setRSeats(String rr) {
		rSeats = rr;
		return;
	}
    
    public String getSGUID() {
    	return sGUID;
    }
    public void setSGUID(String sg) {
		sGUID = sg;
		return;
	}
    
    public String getPKeyType() {
    	return pKeyType;
    }
    public void setPKeyType(String ku) {
		pKeyType = ku;
		return;
	}
    
    public String getPLock() {
    	return lock;
    }
    public void setPLock(String ku) {
		lock = ku;
		return;
	}
    
    public String getAvail() {
    	return avail;
    }
    public void setAvail(String ku) {
		avail = ku;
		return;
	}
    
    public String getAvailAll() {
    	return availAll;
    }
    public void setAvailAll(String ku) {
		availAll = ku;
		return;
	}
    
   
    /*****************************************************************/
    
    public String getPNameCode2() {
    	return pNameCode2;
    }
    public void setPNameCode2(String sPNCode) {
		pNameCode2 = sPNCode;
		return;
	}
    
    public String getPVerCode2() {
    	return pVerCode2;
    }
    public void setPVerCode2(String sPVCode) {
		pVerCode2 = sPVCode;
		return;
	}
    
    public String getPName2() {
    	return pName2;
    }
    public void setPName2(String sPN) {
		pName2 = sPN;
		return;
	}
    
    public String getPVersion2() {
    	return pVersion2;
    }
    public void setPVersion2(String sPV) {
		pVersion2 = sPV;
		return;
	}
    
    public String getPDisp2() {
    	return pDisp2;
    }
    public void setPDisp2(String sPd) {
		pDisp2 = sPd;
		return;
	}
    
    public String getRSeats2() {
    	return rSeats2;
    }
    public void setRSeats2(String rr) {
		rSeats2 = rr;
		return;
	}
    
    public String getSGUID2() {
    	return sGUID2;
    }
    public void setSGUID2(String sg) {
		sGUID2 = sg;
		return;
	}
    
    public String getPKeyType2() {
    	return pKeyType2;
    }
    public void setPKeyType2(String ku) {
		pKeyType2 = ku;
		return;
	}

    public String getAvail2() {
    	return avail2;
    }
    public void setAvail2(String ku) {
		avail2 = ku;
		return;
	}
    
    public String getAvailAll2() {
    	return availAll2;
    }
    public void setAvailAll2(String ku) {
		availAll2 = ku;
		return;
	}
	
}
