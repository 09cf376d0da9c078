package qmyx.bus;

/** The app's event bus under another name: the same bus as {@link qmyx.eventbus.EventBus}. */
public class RxBus extends qmyx.eventbus.EventBus {
}
