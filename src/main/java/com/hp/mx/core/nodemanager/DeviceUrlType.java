package com.hp.mx.core.nodemanager;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Holds a definition for an url that can display information about a node
 *
 *     </dd>
 *   </dl>
 */
public class DeviceUrlType implements DeviceUrlNamesIfc
{
   /**
    * Name is the identity of this type: equals and hashCode compare it ignoring case.
    */
   String UrlName;
   String UrlBuilder = "";
   String UrlInfo = "";
   String UrlDescStr = "";
   DeviceStatusSource UrlDeviceStatusSource = null;
   int UrlAppType = 0;
   MxSubjectPrivilege myPriv = null;

   DeviceUrlBuilder uBuilder = null;

   /**
    * Set by the setters when a value really changes; nothing here clears it.
    */
   boolean dataChanged = false;

   public static final int DEVICE_URL_VIEW = 2;

   /**
    * Stores the given property value as a resource string.
    */
   private boolean setUrlProperty(String propertyName,String language,String val)
   {
      boolean ret = ApiUtility.addResourceString("DeviceUrl",getUrlName(),propertyName,language,val,null);
      return(ret);
   }

     /**
    *  loads the MxDeviceUrl Properties for the requested language.
    *
    *  @return UIBundle resource that corresponds to the language requested.
    */
    private UIBundle getDeviceUrlsUIBundle(String lang)
   {
      return ApiUtility.getResourceClassBundle("DeviceUrl",lang);
   }

   private String getUrlProperty(String propertyName,String uibunLang)
   {
      UIBundle uibun = null;
      // if no locale specified then use the default resource locale
      if ( uibunLang == null )
      {
        uibun = getDeviceUrlsUIBundle("en");
      }
      else
      {
         uibun = getDeviceUrlsUIBundle(uibunLang);
         // For a non-en language, a missing key in that bundle falls back to the en bundle for the
         // lookup below.
         if ( uibunLang.equals("en") == false )
         {
            // determine if the resource is specified, if not get the default
            // ie a Url has been defined with a non-en locale but since no resource
            //    has been added for that locale we gotta get the default.

            String confirm = uibun.getString("DeviceUrl", getUrlName(), propertyName);
            if ( confirm == null )
            {
               uibun = getDeviceUrlsUIBundle("en");
            }

         }
      }

      // if english or listed specifically then use that.
      return( uibun.getString("DeviceUrl", getUrlName(), propertyName) );
   }

   /**
    * just lets you set it
    */
   public boolean setUrlLinkDisplay(String language,String val)
   {
      boolean ret = true;

      // A leading "compaq " prefix, in any case, is stripped: "Compaq Insight" is stored as
      // "Insight".
      if ((val != null) && val.toLowerCase().startsWith("compaq "))
         val = val.substring(7);

      // An unchanged value skips the resource write and reports success.
      if (UrlDescStr!= null && UrlDescStr.equals(val) )
      {
         // don't bother writing it we already have this one
         UrlDescStr=val;
      }
      else
      {
         UrlDescStr = val;
         ret = setUrlProperty("LinkString",language,UrlDescStr);
      }
      return(ret);
   }

   /**
    *  Description of this Url that is used for the link display string.
    *
    *  @return The Url link string
    */
   public String getUrlDescription(String lang)
   {
    UrlDescStr = getUrlProperty("LinkString",lang);
    return (UrlDescStr);
   }

   public  DeviceUrlType(String name, int appType, MxSubjectPrivilege priv, String info,
                         String Urlbuilder, String statusSrc)
   {
      //make sure we have a name
      assert( name != null );

      UrlName = name;
      UrlAppType = appType;
      myPriv = priv;

      // dont allow a null info to be configured
      if ( info == null )
         UrlInfo = "";
      else
         UrlInfo = info;

      UrlBuilder = Urlbuilder;

      if (statusSrc != null)
         UrlDeviceStatusSource = NodeStatusSourceManager.getDefaultManager().
                                       getDeviceStatusSource(statusSrc);
      else
         UrlDeviceStatusSource = null;

      // Create the URL Builder based on the current specifier string;
      // a builder class that cannot be loaded throws IllegalArgumentException.
      try
      {
         uBuilder = (DeviceUrlBuilder)Class.forName(UrlBuilder).newInstance();
      }
      catch (ClassNotFoundException clEx)
      {
         throw new IllegalArgumentException("Cannot load the url builder " + UrlBuilder, clEx);
      }
      catch (IllegalAccessException acEx)
      {
         throw new IllegalArgumentException("Cannot load the url builder " + UrlBuilder, acEx);
      }
      catch (InstantiationException instEx)
      {
         throw new IllegalArgumentException("Cannot load the url builder " + UrlBuilder, instEx);
      }
   }

