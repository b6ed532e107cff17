package com.banking.components.actionview;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.banking.controller.IFSActivityController;
import com.banking.tab.listeners.ActionViewListener;

import java.util.List;

/**
 * A header action view (a menu item's actionViewClass) showing the layout of getLayoutId(). A tap
 * calls onActionViewClicked(getId()) on every resumed fragment of the hosting activity that is an
 * ActionViewListener; when none handles it, the activity's header handler gets the id (so the
 * log-out item, id app_header_logout, asks to log out). The menu gives the view its item's id.
 */
public abstract class BaseSelectableActionView extends LinearLayout
{
	public BaseSelectableActionView(Context context)
	{
		super(context);
		init(context);
	}

	public BaseSelectableActionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	protected abstract int getLayoutId();

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		setClickable(true);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				notifyFragments();
			}
		});
	}

	private void notifyFragments()
	{
		Context context = getContext();
		while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper)
		{
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof FragmentActivity))
		{
			return;
		}
		boolean consumed = false;
		final List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments)
		{
			if (fragment instanceof ActionViewListener && fragment.isResumed())
			{
				consumed |= ((ActionViewListener) fragment).onActionViewClicked(getId());
			}
		}
		if (!consumed && context instanceof IFSActivityController)
		{
			((IFSActivityController) context).onHeaderItemSelected(getId());
		}
	}
}
