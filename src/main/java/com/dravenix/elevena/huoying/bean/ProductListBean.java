/*
 * The Gson target for the product list reply. flag and msg come from the superclass, and data
 * holds the list entries plus paging counts. Each entry is a KzsBean that the list adapters bind
 * into rows. Gson fills private fields by matching JSON keys to field names, so renaming a field
 * leaves its value null unless the key changes too.
 */
package com.dravenix.elevena.huoying.bean;

import java.util.List;

public class ProductListBean extends NoNoBaseResponseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it without an outer ProductListBean instance.
     */
    public static class DataBean {
        /**
         * Null when the key is absent; passing that to a BaseListAdapter gives an empty list.
         */
        private List<KzsBean> kzs;
        private String totalCount;
        /**
         * An int, unlike totalCount, so a non-numeric value makes Gson throw JsonSyntaxException,
         * which ResponseSubscriber reports as onParseError.
         */
        private int totalPages;

        public List<KzsBean> getKzs() {
            return kzs;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setKzs(List<KzsBean> kzs) {
            this.kzs = kzs;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * One list entry; the adapters read pic, title, max_ed, rililv and sub_title. Every field
         * is a String, so Gson stores a JSON number as its text, e.g. 5000 becomes "5000".
         */
        public static class KzsBean {
            private String cglv;
            private String ed;
            private String fk_hours;
            private String id;
            private String jk_days;
            private String lilv_type;
            private String max_ed;
            private String memo;
            private String pic;
            private String rililv;
            private String sub_title;
            private String title;

            /**
             * These accessors do no conversion, and each returns null when its key was missing
             * from the reply.
             */
            public String getCglv() {
                return cglv;
            }

            public String getEd() {
                return ed;
            }

            public String getFk_hours() {
                return fk_hours;
            }

            public String getId() {
                return id;
            }

            public String getJk_days() {
                return jk_days;
            }

            public String getLilv_type() {
                return lilv_type;
            }

            /**
             * Returned as text; both list adapters prefix it with "Rp ".
             */
            public String getMax_ed() {
                return max_ed;
            }

            public String getMemo() {
                return memo;
            }

            public String getPic() {
                return pic;
            }

            public String getRililv() {
                return rililv;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Gson writes the fields directly, so these setters are not on the parsing path.
             */
            public void setCglv(String cglv) {
                this.cglv = cglv;
            }

            public void setEd(String ed) {
                this.ed = ed;
            }

            public void setFk_hours(String fk_hours) {
                this.fk_hours = fk_hours;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJk_days(String jk_days) {
                this.jk_days = jk_days;
            }

            public void setLilv_type(String lilv_type) {
                this.lilv_type = lilv_type;
            }

            public void setMax_ed(String max_ed) {
                this.max_ed = max_ed;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setRililv(String rililv) {
                this.rililv = rililv;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
