/*
 * Holds int identifiers for the app's integer resources, one public static final field per
 * resource. Callers pass an identifier to Android's resource lookup to read the configured number;
 * the field's own value is only the key, not the setting. The class declares constants only, so it
 * has no state and no call order.
 */
package com.banking;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that references
 * it. Changing an ID here without recompiling those classes leaves them using the old number.
 */
public final class R$integer {
    public static final int AppRater_Dialog_Delay = 0x7f0c0002;
    public static final int DebugOnEmulator = 0x7f0c0003;
    public static final int Exist_NumBillPayEventToPrompt = 0x7f0c0004;
    public static final int Exist_NumLoginEventsToPrompt = 0x7f0c0005;
    public static final int Exist_NumRDCEventToPrompt = 0x7f0c0006;
    public static final int Exist_NumTransferEventToPrompt = 0x7f0c0007;
    public static final int New_NumBillPayEventToPrompt = 0x7f0c0008;
    public static final int New_NumBillPayLoginClubEventsToPrompt = 0x7f0c0009;
    public static final int New_NumLoginEventsToPrompt = 0x7f0c000a;
    public static final int New_NumRDCEventToPrompt = 0x7f0c000b;
    public static final int New_NumRDCLoginClubEventsToPrompt = 0x7f0c000c;
    public static final int New_NumTransferEventToPrompt = 0x7f0c000d;
    public static final int New_NumTransferLoginClubEventToPrompt = 0x7f0c000e;
    public static final int NumDaysToRemind = 0x7f0c000f;
    public static final int NumLaunchEventsToPrompt = 0x7f0c0010;
    public static final int NumLoginEventsToPrompt = 0x7f0c0011;
    public static final int P2PRetryMax = 0x7f0c0012;
    public static final int P2PRetryWait = 0x7f0c0013;
    public static final int RemindLater_NumBillPayEventToPrompt = 0x7f0c0014;
    public static final int RemindLater_NumBillPayLoginClubEventsToPrompt = 0x7f0c0015;
    public static final int RemindLater_NumLoginEventsToPrompt = 0x7f0c0016;
    public static final int RemindLater_NumRDCEventToPrompt = 0x7f0c0017;
    public static final int RemindLater_NumRDCLoginClubEventToPrompt = 0x7f0c0018;
    public static final int RemindLater_NumTransferEventToPrompt = 0x7f0c0019;
    public static final int RemindLater_NumTransferLoginClubEventToPrompt = 0x7f0c001a;
    public static final int ResetCountersOnAppVersionUpdate = 0x7f0c001b;
    public static final int abc_config_activityDefaultDur = 0x7f0c001c;
    public static final int abc_config_activityShortDur = 0x7f0c001d;
    /**
     * Fields are in name order, not ID order. The two lowest IDs are declared here and at
     * design_snackbar_text_max_lines, so a field's position says nothing about its ID.
     */
    public static final int abc_max_action_buttons = 0x7f0c0000;
    public static final int bill_pay_stale_data_max_retry = 0x7f0c001e;
    public static final int bill_pay_stale_data_wait = 0x7f0c001f;
    public static final int cancel_button_image_alpha = 0x7f0c0020;
    public static final int default_circle_indicator_orientation = 0x7f0c0021;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0c0022;
    public static final int default_title_indicator_line_position = 0x7f0c0023;
    public static final int default_underline_indicator_fade_delay = 0x7f0c0024;
    public static final int default_underline_indicator_fade_length = 0x7f0c0025;
    public static final int design_snackbar_text_max_lines = 0x7f0c0001;
    public static final int fiBoxBackground = 0x7f0c0026;
    public static final int flashBackground = 0x7f0c0027;
    public static final int google_play_services_version = 0x7f0c0028;
    public static final int headerBackground = 0x7f0c0029;
    public static final int loginBoxBackground = 0x7f0c002a;
    public static final int mfa_dialog_duration = 0x7f0c002b;
    public static final int mfa_polling_delay = 0x7f0c002c;
    /**
     * This MFA session timeout is a separate resource from session_time_out below. Changing one
     * setting leaves the other as it is.
     */
    public static final int mfa_session_time_out = 0x7f0c002d;
    public static final int navigation_item_holder_key = 0x7f0c002e;
    public static final int oob_dialog_duration = 0x7f0c002f;
    public static final int oob_polling_delay = 0x7f0c0030;
    /**
     * The general session timeout has its own ID, independent of the MFA and out-of-band durations
     * and polling delays above.
     */
    public static final int session_time_out = 0x7f0c0031;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0032;
}
