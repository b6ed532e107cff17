package com.banking.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.CheckCaptureActivity;
import com.banking.controller.RdcBaseFragment;
import com.banking.utils.DepositImageError;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

import java.io.ByteArrayOutputStream;

/**
 * Shows the processed picture of one side (extras KEY_CHECK_SIDE and KEY_PROCESS_VERTIFY_ERROR of
 * the processing screen) and keeps it as that side's image. A quality error shows the most severe
 * one's message (dialog 104) with retake and delete; otherwise the user uses the picture or retakes
 * it. Whatever the choice, the screen that asked for the capture gets RESULT_OK.
 */
public class ReviewSnapFragment extends RdcBaseFragment implements View.OnClickListener
{
	static DepositImageError imageError;
	static boolean hasImageError;

	Bitmap checkBitmap;
	ImageView checkImageView;
	String[] imageErrors;

	private int side;

	private final Handler handler = new ReviewSnapHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.rdc_review_snap_fragment, null);
		checkImageView = (ImageView) findView(R.id.review_check_image);
		findView(R.id.review_use).setOnClickListener(this);
		findView(R.id.review_retake).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		side = getIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
		imageErrors = getIntent().getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
		((TextView) findView(R.id.review_side_text)).setText(side == 1001 ? R.string.rdc_review_front : R.string.rdc_review_back);
		DepositImageError.loadUserMessages(context);
		getActivity().setResult(Activity.RESULT_OK);
		showDialog(102);
		try
		{
			final byte[] picture = pendingImage;
			checkBitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
			handler.sendEmptyMessage(side);
		}
		catch (OutOfMemoryError e)
		{
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Keeps the picture as the side's image, JPEG, and its bitmap.
	 */
	static void saveCheckImage(Bitmap bitmap, int side)
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		setImage(out.toByteArray(), side);
		setBitmap(bitmap, side);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.review_retake)
		{
			retakePicture();
		}
		else
		{
			finishActivity();
		}
	}

	/**
	 * Takes the side's picture again, in this screen's place.
	 */
	void retakePicture()
	{
		final Intent intent = new Intent(getActivity(), CheckCaptureActivity.class);
		intent.putExtra("KEY_CHECK_SIDE", side);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finishActivity();
	}

	/**
	 * Drops the side's picture.
	 */
	void deleteImage()
	{
		clearImage(side);
		clearBitmap(side);
		finishActivity();
	}

	@Override
	public Dialog createDialog(int id)
	{
		if (id != 104)
		{
			return super.createDialog(id);
		}
		return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.rdc_image_error_title)
				.setMessage(imageError.userMessage).setCancelable(false)
				.setPositiveButton(R.string.rdc_retake, new ReviewSnapRetakeListener(this))
				.setNegativeButton(R.string.rdc_delete, new ReviewSnapDeleteListener(this)).create();
	}
}
