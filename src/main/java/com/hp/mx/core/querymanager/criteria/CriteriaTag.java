package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.html.core.MxDefaultTag;

/**
 * The user object of a node of a criteria value selection tree. It keeps, as tag attributes,
 * the node id ("id", the key used in selection maps), the label shown to the user ("label"),
 * the label of the tree level the node is on ("levelLabel") and, on nodes that stand for a
 * selectable value, the value object ("valueObject").
 */
public class CriteriaTag extends MxDefaultTag
{
    public CriteriaTag()
    {
    }

    public void setID(String id)
    {
        setAttr("id", id);
    }

    public String getID()
    {
        return getAttr("id");
    }

    public void setLabel(String label)
    {
        setAttr("label", label);
    }

    public String getLabel()
    {
        return getAttr("label");
    }

    public void setLevelLabel(String levelLabel)
    {
        setAttr("levelLabel", levelLabel);
    }

    public String getLevelLabel()
    {
        return getAttr("levelLabel");
    }

    public void setValueObject(Object valueObject)
    {
        setAttr("valueObject", valueObject);
    }

    public Object getValueObject()
    {
        // The value object is read with getAttrObject because it need not be text; the other
        // attributes are read as strings.
        return getAttrObject("valueObject");
    }

    public boolean hasValueObject()
    {
        // A value object marks the node as a selectable value. Nodes that only group a tree level
        // carry none.
        return getAttrObject("valueObject") != null;
    }

    /**
     * @return the label, as shown in a tree
     */
    public String toString()
    {
        // The tree draws a node from its user object's toString, so the label set here is what the
        // user sees.
        return getLabel();
    }

    static final long serialVersionUID = -8412245370281617390L;
}
