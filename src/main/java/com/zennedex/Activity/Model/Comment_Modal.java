/*
 * Carries one comment as plain mutable fields: its id, text, poster id, name and profile image, a
 * target user id, a numeric timestamp, replies and an attachment. The accessors get and set each
 * field directly without validation.
 */
package com.zennedex.Activity.Model;

public class Comment_Modal {


	private String commentId;
	private String foruserid;
	private String postedby;
	private String comment;
	private String postedByName;
	/**
	 * Boxed Integer that remains null until set, so callers unboxing it to int must check for null
	 * first.
	 */
	private Integer commentDatetime;
	private String postedByProfileimage;
	/**
	 * Replies are held as one String, and nothing here splits or parses them.
	 */
	private String comment_replies;
	/**
	 * The attachment is kept as a String as given, with no check on its content.
	 */
	private String task_attachment;

	public String getTask_attachment()
	{
		return task_attachment;
	}

	public void setTask_attachment(String task_attachment)
	{
		this.task_attachment=task_attachment;
	}
	public String getComment_replies() {
		return comment_replies;
	}

	public void setComment_replies(String comment_replies) {
		this.comment_replies = comment_replies;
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
