package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * MxXmlWindow is the class containing all functionality for a single 
 * workspace or information window.
 * 
 */

public class MxXmlWindow
{
	// ====================================================================
	// PUBLIC CONSTANTS
	// ====================================================================	
	public static final String WIN_EXPAND = "expand";
	public static final String WIN_SHRINK = "shrink";
	public static final String WIN_DEMOTE = "demote";
	public static final String WIN_PROMOTE = "promote";
	public static final String WIN_CLOSE = "close";
	public static final String WIN_HELP = "help";
	public static final String WIN_SNAP_OFF = "snap-off";
	
	// ====================================================================
	// PROTECTED STATIC DATA
	// ====================================================================	
	protected static int m_id = 1;

	// ====================================================================
	// PROTECTED NON-STATIC DATA
	// ====================================================================	
	protected Element m_eWin = null;
	protected MxPortalBean m_bean = null;
	
	// ====================================================================
	// CLASS METHODS
	// ====================================================================	

	/**
	 * Constructor, associates the bean and window element.
	 * 
	 */
	public MxXmlWindow( MxPortalBean bean, Element eWin )
	{
		// ++++++++++++++++++++
		m_bean = bean;
		m_eWin = eWin;
	}
	public MxXmlWindow( Element eWin )
	{
		// ++++++++++++++++++++
		this( null, eWin );
	}
	public MxXmlWindow()
	{
		// ++++++++++++++++++++
		this( null, new Element( "window" ) );
	}
		
	/**
	 * Returns the XML control element specified by type.
	 * 
	 * @param String szType
	 * @return Element
	 */
	protected Element getControl( String szType )		
	{
		// ++++++++++++++++++++		
		return( MxPortalBean.findElement( m_eWin, "control", "type", szType ) );
	}
	
	/**
	 * Returns a boolean associated with an attribute on the window element.
	 * 
	 * @param String szAttr, name of attribute
	 * @param boolean bDefault, default value
	 * @return boolean
	 */
	protected boolean checkBooleanAttribute( String szAttr, boolean bDefault )
	{
		// Starts from the caller's default, so a missing attribute or a value JDOM cannot read as
		// a boolean yields bDefault instead of an exception.
		boolean bCheck = bDefault;
		Attribute attribute = m_eWin.getAttribute( szAttr );
		
		if( attribute != null )
		{
			try
			{
				bCheck = attribute.getBooleanValue();
			}
			catch( Exception ex )
			{
				// The parse failure is swallowed on purpose; bCheck still holds the default, so a
				// malformed flag such as "yes2" reads as absent.
				attribute = null;
				ex = null;
			}
		}
		
		return( bCheck );
	}
	
	/**
	 * Returns the element associated with the window.
	 * 
	 * @return Element
	 */
	public Element getElement()
	{
		// ++++++++++++++++++++
		return m_eWin;
	}
	
	/**
	 * Returns the name of the window from the "name" attribute.
	 * 
	 * @return String
	 */
	public String getName()
	{
		String szName;
		
		// ++++++++++++++++++++
		{
			szName = m_eWin.getAttributeValue( "name" );
			// A window with no "name" attribute reports an empty string, never null, so callers
			// may compare or concatenate the result directly.
			if( szName == null )
			{
				szName = "";
			}
		}
		
		return( szName );
	}

	/**
	 * Determine if the window is expandable. A window is expandable if
	 * it has an "expand" control.
	 * 
	 * @return boolean
	 */
	public boolean isExpandable()
	{
		// ++++++++++++++++++++
		return( getControl( WIN_EXPAND ) != null );
	}

	/**
	 * Indicates if window is shrinkable. A window is shrinkable if it
	 * has a "shrink" control.
	 * 
	 * @return boolean
	 */
	public boolean isShrinkable()
	{
		// ++++++++++++++++++++
		return( getControl( WIN_SHRINK ) != null );
	}

	/**
	 * Make the window is a workspace or turn off workspace status.
	 * 
	 * @param bWorkspace
	 */
	public void setIsWorkspace( boolean bWorkspace )
	{
		// ++++++++++++++++++++
		m_eWin.setAttribute( "is-workspace", "" + bWorkspace );
	}
	
