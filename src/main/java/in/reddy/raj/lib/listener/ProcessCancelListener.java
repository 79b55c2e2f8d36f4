/*
 * Single callback; implementers handle cancellation in processCanceled, which takes no arguments.
 */
package in.reddy.raj.lib.listener;

public interface ProcessCancelListener {

	public void processCanceled();
	
}
