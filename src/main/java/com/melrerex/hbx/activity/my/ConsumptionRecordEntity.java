/*
 * Holds one consumption record as parsed from the order list response, with every value kept as a
 * string, including amount, count and date. The list activity builds these through GsonUtils, and
 * the adapter reads them through the getters for each row. A row click passes orderNo on to the
 * detail screen.
 */
package com.melrerex.hbx.activity.my;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 消费记录实体
 */
class ConsumptionRecordEntity extends BaseEntity {
    // transient: kept out of JSON mapping
    final transient ConsumptionRecordListActivity activity;

    private String activityCode;
    private String activityImgUrl;
    private String activityName;
    private String codeCount;
    private String orderDate;
    private String orderNo;
    private String payAmount;

    /**
     * The constructor is private and takes the activity, so it is not a no-argument constructor;
     * records reach the screens only through JSON parsing.
     */
    private ConsumptionRecordEntity(ConsumptionRecordListActivity activity) {
        super();
        this.activity = activity;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The value is returned unformatted, and the adapter prefixes it with the currency sign.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
