/*
 * Holds one chat message; the constructor fixes all four values and there are no setters. The
 * meaning of mType is left to the code that reads it.
 */
package com.zennedex.Activity.Model;

public class Chat_modal {

    private String msgText;
    private String createdOn;
    private String image;
    private int mType;

    public Chat_modal(String msgText, String createdOn, String image, int mType) {
        this.msgText = msgText;
        this.createdOn = createdOn;
        this.image = image;
        this.mType = mType;
    }

    public String getMsgText() { return msgText; }
    public String getCreatedOn() { return createdOn; }
    public String getImage() { return image; }
    public int getmType() { return mType; }
}
