/*
 * The constructor fills one status per day of the current month from the sign list, onDraw lays
 * those statuses out in a 7×7 grid, and a tap on today's cell changes today's status and redraws.
 * getSignDays returns this same array, not a copy, so a caller reading it after a tap sees "3" for
 * today. Entries from other months or with other statuses are ignored.
 */
package com.telnotra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telnotra.bean.SignBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 签到日历：画出当月（第一行星期，下面最多六周，格子宽高各为视图的 1/7），
 * 标出已签到的日子；点今天的格子即签到（状态"3"）。
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	// 当月每天的状态，下标 0 为 1 号："1" 已签，"2" 补签，"3" 今天新签，"0" 未签
	private String[] mDays;
	/**
	 * Zero-based index of today within mDays, so the 1st is 0.
	 */
	private int mToday;
	// 1 号是星期几（星期日为 0）
	private int mOffset;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, List<SignBean> signList) {
		super(context);
		Calendar cal = Calendar.getInstance();
		String month = new SimpleDateFormat("yyyy-MM-").format(cal.getTime());
		// Today and the month length are read before the calendar is moved to the 1st; reversing
		// this order would make mToday always 0.
		mToday = cal.get(Calendar.DAY_OF_MONTH) - 1;
		mDays = new String[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
		Arrays.fill(mDays, "0");
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1, so this gives 0 for Sunday through 6 for Saturday, matching the
		// WEEK columns.
		mOffset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (SignBean bean : signList) {
			String date = bean.getSignDate();
			String status = bean.getSignStatus();
			// The day comes from characters 8–9 of a date like yyyy-MM-07, which fills index 6;
			// later entries for the same day overwrite earlier ones.
			if (date != null && date.startsWith(month) && ("1".equals(status) || "2".equals(status))) {
				mDays[Integer.parseInt(date.substring(8, 10)) - 1] = status;
			}
		}
	}

	public String[] getSignDays() {
		return mDays;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit the view takes 320dp, and the height defaults to the width so the
		// cells come out square.
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (320 * getResources().getDisplayMetrics().density)
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 7f;
		canvas.drawColor(0xFFFFFFFF);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(ch / 3);
		for (int i = 0; i < 7; i++) {
			mPaint.setColor(i == 0 || i == 6 ? 0xFFD32F2F : 0xFF666666);
			canvas.drawText(WEEK[i], (i + 0.5f) * cw, ch * 0.6f, mPaint);
		}
		for (int d = 0; d < mDays.length; d++) {
			int cell = mOffset + d;
			// The +1 skips the header row. If the 1st is a Wednesday (mOffset 3), the 1st lands in
			// column 3 of row 1 and the 10th (d 9, cell 12) in column 5 of row 2.
			float x = (cell % 7) * cw, y = (cell / 7 + 1) * ch;
			if (!mDays[d].equals("0")) {
				// 已签绿色，今天新签橙色
				mPaint.setColor(mDays[d].equals("3") ? 0xFFFFA726 : 0xFF7CB342);
				canvas.drawCircle(x + cw / 2, y + ch / 2, Math.min(cw, ch) * 0.4f, mPaint);
			}
			if (d == mToday) {
				mPaint.setColor(0xFFFF7043);
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(x + 2, y + 2, x + cw - 2, y + ch - 2, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
			}
			// Numbers are drawn white over a filled circle and dark on plain cells.
			mPaint.setColor(mDays[d].equals("0") ? 0xFF333333 : 0xFFFFFFFF);
			canvas.drawText(String.valueOf(d + 1), x + cw / 2, y + ch * 0.6f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 7 / getHeight());
			// 只有今天可以签到，已签过的不变
			if (row > 0 && (row - 1) * 7 + col - mOffset == mToday && mDays[mToday].equals("0")) {
				mDays[mToday] = "3";
				invalidate();
				// performClick lets any click listener react to the new sign-in.
				performClick();
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP coming
		// to this view.
		return true;
	}
}
