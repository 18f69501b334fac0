/*
 * Carries what one collection run needs for a single device into a Collector's performCollection:
 * the device's identity, which protocols to use, the CIMOM handle and profile, snapshot and
 * historical flags, the items to collect, and a list that gathers the objects produced. Callers
 * build it with the no-arg constructor and fill it through setters; nothing here checks that the
 * fields agree with one another. clear() puts every field except instrLocale back to its starting
 * value, so one instance can be reused for the next device while keeping its locale.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class CollectorControls implements Serializable
{

    private DcController dcCtlr         = null;
    private Locale       instrLocale    = null;

    /**
     * Starts at -1 and clear() restores -1, so -1 is what getSnapShotId returns before any
     * setSnapShotId call.
     */
    private long         snapShotId     = -1;
    private boolean      historicalDc   = false;
    /**
     * The only flag that starts true; clear() restores true as well, so getUpdateCimTables returns
     * true unless setUpdateCimTables(false) is called afterwards.
     */
    private boolean      updateCimTables = true;

    private int          devKey         = 0;
    private String       devName        = null;
    private String       devIpAddr      = null;
    private String       devType        = null;
    private Collection   devSubTypeList = null;

    private boolean      nodeIsStorageDev   = false;

    private boolean      collectHpuxDmi  = false;
    private boolean      collectWbem     = false;
    private CIMOMMRO  cimomMro           = null;
    private String    cimomProfile       = null;
    
    /** List of items to collect */
    private Collection dcItemList       = null; 
    private long       pluginUpdateTime = 0;

    /**
     * Has no initializer, so it is null until setUserStorage is called, and clear() returns it to
     * null.
     */
    private Collection userStorage;
    /** List of objects that contain data collected from this node */
    private Collection updateObjList = new ArrayList();

    /**
     * Default constructor. Does nothing - collector controls are populated through the setters.
     *
     */
    public CollectorControls()
    {
        /* don't worry */
    }

    /**
     * Clear lists of device data and items to collect and clear out reference to 
     * DcController
     */
    public void clear()
    {
        // instrLocale is left out of this reset, so a locale set for one device stays in place
        // after clear.
        dcCtlr          = null;
    
        snapShotId      = -1;
        historicalDc    = false;
        updateCimTables = true;
        
        devKey          = 0;
        devName         = null;
        devIpAddr       = null;
        devType         = null;
        devSubTypeList  = null;
        
        nodeIsStorageDev = false;
    
        collectHpuxDmi  = false;
        collectWbem     = false;
        
        cimomMro        = null;
        cimomProfile    = null;
         
        dcItemList      = null;
        pluginUpdateTime = 0;

        userStorage     = null;
        // A new empty list instead of null keeps getUpdateObjList non-null after clear, as at
        // construction. A list a caller fetched earlier keeps its contents but is no longer the
        // one stored here.
        updateObjList   = new ArrayList();
    }
        
    public long getSnapShotId()                     { return snapShotId; };
    public void setSnapShotId( long snapshotId )    { this.snapShotId = snapshotId; };
    
    public boolean getHistoricalFlag() { return historicalDc; };
    public void setHistoricalFlag( boolean histDc ) { this.historicalDc = histDc; };
    
    public boolean getUpdateCimTables() { return updateCimTables; };
    public void setUpdateCimTables( boolean editCimTables )
    {
            updateCimTables = editCimTables;
    };
    
    public Collection getUserStorage() { return userStorage;}
    public void setUserStorage( Collection userStg ) { userStorage = userStg; }
    
    public Collection getUpdateObjList() { return updateObjList; };
    /**
     * Stores the given reference itself, so the caller and this object share one collection.
     * Passing null makes getUpdateObjList return null until the next clear.
     */
    public void setUpdateObjList( Collection updateObjList )
    {
        this.updateObjList =  updateObjList;
    };
    
    /**
     * Returns the stored reference, which is null until setDcItemList is called and again after
     * clear.
     */
    public Collection getDcItemList() { return dcItemList; };
    public void setDcItemList( Collection detItemList )
    {
        this.dcItemList = detItemList;
    };
    
    public int getDevKey() { return devKey; };
    public void setDevKey( int devKey ) { this.devKey = devKey; };
    
    public String getDevName() { return devName; };
    public void setDevName( String devName ) { this.devName = devName; };
    
    public String getDevIpAddr() { return devIpAddr; };
    public void setDevIpAddr( String devIpAddr )
    {
            this.devIpAddr = devIpAddr;
    };
    
    public String getDevType() { return devType; };
    public void setDevType( String devType ) { this.devType = devType; };
    
    public Collection getDevSubTypeList() { return devSubTypeList; };
    public void setDevSubTypeList( Collection devSubTypeList )
    {
        this.devSubTypeList = devSubTypeList;
    };
    
    public boolean getNodeIsStorageDev() { return nodeIsStorageDev; };
    public void setNodeIsStorageDev( boolean stgDev )
    {
        this.nodeIsStorageDev = stgDev;
    };

    public long getPluginUpdateTime() { return pluginUpdateTime; };
    public void setPluginUpdateTime( long t )
    {
        this.pluginUpdateTime = t;
    };
    
    
    public Locale getInstrLocale() { return instrLocale; };

    public void setInstrLocale( Locale instrLocale )
    {
        this.instrLocale = instrLocale;
    }

    public CIMOMMRO getCimomMro()
    {
        return cimomMro;
    }
    
    public void setCimomMro( CIMOMMRO cimomMro )
    {
        this.cimomMro = cimomMro;
    }

    public String getCimomProfile()
    {
        return cimomProfile;
    }
    
    public void setCimomProfile( String cimomProfile )
    {
        this.cimomProfile = cimomProfile;
    }
    
   
    /**
     * collectHpuxDmi and collectWbem are separate flags, both false by default; nothing here stops
     * both from being true at once.
     */
    public boolean getCollectHpuxDmi() { return collectHpuxDmi; };
    
    public void setCollectHpuxDmi( boolean b )
    {
        this.collectHpuxDmi = b;
    }

    public boolean getCollectWbem() { return collectWbem; };
    
    public void setCollectWbem( boolean b )
    {
        this.collectWbem = b;
    }

    public DcController getDcController() { return dcCtlr; };
    public void setDcController( DcController dcC ) { this.dcCtlr = dcC; };

}
