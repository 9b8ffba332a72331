/*
 * Mutable holder pairing an integer side value with a direction string and a result text; each has
 * a plain getter and setter without checks, so unset fields read as 0 or null.
 */
package ru.prisaro.others;

public class SideValues {

	private int sideValue;
	private String direction;
	private String resultText;

	public int getSideValue() {
		return sideValue;
	}
	public void setSideValue(int sideValue) {
		this.sideValue = sideValue;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getResultText() {
		return resultText;
	}
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
