/*
 * Records video and mixed audio into an mp4 file through native handles. start creates the mp4
 * writer, requires a live video track, creates a mixer and starts audioSink on that track, then
 * sets recording. Encoded video frames go straight to the writer once a key frame has arrived.
 * Audio from OnEncodeAudio feeds mixer input 0 and local audio from OnLocalAudio feeds input 1;
 * after each input-0 feed the mixed output is written as PCM. The lock keeps the audio callbacks
 * from using the handles while stop destroys them.
 */
package com.a4x.player.internal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.a4x.player.AudioEncoderListener;
import com.a4x.player.AudioListener;
import org.webrtc.EncodedImage;
import org.webrtc.VideoTrack;

/**
 * 直播录制，将远端视频与混音后的音频写入 mp4 文件
 */
public final class MediaFileRecorder
{
	/**
	 * Native writer handle; 0 means no writer. It is set by start and reset to 0 by stop.
	 */
	private long mp4WriterHandle;
    public WeakReference<VideoTrack> videoTrackRef;
	/**
	 * Native mixer handle; 0 makes both audio callbacks skip their work.
	 */
	private long audioMixerHandle;
    /**
     * Reusable 2048-byte direct buffer for the mixer output, allocated on first use.
     */
    private ByteBuffer audioBuffer;
    public String filePath;
    /**
     * Read without the lock in OnLocalAudio as a quick exit, then checked again under the lock.
     */
    public boolean recording;
    /**
     * Reset by both start and stop, so each recording starts writing video at a key frame.
     */
    public boolean videoKeyFrameReceived;
    private boolean audioMixingEnabled;
    /**
     * Guards the mixer and writer handles between the audio callbacks and stop.
     */
    private final Lock Lock = new ReentrantLock();
    private final Condition condition = Lock.newCondition();
    private final List<Object> cache0 = new LinkedList<Object>();
    private final List<Object> cache1 = new LinkedList<Object>();

    private A4xAudioMixer audioMixer;
    private final AudioEncoderListener audioSink;
    public AudioListener videoSink;

	public MediaFileRecorder()
	{
		this.audioMixer = new A4xAudioMixer();

		this.mp4WriterHandle = 0;
        this.audioMixingEnabled = false;
		this.recording = false;
		this.videoKeyFrameReceived = false;

        this.audioSink = new AudioEncoderListener()
        {
            @Override
            public void OnEncodeAudio(EncodeVideoCallback.AudioConfig audioConfig,
											ByteBuffer frameBuffer,int size)
			{
				LiveSdkLogger.d("MediaFileRecord", "OnEncodeAudio, bytesWritten="
						+size+", format.sampleRate="
                        + audioConfig.sampleRate + ", channels=" + audioConfig.channels+", bytelen="+frameBuffer.limit());

                MediaFileRecorder.this.Lock.lock();
                try {
                // Nothing is fed once recording has stopped or while no mixer exists.
                if (!MediaFileRecorder.this.recording
                        || MediaFileRecorder.this.audioMixerHandle == 0L) {

                } else {
                    final A4xAudioMixer audiomixer = MediaFileRecorder.this.audioMixer;
                    // The whole buffer up to its limit goes in as mixer input 0.
                    A4xAudioMixer.feedAudioSamples(MediaFileRecorder.this.audioMixerHandle, 0,
                            frameBuffer, frameBuffer.limit());
                    if (MediaFileRecorder.this.audioMixerHandle > 0) {
                        if (MediaFileRecorder.this.audioBuffer == null) {
                            MediaFileRecorder.this.audioBuffer = ByteBuffer.allocateDirect(2048);
                        }
                        MediaFileRecorder.this.audioBuffer.clear();
                        final A4xAudioMixer audiomixer2 = MediaFileRecorder.this.audioMixer;
                        // Asks for up to 2048 bytes; a status of 0 means mixed samples are ready,
                        // and 960 bytes of the buffer are then written to the mp4.
                        final int getmixerstatus = A4xAudioMixer.getMixedAudioSamples(MediaFileRecorder.this.audioMixerHandle,
                                                                MediaFileRecorder.this.audioBuffer, 2048);
                        if (getmixerstatus == 0) {
                            LiveSdkLogger.d("MediaFileRecord", "mixed audio sample len:960");
                            A4xMediaKit.writePCM(MediaFileRecorder.this.mp4WriterHandle,
                                               MediaFileRecorder.this.audioBuffer, 960);
                        }
                    }
                }
                } finally {
                    MediaFileRecorder.this.Lock.unlock();
                }
            }

            // Copies bytes from 0 up to the original's limit into a new heap buffer; rewinding
            // again leaves the original at position 0, and flip leaves the copy ready to read.
            public ByteBuffer cloneByteBuffer(ByteBuffer original) {
                ByteBuffer clone = ByteBuffer.allocate(original.capacity());
                original.rewind();
                clone.put(original);
                original.rewind();
                clone.flip();
                return clone;
            }

            @Override
            public void onEncodedFrame(EncodedImage encodedimage) {
                LiveSdkLogger.d("MediaFileRecord", "====onEncodeImage, bytelen=" + encodedimage.buffer.remaining() + ", frameType=" + encodedimage.frameType
                        +", width:"+encodedimage.encodedWidth
                        +", captureTimeMs:"+encodedimage.captureTimeMs);
                // Frames before the first key frame are dropped so the file starts with a frame
                // that can be decoded on its own.
                if (!MediaFileRecorder.this.videoKeyFrameReceived) {
                    if (encodedimage.frameType != EncodedImage.FrameType.VideoFrameKey) {
                        return;
                    }
                    MediaFileRecorder.this.videoKeyFrameReceived = true;
                }
                if (MediaFileRecorder.this.mp4WriterHandle != 0L) {
                    // The frame's capture time in milliseconds is passed along with the bytes.
                    A4xMediaKit.writeH264(MediaFileRecorder.this.mp4WriterHandle,
                            encodedimage.buffer, encodedimage.buffer.limit(),
                            encodedimage.captureTimeMs);
                }
            }
        };
        this.videoSink = new AudioListener() {

            @Override
            public void OnLocalAudio(final byte[] audioData) {
                // Unlocked check that skips taking the lock for every buffer while idle.
                final boolean isrecording = MediaFileRecorder.this.recording;
                if (!isrecording) {
                    return;
                }
                MediaFileRecorder.this.Lock.lock();
                try {
                if (MediaFileRecorder.this.recording && MediaFileRecorder.this.audioMixerHandle != 0L) {
                    // Each call copies the array into a new direct buffer and feeds it as mixer
                    // input 1.
                    final ByteBuffer mediaData = ByteBuffer.allocateDirect(audioData.length);
                    mediaData.put(audioData);
                    final A4xAudioMixer audiomixer = MediaFileRecorder.this.audioMixer;
                    A4xAudioMixer.feedAudioSamples(MediaFileRecorder.this.audioMixerHandle, 1,
                            mediaData, audioData.length);
                }
                } finally {
                    MediaFileRecorder.this.Lock.unlock();
                }
            }
        };
	}

