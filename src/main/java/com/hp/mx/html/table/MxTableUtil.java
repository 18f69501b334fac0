package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;

public class MxTableUtil {

            private MxTableUtil() {}
        public static final boolean INCLUDE_ATTRS = true;

    // convert the MxTag scripted cell to a StringElement
    public static StringElement convertMxTag(com.hp.mx.html.core.MxTag tag,
                                       boolean bIncludeAttrs) {

        // link the content when a URL is given
        ElementAttributes attributes = null;

            if (tag.getAttr("url")!=null) {
                A anchor = new A();
                attributes = anchor;
                anchor.setHref(tag.getAttr("url")); 

                if (tag.getAttr("target")!=null) {
                    anchor.setTarget(tag.getAttr("target"));
                }
            }

            // tag attributes on a span?
            if (bIncludeAttrs) {
                if (attributes==null) {
                    // a throwaway element just for its attributes
                    // it will put the label at the same level
                    attributes = new org.apache.ecs.html.Span();
                    // When copyDomAttrs reports nothing was copied, the span is dropped so a plain
                    // cell is not wrapped in an empty span.
                    if (!MxEcsUtil.copyDomAttrs(attributes, tag)) {
                        attributes = null;
                    }
                } else {
                    MxEcsUtil.copyDomAttrs(attributes, tag);    
                }
            }

            // title tooltips, available even with URLs
            if (tag.getAttr("title") != null) {
                if (attributes==null) {
                    // A title alone is enough to force a span wrapper, because the tooltip needs
                    // an element to sit on.
                    attributes = new org.apache.ecs.html.Span();
                }
                ((ConcreteElement) attributes).setTitle(tag.getAttr("title"));
            }

            // if URL or attributes, add the content
            if (attributes==null) {
                return getCellContent(tag);
            }
                else {
                ((ConcreteElement) attributes).addElementToRegistry(getCellContent(tag));
                // The anchor or span goes inside a bare StringElement, so callers always get a
                // StringElement whether or not the content is wrapped.
                StringElement whole = new StringElement();
                whole.addElement((Element) attributes);
                return whole;
            }
    }

    // build the image and label content of the scripted cell as a StringElement
    protected static StringElement getCellContent(com.hp.mx.html.core.MxTag tag) {
        StringElement whole = new StringElement();

            // prefix with the image
            if (tag.getAttr("img")!=null) {
                org.apache.ecs.html.IMG img = new org.apache.ecs.html.IMG(tag.getAttr("img"), 0);
                img.setAlign("absbottom");
                whole.addElement(img);
                    if (tag.getAttr("label")!=null) {
                    // The non-breaking space goes in only when both an image and a label are
                    // present, so an image-only cell has no trailing gap.
                    whole.addElement("&#160;");
                }
            }

            // followed by the text
            if (tag.getAttr("label")!=null) {
                StringElement cell = new StringElement();
                cell.setTagText(tag.getAttr("label"));
                // Filtering is turned off here. Escaping comes only from applyHtmlSpecialCase,
                // which is skipped when the "html" flag lets the label pass as markup.
                cell.setFilterState(false);
                if (!MxHtmlUtil.isTagFlagSet(tag, "html")) {
                    MxEcsUtil.applyHtmlSpecialCase(cell);
                }

                // inside a bold tag?
                if (MxHtmlUtil.isTagFlagSet(tag, "bold")) {
                    org.apache.ecs.html.Strong strong = new org.apache.ecs.html.Strong();
                    MxEcsUtil.addElement(strong, cell);
                    MxEcsUtil.addElement(whole, strong);
                }
                  else { 
                    MxEcsUtil.addElement(whole, cell);
                }
            }            

        return whole;
    }
    
