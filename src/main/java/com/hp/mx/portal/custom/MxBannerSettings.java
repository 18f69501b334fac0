package com.hp.mx.portal.custom;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxBannerSettings extends MxBean
{
    public static final int BANNER_ANY_CRITICAL           = 1;
    public static final int BANNER_ANY_MAJOR              = 2;
    public static final int BANNER_ANY_CRITICAL_OR_MAJOR  = 3;
    public static final int BANNER_HARDWARE_CRITICAL          = 4;
    public static final int BANNER_HARDWARE_MAJOR             = 5;
    public static final int BANNER_HARDWARE_CRITICAL_OR_MAJOR = 6;
    public static final int BANNER_EVENTS_CRITICAL            = 7;
    public static final int BANNER_EVENTS_MAJOR               = 8;
    public static final int BANNER_EVENTS_CRITICAL_OR_MAJOR   = 9;
    public static final String BANNER_IFRAME  = "ID_MXBANNER_IFRAME";
    public static final int BANNER_REFRESH                = 30;
    public static final int BANNER_RETRIES                = 4;

    public static final String ID_BANNER_DATA = "ID_BANNER_DATA";

    private static final String CHECKED = "checked"; //$NON-NLS-1$
    private static final String UNCHECKED = ""; //$NON-NLS-1$
    private static final String SELECTED = "selected"; //$NON-NLS-1$
    private static final String UNSELECTED = ""; //$NON-NLS-1$
    private static final String DISABLED = "disabled"; //$NON-NLS-1$
    private static final String ENABLED = ""; //$NON-NLS-1$

    private final String BANNER_SHOW_STATUS1 = "Banner.Show1stStatus"; //$NON-NLS-1$
    private final String BANNER_STATUS1_TYPE = "Banner.Status1Type"; //$NON-NLS-1$
    private final String BANNER_STATUS1_LIST = "Banner.Status1List"; //$NON-NLS-1$
    private final String BANNER_STATUS1_LABEL = "Banner.Status1Label"; //$NON-NLS-1$
    private final String BANNER_SHOW_STATUS2 = "Banner.Show2ndStatus"; //$NON-NLS-1$
    private final String BANNER_STATUS2_TYPE = "Banner.Status2Type"; //$NON-NLS-1$
    private final String BANNER_STATUS2_LIST = "Banner.Status2List"; //$NON-NLS-1$
    private final String BANNER_STATUS2_LABEL = "Banner.Status2Label"; //$NON-NLS-1$
    private final String BANNER_SHOW_ALARM = "Banner.ShowAlarm"; //$NON-NLS-1$
    private final String BANNER_ALARM_TYPE = "Banner.AlarmType"; //$NON-NLS-1$
    private final String BANNER_ALARM_LIST = "Banner.AlarmList"; //$NON-NLS-1$
    private final String BANNER_ALARM_LABEL = "Banner.AlarmLabel"; //$NON-NLS-1$

    public final String DEFAULT_SHOW_STATUS1 = "checked"; //$NON-NLS-1$
    public final String DEFAULT_STATUS1_TYPE = Integer.toString( BANNER_ANY_MAJOR );
    public final String DEFAULT_SYSTEM_LIST = "All Systems"; //TODO: localize //$NON-NLS-1$
    public String DEFAULT_STATUS1_LABEL = ""; //$NON-NLS-1$
    public final String DEFAULT_SHOW_STATUS2 = ""; //$NON-NLS-1$
    public final String DEFAULT_STATUS2_TYPE = Integer.toString( BANNER_ANY_CRITICAL );
    public String DEFAULT_STATUS2_LABEL = ""; //$NON-NLS-1$
    public final String DEFAULT_SHOW_ALARM = ""; //$NON-NLS-1$
    public final String DEFAULT_ALARM_TYPE = Integer.toString( BANNER_ANY_CRITICAL );
    public String DEFAULT_ALARM_LABEL = ""; //$NON-NLS-1$

    private final String HW_STATUS = Integer.toString( BANNER_ANY_CRITICAL );
    private final String EVENT_STATUS = Integer.toString( BANNER_ANY_MAJOR );
    
    private boolean alreadyInitialized;

    public MxBannerSettings ()
    {
        alreadyInitialized = false;
    }
    
    /**
     * Only the first call does any work, and the method is synchronized so two requests sharing
     * this bean cannot both run it. The flag is set only at the very end, so if any step throws,
     * the next call runs the whole setup again.
     */
    public synchronized void initialize( MxLoginBean loginBean )
    {
        if (!alreadyInitialized)
        {
            // This must run before the labels below are read, because it sets up myResourceBean.
            initialize( loginBean, "MxPortal" );
            // The default labels come from the resource bundle, which is why these DEFAULT_*_LABEL
            // fields are not final.
            DEFAULT_STATUS1_LABEL = myResourceBean.get("banner.status1.label");
            DEFAULT_STATUS2_LABEL = myResourceBean.get("banner.status2.label");
            DEFAULT_ALARM_LABEL = myResourceBean.get("banner.alarm.label");

            MxUser myUser = loginBean.getMxUser();
        
            //check to see if any of the attributes are not initialized
            Map userSettingsMap = new Hashtable();
        
            //show the first status gadget or not
            String status1Settings = myUser.getUserPreference( BANNER_SHOW_STATUS1 );
            if( status1Settings == null ) 
            { 
                userSettingsMap.put(BANNER_SHOW_STATUS1,DEFAULT_SHOW_STATUS1); 
            }

            //the status type to use for showing status 1
            String status1TypeSetting = myUser.getUserPreference( BANNER_STATUS1_TYPE );
            if( status1TypeSetting == null ) 
            { 
                userSettingsMap.put(BANNER_STATUS1_TYPE, DEFAULT_STATUS1_TYPE); 
            }
    
            //the collection or query ID to use for showing status 1
            String status1ListSetting = myUser.getUserPreference( BANNER_STATUS1_LIST );
            // A null or empty list value falls back to the LUID of the default query. If that
            // lookup fails, getDefaultObjId stores "0".
            if( status1ListSetting == null || status1ListSetting.equals("") ) //$NON-NLS-1$
            { 
                userSettingsMap.put(BANNER_STATUS1_LIST, String.valueOf(getDefaultObjId())); 
            }
            else
            {
                // The value is parsed as an int first. Any value in int range is therefore always
                // treated as a query ID and replaced by that query's LUID, never kept as an LUID.
                // Only values too large for an int reach the long branch below.
                try
                {
                    //will only get here if it's the query ID
                    int qID  = Integer.parseInt( status1ListSetting );
                   
                    // remap the query ID to LUID
                    MxQueryClient queryClient = loginBean.getQueryClient();
                    Query q = queryClient.getQuery(qID);
                    MxObjectID oID = q.getObjectID();
                    long luid = oID.getGUID().getLUID();

                    status1ListSetting = String.valueOf(luid);
                    userSettingsMap.put(BANNER_STATUS1_LIST, status1ListSetting);
                }
                catch ( NumberFormatException e1 )
                {
                    //it's not a query ID, but might be an LUID
                    try
                    {
                        // If the LUID is of either accepted class, nothing is put in the map and
                        // the stored value stays unchanged.
                        long myLUID = 0;
                        myLUID = Long.parseLong( status1ListSetting );
                        //the LUID could be either a collection or a query
                        if( ( !MxGUID.isIdentifiableClass( myLUID, 21 ) ) && 
                            ( !MxGUID.isIdentifiableClass( myLUID, 541 ) ) )
                        {
                            userSettingsMap.put(BANNER_STATUS1_LIST,String.valueOf(getDefaultObjId()));
                        }
                    }
                    catch ( Exception e2 )
                    {
                        //it's not a number, so use a default
                        userSettingsMap.put(BANNER_STATUS1_LIST,String.valueOf(getDefaultObjId()));
                    }
                }
                catch( Exception e3 )
                {
                    //the query could not be resolved, so use a default
                    userSettingsMap.put(BANNER_STATUS1_LIST,String.valueOf(getDefaultObjId()));
                }
            }
        
            //show the second status gadget or not
            String status2Settings = myUser.getUserPreference( BANNER_SHOW_STATUS2 );
            if( status2Settings == null ) 
            { 
                userSettingsMap.put(BANNER_SHOW_STATUS2,DEFAULT_SHOW_STATUS2); 
            }
    
            //the status type to use for showing status 2
            String status2TypeSetting = myUser.getUserPreference( BANNER_STATUS2_TYPE );
            if( status2TypeSetting == null ) 
            { 
                userSettingsMap.put(BANNER_STATUS2_TYPE, DEFAULT_STATUS2_TYPE ); 
            }
        
            //the collection or query ID to use for showing status 2
            String status2ListSetting = myUser.getUserPreference( BANNER_STATUS2_LIST );
            if( status2ListSetting == null || status2ListSetting.equals("") ) //$NON-NLS-1$
            { 
                userSettingsMap.put(BANNER_STATUS2_LIST, String.valueOf(getDefaultObjId())); 
            }
            else
            {
                // This follows the same int-then-long order as the first status list. See the
                // notes there.
                try
                {
                    //will only get here if it's the query ID
                    int qID  = Integer.parseInt( status2ListSetting );
                  
                    // remap the query ID to LUID
                    MxQueryClient queryClient = loginBean.getQueryClient();
                    Query q = queryClient.getQuery(qID);
                    MxObjectID oID = q.getObjectID();
                    long luid = oID.getGUID().getLUID();

                    status2ListSetting = String.valueOf(luid);
                    userSettingsMap.put(BANNER_STATUS2_LIST, status2ListSetting);

                }
                catch ( NumberFormatException e1 )
                {
                    //it's not a query ID, but might be an LUID
                    try
                    {
                        long myLUID = 0;
                        myLUID = Long.parseLong( status2ListSetting );
                        //the LUID could be either a collection or a query
                        if( ( !MxGUID.isIdentifiableClass( myLUID, 21 ) ) && 
                            ( !MxGUID.isIdentifiableClass( myLUID, 541 ) ) )
                        {
                            userSettingsMap.put(BANNER_STATUS2_LIST,String.valueOf(getDefaultObjId()));
                        }
                    }
                    catch ( Exception e2 )
                    {
                        //it's not a number, so use a default
                        userSettingsMap.put(BANNER_STATUS2_LIST,String.valueOf(getDefaultObjId()));
                    }
                }
                catch( Exception e3 )
                {
                    //the query could not be resolved, so use a default
                    userSettingsMap.put(BANNER_STATUS2_LIST,String.valueOf(getDefaultObjId()));
                }        
            }    
    
            //show the alarm gadget or not
            String alarmSettings = myUser.getUserPreference( BANNER_SHOW_ALARM );
            if( alarmSettings == null ) 
            { 
                userSettingsMap.put(BANNER_SHOW_ALARM,DEFAULT_SHOW_ALARM); 
            }
    
            //the alarm type
            String alarmTypeSetting = myUser.getUserPreference( BANNER_ALARM_TYPE );
            if( alarmTypeSetting == null ) 
            { 
                userSettingsMap.put(BANNER_ALARM_TYPE, DEFAULT_ALARM_TYPE ); 
            }
        
            //the collection or query ID to use for showing alarms
            String alarmListSetting = myUser.getUserPreference( BANNER_ALARM_LIST );
            if( alarmListSetting == null || alarmListSetting.equals("") ) //$NON-NLS-1$
            { 
                userSettingsMap.put(BANNER_ALARM_LIST, String.valueOf(getDefaultObjId())); 
            }
            else
            {
                // This follows the same int-then-long order as the first status list. See the
                // notes there.
                try
                {
                    //will only get here if it's the query ID
                    int qID  = Integer.parseInt( alarmListSetting );
                    
                    // remap the query ID to LUID
                    MxQueryClient queryClient = loginBean.getQueryClient();
                    Query q = queryClient.getQuery(qID);
                    MxObjectID oID = q.getObjectID();
                    long luid = oID.getGUID().getLUID();

                    alarmListSetting = String.valueOf(luid);
                    userSettingsMap.put(BANNER_ALARM_LIST, alarmListSetting);
                }
                catch ( NumberFormatException e1 )
                {
                    //it's not a query ID, but might be an LUID
                    try
                    {
                        long myLUID = 0;
                        myLUID = Long.parseLong( alarmListSetting );
                        //the LUID could be either a collection or a query
                        if( ( !MxGUID.isIdentifiableClass( myLUID, 21 ) ) && 
                            ( !MxGUID.isIdentifiableClass( myLUID, 541 ) ) )
                        {
                            userSettingsMap.put(BANNER_ALARM_LIST,String.valueOf(getDefaultObjId()));
                        }
                    }
                    catch ( Exception e2 )
                    {
                        //it's not a number, so use a default
                        userSettingsMap.put(BANNER_ALARM_LIST,String.valueOf(getDefaultObjId()));
                    }
                }
                catch( Exception e3 )
                {
                    //the query could not be resolved, so use a default
                    userSettingsMap.put(BANNER_ALARM_LIST,String.valueOf(getDefaultObjId()));
                }             
            }
        
            // The preferences are written only when at least one value was missing or replaced,
            // which avoids a save on every login.
            if (!userSettingsMap.isEmpty())
            {
                MxUserSettings userSettings = new MxUserSettings( loginBean );
                userSettings.setClientAttributes( userSettingsMap );
            }
            
            // This is set last so a failed setup is retried on the next call.
            alreadyInitialized = true;
        }
    }
    
    /**
     * Every banner preference is rebuilt from the form and written in a single setClientAttributes
     * call. Show flags and types are always written. A list or a label is written only when its
     * form field is present.
     */
    public void processPost( HttpServletRequest request )
    {
        MxUserSettings userSettings = new MxUserSettings( myLoginBean );

        //make a map to put all the new preferences
        Map userSettingsMap = new Hashtable();
    
        //what is the user choice for showing the first status gadget?
        String showStatus1 = request.getParameter("firstStatus");         //$NON-NLS-1$
        // Only the exact value "checked" turns a gadget on. Any other value, including a missing
        // checkbox, stores "" (off).
        if(showStatus1 == null || (!showStatus1.equals(CHECKED))) { showStatus1 = UNCHECKED; }
        userSettingsMap.put(BANNER_SHOW_STATUS1,showStatus1);
        
        //what is the user type choice for the first status gadget?
        String status1type = request.getParameter("firstStatusType");    //$NON-NLS-1$
        // The status types accept only HW_STATUS ("1") and EVENT_STATUS ("2"). Anything else
        // stores this gadget's default type, which is "2" here.
        if( status1type == null || ( (!status1type.equals(HW_STATUS)) && (!status1type.equals(EVENT_STATUS)) )  ) { status1type = DEFAULT_STATUS1_TYPE; }
        userSettingsMap.put(BANNER_STATUS1_TYPE,status1type);
    
        //what is the user stated list choice for the first status gadget?
        String status1List = request.getParameter("firstStatusList");  //$NON-NLS-1$
        if( status1List != null ) 
        { 
            // This keeps only the collectionID value from a ';'-separated field. For example,
            // "name=x;collectionID=123" stores "123".
            userSettingsMap.put(
                                    BANNER_STATUS1_LIST,
                                    ""+parseForListChoice(request.getParameter("firstStatusList"),";","collectionID") //$NON-NLS-1$//$NON-NLS-2$    
                               ); 
        }
    
        //what is the user stated label for the first status gadget?
        String status1Label = request.getParameter("firstStatusLabel");      //$NON-NLS-1$
        if( status1Label != null ) { userSettingsMap.put(BANNER_STATUS1_LABEL,status1Label); }
    
        //what is the user choice for showing the second status gadget?
        String showStatus2 = request.getParameter("secondStatus");         //$NON-NLS-1$
        if(showStatus2 == null || (!showStatus2.equals(CHECKED))) { showStatus2 = UNCHECKED; }
        userSettingsMap.put(BANNER_SHOW_STATUS2,showStatus2);
        
        //what is the user type choice for the second status gadget?
        String status2type = request.getParameter("secondStatusType");    //$NON-NLS-1$
        // As for status 1, but an invalid value falls back to "1".
        if( status2type == null || ( (!status2type.equals(HW_STATUS)) && (!status2type.equals(EVENT_STATUS)) )  ) { status2type = DEFAULT_STATUS2_TYPE; }
        userSettingsMap.put(BANNER_STATUS2_TYPE,status2type);
    
        //what is the user stated list choice for the second status gadget?
        String status2List = request.getParameter("secondStatusList");  //$NON-NLS-1$
        if( status2List != null ) 
        { 
            userSettingsMap.put(
                                    BANNER_STATUS2_LIST,
                                    ""+parseForListChoice(request.getParameter("secondStatusList"),";","collectionID") //$NON-NLS-1$//$NON-NLS-2$    
                               ); 
        }
    
        //what is the user stated label for the second status gadget?
        String status2Label = request.getParameter("secondStatusLabel");      //$NON-NLS-1$
        if( status2Label != null ) { userSettingsMap.put(BANNER_STATUS2_LABEL,status2Label); }
    
        //what is the user choice for showing the alarm gadget?
        String showAlarm = request.getParameter("alarm");         //$NON-NLS-1$
        if(showAlarm == null || (!showAlarm.equals(CHECKED))) { showAlarm = UNCHECKED; }
        userSettingsMap.put(BANNER_SHOW_ALARM,showAlarm);
        
        //what is the user type choice for the alarm gadget?
        String alarmtype = request.getParameter("alarmType");  //$NON-NLS-1$
        // The alarm type accepts any of the nine BANNER_* codes, "1" through "9". Anything else
        // falls back to DEFAULT_ALARM_TYPE ("1").
        if( 
               alarmtype == null ||
                ( 
                    (!alarmtype.equals("1")) && //$NON-NLS-1$
                    (!alarmtype.equals("2")) && //$NON-NLS-1$
                    (!alarmtype.equals("3")) && //$NON-NLS-1$
                    (!alarmtype.equals("4")) && //$NON-NLS-1$
                    (!alarmtype.equals("5")) && //$NON-NLS-1$
                    (!alarmtype.equals("6")) && //$NON-NLS-1$
                    (!alarmtype.equals("7")) && //$NON-NLS-1$
                    (!alarmtype.equals("8")) && //$NON-NLS-1$
                    (!alarmtype.equals("9"))    //$NON-NLS-1$
                ) 
          ) 
        { 
            alarmtype = DEFAULT_ALARM_TYPE; 
        }
        
        userSettingsMap.put(BANNER_ALARM_TYPE,alarmtype);
    
        //what is the user choice list for the alarm gadget?
        String alarmList = request.getParameter("alarmList");  //$NON-NLS-1$
        if( alarmList != null ) 
        { 
            userSettingsMap.put(
                BANNER_ALARM_LIST,
                ""+parseForListChoice(request.getParameter("alarmList"),";","collectionID") //$NON-NLS-1$//$NON-NLS-2$
                ); 
        }
    
        //what is the user stated label for the alarm gadget?
        String alarmLabel = request.getParameter("alarmLabel");      //$NON-NLS-1$
        if( alarmLabel != null ) { userSettingsMap.put(BANNER_ALARM_LABEL,alarmLabel); }
    
        //Now set the attributes set by the user
        userSettings.setClientAttributes( userSettingsMap );
    } 

    /**
     * This expects all three show flags to be stored already, as initialize does. A null
     * preference here would make equals throw.
     */
    public boolean anyStatusDisplayed()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //show the first status gadget or not
        String showStatus1 = myUser.getUserPreference( BANNER_SHOW_STATUS1 );
        //show the second status gadget or not
        String showStatus2 = myUser.getUserPreference( BANNER_SHOW_STATUS2 );
        //show the alarm gadget or not
        String showAlarm = myUser.getUserPreference( BANNER_SHOW_ALARM );
        
        //if any gadget is to be shown, return true on this call
        if( ( !showStatus1.equals(CHECKED) ) && ( !showStatus2.equals(CHECKED) ) && ( !showAlarm.equals(CHECKED) ) ) 
        { 
            return false; 
        }
        else
        {
            return true;
        }       
    }
    
    public boolean getShowStatus1()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //show the first status gadget or not
        String showStatus1 = myUser.getUserPreference( BANNER_SHOW_STATUS1 );
        
        if( showStatus1 == null ) 
        { 
            return DEFAULT_SHOW_STATUS1.equals(CHECKED); 
        }
        else
        {
            return showStatus1.equals(CHECKED);
        }
    }
    
    public String getStatus1Type()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the status type to use for showing status 1
        String status1Type = myUser.getUserPreference( BANNER_STATUS1_TYPE );
        
        if( status1Type == null ) 
        { 
            return DEFAULT_STATUS1_TYPE; 
        }
        else
        {
            return status1Type;
        }
    }

    /**
     * The option is compared as a string. For example, optionId 2 becomes "2", which matches the
     * default type when no preference is stored.
     */
    public boolean getStatus1TypeSelected( int optionId )
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the status type to use for showing status 1
        String status1Type = myUser.getUserPreference( BANNER_STATUS1_TYPE );
        String sOptionId = "" + optionId; //$NON-NLS-1$

        if( status1Type == null ) 
        { 
            return DEFAULT_STATUS1_TYPE.equals(sOptionId); 
        }
        else
        {
            return status1Type.equals(sOptionId);
        }
    }

    public String getStatus1List()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the collection or query ID to use for showing status 1
        String status1List = myUser.getUserPreference( BANNER_STATUS1_LIST );
    
        if( status1List == null ) 
        { 
            return String.valueOf(getDefaultObjId()); 
        }
        else
        {
            return status1List;
        }
    }

    /**
     * The stored value must parse as a long. Otherwise parseLong throws before any lookup. The
     * name is resolved in three steps: first as a collection, then as a query by the same object
     * ID, then as a numeric query ID. Any other failure logs the error and returns "".
     */
    public String getStatus1ListName()
    {
        long luid = Long.parseLong(getStatus1List());
        MxGUID guid = new MxGUID(luid);
        MxObjectID objId = new MxObjectID(guid);
        try
        {
            MxCollectionClient collectionClient = myLoginBean.getCollectionClient();
            MxCollection coll = collectionClient.getCollection(objId);
            String name = coll.getDisplayName(myLoginBean.getLocale());

            return name;
        }
        catch( MxUndefinedCollectionException e1 )
        {
            try 
            {
                // check if this is a query
                MxQueryClient queryClient = myLoginBean.getQueryClient();
                // Unlike the other two gadgets, this uses getQueryWithoutCriteria. Only the
                // display name is needed here.
                Query list = queryClient.getQueryWithoutCriteria(objId);

                return list.getDisplayName(myLoginBean.getLocale());
            }
            catch( UndefinedQueryException e2 )
            {
                // try the stored value as a numeric query ID
                try 
                {
                    MxQueryClient queryClient = myLoginBean.getQueryClient();
                    // This step handles lists still stored as a plain query ID rather than an
                    // LUID. A value outside int range fails here and returns "".
                    Query list = queryClient.getQuery( Integer.parseInt(getStatus1List()) );

                    return list.getDisplayName(myLoginBean.getLocale());
                }
                catch( Throwable e3 )
                {
                    System.out.println( "MxBannerSettings.getStatus1ListName error:" + e3 ); //$NON-NLS-1$
                    return ""; //$NON-NLS-1$
                }
            }
            catch( Throwable e3 )
            {
                System.out.println( "MxBannerSettings.getStatus1ListName error:" + e3 ); //$NON-NLS-1$
                return ""; //$NON-NLS-1$
            }
        }
        catch( Throwable t4 )
        {
            System.out.println( "MxBannerSettings.getStatus1ListName error:" + t4 ); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public String getStatus1Label()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the label for the first status, just an alias, like HW or Insight
        String status1Label = myUser.getUserPreference( BANNER_STATUS1_LABEL );
        
        if( status1Label == null ) 
        { 
            return DEFAULT_STATUS1_LABEL; 
        }
        else
        {
            return status1Label;
        }
    }
    
    public boolean getShowStatus2()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //show the second status gadget or not
        String showStatus2 = myUser.getUserPreference( BANNER_SHOW_STATUS2 );
        
        if( showStatus2 == null ) 
        { 
            return DEFAULT_SHOW_STATUS2.equals(CHECKED); 
        }
        else
        {
            return showStatus2.equals(CHECKED);
        }
    }
    
    public String getStatus2Type()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the status type to use for showing status 2
        String status2Type = myUser.getUserPreference( BANNER_STATUS2_TYPE );
        
        if( status2Type == null ) 
        { 
            return DEFAULT_STATUS2_TYPE; 
        }
        else
        {
            return status2Type;
        }
    }

    public boolean getStatus2TypeSelected( int optionId )
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the status type to use for showing status 2
        String status2Type = myUser.getUserPreference( BANNER_STATUS2_TYPE );
        String sOptionId = "" + optionId; //$NON-NLS-1$

        if( status2Type == null ) 
        { 
            return DEFAULT_STATUS2_TYPE.equals(sOptionId); 
        }
        else
        {
            return status2Type.equals(sOptionId);
        }
    }
    
    public String getStatus2List()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the collection or query ID to use for showing status 2
        String status2List = myUser.getUserPreference( BANNER_STATUS2_LIST );
    
        if( status2List == null ) 
        { 
            return String.valueOf(getDefaultObjId()); 
        }
        else
        {
            return status2List;
        }
    }

    /**
     * This resolves the name the same way as getStatus1ListName, but it looks up the query with
     * getQuery(objId).
     */
    public String getStatus2ListName()
    {
        long luid = Long.parseLong(getStatus2List());
        MxGUID guid = new MxGUID(luid);
        MxObjectID objId = new MxObjectID(guid);
        try
        {
            MxCollectionClient collectionClient = myLoginBean.getCollectionClient();
            MxCollection coll = collectionClient.getCollection(objId);
            String name = coll.getDisplayName(myLoginBean.getLocale());

            return name;
        }
        catch( MxUndefinedCollectionException e1 )
        {
            try 
            {
                // check if this is a query
                MxQueryClient queryClient = myLoginBean.getQueryClient();
                Query list = queryClient.getQuery(objId);

                return list.getDisplayName(myLoginBean.getLocale());
            }
            catch( UndefinedQueryException e2 )
            {
                // try the stored value as a numeric query ID
                try 
                {
                    MxQueryClient queryClient = myLoginBean.getQueryClient();
                    Query list = queryClient.getQuery( Integer.parseInt(getStatus2List()) );

                    return list.getDisplayName(myLoginBean.getLocale());
                }
                catch( Throwable e3 )
                {
                    System.out.println( "MxBannerSettings.getStatus2ListName error:" + e3 ); //$NON-NLS-1$
                    return ""; //$NON-NLS-1$
                }
            }
            catch( Throwable e3 )
            {
                System.out.println( "MxBannerSettings.getStatus2ListName error:" + e3 ); //$NON-NLS-1$
                return ""; //$NON-NLS-1$
            }
        }
        catch( Throwable t4 )
        {
            System.out.println( "MxBannerSettings.getStatus2ListName error:" + t4 ); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public String getStatus2Label()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the label for the second status
        String status2Label = myUser.getUserPreference( BANNER_STATUS2_LABEL );
        
        if( status2Label == null ) 
        { 
            return DEFAULT_STATUS2_LABEL; 
        }
        else
        {
            return status2Label;
        }
    }
    
    public boolean getShowAlarm() 
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //show the alarm gadget or not
        String showAlarm = myUser.getUserPreference( BANNER_SHOW_ALARM );
        
        if( showAlarm == null ) 
        { 
            return DEFAULT_SHOW_ALARM.equals(CHECKED); 
        }
        else
        {
            return showAlarm.equals(CHECKED);
        }
    }
    
    public String getAlarmType()
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the alarm type
        String alarmType = myUser.getUserPreference( BANNER_ALARM_TYPE );
        
        if( alarmType == null ) 
        { 
            return DEFAULT_ALARM_TYPE; 
        }
        else
        {
            return alarmType;
        }
    }
    
    public boolean getAlarmTypeSelected( int optionId )
    {
        MxUser myUser = myLoginBean.getMxUser();
        
        //the alarm type
        String alarmType = myUser.getUserPreference( BANNER_ALARM_TYPE );
        String sOptionId = "" + optionId; //$NON-NLS-1$

        if( alarmType == null ) 
        { 
            return DEFAULT_ALARM_TYPE.equals(sOptionId); 
        }
        else
        {
            return alarmType.equals(sOptionId);
        }
    }
    
    public String getAlarmList()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the collection or query ID to use for showing alarms
        String alarmList = myUser.getUserPreference( BANNER_ALARM_LIST );
    
        if( alarmList == null ) 
        { 
            return String.valueOf(getDefaultObjId()); 
        }
        else
        {
            return alarmList;
        }
    }

    /**
     * This resolves the name the same way as getStatus2ListName.
     */
    public String getAlarmListName()
    {
        long luid = Long.parseLong(getAlarmList());
        MxGUID guid = new MxGUID(luid);
        MxObjectID objId = new MxObjectID(guid);
        try
        {
            MxCollectionClient collectionClient = myLoginBean.getCollectionClient();
            MxCollection coll = collectionClient.getCollection(objId);
            String name = coll.getDisplayName(myLoginBean.getLocale());

            return name;
        }
        catch( MxUndefinedCollectionException e1 )
        {
            try 
            {
                // check if this is a query
                MxQueryClient queryClient = myLoginBean.getQueryClient();
                Query list = queryClient.getQuery(objId);

                return list.getDisplayName(myLoginBean.getLocale());
            }
            catch( UndefinedQueryException e2 )
            {
                // try the stored value as a numeric query ID
                try 
                {
                    MxQueryClient queryClient = myLoginBean.getQueryClient();
                    Query list = queryClient.getQuery( Integer.parseInt(getAlarmList()) );

                    return list.getDisplayName(myLoginBean.getLocale());
                }
                catch( Throwable e3 )
                {
                    System.out.println( "MxBannerSettings.getAlarmListName error:" + e3 ); //$NON-NLS-1$
                    return ""; //$NON-NLS-1$
                }
            }
            catch( Throwable e3 )
            {
                System.out.println( "MxBannerSettings.getAlarmListName error:" + e3 ); //$NON-NLS-1$
                return ""; //$NON-NLS-1$
            }
        }
        catch( Throwable t4 )
        {
            System.out.println( "MxBannerSettings.getAlarmListName error:" + t4 ); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }
    
    public String getAlarmLabel()
    {
        MxUser myUser = myLoginBean.getMxUser();
        //the label for the alarm gadget
        String alarmLabel = myUser.getUserPreference( BANNER_ALARM_LABEL );
        
        if( alarmLabel == null ) 
        { 
            return DEFAULT_ALARM_LABEL; 
        }
        else
        {
            return alarmLabel;
        }
    }

    /**
     * This returns the LUID of the query named DEFAULT_SYSTEM_LIST. On any failure it logs the
     * error and returns 0, so callers may store "0" as a list value.
     */
    public long getDefaultObjId()
    {
        // look up the LUID of the "All Systems" query
        MxQueryClient queryClient = myLoginBean.getQueryClient();
        try 
        {
            Query q = queryClient.getQuery (DEFAULT_SYSTEM_LIST);
            MxObjectID oID = q.getObjectID();
            return oID.getGUID().getLUID();
        }
        catch (Exception e) 
        {
            System.out.println ("MxBannerSettings.getDefaultObjId error: " + e); //$NON-NLS-1$
            return 0;
        }
    }

    //look through the given string unparsedString which is separated by the given delimiter and find the String value of paramName
    public String parseForListChoice( String unparsedString, String delimiter, String paramName )
    {
        // The default LUID is worked out on every call, even when the parse succeeds.
        String returnId = String.valueOf(getDefaultObjId());
    
        if (unparsedString!=null)
        {
            // The paramName match uses indexOf, so it matches any token that contains the name,
            // not just one equal to it. If no token matches, token keeps the last token read.
            StringTokenizer st = new StringTokenizer( unparsedString, delimiter );
            String token = ""; //$NON-NLS-1$
            while ( st.hasMoreTokens() )
            {   
                token = st.nextToken();
                if (token.indexOf( paramName )!=-1) { break; }
            } 
    
            //token is now the String in the query which contains the param name
            if (!token.equals(""))  //$NON-NLS-1$
            { 
                StringTokenizer st2 = new StringTokenizer(  token, "="  ); //$NON-NLS-1$
        
                // The token must split into exactly two parts on '='. For example,
                // "collectionID=5" gives "5", while "collectionID" or "collectionID=5=6" keep the
                // default.
                if (st2.countTokens()==2)
                {
                    try 
                    {
                        st2.nextToken();
                        String value = st2.nextToken();
                        returnId = value;
                    }
                    catch (NumberFormatException ex) 
                    {
                        System.out.println ("[Banner] Could not parse the list ID from '" + token + "': " + ex); //$NON-NLS-1$ //$NON-NLS-2$
                        ex.printStackTrace();
                    } 
                }
            } 
        } 
        return returnId;
    }

    /**
     * Writes OPTION tags for the system lists collection to the given writer.
     */
    public void displayListOptionTags (String selection, JspWriter out)
    {
        MxUser myUser = myLoginBean.getMxUser();
        // The listener writes the OPTION tags to out as the system lists collection is enumerated,
        // with selection passed in for it to use.
        MxStatusCollectionListener myStatusCollectionListener = new MxStatusCollectionListener( myUser, selection, myLoginBean, out );
        MxCollectionEnumerator myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.SYSLISTS_COLLECTION);
        myCollectionEnumerator.enumerate(myStatusCollectionListener);   
    }
}
