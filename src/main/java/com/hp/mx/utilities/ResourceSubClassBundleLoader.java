/*
 * Serves as a cache loader that builds a string bundle for one subclass of a resource class in one
 * language. get splits the cache key into class, subclass and language, then reads the English
 * rows from the join of stringResource and stringTableLarge. For any other language, a second
 * query lays the translated rows over the English ones. Entries are keyed
 * "class_subclass_resourceName". A null bundle comes back when no rows match or a SQLException
 * occurs, and the connection is released in finally whenever one was obtained.
 */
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
import java.util.StringTokenizer;

class ResourceSubClassBundleLoader implements CachedItemLoader
{
    public ResourceSubClassBundleLoader()
    {
    }

    public Object get(Object obj)
    {
        String cacheKey = (String)obj;

        String resourceClassName = null;
        String resourceName = null;
        String language = null;

        try
        {
            // reverse engineer the params used to create this cache key
            StringTokenizer st = new StringTokenizer(cacheKey,"_");
            // Tokens split on every "_", so for example the key "net_ports_de" gives class "net",
            // subclass "ports" and language "de", and any fourth token is ignored. A key with
            // fewer than three tokens makes nextToken throw; that is caught, and the later parts
            // stay null.
            resourceClassName = st.nextToken().toLowerCase();
            resourceName = st.nextToken().toLowerCase();
            language = st.nextToken().toLowerCase();
        }
        catch( Exception stParsing )
        {
            // malformed cache keys leave the missing parts null
        }

        // now do the calculations to find the appropriate content
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rset = null;

        try
        {
            connection = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:785");

            String ValueTranslation = null;
            Hashtable data = new Hashtable();

            StringBuffer query = new StringBuffer(150);
            query.append(
                "select LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
            // The token held in resourceName is the subclass, and it is bound to this first
            // placeholder. It was lowercased during parsing so that it can match LOWER(subClass).
            query.append("from stringResource, stringTableLarge where LOWER(subClass)=?");
            // On MS SQL the stored class name is compared without LOWER; on other databases both
            // sides are lowercase.
            if (MxCMS.isMsSQL())
             {
                query.append(" and ResourceClassName= ?");
             }
            else
             {
                query.append(" and LOWER(ResourceClassName)= ?");
             }
            query.append(" and ( language='en' ) and stringResource.id = stringTableLarge.id");

            statement = connection.prepareStatement( query.toString() );
            statement.setString( 1, resourceName );
            statement.setString( 2, resourceClassName );
            rset = statement.executeQuery();

            // The "class_subclass_" prefix is built once and kept in keyPart1. Each row resets the
            // buffer to that prefix and appends its own resource name, so "net_ports_" plus
            // "title" gives "net_ports_title".
            StringBuffer keyBuilder = new StringBuffer( 64 );
            keyBuilder.append( resourceClassName );
            keyBuilder.append( "_" );
            keyBuilder.append( resourceName );
            keyBuilder.append( "_" );

            String keyPart1 = keyBuilder.toString();
            String loadResourceName;
            String value;
            String id;
            String dbLang;

            while( rset.next() )
            {
                keyBuilder.setLength( 0 );
                keyBuilder.append( keyPart1 );
                // Calling trim() on the column values means a NULL resourceName throws
                // NullPointerException here, and a row whose LargeValue is NULL is left out.
                loadResourceName = rset.getString(1).trim();
                // trim() is called on the column values, so a NULL resourceName throws
                // NullPointerException here; a row whose LargeValue is NULL is left out.
                value = rset.getString(2);
                id = "" + rset.getInt(3);
                dbLang = rset.getString(4);

                keyBuilder.append( loadResourceName );
                if( value != null )
                    data.put( keyBuilder.toString(), value.trim() );
            }

            // The result set and statement are closed and set to null so that finally does not
            // close them a second time, and so the same variables can hold the translated query.
            rset.close();
            rset = null;
            statement.close();
            statement = null;

            // Now we see if there's a translated version of the requested resources
            // for our requested language
            if( !"en".equals( language ) )
            {
                // build out the query to fetch the language strings
                query = new StringBuffer(150);
                query.append(
                    "select LOWER(RTRIM(resourceName)), RTRIM(LargeValue), stringTableLarge.id, LOWER(RTRIM(language)) ");
                query.append("from stringResource, stringTableLarge where LOWER(subClass)=?");
                if (MxCMS.isMsSQL())
                 {
                    query.append(" and ResourceClassName= ?");
                 }
                else
                 {
                    query.append(" and LOWER(ResourceClassName)= ?");
                 }
                // Unlike the English query, the language column is lowercased here, and the
                // lowercased language token is bound as the third parameter.
                query.append(" and ( LOWER(language)=? ) and stringResource.id = stringTableLarge.id");

                statement = connection.prepareStatement( query.toString() );
                statement.setString( 1, resourceName );
                statement.setString( 2, resourceClassName );
                statement.setString( 3, language );
                rset = statement.executeQuery();

                keyBuilder = new StringBuffer( 64 );
                keyBuilder.append( resourceClassName );
                keyBuilder.append( "_" );
                keyBuilder.append( resourceName );
                keyBuilder.append( "_" );

                keyPart1 = keyBuilder.toString();

                while( rset.next() )
                {
                    keyBuilder.setLength( 0 );
                    keyBuilder.append( keyPart1 );
                    loadResourceName = rset.getString(1).trim();
                    value = rset.getString(2);
                    id = "" + rset.getInt(3);
                    dbLang = rset.getString(4);

                    keyBuilder.append( loadResourceName );
                    // Translated rows are put after the English ones, so a matching key replaces
                    // the English text, while names with no translation keep their English value.
                    if( value != null )
                        data.put( keyBuilder.toString(), value.trim() );
                }
            }

            // make the resource class bundle
            UIBundle bundle = null;

            // An empty table produces no bundle, and the caller gets null after the warning is
            // logged.
            if( data.size() > 0 )
            {
              bundle = new UIBundle(data, language);
            }
            else
			{
              DebugOutput.log( ApiUtility.myDebug, DebugSubsystem.DEBUG_LEVEL_WARNING, "NOTE Bundle empty for " + cacheKey );
            }

            return bundle;
        }
        catch( SQLException e )
        {
            // A database failure is written to both logs and reported to the cache as null rather
            // than thrown.
            ApiUtility.myDebug.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "ResourceSubClassBundleLoader" + e.toString() );
            ErrorLogger.logError( "APIUTILITY", "ResourceSubClassBundleLoader", "could not get it, db error" );
            return null;
        }
        finally
        {
            // Close failures are swallowed here so that the connection release in the next block
            // is still attempted.
            try
            {
                if( rset != null )
                    rset.close();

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
