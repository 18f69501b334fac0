<%-- The software status of a system (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><p>The version control agent of this system does not trust this server, so its software status cannot be read. Set up the agent's trust of this server's certificate.</p></body>
</html>
