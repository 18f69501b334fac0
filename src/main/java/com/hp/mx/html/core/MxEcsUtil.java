/*
 * Static helpers that walk and edit Apache ECS element trees: building a script block, setting
 * pretty-print recursively, merging style and class values, finding children by id, position or
 * type, reordering children, and copying tag attributes onto elements. Child traversal uses each
 * element's keys() enumeration with getElement, so "first" and "index" follow registry key order.
 * Reordering collects the children, unregisters them all and re-adds them through addElement,
 * which keeps each child's filter state.
 */
package com.hp.mx.html.core;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.GenericElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 * Static utility methods for extending the jecs object model.
 */
public class MxEcsUtil {

    public static Script getScriptBlock() {
        Script script = new Script();
        script.setLanguage("JavaScript");
        script.setType("text/javascript");
        return script;
    }

    /**
     * Recursively sets the pretty print flag on the element and all of its children.
     */
    public static void setPrettyPrint(Element cell, boolean bValue) {
        cell.setPrettyPrint(bValue);
        // Only ConcreteElement nodes have children to visit, and registry entries that are not
        // Elements are skipped.
        if (cell instanceof ConcreteElement) {
            ConcreteElement mpe = (ConcreteElement) cell;
            for (Enumeration e = mpe.keys(); e.hasMoreElements();) {
                Object o = mpe.getElement((String)e.nextElement());
                if (o instanceof Element) {
                    MxEcsUtil.setPrettyPrint((Element)o, bValue);
                }
            }
        }
    }
    
    /**
     * Add a new element into into retaining 'from' element's filter state (which jecs changes when being added to another element).
     */
    public static void addElement(Element into, Element from) {
        boolean bFilter = from.getFilterState();
        into.addElementToRegistry(from);
        // Restoring the captured value matters for insertElement, which re-adds every child
        // through here; otherwise each re-added child could change whether its text is encoded.
        from.setFilterState(bFilter);
    }

    /**
     * Add a new style/value pair to the current value of the style attribute of 'cell'
     */
    public static void addStyle(ElementAttributes cell, String szStyle) {
        String szCurrent = cell.getAttribute("style");
        if (szCurrent == null) {
            cell.setStyle(szStyle);
            return;
        }
        // The existing value is trimmed and given a trailing semicolon before appending, so
        // "color:red " plus "width:5px" becomes "color:red;width:5px".
        szCurrent = szCurrent.trim();
        if (!szCurrent.endsWith(";")) {
            szCurrent = szCurrent.concat(";");
        }
        cell.setStyle(szCurrent.concat(szStyle));
    }
    
    public static void appendClass(ElementAttributes cell, String szClass) {
        String szCurrent = cell.getAttribute("class");
        if (szCurrent == null) {
            cell.setClass(szClass);
            return;
        }
        // No duplicate check is made: class "a" plus "b" gives "a b", and appending "b" again
        // gives "a b b".
        szCurrent = szCurrent.trim().concat(" ");
        cell.setClass(szCurrent.concat(szClass));
    }
    
    public static void prependClass(ElementAttributes cell, String szClass) {
        String szCurrent = cell.getAttribute("class");
        if (szCurrent == null) {
            cell.setClass(szClass);
            return;
        }
        // The new class goes first, so current "a" with "b" prepended gives "b a".
        szCurrent = " ".concat(szCurrent.trim());
        cell.setClass(szClass.concat(szCurrent));
    }
    
    /**
     * unregister all elements
     */
    public static void removeAllElements(ConcreteElement elements) {
        // The enumeration is fetched again after each removal instead of advanced, so it never
        // runs over a registry that changed under it; the loop ends when keys() is empty.
        for (Enumeration e = elements.keys(); e.hasMoreElements(); e = elements.keys()) {
            elements.removeElementFromRegistry((String)e.nextElement());
        }
    }
    
    /**
     * insert into before or after given element...
     */
    public static boolean insertElement(ConcreteElement into, Element from, Element insertion, boolean bBefore) {
        boolean bFound = false;
        List list = new Vector();
        // Children are copied into a new list in key order, with 'from' placed next to the match;
        // if 'insertion' is not a child, 'from' is never added, the children are re-added in their
        // old order and false is returned.
        for (Enumeration e = into.keys(); e.hasMoreElements();) {
            // Every child is cast to ConcreteElement, so all children of 'into' must be of that
            // type.
            ConcreteElement cell = into.getElement((String) e.nextElement());
            if (cell == insertion) {
                bFound = true;
                if (bBefore) {
                    list.add(from);
                    list.add(cell);
                } else {
                    list.add(cell);
                    list.add(from);                    
                }
            } else {
                list.add(cell);
            }
        }
        removeAllElements(into);
        for (int i = 0; i < list.size(); i++) {
            MxEcsUtil.addElement(into, (Element)(list.get(i)));
        }
        return bFound;
    }
    
