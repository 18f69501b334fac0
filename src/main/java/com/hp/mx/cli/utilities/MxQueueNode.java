package com.hp.mx.cli.utilities;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Class: MxQueueNode<br/>
 *
 * An entry of a node queue: the node to work on, the name by which the command line
 * named it, and whether the node must already exist in the repository.
 */
public class MxQueueNode
{
    /** the node itself */
    private MxNode myMxNode;

    /** the name or address given on the command line; null for nodes read from a file */
    private String myCommandLineName;

    /** true when the operation needs the node to exist in the repository */
    private boolean myNodeMustExistInRepository;

    /**
     * An empty entry; the node and command line name are set afterwards.
     */
    public MxQueueNode()
    {
        // Until the setters are called, the node and command line name are null and the node need
        // not exist.
        super();
    }

    /**
     * An entry for a node that need not exist in the repository.
     *
     * @param node the node
     */
    public MxQueueNode( MxNode node )
    {
        this( node, false );
    }

    /**
     * An entry for a node.
     *
     * @param node the node
     * @param nodeMustExistInRepository true when the node must exist in the repository
     */
    public MxQueueNode( MxNode node, boolean nodeMustExistInRepository )
    {
        // The command line name is not set here and stays null until setCommandLineName is called.
        myMxNode = node;
        myNodeMustExistInRepository = nodeMustExistInRepository;
    }

    /**
     * @return the node of this entry
     */
    public MxNode getMxNode()
    {
        return myMxNode;
    }

    /**
     * Replaces the node of this entry; whether it must exist in the repository is kept.
     *
     * @param node the node
     */
    public void setMxNode( MxNode node )
    {
        // The command line name is also kept, so the entry still shows the name the user typed.
        myMxNode = node;
    }

    /**
     * Replaces the node of this entry.
     *
     * @param node the node
     * @param nodeMustExistInRepository true when the node must exist in the repository
     */
    public void setMxNode( MxNode node, boolean nodeMustExistInRepository )
    {
        myMxNode = node;
        myNodeMustExistInRepository = nodeMustExistInRepository;
    }

    /**
     * @return the name or address given on the command line, or null
     */
    public String getCommandLineName()
    {
        return myCommandLineName;
    }

    /**
     * @param commandLineName the name or address given on the command line
     */
    public void setCommandLineName( String commandLineName )
    {
        myCommandLineName = commandLineName;
    }

    /**
     * @return true when the node must exist in the repository
     */
    public boolean getNodeMustExistInRepository()
    {
        return myNodeMustExistInRepository;
    }

    /**
     * @param nodeMustExistInRepository true when the node must exist in the repository
     */
    public void setNodeMustExistInRepository( boolean nodeMustExistInRepository )
    {
        myNodeMustExistInRepository = nodeMustExistInRepository;
    }
}
