/*
 * Binds each Payment to an expandable payment_detail_list_cell row. The deliver-by setting is read
 * once in the constructor. For the adapter's life it decides whether rows show one deliver date
 * column or separate send-on and deliver columns, and which layout carries the expand arrow and
 * click. getView reads the public clickListener, sortColumn and selectedPosition fields.
 * sortColumn picks the highlighted column, and selectedPosition marks the one expanded row. Each
 * bind sets the amount text and then shrinks it with fitTextToWidth so it fits the amount column.
 */
package com.banking.tab.payments;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.Date;
import java.util.List;

public final class PaymentDetailAdapter extends ArrayAdapter<Payment> {

	private Context context;
	/**
	 * Read once at construction, so a later change to the setting is not seen by this adapter or
	 * by rows it has already inflated.
	 */
	private boolean useDeliverLabel;
	/**
	 * Attached only when a row is first inflated, so it must be set before rows are created. It
	 * receives clicks from both the cancel button and the expand layout, which carry the payment
	 * id and the row position as tags.
	 */
	public View.OnClickListener clickListener;
	/**
	 * 0 send-on, 1 deliver-by, 2 payee description, 3 confirmation, 4 amount; any other value
	 * leaves every column white.
	 */
	public int sortColumn = 0;
	/**
	 * -1 matches no position, so every row starts collapsed until a position is assigned.
	 */
	public int selectedPosition = -1;

	public PaymentDetailAdapter(Context context, List<Payment> payments) {
		super(context, 0, payments);
		this.context = context;
		useDeliverLabel = BusinessDateUtils.isDeliverByDateEnabled();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		Payment payment = getItem(position);

		PaymentDetailViewHolder viewHolder;

		if (view == null) {
			viewHolder = new PaymentDetailViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.payment_detail_list_cell, null);

			viewHolder.payeeName = (TextView) view.findViewById(R.id.txt_payeeName);
			viewHolder.toAccountNumber = (TextView) view.findViewById(R.id.txt_toAccountNumber);

			viewHolder.fundingAccountName = (TextView) view.findViewById(R.id.txt_fundingAccountName);
			viewHolder.fromAccountNumber = (TextView) view.findViewById(R.id.txt_fromAccountNumber);
			viewHolder.sendOnView = (TextView) view.findViewById(R.id.txt_sendOnView);
			viewHolder.deliverView = (TextView) view.findViewById(R.id.txt_deliverView);
			viewHolder.sendOnProcessing = (TextView) view.findViewById(R.id.txt_sendOnProcessing);
			viewHolder.deliverByProcessing = (TextView) view.findViewById(R.id.txt_deliverByProcessing);

			viewHolder.confirmationView = (TextView) view.findViewById(R.id.txt_confirmationView);
			viewHolder.balanceView = (TextView) view.findViewById(R.id.txt_balanceView);
			// Captured right after inflation, before any shrinking, so each bind can restore this
			// size before fitting a new amount.
			viewHolder.balanceTextSize = viewHolder.balanceView.getTextSize();

			viewHolder.payeeDescriptionLayout = (LinearLayout) view.findViewById(R.id.payeeDiscriptionParentLayout);
			viewHolder.balanceLayout = (LinearLayout) view.findViewById(R.id.balanceViewlayout);
			viewHolder.sendOnLayout = (LinearLayout) view.findViewById(R.id.sendOnParentLayout);
			viewHolder.deliverByLayout = (LinearLayout) view.findViewById(R.id.deliverByParentLayout);

			viewHolder.sendOnArrow = (ImageView) view.findViewById(R.id.btn_payeeSendOnExpandArrow);
			viewHolder.deliverArrow = (ImageView) view.findViewById(R.id.btn_payeeDeliverExpandArrow);

			viewHolder.cancelButton = (Button) view.findViewById(R.id.btn_cancelEmptyView);
			viewHolder.processingView = (TextView) view.findViewById(R.id.buttonProcessingView);

			// Done once per inflated row. This stays consistent because useDeliverLabel never
			// changes after construction, and expandArrow points at whichever arrow is visible.
			if (useDeliverLabel) {
				viewHolder.sendOnArrow.setVisibility(View.GONE);
				viewHolder.deliverArrow.setVisibility(View.VISIBLE);
				viewHolder.sendOnView.setVisibility(View.GONE);
				viewHolder.deliverByLayout.setOnClickListener(clickListener);
				viewHolder.expandArrow = viewHolder.deliverArrow;
			} else {
				viewHolder.sendOnLayout.setVisibility(View.VISIBLE);
				viewHolder.sendOnArrow.setVisibility(View.VISIBLE);
				viewHolder.deliverArrow.setVisibility(View.GONE);
				viewHolder.sendOnLayout.setOnClickListener(clickListener);
				viewHolder.expandArrow = viewHolder.sendOnArrow;
			}

			viewHolder.cancelButton.setOnClickListener(clickListener);

			view.setTag(viewHolder);

		} else {
			viewHolder = (PaymentDetailViewHolder) view.getTag();
		}

