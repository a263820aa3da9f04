/*
 * Holds the detail record for one media item: descriptive text, people and their ids, images, the
 * Videos array with their play ways, and the pricing state made of fee flags, VIP fees, Fee_detail
 * entries, a limit-free time window and the system time. Three inner classes model a related media
 * item, a gift and a VIP fee entry. Almost every method is a plain accessor, and getChannel_ids is
 * the only one with logic, returning an empty list in place of null. Fields given a value at
 * declaration keep it until a setter changes it.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.util.ArrayList;
import java.util.List;

public class DetailsPage extends JHXJsonErrorBean {
    private int question_display;
    /**
     * An inner (non-static) class, so every instance is tied to an enclosing DetailsPage and is
     * created as page.new RelatedMediaEntity(); Gifts and VipFee follow the same rule.
     */
    public class RelatedMediaEntity {
        private int id;
        private String name;
        private String iconUrl;
        /**
         * Holds the VIP ids of this related item, separate from the page-level vip_id array.
         */
        private int[] vip_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int[] getVip_id() {
            return vip_id;
        }

        public void setVip_id(int[] vip_id) {
            this.vip_id = vip_id;
        }

    }

    /**
     * Pairs a picture string with an integer amount; the page stores one instance in gifts, next
     * to the has_gift int.
     */
    public class Gifts {
        private String gift_pic;
        private int gift_amount;
        public String getGift_pic() {
            return gift_pic;
        }
        public void setGift_pic(String gift_pic) {
            this.gift_pic = gift_pic;
        }
        public int getGift_amount() {
            return gift_amount;
        }
        public void setGift_amount(int gift_amount) {
            this.gift_amount = gift_amount;
        }

    }

    /**
     * Matches a VIP id to its fee; the page keeps these entries in the vip_fee array alongside the
     * plain vip_id array.
     */
    public class VipFee {
        // 会员id
        private int id;
        // 会员费用
        private int fee;
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public int getFee() {
            return fee;
        }
        public void setFee(int fee) {
            this.fee = fee;
        }

    }
    // 打赏礼物字段解析
    private int has_gift;
    /**
     * Nothing ties this field to has_gift, so gifts may be null while has_gift is nonzero, or the
     * reverse; check both before use.
     */
    private Gifts gifts;
    public int getQuestion_display() {
        return question_display;
    }

    public void setQuestion_display(int question_display) {
        this.question_display = question_display;
    }

    public int getHas_gift() {
        return has_gift;
    }

    public void setHas_gift(int has_gift) {
        this.has_gift = has_gift;
    }

    public Gifts getGifts() {
        return gifts;
    }

    public void setGifts(Gifts gifts) {
        this.gifts = gifts;
    }

    private String intentedFor;

    public String getIntentedFor() {
        return intentedFor;
    }

    public void setIntentedFor(String intentedFor) {
        this.intentedFor = intentedFor;
    }

    /**
     * These accessors appear above the fields they read, which Java allows because fields are
     * class members, not locals.
     */
    public long getLimitFreeEndTime() {
        return limitFreeEndTime;
    }

    public void setLimitFreeEndTime(long limitFreeEndTime) {
        this.limitFreeEndTime = limitFreeEndTime;
    }

    public long getLimitFreeStartTime() {
        return limitFreeStartTime;
    }

    public void setLimitFreeStartTime(long limitFreeStartTime) {
        this.limitFreeStartTime = limitFreeStartTime;
    }
    
    /**
     * Stored beside the limit-free start and end times, but no method in this class compares the
     * three, so any test of the window happens in calling code.
     */
    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public int getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(int is_fee) {
        this.is_fee = is_fee;
    }

    public List<Fee_detail> getFee_detail() {
        return fee_detail;
    }

    public void setFee_detail(List<Fee_detail> fee_detail) {
        this.fee_detail = fee_detail;
    }
	//优惠字段
    private int is_discount = 0;

    /**
     * Like is_discount above, is_fee starts at 0 and stays 0 until something sets it.
     */
    private int is_fee = 0;

    //专辑中的子分类
    private String[] child_category;
    //优惠券相关的字段信息
    private List<Fee_detail> fee_detail;
    //限时限免开始时间
    private long limitFreeStartTime;
    //限时限免结束时间
    private long limitFreeEndTime;
	/**
	 * Unlike the other flags this one starts at 1, so getIs_limitFree returns 1 for a page where
	 * nothing ever wrote it.
	 */
	private int is_limitFree = 1;
    private long system_time;

    public String[] getChild_category() {
        return child_category;
    }

    public void setChild_category(String[] child_category) {
        this.child_category = child_category;
    }

    public int getIs_limitFree() {
        return is_limitFree;
    }

    public void setIs_limitFree(int is_limitFree) {
        this.is_limitFree = is_limitFree;
    }

	/**
	 * actor and director hold names while actor_id_list and director_id_list hold long ids;
	 * nothing here keeps each pair the same length or in the same order.
	 */
	private String[] actor;
    private String category;
    private int category_id;
    private String country;
    private int current;
    private String definition;
    private String[] director;
    /**
     * The id is a String here while category_id is an int, so comparisons must use the matching
     * type.
     */
    private String id;
    private int is_new;
    private int is_series;
    private String language;
    private String pubdate;
    private String rate;
    private String summary;
    private String title;
    private int total;
    private int vender_online;
    /**
     * Each entry carries its own Play_ways array; the getter returns this array itself, so
     * changing an element changes this page.
     */
    private Videos[] videos;
    private String default_play_source;
    private String image_post_url;
    private String image_icon_url;
    private String image_rec_url;
    private long[] director_id_list;
    private long[] actor_id_list;
    private int[] vip_id;
    private int playCount;
    private int voteCount;
    private String tag;
    private List<RelatedMediaEntity> related_medias;
    private List<Integer> channel_ids;
    /**
     * Entries link to vip_id only through VipFee.id, and nothing here checks that every id in
     * vip_id has a fee entry.
     */
    private VipFee[] vip_fee;

    public VipFee[] getVip_fee(){
        return vip_fee;
    }

    public void setVip_fee(VipFee[] vip_fee) {
        this.vip_fee = vip_fee;
    }

    /**
     * On null this returns a new empty ArrayList that is not stored, so items added to it are lost
     * on the next call; once a list is set, that same list is returned and changes to it are
     * shared with this page.
     */
    public List<Integer> getChannel_ids() {
        return channel_ids == null ? new ArrayList<Integer>() : channel_ids;
    }

    public void setChannel_ids(List<Integer> channel_ids) {
        this.channel_ids = channel_ids;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Unlike getChannel_ids, this returns null when nothing was set, so callers must test for it.
     */
    public List<RelatedMediaEntity> getRelated_medias() {
        return related_medias;
    }

    public void setRelated_medias(List<RelatedMediaEntity> related_medias) {
        this.related_medias = related_medias;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int[] getVip_id() {
        return vip_id;
    }

    public void setVip_id(int[] vip_id) {
        this.vip_id = vip_id;
    }

    public long[] getDirector_id_list() {
        return director_id_list;
    }

    public void setDirector_id_list(long[] director_id_list) {
        this.director_id_list = director_id_list;
    }

    public long[] getActor_id_list() {
        return actor_id_list;
    }

    public void setActor_id_list(long[] actor_id_list) {
        this.actor_id_list = actor_id_list;
    }

    public String getDefault_play_source() {
        return default_play_source;
    }

    public void setDefault_play_source(String default_play_source) {
        this.default_play_source = default_play_source;
    }



    public String getImage_post_url() {
        return image_post_url;
    }

    public void setImage_post_url(String image_post_url) {
        this.image_post_url = image_post_url;
    }

    public String getImage_icon_url() {
        return image_icon_url;
    }

    public void setImage_icon_url(String image_icon_url) {
        this.image_icon_url = image_icon_url;
    }

    public String getImage_rec_url() {
        return image_rec_url;
    }

    public void setImage_rec_url(String image_rec_url) {
        this.image_rec_url = image_rec_url;
    }

    public String[] getActor() {
        return actor;
    }

    public String getCategory() {
        return category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCountry() {
        return country;
    }

    public int getCurrent() {
        return current;
    }

    public String getDefinition() {
        return definition;
    }

    public String[] getDirector() {
        return director;
    }

    public String getId() {
        return id;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_series() {
        return is_series;
    }

    public String getLanguage() {
        return language;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getRate() {
        return rate;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getVender_online() {
        return vender_online;
    }

    public Videos[] getVideos() {
        return videos;
    }

    public void setActor(String[] actor) {
        this.actor = actor;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDirector(String[] director) {
        this.director = director;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVender_online(int vender_online) {
        this.vender_online = vender_online;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setVideos(Videos[] videos) {
        this.videos = videos;
    }
    
}
