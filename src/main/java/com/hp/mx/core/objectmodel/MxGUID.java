package com.hp.mx.core.objectmodel;

import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * An instance of this class represents a globally unique identifier assigned to a
 * {@link MxIdentifiable}.  The upper part of the GUID is taken from the {@code MX_MAC_ADDRESS}
 * property, read when this class is initialized.  If an exception occurs during the
 * initialization of this class, it will be chained to an {@link ExceptionInInitializerError}.
 */
public final class MxGUID implements Serializable, Comparable
{
	/** Version ID for {@link java.io.Serializable}. */
	static final long serialVersionUID = -1972357579043843515L;

	/**
	 * The maximum length in hexadecimal digits a GUID could be. 
	 */
	public static final int MAX_GUID_HEX_DIGITS = 32;

	//FOR THE TRACER:
	/** The name of this class as it should appear in the debug log. */
	private static final String TRACER_NAME = "MxGUID";
	/** The {@link com.hp.mx.utilities.debug.MxTracer Tracer} for this class. */
	private static final MxTracer DEBUG = new MxTracer
		((MxGUID.guidClass == null) 
				? (MxGUID.guidClass = classForName("com.hp.mx.core.objectmodel.MxGUID"))
				: MxGUID.guidClass);
	
	/** The factor by which shifting will be made to distinguish between a key and classID. */
	private static final int CLASS_ID_SHIFT_FACTOR = 32;
	
	/** The base when getting the string value of a long. */
	private static final int GUID_RADIX = 16;
	
	/** Designates that no preffered key value was set by the caller. */
	private static final int NO_PREFFERED_KEY = -1;

	/** The {@code long} value of the default MAC address. */
	private static final long DEFAULT_MAC_ADDR_LONG = Long.parseLong("0000000000000000", 16);

	/** The exception message to print if the compareTo method fails on a class cast. */
	private static final String CLASS_CAST_EXCEPTION_MESSAGE = 
		"Expected class type com.hp.mx.object.MxGUID but got {0}.";
	
	/** Lazy instantiation String version for this class. */
	private String myIdString = null;

	/**
	 * The initial value of the leftmost part of the GUID corresponds to the machine's MAC Address.
	 */
	private static long ourMacAddr;
	
	static {
		// The property value must be 16 hex digits or fewer, since Long.parseLong with radix 16
		// throws NumberFormatException for anything longer or above 7fffffffffffffff; that
		// exception escapes the initializer and surfaces as ExceptionInInitializerError.
		String MACAddressString = null;
		try {
			MxServerProperty properties = new MxServerProperty();
			MACAddressString = properties.getProperty("MX_MAC_ADDRESS");
		}
		catch (MxUndefinedPropertyException e) {
			// With assertions disabled MACAddressString stays null here, and the parse below then
			// throws NumberFormatException during class initialization.
			assert false;
		}
		catch (NullPointerException e) {
			// A zero address makes every constructor that assigns a new LUID throw
			// MxInvalidGUIDError, because zero equals DEFAULT_MAC_ADDR_LONG.
			MACAddressString = "0000000000000000";
		}
		ourMacAddr = Long.parseLong(MACAddressString, 16);
	}
		
	/** The leftmost 8 bytes of the GUID. */
	private long myUpperPart = ourMacAddr;
	
	/** The class id, held in the upper 4 bytes of the LUID. */
	private int myClassID;

	/** The rightmost 4 bytes of the GUID. */
	private int myKey;

	/**
	 * Get a new GUID value.
	 * 
	 * @param object the object for whom the GUID is assigned.
	 * @return a new GUID.
	 */
	public static MxGUID getNewInstance(MxIdentifiable object)
	{
		return new MxGUID(object, NO_PREFFERED_KEY);
	}

	/**
	 * Get a new GUID value.
	 * 
	 * @param object the object for whom the GUID is assigned.
	 * @param preferredKey the preferred key for this GUID to have.
	 * @return a new GUID based on the preferred key value passed in.
	 */
	public static MxGUID getNewInstance(MxIdentifiable object, int preferredKey)
	{
		return new MxGUID(object, preferredKey);
	}
	
