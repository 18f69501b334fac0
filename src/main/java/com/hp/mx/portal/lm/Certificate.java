package com.hp.mx.portal.lm;

import java.io.Serializable;

/**
 * A license certificate as exchanged with the programmatic interface: the node and license key
 * it belongs to, the product it licenses and its counters. lmBean reads it from, writes it to and
 * removes it from the LMCertificateList table. Fields that were not set are null.
 */
public class Certificate implements Serializable
{
	/**
	 * All fields are public and start null. The getters and setters only read and write them, with
	 * no checks.
	 */
	public String nodeName = null; // node name
	public String nodeSN = null; // serial number of the certificate (or node)
	public String licenseKey = null; // license key
	public String licenseKeyVer = null; // license key version
	public String licType = null; // license type (readable)
	public String licenseTypeCode = null; // license type code
	public String productCode = null; // product code
	public String productVcode = null; // product version code
	public String productName = null; // product name
	public String productVersion = null; // product version (readable)
	/**
	 * Counts are held as text. Compared as strings they do not order as numbers: "9" sorts after
	 * "10".
	 */
	public String seatsMax = null; // seats covered
	public String seatsUsed = null; // seats used
	public String daysMax = null; // days allowed
	public String daysUsed = null; // days used
	public String status = null; // status of the certificate

	/**
	 * Every field stays null until it is set through a setter or directly.
	 */
	public Certificate()
	{
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	public String getNodeSN()
	{
		return nodeSN;
	}

	public void setNodeSN(String nodeSN)
	{
		this.nodeSN = nodeSN;
	}

	public String getLicenseKey()
	{
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey)
	{
		this.licenseKey = licenseKey;
	}

	public String getLicenseKeyVer()
	{
		return licenseKeyVer;
	}

	public void setLicenseKeyVer(String licenseKeyVer)
	{
		this.licenseKeyVer = licenseKeyVer;
	}

	public String getLicType()
	{
		return licType;
	}

	public void setLicType(String licType)
	{
		this.licType = licType;
	}

	public String getLicenseTypeCode()
	{
		return licenseTypeCode;
	}

	public void setLicenseTypeCode(String licenseTypeCode)
	{
		this.licenseTypeCode = licenseTypeCode;
	}

	public String getProductCode()
	{
		return productCode;
	}

	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}

	public String getProductVcode()
	{
		return productVcode;
	}

	public void setProductVcode(String productVcode)
	{
		this.productVcode = productVcode;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getProductVersion()
	{
		return productVersion;
	}

	public void setProductVersion(String productVersion)
	{
		this.productVersion = productVersion;
	}

	public String getSeatsMax()
	{
		return seatsMax;
	}

	public void setSeatsMax(String seatsMax)
	{
		this.seatsMax = seatsMax;
	}

	public String getSeatsUsed()
	{
		return seatsUsed;
	}

	public void setSeatsUsed(String seatsUsed)
	{
		this.seatsUsed = seatsUsed;
	}

	public String getDaysMax()
	{
		return daysMax;
	}

	public void setDaysMax(String daysMax)
	{
		this.daysMax = daysMax;
	}

	public String getDaysUsed()
	{
		return daysUsed;
	}

	public void setDaysUsed(String daysUsed)
	{
		this.daysUsed = daysUsed;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
