package com.banking.activities;

/**
 * "Make another payment" after a payment: the bill-pay home, where a payee is picked.
 */
public class MakeNewPaymentActivity extends BillPayActivity
{
}
