package com.hp.mx.core.tools.datacollection;

// Device types which are treated as mute, i.e. further data collection
// is not done on them.
public class DcMuteDeviceUtils
{
        /**
         * Matched exactly and case-sensitively against the device type.
         */
        static public final String[] KNOWN_MUTE_DEVICE_TYPES =
        {
             "Storage",
             "Switch",
             "TapeLibrary",
             "Complex",
             "Cluster",
   };

   /**
    * Returns true on the first exact match. A null devType throws.
    */
   static public boolean checkMuteDevice (String devType)
   {
        boolean devIsMute = false;
        int count = KNOWN_MUTE_DEVICE_TYPES.length;
        for (int k=0; k<count; ++k) {
            if (devType.equals (KNOWN_MUTE_DEVICE_TYPES[k]))
            {
                devIsMute = true;
                break;
            }
        }

        return devIsMute;
   }
}
