/*
 * Creates collection tree instances with their beans already initialised and stores each one in
 * the inherited repository under the timestamp string from getNewTimeStamp. The caller keeps that
 * string and passes it back to getTreeInstance to fetch the same instance.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.portal.ui.MxInstanceRepository;

public class MxCollectionTreeInstanceManager extends MxInstanceRepository
{
        public String initTreeInstance()
        {
                boolean success = true;
                String timeStamp = getNewTimeStamp();
                
                MxCollectionTreeInstance collectionTreeInstance = new MxCollectionTreeInstance();
                collectionTreeInstance.initTreeDataBeans();
                
                putInstance( collectionTreeInstance, timeStamp );
                
                return timeStamp;
        }
        
        public MxCollectionTreeInstance getTreeInstance( String timeStamp )
        {
                return (MxCollectionTreeInstance) getInstance( timeStamp );
        }
}
