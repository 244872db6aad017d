/*
 * Holds one job row as plain fields with getters and setters and no logic. Nothing is computed or
 * checked, so each getter returns exactly what was last set, or null if it never was. The ids,
 * price and online flag are boxed Integers. Counts, rates, coordinates and dates are kept as
 * Strings, so callers must parse those themselves.
 */
package com.zennedex.Activity.Model;

public class Broswer_model {

    /**
     * Boxed, so an unset taskId reads back as null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer taskId;
    private String taskName;
    private String taskDescription;
    private String categoryName;
    private String cityName;
    private String taskUrl;
    /**
     * The same boxed rule applies: a never-set price returns null, not 0.
     */
    private Integer taskPrice;
    private Integer doneOnline;
    private String activityStatus;
    /**
     * hour_price, hourly_rate and hours are stored as unparsed text. Any arithmetic on them needs
     * parsing and must cope with empty or non-numeric values.
     */
    private String hour_price;
    private String hourly_rate;
    private String hours;
    /**
     * The counts are text too, so no numeric check happens when they are set.
     */
    private String comment_count;
    private String offers_count;
    private String offer_id;
    private String due_date_dttails;
    private String category_id;
    private Integer userId;
    private String profileImage;
    /**
     * Coordinates are strings. Parsing them with Double.parseDouble throws on null or malformed
     * values, so callers should check first.
     */
    private String latitude;
    private String longitude;
    private String city_details;
    private String state_dttails;
    private String timezone_dttails;
    private String name_dttails;
    private String iso2_dttails;

    public Integer getTaskId() { return taskId; }
    public void setTaskId(Integer taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getTaskDescription() { return taskDescription; }
    public void setTaskDescription(String taskDescription) { this.taskDescription = taskDescription; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public void setTaskUrl(String taskUrl) { this.taskUrl = taskUrl; }
    public Integer getTaskPrice() { return taskPrice; }
    public void setTaskPrice(Integer taskPrice) { this.taskPrice = taskPrice; }
    public void setDoneOnline(Integer doneOnline) { this.doneOnline = doneOnline; }
    public String getActivityStatus() { return activityStatus; }
    public void setActivityStatus(String activityStatus) { this.activityStatus = activityStatus; }
    public String getHour_price() { return hour_price; }
    public void setHour_price(String hour_price) { this.hour_price = hour_price; }
    public String getHourly_rate() { return hourly_rate; }
    public void setHourly_rate(String hourly_rate) { this.hourly_rate = hourly_rate; }
    public String getHours() { return hours; }
    public void setHours(String hours) { this.hours = hours; }
    public String getComment_count() { return comment_count; }
    public void setComment_count(String comment_count) { this.comment_count = comment_count; }
    public String getOffers_count() { return offers_count; }
    public void setOffers_count(String offers_count) { this.offers_count = offers_count; }
    public String getOffer_id() { return offer_id; }
    public void setOffer_id(String offer_id) { this.offer_id = offer_id; }
    public String getDue_date_dttails() { return due_date_dttails; }
    public void setDue_date_dttails(String due_date_dttails) { this.due_date_dttails = due_date_dttails; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public void setUserId(Integer userId) { this.userId = userId; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setCity_details(String city_details) { this.city_details = city_details; }
    public String getState_dttails() { return state_dttails; }
    public void setState_dttails(String state_dttails) { this.state_dttails = state_dttails; }
    public String getTimezone_dttails() { return timezone_dttails; }
    public void setTimezone_dttails(String timezone_dttails) { this.timezone_dttails = timezone_dttails; }
    public String getName_dttails() { return name_dttails; }
    public void setName_dttails(String name_dttails) { this.name_dttails = name_dttails; }
    public String getIso2_dttails() { return iso2_dttails; }
    public void setIso2_dttails(String iso2_dttails) { this.iso2_dttails = iso2_dttails; }
}
