package com.tormevex.base.http;

/**
 * The request listener under its base name; the same thing as
 * com.tormevex.ytool.common.dta.HttpModuleHandleListener.
 */
public interface HttpModuleHandleListener extends com.tormevex.ytool.common.dta.HttpModuleHandleListener {
}
