/*
 * Runs the pre-login screen, which shows a swipeable pager of login pages: username first, then
 * fingerprint and eyeprint when both the device and a stored id allow them. refreshLoginView
 * rebuilds these pages on every resume. It also loads the brand image from the Volley cache and
 * builds the deposit-insurance text. The page to show comes from a restored position or the
 * preferred-login-mode preference. The fingerprint and eyeprint fragments report back through
 * onAuthResult and onLoginRequested. A local image broadcast receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.banking.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.banking.activities.fragment.EyeprintLoginFragment;
import com.banking.activities.fragment.EyeprintLoginListener;
import com.banking.activities.fragment.FingerprintLoginCallback;
import com.banking.activities.fragment.FingerprintLoginFragment;
import com.banking.activities.fragment.LoginFragment;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.components.LoginViewPager;
import com.banking.components.VolleyManager;
import com.banking.config.ConfigLoader;
import com.banking.controller.IFSActivityController;
import com.banking.controller.TabFragment;
import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.DepositInsuranceText;
import com.banking.utils.KeyboardListener;
import com.banking.utils.KeyboardVisibilityListener;
import com.banking.utils.LoginValidator;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;
import com.di.mobilesdk.location.LocationSettings;
import com.ifs.banking.fiid3958.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class LoginActivity extends IFSActivityController implements EyeprintLoginListener, FingerprintLoginCallback
{
	private View loginParent;
	private TextView depositInsuranceText;
	private ImageView brandImage;
	ScrollView scrollView;
	private LoginViewPager loginPager;
	private GestureDetector gestureDetector;
	private TabPagerAdapter pagerAdapter;
	CirclePageIndicator pageIndicator;
	private View signUpLink;
	private View locationsLink;
	private View moreLink;

	/**
	 * A value of -1 means no restored pager position is waiting to be applied.
	 */
	private int pendingPosition = -1;
	private int loginPosition = 0;
	/**
	 * Incremented on every resume and kept across saved state; isFingerprintAvailable() is true
	 * only when it equals 1.
	 */
	private int activityStartCount = 0;
	/**
	 * These are page codes for addLoginTab, not pager positions. A page's position depends on
	 * which pages were added: with only username and eyeprint, eyeprint sits at position 1.
	 * Username is always added first, so it is always at position 0.
	 */
	private final int usernamePageIndex = 0;
	private final int fingerprintPageIndex = 1;
	private final int eyeprintPageIndex = 2;

	/**
	 * Listens for local broadcasts with the action "login_image_receiver".
	 */
	private BroadcastReceiver imageReceiver = new ImageReceiver(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

	private KeyboardListener swipeListener = new SwipeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// No fragment ids are passed because the pager adapter supplies the login fragments.
		setContentLayout(R.layout.login_activity_layout, null);
		headerConfig.setTitle(R.string.navigation_login);

		gestureDetector = new GestureDetector(this, gestureListener);

		loginParent = findViewById(R.id.loginParent);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		loginPager = (LoginViewPager) findViewById(R.id.loginpager);
		brandImage = (ImageView) findViewById(R.id.imageBrandLogin);
		depositInsuranceText = (TextView) findViewById(R.id.deposit_insurance_systems_textview);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		headerConfig.hideNavigation();

		pagerAdapter = new TabPagerAdapter(this, this);
		loginPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps up to two pages on each side alive, so all three possible login pages
		// stay built.
		loginPager.setOffscreenPageLimit(2);
		pageIndicator.setViewPager(loginPager);

		LocalBroadcastManager.getInstance(this).registerReceiver(imageReceiver, new IntentFilter("login_image_receiver"));
		// The swipe listener is told when the soft keyboard shows or hides on the login parent
		// view.
		new KeyboardVisibilityListener(loginParent).listeners.add(swipeListener);

		final View menu = findViewById(R.id.login_menu);
		signUpLink = findViewById(R.id.sign_up_link);
		moreLink = menu.findViewById(R.id.more_link);
		locationsLink = menu.findViewById(R.id.locations_link);

		moreLink.setOnClickListener(new MoreLinkClickListener(this));
		locationsLink.setOnClickListener(new LocationsLinkClickListener(this));

		// The locations link appears only when the location feature is enabled.
		if (LocationSettings.isLocationsEnabled())
		{
			locationsLink.setVisibility(View.VISIBLE);
		}
		else
		{
			locationsLink.setVisibility(View.GONE);
		}

		// The sign-up link appears, and gets a click handler, only when a registration URL is
		// configured; a null or empty URL hides it.
		final String registrationUrl = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getMobileRegistration().getUrl();
		if (!TextUtils.isEmpty(registrationUrl))
		{
			signUpLink.setVisibility(View.VISIBLE);
			signUpLink.setOnClickListener(new RegistrationClickListener(this));
		}
		else
		{
			signUpLink.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		headerConfig.setTitle(R.string.navigation_login);
		// Counted before refreshLoginView so fingerprint availability already reflects this
		// resume.
		activityStartCount += 1;
		refreshLoginView();
		Analytics.startTracking(this);
		Analytics.trackScreen(AnalyticsEvent2.LOGIN);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Analytics.stopTracking();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imageReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The current page and the resume count are saved so onRestoreInstanceState can bring them
		// back.
		outState.putInt("LOGIN_BOX_POS_KEY", loginPager.getCurrentItem());
		outState.putInt("ACTIVITY_START_COUNT", activityStartCount);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// The restored page goes into pendingPosition, not straight to the pager. The next
		// refreshLoginView in onResume applies it after the pages are rebuilt.
		pendingPosition = savedInstanceState.getInt("LOGIN_BOX_POS_KEY", 0);
		activityStartCount = savedInstanceState.getInt("ACTIVITY_START_COUNT", 0);

		// Register the restored login fragments again under their ids.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Fragments recreated by the fragment manager are registered again under their ids before
		// super restores state. refreshLoginView can then unregister them by the same ids.
		for (Fragment fragment : fragments)
		{
			if (fragment instanceof LoginFragment)
			{
				registerFragment((TabFragment) fragment, R.id.login_fragment_id);
			}
			else if (fragment instanceof EyeprintLoginFragment)
			{
				registerFragment((TabFragment) fragment, R.id.eyeprint_login_fragment_id);
			}
			else if (fragment instanceof FingerprintLoginFragment)
			{
				registerFragment((TabFragment) fragment, R.id.fingerprint_login_fragment_id);
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected final boolean isPreLoginScreen()
	{
		return true;
	}

	final void refreshLoginView()
	{
		// The brand image is looked up in the cache by the URL stored under "current_url", with an
		// empty key when none is stored.
		loadBrandImage(PreferencesStore.getStringOrDefault("current_url", ""));

		// "login_to_display" is a one-time override: it replaces "preferred_login_mode" and is
		// then removed, so it applies only once.
		if (PreferencesStore.contains("login_to_display"))
		{
			PreferencesStore.putString("preferred_login_mode", PreferencesStore.getString("login_to_display"));
			PreferencesStore.remove("login_to_display");
		}

		final boolean isEyeprintAvailable = AppUtils.isEyeprintSupported() && PreferencesStore.contains("eyeprint_id");
		FingerprintEnrollment.getInstance();
		final boolean isFingerprintAvailable = FingerprintEnrollment.isFingerprintAvailable() && PreferencesStore.contains("fingerprint_id");

		// Remove all current login pages before adding them again.
		final TabPagerAdapter adapter = pagerAdapter;
		// Every old page id is unregistered and the tab list cleared before the pages are added
		// again. This keeps repeated resumes from leaving stale registrations or duplicate pages.
		for (int index = 0; index < adapter.tabs.size(); index++)
		{
			final TabInfo tab = adapter.tabs.get(index);
			unregisterFragment(tab.id);
		}
		adapter.tabs.clear();

		// The order of addLoginTab calls sets the pager order: username, then fingerprint, then
		// eyeprint.
		addLoginTab(usernamePageIndex);

		if (isFingerprintAvailable)
		{
			addLoginTab(fingerprintPageIndex);
		}

		if (isEyeprintAvailable)
		{
			addLoginTab(eyeprintPageIndex);
		}

		// The indicator is shown only when there is more than one page; INVISIBLE hides it but
		// keeps its space in the layout.
		if (isFingerprintAvailable || isEyeprintAvailable)
		{
			pageIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			pageIndicator.setVisibility(View.INVISIBLE);
		}

		// Example: after a rotation that saved page 2, currentPosition becomes 2 and
		// pendingPosition goes back to -1. On a later resume with preferred mode
		// "fingerprint_login", the fingerprint page's position (1) is used.
		int currentPosition = loginPosition;
		// The stored preference is used only when no restored position is pending. Otherwise the
		// pending value is applied and reset to -1; with neither, loginPosition stays.
		if (pendingPosition == -1 && PreferencesStore.contains("preferred_login_mode"))
		{
			if (PreferencesStore.getString("preferred_login_mode").equals("username_login"))
			{
				currentPosition = pagerAdapter.getPosition(R.id.login_fragment_id);
			}
			else if (PreferencesStore.getString("preferred_login_mode").equals("fingerprint_login"))
			{
				currentPosition = pagerAdapter.getPosition(R.id.fingerprint_login_fragment_id);
			}
			else if (PreferencesStore.getString("preferred_login_mode").equals("eyeprint_login"))
			{
				currentPosition = pagerAdapter.getPosition(R.id.eyeprint_login_fragment_id);
			}
		}
		else if (pendingPosition != -1)
		{
			currentPosition = pendingPosition;
			pendingPosition = -1;
		}
		pageIndicator.setCurrentItem(currentPosition);

		// The resource holds comma-separated codes, matched after trimming and ignoring case. For
		// "NCUA, EHL", the visible text is the NCUA text plus a space, then the EHL text plus a
		// space. The accessible text is the NCUA accessibility text followed by the plain EHL
		// text. Unknown or blank codes add nothing.
		final String[] insuranceSystems = AppUtils.getString(R.string.deposit_insurance_systems).trim().split(",");
		final String customDepositInsuranceText = AppUtils.getString(R.string.deposit_insurance_systems_custom).trim();
		String depositInsuranceText = "";
		String accessibleDepositInsuranceText = "";

		if (insuranceSystems != null && insuranceSystems.length > 0)
		{
			for (final String insuranceSystem : insuranceSystems)
			{
				final String trimmedInsuranceSystem = insuranceSystem.trim();

				if (!TextUtils.isEmpty(trimmedInsuranceSystem))
				{
					if (trimmedInsuranceSystem.equalsIgnoreCase("NCUA"))
					{
						depositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_NCUA) + " ";
						accessibleDepositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_accessiblity_text_NCUA);
					}

					if (trimmedInsuranceSystem.equalsIgnoreCase("FDIC"))
					{
						depositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_FDIC) + " ";
						accessibleDepositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_accessiblity_text_FDIC);
					}

					if (trimmedInsuranceSystem.equalsIgnoreCase("EHL"))
					{
						depositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_EHL) + " ";
						accessibleDepositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_EHL);
					}

					if (trimmedInsuranceSystem.equalsIgnoreCase("EHO"))
					{
						depositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_EHO) + " ";
						accessibleDepositInsuranceText += AppUtils.getString(R.string.deposit_insurance_systems_text_EHO);
					}

					// The CUSTOM text is used only when it is longer than one character, and
					// unlike the other entries no space is added after it.
					if (trimmedInsuranceSystem.equalsIgnoreCase("CUSTOM") && customDepositInsuranceText.length() > 1)
					{
						depositInsuranceText += customDepositInsuranceText;
						accessibleDepositInsuranceText += customDepositInsuranceText;
					}
				}
			}
		}

		// Text, description and colours change only when the result is non-empty; otherwise the
		// view keeps its earlier state.
		final DepositInsuranceText texts = new DepositInsuranceText(depositInsuranceText, accessibleDepositInsuranceText);
		if (!TextUtils.isEmpty(texts.text))
		{
			this.depositInsuranceText.setText(texts.text);
			this.depositInsuranceText.setContentDescription(texts.contentDescription);
			this.depositInsuranceText.setVisibility(View.VISIBLE);

			// Over a visible brand image, which has a white background, the text is black and the
			// indicator uses FI_Color. Otherwise both are white on the FI_Color background.
			if (isBrandImageVisible())
			{
				this.depositInsuranceText.setTextColor(getResources().getColor(R.color.black));
				this.pageIndicator.setFillColor(getResources().getColor(R.color.FI_Color));
			}
			else
			{
				this.depositInsuranceText.setTextColor(getResources().getColor(R.color.white));
				this.pageIndicator.setFillColor(getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Maps a page code to its fragment class and id; an unknown code adds no page.
	 */
	private void addLoginTab(int pageIndex)
	{
		switch (pageIndex)
		{
		case usernamePageIndex:
			pagerAdapter.addTab(LoginFragment.class, R.id.login_fragment_id);
			break;

		case fingerprintPageIndex:
			pagerAdapter.addTab(FingerprintLoginFragment.class, R.id.fingerprint_login_fragment_id);
			break;

		case eyeprintPageIndex:
			pagerAdapter.addTab(EyeprintLoginFragment.class, R.id.eyeprint_login_fragment_id);
			break;

		default:
			break;
		}
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		return NavigationManager.loginItem;
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.login_activity_layout;
	}

	private void loadBrandImage(final String url)
	{
		Bitmap toBeRecycled = null;
		byte[] imgData = null;
		// The image bytes come only from the Volley cache entry for url; nothing is fetched here.
		final com.android.volley.Cache.Entry item = VolleyManager.getInstance().requestQueue.getCache().get(url);

		if (item != null)
		{
			imgData = item.data;
		}

		final BitmapDrawable brandImageDrawable = (BitmapDrawable) brandImage.getDrawable();
		if (brandImageDrawable != null)
		{
			toBeRecycled = brandImageDrawable.getBitmap();
		}

		// The bitmap currently shown is recycled before any new image is set, even when no new
		// image is available.
		if (toBeRecycled != null)
		{
			toBeRecycled.recycle();
		}

		if (imgData != null && imgData.length > 0)
		{
			brandImage.setVisibility(View.VISIBLE);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only reads the image bounds; calculateInSampleSize then chooses the
			// downsampling factor for the real decode.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);

			options.inSampleSize = LoginValidator.calculateInSampleSize(options);
			options.inJustDecodeBounds = false;
			options.inMutable = true;

			final Bitmap image = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
			brandImage.setImageBitmap(image);
			// With a brand image the screen gets a white background and black deposit text;
			// without one it uses FI_Color and FI_Primary_Text.
			loginParent.setBackgroundColor(getResources().getColor(R.color.white));
			depositInsuranceText.setTextColor(getResources().getColor(R.color.black));
		}
		else
		{
			brandImage.setVisibility(View.GONE);
			loginParent.setBackgroundColor(getResources().getColor(R.color.FI_Color));
			depositInsuranceText.setTextColor(getResources().getColor(R.color.FI_Primary_Text));
		}
	}

	@Override
	public final void onLoginRequested()
	{
		if (loginPager != null)
		{
			// Position 0 is always the username page, since it is always added first.
			loginPager.setCurrentItem(usernamePageIndex);
		}
	}

	@Override
	public final void onAuthResult(AuthResult authResult)
	{
		AlertDialog.Builder builder;

		// Only a lockout among authentication errors, and any server error, move the indicator
		// back to loginPosition. Deleted alternate credentials rebuild the pages.
		switch (authResult.status)
		{
			case AUTHENTICATION_ERROR:
				if (authResult.errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
					pageIndicator.setCurrentItem(loginPosition);
				}
				break;

			case AUTHENTICATION_KEY_INVALIDATED:
				// A non-cancelable error dialog shows the result message, and DialogOkListener
				// handles its OK button.
				builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(this));
				builder.setTitle(R.string.Dialog_Error_Msg_Title)
						.setMessage(authResult.message)
						.setPositiveButton(R.string.AlertButton_OK, new DialogOkListener(this));

				final AlertDialog alertDialog = builder.create();
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
				break;

			case SERVER_ERROR:
				// Any server error returns the indicator to loginPosition, whatever the error
				// code.
				pageIndicator.setCurrentItem(loginPosition);
				break;

			case ALTERNATE_CREDENTIALS_DELETE:
				// Rebuilding the pages drops the fingerprint or eyeprint page once its stored id
				// is gone.
				refreshLoginView();
				break;

			default:
				break;
		}
	}

	@Override
	public final boolean isFingerprintAvailable()
	{
		// True only on the first resume of this activity's saved lifetime; after a restore the
		// count goes on from the saved value, so it stays above 1.
		return activityStartCount == 1;
	}

	final boolean isBrandImageVisible()
	{
		return brandImage.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Normal dispatch always runs first. Its result is replaced by the gesture detector's only
		// when a watch is paired, quick balance is on, and "qb_enabled_id" is stored.
		boolean returnedValue = super.dispatchTouchEvent(event);

		WearUtils.init();
		if (WearUtils.isWatchPaired())
		{
			WearUtils.init();
			final boolean isQuickBalanceOn = PreferencesStore.contains("is_quickbalance_on")
					&& PreferencesStore.getBoolean("is_quickbalance_on");

			if (isQuickBalanceOn && PreferencesStore.contains("qb_enabled_id"))
			{
				returnedValue = gestureDetector.onTouchEvent(event);
			}
		}

		return returnedValue;
	}
}
