/*
 * Holds the rows and column layout for one table view of managed devices or events, and turns
 * incoming updates into Swing table events. Rows are Vectors kept in dataVector. They arrive
 * either as batched messages through processChange or one keyed row at a time through
 * updateTableModel. For keyed rows, rowCodes keeps the matching ids and touched marks: startUpdate
 * clears the marks, updateTableModel sets them, notifyTableChanges announces the rows appended
 * since startUpdate, and findDeleted drops every row not touched. The header is a Vector of
 * ColumnDataObject; locateNeededColsInTable finds well-known columns in it by name, and
 * preProcessRow uses those positions to rewrite device rows. The class also builds the column
 * models for the details mode and for the icon and list modes, and after close every guarded
 * method returns early.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.utilities.IntVector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.tableview.DeviceIconViewRenderer;
import com.hp.mx.portal.applet.view.tableview.MgmtProcPanel;
import com.hp.mx.portal.applet.view.tableview.WbemTableCellRenderer;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *    This defines the data used by the view and the associated
 *  functions for user interaction.
 *   Not tied to any specific Table widget in swing
 */
public class WbemTableModel extends AbstractTableModel implements PartialSendDataModel {
    
    // the Data Model Number assigned to this model
    int dataModelNumber;
    // <code>int rowCount</code>the current number of rows in the table
    int rowCount;
    // <code>int columnCount</code>the current number of columns in the table
    int columnCount;
    // <code>int timeColumnCount</code>the number of timestamp columns at the end of each row
    int timeColumnCount = 2;

    /**
     * Column positions filled in by locateNeededColsInTable from the header names, where -1 means
     * the header has no such column. IPColumn and IPXColumn start at 0, but every header scan sets
     * them to -1 before it looks.
     */
    int IPColumn = 0;
    int IPXColumn = 0;
    int ProductTypeColumn = -1;
    int DeviceNameColumn = -1;
    int AssociatedDeviceNameColumn = -1;
    int AssociatedDeviceTypeColumn = -1;
    int AssociatedDeviceKeyColumn = -1;
    /**
     * Holds a column position like its neighbours; preProcessRow and mergeRowData read that cell
     * of each row as a String.
     */
    int AssociatedTypeName = -1;
    int PPAStatusColumn = -1;
    int LockdownStatusColumn = -1;
    int MgmtProcStatusColumn = -1;
    int OverallStatusCol = -1;
    int CheckBoxCol = -1;
    int ClusterStatusCol = -1;
    int ProductNameCol = -1;
    int DeviceKeyCol = -1;
    
    int NoticeKeyCol = -1;
    int eventSeverityCol = -1;
    int eventStatusCol = -1;
    int eventCommentsCol = -1;
    int eventAssignedToCol = -1;
    int FullDNSNameColumn = -1;
    int serviceUrlCol     = -1; 
    int EventTimeColumn = -1;
    /**
     * The fixed column count that getColumnCount reports in icon and list modes, and the number of
     * columns getIconColModel builds.
     */
    int numColsForIconView = 6;
    
    /**
     * Chooses which column count getColumnCount reports and which branch getValueAt takes;
     * setCurViewMode changes it.
     */
    int curViewMode = VIEW_MODE_DETAILS;
    
    /**
     * Cached column models, built on first request by getColumnModel; VIEW_MODE_RELOAD discards
     * only the details one.
     */
    DefaultTableColumnModel detailsColumnModel = null;
    DefaultTableColumnModel iconsColumnModel = null;
    
    /**
     * The dataVector size recorded by startUpdate; notifyTableChanges announces every row from
     * this index to the end as inserted.
     */
    int newRowStart;
    /**
     * Set to the data size when the header is set up and reset to 0 by any row removal or clear;
     * getTotalRowCount and getTotalItemCount both return it.
     */
    int totalRowCount;
    String []columnNames;
    /**
     * Each element is one row Vector. Rows appended by updateTableModel or updateTableData are not
     * counted in rowCount until newRowsAdded resyncs it, so getRow and getRowCount do not see them
     * before then.
     */
    Vector dataVector;
    /**
     * A Vector of ColumnDataObject describing the header; the caller's Vector is stored as is by
     * setColumnsInfo.
     */
    Vector columnsInfo;
    /**
     *
     * <code>String name</code> usually the view name that this model is
     *  attached to.
     */
    String name;
    /**
     * Set once by close. Most methods test it first because close sets the vectors to null.
     */
    boolean isClosed = false;
    
    /**
     *
     * <code>boolean columnClassesSet</code> has the type of data in each cell been
     *   figured out yet.
     */
    boolean columnClassesSet;
    /**
     *
     * <code>boolean tableReady</code> is the viewing widget ready to display data
     *   or does it need data.
     */
    boolean tableReady = false;
    /**
     *
     * <code>boolean headerReady</code> is the header infomation filled in.
     */
    boolean headerReady = false;
    
    /**
     * Only stored and returned by this class.
     */
    private boolean m_bSelectionOnly = false;
    
    /**
     * Closed and released by close when present.
     */
    DataModelReceiver myReceiver;
    
    /**
     * ChangeListeners told after each newRowsAdded; created on the first add and set back to null
     * when the last listener is removed.
     */
    Vector listenerList;

    // keep track of user session I'll need it
    
    UserSession session = null;
    // this is mostly so I can ask for data
    Query query = null;
    // the row codes that are in the vector 
    IntVector rowCodes;
    // put in a marker so that I can quickly get a new code
    int maxRowCode;
        
    // Resource bundle for UI
    public UIBundle resourceBundleForUi = null;
    
    // the LoginBean of the user session, so I can get to the PrivMan, etc
    private MxLoginBean myLoginBean = null;
    /**
     * Millisecond clock value from the last touch call, read through getLastTouched.
     */
    private long lastAccessed = 0;
    
    /**
     * Event type codes carried in the type field of TableModelEvent. They differ from the Swing
     * types INSERT (1), UPDATE (0) and DELETE (-1), so listeners can tell them apart through
     * getType.
     */
    public static final int UPDATE_STARTED = 1000;
    public static final int UPDATE_COMPLETED = 1001;
    public static final int RELOAD_TABLE = 1002;
    
    /**
     * Values for curViewMode and for the mode passed to getColumnModel; RELOAD only clears the
     * cached details model.
     */
    public static final int VIEW_MODE_DETAILS = 1;
    public static final int VIEW_MODE_ICONS = 2;
    public static final int VIEW_MODE_RELOAD = 3;
    public static final int VIEW_MODE_LIST = 4;
    
  public static final boolean PARTIAL_SEND = false;
  public static final int CHUNK_SIZE = 50;

    public WbemTableModel( String name ) {
        super();
        this.name=name;
        maxRowCode = 0;
        columnNames = null;
        // Room for 500 rows at the start, so early batches do not force the Vector to grow.
        dataVector = new Vector(500);
        rowCodes = new IntVector( 500 );
        // Each new model takes its id from DataModelId; setModelId can replace it later.
        dataModelNumber = DataModelId.getModelId();
        columnsInfo = new Vector(1,1);
        // Starts the access clock, so a model that is never used still has a creation time.
        touch();
    }
    
    public boolean isClosed() {
        return isClosed;
    }
    
    public void setIsSelectionOnly(boolean b)
    {
        m_bSelectionOnly = b;
    }
    
    
    public boolean isEventView() {
        // The view type must be set first through setViewType, because a null type throws
        // NullPointerException here; the match ignores case.
        if( getViewType().equalsIgnoreCase( "EventViews" ) )
        {
            return true;
        }
        else
        {
            return false;
        }        
    }    
    
