/*
 * Declares runTask, which returns an Object, and taskCompleted, which accepts one.
 */
package in.reddy.raj.lib.bgtask;

public interface BackgroundThread {

	public void taskCompleted(Object obj);
	
	public Object runTask();
	
}
