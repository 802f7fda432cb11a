/*
 * Groups three Qjls teacher records under primary, senior and junior, read-only here and null
 * until filled reflectively.
 */
package com.tordevex.tordevex.entity;

public class NetClass {
    private Qjls primary;   // 基础
    private Qjls senior;    // 高级
    private Qjls junior;    // 中级

    public Qjls getPrimary() { return primary; }

    public Qjls getSenior() { return senior; }

    public Qjls getJunior() { return junior; }
}
