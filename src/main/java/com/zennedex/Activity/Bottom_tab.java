/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zennedex.Activity;

public class Bottom_tab {
}
