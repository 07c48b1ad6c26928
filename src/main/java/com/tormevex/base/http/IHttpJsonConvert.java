package com.tormevex.base.http;

/**
 * The reply converter under its base name; the same thing as
 * com.tormevex.ytool.common.dta.IHttpJsonConvert.
 */
public interface IHttpJsonConvert extends com.tormevex.ytool.common.dta.IHttpJsonConvert {
}
