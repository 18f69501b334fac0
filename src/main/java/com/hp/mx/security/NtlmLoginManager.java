/*
 * Supplies the operating-system login step for BaseLoginManager by passing the user name,
 * password, machine and group list straight to a native routine from the ssplogon library, which
 * is loaded once when the class initializes.
 */
package com.hp.mx.security;

public class NtlmLoginManager extends BaseLoginManager implements LoginManager {

  private native int ntlmLoginUser(java.lang.String userName, java.lang.String pw, java.lang.String machine, com.hp.mx.security.OSGroupMember[] groups) ;
  
  @Override
  protected int osLoginUser(String userName, String pw, String machine,
      OSGroupMember[] groups) {
    return ntlmLoginUser(userName, pw, machine, groups);
  }

  static {
    try {
      System.loadLibrary("ssplogon");
      // The shared flag records whether the native library loaded; a load failure is printed to
      // standard output rather than thrown, so the class still initializes.
      BaseLoginManager.bLibraryLoaded = true;
    } catch (UnsatisfiedLinkError ulerr) {
      BaseLoginManager.bLibraryLoaded = false;
      System.out.println("Failed to load SSPLOGON library " + ulerr);
      ulerr.printStackTrace(System.out);
    }
  }

  public NtlmLoginManager() {
    super();
  }
}
