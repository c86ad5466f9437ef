/*
 * Defines an event type tree rooted under Event.ANY for internal windows, with showing, shown,
 * hiding, hidden and close-request subtypes, plus an event class whose source and target start as
 * the same window. The copy methods keep the result typed as InternalWindowEvent, and one of them
 * also swaps the event type so a copy can carry a different subtype.
 */
package evtelio.base;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * An Event fired by a FXInternalWindow subclass.
 */
public class InternalWindowEvent extends Event {
 
    // constants
    public static final EventType<InternalWindowEvent> ANY = 
            new EventType<>(Event.ANY, "INTERNAL_WINDOW");
    /**
     * Each of the five subtypes names ANY as its super type, so a handler registered for ANY
     * receives all of them.
     */
    public static final EventType<InternalWindowEvent> WINDOW_SHOWING = 
            new EventType<>(ANY, "INTERNAL_WINDOW_SHOWING");
    public static final EventType<InternalWindowEvent> WINDOW_SHOWN = 
            new EventType<>(ANY, "INTERNAL_WINDOW_SHOWN");
    public static final EventType<InternalWindowEvent> WINDOW_HIDING = 
            new EventType<>(ANY, "INTERNAL_WINDOW_HIDING");
    public static final EventType<InternalWindowEvent> WINDOW_HIDDEN = 
            new EventType<>(ANY, "INTERNAL_WINDOW_HIDDEN");
    public static final EventType<InternalWindowEvent> WINDOW_CLOSE_REQUEST = 
            new EventType<>(ANY, "INTERNAL_WINDOW_CLOSE_REQUEST");
    
    public InternalWindowEvent(InternalWindow source, EventType<? extends Event> eventType) {
        // The window is passed as both source and target.
        super(source, source, eventType);
    }
    
    public InternalWindowEvent copyFor(Object newSource, EventTarget newTarget, EventType<InternalWindowEvent> newType) {
        final InternalWindowEvent e = copyFor(newSource, newTarget);
        // eventType is a protected field of Event, so it can be overwritten on the fresh copy;
        // copying a WINDOW_HIDING event with WINDOW_HIDDEN yields an event with the new type and
        // the given source and target, while the original keeps WINDOW_HIDING.
        e.eventType = newType;
        return e;
    }
    
    @Override 
    public InternalWindowEvent copyFor(Object newSource, EventTarget newTarget) {
        return (InternalWindowEvent)super.copyFor(newSource, newTarget);
    }

    @Override 
    public EventType<InternalWindowEvent> getEventType() {
        // Narrows the type so callers get EventType<InternalWindowEvent> without a cast of their
        // own.
        return (EventType<InternalWindowEvent>)super.getEventType();
    }

    // toString
    @Override
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public String toString() {
        final StringBuilder sb = new StringBuilder("InternalWindowEvent [");
        sb.append("source = ").append(getSource());
        sb.append(", target = ").append(getTarget());
        sb.append(", eventType = ").append(getEventType());
        sb.append(", consumed = ").append(isConsumed());
        return sb.append("]").toString();
    }

}
