/*
 * Extends the default credential with a concrete target node that may carry a port after a colon,
 * keeping the full node string, the host part and the port part in step. setTargetNode splits the
 * full string; the two part setters rebuild it.
 */
package com.hp.mx.nodesecurity;

import java.io.Serializable;

/**
 * A tuple that contains node, protocol, and user/password for a node
 */

public class MxCredential extends MxDefaultCredential implements Serializable {
	/**
	 * Both stay empty until setTargetNode or a part setter runs.
	 */
	private String portNo = "";
	private String nodeNoPort = "";
	public static final String NODE_PORT_SEPARATOR = ":";

	public MxCredential () {
		m_username = MxDefaultCredential.DEFAULT_NODE;
		m_password = MxDefaultCredential.DEFAULT_NODE;
	}
	public MxCredential (String targetnode, String protocol, String username, String password)
	{
		assert (protocol != null);
		setTargetNode(targetnode);
		// Protocol is stored lowercased; a null protocol trips the assert when assertions are
		// enabled and otherwise throws NullPointerException here.
		m_protocol = protocol.toLowerCase();
		m_username = username;
		m_password = password;
	}


	/**
	 * Sets target node.
	 */
	public void setTargetNode (String targetNode) {
		m_targetnode = targetNode;
		// Splits at the first colon: "host:8080" gives host "host" and port "8080"; "host" gives
		// an empty port.
		int pos = m_targetnode.indexOf(NODE_PORT_SEPARATOR);
		if (pos != -1) {
			portNo = m_targetnode.substring(pos + 1);
			nodeNoPort = m_targetnode.substring(0, pos);
		} else {
			portNo = "";
			nodeNoPort = m_targetnode;
		}
	}

	/**
	 * Get Port Number
	 *
	 */
	public String getPortNumber() {
		return portNo;
	}


	/**
	 * Get Node w/o port number
	 *
	 */
	public String getTargetNodeNoPort() {
		return nodeNoPort;
	}


	/**
	 * Sets Port Number
	 *
	 */
	public void setPortNumber(String portNum) {
		assert (portNum != null);
		portNo = portNum;
		// The full node is rebuilt only when both parts are non-empty; otherwise m_targetnode
		// keeps its earlier value.
		if (portNum.length() > 0 && nodeNoPort.length() > 0)
			m_targetnode = new StringBuffer().append(nodeNoPort).append(NODE_PORT_SEPARATOR).
				append(portNum).toString();
	}

	/**
	 * Sets Node w/o Port Number
	 *
	 */
	public void setTargetNodeNoPort(String nodeNoPort) {
		this.nodeNoPort = nodeNoPort;
		if (portNo.length() > 0)
			m_targetnode = new StringBuffer().append(this.nodeNoPort).
				append(NODE_PORT_SEPARATOR).append(portNo).toString();
		else
			m_targetnode = this.nodeNoPort;
	}

}
