/*
 * Carries one electronic code record as parsed by GsonUtils. The detail screen reads a single
 * record for its header and codes, and the list adapter reads one record per row. Values are
 * strings, and codes is a plain array that the detail screen wraps with Arrays.asList.
 */
package com.melrerex.hbx.activity.my;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 电子码实体
 * The detail response fills codes; each item of the list response fills codeCount instead.
 * codeCount and expiryDate are kept as strings.
 */
class ElectronicCodeEntity extends BaseEntity {
    // transient: kept out of JSON mapping
    final transient ElectronicCodeDetailActivity activity;

    private String activityCode;
    private String activityImgUrl;
    private String activityName;
    /**
     * This field is package-visible and read directly by the detail activity, which takes its
     * length, so a parsed detail response must include it.
     */
    String[] codes;
    private String codeCount;
    private String expiryDate;
    private String orderNo;

    /**
     * The constructor is private and takes the activity, so it is not a no-argument constructor;
     * the screens obtain instances only from JSON parsing.
     */
    private ElectronicCodeEntity(ElectronicCodeDetailActivity activity) {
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

    public String[] getCodes() {
        return codes;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getOrderNo() {
        return orderNo;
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

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