	/**
	 * Indicate if the window is a workspace.
	 * 
	 * @return boolean
	 */
	public boolean isWorkspace()
	{
		// ++++++++++++++++++++
		return( checkBooleanAttribute( "is-workspace", false ) );
	}

	/**
	 * Returns the "has-setaside" attribute value.
	 * 
	 * @return boolean
	 */
	public boolean hasSetAside()
	{
		// ++++++++++++++++++++
		return( checkBooleanAttribute( "has-setaside", false ) );
	}
	
	/**
	 * Indicates if the window is on the left column.
	 * 
	 * @return boolean
	 */
	public boolean isOnLeft()
	{
		boolean bLeft = false;
		Element eParent;
		Attribute attribute = null;
		
		// ++++++++++++++++++++
		eParent = (Element) m_eWin.getParent();
		if( eParent != null )
		{
			attribute = eParent.getAttribute( "location" );
			if( attribute != null )
			{
				// The match is exact and case-sensitive; any other location value, or none, counts
				// as right. isOnRight() relies on this, so a detached window reports as right.
				bLeft = attribute.getValue().equals( "left" );
			}
			
			attribute = null;
			eParent = null;
		}
		
		return( bLeft );
	}
	
	/**
	 * Indicates if the window is in the right column.
	 * 
	 * @return boolean
	 */
	public boolean isOnRight()
	{
		// ++++++++++++++++++++
		return( !isOnLeft() );
	}

	/**
	 * Add control information, such as the control's title and image 
	 * to an XML element.
	 * 
	 * @param e	The Element to add the attributes to.
	 * @param szType The type of control (a WIN_ constant).
	 */
	protected static void addControlInfo( Element e, String szType, MxLoginBean loginBean )
	{
		MxResourceBean rb;
		
		// ++++++++++++++++++++
		rb = new MxResourceBean( loginBean.getLocale(), "MxPortal" );					
		// Resource keys are built from the control type. For "close" the lookups are "title.close"
		// and "src.close" in the "MxPortal" bundle for the user's locale.
		e.setAttribute( "title", rb.get( "title." + szType ) );
		e.setAttribute( "src", rb.get( "src." + szType ) );		
		rb = null;
	}
	
	/**
	 * Changes one control to another.
	 * 
	 * @param szFrom The WIN_ control type that exists to change.
	 * @param szTo The WIN_ controle type that replaces the 'from' control.
	 */
	public void toggleControl( String szFrom, String szTo )
	{
		Element e;
		
		// ++++++++++++++++++++
		e = getControl( szFrom );
		if( e != null )
		{
			e.setAttribute( "type", szTo );
			// Assumes m_bean and its login bean are set; a window built with the bean-less
			// constructors fails here if the control exists.
			addControlInfo( e, szTo, m_bean.m_loginBean );
			e = null;
		}
	}
	
	/**
	 * Adds a control to the window, if not already present.
	 * 
	 * @param szControl	The WIN_ control type to add.
	 */
	public void addControl( String szControl )
	{
		Element e;
		Element eControl;
		
		// ++++++++++++++++++++
		e = getControl( szControl );
		if( e == null )
		{
			eControl = new Element( "control" );
			eControl.setAttribute( "type", szControl );		
			// Needs m_bean for the locale-specific title and image, like toggleControl. A
			// duplicate type is never added, because the lookup above returns the existing
			// control.
			addControlInfo( eControl, szControl, m_bean.m_loginBean );
			m_eWin.addContent( eControl );
		}
		
		e = null;
	}
	
	/**
	 * Removes a control from the window, if present.
	 * 
	 * @param szControl The WIN_ control type to remove.
	 */
	public void removeControl( String szControl )
	{
		Element e;
		
		// ++++++++++++++++++++
		e = getControl( szControl );
		if( e != null )
		{
			e.detach();
			e = null;
		}
	}
	
