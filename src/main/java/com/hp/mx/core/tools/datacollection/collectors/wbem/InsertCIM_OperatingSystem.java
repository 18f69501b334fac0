package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.databean.CIM_OperatingSystem;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * Maps WBEM operating system instances to CIM_OperatingSystem beans, one bean per instance. OSType
 * and dc_OSType are filled together from one DataMapper call.
 */
public class InsertCIM_OperatingSystem extends InsertCIMData {

	public static DebugSubsystem dbg = DcGlobals.detDbug;
	public static InsertCIM_OperatingSystem current = new InsertCIM_OperatingSystem();

	public InsertCIM_OperatingSystem() {
		uncollectedAttributes = new Vector(10, 10);
	}

	/**
	 * Parse the CIM Instances and extract the values corresponding to the
	 * properties. Store them into the memory copy of the database table for
	 * later insertion into the database
	 *
	 * @param wbemWriteDatabase
	 *            the properties (which are columns in the database)
	 *
	 * @return uncollectedAttribuetes a Vector containing The original Attribute
	 *         (in WBEM class) for which no value was returned and a DataMapper
	 *         null value callback was involved
	 */
	public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
		String parsedPropertyValue = ""; // used to store the parsed value
		CIM_OperatingSystem cimObject = null;
		myWbemWriteDatabase = wbemWriteDatabase;
		String targetTableName = myWbemWriteDatabase.myMappingControl
				.getTargetTableName();
		dbg.finest("InsertCIM_OperatingSystem.insert()-- processing {0}, which contains {1} "
						+ " CIM Instances", new Object[] { targetTableName,
						new Integer(myWbemWriteDatabase.myCimInstanceVector
								.size()) });

		// Reset per call so only this batch's write failures are returned.
		uncollectedAttributes = new Vector(10, 10);

