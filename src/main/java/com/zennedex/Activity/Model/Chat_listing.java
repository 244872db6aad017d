/*
 * Holds one chat entry as plain mutable fields: the comment with its id, the posting user's id,
 * name and profile image, a target user id, a numeric timestamp, the related task's name and id,
 * and the receiver's online status. Each accessor reads or writes its field directly, with no
 * checks or conversion.
 */
package com.zennedex.Activity.Model;

public class Chat_listing {


	private String commentId;
	private String foruserid;
	private String postedby;
	private String comment;
	private String postedByName;
	/**
	 * Boxed Integer, so it stays null until set, and unboxing a null value to int throws a
	 * NullPointerException.
	 */
	private Integer commentDatetime;
	private String postedByProfileimage;
	private String task_name;
	private String task_id;

	public String getReceiver_online_status()
	{
		return receiver_online_status;
	}

	public void setReceiver_online_status(String receiver_online_status)
	{
		this.receiver_online_status=receiver_online_status;
	}

	/**
	 * Declared after its accessors, which Java allows since field order does not affect them; the
	 * status is kept as text.
	 */
	private String receiver_online_status;

	public String getTask_id()
	{
		return task_id;
	}

	public void setTask_id(String task_id)
	{
		this.task_id=task_id;
	}


	public String getTask_name()
	{
		return task_name;
	}

	public void setTask_name(String task_name)
	{
		this.task_name=task_name;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getForuserid() {
		return foruserid;
	}

	public void setForuserid(String foruserid) {
		this.foruserid = foruserid;
	}

	public String getPostedby() {
		return postedby;
	}

	public void setPostedby(String postedby) {
		this.postedby = postedby;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPostedByName() {
		return postedByName;
	}

	public void setPostedByName(String postedByName) {
		this.postedByName = postedByName;
	}

	public Integer getCommentDatetime() {
		return commentDatetime;
	}

	public void setCommentDatetime(Integer commentDatetime) {
		this.commentDatetime = commentDatetime;
	}

	public String getPostedByProfileimage() {
		return postedByProfileimage;
	}

	public void setPostedByProfileimage(String postedByProfileimage) {
		this.postedByProfileimage = postedByProfileimage;
	}

}
