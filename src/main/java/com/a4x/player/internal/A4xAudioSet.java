/*
 * Routes call audio between wired headset, Bluetooth and loudspeaker, and steps music and call
 * volume up or down. When the class loads it registers a HeadsetStateReceiver on the SDK context
 * and runs setVoiceMode once; each later wired-plug or Bluetooth-headset broadcast runs
 * setVoiceMode again. setVoiceMode asks the receiver for the current output, records it in
 * headsetMode and applies the matching changeTo method on AudioManager. Without Bluetooth connect
 * permission it only sets the normal audio mode.
 */
package com.a4x.player.internal;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.a4x.player.A4xServiceContext;

public final class A4xAudioSet {
    /**
     * The listener ignores isPlug and re-reads the full output state, so plug and unplug events
     * take the same path.
     */
    private static HeadsetStateReceiver headsetReceiver = new HeadsetStateReceiver(new HeadsetStateReceiver.HeadsetStateListener() {

        @Override
        public void onHeadsetState(boolean isPlug) {
            LiveSdkLogger.d("A4xAudioSet", "onHeadsetState, isPlug:" + isPlug);
            setVoiceMode(A4xServiceContext.instance().getContext());
        }

    });

    /**
     * Set by setVoiceMode: 1 when getHeadSetStatus returns 2, otherwise 0; it keeps its old value
     * when permission is missing, since setVoiceMode returns early.
     */
    public static int headsetMode; //1 表示蓝牙耳机，0 表示其他

    static {
        // Runs on first use of the class and takes its context from A4xServiceContext, so
        // A4xServiceContext.initialize must have run before then; headsetReceiver is already built
        // because its field initializer comes earlier in the class.
        headsetReceiver.registRecevier(A4xServiceContext.instance().getContext());
        setVoiceMode(A4xServiceContext.instance().getContext());
    }

    public static void changeToBluetoothA2dp(Context context) {
        // Routes to Bluetooth A2DP: speaker and wired flags off, the SCO link started but the SCO
        // routing flag off, and the A2DP flag on.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setWiredHeadsetOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setBluetoothA2dpOn(true);
    }

    public static void changeToBluetoothSco(Context context) {
        // Same steps as the A2DP path except the SCO flag is on and A2DP off, so voice goes over
        // the headset's SCO link.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setWiredHeadsetOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setBluetoothA2dpOn(false);
    }


    public static void changeToHeadset(Context context) {
        // Stops any SCO link first so Bluetooth does not keep the audio, then marks only the wired
        // headset on.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setWiredHeadsetOn(true);
        audioManager.setBluetoothA2dpOn(false);
    }

