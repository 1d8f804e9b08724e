/*
 * Wraps one order entry of type FramProductOrderModel.OrdersEntityListBean; Java serialization of
 * this object also writes that entry, so the entry's class must itself be serializable whenever
 * the field is non-null.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * 类的功能：农事服务支付成功，跳转详情数据对象
 */

public class FarmDPSuccess extends BaseModel implements Serializable {

    private FramProductOrderModel.OrdersEntityListBean agriculturalOrdersEntity;

    public FramProductOrderModel.OrdersEntityListBean getAgriculturalOrdersEntity() {
        return agriculturalOrdersEntity;
    }

    public void setAgriculturalOrdersEntity(FramProductOrderModel.OrdersEntityListBean agriculturalOrdersEntity) {
        this.agriculturalOrdersEntity = agriculturalOrdersEntity;
    }
}
