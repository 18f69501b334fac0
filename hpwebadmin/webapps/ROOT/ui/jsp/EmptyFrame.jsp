<%-- The empty page that the lists' frames hold until an edit or a result is loaded in them --%>
<html><body></body></html>
