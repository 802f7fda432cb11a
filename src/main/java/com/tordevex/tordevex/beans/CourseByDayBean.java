/*
 * Pairs a weekday string with that day's course records. Both are stored and returned as given.
 */
package com.tordevex.tordevex.beans;

import java.util.ArrayList;

/**
 * The courses of one weekday; iWeek is "1" to "7".
 */
public class CourseByDayBean {

    private String iWeek;
    /**
     * The getter returns this list itself, so a caller that changes it changes this bean's
     * courses.
     */
    private ArrayList<CourseBean> courseBeans;

    public String getiWeek() {
        return iWeek;
    }

    public void setiWeek(String iWeek) {
        this.iWeek = iWeek;
    }

    public ArrayList<CourseBean> getCourseBeans() {
        return courseBeans;
    }

    public void setCourseBeans(ArrayList<CourseBean> courseBeans) {
        this.courseBeans = courseBeans;
    }
}
