package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The parameters of a software deployment task: the repository, the install options (force,
 * reboot, wake up) and the ordered install list.
 *
 * The install list is kept in four parallel lists, one entry per item in install order: the
 * component (package or bundle) name, the software name, the package OS key and the division
 * key. A bundle also has an entry in the bundle list, with its packages joined by '^'.
 */
public class SWDeploymentDataModel extends TaskUserParameters
{
	/** the repository: its name, or the key of its node */
	private Object repository = null;
	private boolean force = false;
	private boolean reboot = false;
	private boolean wakeUp = false;

	/**
	 * These four lists are indexed together: item i is described by entry i of each one. Every
	 * add, clear and swap must touch all four, or findComponentInList compares a name with another
	 * item's OS or division key.
	 */
	private Vector componentList = new Vector(1);
	private Vector nameList = new Vector(1);
	private Vector osList = new Vector(1);
	private Vector divisionList = new Vector(1);

	/**
	 * These two lists are kept in step with each other, not with the install lists.
	 * clearComponentList and moveComponent leave them unchanged.
	 */
	private Vector bundleList = new Vector(1);
	private Vector bundleComponentsList = new Vector(1);

	public SWDeploymentDataModel()
	{
	}

	public String writeXeXmlDataString()
	{
		StringBuffer sb = new StringBuffer("");
		sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));
		// A key is written as repositoryKey and anything else as repository. readXeXmlData tells
		// the two apart by which property is present.
		if (repository instanceof Integer)
			sb.append(XeXmlHelper.simpleIntegerProperty("repositoryKey", (Integer) repository));
		else
			sb.append(XeXmlHelper.simpleStringProperty("repository", (String) repository));
		sb.append(XeXmlHelper.simpleBooleanProperty("force", force));
		sb.append(XeXmlHelper.simpleBooleanProperty("reboot", reboot));
		sb.append(XeXmlHelper.simpleBooleanProperty("wakeUp", wakeUp));
		sb.append(XeXmlHelper.stringListProperty("componentList", componentList));
		sb.append(XeXmlHelper.stringListProperty("nameList", nameList));
		sb.append(XeXmlHelper.stringListProperty("osList", osList));
		sb.append(XeXmlHelper.stringListProperty("divisionList", divisionList));
		sb.append(XeXmlHelper.stringListProperty("bundleList", bundleList));
		sb.append(XeXmlHelper.stringListProperty("bundleComponentsList", bundleComponentsList));
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}

	public void readXeXmlData(Node parent) throws XeXmlException
	{
		// The name is tried first, and repositoryKey is read only when it is absent, so the type
		// of repository after reading matches the one that was written.
		String repositoryName = XeXmlHelper.getSimplePropertyByName("repository", parent);
		if (repositoryName != null)
			repository = repositoryName;
		else
			repository = XeXmlHelper.getSimpleIntegerPropertyByName("repositoryKey", parent);
		force = XeXmlHelper.getSimplebooleanPropertyByName("force", parent);
		reboot = XeXmlHelper.getSimplebooleanPropertyByName("reboot", parent);
		wakeUp = XeXmlHelper.getSimplebooleanPropertyByName("wakeUp", parent);
		componentList = readList("componentList", parent);
		nameList = readList("nameList", parent);
		osList = readList("osList", parent);
		divisionList = readList("divisionList", parent);
		bundleList = readList("bundleList", parent);
		bundleComponentsList = readList("bundleComponentsList", parent);
	}

	private Vector readList(String name, Node parent) throws XeXmlException
	{
		// A list missing from the XML reads as empty rather than null, so the getters and add
		// methods can use it directly.
		Vector list = XeXmlHelper.getStringListByName(name, parent);
		return (list == null) ? new Vector(1) : list;
	}

	/**
	 * The lists are copied, so a copy can be changed without changing this model.
	 */
	public Object clone()
	{
		SWDeploymentDataModel copy = (SWDeploymentDataModel) super.clone();
		// When super.clone returns this same object, nothing is copied and the lists stay shared.
		if (copy != this)
		{
			copy.componentList = new Vector(componentList);
			copy.nameList = new Vector(nameList);
			copy.osList = new Vector(osList);
			copy.divisionList = new Vector(divisionList);
			copy.bundleList = new Vector(bundleList);
			copy.bundleComponentsList = new Vector(bundleComponentsList);
		}
		return copy;
	}

	public Object getRepository()
	{
		return repository;
	}

	public void setRepository(String repository)
	{
		this.repository = repository;
	}

	public void setRepository(int repository)
	{
		// The key is boxed so that getRepository can tell a key (Integer) from a name (String).
		this.repository = new Integer(repository);
	}

	public boolean getForce()
	{
		return force;
	}

	public void setForce(boolean force)
	{
		this.force = force;
	}

	public boolean getReboot()
	{
		return reboot;
	}

	public void setReboot(boolean reboot)
	{
		this.reboot = reboot;
	}

	public boolean getWakeUp()
	{
		return wakeUp;
	}

	public void setWakeUp(boolean wakeUp)
	{
		this.wakeUp = wakeUp;
	}

	/**
	 * This returns the list itself, not a copy. A caller that changes it must change the other
	 * three install lists in the same way.
	 */
	public Vector getComponentList()
	{
		return componentList;
	}

	public Vector getNameList()
	{
		return nameList;
	}

	public Vector getOSList()
	{
		return osList;
	}

	public Vector getDivisionList()
	{
		return divisionList;
	}

	/**
	 * @return the place of the component of the software object in the install list, or -1 when
	 *         it is not in the list
	 */
	public int findComponentInList(String component, SWComponentObject swObj)
	{
		// A null component never matches, even where a null is stored.
		if (component == null)
			return -1;
		for (int i = 0; i < componentList.size(); i++)
		{
			// An item matches only when its name, OS key and division key are all equal. The same
			// name for another OS or division is a separate item. swObj must not be null once the
			// list has entries.
			if (component.equals(componentList.get(i))
				&& sameKey(swObj.getOsKey(), (String) osList.get(i))
				&& sameKey(swObj.getDivisionKey(), (String) divisionList.get(i)))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds a package to the end of the install list.
	 * @return false when the component is unknown or already listed
	 */
	public boolean addComponentToList(String component, SWComponentObject swObj)
	{
		if ((component == null) || (findComponentInList(component, swObj) >= 0))
			return false;
		componentList.add(component);
		nameList.add(swObj.getSWName());
		osList.add(swObj.getOsKey());
		divisionList.add(swObj.getDivisionKey());
		return true;
	}

	/**
	 * Adds a bundle to the end of the install list.
	 * @param components the bundle's packages joined by '^'
	 * @return false when the bundle is unknown or already listed
	 */
	public boolean addBundleToList(String component, String components, SWComponentObject swObj)
	{
		// The bundle lists get an entry only when the install list took the bundle, so a bundle
		// that is already listed is not added twice.
		if (!addComponentToList(component, swObj))
			return false;
		bundleList.add(component);
		bundleComponentsList.add(components);
		return true;
	}

	public void clearComponentList()
	{
		componentList.clear();
		nameList.clear();
		osList.clear();
		divisionList.clear();
	}

	public void clearBundleList()
	{
		bundleList.clear();
		bundleComponentsList.clear();
	}

	/**
	 * Moves an item of the install list one place "up" (earlier) or "down" (later); an item at
	 * that end of the list stays where it is.
	 * @return the place of the item after the move
	 */
	public int moveComponent(int index, String direction)
	{
		// An index outside the list is returned unchanged and nothing moves.
		if ((index < 0) || (index >= componentList.size()))
			return index;
		int newIndex = index;
		// Example: with 3 items, index 0 "up" or index 2 "down" returns the same index. Any other
		// direction string also leaves the item in place.
		if ("up".equals(direction) && (index > 0))
			newIndex = index - 1;
		else if ("down".equals(direction) && (index < componentList.size() - 1))
			newIndex = index + 1;
		if (newIndex != index)
		{
			swap(componentList, index, newIndex);
			swap(nameList, index, newIndex);
			swap(osList, index, newIndex);
			swap(divisionList, index, newIndex);
		}
		return newIndex;
	}

	private static void swap(Vector list, int i, int j)
	{
		Object tmp = list.get(i);
		list.set(i, list.get(j));
		list.set(j, tmp);
	}

	private static boolean sameKey(String a, String b)
	{
		// Two null keys count as equal.
		return (a == null) ? (b == null) : a.equals(b);
	}
}