		viewHolder.payeeName.setText(payment.getPayeeName());

		String payeeAccountNumber = AppUtils.formatAccountNumber(payment.getPayeeAccountNumber());
		// An empty formatted number stays empty; any other is wrapped in the bracketed account
		// template.
		payeeAccountNumber = payeeAccountNumber.equals("") ? payeeAccountNumber : AppUtils.getString(
				R.string.bracket_account_number_txt, payeeAccountNumber);
		viewHolder.toAccountNumber.setText(payeeAccountNumber);

		// In deliver-by mode the payment date goes to the deliver column. Otherwise the payment
		// date goes to send-on and the expected delivery date to deliver. Both use "MMM d", so the
		// fifth of March shows as "Mar 5".
		Date sendOn = DateFormatter.parseDate(payment.getPaymentDate());
		if (useDeliverLabel) {
			viewHolder.deliverView.setText(DateFormatter.formatDate(sendOn, "MMM d"));
		} else {
			Date deliverOn = DateFormatter.parseDate(payment.getExpectedDeliveryDate());
			viewHolder.sendOnView.setText(DateFormatter.formatDate(sendOn, "MMM d"));
			viewHolder.deliverView.setText(DateFormatter.formatDate(deliverOn, "MMM d"));
		}

		final FundingAccount fundingAccount = payment.getFundingAccountObj();

		String confirmationText;

		// When the inflated layout has a balance layout, the confirmation number is wrapped in the
		// BillPay_confirmation template; without one the raw number is shown.
		if (viewHolder.balanceLayout != null)
			confirmationText = AppUtils.getString(R.string.BillPay_confirmation, payment.getConfirmationNumber());
		else
			confirmationText = payment.getConfirmationNumber();

		viewHolder.confirmationView.setText(confirmationText);

		// A payment without an account clears the text a recycled row may hold.
		if (fundingAccount != null) {

			String providerAccountNumber = fundingAccount.getProviderAccountNumber();

			// An empty provider number is kept as is; any other is formatted first. The trailing
			// spaces set the name and number texts apart.
			providerAccountNumber = providerAccountNumber.equals("") ? providerAccountNumber : AppUtils
					.formatAccountNumber(providerAccountNumber);

			viewHolder.fundingAccountName.setText(AppUtils.getString(R.string.BillPay_payfrom,
					fundingAccount.getNickName() + " "));

			viewHolder.fromAccountNumber.setText(AppUtils.getString(R.string.bracket_account_number_txt, providerAccountNumber)
					+ " ");

		} else {
			viewHolder.fundingAccountName.setText("");
			viewHolder.fromAccountNumber.setText("");
		}

		viewHolder.balanceView.setText(AppUtils.formatAmount(payment.getAmount()));

		String paymentStatus = payment.getPaymentStatus();

