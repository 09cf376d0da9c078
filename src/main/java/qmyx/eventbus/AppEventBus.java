package qmyx.eventbus;

/** The app's event bus under another name: the same bus as {@link EventBus}. */
public class AppEventBus extends EventBus {
}
