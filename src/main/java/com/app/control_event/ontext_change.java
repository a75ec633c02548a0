/*
 * Single-method callback interface; implementers supply ontext_change, with no arguments or
 * result.
 */
package com.app.control_event;

public interface ontext_change {
	public void ontext_change();
}
