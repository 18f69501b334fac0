package com.hp.mx.core.taskmanager;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * CommandToolParameters is a user-defined class containing details required by a command tool
 * to execute. In this case, it contains a list of command arguments given by the user using
 * the GUI for task scheduling.
 */
public class CommandToolParameters extends TaskUserParameters implements Cloneable
{
    /**
     * List of the command's arguments, in order. There may be zero arguments, as represented by
     * an empty list.
     */
    private List myArgumentValues = new ArrayList();
	/**
	 * Holds 0-based indexes into the argument list whose values are kept as task credentials
	 * instead of being written to XML.
	 */
	private List myPrivateArgPos = new ArrayList();

    /**
     * No additional initialization is needed.
     */
    public void initialize()
    {
    }

    /**
     * Adds the next argument. Arguments must be added in their argument order.
     * @param argumentValue The argument to be added.
     */
    public void addArgumentValue(String argumentValue)
    {
        final String METHOD_NAME = "addArgumentValue(String)";
        assert argumentValue != null;
        myArgumentValues.add(argumentValue);
    }
	
	public void addPrivateArgPosition(Integer privatePos)
	{
		myPrivateArgPos.add(privatePos);
	}

    /**
     * Returns the Nth argument.
     * @param argNo The 1-based index of the argument to return.
     * @return The value of the (<code>argNo</code>-1)th argument, or null if there
     *         are not <code>argNo</code> arguments in the list.
     */
    public String getArgumentValue(int argNo)
    {
        String result = null;

        argNo--;                // 1-based to 0-based
        // A zero or negative argNo is not caught here and makes get throw; only indexes past the
        // end return null.
        if (argNo < myArgumentValues.size())
            result = (String) myArgumentValues.get(argNo);
        return result;
    }

    /**
     * Returns a list of the command's arguments, in order. If there are no arguments, an empty
     * list is returned.
     * @return The list of arguments.
     */
    public List getArgumentValues()
    {
        return myArgumentValues;
    }

    /**
     * Sets the argument list.
     * @param argValueList The new argument list. May be an empty list.
     */
    public void setArgumentValues(List argValueList)
    {
        assert argValueList != null;
        myArgumentValues = argValueList;
    }

    /**
     * Writes the arguments as XML. Private arguments are stored as task credentials
     * and written as a placeholder.
     */
     public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer(250);
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));
        // Masking works on a copy so the live argument values keep their real content.
        List tmpArgs = new ArrayList(myArgumentValues);
		Iterator iter = myPrivateArgPos.iterator();
		while(iter.hasNext())
		{
			Integer tmpInt = (Integer)iter.next();
			// Each private position must be a valid index, or set throws
			// IndexOutOfBoundsException.
			tmpArgs.set(tmpInt.intValue(),"private");
			// Writing the XML also stores the real private values under the task key, so this
			// method has that side effect.
			MxNodeSecurityHandler.setTaskParamCredential(this.getTaskKey(),tmpInt.intValue(),(String)myArgumentValues.get(tmpInt.intValue()));
		}		
		
        // write the arguments as the name and then a string list object
        sb.append(XeXmlHelper.stringListProperty("myArgumentValues",tmpArgs));
		sb.append(XeXmlHelper.simpleIntProperty("taskKeyForPrivateArgument",this.getTaskKey()));
		sb.append(XeXmlHelper.integerVectorProperty("myPrivateArgumentPos",myPrivateArgPos));
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    /**
     * Reads the arguments from XML. From class version 2.0 on, private arguments
     * are restored from the task credentials.
     */

     public void readXeXmlData(Node parent) throws XeXmlException
    {
        String classVer = XeXmlHelper.getAttribute("classVersion",parent);
        this.myArgumentValues = XeXmlHelper.getStringListByName("myArgumentValues",parent);
		// Version 1.0 data has no private positions or task key, so its arguments are used exactly
		// as written.
		if(!classVer.equals("1.0"))
		{
			this.setTaskKey(XeXmlHelper.getSimpleIntPropertyByName("taskKeyForPrivateArgument",parent));
			Vector theOldVector = XeXmlHelper.getIntegerVectorByName("myPrivateArgumentPos",parent);
			this.myPrivateArgPos = new ArrayList(theOldVector);
			Iterator iter = myPrivateArgPos.iterator();
			while(iter.hasNext())
			{			
				Integer tmpInt = (Integer)iter.next();
				String privateVal = MxNodeSecurityHandler.getTaskParamCredential(this.getTaskKey(),tmpInt.intValue());
				// Each placeholder is overwritten with the stored credential; the credentials must
				// still exist under the same task key.
				myArgumentValues.set(tmpInt.intValue(),privateVal);
			}
			
		}

    }
	
	public void cleanupForDeleteTask(TaskObject task)
	{
		// The stored credentials are removed before the superclass cleanup runs.
		MxNodeSecurityHandler.deleteTaskParamCredentials(task.getKey());
		super.cleanupForDeleteTask(task);
}

    /**
     * @see TaskUserParameters#clone
     */
    public Object clone()
    {
    
    	CommandToolParameters copy = (CommandToolParameters) super.clone();
        copy.myArgumentValues = new ArrayList(myArgumentValues);
        copy.myPrivateArgPos = new ArrayList(myPrivateArgPos);
        return copy;
    }

    static Class loadClass(String className)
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

}
