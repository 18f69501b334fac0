package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the time filters of the system, loaded from the repository on first use and written back
 * on every change. The schedules get their filter by name through getTemplate; a filter that is
 * modified is changed in place, so the schedules that hold it see the new hours.
 * <p>
 * Filter names are also looked up by their localized display name, as task names are.
 */
public class TimeFilterManager
{
    public static final String TRACER_NAME = "TimeFilterManager";
    private static final MxTracer DEBUG = new MxTracer(TimeFilterManager.class);

    /** The bundle that holds the display names of the system tasks and time filters. */
    private static final String TASK_BUNDLE_FILE = "com.hp.mx.core.res.DefaultTaskNames";

    /**
     * Made on first use by getDefaultManager. That method is synchronized, so only one manager is
     * ever made.
     */
    private static TimeFilterManager ourDefaultManager = null;

    private final TaskRepositoryManager myRepositoryManager;

    /** TimeFilter templates keyed by name; null until loaded. */
    private HashMap myFilters = null;

    private TimeFilterManager()
    {
        myRepositoryManager = new TaskRepositoryManager();
    }

    public static synchronized TimeFilterManager getDefaultManager()
    {
        if (null == ourDefaultManager)
        {
            ourDefaultManager = new TimeFilterManager();
        }
        return ourDefaultManager;
    }

    /**
     * Returns the filter of the given name, as held by this manager.
     *
     * @exception UndefinedTimeFilterException if no filter has the name
     * @exception MxObjectPersistenceException if the filters cannot be loaded
     */
    public synchronized TimeFilter getTemplate(String name)
        throws UndefinedTimeFilterException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getTemplate(String)";
        DEBUG.enter(METHOD_NAME);

        // Exact, case-sensitive lookup by name; display names are not tried here. The filter
        // returned is the one kept, not a copy, so changing it changes the hours of every schedule
        // that holds it.
        TimeFilter filter = (TimeFilter) getFilters().get(name);
        if (null == filter)
        {
            UndefinedTimeFilterException e = new UndefinedTimeFilterException(name);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return filter;
    }

