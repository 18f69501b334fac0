package com.hp.mx.utilities.authenticate;

import com.hp.mx.utilities.MxPathProperty;

/**
 * Class providing a scalable enumerated type for the keys with which requests between the
 * central management server and its clients are signed and verified. Each key is kept,
 * serialized, in its own file in the CONFIG directory.
 */
public final class MxKey_t implements java.io.Serializable
{
    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -3511377683471846245L;

    /** The private key of the central management server, which signs requests. */
    public static final MxKey_t CMS_PRIVATE_KEY = new MxKey_t("CMS_PRIVATE_KEY", "cms.private.key");

    /** The public key of the central management server, which verifies requests. */
    public static final MxKey_t CMS_PUBLIC_KEY = new MxKey_t("CMS_PUBLIC_KEY", "cms.public.key");

    private final String myName;

    private final String myFileName;

    /**
     * Private: apart from deserialization, which readResolve folds back, the two constants above
     * are the only instances.
     */
    private MxKey_t(String name, String fileName)
    {
        myName = name;
        myFileName = fileName;
    }

    /**
     * @return the full path of the file that holds this key.
     */
    public String getFilename()
    {
        // Resolved from the CONFIG path property on each call, so a changed path is used the next
        // time a key is read.
        return MxPathProperty.getExpandedFilePath("CONFIG", myFileName).getAbsolutePath();
    }

    /**
     * Returns the constant's own name, such as "CMS_PUBLIC_KEY".
     */
    public String toString()
    {
        return myName;
    }

    /**
     * Keeps each constant unique when it is deserialized, so == comparisons still hold.
     */
    private Object readResolve()
    {
        // Only two constants exist: any name other than CMS_PRIVATE_KEY resolves to
        // CMS_PUBLIC_KEY.
        return CMS_PRIVATE_KEY.myName.equals(myName) ? CMS_PRIVATE_KEY : CMS_PUBLIC_KEY;
    }
} // MxKey_t
