package com.fenvonix.bus.modles.base;

/**
 * Envelope of the Retrofit (enterprise) API: {"success","code","msg","data"}.
 */
public class BaseModel<T> extends ModelDataBase<T> {
    /**
     * Status code of the enterprise API, kept apart from the success flag.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
