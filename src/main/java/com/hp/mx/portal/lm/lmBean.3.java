package com.hp.mx.portal.lm;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * License Manager bean.
 */
public class lmBean {

	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");

	public String deployList[];
	public Vector  keyList     = new Vector();
	public Vector  productList = new Vector();
	public Vector  statusList  = new Vector();

	public class certRow {
		public int 		deviceKey;
		public String 	deviceType;
		public String 	deviceIP;
		public String 	deviceSN;
		public String 	nodeName;
		public String 	productCode;
		public String 	productVcode;
		public String 	productName;
		public String 	productVersion;
		public String 	certificateDate;
		public String 	certificateVersion;
		public String 	certificateSN;
		public String 	licenseKey;
		public String 	licenseKeyVer;
		public String 	licenseType;
		public String 	licenseTypeCode;
	    public String 	seatMax;
	    public String 	daysMax;
	    public String 	seatsUsed;
	    public String 	daysUsed;
	    public String 	status;
	    public String 	collectDate;
	    public int 		source;
	 
		public certRow() {
			deviceKey          = -1;
			deviceType         = "";
			deviceIP           = "";
			deviceSN           = " ";
			nodeName           = " ";
			licenseKey         = "";
			licenseKeyVer      = "";
			licenseType        = getResString("Other", "Other");
			licenseTypeCode    = "";
			certificateDate    = "";
			certificateVersion = "";
			certificateSN      = " ";
			productCode        = "";
			productVcode       = "";
			productName        = "";
			productVersion     = "";
			seatMax            = "0";
			seatsUsed          = "0";
			daysMax            = "0";
			daysUsed           = "0";
			status             = "";
			collectDate        = "";
			source             = 0;
		}
	}

	public class fullKey {		
		public String licenseKey;
		public String licenseKeyVer;
		public String licenseTypeCode;
		public String productCode1;
		public String productName1;
		public String productVersion1;
		public String productCode2;
		public String productName2;
		public String productVersion2;
		public String productCode3;
		public String productName3;
		public String productVersion3;
		public String licenseType;
		public String seatsPermitted;
		public String seatsUsed;
		public String daysPermitted;
		public String daysUsed;
		public String transdate;
						 
