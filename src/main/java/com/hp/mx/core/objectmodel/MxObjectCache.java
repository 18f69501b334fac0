package com.hp.mx.core.objectmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

/**
 * The objects that a manager holds in memory, found by GUID and by name. Callers that change
 * the cache together with other tables synchronize on it.
 */
public class MxObjectCache
{
    /** The objects by GUID. */
    private final Map myByGUID;

    /** The objects by name string. */
    private final Map myByName;

    /**
     * Makes an empty cache.
     *
     * @param initialSize the number of objects expected.
     */
    public MxObjectCache(int initialSize)
    {
        // Math.max keeps a zero or negative expected size from reaching HashMap, which throws
        // IllegalArgumentException for a negative capacity.
        myByGUID = new HashMap(Math.max(initialSize, 1));
        myByName = new HashMap(Math.max(initialSize, 1));
    }

    /**
     * Adds an object, or replaces the object of the same GUID.
     */
    public synchronized void add(MxObject object)
    {
        // The name entry of the replaced object is removed first, because a rename keeps the GUID
        // but changes the name. Otherwise the old name would still find this object.
        MxObject old = (MxObject) myByGUID.put(object.getGUID(), object);
        if (old != null && old.getObjectName() != null) {
            myByName.remove(old.getObjectName().toString());
        }
        // An object of another GUID with the same name loses this name entry and stays reachable
        // only by GUID.
        if (object.getObjectName() != null) {
            myByName.put(object.getObjectName().toString(), object);
        }
    }

    /**
     * Removes the object of the given object's GUID.
     *
     * @return the removed object, or null if there was none.
     */
    public synchronized MxObject remove(MxObject object)
    {
        // The name is taken from the stored object and not from the argument, so a renamed
        // argument still clears the right entry.
        MxObject old = (MxObject) myByGUID.remove(object.getGUID());
        if (old != null && old.getObjectName() != null) {
            myByName.remove(old.getObjectName().toString());
        }
        return old;
    }

    /**
     * @return the object of the GUID, or null.
     */
    public synchronized MxObject get(MxGUID guid)
    {
        // A null GUID finds nothing, even if an object without GUID was added.
        return (guid == null) ? null : (MxObject) myByGUID.get(guid);
    }

    /**
     * @return the object of the name, or null.
     */
    public synchronized MxObject get(MxObjectName name)
    {
        return (name == null) ? null : (MxObject) myByName.get(name.toString());
    }

    /**
     * @return the number of objects.
     */
    public synchronized int count()
    {
        return myByGUID.size();
    }

    /**
     * @return a new list of the cached objects themselves.
     */
    public synchronized List listObjects()
    {
        // A new list, so callers can iterate without holding the lock. The objects in it are the
        // cached ones, not copies.
        return new ArrayList(myByGUID.values());
    }

    /**
     * Writes the objects as HTML table rows, for the debug pages: by GUID (type 1) or by name
     * (type 2), with the count first.
     *
     * @param type 1 or 2.
     * @param out where to write.
     */
    public void getNodeHash(int type, JspWriter out)
    {
        Map copy;
        synchronized (this) {
            // The map is copied under the lock and written after it, so a slow client does not
            // block add and get. Any type other than 1 writes the name map.
            copy = new HashMap((type == 1) ? myByGUID : myByName);
        }
        try {
            out.write("<tr><td>count is </td><td>" + copy.size() + "</td></tr>");
            for (Iterator it = copy.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                out.write("<tr><td>");
                // Names and object strings can hold markup, so they are escaped before they go
                // into the page.
                out.write(escapeHtml(String.valueOf(entry.getKey())));
                out.write("</td><td>");
                out.write(escapeHtml(String.valueOf(entry.getValue())));
                out.write("</td></tr>");
            }
        }
        catch (IOException e) {
            // The page is being written to a client that went away; nothing more can be done.
        }
    }

    private static String escapeHtml(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
