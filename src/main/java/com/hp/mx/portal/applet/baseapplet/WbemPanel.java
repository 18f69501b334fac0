/*
 * Base panel that relabels its own AWT and Swing fields from a cached resource bundle.
 * translateLanguage first recurses into direct child WbemPanels, then loads the bundle for the
 * runtime class and the default locale's language. It then reflects over that class's declared
 * fields and sets each button, label, checkbox or titled border text from the key "<class
 * name>_<field name>". destroy clears the bundle, and each translateLanguage call fetches it
 * again.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WbemPanel extends JPanel implements WbemComponentDestroyable {
	
	
    ResourceBundle bundle;
      
    public void translateLanguage() {
        try {        
            // Get all the components below this panel so that they can be translated
        	Component[] comps = getComponents();        
            for (int x = 0; x < comps.length; x++) {
            	// Only direct children are visited, so a WbemPanel nested inside a plain container
            	// is not translated.
            	if (comps[x] instanceof WbemPanel) {
            		((WbemPanel)comps[x]).translateLanguage();        
            	}
            }
    		Class c = getClass();
        	String resClass = c.getName();
        	
        	Locale l = java.util.Locale.getDefault();
          // For class com.x.MyPanel under an English default locale, the cache key is
          // "com.x.MyPanel_English" in "ResourceClassBundleCache".
          getBundle(resClass,l.getDisplayLanguage());  

        	 // Fields are translated by looking up "<class name>_<field name>" in the bundle
        	 Field[] fields = c.getDeclaredFields();
        	 for (int i=0; i<fields.length; i++) {
        	 	String name = fields[i].getName();
        	 	// Any exception here, outside the inner catches, is swallowed by the outer catch
        	 	// and stops the remaining fields.
        	 	Object o =fields[i].get(this);
        	 	try {
        		if (o instanceof java.awt.Button) {
        		 	((Button)o).setLabel(getStringFromResource(resClass, name));    
        		 }
        		else if (o instanceof java.awt.Label) {
        		 	((Label)o).setText(getStringFromResource(resClass, name));    
        		 }
        		 else if (o instanceof java.awt.Checkbox) {
        		 	((Checkbox)o).setLabel(getStringFromResource(resClass,name));
        		 }
        		 else if (o instanceof javax.swing.AbstractButton) {
        		 	((AbstractButton)o).setText(getStringFromResource(resClass, name));
        		 }
        		 else if (o instanceof javax.swing.JLabel) {
        		 	((JLabel)o).setText(getStringFromResource(resClass, name));
        		 }
        		 else if (o instanceof javax.swing.border.TitledBorder) {
        		 	((TitledBorder)o).setTitle(getStringFromResource(resClass, name));
        		 }
        		}
        		catch(IllegalArgumentException iae) {
        			// A missing key is logged and the loop moves on to the next field.
        			System.out.println("Resource String Not Found -" + resClass +"_" + name);
        		}
        		catch(MissingResourceException mre) {
        			System.out.println("Resource String Not Found -" + resClass +"_" + name);
        		}
        	}
        }
        catch(Exception e) {            
		}
    }
    
   
  
    
    
    public final String getStringFromResource(String resClass, String name) throws IllegalArgumentException {
        
        String s = bundle.getString(resClass +"_"+ name);
        if (s!= null)
        	return s;
        else {
        	throw new IllegalArgumentException();
        }
    }

		
	 public void destroy() {		
		// delete the bundle reference from the memory
		bundle = null;		
	}
	 public void getBundle(String name,String lang){
	 	bundle = (ResourceBundle)WbemApplet.getCachedItem("ResourceClassBundleCache",name+"_"+lang);
	 }
	 
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