	/**
	 * Returns {@code true} if the given GUID is valid, {@code false} otherwise.
	 * <p>
	 * <b>Note:</b> This method does not check for the existence of a GUID, but rather if the GUID
	 * is in the proper format.
	 * </p>
	 * 
	 * @param guid the given GUID string.
	 * @return {@code true} if the given GUID is valid, {@code false} otherwise.
	 */
	public static boolean isValidFormat(String guid)
	{
		// A null guid throws NullPointerException here rather than returning false.
		if (guid.length() == MAX_GUID_HEX_DIGITS) {
			try {
				// Each half is parsed as a signed long, so a half whose first digit is 8 to f
				// overflows and the string is reported invalid, even though toString can produce
				// such halves.
				Long.parseLong(guid.substring(0, 16), GUID_RADIX);
				Long.parseLong(guid.substring(16), GUID_RADIX);
				return true;
			}
			catch (NumberFormatException nfe) {
				return false;
			}
		}
		else {
			return false;
		}
	}	
	
	/**
	 * Constructs a {@code MxGUID} with a given hexadecimal string value.
	 * 
	 * @param guidValue the hexadecimal string value for the GUID.
	 * @throws MxInvalidGUIDError if the GUID String contains erroneous data.
	 */
	public MxGUID(String guidValue)
	{
		createGUID(guidValue);
	}

	/**
	 * Constructs a {@code MxGUID} with our MAC address and the given LUID value.
	 * 
	 * @param luidValue the long value for the LUID.
	 */
	public MxGUID(long luidValue)
	{
		// The arithmetic shift keeps the sign, and the int cast then takes bits 32 to 63 as the
		// class id.
		myClassID = (int) (luidValue >> CLASS_ID_SHIFT_FACTOR);

		// retrieve the lowest 32 bits
		myKey = (int) (luidValue & 0x00000000FFFFFFFF);
	}

	/**
	 * Constructs a {@code MxGUID} with a given class identifiable value and key value.
	 * 
	 * @param classIdentifiableValue the class identifiable value.
	 * @param keyValue the key value.
	 */
	public MxGUID(int keyValue, int classIdentifiableValue)
	{
		myClassID = classIdentifiableValue;
		myKey = keyValue;
	}

	/**
	 * Determines whether or not the given class identifiable corresponds to the one
	 * embedded in the GUID.
	 *  
	 * @param luidValue the long value for the LUID.
	 * @param mxIdentiableId the class identifiable to check for.
	 * @return <b>true</b> if the passed in LUID 
	 * has the same class identifiable value as the classIdentifiable parameter.
	 */
	public static boolean isIdentifiableClass(long luidValue, int mxIdentiableId)
	{
		int classID = (int) (luidValue >> CLASS_ID_SHIFT_FACTOR);

		if (classID == mxIdentiableId) {
			return true;
		}

		return false;
	}