    /**
     * Insert the element at the beginning of the elements children.  Possibly 
     * multiple deletes/adds when just a single delete is needed.
     */
    public static void insertElement(ConcreteElement into, Element from) {
        // getChild returns null for an element with no children, in which case a plain add is
        // enough.
        Element insertionPoint = getChild(into, 0);
        if (insertionPoint != null) {
            insertElement(into, from, insertionPoint, true);
        } else {
            MxEcsUtil.addElement(into, from);
        }
    }

    /**
     * Recursively lookup element object by its id in the Dom.
     * Finds the first element if multiples exist but should rarely be the case.
     */
    public static ConcreteElement findById(ConcreteElement cell, String szId) {
        // Search is depth-first: each child's own id is tested before its descendants, so the
        // first match in key order wins.
        for (Enumeration e = cell.keys(); e.hasMoreElements();) {
            ConcreteElement o = cell.getElement((String) e.nextElement());
            if (o.getAttribute("id") != null && o.getAttribute("id").equals(szId)) {
                return o;
            }
            ConcreteElement search = findById(o, szId);
            if (search != null) {
                return search;
            }
        }
        return null;
    }

    public static Table findTableById(ConcreteElement cell, String szId) {
        ConcreteElement element = findById(cell, szId);
        if (element instanceof Table) {
            return (Table)element;
        }
        return null;
    }
    
    public static Div findDivById(ConcreteElement cell, String szId) {
        ConcreteElement element = findById(cell, szId);
        if (element instanceof Div) {
            return (Div)element;
        }
        return null;
    }
    
    public static ConcreteElement getChild(ConcreteElement cell, int i) {
        // The index counts down once per child, so i=2 returns the third child; a negative index
        // or one past the last child returns null.
        for (Enumeration e = cell.keys(); e.hasMoreElements(); i--) {
            ConcreteElement o = cell.getElement((String) e.nextElement());
            if (i == 0) {
                return o;
            }
        }
        return null;
    }
    
    public static THead getTableHead(Table table) {
        // Only direct children are checked and the first THead found is returned.
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            ConcreteElement o = table.getElement((String) e.nextElement());
            if (o instanceof THead) {
                return (THead)o;
            }
        }
        return null;
    }
    
    public static TBody getTableBody(Table table) {
        // Only direct children are checked and the first TBody found is returned.
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            ConcreteElement o = table.getElement((String) e.nextElement());
            if (o instanceof TBody) {
                return (TBody)o;
            }
        }
        return null;
    }
    
    public static TR getTableRow(ConcreteElement cell, int i) {
        for (Enumeration e = cell.keys(); e.hasMoreElements();) {
            ConcreteElement o = cell.getElement((String) e.nextElement());
            if (o instanceof TR) {
                // Only TR children are counted, so with a THead before two rows, i=1 returns the
                // second row; rows inside a TBody child are not reached.
                if (i-- == 0) {
                    return (TR)o;
                }
            }
        }
        return null;
    }

    /**
     * if given cell has html text content special case, 
     * turn off default encoding and supply no encoding
     */
    public static void applyHtmlSpecialCase(GenericElement cell) {
        if (cell == null || cell.getTagText() == null) {
            return;
        }
        // Filtering is turned off in both branches, so the text is written as set here: either raw
        // markup or encoded once by encodeHtmlEntities.
        cell.setFilterState(false);
        String szCell = cell.getTagText();
        // Text wrapped as "<html><b>x</b></html>" becomes "<b>x</b>" and is sent unencoded;
        // anything else, such as "a<b", is entity-encoded.
        if (szCell.startsWith("<html>") && 
                szCell.endsWith("</html>")) {
            szCell = szCell.replaceFirst("<html>", "");
            szCell = szCell.replaceFirst("</html>", "");
        } else {
            szCell = MxHtmlUtil.encodeHtmlEntities(cell.getTagText());
        }
        cell.setTagText(szCell);
    }
    
    /**
     * Sets id's and other dom Attr's on element given
     */
    public static boolean copyDomAttrs(ElementAttributes cell, MxTag tag) {
        // The result is true when an id or at least one DOM attribute was copied; DOM attribute
        // names come back from getDomAttrs without their storage prefix.
        boolean bAnySet = false;
        String id = tag.getAttr("id");
        if (id != null) {
            cell.setID(id);
            bAnySet = true;
        }
        List list = tag.getDomAttrs();
        for (int i=0; i<list.size(); i++) {
            String key = (String)list.get(i);
            cell.addAttribute(key, tag.getDomAttr(key));
            bAnySet = true;
        }
        return bAnySet;
    }
}
