/*
 * Carries an optional message and parameter map for one state transition, flagged as happening
 * from construction until complete() clears both and turns the flag off.
 */
package com.evrencoskun.warehouse.AppLogic.state;

import java.util.HashMap;

public class StateChanging {
    public String getMessage() {
        return message;
    }
    public HashMap<String, Object> getParams() {
        return params;
    }
    public boolean isHappening() {
        return isHappening;
    }

    private String message;
    private HashMap<String, Object> params;
    private boolean isHappening;

    public StateChanging() {
        this(null, null);
    }
    public StateChanging(String message) {
        this(message, null);
    }
    public StateChanging(String message, HashMap<String, Object> params) {
        this.message = message;
        this.params = params;
        isHappening = true;
    }

    /**
     * After this call, StateData.isStateChanging reports false for the holder, so an observer can
     * mark a transition as handled and not react to it again.
     */
    public void complete() {
        this.message = null;
        this.params = null;
        this.isHappening = false;
    }
}
