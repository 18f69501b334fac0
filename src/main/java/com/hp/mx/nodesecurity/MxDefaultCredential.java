/*
 * Holds a target node, protocol, username and password, where default credentials use node names
 * made of "@default" followed by a numeric id. compareTo orders default credentials by that id as
 * an integer and others by node string, and toString hides the password.
 */
package com.hp.mx.nodesecurity;

import java.io.Serializable;

/**
 * A tuple that contains the default node, protocol, and user/password for a node
 */

public class MxDefaultCredential implements Serializable, Comparable {

    public static final String DEFAULT_NODE_BASE = "@default";
    /**
     * Matches the default id "1", so a no-arg instance names itself as default credential 1.
     */
    public static final String DEFAULT_NODE = "@default1";
    protected String m_targetnode = DEFAULT_NODE;
    protected String m_protocol = "";
    protected String m_username = DEFAULT_NODE;
    protected String m_password = DEFAULT_NODE;
    protected String m_defaultId = "1";


	public MxDefaultCredential() {}
	public MxDefaultCredential (String protocol, String username, String password)
	{
		// "HTTP" is stored as "http".
		m_protocol = protocol.toLowerCase();
		m_username = username;
		m_password = password;
	}

	public MxDefaultCredential (String defaultId, String protocol, String username, String password)
	{
		m_defaultId = defaultId;
		// Id "3" gives target node "@default3".
		m_targetnode = new StringBuffer().append(DEFAULT_NODE_BASE).append(defaultId).toString();
		m_protocol = protocol.toLowerCase();
		m_username = username;
		m_password = password;
	}

	public void setProtocol (String protocol)
	{
		m_protocol = protocol.toLowerCase();
	}

	public void setUsername (String username)
	{
		// A null argument is ignored and the previous username is kept; setPassword behaves the
		// same way.
		if (username != null) {
			m_username = username;
		}
	}


	public void setPassword (String password)
	{
		if (password != null) {
			m_password = password;
		}
	}


	public String getProtocol ()
	{
		return m_protocol;
	}

	public String getDefaultId ()
	{
		return m_defaultId;
	}
	
	public void setDefaultId (String defId)
	{
		m_defaultId = defId;
	}
	public String getUsername ()
	{
		return m_username;
	}

	public String getPassword ()
	{
		return m_password;
	}

	public String getTargetNode ()
	{
		return m_targetnode;
	}

    public String toString(){
            StringBuffer sb = new StringBuffer( 50 );
            sb.append( m_targetnode );
            sb.append( "::" );
            sb.append( m_protocol );
            sb.append( "::" );
            sb.append( m_username );
            sb.append( "::" );
            // The password is masked, so the text reads like "node1::wbem::admin::***".
            sb.append( "***" );
            return sb.toString();
        }
    
    public int compareTo (Object obj) throws ClassCastException {
    	if (obj instanceof MxDefaultCredential) {
    		 MxDefaultCredential cmpObj = (MxDefaultCredential) obj;
     		// The branch depends only on this object's node; the other object's node is not
     		// checked.
     		if (m_targetnode.startsWith(MxDefaultCredential.DEFAULT_NODE_BASE)) {
    			int myId = 0, cmpId = 0;
    			try {
    				myId = Integer.parseInt(m_defaultId);
    				cmpId = Integer.parseInt(cmpObj.getDefaultId());
    			}
    			catch (NumberFormatException ex){}
    			// Compares directly rather than subtracting, so large ids cannot overflow the
    			// result.
    			if (myId < cmpId) {
    				return -1;
    			}
    			else {
    				if (myId == cmpId) {
    					return 0;
    				}
    				else {
    					return 1;
    				}
    			}

    		}
        	// Plain case-sensitive String ordering of node names.
        	return m_targetnode.compareTo(cmpObj.getTargetNode());
        }
        else {
        	// Any other type throws ClassCastException naming its class; a null argument fails
        	// instanceof and then throws NullPointerException here.
        	throw new ClassCastException (obj.getClass ().getName ());
        }
    }
}
