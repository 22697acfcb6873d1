/* Stand-in for the wheel-picker library AndroidPicker (cn.qqtheme.framework), which no registry here serves: only the members the app calls. */
package cn.qqtheme.framework.widget;

import android.graphics.Color;

public class WheelView {

    /** The line that marks the selected row: colour, alpha, and the share of the width left blank at each side. */
    public static class LineConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        private float ratio = 0.1f;

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public int getColor() {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        public float getRatio() {
            return ratio;
        }
    }
}
