/*
 * Single-method callback interface; implementers supply onfocus, with no arguments or result.
 */
package com.app.control_event;

public interface onfocus {
	public void onfocus() ;
}
