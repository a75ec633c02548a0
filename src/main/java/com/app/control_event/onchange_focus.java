/*
 * Single-method callback interface; implementers supply onchange, with no arguments or result.
 */
package com.app.control_event;

public interface onchange_focus {
	public void onchange();
}
