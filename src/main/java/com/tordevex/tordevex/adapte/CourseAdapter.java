/*
 * Fills the shared video grid from related-lesson records. The cover is the lesson thumbnail, the
 * name is its title and the date is its input time. Everything else, including image loading,
 * stays in the parent grid adapter.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;

import com.tordevex.tordevex.beans.RelatedLesson;

import java.util.ArrayList;

/**
 * The grid of lessons related to the one playing: thumbnail, title and date.
 */
public class CourseAdapter extends VideoGridAdapter<RelatedLesson> {

    public CourseAdapter(Context context, ArrayList<RelatedLesson> list) {
        super(context, list);
    }

    @Override
    protected String getPicture(RelatedLesson item) {
        return item.getThumb();
    }

    @Override
    protected String getName(RelatedLesson item) {
        return item.getTitle();
    }

    @Override
    protected String getTime(RelatedLesson item) {
        return item.getInputtime();
    }
}
