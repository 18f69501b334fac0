package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * Collects nPar data over WBEM. It connects once, reads the HP_NParComplex instance to learn the
 * cell assignments, and then stores each source class in turn through the data mapper.
 */
public class NParWbemCollector extends WBEMCollector implements CollectorConstants, WbemConstants {

    // the parser used to load the DataCollection table
    private WbemCollectorParser parser;

    /**
     * name used for tracing
     */
    private static final String TRACER_NAME = "NParWbemCollector";

    /**
     * debug object
     */
    public static DebugSubsystem dbg = DcGlobals.detDbug;

    /**
     * Sets the platform types and loads the default WBEM collection values
     * if they have not been loaded yet.
     *
     * @param prof
     */
    public  void determinePlatform( String prof ) {
        dbg.enter( "NParWbemCollector.determinePlatform()" );
        //get collector Table.
        collectionTable = CollectionTable.getInstance();

        // specifies the platform type of the specific collector
        platformType = 6;

        // specifies the platform type used by the data mapper. Data mapper doesn't need
        // to know a collector's subtypes, so sub types are consolidated into one platform
        // type.
        mapperPlatform = 8;

        // The presence of "HP_NParCell.SlotID" in the default WBEM hash marks that an earlier run
        // already loaded the values, so the parser runs at most once while that key stays present.
        if ( !collectionTable.doesDefaultWbeMHashcontain( "HP_NParCell.SlotID" ) ) {
            // create a parser and load collection table
            parser = new WbemCollectorParser();

            // This fills the shared CollectionTable for platform type 6, so it must run after
            // platformType is set.
            parser.loadWBeMValues( prof, platformType );

            dbg.log( 10, " Default WBEM values loaded" );
        } else {
            dbg.log( 10, " NParWbemCollector -WBEM values has already been loaded (in a previous WBEM DC)" );
        }

        // This repeats the check from line 58. Its result is discarded and nothing else changes.
        collectionTable.doesDefaultWbeMHashcontain( "HP_NParCell.SlotID" );

        dbg.exit( "NParWbemCollector.determinePlatform()" );
    }


