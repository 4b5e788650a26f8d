package zaltevo.services.sa;

/**
 * The "AddressService" of a storage array coupler.
 */
public interface AddressService {
	/**
	 * @return the world wide node name of the array
	 */
	public byte[] getArrayNodeWWN();
} // AddressService
