// The menu bar of MxMenuView (dumpMozillaMenu): a tree of MxMenuItem, written where the script
// stands by displayNode. A click on a bar button opens its list; submenus open on hover; an item
// runs its javascript: URL, or opens its URL in its target or in the frame of setFrameName.

function MxMenuItem(szLabel, szTitle, szUrl, szTarget, bBold, nType) {
    this.label = szLabel;
    this.title = szTitle;
    this.url = szUrl;
    this.target = szTarget;
    this.bold = bBold;
    this.type = nType;
    this.nodes = [];
}
MxMenuItem.MENUTYPE_ITEM = 0;
MxMenuItem.MENUTYPE_SEPARATOR = 1;

var p_MxMenuId = 'ID_MXMENU';
var p_MxMenuLeftMargin = 0;
var p_MxMenuFrameName = null;

function MxMenuSetId(szId) { p_MxMenuId = szId; }
function MxMenuSetLeftMargin(n) { p_MxMenuLeftMargin = n; }
function setFrameName(szName) { p_MxMenuFrameName = szName; }

MxMenuItem.prototype.addNode = function (oItem) {
    this.nodes.push(oItem);
};

function p_MxMenuAttr(s) {
    return String(s).replace(/&/g, '&amp;').replace(/"/g, '&quot;').replace(/</g, '&lt;');
}

// the HTML of this item's list (its nodes), depth 0 being the bar
MxMenuItem.prototype.listHtml = function (nDepth) {
    var s = '';
    for (var i = 0; i < this.nodes.length; i++) {
        var o = this.nodes[i];
        if (o.type == MxMenuItem.MENUTYPE_SEPARATOR) {
            s += '<li class="' + (nDepth == 0 ? 'mxmenu-bar-separator' : 'mxmenu-separator') + '">' + (nDepth == 0 ? '|' : '') + '</li>';
            continue;
        }
        var szLabel = o.bold ? '<b>' + o.label + '</b>' : o.label;
        var szTitle = o.title ? ' title="' + o.title + '"' : '';
        if (o.nodes.length > 0 || nDepth == 0) {
            s += '<li class="' + (nDepth == 0 ? 'mxmenu-button' : 'mxmenu-cascade') + '"><span' + szTitle + '>' + szLabel + '</span>'
                + '<ul class="mxmenu-list">' + o.listHtml(nDepth + 1) + '</ul></li>';
        } else {
            var szTarget = o.target || (/^javascript:/i.test(o.url) ? null : p_MxMenuFrameName);
            s += '<li class="mxmenu-item"><a href="' + p_MxMenuAttr(o.url) + '"' + szTitle
                + (szTarget ? ' target="' + p_MxMenuAttr(szTarget) + '"' : '') + '>' + szLabel + '</a></li>';
        }
    }
    return s;
};

// writes the menu bar here; a click on a button opens or closes its list, any other click closes it
MxMenuItem.prototype.displayNode = function (bVertical) {
    document.write('<ul class="mxmenu-bar" id="' + p_MxMenuId + '" style="margin-left:' + p_MxMenuLeftMargin + 'px">'
        + this.listHtml(0) + '</ul>');
    var oBar = document.getElementById(p_MxMenuId);
    oBar.onclick = function (e) {
        var o = (e || window.event).target || window.event.srcElement;
        while (o != oBar && !(o.tagName == 'LI' && o.className.indexOf('mxmenu-button') == 0)) o = o.parentNode;
        var bOpen = o != oBar && o.className == 'mxmenu-button';
        p_MxMenuClose(oBar);
        if (bOpen) o.className = 'mxmenu-button mxmenu-open';
        if (e) e.stopPropagation();
    };
    var fnPrevious = document.onclick;
    document.onclick = function (e) {
        p_MxMenuClose(oBar);
        if (fnPrevious) fnPrevious(e);
    };
};

function p_MxMenuClose(oBar) {
    for (var o = oBar.firstChild; o != null; o = o.nextSibling) {
        if (o.className == 'mxmenu-button mxmenu-open') o.className = 'mxmenu-button';
    }
}
