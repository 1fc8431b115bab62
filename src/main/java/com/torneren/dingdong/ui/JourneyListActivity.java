/*
 * Browses past trips by day on a calendar and returns the details of a chosen trip to the caller.
 * For each displayed month, the days with trips come from "car/get_track_month_day" and are cached
 * in memory (dateCache) and in SharedPreferences under "uin:month". NoJourneyDecorator uses that
 * cache to grey out the other days and refuse them. Picking an allowed day requests
 * "car/drive_list_day" into driveDates, which JourneyAdapter shows. Tapping a row requests
 * "car/drive_info", and its data goes back as the "drive_info" result before the activity
 * finishes. selectedDay keeps the last accepted day so the calendar can restore it when a grey day
 * is tapped or the month changes.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveDate;
import com.torneren.dingdong.util.DateUtils;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史行程
 */
public class JourneyListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnDateSelectedListener, OnMonthChangedListener {
    /**
     * Rows for JourneyAdapter; cleared when a day is chosen and refilled from each day-list
     * response.
     */
    private List<DriveDate> driveDates;
    private JourneyAdapter journeyAdapter;
    /**
     * 日历控件
     */
    private MaterialCalendarView calendarView;

    private TextView monthTitle;
    private String deviceId;
    /**
     * Prefixes the preference keys so cached month data is kept separately for each uin.
     */
    private String uin;
    /**
     * 没有行程的日期
     */
    private NoJourneyDecorator journeyDecorator;
    private TextView loadFailView;
    /**
     * 当前选中的日期
     */
    private CalendarDay selectedDay;

