package qmyx.event;

/** The app's event bus under another name: the same bus as {@link qmyx.eventbus.EventBus}. */
public class EventCenter extends qmyx.eventbus.EventBus {
}
