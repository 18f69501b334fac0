/*
 * Fills the system page's tab bar from a list of XML tab elements, first clearing any tabs already
 * present. Each element gives an id attribute and a name child whose en_US or ja child supplies
 * the label for the viewer's locale, and each tab links to the page's tabClicked script with its
 * id and list position.
 */
package com.hp.mx.portal.device;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTabs2;
import com.hp.mx.html.core.MxTag;

import java.util.List;
import java.util.Locale;

import org.jdom.Element;

public class MxSystemPageTabModel extends MxTabs2 {
	public boolean m_isLoaded = false;
	public MxSystemPageTabModel()
	{	
		super();
	}
	public void load(List page, Locale myLocale)
	{
		this.clearMxTags();
		// First loop through each tab
		for(int i = 0; i < page.size() ; i++) {
			Element oneTab = (Element)page.get(i);
			// Need to check for localization except for tab id
			String sTabID = (oneTab.getAttributeValue("id"));
			if(sTabID == null)
				sTabID = "";
			String sTabName = null;
			// Locale.US needs both English and country US; other English locales reach the last
			// branch, which also uses en_US.
			if(myLocale.equals(Locale.US)) {
				sTabName = oneTab.getChild("name").getChild("en_US").getText();
			} else if(myLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
					// If child is null, just use EN_US
					if(oneTab.getChild("name").getChild("ja") == null)
						sTabName = oneTab.getChild("name").getChild("en_US").getText();
					else
						sTabName = oneTab.getChild("name").getChild("ja").getText();
			} else {
				// Unsupported languages go here
				sTabName = oneTab.getChild("name").getChild("en_US").getText();			
			}

			String sTabUrl = null;
			// Example: a tab with id "general" at position 0 links to
			// javascript:tabClicked('general',0).
			sTabUrl = "javascript:tabClicked('" +  oneTab.getAttributeValue("id") + "'," + i +")";
			MxTag tag = new MxDefaultTag(sTabID,sTabName,sTabUrl);
			tag.setAttr("bold","true");			
			addMxTag(tag);
		}
	}
}
