/*
 * Widens the protected loading, error and success updaters of StateLiveData to public, so the
 * owner of this object can push states while code holding only the StateLiveData type can observe
 * but not change them. Each override just delegates to the superclass.
 */
package com.evrencoskun.warehouse.AppLogic.state;

public class MutableStateLiveData<T> extends StateLiveData<T> {

    public MutableStateLiveData() {
    }

    public MutableStateLiveData(T value) {
        super(value);
    }

    @Override
    public void postLoading() {
        super.postLoading();
    }

    @Override
    public void setLoading() {
        super.setLoading();
    }

    @Override
    public void postError(String error) {
        super.postError(error);
    }

    @Override
    public void setError(String error) {
        super.setError(error);
    }

    @Override
    public void postSuccess(T data) {
        super.postSuccess(data);
    }

    @Override
    public void postSuccess(T data, StateChanging changing) {
        super.postSuccess(data, changing);
    }

    @Override
    public void setSuccess(T data) {
        super.setSuccess(data);
    }
}