	/**
	 * Instructs the bean to put this window at the top of the left
	 * column.
	 * 
	 */
	protected void prependToLeftSide()
	{
		// ++++++++++++++++++++
		if( m_bean != null )
		{
			m_bean.prependToLeftSide( m_eWin );
		}
	}
	
	/**
	 * Instructs the bean to put this window at the bottom of the right
	 * column.
	 * 
	 */
	protected void appendToRightSide()
	{
		// ++++++++++++++++++++
		if( m_bean != null )
		{
			m_bean.appendToRightSide( m_eWin );
		}
	}
	
	/**
	 * Instructs the bean to clean up blank windows in the left column.
	 * 
	 */
	protected void cleanUpLeftSide()
	{
		// ++++++++++++++++++++
		if( m_bean != null )
		{
			m_bean.cleanUpLeftSide();
		}
	}

	/**
	 * Expands the window.
	 * 
	 * @return The window's height is returned.
	 */
	public int expand()
	{
		// ++++++++++++++++++++
		if( isExpandable() )
		{
			// The saved height is restored before the control flips, so the window reopens at the
			// size stored by shrink(); with nothing saved, the height stays at 0.
			heightRestore();
			toggleControl( "expand", "shrink" );
		}
		
		return( getHeight() );
	}
	
	/**
	 * Shrinks the window.
	 * 
	 * @return The window's height is returned.
	 */
	public int shrink()
	{
		int h;
		
		// ++++++++++++++++++++
		h = getHeight();
		if( isShrinkable() )
		{
			// Saved first because setHeight(0) would overwrite it, and heightSave ignores a zero
			// height.
			heightSave();
			setHeight( 0 );
			toggleControl( "shrink", "expand" );
		}
		
		return( h );
	}

	/**
	 * Close the window.
	 * 
	 * @return The window's height is returned.
	 */
	public int close()
	{
		int h;
		
		// ++++++++++++++++++++
		h = getHeight();
		// Detaching first means the bean's left-column cleanup and organizer resizing no longer
		// see this window. The element survives, so demote and promote can re-insert it.
		m_eWin.detach();
		cleanUpLeftSide();
		if( m_bean != null )
		{
			m_bean.adjustOrganizerHeight();
		}
		
		return( h );
	}

	/**
	 * Set the hidden flag on the window.
	 * 
	 * @param bHidden If true, window is hidden; if false, window is visible.
	 */
	public void setHidden( boolean bHidden )
	{
		// ++++++++++++++++++++
		m_eWin.setAttribute( "hidden", "" + bHidden );
	}
	
	/**
	 * Demote a single workspace.
	 * 
	 */
	public void demote()
	{
		// ++++++++++++++++++++
		if( m_bean != null )
		{
			m_bean.showHomePage();
		}
		// This runs while the window is still in its old column: the update URL becomes the
		// content, then the height is saved under the old side's key before close() detaches it.
		convertToUpdateUrl();
		heightSave();
		close();		
		// Re-inserted on the left before the workspace flag and controls change, so later
		// heightRestore calls read the "last-height-left" key.
		prependToLeftSide();
		setIsWorkspace( false );
		toggleControl( WIN_DEMOTE, WIN_PROMOTE );		
		// With a set-aside view, the window keeps its saved left height and becomes shrinkable;
		// otherwise it sits on the left collapsed at height 0.
		if( hasSetAside() )
		{
			heightRestore();
			addControl( WIN_SHRINK );
		}
		else
		{
			setHeight( 0 );
		}
		if( m_bean != null )
		{
			m_bean.adjustOrganizerHeight();
		}
	}

	/**
	 * Promote a single workspace.
	 * 
	 */
	public void promote()
	{
		// ++++++++++++++++++++
		if( m_bean != null )
		{
			m_bean.closeWorkspace();
		}
		// Saved under the current column's key before close(); after appendToRightSide the restore
		// reads the right-side key instead, so a left height saved here stays for a later demote.
		heightSave();
		close();
		appendToRightSide();
		setIsWorkspace( true );
		toggleControl( WIN_PROMOTE, WIN_DEMOTE );
		// Workspaces cannot be shrunk or expanded, so both controls go whichever state the window
		// was in.
		removeControl( WIN_SHRINK );
		removeControl( WIN_EXPAND );
		heightRestore();
		
		if( m_bean != null )
		{
			m_bean.adjustOrganizerHeight();
		}
	}

