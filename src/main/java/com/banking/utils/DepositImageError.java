/*
 * Maps image-check error names to enum constants, ranks them by declaration position, and attaches
 * user-facing messages read from a string-array resource. Messages load once behind a static flag
 * shared by all constants, and reloadUserMessages clears that flag to force a fresh read.
 */
package com.banking.utils;

import android.content.Context;

import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Error from sending Image.
 */
public enum DepositImageError {
	TooDark(1),
	TooLight(2),
	SpotNoise(3),
	UndersizedImage(4),
	OversizedImage(5),
	FoldedCorners(6),
	ExcessSkew(7),
	BelowMinSize(8),
	AboveMaxSize(9),
	FrontRecognition(10),
	BackTooDark(11),
	BackTooLight(12),
    OutOfScale(13),
	BackUndersizedImage(14),
	BackOversizedImage(15),
	BackBelowMinSize(16),
	BackAboveMaxSize(17),
	BackRecognition(18),
	CropError(19),
	BackCropError(20),
	SystemError(21),
    General(22);

	private int code;
    private static boolean messagesLoaded = false;
	public String userMessage;

	DepositImageError(int code) {
		this.code = code;
	}

    /**
     * The i-th array entry becomes the i-th constant's message, so the resource array must follow
     * the declaration order above.
     */
    public static void loadUserMessages(Context context) {
        if (!messagesLoaded) {
            String[] userMessages = context.getResources().getStringArray(R.array.error_user_message);
            DepositImageError[] errorEnums = DepositImageError.values();
            for (int i = 0; i < userMessages.length; ++i) {
                errorEnums[i].userMessage = userMessages[i];
            }
            messagesLoaded = true;
        }
    }

    public static void reloadUserMessages(Context context) {
        messagesLoaded = false;
        loadUserMessages(context);
    }

	/**
	 * Null or unrecognized names become General, and the sort uses declaration order, so
	 * {"SpotNoise", "TooDark"} returns TooDark. The array needs at least one entry, because get(0)
	 * is read from the sorted list.
	 */
	public static DepositImageError mostSevereError(String[] errorList) {
		List<DepositImageError> errors = new ArrayList<DepositImageError>();
		for (int i = 0; i < errorList.length; ++i) {
			try {
				errors.add(DepositImageError.valueOf(errorList[i].trim()));
			} catch (Exception ignored) {
                errors.add(DepositImageError.General);
            }
		}
		Collections.sort(errors);
		return errors.get(0);
	}
}
