package com.banking.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.activities.fragment.P2PSendMoneyEntryFragment;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.p2p.P2PUtils;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The contacts of the send-money screen: the add-contact dialog sends a new contact (1044). When
 * another contact has its name (the gateway's 25520), the conflict dialog offers to merge (the new
 * email or phone goes to that contact, 1046), to rename (the add-contact dialog again, to change
 * the name) or to skip (nothing is added). The contact or token added is then picked.
 */
public class P2PContactFragmentController implements DialogInterface.OnClickListener
{
	private static final String NAME_CONFLICT = "25520";

	private final P2PSendMoneyEntryFragment fragment;

	private View form;

	/** The email or phone number added, to be picked once added. */
	private String addedToken;

	public P2PContactFragmentController(P2PSendMoneyEntryFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * The add-contact dialog: empty, or with the contact of a conflict to rename.
	 */
	public void showAddContact(ConflictError conflict)
	{
		form = LayoutInflater.from(DeviceUtils.getDialogContext(fragment.getActivity())).inflate(R.layout.p2p_add_contact, null);
		if (conflict != null)
		{
			((TextView) form.findViewById(R.id.p2p_contact_first_name)).setText(conflict.data.getString("p2p_key_contact_firstname"));
			((TextView) form.findViewById(R.id.p2p_contact_last_name)).setText(conflict.data.getString("p2p_key_contact_lastname"));
			((TextView) form.findViewById(R.id.p2p_contact_token)).setText(conflict.data.getString("p2p_key_contact_tokenvalue"));
		}
		new AlertDialog.Builder(DeviceUtils.getDialogContext(fragment.getActivity())).setTitle(R.string.p2p_add_contact).setView(form)
				.setPositiveButton(R.string.p2p_add_contact_button, this).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * "Add" of the add-contact dialog: a first and last name and an email address or a 10-digit
	 * mobile number.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final String first = text(R.id.p2p_contact_first_name);
		final String last = text(R.id.p2p_contact_last_name);
		final String token = text(R.id.p2p_contact_token);
		final String digits = token.replaceAll("[^0-9]", "");
		final P2PContactTokenTypeEnum type = token.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? P2PContactTokenTypeEnum.EMAIL_TOKEN
				: digits.length() == 10 && token.matches("[0-9 ()+.-]+") ? P2PContactTokenTypeEnum.PHONE_TOKEN : null;
		if (first.isEmpty() || last.isEmpty() || type == null)
		{
			fragment.showAlert(R.string.p2p_error_contact_form, R.string.AlertTitle_Sorry);
			return;
		}
		addedToken = type == P2PContactTokenTypeEnum.PHONE_TOKEN ? digits : token;
		final Bundle data = new Bundle();
		data.putString("p2p_key_contact_firstname", first);
		data.putString("p2p_key_contact_lastname", last);
		data.putSerializable("p2p_key_contact_tokentype", type);
		data.putString("p2p_key_contact_tokenvalue", addedToken);
		activity().sendRequest(1044, data);
	}

	private String text(int id)
	{
		return ((TextView) form.findViewById(id)).getText().toString().trim();
	}

	private P2PActivity activity()
	{
		return (P2PActivity) fragment.getActivity();
	}

	/**
	 * The contact or token was added: it is picked.
	 */
	public void onBundleResult(int requestId)
	{
		if (requestId == 1044 || requestId == 1046)
		{
			activity().finishRequest(requestId);
			fragment.selectContactToken(addedToken);
		}
	}

	/**
	 * A contact with the name of another: the conflict dialog.
	 */
	public void onBundleCodeResult(int requestId, Bundle data)
	{
		final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(requestId);
		if (requestId == 1044 && error != null && NAME_CONFLICT.equals(String.valueOf(error.getErrorCode()).trim()))
		{
			activity().finishRequest(requestId);
			for (P2PContactDataContainer contact : P2PBaseFragment.getContactsDataContainer().getContacts())
			{
				if (contact.getFirstName().equalsIgnoreCase(data.getString("p2p_key_contact_firstname"))
						&& contact.getLastName().equalsIgnoreCase(data.getString("p2p_key_contact_lastname")))
				{
					showConflict(new ConflictError(contact, data));
					return;
				}
			}
		}
	}

	private void showConflict(ConflictError conflict)
	{
		final Dialog dialog = new Dialog(DeviceUtils.getDialogContext(fragment.getActivity()));
		dialog.setTitle(R.string.p2p_conflict_title);
		dialog.setContentView(R.layout.p2p_conflict_dialog);
		((TextView) dialog.findViewById(R.id.p2p_conflict_text)).setText(fragment.getString(R.string.p2p_conflict_text,
				conflict.contact.getFirstName(), conflict.contact.getLastName(), P2PUtils.formatToken(conflict.data.getString("p2p_key_contact_tokenvalue"),
				(P2PContactTokenTypeEnum) conflict.data.getSerializable("p2p_key_contact_tokentype"))));
		for (int id : new int[]{R.id.p2p_merge_pos_btn, R.id.p2p_rename_neu_btn, R.id.p2p_merge_neg_btn})
		{
			dialog.findViewById(id).setOnClickListener(new ConflictDialogListener(this, dialog, conflict));
		}
		dialog.show();
	}

	/**
	 * Merge: the new email or phone number goes to the contact that has the name.
	 */
	void mergeContact(ConflictError conflict)
	{
		final Bundle data = new Bundle(conflict.data);
		data.putString("p2p_key_contact_id", conflict.contact.getId());
		activity().sendRequest(1046, data);
	}

	/**
	 * Rename: the add-contact dialog again, to give the new contact another name.
	 */
	void renameContact(ConflictError conflict)
	{
		showAddContact(conflict);
	}

	/**
	 * Skip: the new contact is not added.
	 */
	void skipMerge(ConflictError conflict)
	{
		addedToken = null;
	}

	/**
	 * A contact the gateway refused because the contact here has its name; data is the request's.
	 */
	public static final class ConflictError
	{
		final P2PContactDataContainer contact;

		final Bundle data;

		ConflictError(P2PContactDataContainer contact, Bundle data)
		{
			this.contact = contact;
			this.data = data;
		}
	}
}
