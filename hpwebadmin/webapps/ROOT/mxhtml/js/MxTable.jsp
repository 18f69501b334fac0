<%@ page contentType="text/javascript" %>
// The selections of the tables of MxTableView: a click on a row (its selectionShim) or on the
// header's box (selectAllShim) marks the rows (class mxtable-sel-1, check or radio image) and,
// with a selection model, posts the selection to the table's URL handler (FORM_URL_<id>:
// MxTableSelect, table, rowBegin, 91787367 for every row, selected, MxFn).

function MxTableGetWidth(szId) {
    var o = document.getElementById(szId);
    return o ? o.offsetWidth : 0;
}

// marks a row selected or not
function p_MxTableMark(oRow, bSelected) {
    oRow.className = bSelected ? 'mxtable-sel-1' : 'mxtable-sel-0';
    var oImg = oRow.cells[0].getElementsByTagName('img')[0];
    if (oImg) oImg.src = oImg.src.replace(/_[01]\.gif$/, bSelected ? '_1.gif' : '_0.gif');
}

function p_MxTablePost(szFn, szId, bSel, r, bState) {
    if (bSel) MxIframeLoad(p_MxIframeUrl(szId, 'MxTableSelect=true&table=' + encodeURIComponent(szId)
        + '&rowBegin=' + r + '&selected=' + bState + (szFn ? '&MxFn=' + encodeURIComponent(szFn) : '')));
}

function p_MxTableOnClickMulti(oRow, szFn, szId, bSel) {
    var bState = oRow.className != 'mxtable-sel-1';
    p_MxTableMark(oRow, bState);
    p_MxTablePost(szFn, szId, bSel, oRow.rowIndex - 1, bState);
}

function p_MxTableOnClickSingle(oRow, szFn, szId, bSel) {
    var oRows = document.getElementById(szId).rows;
    for (var i = 1; i < oRows.length; i++) p_MxTableMark(oRows[i], oRows[i] == oRow);
    p_MxTablePost(szFn, szId, bSel, oRow.rowIndex - 1, true);
}

function p_MxTableClickAll(szFn, szId, bSel) {
    var oRows = document.getElementById(szId).rows;
    var oImg = oRows[0].cells[0].getElementsByTagName('img')[0];
    var bState = /_0\.gif$/.test(oImg.src);
    oImg.src = oImg.src.replace(/_[01]\.gif$/, bState ? '_1.gif' : '_0.gif');
    for (var i = 1; i < oRows.length; i++) p_MxTableMark(oRows[i], bState);
    p_MxTablePost(szFn, szId, bSel, 91787367, bState);
}
