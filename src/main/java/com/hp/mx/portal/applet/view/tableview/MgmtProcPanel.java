package com.hp.mx.portal.applet.view.tableview;

import java.util.Vector;

/**
 * Holds a device's display name plus parallel lists of associated devices. Index i in each list
 * describes the same association.
 */
public class MgmtProcPanel {
    /**
     * Values above the normal device-type range, so they can share one switch in
     * getRelationshipText.
     */
    public final static int DEVICE_PRODUCTSUBTYPE_VMHOST = 21231;
    public final static int DEVICE_PRODUCTSUBTYPE_VPARHOST = 27182;
    public final static int DEVICE_PRODUCTSUBTYPE_HPVMHOST = 31415;
    private String m_curDeviceLinkStr;  // this is a String that represents
				// a known microdevice
    private Vector m_assocDevTypes = new Vector(); // one for every associated device
                                            // Vector of Integers, since primitive types cannot
                                            // be stored in Vector
    private Vector m_associatedDeviceLinks = new Vector(); // one for every associated device;
                                                           // should be an exact same number as the
                                                          // associatedDeviceTypes

    private Vector m_associatedDeviceKeys = new Vector(); // one for every associated device;
                                                     // vector of Integers

    private Vector m_associationTypeNames = new Vector(); // one for every associated device;
                                                     // vector of Strings

    private int m_numAssociations = 0;

    private Boolean m_bHasMgmtProcAssoc = Boolean.FALSE;


  /**
   * Marks the panel as having a management processor association without recording any
   * association, so the count stays 0.
   */
  public MgmtProcPanel(String deviceName) {
	//one assumes that there will always be a management processor
	setHasMgmtProcAssoc(12);
	// The device name must not be null.
	m_curDeviceLinkStr = deviceName.trim();
  }

  public MgmtProcPanel(String deviceName, int assocDevType, String associatedDevice, int assocDevKey,  String associationTypeName) {
	 setHasMgmtProcAssoc(assocDevType);
         m_curDeviceLinkStr = deviceName.trim();
         m_numAssociations =1;
         m_assocDevTypes.add(new Integer(assocDevType));
         m_associatedDeviceLinks.add(associatedDevice);
         m_associatedDeviceKeys.add(new Integer(assocDevKey));
         m_associationTypeNames.add(associationTypeName);
   }


  public boolean addAssociation(int assocDevType, String associatedDeviceLinkStr,  int assocDevKey,  String associationTypeName) {
	 // Duplicate device keys are rejected with false, so each associated device appears only once.
	 if (m_associatedDeviceKeys.contains(new Integer(assocDevKey))) {
	   return false;
         }
	 //checks for the management processor device type
	 setHasMgmtProcAssoc(assocDevType);

         m_assocDevTypes.add(new Integer(assocDevType));
         m_associatedDeviceLinks.add(associatedDeviceLinkStr);
         m_associatedDeviceKeys.add(new Integer(assocDevKey));
         m_associationTypeNames.add(associationTypeName);
         // Incremented last, after all four lists have grown, so they always stay the same length
         // as the count.
         m_numAssociations++;
         return true;
   }

   // device type 12 is a management processor
   public void setHasMgmtProcAssoc(int assocDevType) {
       // Only ever sets the flag to true; it is never cleared.
       if (assocDevType == 12) {
         m_bHasMgmtProcAssoc =Boolean.TRUE;
       }
      return;
   }

   public boolean hasMgmtProcAssoc() {
    	 return m_bHasMgmtProcAssoc;
   }

   // Return the display string name
   public String toString() {
	return m_curDeviceLinkStr;
   }


   // Get the device types
   public int getAssociatedDeviceType(int index) {
	int nRetType = -1;
	// Out-of-range indexes give a default (-1, "" or null) instead of throwing. Negative indexes
	// are not checked.
	if (index < m_numAssociations ) {
	   nRetType = ((Integer)m_assocDevTypes.get(index)).intValue();
        }
	return nRetType;
    }


   // Get the association type names
   public String getAssociationTypeName(int index) {
	String retName = "";
	if (index < m_numAssociations ) {
	   retName = (String)m_associationTypeNames.get(index);
        }
	return retName;
    }


   // Get the device name
   public String getAssociatedNameStr(int index) {
	// Unlike the other getters, this one returns null for an out-of-range index; callers that call
	// length() on the result would fail.
	String retName = null;
	if (index < m_numAssociations ) {
	   retName = (String)m_associatedDeviceLinks.get(index);
        }
	return retName;
    }




   public int getAssocDevKey(int index) {
	int nRetKey = -1;
	if (index < m_numAssociations ) {
	   nRetKey = ((Integer)m_associatedDeviceKeys.get(index)).intValue();
        }
	return nRetKey;
   }


    public int getNumAssociations() { return m_numAssociations; }
}