    /**
     * Keys are months as "year-month" with no zero padding, for example "2015-3". Values are
     * formatDates output. Checked before journeyPrefs.
     */
    private Map<String, String> dateCache;
    private SharedPreferences journeyPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_journey_list);
        deviceId = Preferences.getDeviceId(this);
        uin = Preferences.getString(this, "uin");
        dateCache = new HashMap<>();
        journeyPrefs = getSharedPreferences("pref_journey", MODE_PRIVATE);
        initView();
    }

    private void initView() {
        loadFailView = (TextView) findViewById(R.id.id_loadFail);

        ListView journeyListView = (ListView) findViewById(R.id.id_list);
        driveDates = new ArrayList<>();
        journeyAdapter = new JourneyAdapter();
        journeyListView.setAdapter(journeyAdapter);
        journeyListView.setOnItemClickListener(this);

        // 日历控件
        Calendar calendar = Calendar.getInstance();
        monthTitle = (TextView) findViewById(R.id.tv_date_journeyList);
        // The month from CalendarUtils is zero-based here, so 1 is added for display, as in every
        // other month string in this class.
        monthTitle.setText("" + CalendarUtils.getYear(calendar) + getString(R.string.year)
                + (CalendarUtils.getMonth(calendar) + 1) + getString(R.string.month));
        calendarView = (MaterialCalendarView) findViewById(R.id.id_calendar_journeyList);
        calendarView.setTopbarVisible(false);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
        calendarView.setSelectionColor(Color.rgb(25, 178, 250));
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateChangedListener(this);
        // 禁止选中未来的日期
        calendarView.state().edit().setMaximumDate(calendar).commit();

        journeyDecorator = new NoJourneyDecorator();
        TodayDotDecorator todayDotDecorator = new TodayDotDecorator();
        calendarView.addDecorators(journeyDecorator, todayDotDecorator);


        // 跳转到上次选中的日期
        Intent intent = getIntent();
        // The extras use the zero-based month that Calendar.set expects, and each one defaults to
        // today. onDateChanged is called directly so the trips for that day are requested at
        // start-up.
        calendar.set(intent.getIntExtra("year", CalendarUtils.getYear(calendar)),
                intent.getIntExtra("month", CalendarUtils.getMonth(calendar)),
                intent.getIntExtra("day", CalendarUtils.getDay(calendar)));
        calendarView.setSelectedDate(calendar);
        onDateChanged(calendarView, CalendarDay.from(calendar));

        // 设置日历控件能选中的最小日期(2014年1月1日)
        calendar.set(2014, 0, 1);
        calendarView.state().edit().setMinimumDate(calendar).commit();
    }

    private void loadMonth(String month) {
        // The current month is always requested again. Any other month is requested only when
        // nothing is cached. While the request is running, cached dates are shown if there are
        // any; null makes the decorator grey out nothing. The string matches the onMonthChanged
        // key, for example "2015-3".
        String todayDate = CalendarDay.today().getYear() + "-" + (CalendarDay.today().getMonth() + 1);

        String dates = readCachedDates(month);
        if (todayDate.equals(month) || dates == null) {
            if (journeyDecorator != null) {
                journeyDecorator.setDates(dates == null ? null : formatDates(dates));
                calendarView.invalidateDecorators();
            }
            cancelRequests();
            // 获取有行程的日期
            sendRequestWithFlags("car/get_track_month_day?v=1&m=" + month, false, false);
        } else {
            journeyDecorator.setDates(formatDates(dates));
            calendarView.invalidateDecorators();
        }
    }

    /**
     * Looks in memory first, then in preferences under "uin:month", copying a preference hit into
     * memory. Returns null only when neither holds the month.
     */
    private String readCachedDates(String month) {
        String dates;
        if (dateCache.containsKey(month)) {
            dates = dateCache.get(month);
        } else if (journeyPrefs.contains(uin + ":" + month)) {
            dates = journeyPrefs.getString(uin + ":" + month, "");
            dateCache.put(month, dates);
        } else {
            dates = null;
        }
        return dates;
    }

    /**
     * Always updates memory. Persists only when DateUtils.compareMonths of the month's first day
     * against the server timestamp is positive. For "2015-3", YEAR becomes 2015 and MONTH becomes
     * 2.
     */
    private void cacheDates(String month, String dates, long timestamp) {
        dateCache.put(month, dates);
        String[] values = month.split("-");
        if (values.length == 2) {
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month so that a current date such as the 31st cannot
            // roll over into the next month when a shorter month is set.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(values[0]));
            // 值从0开始
            calendar.set(Calendar.MONTH, Integer.parseInt(values[1]) - 1);
            if (DateUtils.compareMonths(calendar.getTimeInMillis(), timestamp) > 0) {
                Log.i("JourneyListActivity", "save journey list");
                journeyPrefs.edit().putString(uin + ":" + month, dates).apply();
            }
        }
    }

    private boolean isCurrentMonth(String url) {
        CalendarDay currentDay = calendarView.getCurrentDate();
        // Matches the request URL's "m=year-month" suffix against the month on screen. A late
        // response for a month the user has left is still cached but does not repaint the
        // decorator.
        return url.endsWith("m=" + currentDay.getYear() + "-" + (currentDay.getMonth() + 1));
    }

    private boolean isSelectedMonth(CalendarDay calendarDay) {
        return selectedDay != null
                && selectedDay.getYear() == calendarDay.getYear()
                && selectedDay.getMonth() == calendarDay.getMonth();
    }

    /**
     * Builds "yyyyMMdd", for example March 5, 2015 gives "20150305".
     */
    private String formatDay(CalendarDay calendarDay) {
        return calendarDay.getYear()
                + String.format("%02d", calendarDay.getMonth() + 1)
                + String.format("%02d", calendarDay.getDay());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        onDateChanged(widget, date);
    }

    /**
     * A grey (no-trip) day is refused: the previous selection comes back if it is in the same
     * month, a toast is shown, and no request is sent. Otherwise the day is accepted and its trip
     * list is loaded.
     */
    public void onDateChanged(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date) {
        if (date == null) {
            return;
        }
        if (journeyDecorator != null && journeyDecorator.shouldDecorate(date)) {
            if (isSelectedMonth(date)) {
                calendarView.setSelectedDate(selectedDay.getDate());
            }
            Toast.makeText(this, R.string.tip_noJourney, Toast.LENGTH_SHORT).show();
            return;
        }

        selectedDay = date;
        Log.d("JourneyListActivity", "onDateChanged:" + date.toString());
        driveDates.clear();
        journeyAdapter.notifyDataSetChanged();
        cancelRequests();
        // Parameters are added before the send call that uses them.
        addParam("device_id", deviceId);
        addParam("day", formatDay(date));
        // 获取指定日期里的行程
        sendRequestWithFlags("car/drive_list_day", false, true);
        showProgress();
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        Log.d("JourneyListActivity", "onMonthChanged:" + date.toString());
        monthTitle.setText(date.getYear() + getString(R.string.year)
                + (date.getMonth() + 1) + getString(R.string.month));
        loadMonth(date.getYear() + "-" + (date.getMonth() + 1));
        if (isSelectedMonth(date)) {
            calendarView.setSelectedDate(selectedDay);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("JourneyListActivity", "list item click : " + position);
        cancelRequests();
        addParam("device_id", deviceId);
        // position indexes driveDates directly, since getItemId returns the position.
        addParam("drive_id", driveDates.get(position).getDrive_id());
        // 根据行程ID获取行程详细信息
        sendSimpleRequest("car/drive_info");
        showProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_previousMonth:
                calendarView.goToPrevious();
                // After a failed load, paging hides the retry view and clears the selection that
                // had no list.
                if (loadFailView.getVisibility() != View.GONE) {
                    loadFailView.setVisibility(View.GONE);
                    calendarView.clearSelection();
                }
                break;
            case R.id.id_nextMonth:
                calendarView.goToNext();
                if (loadFailView.getVisibility() != View.GONE) {
                    loadFailView.setVisibility(View.GONE);
                    calendarView.clearSelection();
                }
                break;
            case R.id.btn_selectToday_journeyList: {
                // A null decorator or a grey today shows the no-trip toast instead of a request.
                if (journeyDecorator == null || journeyDecorator.shouldDecorate(CalendarDay.today())) {
                    Toast.makeText(this, R.string.tip_noJourney, Toast.LENGTH_SHORT).show();
                } else {
                    // 跳转到今天
                    calendarView.setSelectedDate(CalendarDay.today());
                    selectedDay = CalendarDay.today();

                    cancelRequests();
                    addParam("device_id", deviceId);
                    addParam("day", formatDay(CalendarDay.today()));
                    // 获取指定日期里的行程
                    sendRequestWithFlags("car/drive_list_day", true, false);
                    showProgress();
                }
            }
            break;
            case R.id.id_loadFail: {
                cancelRequests();
                // 再次加载
                addParam("device_id", deviceId);
                // Retries the day currently selected on the calendar.
                addParam("day", formatDay(calendarView.getSelectedDate()));
                // 获取指定日期里的行程
                sendRequestWithFlags("car/drive_list_day", true, false);
                showProgress();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(boolean cancelled, String flag, Object data) {
        super.onSuccess(cancelled, flag, data);
        if (flag.equals("car/drive_list_day")) {
            hideProgress();
            if (cancelled) {
                driveDates.clear();
                if (data != null) {
                    // Null data leaves the list empty, and the adapter still refreshes.
                    driveDates.addAll(JSON.parseArray(data.toString(), DriveDate.class));
                }
                if (loadFailView.getVisibility() != View.GONE) {
                    loadFailView.setVisibility(View.GONE);
                }
                journeyAdapter.notifyDataSetChanged();
            } else {
                if (loadFailView.getVisibility() != View.VISIBLE) {
                    loadFailView.setVisibility(View.VISIBLE);
                }
            }
        } else if (flag.equals("car/drive_info")) {
            hideProgress();
            // Only non-blank data is handed back. Otherwise the activity stays open with progress
            // hidden.
            if (cancelled && data != null && !StringUtils.isEmpty(data.toString())) {
                Intent intent = new Intent();
                intent.putExtra("drive_info", data.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (flag.contains("car/get_track_month_day")) {
            if (cancelled) {
                String dates = null;
                long timestamp = 0;
                try {
                    // Null data becomes "", which throws and leaves dates null, so nothing is
                    // cached. "timestap" is in seconds and is multiplied into milliseconds; a
                    // missing key gives 0.
                    JSONObject object = new JSONObject(data == null ? "" : data.toString());
                    dates = object.optString("dates", "");
                    timestamp = object.optLong("timestap", 0) * 1000;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(dates)) {
                    if (isCurrentMonth(flag)) {
                        journeyDecorator.setDates(formatDates(dates));
                        calendarView.invalidateDecorators();
                    }
                    // Splitting on "m=" yields the month key, for example "2015-3". The cached
                    // value is already formatted.
                    cacheDates(flag.split("m=")[1], formatDates(dates), timestamp);
                }
            }
        }
    }

    /**
     * Strips the brackets and zero-pads one-digit days. "[3,15,28]" becomes "03,15,28", and "[]"
     * becomes "". Every element gets a leading comma, and replaceFirst removes the first one.
     */
    private String formatDates(String dates) {
        String newDates = dates.replace("[", "").replace("]", "");
        if (newDates.length() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String date : newDates.split(",")) {
                builder.append(",");
                if (date.length() == 1) {
                    builder.append("0");
                }
                builder.append(date);
            }
            newDates = builder.toString().replaceFirst(",", "");
        }
        return newDates;
    }

    @Override
    public void onError(String flag, VolleyError error) {
        // Progress is hidden for any failed request, but only a day-list failure shows the retry
        // view.
        super.onError(flag, error);
        hideProgress();
        if (flag.equals("car/drive_list_day")) {
            if (loadFailView.getVisibility() != View.VISIBLE) {
                loadFailView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 在今天的日期下显示圆点
     */
    public class TodayDotDecorator implements DayViewDecorator {
        /**
         * Fixed when the decorator is built; only this day gets the dot.
         */
        private CalendarDay today;
        private int dotColor;

        public TodayDotDecorator() {
            today = CalendarDay.today();
            dotColor = Color.rgb(25, 178, 250);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return toString() != null && day.equals(today);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, dotColor));
        }
    }

    /**
     * 将没有行程的日期置灰
     */
    private class NoJourneyDecorator implements DayViewDecorator {
        private ForegroundColorSpan highlightSpan;
        private Drawable backgroundDrawable;
        private String dates;

        public NoJourneyDecorator() {
            highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_6));
            backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        /**
         * Null dates grey out nothing. Otherwise a day is grey when its two-digit form is missing
         * from the list: with "03,15", day 3 is kept and day 4 is greyed. An empty string greys
         * out every day.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (dates != null) {
                String dayText = String.valueOf(day.getDay());
                if (dayText.length() == 1) {
                    dayText = "0" + dayText;
                }
                return !dates.contains(dayText);
            } else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(highlightSpan);
            view.setBackgroundDrawable(backgroundDrawable);
            // The selection drawable is transparent, so a grey day never shows a selection
            // highlight.
            view.setSelectionDrawable(backgroundDrawable);
        }
    }

    /**
     * Reads driveDates from the activity directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private class JourneyAdapter extends BaseAdapter {
        // 时间格式
        private SimpleDateFormat timeFormat;

        public JourneyAdapter() {
            // Shows start_time as hours and minutes; the value is treated as epoch milliseconds by
            // new Date.
            timeFormat = new SimpleDateFormat("HH:mm");
        }

        @Override
        public int getCount() {
            return driveDates.size();
        }

        @Override
        public Object getItem(int position) {
            return driveDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_journey, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.id_time);
                holder.title = (TextView) convertView.findViewById(R.id.id_title);
                holder.title.setSelected(true);
                holder.photoCountView = (TextView) convertView.findViewById(R.id.id_photo);
                holder.videoCountView = (TextView) convertView.findViewById(R.id.id_video);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DriveDate driveDate = driveDates.get(position);
            // 开始时间
            holder.timeView.setText(timeFormat.format(new Date(driveDate.getStart_time())));
            // 行程标题
            holder.title.setText(driveDate.getTitle());
            // 获取图片数
            int numberOfPhotos = driveDate.getImage_num();
            // 获取视频数
            int numberOfVideos = driveDate.getVideo_num();
            // 张数
            holder.photoCountView.setVisibility(numberOfPhotos > 0 ? View.VISIBLE : View.GONE);
            holder.photoCountView.setText(String.valueOf(numberOfPhotos));
            // 视频数
            holder.videoCountView.setVisibility(numberOfVideos > 0 ? View.VISIBLE : View.GONE);
            holder.videoCountView.setText(String.valueOf(numberOfVideos));

            return convertView;
        }

        private class ViewHolder {
            /**
             * 行程开始时间
             */
            private TextView timeView;
            /**
             * 行程标题
             */
            private TextView title;
            /**
             * 图片数量
             */
            private TextView photoCountView;
            /**
             * 视频数量
             */
            private TextView videoCountView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts the "选择日期" page for analytics; onPause ends it with the same name.
        MobclickAgent.onPageStart("选择日期");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("选择日期");
    }
}
