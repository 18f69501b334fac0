/*
 * Holds the user's discovery options, namely whether to ping an IP range, whether to use IPX
 * broadcast and the inclusion range string, and converts them to and from the task XML format.
 * When reading fails, the options fall back to GlobalSettings values, with a computed default
 * range if discovery was never configured. prepareToRun attaches a fresh DiscoveryStatusDisplay so
 * each run starts with zeroed counters and empty node lists.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.database.GlobalSettings;

import org.w3c.dom.Node;

public class DiscoveryTaskDataModel extends TaskUserParameters {
    public void initialize() {
    }

    public void destroy() {
    }

    /**
     * Writes a version 2.0 class header, the three options in a fixed order and the trailer;
     * readXeXmlData reads the same property names.
     */
    public String writeXeXmlDataString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
        sb.append(XeXmlHelper.simpleBooleanProperty("useIPRangePing", this.useIPRangePing));
        sb.append(XeXmlHelper.simpleBooleanProperty("useIPXBroadcast", this.useIPXBroadcast));
        sb.append(XeXmlHelper.simpleStringProperty("ipInclusionRange", this.ipInclusionRange));

        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException {
        try {
            // The version attribute is read but its value is not used.
            XeXmlHelper.getAttribute("classVersion", parent);
            this.useIPRangePing = XeXmlHelper.getSimplebooleanPropertyByName("useIPRangePing", parent);
            this.useIPXBroadcast = XeXmlHelper.getSimplebooleanPropertyByName("useIPXBroadcast", parent);
            this.ipInclusionRange = XeXmlHelper.getSimplePropertyByName("ipInclusionRange", parent);
        } catch(XeXmlException ex) {
            // Any missing or malformed property falls back to the global defaults rather than
            // propagating the exception.
            this.setupDefaultDiscoveryTaskParams();
        }
    }

    public void setupDefaultDiscoveryTaskParams()
    {
        // The default for the range setting is the empty string.
        this.ipInclusionRange = GlobalSettings.getProperty("inclusion_range_string", "");

        String discConfigured = GlobalSettings.getProperty("discoveryConfigured", "no");
        // A generated default range is used only when discovery was never configured (the setting
        // defaults to "no") and no stored range exists.
        if(discConfigured.equalsIgnoreCase("no") && this.ipInclusionRange.length() == 0 ) {
            IpDefaultRange defaultRangeObj = new IpDefaultRange();
            this.ipInclusionRange = defaultRangeObj.getDefaultRange();
        }
        // IPX stays off unless explicitly checked, while IP ping counts as on when the setting is
        // absent.
        String ipxState = GlobalSettings.getProperty("ipx_check_state", "notchecked");
        if(ipxState.equalsIgnoreCase("checked")) {
            this.useIPXBroadcast = true;
        }
        String ipEnabled = GlobalSettings.getProperty("ip_check_state", "checked");
        if(ipEnabled.equalsIgnoreCase("checked")) {
            this.useIPRangePing = true;
        }
    }


    /**
     * A new tracker replaces any tracker left over from an earlier run.
     */
    public void prepareToRun() { //off to a fresh start, get a new status tracker
        this.discoveryStatus = new DiscoveryStatusDisplay(); // empty and already setup counters, counters will get set later
    }

    private String ipInclusionRange = "";
    private boolean useIPRangePing = false;
    private boolean useIPXBroadcast = false;

    public String getIpInclusionRange() { return this.ipInclusionRange; }
    public boolean isUseIPRangePing() { return this.useIPRangePing; }
    public boolean  isUseIPXBroadcast() { return this.useIPXBroadcast; }

    public DiscoveryStatusDisplay getDiscoveryStatus() {
        return discoveryStatus;
    }

    public void setIpInclusionRange(String ipInclusionRange) {
        this.ipInclusionRange = ipInclusionRange;
    }

    public void setUseIPRangePing(boolean useIPRangePing) {
        this.useIPRangePing = useIPRangePing;
    }

    public void setUseIPXBroadcast(boolean useIPXBroadcast) {
        this.useIPXBroadcast = useIPXBroadcast;
    }

    public void setDiscoveryStatus(DiscoveryStatusDisplay discoveryStatus) {
        this.discoveryStatus = discoveryStatus;
    }

    private DiscoveryStatusDisplay discoveryStatus;
}
