package com.hp.mx.nodesecurity;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the data of one xml element
 */


public class MxElement {
    // action for the element
    String  action;
    // xml element's tag
    String  tagName;
    // xml element's char data
    String  text;
    // xml element's attributes
    Hashtable attributes;


    /**
     * default constructor
     */

    public MxElement(){

        action = null;
        tagName = null;
        text = null;
        // The attribute table starts empty, so getAttributes does not return null after
        // construction.
        attributes = new Hashtable();
    }

    /**
     * set the action for the element
     * @param  inAction  String
     */

    public void setAction(String inAction){
        action = inAction;
    }

    /**
     * set the tag name for the element
     * @param  inTag  String
     */

    public void setTagName(String inTag){
        tagName = inTag;
    }

    /**
     * set the text for the element
     * @param  inText  String
     */


    public void setText(String inText){
        // Text is stored trimmed; a null argument throws NullPointerException.
        text = inText.trim();
    }

    /**
     * set the attributes for the element
     * @param  inKey  String
     * @param  inValue String
     */


    public void setAttributes(String inKey, String inValue){
        // Hashtable rejects null keys and values with NullPointerException; a repeated key
        // replaces the earlier value.
        attributes.put(inKey, inValue);
    }

    /**
     * get the action for the element
     * @return String
     */


    public String getAction(){
        return action;
    }

    /**
     * get the tag name for the element
     * @return String
     */

    public String getTagName(){
        return tagName;
    }

    /**
     * get the text for the element
     * @return String
     */

    public String getText(){
        return text;
    }

    /**
     * get the attributes for the element
     * @return Hashtable
     */


    public Hashtable getAttributes(){
        // Returns the element's own table, so changes made by the caller show up in this element.
        return attributes;
    }

    /**
     * walk the attribute keys of the element; nothing is printed
     */


    public void printAttributes(){
        Enumeration theEnum = attributes.keys();
        while (theEnum.hasMoreElements()){
            String key = (String) theEnum.nextElement();
        }
    }
}