    public boolean isDeviceView() {
        // Same rule as isEventView: the view type must be set and is matched ignoring case.
        if( getViewType().equalsIgnoreCase( "DeviceViews" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isClusterView() {
        // Same rule as isEventView, matched against the cluster view name.
        if( getViewType().equalsIgnoreCase( "ClusterViews" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean isSelectionOnly()
    {
        return m_bSelectionOnly;
    }
    
    // set the Login Bean
    
    public void setLoginBean(MxLoginBean lb) {
        this.myLoginBean = lb;
    }
    
    public MxLoginBean getLoginBean() {
        return this.myLoginBean;
    }
    
    public void setResourceBundleForUi(UIBundle bundle) {
        this.resourceBundleForUi = bundle;
    }
    
    public UIBundle getResourceBundleForUi() {
        return this.resourceBundleForUi;
    }
    
    public void close() {
        // Set before anything is cleared, so each guarded method returns early from here on.
        isClosed = true;
        if( DebugOutput.debugEnabled ) {
            DebugOutput.log( DataModelReceiver.dataModel, 15, "closing table model" );
        }
        // The receiver is closed and then dropped, so a second close does not close it again.
        if( myReceiver != null ) {
            myReceiver.close();
            myReceiver = null;
        }
        if( dataVector != null ) {
            dataVector.removeAllElements();
        }
        if( columnsInfo != null ) {
            columnsInfo.removeAllElements();
        }
        if( rowCodes != null ) {
            rowCodes.removeAllElements();
        }
        // After this, getDataVector returns null. Methods that do not test isClosed, such as
        // updateTableData, would throw NullPointerException on the nulled vectors.
        columnNames = null;
        dataVector = null;
        
        rowCodes = null;
        columnsInfo = null;
    }
    
    public void removeSession( UserSession tempSession ) {
    }
    
    public void setSession( UserSession user ) {
        this.session = user;
    }
    
    public UserSession getSession() {
        return this.session;
    }
    
    public void setQuery( Query q ) {
        query = q;
    }

    /*
     * reload the view specified..
     */
    
    public void reload( Vector colDataObjs ) {
        // Readiness and rows are cleared before the new header is applied, so the RELOAD_TABLE
        // event sent at the end reaches listeners with an empty table whose columns match
        // colDataObjs.
        tableReady = false;
        removeAllRows();
        // setup the new header into the table
        setupHeader( colDataObjs );
        // fires the event that says the table is all faked reloaded
        fireTableChanged( new TableModelEvent( this,
                                               0,
                                               0,
                                               TableModelEvent.ALL_COLUMNS,
                                               RELOAD_TABLE ) );
    }
    
    /**
     * does the initial setup of the header info for incoming data.
     * this sets the column info and marks the header as ready.
     */
    public void setupHeader( Vector colDataObjs ) {
        // The debug line is written before the closed check, so it appears even for a closed
        // model.
        if( DataModelReceiver.dataModel.check(15) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 15, "Setting up headers. " );
        }
        
        if( isClosed ) {
            return;
        }
        
        // Copies the current data size. When called from reload or from a RELOAD_TABLE message,
        // the rows were just removed, so this is 0.
        totalRowCount = dataVector.size();

            setColumnsInfo( colDataObjs );
            
        // headerReady is set only on this path; a closed model returns before reaching it.
        headerReady = true;
        
    }
    
    public void setColumnsInfo( Vector info ) {
        columnsInfo = info;
        // Counts the entries one by one, so columnCount ends equal to the size of info; for
        // example, three ColumnDataObjects give 3. The column positions are then found again from
        // the new entries.
        int tmpCnt = 0;
        Enumeration e = info.elements();
        ColumnDataObject colDat;
        while( e.hasMoreElements() ) {
            colDat = (ColumnDataObject) e.nextElement();
            tmpCnt++;
        }
        columnCount = tmpCnt;
        locateNeededColsInTable();
    }
    
    public final Vector getColumnInfo() {
        return columnsInfo;
    }
    
    public void locateNeededColsInTable() {
        // Only these seven positions go back to -1 here. The rest keep whatever an earlier header
        // gave them unless this header names them again.
        IPColumn = -1;
        IPXColumn = -1;
        ProductTypeColumn = -1;
        DeviceNameColumn = -1;
        OverallStatusCol = -1;
        CheckBoxCol = -1;
        ClusterStatusCol = -1;
        if( isClosed ) {
            return;
        }

        // Counts every header name that contains "timestamp" in any case. The total replaces
        // timeColumnCount, which compareTime uses to find the trailing time cells of a row.
        int timeColumns = 0;
        Enumeration e = getColumnInfo().elements();
        ColumnDataObject colDo;
        
        while( e.hasMoreElements() ) {
            colDo=(ColumnDataObject)e.nextElement();
            if( DataModelReceiver.dataModel.check(20) ) {
                DebugOutput.log( DataModelReceiver.dataModel, 20, "Column Name "+colDo.getActColPosition()+ 
                        " is "+ colDo.getColumnName()
                );
            }

            // Each name is checked against the tests in order and the first match wins. Both "0"
            // and "checkbox" set CheckBoxCol, so the later of the two in the header decides its
            // value.
            if( colDo.getColumnName().equalsIgnoreCase( "IPAddress.IPAddress" ) ) {
                IPColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase(
                    "IPXAddress.IPXAddress" ) ) {
                IPXColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "devices.productType" ) ) {
                ProductTypeColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "devices.name" ) ) {
                DeviceNameColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "0" ) ) {
            	CheckBoxCol = colDo.getActColPosition();	
            } else if( colDo.getColumnName().equalsIgnoreCase( "associated_device_data.associatedDeviceName" ) ) {
                AssociatedDeviceNameColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "ppaStatus.perfStatus" ) ) {
                PPAStatusColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "LockdownStatus.ldStatus" ) ) {
                LockdownStatusColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "associated_device_data.associatedDeviceStatus" ) ) {
                MgmtProcStatusColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "associated_device_data.associatedDeviceType" ) ) {
                AssociatedDeviceTypeColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "associated_device_data.AssociationTypeNumber" ) ) {
                AssociatedTypeName=colDo.getActColPosition();
            }  else if( colDo.getColumnName().equalsIgnoreCase( "associated_device_data.associatedDeviceKey" ) ) {
                AssociatedDeviceKeyColumn=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "devices.overallStatus" ) ) {
                OverallStatusCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "checkbox" ) ) {
                CheckBoxCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "DeviceStatusValue.StatusValue" ) ) {
                ClusterStatusCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "db_deviceInfoEx.productName" ) ) {
                ProductNameCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "devices.deviceKey" ) ) {
                DeviceKeyCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.noticeId" ) ) {
                NoticeKeyCol=colDo.getActColPosition();
            } else if( colDo.getColumnName().toLowerCase().indexOf( "timestamp" ) != -1 ) {
                timeColumns++;
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.NoticeSeverity" ) ) {
                eventSeverityCol = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.State" ) ) {
                eventStatusCol = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "devices.fullDNSName" ) ) {
                FullDNSNameColumn = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.AssignedTo" ) ) {
                eventAssignedToCol = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.Comments" ) ) {
                eventCommentsCol = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "ServiceNotices.EventURL" ) ) {
                serviceUrlCol = colDo.getActColPosition();
            } else if( colDo.getColumnName().equalsIgnoreCase( "notices.generated" ) ) {
                EventTimeColumn = colDo.getActColPosition();
            }
        }
        // A header with no timestamp columns gives 0, which makes compareTime treat every pair of
        // rows as unchanged.
        timeColumnCount = timeColumns;
    }
    
    public int getMgmtProcStatusColumn() {
        return MgmtProcStatusColumn;
    }       
    
    public int getCommentsColumn() {
        return eventCommentsCol;
    }
    
    public int getServiceUrlCol() {
        return( serviceUrlCol );
    }
    
    public int getAssignedToColumn() {
        return( eventAssignedToCol );
    }
    
    public int getClearedStatusColumn() {
        return eventStatusCol;
    }

    public int getDeviceKeyCol() {
        return DeviceKeyCol;
    }

    public int getNoticeKeyCol() {
        return NoticeKeyCol;
    }    
    
    public int getIPAddressCol() {
        return IPColumn;
    }

    public int getProductNameCol() {
        return ProductNameCol;
    }

    public int getDeviceNameCol() {
        return DeviceNameColumn;
    }    
    
    public int getFullDNSNameCol() {
    	return FullDNSNameColumn ;
    }
    
    public int getDeviceStatusCol() {
        return OverallStatusCol;
    }

    public int getCheckBoxCol() {
        return CheckBoxCol;
    }
    
    public int getDeviceTypeCol() {
        return ProductTypeColumn;
    }        
    
    public int getClusterStatusColumn() {
        return ClusterStatusCol;
    }
        
    public int getOverallStatusColumn() {
        return OverallStatusCol;
    }    
    
    public int getEventTimeColumn() {
        return EventTimeColumn;
    }
    
    public int getEventSeverityColumn() {
        return eventSeverityCol;
    }
    
    public int getAssociatedDeviceNameCol() {
        return AssociatedDeviceNameColumn;
    }
    
    public String getColumnName( int columnIndex ) {
        
        // Matches on each entry's actual position, not on its place in the list. Returns null when
        // no entry has that position.
        Enumeration e = getColumnInfo().elements();
        int tmpCnt = 0;
        ColumnDataObject colDat;
        while( e.hasMoreElements() ) {
            colDat=(ColumnDataObject)e.nextElement();
            if( colDat.getActColPosition() == columnIndex ) {
                return colDat.getColumnName();
            }
        }
        return null;
    }
    
    /**
     * Given an item position compute the string we should display.
     */
    
    public String getDisplayedColumnName( WbemViewModel viewModel, int columnIndex ) {
        
        UIBundle dsBundle = null;
        ColumnDataObject colDat = null;
        
        // Header labels are resolved through the view model's table resource bundle.
        dsBundle = viewModel.getResourceBundle( "com.hp.mx.portal.applet.view.tableview.MapleTable" );
        Enumeration e = getColumnInfo().elements();
        int indexCounter = 0;
        // Skips columnIndex entries by list order and reads the next one. For example, index 2
        // passes entries 0 and 1 and returns the label of entry 2. This counts list places, unlike
        // getColumnName, which matches actual positions.
        while( indexCounter < columnIndex && e.hasMoreElements() ) {
            indexCounter++;
            colDat = (ColumnDataObject) e.nextElement();
        }
        if( e.hasMoreElements() ) {
            colDat = (ColumnDataObject) e.nextElement();
            // A visible column returns its plain label. A hidden one returns the label after a
            // "Not Visible" line.
            if( colDat.getIsColVisible() ) {
                return colDat.getColHeaderLabel( dsBundle );
            } else {
                return "Not Visible\nCurrent value = " + colDat.getColHeaderLabel( dsBundle );
            }
        }
        // Reached when columnIndex is at or past the end of the list; it reports the label of the
        // last entry passed.
        return "No MORE!!!\nLast value = " + colDat.getColHeaderLabel( dsBundle );
    }
    
    public ColumnDataObject getColumnDataObject( int columnIndex ) {
        
        // Linear search by actual column position; returns null when nothing matches.
        Enumeration e = getColumnInfo().elements();
        int tmpCnt = 0;
        ColumnDataObject colDat;
        while( e.hasMoreElements() ) {
            colDat = (ColumnDataObject) e.nextElement();
            if( colDat.getActColPosition() == columnIndex ) {
                return colDat;
            }
        }
        return null;
    }
    
    public int getColumnCount() {
        
        // Icon and list modes show a grid of fixed width whatever the header holds, so the
        // header's column count is used only in the details mode.
        if( curViewMode == VIEW_MODE_ICONS || curViewMode == VIEW_MODE_LIST ) {
            
            return numColsForIconView;
        }
        
        return columnCount;
    }
    
    /**
     * rowCount is resynced from dataVector only by newRowsAdded and rowsRemoved, so it can lag
     * rows appended without an event.
     */
    public int getRowCount() {
        return rowCount;
    }
    
    public String toString() {
        return new String( name );
    }

    // records the time this Model was last Touched/used
    public void touch() {
        lastAccessed = System.currentTimeMillis() ;
    }
    
    public long getLastTouched() {
        return lastAccessed ;
    }
    
    public int getTotalRowCount() {
        return totalRowCount;
    }
    
    public int getTotalItemCount() {
        return totalRowCount;
    }
    
    public void resetTableReady() {
        tableReady = false;
    }
    
    public boolean isTableReady() {
        return tableReady;
    }
    
    public void zzsetClientIsReady( UserSession session, int senderId ) {
    }
    
    public int getCurrentItemCount() {
        return rowCount;
    }
    
    public void zaddNewItemListener( ChangeListener listener ) {
        // The list is created on first use. Duplicates are allowed, so a listener added twice is
        // notified twice per batch.
        if( listenerList == null ) {
            listenerList = new Vector( 1 );
        }
        listenerList.addElement( listener );
    }
    
    public void zremoveNewItemListener( ChangeListener listener ) {
        if( listenerList == null ) {
            return;
        }
        listenerList.removeElement( listener );
        // The emptied list is dropped, so newRowsAdded returns before building a ChangeEvent.
        if( listenerList.size() == 0 ) {
            listenerList = null;
        }
    }
    
    /**
     * Lazily loaded Object class shared by all instances. Every column reports this class, since
     * computeColumnClasses computes nothing.
     */
    static Class objectClass;
   
    public Class getColumnClass( int columnIndex ) {      
        
        return( objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);        
    }
    
    public Vector getDataVector() {
        if( isClosed ) {
            return null;
        } else {
            return dataVector;
        }
    }
    
    /**
     * This determines the value that we are working with. This determines how the
     * code will deal with the iconviewing and other 'displays'
     * @param row int -- Row position that we are working with
     * @param column int -- Column position that we are working with
     */
    public Object getValueAt( int row, int column ) {
        
        if( isClosed ) {
            return null;
        }
        
        // In icon and list modes, rows at or past rowCount return null instead of failing, so grid
        // cells with no row behind them stay empty.
        if( curViewMode == VIEW_MODE_ICONS ) {
            
            int mapRow = mapRowColForIconView( row, column );
            mapRow = row;
            
            if( mapRow >= getRowCount() ) {
                return null;
            }
            Vector rowVector = getRow( mapRow );
            return rowVector.elementAt( column );
        } else if( curViewMode == VIEW_MODE_LIST ) {
            
            int mapRow = mapRowColForListView( row, column );
            mapRow = row;
            
            if( mapRow >= getRowCount() ) {
                return null;
            }
            Vector rowVector = getRow( mapRow );
            return rowVector.elementAt( column );
        }
        
        // Details mode reads the cell straight from the row, by row index and model column index.
        Vector rowVector = getRow( row );
        Object val = rowVector.elementAt( column );

        return val;
    }
    
    
    public Vector getRow( int row ) {
        if( isClosed ) {
            return null;
        }
        // Rows present in dataVector but not yet counted in rowCount return null here.
        if( row >= getRowCount() ) {
            return null;
        }
        
        Vector rowVector = (Vector) dataVector.elementAt( row );
        
        return rowVector;
    }
    
    /**
     * This receives the actual mapRow that we are about to work with
     * @return int -- Returns the actual map row
     * @param row int -- Row position that I am working with
     * @param col int -- Column position that I am working with
     */
    public int mapRowColForIconView( int row, int col ) {
        return row;
    }
    
    public int mapRowColForListView( int row, int col ) {
        return row;
    }
    
    
    public void setCurViewMode( int viewMode ) {
        // Changing the mode changes what getColumnCount returns. Callers need a matching column
        // model from getColumnModel.
        this.curViewMode = viewMode;
    }
    
    public int getCurViewMode() {
        return this.curViewMode;
    }
    
    /*
     * I get this as a change to a vector of objects.  It looks like this.
     * changes[0] = TableModelEvent.
     * if( event.getType == TableModelEvent.INSERT ) {
     * changes[1] is a Vector of new rows.
     * }
     * if( event.getType == TableModelEvent.DELETE ) {
     * event.getFirstRow() is the starting row to be removed
     * event.getLastRow() is one past the last row to be removed
     * }
     */
    
    public synchronized void processChange( DataModelUpdate update ) {
        // changes[0] is always the TableModelEvent. The contents of changes[1] depend on its type,
        // as the block comment above says.
        if( isClosed ) {
            return;
        }
        Object ch = update.getChanges();
        Object changes[] = (Object []) ch;
        TableModelEvent event=(TableModelEvent)changes[0];
        // A DELETE also resets totalRowCount.
        if( event.getType() == TableModelEvent.DELETE ) {
            totalRowCount = 0;
            // slide the deletes though...
            int startRow = event.getFirstRow();
            // Removes from the highest index down, so each removal leaves the indices still to be
            // removed unchanged. For example, first row 2 and last row 5 remove rows 4, 3 and 2;
            // each removeRow fires its own DELETE event.
            for( int endRow=event.getLastRow()-1; endRow >= startRow;
                endRow-- ) {
                removeRow( endRow );
            }
        } else if( event.getType() == RELOAD_TABLE ) {
            // Handles a reload sent as a message, in the same way as reload(), but passes the
            // received event on instead of building a new one.
            tableReady = false;
            removeAllRows();
            // setup the new header into the table
            Vector headerInfo = (Vector) changes[1];
            setupHeader( headerInfo );
            fireTableChanged( event );
        } else {
            Vector list=(Vector)changes[1];
            // Each new row goes through addRow, which fires one INSERT event per row rather than
            // one for the batch.
            if(event.getType() == TableModelEvent.INSERT ) {
                Enumeration e = list.elements();
                while( e.hasMoreElements() ) {
                    Vector o = (Vector) e.nextElement();
                    addRow( o );
                }
            } else if( event.getType() == TableModelEvent.UPDATE ) {
                Enumeration e = list.elements();
                // Replaces rows one after another starting at the event's first row. A replacement
                // row whose position is past the data is skipped, and one event covers the whole
                // batch.
                int startRow = event.getFirstRow();
                while( e.hasMoreElements() ) {
                    Vector o = (Vector) e.nextElement();
                    if(dataVector.size()>startRow) { 
                        dataVector.setElementAt( o, startRow );
                        startRow++;
                    }
                }
                fireTableChanged(event);
            } else if( event.getType() == UPDATE_COMPLETED ) {
                tableReady = true;
                fireTableChanged(event);
            } else {
                // Any other type, including UPDATE_STARTED, is only passed on to listeners.
                fireTableChanged(event);
            }
        }
    }
    
    public void setModelId( int id ) {
        dataModelNumber = id;
    }
    
    public int getModelId() {
        return dataModelNumber;
    }
    
    public void removeAllRows()  {
        if( isClosed ) {
            return;
        }
        // Exceptions while clearing are printed, and the counters below are reset anyway.
        try {
            dataVector.removeAllElements();
            rowCodes.removeAllElements();
        } catch( Exception e ) {
            System.out.println( "\tWTM.Failed to empty the data table. Error " + e );
        }
        // All three counters return to 0, so a later notifyTableChanges sees every row as new.
        rowCount = 0;
        totalRowCount = 0;
        newRowStart = 0;
    }    

    public void updateTableData(Vector data) {
	// Appends rows with no event and no row codes. displayTableData must follow to make them
	// visible, since rowCount is not changed here.
	int tableSize = data.size();
	for(int i=0; i<tableSize; i++ ) {
            dataVector.addElement((Vector)data.elementAt(i));
        }
    }    
    
    public void displayTableData() {
        // Announces rows 0 to size-1 as inserted, which makes newRowsAdded resync rowCount and pad
        // every row. With no data the last row is -1, which newRowsAdded turns into rowCount-1,
        // also -1, so no row is padded.
        newRowsAdded(new TableModelEvent(this, 0
                        , dataVector.size()-1
                        , TableModelEvent.ALL_COLUMNS
                        , TableModelEvent.INSERT));
        // Marks the table ready before sending UPDATE_COMPLETED, the same order processChange
        // uses.
        tableReady = true;
        fireTableChanged(new TableModelEvent(this, 0, 0,
            TableModelEvent.ALL_COLUMNS,
            UPDATE_COMPLETED ) );	
    }

    public void addRow( Vector rowData ) {
        if( isClosed ) {
            return;
        }

        Vector newRow = rowData;
        // The first non-null row fixes the column count while no header has set it. For example, a
        // 7-cell row gives 7 columns.
        if( columnCount == 0 && rowData != null ) {
            columnCount = rowData.size();
        }
        // A null row becomes an empty Vector, and newRowsAdded then pads it to columnCount nulls.
        if( newRow == null ) {
            newRow = new Vector( columnCount );
        }
                                     
        // No row code is added, so rows added here are not tracked by findRow or findDeleted.
        dataVector.addElement( newRow );
        rowCount++;
        newRowsAdded( new TableModelEvent( this, rowCount-1, rowCount-1,
            TableModelEvent.ALL_COLUMNS,
            TableModelEvent.INSERT ) );
    }
    
    public void changeRow( Vector rowData, int row ) {
        if( isClosed ) {
            return;
        }
        dataVector.setElementAt( rowData, row );
        fireTableChanged( new TableModelEvent( this, row ) );
    }
    
    public void insertRow( int row, Vector rowData ) {
        if( isClosed ) {
            return;
        }
        
        Vector newRow = rowData;
        if( newRow == null ) {
            newRow = new Vector( columnCount );
        }
        // The row is padded or cut to columnCount before it goes in. For example, with columnCount
        // 8, a 6-cell row gets two null cells.
        newRow.setSize( columnCount );
        
        dataVector.insertElementAt( newRow, row );
        rowCount++;
        newRowsAdded( new TableModelEvent( this, row, row,
            TableModelEvent.ALL_COLUMNS,
            TableModelEvent.INSERT ) );
    }
    
    public void removeRow( int row ) {
        if( isClosed ) {
            return;
        }
        // Removes the row first; the row code at the same index is then removed if one exists.
        dataVector.removeElementAt( row );
        // Rows added through addRow or updateTableData have no code, so this removal may fail; the
        // failure is ignored so the row removal still completes.
        try {
            rowCodes.removeElementAt( row );
        } catch( Exception e ) {

        }
        rowCount--;
        // Any removal resets the total count to 0 instead of reducing it.
        totalRowCount = 0;
        rowsRemoved( new TableModelEvent( this, row, row,
            TableModelEvent.ALL_COLUMNS,
            TableModelEvent.DELETE ) );
    }
    
    public void newRowsAdded( TableModelEvent event ) {
        int start;
        int end;
        

        if( isClosed ) {
            return;
        }
        // rowCount is rebuilt from the data rather than added to, so this also counts rows
        // appended silently by updateTableModel or updateTableData.
        rowCount = dataVector.size();
        start = event.getFirstRow();
        end = event.getLastRow();
        // Negative bounds are clamped: first row to 0 and last row to rowCount-1, which covers the
        // rest of the table.
        if( start < 0 ) {
            start = 0;
        }
        if( end < 0 ) {
            end = rowCount - 1;
        }
        // Every row in the range is set to exactly columnCount cells. Short rows get trailing
        // nulls and long rows lose their extra cells, so model column indices never run past a
        // row's end.
        for( int i=start; i<=end; i++ ) {
            Vector rowData = (Vector) dataVector.elementAt( i );
            rowData.setSize( columnCount );
        }
        if( DataModelReceiver.dataModel.check(35) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 35,
                            "WbemTableModel: inside newRowsAdded: before fireTableChanged()" );
	}
        // Table listeners hear of the change before the ChangeListeners below.
        fireTableChanged( event );
        if( DataModelReceiver.dataModel.check(35) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 35,
                            "WbemTableModel: inside newRowsAdded: after fireTableChanged()" );
	}

        if( listenerList == null ) {
            return;
        }
        
        // One ChangeEvent is shared by all listeners, and each is called in the order it was
        // added.
        ChangeEvent ce = new ChangeEvent( this );
        Enumeration e = listenerList.elements();
        ChangeListener o;
        while( e.hasMoreElements() ) {
            o = (ChangeListener) e.nextElement();
            if( DataModelReceiver.dataModel.check(35) ) {
                DebugOutput.log( DataModelReceiver.dataModel, 35,
                                "WbemTableModel: inside newRowsAdded: before stateChanged()" );
            }
            o.stateChanged( ce );
            if( DataModelReceiver.dataModel.check(35) ) {
                DebugOutput.log( DataModelReceiver.dataModel, 35,
                                "WbemTableModel: inside newRowsAdded: after stateChanged()" );
            }
        }
    }
    
    public void rowsRemoved( TableModelEvent event ) {
        if( isClosed ) {
            return;
        }
        // A null event is rejected only after the closed check, so a closed model accepts null
        // without throwing.
        if( event == null ) {
            throw( new IllegalArgumentException( "rowsRemoved() - null parameter" ) );
        }
        // Resyncs the count from the data instead of trusting the caller's decrement.
        rowCount = dataVector.size();
        fireTableChanged( event );
    }
    
    public void removeClientView( UserSession session, int senderId ) {
    }
    
    void resetAndClose() {
        // get rid of the session data
        // user has closed down view, has left, so remove the view
        
        if( DataModelReceiver.dataModel.check(15) ) {
            // Logs the session and model id, then defers to close for the actual teardown.
            DebugOutput.log( DataModelReceiver.dataModel, 15, "WbemTableModel: in resetAndClose: Close session " + session +
                " model " + dataModelNumber );
        }
        close();
    }    
    
    public final void startUpdate( boolean setBusyFlag ) {
        if( isClosed ) {
            return;
        }
        
        // Clears every touched mark. Rows that updateTableModel does not touch again before
        // findDeleted runs will be removed.
        rowCodes.resetTouched();
        // Rows appended from here on are the ones notifyTableChanges later announces as inserted.
        newRowStart = dataVector.size();
        fireTableChanged( new TableModelEvent( this, 0, 0,
            TableModelEvent.ALL_COLUMNS,
            UPDATE_STARTED ) );
    }
    
    public final void updateComplete() {
        if( DataModelReceiver.dataModel.check(15) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 15,
                             "WbemTableModel: updateComplete: at "
                         + System.currentTimeMillis() );
        }
        // The event is sent before tableReady is set, so listeners handling it still see
        // isTableReady as false.
        fireTableChanged( new TableModelEvent( this, 0, 0,
            TableModelEvent.ALL_COLUMNS,
            UPDATE_COMPLETED ) );
        tableReady = true;
    }
    
    public void preProcessRow( Vector rowData ) {
        
        // only view type 1 gets the customised processing
        if( getViewTypeInt() != 1 ) {
            return;
        }
        
        // Runs only when both address columns are in the header. Any failure, such as a cell that
        // is not a String, is ignored and the row keeps its values.
        if( IPColumn >= 0 && IPXColumn >= 0 ) {
            try {
                String ipA = (String) rowData.elementAt( IPColumn );
                String ipxA = (String) rowData.elementAt( IPXColumn );
                // A blank IPX value counts as missing, so it is never added to the IP cell.
                if( ipxA != null && ipxA.trim().length() == 0 ) {
                    ipxA = null;
                }
                // to speed things up a little, we set a boolean if anything changed
                String conCattedAddr = null;
                boolean changed = false;
                // Both addresses give "ipA, ipxA" in the IP cell, and only an IPX address moves
                // that value in. Only an IP address leaves changed false, because the cell already
                // holds that value.
                if( ipA != null && ipxA != null ) {
                    conCattedAddr = new String( ipA + ", " + ipxA );
                    changed = true;
                } else if( ipA != null ) {
                    conCattedAddr = ipA;
                } else if( ipxA != null ) {
                    conCattedAddr = ipxA;
                    changed = true;
                }
                if( changed ) {
                    rowData.setElementAt( conCattedAddr, IPColumn );
                }
            } catch( Exception ex1 ) {
            }
        }

        if( DataModelReceiver.dataModel.check(25) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 25, "The VIEW TYPE : " + getViewType() );
        }
        
        // The device-row rewrite needs the product type column. The columns for device name and
        // associated device type, key and name are read without further checks, so they must also
        // be in the header.
        if( ProductTypeColumn >=0 && getViewTypeInt() == 1 ) {
            Integer deviceType = (Integer) rowData.elementAt( ProductTypeColumn );
            if( DataModelReceiver.dataModel.check(25) ) {
                DebugOutput.log( DataModelReceiver.dataModel, 25, "Device Type " + deviceType );
            }
            // Read as a String before any MgmtProcPanel replaces the cell, because it is also the
            // name passed to the panel and to isVMAssociation.
            String currentDeviceName = (String) rowData.elementAt( DeviceNameColumn );
            
            if( DataModelReceiver.dataModel.check(20) ) {
                DebugOutput.log( DataModelReceiver.dataModel, 20, "The DEVICE NAME WAS : " + rowData.elementAt( DeviceNameColumn ) );
                DebugOutput.log( DataModelReceiver.dataModel, 20, "THE ASSOCIATED DEVICE NAME WAS : " + rowData.elementAt( AssociatedDeviceNameColumn ) );
                
                for( int i=0; i<rowData.size(); i++ ) {
                    DebugOutput.log( DataModelReceiver.dataModel, 25, "Column " + i + " is : " + rowData.elementAt( i ) );
                }
            }
            int assocDevType = 0;
            
            String assocDevName = null;
            
            
            assocDevName = (String) rowData.elementAt( AssociatedDeviceNameColumn );
            // A null associated type or key leaves 0 in its int.
            Integer tmpInt = (Integer) rowData.elementAt( AssociatedDeviceTypeColumn );
            
            String assocTypeName = (String) rowData.elementAt(AssociatedTypeName); 
            
            if( tmpInt != null ) {
                assocDevType = tmpInt;
            }
            
            // associated device key stays 0 if it is null
            int assocDevKey = 0;
            tmpInt = (Integer) rowData.elementAt( AssociatedDeviceKeyColumn );
            if( tmpInt != null ) {
                assocDevKey = tmpInt;
            }
  
            Object o = rowData.elementAt( DeviceNameColumn );
            
            // A cell that already holds a panel is left alone, so processing the same row again
            // does not wrap the panel again.
            if( !( o instanceof MgmtProcPanel ) ) {
                // no management proc associated, so create a component
                
                if( assocDevName != null && assocDevName.length() > 0 ) {
                    MgmtProcPanel linksPanel;
                    // we have an associated device 
                    if( assocDevType != 12 ) {
                        if( isVMAssociation( currentDeviceName, assocDevName, NodeSubTypeMapper.VMGUEST_SUBTYPE.toString(), NodeSubTypeMapper.VMHOST_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( currentDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VMHOST, assocDevName, assocDevKey, assocTypeName );
                        } else if( isVMAssociation( currentDeviceName, assocDevName, NodeSubTypeMapper.VPAR_SUBTYPE.toString(), NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( currentDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VPARHOST, assocDevName, assocDevKey, assocTypeName );
                        } else if (isVMAssociation( currentDeviceName, assocDevName, NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString(), NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( currentDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_HPVMHOST, assocDevName, assocDevKey, assocTypeName );
                        } else {
                            linksPanel = new MgmtProcPanel( currentDeviceName, assocDevType, assocDevName, assocDevKey, assocTypeName );
                        }
                    } else {
                        linksPanel = new MgmtProcPanel( currentDeviceName );
                    }
                    rowData.setElementAt( linksPanel, DeviceNameColumn );
                }
                
                // This runs even when there is no associated device name. Any row whose type is
                // not 12 has its management status cell cleared by clearMgmtProcStatusColumn.
                if( assocDevType != 12 ) {
                    clearMgmtProcStatusColumn( rowData, deviceType );
                }
            }
                        
            // The test is greater than zero, so a status column in position 0 is never filled. A
            // missing value on a device of type 1 becomes 0.
            if( PPAStatusColumn > 0 ) {
                Object obj = rowData.get( PPAStatusColumn );
                if( obj == null && deviceType.intValue() == 1 ) {
                    rowData.setElementAt( new Integer( 0 ), PPAStatusColumn);
                }
            }          
            
            // Only a null lockdown cell is filled in; a value from the server is kept. The device
            // is looked up by the key in DeviceKeyCol, and its type, subtype, OS and system
            // description decide whether 100 is written.
            if( LockdownStatusColumn > 0 ) {
                Object obj = rowData.get( LockdownStatusColumn );
                if( obj == null ) {
                    // Stays 1 unless anything below throws, for example a null key, a failed
                    // lookup or a null string being trimmed. In that case the fallback on the
                    // product type code runs.
                    int flag = 1;
                    try {
                        MxNode theDevice = null;
                        Integer devKey = (Integer) rowData.elementAt(DeviceKeyCol);
                        theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(devKey.intValue());
                        
                        String sDeviceType = theDevice.getDeviceType().trim();
                        String sDeviceSubType = theDevice.getDeviceSubType().trim();
                        String sSysDescriptor = theDevice.getSysDescription().trim();
                        
                        // Only these device types and the two VM subtypes are examined further.
                        // Any other type leaves the cell null with no fallback, because no
                        // exception was raised.
                        if( (sDeviceType.equalsIgnoreCase("Server"))  || 
                            (sDeviceSubType.equalsIgnoreCase(NodeSubTypeMapper.VMHOST_SUBTYPE.toString())) ||
                            (sDeviceSubType.equalsIgnoreCase(NodeSubTypeMapper.VMGUEST_SUBTYPE.toString())) ||
                            (sDeviceType.equalsIgnoreCase("Desktop")) ||
                            (sDeviceType.equalsIgnoreCase("Portable")) ||
                            (sDeviceType.equalsIgnoreCase("Workstation")) ||
                            (sDeviceType.equalsIgnoreCase("Unknown")) ||
                            (sDeviceType.equalsIgnoreCase("Unmanaged")) ) {
                            String sModel = theDevice.getModel();
                            boolean bOk = true;
                            if( null == sModel ) {
                                sModel = "";
                            }
                            // A model text containing "iPaq" skips every OS check, and the cell
                            // stays null.
                            if( -1 != sModel.indexOf( "iPaq" ) ) {
                                bOk = false;
                            }
                            if( bOk ) {
                                String osType = theDevice.getOSType();
                                if( null != osType && 0 < osType.length() ) {
                                    if( osType.equalsIgnoreCase( "WINNT" ) ) {
                                        String osVer = theDevice.getOSRevision();
                                        if( null != osVer ) {
                                            int iVer = 0;
                                            try {
                                                // Keeps only the part before the first dot as the
                                                // major version. For example, "5.0" gives 5, while a
                                                // missing or non-numeric token gives 0.
                                                StringTokenizer st = new StringTokenizer( osVer, "." );
                                                osVer = st.nextToken().trim();
                                                iVer = Integer.parseInt( osVer );
                                            } catch( Exception e ) {
                                                iVer = 0;
                                            }
                                            // Majors from 1 to 3 go to a separate check on the
                                            // token. A major of 0 or 4 and above goes to the
                                            // OS-name test.
                                            if( ( iVer < 4 ) && ( 0 != iVer ) ) {
                                                if( osVer.equalsIgnoreCase( "Windows NT Version 4" ) ) {
                                                    rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                                }
                                            } else {
                                                String osName = theDevice.getOSNameStr();
                                                if( null != osName ) {
                                                    osName = osName.toUpperCase();
                                                    // An upper-cased OS name containing DATACENTER, DATA
                                                    // CENTER, 64 or ITANIUM, or a system description
                                                    // containing "64" or "Itanium", leaves the cell
                                                    // null; any other name gets 100.
                                                    if( ( -1 != osName.indexOf( "DATACENTER" ) ) ||
                                                        ( -1 != osName.indexOf( "DATA CENTER" ) ) ||
                                                        ( -1 != osName.indexOf( "64" ) ) ||
                                                        ( -1 != osName.indexOf( "ITANIUM" ) ) ||
                                                        ( -1 != sSysDescriptor.indexOf( "64" ) ) ||
                                                        ( -1 != sSysDescriptor.indexOf( "Itanium" ) ) ) {
                                                    } else {
                                                        rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                                    }
                                                }
                                            }
                                        }
                                    } else if( osType.equalsIgnoreCase( "LINUX" ) ) {
                                        // A null vendor leaves the cell null. A SUSE vendor or an
                                        // empty vendor gets 100, and RedHat depends on its major
                                        // version.
                                        String osVendor= theDevice.getOSVendor();
                                        if( null != osVendor ) {
                                            if( osVendor.equalsIgnoreCase( "RedHat" ) ) {
                                                String osVer = theDevice.getOSRevision();
                                                if( null != osVer ) {
                                                    int iVer = 0;
                                                    try {
                                                        StringTokenizer st = new StringTokenizer( osVer, "." );
                                                        osVer = st.nextToken().trim();
                                                        iVer = Integer.parseInt( osVer );
                                                    } catch( Exception e ) {
                                                        iVer = 0;
                                                    }
                                                    // RedHat majors 7, 8 and 9 leave the cell null. Any
                                                    // other major gets 100, including 0 from a revision
                                                    // that cannot be parsed; for example, "8.0" is left
                                                    // null.
                                                    if( ( 7 == iVer ) || ( 8 == iVer ) || ( 9 == iVer ) ) {
                                                    } else {
                                                        rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                                    }
                                                }
                                            } else if( osVendor.equalsIgnoreCase( "SUSE" ) ) {
                                                rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                            } else if( 0 == osVendor.length() ) {
                                                rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                            }
                                        }
                                    }
                                } else {
                                    // With no OS type, only the system description decides: text
                                    // containing "64" or "Itanium" leaves the cell null, and
                                    // anything else gets 100.
                                    if( ( -1 != sSysDescriptor.indexOf( "64" ) ) ||
                                        ( -1 != sSysDescriptor.indexOf( "Itanium" ) ) ) {
                                    } else {
                                        rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn );
                                    }
                                }
                            }
                        }

                    } catch( Exception e ) {
                        flag = 0;
                    }
                    if( 0 == flag ) {
                        // Fallback after a failed lookup: product type codes 0, 1, 2, 3, 4 and 11
                        // get 100, and other codes stay null.
                        if( ( deviceType.intValue() == 1 ) ||
                            ( deviceType.intValue() == 2 ) ||
                            ( deviceType.intValue() == 4 ) ||
                            ( deviceType.intValue() == 3 ) ||
                            ( deviceType.intValue() == 0 ) ||
                            ( deviceType.intValue() == 11 ) ) {
                            rowData.setElementAt( new Integer( 100 ), LockdownStatusColumn);
                        }
                    }
                }                
            }          
        }
    }
    
    public final synchronized void updateTableModel( int rowId, Vector rowData ) {
        
        if( DataModelReceiver.dataModel.check(35) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 35, "WbemTableModel: Enter updateTableModel");
        }
        
        if( isClosed ) {
            return;
        }
        
        // A null row becomes an empty Vector. A real row resets columnCount to its size, so the
        // last row received sets the column count.
        if( rowData == null ) {
            rowData = new Vector( columnCount );
        } else {
            columnCount = rowData.size();
        }
        
        try {
            // Finds the row by its id in rowCodes; -1 means the id is new in this update.
            int dataRowPos = findRow( rowId );
            if( dataRowPos != -1 ) {
                
                // Marking the row touched keeps findDeleted from removing it at the end of this
                // update.
                rowCodes.touchElementAt( dataRowPos );
                
                // we need to pre-process the row here!
                Vector oldRowData = (Vector) dataVector.elementAt( dataRowPos );
                

                if( DataModelReceiver.dataModel.check(20) ) {
                    DebugOutput.log( DataModelReceiver.dataModel, 20
                                ,  "WbemTableModel:" +
                                name + " NoticeId " + oldRowData.elementAt(  0) +
                                "/" + rowData.elementAt(  0)
                                );
                }
                
                // Rows whose trailing timestamps differ are rewritten and replace the old row,
                // which fires an update event for that row at once. The old Vector is then
                // emptied, so anyone still holding it sees no cells.
                if( compareTime( rowData, oldRowData ) > 0 ) {
                    if( DataModelReceiver.dataModel.check(25) ) {
                        DebugOutput.log( DataModelReceiver.dataModel, 25
                                    ,  "WbemTableModel:" +
                                    name + " modified rowId:" + rowId
                                    );
                    }
                    preProcessRow( rowData );
                    changeRow( rowData, dataRowPos );
                    oldRowData.removeAllElements();
                    oldRowData = null;
                } else {
                    // this is an item not modified.  Merge in the association changes we have
                    
                    preProcessRow( rowData);
                    
                    // Unchanged rows keep the old Vector. Only a change of associated device is
                    // merged into it, and an event fires only when mergeRowData asks for a
                    // replace.
                    boolean replaceRow = mergeRowData( rowData, oldRowData );
                    if( replaceRow ) {
                        changeRow( oldRowData, dataRowPos );
                    }
                    
                    if( DataModelReceiver.dataModel.check(20) ) {
                        DebugOutput.log( DataModelReceiver.dataModel, 25,  "WbemTableModel:" +
                                    name + " unmodified rowId:" + rowId  );
                    }
                    
                    // The incoming row is emptied once merged, since the old row stays in the
                    // table.
                    rowData.removeAllElements();
                    rowData = null;
                }
            } else {
                // A new id is rewritten and appended with no event. rowCount does not change until
                // notifyTableChanges announces it.
                preProcessRow( rowData );
                
                if( DataModelReceiver.dataModel.check(20) ) {
                    DebugOutput.log( DataModelReceiver.dataModel, 30
                                ,  "WbemTableModel:" +
                                name + " added rowId:" + rowId + " cols "
                                + rowData.size()
                                );
                }
                
                // The id is added in step with the data append below, so position i in rowCodes
                // still names row i of dataVector.
                dataRowPos = rowCodes.addElement( rowId );
                rowCodes.touchElementAt( dataRowPos );
                
                if( rowData.size() == 0 ) {
                    if( DataModelReceiver.dataModel.check(10) ) {
                        DebugOutput.log( DataModelReceiver.dataModel, 10,  "Note: Added rows zero len " + rowData.size() );
                    }
                }
                
                dataVector.addElement( rowData );
            }
        } catch( Exception ex ) {
            // Any failure while handling the row is printed and the row is dropped; the caller is
            // not told.
            ex.printStackTrace();
        }        

        if( DebugOutput.debugEnabled ) {
            DebugOutput.log( DataModelReceiver.dataModel, 35, "WbemTableModel: Exit updateTableModel");
        }
    }

    /*
     * compares the trailing timestamp columns of the two rows.
     *  Returns 1 if any of them differ, 0 if they are all the same.
     */
    
    private int compareTime( Vector row1, Vector row2 ) {
        int unmatched = 0;
        // Compares only the last timeColumnCount cells, which are read as Long. For example, with
        // 10 cells and 2 time columns it checks cells 8 and 9 and stops at the first difference.
        // With 0 time columns the loop does not run and the result is 0.
        int timeStampColumn = row1.size()-timeColumnCount;
        for( int i = timeStampColumn;
             (i < row1.size()) &&
             (unmatched == 0);
             i++ ) {
            Long time1 = (Long) row1.elementAt( i );
            Long time2 = (Long) row2.elementAt( i );
            if( time1.longValue() != time2.longValue() ) {
                unmatched = 1;
            }
        }
        
        return unmatched;
    }
    
    
    public synchronized void notifyTableChanges() {
        if( isClosed ) {
            return;
        }

        // Announces rows appended since startUpdate as one INSERT covering newRowStart to the end.
        // For example, newRowStart 40 and 45 rows announce rows 40 to 44.
        if( dataVector.size() > newRowStart ) {
            newRowsAdded( new TableModelEvent( this, newRowStart,
                dataVector.size() - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.INSERT ) );
        }
    }

    
    /*
     * finds the deleted events
     */
    
    public final synchronized void findDeleted() {
        Vector removeList = null;
        
        if( DataModelReceiver.dataModel.check(20) ) {
            DebugOutput.log( DataModelReceiver.dataModel, 30, "WbemTableModel:" +
                            name + " looking for deleted items" );
        }
        int row = 0; // the row I'm working with
        int maxRowPos = rowCodes.size();
        try {
            // First gathers the ids of untouched rows and removes nothing yet, because each
            // removal shifts later positions.
            for( row = 0; row < maxRowPos; row++ ) {
                if( !rowCodes.isTouched( row ) ) {
                    // this one is to be removed
                    if( removeList == null ) {
                        
                        removeList = new Vector( 50 );
                    }
                    removeList.addElement( new Integer( rowCodes.elementAt( row ) ) );
                }
            }
            
        } catch( Exception ex ) {
            // Scan failures are only reported when debug level 3 is on; removal still goes ahead
            // with the ids already gathered.
            if( DataModelReceiver.dataModel.check(3) ) {
                ex.printStackTrace();
                DebugOutput.log( DataModelReceiver.dataModel, 3, "POS was at " + row + " of max " +
                                maxRowPos);
                DebugOutput.log( DataModelReceiver.dataModel, 10, rowCodes.toString() );
            }
        }
        if( removeList != null ) {
            Enumeration e2 = removeList.elements();
            while( e2.hasMoreElements() ) {
                Integer rowKey = (Integer) e2.nextElement();
                // Each id is looked up again just before removal, because earlier removals have
                // moved rows down. Ids no longer present are skipped.
                row=rowCodes.indexOf( rowKey.intValue() );
                if( row != -1) {
                    removeRow( row );
                }
            }
            removeList = null;
        }
    }    
    
    /*
     * Find the row of the data based on a rowId
     */

    protected final int findRow( int rowCode ) {
        // A closed model reports every id as missing, because rowCodes has been set to null.
        if( isClosed ) {
            return -1;
        }
        return rowCodes.indexOf( rowCode );
    }

    // column classes are not computed; every column reports Object

    public final void computeColumnClasses() {
    }
    
    /*
     * create a string from where this dataModel is from
     */
    String viewType = null;
    /**
     * Cached result of FilterApi.getViewType for the current view type string; preProcessRow
     * compares it with 1.
     */
    private int viewTypeInt = 0;
    public final String getViewType() {
        return viewType;
    }
    
    public final void setViewType( String viewType ) {
        this.viewType = viewType;
        
        // Both fields change together, so the string and the int never refer to different view
        // types.
        viewTypeInt =  FilterApi.getViewType(viewType);
    }
    
    public final int getViewTypeInt() {
        return viewTypeInt;
    }   

    /**
     * returns the column model required to support iconview or 
     *  detailsview.  If the model is already configured, this just
     *  returns them
     */
    
    public final TableColumnModel getColumnModel( WbemViewModel viewModel, int viewMode ) {
        
        // Only the details model is dropped, and null is returned. The icon model is kept, and the
        // next details request rebuilds from the current header.
        if( viewMode == VIEW_MODE_RELOAD ) {
            detailsColumnModel = null;
            return null;
        }
         
        // List mode shares the icon column model, so both show the same fixed grid.
        if( viewMode == VIEW_MODE_ICONS || viewMode == VIEW_MODE_LIST ) {
            if( iconsColumnModel != null ) {
                return iconsColumnModel;
            }
            return getIconColModel( viewModel );
        } else {
            if( detailsColumnModel != null ) {
                return detailsColumnModel;
            }
            return getDetailColModel( viewModel );
        }
    }
    
    public final TableColumnModel getIconColModel( WbemViewModel viewModel ) {
        
        if( !columnClassesSet ) {
            computeColumnClasses();
        }
        
        // Builds numColsForIconView identical columns labelled "Device", each with its own icon
        // renderer and a preferred width of 50, and caches the result in iconsColumnModel.
        iconsColumnModel = new DefaultTableColumnModel();
        iconsColumnModel.setColumnSelectionAllowed( true );
        
        for( int i = 0; i < numColsForIconView; i++ ) {
            TableColumn c = new TableColumn( i );
            c.setHeaderValue( "Device" );
            DeviceIconViewRenderer rend = new DeviceIconViewRenderer();
            TableCellRenderer tcr = (TableCellRenderer) rend;
            c.setCellRenderer( tcr );
            c.setPreferredWidth( 50 );
            
            
            iconsColumnModel.addColumn( c );
        }
        
        return iconsColumnModel;
    }
    
    
    
    /*
     * get the column model from the table
     */
    
    public final TableColumnModel getDetailColModel( WbemViewModel viewModel ) {
        
        if( !columnClassesSet ) {
            computeColumnClasses();
        }
        
        detailsColumnModel = new DefaultTableColumnModel();
        detailsColumnModel.setColumnSelectionAllowed( false );
        
        Enumeration e = columnsInfo.elements();
        ColumnDataObject o;
        while( e.hasMoreElements() ) {
            o = (ColumnDataObject) e.nextElement();
            // Columns the header marks as not visible, and columns the user has hidden, get no
            // TableColumn. They stay in the data but are never shown.
            if( !o.getIsColVisible() ) {
                continue;
            }
            if( o.getIsUserHidden() ) {
                // user has chosen not to see it
                continue;
            }
            
            // The model index is the entry's actual position, so data cells are read by header
            // position whatever the display order.
            TableColumn c = new TableColumn( o.getActColPosition() );
            // The header value is the ColumnDataObject itself rather than a label string, so the
            // header renderer gets the whole object.
            c.setHeaderValue( o );
            if( o.getCellRenderer() != null && o.getCellRenderer().length() > 0 ) {
                try {
                    // The renderer is created by reflection from its class name. A class that
                    // fails to load or is not a TableCellRenderer leaves the default renderer;
                    // only load errors are printed.
                    Object rend = Class.forName( o.getCellRenderer() ).newInstance();
                    if( rend instanceof TableCellRenderer ) {
                        // Renderers of this kind also receive the view model before use.
                        if( rend instanceof WbemTableCellRenderer ) {
                            ((WbemTableCellRenderer) rend).setViewModel( viewModel );
                        }
                        TableCellRenderer tcr = (TableCellRenderer) rend;
                        c.setCellRenderer( tcr );
                    }
                } catch( Exception except ) {
                    System.out.println( "No renderer found for " + o.getCellRenderer() );
                }
            }
            
            
            // set up the previous width, if needed
            if( o.getPreferredWidth() > 0 ) {
                
                // check to make sure min isn't out of line too
                if( c.getMinWidth() > o.getPreferredWidth() ) {
                    // The minimum is lowered below the stored preferred width first; otherwise
                    // TableColumn would clamp the preferred width up to the minimum. For example,
                    // the default minimum of 15 with a preferred width of 10 becomes 9.
                    c.setMinWidth( o.getPreferredWidth() - 1 );
                }
                c.setPreferredWidth( o.getPreferredWidth() );
                c.setResizable( true );
                
                // set the Max if we have to
                if( o.getMaxWidth() > 0 ) {
                    // A maximum is applied only when the entry has a positive one, and only for
                    // entries with a preferred width.
                    c.setMaxWidth( o.getMaxWidth() );
                }
            }
            detailsColumnModel.addColumn( c );
        }
        
        return detailsColumnModel;
        
    }
    
    static Class loadClass(String className) {
		    try {
			        // A missing class is rethrown as NoClassDefFoundError, so getColumnClass never
			        // returns null.
			        return Class.forName(className);
				}
		        catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
    }
    
