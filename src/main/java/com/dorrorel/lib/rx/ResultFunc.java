package com.dorrorel.lib.rx;

import com.dorrorel.lib.rx.data.Result;
import com.dorrorel.lib.rx.exception.ResultNullException;
import com.dorrorel.lib.rx.exception.ResultResponseException;

import io.reactivex.functions.Function;

/**
 * Unwraps a server {@link Result}: its data, passed through {@link #process}, when it succeeded;
 * a {@link ResultResponseException} carrying the status and message when it failed; and a
 * {@link ResultNullException} when it succeeded without data.
 */
public class ResultFunc<T> implements Function<Result<T>, T> {

    @Override
    public T apply(Result<T> result) throws Exception {
        if (!result.isSuccessful()) {
            Integer status = result.getStatus();
            throw new ResultResponseException(status == null ? 0 : status, result.getMessage());
        }
        T data = result.getResult();
        if (data == null) {
            throw new ResultNullException(result.getMessage());
        }
        return process(data);
    }

    /**
     * Works on the unwrapped data before it is delivered; subclasses adjust it here. By default
     * it is handed on as it is.
     */
    public T process(T t) {
        return t;
    }
}
