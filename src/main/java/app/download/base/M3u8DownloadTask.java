/*
 * Downloads an HLS (m3u8) video. start() fetches the playlist without waiting, and
 * parseM3u8Content() picks the media playlist. fetchPlaylistKey() then fills the segment URLs and
 * the optional key, and every segment is queued on a FileDownloadQueueSet to download in parallel.
 * The queue callback records each segment that returns (completed, failed or paused) in the shared
 * DownloadProgressTracker and decides the final outcome only when that count reaches tsCount, so
 * tsCount, tsItems and tsFilePaths must be filled before the queue starts. When every segment has
 * completed, mergeTs() joins the .TS files in playlist order and converts them to the file at
 * path, then the segment files are deleted and the listener is told. Failures at each stage go to
 * the event tracker with an error code and to the listener as errors.
 */
package app.download.base;

import com.a4x.a4xlibrary.download.M3u8Exception;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.a4x.player.internal.A4xMediaKit;
import com.belvovia.common.EventTracker;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.Md5Utils;
import com.belvovia.common.utils.ResultCallback;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import downloader.TaskCallback;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class M3u8DownloadTask extends DownloadTask {
    public static final int STATUS_IDLE = 0;
    /**
     * Segment tasks in the same order as tsUrls; indexOf(item)+1 gives the 1-based ts_index sent
     * to the event tracker.
     */
    private ArrayList<BaseDownloadTask> tsItems = new ArrayList<>();
    /**
     * One parallel queue for all segments, built once in the constructor with one automatic retry
     * per task.
     */
    private FileDownloadQueueSet Downloader;
    private String saveDir;
    /**
     * Holds the raw URI attribute of #EXT-X-KEY while the playlist is parsed; parseM3u8Content
     * then overwrites it with the key text, the "isByte" marker for a 16-byte key, or null.
     */
    private String encryptionKeyUri = "";
    /**
     * Segment URLs in playlist order; a URL repeated in the playlist is kept once, so tsCount
     * counts distinct segments.
     */
    private LinkedHashSet<String> tsUrls = new LinkedHashSet<>();
    private DownloadListener listener;
    private DownloadProgressTracker progressTracker = new DownloadProgressTracker();
    /**
     * Number of segment returns expected; each completed, failed or paused segment moves the
     * tracker's return count one step toward it.
     */
    private int tsCount;
    /**
     * Local segment paths in playlist order, which is the order mergeTs joins them.
     */
    private ArrayList<String> tsFilePaths = new ArrayList<>();
    /**
     * Written by mergeTs and read right after it in onCompleted.
     */
    private boolean mergeFailed;
    long startTime = 0;

    public M3u8DownloadTask(String path, File saveDir, RecordBean bean,DownloadListener listener) {
        this.saveDir = saveDir.getAbsolutePath();
        this.listener = listener;
        setId(bean.getTraceId());
        setPath(path);
        setTag(bean);
        setUrl(bean.getVideoUrl());

        // The callbacks share progressTracker: the return count grows on every outcome, the
        // finished count only on success, so comparing the two shows whether any segment failed.
        Downloader = new FileDownloadQueueSet(new TaskCallback() {
            @Override
            protected void onCompleted(BaseDownloadTask item) {
                progressTracker.incrementTsRetCount();
                progressTracker.incrementTsFinishedCount();
                LogUtils.d("M3u8DownloadTask","completed==========mTsRetCount:"+progressTracker.getTsRetCount()+"===tsSet:"+tsCount+"===mTsFinishedCount:"+progressTracker.getTsFinishedCount());
                HashMap<String, Object> map = new HashMap<>();
                map.put("track_id",tag.getTraceId());
                map.put("ts_index",tsItems.indexOf(item)+1);
                map.put("duration",System.currentTimeMillis()-(Long)item.getTag());
                EventTracker.Companion.getShared().track("library_ts_down_end",map);
                LogUtils.d("M3u8DownloadTask","library_ts_down_end---"+"track_id:"+tag.getTraceId()+"ts_index:"+(tsItems.indexOf(item)+1)+"duration:"+(System.currentTimeMillis()-(Long)item.getTag()));
                // Example with tsCount 10: ten completions give return 10 and finished 10, so the
                // merge runs; nine completions plus one earlier error give return 10 and finished
                // 9, so the next branch reports an error instead.
                if (progressTracker.getTsRetCount() == tsCount && progressTracker.getTsRetCount() == progressTracker.getTsFinishedCount()  && listener != null) {
                    //development--library_m3u8_down_end
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("track_id",tag.getTraceId());
                    map1.put("ts_count",tsCount);
                    map1.put("duration",System.currentTimeMillis()-startTime);
                    EventTracker.Companion.getShared().track("library_m3u8_down_end",map1);
                    LogUtils.d("M3u8DownloadTask","library_m3u8_down_end---"+"track_id:"+tag.getTraceId()+"ts_count:"+tsCount+"duration:"+(System.currentTimeMillis()-startTime));
                    LogUtils.d("M3u8DownloadTask","completed==========mergeTs===begin");
                    mergeTs(M3u8DownloadTask.this);
                    // mergeTs has already sent the error to the listener, so returning here keeps
                    // the segment files and skips the completed callback.
                    if (mergeFailed) return;
                    deleteTsFiles(M3u8DownloadTask.this);
                    listener.completed(M3u8DownloadTask.this);
                } else if (progressTracker.getTsRetCount() == tsCount && listener != null) {
                    listener.error(M3u8DownloadTask.this,new M3u8Exception("ts download error"));
                    reportError(-1,3,"ts下载异常");
                } else {
                    //更新进度条
                    if(progressTracker.getProcessPercent() != 0 ){
                        return;
                    }
                    LogUtils.d("M3u8DownloadTask","completed==========completed===listener.progress:"+((progressTracker.getTsFinishedCount()) * 100 / tsCount));
                    listener.progress(M3u8DownloadTask.this, (progressTracker.getTsFinishedCount()) * 100 / tsCount);
                }
            }

            @Override
            protected void onError(BaseDownloadTask item, Throwable e) {
                LogUtils.d("M3u8DownloadTask","error==========");
                // Only the return count grows here, so if a later completion is the last return it
                // lands in the "ts download error" branch of onCompleted. The ts_index sent is the
                // return count, not the segment position.
                progressTracker.incrementTsRetCount();
                reportError(progressTracker.getTsRetCount(),3,"ts下载异常");
                if (progressTracker.getTsRetCount() == tsCount && listener != null) {
                    listener.error(M3u8DownloadTask.this, e);
                }
            }

            @Override
            protected void onPaused() {
                LogUtils.d("M3u8DownloadTask","paused==========");
                // A pause also counts as a return, so paused is reported only when the last
                // segment returns by pausing.
                progressTracker.incrementTsRetCount();
                if (progressTracker.getTsRetCount() == tsCount && listener != null) {
                    listener.paused(M3u8DownloadTask.this);
                }
            }

            @Override
            protected void onStart(BaseDownloadTask item) {
                // startTime stays nonzero after the first segment starts, so later segments send
                // only the per-segment start event.
                if(startTime == 0){
                    //设置开始时间
                    startTime = System.currentTimeMillis();
                    //development--library_m3u8_down_start
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("track_id",tag.getTraceId());
                    map.put("ts_count",tsCount);
                    EventTracker.Companion.getShared().track("library_m3u8_down_start",map);
                    LogUtils.d("M3u8DownloadTask","library_m3u8_down_start---"+"track_id:"+tag.getTraceId()+"ts_count:"+tsCount);

                }
                //development--library_ts_down_start
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("track_id",tag.getTraceId());
                map1.put("ts_index",tsItems.indexOf(item)+1);
                EventTracker.Companion.getShared().track("library_ts_down_start",map1);
                LogUtils.d("M3u8DownloadTask","library_ts_down_start---"+"track_id:"+tag.getTraceId()+"ts_index:"+(tsItems.indexOf(item)+1));
                // onCompleted reads this start time back from the tag to compute the segment's
                // duration.
                item.setTag(System.currentTimeMillis());
            }

            @Override
            protected void onPending() {
                LogUtils.d("M3u8DownloadTask","pending==========");
            }

            @Override
            protected void onProgress(BaseDownloadTask item, int current, int max) {
                LogUtils.d("M3u8DownloadTask","progress==========");
                if (tsCount == 0 || listener == null){
                    return;
                }
                // Folds this segment's byte progress and tsCount into the overall percentage the
                // tracker holds.
                progressTracker.calPercentAllTotal(tsCount,item.getPath(),current,max);
                listener.progress(M3u8DownloadTask.this, progressTracker.getProcessPercent());
            }

            @Override
            protected void onWarn() {
                LogUtils.d("M3u8DownloadTask","warn==========");
            }
        });
        Downloader.setAutoRetryTimes(1);
    }

    /**
     * Removes every file in saveDir whose name ends in .ts in any letter case, which covers both
     * the .TS segments and the merged .ts file; any other .ts file in that directory goes too.
     */
    static void deleteTsFiles(M3u8DownloadTask manager) {
        File file = new File(manager.saveDir);
        for (File childFile : file.listFiles()) {
            if (childFile.getName().toLowerCase().endsWith(".ts")) childFile.delete();
        }
    }

    /**
     * 返回文件大小（带单位）
     *
     * @param byteSize 文件大小（byte字节）
     * @param scale    保留小数点位数
     * @return 文件大小（带单位）
     */
    public static String convertToDownloadSpeed(BigDecimal byteSize, int scale) {
        // "thousand" is 1 here, so each branch picks the largest unit whose rounded quotient is at
        // least 1. Example with 1536 bytes and scale 2: 1536/1024 = 1.50 is not below 1,
        // 1536/1048576 rounds to 0.00, so "1.50 KB". Rounding happens before the compare, so 1023
        // bytes at scale 2 gives 1.00 and "1.00 KB".
        BigDecimal thousand = new BigDecimal(1);
        BigDecimal kb = new BigDecimal(1024);
        BigDecimal mb = kb.multiply(new BigDecimal(1024));
        BigDecimal gb = mb.multiply(new BigDecimal(1024));
        BigDecimal tb = gb.multiply(new BigDecimal(1024));
        BigDecimal pb = tb.multiply(new BigDecimal(1024));
        BigDecimal eb = pb.multiply(new BigDecimal(1024));
        if (byteSize.divide(kb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(thousand, scale, BigDecimal.ROUND_HALF_UP).toString() + " B";
        } else if (byteSize.divide(mb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(kb, scale, BigDecimal.ROUND_HALF_UP).toString() + " KB";
        } else if (byteSize.divide(gb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(mb, scale, BigDecimal.ROUND_HALF_UP).toString() + " MB";
        } else if (byteSize.divide(tb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(gb, scale, BigDecimal.ROUND_HALF_UP).toString() + " GB";
        } else if (byteSize.divide(pb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(tb, scale, BigDecimal.ROUND_HALF_UP).toString() + " TB";
        } else if (byteSize.divide(eb, scale, BigDecimal.ROUND_HALF_UP).compareTo(thousand) < 0) {
            return byteSize.divide(pb, scale, BigDecimal.ROUND_HALF_UP).toString() + " PB";
        } else {
            return byteSize.divide(eb, scale, BigDecimal.ROUND_HALF_UP).toString() + " EB";
        }
    }

    public static void parseM3u8Content(M3u8DownloadTask manager, boolean isSuccess, String result) {
        DownloadListener listener = manager.listener;
        if (isSuccess) {
            LogUtils.d("M3u8DownloadTask", "getVideoContent:=====" + result);
            // Content without #EXTM3U is only logged; the method still falls through to the
            // segment check below.
            if (result.contains("#EXTM3U")) {
                String originUrl = "";
                // true: the given content is already the media playlist
                boolean isParse = false;
                // The first matching line decides. A key or segment tag means result is already
                // the media playlist. A line naming .m3u8 means a master playlist, whose relative
                // variant is resolved against the video URL's directory. An absolute variant URL,
                // or no matching line, leaves originUrl empty and nothing is fetched.
                for (String line : result.split("\\n")) {
                    if (line.contains("#EXT-X-KEY") || line.contains("#EXTINF")) {
                        originUrl = manager.tag.getVideoUrl();
                        isParse = true;
                        break;
                    }
                    if (line.contains(".m3u8")) {
                        if (isUrl(line)) break;
                        originUrl = resolveUrl(manager.tag.getVideoUrl().substring(0, manager.tag.getVideoUrl().lastIndexOf("/") + 1), line.startsWith("/") ? line.replaceFirst("/", "") : line);
                        break;
                    }
                }
                if (isNotEmpty(originUrl)) {
                    String encryptKey;
                    try {
                        // With isParse the content already in hand is reused, otherwise the
                        // variant playlist is fetched synchronously. Any exception, including
                        // content that isn't m3u8, is reported as error code 1.
                        encryptKey = manager.fetchPlaylistKey(originUrl, isParse ? result : null);
                    } catch (Exception e) {
                        manager.reportError(-1,1,"m3u8请求失败");
                        LogUtils.e("M3u8DownloadTask", "fetchPlaylistKey error:" + e.getMessage());
                        listener.error(manager, e);
                        return;
                    }
                    // Overwrites the raw URI that fetchPlaylistKey stored with its returned key
                    // value.
                    if (isNotEmpty(encryptKey)) manager.encryptionKeyUri = encryptKey;
                    else manager.encryptionKeyUri = null;
                }
            } else {
                LogUtils.e("M3u8DownloadTask", manager.tag.getVideoUrl() + "====== parse result ======" + result + "===m3u8链接！校验未通过");
            }

            FileDownloadQueueSet downloader = manager.Downloader;
            if (downloader != null) {
                if (!manager.tsUrls.isEmpty()) {
                    BaseDownloadTask item;
                    // The loop's update part adds each new item to tsItems after its body runs,
                    // keeping tsItems, tsUrls and tsFilePaths index-aligned.
                    for (Iterator<String> iterator = manager.tsUrls.iterator();
                         iterator.hasNext();
                         manager.tsItems.add(item)) {
                        String url = iterator.next();
                        item = FileDownloader.getImpl().create(url);
                        // Each segment file is named by the MD5 of its URL with an upper-case .TS,
                        // so distinct URLs get distinct files.
                        String tsFileName = manager.saveDir + File.separator + Md5Utils.md5(url) + ".TS";
                        item.setPath(tsFileName);
                        LogUtils.d("M3u8DownloadTask", "url======" + url + "===tsFileName=====" + tsFileName);
                        manager.tsFilePaths.add(tsFileName);
                    }
                    // tsCount is already set by fetchPlaylistKey here, so the callbacks can tell
                    // when the last segment returns.
                    downloader.downloadTogether(manager.tsItems);
                    downloader.start();

                } else {
                    manager.reportError(-1,2,"非法m3u8地址");
                    LogUtils.e("M3u8DownloadTask", "parseM3u8Url:===== tsSet is empty");
                    M3u8Exception exception = new M3u8Exception("m3u8请求失败");
                    listener.error(manager, exception);
                }
            }
        } else {
            manager.reportError(-1,1,"m3u8请求失败");
            LogUtils.e("M3u8DownloadTask", "getVideoContent:=====" + result);
            M3u8Exception exception = new M3u8Exception("m3u8请求失败");
            listener.error(manager, exception);
        }
    }

    /**
     * Builds the final video in two steps: join the segments into one .ts file, then convert it to
     * manager.path. Any failure sets mergeFailed, reports code 4 and notifies the listener.
     */
    static void mergeTs(M3u8DownloadTask manager) {
        try {
            manager.mergeFailed = false;
            // The intermediate file is named by the MD5 of the output path with a lower-case .ts,
            // so deleteTsFiles removes it afterwards.
            String tsFileName = manager.saveDir + File.separator + Md5Utils.md5(manager.path) + ".ts";
            File mergeFile = new File(tsFileName);
            System.gc();
            if (mergeFile.exists()) {
                mergeFile.delete();
            } else {
                mergeFile.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(mergeFile)) {

                int len;
                byte byt[] = new byte[1024 * 4];
                // Bytes are copied 4 KiB at a time in tsFilePaths order; a missing segment file
                // throws and ends in the merge error branch.
                for (String path : manager.tsFilePaths) {
                    try (FileInputStream fis = new FileInputStream(new File(path))) {
                        while ((len = fis.read(byt)) != -1) {
                            fos.write(byt, 0, len);
                        }
                        fis.close();
                    }
                    fos.flush();
                }

                fos.close();
            }
            // The handle returned for the merged file and the output path is passed to ts2Mp4 and
            // then released with done.
            long tsConv = A4xMediaKit.createTsConverter(tsFileName, manager.path, 15, 48000, 1.0, true);
            A4xMediaKit.ts2Mp4(tsConv);
            A4xMediaKit.done(tsConv);
        } catch (Exception e) {
            manager.mergeFailed = true;
            manager.reportError(-1,4,"ts合成异常");
            LogUtils.e("M3u8DownloadTask", "ts merge error:" + e.getMessage());
            M3u8Exception exception = new M3u8Exception("ts合成异常");
            manager.listener.error(manager, exception);
            e.printStackTrace();
        }
    }

    /**
     * Besides returning the key value, fills tsUrls, tsCount and encryptionKeyUri as side effects.
     */
    private String fetchPlaylistKey(String url, String playlist) {
        String keyUrl;
        int m3u8ContentLine = 0;
        // A playlist passed in by the caller is reused; a null or blank one is downloaded
        // synchronously from url.
        if (playlist == null || isEmpty(playlist)) playlist = ResultCallback.getInstance().httpGetSync(url);
        if (!playlist.contains("#EXTM3U"))
            throw new M3u8Exception(tag.getVideoUrl() + "不是m3u8链接！");
        for (String line : playlist.split("\\n")) {
            // Example: "#EXT-X-KEY:METHOD=AES-128,URI="key.bin",IV=0x1" splits on commas into
            // three parts; only the URI value is kept, still wrapped in quotes, and the METHOD and
            // IV values are not stored.
            if (line.contains("EXT-X-KEY")) {
                //解析key地址和IV
                for (String itemLine : line.split(",")) {
                    if (itemLine.contains("METHOD")) {
                        String method = itemLine.split("=", 2)[1];
                    } else if (itemLine.contains("URI")) {
                        encryptionKeyUri = itemLine.split("=", 2)[1];
                    } else if (itemLine.contains("IV")) {
                        String ivStr = itemLine.split("=", 2)[1];
                    }
                }
            }
        }

        String baseFlag = url.substring(0, url.lastIndexOf("/") + 1);
        while (m3u8ContentLine < playlist.split("\\n").length) {
            String currLine = playlist.split("\\n")[m3u8ContentLine];
            // The line after each #EXTINF is taken as the segment URL and resolved against
            // baseFlag if relative. A final #EXTINF with no following line throws
            // ArrayIndexOutOfBoundsException, which the caller reports as a playlist failure.
            if (currLine.contains("#EXTINF")) tsUrls.add(isUrl(keyUrl = playlist.split("\\n")[++m3u8ContentLine]) ? keyUrl : resolveUrl(baseFlag, keyUrl));
            m3u8ContentLine++;
        }
        tsCount = tsUrls.size();

        // Without a key tag the caller gets null and stores null.
        if (isEmpty(encryptionKeyUri)) return null;
        byte encryptKeyBuffer[] = null;
        encryptionKeyUri = encryptionKeyUri.replace("\"", "");
        encryptKeyBuffer = ResultCallback.getInstance().httpGetSyncBytes(keyUrl = isUrl(encryptionKeyUri) ? encryptionKeyUri : resolveUrl(baseFlag, encryptionKeyUri));
        // A 16-byte key yields the marker "isByte"; any other length yields the bytes read as text
        // with all whitespace removed.
        return (encryptKeyBuffer.length != 16 ? new String(Arrays.copyOf(encryptKeyBuffer, encryptKeyBuffer.length)) : "isByte").replaceAll("\\s+", "");
    }

    /**
     * Error codes used in this class: 1 for a failed playlist request or parse, 2 for no segments,
     * 3 for segment downloads, 4 for the merge. index is -1 except from onError, which passes the
     * return count.
     */
    private void reportError(int index,int errorCode,String errorMsg) {
        LogUtils.i("M3u8DownloadTask",tag.getVideoUrl()+"libraryDownloadTrack---->"+"track_id:"+tag.getTraceId()+"----ts_index:"+index+"----error_code:"+errorCode+"----error_msg:"+errorMsg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("track_id",tag.getTraceId());
        map.put("ts_index",index);
        map.put("error_code",errorCode);
        map.put("error_msg",errorMsg);
        EventTracker.Companion.getShared().track("library_down_error",map);
    }

    private static String resolveUrl(String target, String source) {
        if (source.startsWith("/")) source = source.replaceFirst("/", "");
        int index = 0;
        while ((index = source.indexOf("/", index)) != -1) {
            String item = source.substring(0, ++index);
            if (!target.endsWith(item)) continue;
            source = source.replaceFirst(item, "");
            break;
        }
        return target + source;
    }

    /**
     * An odd length gets a leading zero, e.g. "abc" becomes "0abc" and then {0x0a, (byte)0xbc}.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        if ((len & 1) == 1) {
            s = "0" + s;
            len++;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static boolean isUrl(String m3u8Url) { return isEmpty(m3u8Url) ? false : m3u8Url.trim().matches("^(http|https)://.+"); }
    public static boolean isNotEmpty(String str) { return !isEmpty(str); }
    public static boolean isEmpty(String str) { return str == null || str.trim().length() == 0; }
    public static boolean isNotBlank(String str) { return !isBlank(str); }
    public static boolean isBlank(String str) { return str == null || str.length() == 0; }

    @Override
    public boolean pause() {
        boolean isPause = true;
        for (BaseDownloadTask item : tsItems) {
            isPause &= item.pause();
        }
        return isPause;
    }

    @Override
    public void start() {
        if (tag == null) {
            LogUtils.d("M3u8DownloadTask", "bean is null=====");
            return;
        }
        // Lists and tracker are reset so a restart builds its segment list and counts afresh.
        tsItems.clear();
        tsFilePaths.clear();
        progressTracker = new DownloadProgressTracker();
        if (listener != null) listener.started(this);
        // Returns at once; parseM3u8Content runs when the playlist response arrives.
        ResultCallback.getInstance().httpGet(tag.getVideoUrl(), (isSuccess, result) -> parseM3u8Content(this, isSuccess, result));
    }
}