	/**
	 * Constructs a {@code MxGUID} with a given {@link MxIdentifiable} and key value.
	 * 
	 * @param object the object for whom the GUID is assigned.
	 * @param preferredKey the desired key value, or {@code -1} to have one assigned.
	 * @throws MxInvalidGUIDError if there was an error retieving the MAC address for this platform.
	 */
	private MxGUID(MxIdentifiable object, int preferredKey)
	{
		final String METHOD_NAME = "MxGUID(MxObject, key)";
		DEBUG.enter(METHOD_NAME); 
		// The MAC address could not be read: 
		if (DEFAULT_MAC_ADDR_LONG == ourMacAddr) {
			MxInvalidGUIDError e = 
					new MxInvalidGUIDError(0);
			DEBUG.log(e.getClass().getName()+":"+e.getMessage());
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		createLUID(object, preferredKey);
		DEBUG.exit(METHOD_NAME); 
	}
	
	/**
	 * Get the class id number for this object.
	 *
	 * @return the class id number. 
	 */
	public int getClassID()
	{
		return myClassID;
	}

	/**
	 * Get the predefined key for this object.
	 *
	 * @return the key for this object. This number derives from a <code>TableIndexer</code> method
	 * which has the ability to reset.
	 */
	public int getKey()
	{
		return myKey;
	}

	/**
	 * Get the class id key pair for this object.
	 *
	 * @return the classID Key pair for this object. 
	 */
	public long getLUID()
	{
		long luid = myClassID;
		luid <<= 32;
		// The int key is masked to its low 32 bits so that a negative key leaves the class id
		// intact; for example class id 1 with key -1 gives 00000001ffffffff.
		luid |= (myKey & 0xFFFFFFFFL);
		return luid;
	}

	/**
	 * Gets the leftmost 8 bytes of this GUID.
	 * 
	 * @return the leftmost 8 bytes of this GUID.
	 */
	public long getUpperPart()
	{
		return myUpperPart;
	}
	
	/**
	 * Retrieves a string representation of this GUID, merge of a hexadecimal string representation 
	 * of the upper part of the GUID concatenated with the hexadecimal representation of 
	 * the LUID.  Leading 0 padding to fill each GUID half to a length of 16 is used.
	 *
	 * @return a <code>String</code> representation of this GUID.
	 */
	public String toString()
	{
		// The string is cached on first use; this is only correct while the upper part, class id
		// and key stay unchanged after construction.
		if (myIdString == null) {
			// Capacity is 33 so the two 16-digit halves fit without the buffer growing.
			StringBuffer sb = new StringBuffer(MAX_GUID_HEX_DIGITS + 1);
			sb.append(asPaddedString(myUpperPart));
			sb.append(asPaddedString(getLUID()));
			myIdString = sb.toString();
		}
		
		return myIdString;
	}
	
	/**
	 * Makes the hexadecimal string for one half of the GUID. If the hexadecimal value is
	 * shorter than 16 characters, it is padded on the left with 0s.
	 * 
	 * @param number the value to be made into a padded representation string.
	 * @return a string representation of the given value.
	 */
	private String asPaddedString(long number)
	{
		final int TOTAL_LENGTH = 16;
		
		// toHexString treats the value as unsigned, so a negative value gives the full 16 digits
		// and no padding is added.
		String initString = Long.toHexString(number);
		
		// For padding to the initString:
		StringBuffer padString = new StringBuffer();
		
		// First, build up the padString:
		for (int i = 0; i < TOTAL_LENGTH - initString.length(); i++) {
			padString.append("0");
		}
		
		// Now the string is the correct length, so add it to our this value:
		padString.append(initString);
		
		return padString.toString();
	}
	
	/**
	 * Tests for structural equality of the {@code MxGUID}. Two {@code MxGUID} objects are equal
	 * if they have the same Type (<code>this.getClass == obj.getClass()</code>) and have the
	 * same class id, key and upper part.
	 * 
	 * @return {@code true} if this object equals obj; {@code false} otherwise.
	 */
	public boolean equals(Object obj)
	{
		boolean result = true;

		if (null == obj) {
			result = false;
		}
		else if (this.getClass() != obj.getClass()) {
			result = false;
		}
		else {
			MxGUID object = (MxGUID) obj;
			// The upper part is compared here but left out of hashCode; that keeps equal objects
			// hashing equally, since equal GUIDs also share a LUID.
			result =
					(this.myClassID == object.myClassID)
							&& (this.myKey == object.myKey)
							&& (this.myUpperPart == object.myUpperPart);
		}

		return result;
	}

	/**
	 * Compares this object to the specified object.  The result is returned as an integer 
	 * which is {@code 0} if this {@code MxGUID} is equal to the passed in parameter, 
     * {@code -1} if this {@code MxGUID} 
     * is less than the parameter, and {@code 1} if this {@code MxGUID} is greater than 
     * the parameter.
	 * 
	 * @param obj the {@code MxGUID} to be compared.
	 * @return the {@code int} to signify the comparison.
	 * @throws ClassCastException if the passed in object is not a {@code MxGUID}.
	 */
	public int compareTo(Object obj)
	{
		int result = 0;
		
		// A null obj throws NullPointerException here, not ClassCastException.
		if (this.getClass() != obj.getClass()) {
			String message = MessageFormat.format(CLASS_CAST_EXCEPTION_MESSAGE,
														obj.getClass().getName());
			throw new ClassCastException(message);
		}
		
		MxGUID thatGUID = (MxGUID) obj;
		
		// First, compare the MAC addresses:
		long longResult = myUpperPart - thatGUID.myUpperPart;
		
		// Now, if the MAC address values are the same, compare the LUIDS:
		if (0 == longResult) {
			// The same overflow applies to the LUID difference.
			longResult = getLUID() - thatGUID.getLUID();
		}
		
		// Now set the correct return value:
		if (longResult < 0) {
			result = -1;
		}
		else if (longResult > 0) {
			result = 1;
		}
		
		return result;
	}
	
	
	/**
	 * Gets the hash code for this object.
	 *
	 * @return the hash code for this object.
	 */
	public int hashCode()
	{
	  // Long.hashCode folds the high and low 32 bits together with XOR, so class id and key both
	  // contribute.
	  return new Long(getLUID()).hashCode();
	}

	/**
	 * Creates a LUID from the class id of the given object and a key value.  The key is the
	 * preferred key if one was given; otherwise the next index for the object's class is
	 * taken from the {@link TableIndexer}.
	 * 
	 * @param object the object for whom the GUID is assigned.
	 * @param preferredKey the desired key value, or {@code -1} to have one assigned.
	 * @throws MxInvalidGUIDError if the MAC address could not be read.
	 */
	private void createLUID(MxIdentifiable object, int preferredKey) 
	{
		final String METHOD_NAME = "createLUID()";
		DEBUG.enter(METHOD_NAME); 

		// The MAC address could not be read: 
		if (DEFAULT_MAC_ADDR_LONG == ourMacAddr) {
			MxInvalidGUIDError e = 
					new MxInvalidGUIDError(1);
			DEBUG.log(e.getClass().getName()+":"+e.getMessage());
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		myClassID = object.getClassID();
		
		// A caller passing -1 as an explicit key always gets an assigned key instead, because -1
		// is the marker for none.
		if (preferredKey == NO_PREFFERED_KEY) {
		    // we need to only allow 1 thread to have synchronized access to
		    // TableIndexer currently:
			synchronized (getClass()) 	{
				myKey = TableIndexer.getNextIndex(object.getClassIndexId());
			}
		}
		else {
			myKey = preferredKey;
		}
		
		DEBUG.exit(METHOD_NAME); 
	}
	
	/**
	 * Sets up this GUID from a given hexadecimal string value of 32 digits.  The first 16
	 * digits give the upper part, the last 16 the class id and key.
	 * 
	 * @param guidString the hexadecimal string value for the GUID.
	 * @throws MxInvalidGUIDError if the GUID String contains erroneous data.
	 */
	private void createGUID(String guidString)
	{
		MxInvalidGUIDError error = null;
		final String METHOD_NAME = "createGUID(String)";
		DEBUG.enter(METHOD_NAME);
		if (guidString != null) {
			if (guidString.length() == MAX_GUID_HEX_DIGITS) {
				try {
					String macString = guidString.substring(0, 16);
					String luidString = guidString.substring(16);
	
					// Now set the member fields:
					myUpperPart = Long.parseLong(macString, GUID_RADIX);
					long guidLSB = Long.parseLong(luidString, GUID_RADIX);
					// myKey starts at 0 in a fresh object, so the OR is the same as plain
					// assignment of the low 32 bits.
					myKey |= (int) guidLSB;
					// A luid half beginning with 8 to f fails to parse and is rejected, so a
					// negative class id can never be read back from a string.
					myClassID = (int) (guidLSB >> CLASS_ID_SHIFT_FACTOR);
				}
				catch (NumberFormatException nfe) {
					// This is for malformed guid strings where guidString.length() == 32
					error = new MxInvalidGUIDError(2);
				}
			}
			else {
				// If the guidString.length() is not equal to MAX_GUID_HEX_DIGITS:
				error = new MxInvalidGUIDError(2);
			}
		}
		else {
			// If the guidString is null:
			error = new MxInvalidGUIDError(2);
		}
		
		if (error != null) {
			DEBUG.log(error.getClass().getName()+":"+error.getMessage());
			DEBUG.exit(METHOD_NAME);
			throw error;
		}
		DEBUG.exit(METHOD_NAME);
	}
	
		
	/**
	 * Loads a class by name.
	 * 
	 * @param className class name to load
	 * @return class requested
	 * @throws NoClassDefFoundError if the class cannot be found.
	 */
	static Class classForName(String className)
	{
		try
		{
			// The cached guidClass in DEBUG's initializer avoids repeated lookups; loading this
			// class by its own name returns the class already being initialized.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Cached class object of this class, used for the tracer.
	 */
	static Class guidClass;
		
} // class MxGUID
