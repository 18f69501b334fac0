// The selections of the tables of MxTableView2 (MxTableFeatureSelection): a click on a row's box
// (rowselector, cellselector in the grid view) or on the header's box (tableid) posts the
// selection to the table's URL handler (FORM_URL_<id>: MxTableSelect, table, rowBegin, rowEnd with
// shift, selected); rowBegin 91787367 is every row. ourTableManager.init() shows the selections
// and stripes of the tables after a table's rows changed.

function TableManager() {
}

// the id of the table of an element (the table that has a URL handler)
TableManager.prototype.tableOf = function (o) {
    while (o != null && !(o.tagName == 'TABLE' && o.id && window['FORM_URL_' + o.id] !== undefined)) o = o.parentNode;
    return o ? o.id : null;
};

TableManager.prototype.select = function (oBox, bShift) {
    var szId = this.tableOf(oBox);
    if (szId == null) return;
    var aBoxes = p_MxTableSelectors(szId);
    var r = 0;
    while (aBoxes[r] != oBox) r++;
    var szRows = 'rowBegin=' + r;
    var rAnchor = window['anchor_' + szId];
    if (bShift && oBox.type == 'checkbox' && rAnchor != null && rAnchor < aBoxes.length) {
        var rBegin = Math.min(r, rAnchor), rEnd = Math.max(r, rAnchor);
        for (var i = rBegin; i <= rEnd; i++) aBoxes[i].checked = oBox.checked;
        szRows = 'rowBegin=' + rBegin + '&rowEnd=' + rEnd;
    }
    window['anchor_' + szId] = r;
    this.post(szId, szRows, oBox.checked);
};

TableManager.prototype.selectAll = function (oBox) {
    var szId = oBox.getAttribute('tableid');
    var aBoxes = p_MxTableSelectors(szId);
    for (var i = 0; i < aBoxes.length; i++) aBoxes[i].checked = oBox.checked;
    window['PRESELECTED_' + szId] = oBox.checked;
    window['anchor_' + szId] = null;
    this.post(szId, 'rowBegin=91787367', oBox.checked);
};

TableManager.prototype.post = function (szId, szRows, bState) {
    MxIframeLoad(p_MxIframeUrl(szId, 'MxTableSelect=true&table=' + encodeURIComponent(szId) + '&' + szRows + '&selected=' + bState));
    p_MxTableRestripe(szId);
    MxTableUpdateToggleAll(szId);
};

// shows the stripes and selections of every table of the page (a tree table, of class treeTable,
// has its own manager: treeTableManager.js)
TableManager.prototype.init = function () {
    var aTables = document.getElementsByTagName('table');
    for (var i = 0; i < aTables.length; i++) {
        if (aTables[i].id && window['FORM_URL_' + aTables[i].id] !== undefined && aTables[i].className != 'treeTable') {
            p_MxTableRestripe(aTables[i].id);
            MxTableUpdateToggleAll(aTables[i].id);
        }
    }
};

var ourTableManager = new TableManager();

// a box's click selects, and does not reach the header cell's sort
document.addEventListener('click', function (e) {
    var o = e.target;
    if (o.tagName != 'INPUT' || o.disabled || o.closest('table.treeTable')) return;
    if (o.getAttribute('tableid')) ourTableManager.selectAll(o);
    else if (o.getAttribute('rowselector') || o.getAttribute('cellselector')) ourTableManager.select(o, e.shiftKey);
    else return;
    e.stopPropagation();
}, true);
window.addEventListener('load', function () { ourTableManager.init(); }, false);