   public String getUrl(MxNode node, String deviceInfo, boolean ssl, boolean sso)
   {
      return ( uBuilder.getUrlString(node, UrlInfo, deviceInfo, ssl, sso) );
   }

   public String getUrl(MxNode node, String deviceInfo, boolean secure)
   {
      // This form always asks for Sso parameters; the node's support decides if they are added.
      return ( uBuilder.getUrlString(node, UrlInfo, deviceInfo, secure, true  ) );
   }

   public String getUrl(MxNode node, String deviceInfo)
   {
      return ( getUrl(node,deviceInfo,false) );
   }

   public String getTarget()
   {
      return( uBuilder.getUrlTarget() );
   }

   public void setUserClass(MxSubjectPrivilege newPriv)
   {
      if ( (myPriv == null) || (myPriv.equals(newPriv) == false) )
      {
          dataChanged = true;
          myPriv = newPriv;
      }
   }

   public MxSubjectPrivilege getPriv()
   {
      return ( myPriv );
   }

   public void setType(int newType)
   {
      if ( UrlAppType != newType )
      {
         dataChanged = true;
         UrlAppType = newType;
      }
   }

   public int getType()
   {
      return (UrlAppType);
   }

   public String getUrlName()
   {
      return (UrlName);
   }

   private void setUrlName(String newName)
   {
      assert ( newName != null );

      UrlName = newName;
   }

   public String getUrlBuilder()
   {
      return( UrlBuilder );
   }

   public void setUrlBuilder(String newBuilder)
   {
      // A null on either side always counts as a change, so the builder is reloaded and
      // dataChanged set. A builder class that cannot be loaded throws IllegalArgumentException
      // and leaves the type as it was.
      if ( (UrlBuilder == null) || (newBuilder == null) ||
           (UrlBuilder.equals(newBuilder)==false) )
      {
         try
         {
            uBuilder = (DeviceUrlBuilder)Class.forName(newBuilder).newInstance();
         }
         catch (ClassNotFoundException clEx)
         {
            throw new IllegalArgumentException("Cannot load the url builder " + newBuilder, clEx);
         }
         catch (IllegalAccessException acEx)
         {
            throw new IllegalArgumentException("Cannot load the url builder " + newBuilder, acEx);
         }
         catch (InstantiationException instEx)
         {
            throw new IllegalArgumentException("Cannot load the url builder " + newBuilder, instEx);
         }
         UrlBuilder = newBuilder;

         dataChanged = true;
      }
   }

   public String getUrlInfo()
   {
      return ( UrlInfo );
   }

   public void setUrlInfo(String newInfo)
   {
      if ( (newInfo == null) || (UrlInfo == null) ||
           (newInfo.equals(UrlInfo)==false) )
      {
         dataChanged = true;
         UrlInfo = newInfo;
      }
   }

   public String toString()
   {
      return (UrlName);
   }

   public DeviceStatusSource getStatusSource()
   {
      return (UrlDeviceStatusSource);
   }

   public String getStatusSourceName()
   {
      if (UrlDeviceStatusSource == null)
         return "";

      return (UrlDeviceStatusSource.getName() );
   }

   public void setStatusSource(String statusSrc)
   {
      DeviceStatusSource oldSS = UrlDeviceStatusSource;
      if (statusSrc != null)
         UrlDeviceStatusSource =
           NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(statusSrc);
      else
         UrlDeviceStatusSource = null;

      // Sources are compared by reference, so a change is flagged only when the manager returns a
      // different object.
      if ( UrlDeviceStatusSource != oldSS )
         dataChanged = true;
   }

   public void setStatusSource(DeviceStatusSource newSStatusSrc)
   {
      DeviceStatusSource oldSS = UrlDeviceStatusSource;
      UrlDeviceStatusSource = newSStatusSrc;

      if ( UrlDeviceStatusSource != oldSS )
         dataChanged = true;
   }

   /**
    * Lower-casing matches the case-insensitive equals, so names differing only in case hash alike.
    */
   public int hashCode()
   {
      // by name can not use zoneid or any ids
      return ( getUrlName().toLowerCase().hashCode() );
   }

   public boolean equals(Object obj)
   {
      if ( obj instanceof DeviceUrlType == false )
         return false;

      // by name can not use zoneid or ids
      DeviceUrlType compObj = (DeviceUrlType) obj;
      return ( (getUrlName()).equalsIgnoreCase(compObj.getUrlName()) );
   }

}
