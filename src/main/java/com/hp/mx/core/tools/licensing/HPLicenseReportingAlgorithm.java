package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.Locale;
import java.util.Vector;

/**
 * HPLicenseReportingAlgorithm - the contract of a license reporting algorithm. The algorithm
 * classes are listed by name in the LicenseReportingAlgorithms table and created through
 * reflection, so a public no-argument constructor is required.
 */
public interface HPLicenseReportingAlgorithm
{
  /**
   * @return the version of this interface that the algorithm implements.
   */
  public Integer getInterfaceVersion();

  /**
   * @param device the device to check
   * @return true if the algorithm can report license data for the device
   */
  public boolean isDeviceValidForSchema(MxNode device);

  /**
   * @param device the device for which to get the license information
   * @param locale the locale of the license information
   * @return a Vector of LicenseReportingInfo objects, one per known license; may be null when
   *         the device gave no usable answer
   * @exception Exception any exception thrown when trying to get the information
   */
  public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception;
}
