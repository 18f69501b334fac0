/*
 * Copies bytes from an InputStream into byte arrays, ByteArrayInputStreams or a String, reading
 * one byte at a time with read(). Each reader returns null if the stream throws. Only
 * getBytes(InputStream) closes the stream. The stream-returning helpers call the two getBytes
 * variants, or fill their own array.
 */
package com.hp.mx.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 *  InputStreamToByteArrayInputStream takes an inputStream and returns
 * a byteArrayInputStream
 */
public class InputStreamToByteArrayInputStream {

    public static ByteArrayInputStream getByteArrayInputStream(InputStream inputStream) {
	byte [] byteArray = getBytes(inputStream);
        // Null here means getBytes caught an exception while reading or closing.
        if (byteArray == null) {
            return null;
        }
	return new ByteArrayInputStream(byteArray);
    }
    
    public static String getStringFromInputStream(InputStream inputStream) {
        byte [] byteArray = getBytes(inputStream);
        
        // The bytes are decoded with the platform default charset.
        return (new String(byteArray));
    }

    public static ByteArrayInputStream getByteArrayInputStream(InputStream inputStream, int size) {
	byte [] byteArray = getBytes(inputStream, size);
        if (byteArray == null) {
            return null;
        }
	return new ByteArrayInputStream(byteArray);
    }

    /**
     * getSizeByteArrayInputStream returns a byte array input stream max bytes
     * long, if a smaller size stored in buffer returns a bais that fits
     * outstanding bytes.
     * @param int maximum bytes to store in byte array.
     */
    public static ByteArrayInputStream getSizedByteArrayInputStream(InputStream inputStream, int max) {
        // At most max bytes are read. The stream may end before that. Example: max 10 with 4 bytes
        // left gives i = 4 and a 4-byte stream.
        byte[] byteArray;
        byteArray = new byte[max];
        
        int i = 0;
        int nextByte;

        try {
            for (i=0; i<max; i++) {
                nextByte = inputStream.read();
                if (nextByte == -1) {
                    break;
                }
                byteArray[i] = (byte) nextByte;
            }
            // i is the count actually stored, either from the break at end of stream or max after
            // a full loop; the rest of the array is not exposed.
            return (new ByteArrayInputStream(byteArray, 0, i));

        } catch (Exception e) {
            System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
            return null;
        }                
    }

    /**
     * getAllByteArrayInputStream returns the rest of inputstream as a byte array
     * input stream.
     * @param int cSize is the initial size of byte array.
     */
    public static ByteArrayInputStream getAllByteArrayInputStream(InputStream inputStream, int cSize) {
        byte[] byteArray;
        // The size is raised to at least 32 because doubling would leave a zero size at zero.
        if (cSize < 32) {
            cSize = 32;
        }
        byteArray = new byte[cSize];
        
        int i = 0;
        int nextByte;
        
        try {
            while ((nextByte = inputStream.read()) != -1) {
                // The buffer doubles when full. Example: with cSize 32 the 33rd byte makes a
                // 64-byte array and copies the first 32 across.
                if (i >= cSize) {
                    cSize = cSize * 2;
                    byte[] newByteArray = new byte[cSize];
                    System.arraycopy(byteArray, 0, newByteArray, 0, i);
                    byteArray = newByteArray;
                }
                byteArray[i] = (byte) nextByte;
                i++;
            }
            return (new ByteArrayInputStream(byteArray, 0, i));
            
        } catch (Exception e) {
            System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
            return null;
        }                
    }
    
    /**
     * The stream must supply exactly size bytes. If it ends early the partial bytes are discarded
     * and null is returned. The stream is left open.
     */
    public static byte [] getBytes(InputStream inputStream, int size) {
	try {
	    byte[] byteArray = new byte[size];
	    
	    for (int i=0; i<size; i++) {
		int nextByte = inputStream.read();
		if (nextByte == -1) {
		    return null;
		}
		byteArray[i] = (byte) nextByte;
	    }
	    
	    return byteArray;
	} catch (Exception e) {
	    System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
	    return null;
	}
    }
    
    /**
     * Reads to end of stream and then closes it. Each byte is boxed into a Vector before being
     * copied into an exactly sized array.
     */
    public static byte [] getBytes(InputStream inputStream) {
	Vector v = new Vector(6000);
	int counter = 0;
	
	try {
	    int nextByte;
	    while ((nextByte = inputStream.read()) != -1) {
		v.addElement(new Integer(nextByte));
	    }
	    inputStream.close();
	    byte [] byteArray = new byte[v.size()];
	    for (int i=0; i<v.size(); i++) {
		// byteValue keeps the low eight bits, so a read value of 200 is stored as -56.
		byteArray[i] = ((Integer) v.elementAt(i)).byteValue();
	    }
	    return byteArray;
	} catch (Exception e) {
	    System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
	    return null;
	}
    }
    
}
