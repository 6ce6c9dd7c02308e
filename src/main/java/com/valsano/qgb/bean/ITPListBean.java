package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetITPCaigouList: the ITP (集采) purchases of a member, each in the shape that
 * GetITPCaigouById returns for one of them (CaiGouDetailBean.ListMsg).
 */
public class ITPListBean implements Serializable {
    private static final long serialVersionUID = 3141592653589793234L;

    private int TotalCount;
    private List<CaiGouDetailBean.ListMsg> MsgList;
}
