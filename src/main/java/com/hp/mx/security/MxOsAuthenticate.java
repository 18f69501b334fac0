package com.hp.mx.security;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Principal;

import org.apache.catalina.Container;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;

/**
 * Implementation of a Catalina Realm when run under the Tomcat web
 * container. This Realm class uses the platform's login manager
 * to authenticate the given user.
 */
public final class MxOsAuthenticate extends RealmBase
{

   /**
    * Output of validateAndParseUsername, shared by all calls on this instance. authenticate reads
    * it under synchronized(this).
    */
   private String m_szDomainName = null;
   private String m_szUserName = null;
   private String m_szPassword = null;
   private MxCMS mxCms = new MxCMS();
   private Container container = null;

   /**
    * Descriptive information about this Realm implementation.
    */
   protected final String info = "com.hp.mx.authenticate.MxOsAuthenticate/1.0";

   /**
    * Descriptive information about this Realm implementation.
    */
   public String getInfo()
   {
      return (info);
   }

   /**
      * The name for this Realm (used in status messages).
      */
   protected static final String name = "MxOsAuthenticate";

   /** * Has this component been started?
    */
   private boolean started = false;

   /**
    * Return the Principal associated with the specified username and
    * credentials, if there is one; otherwise return <code>null</code>.
    *
    * @param Utf8Username Username of the Principal to look up
    * @param credentials Request IP address and password, separated by ';'
    */
   public Principal authenticate(String Utf8Username, String credentials)
   {
      // Tomcat hands over the UTF-8 bytes read as ISO-8859-1. For example, "é" (bytes C3 A9)
      // arrives as "Ã©" and decodes back to "é".
      String UniCodeUsername = decodeToUnicode(Utf8Username);
      credentials = decodeToUnicode(credentials);

      GenericPrincipal principal;
      InetAddress requestAddress;
      String szDomainName;
      String szUserName;
      String szPassword;
      // Parsing writes instance fields, so it is locked. Copies go to locals so the slow OS login
      // runs outside the lock.
      synchronized (this)
      {
         //Check username first to see if it's a normal user account or a group and return a principal
         principal = validateAndParseUsername(Utf8Username,
            UniCodeUsername);

         //Split the ip address from the password
         requestAddress = getRequestIPAddressFromPassword(credentials);

         szDomainName = m_szDomainName;
         szUserName = m_szUserName;
         szPassword = m_szPassword;
      }

      //Check user/ip address with user then login
      LoginManager loginMgr = getLoginManager();
      // If the username did not parse, principal is null and so is the result, whatever loginUser
      // returns.
      if (loginMgr.loginUser(szDomainName, szUserName, szPassword,
         requestAddress) != null)
      {
         return (principal);
      }

      //security notice is catered for in loginMgr.loginUser()
      return (null);
   }

   public void createLogoutNotice(String Utf8Username, String ipaddress)
   {
      String UniCodeUsername = decodeToUnicode(Utf8Username);
      ipaddress = decodeToUnicode(ipaddress);

      //Parse the username into domain and user name
      validateAndParseUsername(Utf8Username,
         UniCodeUsername);
      InetAddress requestAddress = null;
      String hostname = ""; // this is to stop the normal notice handler from failing
      try
      {
         // An IP literal needs no DNS query, but getHostName may do a reverse lookup.
         requestAddress = InetAddress.getByName(ipaddress);
         hostname = requestAddress.getHostName();
      }
      catch (UnknownHostException e)
      {
      }

      SecurityLoggingNoticeHandler.addNewSecurityNotice("compaq.security.Logout",
         MxUser.createFullNameFromUserAndDomain(m_szDomainName,
            m_szUserName), ipaddress,
         hostname
         );

      return;
   }

   /**
    * Decode the given UTF8-encoded String into a Unicode String. In the (unlikely) case that a UnsupportedEncodingException gets thrown, this will return a null string.
    * @param Utf8String String to decode.
    * @return Decoded String in Unicode.
    */
   protected String decodeToUnicode(String Utf8String)
   {
      String UniCodeString = null;
      try
      {
         // Each char 0-255 maps back to one byte; higher chars become '?'. Both charsets are
         // required on every Java platform, so the catch is not expected to run. Null input throws
         // NullPointerException.
         UniCodeString = new String(Utf8String.getBytes("ISO-8859-1"),
            "UTF-8");
      }
      catch (UnsupportedEncodingException ex)
      {
         assert (false);
      }
      return UniCodeString;
   }

   /**
    * The decoded name is tried first, then the raw one. In the fallback only the user part is
    * decoded; m_szDomainName keeps the raw form.
    */
   protected GenericPrincipal validateAndParseUsername(String Utf8Username, String UniCodeUsername)
   {

      GenericPrincipal principal = null;
      if (!validateAndParseUsername(UniCodeUsername))
      {
         // fall back to the undecoded username
         if (!validateAndParseUsername(Utf8Username))
            return null;
         else
         {
            try
            {
               m_szUserName = new String(m_szUserName.getBytes("ISO-8859-1"),
                  "UTF-8");
            }
            catch (UnsupportedEncodingException ex)
            {
               assert (false);
            }
            principal = new GenericPrincipal(this, m_szUserName, null, null);
         }
      }
      else
         principal = new GenericPrincipal(this, UniCodeUsername, null, null);
      return principal;

   }

