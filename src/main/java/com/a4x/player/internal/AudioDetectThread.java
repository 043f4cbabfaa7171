/*
 * Runs on its own thread to switch the player's P2P audio test on or off and, when switching it
 * off with detection requested, analyses the PCM capture file and writes a text report. The
 * enabled path only turns the test on and returns, so the analysis and report happen only on the
 * off path. The report file name carries the time in whole seconds, so two runs within the same
 * second write to the same file, and FileWriter replaces its earlier content.
 */
package com.a4x.player.internal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

final class AudioDetectThread extends Thread
{
	final Boolean enabled;
	final double amplitude,threshold;
	final MediaPlayer2 player;
	final Boolean detect;

    AudioDetectThread(MediaPlayer2 player, Boolean enabled, Boolean detect,
            double amplitude, double threshold) {
        this.player = player;
        this.enabled = enabled;
        this.detect = detect;
        this.amplitude = amplitude;
		this.threshold=threshold;
	}

	@Override
    public void run() {
        // Turning the test on ends here; detection runs only when a later run turns it off.
        if (this.enabled) {
            this.player.p2pConnection.setAudioTest(true, this.detect);
            return;
        }
        this.player.p2pConnection.setAudioTest(false, this.detect);
        if (this.detect) {
            // The capture is read from the app private directory at 48000 Hz; the second argument
            // is passed as 3000 / 3, that is 1000.
            final double retval = AudioDetect.detect(48000,
                    3000 / 3,
                    CodecUtils.getAppPrivateDir()+
                            "/detect_48k_16bit_ch1.pcm");
            LiveSdkLogger.d("MediaPlayer", "=====audiodetect, result="+retval);
            saveToFile(retval, amplitude);
        }
    }

	private void saveToFile(double result,double amplitude) {
        FileWriter fd = null;

        String rootpath = CodecUtils.getAppPrivateDir();

		final long timestamp = System.currentTimeMillis() / 1000;
        String filename = rootpath + "/audio_detect_result_"+timestamp+".txt";
        try {
            File file = new File(filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            fd = new FileWriter(file);
            // Absolute gap between the expected amplitude and the measured result, e.g. amplitude
            // 0.5 and result 0.45 give 0.05.
            double tmp = amplitude - result;
            tmp = tmp <= 0 ? 0 - tmp : tmp;
            // A gap at or below the threshold passes: with a gap of 0.05 and a threshold of 0.1,
            // diagnose is 1; a gap of 0.2 gives 0.
            int diagnose = tmp <= threshold ? 1:0;

            String data = String.format("amplitude=%f\nthreshold=%f\nresult=%f\ndiagnose=%d",
											amplitude,threshold,result,diagnose);
            Writer fwt = fd;
            fwt.write(data);
            LiveSdkLogger.d("MediaPlayer", "======saveAudioDetectToFile, data="+data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LiveSdkLogger.e("MediaPlayer", "file io failed, path="+filename);
            e.printStackTrace();
		}finally {
            if (fd!=null) {
                try {
                    // The nested try makes close run even when flush throws, and either
                    // IOException is only printed.
                    try {
                        fd.flush();
                    } finally {
                        fd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
		}
	}
}