		// IN_PROCESS and PENDING, matched in any case, count as processing. Without the processing
		// view, the cancel button becomes invisible but keeps its space, and the date columns
		// switch to processing labels. With it, the processing view replaces the button, which
		// leaves the layout. The other branch reverses these so that a recycled row does not keep
		// a processing state.
		if (paymentStatus.equalsIgnoreCase("IN_PROCESS") || paymentStatus.equalsIgnoreCase("PENDING")) {

			if (!AppUtils.isProcessingViewEnabled()) {
				viewHolder.cancelButton.setVisibility(View.INVISIBLE);
				if (useDeliverLabel) {
					if (viewHolder.deliverByProcessing != null) {
						viewHolder.deliverByProcessing.setVisibility(View.VISIBLE);
					}
					viewHolder.deliverView.setVisibility(View.GONE);
				} else {
					viewHolder.sendOnProcessing.setVisibility(ViewGroup.VISIBLE);
					viewHolder.sendOnView.setVisibility(View.GONE);
					viewHolder.deliverView.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.processingView.setVisibility(View.VISIBLE);
				viewHolder.cancelButton.setVisibility(ViewGroup.GONE);
			}
		} else {

			viewHolder.cancelButton.setVisibility(View.VISIBLE);
			if (!AppUtils.isProcessingViewEnabled()) {
				if (viewHolder.deliverByProcessing != null) {
					viewHolder.deliverByProcessing.setVisibility(View.GONE);
				}
				viewHolder.sendOnProcessing.setVisibility(ViewGroup.GONE);
				if (!useDeliverLabel) {
					viewHolder.sendOnView.setVisibility(ViewGroup.VISIBLE);
				}
				viewHolder.deliverView.setVisibility(ViewGroup.VISIBLE);
			} else {
				viewHolder.processingView.setVisibility(View.GONE);
			}
		}

		// Runs after the amount text is set, because it measures the current text. It starts from
		// the row's own size, which an earlier amount of a recycled row may have lowered.
		viewHolder.balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.balanceTextSize);
		// The width is in px from the dimen resource. For example, with a 90 px column and text
		// measuring 110 px, the size drops by 1 px per pass until the text measures at most 90.
		fitTextToWidth(viewHolder.balanceView, context.getResources().getDimension(
				R.dimen.billpay_payeelist_amount_column_width));
		// Clear any previously set background color
		int whiteColor = context.getResources().getColor(R.color.white);
		int sortColor = context.getResources().getColor(R.color.sort_column_background_color);
		// Every column is reset first, so on a recycled row only the current sortColumn keeps the
		// highlight.
		viewHolder.payeeDescriptionLayout.setBackgroundColor(whiteColor);
		viewHolder.sendOnLayout.setBackgroundColor(whiteColor);
		viewHolder.deliverByLayout.setBackgroundColor(whiteColor);
		viewHolder.confirmationView.setBackgroundColor(whiteColor);
		viewHolder.balanceView.setBackgroundColor(whiteColor);
		if (viewHolder.balanceLayout != null) {
			viewHolder.balanceLayout.setBackgroundColor(whiteColor);
		}

		// Set the sort column background color
		switch (sortColumn) {
			case 0:

				viewHolder.sendOnLayout.setBackgroundColor(sortColor);
				break;
			case 1:
				viewHolder.deliverByLayout.setBackgroundColor(sortColor);
				break;
			case 2:
				viewHolder.payeeDescriptionLayout.setBackgroundColor(sortColor);
				break;
			case 3:
				viewHolder.confirmationView.setBackgroundColor(sortColor);
				break;
			case 4:
				// Sorting by amount also highlights the balance layout and the confirmation text
				// when that layout exists.
				if (viewHolder.balanceLayout != null) {
					viewHolder.balanceLayout.setBackgroundColor(sortColor);
					viewHolder.confirmationView.setBackgroundColor(sortColor);
				}
				viewHolder.balanceView.setBackgroundColor(sortColor);
				break;
		}

		// The payment id is keyed by the button's own id, for the shared clickListener to read.
		viewHolder.cancelButton.setTag(R.id.btn_cancelEmptyView, payment.getPaymentId());

		if (useDeliverLabel) {
			// The row position is boxed as an Integer tag on whichever layout is clickable, for
			// clickListener to read.
			viewHolder.deliverByLayout.setTag((Integer) position);
		} else {
			viewHolder.sendOnLayout.setTag((Integer) position);
		}

		// Only the selected row shows the funding account lines and the expanded arrow; every
		// other row gets the _right arrow. With a balance layout, the confirmation shows only when
		// expanded; without one it always shows.
		if (selectedPosition == position) {
			viewHolder.fundingAccountName.setVisibility(View.VISIBLE);
			viewHolder.fromAccountNumber.setVisibility(View.VISIBLE);

			viewHolder.expandArrow.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.account_details_sort_arrow));
			if (viewHolder.balanceLayout != null) {
				viewHolder.confirmationView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.fundingAccountName.setVisibility(View.GONE);
			viewHolder.fromAccountNumber.setVisibility(View.GONE);

			viewHolder.expandArrow.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.account_details_sort_arrow_right));
			if (viewHolder.balanceLayout != null) {
				viewHolder.confirmationView.setVisibility(View.GONE);
			} else {
				viewHolder.confirmationView.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	/**
	 * Lowers the text size 1 px at a time until the measured width is within desiredWidth, in px
	 * (getDimension has already applied the density). The size is only ever reduced here.
	 */
	private void fitTextToWidth(TextView textView, float desiredWidth) {
		String text = textView.getText().toString();
		Paint textPaint = textView.getPaint();
		float currentTextWidth = textPaint.measureText(text);

		// Measures with the TextView's own Paint, which setTextSize updates, so each pass sees the
		// smaller size. Empty text measures 0 and skips the loop.
		while (currentTextWidth > desiredWidth) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
			currentTextWidth = textPaint.measureText(text);
		}
	}
}
