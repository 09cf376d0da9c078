package qmyx.event;

/** The app's event bus under another name: the same bus as {@link qmyx.eventbus.EventBus}. */
public class EventDispatcher extends qmyx.eventbus.EventBus {
}
