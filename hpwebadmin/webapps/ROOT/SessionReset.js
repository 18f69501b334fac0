// Loaded by the answers of a table's URL handler (MxTableController.dumpSessionResetLink) to a
// click of the user; the portal needs nothing of it.
