<%-- The software status of a system (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><p>A switch has no software status.</p></body>
</html>
