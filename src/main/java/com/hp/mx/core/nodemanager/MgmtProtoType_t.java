package com.hp.mx.core.nodemanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * General purpose enumerated type for representing the management protocols for MxNodes.
 * The String id of a proto type is also the properties key for
 * getting the internationalized version of the String.
 */
public final class MgmtProtoType_t implements Serializable {


    private final String myMgmtProtoIdStr;

   private final int myMgmtProtoId;

   /** HashMap of all instances. Key is ID type integer, value is MgmtProtoType_t. */
   private static HashMap ourProtosById = new HashMap();

    /** HashMap of all instances. Key is the ID in all uppercase, value is MgmtProtoType_t. */
    private static HashMap ourProtosByName = new HashMap();

   /** HashMap of all known locales and resource beans. */
   private static HashMap ourResourceBeans = new HashMap();

  /**
     * Private constructor prevents instance creation.
     */
    private MgmtProtoType_t (String id, int intValue)
    {
      myMgmtProtoIdStr= id;
      myMgmtProtoId = intValue;
      // Instances register themselves as they are built; the static maps must be initialised
      // before the constants below, which their textual order ensures.
      ourProtosById.put(new Integer(intValue), this);
       // Name lookups use the upper-cased id, so getProto("snmp") finds SNMP_PROTO.
       ourProtosByName.put(id.toUpperCase(), this);
   }


    public static final MgmtProtoType_t DMI_PROTO= new MgmtProtoType_t ("DMI", 1);
    public static final MgmtProtoType_t HTTP_PROTO= new MgmtProtoType_t ("HTTP", 2);
    public static final MgmtProtoType_t SNMP_PROTO= new MgmtProtoType_t ("SNMP", 3);
    public static final MgmtProtoType_t WBEM_PROTO= new MgmtProtoType_t ("WBEM", 4);
    public static final MgmtProtoType_t SSH_PROTO= new MgmtProtoType_t ("SSH", 5);
    public static final MgmtProtoType_t SMH_PROTO= new MgmtProtoType_t ("SMH", 6);

   public String toString() {
      return getMgmtProtoTypeStr(Locale.getDefault());
   }

    public static Collection getAllEntries () {
      return ourProtosById.values();
   }

    public static MgmtProtoType_t getProto (int value) {
      return ((MgmtProtoType_t) ourProtosById.get(new Integer(value)));
   }

    public static MgmtProtoType_t getProto (String value) {
        assert( value != null );
          // Unknown names or values return null from these lookups.
          return ((MgmtProtoType_t) ourProtosByName.get(value.toUpperCase()) );
   }

   /**
    * Returns this proto type as a localized String in a specific
    * locale. A resource bean specific to this locale is used to
    * provide access to the presentation for the string.
    *
    * @param    locale   Specific locale desired.
    *
    * @return A String that is the proto type in the indicated language.
    */
   public String getMgmtProtoTypeStr(Locale locale) {
        // See if we have a resource bean for the locale.
      MxResourceBean theResourceBean;
      synchronized (ourResourceBeans) {
      theResourceBean = (MxResourceBean) ourResourceBeans.get(locale);
      // No .. then make one and add it to the HashMap.
      if (theResourceBean == null) {
            theResourceBean = new MxResourceBean(locale, "MgmtProtoType");
         ourResourceBeans.put(locale, theResourceBean);
      }
      }
        // The id doubles as the resource key and as the fallback text when no translation exists.
        return theResourceBean.getString(myMgmtProtoIdStr, myMgmtProtoIdStr);
   }

    /**
    * Returns the proto type's ID as an integer.
    * @return Proto type's ID as an integer.
    */
   public int getEventStateId() {
      return myMgmtProtoId;
   }

   public String getEventStateIdStr() {
        return myMgmtProtoIdStr;
   }

     public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      }
      if (!(obj instanceof MgmtProtoType_t)) {
         return false;
      }
      final MgmtProtoType_t other= (MgmtProtoType_t) obj;
      // Equality and hash use only the integer id, which must stay unique among the constants.
      if (other.myMgmtProtoId == myMgmtProtoId) {
         return true;
      }
      return false;
   }

    public int hashCode() {
      return myMgmtProtoId;
   }
}
