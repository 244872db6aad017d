/*
 * Holds one payment record exactly as its caller sets it. Amount and ids stay strings, while
 * transactionTimestamp is a boxed Integer that reads back null when unset.
 */
package com.zennedex.Activity.Model;

public class Payment_history_modal {

    private String amount;
    private String currentUserId;
    private String taskId;
    private String taskName;
    private Integer transactionTimestamp;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setCurrentUserId(String currentUserId) { this.currentUserId = currentUserId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public Integer getTransactionTimestamp() { return transactionTimestamp; }
    public void setTransactionTimestamp(Integer transactionTimestamp) { this.transactionTimestamp = transactionTimestamp; }
}
