package com.hp.mx.core.jigsaw;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

/**
 *  This class provide the infrastructure to perform reflection operation on
 *  CIMClass. 
 *     
 */
public class CIMClassReflection 
{
	
	public CIMClassReflection()
	{
		
	}
	
	/**
	 * If the source class inherits, directly or through derived classes, from the target 
	 * superclass, then returns true; otherwise false. 
	 * 
	 * @param cl 					CIMOMHandle used to look up the classes 
	 * @param sourceclass 		class name of the source class which is to be compared to the target superclass 
	 * @param targetsuperclass 	parent class name
	 * @return true if the source class is or derives from the target superclass
	 */
	public static boolean isInstanceOf(CIMOMHandle cl, String sourceclass, String targetsuperclass) {

		// Class names are compared without regard to case, as in every comparison below.
		if (sourceclass.equalsIgnoreCase(targetsuperclass)) {
			return true;
		} else if(targetsuperclass.toUpperCase().startsWith("CIM")) {
			// Names that match after the schema prefix are treated as the same class
			int sourceIndex = sourceclass.indexOf('_');
			// For a CIM-prefixed target, only the parts from the first underscore on are compared,
			// so "XYZ_Dependency" matches "CIM_Dependency".
			int targetIndex = targetsuperclass.indexOf('_');
			if(sourceIndex >= 0 && targetIndex >= 0
					&& sourceclass.substring(sourceIndex).equalsIgnoreCase(targetsuperclass.substring(targetIndex))){
				return true;
			}
		} 

		boolean found = false;
		String tempClassName = sourceclass;
		// Walks up the superclass chain until a match is found or a lookup returns null at the
		// root or on error.
		while ((tempClassName != null) && (!found)) {
			if (tempClassName.equalsIgnoreCase(targetsuperclass)) {
				found = true;
			} else {
				tempClassName = getParentClassName(cl, tempClassName);
			}
		}

		return found;

	}

	public static String getParentClassName(CIMOMHandle cl, String childClassName) {
		CIMClass tempClass = getClass(cl, childClassName);
		// A failed lookup ends the walk as if the root had been reached.
		if (tempClass != null) 
			childClassName = tempClass.getSuperClass();
		else 
			childClassName = null;
		return childClassName;
	}

	private static CIMClass getClass(CIMOMHandle cl, String source) {
		CIMClass sourceclass = null;
		try {
			// The flags request local-only data without qualifiers or class origin; an empty
			// property list is passed.
			sourceclass = cl.getClass(new CIMObjectPath(source), true, false, false, new String[]{});
		} catch(CIMException e) { 
			e.printStackTrace();
		}
		return sourceclass;
	}

    public static void main(String[] argv) {
		try {
			String sourceClassName = "CIM_AllocatedDMA";
			String targetSuperclassName = "CIM_Dependency";
			CIMClient cl = new CIMClient(new CIMNameSpace("203.0.113.10", "root/cimv2"), "Administrator", "<password>");
			isInstanceOf(cl, sourceClassName, targetSuperclassName);
			cl.close();
		} catch(CIMException e) { 
			e.printStackTrace();
		}
    }

}
