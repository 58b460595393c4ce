package services;

import javax.xml.rpc.holders.CalendarHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

/** User code: a service deployed by the tests. */
public class Calculator {

	private int calls;

	public int add(int a, int b) {
		return a + b;
	}

	public String echo(String text) {
		return "echo " + text;
	}

	public boolean not(boolean value) {
		return !value;
	}

	// INOUT total, OUT label
	public int accumulate(int step, IntHolder total, StringHolder label) {
		total.value += step;
		label.value = "total " + total.value;
		return step;
	}

	public int count() {
		return ++calls;
	}

	// INOUT day
	public void nextDay(CalendarHolder day) {
		day.value.add(java.util.Calendar.DATE, 1);
	}
}
