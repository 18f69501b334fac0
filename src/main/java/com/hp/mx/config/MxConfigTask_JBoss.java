/*
 * Edits the JBoss and Tomcat XML configuration files in place. On class load, it resolves three
 * directories, preferring canonical paths and falling back to absolute ones. configure sets the
 * keystore password and file on every Connector element in Tomcat's server.xml. It then replaces
 * each element whose name attribute is "URLs" in jboss-service.xml with one listing "deploy/" and
 * the web application directory. Each file is parsed with JDOM, walked recursively, and written
 * back over the original.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MxConfigTask_JBoss
  extends MxConfigurableTask
{
  public static String JBOSS_CONFIG_PATH = null;
  public static String webappDirectory   = null;
  public static String JBOSS_CONFIG_TOMCAT_PATH = null;
  private String DESCRIPTION = "JBoss Setup";
  final private String JBOSS_CONFIG_FILE    = "/jboss-service.xml";
  final private String TOMCAT_CONFIG_FILE   = "/server.xml";

  /**
   * Filled in by setJbossPassword and read by modifyElement, so it is only set once the password
   * step has run.
   */
  private String keystorePath;

  static {
      try {
          // If canonical resolution fails, the stack trace is printed and the absolute path is
          // used instead. The other two paths fall back without printing anything.
          JBOSS_CONFIG_PATH = MxPathProperty.getExpandedPath("JBOSS_CONFIG").getCanonicalPath();
      }
      catch (Exception e) {
          e.printStackTrace();
          JBOSS_CONFIG_PATH = MxPathProperty.getExpandedPath("JBOSS_CONFIG").getAbsolutePath();
      }

      try {
          webappDirectory = MxPathProperty.getExpandedPath("WEBAPP").getCanonicalPath();
      }
      catch (Exception e) {
          webappDirectory = MxPathProperty.getExpandedPath("WEBAPP").getAbsolutePath();
      }

      try {
          JBOSS_CONFIG_TOMCAT_PATH = MxPathProperty.getExpandedPath("JBOSS_CONFIG_TOMCAT").getCanonicalPath();
      }
      catch (Exception e) {
          JBOSS_CONFIG_TOMCAT_PATH = MxPathProperty.getExpandedPath("JBOSS_CONFIG_TOMCAT").getAbsolutePath();
      }
  }

  public boolean checkConfig()
    throws MxConfigException
  {
    return true;
  }

  public boolean configure()
    throws MxConfigException
  {
    System.out.println("Configure JBoss");
    // The password step runs first and its result is stored, so the deployment step always runs as
    // well. Both failures surface as exceptions, and true is returned only when both steps
    // succeed.
    boolean passwords = setJbossPassword();
    return setJbossDeploymentDirectories() && passwords;
  }

  public boolean unconfigure()
    throws MxConfigException
  {
    System.out.println("UNConfigure JBoss");
    return true;
  }

  public boolean update()
    throws MxConfigException
  {
    System.out.println("Update JBoss");
    return true;
  }

  public String getDescription()
  {
    return DESCRIPTION;
  }

  public boolean isConfigured()
  {
    return false;
  }



  public boolean setJbossDeploymentDirectories() throws com.hp.mx.config.MxConfigException {

      String contents = "";
      String searchString = "keystorePass=\"";
      String fileName = new StringBuffer().append(JBOSS_CONFIG_PATH).append(JBOSS_CONFIG_FILE).toString();

      boolean returnValue = false;
      try {

	  InputStream inStream;
	  // The parser does not validate and does not load external general or parameter entities.
	  SAXBuilder builder = new SAXBuilder(false);
	  builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	  builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  // Build document from the specified InputStream
	  inStream = new BufferedInputStream(new FileInputStream(fileName));
	  Document doc = builder.build(inStream);
	  // The tree is changed in memory and then written over the same file name it was read from.
	  modifyDeploymenDirs(doc.getRootElement());

	  FileOutputStream outFile = new FileOutputStream(fileName);
	  XMLOutputter outer = new XMLOutputter();
	  outer.output(doc, outFile);
	  outFile.close();


	  returnValue = true;

      } catch (java.io.FileNotFoundException e) {
	  System.out.println(e);
	  throw new MxConfigException(e);
      } catch (java.io.IOException e) {
	  System.out.println(e);
	  throw new MxConfigException(e);
      } catch (Exception e) {
	  System.out.println(e);
	  throw new MxConfigException(e);
      }

      return returnValue;
  }


    /**
     * The content list comes from the element being walked, so removals and replacements in it
     * change that element directly.
     */
    private void modifyDeploymenDirs(Element element) {
        // For all content of the tag, this will need to be re-visited.  For text content,
        // preload it to Element object, for element content call this method recursively
	List children = element.getContent();
	for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);

            if (child instanceof String) {
              String trimmed = child.toString().trim();
              if (trimmed.length() == 0) {
                // Whitespace-only text is dropped. The index steps back so that the item moved
                // into this slot is still visited.
                children.remove(i--);
              } else {
                // Other text becomes a child element named "text" in the parent's namespace,
                // holding the trimmed string.
                Element text = new Element("text", element.getNamespace());
                text.setText(trimmed);
                children.set(i, text);
              }
            } else if (child instanceof Element) {

                Element toChange = (Element) child;
                String urlguess =  toChange.getAttributeValue("name");
                if (urlguess != null && urlguess.trim().equalsIgnoreCase("URLs")) {
                    // The matching element is removed from its parent, and a new "attribute"
                    // element is appended at the end of the parent's content. The walk then
                    // descends into the new element instead of the removed one.
                    Element newOne =  new Element("attribute");
                    Element parent = (Element)toChange.getParent();
                    parent.removeContent(toChange);
                    newOne.setAttribute("name", "URLs");
                    newOne.addContent("\ndeploy/,\n");
                    // A Unix path such as "/opt/webapps" becomes "file:/opt/webapps". A path like
                    // "C:\webapps" gets an extra slash and becomes "file:/C:\webapps".
                    if (webappDirectory.startsWith("/"))
                        newOne.addContent("file:" + webappDirectory + "\n");
                    else
                        newOne.addContent("file:/" + webappDirectory + "\n");

                    parent.addContent(newOne);
                    child = newOne;

                }

                // recurse.
                modifyDeploymenDirs((Element) child);
            }
        }
    }


    public boolean setJbossPassword() throws com.hp.mx.config.MxConfigException {

	MxKeystore keystore = new MxKeystore();
        // keystorePath is stored before the tree walk, because modifyElement writes it into each
        // Connector's keystoreFile attribute.
        keystorePath = MxKeystore.getKeystorePath();
	char[] passwordChars = keystore.getKeystorePassword();
	String password = new String(passwordChars);

	String contents = "";
	String searchString = "keystorePass=\"";
	StringBuffer newString = new StringBuffer(300);
	newString.append(searchString);
	newString.append(password);
	newString.append("\"");

        String fileName = new StringBuffer().append(JBOSS_CONFIG_TOMCAT_PATH).append(TOMCAT_CONFIG_FILE).toString();

	boolean returnValue = false;
	try {

	    InputStream inStream;
	    SAXBuilder builder = new SAXBuilder(false);
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // Build document from the specified InputStream
	    inStream = new BufferedInputStream(new FileInputStream(fileName));
	    Document doc = builder.build(inStream);
	    // Every Connector gets the same password, and server.xml is then rewritten in place.
	    modifyElement(doc.getRootElement(), password);

	    FileOutputStream outFile = new FileOutputStream(fileName);
	    XMLOutputter outer = new XMLOutputter();
	    outer.output(doc, outFile);
	    outFile.close();


	    returnValue = true;

	} catch (java.io.FileNotFoundException e) {
	  throw new MxConfigException(e);
	} catch (java.io.IOException e) {
	  throw new MxConfigException(e);
	} catch (Exception e) {
	  throw new MxConfigException(e);
	}
	return returnValue;
    }

    private void modifyElement(Element element, String kp) {
        // For all content of the tag, this will need to be re-visited.  For text content,
        // preload it to Element object, for element content call this method recursively
	List children = element.getContent();
	for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);

            if (child instanceof String) {
		String trimmed = child.toString().trim();
		if (trimmed.length() == 0) {
		    children.remove(i--);
		} else {
                    Element text = new Element("text", element.getNamespace());
                    text.setText(trimmed);
                    children.set(i, text);
		}
            } else if (child instanceof Element) {
		Element toChange = (Element) child;
		// Element names match case-insensitively. Each attribute is replaced only if the Connector
		// already has it, so no attributes are added. The walk still descends into the Connector's
		// children.
		if ( toChange.getName().trim().equalsIgnoreCase("Connector") ) {

                    Attribute keystorePassAttr = toChange.getAttribute("keystorePass");
                    Attribute keystoreFileAttr = toChange.getAttribute("keystoreFile");

                    if (keystorePassAttr != null) {
                        keystorePassAttr.setValue(kp);
                    }
                    if (keystoreFileAttr != null) {
                        keystoreFileAttr.setValue(keystorePath);
                    }

		    child = toChange;

		}

		// recurse.
		modifyElement((Element) child, kp);
            }
	}

    }
}
