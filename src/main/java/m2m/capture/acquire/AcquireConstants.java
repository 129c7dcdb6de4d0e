package m2m.capture.acquire;

/**
 * Constants used for acquisition.
 */
public class AcquireConstants {

	/**
	 *  Prefix for acquire version
	 */
	public final static String ACQUIRE_VERSION_PREFIX = "Acquire ";
}
