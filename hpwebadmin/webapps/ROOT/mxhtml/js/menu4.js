// The menu bar of MxMenuView for Internet Explorer (dumpIEMenu): Menu, MenuBar, MenuButton,
// MenuItem and MenuSeparator build the same tree of MxMenuItem (MxMenu.js) that write() shows.
document.write('<script type="text/javascript" src="/mxhtml/js/MxMenu.js"></' + 'script>');

function Menu() { this.items = []; }
Menu.prototype.add = function (oItem) { this.items.push(oItem); return oItem; };
Menu.prototype.cssFile = null;
Menu.prototype.iframeFile = null;

function MenuBar() { this.items = []; }
MenuBar.prototype.add = Menu.prototype.add;
MenuBar.prototype.write = function () {
    var oRoot = new MxMenuItem('menuRoot', null, null, null, true, MxMenuItem.MENUTYPE_ITEM);
    p_Menu4Fill(oRoot, this.items);
    oRoot.displayNode(false);
};

function MenuButton(szLabel, oMenu) { this.label = szLabel; this.menu = oMenu; this.toolTip = null; }
function MenuItem(szLabel, szUrl, szIcon, oMenu) { this.label = szLabel; this.url = szUrl; this.menu = oMenu; this.toolTip = null; this.target = null; }
function MenuSeparator() { }

function p_Menu4Fill(oNode, aItems) {
    for (var i = 0; i < aItems.length; i++) {
        var o = aItems[i];
        if (o instanceof MenuSeparator || o.label == '|') {
            oNode.addNode(new MxMenuItem('', null, null, null, false, MxMenuItem.MENUTYPE_SEPARATOR));
            continue;
        }
        var oItem = new MxMenuItem(o.label, o.toolTip, o.url || null, o.target || null, false, MxMenuItem.MENUTYPE_ITEM);
        if (o.menu) p_Menu4Fill(oItem, o.menu.items);
        oNode.addNode(oItem);
    }
}
