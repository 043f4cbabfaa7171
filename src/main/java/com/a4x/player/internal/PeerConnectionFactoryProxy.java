/*
 * Holds one EglBase as a process-wide singleton, so every PeerConnectionFactory it builds gets
 * encoders on the same EGL context. An optional RTC file log can be opened first. If WebRTC
 * debugging is enabled, createFactory then injects that log into WebRTC initialization, so
 * openRTCLog has to be called before createFactory to take effect.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xServiceContext;

import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.audio.AudioDeviceModule;

public final class PeerConnectionFactoryProxy {

  /**
   * Created once in the private constructor, so the EGL context returned by getEglContext matches
   * the one used for encoders.
   */
  private final EglBase eglBase;
  private LiveSdkLogger.FileLogWriter rtcLog;

  private PeerConnectionFactoryProxy() {
    this.eglBase = EglBase.create();
  }


  /**
   * Static synchronized locks the class monitor, which is the same monitor createFactory uses, so
   * creating the instance and building a factory never overlap.
   */
  public static synchronized PeerConnectionFactoryProxy instance() {
    if (sInstance == null) {
      sInstance = new PeerConnectionFactoryProxy();
    }
    return sInstance;
  }

  private static PeerConnectionFactoryProxy sInstance = null;



  private PeerConnectionFactory createPeerConnectionFactory(EglBase.Context eglContext,
                                                             VideoDecoderFactory decoderFactory, AudioDeviceModule audioDeviceModule) {
    LiveSdkLogger.d("PeerConnectionFactoryProxy",
        "createPeerConnectionFactory, eglContext=" + eglContext);
    PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(
        A4xServiceContext.instance().getContext());
    // The logger is injected only when both the debug flag is on and a writer is currently open,
    // otherwise WebRTC initializes without a file logger.
    if (CommonEntry.debugWebrtc() && rtcLog != null) {
      LiveSdkLogger.e("PeerConnectionFactoryProxy",
          "createPeerConnectionFactory, rtcLog:" + Integer.toHexString(rtcLog.hashCode()));
      builder.setInjectableLogger(rtcLog, Logging.Severity.LS_VERBOSE);
    }
    PeerConnectionFactory.InitializationOptions initializationOptions = builder.createInitializationOptions();
    // Runs on every factory build, so each factory build reapplies these initialization options.
    PeerConnectionFactory.initialize(initializationOptions);

    // The default options are used unchanged. Encoders share the proxy's EGL context and have
    // H.264 high profile enabled.
    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
    //create the encoder factory
    DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
        eglContext,
        true,
        /* enableH264HighProfile= */true);
    //创建PeerConnectionFactory
    return PeerConnectionFactory.builder()
        .setVideoEncoderFactory(encoderFactory)
        .setVideoDecoderFactory(decoderFactory)
        .setOptions(options)
        .setAudioDeviceModule(audioDeviceModule)
        .createPeerConnectionFactory();
  }

  public void openRTCLog(String fileName) {
    String filePath = LiveSdkLogger.getLogFileDir() + fileName;
    LiveSdkLogger.d("PeerConnectionFactoryProxy",
        "openRTCLog, fileName=" + fileName);
    // Closes any earlier writer first, so its file is flushed and that writer ignores later
    // messages.
    closeRTCLog();
    this.rtcLog = new LiveSdkLogger.FileLogWriter();
    this.rtcLog.open(filePath);
  }

  public void closeRTCLog() {
    LiveSdkLogger.FileLogWriter rtcLog = this.rtcLog;
    if (rtcLog != null) {
      rtcLog.close();
      this.rtcLog = null;
    }
  }

  public PeerConnectionFactory createFactory(VideoDecoderFactory decoderFactory, AudioDeviceModule audioDeviceModule) {
    synchronized(PeerConnectionFactoryProxy.class) {
      return createPeerConnectionFactory(this.eglBase.getEglBaseContext(), decoderFactory, audioDeviceModule);
    }
  }

  public EglBase.Context getEglContext() {
    return eglBase.getEglBaseContext();
  }
}
