/*
 * Exercises remote deposit capture end to end under native graphics, so captured and decoded
 * bitmaps hold real pixels. Each test logs in and waits for the accounts screen, and teardown
 * clears CheckCamera.scene so a picture set by one test cannot feed the next. openDeposit sets
 * whether the device reports a camera and taps the menu entry, and accept continues through the
 * get-started screen. takePicture and depositCheck repeat the capture, review and submit path.
 * Because the test drives both activities itself, the review screen's result is handed back to the
 * deposit screen by hand. Dialogs are read and answered through latestAlert, which waits until one
 * shows.
 */
package com.banking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.CheckCaptureActivity;
import com.banking.activities.CheckHistoryActivity;
import com.banking.activities.DepositCheckActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.RDCHistoryDetailActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.ReviewSnapActivity;
import com.banking.activities.fragment.VertifyImageProcessingFragment;
import com.banking.rdc.CheckCamera;
import com.banking.session.AppSession;
import com.banking.utils.DepositImageError;
import com.ifs.banking.fiid3958.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Deposit a check on the stand-in gateway, camera and check-image SDK: get started, no camera,
 * deposit, review and processing of a picture, deposit history and detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RdcTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
		driver.typeLogin("demo", "demo123");
		driver.follow(AccountDetailActivity.class);
	}

	@After
	public void stop()
	{
		// Null lets the camera produce its default picture; the quality test clears it too, but a
		// failure before that step would otherwise leave the dark frame set.
		CheckCamera.scene = null;
	}

	/** Taps Deposit a Check in the menu, on a device with or without a camera. */
	private void openDeposit(boolean camera)
	{
		final Application app = RuntimeEnvironment.getApplication();
		// This flag decides whether the menu tap leads to the get-started screen or to the
		// no-camera screen.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
		driver.tapMenu(app.getString(R.string.navigation_depositcheck));
	}

	private DepositCheckActivity accept()
	{
		openDeposit(true);
		// Accepting the terms is the route to the deposit screen; the decline test shows that the
		// session's account number is set only after acceptance.
		driver.follow(RDCGetStartedActivity.class).findViewById(R.id.rdc_accept).performClick();
		return driver.follow(DepositCheckActivity.class);
	}

	/** Takes the picture of a side, uses it, and hands the capture's result to the deposit screen. */
	private void takePicture(DepositCheckActivity deposit, int tileId)
	{
		deposit.findViewById(tileId).performClick();
		// The request code of the capture launch is peeked before following into the review
		// screen, because it is needed later to deliver the result back.
		final ShadowActivity.IntentForResult started = shadowOf(deposit).peekNextStartedActivityForResult();
		final ReviewSnapActivity review = driver.follow(ReviewSnapActivity.class);
		review.findViewById(R.id.review_use).performClick();
		// Robolectric does not route a finished activity's result back by itself, so the review's
		// result code and intent are passed to onActivityResult with the original request code.
		shadowOf(deposit).callOnActivityResult(started.requestCode, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
		// A drawable on the tile proves that the result was applied to the side that was tapped.
		assertNotNull(((ImageView) deposit.findViewById(tileId)).getDrawable());
		// Going back leaves the review screen, so the deposit screen is current again for the next
		// side or the submit.
		driver.back(deposit);
	}

	private void depositCheck(DepositCheckActivity deposit, String amount)
	{
		((TextView) deposit.findViewById(R.id.deposit_amount)).setText(amount);
		takePicture(deposit, R.id.deposit_front_image);
		takePicture(deposit, R.id.deposit_back_image);
		deposit.findViewById(R.id.deposit_submit).performClick();
		// The confirmation must quote the amount with a dollar sign, for example 25.00 appears as
		// $25.00, before its positive button submits the deposit.
		assertTrue(alertText(), alertText().contains("$" + amount));
		press(DialogInterface.BUTTON_POSITIVE);
		// The result panel shows only after the gateway replies, so the wait covers the request.
		AppDriver.until(() -> deposit.findViewById(R.id.deposit_result).getVisibility() == View.VISIBLE);
	}

	private static AlertDialog latestAlert()
	{
		// Both a missing dialog and a dismissed one are waited out, because the latest dialog may
		// be one that was already answered.
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the dialog that shows. */
	private static void press(int button)
	{
		latestAlert().getButton(button).performClick();
		// Settling runs the work the click posted before the caller looks at the screen.
		AppDriver.settle();
	}

	private static String alertText()
	{
		return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void declineAsksAndLeavesAcceptSignsUpAndOpensTheDeposit()
	{
		openDeposit(true);
		final RDCGetStartedActivity start = driver.follow(RDCGetStartedActivity.class);
		start.findViewById(R.id.rdc_decline).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		// Both must be false: the negative answer closes the question and keeps the get-started
		// screen open.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || start.isFinishing());
		start.findViewById(R.id.rdc_decline).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(start.getString(R.string.rdc_declined_message), alertText());
		press(DialogInterface.BUTTON_POSITIVE);
		driver.follow(AccountDetailActivity.class);
		assertTrue(start.isFinishing());
		// Declining leaves no account number on the session; accept below sets one.
		assertNull(AppSession.getInstance().accountNumber);

		accept();
		assertNotNull(AppSession.getInstance().accountNumber);
	}

	@Test
	public void withoutCameraDepositSaysSo()
	{
		openDeposit(false);
		final RDCNoCameraActivity screen = driver.follow(RDCNoCameraActivity.class);
		assertTrue(AppDriver.texts(screen.findViewById(R.id.rdc_no_camera_message)).contains("no camera"));
	}

	@Test
	public void depositACheckShowsTheResultAndMakesAnother()
	{
		final DepositCheckActivity deposit = accept();
		deposit.findViewById(R.id.deposit_cancel).performClick();
		// Cancel asks first, and the negative answer keeps the deposit screen open with its form
		// intact.
		assertEquals(deposit.getString(R.string.RDC_cancel_text), alertText());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(deposit.isFinishing());

		depositCheck(deposit, "25.00");
		final String result = AppDriver.texts(deposit.findViewById(R.id.deposit_result));
		assertTrue(result, result.contains("$25.00") && result.contains("Everyday Checking"));
		deposit.findViewById(R.id.deposit_another).performClick();
		assertEquals(View.VISIBLE, deposit.findViewById(R.id.deposit_form).getVisibility());
		// Deposit another resets the amount to 0.00 and clears the pictures.
		assertEquals("0.00", ((TextView) deposit.findViewById(R.id.deposit_amount)).getText().toString());
		assertNull(((ImageView) deposit.findViewById(R.id.deposit_front_image)).getDrawable());

		// no reply: the deposit may have arrived, so the form starts over
		((TextView) deposit.findViewById(R.id.deposit_amount)).setText("10.00");
		takePicture(deposit, R.id.deposit_front_image);
		takePicture(deposit, R.id.deposit_back_image);
		// With the gateway stopped, the submit gets no reply and the unconfirmed path runs.
		driver.stopServer();
		deposit.findViewById(R.id.deposit_submit).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(deposit.getString(R.string.rdc_unconfirmed_message), alertText());
		press(DialogInterface.BUTTON_POSITIVE);
		// The amount and the back picture are cleared after the unconfirmed message, as after a
		// successful deposit.
		assertEquals("0.00", ((TextView) deposit.findViewById(R.id.deposit_amount)).getText().toString());
		assertNull(((ImageView) deposit.findViewById(R.id.deposit_back_image)).getDrawable());
	}

	@Test
	public void amountFieldResetsInvalidTextAndZeroIsRefused()
	{
		final DepositCheckActivity deposit = accept();
		final TextView amount = deposit.findViewById(R.id.deposit_amount);
		amount.setText("12.345");
		// Text with three decimals is not kept or trimmed; the field replaces it with 0.00.
		assertEquals("0.00", amount.getText().toString());
		amount.setText("");
		// Empty text also falls back to 0.00.
		assertEquals("0.00", amount.getText().toString());
		deposit.findViewById(R.id.deposit_submit).performClick();
		// Submitting 0.00 shows the inline amount error and raises no dialog.
		assertEquals(View.VISIBLE, deposit.findViewById(R.id.deposit_amount_error).getVisibility());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		amount.setText("12.5");
		// Typing a valid amount hides the inline error at once, so the check runs on text change
		// and not only on submit.
		assertEquals(View.GONE, deposit.findViewById(R.id.deposit_amount_error).getVisibility());
		deposit.findViewById(R.id.deposit_submit).performClick();
		// With a valid amount, the submit moves on to the next check, which reports the missing
		// pictures.
		assertEquals(deposit.getString(R.string.rdc_pictures_missing), alertText());
	}

	@Test
	public void qualityErrorShowsTheMostSevereAndARetakeGoesOn()
	{
		final DepositCheckActivity deposit = accept();
		final Bitmap dark = Bitmap.createBitmap(200, 90, Bitmap.Config.ARGB_8888);
		dark.eraseColor(Color.BLACK);
		// A 200 by 90 black ARGB bitmap becomes the next frame the camera hands back.
		CheckCamera.scene = dark;
		deposit.findViewById(R.id.deposit_front_image).performClick();
		final ShadowActivity.IntentForResult started = shadowOf(deposit).peekNextStartedActivityForResult();
		driver.follow(ReviewSnapActivity.class);
		// too small and too dark: too dark is the more severe
		assertEquals(DepositImageError.TooDark.userMessage, alertText());

		// Clearing the scene before the retake makes the next capture produce an acceptable
		// picture.
		CheckCamera.scene = null;
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the quality error returns to the capture screen for a retake rather than to
		// the deposit screen.
		driver.follow(CheckCaptureActivity.class);
		final ReviewSnapActivity review = driver.follow(ReviewSnapActivity.class);
		assertNotNull(((ImageView) review.findViewById(R.id.review_check_image)).getDrawable());
		review.findViewById(R.id.review_use).performClick();
		// The request code from the first launch still applies, so the retaken picture reaches the
		// same front tile.
		shadowOf(deposit).callOnActivityResult(started.requestCode, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
		assertNotNull(((ImageView) deposit.findViewById(R.id.deposit_front_image)).getDrawable());
	}

	@Test
	public void processingThatTimesOutReportsGeneral() throws Exception
	{
		final DepositCheckActivity deposit = accept();
		deposit.findViewById(R.id.deposit_back_image).performClick();
		// The capture activity is built from the intent the deposit screen started, so the test
		// holds its fragment directly.
		final CheckCaptureActivity capture = Robolectric.buildActivity(CheckCaptureActivity.class,
				shadowOf(deposit).getNextStartedActivity()).setup().get();
		// the check-image SDK never answers, and the time-out comes
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// The timeout task is a non-public class, so it is loaded by name and its constructor is
		// opened with setAccessible; calling run directly replaces waiting for its timer.
		final Constructor<?> timeout = Class.forName("com.banking.activities.fragment.VerifyImageTimeoutTask")
				.getDeclaredConstructor(VertifyImageProcessingFragment.class);
		timeout.setAccessible(true);
		((TimerTask) timeout.newInstance(capture.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_check_capture_activity))).run();
		// Idling the main looper runs anything the task posted there before the started review
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		final Intent reviewIntent = shadowOf(capture).getNextStartedActivity();
		// A timeout reaches the review screen as a single General error in the intent extra.
		assertArrayEquals(new String[] {"General"}, reviewIntent.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR"));
		assertTrue(capture.isFinishing());
		Robolectric.buildActivity(ReviewSnapActivity.class, reviewIntent).setup();
		// Building the review screen from that intent raises an alert with the General error's
		// user message.
		assertEquals(DepositImageError.General.userMessage, alertText());
	}

	@Test
	public void depositShowsInTheHistoryPendingFirstAndOpensItsDetail()
	{
		final DepositCheckActivity deposit = accept();
		depositCheck(deposit, "25.00");
		deposit.findViewById(R.id.deposit_result_history).performClick();
		final CheckHistoryActivity history = driver.follow(CheckHistoryActivity.class);
		final StickyListHeadersListView list = history.findViewById(R.id.list_check_history);
		// The adapter is set only after the history has loaded from the gateway.
		AppDriver.until(() -> list.getAdapter() != null);

		final StickyListHeadersAdapter adapter = list.getAdapter();
		// The new pending deposit comes first, and the checks below confirm that the first two
		// rows share the Pending header while the third starts a new group.
		final String[] amounts = {"$25.00", "$40.00", "$105.00", "$82.50", "$460.02"};
		assertEquals(amounts.length, adapter.getCount());
		for (int i = 0; i < amounts.length; i++)
		{
			// Each row's text must start with its amount; rows are built against the wrapped plain
			// ListView that the sticky list holds.
			assertTrue(AppDriver.texts(adapter.getView(i, null, list.getWrappedList())).startsWith(amounts[i]));
		}
		assertEquals("Pending\n", AppDriver.texts(adapter.getHeaderView(1, null, list)));
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
		assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));

		// The click goes to the wrapped list at position 0, the newest deposit, which opens its
		// detail screen.
		list.getWrappedList().performItemClick(adapter.getView(0, null, list.getWrappedList()), 0, 0);
		final RDCHistoryDetailActivity detail = driver.follow(RDCHistoryDetailActivity.class);
		final String screen = AppDriver.texts(detail.getWindow().getDecorView());
		// The detail shows the amount, the pending status and the account name with its short
		// number.
		assertTrue(screen, screen.contains("$25.00") && screen.contains("Pending") && screen.contains("Everyday Checking x2031"));
	}
}
