package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.banking.activities.CheckCaptureActivity;
import com.banking.activities.CheckHistoryActivity;
import com.banking.components.MoneyControl;
import com.banking.controller.RdcBaseFragment;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.request.beans.DepositCheckInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.TransferUtils;
import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Deposit a check with the camera: the account (those that take mobile deposits), the amount, the
 * pictures of the front and the back (each taken, processed and reviewed on screens of their own,
 * kept in RdcBaseFragment), a confirmation (dialog 208), then the result. Cancel asks first
 * (dialog 207). depositMode tells whether the deposit is being filled in or was sent, so that it
 * is sent once.
 */
public class DepositCheckFragment extends RdcBaseFragment implements View.OnClickListener
{
	static final int MODE_ENTRY = 0;
	static final int MODE_SENT = 1;

	static int depositMode = MODE_ENTRY;

	MoneyControl amountField;
	ImageView frontImageView;
	ImageView backImageView;

	/** The deposit the confirmation dialog asks about. */
	DepositCheckInfoObj depositDetails;

	private Spinner accountSpinner;
	private final List<Account> accounts = new ArrayList<Account>();
	private TextView amountError;
	private final Handler backgroundHandler = new DepositCheckBackgroundHandler(this);

	public static void resetDepositState()
	{
		depositMode = MODE_ENTRY;
	}

	/**
	 * Text that is not an amount of up to two decimals, which the amount field does not keep.
	 */
	static boolean isInvalidAmount(String text)
	{
		return !text.trim().matches("\\d{1,9}(\\.\\d{0,2})?|\\.\\d{1,2}");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.deposit_check_fragment, null);
		accountSpinner = (Spinner) findView(R.id.deposit_account);
		amountField = (MoneyControl) findView(R.id.deposit_amount);
		amountError = (TextView) findView(R.id.deposit_amount_error);
		frontImageView = (ImageView) findView(R.id.deposit_front_image);
		backImageView = (ImageView) findView(R.id.deposit_back_image);
		amountField.addTextChangedListener(new DepositCheckAmountWatcher(this));
		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		findView(R.id.deposit_submit).setOnClickListener(new DepositCheckAmountCheckListener(this));
		findView(R.id.deposit_clear).setOnClickListener(new DepositCheckClearClickListener(this));
		findView(R.id.deposit_cancel).setOnClickListener(new DepositCheckResetClickListener(this));
		findView(R.id.deposit_history).setOnClickListener(this);
		findView(R.id.deposit_another).setOnClickListener(new DepositCheckResetAndRefreshListener(this));
		findView(R.id.deposit_result_history).setOnClickListener(this);
		findView(R.id.deposit_done).setOnClickListener(new AccountDetailNavigationListener(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		final List<String> names = new ArrayList<String>();
		final AccountDetailsDataContainer container = (AccountDetailsDataContainer) AppSession.getInstance()
				.getDataContainer(AccountDetailsDataContainer.class.getName());
		for (Account account : container == null ? new ArrayList<Account>() : container.getSortedList())
		{
			if (account.getAccountNumber() != null && account.getAccountNumber().getRdcValue() != null)
			{
				accounts.add(account);
				names.add(TransferUtils.getDisplayName(account) + " " + account.getDisplayAccNumber());
			}
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
		if (savedInstanceState == null)
		{
			resetDepositState();
			clearImages();
			clearBitmaps();
			amountField.setAmount("0.00");
		}
		showImages();
	}

	@Override
	public void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.deposit_front_image || id == R.id.deposit_back_image)
		{
			final Intent intent = new Intent(getActivity(), CheckCaptureActivity.class);
			intent.putExtra("KEY_CHECK_SIDE", id == R.id.deposit_front_image ? 1001 : 1002);
			startActivityForResult(intent, 1);
		}
		else
		{
			startActivity(new Intent(getActivity(), CheckHistoryActivity.class));
		}
	}

	/**
	 * A capture came back: its side was taken, retaken or deleted.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		showImages();
	}

	/**
	 * Shows the pictures taken; once both are there, the tiles lose their placeholder background.
	 */
	private void showImages()
	{
		showThumbnail(frontImageView, 1001);
		showThumbnail(backImageView, 1002);
		if (getImage(1001) != null && getImage(1002) != null)
		{
			backgroundHandler.sendEmptyMessage(0);
		}
		else
		{
			backgroundHandler.removeMessages(0);
			frontImageView.setBackgroundResource(R.drawable.rdc_check_placeholder);
			backImageView.setBackgroundResource(R.drawable.rdc_check_placeholder);
		}
	}

