/*
 * Builds HTML drill-down links to the nodes linked to a given node through management paths, and
 * adds them to a caller's map as labelled entries. populateManagementProxyLinks drives the work.
 * It asks MpoController for the paths the node manages and the paths that manage it, resolves each
 * path's node key through MxNodeController, keeps distinct nodes that pass matchesNodeFilter, and
 * sorts them by name. Each list becomes anchor strings, minus the node itself, joined with commas
 * and stored through addValue. The bean has no fields, so every call stands alone.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MxDeviceUtilBean {

    
    /**
     * Stores value under key unless key is null or value is null or blank. A key already in the
     * map gets trailing spaces until it is free, so repeated labels each keep their value: adding
     * "Proxies" three times yields "Proxies", "Proxies " and "Proxies  ". The caller's map is
     * changed in place.
     */
    public void addValue(Map map, String key, String value) {  
        if ((key == null) || (value == null) || (value.trim().length() <= 0)) {
            
            // if we don't have a good pair to add to our map,
            // we'll simply return
            return;
        }
    
        // key may appear more than once, so convert it to a map key
        // that does not represent anything already added to the map
        while (map.containsKey(key)) {
            
            // appending a space to the key ensures that it is in fact
            // unique            
            key = key + " ";            
        }
        
        // now, add this key/value pair
        map.put(key, value);
    }    
    
    
    
    /**
     * returns all managed systems 
     */
    private List getManagedSystems(MxNode proxyNode) {  
        
        List nodes = new ArrayList();
        
        // get the CIMOMMROs
        MxCoreTransaction tx = new MxCoreTransaction();
        List l = null;
        
        try {                        
            // Fetches the managed paths recorded for proxyNode's GUID; each entry is cast to
            // CIMOMMRO below.
            l = MpoController.getDefaultController().
                          getListofManagementPathsManaged(tx, proxyNode.getGUID());
        }
        catch (MxUndefinedNodeException e) {
            DebugSubsystem.getPanicDebugSystem().exception(e);
            // A lookup failure is logged to the panic debug system and makes the whole result
            // null, not a partial list. getNonRecursiveLinksForNodes treats null as empty, so the
            // label is then left out of the map.
            return null;
            
        }
        catch (MxObjectPersistenceException e) {
            DebugSubsystem.getPanicDebugSystem().exception(e);
            return null;
        }
        
        Iterator i = l.iterator();
        while (i.hasNext()) {
          CIMOMMRO mro = (CIMOMMRO)i.next();
          int nodeKey = mro.getNodeKey();
          MxNode managedNode = null;
          try {
             managedNode = MxNodeController.getDefaultController().getNodeByKey(nodeKey);
          } catch (MxUndefinedNodeException e) {
                DebugSubsystem.getPanicDebugSystem().exception(e);
                // One unresolvable node key throws away every node gathered so far.
                return null;
          } catch (MxObjectPersistenceException e) {
                DebugSubsystem.getPanicDebugSystem().exception(e);
                return null;
            }
          
          // contains relies on MxNode.equals, so a node reached by several paths is added once.
          if (!nodes.contains(managedNode)) {    
              // then, make sure it matches the filter
              if (matchesNodeFilter(managedNode, proxyNode)) {
                  nodes.add(managedNode); 
              }
          }                      
      }
      
                  
        // to be safe, let's sort the devices before returning
        Collections.sort(nodes, getNodeNameComparator());

        return nodes;
    }
    
    
    /**
     * Example: a node typed "Switch" whose subtypes include "Storage" passes, while a "Server"
     * with the same subtype fails. A node without "Storage" always fails. The type test is
     * case-sensitive, and getDeviceType must not return null.
     */
    private boolean matchesNodeFilter(MxNode managedNode, MxNode proxyNode) {

        // a node matches the filter if it has the 'Storage' subtype
        // and is not a 'Host'
        
        List subtypes = managedNode.getDeviceSubTypes();
        
        
        String deviceType = managedNode.getDeviceType();
        boolean isHost = deviceType.equals("Server") || 
                         deviceType.equals("Desktop") ||
                         deviceType.equals("Workstation") ||
                         deviceType.equals("Unmanaged");
        
        if (subtypes.contains("Storage") && !isHost) {
            return true;
        }            
        
        // else return false
        return false;
    }
    
    
    /**
     * returns all management proxies 
     */
    private List getManagementProxies(MxNode managedNode) {
        
        ArrayList nodes = new ArrayList();        
                               
        // get the CIMOMMROs              
        MxCoreTransaction tx = new MxCoreTransaction();
        List existingMros = null;
        try {                        
            // Paths that manage managedNode; each proxy's node key comes from the path's getMao()
            // object rather than the path itself.
            existingMros = MpoController.getDefaultController().
                                getListofManagementPathsManaging(tx,
                                                                 managedNode.getGUID());
        }
        catch (MxUndefinedNodeException e) {
          DebugSubsystem.getPanicDebugSystem().exception(e);
          return null;
              
        }
        catch (MxObjectPersistenceException e) {
          DebugSubsystem.getPanicDebugSystem().exception(e);
          return null;
        }          
      
        Iterator i = existingMros.iterator();
        
        while (i.hasNext()) {
              CIMOMMRO mro = (CIMOMMRO)i.next();
              
              int nodeKey = mro.getMao().getNodeKey();
              MxNode proxyNode = null;
              try {
                 proxyNode = MxNodeController.getDefaultController().getNodeByKey(nodeKey);
              } catch (MxUndefinedNodeException e) {
                    DebugSubsystem.getPanicDebugSystem().exception(e);
                    return null;
              } catch (MxObjectPersistenceException e) {
                    DebugSubsystem.getPanicDebugSystem().exception(e);
                    return null;
              }
              
              if (!nodes.contains(proxyNode)) { 
                  // then, make sure it matches the filter
                  if (matchesNodeFilter(managedNode, proxyNode)) {
                      nodes.add(proxyNode);
                  }                  
              }          
                
        }
                                        
        // to be safe, let's sort the devices before returning
        Collections.sort(nodes, getNodeNameComparator());
        
        return nodes;
    }
    
    
    private Comparator getNodeNameComparator() {
        // Orders nodes by name, ignoring case, so "array2" sorts before "Array3". When either node
        // or either name is null, the comparator returns -1.
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                MxNode n1 = (MxNode)o1;
                MxNode n2 = (MxNode)o2;
                
                if ((n1 != null) && (n2 != null) &&
                    (n1.getNameString() != null) && 
                    (n2.getNameString() != null)) {
                    
                    return n1.getNameString().compareToIgnoreCase(n2.getNameString());
                }
                else {
                    return -1;                       
                }                
            }            
        };           
        
    }
 
    
    
    /**
     * Adds up to two entries: the MANAGED_SYSTEMS label with links to nodes managed from node, and
     * the MANAGEMENT_PROXIES label with links to nodes managing it. Label text comes from
     * deviceBundle. A null or empty list adds no entry.
     */
    public void populateManagementProxyLinks(Map map, MxNode node,
                                         MxResourceBean deviceBundle) {

        // get all managed systems
        List managedSystems = getManagedSystems(node);
        List managementProxies = getManagementProxies(node);
            
        List managedSystemLinks = getNonRecursiveLinksForNodes(managedSystems, 
																node);        
        List managementProxyLinks = getNonRecursiveLinksForNodes(managementProxies, 
																  node);        

        // add to the map
        populateMapWithLinks(map, managedSystemLinks,
                             deviceBundle.getString("MANAGED_SYSTEMS"));       

        populateMapWithLinks(map, managementProxyLinks,
                             deviceBundle.getString("MANAGEMENT_PROXIES"));       

    }
    
    
    /**
     * Joins the links with ", ", adding the separator only when another element follows, so links
     * A, B and C give "A, B, C". links must be non-null, which getNonRecursiveLinksForNodes
     * guarantees.
     */
    private void populateMapWithLinks(Map map, List links, String label) {

        if (links.size() > 0) {

            String value = "";
            for (Iterator it=links.iterator(); it.hasNext(); ) {
                
                value += it.next();
                
                if (it.hasNext()) {
                    value += ", ";
                }
            }
            
            addValue(map, label, value);
        }            
    }
 
    
    /**
     * Returns a new list of anchor strings in input order, skipping any element equal to node so a
     * page never links to itself. Null or empty input yields an empty list, never null.
     */
    private List getNonRecursiveLinksForNodes(List managedSystems, MxNode node) {

        List managedSystemLinks = new LinkedList();
        
        if ((managedSystems != null) && (managedSystems.size() > 0)) {
            
            for (Iterator it=managedSystems.iterator(); it.hasNext(); ) {
                
                MxNode nodeToLink = (MxNode)it.next();
                if (!node.equals(nodeToLink)) {                   
                    managedSystemLinks.add(getDefaultDrilldownLink(nodeToLink));
                }
            }
            
            return managedSystemLinks;
        }
        
        return managedSystemLinks;
    }
    
    
    public String getDefaultDrilldownLink(MxNode node) {
        return "<a href='javascript:MxPortalWorkspaceCreateUrl(\"" 
                + escapeJsString(node.getNameString())
                + "\", \"/mxportal/drilldown/MxDrillDown.jsp?" 
                + "deviceGUID=" + node.getGUID() + "&" 
                + "drillDownType=DrillDownType-DeviceName"
                + "&globalselection=true"
                + "\")'>"
                + escapeHtml((node.getNameForLink() != null) ? node.getNameForLink() : node.getNameString())
                + "</a>";                        

    }

    private static String escapeJsString(String s) {
        String str = String.valueOf(s);
        StringBuffer buf = new StringBuffer(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                buf.append(c);
            } else {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int k = hex.length(); k < 4; k++) {
                    buf.append('0');
                }
                buf.append(hex);
            }
        }
        return buf.toString();
    }

    /**
     * Replaces &, <, >, " and ' with entities and copies every other char, so "A&B" becomes
     * "A&amp;B". Null becomes "null".
     */
    private static String escapeHtml(String s) {
        String str = String.valueOf(s);
        StringBuffer buf = new StringBuffer(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
    
}
