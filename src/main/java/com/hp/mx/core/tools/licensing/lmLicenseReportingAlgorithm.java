/*
 * Reports license data for a managed device by handing each validity check and lookup to a new
 * lmBean, logging at debug level 20 first when debugging is enabled. updateDeviceLicenseData
 * instead builds a LicenseReportingInfo directly from the field strings it is given, without the
 * bean. Only the static debug subsystem is shared between calls.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.Vector;

public class lmLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm {
   /**
    * Static, so every instance logs under the same subsystem.
    */
   public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmLicenseReportingAlgorithm.class);

  public Integer getInterfaceVersion() {
    return new Integer(1);
  }

  public boolean isDeviceValidForSchema(MxNode device) {
    if (DebugOutput.debugEnabled) {
	  DebugOutput.log(debugSubsystem, 20, "checking for lm based license data for this device.");
	}
    lmBean localBean = new lmBean();
    // The answer comes entirely from the bean; this method adds no checks of its own.
    return localBean.lmIsDeviceValidForSchema(device);
  }

  public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception {
    Vector myVector = new Vector();

    LicenseReportingInfo myDeviceLicenseInfo = null;

    // get the info from the lm bean.
    lmBean localBean = new lmBean();
	if (DebugOutput.debugEnabled) {
	  DebugOutput.log(debugSubsystem, 20, "Getting lm based license data for this device.");
	}
    // The bean's vector is returned as is, and any exception from the bean reaches the caller
    // because nothing here catches it.
    return localBean.lmGetLicenseInformation(device, locale);
  }

  /**
   * Any string parameter may be null; each becomes "" before it is set, so none of these fields is
   * set to null. The device key is stored unchanged.
   */
  public LicenseReportingInfo updateDeviceLicenseData(int deviceKey, String kVerVal, String keyVal, String lTypeVal, String lDateVal, String eDateVal, String prodName, String prodVers, String maxSeats,String numSeats, String lStatus) {
    
    LicenseReportingInfo licInfo = new LicenseReportingInfo();

    // build a LicenseReportingInfo object and populate it, replacing null values with empty strings.
    licInfo.setDeviceKey(deviceKey);
    
    if (kVerVal == null)
      kVerVal = "";
    licInfo.setKeyVersion(kVerVal);

    if (prodName == null)
      prodName = "";
    licInfo.setProductName(prodName);

    if (prodVers == null)
      prodVers = "";
    licInfo.setProductVersion(prodVers);

    if (keyVal == null)
      keyVal = "";
    licInfo.setLicenseKey(keyVal);

    if (lTypeVal == null)
      lTypeVal = "";
    licInfo.setLicenseType(lTypeVal);

    if (lDateVal == null)
      lDateVal = "";
    licInfo.setFirstActivationDate(lDateVal);

    if (eDateVal == null)
      eDateVal = "";
    licInfo.setExpirationDate(eDateVal);

    if (maxSeats == null)
      maxSeats = "";
    licInfo.setNumberOfLicensesPurchased(maxSeats);

    if (numSeats == null)
      numSeats = "";
    licInfo.setNumberOfLicensesUsed(numSeats);

    if (lStatus == null)
      lStatus = "";
    licInfo.setLicenseStatus(lStatus);

	// Setting the License Source value into the LicenseReportingInfo bean
	licInfo.setLicSRC("2");
    return licInfo;
  }
};
