// Stand-in for codbking's date picker (com.codbking.widget.DatePickDialog): a Dialog with year, month
// and day NumberPickers, a title, a message line showing the date in the message format, and
// cancel/confirm buttons; confirm calls OnSureLisener.onSure(Date).
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private CharSequence title;
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView titleView, messageView;
    private NumberPicker year, month, day;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** Years offered: this many before and after the current year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Stored but never read: the dialog always shows year, month and day columns, whereas the
     * library builds its columns from the chosen type.
     */
    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        Calendar now = Calendar.getInstance();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        titleView = new TextView(c);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        messageView = new TextView(c);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        LinearLayout columns = new LinearLayout(c);
        columns.setGravity(Gravity.CENTER);
        year = picker(columns, now.get(Calendar.YEAR) - yearLimit, now.get(Calendar.YEAR) + yearLimit, now.get(Calendar.YEAR));
        month = picker(columns, 1, 12, now.get(Calendar.MONTH) + 1);
        day = picker(columns, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        root.addView(columns);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(c);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(c);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            dismiss();
            if (onSureLisener != null) onSureLisener.onSure(getSelectDate());
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);
        setContentView(root);
        showMessage();
    }

    private NumberPicker picker(LinearLayout parent, int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setOnValueChangedListener((picker, oldVal, newVal) -> onPicked());
        parent.addView(p);
        return p;
    }

    private void onPicked() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        showMessage();
        if (onChangeLisener != null) onChangeLisener.onChanged(getSelectDate());
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat).format(getSelectDate()));
    }

    private Date getSelectDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year.getValue(), month.getValue() - 1, day.getValue());
        return cal.getTime();
    }
}