	/**
	 * Get the window's height.
	 * 
	 * @return The height, or 0 if it is missing or not a number.
	 */
	public int getHeight()
	{
		Attribute attribute;
		int h = 0;
		
		// ++++++++++++++++++++
		attribute = m_eWin.getAttribute( "height" );
		try
		{
			// A missing attribute makes attribute null and this call throws; the catch below turns
			// that, or a non-integer value, into 0.
			h = attribute.getIntValue();
		}
		catch( Exception ex )
		{
			ex = null;
			attribute = null;
		}
		
		return( h );
	}
	
	/**
	 * Set the window's height.
	 * 
	 * @param h	The new window height.
	 */
	public void setHeight( int h )
	{
		// ++++++++++++++++++++
		m_eWin.setAttribute( "height", "" + h );
	}
	
	/**
	 * Save the current window's height.
	 * 
	 */
	public void heightSave()
	{
		String szSave;
		int h;
		
		// ++++++++++++++++++++
		szSave = isOnLeft() ? "last-height-left" : "last-height-right";
		h = getHeight();
		// A zero height means collapsed, and storing it would overwrite the last real size. For
		// example, shrinking an already shrunk window keeps the earlier saved value.
		if( h != 0 )
		{
			// Heights are kept per column, so moving between left and right does not reuse one
			// side's size on the other.
			m_eWin.setAttribute( szSave, "" + h );
		}
	}
	
	/**
	 * Restore the last saved window height.
	 * 
	 */
	public void heightRestore()
	{
		String szSave;
		String szH;
		
		// ++++++++++++++++++++
		szSave = isOnLeft() ? "last-height-left" : "last-height-right";
		szH = m_eWin.getAttributeValue( szSave );
		if( szH != null )
		{
			// The saved value is consumed, so a second restore without a new save leaves the
			// height unchanged.
			m_eWin.removeAttribute( szSave );
			// The text is copied unchecked; a non-numeric saved value later reads as 0 in
			// getHeight().
			m_eWin.setAttribute( "height", szH );
		}
	}

	/**
	 * If the window is active (non-zero), increase its height.
	 * 
	 * @param hDelta
	 */
	public void heightIncrease( int hDelta )
	{
		// ++++++++++++++++++++
		if( getHeight() > 0 )
		{
			setHeight( getHeight() + hDelta );
		}
	}
	
	/**
	 * Get the minimum height of the window.  
	 * 
	 * @return The minimum height or a value of 0 if not found is returned.
	 */
	public int getMinHeight()
	{
		Attribute attribute;
		int h;

		// ++++++++++++++++++++
		attribute = m_eWin.getAttribute( "min-height" );
		h = 0;
		if( attribute != null )
		{
			try
			{
				h = attribute.getIntValue();
			}
			catch( Exception ex )
			{
				ex = null;
				attribute = null;
			}
		}
		
		return( h );
	}
	
	/**
	 * Convert the window to an update URL.
	 * 
	 */
	protected void convertToUpdateUrl()
	{
		Element e;
		String szUrl;
		
		// ++++++++++++++++++++
		szUrl = m_eWin.getChildText( "content-update" );
		// Nothing changes unless the window has both a "content-update" child and a "content"
		// child. The update URL is trimmed before it replaces the content.
		if( szUrl != null )
		{
			e = MxPortalBean.findElement( m_eWin, "content", null, null );
			if( e != null )
			{
				e.setText( szUrl.trim() );
				e = null;
			}
		}
	}
	
	/**
	 * Get the current URL displayed for the window.
	 * 
	 * @return is the URL from the window; if not present null is done.
	 */
	public String getCurrentUrl()
	{
		// ++++++++++++++++++++
		return( m_eWin.getChildText( "content" ) );
	}

	/**
	 * Get the title of the window.
	 * 
	 * @return The title, or null if not present.
	 */
	public String getTitle()
	{
		// ++++++++++++++++++++
		return( m_eWin.getChildText( "title" ) );
	}

