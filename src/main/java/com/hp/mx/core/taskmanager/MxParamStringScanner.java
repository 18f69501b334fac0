package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Splits a parameter string into runs of literal text, each ending at a %-token or at the end of
 * the string. The caller drives it through scan, hasMore and the save/restore position calls.
 */
public class MxParamStringScanner
        implements MxParamStringToken.Values
{
    //DEBUG
    public static final String TRACER_NAME = "MxParamStringScanner";
    private static MxTracer DEBUG = new MxTracer(null == MxParamStringScanner.ownClass ? (MxParamStringScanner.ownClass = loadClass("com.hp.mx.core.taskmanager.MxParamStringScanner")) : MxParamStringScanner.ownClass);

    /*
     * This class takes a String and parses it for certain tokens to pull apart the data. The tokens are in the MxParamStringToken class.
     * The interface MxParamStringToken.Values is provided so the scan method can determine when the string has no more tokens and
     * when it is invalid.
     */


    private int myCurPos;
    private int mySavedPos;
    private final String mySourceCopy;

    /**
     * Referencing a constant forces the Values interface to initialise, which fills the token map
     * that getTokenChars and getByTokenChar read.
     */
    static
    {
        //touch the token values so they are all registered before scanning
        MxParamStringToken token = PST_END_OF_STRING;
    }

    /*
     * Static nested class to contain the values that are returned by the scan method.
     */
    static class TokenValue
    {
        final String myValue;
        final MxParamStringToken myToken;
        /**
         * Holds the parameter number 1 to 10 for PST_PARAMETER. For every other token it is 0.
         */
        final int myParamIndex;
        /**
         * Holds the index of the '%' that starts the token, or the string length for
         * PST_END_OF_STRING.
         */
        final int myPosition;

        TokenValue(String value, MxParamStringToken token, int paramIndex, int position)
        {
            myValue = value;
            myToken = token;
            myParamIndex = paramIndex;
            myPosition = position;
        }

        TokenValue(String value, MxParamStringToken token, int position)
        {
            this(value, token, 0, position);
        }
    }

    MxParamStringScanner(String source)
    {
        final String METHOD = "MxParamStringScanner(String)";
        DEBUG.enter("MxParamStringScanner(String)");

        mySourceCopy = source;
        myCurPos = 0;
        mySavedPos = 0;

        DEBUG.exit("MxParamStringScanner(String)");
    }

    /**
     * Scan through the string looking for instances of a percent (%) representing a token in the string.
     *
     * @return a token string and token type encapsulated in a TokenValue object.
     * @throws MxInvalidParamStringException when an error with the structure of the String<br>
     * is found that cannot be ignored.
     */
    TokenValue scan()
            throws MxInvalidParamStringException
    {
        final String METHOD = "scan()";
        DEBUG.enter("scan()");

        int cp = myCurPos;
        int len = mySourceCopy.length();
        StringBuffer buffer = new StringBuffer(len);

        //now read until we get to a % so we know where to stop
        while ((cp < len) && (mySourceCopy.charAt(cp) != INITIAL_TOKEN))
        {
            buffer.append(mySourceCopy.charAt(cp));
            cp++;
        }


        if (cp == len)
        {
            myCurPos = cp;
            //we got to the end. Return what is in the buffer as the value with an END_OF_STRING token
            DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got to end of the string.");
            DEBUG.exit("scan()");
            return new TokenValue(buffer.toString(), PST_END_OF_STRING, cp);
        }

        //check the next character.
        cp++;
        // A trailing lone '%' is kept as literal text, not treated as an error.
        if (cp == len)
        {
            // the percent sign is the last character in the string.  this is a valid state,
            // so we accept this and make it part of the returned value.
            buffer.append('%');
            myCurPos = cp;

            //we got to the end. Return what is in the buffer as the value with an END_OF_STRING token
            DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got to end of the string with % at the end.");
            DEBUG.exit("scan()");
            return new TokenValue(buffer.toString(), PST_END_OF_STRING, cp);
        }


        //get the token char and see if it is legal
        String tokenChar = mySourceCopy.substring(cp, cp+1);

        // Any single character found in the concatenated token characters is accepted, which
        // includes the digits 1 to 9.
        if (MxParamStringToken.getTokenChars().indexOf(tokenChar) == -1)
        {
            //invalid token char, throw exception
            myCurPos = 0;
            DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got an invalid token char = " + tokenChar);
            DEBUG.log("Legal chars are <<" + MxParamStringToken.getTokenChars() + ">>");
            DEBUG.exit("scan()");
            // The reported position is that of the '%', not that of the bad character.
            throw new MxInvalidParamStringException(MxInvalidParamStringException.INVALID_TOKEN, cp-1, tokenChar);
        }

        //here, we have a valid token char.  Everything we've seen up to this point gets put in the buffer. Now lets get the other props
        myCurPos = cp+1;
        MxParamStringToken token = MxParamStringToken.getByTokenChar(tokenChar);
        TokenValue result = null;
        if (PST_PARAMETER == token)
        {
            //parameters are special.  They have a token and an ID. Lets pass the numeric ID
            result = new TokenValue(buffer.toString(), PST_PARAMETER, Integer.parseInt(tokenChar), cp-1);
        }
        else if (PST_PARAMETER10 == token)
        {
            //parameters are special.  They have a token and an ID. Parameter 10 is a special case
            result = new TokenValue(buffer.toString(), PST_PARAMETER, 10, cp-1);
        }
        else
        {
            //a token without special considerations, just send it forward
            result = new TokenValue(buffer.toString(), token, cp-1);
        }

        DEBUG.exit("scan()");
        return result;
    }

    void savePosition()
    {
        mySavedPos = myCurPos;
    }

    void restorePosition()
    {
        myCurPos = mySavedPos;
    }

    boolean hasMore()
    {
        return myCurPos < mySourceCopy.length();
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
