package com.banking.model.datacontainer;

import org.simpleframework.xml.Root;

/**
 * The payment just made (request 1011), with its confirmation number. The same XML as the
 * scheduled list; a class of its own so that the session keeps it apart from that list.
 */
@Root(name = "payments", strict = false)
public class ScheduledPaymentDataContainer extends ScheduledBillDataContainer
{
}
