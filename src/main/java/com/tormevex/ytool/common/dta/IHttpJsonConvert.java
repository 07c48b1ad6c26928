package com.tormevex.ytool.common.dta;

/**
 * Turns the reply body of a request into the result handed to the listener. It runs on the
 * request's worker thread; a null result reaches onComplete, and a convert that throws is
 * reported to the listener as a failure.
 */
public interface IHttpJsonConvert {

    public Object convert(String json);

}
