/*
 * Pairs an int array with one int result; setters store values as given, so the array reference is
 * shared.
 */
package lx.tung.letsgomath;

public class TheList {
	private int[] theList;
	private int theResult;
	
	public int[] getTheList() {
		return theList;
	}
	public void setTheList(int[] theList) {
		this.theList = theList;
	}
	public int getTheResult() {
		return theResult;
	}
	public void setTheResult(int theResult) {
		this.theResult = theResult;
	}
	
	

}
