<%@ page contentType="text/javascript" %>
// The rows of the tables of MxTableView2 (with tableManager.js): the answers of the URL handler
// to an update (MxTableUpdates) replace, insert and delete rows and set the selections; rows are
// counted on the page shown, without the scrolling header's dummy row.

function MxTableGetWidth(szId) {
    var o = document.getElementById(szId);
    return o ? o.offsetWidth : 0;
}

// the rows of a table's body
function p_MxTableRows(szId) {
    var oTable = document.getElementById(szId);
    var aRows = [];
    if (oTable == null || oTable.tBodies.length == 0) return aRows;
    var oRows = oTable.tBodies[0].rows;
    for (var i = 0; i < oRows.length; i++) {
        if (oRows[i].className != 'dummyRow') aRows.push(oRows[i]);
    }
    return aRows;
}

// the selection boxes of a table's rows (of its cells in the grid view), in order
function p_MxTableSelectors(szId) {
    var oTable = document.getElementById(szId);
    var aBoxes = [];
    var oInputs = oTable ? oTable.getElementsByTagName('input') : [];
    for (var i = 0; i < oInputs.length; i++) {
        if (oInputs[i].getAttribute('rowselector') || oInputs[i].getAttribute('cellselector')) aBoxes.push(oInputs[i]);
    }
    return aBoxes;
}

// alternate rows striped, selected rows marked, the no-data message shown on an empty table
function p_MxTableRestripe(szId) {
    var aRows = p_MxTableRows(szId);
    for (var i = 0; i < aRows.length; i++) {
        var oBox = aRows[i].getElementsByTagName('input')[0];
        aRows[i].className = (i % 2 == 0 ? 'altRowColor' : '') + (oBox && oBox.checked && !oBox.disabled ? ' selectedRow' : '');
    }
    var oNoData = document.getElementById(szId + '_noData');
    if (oNoData) oNoData.style.display = aRows.length > 0 ? 'none' : 'block';
}

// the header's box is checked when every row (of every page) is selected
function MxTableUpdateToggleAll(szId) {
    var aBoxes = p_MxTableSelectors(szId);
    var bAll = aBoxes.length > 0 && window['PRESELECTED_' + szId] !== false;
    for (var i = 0; i < aBoxes.length && bAll; i++) bAll = aBoxes[i].checked;
    var oInputs = document.getElementsByTagName('input');
    for (var i = 0; i < oInputs.length; i++) {
        if (oInputs[i].getAttribute('tableid') == szId && !oInputs[i].disabled) oInputs[i].checked = bAll;
    }
}

// the rows of a table of an answer
function p_MxTableGetAllRows(szId) {
    var oTable = document.getElementById(szId);
    var aRows = [];
    for (var i = 0; oTable && i < oTable.rows.length; i++) aRows.push(oTable.rows[i]);
    return aRows;
}

function p_MxTableUpdateRows(szId, aNewRows, r) {
    var aRows = p_MxTableRows(szId);
    for (var i = 0; i < aNewRows.length && r + i < aRows.length; i++) {
        aRows[r + i].parentNode.replaceChild(aNewRows[i], aRows[r + i]);
    }
}

function p_MxTableInsertRows(szId, aNewRows, r) {
    var oBody = document.getElementById(szId).tBodies[0];
    var oBefore = p_MxTableRows(szId)[r] || null;
    for (var i = 0; i < aNewRows.length; i++) oBody.insertBefore(aNewRows[i], oBefore);
}

function p_MxTableDeleteRows(szId, aRowNumbers) {
    var aRows = p_MxTableRows(szId);
    var aSorted = aRowNumbers.slice().sort(function (a, b) { return b - a; });
    for (var i = 0; i < aSorted.length; i++) {
        var oRow = aRows[aSorted[i]];
        if (oRow) oRow.parentNode.removeChild(oRow);
    }
}

// the selected rows are those given
function MxTableSetSelections(szId, aRowNumbers) {
    var aBoxes = p_MxTableSelectors(szId);
    for (var i = 0; i < aBoxes.length; i++) aBoxes[i].checked = false;
    for (var i = 0; i < aRowNumbers.length; i++) {
        if (aBoxes[aRowNumbers[i]]) aBoxes[aRowNumbers[i]].checked = true;
    }
    p_MxTableRestripe(szId);
}
