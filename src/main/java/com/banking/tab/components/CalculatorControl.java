package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ifs.banking.fiid3958.R;

/**
 * Tablet keypad for an amount: its keys type into the MoneyControlTab (id tfrAmntEditTxt) of the
 * nearest enclosing layout, cash-register style (1, 2, 5 gives $1.25); an amount above the
 * maximum is refused. Below the keys sits the action button (id btn_Transfer).
 */
public class CalculatorControl extends LinearLayout
{
	/** Tag of the key that removes the last digit; the other keys' tags are their digits. */
	private static final String KEY_DELETE = "delete";

	/** No more than $999,999,999.99, so typing never overflows. */
	private static final long LIMIT_CENTS = 99999999999L;

	private final Button actionButton;
	private long maxCents = LIMIT_CENTS;

	public CalculatorControl(Context context)
	{
		this(context, null);
	}

	public CalculatorControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.calculator_control, this, true);
		actionButton = (Button) findViewById(R.id.btn_Transfer);
		listenToKeys(this, new OnClickListener()
		{
			@Override
			public void onClick(View key)
			{
				typeKey((String) key.getTag());
			}
		});
	}

	public void setActionButtonListener(View.OnClickListener listener)
	{
		actionButton.setOnClickListener(listener);
	}

	public void setActionButtonText(String text)
	{
		actionButton.setText(text);
	}

	/**
	 * The largest amount the keypad lets one type, in dollars.
	 */
	public void setMaxAmount(double maximum)
	{
		maxCents = Math.min(Math.round(maximum * 100), LIMIT_CENTS);
	}

	private static void listenToKeys(ViewGroup group, OnClickListener listener)
	{
		for (int i = 0; i < group.getChildCount(); i++)
		{
			final View child = group.getChildAt(i);
			if (child.getTag() instanceof String)
			{
				child.setOnClickListener(listener);
			}
			else if (child instanceof ViewGroup)
			{
				listenToKeys((ViewGroup) child, listener);
			}
		}
	}

	private void typeKey(String key)
	{
		final MoneyControlTab amountView = findAmountView();
		if (amountView == null)
		{
			return;
		}
		final long cents = amountView.getCents();
		long typed;
		if (KEY_DELETE.equals(key))
		{
			typed = cents / 10;
		}
		else
		{
			typed = cents;
			for (int i = 0; i < key.length(); i++)
			{
				typed = typed * 10 + (key.charAt(i) - '0');
			}
			if (typed > maxCents)
			{
				return;
			}
		}
		amountView.typeCents(typed);
	}

	private MoneyControlTab findAmountView()
	{
		View view = this;
		while (view != null)
		{
			final View found = view.findViewById(R.id.tfrAmntEditTxt);
			if (found instanceof MoneyControlTab)
			{
				return (MoneyControlTab) found;
			}
			final ViewParent parent = view.getParent();
			view = parent instanceof View ? (View) parent : null;
		}
		return null;
	}
}
