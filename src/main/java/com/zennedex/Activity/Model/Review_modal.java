/*
 * Holds one finished-job record: task and fixer ids and names as strings, and the assigned and
 * completed dates as boxed Integers. Nothing is checked or derived, so getters return exactly what
 * was set. An unset date returns null, which throws if unboxed into an int.
 */
package com.zennedex.Activity.Model;

public class Review_modal {

    private String taskId;
    private String taskName;
    private String fixerId;
    private String fixerName;
    private Integer assignedDate;
    private Integer completedDate;
    private String fixerProfileImage;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getFixerId() { return fixerId; }
    public void setFixerId(String fixerId) { this.fixerId = fixerId; }
    public void setFixerName(String fixerName) { this.fixerName = fixerName; }
    public Integer getAssignedDate() { return assignedDate; }
    public void setAssignedDate(Integer assignedDate) { this.assignedDate = assignedDate; }
    public Integer getCompletedDate() { return completedDate; }
    public void setCompletedDate(Integer completedDate) { this.completedDate = completedDate; }
    public void setFixerProfileImage(String fixerProfileImage) { this.fixerProfileImage = fixerProfileImage; }
}
