// The page frame of com.hp.mx.html (MxHtmlUtil.dumpHeadEnd, dumpBodyEnd): globalManagerCreate
// makes the managers of the scripts the page loaded, reconcileEventHandlers starts them once the
// body is there.

function globalComponentInit() {
    if (window.ourTableManager) ourTableManager.init();
}

function globalManagerCreate() {
    if (window.TableManager && !window.ourTableManager) ourTableManager = new TableManager();
}

function reconcileEventHandlers() {
    globalComponentInit();
}
