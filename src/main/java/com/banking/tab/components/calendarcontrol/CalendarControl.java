/*
 * Shows one month at a time as a date picker for payments, marks which days can be picked, and
 * tracks a send date and a deliver date. rebuildDays turns the six rows of the MonthDisplayHelper
 * into CalendarDate cells in dayCells, which DayAdapter displays; each month change or new
 * selection rebuilds that list and notifies the adapter. Arrow and day clicks arrive at onClick. A
 * day is accepted only inside the range of the business-date map, then stored by selectDate,
 * checked with BusinessDateUtils and reported to the listeners. In the post-date model only the
 * deliver date is picked and no range is highlighted.
 */
package com.banking.tab.components.calendarcontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.tab.components.calendarcontrol.listener.CalendarDateSetListener;
import com.banking.tab.components.calendarcontrol.listener.CalendarTimeListener;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

public class CalendarControl extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView sendDateView;
    private TextView deliverDateView;

    private Calendar todayCalendar = null;
    private MonthDisplayHelper monthHelper;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;

    private TextView headerView;
    /**
     * Six rows of seven cells for the displayed month, shared with dayAdapter; rebuildDays clears
     * and refills this same list, so the adapter keeps a live reference.
     */
    private List<CalendarDate> dayCells = new ArrayList<CalendarDate>();
    private GridView calendarGrid;
    private DayAdapter dayAdapter;

    private CalendarDate scheduleStart; // Selected send-on date, not set in the post date model
    private CalendarDate scheduleEnd; // Selected deliver-by date

    private CalendarTimeListener errorListener;
    /**
     * Called without a null check on every arrow click and every accepted day, so it must be set
     * before the user can tap the control.
     */
    private CalendarDateSetListener dateChangeListener;

    /**
     * Payment dates keyed by epoch milliseconds. The first and last entries bound which days can
     * be clicked and how far forward the months can go, and selectDate looks up delivery dates
     * here.
     */
    private TreeMap<Long, BusinessDate> businessDates;
    /**
     * When true, picking a day sets only scheduleEnd, and neither the start cell nor the range is
     * highlighted.
     */
    private boolean postDateModel;

    public CalendarControl(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CalendarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setOnErrorNotificationListener(CalendarTimeListener listener) {
        this.errorListener = listener;
    }

    protected CalendarTimeListener getNotificationListener() {
        return errorListener;
    }

    public void setOnDateChangedNotification(CalendarDateSetListener listener) {
        this.dateChangeListener = listener;
    }

    protected CalendarDateSetListener getDateChangeNotificationListener() {
        return dateChangeListener;
    }

    public void setPostDateModel(boolean isPostDateModel) {
        this.postDateModel = isPostDateModel;
    }

    /**
     * rebuildDays runs here before businessDates is loaded, so the first build leaves the next
     * arrow disabled; it does not touch dayAdapter, which does not exist yet.
     */
    private void initView() {
        AppUtils.init(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.calendarcontrol, null);

        addView(rootView);

        nextMonthButton = (ImageView) rootView.findViewById(R.id.next_month);
        prevMonthButton = (ImageView) rootView.findViewById(R.id.prev_month);

        nextMonthButton.setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);

        headerView = (TextView) rootView.findViewById(R.id.txt_header_string);

        todayCalendar = new GregorianCalendar();
        int month = todayCalendar.get(Calendar.MONTH);
        int year = todayCalendar.get(Calendar.YEAR);

        monthHelper = new MonthDisplayHelper(year, month);

        sendDateView = (TextView) rootView.findViewById(R.id.txt_sendDate);
        deliverDateView = (TextView) rootView.findViewById(R.id.txt_deliverDate);

        postDateModel = false;

        rebuildDays();

        // The same field first receives the weekday header grid and is then reassigned to the day
        // grid, which is the one kept.
        calendarGrid = (GridView) rootView.findViewById(R.id.grd_calender_day_header);
        calendarGrid.setAdapter(new HeaderAdapter(context,
                getResources().getStringArray(R.array.week_day_header_array)));

        calendarGrid = (GridView) rootView.findViewById(R.id.grd_calender);
        dayAdapter = new DayAdapter(context, dayCells);
        calendarGrid.setAdapter(dayAdapter);
        // Sends each day cell's click to onClick, which reads the cell's CalendarDate from the
        // view tag.
        dayAdapter.clickListener = this;

        businessDates = BusinessDateUtils.getBusinessDates();
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    /**
     * Enables the back arrow whenever the displayed month is not today's month, so paging back
     * stops at the current month.
     */
    private boolean isNotCurrentMonth() {
        Calendar cal = new GregorianCalendar();
        if (cal.get(Calendar.MONTH) != monthHelper.getMonth() ||
                cal.get(Calendar.YEAR) != monthHelper.getYear()) {
            return true;
        }

        return false;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean canShowNextMonth() {
        if (businessDates != null) {
            // lastEntry returns null on an empty map, so a non-null map must hold at least one
            // entry.
            BusinessDate lastDate = businessDates.lastEntry().getValue();
            if (lastDate != null) {
                Date payDate = lastDate.getPaymentDate();
                // Date.getYear counts from 1900, hence the subtraction; paging forward is allowed
                // until the displayed month is the month of the last payment date.
                if (payDate.getYear() != monthHelper.getYear() - 1900 || payDate.getMonth() != monthHelper.getMonth()) {
                    return true;
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Sets both arrows' enabled state and icons; rebuildDays calls it, so every month change
     * updates them.
     */
    public void setBackButtonState() {
        boolean enabled = isNotCurrentMonth();
        prevMonthButton.setEnabled(enabled);

        prevMonthButton.setImageResource(enabled ? R.drawable.arrow_left_enabled
                : R.drawable.arrow_left_disabled);

        enabled = canShowNextMonth();
        nextMonthButton.setEnabled(enabled);

        nextMonthButton.setImageResource(enabled ? R.drawable.arrow_right_enabled
                : R.drawable.arrow_right_disabled);
    }

    private void rebuildDays() {
        dayCells.clear();

        setBackButtonState();

        int year = monthHelper.getYear();
        int month = monthHelper.getMonth();

        // Months are 0-based, so month 11 is followed by 0 of nextYear and month 0 is preceded by
        // 11 of prevYear; the shifted years are used only in those wrap cases.
        int nextMonth = month + 1 >= 12 ? 0 : month + 1; // Next Month
        int prevMonth = month - 1 < 0 ? 11 : month - 1; // Previous Month
        int nextYear = year + 1; // Next Year
        int prevYear = year - 1; // Previous Year

        // Stays 0 unless the displayed month is today's month. In that month it holds today's day
        // number, so earlier days are blocked; 0 blocks no day for being in the past.
        int today = 0;

        Calendar cal = new GregorianCalendar();
        int todayMonth = cal.get(Calendar.MONTH);
        int todayYear = cal.get(Calendar.YEAR);

        if (monthHelper.getYear() == todayYear
                && monthHelper.getMonth() == todayMonth) {
            today = cal.get(Calendar.DATE);
        }

        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, monthHelper.getMonth());
        cal.set(Calendar.YEAR, monthHelper.getYear());
        setHeaderText(new SimpleDateFormat("MMMM yyyy").format(cal.getTime()));

        for (int i = 0; i < 6; i++) {
            int[] digits = monthHelper.getDigitsForRow(i);

            for (int j = 0; j < digits.length; j++) {
                int dayOfMonth = digits[j];
                // Cells from a neighbouring month are found by position: a day above 15 in the
                // first two rows belongs to the previous month, and a day below 15 in the last two
                // rows to the next. For example, if row 0 reads 29,30,31,1,2,3,4, the first three
                // cells are last month's.
                boolean current = !((i <= 1 && dayOfMonth > 15) || (i >= 4 && dayOfMonth < 15));
                int cellMonth;
                int cellYear;

                CalendarDate cell;

                if (current) {
                    // Weekends, non-business days and days before today are not selectable
                    boolean blockOut = true;
                    // A day in the first or last column is always blocked. Any other day gets the
                    // selectable type 3 instead of 0 only if it passes
                    // BusinessDateUtils.isValidDate and, in the current month, is today or later.
                    if (j != 0 && j != 6
                            && BusinessDateUtils.isValidDate(new GregorianCalendar(year, month, dayOfMonth).getTime())
                            && (today == 0 || dayOfMonth >= today)) {
                        blockOut = false;
                    }

                    if (blockOut) {
                        cell = new CalendarDate(dayOfMonth, month, year, 0);
                    } else {
                        cell = new CalendarDate(dayOfMonth, month, year, 3);
                    }
                    cellMonth = month;
                    cellYear = year;
                } else {
                    // Leading rows may show the end of the previous month
                    if ((i == 0 || i == 1)) {
                        if (dayOfMonth > 15) {
                            if (month == 0) {
                                cellMonth = prevMonth;
                                cellYear = prevYear;
                            } else {
                                cellMonth = prevMonth;
                                cellYear = year;
                            }
                        } else {
                            cellMonth = month;
                            cellYear = year;
                        }
                        // Trailing rows may show the start of the next month
                    } else if ((i == 4 || i == 5 || i == 6)) {
                        if (dayOfMonth < 15) {
                            if (month == 11) {
                                cellMonth = nextMonth;
                                cellYear = nextYear;
                            } else {
                                cellMonth = nextMonth;
                                cellYear = year;
                            }
                        } else {
                            cellMonth = month;
                            cellYear = year;
                        }
                    } else {
                        cellMonth = month;
                        cellYear = year;
                    }
                    // Days of neighbouring months all get type 2 and are not checked for business
                    // validity here.
                    cell = new CalendarDate(dayOfMonth, cellMonth, cellYear, 2);
                }

                boolean selectRange = false;
                if ((scheduleStart != null && scheduleEnd != null)) {
                    CalendarDate start = scheduleStart;
                    CalendarDate end = scheduleEnd;
                    CalendarDate currCell = new CalendarDate(dayOfMonth, cellMonth, cellYear);
                    // Strict at both ends, comparing year, then month, then day. With start on the
                    // 10th and end on the 14th of one month, only the 11th to 13th get type 5, so
                    // the start and end cells keep their own marks.
                    if ((end.year > currCell.year || (end.year == currCell.year && end.month > currCell.month) ||
                            (end.year == currCell.year && end.month == currCell.month && end.day > currCell.day)) &&
                            (currCell.year > start.year || (currCell.year == start.year && currCell.month > start.month) ||
                                    (currCell.year == start.year && currCell.month == start.month && currCell.day > start.day))) {
                        selectRange = true;
                    } else {
                        selectRange = false;
                    }
                } else {
                    selectRange = false;
                }

                // A new cell replaces the one built above, dropping its blocked or selectable
                // type: 5 for the range, else 4 for the start, else 6 for the end. The post-date
                // model skips the range and the start mark.
                selectRange = selectRange
                        && !postDateModel;

                if (selectRange) {
                    cell = new CalendarDate(dayOfMonth, cellMonth, cellYear,
                            5);
                } else if (scheduleStart != null
                        && scheduleStart.day == dayOfMonth
                        && scheduleStart.month == cellMonth
                        && scheduleStart.year == cellYear
                        && !postDateModel
                ) {
                    cell = new CalendarDate(dayOfMonth, cellMonth, cellYear,
                            4);
                } else if (scheduleEnd != null
                        && scheduleEnd.day == dayOfMonth
                        && scheduleEnd.month == cellMonth
                        && scheduleEnd.year == cellYear) {
                    cell = new CalendarDate(dayOfMonth, cellMonth, cellYear,
                            6);
                }

                // today is 0 outside the current month, so only the real current day is flagged;
                // matching month and year too stops a same-numbered day of a neighbouring month
                // from being flagged.
                if (dayOfMonth == today && cellMonth == todayMonth && cellYear == todayYear) {
                    cell.isToday = true;
                }

                dayCells.add(cell);
            }
        }
    }

    public int getYear() {
        return monthHelper.getYear();
    }

    public int getMonth() {
        return monthHelper.getMonth();
    }

    /**
     * Guarded by the same checks that enable the arrows, so calls from refreshDisplay also stop at
     * the last payment month and at the current month.
     */
    private synchronized void showNextMonth() {
        if (canShowNextMonth()) {
            monthHelper.nextMonth();
            rebuildDays();
            dayAdapter.notifyDataSetChanged();
        }
    }

    private synchronized void showPreviousMonth() {
        if (isNotCurrentMonth()) {
            monthHelper.previousMonth();
            rebuildDays();
            dayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created once in initView and never refreshed, so it holds the time at which the control was
     * built.
     */
    public Calendar getTodayDate() {
        return todayCalendar;
    }

    public Calendar getScheduleStartDate() {
        return scheduleStart != null ? scheduleStart.toCalendar() : null;
    }

    public Calendar getScheduleEndDate() {
        return scheduleEnd != null ? scheduleEnd.toCalendar() : null;
    }

    @Override
    public void onClick(View v) {
        // An arrow click first reports code 1 with no date to the listener and then pages; the
        // month moves only if that arrow's guard allows it.
        if (v.getId() == R.id.next_month) {
            dateChangeListener.onDateSet(1, null, -1);
            showNextMonth();
        } else if (v.getId() == R.id.prev_month) {
            dateChangeListener.onDateSet(1, null, -1);
            showPreviousMonth();
        } else {
            CalendarDate item = (CalendarDate) v.getTag();
            boolean dateSelected = false;

            // A day counts only when its time lies between the first and last payment dates in the
            // map, both ends included; without a map nothing can be picked.
            if (businessDates != null) {
                BusinessDate lastDate = businessDates.lastEntry().getValue();
                BusinessDate firstDate = businessDates.firstEntry().getValue();

                if (firstDate != null && lastDate != null) {
                    dateSelected = (item.toDate().getTime() >= firstDate.getPaymentDate().getTime()
                            && item.toDate().getTime() <= lastDate.getPaymentDate().getTime());
                }
                else {
                    dateSelected = false;
                }
            }
            else {
                dateSelected = false;
            }

            if (dateSelected) {
                // Preserve start and end points
                CalendarDate start = scheduleStart;
                CalendarDate end = scheduleEnd;

                selectDate(item);

                int result = -1;
                // Stays -1 when the date passes; otherwise getDateError supplies the code that is
                // sent to errorListener.
                if (!BusinessDateUtils.isValidDate(item.toDate())) {
                    result = BusinessDateUtils.getDateError(item.toDate());
                } else {
                    result = -1;
                }

                if (result == -1) {
                    refreshDisplay();

                    // Reports code 0 with the date that this model lets the user pick (the send
                    // date normally, the deliver date in the post-date model) and -1 as the
                    // result.
                    if (!postDateModel) {
                        if (scheduleStart != null) {
                            dateChangeListener.onDateSet(
                                    0,
                                    scheduleStart.toCalendar(), result);
                        }
                    } else {
                        if (scheduleEnd != null) {
                            dateChangeListener.onDateSet(
                                    0,
                                    scheduleEnd.toCalendar(), result);
                        }
                    }
                } else {
                    // Invalid date. Restore previous selection
                    scheduleEnd = end;
                    scheduleStart = start;
                    if (errorListener != null) {
                        errorListener.onError(result);
                    }
                }
            }
        }
    }

    /**
     * Selects a date directly and redraws, skipping the payment-range and validity checks that
     * onClick applies.
     */
    public void setSelectedDate(Date newDate) {
        selectDate(new CalendarDate(newDate));
        refreshDisplay();
    }

    /**
     * In the normal model the pick becomes the send date, and the deliver date is looked up by the
     * pick's epoch milliseconds. It changes only when a key equals that exact instant; otherwise
     * the previous deliver date stays. In the post-date model the pick sets only the deliver date.
     */
    private void selectDate(CalendarDate item) {
        if (!postDateModel) {
            scheduleStart = item;

            Calendar cal = item.toCalendar();
            if (businessDates != null) {
                BusinessDate bDate = businessDates.get(cal.getTime().getTime());
                if (bDate != null) {
                    scheduleEnd = new CalendarDate(bDate.getExpectedDeliveryDate());
                }
            }
        } else {
            scheduleEnd = item;
        }
    }

    private void refreshDisplay() {
        // With deliver-by enabled, the footer keeps one row, relabelled with calender_deliver_by
        // and showing the deliver date. Otherwise it shows both dates, which requires
        // scheduleStart to be set.
        if (BusinessDateUtils.isDeliverByDateEnabled()) {
            TextView txtScheduleSendON = (TextView) findViewById(R.id.txt_sendON);
            TextView txtScheduleSendDeliveredBY = (TextView) findViewById(R.id.txt_deliverBY);

            findViewById(R.id.img_footer_seperator).setVisibility(View.GONE);
            txtScheduleSendDeliveredBY.setVisibility(View.GONE);
            deliverDateView.setVisibility(View.GONE);

            txtScheduleSendON.setText(AppUtils
                    .getString(R.string.calender_deliver_by));

            if (scheduleEnd != null) {
                sendDateView
                        .setText(DateFormatter.formatDate(
                                scheduleEnd.toCalendar().getTime()));
            }
        } else {
            sendDateView.setText(DateFormatter.formatDate(scheduleStart.toCalendar().getTime()));
            if (scheduleEnd != null) {
                deliverDateView.setText(DateFormatter
                        .formatDate(scheduleEnd.toCalendar().getTime()));
            }
        }

        // Moves the grid to the selected month. One month ahead or behind goes through the guarded
        // paging methods; anything else, the same month included, rebuilds at that month. For
        // example, showing month 2 and selecting month 3 calls showNextMonth. Going from December
        // to January computes 11+1 = 12, not 0, so it takes the rebuild branch.
        CalendarDate selectedDate = postDateModel ? scheduleEnd : scheduleStart;

        if (monthHelper.getMonth() + 1 == selectedDate.month
                && monthHelper.getYear() == selectedDate.year) {
            showNextMonth();
        } else if (monthHelper.getMonth() - 1 == selectedDate.month
                && monthHelper.getYear() == selectedDate.year) {
            showPreviousMonth();
        } else {
            monthHelper = new MonthDisplayHelper(selectedDate.year, selectedDate.month);
            rebuildDays();
            dayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the dates used for range checks and delivery lookup, and redraws the month with them.
     */
    public void setBusinessDates(TreeMap<Long, BusinessDate> bDates) {
        this.businessDates = bDates;
        rebuildDays();
        setBackButtonState();
        dayAdapter.notifyDataSetChanged();
    }
}
