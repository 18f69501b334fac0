/*
 * Holds a lowercased type and subtype pair, plus an attached handler index, for use as a lookup
 * key. Matching goes through the two-argument equals, which compares the type without regard to
 * the caller's case. It treats a null or "all" subtype from the caller as matching any stored
 * subtype. equals(Object) and compareTo both funnel into that check.
 */
package com.hp.mx.core.nodemanager.components;

/**
 * This is a hash key type utility.
 * 
 */
//::EDOCIGNORE::
class TypeSubTypeObject
//==========================================================================
{
    private String type = null;

    private String subType = null;

    /**
     * The index is set separately through putHandlerIndex and takes no part in matching, so two
     * keys that match can carry different indexes.
     */
    private int handlerIndex = 0;

    /**
     * This is a hash key type utility.
     * 
     *@param inType
     *@param inSubType
     */
    //--------------------------------------------------------------------------
    TypeSubTypeObject( String inType, String inSubType )
    //--------------------------------------------------------------------------
    {
        super();

        // Lowercasing here lets the two-argument equals match a caller's type in any case; a null
        // inType throws NullPointerException.
        type = inType.toLowerCase();

        // A null or empty subtype is stored as "all", and a stored "all" acts as a wildcard when
        // this key is passed to another key's equals.
        if ( ( inSubType != null ) && ( !inSubType.equals( "" ) ) )
        {
            subType = inSubType.toLowerCase();
        }
        else
        {
            subType = "all";
        }
    }

    /**
     * 
     *@return String
     */
    //-------------------------------------------------------------------------
    public String getType()
    //-------------------------------------------------------------------------
    {

        return type;
    }

    /**
     * 
     *@return String
     */
    //-------------------------------------------------------------------------
    public String getSubType()
    //-------------------------------------------------------------------------
    {

        return subType;
    }

    /**
     * 
     *@param inHandlerIndex
     */
    //-------------------------------------------------------------------------
    public void putHandlerIndex( int inHandlerIndex )
    //-------------------------------------------------------------------------
    {
        handlerIndex = inHandlerIndex;
    }

    /**
     * 
     *@return int
     */
    //-------------------------------------------------------------------------
    public int getHandlerIndex()
    //-------------------------------------------------------------------------
    {
        return handlerIndex;
    }

    /**
     * 
     *@param inType 
     *@param inSubType
    	 *@return boolean
     */
    //-------------------------------------------------------------------------
    public boolean equals( String inType,
                           String inSubType )
    //-------------------------------------------------------------------------
    {
        boolean retval = false;

        if ( ( inType != null ) && ( inType.toLowerCase().equals( type ) ) )
        {
            // Only the caller's type is lowercased; its subtype is compared as given, so "Linux"
            // does not match a stored "linux".
            if ( ( inSubType == null ) || ( inSubType.equals( "all" ) ) )
            {
                retval = true;
            }
            else if ( ( subType != null ) && ( subType.toLowerCase().equals( inSubType ) ) )
            {
                retval = true;
            }
        }

        return retval;
    }

    /**
     * 
     *@param obj
    	 *@return boolean
     */
    //-------------------------------------------------------------------------
    public boolean equals( Object obj )
    //-------------------------------------------------------------------------
    {
        boolean retval = false;

        if ( obj instanceof TypeSubTypeObject )
        {
            TypeSubTypeObject hashKey = (TypeSubTypeObject) obj;
            // The other key's fields become the arguments, so matching is one-directional. For
            // example, B("server","linux").equals(A("Server","")) checks ("server","all") and is
            // true. A.equals(B) checks "all" against "linux" and is false.
            retval = equals( hashKey.getType(), hashKey.getSubType() );
        }
        return retval;
    }

    //-------------------------------------------------------------------------
    public int compareTo( Object obj )
    //-------------------------------------------------------------------------
    {
        if ( this.equals( obj ) )
        {
            return 0;
        }

        // Any non-matching key gives 1 and never a negative value, so this answers only match or
        // no match and imposes no ordering.
        return 1;
    }

}
