/*
 * Abstract base for SOAP-side management paths, extended here by agents and routes. It holds a
 * GUID, a credential, an array of name/value attributes and an array of profiles. Package-private
 * helpers look up attributes by name and enforce required values; requiredFailure does this by
 * throwing a plain Exception. convertMPOtoMMP is the shared last step when a subclass converts a
 * core ManagementPathObject: it appends common attributes and sets the credential.
 */
package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;

import java.util.Arrays;
import java.util.List;

public abstract class MxpiManagementPath
{
    public static final String NodeGUID = "NodeGUID";
    public static final String Version = "Version";

    private String guid = null;
    private MxpiCredential credential = null;
    private MxpiAttribute[] attributes = null;
    private String[] profiles = null;
    
    public MxpiManagementPath()
    {
    }

    public MxpiManagementPath(String guid1)
    {
        guid = guid1;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid1)
    {
        guid = guid1;
    }

    public String[] getProfiles ()
    {
        return profiles;
    }

    public void setProfiles (String[] profiles1)
    {
        profiles = profiles1;
    }

    public MxpiAttribute[] getAttributes ()
    {
        return attributes;
    }

    public void setAttributes (MxpiAttribute[] attributes1)
    {
        this.attributes = attributes1;
    }

    public MxpiCredential getCredential () 
    {
        return credential;
    }

    public void setCredential (MxpiCredential credential1)
    {
        credential = credential1;
    }
    
    /**
     * A null array and an empty array both mean absent. For example, profiles = {} with required
     * false returns null. Otherwise the result is Arrays.asList over the same array.
     */
    List getProfileList (boolean required)
        throws Exception
    {
        if (required && (profiles == null || profiles.length == 0))
            requiredFailure("Profiles"); // throws exception
        if (profiles == null || profiles.length == 0)
            return null;
        return Arrays.asList(profiles);
    }

    String getAttribute (String attName)
        throws Exception
    {
        return getAttribute(attName, false);
    }
    
    /**
     * Scans the attributes in order and takes the first exact, case-sensitive name match; later
     * duplicates are ignored. attributes must already be set, since the loop reads its length. A
     * missing name and a matched attribute with a null value both give null, and both fail when
     * the value is required.
     */
    String getAttribute (String attName, boolean required)
        throws Exception
    {
        String value = null;
        for (int i = 0; i < attributes.length; i++) {
            MxpiAttribute att = attributes[i];
            if (attName.equals(att.getName())) {
                value = att.getValue();
                break;
            }
        }
        if (required && value == null)
            requiredFailure(attName);
        return value;
    }

    /**
     * Always throws. For example, a missing Namespace gives "Attribute 'Namespace' is required."
     */
    protected void requiredFailure (String attName)
        throws Exception
    {
        throw new Exception("Attribute '" + attName + "' is required.");
    }
    
    /**
     * Appends NodeGUID and Version to the caller's list, then converts the whole list into an
     * MxpiAttribute array. Every entry must therefore be an MxpiAttribute for the cast to succeed.
     */
    protected static void convertMPOtoMMP (String logonToken, ManagementPathObject mpo, 
        MxpiManagementPath mp, AttributeList attList)
        throws Exception
    {
        attList.addAttribute(NodeGUID, mpo.getNodeGUID().toString());
        attList.addAttribute(Version, mpo.getVersion());
        mp.setAttributes((MxpiAttribute[])attList.toArray(new MxpiAttribute[attList.size()]));
        // The credential is copied only when MxpiMain.hasPrivilege reports FULL_RIGHTS for the
        // logon token; otherwise it stays null.
        if (MxpiMain.hasPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS))
            mp.setCredential(MxpiCredential.convertMxCredentialToMxpiCredential(mpo.getNodeCredential()));
    }

}
