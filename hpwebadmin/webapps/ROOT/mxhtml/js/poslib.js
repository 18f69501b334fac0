// Loaded with menu4.js by the Internet Explorer menu of MxMenuView; the menu needs nothing of it.
