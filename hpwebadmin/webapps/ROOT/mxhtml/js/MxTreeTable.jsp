<%@ page contentType="text/javascript" %>
// The rows of the tree tables of MxTreeTableView (with treeTableManager.js): the rows below a
// branch's row (id tc_<id>, mxid <id>) follow it, each with the ids of the branches above it
// (parentid tc_<top>_..._<parent>; none on the top level). Expand and collapse all post
// MxTreeTableExpansion with id (-all-) to the URL handler, whose answer is the whole table, copied
// into this page (MxTreeTableView.dumpTreeTableForCopying).

function MxTreeTableGetWidth(szId) {
    var o = document.getElementById(szId);
    return o ? o.offsetWidth : 0;
}

function p_MxTreeTableUrl(szId, szRequest, szNodeId) {
    return p_MxIframeUrl(szId, szRequest + '=true&treetable=' + encodeURIComponent(szId) + '&id=' + encodeURIComponent(szNodeId));
}

// the parentid of the rows right below a branch's row
function p_MxTreeTableChildrenId(oRow) {
    var szParentId = oRow.getAttribute('parentid');
    return (szParentId ? szParentId + '_' : 'tc_') + oRow.getAttribute('mxid');
}

// true when a row is one of those whose parentid is szParentId or one below them
function p_MxTreeTableIsBelow(oRow, szParentId) {
    var szId = oRow.getAttribute('parentid');
    return szId != null && (szId == szParentId || szId.indexOf(szParentId + '_') == 0);
}

// shows the rows below a branch's row, but those below a closed branch, or hides them all
function p_MxTreeTableShowRows(oRow, bShow) {
    var szBelow = p_MxTreeTableChildrenId(oRow), szClosed = null;
    for (var o = oRow.nextElementSibling; o && p_MxTreeTableIsBelow(o, szBelow); o = o.nextElementSibling) {
        var bShown = bShow && !(szClosed && p_MxTreeTableIsBelow(o, szClosed));
        o.style.display = bShown ? '' : 'none';
        if (bShown) szClosed = o.classList.contains('treeTableTitleRowClosed') ? p_MxTreeTableChildrenId(o) : null;
    }
}

function MxTreeTableExpandAll(szId) {
    MxIframeLoad(p_MxTreeTableUrl(szId, 'MxTreeTableExpansion', '(-all-)') + '&expanded=true');
}

function MxTreeTableCollapseAll(szId) {
    MxIframeLoad(p_MxTreeTableUrl(szId, 'MxTreeTableExpansion', '(-all-)') + '&expanded=false');
}
