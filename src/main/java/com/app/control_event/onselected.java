/*
 * Single-method callback interface; implementers supply selected, with no arguments or result.
 */
package com.app.control_event;

public interface onselected {
	public void selected();
}
