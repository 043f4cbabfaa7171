/*
 * Tracks overall progress of a download split into segments. Callers record each segment's
 * fraction under its id, and the tracker averages all recorded fractions over the expected segment
 * count to get a whole-number percent. Counters for finished segments and for error segments are
 * kept alongside. reset() returns all of this state to zero for a new batch.
 */
package app.download.base;

import com.belvovia.common.utils.LogUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：下载进度跟踪
 */
public final class DownloadProgressTracker {
    private AtomicInteger tsRetCount = new AtomicInteger();
    private AtomicInteger tsFinishedCount = new AtomicInteger();
    /**
     * Holds one fraction per segment id. A repeated id overwrites its earlier value, so repeated
     * updates are never counted twice.
     */
    private ConcurrentHashMap<String, Float> tsProgressMap = new ConcurrentHashMap<>();
    private volatile int processPercent = 0;

    public int getProcessPercent() {
        return processPercent;
    }

    public int getTsFinishedCount() {
        return tsFinishedCount.get();
    }

    public int getTsRetCount() {
        return tsRetCount.get();
    }

    public void incrementTsFinishedCount() {
        tsFinishedCount.incrementAndGet();
    }

    public void incrementTsRetCount() {
        tsRetCount.incrementAndGet();
    }

    /**
     * Segments not yet reported count as zero. Example: with 4 segments, a at 1.0 and b at 0.5,
     * the sum is 1.5, and 1.5*100/4 = 37.5 is truncated to 37.
     */
    public void calPercentAllTotal(int mTotalTsCount, String id, long downSize, long totalSize) {
        float progress = downSize / (float) totalSize;
        tsProgressMap.put(id, progress);
        Collection<Float> collection = tsProgressMap.values();
        Iterator<Float> it = collection.iterator();
        float floatValue = 0f;
        while (it.hasNext()) {
            float item = it.next();
            floatValue = floatValue + item;
        }
        processPercent = (int) (floatValue * 100 / mTotalTsCount);
        LogUtils.d("DownloadPercentCal", "floatvalue=====" + floatValue + "===mTsFinishedCount:" + tsFinishedCount + "==mTotalTsCount:" + mTotalTsCount);
    }

    public void reset() {
        tsProgressMap.clear();
        tsRetCount.getAndSet(0);
        tsFinishedCount.getAndSet(0);
        processPercent = 0;
    }

    public void singleTaskCompleted(String id) {
        tsProgressMap.put(id, 1f);
    }
}
