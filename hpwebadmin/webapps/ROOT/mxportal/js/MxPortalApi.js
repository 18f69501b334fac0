// The portal's script API, for the frame's pages and for every page that starts an action or a
// page in the portal's workspace: the calls find the portal window (index.jsp, bMxPortal) from
// any of its frames or snapped-off windows, and send their command to its hidden frame
// (MxPortalFrames.jsp), whose answer reloads the changed panels.

// the portal window, or null when this page is not in the portal
function p_MxPortalGetWindow() {
    var w = window;
    for (var i = 0; w != null && i < 20; i++) {
        try {
            if (w.bMxPortal) return w;
        } catch (e) {
            return null;
        }
        w = (w.parent != w) ? w.parent : w.opener;
    }
    return null;
}

// a command of MxPortalBean.performCmd: cmd and its parameters, as name, value pairs
function p_MxPortalCmd(szCmd, aParams) {
    var w = p_MxPortalGetWindow();
    if (w == null) return;
    var szUrl = '/mxportal/MxPortalFrames.jsp?cmd=' + szCmd;
    for (var i = 0; i + 1 < aParams.length; i += 2) {
        if (aParams[i + 1] != null) szUrl += '&' + aParams[i] + '=' + encodeURIComponent(aParams[i + 1]);
    }
    w.document.getElementById(w.szMxPortalHiddenFrame).contentWindow.location.replace(szUrl);
}

// the window of the n-th panel of the portal
function p_MxPortalPanel(n) {
    var w = p_MxPortalGetWindow();
    var oFrames = w ? w.document.getElementById('ID_MXPORTAL_IFRAME') : null;
    var oPanel = oFrames ? oFrames.contentWindow.document.getElementById('PANEL_' + n) : null;
    return oPanel ? oPanel.contentWindow : null;
}

function MxPortalActionStart(szActionId, szParams) {
    p_MxPortalCmd('start', ['actionId', szActionId, 'winAction', 'reset', 'params', szParams]);
}

function MxToolLaunch(szActionId) {
    MxPortalActionStart(szActionId, null);
}

function MxPortalWorkspaceTransfer(szGuid) {
    p_MxPortalCmd('startAction', ['actionId', szGuid]);
}

function MxPortalWorkspaceCreateUrl(szTitle, szUrl) {
    p_MxPortalCmd('startUrl', ['title', szTitle, 'actionId', szUrl]);
}

function MxPortalWorkspaceCreateUrlEx(szTitle, szSubTitle, szUrl) {
    p_MxPortalCmd('startUrlEx', ['title', szTitle, 'subTitle', szSubTitle, 'actionId', szUrl]);
}

// the title of the workspace, as text
function MxPortalWorkspaceGetTitleHtml() {
    var oPanel = p_MxPortalPanel(1);
    var o = oPanel ? oPanel.document.getElementById('ID_PORTAL_TITLE') : null;
    return o ? (o.textContent || o.innerText) : '';
}

// a window's control: promote, demote, shrink, expand, close, snap-off
function MxPortalWindowAction(szWinId, szAction) {
    p_MxPortalCmd('click', ['winId', szWinId, 'winAction', szAction]);
}

function MxPortalRefreshLeftSide() {
    var oPanel = p_MxPortalPanel(0);
    if (oPanel) oPanel.location.reload();
}

function MxPortalRefreshRightSide() {
    var oPanel = p_MxPortalPanel(1);
    if (oPanel) oPanel.location.reload();
}

function MxSnapOffInit(szUrl, szFrame) {
    window.open(szUrl, szFrame);
}

function MxPortalLogout() {
    (p_MxPortalGetWindow() || window.top).location.href = '/mxportal/home/MxLogout.jsp';
}

function MxPortalOpenPageHelp(bReturnWindow) {
    var w = p_MxPortalGetWindow();
    var oWin = window.open(w ? w.szWorkspaceHelpUrl : '', 'helpWindow',
        'location=0, directories=0, status=0, menubar=0, toolbar=1, scrollbars=1, resizable=1');
    oWin.focus();
    return bReturnWindow ? oWin : null;
}

// the sizer of a window of the left panel: drag its frame's height, then save it
var p_MxPortalDrag = null;

function windowDragStart(oCell, szFrameId, e, nMin, n) {
    var oFrame = document.getElementById(szFrameId);
    p_MxPortalDrag = { frame: oFrame, y: e.clientY, h: oFrame.offsetHeight };
}

function windowDragMove(e, nMin) {
    if (p_MxPortalDrag == null) return;
    p_MxPortalDrag.frame.height = Math.max(nMin, p_MxPortalDrag.h + e.clientY - p_MxPortalDrag.y);
}

function windowDragEnd(oCell, szWinId) {
    if (p_MxPortalDrag == null) return;
    var nHeight = p_MxPortalDrag.frame.height;
    p_MxPortalDrag = null;
    p_MxPortalCmd('resize', ['winId', szWinId, 'size', '' + nHeight]);
}

// the frames of a page load their pages (attribute mxsrc) once the page is there
function p_MxPortalLoadFrames(oDoc) {
    var aFrames = oDoc.getElementsByTagName('iframe');
    for (var i = 0; i < aFrames.length; i++) {
        var szSrc = aFrames[i].getAttribute('mxsrc');
        if (szSrc) aFrames[i].src = szSrc;
    }
}

// the portal's frames, the workspace and a snapped-off page fill the height of their window
function p_MxPortalFit() {
    var w = p_MxPortalGetWindow();
    var aIds = ['ID_MXPORTAL_IFRAME', 'ID_SNAP_OFF_WORKSPACE', w ? 'FRAME_' + w.szWorkspaceId : ''];
    for (var i = 0; i < aIds.length; i++) {
        var o = document.getElementById(aIds[i]);
        if (o == null) continue;
        var nHeight = (window.innerHeight || document.body.clientHeight) - o.getBoundingClientRect().top - 8;
        if (nHeight > 100) o.height = nHeight;
    }
}
