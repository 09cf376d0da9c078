// Stand-in for the Qiyu customer-service SDK: hands the SDK the app's handler for an event type,
// or null to leave the event to the SDK.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
