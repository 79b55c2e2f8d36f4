package in.reddy.codecope.exception;

/**
 * An exception which needs to be throw back when there is no data found
 * 
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = -4542223622345439577L;

	public NoDataException() {
		super("No Data available");
	}
}
