package com.tormevex.base;

import com.tormevex.ytool.book.EToolNoCloseActivity;

/**
 * The reader's base screen; the same thing as EToolNoCloseActivity.
 */
public class ETNoCloseActivity extends EToolNoCloseActivity {
}
