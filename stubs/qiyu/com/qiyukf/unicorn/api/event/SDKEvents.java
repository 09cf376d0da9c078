// Stand-in for the Qiyu customer-service SDK: the app's event hooks.
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
