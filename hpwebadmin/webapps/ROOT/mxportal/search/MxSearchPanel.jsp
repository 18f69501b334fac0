<%-- The search panel of the portal's left panel (search-panel of MxPortal.xml, included in
     MxPortalInner.jsp): a search of systems by name or attributes (MxSystemSearch.jsp), and the
     advanced searches of systems and events (MxSearch.jsp), opened in the workspace. --%>
<form onsubmit="MxPortalWorkspaceCreateUrl('Search', '/mxportal/search/MxSystemSearch.jsp?type=' + this.type.value
        + '&search=' + encodeURIComponent(this.search.value)); return false;">
<input name='search' size='14'>
<select name='type'><option value='name'>Names</option><option value='attrs'>Attributes</option></select>
<input type='submit' value='Search'>
</form>
<a href="javascript:MxPortalWorkspaceCreateUrl('Advanced Search', '/mxportal/search/MxSearch.jsp?type=systems')">Search systems</a>
<a href="javascript:MxPortalWorkspaceCreateUrl('Search Events', '/mxportal/search/MxSearch.jsp?type=events')">Search events</a>
