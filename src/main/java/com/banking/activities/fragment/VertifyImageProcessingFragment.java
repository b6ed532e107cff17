package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.ReviewSnapActivity;
import com.banking.controller.BaseFragment;
import com.banking.controller.RdcBaseFragment;
import com.banking.rdc.CheckCamera;
import com.banking.services.VertifiImageProcessorService;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import java.util.Timer;

/**
 * Takes the picture of one side of the check (extra KEY_CHECK_SIDE, 1001 front or 1002 back) and
 * has VertifiImageProcessorService check it. The outcome, or a "General" error when the service
 * takes longer than the time-out, goes on to the review screen, which reports to whoever asked for
 * this screen's result.
 */
public class VertifyImageProcessingFragment extends BaseFragment
{
	/** The key the processor service reports to. */
	public static final String LISTENER_KEY = "VERTIFI_IMAGE_PROCESSOR";

	private static final long TIMEOUT_MILLIS = 30000;

	private static Timer timer;

	int checkSide;

	final Handler errorHandler = new VerifyImageErrorHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.rdc_processing_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		checkSide = getIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
		((TextView) findView(R.id.rdc_processing_text)).setText(checkSide == 1001 ? R.string.rdc_processing_front
				: R.string.rdc_processing_back);
		if (savedInstanceState == null)
		{
			RdcBaseFragment.pendingImage = CheckCamera.takePicture(checkSide);
			AppSession.getInstance().registerListener(LISTENER_KEY, this);
			context.startService(new Intent(context, VertifiImageProcessorService.class).putExtra("KEY_CHECK_SIDE", checkSide));
			cancelTimeout();
			timer = new Timer(true);
			timer.schedule(new VerifyImageTimeoutTask(this), TIMEOUT_MILLIS);
		}
	}

	/**
	 * The processor's outcome.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		cancelTimeout();
		deliverResult((Intent) msg.obj);
	}

	static void cancelTimeout()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Opens the review of the outcome in this screen's place.
	 */
	void deliverResult(Intent result)
	{
		if (!isAdded())
		{
			return;
		}
		result.setClass(getActivity(), ReviewSnapActivity.class);
		result.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(result);
		finishActivity();
	}

	void stopProcessorService(Intent service)
	{
		context.stopService(service);
	}

	/**
	 * Leaving before the outcome drops it.
	 */
	@Override
	public void onDestroy()
	{
		if (getActivity().isFinishing() && AppSession.getInstance().getListener(LISTENER_KEY) == this)
		{
			AppSession.getInstance().removeListener(LISTENER_KEY);
			AppSession.getInstance().dataService = null;
			cancelTimeout();
		}
		super.onDestroy();
	}
}
