/*
 * Holds a value together with its lifecycle state and the StateChanging of its latest transition;
 * a new instance is CREATED and has no StateChanging. The transition methods mutate this instance
 * and return it for chaining. loading and error keep the current data, while success replaces it.
 */
package com.evrencoskun.warehouse.AppLogic.state;

public class StateData<T> {

    private StateChanging changing;
    public StateChanging getStateChanging() { return changing; }
    /**
     * True only between a transition and a call to complete() on its StateChanging; a CREATED
     * instance yields false.
     */
    public boolean isStateChanging() {
        return changing != null && changing.isHappening();
    }

    public enum State {
        CREATED, SUCCESS, ERROR, LOADING
    }
    private State state = State.CREATED;
    private T data;

    public StateData() {
        data = null;
    }

    public StateData(T data) {
        this.data = data;
    }

    public StateData loading() {
        state = State.LOADING;
        changing = new StateChanging();
        return this;
    }

    public StateData success(T data) {
        return success(data, new StateChanging());
    }

    public StateData success(T data, StateChanging stateChanging) {
        state = State.SUCCESS;
        this.data = data;
        // A null argument still gets a fresh StateChanging, so isStateChanging is true after every
        // success.
        changing = (stateChanging != null) ? stateChanging : new StateChanging();
        return this;
    }

    public StateData error(String error) {
        state = State.ERROR;
        changing = new StateChanging(error);
        return this;
    }

    public State getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
