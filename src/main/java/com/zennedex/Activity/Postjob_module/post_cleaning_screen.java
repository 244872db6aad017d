/*
 * Declares an empty class with no fields or methods.
 */
package com.zennedex.Activity.Postjob_module;

public class post_cleaning_screen {
}
