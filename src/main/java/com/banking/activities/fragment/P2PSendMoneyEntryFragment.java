package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.controller.P2PBaseFragment;
import com.banking.controller.P2PContactFragmentController;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.p2p.P2PUtils;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Send money: the contact to pay (or a new one, through P2PContactFragmentController), the account
 * to pay from, the amount (more than zero; to an email address at most the bank's email-token
 * limit), a message of at most the bank's length with a counter of the characters left, and the
 * delivery speed. Send asks for confirmation, then sends the payment (1037): a held one shows on
 * P2PPendingFragment, any other on P2PSendMoneyDetailsFragment; a send without reply shows the
 * pending screen's time-out text.
 */
public class P2PSendMoneyEntryFragment extends P2PBaseFragment implements View.OnClickListener, DialogInterface.OnClickListener
{
	private static final int CONTACT_DIALOG = 1;

	private static final int ACCOUNT_DIALOG = 2;

	private static final int SPEED_DIALOG = 3;

	private static final int CONFIRM_DIALOG = 4;

	P2PActivity p2pActivity;

	P2PTransferSpeedEnum transferSpeed = P2PTransferSpeedEnum.STANDARD;

	P2PAccount fromAccount;

	final P2PMoney payment = new P2PMoney();

	String paymentMessage;

	P2PToken contactToken;

	/** No second factor is asked for on this screen, so none is sent. */
	String secondFactorToken;

	EditText amountEditText;

	/** False until an amount above zero was typed; the amount typed is taken from then on. */
	boolean amountEnabled;

	/** Set as the amount is typed: above the email-token limit, to an email address. */
	boolean exceedsEmailLimit;

	BigDecimal emailTokenLimit;

	int remainingCharacters;

	int maxMessageLength;

	/** The contact of contactToken. */
	private P2PContactDataContainer contact;

	/** The tokens of the contact dialog's rows, each with its contact. */
	private final List<P2PToken> tokens = new ArrayList<P2PToken>();

	private final List<P2PContactDataContainer> tokenContacts = new ArrayList<P2PContactDataContainer>();

	private P2PContactFragmentController contactController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.p2p_send_money_entry, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		p2pActivity = (P2PActivity) getActivity();
		p2pActivity.initScreen();
		contactController = new P2PContactFragmentController(this);
		emailTokenLimit = getFIDataContainer().getEmailTokenLimit();
		maxMessageLength = getFIDataContainer().getMaxMessageLength();
		final List<P2PAccount> accounts = getUserDataContainer().getAccounts();
		fromAccount = accounts.isEmpty() ? null : accounts.get(0);

