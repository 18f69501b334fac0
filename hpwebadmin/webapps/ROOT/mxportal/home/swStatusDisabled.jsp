<%-- The software status of a system (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><p>Software status polling is disabled for this system.</p></body>
</html>
