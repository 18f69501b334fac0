package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.ItemCacheHandler;
import com.hp.mx.portal.session.UserSession;

/**
 * This class supports the view querys generated on a user 
 * by user basis and the generated table data model is stored
 * under the users session. 
 * 
 */
class ViewCacheHandler implements ItemCacheHandler
{
     /**
      * @param item - cached view context
      * @param userObj - user session for which that item was created
      * @return the item, unchanged
      */
	public Object transformObject( Object item,
                                    Object userObj )
     {
    	 // The casts only test the types; the results are not used, and the item is returned
    	 // unchanged either way.
    	 try
    	 {
    		 UserSession userSession  = (UserSession)userObj;
    		 
    		 ViewContext viewContext  = (ViewContext) item;
    	 }
    	 catch( ClassCastException cce )
    	 {
    		 return item;
    	 }
    	 
    	 return item;
     }
    
}
