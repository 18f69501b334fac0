/*
 * Stores connection settings for one WBEM target together with an in-memory cache of CIM data:
 * class instances grouped by class name, and association instance pairs grouped by association
 * name. Callers fill the cache through the two setInstance overloads, which append to the first
 * entry whose name matches or create a new entry. They read it back either as raw instance vectors
 * or as vectors of property-value strings that line up with the cached instances. flushClasses
 * empties both caches, and setCIMConnection(null) closes the held client. Lookups scan the vectors
 * in order and stop at the first name match.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

public class WbemTargetNode {

	 private final String TEST_CLASSNAME = "CIM_OperatingSystem";
	 private final String TEST_NAMESPACE = "root/cimv2";
	 String m_targetName; 	// hostname or IP address
	 String m_namespace;
	 String m_password;
	 String m_username;
	 int    m_targetPort;
	 /**
	  * Client for the current target connection; setCIMConnection owns closing it when it is
	  * cleared.
	  */
	 CIMClient m_cimConnection;
	 /**
	  * Holds WbemTargetClass entries, one per class name as created by setInstance(CIMInstance,
	  * String), and is scanned linearly by every class lookup.
	  */
	 Vector   m_targetClasses = new Vector();
	 /**
	  * Holds WbemTargetAssociation entries; each entry's instances are two-element vectors with
	  * the antecedent at index 0 and the dependent at index 1.
	  */
	 Vector   m_targetAssociations = new Vector();
	 /**
	  * Shared static debug channel taken from DcGlobals, so all nodes log to the same subsystem.
	  */
	 public static DebugSubsystem dbg = DcGlobals.detDbug;

	 public void setTargetName(String tn) { m_targetName = tn;}
	 public String getTargetName() {return m_targetName;}

	 public void setNamespace(String ns) {m_namespace = ns;}
	 public String getNamespace() {return m_namespace;}

	 public void setPassword(String pw) { m_password = pw;}
	 public String getPassword() {return m_password;}

	 public void setUsername(String un) {m_username = un;}
	 public String getUsername() {return m_username;}

	 public void setPort(int port) {m_targetPort = port;}
	 public int getPort() {return m_targetPort;}

	 /**
	  * Only a null argument closes the existing client; a non-null argument replaces the reference
	  * without calling close on the previous one.
	  */
	 public void setCIMConnection(CIMClient cc) {
		dbg.finest ("entered WbemTargetNode.setCIMConnection()");
		try {
			// clearing the connection closes the current one
			if ((cc == null) && !(m_cimConnection == null)) 	{
				m_cimConnection.close();
			}
		}
		catch (CIMException ce) {
			// A failed close is only logged, and the field is still overwritten on the next line,
			// so the node never keeps a client it tried to close.
			dbg.error (" WbemTargetNode.setCIMConnection()-- {0}", new Object[] {ce.getMessage()});
		}
		m_cimConnection = cc;
		dbg.finest("exited  WbemTargetNode.setCIMConnection()");
	 }
	 public CIMClient getCIMConnection() {return m_cimConnection;}

	 /**
	  * Appends without checking for an existing entry of the same name; because lookups stop at
	  * the first match, a later duplicate is never reached by them.
	  */
	 public void setClass(WbemTargetClass targetClass) {
		m_targetClasses.addElement(targetClass);
	 }
	 public void setAssociation(WbemTargetAssociation targetAssociation) {
		m_targetAssociations.addElement(targetAssociation);
	 }

	 /**
	  * Returns the field itself, so changes made by the caller to the vector change this node's
	  * cache.
	  */
	 public Vector getClasses() {return m_targetClasses;}
	 public Vector getAssociations() {return m_targetAssociations;}

	/**
	 * Clears both caches but leaves the connection and login settings untouched, so the node can
	 * be refilled against the same target.
	 */
	void flushClasses() {
			m_targetClasses.removeAllElements();
			m_targetAssociations.removeAllElements();
			dbg.finest("entered & exited WbemTargetNode.flushClasses()");
	}

	/**
	 * Class names are compared with equals here, so the match is case-sensitive; "CIM_Foo" and
	 * "cim_foo" produce two separate entries.
	 */
	void setInstance(CIMInstance inst, String classname)  {
		boolean found = false;
		for (int i = 0; !found && (i < m_targetClasses.size()); i++)	{
			WbemTargetClass tClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			if ((tClass.getClassname()).equals(classname)) {
				( (WbemTargetClass) m_targetClasses.elementAt(i)).setInstance(inst);
				found = true;
			}
		}
		// No entry matched, so a new class entry is created and appended, and later calls with the
		// same name reach it through the loop above.
		if (found == false) {
			WbemTargetClass tClass = new WbemTargetClass();
			tClass.setClassname(classname);
			tClass.setInstance(inst);
			m_targetClasses.addElement(tClass);
		}
	}

	/**
	 * Association names are compared ignoring case here, so "Assoc" and "ASSOC" feed the same
	 * entry.
	 */
	void setInstance(Vector inst, String associationName)   {
		boolean found = false;
         // check debug levels once up front
        boolean dbg_finest = dbg.check(40);
		for (int i = 0; !found && (i < m_targetAssociations.size()); i++)	{
			WbemTargetAssociation tClass = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if (tClass.getAssociationName().equalsIgnoreCase(associationName)) {
                 if (dbg_finest)
				 dbg.finest (" WbemTargetNode.setInstance()-- found & set instance ({0}) for {1}", new Object[] {tClass.getAssociationName(), associationName});
				 ( (WbemTargetAssociation) m_targetAssociations.elementAt(i)).setInstance(inst);
				 found = true;
			}
		}
		if (found == false) {
			dbg.fine (" WbemTargetNode.setInstance()-- NO match found for association {0}", new Object[] { associationName});
			WbemTargetAssociation tAssociation = new WbemTargetAssociation();
			tAssociation.setAssociationName(associationName);
			tAssociation.setInstance(inst);
			m_targetAssociations.addElement(tAssociation);
		}
	}


	/**
	 * Returns the matching class's own instance vector, or null when no class name matches
	 * exactly; the vector created below is only a placeholder that is always replaced.
	 */
	public Vector getInstances(String classname)  {
		boolean found = false;

		Vector instances = new Vector();
		for (int i = 0; !found && (i < m_targetClasses.size()); i++)	{
			WbemTargetClass tClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			if (tClass.getClassname().equals(classname)) {
				instances = tClass.getInstances();
				found = true;
			}
		}
		if (found == false) {
			instances = null;
		}
		return instances;
	}



	/**
	 * Same contract as getInstances, but the association name is matched ignoring case and a miss
	 * is logged before null is returned.
	 */
	public Vector getAllAssociationInstances(String associationName)  {
		boolean found = false;

		Vector instances = new Vector();
		for (int i = 0; !found && (i < m_targetAssociations.size()); i++)	{
			WbemTargetAssociation tAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			if (tAssociation.getAssociationName().equalsIgnoreCase(associationName)) {
				instances = tAssociation.getInstances();
				found = true;
			}
		}
		if (found == false) {
			instances = null;
            dbg.fine (" WbemTargetNode.getAllAssociationInstances()-- NO matching association found for {0}", new Object[] { associationName});
		}
		return instances;
	}

	/**
	 * Returns one string per cached instance of className, or null when the class is absent or has
	 * no instances; see checkCachedClasses for how each value is formatted.
	 */
	public Vector getPropertyValues(String propName, String className)  {
		Vector instances = null;

		instances = checkCachedClasses(propName, className);
		return instances;
	}



	/**
	 * Returns property strings taken from cached association pairs, or null when the association
	 * is absent or empty; see checkCachedAssociations for how the key arguments select the pairs.
	 */
	public Vector getAssociationPropertyValues(String associationName, String keyReferenceName, String referenceName, String propName, String keyValue)  {
		Vector instances = null;

		instances = checkCachedAssociations(associationName, keyReferenceName, referenceName, propName, keyValue);
		return instances;
	}


	private Vector checkCachedClasses(String propName, String className)  {
		Vector instances;
		Vector properties = new Vector();
		CIMValue value = null;
		WbemTargetClass currentClass = null;
		CIMInstance currentInstance = null;
   	    int i = 0;
   	   	boolean found = false;
         // check debug levels once up front
        boolean dbg_finest = dbg.check(40);
        boolean dbg_finer  = dbg.check(20);
        boolean dbg_fine   = dbg.check(15);

		// The index only advances on a mismatch; a match sets found, so the loop body runs once
		// for that class and the loop then ends.
		while (!found && (i < m_targetClasses.size()))	{
			currentClass = (WbemTargetClass) m_targetClasses.elementAt(i);
			if ((currentClass.getClassname()).equals(className)) {
				found = true;
                if (dbg_finest)
				dbg.finest (" WbemTargetNode.checkCachedClasses()-- propName={0}, className={1} -- found class", new Object[] { propName, className});

				instances = currentClass.getInstances();
				// An existing class with zero instances yields null, the same as a missing class,
				// so callers cannot tell the two cases apart.
				if (instances.size() == 0) {
                    if (dbg_finer)
					dbg.finer (" WbemTargetNode.checkCachedClasses()-- propName={0}, className={1} -- NO class INSTANCE....returning NULL", new Object[] { propName, className});
					properties = null;
					return null;
				}
				// Each instance adds exactly one entry, so position j in the result corresponds to
				// position j in the instance vector.
				for (int j = 0; j < instances.size(); j++){
					currentInstance = (CIMInstance) instances.elementAt(j);
					// If the instance has no such property and getProperty returns null, the
					// getValue call below throws NullPointerException, which is caught and stored
					// as an empty string.
					CIMProperty valProp = currentInstance.getProperty(propName);
					try {
						value = valProp.getValue();
						if (!(value == null) && !(value.getValue() == null)) {
                            if (dbg_finest) 
							dbg.finest (" WbemTargetNode.checkCachedClasses()-- propName={0}, className={1} -- class instance value={2}, data type={3}", new Object[] { propName, className, value, valProp.getType().toString()});
                            
						  	// The CIM datetime string is reordered by character position: indexes
						  	// 0-4 are the year, 4-6 the month, 6-8 the day, 8-10 hours, 10-12
						  	// minutes and 12-14 seconds, so "YYYYMMDDhhmmss..." becomes
						  	// "MM/DD/YYYY hh:mm:ss".
						  	if (valProp.getType().toString().equalsIgnoreCase("datetime"))
							{
								String result = value.toString();
								String date = (result.substring(4, 6) + "/" + result.substring(6,8) + "/" +
												result.substring(0,4) + " " + result.substring(8, 10) + ":" +
												result.substring(10,12) + ":" + result.substring(12, 14));
                                if (dbg_fine)
								dbg.fine (" WbemTargetNode.checkCachedClasses()-- propName={0}, className={1} -- class instance value={2}, data type={3} -- converted to DATETIME: {4}",
											   new Object[] { propName, className, value, valProp.getType().toString(), date});
								properties.addElement(date);
							}
							else
							{
								properties.addElement(value.toString());
							}
						}
						else {
							// A null CIMValue or a null wrapped value still adds an empty entry to
							// keep the positions aligned with the instances.
							properties.addElement("");
						}
					}
					catch (java.lang.NullPointerException nex) {
						properties.addElement("");
					}

				}
			}
			else {
				i++;
			}
		}
		if (found == false){
			properties = null;
		}
		return properties;
	}

	private Vector checkCachedAssociations(String associationName, String keyReferenceName, String referenceName, String propName, String keyValue)  {
		Vector instances;
		Vector properties = new Vector();
		CIMValue value = null;
		WbemTargetAssociation currentAssociation = null;
   	    int i = 0;
   	   	boolean found = false;
		CIMProperty cimprop;
		String currentReferenceName = null;
         // check debug levels once up front
        boolean dbg_finest = dbg.check(40);
        boolean dbg_finer  = dbg.check(20);
        boolean dbg_warning= dbg.check(10);

		while (!found && (i < m_targetAssociations.size()))	{
			currentAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
			// The association name is matched with equals here, so the case must match exactly,
			// unlike setInstance(Vector, String).
			if ((currentAssociation.getAssociationName()).equals(associationName)) {
				found = true;

				instances = currentAssociation.getInstances();
                if (dbg_finest)
				dbg.finest (" WbemTargetNode.checkCachedAssociations()-- propName={0}, assocName={1} -- found {2} instances", new Object[] { propName, associationName, new Integer(instances.size())});

				if (instances.size() == 0) {
                    if (dbg_finer)
					dbg.finer (" WbemTargetNode.checkCachedAssociations()-- propName={0}, assocName={1} -- NO INSTANCE....returning NULL", new Object[] { propName, associationName});
					properties = null;
					return null;
				}

				Vector instancePair;
				String antecedentName = "";
				String dependentName = "";
				CIMInstance antecedent;
				CIMInstance dependent;

				// Without a key reference, each pair contributes the propName value of whichever
				// side's getName equals referenceName, testing the antecedent first; a pair where
				// neither side matches adds nothing and only logs a warning.
				if ( ( (keyReferenceName == null) || (keyReferenceName.equals(""))))  {		// not using key value instances
					for (int j = 0; j < instances.size(); j++){
						instancePair = (Vector) instances.elementAt(j);
						antecedent = (CIMInstance) instancePair.elementAt(0);
						antecedentName = antecedent.getName();
						dependent = (CIMInstance) instancePair.elementAt(1);
						dependentName = dependent.getName();
						if (antecedentName.equalsIgnoreCase(referenceName)) {
							cimprop = antecedent.getProperty(propName);
							properties.addElement(cimprop.getValue().toString());
						}
						else
						if (dependentName.equalsIgnoreCase(referenceName)) {
							cimprop = dependent.getProperty(propName);
							properties.addElement(cimprop.getValue().toString());
						}
						else {
							if (dbg_warning)
							dbg.warning (" WbemTargetNode.checkCachedAssociations()-- propName={0}, assocName={1} -- error finding reference {2}", new Object[] { propName, associationName, referenceName});
						}
					}
				}
				else {		// using key value instances
					// With a key reference, the side named keyReferenceName is the key side and
					// the other side supplies propName; for example, if the antecedent matches and
					// one of its key properties equals keyValue, the dependent's propName value is
					// added.
					for (int j = 0; j < instances.size(); j++){
						instancePair = (Vector) instances.elementAt(j);
						antecedent = (CIMInstance) instancePair.elementAt(0);
						antecedentName = antecedent.getName();
						dependent = (CIMInstance) instancePair.elementAt(1);
						dependentName = dependent.getName();
						if (antecedentName.equalsIgnoreCase(keyReferenceName)) {
							Vector keyValuePair = antecedent.getKeyValuePairs();
							// Every key property whose value equals keyValue, ignoring case, adds
							// one entry, so two matching keys on one instance add the same value
							// twice.
							for (int k = 0; k < keyValuePair.size(); k++) {
								CIMProperty key = (CIMProperty) keyValuePair.elementAt(k);
								if ( (key.getValue().getValue().toString()).equalsIgnoreCase(keyValue)) {
									cimprop = dependent.getProperty(propName);
									properties.addElement(cimprop.getValue().toString());
								}
							}
						}

						else {
						// The dependent is checked only when the antecedent name did not match,
						// mirroring the branch above with the roles swapped.
						if (dependentName.equalsIgnoreCase(keyReferenceName)) {
							Vector keyValuePair = dependent.getKeyValuePairs();
							for (int k = 0; k < keyValuePair.size(); k++) {
								CIMProperty key = (CIMProperty) keyValuePair.elementAt(k);
								if ( (key.getValue().getValue().toString()).equalsIgnoreCase(keyValue)) {
									cimprop = antecedent.getProperty(propName);
									properties.addElement(cimprop.getValue().toString());
								}
							}
						}
						else {
							if (dbg_warning)
							dbg.warning (" WbemTargetNode.checkCachedAssociations()-- propName={0}, assocName={1} -- error finding reference {2}", new Object[] { propName, associationName, referenceName});
						}
						}
					}
				}
			}
			else {
				i++;
			}
		}
		if (found == false){
			properties = null;
		}
		return properties;
	}
	/**
	 * Returns the pair vectors whose side of class keyClass has property keyName equal to
	 * keyValue. It returns null when the association has no instances or no pair matches, and an
	 * empty vector when the association name is not cached at all.
	 */
	public Vector getAssociationInstance(String associationName, String keyClass, String keyName, String keyValue)  {
			Vector targetInstance = new Vector();
			WbemTargetAssociation currentAssociation = null;
			Vector instances;
   	    	int i = 0;
   	   		boolean found = false;
            // check debug levels once up front
            boolean dbg_finest = dbg.check(40);
            boolean dbg_finer  = dbg.check(20);

			while (!found && (i < m_targetAssociations.size()))	{
				currentAssociation = (WbemTargetAssociation) m_targetAssociations.elementAt(i);
				// Association names are matched exactly here, while pair sides are matched by
				// getClassName ignoring case below, not by getName as in checkCachedAssociations.
				if ((currentAssociation.getAssociationName()).equals(associationName)) {
					found = true;
                    if (dbg_finest)
					dbg.finest (" WbemTargetNode.getAssociationInstance()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- found Association", 
								new Object[] { associationName, keyClass, keyName, keyValue});

					instances = currentAssociation.getInstances();
					if ((instances.size() == 0) || (instances == null)) {
                        if (dbg_finer)
						dbg.finer (" WbemTargetNode.getAssociationInstance()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- NO INSTANCE....returning NULL",
								   new Object[] { associationName, keyClass, keyName, keyValue});
						targetInstance = null;
						return null;
					}

                    if (dbg_finest)
					dbg.finest (" WbemTargetNode.checkCachedAssociations()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- found {4} instances", 
                                new Object[] { associationName, keyClass, keyName, keyValue, new Integer(instances.size())});

					Vector tmpVector;
					String antecedentName = "";
					String dependentName = "";
					CIMInstance antecedent;
					CIMInstance dependent;
					boolean instFound = false;

					// All pairs are scanned, so several matching pairs are all returned, each as
					// the original two-element vector.
					for (int j = 0; j < instances.size(); j++){
						tmpVector = (Vector) instances.elementAt(j);
						antecedent = (CIMInstance) tmpVector.elementAt(0);
						antecedentName = antecedent.getClassName();
						dependent = (CIMInstance) tmpVector.elementAt(1);
						dependentName = dependent.getClassName();
                        
                        if (dbg_finest) 
                        dbg.finest (" WbemTargetNode.checkCachedAssociations()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- checking returned instances -- antecedent={4}, dependent={5}", 
                                     new Object[] { associationName, keyClass, keyName, keyValue, antecedentName, dependentName});
						// The antecedent is tested first; the dependent is only tested when the
						// antecedent's class is not keyClass, so a pair whose two sides share a
						// class is judged by its antecedent alone.
						if (antecedentName.equalsIgnoreCase(keyClass)) {
								if ((antecedent.getProperty(keyName).getValue().toString()).equalsIgnoreCase(keyValue)) {
										instFound = true;
										targetInstance.addElement(tmpVector);
								}
						}
						else {
							if (dependentName.equalsIgnoreCase(keyClass)) {
								if ((dependent.getProperty(keyName).getValue().toString()).equalsIgnoreCase(keyValue)) {
									instFound = true;
									targetInstance.addElement(tmpVector);
								}
							}
						}
					}
					// instFound stays false when no pair matched key and value, and that case
					// returns null rather than an empty vector.
					if (instFound == false) {
                        if (dbg_finer)
						dbg.finer (" WbemTargetNode.checkCachedAssociations()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- no matching instances for key & keyValue -- antecedent={4}, dependent={5}", 
                                     new Object[] { associationName, keyClass, keyName, keyValue, antecedentName, dependentName});
						targetInstance = null;
						return null;
					}
				}
				else {
					i++;
				}
			}

            // Reached only after the loop ends, either after a match that produced results or with
            // the initial empty vector when no association had the requested name.
            dbg.finest (" WbemTargetNode.checkCachedAssociations()-- assocName={0}, keyClass={1}, keyName={2}, keyValue={3} -- found {4} instances",
						new Object[] { associationName, keyClass, keyName, keyValue, new Integer(targetInstance.size())});
			return targetInstance;
	}

   /**
    * Turns one property into a display string: an empty string for a missing value, otherwise the
    * value text, reshaped for datetimes and suffixed for kilobyte units.
    */
   private String applyFilter(CIMProperty prop) {

	 CIMValue value = null;
	 String filteredProperty=null;
     try {
             value = prop.getValue();
             // value.toString() runs before the null test, so a null value throws here and the
             // outer catch returns an empty string.
             dbg.log(10,"WbemTargetNode::applyFilter::value::"+value.toString());
             if (value == null || value.getValue() == null) {
                filteredProperty ="";
             } else {

             // Uses the same position-based datetime reordering as checkCachedClasses, reading the
             // type from the value rather than from the property.
             if (value.getType().toString().equalsIgnoreCase("datetime"))
             {
                 String result = value.toString();
                 filteredProperty = (result.substring(4, 6) + "/" + result.substring(6,8) + "/" +
                                 result.substring(0,4) + " " + result.substring(8, 10) + ":" +
                                 result.substring(10,12) + ":" + result.substring(12, 14));
                dbg.fine (" WbemTargetNode.applyFilter()-- converted value={0} to readable datetime format: {1}",
                                            new Object[] { value, filteredProperty});
             }

             try {
                // A "Units" qualifier equal to "kilobytes" (ignoring case) sets the result to the
                // raw value plus " KB", replacing any datetime text built above.
                if (prop.getQualifier("Units").getValue().toString().equalsIgnoreCase("kilobytes")) {
                  filteredProperty = value.toString()+" KB";
             }
             }
             catch (java.lang.NullPointerException nex) {
                   // When the qualifier or its value is missing, the lookup throws and the result
                   // is reset to the plain value text, which also replaces any datetime text built
                   // above.
                   filteredProperty=value.toString();
             }

             // Covers a non-datetime value whose Units qualifier exists but is not kilobytes,
             // which leaves filteredProperty unset until this point.
             if (filteredProperty == null) {
                 filteredProperty=value.toString();
             }
           }

     }
     catch (java.lang.NullPointerException nex) {
         // Any other NullPointerException in the conversion, including the null-value case noted
         // above, yields an empty string instead of propagating.
         filteredProperty="";
     }


      return filteredProperty;


    }
 }
