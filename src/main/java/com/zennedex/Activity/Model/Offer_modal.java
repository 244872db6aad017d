/*
 * Describes one worker's offer with plain mutable fields: worker id and full name, rating,
 * completion rate, offer time and profile image, each read and written directly.
 */
package com.zennedex.Activity.Model;

public class Offer_modal {

    /**
     * workerId, rating and offeredAt are boxed Integers that stay null until set, so unboxing them
     * without a check can throw.
     */
    private Integer workerId;
    private String workerFullName;
    private Integer rating;
    /**
     * The completion rate is kept as text, not as a number.
     */
    private String completionRate;
    private Integer offeredAt;
    private String profileImage;

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public String getWorkerFullName() {
        return workerFullName;
    }

    public void setWorkerFullName(String workerFullName) {
        this.workerFullName = workerFullName;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public Integer getOfferedAt() {
        return offeredAt;
    }

    public void setOfferedAt(Integer offeredAt) {
        this.offeredAt = offeredAt;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

}
