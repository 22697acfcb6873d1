/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.entity;

public class County extends Area {

    public String getName() {
        return getAreaName();
    }
}
