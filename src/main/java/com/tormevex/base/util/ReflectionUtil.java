/*
 * Two pass-throughs to MapBeanConverter: one turns a map into a list of beans of the given class,
 * the other turns an object into request name/value pairs.
 */
package com.tormevex.base.util;

import com.tormevex.ytool.util.MapBeanConverter;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.Map;

/**
 * The same thing as MapBeanConverter.
 */
public class ReflectionUtil {

    public static <T> List<T> fillMapByReflect(Class<T> cls, Map map) {
        return MapBeanConverter.toBeanList(cls, map);
    }

    public static List<NameValuePair> getPostUrlDataByReflect(Object obj) {
        return MapBeanConverter.toNameValuePairs(obj);
    }
}
