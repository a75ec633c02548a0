/*
 * Single-method callback interface; implementers supply click, with no arguments or result.
 */
package com.app.control_event;

public interface onclick {
	public void click() ;
}