    // fetch this object from the table model when needed or get the header text through an optional column attribute
    protected static Object getValueAt(javax.swing.table.TableModel tableModel, int r, int c, 
                                       boolean bInactiveContent) {
        // A row of -1 asks for the header. The renderer is still passed r as -1, so it can tell
        // header from body.
        if (r==-1) {
            if (tableModel instanceof com.hp.mx.html.table.MxTableSortingModel) {
                com.hp.mx.html.table.MxTableSortingModel sm =
                    (com.hp.mx.html.table.MxTableSortingModel)tableModel;
                // the header render is provided?
            com.hp.mx.html.table.MxTableCellRenderer renderer = sm.getColumnHeaderRenderer(c);
                if (renderer!=null) {
                    // The renderer works against the underlying model, so the column must be
                    // mapped from the sorted view index to the base index before the call.
                    tableModel = sm.getTableModel();
                        // map through the sort column indexes, if they exist
                        c = sm.mapToBaseColumn(c);
                        try {
                        return renderer.getAsMxTag(tableModel, r, c, bInactiveContent);
                    }
                      catch (Throwable t) {
                        // no full DataModel renderers should throw exceptions, but
                        // if some how a bad one does exist purge the error to
                        // prevent this part from catastrophically crashing the entire
                        // page render
                      }
                }
            }
            // This is reached when there is no header renderer or the renderer threw; the plain
            // column name is then used.
            return tableModel.getColumnName(c);
        } 
          else if (tableModel instanceof com.hp.mx.html.table.MxTableSortingModel) {
            com.hp.mx.html.table.MxTableSortingModel sm =
                (com.hp.mx.html.table.MxTableSortingModel)tableModel;
            // the body render is provided?
        com.hp.mx.html.table.MxTableCellRenderer renderer = null;
            // A column of -1 selects the grid renderer. That column is never mapped, so the
            // renderer receives -1 unchanged.
            if (c==-1) {
                renderer = sm.getGridRenderer();
            }
              else { 
                renderer = sm.getColumnRenderer(true, c);
            }
            if (renderer!=null) {
                // The row and column are both mapped to base indexes because the renderer reads
                // the unsorted model directly.
                tableModel=sm.getTableModel();
                // map through the sort column indexes, if they exist
                r = sm.mapToBaseRow(r);
                if (c!=-1) {
                    c = sm.mapToBaseColumn(c);
                }
                try {
                    return renderer.getAsMxTag(tableModel, r, c, bInactiveContent);
                }
                  catch (Throwable t) {
                    // no full DataModel renderers should throw exceptions, but
                    // if some how a bad one does exist purge the error to
                    // prevent this part from catastrophically crashing the entire
                    // page render
                }
            }
        }
        if (c==-1) {
            // In grid mode with no usable renderer, the value falls back to column 0 of the row.
            c = 0;
        }
        return tableModel.getValueAt(r, c);
    }

    // convert the any-type object to the html version
    public static StringElement convertCell(MxTableViewModel view, int nVantage, int r, int c) {

            // if a MxTag supply it as is
        Object o = view.getValueAt(nVantage, r, c);
            // MxTag values keep their own attributes (url, title, DOM attributes) in the output.
            if (o!=null && o instanceof com.hp.mx.html.core.MxTag) {
            return convertMxTag((com.hp.mx.html.core.MxTag)o, true);
        }

            // default the object.toString() as text
        StringElement cell = new StringElement();
        if (o!=null) {
            cell.setTagText(o.toString());
        }
        // Non-tag values are always escaped, and a null value yields an empty cell.
        MxEcsUtil.applyHtmlSpecialCase(cell);
        return cell;
    }

    // add style for integers or tags
    public static void setCellStyle(MxTableViewModel view, int nVantage, ElementAttributes cell,
                              int r, int c) {
        if (r==-1 || c==91787367) {
                return;
        }

            Object o = view.getValueAt(nVantage, r, c);

            // no space skinny grid column?
            if (o==null && view.isGridView()) {
            // Integer division sets the column width. For example, a grid width of 4 gives
            // "width:25%" and a width of 3 gives "width:33%".
            MxEcsUtil.addStyle(cell, "width:"+(100/view.getGridWidth())+"%");
            return;
        }

            // nothing to style for empty cells or in grid view
            if (o==null || view.isGridView()) {
            return;
        }

            // MxTag style too
        if (o instanceof com.hp.mx.html.core.MxTag) {
            com.hp.mx.html.core.MxTag tag = (com.hp.mx.html.core.MxTag)o;

            // alignment tags
            if (tag.getAttr("align")!=null) {
                    MxEcsUtil.addStyle(cell, "text-align:"+tag.getAttr("align"));
            }
            
            // vertical alignment, dead simple
            if (tag.getAttr("valign")!=null) {
                MxEcsUtil.addStyle(cell, "vertical-align:"+tag.getAttr("valign"));
            }

            // graphics only?
            if (tag.getAttr("img")!=null && tag.getAttr("label")==null) {
                // An image with no label is marked iconCell so it can be styled as a graphics-only
                // cell.
                MxEcsUtil.appendClass(cell, "iconCell");
            }
        }
          else if (o instanceof java.lang.Integer) {
            // Only Integer is right-aligned; other number types keep the default alignment.
            MxEcsUtil.addStyle(cell, "text-align:right");
        }
    }

    
    // sorting routines
    //
    protected static int compareNulls(Object oo1, Object oo2) {
            if (oo1==null && oo2==null) {
            return 0;
        } else if (oo1==null) {
            // A null sorts after any non-null value, so nulls collect at the bottom of an
            // ascending sort.
            return 1;
        } 
          else {
                return -1;
            }
    }
    
