/*
 * Pairs a portfolio id with its image as two Strings; the fields have package access, so
 * same-package code can bypass the accessors.
 */
package com.zennedex.Activity.Model;

public class Edit_modal {

    String portfolio_id;
    String portfolio_image;

    public String getPortfolio_image() {
        return portfolio_image;
    }

    public void setPortfolio_image(String portfolio_image) {
        this.portfolio_image = portfolio_image;
    }

    public String getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }
}
