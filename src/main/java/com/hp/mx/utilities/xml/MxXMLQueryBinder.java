package com.hp.mx.utilities.xml;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.InvalidCriteriaValueException;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.querymanager.criteria.UndefinedCriteriaException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.applet.querywizard.criteria.BaseComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.BaseSRDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ScheduleRange;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

/**
 * This class transforms query objects such as {@link CategoryValue},
 * {@link CriteriaDataObject} and {@link Query} to and from XML elements.
 * 
 */
 
public class MxXMLQueryBinder extends MxXMLObjectBinder {

    /**
     * Debug tracer object used to display debug messages.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLQueryBinder.class);
    
   /**
    * Constant to hold criteria name for a criteria that uses software components
    * in its selection mechanism.
    */
    public static final String SW_FW_CRITERIA_NAME = "CriteriaBySWComponent";

    /**
     * The DTD filename that's used to validate according to.
     */
    static final String DTD_FILE_NAME = "querylist.dtd";

    /**
     * Root element tag.
     */
    static final String ROOT_ELEMENT_TAG = "query-list";

    /**
     * Query element tag
     */
    static final String QUERY_ELEMENT_TAG = "query";

    /**
     * Category, used for CategoryValue
     */
    static final String CATEGORY_ELEMENT_TAG = "category";

    /**
     * Criteria, used for CriteriaDataObject
     */
    static final String CRITERIA_ELEMENT_TAG = "criteria";
    
    /**
     * Software firmware value.
     */
    static final String SW_FW_VALUE_ELEMENT_TAG = "sw-fw-value";

    /**
     * Attributes for Software firmware element (or other elements)
     */
    static final String DIVISION_ATTRIBUTE_NAME = "division";
    // Also used for sw-fw
    static final String PACKAGE_ATTRIBUTE_NAME = "package";
    static final String OS_NAME_ATTRIBUTE_NAME = "operating-system";
    static final String VERSION_ATTRIBUTE_NAME = "version";

    /**
     * Criteria Value
     */
    static final String CRITERIA_VALUE_ELEMENT_TAG = "value";
    
    /**
     * IP ranges element
     */
    static final String IP_RANGE_CRITERIA_ELEMENT_TAG = "ip-range-criteria";
    static final String IP_RANGE_VALUE_ELEMENT_TAG = "ip-range-value";


    /**
     * value criteria attributes
     */
    static final String OPERATOR_ATTRIBUTE_NAME = "operator";

    /**
     * Attribute to hold query ID form XML
     */
    static final String QUERY_ID_ATTRIBUTE_NAME = "id";

    /**
     * Attribute to hold type of query for XML
     */
    static final String QUERY_TYPE_ATTRIBUTE_NAME = "type";

    /**
     * Attribute to hold query category data for XML
     */
    static final String QUERY_CATEGORY_NAME_ATTRIBUTE_NAME = "category-name";
    static final String QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME = "category-type";

    /**
     * Query criteria sense attributes
     */
    static final String CRITERIA_SENSE_ATTRIBUTE_NAME = "sense";
    static final String CRITERIA_SENSE_INCLUDE_VALUE  = "INCLUDE";
    static final String CRITERIA_SENSE_EXCLUDE_VALUE  = "EXCLUDE";

    
    /**
     * Attributes that hold OperationModes
     */
    static final String IS_ATTRIBUTE_VALUE              = "is";
    static final String IS_NOT_ATTRIBUTE_VALUE          = "is-not";
    static final String CONTAINS_ATTRIBUTE_VALUE        = "contains";
    static final String NOT_CONTAINS_ATTRIBUTE_VALUE    = "not-contains";
    static final String STARTS_WITH_ATTRIBUTE_VALUE     = "starts-with";
    static final String NOT_STARTS_WITH_ATTRIBUTE_VALUE = "not-starts-with";
    static final String ENDS_WITH_ATTRIBUTE_VALUE       = "ends-with";
    static final String NOT_ENDS_WITH_ATTRIBUTE_VALUE   = "not-ends-with";
    static final String EQUAL_TO_ATTRIBUTE_VALUE        = "equal-to";
    static final String NOT_EQUAL_TO_ATTRIBUTE_VALUE    = "not-equal-to";
    static final String EQUALS_ATTRIBUTE_VALUE          = "eq";
    static final String NOT_EQUALS_ATTRIBUTE_VALUE      = "ne";
    static final String GREATER_THAN_ATTRIBUTE_VALUE    = "gt";
    static final String GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE    = "ge";
    static final String LESS_THAN_ATTRIBUTE_VALUE       = "lt";
    static final String LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE       = "le";
    static final String OLDER_THAN_ATTRIBUTE_VALUE      = "older-than";
    static final String NEWER_THAN_ATTRIBUTE_VALUE      = "newer-than";
    static final String ANY_ATTRIBUTE_VALUE             = "any";
    static final String BETWEEN_ATTRIBUTE_VALUE = "between";
    
