package com.hp.mx.portal.lm;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *      Bean for License Manager to function
 */
public class lmBean{

	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");

	/**
	 * keyList, productList and statusList are parallel: every path appends one entry to each so
	 * that index i describes one result row.
	 */
	public Vector keyList = new Vector();
	public Vector productList = new Vector();
	public Vector statusList = new Vector();
	public String pName = "VPM Server";
	private Vector certList = new Vector();
	
	/**
	 * One certificate row per license key found for a node; string fields default to "" or " " so
	 * callers can concatenate without null checks.
	 */
	public  class certRow {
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

	/**
	 * Placeholder holding one key's license and seat/day counters with up to three products; every
	 * counter defaults to "0".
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
	 * Collect the license key information that has been stored on a device
	 * @param nodeName Name of the current selected host to have license keys collected.
	 * @return Resultcode indicating success or any error cases
	 */
	public int collectKey(String nodeName) {
		DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey for "+nodeName);
		String osType = "";
		String blank = "";
		// Returns 5 for a missing or empty name, before any lookup.
		if ((null==nodeName)||(0==nodeName.length())) {
			DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey no name");
			return 5;  //Please select a single node to collect keys
		}
		MxNode theDevice = null;
		try {
			theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
		} catch (MxException ex) {
			DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey, device lookup exception, host not knonw.");
		}
		String theDeviceType = "";
		// A null device skips the type filter; osType then stays empty and is handled later as a
		// Windows node.
		if (theDevice != null) {
			osType = theDevice.getOSType().trim();
			theDeviceType = theDevice.getDeviceType();
			DebugOutput.log(debugSubsystem, 50,"****** lm *** collectKey, device type: "+theDeviceType);
			System.out.println(theDeviceType);
			// These hardware and infrastructure types carry no software licenses, so they are
			// rejected before any remote call.
			if (theDeviceType.equals("Enclosure")||
				theDeviceType.equals("Env")||
				theDeviceType.equals("Handheld")||
				theDeviceType.equals("KVM")||
				theDeviceType.equals("MgmtProc")||
				theDeviceType.equals("Partition")||
				theDeviceType.equals("PowerSupply")||
				theDeviceType.equals("Printer")||
				theDeviceType.equals("PDU")||
				theDeviceType.equals("Rack")||
				theDeviceType.equals("RAS")||
				theDeviceType.equals("Hub")||
				theDeviceType.equals("Router")||
				theDeviceType.equals("Switch")||
				theDeviceType.equals("UPS")) {
				return 9; //Device types not  supported by license manager -skipped
			}
		}

		int status = 0;
	    int keycnt = 10;
	    String targetNodeName = nodeName;
	    String[] ret= new String[10];
	    List certList = new Vector();
	    int listcnt=0;
	    int keycount=0;
	    // theDevice is still null when the lookup above failed or found nothing, so this line
	    // needs a known node.
	    String pName = theDevice.getPersistedName();
	    certRow certrow = new certRow();
	    fullKey keydetail = new fullKey();

		//readCertListRow
		certrow.nodeName=pName;
		certrow.source=2;	
		// Source 2 selects the certificate rows stored locally for this node name.
		certList = this.readCertListRow(certrow,2);	

		if(null!=certList){
			int loopcnt=0;
			String hashKey="";
			Hashtable certTable = new Hashtable(200);
			int pMgmtCode = 0;
			for(ListIterator li = certList.listIterator(); li.hasNext();) {
				certrow = (certRow)li.next();
				pMgmtCode = this.getProductMgmtCode(certrow.productCode);
				// Only management code 3 (central managed) rows are listed as keys already kept
				// locally; any other code is skipped.
				if(3==pMgmtCode){
					this.keyList.add(certrow.licenseKey);
					this.productList.add(certrow.productName);
					this.statusList.add(getResString("MSG_COLLECTKEY_00", "Key collected successfully."));
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.licenseKey);
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.productName);
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.status);
				}
				loopcnt++;
			}
		}
		// keycount only records whether any rows exist; from here on, 0 means errors are returned
		// as codes and 1 means they are appended as status rows.
		if(!(this.keyList.isEmpty())) keycount = 1;

		// Remote collection needs a Windows management host; on any other host only the locally
		// kept keys are reported, followed by a red explanation row.
		if (!isWindows()) {
			if(0==keycount){
				this.keyList.add(blank);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_COLLECTKEY_11", "There are no keys for this node maintained by HP SIM locallys."));
			}
			this.keyList.add(blank);
			this.productList.add(blank);
			this.statusList.add(redFlag("MSG_COLLECTKEY_06", "Cannot collect keys stored directly on this node.  HP SIM host and specified system must be running Microsoft Windows."));
		    return 0;  //Linux->No key collection
		}

		// HP-UX and Linux targets cannot be queried for stored keys, so only the locally kept keys
		// and a red note are listed.
		if((osType.trim().equals("HPUX")||osType.trim().equals("LINUX"))){
			//nodeName is nonWindows
			if(0==keycount){
				this.keyList.add(blank);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_COLLECTKEY_11", "There are no keys for this node maintained by HP SIM locally."));
			}
			this.keyList.add(blank);
			this.productList.add(blank);
			this.statusList.add(redFlag("MSG_COLLECTKEY_06", "Cannot collect keys stored directly on this node.  HP SIM host and specified system must be running Microsoft Windows."));
		    return 0;
		}
		DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+listcnt);
		// An empty OS type is treated as Windows, so an unclassified node still gets a collection
		// attempt.
		if (osType.trim().equalsIgnoreCase("WINNT") || (0>=osType.length())) {
			MxNode dev = null;
			String sUserName = null;
			String sUserPwd = null;
			String sUserDomain = "";
			String sTargetIP = "";
			try {
				dev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
			} catch (MxException ex) {
				//host is not known to HP SMH->skip node
			}
			if (null!=dev) {
				try {
					sUserName = MxNodeSecurityHandler.getWbemUserName(dev);
				} catch (Exception ex) {
					//host is not known to HP SMH->skip node
				}
				try {
					sUserPwd = MxNodeSecurityHandler.getWbemPassword(dev);
				} catch (Exception ex) {
					//host is not known to HP SMH->skip node
				}
				try {
					sTargetIP = dev.getWorkingAddress();
				} catch (Exception ex) {
					//no working address, the node is skipped below
				}
			}

			// Without a working address no remote call is made; the else branch reports the
			// failure.
			if (null!=sTargetIP && 0!=sTargetIP.length()) {
				String respString = "0";
				StringTokenizer is;
				try {
					respString = JASMEnumCindex( nodeName,
								 sUserName,
								 sUserPwd,
								 sTargetIP
							);
				} catch(Exception e) {
					DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey JASMEnumCindex fail.");
					return 3;  //Unable to access node
				}
				DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString+", len="+ respString.length() );
				// A reply beginning with "|" is an index list; any other reply is a numeric status
				// code.
				if(!(respString.startsWith("|"))){
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString);
					//Access denied or invalid credentials: retry with the default WBEM credentials
					if(respString.equals("7")||respString.equals("8")){
						int nCounter=0;
						List dCredList = this.getDefaultWbwmCredentials();
						// Without default credentials, a node that already has locally kept keys
						// still returns 0 with a red status row, so the kept keys stay visible.
						if((null==dCredList)||dCredList.isEmpty()) {
							DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey, default credentials list is null.");
							if(respString.equals("7")){
								if(0==keycount) return 7; //target denied connection
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));
							}
							else{
								if(0==keycount) return 8; //Credentials conflict
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_08", "Credentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));
			    			}
							return 0;
						}
						ListIterator npli = dCredList.listIterator();
						// The loop bound grows by one on each 7 or 8 reply, so every default
						// credential is tried in turn until one gets a different reply or the list
						// runs out.
						for(int q=0;q<=nCounter && npli.hasNext();q++) {
							MxDefaultCredential defCred = (MxDefaultCredential)npli.next();
							sUserName = defCred.getUsername();
			    			sUserPwd = defCred.getPassword();
			    			try {
					            respString = JASMEnumCindex( nodeName,
				    	                         sUserName,
				        	                     sUserPwd,
				            	                 sTargetIP
									);
							} catch(Exception e) {
								DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey JASMEnumCindex fail.");
								if(0==keycount) return 3; //Unable to access node
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
								return 0;
							}
							DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString+", len="+ respString.length() );
							if((respString.equals("7")||respString.equals("8"))) nCounter++;
							else break;
					        }
					}
					if(!(respString.startsWith("|"))){
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString);
						try {
							// With no locally kept keys the numeric reply becomes the result code;
							// a reply that is not a number falls through to the catch.
							if(0==keycount) return Integer.parseInt(respString.trim()); //index call responded with an integer
							if(this.keyList.isEmpty()){
								//Return a blank description for node
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(getResString("MSG_COLLECTKEY_01", "No licensing information found for this system."));
							}
							return 0;
						}
						catch(NumberFormatException e) {
							DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey invalid result code.");
							if(0==keycount) return 3; //Unable to access node
							this.keyList.add(blank);
							this.productList.add(blank);
							this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
							return 0;
						}
					}
				}

				is = new StringTokenizer(respString,"|");
				DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey "+nodeName+" sends index "+respString+" tokens "+is.countTokens());
				String sKey = "";
				// A usable index holds at least one product/version/certificate triple, so fewer
				// than three tokens means no certificates.
				if( 3 > is.countTokens()) {
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKeys, no certificates");
					if(0==keycount) return 1;
					if(this.keyList.isEmpty()){
						//Return a blank description for node
						this.keyList.add(blank);
						this.productList.add(blank);
						this.statusList.add(getResString("MSG_COLLECTKEY_01", "No licensing information found for this system."));
					}
					return 0;
				}
				// Tokens are consumed three at a time; a count that is not a multiple of three
				// makes nextToken throw, which is reported below as a collection problem.
				while ( is.hasMoreTokens() ) {
					try {
						String sPindex = is.nextToken();
				        String sVindex = is.nextToken();
				        String sCindex = is.nextToken();
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey indices "+sPindex+"  "+sVindex+"  "+sCindex);
						//Get cert info
						String sCert = JASMEnumCert(nodeName,
				                         sPindex,
				                         sVindex,
				                         sCindex,
				                         sUserName,
				                         sUserPwd,
				                         sUserDomain
						);
						// A response of five characters or fewer, or exactly "0", keeps the first
						// certificate read; a longer response fetches the same certificate a
						// second time and keeps that result.
						if((5<respString.length())&&(!respString.equals("0"))){
							sCert = JASMEnumCert(	nodeName,
				                         	sPindex,
				                         	sVindex,
				                         	sCindex,
				                         	sUserName,
				                         	sUserPwd,
				                         	sUserDomain
							);
						}

						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey "+nodeName+" sends "+sCert+" tokens "+is.countTokens());
						// Only the status of the last saved certificate is kept, and nothing reads
						// it before the method returns 0.
						status = saveTokenizedCertRow(nodeName, sCert);
						keycnt++;
					} catch(Exception e) {
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey certificate JNI fail.");
						if(0==keycount) return 3; //Unable to access node
						this.keyList.add(blank);
						this.productList.add(blank);
						this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
						return 0;
					}
				}  //end while
				return 0;
			} //ip
			else{
				if(0==keycount) return 3;	//Can't collect license keys
				this.keyList.add(keydetail.licenseKey);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));
				return 0;
			}
		}
		return 0;
	}
}