        // put all comparison into text and then compare
    protected static int compareBasicObjects(java.util.Locale locale, Object oo1, Object oo2,
                                             boolean bWhiteSpaceAtBottom) {

        // Values are trimmed first, so a whitespace-only value counts as blank and follows the
        // bWhiteSpaceAtBottom rule.
        String s1 = oo1.toString().trim();      
        String s2 = oo2.toString().trim();      

        // blank values go to the bottom or the top of the sort
        if (s1.length()==0 && s2.length()==0) {
                return 0;
            } else if (s1.length()==0) {
                // something is greater (greater normally means to the bottom) than spaces
                return bWhiteSpaceAtBottom ? 1 : -1;
            } else if (s2.length()==0) {
                return bWhiteSpaceAtBottom ? -1 : 1;
            }

        // locale-aware text comparison when a locale is given
        if (locale!=null) {
            // A new collator is fetched on every comparison, and its result depends on the
            // locale's rules rather than on raw character codes.
            java.text.RuleBasedCollator collator = 
                (java.text.RuleBasedCollator)java.text.Collator.getInstance(locale);
            return collator.compare(s1, s2);
        } 
          else {
            // With no locale the comparison ignores case, so "abc" sorts before "ABD".
            return s1.compareToIgnoreCase(s2);
        }
    }

        // try and cast and sort as a comparable if objects of the same type
    public static int compareAnyObjects(java.util.Locale locale, Object oo1, Object oo2,
                                        boolean bWhiteSpaceAtBottom) {
            if (oo1==null || oo2==null) {
            return compareNulls(oo1, oo2);
        }

            // either object a MxTag?
            if (oo1 instanceof com.hp.mx.html.core.MxTag || oo2 instanceof com.hp.mx.html.core.MxTag) {
            // compare a MxTag by its sort key, or else its label
            Object new01 = oo1;
            Object new02 = oo2;
            // A sort-key is preferred over the label and may be any object, such as an Integer, so
            // it can still compare numerically in the recursive call. A tag with neither yields
            // null, which compareNulls then handles.
            if (oo1 instanceof com.hp.mx.html.core.MxTag) {
                new01 = ((com.hp.mx.html.core.MxTag)oo1).getAttrObject("sort-key");
                if (new01 == null) {
                    new01 = ((com.hp.mx.html.core.MxTag)oo1).getAttr("label");
                }
            }
            if (oo2 instanceof com.hp.mx.html.core.MxTag) {
                new02 = ((com.hp.mx.html.core.MxTag)oo2).getAttrObject("sort-key");
                if (new02==null) {
                    new02 = ((com.hp.mx.html.core.MxTag)oo2).getAttr("label");
                }
            }
            return compareAnyObjects(locale, new01, new02, bWhiteSpaceAtBottom);
        }

            // through comparable
            if (oo1 instanceof java.lang.Comparable && !(oo1 instanceof java.lang.String) &&
                oo1.getClass().equals(oo2.getClass())) {
                return ((java.lang.Comparable)oo1).compareTo(oo2);
            }

            // compare as text if a string, not the same type of object, or not comparable
            return compareBasicObjects(locale, oo1, oo2, bWhiteSpaceAtBottom);
    }
}
