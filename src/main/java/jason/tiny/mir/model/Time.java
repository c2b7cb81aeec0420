/*
 * One login timestamp, split into date and clock parts, plus a streak count. Only count can change
 * after construction.
 */
package jason.tiny.mir.model;

/**
 * One login time, with the count of consecutive login days.
 */
public class Time {
	/**
	 * No date or time part is range-checked, so any values the caller passes are kept as given.
	 */
	private int id;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int sec;
	private int count;// 连续登录天数

	public Time(int id, int year, int month, int day, int hour, int min, int sec, int count) {
		super();
		this.id = id;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.min = min;
		this.sec = sec;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}

	public int getSec() {
		return sec;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Lets the streak be raised or reset without building a new record.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
