package com.banking.controller;

import android.graphics.Rect;

/**
 * Settings shared by the check captures: the bounds of the last front picture reviewed.
 */
public final class CaptureSettings
{
	public static Rect imageBounds;

	private CaptureSettings()
	{
	}
}
