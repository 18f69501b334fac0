/*
 * Holds string constants that name the selection criteria for events, devices, nodes, clusters and
 * service events. The class has no state and no methods; each name is a compile-time constant, so
 * callers can refer to a criterion through a shared field instead of repeating a literal. Every
 * value shown differs from the others, so each string names exactly one criterion.
 */
package com.hp.mx.core.querymanager.criteria;

/** CriteriaDataBuilder holds the names of the selection criteria.
  */
public class CriteriaDataBuilder{
  /**
   * These fields are compile-time constants, so classes that use them get the value copied in when
   * they are compiled; changing a value requires recompiling those classes too.
   */
  public static final String EVENT_BY_ALL_EVENT_TYPES_NAME = "CriteriaByAllEventTypes";
  public static final String EVENT_BY_CLEARED_STATUS_NAME = "CriteriaByClearedStatus";
  public static final String EVENT_BY_TIME_NAME = "CriteriaByEventTime";
  public static final String EVENT_BY_SEVERITY_NAME = "CriteriaByEventSeverity";
  public static final String EVENT_BY_TYPE_NAME = "CriteriaByEventType";

  public static final String DEVICES_BY_ALL_DEVICES_NAME = "CriteriaAllDevice";
  public static final String DEVICES_BY_NAME_NAME = "CriteriaByName";
  public static final String NODES_BY_KEY_NAME = "CriteriaByNodeKey";
  public static final String DEVICES_BY_NAME_COMPARISON_NAME = "CriteriaByNameComparison";
  public static final String DEVICES_BY_IP_ADDRESS_NAME = "CriteriaByIPAddress";
  public static final String DEVICES_BY_STATUS_TYPE_NAME = "CriteriaByStatusType";
  public static final String DEVICES_BY_PRODUCT_TYPE_NAME = "CriteriaByProductType";
  /**
   * Unlike most values here, this one and the product-name values lack the Criteria prefix, so
   * code must not assume that every criterion name starts with it.
   */
  public static final String DEVICES_BY_PRODUCT_SUB_TYPE_NAME = "SubType";
  public static final String DEVICES_BY_OPERATING_SYSTEM_NAME = "CriteriaByOperatingSystem";
  public static final String DEVICES_BY_OS_NAME_COMPARISON_NAME = "CriteriaByOSNameComparison";
  public static final String DEVICES_BY_MEMORY_RANGE_NAME = "CriteriaByMemoryRange";
  public static final String DEVICES_BY_PROCESSOR_TYPE_NAME = "CriteriaByProcessorType";
  public static final String DEVICES_BY_PRODUCT_NAME_NAME = "ProductByName";

  /**
   * The string, not the field name, is what identifies the criterion, so keep the value exactly as
   * spelled when renaming the field.
   */
  public static final String DEVICES_BY_MANAGEMENT_TYPE_NAME = "CriteriaByManagmentType";
  public static final String DEVICES_BY_NETWORK_PROTOCOL_NAME = "CriteriaByNetworkProtocol";
  public static final String DEVICES_BY_HMMO_NAME ="CriteriaByHmmo";
  public static final String DEVICES_BY_SOFTWARE_COMPONENT_NAME = "CriteriaBySWComponent";


  public static final String DEVICES_BY_RACK_ENCLOSURE_NAME = "CriteriaByRackEnclosure";
  public static final String DEVICES_BY_RACK_ENCLOSURE_NAME_COMP_NAME = "CriteriaByRackEnclNameComp";

  public static final String DEVICES_BY_SERVER_ROLE_NAME = "CriteriaByServerRole";

  /**
   * Cluster criteria, which cover all clusters, name, IP address, cluster type, CMX type and
   * status value.
   */
  public static final String CLUSTERS_BY_ALL_NAME = "CriteriaAllClusters";
  public static final String CLUSTERS_BY_NAME_NAME = "CriteriaByClusterName";
  public static final String CLUSTERS_BY_IP_ADDRESS_NAME = "CriteriaByClusterIPAddress";
  public static final String CLUSTERS_BY_TYPE_NAME = "CriteriaByClusterType";
  public static final String CLUSTERS_BY_CMX_TYPE_NAME = "CriteriaByCmxType";
  public static final String CLUSTERS_BY_STATUS_NAME = "CriteriaByStatusValue";

  public static final String EVENTS_BY_TASK_NAME = "CriteriaTaskEvents";
  public static final String EVENTS_BY_ASSIGNEE_NAME = "CriteriaByAssignee";
  /**
   * These two service-event fields lack the _NAME suffix used elsewhere, so refer to them by their
   * exact field names.
   */
  public static final String EVENTS_BY_ALL_SERVICE_EVENT_TYPES = "CriteriaByAllServiceEventTypes";
  public static final String EVENTS_BY_SERVICE_STATUS = "CriteriaByServiceStatus";

  public static final String DEVICES_BY_PRODUCT_NAME_COMPARISON_NAME = "ProductNameComparison";
  public static final String DEVICES_BY_NODEGROUP_NAME_COMPARISON_NAME = "CriteriaByNodeGroupNameComparison";

  /**
   * Category comparison and category selection are separate criteria with distinct values.
   */
  public static final String EVENT_BY_CATEGORY_COMPARISON_NAME = "EventByCategoryComp";

  public static final String EVENT_BY_CATEGORY_SELECTION_NAME = "EventByCategorySelection";
}

/* End CriteriaDataBuilder.java */
