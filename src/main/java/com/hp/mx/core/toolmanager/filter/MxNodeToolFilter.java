package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The MxNodeToolFilter class filters a list of nodes against a list of
 * capabilities, eliminating any capabilities that are inappropriate
 * @see MxNode
 */
public class MxNodeToolFilter {
  //debug tracer
  private final static MxTracer DEBUG = new MxTracer(MxNodeToolFilter.class);

  /**
   * This map starts from every node's attributes, and filter keeps adding the values of attributes
   * named by each tool's other filter.
   */
  private MxNodeMap myAttributeMap;
  private Collection myNodes;
  private Collection myWrappedNodes;
  
  /**
   * Create a new MxNodeToolFilter from the nodes in nodeList.
   * @param nodeList The nodes to be used for filtering.
   */
  public MxNodeToolFilter(Collection nodeList) {
    final String METHOD_NAME = "MxNodeToolFilter(Collection)";
    DEBUG.enter(METHOD_NAME);

    myNodes = nodeList;
    // The map is built once here. Nodes added to nodeList later are still seen through myNodes,
    // but their attributes are not in the initial map.
    myAttributeMap = new MxNodeMap(nodeList);
    
    DEBUG.exit(METHOD_NAME);
  }
  /**
   * Determine if the ToolList applies to any of the nodes in 
   * this job. Remove those items which don't apply.
   * @param toolList the capabilities to be prunned.
   */
  public List filter(Collection toolList) {
    final String METHOD_NAME = "filter(Collection)";
    DEBUG.enter(METHOD_NAME);
    
    Iterator iter = toolList.iterator();
    List result = new ArrayList(toolList.size());
    Collection orToolList = new ArrayList(toolList.size());
    MxTool nextTool = null;
    while (iter.hasNext()) {
      try {
        nextTool = (MxTool) iter.next();
      }
      catch (ClassCastException caughtObject) {
        assert (false); //response from Iter was not a MxTool
      }
      
      MxToolFilter osFilter = nextTool.getIncludeOSFilter();
      MxToolFilter hardwareFilter = nextTool
                                      .getIncludeHardwareFilter();
      MxToolFilter protocolFilter = nextTool
                                      .getIncludeProtocolFilter();
      MxToolFilter otherFilter = nextTool.getIncludeOtherFilter();

      // Add all attributes that are referenced in the other attributes.
      if (otherFilter != null) {
        MxNameValueOperator[] listOfOtherAttributes = otherFilter
                                                        .asArray();
        for (int i = 0; i < listOfOtherAttributes.length; i++) {
          String attribute = listOfOtherAttributes[i].getName();

          Iterator nodes = myNodes.iterator();
          while (nodes.hasNext()) {
            MxNode node = (MxNode) nodes.next();
            // A null attribute is neither a String nor a non-null List, so it adds nothing to the
            // map.
            Object attributeObject = node.getAttribute(attribute);
            boolean isVersion = MxNode.isVersion(attribute);
            if (attributeObject instanceof String) {
              String attributeValue = (String) attributeObject;
              // Empty strings are never added to the map.
              if (attributeValue.length() > 0) {
                myAttributeMap.add(
                  myAttributeMap.getMyAttributeValues(), attribute,
                  attributeValue, isVersion);
              }
            }
            else {
              // Any value that is not a String is cast to a List, so any other type throws
              // ClassCastException here.
              List attributeValues = (List) attributeObject;
              if (attributeValues != null) {
                Iterator attributeValuesIterator = attributeValues
                                                      .iterator();
                while (attributeValuesIterator.hasNext()) {
                  String attributeValue = (String) 
                                           attributeValuesIterator
                                             .next();
                  // Empty strings inside a list are skipped the same way. A non-String element
                  // throws ClassCastException.
                  if (attributeValue.length() > 0) {
                    myAttributeMap
                      .add(myAttributeMap
                             .getMyAttributeValues(), attribute,
                         attributeValue, isVersion);
                  }
                }
              }
            }
          }
        }
      }
      
      // A tool is deferred when any of its four filters is an or-filter, and is then judged node
      // by node in filterOr. Every other tool is judged once against the merged attribute map of
      // all nodes.
      if (((osFilter != null) && (osFilter.isOrFilter()))
          || ((hardwareFilter != null) && (hardwareFilter.isOrFilter()))
          || ((protocolFilter != null) && (protocolFilter.isOrFilter()))
          || ((otherFilter != null) && (otherFilter.isOrFilter()))) {
        orToolList.add(nextTool);
      }
      else {
        DEBUG.log("node map filtering " + nextTool.getNameString());
        // Only the first failing filter is reported; a null reason means every non-null filter
        // passed against the merged map.
        MxNameValueOperator failReason = 
          passes(osFilter, hardwareFilter, protocolFilter, otherFilter,
                 myAttributeMap);
        if (failReason == null) {
          DEBUG.log("Tool " + nextTool.getNameString() +
                    " passed by filter");
          result.add(nextTool);
        }
        else {
          DEBUG.log("Tool " + nextTool.getNameString() +
                    " stopped by filter");
        }
      }
    }
    if (!orToolList.isEmpty()) {
      // Or-filtered survivors are appended after the other survivors, so the result is not in
      // input order when both kinds pass.
      result.addAll(filterOr(orToolList));
    }
    DEBUG.exit(METHOD_NAME);
    return (result);
  }
  /**
   * Filter tools known to have failed the filter, but that might be
   * restored by some node. Tools that fail for every node are removed.
   * @param failedTools the tools to be checked
   * @return A list of the failed tools that were <b>not</b> eliminated
   * because they pass for at least one node.
   */
  public List filterIrrelevant(Collection failedTools) {
    final String METHOD_NAME = "filterIrrelevant(Collection)";
    DEBUG.enter(METHOD_NAME);
    
    List result = new ArrayList(failedTools);
    
    // Wrappers are built on first use and then reused. Nodes added to the caller's collection
    // afterwards are not seen here.
    if (null == myWrappedNodes) {
      wrapNodes();
    }
    
    Iterator toolList = failedTools.iterator();
    while (toolList.hasNext()) {
      // This is reset for each tool, so one tool's outcome never carries into the next.
      MxNameValueOperator failReason = null;
      MxTool nextTool = (MxTool) toolList.next();
      MxToolFilter osFilter = nextTool.getIncludeOSFilter();
      MxToolFilter hardwareFilter = nextTool
                                      .getIncludeHardwareFilter();
      MxToolFilter protocolFilter = nextTool
                                      .getIncludeProtocolFilter();
      MxToolFilter otherFilter = nextTool.getIncludeOtherFilter();

      Iterator nodeList = myWrappedNodes.iterator();
      while (nodeList.hasNext()) {
        MxAttributeValueWrapper nextNode =
          (MxAttributeValueWrapper) nodeList.next();
        failReason = passes(osFilter, hardwareFilter,
                                protocolFilter, otherFilter, nextNode);
        // if it passes with any one node, we conclude that it
        // is relevant
        if (failReason == null) {
          break;
        }
      }
      // If there are no nodes, the loop never runs and failReason stays null, so every tool is
      // kept.
      if (failReason != null) {
        // the tool failed for every node
        DEBUG.log("Tool " + nextTool.getNameString() +
                  " discarded as irrelevant");
        // The result starts as a full copy of the input, so a tool that fails is removed from the
        // copy and the input collection is not changed.
        result.remove(nextTool);
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }
  /**
   * Apply the set of given tools with the or-filter option to the set of nodes.
   * @param toolList a list of MxTools
   * @return a list containing the or-filtered members of the givens
   */
  private List filterOr(Collection toolList) {
    final String METHOD_NAME = "filterOr(Collection)";
    DEBUG.enter(METHOD_NAME);
    
    List result = new ArrayList(toolList.size());
    
    if (null == myWrappedNodes) {
      wrapNodes();
    }
    
    Iterator toolIter = toolList.iterator();
    while (toolIter.hasNext()) {
      MxNameValueOperator failReason = null;
      MxTool nextTool = (MxTool) toolIter.next();
      MxToolFilter osFilter = nextTool.getIncludeOSFilter();
      MxToolFilter hardwareFilter = nextTool
                                      .getIncludeHardwareFilter();
      MxToolFilter protocolFilter = nextTool
                                      .getIncludeProtocolFilter();
      MxToolFilter otherFilter = nextTool.getIncludeOtherFilter();

      // The rule is the reverse of filterIrrelevant: the tool must pass on every node. With no
      // nodes, failReason stays null and the tool passes.
      Iterator nodeList = myWrappedNodes.iterator();
      while (nodeList.hasNext()) {
        MxAttributeValueWrapper nextNode =
          (MxAttributeValueWrapper) nodeList.next();
        failReason = passes(osFilter, hardwareFilter,
                                protocolFilter, otherFilter, nextNode);
        // if it fails with any one node, we conclude that it
        // fails overall
        if (failReason != null) {
          DEBUG.log("Tool " + nextTool.getNameString() +
                    " stopped by or-filter");
          break;
        }
      }
      // failReason holds the result for the last node tested, which is the failing node if the
      // loop broke early.
      if (failReason == null) {
        // the tool passed all nodes
        DEBUG.log("Tool " + nextTool.getNameString() +
                  " passed by or-filter");
        result.add(nextTool);
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }
  /**
   * For every combination of tool and node where the tool fails its filters,
   * a failure exception describing the failed filter is collected.
   * The filters are tested in the order os, hardware, protocol, other.
   * @param toolList the tools to be tested against the nodes
   * @return the list of MxFilterFailureExceptions, one per failing
   *         tool and node combination
   */
  public List getFailureReasons(Collection toolList) {
    final String METHOD_NAME = "getFailureReasons(Collection)";
    DEBUG.enter(METHOD_NAME);
    
    List result = new ArrayList(toolList.size());
    
    if (null == myWrappedNodes) {
      wrapNodes();
    }
    
    Iterator toolIter = toolList.iterator();
    while (toolIter.hasNext()) {
      MxNameValueOperator failReason = null;
      MxToolFilter failItem = null;
      MxTool nextTool = (MxTool) toolIter.next();
      MxToolFilter osFilter = nextTool.getIncludeOSFilter();
      MxToolFilter hardwareFilter = nextTool
                                      .getIncludeHardwareFilter();
      MxToolFilter protocolFilter = nextTool
                                      .getIncludeProtocolFilter();
      MxToolFilter otherFilter = nextTool.getIncludeOtherFilter();

      Iterator nodeList = myWrappedNodes.iterator();
      while (nodeList.hasNext()) {
        MxAttributeValueWrapper nextNode =
          (MxAttributeValueWrapper) nodeList.next();
        // This is reset for every node so that a failure on one node does not get reported for the
        // next one.
        failReason = null;
        if (osFilter != null) {
          failReason = osFilter.passes(nextNode);
          // failItem is assigned just before each test and later tests are skipped once a failure
          // is found, so when failReason is non-null, failItem is the filter that produced it.
          failItem = osFilter;
        }
        if ((failReason == null) && (hardwareFilter != null)) {
          failReason = hardwareFilter.passes(nextNode);
          failItem = hardwareFilter;
        }
        if ((failReason == null) && (protocolFilter != null)) {
          failReason = protocolFilter.passes(nextNode);
          failItem = protocolFilter;
        }
        if ((failReason == null) && (otherFilter != null)) {
          failReason = otherFilter.passes(nextNode);
          failItem = otherFilter;
        }

        // Each failing tool and node pair adds one exception, so a tool that fails on 3 nodes
        // contributes 3 entries. Tools that pass everywhere add nothing.
        if (failReason != null) {
          // the tool failed its filter on this node. Keep a
          // record of this
          MxFilterFailureException except = makeException(nextNode,
                         failItem, failReason);
          result.add(except);
        }
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }
  /**
   * Determine if the given filters reject any capability (result != null), or 
   * not (result == null). A rejection reason may be
   * any of the given filters. The filters will be tested in the following 
   * order: os, hardware, protocol, other. Return the reason if found. 
   * @param osFilter       the os filter's operator specification
   * @param hardwareFilter the hardware filter's operator specification
   * @param protocolFilter the protocol filter's operator specification
   * @param otherFilter    the other filter's operator specification
   * @param node           gives access to the node's values
   * @return the filter (operator and expression) that didn't pass, if any
   */
  private MxNameValueOperator passes(MxToolFilter osFilter,
                          MxToolFilter hardwareFilter,
                          MxToolFilter protocolFilter,
                          MxToolFilter otherFilter,
                          MxAttributeValue node) {
    final String METHOD_NAME = 
      "passes(MxFilter,MxFilter,MxFilter,MxAttributeValueIfc)";
    DEBUG.enter(METHOD_NAME);
    
    // A null filter is never tested, so a tool with all four filters null always passes.
    MxNameValueOperator result = null;

    // The checks short-circuit in the order os, hardware, protocol, other. Moving a check changes
    // which failure gets reported, but not whether the tool passes.
    if (osFilter != null)
      result = osFilter.passes(node);
    if ((result == null) && (hardwareFilter != null))
      result = hardwareFilter.passes(node);
    if ((result == null) && (protocolFilter != null))
      result = protocolFilter.passes(node);
    if ((result == null) && (otherFilter != null))
      result = otherFilter.passes(node);
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }

  /**
   * Wrap every node so its attribute values can be tested by the filters.
   */
  private void wrapNodes() {
    final String METHOD_NAME = "wrapNodes()";
    DEBUG.enter(METHOD_NAME);
    
    // The wrappers are kept in the same order as myNodes, so per-node results follow the node
    // order.
    Collection result = new ArrayList(myNodes.size());

    Iterator nodeIter = myNodes.iterator();
    while (nodeIter.hasNext()) {
      MxNode nextNode = (MxNode) nodeIter.next();
      result.add(new MxAttributeValueWrapper(nextNode));
    }
    
    // This is assigned only after all the wrappers are built.
    myWrappedNodes = result;
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Construct a MxFilterFailureException based on the node wrapper, filter that
   * failed, and the relation test that failed.
   * @param node    - the wrapped node
   * @param item    - the filter item that failed
   * @param relation - the relational test that failed
   * @return a MxFilterFailureException object
   */
  private MxFilterFailureException makeException(MxAttributeValueWrapper node
                                            , MxToolFilter item
                                            , MxNameValueOperator relation) {
    MxFilterFailureException result = null;

    MxObjectID nodeID = node.getNodeID();
    // The negated operators NEQ and NOT_CONTAINS are checked before the filter type, so they get
    // the generic "does not match" text even on protocol filters.
    if (relation.getOperator() == MxFilterOperator_t.OPERATOR_NEQ) {
      result = new MxFilterFailureException(nodeID,
          MxFilterOperator_t.OPERATOR_NEQ.toString(),
          "does not match");
    }
    else if (relation.getOperator() == MxFilterOperator_t.OPERATOR_NOT_CONTAINS) {
      result = new MxFilterFailureException(nodeID,
          MxFilterOperator_t.OPERATOR_NOT_CONTAINS.toString(),
          "does not match");
    }
    else if (item.getFilterType().equals(MxFilterType_t.FILTER_PROTOCOL)) {
      // distinguish between a missing attribute and a failed filter
      String attrKey = relation.getName();
      // For protocol filters, an attribute the node does not define is reported by name,
      // separately from a value that is defined but failed the test.
      if (!node.isDefined(attrKey)) {
        result = new MxFilterFailureException(nodeID, attrKey);
      }
      else {
        result = new MxFilterFailureException(nodeID, relation);
      }
    }
    else {
      // For other filter types, the message carries the filter's or-conditions, up to four of
      // them, followed by the failed relation.
      switch (item.getNumOrConditions()) {
        case 0:
          result = new MxFilterFailureException(nodeID
                     ,item.getOrCondition(0), relation);
          break;
        case 1:
          result = new MxFilterFailureException(nodeID
                     ,item.getOrCondition(0)
                     ,item.getOrCondition(1), relation);
          break;
        case 2:
          result = new MxFilterFailureException(nodeID
                     ,item.getOrCondition(0)
                     ,item.getOrCondition(1)
                     ,item.getOrCondition(2), relation);
          break;
        default:
          // Any count above 2 takes this branch, so conditions past the fourth are left out of the
          // message.
          result = new MxFilterFailureException(nodeID
                     ,item.getOrCondition(0)
                     ,item.getOrCondition(1)
                     ,item.getOrCondition(2)
                     ,item.getOrCondition(3), relation);
      }
    }
    return result;
  }

};