   /**
    * A new manager is created on every call; the choice depends only on the platform.
    */
   protected LoginManager getLoginManager()
   {
      LoginManager loginMgr;
      if (MxCMS.isWindows())
         loginMgr = new NtlmLoginManager();
      else
         loginMgr = new UnixLoginManager();
      return loginMgr;
   }

   /**
    * Returns false for a malformed name. An unresolvable address leaves whoFrom null, which the
    * login manager replaces with the local host when logon is true.
    */
   public boolean isValidUser(String username, boolean logon, String ipaddress)
   {
      LoginManager loginMgr = null;

      // check the username's format first
      if (!validateAndParseUsername(username))
      {
         return false;
      }

      if (MxCMS.isWindows())
      {
         loginMgr = new NtlmLoginManager();
      }
      else
      {
         loginMgr = new UnixLoginManager();
      }

      InetAddress whoFrom = null;
      if (ipaddress != null)
      {
         try
         {
            whoFrom = InetAddress.getByName(ipaddress);
         }
         catch (UnknownHostException e)
         {
         }
      }
      return loginMgr.isValidUser(m_szDomainName, m_szUserName, logon, whoFrom) != null;
   }

   public boolean isValidUser(String username, boolean logon)
   {
      return isValidUser(username, logon, null);
   }

   /**
    * Return the name of this Realm.
    */
   protected String getName()
   {
      return (name);
   }

   /**
    * Always null: credentials are checked only through authenticate(String, String).
    */
   protected String getPassword(String username)
   {
      return (null);
   }

   /**
    * Return the Principal associated with the specified username.
    *
    * @param username The username for the desired Principal
    */
   protected Principal getPrincipal(String username)
   {
      return (null);
   }

   /**
    * Pick up the IP address of the request packed in front of the password, separated by ';'.
    *
    * @param szCombinedIpAndPassword The string that contains both the IP address & the password.
    */
   protected InetAddress getRequestIPAddressFromPassword(String szCombinedIpAndPassword)
   {
      InetAddress requestAddress = null;
      String szIpAddressAndPassword[] = null;
      String szIpAddress;
      szIpAddressAndPassword = szCombinedIpAndPassword.split(";", 2);
      if (szIpAddressAndPassword.length != 2)
      {
         //ip address not packed in the password
         szIpAddress = "0.0.0.0";
         m_szPassword = szCombinedIpAndPassword;
      }
      else
      {
         szIpAddress = szIpAddressAndPassword[0];
         m_szPassword = szIpAddressAndPassword[1];
      }
      try
      {
         // A host name here triggers a DNS lookup; any failure falls back to 0.0.0.0.
         requestAddress = InetAddress.getByName(szIpAddress);
      }
      catch (Exception uhEx)
      {
         System.out.println("Error: MxOsAuthenticate - Unable to get Remote Address ");
         try
         {
            requestAddress = InetAddress.getByName("0.0.0.0");
         }
         catch (Exception e)
         {
         }

      }
      return requestAddress;
   }

   /**
    * Parse the username into domain and user name. This is accomplished by using regex to detect combinations of strings and seperator characters. When a match is found, the private
    * variables <code>m_szDomainName</code> and <code>m_szUserName</code> will be assigned values.
    *
    * @param username The user name string to parse.
    * @return whether a match was found.
    */

   protected boolean validateAndParseUsername(String username)
   {
      // Clear out any old values, returning in failed state if no match is found.
      m_szDomainName = null;
      m_szUserName = null;
      boolean retval = true;
      String domainAndUser[] = null;
      // Exactly one backslash. The domain may contain neither separator, and the user may contain
      // '/'. "CORP\alice" gives domain CORP and user alice.
      if (username.matches("[^/\\\\]+[\\\\]{1}[^\\\\]+")) //Domain with '\' seperator
      {
         domainAndUser = username.split("\\\\", 2);
         m_szDomainName = domainAndUser[0];
         m_szUserName = domainAndUser[1];
      }
      else if (username.matches("[^/\\\\]+[/]{1}[^/\\\\]+")) //Domain with '/' seperator
      {
         domainAndUser = username.split("/", 2);
         m_szDomainName = domainAndUser[0];
         m_szUserName = domainAndUser[1];
      }
      else if (username.matches("[^/\\\\]+")) //User name without domain
      {
         m_szUserName = username;
      }
      else
         retval = false;

      return (retval);
   }

   // --------------------------------------------------------- Public Methods

   /**
    * Prepare for active use of the public methods of this Component.
    *
    * @exception LifecycleException if this component detects a fatal error that prevents it from being used
    */
   public synchronized void start() throws LifecycleException
   {
      super.start();
   }

   /**
    * Gracefully terminate the active use of the public methods of this Component.
    *
    * @exception LifecycleException if this component detects a fatal error that needs to be reported
    */
   public synchronized void stop() throws LifecycleException
   {
      super.stop();
   }
}
