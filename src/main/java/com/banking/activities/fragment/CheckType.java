/*
 * Lists the check sides: front, back, or neither.
 */
package com.banking.activities.fragment;

public enum CheckType {
    CHECK_FRONT, CHECK_BACK, CHECK_NONE;
}
