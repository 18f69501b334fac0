package com.hp.mx.security.certificate;

/**
* A <code>CertInfo</code> is a simple class for encapsulating 
* the information of a certificate.
*/
public final class CertInfo {
  private String alias;
  private String issuedby;
  private String issuedto;
  private String expirationdate;
  private String validdate;
  private String fullissuedby;
  private String fullissuedto;
  private String fingerprintMD5;
  private String fingerprintSHA;
  private String base64;

  /** Constructs a new CertInfo
  *  @param alias the certificate alias
  *  @param issuedby the issuer
  *  @param issuedto the subject
  *  @param expirationdate the expiration date
  *  @param validdate the start of the validity period
  *  @param base64 the Base64 encoded certificate
  */
  public CertInfo(String alias, String issuedby, String issuedto, 
				  String expirationdate, String validdate,
				  String base64) {
	// This constructor stores the references as given, nulls included; the full issuer, full
	// subject and both fingerprints stay null until their setters are called.
	this.alias = alias;
    this.issuedby = issuedby;
	this.issuedto = issuedto;
	this.expirationdate = expirationdate;
	this.validdate = validdate;	
	this.base64 = base64;
  }
  
 // Accessor methods for the CertInfo.
  public String getAlias() {
  	return alias;
  }
  
  public String getExpirationDate() {
	return expirationdate;
  }

  public String getValidStartDate() {
	return validdate;
  }
  
  public String getIssuedBy() {
  	return issuedby;
  }
  
  public String getFullIssuedBy() {
	return fullissuedby;
  }

  public String getIssuedTo() {
	return issuedto;
  }

  public String getFullIssuedTo() {
	return fullissuedto;
  }
  
  public String getMD5Fingerprint() {
	return fingerprintMD5;
  }

  public String getSHAFingerprint() {
	return fingerprintSHA;
  }
  
  public void setAlias(String s) {
	alias = s;
  }
  
  public void setExpirationDate(String s) {
	expirationdate = s;
  }

  public void setValidStartDate(String s) {
	validdate = s;
  }
  
  public void setIssuedBy(String s) {
	issuedby = s;
  }

  public void setFullIssuedBy(String s) {
	fullissuedby = s;
  }

  public void setIssuedTo(String s) {
	issuedto = s;
  }
  
  public void setFullIssuedTo(String s) {
	fullissuedto = s;
  }

  public void setMD5Fingerprint(String s) {
	fingerprintMD5 = s;
  }

  public void setSHAFingerprint(String s) {
	fingerprintSHA = s;
  }

  public String getBase64(){
	  return this.base64;
	  }
	  
	  public void setBase64(String base64){
	this.base64 = base64;
  }
  
  /**
   * This constructor copies each argument, so a null argument throws NullPointerException. It sets
   * the start date to "not available" and leaves base64 null.
   */
  public CertInfo(String alias, String issuedby, String issuedto, String expirationdate) {
	this.alias = new String(alias);
	this.issuedby = new String(issuedby);
	this.issuedto = new String(issuedto);
	this.expirationdate = new String(expirationdate);
	this.validdate = "not available";
  }

}