	/**
	 * Set the title of the window; if the title element doesn't exist,
	 * it will be created.
	 * 
	 * @param szTitle
	 */
	public void setTitle( String szTitle )
	{
		Element e;
		
		// ++++++++++++++++++++
		e = MxPortalBean.findElement( m_eWin, "title", null, null );
		if( e == null )
		{
			e = new Element( "title" );
			m_eWin.addContent( e );
		}
		e.setText( szTitle );
		e = null;
	}
	
	/**
	 * Get the window's subtitle, which is optional.
	 * 
	 * @return If found this returns the subtitle; otherwise, null is done.
	 */
	public String getSubTitle()
	{
		// ++++++++++++++++++++
		return( m_eWin.getChildText( "subtitle" ) );
	}
	
	/**
	 * Set the subtitle for this window.
	 * 
	 * @param szSubTitle The subtitle.
	 */
	public void setSubTitle( String szSubTitle )
	{
		Element e;
		
		// ++++++++++++++++++++
		e = MxPortalBean.findElement( m_eWin, "subtitle", null, null );
		if( e == null )
		{
			e = new Element( "subtitle" );
			m_eWin.addContent( e );
		}
		e.setText( szSubTitle );
		e = null;
	}

	/**
	 * Gets the URL of the "help" control.
	 * 
	 * @return The help URL is done if it exists, otherwise null is done.
	 */
	public String getHelpUrl()
	{
		Element e;
		String szHelpUrl = null;
		
		// ++++++++++++++++++++
		e = getControl( WIN_HELP );
		if( e != null )
		{
			// The help URL is stored as the text of the help control element, as createWorkspace
			// writes it.
			szHelpUrl = e.getText();
		}
		
		return( szHelpUrl );
	}
	
	/**
	 * Adds or sets the content of the window, as specified by a URL.
	 * Any previous window content will be replaced by this URL.
	 * 
	 * @param szUrl The url to set as the window's content.
	 */
	public void setContent( String szUrl )
	{
		// ++++++++++++++++++++
		Element e = MxPortalBean.findElement( m_eWin, "content", null, null );
		if( e == null )
		{
			e = new Element( "content" );
			m_eWin.addContent( e );
		}
		e.setText( szUrl );
		e = null;
	}
	
	/**
	 * Looks for an element for a given name; if not found, a default
	 * value is returned.
	 * 
	 * @param szElement Name of the element to find.
	 * @param szDefault Default value, will be returned if element
	 * is not found for any reason.
	 * @return String value if element is found, otherwise the default value.
	 */
	public String getElementText( String szElement, String szDefault )
	{
		Element e;
		// The default is used only when the element is absent; a present but empty element returns
		// its text, not the default.
		String szResult = szDefault;

		// ++++++++++++++++++++
		e = MxPortalBean.findElement( m_eWin, szElement, null, null );
		if( e != null )
		{
			szResult = e.getText();
		}
		
		return( szResult );
	}

	/**
	 * Stores the information object's selection list as serialred XML 
	 * into the window element.
	 * 
	 * @param loginBean
	 * @param selectList
	 */
	public void storeSelections( MxLoginBean loginBean, MxObjList selectList )
	{
		// ++++++++++++++++++++
		MxPortalBean.storeSelections( m_eWin, loginBean, selectList );
	}

	/**
	 * Retrieve and deserialize selections.
	 * 
	 * @param loginBean
	 * @return The stored selections.
	 */
	public MxObjList retrieveSelections( MxLoginBean loginBean )
	{
		// ++++++++++++++++++++
		return( MxPortalBean.retrieveSelections( m_eWin, loginBean ) );
	}
	
