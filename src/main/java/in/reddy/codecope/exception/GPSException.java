package in.reddy.codecope.exception;

/**
 * Throw this exception when GPS data can't be captured
 * 
 */
public class GPSException extends Exception {

	private static final long serialVersionUID = 4105757592582636567L;

	public GPSException() {
		super("GPS Data capture exception");
	}
}
