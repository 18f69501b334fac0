package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Singleton that looks up a subject ID among users first and then among user groups.
 */
public class MxSubjectManager {

    private static final MxTracer DEBUG = new MxTracer(MxSubjectManager.class);
    /**
     * Static fields are written by the private constructor and reset to null if either manager
     * cannot be obtained.
     */
    private static MxUserManager myUserManager ;
    private static MxUserGroupManager myUserGroupManager ;
    private static MxSubjectManager ourSubjectManager;
    /**
     * Constructor.  This is private since the "getDefaultManager()"
     * method is the way to get the singleton.
     * @throws MxUserPersistenceException if there is a problem getting the managers.
     */
    private MxSubjectManager() throws MxUserPersistenceException {
        final String METHOD_NAME= "MxUserManager()" ;
        DEBUG.enter( METHOD_NAME );
        try {
          // The group manager is obtained before the user manager; a failure in either leaves both
          // null and rethrows.
          myUserGroupManager= 
              MxUserGroupManager.getDefaultManager();
          myUserManager= 
              MxUserManager.getDefaultManager();
        } //try to create the managers
        catch ( MxUserPersistenceException ex ) {
          myUserGroupManager= null;
          myUserManager= null;
          DEBUG.exception( ex );
          throw ex;
        } //catch from trying to create managers
            	   
        DEBUG.exit( METHOD_NAME );
        return ;
    } /*-MxUserManager() */

    /**
     * Return the singleton subject manager.
     * @return the singleton subject manager which can be used to read
     * all user and group objects.
     * @throws MxUserPersistenceException if there is a problem getting the managers.
     */
    public static synchronized MxSubjectManager getDefaultManager() throws MxUserPersistenceException {
        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter( METHOD_NAME ) ;

        // The instance is created lazily under the class lock; a failed creation leaves it null so
        // the next call tries again.
        if ( null == ourSubjectManager ) {
            try {
                ourSubjectManager = new MxSubjectManager();
            }
            catch ( MxUserPersistenceException e ) {
                ourSubjectManager = null;
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME);
                throw e;
            }
        } //if there is no instance.
        
        DEBUG.exit( METHOD_NAME ) ;
        return ourSubjectManager ;
    } //getDefaultManager()


    /**
     * Read the user or user group with the specified object ID.
     * <p>The user manager is asked first; if no user matches, the
     * user group manager is asked.</p>
     * @param subjectID The ID of the user or user group to read.
     * @return the user or user group that matches the ID.
     * @throws MxUndefinedUserException if the ID is not found.
     * @pre subjectID != null
     */
    public MxSubject read( MxObjectID subjectID ) throws MxUndefinedUserException
    {
        final String METHOD_NAME = "read(MxObjectID)" ;
        DEBUG.enter( METHOD_NAME ) ;
        assert subjectID != null;
        MxSubject theSubject ;
        
        theSubject = null ;
        try
        {
            // A user match wins, so an ID that matches both a user and a group returns the user.
            theSubject = myUserManager.read( subjectID );
        }
        catch ( MxUndefinedUserException ex )
        {
            theSubject = null ;
        }
        
        if ( theSubject == null )
        {
            // wasn't a user, check for a group.
            try 
            {
                // Reached when the user lookup threw or returned null.
                theSubject = myUserGroupManager.read( subjectID );
            }
            catch ( MxUndefinedUserGroupException ex )
            {
                theSubject = null ;
            } // user group exception
        } // not a user, lets try a group
        
        if ( theSubject == null )
         { // not a group or user
            MxUndefinedUserException e ;
            // The ID's log string is used as the name, so an unknown ID is reported as an
            // undefined user even when groups were searched.
            e = new MxUndefinedUserException(subjectID.logString()) ;
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME ) ;
            throw e ;
        } // not a user or group
               
        DEBUG.exit( METHOD_NAME ) ;

        return theSubject ;
    } //read( MxObjectID ID )
    
      /**
       * Resolve a user or user group given its actual MxObjectID.
       * 
       * The user manager is asked first; if it cannot resolve the ID,
       * the user group manager is asked.
       * 
       * @param subjectID the MxObjectID to use in order to try to obtain another
       * MxObjectID for a user or user group.
       * @return the MxObjectID for the user or user group that matches 
       * the MxObjectID passed as argument.
       * @throws MxUndefinedObjectException if the object ID passed is neither a 
       * valid OID for a user nor for a user group.
       * @pre subjectID != null
       * 
       * @see MxObjectID
       * @see MxUndefinedObjectException
       */
      public MxObjectID resolveObjectID( MxObjectID subjectID ) throws MxUndefinedObjectException {
          final String METHOD_NAME = "resolveObjectID(MxObjectID)" ;
          DEBUG.enter( METHOD_NAME ) ;
          assert subjectID != null;

          MxObjectID theObjectId;
          theObjectId = null;
          try {
              // As in read, user resolution takes precedence over group resolution.
              theObjectId = myUserManager.resolveObjectID( subjectID );
          } catch ( MxUndefinedObjectException ex ) {
              // Object ID not pointing to a user. Try and find a
              // group.
              theObjectId = null;
          }

          if ( theObjectId == null ) {
              // wasn't a user, check for a group.
              try {
                  theObjectId = myUserGroupManager.resolveObjectID( subjectID );
              } catch ( MxUndefinedObjectException ex ) {
                  // Object ID not pointing to a group.
                  theObjectId = null;
              }
          }

          if ( theObjectId == null ) {
              // not a group or user
              MxUndefinedObjectException e;
              // Thrown only when neither manager resolves the ID.
              e = new MxUndefinedObjectException( subjectID );
              DEBUG.exception( e );
              DEBUG.exit( METHOD_NAME );
              throw e;
          }

          DEBUG.exit( METHOD_NAME );

          return theObjectId;
      }

        
}
