package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A construction read from an XML script (the file &lt;name&gt;.xml of the CONSTRUCTION
 * directory):
 * <pre>
 * &lt;construction name="TrapReceiver" start="requester" priority="5" combineEvents="false"&gt;
 *   &lt;trigger id="init" message="core.initialization"/&gt;
 *   &lt;component id="requester" next="..."&gt;
 *     &lt;object class="com.hp.mx.core.protocol.snmp.trap.components.TrapRequester" classVersion="2.1"/&gt;
 *   &lt;/component&gt;
 *   &lt;component id="parser" onTrue="processor"&gt;
 *     &lt;object class="..." classVersion="2.1"/&gt;
 *   &lt;/component&gt;
 *   &lt;link from="trap" get="Data" to="parser" set="TrapData"/&gt;
 * &lt;/construction&gt;
 * </pre>
 * A component is the XML of a ManagementAutomatableAdapter as its readXeXmlData reads it;
 * next names the component that follows it on both paths, onTrue and onFalse the one
 * on each path. A trigger (by message name, or by a numeric eventId) makes the
 * construction run when its event arrives; the event is then the property Event of
 * the trigger, and its data the property Data. A trigger with timer="N" also
 * makes it run every N seconds with a timer event (TimerEvent, the periodic tick, no data),
 * from the construction's own timer. A link hands the property get of the
 * component (or trigger) from to the property set of the component to, before that
 * one runs.
 */
public class XMLConstruction extends Construction {

    /** the components and triggers, by their id in the script */
    private Hashtable byId = new Hashtable();
    /** the locations, by the id of their component */
    private Hashtable locations = new Hashtable();
    /** the seconds between two runs of the construction's timer; 0 for no timer */
    private int timerInterval = 0;