	/**
	 * The side's bitmap, or a small one of its image; nothing when it has no picture.
	 */
	private static void showThumbnail(ImageView view, int side)
	{
		final byte[] image = getImage(side);
		Bitmap thumbnail = getBitmap(side);
		if (thumbnail == null && image != null)
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			thumbnail = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		}
		if (thumbnail == null)
		{
			view.setImageDrawable(null);
		}
		else
		{
			view.setImageBitmap(thumbnail);
		}
	}

	void onAmountChanged()
	{
		amountError.setVisibility(View.GONE);
	}

	void refuseAmount()
	{
		amountError.setVisibility(View.VISIBLE);
	}

	/**
	 * The amount is above zero: with both pictures taken, asks to confirm the deposit.
	 */
	void reviewDeposit()
	{
		if (accounts.isEmpty())
		{
			showAlert(R.string.rdc_no_accounts, R.string.AlertTitle_Sorry);
			return;
		}
		if (getImage(1001) == null || getImage(1002) == null)
		{
			showAlert(R.string.rdc_pictures_missing, R.string.AlertTitle_Sorry);
			return;
		}
		final Account account = accounts.get(accountSpinner.getSelectedItemPosition());
		final String amount = new BigDecimal(amountField.getText().toString().trim()).setScale(2).toPlainString();
		depositDetails = new DepositCheckInfoObj(AppSession.getInstance().accountNumber, account.getAcctIdentifier(), amount);
		showDialog(208);
	}

	/**
	 * Sends the deposit with both pictures, once.
	 */
	void submit(DepositCheckInfoObj details, int mode)
	{
		if (details == null || mode != MODE_ENTRY)
		{
			return;
		}
		depositMode = MODE_SENT;
		details.setImages(Base64.encodeToString(getImage(1001), Base64.NO_WRAP),
				Base64.encodeToString(getImage(1002), Base64.NO_WRAP));
		sendRequest(details, true);
	}

	/**
	 * The deposit was received: its pictures are dropped, the result replaces the form, and the
	 * deposit history is read again when it next shows.
	 */
	@Override
	public void handleNextStep()
	{
		clearImages();
		clearBitmaps();
		AppSession.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
		((TextView) findView(R.id.deposit_result_message)).setText(getString(R.string.rdc_result_message,
				AppUtils.formatAmount(depositDetails.getAmount()), accountSpinner.getSelectedItem()));
		findView(R.id.deposit_form).setVisibility(View.GONE);
		findView(R.id.deposit_result).setVisibility(View.VISIBLE);
	}

	/**
	 * The deposit was refused, or no reply came and it may or may not have arrived (dialog 210).
	 */
	@Override
	public void handleServiceError(Message msg)
	{
		depositMode = MODE_ENTRY;
		if (msg.arg1 == 2007)
		{
			showDialog(210);
		}
		else
		{
			super.handleServiceError(msg);
		}
	}

	/**
	 * Closes the result, back to the form.
	 */
	void closeScreen()
	{
		findView(R.id.deposit_result).setVisibility(View.GONE);
		findView(R.id.deposit_form).setVisibility(View.VISIBLE);
	}

	/**
	 * A new deposit: the form is emptied and the deposit history is read again when it next shows.
	 */
	void proceed()
	{
		depositMode = MODE_ENTRY;
		AppSession.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
		clearDeposit();
	}

	void clearDeposit()
	{
		depositDetails = null;
		amountField.setAmount("0.00");
		clearImages();
		clearBitmaps();
		showImages();
	}

	void confirmCancel()
	{
		showDialog(207);
	}

	/**
	 * Back asks before the deposit being filled in is dropped.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (findView(R.id.deposit_form).getVisibility() == View.VISIBLE)
		{
			confirmCancel();
			return true;
		}
		return false;
	}

	@Override
	public Dialog createDialog(int id)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
		switch (id)
		{
		case 208:
			return builder.setTitle(R.string.rdc_confirm_title)
					.setMessage(getString(R.string.rdc_confirm_message, AppUtils.formatAmount(depositDetails.getAmount()),
							accountSpinner.getSelectedItem()))
					.setPositiveButton(R.string.rdc_deposit, new DepositCheckConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DepositCheckDismissListener(this)).create();
		case 210:
			return builder.setTitle(R.string.AlertTitle_Sorry).setMessage(R.string.rdc_unconfirmed_message)
					.setCancelable(false).setPositiveButton(R.string.AlertButton_OK, new DepositCheckDismissAndRefreshListener(this))
					.create();
		default:
			return super.createDialog(id);
		}
	}
}