		Iterator instanceIterator = myWbemWriteDatabase.myCimInstanceVector
				.iterator();
		CIMInstance currentInstance;
		Iterator propertyIterator;
		CollectionListElementContent currentCLEContent;
		Iterator attribIterator;
		ArrayList originalAttributes;
		while (instanceIterator.hasNext()) {
			currentInstance = (CIMInstance) instanceIterator.next();
			CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;
			ArrayList properties = currentCollectionListElement
					.getElementContent();
			String categoryName = currentCollectionListElement.getCategoryName();
			cimObject = new CIM_OperatingSystem();
			propertyIterator = properties.iterator();
			while (propertyIterator.hasNext()) {
				currentCLEContent = (CollectionListElementContent) propertyIterator.next();
				String currentProperty = currentCLEContent.getCollectionAttribute().getPropertyname().trim();
				String currentPropertyValue = extractValueFromInstance(currentInstance, currentProperty);
				if (dbg.check(40)) {
					dbg.finest("InsertCIM_OperatingSystem.insert()-- value={0} for property {1}",
									new Object[] { currentProperty,	currentPropertyValue });
                }

				String targetColumnName = currentCLEContent.getTargetColumnName();
				// test if Original Attribute has some value and store it into DB
				originalAttributes = currentCLEContent.getOriginalAttributes();

				/*
				 * Section specially added to handle OSType and dc_OSType "column
				 * names. This ensure that a generic mapping is used. Both
				 * OSType and dc_OSType contain the same data only in a
				 * different format - that is - OSType contains the original data
				 * extracted from WBEM and dc_OSType contains the parsed value.
				 *
				 */
				if (targetColumnName.equalsIgnoreCase("OSType")) {
					if (dbg.check(40)) {
						dbg.finest("InsertCIM_OperatingSystem.insert()-- Entering Special Handling for OSType and dc_OSType");
					}

					ArrayList results;

					/*
					 * If there is more than 1 attribute, then the first
					 * attribute is used and the rest are ignored. This
					 * probably will never happen as OSType (or dc_OSType)
					 * should only be determined based on one (as there may
					 * be only one relationship between the WBEM attribute
					 * and the target attribute column
					 */
					attribIterator = originalAttributes.iterator();
					// Assumes at least one original attribute; an empty list throws
					// NoSuchElementException and aborts the whole insert.
					String mapperCode = (String) attribIterator.next();
					results = getValuesFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode,	currentPropertyValue, categoryName);
					if (results != null) { // Have an extracted Value from the CIM-class for the
						// Original Attribute(more formally for the column -
						// [as we only have a one to one mapping for the
						// original attributes to the destination columns]
						Iterator itr = results.iterator();
						/*
						 * The two main value for OSType and dc_OSType are
						 * set below
						 */
						String osType = (String) itr.next();
						// The mapper is expected to return the raw value first and the parsed
						// value second; a list with fewer than two entries throws
						// NoSuchElementException.
						String dc_osType = (String) itr.next();
						if (dbg.check(20)) {
							dbg.finer("InsertCIM_OperatingSystem.insert()-- The OSType value (raw : parsed) = {0} : {1}",
											new Object[] { osType, dc_osType });
						}

						// Both columns are set here, so the dc_OSType branch below does nothing,
						// and mapping dc_OSType without OSType leaves it empty.
						cimObject.populateBean("OSType", osType);
						cimObject.populateBean("dc_OSType", dc_osType);
					}
					if (dbg.check(40)) {
						dbg
								.finest("InsertCIM_OperatingSystem.insert()-- Exiting Special Handling for OSType and dc_OSType");
					}
				} else if (targetColumnName.equalsIgnoreCase("dc_OSType")) {
					/*
					 * Do nothing. dc_OSType is set together with OSType
					 * above
					 */
				} else {

					// Following standard logic used by all/most Insert* classes
					for (attribIterator = originalAttributes.iterator(); attribIterator.hasNext();) {
						String mapperCode = (String) attribIterator.next();
						parsedPropertyValue = getValueFromDataMapper(
								myWbemWriteDatabase.myDataMapper, mapperCode,
								currentPropertyValue, categoryName);
						// A null from the DataMapper leaves the column unset; it is not added to
						// the uncollected list.
						if (parsedPropertyValue == null) { // Null Value Callback returned
							// null
							if (dbg.check(40)) {
								dbg
										.finest(
                                        "InsertCIM_OperatingSystem.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                                        new Object[] { targetColumnName,
												mapperCode, currentPropertyValue });
							}
						} else { // Have an extracted Value from the CIM-class for the
							// Original Attribute(more formally for the column -
							// [as we only have a one to one mapping for the
							// original attributes to the destination columns]
							if (dbg.check(40)) {
								dbg.finest(
												"InsertCIM_OperatingSystem.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
												new Object[] { targetColumnName,
														mapperCode,
														currentPropertyValue,
														parsedPropertyValue });
							}
							cimObject.populateBean(targetColumnName,
									parsedPropertyValue);
						}
						/*
						 * If there is more than 1 attribute, then the first
						 * attribute is used and the rest are ignored. This
						 * probably will never happen as a target database
						 * attribute should only be determined based on one
						 * (as there may be only one relationship between the
						 * WBEM attribute and the target attribute column
						 */
						break; // exit attribIterator loop
					}
				} // EndElse --> Additional Special Handling for OSType &
				// dc_OSType

				originalAttributes = null;
				// These resets only clear references; the next iteration reassigns them anyway.
				currentPropertyValue = null;
				currentProperty = null;
			}
			// Write policy control -- is database write of data needed?
			if (!myWbemWriteDatabase.isWriteToDB()) {
				if (dbg.check(20)) {
					dbg
							.finer(" InsertCIM_OperatingSystem.insert() -- data NOT needed to be written to the database");
				}
			} else {
				if (dbg.check(40)) {
					dbg
							.finest(" InsertCIM_OperatingSystem.insert() -- Writing  DataBean {0}",
									new Object[] { targetTableName });
				}
				int retWrite = write(cimObject);
				if (retWrite < 0) {
					// A failed write marks every mapped attribute of the element uncollected, even
					// ones that got a value, because the whole bean failed.
					putAllAttributesInUncollectedList(currentCollectionListElement
							.getElementContent());
				}
				cimObject = null;

			}
		}
		return uncollectedAttributes;
	}
}
