package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A value of the operating system criteria. A parent value stands for an operating system name
 * and description with every version ("name|description"); a child value adds one version
 * ("name|description|version"). The value string is the id of its node in the selection tree.
 */
public class OperatingSystemObject implements CriteriaValue, Serializable
{
    public String operatingSystem;
    public String versionNumber;
    public String description;
    private boolean isParent;

    /**
     * A child value: one version of an operating system.
     */
    public OperatingSystemObject(String operatingSystem, String versionNumber, String description)
    {
        this.operatingSystem = operatingSystem;
        this.versionNumber = versionNumber;
        this.description = description;
        this.isParent = false;
    }

    /**
     * A parent value: every version of an operating system.
     */
    public OperatingSystemObject(String operatingSystem, String description)
    {
        this.operatingSystem = operatingSystem;
        // A parent keeps an empty version, the same as one read from "name|description".
        this.versionNumber = "";
        this.description = description;
        this.isParent = true;
    }

    /**
     * A value read from its value string: "name" or "name|description" give a parent value,
     * "name|description|version" a child value.
     */
    public OperatingSystemObject(String valueString)
    {
        // Delimiters are returned as tokens so that empty parts count. "a||v" gives name "a", an
        // empty description and version "v".
        StringTokenizer tokens = new StringTokenizer(valueString, "|", true);
        String[] parts = { "", "", "" };
        int part = 0;
        // Text after a third "|" is ignored. "a|b|c|d" stops at the third "|" and keeps a, b and
        // c.
        while (tokens.hasMoreTokens() && part < 3)
        {
            String token = tokens.nextToken();
            if (token.equals("|"))
            {
                part++;
            }
            else
            {
                parts[part] = token;
            }
        }
        this.operatingSystem = parts[0];
        this.description = parts[1];
        this.versionNumber = parts[2];
        // A parent is any value with fewer than two "|". "a|b|" gives a child with an empty
        // version.
        this.isParent = (part < 2);
    }

    public String getOperatingSystem()
    {
        return operatingSystem;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean getIsParent()
    {
        return isParent;
    }

    /**
     * @return "name|description", the value string of the parent of this value
     */
    public String getParentValueString()
    {
        // Fields are joined as they stand, so a "|" inside a name or description changes how the
        // string is read back.
        return operatingSystem + "|" + description;
    }

    /**
     * @return "name|description" for a parent value, "name|description|version" for a child
     */
    public String getValueString()
    {
        if (isParent)
        {
            return getParentValueString();
        }
        return getParentValueString() + "|" + versionNumber;
    }

    /**
     * @return name, description and (for a child) version, separated by blanks
     */
    public String toFullString()
    {
        StringBuffer sb = new StringBuffer(operatingSystem);
        // Empty parts add no blank. A value with only a name "a" gives "a".
        if (description.length() != 0)
        {
            sb.append(" ");
            sb.append(description);
        }
        if (!isParent && versionNumber.length() != 0)
        {
            sb.append(" ");
            sb.append(versionNumber);
        }
        return sb.toString();
    }

    /**
     * An operating system value has no operation mode of its own; the include flag of its
     * criteria applies.
     * @return -1
     */
    public int getMode()
    {
        return -1;
    }

    public String getModeString()
    {
        return null;
    }

    /**
     * Ignored: an operating system value has no operation mode of its own.
     */
    public void setMode(OperationMode mode)
    {
    }

    public String toString()
    {
        return getValueString();
    }

    public boolean equals(Object obj)
    {
        // Values are equal when their value strings are. A parent "a|b" and a child "a|b|" with an
        // empty version differ. hashCode uses the same string, which keeps the two consistent.
        return (obj instanceof OperatingSystemObject)
            && getValueString().equals(((OperatingSystemObject)obj).getValueString());
    }

    public int hashCode()
    {
        return getValueString().hashCode();
    }

    static final long serialVersionUID = -8867203617040957734L;
}
