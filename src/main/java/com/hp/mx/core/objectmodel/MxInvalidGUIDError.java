package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxError;

/**
 * The error thrown when a {@link MxGUID} cannot be made: the MAC address that forms its upper
 * part could not be read, or a GUID string is not 32 hexadecimal digits.
 */
public class MxInvalidGUIDError extends MxError {

    /** No MAC address, so no new GUID can be made. */
    public static final int NO_MAC_ADDRESS = 0;

    /** No MAC address, so no LUID can be assigned. */
    public static final int NO_MAC_ADDRESS_FOR_LUID = 1;

    /** The GUID string is null, of the wrong length, or not hexadecimal. */
    public static final int MALFORMED_GUID = 2;

    /**
     * Both lists are indexed by the error code, so each constant must equal its position in both
     * lists. A code outside 0 to 2 makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "A new GUID cannot be created because the MAC address of this system could not be read. (default)",
        "A new LUID cannot be assigned because the MAC address of this system could not be read. (default)",
        "The GUID string is not valid: it must be 32 hexadecimal digits. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "GUID_NO_MAC_ADDRESS_MESSAGE",
        "GUID_NO_MAC_ADDRESS_FOR_LUID_MESSAGE",
        "GUID_MALFORMED_MESSAGE"
    };

    /**
     * Constructs the error.
     *
     * @param errorCode one of the constants above.
     */
    public MxInvalidGUIDError(int errorCode) {
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode], EXIT_CODE_INTERNAL_ERROR);
    }
}