		public fullKey() {
			licenseKey        = "";
			licenseKeyVer     = "";
			licenseTypeCode   = "0";						
			productCode1      = "0";
			productName1      = "";
			productVersion1   = "";
			productCode2      = "0";
			productName2      = "";
			productVersion2   = "";
			productCode3      = "0";
			productName3      = "";
			productVersion3   = "";
		    licenseType       = "0";
		    seatsPermitted    = "0";
		    seatsUsed         = "0";
			daysPermitted     = "0";
		    daysUsed          = "0";
			transdate         = "0";			
		}
	}

	
	/**
	 * Returns 9 when nodeName is null or empty, 1 when deployList is null, 11 when the node is a
	 * listed subsystem device type, 12 when a push reports 12, and 0 otherwise. Per-key outcomes
	 * go to keyList, productList and statusList, which always grow by the same count per entry, so
	 * their indexes line up.
	 */
	public int deployKey(String nodeName) {		
		
		boolean keyDeploy = false;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey");

		/* Verify a target device exists */
		int pMgmtCode = 0;
		String osType = "";		
		String nodeNameString = nodeName;
		boolean osTypeFlag = true;		

		MxNode theDevice = null;  /* Declare local device and get its details. */			
		// An unknown host does not stop the method: theDevice stays null, no stored credentials or
		// address are read, and the raw nodeName is used for every later step.
		if(null != nodeName && 0 != nodeName.length()) {
			try {				                                                    									
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);				
			} catch (MxException mex) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey, device lookup exception, host not knonw.");				
			}
			if(null != theDevice) {    	
				nodeNameString = theDevice.getNameString();
				osType = theDevice.getOSType().trim();
				// Only HPUX and LINUX clear osTypeFlag; any other OS string, including an empty
				// one, counts as a target that non-CMS products may be pushed to.
				if (0 == (osType.trim()).compareTo("HPUX") || 0 == (osType.trim()).compareTo("LINUX") ) {
					osTypeFlag = false;
				}
				String theDeviceType = theDevice.getDeviceType();
				DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey, device type: " + theDeviceType);
				// These device types are rejected as a whole before any key is decoded, so nothing
				// is added to the result lists for them.
				if(theDeviceType.equals("Enclosure") || theDeviceType.equals("Env")  || theDeviceType.equals("Handheld") ||
				   theDeviceType.equals("KVM")       || theDeviceType.equals("MgmtProc") || theDeviceType.equals("Partition") || 
				   theDeviceType.equals("PowerSupply") || theDeviceType.equals("Printer") || theDeviceType.equals("PDU") ||
				   theDeviceType.equals("Rack")      || theDeviceType.equals("RAS") || theDeviceType.equals("Hub") ||
				   theDeviceType.equals("Router")    || theDeviceType.equals("Switch") || theDeviceType.equals("UPS")) {
					return 11;   //subsystem
				}
			}
		} else { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: no device!!! ");
			return 9;  /* badDev */
		}
				   
		/* Verify a key(s) exists */
		String code   = "";
		String name   = "";
		String version= "";
		String key    = "";
		String keyver = "";
		
		int result    = 0;
		int result2   = 0;
		int result3   = 0;
		// An empty but non-null deployList passes this check, the loop below does nothing, and the
		// method returns 0.
		if(null == deployList) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: no keys!!! ");
			return 1;  /* missing key */
		}

        /* Put the deployList into a hashtable and extract the unique keys */
		String hashKey  = "";
		String respString2 = "";
		String respString3 = "";
		// The hashtable drops duplicate key strings after trimming, so each distinct key is
		// deployed once. Enumeration order is not the input order, so the result lists may be
		// ordered differently from deployList.
		Hashtable hash = new Hashtable(200); 
		for(int i = 0; i< deployList.length; i++) {
			hashKey = deployList[i].trim();
			if(false == hash.containsKey(hashKey)) {				
				hash.put(hashKey, hashKey);
			}
		}
 				
		// One fullKey is reused for every key; decodeKey overwrites its fields on each pass. After
		// the loop it holds whatever the last decoded key left in it.
		fullKey keydetail = new fullKey();
		int kVer = 0;
		int pCode1 = 0;
		int pCode2 = 0;
		int pCode3 = 0;
		int errorcount = 0;
		String respString1 = "";
		String sUserName = null;
		String sUserPwd = null;
		String sUserDomain = "";
		String sTargetIP = "";
		
		if(theDevice != null) {
			
			try {
				// A null user name or password is passed on to JASMPushKey as-is when the user
				// never stored WBEM credentials.
				sUserName = MxNodeSecurityHandler.getWbemUserName(theDevice);
			} catch (Exception e) {  /* Null is ok if user did not enter */
			}
			try {
				sUserPwd = MxNodeSecurityHandler.getWbemPassword(theDevice);
			} catch (Exception e) {
			}
			try {
				sTargetIP = theDevice.getWorkingAddress();
			} catch (Exception e) {	
			}
		}
		
		for(Enumeration kl =  hash.elements(); kl.hasMoreElements();) {			
			// nodeName is read again on each pass, so if an earlier key replaced it with the local
			// host name at the code 2 step, later keys start from that name too.
			String 	targetNodeName = nodeName;
			keydetail.licenseKey 	= (String)kl.nextElement();
			certRow certrow 		= new certRow();
 
			// A key that fails to decode is still listed, with the certRow default empty product
			// name, so the three lists stay aligned.
			if(0 != decodeKey(keydetail)) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: key: " + keydetail.licenseKey + " invalid key -> "+nodeName);
				keyList.add(keydetail.licenseKey);
				productList.add(certrow.productName);
				statusList.add(redFlag("MSG_DEPLOYKEY_02", "Key string is invalid."));        /* invalid key string */
			} else {				
				key    = keydetail.licenseKey.trim();
				keyver = keydetail.licenseKeyVer.trim();
				code   = keydetail.productCode1.trim();
				name   = keydetail.productName1.trim();
				name   = getResString(name, name);
				version= keydetail.productVersion1.trim();
				pMgmtCode = getProductMgmtCode(code);
				DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey key: " + keydetail.licenseKey+" mgmtcode="+pMgmtCode+" -> "+nodeName);
			
				// Management code 3 marks CMS products, which are only checked against the local
				// database. Every other code needs a Windows host and, through osTypeFlag, a
				// target that is not HPUX or LINUX.
				if (3 != pMgmtCode) {   /* Business (not CMS) Products and X/e Products. */
					if(false == isWindows()) {  						
						keyList.add(keydetail.licenseKey);
						productList.add(name);
						statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product."));  /* Product is Windows host only and this host is not Windows */
						continue;  /* Continue with next key */
					}
					if (false != osTypeFlag) {   /* Bus Products & OSType Windows */						
						if (2 == pMgmtCode) {
							// Code 2 products are pushed to the local host name instead of the
							// chosen node, and this replaces nodeName for the rest of the call.
							nodeName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
							if(null == nodeName || 0 == nodeName.length()) {
								keyList.add(keydetail.licenseKey);
								productList.add(name);
								statusList.add(redFlag("MSG_DEPLOYKEY_09", "Specified system is no longer in the database."));   /* system is not in the db */
								continue;
							}
						}
						try {
							respString1 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
							result = Integer.parseInt(respString1.trim());
						} catch(NumberFormatException nfe) {
							DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid result code.");  
							keyList.add(keydetail.licenseKey);
							productList.add(name);
							statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem   	    */							
							continue;
						}
						// Result 0 means deployed and 3 means the ID is already present. Both fall
						// through to record the certificate row; any other code is handled below.
						if (0 != result && 3 != result) {   /* Any deploy problem.  Result=3 indicates duplicate ID */
							// Codes 7 (access denied) and 8 (bad credentials) retry the push once
							// with each stored default WBEM credential, in list order.
							if (7 == result || 8 == result) {  /* Try default credentials set.  Result=7 indicates access denied.  Result=8 indicates bad credentials. */
								List defaultWbemCredentials = getDefaultWbwmCredentials();                                    
								if (null == defaultWbemCredentials || defaultWbemCredentials.isEmpty() ) {
									DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey, default credentials list is null.");									
									
									if (5 == result) {  /* Result code 5 indicates access denied. */
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));  /* Couldn't connect -> Add to the list of systems requiring access. */
										continue;  /* Continue with next key */
									} else {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_08", "redentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));  /* other error */
										continue;  /* Continue with next key */
									} 
									
								} else {  // Loop through all default logins
									
									// Stops at the first credential whose result is not 7 or 8. If
									// the whole list is used up, result holds the last
									// credential's code. A parse failure adds a status row for
									// each credential that fails this way.
									ListIterator npli = defaultWbemCredentials.listIterator();
									
									int ji=0;
									while (npli.hasNext()) {
										
										MxDefaultCredential defCred = (MxDefaultCredential) npli.next();
										
										sUserName = defCred.getUsername();
										sUserPwd = defCred.getPassword();
										try {
											respString1 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
											result = Integer.parseInt(respString1.trim());
										} catch(NumberFormatException nfe) {
											DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid result code.");  
											keyList.add(keydetail.licenseKey);
											productList.add(name);
											statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem   	    */							
											ji++;
											continue;
										}
										DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey from " + nodeName + ", resp=" + respString1 + ", len=" + respString1.length());
										
										if (7 != result && 8 != result) {  /* Stop at the first result that is not a credentials error */
											break;
										}
										ji++;
									}
									// Inside the retry branch every code, even 0 or 3 from a later
									// credential, ends in a status row and a skip to the next key,
									// so no certificate row is stored on this path.
									if (8 == result) {  
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_08", "redentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));  /* conflicting credentials */
										continue;  /* Continue with next key */
									} else if (7 == result) {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));  /* access denied */
										continue;  /* Continue with next key */
									} else if (10 == result) { 
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_10", "Failed to contact this system.  'Network path not found' or similar error."));  /* Couldn't contact a Win system */
										continue; /* Continue with next key */
									} else {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product.")); 
										continue; /* Continue with next key */
									}
								}
                            }

							// 12 is the only push result that ends the whole deployment. Rows
							// already added for earlier keys stay in the lists.
							if (12 == result) {  /* Result code 12 ends the deployment */
								return 12;
							}
							keyList.add(keydetail.licenseKey);
							productList.add(name);
							statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem */
								continue; /* Continue with next key */
						}
						certrow.source = 2;
					} else {    /* Target not Windows -> unsupported platform */
						keyList.add(keydetail.licenseKey);
						productList.add(name);
						statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product."));
						continue;
					}

				} else {   /* CMS Product */		
					certrow.source = 2;      
					// For CMS products a count of 0 means deploy, so processcertrow runs. Any
					// positive count is reported as already present. A SQL error also counts as 0.
					result = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode1, keydetail.productVersion1);    
				}
				// The row is filled from the first product. Later products overwrite only the four
				// product fields and reuse the rest.
				certrow.deviceKey 			= -1;
				certrow.deviceType 			= "";
				certrow.deviceIP 			= "";
				certrow.deviceSN 			= " ";
				certrow.nodeName 			= targetNodeName;
				certrow.certificateDate 	= lmGetToday();
				certrow.certificateVersion 	= "1";
				certrow.certificateSN 		= " ";
				certrow.licenseKey 			= keydetail.licenseKey;
				certrow.licenseKeyVer 		= keydetail.licenseKeyVer;			
				certrow.licenseTypeCode 	= keydetail.licenseTypeCode;
				certrow.productCode 		= keydetail.productCode1;
				certrow.productVcode 		= keydetail.productVersion1;
				certrow.productName 		= keydetail.productName1;
				certrow.productVersion 		= keydetail.productVersion1;
				certrow.seatMax 			= keydetail.seatsPermitted;   
				certrow.seatsUsed 			= keydetail.seatsUsed;
				certrow.daysMax 			= keydetail.daysPermitted;
				certrow.daysUsed 			= keydetail.daysUsed;
				certrow.collectDate 		= lmGetToday();
				certrow.status 				= getResString("STATUS_OK", "OK"); /* Optimism, if the next call succeeds */							
				// Without a resolved device the row keeps deviceKey -1 and the name the caller
				// passed in.
				if (null != theDevice) {
					try {
						certrow.deviceKey 	= theDevice.getDeviceKey();
						certrow.nodeName 	= nodeNameString;						
					} catch (Exception e) {
					}
					try {
						certrow.deviceIP 	= theDevice.getWorkingAddress().trim();
					} catch (Exception e) {
						certrow.deviceIP 	= "";
					}
					try {
						certrow.deviceType 	= theDevice.getDeviceType().trim();
					} catch (Exception e) {
						certrow.deviceType 	= "";
					}
					try {
						certrow.deviceSN 	= theDevice.getSerialNumber().trim();
						if (null == certrow.deviceSN) { certrow.deviceSN = ""; }
					} catch (Exception e) {
						certrow.deviceSN 	= " ";
					}
				}

				// One list entry per product. A key that holds three products gives three aligned
				// entries with the same key string.
				keyList.add(certrow.licenseKey);
				productList.add(certrow.productName);				
					
				// Only a fresh deploy (result 0) stores the certificate and sets keyDeploy.
				// Duplicates are reported but not stored again.
				if (0 == result) {						
					processcertrow(certrow);
					statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */							
					keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
				} else {
					statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system."));  /* deployment duplicate */				
				}
				// Only key version 1 carries a second and third product. A version that does not
				// parse skips them without a status row.
				try {
					kVer = Integer.parseInt(keydetail.licenseKeyVer.trim());
				} catch(NumberFormatException nfe) {
					DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid key version");  
					continue;
				}
				if (1 == kVer) {
					try {
						pCode2 = Integer.parseInt(keydetail.productCode2.trim());
					} catch(NumberFormatException nfe) {
						DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid product 2");  
						pCode2 = 0;
					}
					// Product code 0 means the slot is empty; the fullKey defaults are "0" for
					// that reason.
					if (0 != pCode2) {
						code    = keydetail.productCode2.trim();
						name    = keydetail.productName2.trim();
						version = keydetail.productVersion2.trim();

						if (3 != pMgmtCode) {
							try {
								respString2 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
								// result2 and result3 are summed across keys and never reset. For
								// example, a second-product result of 3 on one key followed by 0
								// on the next leaves result2 at 3, so the second key is reported
								// as present.
								result2 = result2 + Integer.parseInt(respString2.trim());
							} catch(NumberFormatException nfe) {
								DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid product 2 code");  
								continue;
							}
							// A failed second-product push skips the third product and adds no
							// status row for the second.
							if (0 != result2 && 3 != result2) {
								DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: result2="+respString2);
								continue;
							}
						} else {   
							/* Check for key already present */
							result2 = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode2, keydetail.productVersion2);  
						}
						certrow.productCode 	= keydetail.productCode2;
						certrow.productVcode 	= keydetail.productVersion2;
						certrow.productName 	= keydetail.productName2;
						certrow.productVersion 	= keydetail.productVersion2;

						/* Add multiple feature keys to the result list */
						keyList.add(keydetail.licenseKey);
						productList.add(name);
								
						if (0 == result2) {							
							processcertrow(certrow);   
							statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */					
							keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
						} else { 
							statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system.")); /* deployment duplicate */				
						}							

								// The third product is only looked at when the second product code
								// is non-zero.
								try {
				      				pCode3 = Integer.parseInt(keydetail.productCode3.trim());
								} catch(NumberFormatException nfe) {
									DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid product 3");  
									continue;
								}
								if (0 != pCode3 ) {
										/* A third product in the key */
										code    = keydetail.productCode3.trim();
										name    = keydetail.productName3.trim();
										version = keydetail.productVersion3.trim();

										if (3 != pMgmtCode) {
											try {
												respString3 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
												result3 = result3 + Integer.parseInt(respString3.trim());
											} catch(NumberFormatException nfe) {
												DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid result3 code");  
												continue;
											}
											if (0 != result3 && 3 != result3) {
												DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: result3="+respString3);
												continue;
											}
										} else {
											/* Check for key already present */
											result3 = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode3, keydetail.productVersion3);  
										}
										certrow.productCode 	= keydetail.productCode3;
										certrow.productVcode 	= keydetail.productVersion3;
										certrow.productName 	= keydetail.productName3;
										certrow.productVersion 	= keydetail.productVersion3;

										/* Add multiple feature keys to the result list */
										keyList.add(keydetail.licenseKey);
										productList.add(name);
								
										if (0 == result3) {							
												processcertrow(certrow);   
												statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */					
												keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
										} else { 
												statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system.")); /* deployment duplicate */				
										}						
								}
					}  /* If there was a second product decode */
				}
			}  /* Valid key string */
		} /* for each of the unique keys */

		// keyDeploy is set only by a fresh deploy, not by a duplicate, despite the wording of the
		// log.
		if (true == keyDeploy) {   /* At least one key deployed or detected as already there */
			DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey: success");
			/* A key for product code 14 triggers a (re)identify of the node */
			if((keydetail.productCode1.equalsIgnoreCase("14")) ||
			  (keydetail.productCode2.equalsIgnoreCase("14")) ||
			  (keydetail.productCode3.equalsIgnoreCase("14"))) {
				if(null != theDevice) {	
					try {
						debugSubsystem.fine("Deploy keys will initiate (re)identify node " +  theDevice.getNameString());
						// A new transaction is created just for this identify call. Only the two
						// listed exceptions are caught here.
						DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);        								
					} catch (MxInvalidTransactionException e) {
						debugSubsystem.exception (e);
					} catch (MxInvalidNodeNameException e) {
						debugSubsystem.exception (e);
					}								
				}				
			}			
		} else {
			DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey: no deploy; duplicate or fail.");				
		}
		
		return 0;
	} 


	/**
	 * Returns the number of certificate rows that match node, key, product code and product
	 * version, with all four trimmed. Returns 0 on a SQL error, so callers treat a failed lookup
	 * as not present. Any null argument throws on trim before a connection is taken.
	 */
	int checkKeyPresent(String nodename, String licensekey, String pnamecode, String pvercode) {

		DebugOutput.log(debugSubsystem, 20, "****** lm *** checkKeyPresent");

        PreparedStatement myStatement = null;
        Connection myConnection = null;
		int dupcnt = 0;
		String sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?"
				+ " and licenseKey=?"
				+ " and productCode=?"
				+ " and productVcode=?";

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmcheckKeyPresent");
		    myStatement = myConnection.prepareStatement(sqlcmd);
		    myStatement.setString(1, nodename.trim());
		    myStatement.setString(2, licensekey.trim());
		    myStatement.setString(3, pnamecode.trim());
		    myStatement.setString(4, pvercode.trim());
		    ResultSet rs = myStatement.executeQuery();
		   	// COUNT(*) gives exactly one row, so the loop reads a single value.
		   	while (rs.next())
		   		dupcnt = rs.getInt("DUPCHK");
		  	rs.close();
		  	rs = null;
		} catch (SQLException x) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** checkKeyPresent: count sql exception, sqlcmd=" + sqlcmd);
			return 0;
		} finally {		
			if (myStatement != null) {
				try { myStatement.close(); } catch (SQLException ignored) {}
			}
			if (myConnection != null) {
				try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException ignored) {}
			}
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** checkKeyPresent: db count=" + dupcnt);
		return dupcnt;
	}
}
