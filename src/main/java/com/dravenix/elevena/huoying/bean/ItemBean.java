package com.dravenix.elevena.huoying.bean;

/**
 * Response of getKouziSite: the link of one product.
 */
public class ItemBean extends NoNoBaseResponseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson fills this field by its name, so it must match the url_tg key of the reply.
         */
        private String url_tg;

        public String getUrl_tg() {
            return url_tg;
        }
    }
}
