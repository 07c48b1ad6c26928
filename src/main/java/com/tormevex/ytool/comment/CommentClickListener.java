package com.tormevex.ytool.comment;

/**
 * Opens the target of a comment; registered per source ("book", "read", ...) in CommentDataMan.
 */
public interface CommentClickListener {
    void handleClick(Comment comment);

    void handleClick(String targetClass, Long targetId);
}
