/*
 * Single-method callback interface; implementers supply onlost_focus, with no arguments or result.
 */
package com.app.control_event;

public interface onlost_focus {
	public void onlost_focus();
}
