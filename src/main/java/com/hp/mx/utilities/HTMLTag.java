/*
 * Builds HTML tags as text by keeping each attribute name and value in the inherited Hashtable and
 * rendering them when toString is called. Setters return the same instance so calls can be
 * chained, and the static factories create common elements already typed. The emit methods print
 * the rendered text to a JspWriter. Attributes appear in Hashtable key order, not in the order
 * they were set.
 */
package com.hp.mx.utilities;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.jsp.JspWriter;

/**
 * Looks like Hashtable but supports convenience of tag-specific attributes
 */
public class HTMLTag extends Hashtable {
   
   /**
    * Element name used for both the opening tag and any closing tag.
    */
   private String myTag = new String();
   
   /* constructors --------------------------------------------------------- */
   public HTMLTag(String tag) {
      super(); // this is for the Hashtable
      this.myTag = tag;
   }
   
   /**
    * putAll copies the attribute entries into this new table, so later setAttr calls on the copy
    * leave the source tag unchanged.
    */
   public HTMLTag(HTMLTag tag) {
      this(tag.myTag);
      this.putAll(tag);
   }

   
  
   /* attributes ----------------------------------------------------------- */
   public HTMLTag setAttr(String attr, int value) {
        // Stored as a decimal string because toString casts every value to String; for example
        // setAttr("border",0) stores "0".
        Integer integer = new Integer(value);
        this.put(attr, integer.toString());
        return this;
    }
   /**
    * Hashtable rejects null keys and values, so a null attr or value throws NullPointerException
    * here rather than at render time.
    */
   public HTMLTag setAttr(String attr, String value) { this.put( attr, value); return this; }
   public HTMLTag setId(  String id)             { return this.setAttr("id",  id); }
   public HTMLTag setName(String name)           { return this.setAttr("name",name); }
   public HTMLTag setIdAndName(String s)         { this.setId(s); return this.setName(s); }
   public HTMLTag setChecked( boolean checked)   { return this.setFlag("checked", checked); }
   public HTMLTag setSelected(boolean selected)  { return this.setFlag("selected",selected); }

   /* rendering ------------------------------------------------------------ */
   public String toString() { return toString( (String) null);  }

   /**
    * With null contents the tag self-closes: an img with src "a.gif" gives <img src="a.gif"/>.
    * With contents it wraps them: a span given "abc" gives <span>abc</span>. Empty contents still
    * produce a separate closing tag.
    */
   public String toString(String contents) {
      StringBuffer buffer = new StringBuffer("<");
      buffer.append( myTag);
      String key;
      // Every stored key and value must be a String, because of the casts below.
      for( Enumeration e = this.keys(); e.hasMoreElements(); ) {
         key = (String) e.nextElement();
         String val = (String) this.get( key);
         buffer.append(" ").append(key);

         // flag-style attributes: an empty value renders as the bare attribute name
         // e.g. <input checked>
         if( val.length() > 0)
            buffer.append("=\"").append(val).append("\"");
      }
      if( contents == null)
         buffer.append("/");
      buffer.append(">");
      if( contents != null)
         buffer.append( contents).append("</").append(myTag).append(">");
      return buffer.toString();
   }

   // sugar toString this, and enclose same as another HTML tag emitted as-is
   public String toString(HTMLTag tag) {
      // The inner tag is rendered with null contents, so it appears self-closed inside this tag's
      // body.
      return this.toString( tag.toString());
   }

   /* sugar, for streaming prompt collation ---------------------------------*/
   public HTMLTag emit(JspWriter writer) throws IOException {
      // println ends each tag with a line separator, so emitted tags land on separate lines.
      writer.println( toString((String)null));
      return this;
   }

   public HTMLTag emit(JspWriter writer, String contents) throws IOException {
      writer.println( toString( contents));
      return this;
   }

   public HTMLTag emit(JspWriter writer, HTMLTag tag) throws IOException {
      writer.println( toString( tag));
      return this;
   }

   /* flag attribute --------------------------  */
   // true sets the attribute with an empty value (rendered bare), false removes it
   
   private HTMLTag setFlag( String attr, boolean flagIn) {
      // A true flag stores an empty value, which toString renders as the bare name, for example
      // checked.
      if( flagIn)         
         this.setAttr( attr, "");
      else
         this.remove(attr);
      return this;
   }

   
   
   
   /* tag shortcuts ------------------------------------------------------- */
   public static HTMLTag SCRIPT(  )           { return new HTMLTag("script");}
   public static HTMLTag SCRIPT( String lang ){ return SCRIPT().setAttr("language",lang); }

   public static HTMLTag JAVASCRIPT() { return SCRIPT("javascript"); }

   public static HTMLTag IMG()        { return new HTMLTag("img");    }

   public static HTMLTag INPUT()      { return new HTMLTag("input");  }
   /**
    * Tags built here render with a type attribute, for example INPUT("hidden") gives <input
    * type="hidden"/>.
    */
   public static HTMLTag INPUT( String type)
                                      { return INPUT().setAttr("type",type); }

   public static HTMLTag CHECKBOX()   { return INPUT("checkbox"); }
   public static HTMLTag EDITBOX()    { return INPUT("text"); }

   public static HTMLTag LABEL()      { return new HTMLTag("label");}
   public static HTMLTag LABEL(String sfor, String stitle)
                                      { return LABEL().setAttr("for",sfor).setAttr("title",stitle);}

   public static HTMLTag STRONG()      { return new HTMLTag("strong");}

   public static HTMLTag SPAN()       { return new HTMLTag("span");   }
   public static HTMLTag FONT()       { return new HTMLTag("font");   }
   public static HTMLTag FORM()       { return new HTMLTag("form");   }
   public static HTMLTag TABLE()      { return new HTMLTag("table");  }
}
