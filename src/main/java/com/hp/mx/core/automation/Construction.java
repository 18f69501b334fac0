package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A construction is a set of components (ManagementAutomatableAdapters) joined by
 * paths. A run starts at the start location; each location hands its inputs to its
 * component, asks the component for its output state, and goes on along the true
 * or the false path of that output, until a location has no path left.
 * A ConstructionWrapper runs the construction in its own thread and queues the
 * events that trigger it. How the components and paths are read is left to the
 * subclass (see {@link XMLConstruction}).
 */
public abstract class Construction {

    /**
     * A Hashtable: a null key or value in addInfo throws NullPointerException.
     */
    private Hashtable info = new Hashtable();
    protected String constructionName = "";
    protected int priority = Thread.NORM_PRIORITY;
    protected boolean canCombineEvents = false;

    /** the components, in the order of their component ids (id = index + 1) */
    protected Vector components = new Vector(5, 5);
    protected Location startLocation = null;

    private Vector startListeners = new Vector(2);
    private Vector endListeners = new Vector(2);
    private ConstructionWrapper wrapper = null;

    public void addInfo(String key, Object value) {
        info.put(key, value);
    }

    public Object getInfo(String key) {
        return info.get(key);
    }

    public String getConstructionName() {
        return constructionName;
    }

