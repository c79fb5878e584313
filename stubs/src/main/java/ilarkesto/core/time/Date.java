// Stand-in for the ilarkesto library: a calendar date.
package ilarkesto.core.time;

import java.time.LocalDate;

public class Date {

	private final LocalDate date;

	private Date(LocalDate date) {
		this.date = date;
	}

	public static Date today() {
		return new Date(LocalDate.now());
	}

	public String formatYearMonthDay() {
		return date.toString();
	}

}
