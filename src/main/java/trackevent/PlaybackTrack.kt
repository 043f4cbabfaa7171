package trackevent

/**
 * The playback events (see [tracks.PlaybackTrack]) as the SD card playback screen names them.
 */
class PlaybackTrack : tracks.PlaybackTrack()