    /**
     * Returns copies of all filters, with their display names in the locale. An empty list is
     * returned when the filters cannot be loaded.
     */
    public synchronized List getFilterList(Locale locale)
    {
        final String METHOD_NAME = "getFilterList(Locale)";
        DEBUG.enter(METHOD_NAME);

        List result = new ArrayList();
        try
        {
            MxResourceBean resourceBean = new MxResourceBean(locale, TASK_BUNDLE_FILE);
            Iterator iter = getFilters().values().iterator();
            while (iter.hasNext())
            {
                // Copies are returned, so setting a display name for one locale, or any change by
                // the caller, leaves the kept filters as they are.
                TimeFilter copy = (TimeFilter) ((TimeFilter) iter.next()).clone();
                copy.setDisplayName(resourceBean.getDisplayName(copy.getName()));
                result.add(copy);
            }
        }
        catch (MxObjectPersistenceException e)
        {
            // A load failure is only traced. The caller sees an empty list, as if there were no
            // filters.
            DEBUG.exception(e);
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Adds a filter, refusing a name that is already the name or display name of a filter.
     */
    public synchronized void addFilter(TimeFilter newFilter, Locale locale)
        throws DuplicateTimeFilterException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "addFilter(TimeFilter,Locale)";
        DEBUG.enter(METHOD_NAME);

        // Trimmed, so " Night " is stored as "Night". A null name throws NullPointerException.
        String name = newFilter.getName().trim();
        // findFilter loads the filters, so myFilters is set when it is used directly below.
        if (null != findFilter(name, locale))
        {
            DuplicateTimeFilterException e = new DuplicateTimeFilterException(name);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // A copy is kept, so later changes to newFilter by the caller do not reach the schedules.
        TimeFilter template = (TimeFilter) newFilter.clone();
        template.setName(name);
        try
        {
            // The repository is written first and the map is changed only on success, so a failed
            // write leaves both as before.
            myRepositoryManager.addTimeFilter(template);
        }
        catch (MxDBOperationFailedException e)
        {
            MxObjectPersistenceException pe = new MxObjectPersistenceException(
                e, MxObjectPersistenceException.ADD_ERROR, "TIME_FILTER_OBJECT_TYPE", name);
            DEBUG.exception(pe);
            DEBUG.exit(METHOD_NAME);
            throw pe;
        }
        myFilters.put(name, template);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Stores the hours and the deletable flag of the filter with the same name.
     */
    public synchronized void updateFilter(TimeFilter modFilter)
        throws MxObjectPersistenceException, UndefinedTimeFilterException
    {
        final String METHOD_NAME = "updateFilter(TimeFilter)";
        DEBUG.enter(METHOD_NAME);

        String name = modFilter.getName().trim();
        // Throws for an unknown name before the repository is touched. Only the exact trimmed name
        // matches.
        TimeFilter template = getTemplate(name);
        try
        {
            myRepositoryManager.updateTimeFilter(modFilter);
        }
        catch (MxDBOperationFailedException e)
        {
            MxObjectPersistenceException pe = new MxObjectPersistenceException(
                e, MxObjectPersistenceException.MODIFY_ERROR, "TIME_FILTER_OBJECT_TYPE", name);
            DEBUG.exception(pe);
            DEBUG.exit(METHOD_NAME);
            throw pe;
        }
        // Copied into the kept filter instead of replacing it, so schedules already holding it see
        // the new hours. Its name stays the same.
        template.copyTimesFrom(modFilter);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes the filter with the given name or display name.
     */
    public synchronized void removeFilter(String filterName, Locale locale)
        throws UndefinedTimeFilterException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "removeFilter(String,Locale)";
        DEBUG.enter(METHOD_NAME);

        // Unlike updateFilter, this accepts a display name. The map is then changed under the
        // filter's real name.
        TimeFilter template = findFilter(filterName.trim(), locale);
        if (null == template)
        {
            UndefinedTimeFilterException e = new UndefinedTimeFilterException(filterName);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        try
        {
            myRepositoryManager.removeTimeFilter(template);
        }
        catch (MxDBOperationFailedException e)
        {
            MxObjectPersistenceException pe = new MxObjectPersistenceException(
                e, MxObjectPersistenceException.DELETE_ERROR, "TIME_FILTER_OBJECT_TYPE",
                template.getName());
            DEBUG.exception(pe);
            DEBUG.exit(METHOD_NAME);
            throw pe;
        }
        myFilters.remove(template.getName());

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Finds a filter whose name, or display name in the locale, equals the name ignoring case.
     */
    private TimeFilter findFilter(String name, Locale locale) throws MxObjectPersistenceException
    {
        MxResourceBean resourceBean = new MxResourceBean(locale, TASK_BUNDLE_FILE);
        Iterator iter = getFilters().values().iterator();
        while (iter.hasNext())
        {
            TimeFilter filter = (TimeFilter) iter.next();
            // When two filters match, the first in HashMap order wins, and that order is not
            // fixed.
            if (filter.getName().equalsIgnoreCase(name)
                || resourceBean.getDisplayName(filter.getName()).equalsIgnoreCase(name))
            {
                return filter;
            }
        }
        return null;
    }

    /**
     * Loads the filters from the repository the first time.
     */
    private HashMap getFilters() throws MxObjectPersistenceException
    {
        // Every caller is synchronized on this manager, so only one load runs at a time.
        if (null == myFilters)
        {
            try
            {
                myFilters = myRepositoryManager.loadTimeFilters();
            }
            catch (MxDBOperationFailedException e)
            {
                MxObjectPersistenceException pe = new MxObjectPersistenceException(
                    e, MxObjectPersistenceException.INITIALIZE_ERROR, "TIME_FILTER_OBJECT_TYPE");
                DEBUG.exception(pe);
                throw pe;
            }
        }
        return myFilters;
    }
}