    /**
     * Type and access of category value
     */
    static final String PUBLIC_ACCESS_ATTRIBUTE_VALUE  = "public";
    static final String ACCESS_ATTRIBUTE_NAME = "access";

    /**
     * Owner value
     */
    static final String OWNER_ATTRIBUTE_NAME = "owner";
    
    /**
     * {@link MxQueryClient} object which is used to query server about the
     * CriteriaDataObject objects. It's set when constructed using the constructor
     * {@link #MxXMLQueryBinder(MxQueryClient,MxCollectionClient,Locale)}
     */
    final MxQueryClient myQueryClient;
    
    /**
     * {@link MxCollectionClient} object which is used to look up the collections
     * of a query.  It's set when the class is constructed using the constructor
     * {@link #MxXMLQueryBinder(MxQueryClient,MxCollectionClient,Locale)}.
     */
    final MxCollectionClient myCollectionClient;
    
    /**
     * {@link MxQueryController} object which is used to query server about the
     * CriteriaDataObject objects. It's set when constructed using the constructor
     * {@link #MxXMLQueryBinder(MxQueryController,MxObjectID,Locale)}
     */
    final MxQueryController myQueryController;
    
    /**
     * Keeps the {@link MxObjectID} of the user so that the controller knows with
     * whom the current tranaction is associated to.
     */
    final MxObjectID myUserID;
    
    /**
     * Locale for current user.
     */
    final Locale myLocale;

    /**
     * The CriteriaDataObjectFactory.
     */
    final CriteriaDataObjectFactory myCriteriaFactory;

    /**
     * The Map of OperationModes, retrieved from the server for the locale
     * given at construction.
     */
    final Map myOperationMap;

    /**
     * Cache for the criteriadataobject for SWComponents, so that it is not looked up again
     * for each unmarshalling of a SWComponent.
     */
    private CriteriaDataObject myCachedSWComponentDataObject;


    /**
     * Constructor.
     * @param queryClient Client connection to server,
     * in order to query server for objects ({@link CriteriaDataObject}).
     * @param collectionClient a MxCollectionClient object
     * @param locale locale for current user
     */
    public MxXMLQueryBinder(MxQueryClient queryClient, MxCollectionClient collectionClient,
                Locale locale)
        throws MxException {

        // Both constructors validate against querylist.dtd with query-list as the root.
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
        assert(queryClient != null);

        myQueryClient      = queryClient;
        myCollectionClient = collectionClient;

        // initialize members
        myCriteriaFactory = queryClient.getCriteriaFactory();
        myOperationMap = queryClient.getOperationModeMap(locale);
        
        // Set to null since unused.
        myQueryController  = null;
        myUserID = null;
        
        myLocale = locale;
    }

     /**
     * Constructor.
     * @param queryController Instance of MxQueryController for operations on available
     * criteria and category in Server.
     * @param userID ObjectID of the user that queries are associated to.  Needed for transaction.
     * @param locale locale for current user
     */
    public MxXMLQueryBinder(MxQueryController queryController, MxObjectID userID,
                Locale locale)
        throws MxException {
    
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
        assert(queryController != null);
        
        myQueryController = queryController;
        myUserID          = userID;
        
        // initialize members
        MxCoreTransaction transaction = new MxCoreTransaction(myUserID);
        myCriteriaFactory = myQueryController.getCriteriaFactory(transaction);
        transaction  = new MxCoreTransaction(myUserID);
        myOperationMap = myQueryController.getOperationModeMap(transaction, locale);
        
        // Set to null since unused.
        myQueryClient = null;
        myCollectionClient = null;
        myLocale = locale;
    }

    /**
     *
     * Creates an XML Element from a Query, CriteriaDataObject or CategoryValue.
     * @param object the Object being marshalled.
     * 
     * @return XML Element for the object, or null for other object types.
     */
     public Element createObjectElement(Object object) {

        final String METHOD_NAME   = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        Element element = null;
        if (object instanceof Query) {
            element = createQueryElement((Query) object);
        }
        else if (object instanceof CriteriaDataObject) {
            element = createCriteriaElement((CriteriaDataObject) object);
        }
        else if (object instanceof CategoryValue) {
            element = createCategoryElement((CategoryValue) object);
        }
        DEBUG.exit(METHOD_NAME);
        return element;

    }

    /**
     * Unmarshall an Object and return it.
     * @param objectElement the Element being unmarshalled.
     * @return the Object produced from the unmarshalling operation.
     */
    public Object unmarshalObject(Element objectElement)
        throws MxException {

        final String METHOD_NAME   = "unmarshalObject(Element)";
        // Exit is logged before the work is done, so the trace does not cover the unmarshalling
        // time.
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);

