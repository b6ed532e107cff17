package com.banking.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.tab.components.calendarcontrol.CalendarControl;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The rules bill pay rests on: which days a payment can be sent on and the deliver-by day shown for
 * one, and the orders of the payee and payment lists. In this package for the comparators.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPayRulesTest
{
	/**
	 * The business dates of March 2027 as a reply gives them: Monday 1 to Monday 8 but the weekend
	 * and Wednesday 3, a holiday; each delivered 2 business days after.
	 */
	@Before
	public void businessDates()
	{
		BusinessDateUtils.setBusinessDates(Arrays.asList(businessDate(1, 4), businessDate(2, 5), businessDate(4, 8),
				businessDate(5, 9), businessDate(8, 10)));
	}

	@After
	public void noBusinessDates()
	{
		BusinessDateUtils.setBusinessDates(null);
	}

	private static BusinessDate businessDate(int sendOn, int deliverBy)
	{
		final BusinessDate date = new BusinessDate();
		date.setPaymentDate(march(sendOn));
		date.setExpectedDeliveryDate(march(deliverBy));
		return date;
	}

	private static Date march(int day)
	{
		return new GregorianCalendar(2027, 2, day).getTime();
	}

	@Test
	public void onlyBusinessDaysAreValidAndOtherDaysGiveTheirError()
	{
		assertTrue(BusinessDateUtils.isValidDate(new GregorianCalendar(2027, 2, 1, 15, 30).getTime()));
		assertEquals(-1, BusinessDateUtils.getDateError(march(5)));

		assertFalse(BusinessDateUtils.isValidDate(march(6)));
		assertEquals(R.string.billpay_date_error_not_business_day, BusinessDateUtils.getDateError(march(6)));
		assertFalse(BusinessDateUtils.isValidDate(march(3)));
		assertEquals(R.string.billpay_date_error_not_business_day, BusinessDateUtils.getDateError(march(3)));
		assertEquals(R.string.billpay_date_error_too_soon, BusinessDateUtils.getDateError(new GregorianCalendar(2027, 1, 26).getTime()));
		assertEquals(R.string.billpay_date_error_too_late, BusinessDateUtils.getDateError(march(9)));
	}

	/** The display mode is a resource (send-on and deliver-by, mode 1) a test cannot change: only the send-on rule. */
	@Test
	public void sendOnDayShowsTheDeliverByDayOfItsBusinessDate()
	{
		final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final CalendarControl calendar = new CalendarControl(screen);
		calendar.setBusinessDates(BusinessDateUtils.getBusinessDates());

		calendar.setSelectedDate(march(5));

		assertEquals(DateFormatter.formatDate(march(5)), ((TextView) calendar.findViewById(R.id.txt_sendDate)).getText().toString());
		// Friday's payment arrives on Tuesday, as its business date says, not two days later
		assertEquals(DateFormatter.formatDate(march(9)), ((TextView) calendar.findViewById(R.id.txt_deliverDate)).getText().toString());
	}

	@Test
	public void payeesSortByNameOrByLatestPayment() throws Exception
	{
		final Payee power = payee("City Power & Light", "889900112", "2026-11-20", "96.40");
		final Payee water = payee("Metro Water", "5533201", "2026-12-08", "64.35");
		final Payee waterToo = payee("Metro Water", "1200", "2026-12-08", "80.00");
		final Payee dental = payee("Northside Dental", "7740", null, null);
		final List<Payee> payees = Arrays.asList(dental, water, power, waterToo);

		// by name, then account number
		assertEquals(Arrays.asList(power, waterToo, water, dental), sorted(payees, new PayeeNameComparator(null)));
		// the latest payment first, the larger on the same day; none last
		assertEquals(Arrays.asList(waterToo, water, power, dental), sorted(payees, new PayeeLastPaymentComparator(null)));
	}

	@Test
	public void paymentsSortByStatusFirstThenDateOrAmount() throws Exception
	{
		final Payment soon = payment("SCHEDULED", "Metro Water", "2027-03-01", "50.00");
		final Payment later = payment("SCHEDULED", "City Power & Light", "2027-03-08", "150.00");
		final Payment pending = payment("PENDING", "Northside Dental", "2027-03-10", "20.00");
		final Payment sending = payment("IN_PROCESS", "Metro Water", "2027-03-12", "10.00");
		final List<Payment> payments = Arrays.asList(later, pending, soon, sending);

		// the home list: in process, pending, then the soonest
		assertEquals(Arrays.asList(sending, pending, soon, later), sorted(payments, new PaymentStatusComparator(null)));

		// the scheduled list by amount starts with the largest and a second tap turns it round; status stays first
		final PaymentDetailFragmentTab tab = new PaymentDetailFragmentTab();
		PaymentDetailFragmentTab.sortDirection = -1;
		assertEquals(Arrays.asList(sending, pending, later, soon), sorted(payments, new PaymentAmountDateComparator(tab)));
		PaymentDetailFragmentTab.sortDirection = 1;
		assertEquals(Arrays.asList(sending, pending, soon, later), sorted(payments, new PaymentAmountDateComparator(tab)));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T> List<T> sorted(List<T> items, Comparator comparator)
	{
		final List<T> copy = new ArrayList<T>(items);
		copy.sort(comparator);
		return copy;
	}

	/** A payee as the gateway's reply gives it. */
	private static Payee payee(String name, String account, String lastDate, String lastAmount) throws Exception
	{
		return new Persister().read(Payee.class, "<payee><payeeDisplayName>" + name.replace("&", "&amp;") + "</payeeDisplayName>"
				+ "<payeeAccNumber>" + account + "</payeeAccNumber>"
				+ (lastDate == null ? "" : "<lastPaymentDate>" + lastDate + "</lastPaymentDate><lastPaymentAmount>" + lastAmount
						+ "</lastPaymentAmount>") + "</payee>");
	}

	/** A scheduled payment as the gateway's reply gives it. */
	private static Payment payment(String status, String payee, String date, String amount) throws Exception
	{
		return new Persister().read(Payment.class, "<payment><payeeName>" + payee.replace("&", "&amp;") + "</payeeName>"
				+ "<amount>" + amount + "</amount><paymentDate>" + date + "</paymentDate>"
				+ "<paymentStatus>" + status + "</paymentStatus></payment>");
	}
}
