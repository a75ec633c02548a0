/*
 * Contract for sending a data string through post, given a Context, returning a String.
 */
package map;

import android.content.Context;

import java.util.concurrent.ExecutionException;

public interface imap {
	String post(Context con ,String DataString) throws InterruptedException, ExecutionException ;
}
