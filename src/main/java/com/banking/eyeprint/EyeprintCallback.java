package com.banking.eyeprint;

/**
 * Marks the screen that an eyeprint enrolment reports to.
 */
public interface EyeprintCallback
{
}
