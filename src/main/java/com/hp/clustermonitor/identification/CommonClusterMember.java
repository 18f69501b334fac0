package com.hp.clustermonitor.identification;

import java.io.Serializable;
import java.util.Vector;

/**
 * A member of a cluster as an identification algorithm found it: its name and addresses.
 */
public class CommonClusterMember implements Serializable
{
    static final long serialVersionUID = 2504717718330946301L;

    private String memberName;
    /**
     * Addresses are kept in the order they were added, and duplicates are kept.
     */
    private Vector memberAddresses = new Vector();

    public CommonClusterMember(String memberName)
    {
        this.memberName = memberName;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public void addMemberAddress(String address)
    {
        memberAddresses.addElement(address);
    }

    /**
     * @return the addresses (Strings) of the member
     */
    public Vector getMemberAddresses()
    {
        // The list itself is returned, so a caller that changes it changes this member.
        return memberAddresses;
    }
}