    /**
     * Reads the script.
     * @throws Exception if it cannot be read or names unknown components
     */
    public void readScript(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references stay as nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        if (!"construction".equals(root.getTagName())) {
            throw new XeXmlException("Not a construction script: " + root.getTagName());
        }
        constructionName = root.getAttribute("name");
        if (root.hasAttribute("priority")) {
            // Without the attribute, priority keeps its inherited value. A non-number throws
            // NumberFormatException out of readScript.
            priority = Integer.parseInt(root.getAttribute("priority").trim());
        }
        // A missing attribute reads as "", so only "true", in any case, turns combining on.
        canCombineEvents = "true".equalsIgnoreCase(root.getAttribute("combineEvents"));

        NodeList children = root.getChildNodes();
        // first the components and triggers, so that paths and links can name any of them
        for (int i = 0; i < children.getLength(); i++) {
            // Skips text, whitespace and comment nodes. Only direct children of construction are
            // read.
            if (!(children.item(i) instanceof Element)) continue;
            Element e = (Element) children.item(i);
            String id = e.getAttribute("id");
            if ("component".equals(e.getTagName())) {
                ManagementAutomatableAdapter c = readComponent(e);
                // addComponent rejects an empty or repeated id before the location is stored, so
                // locations never holds an id that byId lacks.
                addComponent(id, c);
                // Only components get a location. A trigger can be a link source but never the
                // start, a path or a link target.
                locations.put(id, new Location(c));
            } else if ("trigger".equals(e.getTagName())) {
                EventTrigger t = e.hasAttribute("eventId")
                    ? new EventTrigger(Integer.parseInt(e.getAttribute("eventId").trim()), null)
                    : new EventTrigger(0, e.getAttribute("message"));
                if (e.hasAttribute("timer")) {
                    // There is one interval per construction, so the last timer attribute read
                    // sets it. A value of 0 or less stops the timer and leaves this trigger
                    // untimed.
                    timerInterval = Integer.parseInt(e.getAttribute("timer").trim());
                    t.timed = timerInterval > 0;
                }
                addComponent(id, t);
            }
        }
        // Second pass: every id is now known, so paths and links may name components that appear
        // later in the script.
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element)) continue;
            Element e = (Element) children.item(i);
            if ("component".equals(e.getTagName())) {
                // Never null, since the first pass stored a location for each component id.
                Location l = (Location) locations.get(e.getAttribute("id"));
                Location next = location(e, "next");
                // A missing onTrue or onFalse falls back to next. With neither set, that path is
                // null.
                Location onTrue = e.hasAttribute("onTrue") ? location(e, "onTrue") : next;
                Location onFalse = e.hasAttribute("onFalse") ? location(e, "onFalse") : next;
                l.setPaths(onTrue, onFalse);
            } else if ("link".equals(e.getTagName())) {
                // A trigger id here throws as an unknown component, because triggers have no
                // location.
                Location target = location(e, "to");
                if (target == null) {
                    throw new XeXmlException("Link without a target component in " + constructionName);
                }
                // The source is looked up in byId, so it may be a component or a trigger. An
                // unknown id throws.
                target.addInput(new Link(component(e.getAttribute("from")), e.getAttribute("get"),
                                         target.myComponent, e.getAttribute("set")));
            }
        }
        // Checked after both passes. The start must name a component; a missing or empty start
        // attribute throws below.
        startLocation = location(root, "start");
        if (startLocation == null) {
            throw new XeXmlException("Construction " + constructionName + " has no start component");
        }
    }

    /**
     * Joins the components, then starts the timer of a timed trigger: after the components
     * registered their events, so that it reaches the listener that knows them all.
     */
    public void initialize(InterconnectEngine engine, ConstructionWrapper wrapper) {
        super.initialize(engine, wrapper);
        // No timer is started unless some trigger had a positive timer attribute.
        if (timerInterval > 0) {
            wrapper.startTimer(timerInterval);
        }
    }

    private void addComponent(String id, ManagementAutomatableAdapter c) throws XeXmlException {
        // A missing id attribute also reads as "", so it fails here too.
        if (id.length() == 0 || byId.containsKey(id)) {
            throw new XeXmlException("Missing or repeated id '" + id + "' in construction " + constructionName);
        }
        byId.put(id, c);
        // Components and triggers are kept in script order.
        components.addElement(c);
    }

    private ManagementAutomatableAdapter component(String id) throws XeXmlException {
        ManagementAutomatableAdapter c = (ManagementAutomatableAdapter) byId.get(id);
        if (c == null) {
            throw new XeXmlException("Unknown component '" + id + "' in construction " + constructionName);
        }
        return c;
    }

    /** the location an attribute names; null if the attribute is missing or empty */
    private Location location(Element e, String attribute) throws XeXmlException {
        String id = e.getAttribute(attribute);
        // getAttribute gives "" both for a missing attribute and an empty one, so both mean no
        // location.
        if (id.length() == 0) {
            return null;
        }
        Location l = (Location) locations.get(id);
        if (l == null) {
            throw new XeXmlException("Unknown component '" + id + "' in construction " + constructionName);
        }
        return l;
    }

    private ManagementAutomatableAdapter readComponent(Element e) throws Exception {
        // getElementsByTagName searches all descendants, so the first object element in document
        // order is used and any others are ignored.
        NodeList objects = e.getElementsByTagName(XeXmlHelper.OBJECT_ELEMENT);
        if (objects.getLength() == 0) {
            throw new XeXmlException("Component '" + e.getAttribute("id") + "' has no object in " + constructionName);
        }
        Node object = objects.item(0);
        String className = XeXmlHelper.getAttribute(XeXmlHelper.CLASS_ATTRIBUTE, object);
        // The class needs a no-argument constructor that newInstance can reach. A reflection
        // failure propagates out of readScript.
        Object o = Class.forName(className).getDeclaredConstructor().newInstance();
        if (!(o instanceof ManagementAutomatableAdapter)) {
            throw new XeXmlException(className + " is not a construction component");
        }
        ManagementAutomatableAdapter c = (ManagementAutomatableAdapter) o;
        // The adapter reads its own properties from the object element.
        c.readXeXmlData(object);
        return c;
    }

    /**
     * Keeps the event that made the construction run.
     */
    public static class EventTrigger extends ManagementAutomatableAdapter {
        static final long serialVersionUID = -1267359812000459871L;

        /**
         * Not final: a trigger given by message name gets its id only in setConstruction.
         */
        private int eventId;
        private final String message;
        /** also takes the timer events of the construction */
        boolean timed = false;
        private transient AutomationEvent event = null;

        EventTrigger(int eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }

        public void setConstruction(Construction construction) {
            super.setConstruction(construction);
            if (message != null) {
                // Resolved on each join, and it replaces the id given to the constructor.
                eventId = Message.getMessageId(message);
            }
            construction.addEventSink(this, eventId);
            if (timed) {
                // A timed trigger also takes the construction's timer events, so a tick runs it
                // and becomes the trigger's Event.
                construction.addEventSink(this, TimerEvent.TIMER_EVENT_ID);
            }
        }

        public void eventOccurred(AutomationEvent e) {
            // Only the last event is held; each new one replaces it.
            event = e;
        }

        public AutomationEvent getEvent() {
            return event;
        }

        public Object getData() {
            // Null before the first event and after destroy.
            return event == null ? null : event.getData();
        }

        public String ComponentName() {
            return "EventTrigger:" + (message != null ? message : String.valueOf(eventId));
        }

        public boolean determineOutputState(boolean comingFromPath) {
            // Passes the incoming path through, so a trigger never changes the route.
            return comingFromPath;
        }

        /**
         * Drops the event held. The registration stays with the wrapper, so that the
         * event still wakes the construction after an unload, and the trigger read
         * again reconnects to it.
         */
        public void destroy() {
            event = null;
        }
    }
}
