package com.tormevex.tbook.local.book;

/**
 * The name the novel reader's shelf uses for LocalBookManager.
 */
public class LocalBookMan {

    public static LocalBookManager getInstance() {
        return LocalBookManager.getInstance();
    }
}
