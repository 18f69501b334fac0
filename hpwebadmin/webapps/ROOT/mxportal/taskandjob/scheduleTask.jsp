<%-- The task wizard's schedule: the task's name and owner, when it runs (once at a date and time,
     periodically, when its list's criteria are met or no longer met, or only by hand), whether it
     also runs at the server's start, at once, or is disabled. Its fields go to executeTask.jsp,
     which saves the task; the wizard's earlier choices come back in the request. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<html>
<head>
<script type="text/javascript">
var scheduleType = 'once';
function selectScheduleType(type) {
    scheduleType = type;
    document.getElementById('runOnce').style.display = (type == 'once') ? '' : 'none';
    document.getElementById('periodical').style.display = (type == 'periodical') ? '' : 'none';
}
function displayMorePeriodical() {
    var type = document.getElementById('intervalType').value;
    document.getElementById('weeks').style.display = (type == '3') ? '' : 'none';
    document.getElementById('months').style.display = (type == '4') ? '' : 'none';
}
function save(name, id) { parent.saveWizardParameter(name, document.getElementById(id).value); }
function finish() {
    save('taskName', 'taskName');
    parent.saveWizardParameter('scheduleType', scheduleType);
    if (document.getElementById('owner') != null) save('owner', 'owner');
    if (scheduleType == 'once') {
        save('intervalDate', 'runOnceDate'); save('intervalTime', 'runOnceTime'); save('intervalAM', 'ampmRunOnce');
    } else if (scheduleType == 'periodical') {
        var type = document.getElementById('intervalType').value;
        save('interval', 'interval'); save('intervalType', 'intervalType');
        save('intervalDOW', 'DOW'); save('intervalDOM', 'DOM');
        var at = (type == '3') ? 'Weeks' : (type == '4') ? 'Months' : 'Days';
        save('intervalTime', 'time' + at); save('intervalAM', 'ampm' + at);
        if (document.getElementById('runUntil').checked) {
            save('runUntilDate', 'runUntilDate'); save('runUntilTime', 'runUntilTime'); save('runUntilAM', 'ampmRunUntil');
        }
        if (document.getElementById('maxRun').checked) save('maxRuns', 'maxRunValue');
    }
    var boxes = ['runOnStartup', 'runNow', 'disableTask'];
    for (var i = 0; i < boxes.length; i++)
        if (document.getElementById(boxes[i]).checked) parent.saveWizardParameter(boxes[i], 'on');
    parent.nextPage();
}
</script>
</head>
<body>
<% inst.dumpEditTaskMessage(out); %>
<p><b>Task name:</b> <input type="text" id="taskName" name="taskName" size="40"
   value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("taskName") != null ? request.getParameter("taskName") : inst.getUniqueTaskName()) %>">
<% inst.dumpUserSelectBox(out, request.getParameter("owner")); %></p>
<p>
<input type="radio" name="scheduleType" id="runOnceBtn" onclick="selectScheduleType('once')"> Once
<input type="radio" name="scheduleType" id="runPeriodicallyBtn" onclick="selectScheduleType('periodical')"> Periodically
<% if (inst.isListSelected()) { %>
<input type="radio" name="scheduleType" id="meetCriteriaBtn" onclick="selectScheduleType('meetCriteria')"> When the list's criteria are met
<input type="radio" name="scheduleType" id="notMeetCriteriaBtn" onclick="selectScheduleType('notMeetCriteria')"> When they are no longer met
<% } %>
<input type="radio" name="scheduleType" id="manualBtn" onclick="selectScheduleType('manual')"> Only when run by hand
</p>
<div id="runOnce">
Date: <input type="text" id="runOnceDate" size="10"> Time: <input type="text" id="runOnceTime" size="5">
<select id="ampmRunOnce"><option>AM</option><option>PM</option></select>
</div>
<div id="periodical" style="display:none">
Every <input type="text" id="interval" size="3" value="1">
<select id="intervalType" onchange="displayMorePeriodical()">
<option value="0">minutes</option><option value="1">hours</option><option value="2" selected>days</option>
<option value="3">weeks</option><option value="4">months</option><option value="5">years</option>
</select>
at <input type="text" id="timeDays" size="5"> <select id="ampmDays"><option>AM</option><option>PM</option></select>
<span id="weeks" style="display:none">on day of the week <input type="text" id="DOW" size="2" value="1">
at <input type="text" id="timeWeeks" size="5"> <select id="ampmWeeks"><option>AM</option><option>PM</option></select></span>
<span id="months" style="display:none">on day of the month <input type="text" id="DOM" size="2" value="1">
at <input type="text" id="timeMonths" size="5"> <select id="ampmMonths"><option>AM</option><option>PM</option></select></span>
<br><input type="checkbox" id="runUntil"> Until <input type="text" id="runUntilDate" size="10">
<input type="text" id="runUntilTime" size="5"> <select id="ampmRunUntil"><option>AM</option><option>PM</option></select>
<br><input type="checkbox" id="maxRun"> At most <input type="text" id="maxRunValue" size="4"> times
</div>
<p>
<input type="checkbox" id="runOnStartup"> Also run when the server starts
<input type="checkbox" id="runNow"> Run now
<input type="checkbox" id="disableTask"> Disable the task
</p>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="button" onclick="finish()">Finish</button>
<script type="text/javascript">
<% inst.dumpCheckBoxSelections(request, out); %>
<% inst.dumpSelectedScheduleTypeRadioButton(request, out); %>
</script>
</body>
</html>
