package zaltevo.services.sa;

/**
 * The "MirrorStateService" of a storage array coupler.
 */
public interface MirrorStateService {
	public boolean isMirroringActive();
} // MirrorStateService
