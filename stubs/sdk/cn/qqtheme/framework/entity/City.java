/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
