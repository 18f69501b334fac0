package com.hp.mx.portal.utilities;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/**
 * <p>
 * 
 * This class provides various collection methods required for taglibs.
 * @hidden
 */

public class MxCollectionUIUtil implements
        MxCollectionConstants_t
{

    // DebugSubsytem for this class
    private static final DebugSubsystem m_debug = new DebugSubsystem(
            MxCollectionUIUtil.class, "UINavigation"); //$NON-NLS-1$

    private MxLoginBean m_loginBean = null;

    private MxCollectionClient m_collClient = null;

    private MxGroupClient m_groupClient = null;

    /**
     * 
     * This is the class constructor
     * 
     * @param loginBean -
     *        The login bean that supplies the collection and group clients
     */

    public MxCollectionUIUtil(MxLoginBean loginBean)
    {
        // Assumes a non-null login bean; both clients are fetched once here and reused for the
        // life of this object.
        m_loginBean = loginBean;
        // The collClient is retrieved from the MxLoginBean
        m_collClient = m_loginBean.getCollectionClient();
     m_groupClient = m_loginBean.getGroupClient();
    } //constructor  

    /**
     * 
     * This method returns a MxObject for a collection's member object specified
     * by the MxObjectID passed in
     * 
     * @param memObjID -
     *        object id of a member object
     * @return a MxObject for a member object specified by the ID, or null on error
     */

    public MxObject getMemberObject(MxObjectID memObjID)
    {
        MxObject memObj = null;

        try
        {
            // Every accessor in this class follows one rule: an MxException is logged at finer
            // level only, and the method returns null. Callers must treat null as failure, not as
            // an empty result.
            memObj = m_collClient.getMemberObject(memObjID);
        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got exception e=" + e.getLocalizedMessage() + " from MxCollectionUIUtil:getMemberObject()");  //$NON-NLS-1$ //$NON-NLS-2$ 
        } //catch
        return (memObj);
    } //getMemberObject() 

    /*----------------------------------------------------------------------------------
	 * getMemberObjectDisplayName
	 * @param collMemObj is a MxCollectionMember of a collection object.  
	 ----------------------------------------------------------------------------------*/
    /**
     * This method returns a the Display name of a collection member object
     * within the collection.
     * 
     * @param collMemObj -
     *        a collections member object
     * @return a string of the collection member's display name, or null on error
     */

    public String getMemberObjectDisplayName(MxCollectionMember collMemObj)
    {
        String memObjDispName = null;

        try
        {
            // A failed lookup returns null rather than an empty string, so callers should check
            // for null before displaying it.
            memObjDispName = m_collClient.getMemberObjectDisplayName(collMemObj);
        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got an exception e=" + e.getLocalizedMessage()+ " from MxCollectionUIUtil:getgetMemberObjectDIsplayName()");//$NON-NLS-1$ //$NON-NLS-2$
        } //catch
        return (memObjDispName);
    } //getMemberObjectDisplayName() 

    /**
     * This method return a list of MxObject member objects for a collection
     * specified by the MxObjectID passed in
     * 
     * @param collObjID -
     *        oject id of a collection object.
     * @return a list of MxObjects comprising the collection's members, or null on error
     */
    public List getMemberObjectList(MxObjectID collObjID)
    {
        List memObjList = null;

        try
        {
            // A null result means the lookup failed; only exceptions of type MxException are
            // caught, so any others reach the caller.
            memObjList = m_collClient.getMemberObjectList(collObjID);
        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got an exception e=" + e.getLocalizedMessage() + " from MxCollectionUIUtil:getMemberObjectList()");//$NON-NLS-1$ //$NON-NLS-2$
        } //catch exception

        return (memObjList);
    } //getMemberObjectList() 

    /**
     * This method returns the member object name of the collection's member
     * object. This is different from the member object's display name.
     * 
     * @param collMemObj -
     *        a collection member object
     * @return String containing the name of the collection member object, or null on error
     */
    public String getMemberObjectName(MxCollectionMember collMemObj)
    {
        String memObjName = null;

        try
        {
            memObjName = m_collClient.getMemberObjectName(collMemObj);
        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got an exception e=" + e.getLocalizedMessage() + " from MxCollectionUIUtil:getMemberObjectName()");//$NON-NLS-1$ //$NON-NLS-2$
        } //catch

        return (memObjName);
    } //getMemberObjectName() 

    /**
     * This method returns a list of collection members (MxCollectionMembers)
     * for a collection object specified by ID.
     * 
     * @param collObjID -
     *        the object ID of the collection from which member objects are returned
     * @return List a List of MxCollectionMember objects for each element of the
     *         collection, or null on error.
     */
    public List getCollectionMembers(MxObjectID collObjID)
    {
        List collMembers = null;

        try
        {
            // Returns null on MxException, so callers should not expect an empty list when the
            // lookup fails.
            collMembers = m_collClient.getCollectionMembers(collObjID);

        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got an exception e=" + e.getLocalizedMessage()+ " from MxCollectionUIUtil:getCollectionMembers()");
        } //catch
        return (collMembers);
    } //getCollectionMembers()

    /**
     * This method returns the member names (just String values) of a group object specified by ID
     * @param groupObjID - the object ID of the group object whose members are to be returned
     * @return a List of String objects for each member of the group, or null on error.
     */
    public List getMembersNames(MxObjectID groupObjID)
    {
        List collMembers = null;

        try
        {
            // This one uses the group client rather than the collection client; its failure
            // behavior matches the other accessors.
            collMembers = m_groupClient.getMembersNames(groupObjID);

        } //try
        catch (MxException e)
        {
            m_debug.finer(" ---> got an exception e=" + e.getLocalizedMessage()+ " from MxCollectionUIUtil:getMembersNames()");
        } //catch
        return (collMembers);
    } //getMembersNames()
} //class MxCollectionUIUtil
