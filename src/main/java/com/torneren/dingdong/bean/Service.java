package com.torneren.dingdong.bean;

/**
 * Holds one service entry: a name, a link, an icon string and an int order, each with a plain
 * getter and setter and no checks.
 */
public class Service {
    private String s_name;
    /**
     * order is 0 until set, and nothing in this class sorts by it.
     */
    private int order;
    private String s_link;
    private String s_icon;
        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_name() {
            return s_name;
        }
        public void setS_link(String s_link) {
            this.s_link = s_link;
        }

        public String getS_link() {
            return s_link;
        }
        public void setS_icon(String s_icon) {
            this.s_icon = s_icon;
        }

        public String getS_icon() {
            return s_icon;
        }


}
