package com.hp.mx.html.core;

import java.util.List;

/**
 * MxTag
 *
 * An interface that defines the required methods for a tag.
 */
public interface MxTag {


  /**
   * Standard attribute names. No specific name freezing intended here. 
   */
  // general
  public static final String ID = "id";
  public static final String LABEL = "label";
  public static final String URL = "url";
  public static final String TARGET = "target";
  public static final String TITLE = "title"; // descriptive text associated with tag
  /**
   * Read as a flag whose value is "true" or an empty string.
   */
  public static final String SEPARATOR = "separator"; // "true" or "" for now
  public static final String DISABLED = "disabled"; // "true" or false
  public static final String BOLD = "bold"; // "true" or false

  // img
  public static final String HTML = "html";
  /**
   * The keys in this group describe image content and markup handling; the tab writers check
   * "html" as a flag to skip encoding labels.
   */
  public static final String IMG = "img";
  public static final String ALIGN = "align";
  public static final String VALIGN = "valign";

  // tree table
  public static final String TYPE = "type";
  /**
   * The keys in this group are used by tree table views, including drilldown, status and type
   * values.
   */
  public static final String NO_RESIZE = "no-resize";
  public static final String MX_SYSTEM_DRILLDOWN = "mx_system_drilldown";
  public static final String MX_STATUS_DRILLDOWN = "mx_status_drilldown";
  public static final String MX_COLLECTION_DRILLDOWN = "mx_collection_drilldown";
  public static final String MX_DEFAULT_DRILLDOWN_VIEW = "mx_default_drilldown_view";
  public static final String MX_LIST_DRILLDOWN = "mx_list_drilldown";
  public static final String MX_STATUS_VALUE = "mx_status_value";
  public static final String MX_DEVICE_STATUS_VALUE = "mx_device_status_value";
  public static final String MX_NAME = "mx_name";
  public static final String MX_TYPE = "mx_type";
  public static final String MX_TYPE_LOCALIZED = "mx_type_localized";
  public static final String MX_SYSTEM_ICON = "mx_system_icon";
  public static final String TREE_TABLE_DATA = "tree_table_data";
  public static final String NO_SELECTION = "no_selection";
  public static final String DISABLED_BRANCH = "disabled_branch";

  // lists
  public static final String HIDDEN = "hidden";

  // trees
  public static final String LOAD_ON_DEMAND = "load_on_demand";
  public static final String IS_BRANCH = "is_branch";

  // core model/framework
  public static final String SORT_KEY = "sort-key";
  public static final String USER_OBJECT = "user-object";


  /**
   * Direct attributes are held internally in the tag. The internal implementation
   * for this would be simply a hashtable.
   */
  public String getAttr(String szName);
  /**
   * Returns the raw stored value, while getAttr returns it as a string.
   */
  public Object getAttrObject(String szName);
  public void setAttr(String szName, Object value);

  /**
   * DOM attributes are kept apart from the direct attributes and are listed by getDomAttrs.
   */
  public void setDomAttr(String szName, String szValue);
  public String getDomAttr(String szName);
  public List getDomAttrs();

}
