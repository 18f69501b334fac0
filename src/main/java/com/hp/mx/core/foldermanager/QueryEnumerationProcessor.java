package com.hp.mx.core.foldermanager;

import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;

import java.io.IOException;

/**
 * Callback for each element of an enumeration of the query (view) tree: view types, view
 * classes, view categories (folders) and the views themselves. Returning false from a
 * type, class or category skips what lies below it.
 */
public interface QueryEnumerationProcessor
{
    /**
     * @return true to descend into the view type
     */
    public boolean processViewType(ViewCategory viewCat, boolean first);

    /**
     * @return true to descend into the view class
     */
    public boolean processViewClass(ViewCategory viewCat, boolean first);

    /**
     * @param viewCount the number of views in the category
     * @return true to descend into the category
     */
    public boolean processViewCategory(ViewCategory viewCat, boolean first, int viewCount) throws IOException;

    /**
     * @return true to go on with the next view
     */
    public boolean processView(View view, boolean first) throws IOException;
}
