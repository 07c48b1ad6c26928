package com.tormevex.ytata;

import android.support.v4.app.Fragment;

/**
 * Base of the home screen's tab fragments.
 */
public class YTataFragment extends Fragment {
}