		amountEditText = (EditText) findView(R.id.p2p_send_amount);
		amountEditText.addTextChangedListener(new P2PSendMoneyAmountWatcher(this));
		amountEditText.setOnEditorActionListener(new P2PSendMoneyEditorActionListener(this));
		final EditText message = (EditText) findView(R.id.p2p_send_message);
		message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxMessageLength)});
		message.addTextChangedListener(new P2PSendMoneyMessageWatcher(this));
		remainingCharacters = maxMessageLength;
		((TextView) findView(R.id.character_count)).setText(Integer.toString(remainingCharacters));

		findView(R.id.p2p_send_to).setOnClickListener(this);
		findView(R.id.p2p_send_from).setOnClickListener(this);
		findView(R.id.p2p_send_speed).setOnClickListener(this);
		findView(R.id.p2p_send_button).setOnClickListener(this);
		findView(R.id.p2p_send_form).setOnClickListener(new P2PSendMoneyHideKeyboardListener(this));
		showSelections();
	}

	/**
	 * The contact, account and speed chosen, in their rows.
	 */
	private void showSelections()
	{
		if (contactToken != null)
		{
			((TextView) findView(R.id.p2p_send_to)).setText(name(contact) + " "
					+ P2PUtils.formatToken(contactToken.getValue(), contactToken.getType()));
		}
		if (fromAccount != null)
		{
			((TextView) findView(R.id.p2p_send_from)).setText(fromAccount.getNickname() + " " + fromAccount.getDisplayAccountNumber());
		}
		((TextView) findView(R.id.p2p_send_speed)).setText(transferSpeed.transferSpeed);
	}

	private static String name(P2PContactDataContainer contact)
	{
		return contact.getFirstName() + " " + contact.getLastName();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.p2p_send_to:
			showDialog(CONTACT_DIALOG);
			break;
		case R.id.p2p_send_from:
			showDialog(ACCOUNT_DIALOG);
			break;
		case R.id.p2p_send_speed:
			showDialog(SPEED_DIALOG);
			break;
		default:
			if (validatePayment())
			{
				// a second tap can't open a second confirmation
				v.setEnabled(false);
				showDialog(CONFIRM_DIALOG);
			}
			break;
		}
	}

	@Override
	protected Dialog createDialog(int id)
	{
		switch (id)
		{
		case CONTACT_DIALOG:
			final List<String> rows = new ArrayList<String>();
			tokens.clear();
			tokenContacts.clear();
			for (P2PContactDataContainer each : getContactsDataContainer().getContacts())
			{
				for (P2PToken token : each.getTokens())
				{
					rows.add(name(each) + "\n" + P2PUtils.formatToken(token.getValue(), token.getType()));
					tokens.add(token);
					tokenContacts.add(each);
				}
			}
			rows.add(getString(R.string.p2p_add_contact));
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.p2p_send_to_label)
					.setItems(rows.toArray(new String[rows.size()]), this).create();
		case ACCOUNT_DIALOG:
			final List<String> accounts = new ArrayList<String>();
			for (P2PAccount account : getUserDataContainer().getAccounts())
			{
				accounts.add(account.getNickname() + " " + account.getDisplayAccountNumber());
			}
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.p2p_send_from_label)
					.setItems(accounts.toArray(new String[accounts.size()]), this).create();
		case SPEED_DIALOG:
			final Dialog speeds = new Dialog(DeviceUtils.getDialogContext(getActivity()));
			speeds.setTitle(R.string.p2p_send_speed_label);
			speeds.setContentView(R.layout.p2p_speed_dialog);
			final List<String> names = new ArrayList<String>();
			for (P2PTransferSpeedEnum speed : P2PTransferSpeedEnum.values())
			{
				names.add(speed.transferSpeed);
			}
			final ListView list = (ListView) speeds.findViewById(R.id.p2p_speed_list);
			list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
			list.setOnItemClickListener(new P2PSendMoneySpeedSelectListener(this, speeds));
			speeds.findViewById(R.id.p2p_speed_cancel_button).setOnClickListener(new P2PSendMoneyDialogDismissListener(this, speeds));
			return speeds;
		case CONFIRM_DIALOG:
			final Dialog confirm = new Dialog(DeviceUtils.getDialogContext(getActivity()));
			confirm.setTitle(R.string.p2p_confirm_title);
			confirm.setCancelable(false);
			confirm.setContentView(R.layout.p2p_send_confirm_dialog);
			((TextView) confirm.findViewById(R.id.p2p_confirm_text)).setText(getString(R.string.p2p_confirm_text,
					AppUtils.formatAmount(payment.getAmount().toPlainString()), name(contact),
					P2PUtils.formatToken(contactToken.getValue(), contactToken.getType()),
					fromAccount.getNickname() + " " + fromAccount.getDisplayAccountNumber(), transferSpeed.transferSpeed));
			confirm.findViewById(R.id.p2p_confirm_button).setOnClickListener(new P2PSendMoneyConfirmListener(this, confirm));
			confirm.findViewById(R.id.p2p_confirm_cancel_button).setOnClickListener(new P2PSendMoneyConfirmCancelListener(this, confirm));
			return confirm;
		default:
			return super.createDialog(id);
		}
	}

	/**
	 * A row of the contact dialog (the last adds a contact) or of the account dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (currentDialogId == CONTACT_DIALOG && which == tokens.size())
		{
			contactController.showAddContact(null);
		}
		else if (currentDialogId == CONTACT_DIALOG)
		{
			contact = tokenContacts.get(which);
			contactToken = tokens.get(which);
			showSelections();
		}
		else
		{
			fromAccount = getUserDataContainer().getAccounts().get(which);
			showSelections();
		}
	}

	/**
	 * Picks the contact's token with this value, once the contact or the token was added.
	 */
	public void selectContactToken(String value)
	{
		for (P2PContactDataContainer each : getContactsDataContainer().getContacts())
		{
			if (each.getContactTokenFromContactInfo(value) != null)
			{
				contact = each;
				contactToken = each.getContactTokenFromContactInfo(value);
			}
		}
		showSelections();
	}

	/**
	 * True when the payment can be sent; otherwise an alert tells what is missing or wrong.
	 */
	boolean validatePayment()
	{
		final BigDecimal amount = amountEditText.getText().toString().trim().length() == 0 ? null : payment.getAmount();
		final int error = contactToken == null ? R.string.p2p_error_contact : fromAccount == null ? R.string.p2p_error_account
				: P2PUtils.checkAmount(amount, contactToken.getType(), emailTokenLimit);
		if (error != 0)
		{
			showAlert(getString(error, AppUtils.formatAmount(String.valueOf(emailTokenLimit))), R.string.AlertTitle_Sorry);
		}
		return error == 0;
	}

	/**
	 * Done on the amount's keyboard: the amount is shown with cents and the message is next.
	 */
	void onEditorDone()
	{
		if (payment.getAmount() != null)
		{
			amountEditText.setText(payment.getAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		findView(R.id.p2p_send_message).requestFocus();
	}

	/**
	 * The keyboard was hidden: no field keeps the focus.
	 */
	void onKeyboardDismissed()
	{
		final View focused = rootView.findFocus();
		if (focused != null)
		{
			focused.clearFocus();
		}
	}

	static void onConfirmDialogClosed(P2PSendMoneyEntryFragment fragment)
	{
		fragment.findView(R.id.p2p_send_button).setEnabled(true);
	}

	static void selectTransferSpeed(P2PSendMoneyEntryFragment fragment, int position)
	{
		fragment.transferSpeed = P2PTransferSpeedEnum.values()[position];
		fragment.showSelections();
	}

	static void enableAmount(P2PSendMoneyEntryFragment fragment)
	{
		fragment.amountEnabled = true;
	}

	/**
	 * The Send button tells the amount it sends.
	 */
	static void updateAmount(P2PSendMoneyEntryFragment fragment, BigDecimal amount)
	{
		((Button) fragment.findView(R.id.p2p_send_button)).setText(fragment.getString(R.string.p2p_send_amount_button,
				AppUtils.formatAmount(amount.toPlainString())));
	}

	/**
	 * The screen after the payment: its arguments from this form and, when the gateway replied, the
	 * payment.
	 */
	private Bundle confirmationArgs(P2PPaymentDataContainer sent)
	{
		final Bundle args = new Bundle();
		args.putString("P2P_TO_FIRSTNAME", contact.getFirstName());
		args.putString("P2P_TO_LASTNAME", contact.getLastName());
		args.putString("P2P_FROM_ACCOUNT", fromAccount.getNickname());
		args.putString("P2P_DISPLAY_ACCOUNT_NUMBER", fromAccount.getDisplayAccountNumber());
		args.putString("P2P_DELIVERY_SPEED", transferSpeed.transferSpeed);
		args.putString("P2P_SENDMONEY_AMOUNT", payment.getAmount().toPlainString());
		args.putString("P2P_SENT_TO_TOKEN", P2PUtils.formatToken(contactToken.getValue(), contactToken.getType()));
		if (sent != null)
		{
			args.putString("P2P_PAYMENT_ID", sent.getId());
			args.putString("P2P_CONFIRMATION", sent.getProviderId());
			args.putSerializable("P2P_PAYMENT_STATUS", sent.getStatus());
			args.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", sent.getSecondFactorToken() != null);
		}
		return args;
	}

	@Override
	public void onBundleResult(int requestId, Bundle bundle, boolean isSuccess)
	{
		if (requestId == 1037)
		{
			p2pActivity.finishRequest(requestId);
			final P2PPaymentDataContainer sent =
					(P2PPaymentDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentDataContainer.class.getName());
			final Bundle args = confirmationArgs(sent);
			p2pActivity.reloadPayments();
			p2pActivity.switchToTab(getString(R.string.p2p_pay_tab_tag),
					sent.getStatus() == P2PPaymentStatusEnum.ON_HOLD ? P2PPendingFragment.class : P2PSendMoneyDetailsFragment.class, args);
		}
		else
		{
			contactController.onBundleResult(requestId);
		}
	}

	/**
	 * A payment without reply may have been sent: the pending screen says so. A contact with the
	 * name of another gets the conflict dialog.
	 */
	@Override
	public void onBundleCodeResult(int requestId, Bundle bundle, int respCode)
	{
		if (requestId == 1037 && respCode == 2007)
		{
			p2pActivity.finishRequest(requestId);
			final Bundle args = confirmationArgs(null);
			args.putBoolean("P2P_PAYMENT_TIMEOUT_ERROR", true);
			p2pActivity.switchToTab(getString(R.string.p2p_pay_tab_tag), P2PPendingFragment.class, args);
		}
		else
		{
			contactController.onBundleCodeResult(requestId, bundle);
		}
	}
}
