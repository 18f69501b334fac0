package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxBasicEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An enumeration of the %-escapes in a tool parameter string, looked up by the character that
 * follows '%'.
 */
public final class MxParamStringToken
        extends MxBasicEnum
{
    /*
     * This interface contains a list of token elements.  Each token has a character (or string of characters)
     * to identify a point in an auxParamString and an associated specifier (String) for that character.  Each
     * character (char, not String) must be unique within this set of Tokens.
     *
     * This class takes the token as defined in the interface and encapsulates that together with the String that is to
     * be inserted into the persisted tool parameter String.
     *
     * Because there is only one parameter that is repeating (%parameter), we can allow multi-character tokens.
     */
    private static MxTracer DEBUG = new MxTracer(null == MxParamStringToken.ownClass ? (MxParamStringToken.ownClass = loadClass("com.hp.mx.core.taskmanager.MxParamStringToken")) : MxParamStringToken.ownClass);

    interface Values
    {
        char INITIAL_TOKEN = '%';
        MxParamStringToken PST_IP_ADDRESS = new MxParamStringToken("PST_IP_ADDRESS", "a");
        MxParamStringToken PST_TYPE = new MxParamStringToken("PST_TYPE", "b");
        MxParamStringToken PST_SUBTYPE = new MxParamStringToken("PST_SUBTYPE", "c");
        MxParamStringToken PST_EXEC_USER = new MxParamStringToken("PST_EXEC_USER", "e");
        MxParamStringToken PST_TARGET_NAME = new MxParamStringToken("PST_TARGET_NAME", "f");
        MxParamStringToken PST_TARGET_GUID = new MxParamStringToken("PST_TARGET_GUID", "g");
        MxParamStringToken PST_TARGET_INDEX = new MxParamStringToken("PST_TARGET_INDEX", "i");
        MxParamStringToken PST_LINK_NAME = new MxParamStringToken("PST_LINK_NAME", "l");
        MxParamStringToken PST_HOSTNAME = new MxParamStringToken("PST_HOSTNAME", "n");
        MxParamStringToken PST_WMI_PROXY_ADDR = new MxParamStringToken("PST_WMI_PROXY_ADDR", "p");
        MxParamStringToken PST_RELATED_NODE = new MxParamStringToken("PST_RELATED_NODE", "r");
        MxParamStringToken PST_CMS_HOSTNAME = new MxParamStringToken("PST_CMS_HOSTNAME", "s");
        MxParamStringToken PST_TASK_ID = new MxParamStringToken("PST_TASK_ID", "t");
        MxParamStringToken PST_CURR_USER = new MxParamStringToken("PST_CURR_USER", "u");
        MxParamStringToken PST_USE_RAW_TARGETS = new MxParamStringToken("PST_USE_RAW_TARGETS", "x");
        MxParamStringToken PST_SOAP_LOGON_TOKEN = new MxParamStringToken("PST_SOAP_LOGON_TOKEN", "y");
        MxParamStringToken PST_NEXT_TARGET = new MxParamStringToken("PST_NEXT_TARGET", "z");
        MxParamStringToken PST_PERCENT = new MxParamStringToken("PST_PERCENT", "%");  //escaped percent sign
        MxParamStringToken PST_TOOL_NAME = new MxParamStringToken("PST_TOOL_NAME", "0");
        /**
         * One entry stands for nine digits. Its key in the map is the whole string "123456789", so
         * single-digit lookups go through the fallback in getByTokenChar.
         */
        MxParamStringToken PST_PARAMETER = new MxParamStringToken("PST_PARAMETER", "123456789");  //parameters 1-9 differentiated in parser
        MxParamStringToken PST_PARAMETER10 = new MxParamStringToken("PST_PARAMETER10", "#");  //parameters 10 needed, special case
        MxParamStringToken PST_PARAM_DECOR = new MxParamStringToken("PST_PARAM_DECOR", "|");
        MxParamStringToken PST_REPEAT_START = new MxParamStringToken("PST_REPEAT_START", "(");
        MxParamStringToken PST_REPEAT_END = new MxParamStringToken("PST_REPEAT_END", ")");
        MxParamStringToken PST_ATTRIBUTE_START = new MxParamStringToken("PST_ATTRIBUTE_START", "{");
        MxParamStringToken PST_ATTRIBUTE_END = new MxParamStringToken("PST_ATTRIBUTE_END", "}");
        MxParamStringToken PST_PROPERTY_START = new MxParamStringToken("PST_PROPERTY_START", "[");
        MxParamStringToken PST_PROPERTY_END = new MxParamStringToken("PST_PROPERTY_END", "]");

        /**
         * The empty key makes this token contribute nothing to getTokenChars and gives it a null
         * token string.
         */
        MxParamStringToken PST_END_OF_STRING = new MxParamStringToken("PST_END_OF_STRING", "");
    }


    final String myTokenChar;
    final String myTokenString;
    /**
     * This map is created before Values initialises only because Values is first touched after
     * this class's static setup. Moving it would make the put calls fail.
     */
    private static Map ourTokenValues = new HashMap(25);

    private MxParamStringToken(String name, String tokenChar)
    {
        super(name);
        myTokenChar = tokenChar;

        if (tokenChar.length() > 1)
        {
            // The only multi-character key is the parameter range, so it is shown as "%1-9".
            myTokenString = "%1-9";
        }
        else if (tokenChar.length() > 0)
        {
            myTokenString = "%" + tokenChar;
        }
        else
        {
            myTokenString = null;
        }

        //put the value into the map of token values
        ourTokenValues.put(tokenChar, this);
    }

    static MxParamStringToken getByTokenChar(String tokenChar)
    {
        MxParamStringToken token = (MxParamStringToken)ourTokenValues.get(tokenChar);

        //if token is null then we should check if it is a tool parameter token.
        // if so then pass that back.
        if ( null == token && Values.PST_PARAMETER.myTokenChar.indexOf(tokenChar) != -1 )
        {
            token = Values.PST_PARAMETER;
        }
        
        return token;
    }


    /**
     * Returns all token characters joined in HashMap order. The scanner only tests whether a
     * character is present, so the order does not matter.
     */
    static String getTokenChars()
    {
        final String METHOD_NAME = "getTokenChars()";
        DEBUG.enter("getTokenChars()");

        // reading a token field makes sure every token in Values has been put into the map
        MxParamStringToken loaded = Values.PST_PERCENT;

        Iterator iter = ourTokenValues.values().iterator();
        StringBuffer buffer = new StringBuffer();
        while (iter.hasNext())
        {
            MxParamStringToken token = (MxParamStringToken)iter.next();
            buffer.append(token.myTokenChar);
        }

        DEBUG.exit("getTokenChars()");
        return buffer.toString();
    }

    
    /* cached class object for the tracer */
    static Class ownClass;

    static Class loadClass( String className )
    {
        try {
            return Class.forName( className );
        } catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage( ));
        }
    }

}
