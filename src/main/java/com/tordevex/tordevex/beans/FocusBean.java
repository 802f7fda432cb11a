package com.tordevex.tordevex.beans;

/**
 * The analyst's pinned ("focus") post. It is the same post record as InteractiveLiveCommentBean,
 * read from getStickyCommentApp, and uses its id, inputtime and status fields.
 */
public class FocusBean extends InteractiveLiveCommentBean {
}