    public static void changeToListener(Context context) {
        // Takes the same steps as changeToSpeaker.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setWiredHeadsetOn(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setBluetoothA2dpOn(false);
    }

    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Switches to voice-communication mode, drops the SCO and wired flags and turns the
        // loudspeaker on.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setWiredHeadsetOn(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setBluetoothA2dpOn(false);
    }

    public static void setMisicDisable() {

    }

    public static Boolean getMuteState(String filename) {
        return false;
    }

    public static void restoreMisic() {

    }

    public static void raiseMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null, hence the guard; ADJUST_RAISE moves one step and
        // FLAG_SHOW_UI shows the system volume panel.
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void lowerMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Moves the music stream down one step, with the same null guard and volume panel.
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void setVoiceMode(Context context) {
        // Without permission the Bluetooth queries are skipped and only the normal mode is set;
        // the speaker, headset and Bluetooth flags stay as they were.
        if (!isPermissionGranted(context)) {
            setNormalMode(context);
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // For example, status 1 calls changeToHeadset with headsetMode 0; status 2 with A2DP on
        // calls changeToBluetoothA2dp with headsetMode 1; status -1 or -2 calls changeToSpeaker.
        int headsetState = headsetReceiver.getHeadSetStatus(context);
        headsetMode = (headsetState == 2) ? 1 : 0;

        if (headsetState == 1) {
            LiveSdkLogger.d("A4xAudioSet", "isWiredHeadsetOn return true, changeToHeadset");
            changeToHeadset(context);
        } else if (headsetState == 2) {
            // If Bluetooth is connected but neither A2DP nor SCO is on, no routing change is made.
            if (audioManager.isBluetoothA2dpOn()) {
                LiveSdkLogger.d("A4xAudioSet", "isBluetoothA2dpOn return true, changeToBluetoothA2dp");
                changeToBluetoothA2dp(context);
            } else if (audioManager.isBluetoothScoOn()) {
                LiveSdkLogger.d("A4xAudioSet", "isBluetoothScoOn return true, changeToBluetoothSco");
                changeToBluetoothSco(context);
            }
        } else {
            LiveSdkLogger.d("A4xAudioSet", "change to speaker");
            changeToSpeaker(context);
        }
    }

    public static void setNormalMode(Context context) {
        // 正常模式
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // MODE_NORMAL leaves voice-communication mode.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public static void raiseCallVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Same stepping as the music methods, but on the voice-call stream.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    public static void lowerCallVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Below API 31 this always returns true without checking anything.
     */
    public static boolean isPermissionGranted(@NonNull Context context) {
        // From API 31 the Bluetooth profile queries need the runtime BLUETOOTH_CONNECT permission.
        if (Build.VERSION.SDK_INT >= 31) {
            // Android 12 (API 31)
            return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT  )
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Both reports the current audio output on request and, as a BroadcastReceiver, passes
     * wired-plug and Bluetooth-headset changes to its listener.
     */
    public static class HeadsetStateReceiver extends BroadcastReceiver {
        private HeadsetStateListener listener;

        // 1 有线耳机，2 蓝牙耳机，-1 无蓝牙适配器，-2 其他
        public int getHeadSetStatus(Context context) {
            // The default -2 also stays when Bluetooth is off, when no checked profile is
            // connected, or when an exception is thrown before another value is set.
            int headsetState = -2;
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // A wired headset takes priority, so Bluetooth is not checked when one is on.
                if (audioManager.isWiredHeadsetOn()) {
                    headsetState = 1;
                } else {
                    int headsetProfileState;
                    int blueProfileGatewayHState;
                    int blueToothHeadsetState;

                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        headsetState = -1;
                    } else {
                        if (bluetoothAdapter.isEnabled()) {
                            int connectedState;
                            // A2DP, HEADSET and HEALTH are checked in that order; connectedState
                            // is only compared with -1, so any one connected profile gives 2.
                            headsetProfileState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                            blueProfileGatewayHState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                            blueToothHeadsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                            if (headsetProfileState == BluetoothProfile.STATE_CONNECTED) {
                                connectedState = headsetProfileState;
                            } else if (blueProfileGatewayHState == BluetoothProfile.STATE_CONNECTED) {
                                connectedState = blueProfileGatewayHState;
                            } else if (blueToothHeadsetState == BluetoothProfile.STATE_CONNECTED) {
                                connectedState = blueToothHeadsetState;
                            } else {
                                connectedState = -1;
                            }
                            if (connectedState != -1) {
                                headsetState = 2;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is swallowed and the value set before it is returned.
                e.printStackTrace();
            }
            return headsetState;
        }

        public interface HeadsetStateListener {
            void onHeadsetState(boolean isPlug);
        }

        public HeadsetStateReceiver(HeadsetStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int state;
            int blueState;
            HeadsetStateListener listener = this.listener;
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Without permission the state is treated as disconnected, so the listener is told
                // false.
                if (isPermissionGranted(context)) {
                    blueState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                } else {
                    blueState = BluetoothHeadset.STATE_DISCONNECTED;
                }
                // Intermediate states such as connecting or disconnecting match neither check, so
                // the listener is not called for them.
                if (BluetoothProfile.STATE_CONNECTED == blueState) {
                    listener.onHeadsetState(true);
                }
                if (blueState == BluetoothProfile.STATE_DISCONNECTED) {
                    listener.onHeadsetState(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The hasExtra check keeps a missing extra from being read as the default 0 and
                // reported as an unplug; values other than 0 or 1 are ignored.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        listener.onHeadsetState(false);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        listener.onHeadsetState(true);
                    }
                }
            }
        }

        public void registRecevier(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG); //有线耳机监听
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED); // 蓝牙耳机连接状态监听
            // RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver.
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

}
