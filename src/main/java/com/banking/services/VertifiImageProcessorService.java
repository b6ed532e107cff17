package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.banking.activities.fragment.VertifyImageProcessingFragment;
import com.banking.controller.RdcBaseFragment;
import com.banking.core.DataService;
import com.banking.core.MessageListener;
import com.banking.rdc.CheckImageProcessor;
import com.banking.session.AppSession;

/**
 * Runs the check-image SDK on RdcBaseFragment.pendingImage, the picture of the side in the extra
 * KEY_CHECK_SIDE, away from the main thread. While it works it is AppSession.dataService; a
 * time-out clears that, and a result that comes later is dropped. The result, once, goes to the
 * listener under VertifyImageProcessingFragment.LISTENER_KEY as a Message whose obj is an Intent
 * with KEY_CHECK_SIDE and KEY_PROCESS_VERTIFY_ERROR (the quality errors, none for a good picture);
 * the processed picture replaces the pending one.
 */
public class VertifiImageProcessorService extends Service implements DataService
{
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId)
	{
		final int side = intent == null ? 1001 : intent.getIntExtra("KEY_CHECK_SIDE", 1001);
		final byte[] picture = RdcBaseFragment.pendingImage;
		AppSession.getInstance().dataService = this;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final CheckImageProcessor.Result result = CheckImageProcessor.process(picture, side == 1001);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						deliver(side, result, startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void deliver(int side, CheckImageProcessor.Result result, int startId)
	{
		final AppSession session = AppSession.getInstance();
		if (session.dataService == this)
		{
			session.dataService = null;
			RdcBaseFragment.pendingImage = result.image;
			final Intent outcome = new Intent();
			outcome.putExtra("KEY_CHECK_SIDE", side);
			outcome.putExtra("KEY_PROCESS_VERTIFY_ERROR", result.errors);
			final MessageListener listener = session.removeListener(VertifyImageProcessingFragment.LISTENER_KEY);
			if (listener != null)
			{
				final Message msg = Message.obtain();
				msg.arg1 = 2002;
				msg.obj = outcome;
				listener.onMessage(msg);
			}
		}
		stopSelf(startId);
	}
}
