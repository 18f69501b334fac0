package com.hp.mx.html.table;

import java.io.Serializable;

/**
 * One stored change of a table for <b>MxTableUpdates</b>: the type of the
 * <code>TableModelEvent</code> (insert, update, delete) and, for auto-updating
 * tables, the HTML body of the changed rows and the script that moves them
 * into the client's table.
 */
public class HtmlTableModelEvent implements Serializable {
  /**
   * 0 is TableModelEvent.UPDATE, so an event whose type is never set counts as an update.
   */
  protected int m_nType = 0;
  protected StringBuffer m_body = new StringBuffer();
  protected StringBuffer m_script = new StringBuffer();

  public int getType() {
    return m_nType;
  }

  public void setType(int nType) {
    m_nType = nType;
  }

  /**
   * Returns the stored buffer itself, so appending to it changes this event.
   */
  public StringBuffer getBody() {
    return m_body;
  }

  public void setBody(StringBuffer body) {
    m_body = body;
  }

  public StringBuffer getScript() {
    return m_script;
  }

  public void setScript(StringBuffer script) {
    m_script = script;
  }
}
