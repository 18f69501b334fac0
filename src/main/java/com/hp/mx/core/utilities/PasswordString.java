/*
 * Base64-encodes and decodes password strings with Apache Commons Codec. Null, empty or failed
 * input returns an empty string. An instance holds the encoded form: toString returns it and
 * getPassword decodes it when called.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class PasswordString
{
    static DebugSubsystem DebugSetting = new DebugSubsystem(PasswordString.class,"Keystore");

    String password = null;

    /**
     * Encode a password string.
     * @param pw the plain password
     * @return the Base64 encoded password, or an empty string
     */
    public static String toEncodedString(String pw)
    {
        String encoded = null;
        if (pw != null && pw.length() > 0)
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // String-to-bytes here and bos.toString() both use the platform default charset, so
            // decoding must run on a matching platform for non-ASCII passwords.
            byte[] data = pw.getBytes();
            byte[] b64 = Base64.encodeBase64(data);
            try
            {
                bos.write(b64);
                encoded = bos.toString();
                bos.close();
            }
            catch (IOException ex)
            {
                DebugOutput.log(DebugSetting, 10, "Error encoding password. Exception: " + ex);
            }
        }
        if (encoded == null)
        {
            encoded = "";
        }
        return encoded;
    }

    /**
     * Decode an encoded password string.
     * @param pw the Base64 encoded password
     * @return the plain password, or an empty string
     */
    public static String toDecodedString(String pw)
    {
        String plaintext = null;
        
        // A RuntimeException from decoding is caught and logged at level 10 like an IOException,
        // leaving the result as the empty string.
        if (pw != null && pw.length() > 0)
        {
            try
            {
                byte[] data = pw.getBytes();
                byte[] dec = Base64.decodeBase64(data);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(dec);
                plaintext = bos.toString();
                bos.close();
            }
            catch (RuntimeException re)
            {
                DebugOutput.log(DebugSetting, 10, "Error decoding password. Exception: " + re);
            }
            catch (IOException ex)
            {
                DebugOutput.log(DebugSetting, 10, "Error decoding password. Exception: " + ex);
            }
        }
        if (plaintext == null)
        {
            plaintext = "";
        }

        return plaintext;
    }

    /**
     * The void return type makes this an ordinary method that shares the class name, not a
     * constructor. password stays null until it is called.
     */
    public void PasswordString(String pw) 
    {
        this.password = toEncodedString(pw); 
    }

    public String toString()
    {
        // Returns the encoded form, or null if no password has been set.
        return this.password;
    }

    public String getPassword()
    {
        // If no password has been set, toDecodedString receives null and returns "".
        return toDecodedString(this.password);
    }
}
