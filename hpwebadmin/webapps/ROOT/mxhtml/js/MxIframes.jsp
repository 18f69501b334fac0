<%@ page contentType="text/javascript" %>
// The hidden frames of com.hp.mx.html: a click on a table, tree or page link loads the URL
// handler of its page (MxIframeLoad) in a hidden frame; the answer calls the functions of this
// page (parent.*) and then MxIframeDispose, which drops its frame.

// loads szUrl in a new hidden frame; fnLoaded, when given, runs once the answer is there
function MxIframeLoad(szUrl, fnLoaded) {
    var oFrame = document.createElement('iframe');
    oFrame.style.display = 'none';
    if (fnLoaded) oFrame.onload = fnLoaded;
    oFrame.src = szUrl;
    document.body.appendChild(oFrame);
}

// called by the answer in the hidden frame: the frame is removed once its scripts ran
function MxIframeDispose() {
    var oFrame = window.frameElement;
    if (oFrame != null && parent != window) {
        parent.setTimeout(function () { if (oFrame.parentNode) oFrame.parentNode.removeChild(oFrame); }, 1000);
    }
}

// the URL handler of a table or tree (FORM_URL_<id>) with the parameters of a request
function p_MxIframeUrl(szId, szParams) {
    var szUrl = window['FORM_URL_' + szId];
    return szUrl + (szUrl.indexOf('?') > 0 ? '&' : '?') + szParams;
}
