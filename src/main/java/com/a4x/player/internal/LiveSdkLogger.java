/*
 * Routes SDK log calls through LogUtils with a tag suffix and one shared lock. It also provides
 * FileLogWriter, a WebRTC Loggable that writes native WebRTC messages to a file under the app's
 * private live_sdk_log directory. A FileLogWriter must be opened before it records anything and
 * drops messages again after close. PeerConnectionFactoryProxy builds file paths from
 * getLogFileDir.
 */
package com.a4x.player.internal;

import com.belvovia.common.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.webrtc.Loggable;
import org.webrtc.Logging;

public final class LiveSdkLogger {
  private static final Object lock = new Object();

  /**
   * Ends with a slash so callers can append a bare file name, as openRTCLog does.
   */
  public static String getLogFileDir() {
    return CodecUtils.getAppPrivateDir() +  "/live_sdk_log/";
  }

  public static void v(String tag, String msg) {
    writeLog('v', tag, msg);
  }
  public static void d(String tag, String msg) {
    writeLog('d', tag, msg);
  }
  public static void i(String tag, String msg) {
    writeLog('i', tag, msg);
  }

  public static void w(String tag, String msg) {
    writeLog('w', tag, msg);
  }

  public static void e(String tag, String msg) {
    writeLog('e', tag, msg);
  }

  /**
   * The Object overloads call toString directly, so a null argument throws NullPointerException
   * instead of being logged.
   */
  public static void v(String tag, Object obj) {
    writeLog('v', tag, obj.toString());
  }
  public static void d(String tag, Object obj) {
    writeLog('d', tag, obj.toString());
  }
  public static void i(String tag, Object obj) {
    writeLog('i', tag, obj.toString());
  }

  public static void w(String tag, Object obj) {
    writeLog('w', tag, obj.toString());
  }

  public static void e(String tag, Object obj) {
    writeLog('e', tag, obj.toString());
  }

  /**
   * The 'i' and 'd' levels also go out at warning level, and 'v' or any unknown level char goes
   * out as verbose. The tag passed in gets the [LiveSdk] suffix.
   */
  private static void writeLog(char level, String tag, String msg) {

    final String fullTag = tag + "[LiveSdk] ";
    synchronized (lock) {
      if('e' == level) {
        LogUtils.e(fullTag, msg);
      } else if('w' == level) {
        LogUtils.w(fullTag, msg);
      } else if('d' == level) {
        // debug and info messages are written at warning level
        LogUtils.w(fullTag, msg);
      } else if('i' == level) {
        LogUtils.w(fullTag, msg);
      } else {
        LogUtils.v(fullTag, msg);
      }
    }
  }

  public static final class FileLogWriter implements Loggable {
    private Boolean isOpen = false;
    /**
     * Shared by all instances, and SimpleDateFormat is not thread-safe, so onLogMessage formats
     * only while holding writeLock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public File logFile;
    public FileWriter fileWriter;
    /**
     * Static, so open, close and writes on every instance are serialized together.
     */
    private static final Object writeLock = new Object();

    public void open(String filePath) {
      synchronized (writeLock) {
        // A repeat open is a no-op. If an IOException is thrown, isOpen stays false and
        // onLogMessage keeps dropping messages.
        if (isOpen) return;
        try {
          logFile = new File(filePath);
          if(!logFile.exists())
            logFile.createNewFile();
          if(fileWriter != null) fileWriter.close();
          // FileWriter without an append flag truncates, so each open starts the file empty.
          fileWriter = new FileWriter(logFile);
          fileWriter.write("");
          fileWriter.flush();
          isOpen = true;
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    public void close() {
      synchronized (writeLock) {
        isOpen = false;
        try {
          Writer writer = this.fileWriter;
          if (writer != null) {
            writer.flush();
            this.fileWriter.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onLogMessage(String msg, Logging.Severity severity, String tag) {
      // Checked without the lock, so a message that races with close may still reach the write and
      // fail with an IOException, which is caught.
      if (logFile == null || fileWriter == null || !isOpen) return;
      try {
        Date dt = new Date();
        String nowTime;
        synchronized (writeLock) {
          nowTime = dateFormat.format(dt) + " ";
        }
        String text = "";
        // A line break is added only when the message has none, so multi-line messages are written
        // as given. Severity appears as its ordinal number.
        if(!msg.contains("\r") && !msg.contains("\n"))
          text = nowTime + tag + "[" + severity.ordinal() + "] " + msg + "\n";
        else
          text = nowTime + tag + "[" + severity.ordinal() + "] " + msg;
        synchronized (writeLock) {
          fileWriter.write(text);
          fileWriter.flush();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
