package zaltevo.dmv.pm;

/**
 * Implemented by the monitor's server and its RLS collector. The codes they use are written
 * where they are used: messages 6 (updated), 7 (failed) and 8 (update request), restart results
 * 25 (done) and 26 (failed), and the EventMonitorException codes.
 */
public interface PMConstants
{
}
