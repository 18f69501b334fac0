/*
 * Holds the license fields that one algorithm reports for one device; every field is a string
 * except the integer deviceKey. The constructor gives every string field a non-null default. The
 * algorithms then overwrite only the fields they learn from the device.
 */
package com.hp.mx.core.tools.licensing;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * LicenseReportingInfo - This class contains the metadata for a given device/product license combination. This includes key version,
 *   key, license type, start date, expiration date, the number of licenses purchased and the number being used.
 *
 */
public class LicenseReportingInfo {

  /**
   * Stays -1 until setDeviceKey is called.
   */
  int deviceKey = -1;

  /**
   * Version of this data object's layout, returned by getVersion; the constructor sets it to "1".
   */
  String dataObjectVersion = null;


  String keyVersion = null;

  String productName = null;

  String productVer = null;

  String licKey = null;

  String licType = null;

  String firstDate = null;

  String expDate = null;

  String numPurchase = null;

  String numUsed = null;

  String licStatus = null;

  /**
   * Source marker; both algorithms set it to "1", which matches the constructor default.
   */
  String licSRC = null;



/**
  * Constructor initializes the fields of this object to their defaults
  */
    public LicenseReportingInfo ()
    {


      // Labels come from the licenseReporting bundle for the JVM default locale; a missing bundle
      // or NotAvailable key makes this constructor throw MissingResourceException.
      ResourceBundle labels = ResourceBundle.getBundle("com.hp.mx.core.tools.licensing.licenseReporting", Locale.getDefault());


      // initialize fields to non-null strings
      dataObjectVersion  = new String("1");
      keyVersion = new String("");
      productName = new String("");
      productVer = new String("");
      licKey = new String("");
      licType = new String("");
      firstDate = new String("");
      expDate = new String("");
      // The two counts and the status start as the localized NotAvailable label, while the other
      // text fields start as "".
      numPurchase = new String( labels.getString("NotAvailable"));
      numUsed  = new String( labels.getString("NotAvailable"));
      licStatus =  new String( labels.getString("NotAvailable"));

      licSRC  = new String("1");
    }


  public String  getVersion()
  {
    return dataObjectVersion;
  }

  public void setVersion(String version)
  {
    dataObjectVersion = version;
  }

  public int getDeviceKey()
  {
    return deviceKey;
  }

  public void setDeviceKey(int key)
  {
    deviceKey = key;
  }




  public String getKeyVersion()
  {
    return keyVersion;
  }

  public void setKeyVersion(String version)
  {
    keyVersion =  version;
  }



  public String getProductName()
  {
    return productName;
  }

  public void setProductName(String name)
  {
    productName = name;
  }



  public String getProductVersion()
  {
    return productVer;
  }

  public void setProductVersion(String version)
  {
    productVer = version;
  }



  public String getLicenseKey()
  {
    return licKey;
  }

  public void setLicenseKey(String key)
  {
    licKey = key;
  }


  public String getLicenseType()
  {
    return licType;
  }

  public void setLicenseType(String type)
  {
     licType = type;
  }

  public String getFirstActivationDate()
  {
    return firstDate;
  }

  public void setFirstActivationDate(String date)
  {
    firstDate = date;
  }


  public String getExpirationDate()
  {
    return expDate;
  }

  public void setExpirationDate(String date)
  {
    expDate = date;
  }


  public String getNumberOfLicensesPurchased()
  {
    return numPurchase;
  }

  /**
   * Stores the number in decimal form, so 5 becomes "5"; the String overload below stores its
   * argument as given.
   */
  public void setNumberOfLicensesPurchased (int number)
  {
    Integer value = new Integer(number);
    numPurchase = value.toString();
  }

  public String getNumberOfLicensesUsed()
  {
    return numUsed;
  }

  /**
   * Setters store their argument with no checks, so passing null replaces the non-null default.
   */
  public void setNumberOfLicensesUsed(String number)
  {
    numUsed = number;
  }


  public void setNumberOfLicensesPurchased(String number)
  {
    numPurchase = number;
  }

  public String getLicenseStatus()
  {
    return licStatus;
  }

  public void setLicenseStatus(String status)
  {
    licStatus = status;
  }



  public String getLicSRC()
  {
    return licSRC;
  }

  public void setLicSRC(String source)
  {
    licSRC = source;
  }

} // end of LicenseReportingInfo class
