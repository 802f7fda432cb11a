/*
 * Serializable holder of four strings, catid, thumb, description and name, exposed through getters
 * only; Analyst keeps a list of these in its catinfo field.
 */
package com.tordevex.tordevex.beans;

import java.io.Serializable;

public class AnalystLanmuBean implements Serializable {
    private String catid;
    private String thumb;
    private String description;
    private String name;

    public String getCatid() {
        return catid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
