/*
 * Holds the flag and msg fields shared by response beans such as ProductListBean.
 */
package com.dravenix.elevena.huoying.bean;

import java.io.Serializable;

public class NoNoBaseResponseInfo implements Serializable {
    public String flag;
    public String msg;
}
