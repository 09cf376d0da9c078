package qmyx.eventbus;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: greenrobot's default EventBus, set up so that methods marked with
 * {@link EventSubscribe} receive events as well as those marked with greenrobot's @Subscribe.
 * Every name of the bus hands on to this one instance.
 */
public class EventBus {

    protected EventBus() {
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return Holder.BUS;
    }

    public static org.greenrobot.eventbus.EventBus getInstance() {
        return Holder.BUS;
    }

    private static final class Holder {
        static final org.greenrobot.eventbus.EventBus BUS = install();
    }

    /**
     * Makes the bus greenrobot's default, so code that calls greenrobot's getDefault() directly
     * shares it. If that default was made before this class was first used, it is used as it is,
     * without the EventSubscribe methods.
     */
    private static org.greenrobot.eventbus.EventBus install() {
        try {
            return org.greenrobot.eventbus.EventBus.builder().addIndex(new SubscribeIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            return org.greenrobot.eventbus.EventBus.getDefault();
        }
    }

    /**
     * Lists the receiving methods of a class that has EventSubscribe methods; other classes are
     * left to greenrobot's own search for @Subscribe.
     */
    static final class SubscribeIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            boolean own = false;
            for (Method method : subscriberClass.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.getParameterTypes().length != 1) {
                    continue;
                }
                EventSubscribe mark = method.getAnnotation(EventSubscribe.class);
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (mark != null) {
                    own = true;
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            mark.threadMode(), mark.priority(), mark.sticky()));
                } else if (subscribe != null) {
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            if (!own) {
                return null;
            }
            return new SimpleSubscriberInfo(subscriberClass, false, methods.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
