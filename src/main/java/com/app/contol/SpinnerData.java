/*
 * Pairs a row's value, held as databaseId, with its display text; toString returns the text, which
 * an ArrayAdapter shows for each item.
 */
package com.app.contol;

public class SpinnerData {
	private String databaseId;
	private String databaseValue;
    public String getId() {return this.databaseId;}
    public void add(String databaseId, String databaseValue) {
        this.databaseId = databaseId;
        this.databaseValue = databaseValue;
    }
    public String getValue() {return this.databaseValue;} 
    public String toString() {
        return databaseValue;
    }
	
}
