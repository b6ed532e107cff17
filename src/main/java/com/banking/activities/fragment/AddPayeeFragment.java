package com.banking.activities.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.controller.BaseFragment;
import com.banking.model.request.beans.AddPayeeInfoObj;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

/**
 * Adding a payee paid by address (payee mode 6): name, nickname, account number twice, street,
 * city, state, ZIP and phone. The watchers show each field's error and call validateForm, which
 * enables Add; Add sends request 1014, whose reply is the payee list, and the screen closes back to
 * the bill-pay home.
 */
public class AddPayeeFragment extends BaseFragment implements View.OnClickListener, TextWatcher
{
	/** Payee modes the watchers know: 2 and 3 need an account number (3 a billing ZIP), 6 an address. */
	int payeeMode = 6;
	boolean phoneRequired;

	EditText address1Input;
	EditText accountNumberInput;
	EditText confirmAccountNumberInput;
	EditText phoneInput;
	private EditText nameInput;
	private EditText nickNameInput;
	private EditText cityInput;
	private EditText stateInput;
	private EditText zipCodeInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.add_payee_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setViewState(0);
		nameInput = (EditText) findView(R.id.edt_payeeName);
		nickNameInput = (EditText) findView(R.id.edt_nickName);
		accountNumberInput = (EditText) findView(R.id.edt_accountNumber);
		confirmAccountNumberInput = (EditText) findView(R.id.edt_confirmAccountNumber);
		address1Input = (EditText) findView(R.id.edt_address1);
		cityInput = (EditText) findView(R.id.edt_city);
		stateInput = (EditText) findView(R.id.edt_state);
		zipCodeInput = (EditText) findView(R.id.edt_zipCode);
		phoneInput = (EditText) findView(R.id.edt_phone);
		nameInput.addTextChangedListener(this);
		stateInput.addTextChangedListener(this);
		accountNumberInput.addTextChangedListener(new AccountNumberWatcher(this));
		confirmAccountNumberInput.addTextChangedListener(new ConfirmAccountNumberWatcher(this));
		address1Input.addTextChangedListener(new AddressLine1Watcher(this));
		cityInput.addTextChangedListener(new CityWatcher(this));
		zipCodeInput.addTextChangedListener(new ZipCodeWatcher(this));
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		findView(R.id.btn_submitPayee).setOnClickListener(this);
		validateForm();
	}

	/**
	 * Add is enabled when name, street, city, state and ZIP are given, the account numbers agree
	 * and a phone, if given (or required), is a phone number.
	 */
	void validateForm()
	{
		final String phone = text(phoneInput);
		final boolean complete = !TextUtils.isEmpty(text(nameInput)) && !TextUtils.isEmpty(text(address1Input))
				&& !TextUtils.isEmpty(text(cityInput)) && !TextUtils.isEmpty(text(stateInput))
				&& text(zipCodeInput).matches("\\d{5}(-\\d{4})?")
				&& text(accountNumberInput).equalsIgnoreCase(text(confirmAccountNumberInput))
				&& (phone.length() == 0 ? !phoneRequired : phone.matches("[(]?\\d{3}[)]?\\s?-?\\s?\\d{3}\\s?-?\\s?\\d{4}"));
		findView(R.id.btn_submitPayee).setEnabled(complete);
	}

	private static String text(EditText input)
	{
		return input.getText().toString().trim();
	}

	@Override
	public void onClick(View view)
	{
		final AddPayeeInfoObj payee = new AddPayeeInfoObj();
		payee.setPayeeName(text(nameInput));
		payee.setNickName(text(nickNameInput));
		payee.setAccountNumber(text(accountNumberInput));
		payee.setAddress1(text(address1Input));
		payee.setCity(text(cityInput));
		payee.setState(text(stateInput));
		payee.setZipCode(text(zipCodeInput));
		payee.setPhone(text(phoneInput));
		sendRequest(payee, true);
	}

	@Override
	public void handleNextStep()
	{
		if (AppSession.getInstance().currentRequestType == 1014)
		{
			finishActivity();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		validateForm();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
