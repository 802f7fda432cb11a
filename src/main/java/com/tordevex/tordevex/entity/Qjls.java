/*
 * Holds seven String fields for one teacher record, read through getters and null until filled
 * reflectively; NetClass keeps three of these.
 */
package com.tordevex.tordevex.entity;

/**
 * 说明：老师信息
 */

public class Qjls {
    private String id;
    private String TeacherComment;
    private String TeacherName;
    private String Permission;
    private String TeacherPic;
    private String dianji;    // 是否点击
    private String TeacherLevel;

    public String getId() { return id; }

    public String getTeacherComment() { return TeacherComment; }

    public String getTeacherName() { return TeacherName; }

    public String getPermission() { return Permission; }

    public String getTeacherPic() { return TeacherPic; }

    public String getTeacherLevel() { return TeacherLevel; }

    /**
     * The getter's spelling, getDainji, differs from the field dianji, so JavaBeans-style property
     * lookup sees a property named dainji.
     */
    public String getDainji() { return dianji; }
}
