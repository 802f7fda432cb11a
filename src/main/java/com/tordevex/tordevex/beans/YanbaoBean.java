package com.tordevex.tordevex.beans;

import com.tordevex.tordevex.entity.FeiNong;

import java.io.Serializable;

/**
 * A research report (内参). It has the same record as FeiNong: app_furl is the PDF to download.
 */
public class YanbaoBean extends FeiNong implements Serializable {
}
