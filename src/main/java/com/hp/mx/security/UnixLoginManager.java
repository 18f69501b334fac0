package com.hp.mx.security;

/**
 * <p>Title: UnixLoginManager </p>
 * <p>Description: Login manager for Unix systems.</p>
 * Users are authenticated through the native MxPAMAuthRealm library.
 */
public class UnixLoginManager extends BaseLoginManager implements LoginManager {

   /**
   *  load the native MxPAMAuthRealm library<br>
   */
  static {
    // Loading happens once, when the class is initialized.
    try {
      System.loadLibrary("MxPAMAuthRealm");
      bLibraryLoaded = true;
    } catch (UnsatisfiedLinkError e) {
      // The failure is recorded in bLibraryLoaded instead of being thrown, so the class still
      // loads without the library.
      bLibraryLoaded = false;
      System.out.println("Failed to load MxPAMAuthRealm library.");
      e.printStackTrace(System.out);
    }
  }

  /**
   * Calls the native PAM C code.
   * @param user the user name
   * @param password the user's password
   * @param OSResultGroups receives the user's OS groups
   * @return int with the login status
   */
    public static native int OSNativeAuthentication(String user, String password, OSGroupMember[] OSResultGroups);


  /**
   * Underlying login method (the OS native method)
   * In this case the login to the user = username needs to be done with the password = password
   * @param domain is not used (only one domain is possible in Unix/Linux systems)
   * @param username should never be null
   * @param password should never be null
   * @param OSResultGroups receives the user's OS groups
   * @return int with the login status from the native call
   */
  protected int osLoginUser(String domain, String username, String password, OSGroupMember[] OSResultGroups)  {
      // domain is ignored. Calling this when the library failed to load throws
      // UnsatisfiedLinkError.
      return OSNativeAuthentication(username, password, OSResultGroups);
  }
}
