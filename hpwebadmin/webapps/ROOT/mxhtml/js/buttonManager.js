// The buttons of MxButton and MxButtons: each carries its own click handler, and the width of a
// button without disableminimumwidth is a rule of default.css, so the manager has nothing to do.
function ButtonManager() {
}
