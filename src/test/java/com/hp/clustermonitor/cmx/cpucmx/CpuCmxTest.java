package com.hp.clustermonitor.cmx.cpucmx;

import static org.junit.Assert.assertEquals;

import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.properties.CmxPropertyData;
import com.hp.clustermonitor.cmx.properties.CmxThresholds;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.datacolector.Dc;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * How the CPU monitor turns a poll of a node into its status: the busiest CPU against the
 * thresholds (warning 84, critical 100 by default), left only below the reset values (69, 85);
 * unreadable agent data makes the node critical.
 */
public class CpuCmxTest
{
    /**
     * The same monitor object serves every poll of a test, and each poll hands it the status of
     * the poll before.
     */
    final CpuCmx cmx = new CpuCmx();
    final NodeThresholds thresholds = new NodeThresholds(
        new CmxPropertyData(new CmxThresholds("69", "84", "85", "100"), new PollingData("5", "0"), new GregorianCalendar()),
        "sgclu", "sgnode1");
    final CmxRequest req = new CmxRequest("sgclu", "sgnode1", 2, DeviceStatusType.UNKNOWN.getStatusNumValue(), Locale.ENGLISH);
    /**
     * Null until the first poll. JUnit makes a new instance for each test method, so every test
     * starts from no earlier status.
     */
    CmxStatus status = null;

    /** Polls the agent's answer: revision 1.revMinor, CPU 0 at 20% and CPU 1 at cpu1 percent. */
    void poll(String revMajor, int cpu1) throws Exception
    {
        DcReply reply = Dc.dataCollector.MakeReplyObject("127.0.0.7", cmx.getAsnNumber(), cmx.getRequestType());
        // the agent's integers come in hexadecimal, as SnmpRequest writes them
        reply.getResponseWithId("revMajor").addValue(new DcValue("1.3.6.1.4.1.232.11.1.1.0", "02", revMajor));
        reply.getResponseWithId("revMinor").addValue(new DcValue("1.3.6.1.4.1.232.11.1.2.0", "02", "4"));
        reply.getResponseWithId("CpuIndex").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.1.0", "02", "0"));
        reply.getResponseWithId("CpuIndex").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.1.1", "02", "1"));
        // Hexadecimal 14 is 20: CPU 0 stays at 20%, below every threshold, so CPU 1 alone decides
        // the status.
        reply.getResponseWithId("CpuUtilFiveMin").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.3.0", "02", "14"));
        // Hexadecimal like the other values: 90 is sent as "5a" and 100 as "64".
        reply.getResponseWithId("CpuUtilFiveMin").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.3.1", "02",
                                                                       Integer.toHexString(cpu1)));
        // The earlier status goes back in, because staying in a state until its reset is passed
        // depends on where the node was.
        status = cmx.getStatus(cmx.extractValueObject(reply), thresholds, status, req);
    }

    void expect(DeviceStatusType type, boolean changed)
    {
        assertEquals(type.getStatusNumValue(), status.getStatus());
        assertEquals(changed, status.isStatusChanged());
    }

    @Test
    public void statusFollowsTheThresholdsAndTheirResets() throws Exception
    {
        poll("1", 90);
        expect(DeviceStatusType.MINOR, true);
        poll("1", 80);      // below the warning, above its reset
        expect(DeviceStatusType.MINOR, false);
        // 60 is below the warning's reset 69, so the node leaves MINOR.
        poll("1", 60);
        expect(DeviceStatusType.NORMAL, true);
        poll("1", 100);
        expect(DeviceStatusType.MAJOR, true);
        poll("1", 90);      // below the critical, above its reset
        expect(DeviceStatusType.MAJOR, false);
        // 85 takes the node out of MAJOR, but it is still above the warning 84, so it lands in
        // MINOR, not NORMAL.
        poll("1", 85);
        expect(DeviceStatusType.MINOR, true);
    }

    @Test
    public void anAgentOfAnotherRevisionMakesTheNodeCritical() throws Exception
    {
        poll("1", 20);
        expect(DeviceStatusType.NORMAL, true);
        // Only the revision differs from the poll before, with the CPUs at 20%; going back to
        // revision 1 makes the node NORMAL again.
        poll("2", 20);
        expect(DeviceStatusType.CRITICAL, true);
        poll("1", 20);
        expect(DeviceStatusType.NORMAL, true);
    }
}
