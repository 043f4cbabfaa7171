/*
 * Bottom popup with a single-select calendar for choosing a playback date, plus a header text and
 * a close button. The constructor inflates the layout, finds the views and limits the selectable
 * range. Callers set the header through setSelectedDate and reach the calendar through
 * getCalendarView to configure or read it.
 */
package com.ai.addxsettings.ui.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxbase.view.BasePopupWindow;
import com.ai.addxsettings.R;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;

public class DatePickerPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView dateText;
    private ImageView closeButton;
    private CalendarView calendarView;

    public DatePickerPopupWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.popup_window_ver);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View localView = View.inflate(context, R.layout.layout_popup_window_date_picker, null);
        setContentView(localView);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_round_white));
        this.dateText = localView.findViewById(R.id.tv_date);
        this.closeButton = localView.findViewById(R.id.iv_close);
        this.calendarView = localView.findViewById(R.id.calendarView);
        this.calendarView.setSelectSingleMode();
        this.calendarView.setWeekStarWithSun();
        Calendar calendar = Calendar.getInstance();
        // The range runs from the fixed start given by the first three arguments up to today.
        // java.util.Calendar months are zero-based, so the +1 turns them into the 1–12 months this
        // call takes; for example, MONTH 0 for January becomes 1.
        this.calendarView.setRange(2019, 12, 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        this.calendarView.setSelectSingleMode();
        this.closeButton.setOnClickListener(this);
        // With a background drawable set, outside touches dismiss the popup, and focus lets it
        // receive key events such as back.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setSelectedDate(String sb) {
        this.dateText.setText(sb);
    }

    public CalendarView getCalendarView() {
        return this.calendarView;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is wired to this listener; clicks with any other view id are
        // ignored.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
