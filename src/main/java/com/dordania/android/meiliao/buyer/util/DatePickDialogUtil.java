/*
 * Builds and shows a date-picker dialog bound to one TextView. dateTimePicKDialog seeds a
 * DatePicker from the view's text, falling back to the constructor's date, and on the positive
 * button writes the picked date back in the same pattern. parseInto is the shared parse step and
 * reports failure as false instead of throwing.
 */
package com.dordania.android.meiliao.buyer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：初始日期取目标 TextView 里的日期，取不到时用构造时给的默认日期（yyyy-MM-dd），
 * 确定后把选中的日期按 yyyy-MM-dd 写回 TextView。
 */
public class DatePickDialogUtil {

    private static final String FORMAT = "yyyy-MM-dd";

    private final Context context;
    private final String initDateTime;

    public DatePickDialogUtil(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        // One formatter both parses the start date and formats the chosen one, so the text written
        // back always has the pattern it is read with.
        final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String current = inputDate.getText() == null ? null : inputDate.getText().toString().trim();
        // An empty or unparseable view falls back to initDateTime. If that fails too, the calendar
        // keeps today's date, so the picker opens on today.
        if (!parseInto(format, current, calendar)) {
            parseInto(format, initDateTime, calendar);
        }
        final DatePicker datePicker = new DatePicker(context);
        // Calendar.MONTH is zero-based, as DatePicker expects, so it passes through unchanged. No
        // change listener is set because the value is read only on confirm.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.select_date))
                .setView(datePicker)
                .setPositiveButton(ResUtile.X2RString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts from now and overwrites year, month and day; the time fields keep
                        // the current time, but the yyyy-MM-dd output drops them.
                        Calendar c = Calendar.getInstance();
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        inputDate.setText(format.format(c.getTime()));
                    }
                })
                .setNegativeButton(ResUtile.X2RString(R.string.cancel), null)
                .create();
        // The dialog is shown here and also returned, so the caller can dismiss it or attach
        // listeners.
        dialog.show();
        return dialog;
    }

    /**
     * Sets calendar and returns true on success, and returns false with calendar untouched for
     * null, empty or unparseable text. DateFormat.parse can accept text that has extra characters
     * after a valid date.
     */
    private static boolean parseInto(SimpleDateFormat format, String text, Calendar calendar) {
        if (text == null || text.length() == 0) {
            return false;
        }
        try {
            calendar.setTime(format.parse(text));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
