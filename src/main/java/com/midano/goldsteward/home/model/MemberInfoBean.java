/*
 * Holds a member-level reply: a status in nResul and, under dataBean, the list of levels. Each
 * level carries a name, three integer fields and two double rates, all exposed only through
 * getters.
 */
package com.midano.goldsteward.home.model;

import java.util.ArrayList;

// 会员等级列表
public class MemberInfoBean {
    private int nResul;
    private DataBean dataBean;

    public int getnResul() {
        return nResul;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private ArrayList<RecomMemberLevelBean> list;

        public ArrayList<RecomMemberLevelBean> getList() {
            return list;
        }

        /**
         * One entry of the level list; its numeric fields are returned exactly as received, with
         * no conversion or checking here.
         */
        public static class RecomMemberLevelBean {
            private String name;
            private int levelValue;
            private int levelType;
            private int levelStandard;
            private double rateZ0;
            private double rateK0;

            public String getName() {
                return name;
            }

            public int getLevelValue() {
                return levelValue;
            }

            public int getLevelType() {
                return levelType;
            }

            public int getLevelStandard() {
                return levelStandard;
            }

            public double getRateZ0() {
                return rateZ0;
            }

            public double getRateK0() {
                return rateK0;
            }
        }
    }
}
