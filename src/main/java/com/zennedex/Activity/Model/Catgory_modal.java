/*
 * Holds one task category's display name and id, both as strings exactly as set, with no checks.
 */
package com.zennedex.Activity.Model;

public class Catgory_modal {

    private String category_name;
    private String task_category_id;

    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public String getTask_category_id() { return task_category_id; }
    public void setTask_category_id(String task_category_id) { this.task_category_id = task_category_id; }
}
