package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
* Class MxCollectionExpander is a convenience class that is used to expand a collection
* and return the list of its member objects (as MxObj's or Java Objects). This 
* class cannot be invoked thru the default constructor.  Instead, an appropriate constructor should
* be invoked.  If the called constructor is successful, then only can the appropriate class methods 
* be invoked.
*
* <BR>Depending on how the object is constructed,
* <BR><ol><li>Either MxTransaction is used directly to do management of collections
* related activities.
* <li>Or collectionClient API is used as the primary means of doing management of
* collections related activities.</ol>
*
*
*/

public class MxCollectionExpander implements MxCollectionConstants_t {
 
  /**
   * Only one backend is set. The transaction constructor creates no myCollUIUtil, so the
   * member-listing methods go to the controllers for instances built that way.
   */
  private MxLoginBean  	myLoginBean = null;
  private MxTransaction myTransaction = null;
  private Locale		myLocale = null;	

  private MxCollectionClient myCollectionClient = null;
  private MxCollectionController myCollectionController = null;

  private MxCollection  myCollection = null;
  private MxObjectID myCollectionID = null;
  private MxCollectionUIUtil myCollUIUtil = null;

  
   /** <em>MxCollectionExpander</em> - Constructor (MxLoginBean)
   * By invoking this constructor to instantiate this class, the caller indicates
   * that they want to use the collectionClient API to effect the desired facility or
   * service.
   *
   * @param loginBean MxLoginBean object
   * @throws NullPointerException if <tt>loginBean</tt> is null
   */
  public MxCollectionExpander(MxLoginBean loginBean) throws NullPointerException{

    myLoginBean = loginBean;
    myLocale = myLoginBean.getLocale();
    myCollectionClient = myLoginBean.getCollectionClient();
	myCollUIUtil = new MxCollectionUIUtil(myLoginBean);


  }

 /**
   * <EM>MxCollectionExpander</EM>Constructor (MxTransaction)
   * By invoking this constructor to instantiate this class, the caller indicates that
   * they want to use CollectionController directly to effect the desired facility or 
   * service.
   *
   * @param transaction MxTransaction reference
   */
  public MxCollectionExpander(MxTransaction transaction) {

    myTransaction = transaction;
	myLocale = myTransaction.getLocale();

	// A failure here is swallowed and leaves the controller null, so later lookups throw and the
	// setCollection methods return false.
	try {
      myCollectionController = MxCollectionController.getDefaultCollectionController();		
	}catch (Throwable t){

	}
  }

  /** <em>isToolsCollection</em> - returns true if this collection is a "n-tools" collection 
   * that can be hidden from the user interface
   *
   * @return true only if this collection can be hidden from the UI else returns false
   */
  public boolean isToolsCollection() {
    boolean hidden = false;
    MxCollection hiddenRoot = null;
    try {
      hiddenRoot = getMxCollection(MxCollectionConstants_t.TOOLS_COLLECTION);
    }catch(Throwable t){
		//hiddenRoot is not a valid collection.
    }

    if ((hiddenRoot != null) && (hiddenRoot.getMember(myCollectionID)) != null)
      hidden = true;

    return hidden;
  }

  /** <em>getCollection</em> - returns the <TT>collection</TT> which the instance of this class represents
   * @return <TT>myCollection</TT> which this instance represents
   *
   */
  public MxCollection getCollection(){

    return myCollection;
  }

/**
* <em>getMxCollection</em> - gets an instance of the Mx Collection corresponding to the input parameter
* @param nameID   MxObjectID or a String (name) object
*
* @throws Throwable if no mxCollection can be found with the given parameters
* @return <tt>MxCollection</tt> mx collection with supplied mx Object ID or name
*/
  private MxCollection getMxCollection(Object nameID) throws Throwable {
	MxCollection collection = null;
	if (myCollectionClient != null){
		if (nameID instanceof String)
			collection = myCollectionClient.getCollection((String)nameID);
		else 
			collection = myCollectionClient.getCollection((MxObjectID)nameID);
	} else {

		if (nameID instanceof String)
			collection = myCollectionController.getCollection(myTransaction, (String)nameID);
		else 
			collection = myCollectionController.getCollection(myTransaction, (MxObjectID)nameID);
	}

    return collection;
  }    



  /**
   * <em>setCollection</em> - sets the specified collection as the collection to be
   * expanded for this instance of the object.
   *
   * @param oID <TT>MxObjectID</TT> of the collection to be expanded
   * @return true if successfully set, false otherwise
   */
  public boolean setCollection(MxObjectID oID){
	boolean set = true;
    try {
      myCollection = this.getMxCollection(oID);
      myCollectionID = oID;
    } catch (Throwable e) {
		set = false;
    }

    return set;
  }

  /**
   * <em>setCollection</em> - sets the specified collection as the collection to be
   * expanded for this instance of the object.
   *
   * @param name <TT>String</TT> name of the collection to be expanded
   * @return true if successfully set, false otherwise
   */
  public boolean setCollection(String name){
	boolean set =true;
    try {
      myCollection = this.getMxCollection(name);
      myCollectionID = myCollection.getObjectID();
    }catch (Throwable e) {
		set = false;
    }
    return set;
  }

  /**
   * <em>getCollectionMembersObjList</em> - get an expanded collection's members
   * represented as an MxObjects which are added to an MxObjList list that represents
   * the expanded collection
   *
   * @return MxObjList <tt>MxObjList</tt> collection of expanded MxObjs, or returns null
   */
  public MxObjList getCollectionMembersObjList() {
    MxObjList oList = null;
    List memObjList = null;
    if (myCollectionID == null) return oList;

    oList = new MxObjList();
    memObjList = getCollectionMembersList();

    MxObject memberObj = null;
    Iterator iter = memObjList.iterator();
    while(iter.hasNext()) {
      memberObj = (MxObject)iter.next();

      MxObj obj = null;
      if(memberObj instanceof MxNode)
        obj = new MxObj((MxNode)memberObj);

      else if(memberObj instanceof Query)
        obj = new MxObj(((Query)memberObj).getQueryId(), MxObj.TYPE_QUERY);

      else if(memberObj instanceof MxCollection)
        obj = new MxObj((MxCollection)memberObj);

     else continue;

      oList.add(obj);
    }
  return oList;
  }

  /**
   * <em>getCollectionMembersList</em> - get an expanded collection's members
   * represented as Java Objects which are added to a java.util.List
   *
   * @return List collection of expanded Java Objects, or returns null
   */
  public List getCollectionMembersList() {
    List list = null;
    if (myCollectionID == null) return list;
	if (myCollUIUtil != null)
		list = myCollUIUtil.getMemberObjectList(myCollectionID);
	else {
		try {
			list = myCollectionController.getMemberObjectList(myTransaction, myCollectionID);
		} catch (MxException e) {
		}
	}
    return list;
  }

  /**
   * <em>getCollectionMembersNames</em> - get an expanded collection's member names,
   * which are returned in a List.
   *
   * @return List collection of expanded names (String), or returns null
   */
  public List getCollectionMembersNames() {
	List list = null;
    if (myCollectionID == null) return list;
	if (myCollUIUtil != null)
		list = myCollUIUtil.getMembersNames(myCollectionID);
	else {
		try {
			list = MxGroupController.getDefaultController().getMembersNames(myTransaction, myCollectionID);
		} catch (MxException e) {
		}
	}
	return list;
  }
}
