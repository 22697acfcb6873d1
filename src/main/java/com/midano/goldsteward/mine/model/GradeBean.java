/*
 * Immutable row of the membership-level list: the constructor sets every field once, and after
 * that they are only read.
 */
package com.midano.goldsteward.mine.model;

// 会员等级一行：名称、图标、说明；level 是本行等级，levelvalue 是商户当前等级
public class GradeBean {
    private String name;
    private int type;
    private boolean current;
    private String content;
    private int level;
    private int levelvalue;
    private String title;

    /**
     * current is stored as given, not derived from level and levelvalue, so callers must keep the
     * three consistent.
     */
    public GradeBean(String name, int type, boolean current, String content, String submitText,
                     int level, int levelvalue, int levelType, String title) {
        this.name = name;
        this.type = type;
        this.current = current;
        this.content = content;
        this.level = level;
        this.levelvalue = levelvalue;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isCurrent() {
        return current;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelvalue() {
        return levelvalue;
    }

    public String getTitle() {
        return title;
    }
}