        Object object;
        if (objectElement.getName().equals(QUERY_ELEMENT_TAG)) {
            object = unmarshalQueryObject(objectElement);
        }
        else if (objectElement.getName().equals(CRITERIA_ELEMENT_TAG)) {
            object = unmarshalCriteriaObject(objectElement);
        }
        else {
            object = unmarshalCategoryObject(objectElement);
        }
        return object;
    }

    /**
     * Creates and Element from a Query object.
     * @param query the Query object
     * @return the Element
     */
    private Element createQueryElement(Query query) {
        Element element  = new Element(QUERY_ELEMENT_TAG);

        // Create Query Element with attributes
        String queryID = Integer.toString(query.getQueryId());
        element.setAttribute(QUERY_ID_ATTRIBUTE_NAME, queryID);
        
        String queryName = query.getName();
        if (queryName != null) {
            element.setAttribute("name", queryName.toString());
        }
        
        String queryType = query.getQueryType();
        if (queryType != null) {
            element.setAttribute(QUERY_TYPE_ATTRIBUTE_NAME, queryType);
        }

        String categoryType = query.getCategoryType();
        // The category-type attribute is left out when it equals the query type. When reading
        // back, a missing category-type means setCategoryType is never called.
        if (categoryType != null && !categoryType.equals(queryType)) {  //only set category-type if different than query type
            element.setAttribute(QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME, categoryType.toString());
        }
        
        String categoryName = new String();
        // Only the first collection the query belongs to supplies the category name; without a
        // collection client, or with an empty list, the name stays empty.
        try {
                List collections  = (myCollectionClient != null)
                    ? myCollectionClient.getCollectionsForObject(query.getObjectID()) : null;
                if (collections != null && !collections.isEmpty()) {
                    MxCollection collection = (MxCollection)collections.get(0);
                    categoryName = collection.getName();
                } 
        }
        catch (MxFailedAuthenticationException e) {
            DEBUG.exception(e);
        }
        catch (MxInvalidTransactionException e) {
            DEBUG.exception(e);
        }
        catch (MxUndefinedCollectionException e) {
            DEBUG.exception(e);
        }
        catch (MxUndefinedCollectionMemberException e) {
            DEBUG.exception(e);
        }        
        // The category-name attribute is always written. When the lookup returns null or fails
        // with one of the caught exceptions, it is written as an empty string, and marshalling
        // carries on.
        element.setAttribute(QUERY_CATEGORY_NAME_ATTRIBUTE_NAME, categoryName);

        String ownerName  = query.getCreatedBy();
        if (ownerName != null) {
            element.setAttribute(OWNER_ATTRIBUTE_NAME, ownerName);
        }

        // Add all criteria to Query Element
        element = createCriteriaElementList(query, element);

        return element;
    }


    /** 
     * Creates Elements for Query Criteria and adds them to Query Element.
     * @param query the Query object
     * @param element the Element to add criteriaElelments onto
     * @return the Query Element with criteria subelements
     */
    private Element createCriteriaElementList(Query query, Element element) {
        List criteriaList = query.getCriteriaList();
        if (criteriaList != null) {
            for (int i = 0; i < criteriaList.size(); i++) {
                CriteriaDataObject criteriaObject = (CriteriaDataObject) criteriaList.get(i);
                Element criteriaElement = createCriteriaElement(criteriaObject);
                element.addContent(criteriaElement);
            }
            return element;
        }
        else {
            return element;
        }
    }

    /**
     * Creates an Element from a CriteriaDataObject.
     * @param criteriaObject the Criteria object
     * @return the Element
     */
    private Element createCriteriaElement(CriteriaDataObject criteriaObject) {
        Element criteriaElement = new Element(CRITERIA_ELEMENT_TAG);
        
        //set name
        criteriaElement.setAttribute("name", criteriaObject.getName());
        // Set attributes
        // Sense
        Element valueElement;
        if (criteriaObject.getIsIncludeCriteria()) {
            criteriaElement.setAttribute(CRITERIA_SENSE_ATTRIBUTE_NAME, CRITERIA_SENSE_INCLUDE_VALUE);
        }
        else {
            criteriaElement.setAttribute(CRITERIA_SENSE_ATTRIBUTE_NAME, CRITERIA_SENSE_EXCLUDE_VALUE);
        }

        // Add all values for criteria to Element
        List valueList = criteriaObject.getCriteriaDataValueList();
        int valueListSize = valueList.size();
        for (int j = 0; j < valueListSize; j++) {
            Object valueObject = valueList.get(j);
            // use special case for SWComponentObject to get version to work.
            if (valueObject instanceof SWComponentObject) {
                valueElement  = createSWFWValueElement((SWComponentObject) valueObject);
            }
            else {
                valueElement = createCriteriaValueElement(valueObject,criteriaObject.isHierarchical());
            }
            criteriaElement.addContent(valueElement);
        }
        return criteriaElement;
    }

    /**
     * Creates an Element for a value of a CriteriaDataObject.
     * @param valueObject the value
     * @param isHierarchical whether the criteria is hierarchical
     * @return the Element
     */
    private Element createCriteriaValueElement(Object valueObject, boolean isHierarchical) {
        Element valueElement = new Element(CRITERIA_VALUE_ELEMENT_TAG);

        if (valueObject instanceof BaseComparisonDataModel) {
 
           // XML for BaseComparisonDataModel should hold exact same information
           // as CriteriaComparisonModel that uses it.
           BaseComparisonDataModel model =
                    (BaseComparisonDataModel) valueObject;
           
           int mode = model.getMode();
           String  operator = createOperator(mode);
           valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);           
           valueElement.setText(model.getValueString());
        }
        else if (valueObject instanceof ScheduleRange) {
            ScheduleRange model =
                    (ScheduleRange) valueObject;

            int mode = model.getMode();
            String  operator = createOperator(mode);
            valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);
            // 17 = older-than, 18 = newer-than
            if (model.getMode() == OperationMode.IS_OLDER_THAN || model.getMode() == OperationMode.IS_NEWER_THAN) {
                valueElement.setText(model.getValueString());
            }
            else if (model.getMode() == OperationMode.IS_BETWEEN) {
                // For "between" the from and to dates are joined by "-"
                String valueString;
                Date fromDate = model.getFromDate();
                Date toDate = model.getToDate();
                // Using default locale.
                MxDateAndTime fromDateObj = new MxDateAndTime(Locale.getDefault(), fromDate);
                MxDateAndTime toDateObj = new MxDateAndTime(Locale.getDefault(), toDate);
                StringBuffer buffer = new StringBuffer(fromDateObj.getDateAndTimeString());
                buffer.append("-");
                buffer.append(toDateObj.getDateAndTimeString());
                valueString = buffer.toString();
                valueElement.setText(valueString);
            }
            else {
                // Using default locale.
                    MxDateAndTime dateAndTime = new MxDateAndTime(Locale.getDefault(),
                            Long.parseLong(model.getValueString()));
                    valueElement.setText(dateAndTime.getDateAndTimeString());
            }
                
        }
        else if (valueObject instanceof BaseSRDataModel) {
 
           BaseSRDataModel model =
                    (BaseSRDataModel) valueObject;
           
           int mode = model.getMode();
           String  operator = createOperator(mode);
           valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);           
           valueElement.setText(model.getValueString());
        }
        else if (valueObject instanceof IndexedCheckDataObject) {
        
            IndexedCheckDataObject indexObj = (IndexedCheckDataObject) valueObject;
            valueElement.setText(indexObj.getIndexStr());
        }
        else if (valueObject instanceof DeviceStatusType) {
               DeviceStatusType devStatObj = (DeviceStatusType) valueObject;  
            valueElement.setText(devStatObj.toString());
        }
        else {
            // A hierarchical CriteriaValue is written by its value string; everything else is
            // written with toString.
            if (isHierarchical) {
               if (valueObject instanceof CriteriaValue) {
                  CriteriaValue dataObject = (CriteriaValue) valueObject;
                  valueElement.setText(dataObject.getValueString());
               }
               else {
                  valueElement.setText(valueObject.toString());
               }
            }
            else {
               valueElement.setText(valueObject.toString());
            }
        }
        return valueElement;
    }
    
    /**
     * Creates an Element for SWComponentObject.
     * @param valueObject the SWComponentObject
     * @return Element of SWComponent with sub-elements for object
     */
    private Element createSWFWValueElement(SWComponentObject valueObject) {
    
        // create the SW element
        Element valueElement = new Element(SW_FW_VALUE_ELEMENT_TAG);
        
        // add sub-elements
        valueElement.setAttribute(DIVISION_ATTRIBUTE_NAME, valueObject.getDivision());
        valueElement.setAttribute(OS_NAME_ATTRIBUTE_NAME, valueObject.getOSName());
        valueElement.setAttribute(PACKAGE_ATTRIBUTE_NAME, valueObject.getKeyName());
        
        // Use description to hold name of SW/FW component
        Element descriptionElement = new Element("description");
        descriptionElement.setText(valueObject.getSWName());
        valueElement.addContent(descriptionElement);
        
        // set the operator that the user selected and the version
        int valueMode = valueObject.getSelectedComparison();
        // With ANY_VALUE_SELECTED only operator="any" is written, with no version attribute.
        // unmarshalSWFWValueObjectList reads this back as version -1.
        if (valueMode != CriteriaDataObject.ANY_VALUE_SELECTED) {
          // manually iterate through operationMap to find OperationMode that matches
          // the mode
          Collection opModeList = myOperationMap.values();
          for (Iterator iter=opModeList.iterator(); iter.hasNext(); ) {
            OperationMode opMode = (OperationMode) iter.next();
            if (valueMode == opMode.getID()) {
              // found match, set the attribute
              // gets "local" matching operator, then set the attribute
              String operator = createOperator(opMode.getID());
              valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);
              break;
            }
          }
          
          // Get version specification for component
          int selectedVersion = valueObject.getSelectedVersion();
          SWComponentObject.WeightedVersion version =
            valueObject.getVersion(selectedVersion);
          valueElement.setAttribute(VERSION_ATTRIBUTE_NAME, version.getVersion());
        }
        else {
          // no comparison selected, set the operator to "any"
          valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, ANY_ATTRIBUTE_VALUE);
        }
        
        return valueElement;
    }


    /** 
     * Creates an Element from a CategoryValue.
     * @param category the CategoryValue
     * @return the Element
     */
    private Element createCategoryElement(CategoryValue category) {
        Element element = new Element(CATEGORY_ELEMENT_TAG);

        // set name attribute
        element.setAttribute("name", category.getName());

        // set type attribute
        element.setAttribute(QUERY_TYPE_ATTRIBUTE_NAME, category.getType().toString());

        // set access if needed
        QueryAccess qa = category.getAccess(); 
        // Only public access is written. Readers treat a missing access attribute as
        // PUBLIC_PRIVATE.
        if (qa != null && qa.equals(QueryAccess.PUBLIC)) {
            element.setAttribute(ACCESS_ATTRIBUTE_NAME, PUBLIC_ACCESS_ATTRIBUTE_VALUE);
        }

        // set owner if needed
        MxUserName userName = category.getUserName();
        if (userName != null)
        {
            element.setAttribute(OWNER_ATTRIBUTE_NAME, category.getUserName().toString());
        }

       return element;
    }
    
    
    /**
     * Creates a Query object from the Element.
     * @param element the Query XML Element.
     * @return the Query
     */
    public Object unmarshalQueryObject(Element element) throws MxException {

        String name = element.getAttributeValue("name");
        String type = element.getAttributeValue(QUERY_TYPE_ATTRIBUTE_NAME);

        // set name and type
        Query query = new Query(name, type);

        // set query id, if provided
        String id = element.getAttributeValue(QUERY_ID_ATTRIBUTE_NAME);
        if (id != null) {
            // A non-numeric id throws NumberFormatException.
            query.setQueryId(Integer.parseInt(id));
        }

        //set category type, if provided
        String categoryTypeString = element.getAttributeValue(QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME);
        if (categoryTypeString != null)
            query.setCategoryType(categoryTypeString);

        // set query access
        String queryAccessString  = element.getAttributeValue(ACCESS_ATTRIBUTE_NAME);
        // Anything other than "public" falls back to PUBLIC_PRIVATE, to match the way categories
        // are written.
        if (queryAccessString != null && queryAccessString.equals(PUBLIC_ACCESS_ATTRIBUTE_VALUE)) {
            query.setQueryAccess(QueryAccess.PUBLIC);
        } else {
            query.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
        }

        // set category name
        String categoryNameString = element.getAttributeValue(QUERY_CATEGORY_NAME_ATTRIBUTE_NAME);
        query.setCategoryName(categoryNameString);

        // set id for owner, if specified
        String ownerNameString = element.getAttributeValue(OWNER_ATTRIBUTE_NAME);
        if (ownerNameString!=null) {
            MxObjectID owner = new MxObjectID(new MxUserName(ownerNameString));
            query.setOwner(owner);
        }

        query = unmarshalCriteriaList(element, query);
        return query;
    }

    /**
     * Creates a CategoryValue object from the Element.
     * @param element the Category XML Element.
     * @return the CategoryValue
     */
    public Object unmarshalCategoryObject(Element element) throws MxException {
        
        CategoryValue category;

        // get name, type, access, owner
        String name = element.getAttributeValue("name");
        String owner = element.getAttributeValue(OWNER_ATTRIBUTE_NAME);
        String type = element.getAttributeValue(QUERY_TYPE_ATTRIBUTE_NAME);
        String access = element.getAttributeValue(ACCESS_ATTRIBUTE_NAME);
        
        QueryAccess accessObject;
        if (access != null && access.equals(PUBLIC_ACCESS_ATTRIBUTE_VALUE)) {
            accessObject = QueryAccess.PUBLIC;
        }
        else {
            accessObject = QueryAccess.PUBLIC_PRIVATE;
        }
        
        if (owner!=null) {
            // QueryType.getByLabel receives the raw type attribute, which may be null when it is
            // absent.
            category = new CategoryValue(name, QueryType.getByLabel(type), accessObject, new MxUserName(owner));
        }
        else {
            category = new CategoryValue(name, QueryType.getByLabel(type), accessObject, null);
        }


        return category;
    }

    /**
     * Add Criteria to a Query.
     */
    public Query unmarshalCriteriaList(Element queryElement, Query query)
        throws MxException {

        List criteriaElementList = queryElement.getChildren(CRITERIA_ELEMENT_TAG);
        int criteriaElementListSize =criteriaElementList.size();
        for (int i = 0; i < criteriaElementListSize; i++) {
           Element criteriaElement = (Element) criteriaElementList.get(i);
           CriteriaDataObject criteriaObject = unmarshalCriteriaObject(criteriaElement);
           // Criteria are added with the locale given at construction, which may be null for
           // either constructor.
           query.addCriteriaObject(criteriaObject, myLocale);
        }
        return query;
    }

    /**
     * Creates a CriteriaDataObject from the Element.
     * @param criteriaElement the CriteriaDataObject XML element
     * @return the CriteriaDataObject
     */
    public CriteriaDataObject unmarshalCriteriaObject(Element criteriaElement)
        throws MxException {

        // Get CriteriaDataObject type
        String criteriaName = criteriaElement.getAttributeValue("name");
        String criteriaSense = criteriaElement.getAttributeValue(CRITERIA_SENSE_ATTRIBUTE_NAME);

        // The factory returns a fresh or shared criteria object by name, and values are added to
        // it below. An unknown name gives null, and UndefinedCriteriaException is thrown.
        CriteriaDataObject criteriaObject = myCriteriaFactory.getObject(criteriaName);
        if (criteriaObject != null) {

            // Set criteria sense
            if (criteriaSense != null && criteriaSense.equals(CRITERIA_SENSE_EXCLUDE_VALUE)) {
                criteriaObject.setExcludeCriteriaFlag();
            }
            else {
                criteriaObject.setIncludeCriteriaFlag();
            }
            List criteriaValueList = criteriaElement.getChildren(CRITERIA_VALUE_ELEMENT_TAG);
            int criteriaValueListSize =criteriaValueList.size();
            // A criterion must use one kind of child only. Plain criteria take <value> elements
            // and software-component criteria take <sw-fw-value> elements; a mix raises
            // MxXMLFileProcessingException.
            if (!(criteriaObject instanceof SWComponentDataObject)) {
              // Set all criteria values to criteriaDataObject
              for (int j = 0; j < criteriaValueListSize; j++) {
                 Element criteriaValueElement = (Element) criteriaValueList.get(j);
                 
                 String rangeOperator = criteriaValueElement.getAttributeValue(OPERATOR_ATTRIBUTE_NAME);
                 // A missing or unrecognised operator maps to option 0 ("is") or -1, and
                 // createOperationMode may return null when the server map has no mode with that
                 // ID.
                 OperationMode mode = createOperationMode(rangeOperator) ;
                 
                 criteriaObject.addCriteriaValue(criteriaValueElement.getText(), mode);
              }
              
              // Sanity check:
              List swValueList = criteriaElement.getChildren(SW_FW_VALUE_ELEMENT_TAG);
              int swValueListSize = swValueList.size();
              if (swValueListSize>0) {
                MxXMLFileProcessingException e = 
                new MxXMLFileProcessingException(MxXMLFileProcessingException.INVALID_ELEMENT, SW_FW_VALUE_ELEMENT_TAG);
                throw e;
              }
            }
            else {
              // Sanity check:
              if (criteriaValueListSize>0) {
                MxXMLFileProcessingException e = 
                new MxXMLFileProcessingException(MxXMLFileProcessingException.INVALID_ELEMENT, CRITERIA_VALUE_ELEMENT_TAG);
                throw e;
              }
                
              // Get SWComponent values, use special case unmarshalling routine
              criteriaObject = unmarshalSWFWValueObjectList(criteriaElement, criteriaObject);
            }
        }
        else {
            throw new UndefinedCriteriaException(criteriaName);
        }
        return criteriaObject;
    }

    /**
     * Sets the software/firmware component values of a criteria from the Element.
     */
    public CriteriaDataObject unmarshalSWFWValueObjectList(Element criteriaElement, CriteriaDataObject criteriaObject) 
      throws MxException {

        // Go get the associated SWComponent list, this doesn't change
        List valueElementList = criteriaElement.getChildren(SW_FW_VALUE_ELEMENT_TAG);
        int valueElementListSize =valueElementList.size();
        // The software-component selection tree is fetched from the server only once per binder
        // and reused for every later criterion. If the server list changes later, this binder
        // keeps using the old copy.
        if ((valueElementListSize > 0) && (null == myCachedSWComponentDataObject)) {
          // retrieve and cache, used below, query server as well to get "tree" (has all weights, sw-comp and such)
          myCachedSWComponentDataObject = myCriteriaFactory.getObject(MxXMLQueryBinder.SW_FW_CRITERIA_NAME);
          // Exactly one of myQueryClient and myQueryController is non-null, depending on which
          // constructor was used, so this branch chooses the server path.
          if (myQueryClient != null) {
              myCachedSWComponentDataObject = myQueryClient.setCriteriaValueSelectionTree(myCachedSWComponentDataObject, Locale.getDefault());
          }
          else {
              MxCoreTransaction transaction = new MxCoreTransaction(myUserID);
              myCachedSWComponentDataObject = myQueryController.setCriteriaValueSelectionTree(transaction,
                myCachedSWComponentDataObject, Locale.getDefault());
          } 
      }    
      
      Vector valueObjectList = new Vector();
      for (int i = 0; i < valueElementListSize; i++) {
         Element valueElement = (Element) valueElementList.get(i);
         // Get unique key: package name and operating system
         String packageName = valueElement.getAttributeValue(PACKAGE_ATTRIBUTE_NAME);
         String osName = valueElement.getAttributeValue(OS_NAME_ATTRIBUTE_NAME);
         // description is the text of the first child
         String description = valueElement.getContent(0).getValue();
         SWComponentObject valueObject = null;
         
         List selectionList = myCachedSWComponentDataObject.getSelectionList();
         int selectionListSize = selectionList.size();
         // An empty server selection list skips matching and builds a stand-alone component from
         // the package and OS names with fixed defaults. In that case no
         // InvalidCriteriaValueException can be thrown.
         if (selectionListSize != 0) {
             for (int k = 0; k < selectionListSize; k++) {
                SWComponentObject object = (SWComponentObject) selectionList.get(k);
                String objectOSName = object.getOSName();
                String objectKeyName = object.getKeyName();
                // A component is identified by both its OS name and its package key name; the
                // first match in the selection list wins.
                if (objectOSName.equals(osName) && objectKeyName.equals(packageName)){
                  // a copy, so that the version and operator set below belong to this value alone
                  valueObject = (SWComponentObject) object.clone();
                  break;
                }
             }
         }
         else {
            // build a dummy object & bypass the match code
            valueObject = new SWComponentObject(packageName, null, description, null,
                                                  null, null, false, null, null, osName, null,
                                                  "Server",
                                                  "6", 1, null, null);
         }
         
         // component is not defined in the server list
         if (null == valueObject) {
            InvalidCriteriaValueException ex = new InvalidCriteriaValueException(packageName, 
                                                                SW_FW_CRITERIA_NAME);
            throw ex;
         }
         
         // set version & operator if they were set by user for this component
         // ("local" - not server!)
         String version = valueElement.getAttributeValue(VERSION_ATTRIBUTE_NAME);
         String rangeOperator = valueElement.getAttributeValue(OPERATOR_ATTRIBUTE_NAME);
         
         // if user didn't specify a comparison don't set the version.
         // if that's the case then set it to == any
         if (null == rangeOperator) {
            rangeOperator = ANY_ATTRIBUTE_VALUE;
         }
         if (rangeOperator.equals(ANY_ATTRIBUTE_VALUE)) {
            // Version -1 together with ANY_VALUE_SELECTED is the "any version" state that
            // createSWFWValueElement writes back as operator="any".
            valueObject.setSelectedVersion(-1);
            valueObject.setSelectedComparison(CriteriaDataObject.ANY_VALUE_SELECTED);
         }
         else {
            
            // set the version specified, and the operator selected
            OperationMode mode = createOperationMode(rangeOperator);
            valueObject.setSelectedComparison(mode.getID());
            valueObject.setSelectedVersionFromVersionString(version);
         }
         
         valueObjectList.add(valueObject);
      }
      
      // set criteriaObject selection list
      criteriaObject.setCriteriaDataValueList(valueObjectList);
      return criteriaObject;
    }
    
    /**
     * Translate XML attribute for operation mode into actual DB operation mode.
     */
    private OperationMode createOperationMode(String operator)
        throws MxException {
        // The values assigned here must stay the exact inverse of createOperator. The IDs are not
        // in order: ge is 14 and lt is 13, and between is 16. Any value not listed stays -1, which
        // matches no mode, so the method returns null.
        int operationOption = -1;
        
        // determine operationOption
        if (null == operator) {
            operationOption = OperationMode.IS;
        }
        else if (operator.equals(IS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS;
        }       
        else if (operator.equals(IS_NOT_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_NOT;
        }
        else if (operator.equals(CONTAINS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.CONTAINS;
        }
        else if (operator.equals(NOT_CONTAINS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.DOES_NOT_CONTAIN;
        }
        else if (operator.equals(STARTS_WITH_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.STARTS_WITH;
        }
        else if (operator.equals(NOT_STARTS_WITH_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.DOES_NOT_START_WITH;
        }
        else if (operator.equals(ENDS_WITH_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.ENDS_WITH;
        }
        else if (operator.equals(NOT_ENDS_WITH_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.DOES_NOT_END_WITH;
        }
        else if (operator.equals(EQUAL_TO_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_EQUAL_TO;
        }
        else if (operator.equals(NOT_EQUAL_TO_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_NOT_EQUAL_TO;
        }
        else if (operator.equals(BETWEEN_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_BETWEEN;
        }
        else if (operator.equals(EQUALS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.EQUALS;
        }
        else if (operator.equals(NOT_EQUALS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.NOT_EQUALS;
        }
        else if (operator.equals(GREATER_THAN_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.GREATER_THAN;
        }
        else if (operator.equals(GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.GREATER_THAN_OR_EQUAL_TO;
        }
        else if (operator.equals(LESS_THAN_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.LESS_THAN;
        }
        else if (operator.equals(LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.LESS_THAN_OR_EQUAL_TO;
        }
        else if (operator.equals(NEWER_THAN_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_NEWER_THAN;
        }
        else if (operator.equals(OLDER_THAN_ATTRIBUTE_VALUE)) {
            operationOption = OperationMode.IS_OLDER_THAN;
        }
        
        // get search for local version of matching opMode
        Collection valueList = myOperationMap.values();
        Iterator valueIter = valueList.iterator();
        OperationMode foundMode = null;
        while (valueIter.hasNext()) {
            OperationMode mode = (OperationMode) valueIter.next();
            if (operationOption == mode.getID()) {
                foundMode = mode;
                break;
            }
        }
        return foundMode;
        
    }
    
    /** 
     * Creates an Operator String value on the basis of the option given.
     */
    private String createOperator(int option) {
        String operator = null;
        
        switch (option) {
            case OperationMode.IS:
                operator = IS_ATTRIBUTE_VALUE;
                break;
            case OperationMode.IS_NOT:
                operator = IS_NOT_ATTRIBUTE_VALUE;
                break;
            case OperationMode.CONTAINS:
                operator = CONTAINS_ATTRIBUTE_VALUE;
                break;
            case OperationMode.DOES_NOT_CONTAIN:
               operator = NOT_CONTAINS_ATTRIBUTE_VALUE;
               break;
            case OperationMode.STARTS_WITH:
               operator = STARTS_WITH_ATTRIBUTE_VALUE;
               break;
            case OperationMode.DOES_NOT_START_WITH:
               operator = NOT_STARTS_WITH_ATTRIBUTE_VALUE;
               break;
            case OperationMode.ENDS_WITH:
               operator = ENDS_WITH_ATTRIBUTE_VALUE;
               break;
            case OperationMode.DOES_NOT_END_WITH:
               operator = NOT_ENDS_WITH_ATTRIBUTE_VALUE;
               break;
            case OperationMode.IS_EQUAL_TO:
               operator = EQUAL_TO_ATTRIBUTE_VALUE;
               break;
            case OperationMode.IS_NOT_EQUAL_TO:
               operator = NOT_EQUAL_TO_ATTRIBUTE_VALUE;
               break;
            case OperationMode.EQUALS:
               operator = EQUALS_ATTRIBUTE_VALUE;
               break;
            case OperationMode.NOT_EQUALS:
               operator = NOT_EQUALS_ATTRIBUTE_VALUE;
               break;
            case OperationMode.GREATER_THAN:
               operator = GREATER_THAN_ATTRIBUTE_VALUE;
               break;
            case OperationMode.LESS_THAN:
               operator = LESS_THAN_ATTRIBUTE_VALUE;
               break;
           case OperationMode.GREATER_THAN_OR_EQUAL_TO:
              operator = GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE;
              break;
           case OperationMode.LESS_THAN_OR_EQUAL_TO:
              operator = LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE;
              break;
           case OperationMode.IS_BETWEEN:
              operator = BETWEEN_ATTRIBUTE_VALUE;
              break;
           case OperationMode.IS_OLDER_THAN:
              operator = OLDER_THAN_ATTRIBUTE_VALUE;
              break;
           case OperationMode.IS_NEWER_THAN:
              operator = NEWER_THAN_ATTRIBUTE_VALUE;
              break;
            // Unknown option IDs are written as "is", so they come back as option 0 on a round
            // trip.
            default:
                operator = IS_ATTRIBUTE_VALUE;
        }
        return operator;
    }

}
