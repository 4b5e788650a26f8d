package zaltevo.shared;

/**
 * Thrown when a device coupler cannot be set up for its link paths.
 */
public class DeviceCouplerCreationException extends Exception {
	public DeviceCouplerCreationException() {
		super();
	} // DeviceCouplerCreationException::DeviceCouplerCreationException()

	public DeviceCouplerCreationException(String message) {
		super(message);
	} // DeviceCouplerCreationException::DeviceCouplerCreationException()
} // DeviceCouplerCreationException
