package com.zennedex.Activity.Broswers;

/**
 * Flags the payment and verification screens set when their detail has been saved.
 */
public class Confirm_activity {

    public static boolean update_card_boolen = false;

    public static boolean update_billing = false;

    public static boolean update_mobile = false;
}