    /**
     * Initiates data collection procedures.  This involves identifying the source class
     * and attributes to be collected and storing that information.
     * 
     * Check to see if connected
     * Create list of class_instance, grouping them by source classs
     * call the collect methods
     * 
     * @param collectorControl
     */
    public int performCollection( CollectorControls collectorControl ) {

        // This default namespace is replaced by the CIMOM MRO namespace once the connection
        // succeeds.
        String ns = "root/cimv2";
        CollectorControls myCollectorControl = collectorControl;
        CollectionList collectionList = new CollectionList();
        // The list groups the requested attributes by source class for platformType. That value is
        // set in determinePlatform, so that method has to run first.
        ArrayList collectionArray = collectionList.create( myCollectorControl, CollectionTable.getInstance(), platformType );
        dbg.fine( " NParWbemCollector.performCollection() -- collectionArray.size()={0}", new Object[]{new Integer( collectionArray.size() )} );
        //  Connect to the nPar node , perform the data collection tasks, then disconnect.
        String nodeIP =  myCollectorControl.getDevIpAddr();
        CIMOMMRO cimommro = myCollectorControl.getCimomMro();
        CIMOMMAO cimommao = (CIMOMMAO) cimommro.getMao();
        String deviceName = myCollectorControl.getDevName();
        boolean isConnected = false;
        MxWBEMConnect wbemConnect = new MxWBEMConnect();
        isConnected = MxWBEMUtils.setupConnectionForDC( nodeIP, deviceName, cimommao, cimommro, wbemConnect );
        dbg.fine( " NParWBEMCollector.performCollection() --isConnected " + isConnected );


        // If the connection fails, every requested attribute is recorded as uncollected and 5 is
        // returned. Nothing is disconnected, because nothing was connected.
        if ( isConnected == false ) {
            Vector uncollectedList = null;
            CollectionListElement collectionListElement = null;
            Iterator it = collectionArray.iterator();
            CollectionListElement clElement = null;
            List content = null;
            CollectionListElementContent clec = null;


            while ( it.hasNext() ) {
                clElement = (CollectionListElement) it.next();
                content = clElement.getElementContent();
                // This value is not used in this branch. get(0) throws if an element has empty
                // content.
                clec = (CollectionListElementContent) content.get( 0 );



                // keep track of which attributes weren't collected
                Iterator itElement = clElement.getElementContent().iterator();
                while ( itElement.hasNext() ) {
                    CollectionListElementContent cleContent = ( (CollectionListElementContent) itElement.next() );
                    this.addUncollectedAttributesWithCheck( cleContent.getOriginalAttributes() );
                }
            }

            return ( 5 );
        }


        if ( isConnected ) {
            // Duplicates are filtered, so adding this list a second time at line 158 has no
            // further effect.
            if ( collectionList.getUncollectedList() != null )// might be null as this member is instantiated here
            {
                addUncollectedAttributesWithCheck( (Collection) collectionList.getUncollectedList() );
                dbg.fine( " NParWbemCollector.performCollection() -- uncollected item count = {0}", new Object[]{new Integer( collectionList.getUncollectedList().size() )} );

            }
            DcController dcController = myCollectorControl.getDcController();

            //get ns string
            ns = cimommro.getNameSpace();
            Long nodeID = new Long( myCollectorControl.getDevKey() );
            Long snapshotID = new Long( myCollectorControl.getSnapShotId() );
            String devSubType = myCollectorControl.getDevType();

            // Initialize the datamapper used when storing the collected CIM data

            platformType = 6;
            // Both the data mapper and startCollecting read this field. It has to be created
            // before any startCollecting call, because WbemWriteDatabase takes it through
            // setDataMapper.
            dataMapper = new DataMapper( nodeID.intValue(), mapperPlatform, myCollectorControl.getUserStorage(), myCollectorControl.getUpdateObjList() );
            dataMapper.setDevName( deviceName );
            dbg.finest( "NParWbemCollector.performCollection() -- initializted DataMapper for platform \"{0}\"", new Object[]{new Integer( mapperPlatform )} );
            dbg.fine( " NParWbemCollector.performCollection() -- collectionArray.size()={0}", new Object[]{new Integer( collectionArray.size() )} );



            //  to refresh the uncollected list (some previous tasks may have added to the uncollected list)
            if ( collectionList.getUncollectedList() != null ) {
                this.addUncollectedAttributesWithCheck( collectionList.getUncollectedList() );
                dbg.fine( " NParWbemCollector.performCollection() -- uncollected item count = {0}", new Object[]{new Integer( collectionList.getUncollectedList().size() )} );
            }
            WbemGatherData gatherData = new WbemGatherData();
            dbg.finest( " NParWbemCollector.performCollection() -- get an instance of the wbemgather data class that will place all the wbem calls" );

            CIMInstance myComplexInstance = null;
            Vector myVInstance1 = null;

            // When going through a proxy, the namespace has to be rewritten to address the managed
            // system behind it.
            if ( ( wbemConnect.getIsTrueProxy() ) ) {
                MxWBEMUtils util = new MxWBEMUtils();
                ns = util.getNameSpaceWithProxy( wbemConnect.getManagedSystem(), ns, wbemConnect.getProxy() );
                dbg.fine( "Modified the namespace because using proxy: " + ns );
            }

            // HP_NParComplex is needed for the cell assignments below. If the class is missing,
            // only a warning is logged and myVInstance1 stays null.
            if ( gatherData.doesClassExist( wbemConnect.getConnectHandle(), ns, "HP_NParComplex" ) ) {
                dbg.finest( " NParWbemCollector.performCollection() -- calling gatherData.getPropertyMultiValue() to get class instance values" );
                String cimClassName = "HP_NParComplex";

                myVInstance1 = gatherData.getPropertyMultiValue( wbemConnect.getConnectHandle(), ns, cimClassName );
                // member is vector
                dbg.finer( " NParWbemCollector.performCollection() -- calling retrieved class instance values are: \"{0}\"", new Object[]{myVInstance1} );
            } else {
                dbg.warning( " NParWbemCollector.performCollection() -- No Complex      " );
            }



            // Get the cell information (slot) for this Npar
            RawNParDataHelper nparHelper = new RawNParDataHelper();
            // Only the first complex instance is used. A null or empty vector leaves the cell
            // assignments unset.
            if ( myVInstance1 != null && !myVInstance1.isEmpty() ) {
                myComplexInstance = (CIMInstance) myVInstance1.firstElement();
                nparHelper.setCellAssignments( myComplexInstance );
            }


            dbg.exit( "NParWbemCollector.startCollecting()" );

            // collect the instances of each source class in turn

            try {
            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParPartition", wbemConnect, ns );

            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParCell", wbemConnect, ns );

            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParIOChassis", wbemConnect, ns );

            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParComplex", wbemConnect, ns );


            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParCabinet", wbemConnect, ns );
            startCollecting( nparHelper, myCollectorControl, collectionArray, "HP_NParIOChassisSlot", wbemConnect, ns );




            } finally {
            //now that the collection has been done, close the connection

            wbemConnect.disconnect();
            }

        }// end of collection
        dbg.exit( "NParWbemCollector.performCollection()" );

        return 0;
    }// end of method performCollection

