/*
 * Builds a date-picker dialog from R.layout.cal_dialog, holding a CalendarView in single-selection
 * mode that opens at a fixed starting date. Left and right buttons page through months and keep a
 * year-month header in step. Tapping a day formats it as yyyy-MM-dd and hands it to the host
 * activity through CalenderSelectListener, so the fragment must be shown from an activity
 * implementing that interface or the cast throws ClassCastException.
 */
package com.tordevex.tordevex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历选择对话框
 */
public class CalDialog extends DialogFragment{

    private CalendarView calendar;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;
    private TextView calendarCenter;
    /**
     * Created in onCreateDialog before any listener is attached, so the click handlers can rely on
     * it being set.
     */
    private SimpleDateFormat format;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.cal_dialog, null);
        builder.setView(view);
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) view.findViewById(R.id.id_mcc);
        calendar.setSelectMore(false);

        calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
        Date date = null;
        try {
            date = format.parse("2015-01-01");
        } catch (ParseException e) {
        }
        calendar.setCalendarData(date);
        String yearAndmonth = calendar.getYearAndmonth();
        // The header splits the year-month text on '-' and uses the first two parts, so a value
        // like 2015-01 shows as 2015年01月; fewer than two parts would throw.
        String[] ya = yearAndmonth.split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leftYearAndmonth = calendar.clickLeftMonth();
                String[] ya = leftYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leftYearAndmonth = calendar.clickRightMonth();
                String[] ya = leftYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        // monthView Item Click CallBack
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                // The multi-select branch only shows a range toast, and getActivity is checked
                // because it returns null once the fragment is detached.
                if (calendar.isSelectMore()) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),
                                format.format(selectedStartDate) + "到" + format.format(selectedEndDate),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 宿主Activity需实现该接口
                    CalenderSelectListener listener=(CalenderSelectListener)getActivity();
                    // Only downDate, the tapped day, reaches the host; the start and end dates are
                    // read only in the range branch.
                    listener.onDateSelect(format.format(downDate));
                }
            }
        });
        return builder.create();
    }
}
