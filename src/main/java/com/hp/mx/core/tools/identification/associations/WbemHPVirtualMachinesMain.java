package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class WbemHPVirtualMachinesMain
{
    private static DebugSubsystem debugOut = new DebugSubsystem( WbemHPVirtualMachinesMain.class );

    /**
     * Static and shared by all instances, yet each constructor resets it to null, so the database
     * list is in practice re-read for every new instance.
     */
    private static Vector m_algorithmRunBySequenceList = null;					//the vector of algorithms readin fron database classes - get sequence sorted inside
    private Vector m_algorithmTypesInstanceList = null;                         //the vector of algorithm objects to process

    //constructor
	public WbemHPVirtualMachinesMain() {
        initializeMemberVariables();
	}
	
	private void initializeMemberVariables() {
		synchronized (WbemHPVirtualMachinesMain.class) {
			m_algorithmRunBySequenceList = null;
		}
		m_algorithmTypesInstanceList = null;
	}

	
    /**
     * This method creates the list of algorithm entries read from the database,
     * ordered by their run sequence.
     * Each entry in the list is a WbemAlgorithmsFromDB object
     * holding the algorithm class name and its sequence.
     */
	private void getWbemVirtualMachineAlgorithmsRunBySequenceList() {
        //------------------------------------------------
        //this is the enumeration of algorithm info objects
        //------------------------------------------------

        Enumeration wbemVMAlgorithmsEnum = null;

        //------------------------------------------------
        //this one is a member of the list above
        //------------------------------------------------
        
        WbemAlgorithmsFromDB aWbemVMAlgorithms = null;
        
        // Each entry is insertion sorted by sequence. An entry goes in front of the first entry
        // with a strictly greater sequence, so equal sequences keep their database order; for
        // sequences 3, 1, 3 the result is 1, 3, 3.
        Vector algorithmsListFromDB = WbemAlgorithmsFromDB.
                                getAllWBEMAlgoritmsFromDB( "WbemHPVirtualMachineAlgorithms" ); 
        m_algorithmRunBySequenceList = new Vector();
        
        wbemVMAlgorithmsEnum = algorithmsListFromDB.elements();
        
        while( wbemVMAlgorithmsEnum.hasMoreElements() )
        {
            aWbemVMAlgorithms = (WbemAlgorithmsFromDB) wbemVMAlgorithmsEnum.nextElement(); //one algorithminfo class element    
            
            boolean hasInserted = false;
            int algorithmRunSequenceListSize = m_algorithmRunBySequenceList.size(); //used to detect boundary erros
            int index = 0;
            try 
            {
                while( !hasInserted && index < algorithmRunSequenceListSize  )
                { 
                    WbemAlgorithmsFromDB oneAlgorithm = null;
                    
                    oneAlgorithm =  (WbemAlgorithmsFromDB) m_algorithmRunBySequenceList.elementAt( index );
                    
                    int sequenceFromDB   = aWbemVMAlgorithms.getSequence();
                    int sequenceFromRunList = oneAlgorithm.getSequence();
                    
                    if ( sequenceFromRunList > sequenceFromDB )
                    {
                        m_algorithmRunBySequenceList.insertElementAt( aWbemVMAlgorithms, index );
                        hasInserted = true;
                    }
                    ++index;
                }
                if( ! hasInserted )
                {
                    m_algorithmRunBySequenceList.insertElementAt( aWbemVMAlgorithms, algorithmRunSequenceListSize ); //insert it at end
                } 
            }
            catch( Exception e )
            {
                DebugOutput.log( debugOut,
                        20,
                        new StringBuffer( "WbemHPVirtualMachinesMain::getWbemVirtualMachineAlgorithmsRunBySequenceList(): exception " ).
                        append( e ).toString()
                      );
            }
        }//while
	}


    private void instantiateAllWbemVirtualMachineAlgorithms() {
        Enumeration wbemVMAlgorithmsEnum = null;
        WbemAlgorithmsFromDB aWbemVMAlgorithms = null;
        AnyWbemHPVirtualMachineAlgorithmIfc algorithmInstance = null;
        String algorithmClassName = null;
        Class algorithmClassObject = null;


        m_algorithmTypesInstanceList = new Vector();

        wbemVMAlgorithmsEnum = m_algorithmRunBySequenceList.elements();
        
        // The try is inside the loop, so a class that fails to load or cast is skipped and the
        // later algorithms are still instantiated.
        while( wbemVMAlgorithmsEnum.hasMoreElements() )
        {
            try 
            {
                DebugOutput.log( debugOut,
                        20,
                        "WbemHPVirtualMachinesMain::instaniateAllWbemVirtualMachineAlgorithms(): Getting algorithm class objects from names"
                      );
                
                aWbemVMAlgorithms = (WbemAlgorithmsFromDB) wbemVMAlgorithmsEnum.nextElement();
                
                if( aWbemVMAlgorithms != null )  //this may never be true, but if so it would generate an exception anyway
                {
                    algorithmClassName = aWbemVMAlgorithms.getAlgorithmClassName().trim();
                    // Class names come from the database and must name classes on the classpath
                    // that have a public no-argument constructor and implement the algorithm
                    // interface.
                    algorithmClassObject = Class.forName( algorithmClassName );
    
                    algorithmInstance = (AnyWbemHPVirtualMachineAlgorithmIfc) algorithmClassObject.newInstance( );
                    m_algorithmTypesInstanceList.addElement( algorithmInstance );
                }
            }
            catch( Exception e )
            {
                DebugOutput.log( debugOut,
                        20,
                        new StringBuffer( "WbemHPVirtualMachinesMain::instantiateAllWbemVirtualMachineAlgorithms(): exception " ).
                        append( e ).toString()
                      );
            }
        }
    }


    /*
     * Loads the algorithm entries from the database sorted by run sequence,
     * if not loaded yet, then instantiates the algorithm classes in that order.
     */

    private void loadAllWbemHPVirtualMachineAlgorithms() {
        //load all virtualmachine manager algorithm from database and sort thhem all by run sequence
        
        synchronized (WbemHPVirtualMachinesMain.class) {
        if( m_algorithmRunBySequenceList == null || 
            m_algorithmRunBySequenceList.isEmpty()
          )
        {
            getWbemVirtualMachineAlgorithmsRunBySequenceList();
        }   
        //now we have a list of all class names and their run sequences
        
        //now let's instantiate all  the algorithm class objects in the same run sequence order

        instantiateAllWbemVirtualMachineAlgorithms();
        }
    }
	

    /**
     * Runs the algorithms on the node until one of them finds it to be a host or a guest,
     * and returns the host's node associations, or null.
     */
    public NodeAssociations associateNodeToHPVirtualMachineType( MxNode theNode, NodeAssociations nodeAssociation )
    {
        AtomicBoolean bCleanUpAssociation = new AtomicBoolean();
        boolean bFound = false;
        NodeAssociations hostNodeAssoc = null;

        loadAllWbemHPVirtualMachineAlgorithms();
        
        if( m_algorithmTypesInstanceList.isEmpty() )
        {
            DebugOutput.log( debugOut,
                    20,
                    "WbemHPVirtualMachinesMain::associateNodeToHPVirtualMachineType(): - no algorithms found in DB."
                  );
            return null;
        }
        
        MxWBEMUtils    mxWbemUtils = new MxWBEMUtils();
        MxWBEMConnect  mxWbemConnect = new MxWBEMConnect(); //class for wbem command interface
        
        //prepare the wbem connection using credentials if needed.
        if( !mxWbemUtils.connectToCIMOMByMRO( theNode, "root/cimv2", mxWbemConnect ) )
        {
        	DebugOutput.log( debugOut,
	        		  		 20,
                    		 new StringBuffer( "\nWbemHPVirtualMachinesMain::associateNodeToHPComplex: - info" ).
                    		 append( "\nCMS cannot remotely connect to the node via WBEM" ).
                    		 append( "\n\tnode name  = " ).append( theNode.getDeviceNameStandard() ).
                             append( "\n\tnode IP    = " ).append( theNode.getWorkingAddress() ).append("\n\n").toString()
                           );
        	mxWbemConnect.disconnect();
            return null;
        }
        Enumeration algorithmTypesInstanceListEnum = m_algorithmTypesInstanceList.elements();

        // Algorithms run in sequence order, and the first host or guest verdict ends the loop;
        // later algorithms are not consulted.
        while( !bFound && algorithmTypesInstanceListEnum.hasMoreElements() )
        {
            AnyWbemHPVirtualMachineAlgorithmIfc anyAlgorithm = (AnyWbemHPVirtualMachineAlgorithmIfc) algorithmTypesInstanceListEnum.nextElement();
            // The algorithm sets the flag when the node's old associations are to be cleaned up.
            bCleanUpAssociation.set( false );
            
            // Result 5 means the node is a host and 6 means it is a guest; every other value
            // counts as no match.
            int nResult = anyAlgorithm.isNodeThisHPVirtualMachineType( theNode, mxWbemConnect, bCleanUpAssociation );
            
            if ( nResult == 5 ) // node is a host
            {
                bFound = true;
                // For a host the algorithm links the guests into the given associations and
                // returns the host association that the caller stores.
                hostNodeAssoc = anyAlgorithm.associateHostToGuests( theNode, nodeAssociation, mxWbemConnect );
            }
            else if ( nResult == 6 ) // node is a guest
            {
                bFound = true;
                hostNodeAssoc = anyAlgorithm.associateGuestToHost( theNode, mxWbemConnect );
            }
            else
            {//cleanup any previous relationship data if a node failed the algorithm.
                if ( bCleanUpAssociation.get() ) //the RELEVANT algorithm told us to clean up associations on the node
                {
                    // The class name, lowercased, chooses which association type gets removed;
                    // "wbemhpvm" is tested first, and a name containing neither substring removes
                    // nothing.
                    String strAlgorithmClassName = anyAlgorithm.getClass().toString().toLowerCase();

                    if( strAlgorithmClassName.indexOf( "wbemhpvm" ) != -1 )
                    {
                        WbemHPVirtualMachinesHandler.cleanUpAssociationDataEx( theNode, "HPVMGuestToHPVMHost" );
                    }
                    else if( strAlgorithmClassName.indexOf( "wbemhpvpar" ) != -1 )
                    {
                        WbemHPVirtualMachinesHandler.cleanUpAssociationDataEx( theNode, "vParGuestTovParHost" );
                    }
                }
            }
        }//while

        
        // Disconnected on every path that got this far, including when no algorithm matched and
        // null is returned.
        mxWbemConnect.disconnect();
        return hostNodeAssoc;
	}

}//end class