	public void enableAudio(final boolean enable)
	{
		LiveSdkLogger.d("MediaFileRecord", "enableAudio, enable:"+enable);

		// Has no effect outside a recording; a value set before start is not kept.
		if (!this.recording) {
            return;
        }
		if (mp4WriterHandle != 0) {
			A4xMediaKit.enableAudio(mp4WriterHandle, enable);
		}
	}

	/**
	 * 开启混流；已开启时再次调用会关闭
	 * @param enable 是否混流
	 */
	public void enableAudioMixed(final boolean enable)
	{
		LiveSdkLogger.d("MediaFileRecord", "enableAudioMixed, enable:"+enable);

		// enableAudioMixed(true) twice turns mixing off on the second call;
		// enableAudioMixed(false) always turns it off.
		if (enable) {
            if (!this.audioMixingEnabled) {
                this.audioMixingEnabled = true;
                return;
            }
        }
        this.audioMixingEnabled = false;
	}

	/*
	 * @brief	开始录制
	 * @param	filePath 保存的mp4文件的路径
	 * @param	rotate 视频的旋转角度
	 * @param	enableAudio 是否保存音频
	 */
	public int start(String filePath, final double rotate, final boolean enableAudio) {
		LiveSdkLogger.d("MediaFileRecord", "startRecord, path="+filePath);
		this.filePath = filePath;
		// The path must contain '/', so a bare name such as "a.mp4" returns -1 before anything is
		// created.
		final int index = filePath.lastIndexOf("/");
		if (index < 0) {
			LiveSdkLogger.e("MediaFileRecord",
					"MediaFileRecord start fail, invalid filePath");
			return -1;
		}
		final String dir = filePath.substring(0, index);
		final File dirfile = new File(dir);
		if ( !dirfile.exists() ) {
			// Return codes: -2 when the parent directory cannot be made, -1 for a bad path, a
			// writer failure or a missing video track, and 0 on success.
			if (!dirfile.mkdirs()) {
				LiveSdkLogger.e("MediaFileRecord", "mkdirs fail, dir="+dir);
				return -2;
			}
		}
		mp4WriterHandle = A4xMediaKit.createMp4Writer(filePath, 15, 48000, rotate, false);
		if (mp4WriterHandle == 0) {
			LiveSdkLogger.e("MediaFileRecord", "createMp4Writer failed");
			return -1;
		}

		// The writer created above is destroyed here, so a failed start leaves no handle open.
		if (this.videoTrackRef == null || this.videoTrackRef.get() == null) {
            LiveSdkLogger.e("MediaFileRecord", "remote videotrack is null");
            A4xMediaKit.destory(mp4WriterHandle);
            mp4WriterHandle = 0;
            return -1;
        }
		// The result is not checked; if it is 0, the audio callbacks skip mixing while video is
		// still written.
		audioMixerHandle = A4xAudioMixer.createAudioMixer(2, 1, 48000, 16);
        this.videoKeyFrameReceived = false;
        this.audioSink.start(this.videoTrackRef.get(), enableAudio);
        // Set last, after audioSink has started on the track.
        this.recording = true;
        LiveSdkLogger.d("MediaFileRecord", "startRecord done");
		return 0;
	}

	public int stop()
	{
        LiveSdkLogger.d("MediaFileRecord", "=====stopRecord");
        // Calling stop twice returns -1 the second time.
        if (!this.recording) {
            return -1;
        }
        this.videoKeyFrameReceived = false;
		// Clearing the flag first makes audio callbacks that arrive from now on return without
		// touching the handles.
		this.recording = false;
        if (this.videoTrackRef != null && this.videoTrackRef.get() != null) {
            this.audioSink.stop(this.videoTrackRef.get());
        }
		// Destroying under the lock waits for any audio callback still feeding the mixer or
		// writing PCM.
		this.Lock.lock();
		try {
		if(mp4WriterHandle != 0) {
			A4xMediaKit.destory(mp4WriterHandle);
			mp4WriterHandle = 0;
		}

		if (audioMixerHandle != 0) {
			A4xAudioMixer.destroy(audioMixerHandle);
			audioMixerHandle = 0;
		}
		} finally {
			this.Lock.unlock();
		}

		return 0;
	}
}
