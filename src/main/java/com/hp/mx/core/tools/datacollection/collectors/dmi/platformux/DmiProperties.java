package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the native DMI service provider library (for example the
 * directories of its native debug and log files, DEBUG_NATIVE_DIR and
 * LOG_NATIVE_DIR), read from dmisp.properties in the data collection
 * configuration directory.
 */
public class DmiProperties {

	private static final String PROPERTIES_FILE = "dmisp.properties";

	private Properties props = new Properties();

	/**
	 * Loads the properties file.
	 * @throws IOException when the file cannot be read
	 */
	public DmiProperties() throws IOException {
		File file = MxPathProperty.getExpandedFilePath("DATACOL", PROPERTIES_FILE);
		// A missing file throws FileNotFoundException, an IOException, so the object is never
		// built without its settings.
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			// Closed in finally so the file is released even when load fails.
			in.close();
		}
	}

	/**
	 * @param key name of the property
	 * @return the value, or null when it is not set
	 */
	public String getProperty(String key) {
		return props.getProperty(key);
	}

	/**
	 * @return the separator between a directory and a file name
	 */
	public static String getSep() {
		return File.separator;
	}
}
