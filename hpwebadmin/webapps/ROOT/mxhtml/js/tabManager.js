// The tabs of MxTabs2: each tab not shown is a link to its page, so the manager has nothing to do.
function TabManager() {
}
