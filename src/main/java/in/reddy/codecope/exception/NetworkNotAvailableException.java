package in.reddy.codecope.exception;

/**
 * Exception to be thrown when network connection is not present
 * 
 */
public class NetworkNotAvailableException extends Exception {

	private static final long serialVersionUID = -82023975178943147L;

	public NetworkNotAvailableException() {
		super("Network Not Available");
	}
}
