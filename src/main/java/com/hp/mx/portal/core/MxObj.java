package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.Serializable;

/**
 * This utility class is used to store a reference to a MX node, collection,
 * query, or other result set.
 */
public class MxObj implements Comparable, Serializable
{
    static final long serialVersionUID = -8132780521487354775L;
    
    /**
     * Type codes are stored as plain ints and compared numerically; compareTo orders objects by
     * these values first, so nodes sort before queries, events and collections.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NODE = 1;
    public static final int TYPE_QUERY = 3;
    public static final int TYPE_EVENT = 4; // Event is synonymous with Alert, and with Notice
    public static final int TYPE_COLLECTION = 5;

    protected MxNode m_node = null;
    protected MxCollection m_collection = null;

    /**
     * Starts as TYPE_NONE, so an object built with the no-argument constructor matches no filtered
     * type.
     */
    protected int m_nType = 0;
    protected String m_szGuid = "";
    protected String m_szName = "";

    /**
     * Public constructor for init-only cases.
     */
    public MxObj()
    {
        return;
    }

    /**
     * Constructor for non-database items such as queries.
     * @param id The lookup ID of the item.
     * @param nType The type of object.
     */
    public MxObj(int id, int nType)
    {
        // Non-database items keep their lookup ID as decimal text in m_szGuid; getAsId parses it
        // back, so a value that is not a plain integer becomes -1 there.
        setGuid("" + id);
        setType(nType);
    }

    /**
     * Constructor for nodes.
     * @param node The node to initialize from.
     */
    public MxObj(MxNode node)
    {
        initFromMxNode(node);
    }

    /**
     * Constructor for collections
     * @param collection The collection to initialize from.
     */
    public MxObj(MxCollection collection)
    {
        initFromMxCollection(collection);
    }

    /** 
     * Initializes this object to be for an MX Node.
     * @param node The node
     */
    public void initFromMxNode(MxNode node)
    {
        // m_collection is cleared so that at most one backing object is set; getGuid, getName and
        // getLUID check the node first and would otherwise ignore a stale collection.
        m_node = node;
        m_collection = null;
        setType(MxObj.TYPE_NODE);
    }

    /** 
     * Initializes this object to be for an MX Collection.
     * @param collection The collection
     */
    public void initFromMxCollection(MxCollection collection)
    {
        m_node = null;
        m_collection = collection;
        setType(MxObj.TYPE_COLLECTION);
    }

    /**
     * Initializes this object to be for a GUID, which is either for a node or a collection.
     * @param loginBean The current login bean.
     * @param szGuid The GUID in String format.
     * @return true if a node or collection was found; false for connection or lookup failures, in which case the MxObj is unchanged.
     */
    public boolean initFromGuid(MxLoginBean loginBean, String szGuid)
    {
        // A null loginBean throws here rather than returning false.
        if(!loginBean.isLoggedIn() || (szGuid == null))
            return false;

        // Convert the string to an object ID.
        MxObjectID oid;
        try
        {
            // A GUID that cannot be parsed returns false before any client call, leaving this
            // object unchanged.
            oid = new MxObjectID(new MxGUID(szGuid));
        }
        catch(Throwable e)
        {
            return false;
        }

        // Try nodes.
        try
        {
            // Any failure in the node lookup falls through to the collection lookup, so a GUID
            // that names a collection still resolves.
            MxNode node = loginBean.getNodeClient().getNode(oid, false);
            if(node != null)
            {
                this.initFromMxNode(node);
                return true;
            }
        }
        catch (Throwable e)
        {
            // Nothing to do.  Continue.
        }

        // Try collections.
        try
        {
            MxCollection collection = loginBean.getCollectionClient().getCollection(oid);
            if(collection == null)
                return false;
            this.initFromMxCollection(collection);
            return true;
        }
        catch (Throwable e)
        {
            // Nothing to do.  Return false;
            return false;
        }
    }

    /**
     * Initialize this object from GUIDs and types as text.
     * @param loginBean The current login bean.
     * @param szGuid GUID or lookup ID.
     * @param szType Object type code.
     */
    public boolean initFromText(MxLoginBean loginBean, String szGuid, String szType)
    {
        int nType = MxObj.TYPE_NONE;

        try
        {
            // A type that is not an integer returns false before anything is changed.
            nType = Integer.parseInt(szType);
        }
        catch (Exception e)
        {
            return false;
        }

        // Type and GUID are set before the lookup. If initFromGuid then fails, this object keeps
        // the node or collection type with only the text GUID and no backing object.
        setType(nType);
        setGuid(szGuid);

        // Types other than node and collection are not checked against any store, so true here
        // means only that the type parsed.
        if((nType == MxObj.TYPE_NODE) || (nType == MxObj.TYPE_COLLECTION))
            return this.initFromGuid(loginBean, szGuid);

        return true;
    }

    /**
     * Fills out the name of the query, if this MxObj is for a query.
     */
    public void initQueryName(MxLoginBean loginBean)
    {
        if(this.getType() != MxObj.TYPE_QUERY)
            return;
        Query query = null;
        try
        {
            MxQueryClient mgrQuery = loginBean.getQueryClient();
            // getAsId gives -1 when the stored GUID is not numeric, and that -1 is passed to the
            // query client. Any exception, including a null query, is logged and leaves the name
            // unchanged.
            query = mgrQuery.getQuery(this.getAsId(MxObj.TYPE_QUERY));
            this.setName(query.getDisplayName(loginBean.getLocale()));
        }
        catch (Throwable e)
        {
            MxBean.printExceptionInfo(e, this.getClass());
        }
    }

