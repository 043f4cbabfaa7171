/*
 * Static helpers for the player: they parse "WxH" strings and check them against the device's AVC
 * and HEVC decoders, pick a storage directory from the service context, bucket resolution strings,
 * and format bytes, maps, timestamps and long log output. Resolution checks flow from
 * checkResolutionSupport to getResolutionInteger, then supportVideoCodecSize, then findCodecInfo.
 * findCodecInfo queries MediaCodecList afresh on every call. The class keeps no static state, so
 * nothing is cached between calls.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Range;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class CodecUtils {

    /**
     * Holds a parsed width and height; both stay 0 when getResolutionInteger finds no 'x'.
     */
    public static final class Resolution {
        int width;
        int height;
    }

    /**
     * Each of the first min(data.length, length) bytes becomes two uppercase hex digits plus a
     * space, and trim drops the last space. %X on a Byte prints negative values unsigned, so
     * {0x0A, (byte)0xFF} with length 5 gives "0A FF". A zero or negative length gives an empty
     * string.
     */
    public static String bytesToHex(byte[] data, int length) {
        StringBuilder hexString = new StringBuilder();
        length = Math.min(data.length, length);
        for (int i = 0; i < length; i++) {
            hexString.append(String.format("%02X ", new Object[]{Byte.valueOf(data[i])}));
        }
        return hexString.toString().trim();
    }

    /**
     * True only if both the AVC and the HEVC decoder accept the size. A string without 'x' is
     * checked as 0x0, and a non-numeric side throws NumberFormatException from
     * getResolutionInteger.
     */
    public static Boolean checkResolutionSupport(String iResolution) {
        Resolution resolution = getResolutionInteger(iResolution);
        Boolean ret = supportVideoCodecSize(resolution.width, resolution.height);
        LiveSdkLogger.d("Utility", "=====checkResolutionSupport, resolution=" + iResolution + ", support=" + ret);
        return ret;
    }

    // Binary SCP messages start with the magic 0xABCD
    public static boolean checkSCPBinaryMsg(byte[] bytes) {
        // Only the first two bytes are examined; null or one-byte input never counts as a binary
        // message.
        if (bytes == null || bytes.length < 2) {
            return false;
        }
        // Masking with 255 drops sign extension, so the two bytes form an unsigned big-endian
        // value. The XOR with the magic is zero only when they are equal, so leading bytes AB CD
        // give true.
        return ((((bytes[0] & 255) << 8) | (bytes[1] & 255)) ^ 43981) == 0;
    }

    // First decoder that supports the given MIME type
    private static MediaCodecInfo findCodecInfo(String iCodecType) {
        // 0 selects the regular codec list. Entries are scanned in list order, encoders are
        // skipped and the MIME type is matched case-insensitively, so the first matching decoder
        // wins; null means the device has none.
        MediaCodecList mediaCodecList = new MediaCodecList(0);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        for (int i = 0; i < codecInfos.length; i++) {
            if (!codecInfos[i].isEncoder()) {
                String[] supportedTypes = codecInfos[i].getSupportedTypes();
                for (int j = 0; j < supportedTypes.length; j++) {
                    if (supportedTypes[j].equalsIgnoreCase(iCodecType)) {
                        return codecInfos[i];
                    }
                }
            }
        }
        return null;
    }

    public static String getAppPrivateDir() {
        return getExternalStoreFilesPath();
    }

    /**
     * The time fields are separated by hyphens rather than colons, with milliseconds after the
     * dot; digits follow the default locale.
     */
    public static String getCurrentDateFormat() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS", Locale.getDefault()).format(date);
    }

    /**
     * Without a context the result is "/". With external storage mounted or non-removable, it
     * tries the app's external files dir, then the cache dir, then the internal files dir.
     * Otherwise it skips external storage and tries cache, then files. If every candidate is null,
     * the result stays "/".
     */
    public static String getExternalStoreFilesPath() {
        Context context = A4xServiceContext.instance().getContext();
        String path = "/";
        if (context == null) {
            return path;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalFilesDir(null) != null) {
                path = context.getExternalFilesDir(null).getPath();
            } else if (context.getCacheDir() != null) {
                path = context.getCacheDir().getPath();
            } else if (context.getFilesDir() != null) {
                path = context.getFilesDir().getPath();
            }
        } else if (context.getCacheDir() != null) {
            path = context.getCacheDir().getPath();
        } else if (context.getFilesDir() != null) {
            path = context.getFilesDir().getPath();
        }
        return path;
    }

    /**
     * Splits at the first 'x', so "1280x720" gives width 1280 and height 720. No 'x' returns 0x0
     * without logging. An empty or non-numeric side such as "x720" or "1280xabc" throws
     * NumberFormatException, and a null string throws NullPointerException.
     */
    public static Resolution getResolutionInteger(String resolution) {
        int pos = resolution.indexOf("x");
        if (pos < 0) {
            return new Resolution();
        }
        String front = resolution.substring(0, pos);
        String tail = resolution.substring(pos + 1, resolution.length());
        Resolution ret = new Resolution();
        ret.width = Integer.valueOf(front).intValue();
        ret.height = Integer.valueOf(tail).intValue();
        LiveSdkLogger.d("Utility", "====getResolutionInteger, width=" + ret.width + ",height=" + ret.height);
        return ret;
    }

    // Largest decoder width and height across AVC and HEVC
    public static int[] getSupportMaxWidthHeightCodec() {
        // Width and height are maximised independently, so they can come from different codecs. An
        // AVC bound of 4096 wide by 2160 high and an HEVC bound of 3840 by 4096 give {4096, 4096}.
        // With neither decoder present the result is {0, 0}.
        int width = 0;
        int height = 0;
        MediaCodecInfo codecInfo = findCodecInfo(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (codecInfo != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            width = widthRange.getUpper().intValue();
            height = heightRange.getUpper().intValue();
        }
        codecInfo = findCodecInfo(MediaFormat.MIMETYPE_VIDEO_HEVC);
        if (codecInfo != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            if (widthRange.getUpper().intValue() > width) {
                width = widthRange.getUpper().intValue();
            }
            if (heightRange.getUpper().intValue() > height) {
                height = heightRange.getUpper().intValue();
            }
        }
        return new int[]{width, height};
    }

    // Logs long messages in 4000-character chunks
    public static void longLog(String TAG, String msg) {
        // Messages of up to 4000 characters are logged once. Longer ones are split: 9000
        // characters log as [0,4000), [4000,8000) and [8000,9000), with Math.min keeping the last
        // chunk in bounds.
        if (msg.length() > 4000) {
            int length = msg.length();
            int start = 0;
            while (start < length) {
                LiveSdkLogger.d(TAG, msg.substring(start, Math.min(length, start + 4000)));
                start += 4000;
            }
            return;
        }
        LiveSdkLogger.d(TAG, msg);
    }

    public static String mapToString(Map<String, Object> map) {
        if (map == null) {
            return "null";
        }
        // Entries appear in the map's own iteration order as key=value, joined by ", " inside
        // braces. Empty-string values print as "" so they are visible, and null values print as
        // null, giving for example {a=1, b=""}.
        return map.entrySet().stream().map(e -> e.getKey() + "=" + ("".equals(e.getValue()) ? "\"\"" : String.valueOf(e.getValue()))).collect(Collectors.joining(", ", "{", "}"));
    }

    /**
     * Sizes in the first list map to the 1280x720 value, those in the second to the 1920x1080
     * value, and any other string also falls back to 1280x720. Matching is exact string equality,
     * and a null size throws NullPointerException.
     */
    public static String mapVideoSize(String size) {
        if (size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.getValue())) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
        }
        if (size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_3840x2160.getValue()) || size.equals(A4xCommonEntity.VideoResolution.VIDEO_SIZE_7680x4320.getValue())) {
            return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.getValue();
        }
        return A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
    }

    public static Boolean supportVideoCodecSize(int width, int height) {
        LiveSdkLogger.d("Utility", "=====supportVideoCodecSize, width=" + width + ", height=" + height);
        // Both flags start false, so a missing decoder for either MIME type makes the answer
        // false. The ranges are only logged; isSizeSupported alone decides.
        Boolean avchSupport = Boolean.valueOf(false);
        Boolean hevcSupport = Boolean.valueOf(false);
        MediaCodecInfo codecInfo = findCodecInfo(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (codecInfo != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            avchSupport = videoCapabilities.isSizeSupported(width, height);
            LiveSdkLogger.d("Utility", "avc heihtRange: " + heightRange + " withRange: " + widthRange + ", supported=" + avchSupport);
        }
        codecInfo = findCodecInfo(MediaFormat.MIMETYPE_VIDEO_HEVC);
        if (codecInfo != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            hevcSupport = videoCapabilities.isSizeSupported(width, height);
            LiveSdkLogger.d("Utility", "hevc heihtRange: " + heightRange + " withRange: " + widthRange + ", supported=" + hevcSupport);
        }
        if (avchSupport.booleanValue() && hevcSupport.booleanValue()) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }
}
