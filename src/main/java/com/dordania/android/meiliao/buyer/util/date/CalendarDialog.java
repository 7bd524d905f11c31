/*
 * Lets the user pick a start and an end date for filtering orders, and reports them to an
 * IOrderBaseView. It must be created through newInstance, because that is the only place the view
 * is set. onCreateView presets the pickers and wires both buttons to onClick. onClick reads the
 * pickers back through toCalendar. Every close of the dialog then reaches onDismiss.
 */
package com.dordania.android.meiliao.buyer.util.date;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrderBaseView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 订单列表按时间筛选的日历框：选开始、结束日期（yyyy-MM-dd），确定后交给
 * IOrderBaseView.getDate(开始, 结束)；结束早于开始时提示并保持打开。关闭时通知 dialogonDismiss。
 */
public class CalendarDialog extends DialogFragment implements View.OnClickListener {

    private static final String FORMAT = "yyyy-MM-dd";

    /**
     * Set only by newInstance; each use below checks it for null, so without it the buttons just
     * close the dialog.
     */
    private IOrderBaseView orderView;
    private DatePicker dpStart;
    private DatePicker dpEnd;

    public static CalendarDialog newInstance(IOrderBaseView orderView) {
        CalendarDialog dialog = new CalendarDialog();
        dialog.orderView = orderView;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
        // title bar is removed only in dialog mode.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);
        dpStart = (DatePicker) view.findViewById(R.id.dp_start);
        dpEnd = (DatePicker) view.findViewById(R.id.dp_end);
        Calendar today = Calendar.getInstance();
        Calendar monthAgo = Calendar.getInstance();
        // Calendar.add clamps the day to the target month, so on 31 March the start picker opens
        // on the last day of February.
        monthAgo.add(Calendar.MONTH, -1);
        dpStart.init(monthAgo.get(Calendar.YEAR), monthAgo.get(Calendar.MONTH), monthAgo.get(Calendar.DAY_OF_MONTH), null);
        dpEnd.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), null);
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Calendar start = toCalendar(dpStart);
                Calendar end = toCalendar(dpEnd);
                // Only dates are compared, because toCalendar clears the time fields; equal dates
                // pass, so a single day is a valid range.
                if (end.before(start)) {
                    if (orderView != null) {
                        orderView.showMessage(ResUtile.X2RString(R.string.end_date_before_start));
                    }
                    return;
                }
                // A fixed locale keeps the yyyy-MM-dd output independent of the device's language
                // settings.
                SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
                if (orderView != null) {
                    orderView.getDate(format.format(start.getTime()), format.format(end.getTime()));
                }
                // dismiss leads to onDismiss, so the view always gets getDate before
                // dialogonDismiss.
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private static Calendar toCalendar(DatePicker picker) {
        // clear() drops the current time of day, so two calendars built from the same date compare
        // equal. DatePicker months are zero-based like Calendar's, so no shift is needed.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c;
    }

    /**
     * Runs for confirm, for cancel and for any other way the dialog is closed, so the view hears
     * of every close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (orderView != null) {
            orderView.dialogonDismiss();
        }
    }
}
