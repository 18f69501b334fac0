/*
 * Operations each merger exposes: merge the add-in, write XML, report a name, and set the add-in
 * document.
 */
package com.hp.mx.core.tools.datacollection.plugin;

import org.jdom.Document;

public interface DcXmlMergeIfc
{
    public boolean merge();
    public boolean writeXML(String inputXmlDirName);
    public String getName();
    public void setAddin(Document inputDoc);
}