    /**
     * Collects and stores the instances of one source class. It returns 5 for a vPar device, 3 if
     * the DC is abandoned or the node deleted, -4 when no instances remain, and 0 otherwise. The
     * ns argument is overwritten per element.
     */
    public int startCollecting(RawNParDataHelper nparHelper,CollectorControls myCollectorControl, ArrayList collectionArray, String SourceClassName, MxWBEMConnect wbemConnect, String ns){
        WbemGatherData gatherData = new WbemGatherData();
        Long nodeID = new Long( myCollectorControl.getDevKey() );
        Long snapshotID = new Long( myCollectorControl.getSnapShotId() );
        DcController dcController = myCollectorControl.getDcController();
        String deviceName = myCollectorControl.getDevName();

        // This code is used to get the appropriate part of topology for each partition


        String subType = "Complex";
        Collection subTypeColl = myCollectorControl.getDevSubTypeList();

        // The default subtype "Complex" keeps all instances. The "nPar" subtype trims them to this
        // partition's share.
        if ( subTypeColl.contains( "nPar" ) ) {
            subType = "nPar";
        }

        // vPar devices are skipped entirely, even when "nPar" is also listed.
        if ( subTypeColl.contains( "vPar" ) ) {
            return ( 5 );
        }

        dbg.fine( new StringBuffer().append( " NParWbemCollector.performCollection()  subType " ).append( subType ).toString() );
        dbg.fine( new StringBuffer().append( " NParWbemCollector.performCollection()  sourceclass " ).append( SourceClassName ).toString() );

        Iterator it = collectionArray.iterator();
        CollectionListElement clElement = null;

        List content = null;
        CollectionListElementContent clec = null;

        while ( it.hasNext() ) {
            // an element represents one class and all attributes we were interested in that
            // resided in that class

            clElement = (CollectionListElement) it.next();
            dbg.fine( " NParWbemCollector.performCollection() -- \"{0}\" class exists", new String[]{clElement.getSourceClassName()} );
            // check to see if the source  class is the element being collected

            if ( clElement.getSourceClassName().equals( SourceClassName ) ) {

                content = clElement.getElementContent();
                // All contents of an element share one class, so the namespace of the first
                // content is used for the whole element.
                clec = (CollectionListElementContent) content.get( 0 );


                // get the namespace value
                ns = clec.getCollectionAttribute().getNamespace();

                if ( ( wbemConnect.getIsTrueProxy() ) ) {
                    MxWBEMUtils util = new MxWBEMUtils();
                    ns = util.getNameSpaceWithProxy( wbemConnect.getManagedSystem(), ns, wbemConnect.getProxy() );
                    dbg.fine( "Modified the namespace because using proxy: " + ns );
                }

                // When the class is missing on the CIMOM, all of its attributes are recorded as
                // uncollected and nothing is stored for it.
                if ( !gatherData.doesClassExist( wbemConnect.getConnectHandle(), ns, clElement.getSourceClassName() ) ) {
                    // if class doesn't exist, its attributes will not be collected
                    dbg.fine( " NParWbemCollector.performCollection() -- \"{0}\" class exists", new String[]{clElement.getSourceClassName()} );

                    // keep track of which attributes weren't collected
                    Iterator itElement = clElement.getElementContent().iterator();
                    while ( itElement.hasNext() ) {
                        CollectionListElementContent cleContent = ( (CollectionListElementContent) itElement.next() );
                        this.addUncollectedAttributesWithCheck( cleContent.getOriginalAttributes() );
                    }
                } // end of if doesnt exists

                else{
                    dbg.fine( new StringBuffer().append( " NParWbemCollector.performCollection() -- calling gatherData.getPropertyMultiValue() to get class instance values for " ).append( SourceClassName ).toString() );
                    Vector myInstances = gatherData.getPropertyMultiValue( wbemConnect.getConnectHandle(), ns, SourceClassName );
                    dbg.fine( " NParWbemCollector.performCollection() -- calling retrieved class instance values are: \"{0}\"", new Object[]{myInstances} );
                    Vector myList = new Vector();
                    CIMInstance myInstance = null;
                    // Perform quick abandon check.
                    if ( dcController.isDcAbandonned( deviceName ) ) {
                        return ( 3 );
                    }
                    if ( dcController.isNodeDeleted( deviceName ) ) {
                        return ( 3 );
                    }
                    try{
                        // Keep only the instances relevant to this nPar unless the whole complex is collected


                        if ( clElement.getSourceClassName().equals( "HP_NParPartition" ) ) {
                            if ( !subType.equals( "Complex" ) ) {
                                // Only one partition instance is kept in nPar mode.
                                myInstance = nparHelper.trimIrrelevantPartitions( myInstances );
                                myList.add( myInstance );
                            } else {
                                myList = myInstances;
                            }
                        }

                        if ( clElement.getSourceClassName().equals( "HP_NParIOChassis" ) ) {
                            if ( !subType.equals( "Complex" ) ) {
                                myList = nparHelper.trimIrrelevantIOChassis( myInstances );
                            } else {
                                myList = myInstances;
                            }
                        }

                        if ( clElement.getSourceClassName().equals( "HP_NParIOChassisSlot" ) ) {
                            if ( !subType.equals( "Complex" ) ) {
                                myList = nparHelper.trimIrrelevantIOChassisSlot( myInstances );
                            } else {
                                myList = myInstances;
                            }
                        }
                        if ( clElement.getSourceClassName().equals( "HP_NParCell" ) ) {
                            if ( !subType.equals( "Complex" ) ) {
                                myList = nparHelper.trimIrrelevantCells( myInstances );

                            } else {
                                myList = myInstances;
                            }
                        }
                        if ( clElement.getSourceClassName().equals( "HP_NParComplex" ) ) {
                            myList = myInstances;
                        }
                        if ( clElement.getSourceClassName().equals( "HP_NParCabinet" ) ) {
                            myList = myInstances;
                        }

                        dbg.finer( " NParWbemCollector.performCollection() -- calling retrieved class instance values are: \"{0}\"", new Object[]{myList} );

                    } catch (Exception ex) {
                        // unable to get partition information for this node
                        dbg.finer( " NParWbemCollector.performCollection() -- Exception: \"{0}\"", new Object[]{myList} );
                    } // end of catch


                    // Don't store anything if there are no instances to store
                    if ( myList.size() == 0 ) {
                        return ( -4 );
                    } else{


                        // A new writer is made for each class. Attributes it could not map are
                        // added to the uncollected list.
                        WbemWriteDatabase writeDatabase = new WbemWriteDatabase( nodeID, snapshotID, myCollectorControl.getUpdateCimTables() );
                        writeDatabase.setDataMapper( dataMapper );
                        writeDatabase.populateAndStoreCIMData( myList, clElement );

                        if ( ( writeDatabase.getMissedAttributes() != null ) && ( writeDatabase.getMissedAttributes().size() > 0 ) ) {
                            this.addUncollectedAttributesWithCheck( writeDatabase.getMissedAttributes() );
                        }
                    }
                }// end of if doesExists

            }// end if sourceClassName
        }//end while array iterator

        return ( 0 );


    }


