package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class InitQueryInfo
{
	private static MxCollectionController collectionController = null;
	private static MxGroupController groupController = null;
	private static MxUserController userController = null;
	private static MxCoreTransaction coreTran = null;

	public static String mapCategoryNameToStandardCollectionName( String catName )
	{
		System.out.println( "mapCategoryNameToStandardCollectionName() - getting collection from catName " + catName );
		String collectionName = null;
		// Names are matched ignoring case and must match the full path; "|2|" separates the levels
		// of the path. Anything not listed returns null, so the caller goes on to dynamic lookup.
		if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByType" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_TYPE;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByStatus" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_STATUS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByOperatingSystem" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_OS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|ClustersByType" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.CLUSTERS_BY_TYPE;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|ClustersByStatus" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.CLUSTERS_BY_STATUS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|SystemFunctions" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_FUNCTIONS;
		}
		else if ( catName.equalsIgnoreCase( "EventViews|2|PublicViews|2|EventsBySeverity" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.EVENTS_BY_SEVERITY;
		}
		else if ( catName.equalsIgnoreCase( "EventViews|2|PublicViews|2|EventSystemFunctions" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.LOGIN_EVENTS;
		}
	    else if ( catName.equalsIgnoreCase( "ToolsViews|2|PublicViews|2|Hidden Queries" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
		}
	    if ( collectionName != null ) {
			System.out.println( " mapCategoryNameToStandardCollectionName() - returned collection name = " + collectionName );
	    } else {
			System.out.println( " mapCategoryNameToStandardCollectionName() - returned collection name = null " );
		}

		return collectionName;
	}

	public static String getPublicOrPrivateCollectionNameFromCategory( String fullCatName, boolean getPublic )
	{
		System.out.println( " in getPublicOrPrivateCollectionNameFromCategory, fullCatName=" + fullCatName );
		String collectionName = null;
		if ( getPublic ) {
			// Maps the root and its PublicViews node to a shared collection when getPublic is
			// true, otherwise to a private one. Tools views map to the same collection either way,
			// except that "Hidden Queries" is mapped only for public.
			if ( fullCatName.equalsIgnoreCase( "DeviceViews" ) || fullCatName.equalsIgnoreCase( "DeviceViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "EventViews" ) || fullCatName.equalsIgnoreCase( "EventViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "ToolsViews" ) ||
				fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews" ) ||
				fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews|2|Hidden Queries" ) ) {
				collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
			}
			System.out.println( "   ===>public parent collection name is " + collectionName );
		}
		else {
			if ( fullCatName.equalsIgnoreCase( "DeviceViews" ) || fullCatName.equalsIgnoreCase( "DeviceViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "EventViews" ) || fullCatName.equalsIgnoreCase( "EventViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "ToolsViews" )  || fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews" ) )  {
				collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
			}
			System.out.println( "   ====>private parent collection name is " + collectionName );
		}

		return collectionName;
	}

	private static boolean doesCollectionMatchCategory( MxCollection collection, ViewCategory category )
	{
		boolean retval = false;

		if ( collection != null && category != null ) {
			String fullCatName = category.toString();
			MxUser categoryUser = category.getUser(); // the user who created the category

			// make sure we have the right type of collection
			System.out.println("found collection, now check if it's the right type." );
			System.out.println("category name is " + fullCatName);
			System.out.println("collection type is " +  new Integer(collection.getType()).toString());
			// Only type 1 for device views and type 2 for event views can match; tool categories
			// never match here.
			if ( ( fullCatName.startsWith("DeviceViews") && (collection.getType() == 1) ) ||
				 ( fullCatName.startsWith("EventViews") && (collection.getType() == 2) ) ) {

				System.out.println("collection is right type, now check if right user." );

				// make sure we have the right user
				String collectionUserString = collection.getCreatedBy();
				MxUser collectionUser = null;
				try {
					MxUserName uName = new MxUserName(collectionUserString);
					MxObjectID uID = new MxObjectID(uName);
					// If the creator cannot be resolved, retval stays false and the collection is
					// treated as not matching.
					collectionUser = userController.getUser( uID );
					
					System.out.println("category user is " + categoryUser.getNameString() );
					System.out.println("collection user is " + collectionUser.getNameString() );
					// Match is decided by the user's equals; a null categoryUser yields false.
					if ( collectionUser.equals( categoryUser ) ) {
						System.out.println("collection is right user - break." );
						retval = true;
					}

				} catch ( MxException e ) {
					System.out.println("error retrieving user from collection." );
				}

			}
		}

		return retval;
	}

	/**
	 * Lookup order: fixed standard mapping, then an existing collection named after the category
	 * with matching type and user, then the shared or private parent collection. The result may be
	 * null.
	 */
	public static String getCollectionFromCategory( MxTransaction trans, ViewCategory category, boolean getPublic )
	{
		// first check to see if we have a hard coded collection name to return
		String catName = category.toString();
		System.out.println( "getting collection from catName " + catName );
		// returns the collection name to use
		String collectionName = mapCategoryNameToStandardCollectionName( catName );

		if ( collectionName == null ) {
			// check to see if we've already created a collection for this category
			MxCollection collection = null;
			try {
				System.out.println( "trying to get collection from category name " + category.getCategoryName() );
				collection = collectionController.getCollection(trans, category.getCategoryName() );

				// A collection with the category's name but a different owner or type is
				// discarded, so the caller falls back to a public or private parent name.
				if ( collection != null && (!doesCollectionMatchCategory( collection, category ))) {
					// we found it, but we don't like it, because it's the wrong user or type
					System.out.println( "We found an existing collection, but it's the wrong type or user." );
					collection = null;
				}
			} catch ( MxUndefinedCollectionException ex ) {
				// this probably means it wasn't created
				System.out.println( "error getting user collection from category name " +  ex );
			} catch ( MxInvalidTransactionException ex ) {
				System.out.println( "error getting user collection from category name " +  ex );
			}

			// Falls back to the parent-level shared or private collection; this is null for
			// categories deeper than the top two levels of a known root.
			if (collection == null) {
				collectionName = getPublicOrPrivateCollectionNameFromCategory( category.toString(), getPublic );
			} else {
				collectionName = category.getCategoryName();
				System.out.println( "hooray, we have a collection " + collectionName );
			}
		}

		return collectionName;
	}


	/**
	 * Builds a per-user name by adding the creator's key to a prefix, e.g. key 42 appends "42";
	 * returns null for categories outside the public device and event view trees.
	 */
	private static String getTopLevelPrivateCollectionFromCategory(ViewCategory category ) {
				// per-user private top level collection, named after the category owner's key
				String collectionName = null;
				String fullCatName = category.toString();

				MxUser viewCreator = category.getUser();
				int userIdInt = viewCreator.getKey();
				String userIdStr = new Integer(userIdInt).toString();
				
				if ( fullCatName.startsWith("DeviceViews|2|PublicViews") ) {
					collectionName = MxCollectionConstants_t.SYS_PRIVATE_FOR_USER + userIdStr;

				}
				else if ( fullCatName.startsWith( "EventViews|2|PublicViews" ) ) {
					collectionName = MxCollectionConstants_t.EV_PRIVATE_FOR_USER + userIdStr;
				}

				return collectionName;
	 }

	/**
	 * Returns the new collection, or null when the category is standard, already has a collection,
	 * or could not be created. Errors are printed, not thrown.
	 */
	private static MxCollection moveCategoryToCollection( ViewCategory category )
	{
		MxCollection newCollection = null;

		// ignore our standard ones
		if (! isStandardCategory( category.toString() ) ) {

			// A non-null name here can be a fixed standard collection, the category's own existing
			// collection, or a shared parent collection; any of these that exists stops a new one
			// being made.
			String collectionName = getCollectionFromCategory( coreTran, category, category.getIsPublic() );
			MxCollection collection = null;
			if (collectionName != null ) {
				try {
					// A name that resolves to no collection is treated the same as no name: both
					// leave collection null, and a new collection is built.
					collection = collectionController.getCollection( coreTran, collectionName );
				} catch ( MxUndefinedCollectionException ex ) {}
				catch ( MxInvalidTransactionException ex ) {}
			}

			// for new collections, the query must have a unique name
			boolean isNameValid = true;
			if (collection == null) {
				// Only a failed name check (duplicate group) makes the name invalid; an invalid
				// name or transaction leaves isNameValid true.
				try {
					System.out.println( "checking if collection " + category.getCategoryName() + " exists." );
					try {
					    
						isNameValid = groupController.isNewGroupValid( coreTran, category.getCategoryName() );
					} catch ( MxDuplicateGroupException ex ) {
						isNameValid = false;
						System.out.println( "duplicate collection, node group or query exists." );
					}
				} catch ( MxInvalidGroupNameException t ) { 
				} catch ( MxInvalidTransactionException te ) {
					System.out.println( "moving category to collection - invalid node name." );
					
				}
			} 

			if ( collection == null ) {
				// we need to make a collection
				System.out.println("Error retrieving collection from categoryToCollection -" + category );
				MxCollection parentCollection = null;
				ViewCategory parentCategory = category.getParent();
				String parentCollName = null;
				// The parent is looked up with the child's public flag, not the parent's own, so a
				// private child always looks for a private parent collection.
				parentCollName = getCollectionFromCategory( coreTran, parentCategory, category.getIsPublic() );
				if ( parentCollName != null ) {
					System.out.println( "retrieving the parent collection " + parentCollName );
					try {
						parentCollection = collectionController.getCollection( coreTran, parentCollName );
						System.out.println( "retrieved the parent collection - " + parentCollection.getName() );
					}
					catch ( MxUndefinedCollectionException ex ) {}
					catch ( MxInvalidTransactionException ex ) {}
				}
				
				// The parent collection is still null if the parent is a standard category, or if
				// creating it failed; then the child is skipped and null is returned.
				if ( parentCollection == null ) {
					// maybe we didn't create the collection, maybe it's some weird case.
					// check to see if we need to create it
					System.out.println( "Parent Collection is null - " + parentCategory );
					// create the parent's collection first
					if ( !isStandardCategory( parentCategory.toString() ) ) {
						// Recursion climbs the category tree until it reaches a category whose
						// collection resolves or a standard category; a cycle in getParent would
						// recurse without end.
						parentCollection = moveCategoryToCollection( parentCategory );
					}
				}

				if ( parentCollection != null ) {
					String catName = category.getCategoryName();
					
					QueryType queryType = QueryType.getByLabel(category.getQueryType());
					int collectionQueryType;
					if ( queryType.equals( QueryType.DEVICE ) ) {
						collectionQueryType = 1;
						if ( parentCollection.getName().equalsIgnoreCase( MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION ) ) {
							// Private device lists are not placed straight under the shared
							// private root; they go under a per-user collection, created here on
							// first use under the root.
							String parentCollectionName = getTopLevelPrivateCollectionFromCategory(category);
							// make sure the top level collection exists
							MxCollection tmpParentCollection = null;
							try {
								tmpParentCollection = collectionController.getCollection(coreTran, parentCollectionName);
							} catch (MxException mxe1) {
								System.out.println( "creating tmpParentCollection " + parentCollectionName );

								MxUser categoryOwner = category.getUser();
								MxCoreTransaction userTrans = new MxCoreTransaction(categoryOwner.getObjectID());

								// need to create it
								try {
									tmpParentCollection = new MxCollection( new MxGroupName(parentCollectionName), 1 );
									// The per-user collection is added in a transaction owned by
									// the category's creator, not coreTran, which ties it to that
									// user.
									collectionController.addCollection( userTrans, parentCollection.getObjectID(), tmpParentCollection);
								} catch (MxException mxe2) {
									System.out.println( "InitQueryInfo.moveCategoryToCollection - Invalid Group Name creating collection " + parentCollectionName);
									mxe2.printStackTrace();
								}
							}
							// note this may be null, from above!
							if (tmpParentCollection != null) {
								parentCollection = tmpParentCollection;
							}
						}
					}
					else if ( queryType.equals( QueryType.EVENT ) ) {
						collectionQueryType = 2;
						
						// Same per-user step as for devices, with collection type 2 for events.
						if ( parentCollection.getName().equalsIgnoreCase( MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION ) ) {
							String parentCollectionName = getTopLevelPrivateCollectionFromCategory(category);
							// make sure the top level collection exists
							MxCollection tmpParentCollection = null;
							try {
								tmpParentCollection = collectionController.getCollection(coreTran, parentCollectionName);
							} catch (MxException mxe1) {

								MxUser categoryOwner = category.getUser();
								MxCoreTransaction userTrans = new MxCoreTransaction(categoryOwner.getObjectID());

								// need to create it
								try {
									tmpParentCollection = new MxCollection( new MxGroupName(parentCollectionName), 2 );
									collectionController.addCollection( userTrans, parentCollection.getObjectID(), tmpParentCollection);
								} catch (MxException mxe2) {
									System.out.println( "InitQueryInfo.moveCategoryToCollection - Error creating collection " + parentCollectionName);
									mxe2.printStackTrace();
								}
							}
							// note this may be null, from above!
							if (tmpParentCollection != null) {
								parentCollection = tmpParentCollection;
							}
						}
					}
					else {
						collectionQueryType = 3;
					}
					
					// create a collection to use
					MxUser categoryOwner = category.getUser();
					MxCoreTransaction transaction = new MxCoreTransaction( categoryOwner.getObjectID() );
					
					// a query, collection or node group already has this name
					if ( !isNameValid ) {
						catName = createUniqueCategoryName( catName );
						System.out.println( "There's a query, collection or node group with this name, changing to " + catName );
					}
					// Event collections get view type "none"; device and other types get
					// "treeview".
					String viewType = (collectionQueryType==2)?"none":"treeview";
					try {
						newCollection = new MxCollection(new MxGroupName(catName), viewType, false, 0, collectionQueryType );
						System.out.println("Adding collection " + newCollection.getName() + " to collection " + parentCollection.getName() );
						System.out.println("collection type is " +  new Integer(newCollection.getType()) + " parent type is " +
							new Integer(parentCollection.getType()) );
					
						collectionController.addCollection( transaction, parentCollection.getObjectID(), newCollection);
					} catch (MxException mxe_create_objects ) {
						System.out.println( "InitQueryInfo.moveCategoryToCollection - " + mxe_create_objects );
						mxe_create_objects.printStackTrace();
					}
					
				}
			}
		}
		
		return newCollection;
	}

	/**
	 * Needs collectionController, groupController, userController and coreTran set beforehand;
	 * these start as null.
	 */
	public static void moveCategoriesToCollections()
	{
		DefaultTreeModel tm = View.allViewsTree();
		DefaultMutableTreeNode root = ( DefaultMutableTreeNode ) tm.getRoot();
		// Depth-first enumeration visits children before their parents, so a nested category is
		// handled before its parent collection exists; moveCategoryToCollection covers this by
		// recursing up to create the parent first.
		Enumeration treeEnum = root.depthFirstEnumeration();
		while ( treeEnum.hasMoreElements() ) {
			DefaultMutableTreeNode tempNode = ( DefaultMutableTreeNode ) treeEnum.nextElement();
			Object tempObject = tempNode.getUserObject();
			if ( tempObject instanceof ViewCategory ) {
				ViewCategory tempViewCategory = ( ViewCategory ) tempObject;

				moveCategoryToCollection( tempViewCategory );
			}
		}
	}

 }
