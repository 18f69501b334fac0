package com.hp.mx.soap.v5_0.server;

import com.hp.mx.nodesecurity.MxCredential;

import java.io.Serializable;

/**
 * The credential of a management path as the SOAP API hands it out and takes it in: the target
 * node (with its port, "node:port"), the protocol, the user name and the password.
 */
public class MxpiCredential implements Serializable
{
    private String targetNode = null;
    private String protocol = null;
    private String username = null;
    private String password = null;

    /**
     * Default constructor for serialization
     */
    public MxpiCredential()
    {
    }

    /**
     * The values are stored as given, null included; the target node is expected as "node:port".
     */
    public MxpiCredential(String targetNode, String protocol, String username, String password)
    {
        this.targetNode = targetNode;
        this.protocol = protocol;
        this.username = username;
        this.password = password;
    }

    public String getTargetNode()
    {
        return targetNode;
    }

    public void setTargetNode(String targetNode1)
    {
        targetNode = targetNode1;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol1)
    {
        protocol = protocol1;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username1)
    {
        username = username1;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password1)
    {
        password = password1;
    }

    /**
     * A path without a credential gives null.
     */
    static MxpiCredential convertMxCredentialToMxpiCredential(MxCredential cred)
    {
        // A null credential maps to null in both directions.
        if (cred == null)
            return null;
        return new MxpiCredential(cred.getTargetNode(), cred.getProtocol(), cred.getUsername(), cred.getPassword());
    }

    /**
     * The protocol is required (MxCredential keeps it in lower case); a credential without a
     * target node keeps MxCredential's default one.
     */
    static MxCredential convertMxpiCredentialToMxCredential(MxpiCredential cred)
        throws Exception
    {
        if (cred == null)
            return null;
        // This is checked before any MxCredential is made, so a missing protocol throws and
        // nothing is built.
        if (cred.getProtocol() == null)
            throw new Exception("Attribute 'Protocol' of the credential is required.");
        MxCredential mxCred = new MxCredential();
        // The target node is set only when present, so MxCredential's default is not overwritten
        // with null.
        if (cred.getTargetNode() != null)
            mxCred.setTargetNode(cred.getTargetNode());
        // The protocol is lowered here, so "SSH" and "ssh" give the same credential.
        mxCred.setProtocol(cred.getProtocol().toLowerCase());
        // The user name and password are taken as given, null included.
        mxCred.setUsername(cred.getUsername());
        mxCred.setPassword(cred.getPassword());
        return mxCred;
    }
}
