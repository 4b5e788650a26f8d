package zaltevo.services.sa;

/**
 * The "ConfigGenerationService" of a storage array coupler.
 */
public interface ConfigGenerationService {
	/**
	 * @param freshRequest true to read the generation from the array rather than from the cache
	 * @return the array's current configuration generation
	 */
	public long getCurrentGeneration(boolean freshRequest);
} // ConfigGenerationService
