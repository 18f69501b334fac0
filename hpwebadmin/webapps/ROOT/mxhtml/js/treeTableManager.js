// The tree tables of MxTreeTableView (with MxTreeTable.jsp): a click on a branch's expander (the
// div treeControl of a row of class treeTableTitleRowOpen or treeTableTitleRowClosed) opens or
// closes it, a click on a row's box (rowselector) or on the header's box (tableid, when several
// rows are selectable) selects; each is posted to the tree table's URL handler (FORM_URL_<id>:
// MxTreeTableExpansion or MxTreeTableSelection, treetable, id, expanded or selected).
// ourTreeTableManager.init() marks the selected rows after the table was replaced.

function TreeTableManager() {
}

// the tree table of an element, or null
TreeTableManager.prototype.tableOf = function (o) {
    return o.closest ? o.closest('table.treeTable') : null;
};

// opens a closed branch, closes an open one
TreeTableManager.prototype.toggle = function (oRow) {
    var bOpen = oRow.classList.contains('treeTableTitleRowClosed');
    oRow.classList.toggle('treeTableTitleRowClosed', !bOpen);
    oRow.classList.toggle('treeTableTitleRowOpen', bOpen);
    p_MxTreeTableShowRows(oRow, bOpen);
    MxIframeLoad(p_MxTreeTableUrl(this.tableOf(oRow).id, 'MxTreeTableExpansion', oRow.getAttribute('mxid')) + '&expanded=' + bOpen);
};

// a row's box selects its row, the header's box every row (id (-all-))
TreeTableManager.prototype.select = function (oBox) {
    var oTable = this.tableOf(oBox);
    var szNodeId = '(-all-)';
    if (oBox.getAttribute('tableid')) {
        var aBoxes = oTable.querySelectorAll('input[rowselector]');
        for (var i = 0; i < aBoxes.length; i++) aBoxes[i].checked = oBox.checked;
    }
    else szNodeId = oBox.closest('tr').getAttribute('mxid');
    MxIframeLoad(p_MxTreeTableUrl(oTable.id, 'MxTreeTableSelection', szNodeId) + '&selected=' + oBox.checked);
    this.mark(oTable);
};

// the rows whose box is checked are marked selected; the header's box is checked when all are
TreeTableManager.prototype.mark = function (oTable) {
    var bAll = true;
    var aBoxes = oTable.querySelectorAll('input[rowselector]');
    for (var i = 0; i < aBoxes.length; i++) {
        aBoxes[i].closest('tr').classList.toggle('selectedRow', aBoxes[i].checked);
        bAll = bAll && aBoxes[i].checked;
    }
    var oAll = oTable.querySelector('input[tableid]');
    if (oAll) oAll.checked = bAll && aBoxes.length > 0;
};

TreeTableManager.prototype.init = function () {
    var aTables = document.querySelectorAll('table.treeTable');
    for (var i = 0; i < aTables.length; i++) this.mark(aTables[i]);
};

var ourTreeTableManager = new TreeTableManager();

document.addEventListener('click', function (e) {
    var o = e.target;
    if (ourTreeTableManager.tableOf(o) == null || o.disabled) return;
    if (o.tagName == 'INPUT' && (o.getAttribute('rowselector') || o.getAttribute('tableid'))) ourTreeTableManager.select(o);
    else if (o.className == 'treeControl' && /treeTableTitleRow(Open|Closed)/.test(o.closest('tr').className)) ourTreeTableManager.toggle(o.closest('tr'));
}, false);
window.addEventListener('load', function () { ourTreeTableManager.init(); }, false);
