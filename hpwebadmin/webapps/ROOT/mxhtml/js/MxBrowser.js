// The browser helpers of com.hp.mx.html (MxHtmlUtil.dumpHeadBegin, dumpLinkToStyle).

// true for a browser other than Internet Explorer
function MxBrowserIsGecko() {
    return navigator.userAgent.indexOf('MSIE') < 0;
}

// adds a style sheet to the page being written, for one media (null: all)
function MxBrowserCssAdd(szFile, szMedia) {
    document.write('<link type="text/css" rel="stylesheet" href="' + szFile + '"' + (szMedia ? ' media="' + szMedia + '"' : '') + '>');
}
