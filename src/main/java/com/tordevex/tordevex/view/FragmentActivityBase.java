package com.tordevex.tordevex.view;

/**
 * The base of the screens that hold fragments; ActivityBase is already a FragmentActivity.
 */
public class FragmentActivityBase extends ActivityBase {
}
