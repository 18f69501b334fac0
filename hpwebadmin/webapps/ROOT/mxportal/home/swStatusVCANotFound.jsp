<%-- The software status of a system (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><p>The version control agent of this system was not found, or it has not answered the software status poll.</p></body>
</html>