    /**
     * Returns list of the attributes that were going to be collected but weren't.
     *
     * @return Collection
     */
    public Collection getUncollectedList() {
        return this.uncollectedAttributes;
    }


    /**
     * Adds an attribute to the uncollected list if it isn't already there.
     *
     * @param originalAttribute
     */
    private void addUncollectedAttributeWithCheck( String originalAttribute ) {
        // Uses a linear contains check to keep the list free of duplicates. Names are compared
        // with equals.
        if ( !uncollectedAttributes.contains( originalAttribute ) ) {
            uncollectedAttributes.add( originalAttribute );
            dbg.fine( " NParWbemCollector.addUncollectedAttributeWithCheck() -- \"{0}\" added to uncollected list", new String[]{originalAttribute} );
        }
    }


    /**
     * Adds each attribute of the list to the uncollected list if it isn't already there.
     *
     * @param list
     */
    private void addUncollectedAttributesWithCheck( Collection list ) {
        // Every element must be a String, or the cast throws ClassCastException.
        Iterator it = list.iterator();
        while ( it.hasNext() ) {
            addUncollectedAttributeWithCheck( (String) it.next() );
        }
    }


    /**
     * Turns a dotted address into a slash separated name. When every part is
     * numeric, each part is prefixed with an underscore.
     *
     * @param address
     * @return the resolved name
     */
    private String translateName( String address ) {
        // If every dotted part is numeric, the parts get underscore prefixes. For example,
        // "10.1.2" becomes "_10/_1/_2", while "a.1" becomes "a/1". Because "\\d*" also matches an
        // empty part, "1..2" becomes "_1/_/_2".
        StringBuffer resolvedAddress = new StringBuffer( 16 );
        int count = 0;
        String[] splitAdrress = address.split( "\\." );
        for ( int i = 0; i < splitAdrress.length; i++ ) {
            if ( !splitAdrress[i].matches( "\\d*" ) ) {
                count = 1;
                break;
            }
        }
        if ( count == 0 ) {
            for ( int i = 0; i < splitAdrress.length; i++ ) {
                resolvedAddress.append( "_" );
                resolvedAddress.append( splitAdrress[i] );
                if ( i != splitAdrress.length - 1 ) {
                    resolvedAddress.append( "/" );
                }
            }
        } else {
            for ( int i = 0; i < splitAdrress.length; i++ ) {
                resolvedAddress.append( splitAdrress[i] );
                if ( i != splitAdrress.length - 1 ) {
                    resolvedAddress.append( "/" );
                }
            }
        }
        dbg.finer( " NParWbemCollector.translateName() -- the address \"{0}\" is resolved to \"{1}\"", new String[]{address, resolvedAddress.toString()} );
        return resolvedAddress.toString();
    }


    /**
     * Nothing to clean up.
     */
    public void cleanUp() {

    }// end of method

}
