package com.hp.mx.utilities;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Cache loader that builds one UIBundle per resource class and language from the stringResource
 * and stringTableLarge tables.
 */
class ResourceClassBundleLoader implements CachedItemLoader
{
    /**
     * Default constructor
     */
    public ResourceClassBundleLoader()
    {
    }

    /**
     * Loads the resource class bundle for the resource class and language
     * encoded in the cache key ("resourceClass_language").  The English
     * strings are always loaded; if another language is requested, its
     * translated strings are loaded on top of them.
     *
     * The bundle data is keyed by "resourceClass_subclass_resourceName".
     *
     * @param obj is the cache key naming the resource class and the language.
     * @return returns the resource class bundle for the given class, loaded
     * from the database, or null if no strings were found or a database
     * error occurred.
     */
    public Object get(Object obj)
    {
        String cacheKey = (String)obj;

        // reverse engineer the params used to create this cache key
        int pos = cacheKey.lastIndexOf("_");
        String resourceClass = cacheKey.substring(0,pos).trim().toLowerCase();
        // The language is everything after the last underscore, so a resource class name may
        // itself contain underscores. A key with no underscore makes lastIndexOf return -1 and
        // substring throws, which the SQLException handler does not catch.
        String language = cacheKey.substring(pos+1).trim().toLowerCase();

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:623");

            // build up the parts common between querying just the english
            // strings and the translated strings
            StringBuffer keyBuffer = new StringBuffer(64);
            StringBuffer tmpStr = new StringBuffer();

            // always try to load en (default)

            if (MxCMS.isMsSQL())
              {
                 tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), ");
                 tmpStr.append("RTRIM(LargeValue) ");
                 tmpStr.append("from stringResource, stringTableLarge ");
                 tmpStr.append("where ResourceClassName=?");
             }
            else
              {
                tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), ");
                tmpStr.append("RTRIM(LargeValue) ");
                tmpStr.append("from stringResource, stringTableLarge ");
                // Both sides are lowercased here because the bound parameter is already lowercase;
                // the MsSQL branch compares the column as stored.
                tmpStr.append("where LOWER(ResourceClassName)=?");
              }

            // English rows go in first so that a translated row with the same subclass and
            // resource name replaces the English value; strings with no translation keep the
            // English text.
            tmpStr.append(" and ( language='en' ) and stringResource.id = stringTableLarge.id");
            statement = connection.prepareStatement(tmpStr.toString());
            statement.setString(1, resourceClass);
            resultSet = statement.executeQuery();

            long startTime = System.currentTimeMillis();
            Hashtable data = new Hashtable();
            String subClass;
            String resourceName;
            String value;

            while( resultSet.next() )
            {
                subClass = resultSet.getString(1);
                resourceName = resultSet.getString(2);

                // The same buffer is reused for every row, so it must be cleared before each key
                // is built.
                keyBuffer.setLength(0);
                keyBuffer.append(resourceClass);
                keyBuffer.append("_");
                keyBuffer.append(subClass);
                keyBuffer.append("_");
                keyBuffer.append(resourceName);
                value = resultSet.getString(3);

                // Hashtable rejects null values, so a row whose LargeValue is NULL is left out.
                if( value != null )
                    data.put( keyBuffer.toString(), value );
            }

            // The English result set and statement are closed and nulled before the translated
            // query reuses the same variables, so the finally block never closes a stale handle
            // twice.
            resultSet.close();
            resultSet = null;
            statement.close();
            statement = null;

            // Now we see if there's a translated version of the requested resources
            // for our requested language
            if( !"en".equals( language ) )
            {
                // build out the query to fetch the language strings
                tmpStr = new StringBuffer();

                tmpStr.append("select LOWER(RTRIM(subclass)), LOWER(RTRIM(resourceName)), ");
                tmpStr.append("RTRIM(LargeValue) ");

                if (MxCMS.isMsSQL())
                   tmpStr.append("from stringResource, stringTableLarge where ResourceClassName=?");
                else
                   tmpStr.append("from stringResource, stringTableLarge where LOWER(ResourceClassName)=?");

                tmpStr.append(" and ( language=? ) and stringResource.id = stringTableLarge.id");

                statement = connection.prepareStatement(tmpStr.toString());
                statement.setString(1, resourceClass);
                statement.setString(2, language);
                resultSet = statement.executeQuery();

                while( resultSet.next() )
                {

                    subClass = resultSet.getString(1);
                    resourceName = resultSet.getString(2);

                    keyBuffer.setLength(0);
                    keyBuffer.append(resourceClass);
                    keyBuffer.append("_");
                    keyBuffer.append(subClass);
                    keyBuffer.append("_");
                    keyBuffer.append(resourceName);
                    value = resultSet.getString(3);

                    if( value != null )
                        data.put( keyBuffer.toString(), value );
                }
            }
            // Let's at least know when we do something...
            if( ApiUtility.myDebug.check( DebugSubsystem.DEBUG_LEVEL_WARNING ) )
                DebugOutput.log( ApiUtility.myDebug, DebugSubsystem.DEBUG_LEVEL_WARNING, "got bundle data loaded for "
                        + resourceClass + " in msec " + (System.currentTimeMillis() - startTime) );

            // make the resource class bundle; stays null when nothing was found
            UIBundle bundle = null;

            // An empty map yields a null bundle, the same result callers get on a database error.
            if( data.size() > 0 )
            {
              bundle = new UIBundle(data, language);
            }
            else
            {
              DebugOutput.log( ApiUtility.myDebug, DebugSubsystem.DEBUG_LEVEL_WARNING, "NOTE Bundle empty for " + cacheKey  );
            }

            return bundle;
        }
        catch( SQLException e )
        {
            // The error is logged and swallowed; the caller gets null and cannot tell a failure
            // from an empty bundle.
            ApiUtility.myDebug.error( "SAKA ResourceClassBundleLoader " + e.toString() );
            ErrorLogger.logError( "APIUTILITY", "getResourceClassBundle", "could not get it, db error" );
            return null;
        }
        finally
        {
            // Cleanup failures are ignored so the connection is still released in the second try.
            try
            {
                if( resultSet != null )
                    resultSet.close();

                if( statement != null )
                    statement.close();
            }
            catch( SQLException dummy1 )
            {
            }

            try
            {
                if(connection != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(connection) ;
            }
            catch( SQLException dummy2 )
            {
            }
        }
    }
}
