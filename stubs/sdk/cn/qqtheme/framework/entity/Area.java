/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.entity;

/** A named place of the address data. */
public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