/**
 * Looks up both devices by node or host name. Returns true only when the current device lists
 * sCurDeviceSubType among its subtypes and the associated device lists sAssocDevSubType; a failed
 * lookup gives false.
 */
private boolean isVMAssociation( String sCurDeviceName, String sAssocDevName, String sCurDeviceSubType, String sAssocDevSubType ) {
        MxNode theDevice = null;
        MxNode assocDevice = null;
        try {
            theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(sCurDeviceName);
            assocDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(sAssocDevName);
        } catch( MxException ex ) {
            return false;
        }
        // Both lookups must have returned nodes. The subtype lists are read directly from them.
        if((!theDevice.getDeviceSubTypes().contains(sCurDeviceSubType))||(!assocDevice.getDeviceSubTypes().contains(sAssocDevSubType))) {
           return false;
        } 
        return true;
}

    private boolean mergeRowData( Vector rowData, Vector oldRowData ) {
        
        // Merges a change of associated device from an unchanged incoming row into the stored row,
        // working in place on oldRowData. The result tells updateTableModel whether to fire an
        // event through changeRow.
        int rowDataAssocDevType = 0;
        int oldRowDataAssocDevType = 0;
        int rowDataAssocDevKey = 0;
        int oldRowDataAssocDevKey = 0;
        String assocTypeName = "";        
        boolean found = true;
        boolean replaceRow = false;
        
        // find the type and key
        if( AssociatedDeviceTypeColumn >= 0 ) {
            
            // Both rows need a non-null associated type and key for the merge to run. A null in
            // either row sets found to false, and the stored row is left as it is.
            Integer assocDevType = (Integer) rowData.elementAt( AssociatedDeviceTypeColumn );
            Integer assocDevKey = (Integer) rowData.elementAt( AssociatedDeviceKeyColumn );
            
            if( assocDevType == null || assocDevKey == null ) {
                found = false;
            } else {
                rowDataAssocDevType = assocDevType.intValue();
                rowDataAssocDevKey = assocDevKey.intValue();
            }
            
            // oldRowData
            
            assocDevType = (Integer) oldRowData.elementAt( AssociatedDeviceTypeColumn );
            assocDevKey = (Integer) oldRowData.elementAt( AssociatedDeviceKeyColumn );
            // The association type name always comes from the incoming row.
            assocTypeName = (String) rowData.elementAt( AssociatedTypeName );
            
            if( assocDevType == null || assocDevKey == null ) {
                found = false;
            } else {
                oldRowDataAssocDevType = assocDevType.intValue();
                oldRowDataAssocDevKey = assocDevKey.intValue();
            }
        } else {
            found = false;
        }
        
        if( found ) {

            // Only a different associated key counts as a change; a new type with the same key is
            // not merged.
            if( oldRowDataAssocDevKey != rowDataAssocDevKey ) {
                
                // AssociatedDeviceKeyColumn has changed!!!
                
                // do merge here
                MgmtProcPanel linksPanel;
                // merge the associated device
                
                
                // get the deviceType
                Integer deviceType = (Integer) oldRowData.elementAt( ProductTypeColumn );
                String newAssocDevName = (String) rowData.elementAt( AssociatedDeviceNameColumn );
                Object o = oldRowData.elementAt( DeviceNameColumn );
                // With an existing panel, type 12 marks the panel and copies the status and name
                // cells from the incoming row without asking for a replace. Other types add an
                // association, and addAssociation's result decides the replace.
                if( o instanceof MgmtProcPanel ) {
                    // get the linksPanel from the oldRowData
                    linksPanel = (MgmtProcPanel) oldRowData.elementAt( DeviceNameColumn );
                    if( rowDataAssocDevType == 12 ) { 
                        linksPanel.setHasMgmtProcAssoc(12);
                        oldRowData.setElementAt(rowData.elementAt(MgmtProcStatusColumn),MgmtProcStatusColumn);
                        oldRowData.setElementAt(rowData.elementAt(AssociatedDeviceNameColumn),AssociatedDeviceNameColumn); 
                    } else {
                        // Subtype pairs are tried in the same order as in preProcessRow, and the
                        // first match picks the panel subtype.
                        if( isVMAssociation( oldRowData.elementAt( DeviceNameColumn ).toString(), newAssocDevName, NodeSubTypeMapper.VMGUEST_SUBTYPE.toString()    , NodeSubTypeMapper.VMHOST_SUBTYPE.toString() ) ) {
                            replaceRow = linksPanel.addAssociation( MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VMHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName ); 
                        } else if( isVMAssociation( oldRowData.elementAt( DeviceNameColumn ).toString(), newAssocDevName, NodeSubTypeMapper.VPAR_SUBTYPE.toString(), NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString() ) ) {
                            replaceRow = linksPanel.addAssociation( MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VPARHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName ); 
                        } else if( isVMAssociation( oldRowData.elementAt( DeviceNameColumn ).toString(), newAssocDevName, NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString(), NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString() ) ) {
                            replaceRow = linksPanel.addAssociation( MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_HPVMHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName ); 
                        } else {
                            replaceRow = linksPanel.addAssociation( rowDataAssocDevType, newAssocDevName, rowDataAssocDevKey, assocTypeName ); 
                        }
                    }
                    
                } else {
                    // we create a new linksPanel and add it to complete the merge
                    
                    String oldRowDeviceName = (String) oldRowData.elementAt( DeviceNameColumn );
                    
                    // ok, we aren't dealing with existing device, so let's make a device
                    
                    if( rowDataAssocDevType == 12 ) { 
                        // A new type-12 panel copies only the status cell. replaceRow stays false,
                        // so no event fires for this change.
                        linksPanel = new MgmtProcPanel( oldRowDeviceName );
                        oldRowData.setElementAt(rowData.elementAt(MgmtProcStatusColumn),MgmtProcStatusColumn);
                    } else {
                        if( isVMAssociation( oldRowDeviceName, newAssocDevName, NodeSubTypeMapper.VMGUEST_SUBTYPE.toString(), NodeSubTypeMapper.VMHOST_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( oldRowDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VMHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName ); 
                        } else if( isVMAssociation( oldRowDeviceName, newAssocDevName, NodeSubTypeMapper.VPAR_SUBTYPE.toString(), NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( oldRowDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VPARHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName );
                        } else if( isVMAssociation( oldRowDeviceName, newAssocDevName, NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString(), NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString() ) ) {
                            linksPanel = new MgmtProcPanel( oldRowDeviceName, MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_HPVMHOST, newAssocDevName, rowDataAssocDevKey, assocTypeName );
                        } else {
                            linksPanel = new MgmtProcPanel( oldRowDeviceName, rowDataAssocDevType, newAssocDevName, rowDataAssocDevKey, assocTypeName );
                        }
                        
                            // Other new panels always force a replace, since the cell changes from
                            // a name to a panel object.
                            oldRowData.setElementAt( linksPanel, DeviceNameColumn );
                            // this is a forced replace, since it's an object
                            replaceRow = true;
                    }
                }
                // The panel is stored again on every path, which also covers the type-12 case
                // above.
                oldRowData.setElementAt( linksPanel, DeviceNameColumn );
                // A panel with no management association has its status cell cleared using the
                // stored row's product type.
                if( !linksPanel.hasMgmtProcAssoc() ) {
                    clearMgmtProcStatusColumn( oldRowData, deviceType );
                }
            } // end merging
        }
        
        
        if( DataModelReceiver.dataModel.check(25) ){
        // Logging reads the device name cell of the incoming row as a String.
        String deviceName = (String) rowData.elementAt( DeviceNameColumn );
        DebugOutput.log( DataModelReceiver.dataModel, 25,
                         "WbemTableModel.mergeRowData" +
                         " - deviceName: " + deviceName +
                         " oldRowDataAssocDevType: " + oldRowDataAssocDevType +
                         " rowDataAssocDevType: " + rowDataAssocDevType);
        }
        return replaceRow;
    }
    private void clearMgmtProcStatusColumn(Vector rowData, Integer deviceType) {
        // The test is greater than zero, so a status column in position 0 is never cleared.
        // deviceType must not be null, because it is unboxed.
        if( MgmtProcStatusColumn > 0 ) {
            // in this case, need to clear the ProcStatus Column
            Integer devTypeInt = deviceType;
            int devType = devTypeInt.intValue();
            // Product type 1 gets the NOSTATUS value, so the cell still shows a status. Every
            // other type gets null.
            if( devType == 1 ) {
                rowData.setElementAt(new Integer(DeviceStatusType.NOSTATUS.getStatusValue()), MgmtProcStatusColumn);
            } else {
                rowData.setElementAt( null, MgmtProcStatusColumn );
            }
        }
    }        
}
