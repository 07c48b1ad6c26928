/*
 * Outcome of opening a book: a numeric code that starts at 200 for success, an optional message,
 * and fixed message constants for the failure cases.
 */
package com.tormevex.tbook.local.book;

public class OpenResult {
    private int code = 200;

    private String message;

    public final static String ERROR_NOT_EPUB = "文件不是epub电子书";
    public final static String ERROR_EPUB_UNZIP = "EPUB文件解压失败";
    public final static String ERROR_INVALID_EPUB = "不是正确的epub文件";
    /**
     * Set by LocalBookManager.openBook together with code 400 when no book type matches the file.
     */
    public final static String ERROR_UNSUPPORTED_FILE = "不是支持该文件打开";
    public final static String ERROR_NOT_PDF = "文件不是pdf电子书";
    public final static String ERROR_PDF_CONVERT = "pdf文件转化失败";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
