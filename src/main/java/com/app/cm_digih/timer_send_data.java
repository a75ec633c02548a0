/*
 * Declares an empty class that holds no fields or methods.
 */
package com.app.cm_digih;

public class timer_send_data {

}