    /**
     * @return The MxNode for this object.
     */
    public MxNode getMxNode()
    {
        return m_node;
    }

    /**
     * @return The MxCollection for this object.
     */
    public MxCollection getMxCollection()
    {
        return m_collection;
    }

    /**
     * @return true if and only if there is an MxNode for this object
     */
    public boolean isTrueNode()
    {
        return ((m_node != null) ? true : false);
    }

    /**
     * @return true if and only if there is an MxCollection for this object
     */
    public boolean isTrueCollection()
    {
        return ((m_collection != null) ? true : false);
    }

    /**
     * @return true if and only if there is an MxNode or an MxCollection for this object
     */
    public boolean isDbObject()
    {
        return (this.isTrueNode() || this.isTrueCollection());
    }

    /**
     * @return The lookup ID for this object as an integer.
     * @param nType The type of the object to check.  -1 is returned for a mismatch.
     */
    public int getAsId(int nType)
    {
        int nId = -1;
        if(nType != this.getType())
            return nId;
        try
        {
            // A GUID that is not numeric leaves nId at -1, the same value a type mismatch gives,
            // so callers cannot tell the two apart.
            nId = Integer.parseInt(this.getGuid());
        }
        catch (Exception e)
        {
            // Nothing to do.
        }
        return nId;
    }

    /**
     * @return The type of this object.
     */
    public int getType()
    {
        return m_nType;
    }

    /**
     * @param nType The type to set for this object.
     */
    public void setType(int nType)
    {
        m_nType = nType;
    }

    /**
     * @return The GUID for this object, or "" if not set.
     */
    public String getGuid()
    {
        // A backing node or collection takes priority over m_szGuid, which setGuid leaves alone
        // once such an object is set.
        if(isTrueNode())
            return (m_node.getObjectID().getGUID().toString());
        else if(isTrueCollection())
            return (m_collection.getObjectID().getGUID().toString());
        return m_szGuid;
    }

    /**
     * @return The GUID obj for this object, or null.
     */
    public MxGUID getGuidObj()
    {
        if(isTrueNode())
            return m_node.getObjectID().getGUID();
        else if(isTrueCollection())
            return m_collection.getObjectID().getGUID();
        return null;
    }

    /**
     * @return The LUID for this object.
     */
    public long getLUID()
    {
        // 0 is returned for objects with no node or collection, such as queries and events.
        if(isTrueNode())
            return m_node.getObjectID().getGUID().getLUID();
        else if(isTrueCollection())
            return m_collection.getObjectID().getGUID().getLUID();
        return 0L;
    }

    /**
     * @param szGuid The GUID for this object.
     */
    public void setGuid(String szGuid)
    {
        // Ignored once a node or collection is attached, because getGuid then reads the GUID from
        // that object.
        if(!isDbObject())
            m_szGuid = szGuid;
    }

    /**
     * @return The name for this object, or "" if not set.
     */
    public String getName()
    {
        if(isTrueNode())
            return (m_node.getObjectID().getObjectName().toString());
        else if(isTrueCollection())
            return (m_collection.getObjectID().getObjectName().toString());
        return m_szName;
    }

    /**
     * @return The host name for this object--meaningful only for nodes--or the name if no host name is set.
     */
    public String getHostName()
    {
        if(isTrueNode())
        {
            // A null or empty host name falls back to getName, so callers always get the object
            // name in that case.
            String szHost = m_node.getHostName();
            if((szHost != null) && (szHost.length() > 0))
                return szHost;
        }
        return this.getName();
    }

    /**
     * @param szName The name for this object.
     */
    public void setName(String szName)
    {
        // Ignored for database objects, whose name comes from the backing object.
        if(!isDbObject())
            m_szName = szName;
    }

    /**
     * @return The OS name for this object--meaningful only for nodes--or "" if not set.
     */
    public String getOSName()
    {
        if(!this.isTrueNode())
            return "";
        return(m_node.getOSName());
    }

    /**
     * Implementation of Comparable.
     */
    public int compareTo(Object o)
    {
        MxObj obj = (MxObj)o;

        // Sorts by type code first, then by name with case ignored. Objects of the same type and
        // name compare as 0 even when their GUIDs differ, so this order does not agree with
        // equals.
        if(this.getType() > obj.getType())
            return 1;
        else if(this.getType() < obj.getType())
            return -1;

        return (this.getName().compareToIgnoreCase(obj.getName()));
    }

    /**
     * Implementation of equality for objects.
     * @return true if the other object has the same type and GUID.
     */
    public boolean equals(Object o)
    {
        if (o instanceof MxObj)
        {
            MxObj obj = (MxObj)o;
            if (this.getType() != obj.getType())
                return false;
            // GUID objects are compared when both sides have a backing object. Otherwise the
            // string GUIDs are compared, so a node and a text GUID with the same value can be
            // equal when the types match.
            if ((this.getGuidObj() != null) && (obj.getGuidObj() != null))
                return this.getGuidObj().equals(obj.getGuidObj());
            return (this.getGuid().equals(obj.getGuid()));
        }
        return false;
    }

    /**
     * Hash code consistent with equals, built from the type and the GUID string.
     */
    public int hashCode()
    {
        return (31 * this.getType()) + this.getGuid().hashCode();
    }
}