    /**
     * @return the thread priority the construction runs at
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return true if queued events whose data is a {@link ConstructionEventMerge} may be combined
     */
    public boolean getCanCombineEvents() {
        return canCombineEvents;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    /**
     * Joins the components to this construction and starts them. The components get
     * their ids in their order, so the ids stay the same when the construction is read
     * again after an unload, and the wrapper can reconnect its event listeners to them.
     * @param engine the engine the components work with (they reach it as InterconnectEngine.maEngine)
     * @param wrapper the wrapper that runs the construction
     */
    public void initialize(InterconnectEngine engine, ConstructionWrapper wrapper) {
        this.wrapper = wrapper;
        // Every id and construction is set before any component starts, so a component's start
        // already sees its own id and the ids of all the others.
        for (int i = 0; i < components.size(); i++) {
            ManagementAutomatableAdapter c = (ManagementAutomatableAdapter) components.elementAt(i);
            // Ids start at 1: the component at index 0 gets id 1.
            c.setComponentId(i + 1);
            c.setConstruction(this);
        }
        for (int i = 0; i < components.size(); i++) {
            ((ManagementAutomatableAdapter) components.elementAt(i)).start();
        }
    }

    /**
     * Tells the start listeners that a run begins.
     */
    public void prepareToRun() {
        ConstructionStateEvent cse = new ConstructionStateEvent(this);
        // The listeners are copied first, so a listener may add or remove listeners during the
        // call; one added now is not told of this run.
        Object[] listeners = startListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ConstructionStateListener) listeners[i]).constructionStarting(cse);
        }
    }

    /**
     * Tells the end listeners that a run is over.
     * @param exception true if the run had an error
     */
    public void finishedRun(boolean exception) {
        // Logs only when the engine allows level 5; the run's end listeners are told either way.
        if (exception && ConstructionStorage.automationEngine.check(5)) {
            DebugOutput.log(ConstructionStorage.automationEngine, 5, "Run of construction " + constructionName + " ended with errors");
        }
        ConstructionStateEvent cse = new ConstructionStateEvent(this);
        // Copied for the same reason as the start listeners.
        Object[] listeners = endListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ConstructionStateListener) listeners[i]).constructionCompleted(cse);
        }
    }

    /**
     * @throws IllegalStateException if the listener is already registered
     */
    public synchronized void addConstructionStart(ConstructionStateListener listener) {
        // contains compares with equals, so a listener equal to a registered one is refused too.
        if (startListeners.contains(listener)) {
            throw new IllegalStateException("Construction start listener already registered: " + listener);
        }
        startListeners.addElement(listener);
    }

    public synchronized void removeConstructionStart(ConstructionStateListener listener) {
        startListeners.removeElement(listener);
    }

    /**
     * @throws IllegalStateException if the listener is already registered
     */
    public synchronized void addConstructionEnd(ConstructionStateListener listener) {
        if (endListeners.contains(listener)) {
            throw new IllegalStateException("Construction end listener already registered: " + listener);
        }
        endListeners.addElement(listener);
    }

    public synchronized void removeConstructionEnd(ConstructionStateListener listener) {
        endListeners.removeElement(listener);
    }

    /**
     * Makes the construction run when the event arrives; the event is handed to the component.
     */
    public void addEventSink(ManagementAutomatableAdapter component, int eventId) {
        // The wrapper is set by initialize and cleared by unloadFully; call this only in between.
        wrapper.addEventSink(component, eventId);
    }

    public void removeEventSink(ManagementAutomatableAdapter component, int eventId) {
        wrapper.removeEventSink(component, eventId);
    }

    /**
     * Frees the components: each one is destroyed and stopped.
     */
    public void unload() {
        for (int i = 0; i < components.size(); i++) {
            ManagementAutomatableAdapter c = (ManagementAutomatableAdapter) components.elementAt(i);
            // Each component has its own try, so a failing one does not keep the others from being
            // freed; if destroy throws, stop is not called for that component.
            try {
                c.destroy();
                c.stop();
            } catch (Throwable t) {
                ConstructionStorage.automationEngine.exception(t);
            }
        }
    }

    /**
     * Unloads and drops everything the construction holds.
     */
    public void unloadFully() {
        // Unload first, while the components are still in the vector.
        unload();
        components.removeAllElements();
        startLocation = null;
        startListeners.removeAllElements();
        endListeners.removeAllElements();
        info.clear();
        wrapper = null;
    }

    public void printConstruction() {
        for (int i = 0; i < components.size(); i++) {
            ManagementAutomatableAdapter c = (ManagementAutomatableAdapter) components.elementAt(i);
            System.out.println("  component " + (i + 1) + ": " + c.ComponentName() + " (" + c.getClass().getName() + ")");
        }
        Vector seen = new Vector();
        printLocation(startLocation, seen, "  ");
    }

    private void printLocation(Location l, Vector seen, String indent) {
        // The seen list stops paths that loop back from recursing forever, and prints a location
        // reached by both paths only once.
        if (l == null || seen.contains(l)) {
            return;
        }
        seen.addElement(l);
        System.out.println(indent + l + " true->" + (l.truePath == null ? "end" : l.truePath.getComponentName())
            + " false->" + (l.falsePath == null ? "end" : l.falsePath.getComponentName()));
        printLocation(l.truePath, seen, indent);
        printLocation(l.falsePath, seen, indent);
    }

    /**
     * Hands a property of one component to another before the second one runs:
     * target.setX(source.getY()).
     */
    public static class Link {
        final ManagementAutomatableAdapter source;
        final String getProperty;
        final ManagementAutomatableAdapter target;
        final String setProperty;

        public Link(ManagementAutomatableAdapter source, String getProperty,
                    ManagementAutomatableAdapter target, String setProperty) {
            this.source = source;
            this.getProperty = getProperty;
            this.target = target;
            this.setProperty = setProperty;
        }

        void transfer() throws Exception {
            PropertyStore store = PropertyStore.getStore();
            Method getter = store.getReadMethod(source.getClass(), getProperty);
            try {
                // The getter takes no arguments; the setter is chosen with the value read, so it
                // must accept that value.
                Object value = getter.invoke(source, new Object[0]);
                Method setter = store.getWriteMethod(target.getClass(), setProperty, value);
                setter.invoke(target, new Object[] { value });
            } catch (InvocationTargetException ite) {
                Throwable t = ite.getTargetException();
                // Unwrapped so the caller gets the property method's own exception; an Error stays
                // wrapped in the InvocationTargetException.
                throw (t instanceof Exception) ? (Exception) t : ite;
            }
        }

        public String toString() {
            return source.ComponentName() + "." + getProperty + " -> " + target.ComponentName() + "." + setProperty;
        }
    }

    /**
     * A place in a run: one component with its inputs and the paths out of it.
     */
    public class Location {
        public ManagementAutomatableAdapter myComponent;
        protected Location truePath = null;
        protected Location falsePath = null;
        protected Vector inputs = new Vector(1, 2);

        public Location(ManagementAutomatableAdapter component) {
            myComponent = component;
        }

        public void setPaths(Location onTrue, Location onFalse) {
            truePath = onTrue;
            falsePath = onFalse;
        }

        public void addInput(Link link) {
            inputs.addElement(link);
        }

        public String getComponentName() {
            return myComponent.ComponentName();
        }

        /**
         * Runs the component of this location: its inputs are handed over, then its
         * output state decides the path.
         * @param state the output of the location before (true for the start), set to this one's output
         * @param errInfo gets the text of every error met; a failing component ends the run
         * @return the next location, or null at the end of the run
         */
        public Location WhereTo(ConstructionWrapper.OutputState state, Vector errInfo) {
            // A link that fails is recorded, but the component still runs with the values it
            // already had.
            Enumeration e = inputs.elements();
            while (e.hasMoreElements()) {
                Link link = (Link) e.nextElement();
                try {
                    link.transfer();
                } catch (Throwable t) {
                    errInfo.addElement("Cannot pass " + link + ": " + t);
                }
            }
            boolean output;
            // The call count goes up before the component runs and the done count in finally, even
            // when it fails, so the two differ only while the component is running.
            myComponent.incrCallCount();
            try {
                output = myComponent.determineOutputState(state.getState());
            } catch (Throwable t) {
                StringWriter err = new StringWriter();
                t.printStackTrace(new PrintWriter(err));
                errInfo.addElement(getComponentName() + " failed: " + err);
                // Null ends the run; state keeps the output of the location before.
                return null;
            } finally {
                myComponent.incrDoneCount();
            }
            if (output) {
                // State takes this output before the next location runs, which gets it as its
                // input; a null path ends the run.
                state.truePath();
                return truePath;
            }
            state.falsePath();
            return falsePath;
        }

        public String toString() {
            return "Location " + getComponentName();
        }
    }
}
