/*
 * Groups the pricing data for an item: a Price with its amount and duration, an optional Discount
 * with a discounted price and a time window, and a list of Coupon records. getFloorPrice is the
 * only computed value, and it picks the lower of the base price and any positive discount price.
 * Discount and Price are inner classes with public fields, while Coupon keeps private fields
 * behind accessors.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券相关字段信息
 */
public class Fee_detail {

    /**
     * Every numeric field starts at 0, and getFloorPrice treats a discountPrice of 0 or below as
     * no discount.
     */
    public class Discount {
        public int discountId = 0;
        public int discountPrice  = 0;
        /**
         * The start and end times are only stored; getFloorPrice does not read them, so the
         * discount price counts whatever these times hold.
         */
        public long startTime = 0;
        public long endTime = 0;
        public String desc;
    }

    /**
     * price is the value getFloorPrice compares against; priceId, desc and days are only carried.
     */
    public class Price {
        //资费id
        public int priceId;
        //资费说明
        public String desc;
        //价格
        public int price;
        //资费时长
        public int days;
    }

    /**
     * An inner (non-static) class, so each Coupon is tied to an enclosing Fee_detail and is
     * created through one.
     */
    public class Coupon implements Serializable {

        private int couponStatus;
        /**
         * 优惠券图片-横版
         */
        private String couponPicHorizontal;
        /**
         * 优惠券图片-竖版
         */
        private String couponPicVertical;
        /**
         * 优惠券批次id
         */
        private int couponBatchId;

        /**
         * 优惠券使用说明
         */
        private String couponUseDesc;

        /**
         * 优惠券使用开始时间
         */
        private String validStartDate;

        /**
         * 优惠券价格
         */
        private int couponValue;
        /**
         * 优惠券使用范围描述
         */
        private String couponUseRangeDesc;

        /**
         * 优惠券结束时间
         */
        private String validEndDate;
        /**
         * 优惠券使用产品范围
         */
        private String[] couponUseProductRange;
        /**
         * 优惠券剩余张数
         */
        private int restCouponCount;
        /**
         * 优惠券消费金额
         */
        private int couponConsumeValue;
        /**
         * 优惠券相关跳转信息
         */
        private Object relatedAppStartInfo;


        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponPicHorizontal() {
            return couponPicHorizontal;
        }

        public void setCouponPicHorizontal(String couponPicHorizontal) {
            this.couponPicHorizontal = couponPicHorizontal;
        }

        public int getCouponBatchId() {
            return couponBatchId;
        }

        public void setCouponBatchId(int couponBatchId) {
            this.couponBatchId = couponBatchId;
        }

        public String getCouponUseDesc() {
            return couponUseDesc;
        }

        public void setCouponUseDesc(String couponUseDesc) {
            this.couponUseDesc = couponUseDesc;
        }

        public String getValidStartDate() {
            return validStartDate;
        }

        public void setValidStartDate(String validStartDate) {
            this.validStartDate = validStartDate;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        public String getCouponUseRangeDesc() {
            return couponUseRangeDesc;
        }

        public void setCouponUseRangeDesc(String couponUseRangeDesc) {
            this.couponUseRangeDesc = couponUseRangeDesc;
        }

        public String getCouponPicVertical() {
            return couponPicVertical;
        }

        public void setCouponPicVertical(String couponPicVertical) {
            this.couponPicVertical = couponPicVertical;
        }

        public String getValidEndDate() {
            return validEndDate;
        }

        public void setValidEndDate(String validEndDate) {
            this.validEndDate = validEndDate;
        }

        public String[] getCouponUseProductRange() {
            return couponUseProductRange;
        }

        public void setCouponUseProductRange(String[] couponUseProductRange) {
            this.couponUseProductRange = couponUseProductRange;
        }

        public int getRestCouponCount() {
            return restCouponCount;
        }

        public void setRestCouponCount(int restCouponCount) {
            this.restCouponCount = restCouponCount;
        }

        public int getCouponConsumeValue() {
            return couponConsumeValue;
        }

        public void setCouponConsumeValue(int couponConsumeValue) {
            this.couponConsumeValue = couponConsumeValue;
        }

        /**
         * Typed Object, so callers must check the stored value's type and cast it themselves.
         */
        public Object getRelatedAppStartInfo() {
            return relatedAppStartInfo;
        }

        public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
            this.relatedAppStartInfo = relatedAppStartInfo;
        }
    }



    /**
     * Both fields are public and may be null; getFloorPrice checks each before reading it.
     */
    public Discount discount;
    public Price price;
    private List<Coupon> coupons;


    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns the lowest price the data allows: price 30 with discountPrice 20 gives 20, price 30
     * with discountPrice 40 gives 30, and price 30 with discountPrice 0 or no discount gives 30.
     */
    public int getFloorPrice(){
        // Without a Price the result is 0 even when a discount exists, so discountPrice 20 with
        // price null gives 0.
        if(price != null ){
            if(discount != null && discount.discountPrice > 0){
                // Takes the smaller value, so a discount set above the base price never raises the
                // result.
                return discount.discountPrice < price.price ? discount.discountPrice : price.price;
            }
            return price.price;
        }
        return 0;

    }
}
