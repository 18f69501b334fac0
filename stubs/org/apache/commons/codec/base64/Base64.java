// Stand-in for org.apache.commons.codec.base64.Base64 of commons-codec 1.1, which later versions
// dropped: commons-httpclient 3.1 needs a later commons-codec, so this class hands on to its
// org.apache.commons.codec.binary.Base64.
package org.apache.commons.codec.base64;

public class Base64
{
    /** Encodes binary data as base64 text, on one line as the 1.1 class did. */
    public static byte[] encode(byte[] data)
    {
        return org.apache.commons.codec.binary.Base64.encodeBase64(data);
    }

    /** Decodes base64 text. */
    public static byte[] decode(byte[] base64Data)
    {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64Data);
    }
}
