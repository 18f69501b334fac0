/*
 * Serializable result of a node query that pairs an array of fault strings with an array of
 * MxpiEZNode entries. Both arrays are public fields as well as accessor properties, and either may
 * be null.
 */
package com.hp.mx.soap.v5_0.server;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;


public class MxpiGetNodesResults  implements Serializable  {

    /**
     * Both arrays start null, so callers must check before iterating.
     */
    public MxpiGetNodesResults()
    {
        faults = null;
        nodes = null;
    }

    public MxpiGetNodesResults( String[] faults, MxpiEZNode[] nodes) {
        this.faults = faults;
        this.nodes = nodes;
    }

    public String[] getFaults() {
        return faults;
    }

    public void setFaults(String[] faults) {
        this.faults = faults;
    }

    public MxpiEZNode[] getNodes()
    {
        return nodes;
    }

    public void setNodes(MxpiEZNode[] nodes)
    {
        this.nodes  = nodes;
    }

    public String[]   faults;
    public MxpiEZNode[]  nodes;
    
	/**
	 * Hands this whole object to the Axis SerializationContext, written under the given element
	 * name with no extra attributes.
	 */
	public void writeDetails(QName qname,
                               SerializationContext context)
    throws IOException
    {
        context.serialize(qname, null, this);
    }

}
