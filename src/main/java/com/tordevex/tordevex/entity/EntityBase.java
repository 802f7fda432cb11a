package com.tordevex.tordevex.entity;

/**
 * 说明： 服务器返回数据封装类基类
 */

public class EntityBase {
}
