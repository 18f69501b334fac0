/*
 * Abstract producers of view data models, plus a static registry that maps view-type strings to
 * builder instances. addModelBuilder replaces any earlier builder for the same type, and
 * getModelBuilder returns null when none is registered.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;

import java.util.Hashtable;

public abstract class DataModelBuilder
{


	 static Hashtable dataModelBuilders = new Hashtable(3);

	public abstract Object getDataModel(ViewContext vcx, UserSession us);
	public abstract void updateDataModel(ViewContext vcx);
	public abstract UIBundle getUIBundle(ViewContext vcx, UserSession us);

	public static void addModelBuilder(String viewType, DataModelBuilder dmb)
	{
		dataModelBuilders.put(viewType, dmb);
	}
	
	public static DataModelBuilder getModelBuilder(String viewType)
	{
		return (DataModelBuilder)dataModelBuilders.get(viewType);
	}

}
