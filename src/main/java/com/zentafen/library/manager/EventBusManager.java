package com.zentafen.library.manager;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus; events reach the subscribers' onEvent... methods.
 */
public class EventBusManager {
    private static EventBusManager instance;
    private final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    /**
     * A new bus for a new start of the app.
     */
    public static synchronized void init() {
        instance = new EventBusManager();
    }

    public static synchronized EventBusManager Instance() {
        if (instance == null) init();
        return instance;
    }

    public void register(Object subscriber) {
        if (!eventBus.isRegistered(subscriber)) eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
