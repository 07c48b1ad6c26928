package com.tormevex.tbook.online;

import java.util.List;

/**
 * Keywords related to a search: {"datas":["...", ...]}.
 */
public class RelativeKeywords {
    private List<String> datas;

}
