// Loaded by the answers of a table's URL handler (MxTableController.dumpSessionResetLink) to an
// automatic update; the portal needs nothing of it.
