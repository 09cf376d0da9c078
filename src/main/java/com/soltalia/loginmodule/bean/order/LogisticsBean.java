package com.soltalia.loginmodule.bean.order;

/**
 * One step of a parcel's trace, as the logistics answers list them: when (time text) and what
 * happened (context).
 */
public class LogisticsBean {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
