<%@ page contentType="text/javascript" %>
<%-- the tree's head content adds its styles with MxBrowserCssAdd --%>
<%@ include file="MxBrowser.js" %>
// The trees of MxTreeView: opening a branch (MxTreeToggle, and MxTreeLoadOnDemand for a branch
// whose children are read when it opens), the next page of a branch (MxGetNextBranchPage), the
// selection of a node (p_MxTreeOnClick*), all posted to the tree's URL handler (FORM_URL_<id>:
// MxTreeExpansion, MxTreeLoadOnDemand, MxTreeBranchPageRequest, MxTreeSelection, MxTreeRefresh
// with tree, id, expanded, branchDepth, selected, MxFn); its answers call the functions below.

var p_MxTreeComplex = {};

function MxTreeGetWidth(szTreeId) {
    var o = document.getElementById(szTreeId);
    return o ? o.offsetWidth : 0;
}

function p_MxTreeUrl(szTreeId, szRequest, szNodeId) {
    return p_MxIframeUrl(szTreeId, szRequest + '=true&tree=' + encodeURIComponent(szTreeId) + '&id=' + encodeURIComponent(szNodeId));
}

// true when the branch is open; opens or closes it as asked (null: no change)
function p_MxTreeOpen(szNodeId, bOpen) {
    var oDiv = document.getElementById('MXTREE_' + szNodeId);
    var oImg = document.getElementById('IMXTREE_' + szNodeId);
    var bWasOpen = oDiv != null && oDiv.className == 'mxtree-show';
    if (bOpen != null && oDiv != null) {
        oDiv.className = bOpen ? 'mxtree-show' : 'mxtree-hide';
        if (oImg) oImg.src = oImg.src.replace(/button_tree_(expand|contract)\.gif$/, bOpen ? 'button_tree_contract.gif' : 'button_tree_expand.gif');
    }
    return bWasOpen;
}

function MxTreeToggle(szTreeId, szNodeId, n) {
    var bOpen = !p_MxTreeOpen(szNodeId, null);
    p_MxTreeOpen(szNodeId, bOpen);
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeExpansion', szNodeId) + '&expanded=' + bOpen);
}

function MxTreeLoadOnDemand(szTreeId, szNodeId, szDepth) {
    var bOpen = !p_MxTreeOpen(szNodeId, null);
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeLoadOnDemand', szNodeId) + '&expanded=' + bOpen + '&branchDepth=' + szDepth);
}

// the answer to MxTreeLoadOnDemand: the branch's label and its children replace the shown ones
function MxTreeLoadBranchForNode(oNewDiv, oNewDivTree, szNodeId) {
    var oDiv = document.getElementById(szNodeId);
    var oDivTree = document.getElementById('MXTREE_' + szNodeId);
    if (oDiv && oNewDiv) oDiv.outerHTML = oNewDiv.outerHTML;
    if (oDivTree && oNewDivTree) oDivTree.outerHTML = oNewDivTree.outerHTML;
}

function MxGetNextBranchPage(szTreeId, szDepth, szNextId) {
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeBranchPageRequest', szNextId) + '&branchDepth=' + szDepth);
}

// the answer to MxGetNextBranchPage: the next page of nodes takes the place of its link
function p_MxTreeAddBranchPage(oNewPage, szNextId) {
    var oNext = document.getElementById('NEXT_' + szNextId);
    if (oNext && oNewPage) oNext.outerHTML = oNewPage.innerHTML;
}

function MxTreeRefreshInPlace(szTreeId) {
    MxIframeLoad(p_MxIframeUrl(szTreeId, 'MxTreeRefresh=true&tree=' + encodeURIComponent(szTreeId)));
}

function MxTreeExpandAll(szTreeId) {
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeExpansion', '(-all-)') + '&expanded=true', function () { MxTreeRefreshInPlace(szTreeId); });
}

function MxTreeCollapseAll(szTreeId) {
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeExpansion', '(-all-)') + '&expanded=false', function () { MxTreeRefreshInPlace(szTreeId); });
}

// marks a node selected or not: its label's class, its check image
function p_MxTreeMark(szNodeId, bSelected) {
    var aIds = [szNodeId, 'ALL_LBL_' + szNodeId];
    for (var i = 0; i < aIds.length; i++) {
        var o = document.getElementById(aIds[i]);
        if (o && /^mxtree-(link|cascade)/.test(o.className)) o.className = o.className.replace(/-selected$/, '') + (bSelected ? '-selected' : '');
    }
    var oImg = document.getElementById('CheckImg_' + szNodeId);
    if (oImg) oImg.src = oImg.src.replace(/check_\w+\.gif$/, bSelected ? 'check_1.gif' : 'check_0.gif');
}

function p_MxTreeIsSelected(szNodeId) {
    var oImg = document.getElementById('CheckImg_' + szNodeId);
    if (oImg) return /check_(1|both)\.gif$/.test(oImg.src);
    var o = document.getElementById(szNodeId);
    return o != null && /-selected$/.test(o.className);
}

function p_MxTreeSelect(szFn, szNodeId, szTreeId, bSelected) {
    p_MxTreeMark(szNodeId, bSelected);
    MxIframeLoad(p_MxTreeUrl(szTreeId, 'MxTreeSelection', szNodeId) + '&selected=' + bSelected + (szFn ? '&MxFn=' + encodeURIComponent(szFn) : ''));
}

// szCurrent: the name of the variable that holds the selected node's id
function p_MxTreeOnClickSingle(szFn, szNodeId, szTreeId, szCurrent) {
    if (window[szCurrent] != null && window[szCurrent] != 'null') p_MxTreeMark(window[szCurrent], false);
    window[szCurrent] = szNodeId;
    p_MxTreeSelect(szFn, szNodeId, szTreeId, true);
}

function p_MxTreeOnClickMulti(szFn, szNodeId, szTreeId, bContainers) {
    p_MxTreeSelect(szFn, szNodeId, szTreeId, !p_MxTreeIsSelected(szNodeId));
}

// a selection that also changes the nodes above and below it: the tree is redrawn after it
function p_MxTreeOnClickComplexMulti(szFn, szNodeId, szTreeId) {
    p_MxTreeComplex[szTreeId] = true;
    p_MxTreeSelect(szFn, szNodeId, szTreeId, !p_MxTreeIsSelected(szNodeId));
}

// the answer to a selection: the tree's change handler, if any, is called
function p_MxTreeCallChangeHandler(szFn, szTreeId, szNodeId, bSelected) {
    if (p_MxTreeComplex[szTreeId]) MxTreeRefreshInPlace(szTreeId);
    if (szFn && window[szFn]) window[szFn](szTreeId, szNodeId, bSelected);
}
