package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class MxGUIDInfo
{
	// ////////private static members
	
	// Set up the tracer.
	private static final String TRACER_NAME = "MxGUIDInfo";
	private static final MxTracer DEBUG = new MxTracer(((MxGUIDInfo.guidInfoClass == null)   
			? (MxGUIDInfo.guidInfoClass = classForName("com.hp.mx.core.objectmodel.MxGUIDInfo"))
			: MxGUIDInfo.guidInfoClass)); 
	
	private static final String GUID_INFO_FILE = ".GUID";
	private static final String FIELD_DELIMITER = ":";

	private static MxGUIDInfo ourGUIDInfo;
	
	// ////////private instance members
	private long myLastTime;
	private byte myClockAdjustmentNumber;
	private byte mySequenceNumber;
	private RandomAccessFile myGUIDInfoFile;
	
	// ////////static methods

	static MxGUIDInfo getInstance()
	{
		// This lazy creation is not synchronized, so two threads calling at the same time may each
		// build an instance and open the file twice.
		if (null == ourGUIDInfo) {
			ourGUIDInfo = new MxGUIDInfo();
		}
		return ourGUIDInfo;
	}

	private MxGUIDInfo()
	{
		initialize();
	}
	
	public void setGUIDInfo(
			long lastTime, 
			byte clockAdjustmentNumber,
			byte sequenceNumber)
	{
		final String METHOD_NAME = "setGUIDInfo()";
		DEBUG.enter(METHOD_NAME);
		
		myLastTime = lastTime;
		myClockAdjustmentNumber = clockAdjustmentNumber;
		mySequenceNumber = sequenceNumber;
		// Every change is written to the file at once, so the stored values always match the
		// latest call.
		save();
		
		DEBUG.exit(METHOD_NAME);
	}
	
	public long getLastTime() { return myLastTime; }
	public int getClockAdjustmentNumber() { return myClockAdjustmentNumber; }
	public byte getSequenceNumber() { return mySequenceNumber; }
	
	private synchronized void initialize()
	{
		final String METHOD_NAME = "initialize()";
		DEBUG.enter(METHOD_NAME);
		
		String guidInfoFileName;
		try
		{
			MxPathProperty props = MxPathProperty.getInstance();
			String dirPath = props.getProperty("MX_BASE_ETC_DIR");
			if (dirPath.endsWith(File.separator) )
			{
				guidInfoFileName = dirPath + GUID_INFO_FILE;
			}
			else
			{
				guidInfoFileName = dirPath 
					+ File.separator
					+ GUID_INFO_FILE;
			}
		}
		catch (Exception e)
		{
			guidInfoFileName = File.separator + "etc" + File.separator + "opt"
					+ File.separator + "mx" + File.separator + GUID_INFO_FILE;
		}
		
		String guidData = null;
		try {
			myGUIDInfoFile = new RandomAccessFile(guidInfoFileName, "rw");
			// An empty or new file throws EOFException, leaving guidData null while the file
			// handle stays open.
			guidData = myGUIDInfoFile.readUTF();
		}
		catch (EOFException e) {
			DEBUG.log("The GUID info file is empty.");
		}
		catch (IOException e) {
			DEBUG.log("Caught an IOException accessing the GUID info file.");
			DEBUG.exception(e);
			myLastTime = 0;
			myClockAdjustmentNumber = 0;
			mySequenceNumber = 0;
			myGUIDInfoFile = null;
		}
		
		try {
			// A null guidData throws NullPointerException here, which is caught below; save() then
			// writes the reset values if the file is open.
			String[] guidArray = guidData.split(FIELD_DELIMITER);
		
			myLastTime = Long.parseLong(guidArray[0]);
			// Each field must fit a signed byte, -128 to 127, or parsing fails and all three
			// values reset to zero.
			myClockAdjustmentNumber = Byte.parseByte(guidArray[1]);
			mySequenceNumber = Byte.parseByte(guidArray[2]);
		}
		catch (Exception e) {
			DEBUG.exception(e);
			myLastTime = 0;
			myClockAdjustmentNumber = 0;
			mySequenceNumber = 0;
			save();
		}
				
		DEBUG.exit(METHOD_NAME);
	}

	private void save() {
		final String METHOD_NAME = "save()";
		DEBUG.enter(METHOD_NAME);

		if (null != myGUIDInfoFile) {
			try {
				// Seeking to 0 overwrites the record in place; if a new record is shorter, old
				// bytes stay after it, but readUTF stops at the stored length.
				myGUIDInfoFile.seek(0);

				String guidData =
						String.valueOf(myLastTime) + FIELD_DELIMITER
								+ String.valueOf(myClockAdjustmentNumber)
								+ FIELD_DELIMITER
								+ String.valueOf(mySequenceNumber);
	
				myGUIDInfoFile.writeUTF(guidData);
			}
			catch (IOException e) {
				DEBUG.log("Caught an IOException accessing the GUID info file.");
				DEBUG.exception(e);
			}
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
	static Class guidInfoClass;
	
}
