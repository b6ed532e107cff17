/*
 * Starts resolution of an on-hold payment when the resolve button is tapped. It picks the
 * payment's sent-to token and its type in the order phone, email, account, then passes the
 * contact, token, amount, payment id and transaction id to the activity's resolvePayment.
 */
package com.banking.activities.fragment;

import android.text.TextUtils;
import android.view.View;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.session.AppSession;

final class P2PResolveClickListener implements View.OnClickListener
{
    final P2PPaymentDetailFragment fragment;

    P2PResolveClickListener(P2PPaymentDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final View actualView)
    {
        // In to-do mode, or when no payment was found, payment is null and the tap does nothing.
        if (fragment.payment != null)
        {
            final P2PUserDataContainer userDataContainer = (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
            // The OOB transaction id comes from the session user container when one exists,
            // otherwise it falls back to the payment id.
            String txnID = null != userDataContainer?userDataContainer.getOOBTrnxId():fragment.payment.getId();
            String sendToToken = null;
            P2PContactTokenTypeEnum sendToTokenType = null;
            if (!TextUtils.isEmpty(fragment.payment.getSentToPhoneToken()))
            {
                sendToToken = fragment.payment.getSentToPhoneToken();
                sendToTokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
            }
            else if (!TextUtils.isEmpty(fragment.payment.getSentToEmailToken()))
            {
                sendToToken = fragment.payment.getSentToEmailToken();
                sendToTokenType = P2PContactTokenTypeEnum.EMAIL_TOKEN;
            }
            else if (!TextUtils.isEmpty(fragment.payment.getSentToAccountToken()))
            {
                sendToToken = fragment.payment.getSentToAccountToken();
                sendToTokenType = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
            }
            // If all three tokens are empty, the tap neither tracks analytics nor calls the
            // activity.
            if (sendToToken != null)
            {
                Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);

                fragment.activity.resolvePayment(fragment.payment.getSentToContact(), sendToToken, sendToTokenType, fragment.payment.getAmount(), fragment.payment.getId(), txnID);
            }
        }
    }
}
