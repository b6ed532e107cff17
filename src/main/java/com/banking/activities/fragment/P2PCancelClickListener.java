/*
 * Sends the cancel request (code 1041) for the fragment's payment; the fragment's onBundleResult
 * and onBundleCodeResult handle the reply.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.View;

final class P2PCancelClickListener implements View.OnClickListener
{
    final P2PPaymentDetailFragment fragment;

    P2PCancelClickListener(P2PPaymentDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v)
    {
        // Just issue the cancel payment command
        final Bundle args = new Bundle();
        // The payment id travels under the "p2p_key_contact_id" key.
        args.putString("p2p_key_contact_id", fragment.payment.getId());
        fragment.activity.sendRequest(1041, args);
    }
}
