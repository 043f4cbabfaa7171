package trackers

/**
 * The playback events (see [tracks.PlaybackTrack]) as the SD card format dialog names them.
 */
class PlaybackTrack : tracks.PlaybackTrack()