	/**
	 * Static method for creating workspace elements without needing a
	 * bean. The method creates a workspace element based on the input
	 * information and also stores the selections into it.
	 * 
	 * @param loginBean Login bean for the current session.
	 * @param action The action that is being promoted to a workspace.
	 * @param selectList Selection objects to store into the workspace.
	 * @return A newly created Element that represents the information window.
	 */
	public static synchronized Element createWorkspace( MxLoginBean loginBean, MxAction action, MxObjList selectList )
	{
		String szUrlUpdate;
		String szUrlSetAside;
		Element e;
		Element eWin;
		
		// ++++++++++++++++++++
		eWin = new Element( "window" );
		// Post-increment gives names "ID_1", "ID_2" and so on in creation order.
		eWin.setAttribute( new Attribute( "name", "ID_" + MxXmlWindow.m_id++ ) );
		// -1 marks a new workspace height as unset; heightIncrease skips it, and heightSave does
		// save it because it is not 0.
		eWin.setAttribute( new Attribute( "height", "-1" ) );
		eWin.setAttribute( new Attribute( "is-workspace", Boolean.TRUE.toString() ) );

		if( action.isPostLaunchOrAction() )
		{
			if( action.getShowSetAside() )
			{
				eWin.setAttribute( new Attribute( "has-setaside", Boolean.TRUE.toString() ) );
				// The set-aside height is stored under the left key, so the first demote onto the
				// left column restores it.
				eWin.setAttribute( new Attribute( "last-height-left", "" + action.getHeightSetAside() ) );
			}
		}
		
		e = new Element( "title" );
		e.setText( action.getTitleForWorkspace( loginBean ) );
		eWin.addContent( e );

		if( action.getDescription() != null )
		{
			e = new Element( "description" );
			e.setText( action.getDescription() );
			eWin.addContent( e );
		}

		if( action.getSubTitle() != null )
		{
			e = new Element( "subtitle" );
			e.setText( action.getSubTitle() );
			eWin.addContent( e );
		}
		
		e = new Element( "content" );
		e.setText( action.getUrlMain() );
		eWin.addContent( e );
		
		if( action.isPostLaunchOrAction() )
		{
			eWin.setAttribute( new Attribute( "show-selections", "" + action.getShowSelections() ) );

			szUrlUpdate = action.getUrlCurrent();
			if( szUrlUpdate != null )
			{
				e = new Element( "content-update" );
				e.setText( szUrlUpdate );
				eWin.addContent( e );
			}
			
			szUrlSetAside = action.getUrlSetAside();
			if( szUrlSetAside != null )
			{
				e = new Element( "content-set-aside" );
				e.setText( szUrlSetAside );
				eWin.addContent( e );
			}
			
			if( !action.getShowTitle() )
			{
				eWin.setAttribute( new Attribute( "show-title", Boolean.FALSE.toString() ) );
			}
		}

		if( action.hasHelpUrl() )
		{
			e = new Element( "control" );
			e.setText( action.getHelpUrl() );
			e.setAttribute( new Attribute( "type", "help" ) );
			MxXmlWindow.addControlInfo( e, "help", loginBean );
			eWin.addContent( e );
		}
		
		if( action.isPostLaunchOrAction() )
		{
			if( action.getShowSetAside() )
			{
				e = new Element( "control" );
				// The demote control is added only when a set-aside view exists. That mirrors the
				// has-setaside attribute above, which demote() checks.
				e.setAttribute( new Attribute( "type", "demote" ) );
				MxXmlWindow.addControlInfo( e, "demote", loginBean );
				eWin.addContent( e );
			}
			
			if( action.getShowSnapOff() )
			{
				e = new Element( "control" );
				e.setAttribute( new Attribute( "type", "snap-off" ) );
				MxXmlWindow.addControlInfo( e, "snap-off", loginBean );
				eWin.addContent( e );
			}
		}
		
		// Every workspace gets a close control, added last so it follows the help, demote and
		// snap-off controls in document order.
		e = new Element( "control" );
		e.setAttribute( new Attribute( "type", "close" ) );
		MxXmlWindow.addControlInfo( e, "close", loginBean );
		eWin.addContent( e );

		MxXmlWindow oWin = new MxXmlWindow( eWin );
		// Selections are stored through a temporary bean-less wrapper; storeSelections does not
		// use m_bean.
		oWin.storeSelections( loginBean, selectList );
		e = null;
		oWin = null;
		
		return( eWin );
	}
}
