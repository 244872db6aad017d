/*
 * Holds one notification's data, plus per-setting values, as plain String fields with direct
 * getters and setters. It keeps two separate pairs for similar data, fromUserId and from_user_id,
 * and senderProfileImage and sender_profile_image. Each accessor touches only its own field, so
 * setting one member of a pair leaves the other unchanged. Nothing is parsed or checked, and every
 * field starts as null.
 */
package com.zennedex.Activity.Model;

public class Notifcation_modal {

    private String notificationId;
    private String fromUserId;
    private String notificationText;
    private String notificationType;
    private String taskId;
    private String timestamp;
    private String senderProfileImage;
    /**
     * Package-private snake_case fields; unlike the private camelCase ones above, same-package
     * code can read and write them without the accessors.
     */
    String from_user_id;
    String sender_profile_image;
    /**
     * Five private String fields in one declaration, each with its own getter and setter below.
     */
    private String notifi_str_values,notifcation_default_tittel,notifi_str_email,notifi_str_sms,notifi_str_push;

    public String getNotifi_sett_name() {
        return notifi_sett_name;
    }

    public void setNotifi_sett_name(String notifi_sett_name) {
        this.notifi_sett_name = notifi_sett_name;
    }

    /**
     * Declared after its accessors, which Java allows; like the rest, it starts as null.
     */
    private String notifi_sett_name;

    public String getNotifcation() {
        return notifcation;
    }

    public void setNotifcation(String notifcation) {
        this.notifcation = notifcation;
    }

    /**
     * Package-private, unlike most fields here, so same-package code can reach it directly.
     */
    String notifcation;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is stored as raw text, and no date parsing or format check happens here.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSenderProfileImage() {
        return senderProfileImage;
    }

    public void setSenderProfileImage(String senderProfileImage) {
        this.senderProfileImage = senderProfileImage;
    }

    public String getNotifi_str_values() {
        return notifi_str_values;
    }

    public void setNotifi_str_values(String notifi_str_values) {
        this.notifi_str_values = notifi_str_values;
    }

    public String getNotifcation_default_tittel() {
        return notifcation_default_tittel;
    }

    public void setNotifcation_default_tittel(String notifcation_default_tittel) {
        this.notifcation_default_tittel = notifcation_default_tittel;
    }

    public String getNotifi_str_email() {
        return notifi_str_email;
    }

    public void setNotifi_str_email(String notifi_str_email) {
        this.notifi_str_email = notifi_str_email;
    }

    public String getNotifi_str_sms() {
        return notifi_str_sms;
    }

    public void setNotifi_str_sms(String notifi_str_sms) {
        this.notifi_str_sms = notifi_str_sms;
    }

    public String getNotifi_str_push() {
        return notifi_str_push;
    }

    public void setNotifi_str_push(String notifi_str_push) {
        this.notifi_str_push = notifi_str_push;
    }

    /**
     * Reads the snake_case field, not fromUserId, so the two getters can return different values.
     */
    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    /**
     * Returns sender_profile_image only; senderProfileImage is a separate field with its own
     * accessors.
     */
    public String getSender_profile_image() {
        return sender_profile_image;
    }

    public void setSender_profile_image(String sender_profile_image) {
        this.sender_profile_image = sender_profile_image;
    }
}
