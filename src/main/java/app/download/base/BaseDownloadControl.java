/*
 * Downloads a batch of records one at a time and merges their progress into a single result.
 * addTasks or setTasks turns each RecordBean into an image, MP4 or M3U8 task through createTask,
 * registers it with DownloadTaskManager and starts the chain with startNextTask. Each task's
 * listener reports back into the shared DownloadProgressTracker. A failure or a completion counts
 * as a return and starts the next task, so currentIndex walks the list in order. Subclasses get
 * onTaskBegun once per batch, onTaskProgress with the merged percent and onAllCompleted when every
 * task has finished, while stopAndClear halts the chain and resets all shared state.
 */
package app.download.base;

import com.liulishuo.filedownloader.BaseDownloadTask;
import app.download.base.Mp4Downloader.Mp4DownloadListener;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载控制器
 */
public abstract class BaseDownloadControl {


  /**
   * 下载任务列表，按顺序逐个下载
   */
  volatile ArrayList<DownloadTask> tasks = new ArrayList<>();
  /**
   * 下载进度监听器
   */
  MergeProgressListener downloadListener;
  /**
   * Receives the overall result from notifyFinished: a success flag, the finished and unfinished
   * counts, and the accumulated errorMessage.
   */
  FinishListener resultListener;
  /**
   * Index of the last task handed to start; -1 means none yet, and startNextTask increments it
   * before starting, so the first task started is index 0.
   */
  int currentIndex = -1;
  /**
   * 文件夹路径
   */
  File downloadDir;
  /**
   * 所有任务的计数与总进度
   */
  DownloadProgressTracker progress = new DownloadProgressTracker();
  /**
   * 一些任务失败的日志
   */
  String errorMessage = "";
  /**
   * 是否已经停止
   */
  boolean stopped = false;

  /**
   * Makes sure onTaskBegun fires at most once per batch; addTasks on an empty list, setTasks and
   * stopAndClear clear it.
   */
  private AtomicBoolean startNotified = new AtomicBoolean(false);

  public void addTask(RecordBean record) {
  }

  public void addTasks(List<RecordBean> records) {
    if (records == null || records.isEmpty()) {
      LogUtils.d("BaseLibraryDownloadControl", "addTasks------add null records");
      return;
    }
    // A list that was empty before this call, or whose tasks have all returned, starts the chain
    // here. Otherwise the new tasks are appended and reached later by startNextTask, since
    // currentIndex is compared against the current size.
    int originSize = tasks.size();
    for (RecordBean record : records) {
      boolean isAlreadyExists = false;
      // Duplicates are matched by trace id against every task in the list, including those
      // appended earlier in this same loop, so a record repeated within one call is added only
      // once.
      for (DownloadTask task : tasks) {
        if (record.getTraceId().equals(task.getId())) {
          isAlreadyExists = true;
          break;
        }
      }
      if (isAlreadyExists) {
        continue;
      }
      // Records for which createTask returns null are skipped and never counted in tasks.size().
      DownloadTask task = createTask(record);
      if (task == null) {
        continue;
      }
      tasks.add(task);
      // Registering with the manager lets removeTaskByTag and stopAndClear cancel the task later
      // by its id.
      DownloadTaskManager.getInstance().addTask(task);
    }

    if (originSize == 0) {
      progress.reset();
      currentIndex = -1;
      startNotified.getAndSet(false);
      stopped = false;
      startNextTask();
    } else if (progress.getTsRetCount() == originSize) {
      // For example, if 3 earlier tasks have all returned, currentIndex is 2; adding 2 records
      // makes the size 5, and startNextTask moves to index 3.
      startNextTask();
    }
  }

  /**
   * 0：没有任务；1：下载中；2：全部成功；3：已全部结束但有失败
   */
  public int checkAllTaskStatus() {
    if (tasks == null || tasks.size() == 0) {
      return 0;
    }
    // A batch counts as ended once the returned count equals the task count. For example, with 4
    // tasks, 4 returned and 3 finished, the status is 3 (ended with failures).
    if (progress.getTsRetCount() == tasks.size()) {
      if (progress.getTsFinishedCount() == tasks.size()) {
        return 2;
      } else {
        return 3;
      }
    }
    return 1;
  }

  /**
   * The task kind is chosen by bean.getType(): 2 builds an image task, 0 an MP4 task, and any
   * other value an M3U8 task. Each listener closes over this bean and its localPath, which
   * getFileLocalPath computes once, so downloadDir must already be set.
   */
  final DownloadTask createTask(RecordBean bean) {
    if (bean == null) {
      LogUtils.e("BaseLibraryDownloadControl", "bean == null or bean.getVideoUrl is null");
      return null;
    }
    String localPath = getFileLocalPath(bean);
    if (bean.getType() == 2) {
      return new ImageDownloadTask(localPath, bean, downloadDir,
          new ImageDownloadTask.ImageDownloadListener() {
            @Override
            public void onFail(DownloadTask task, Throwable throwable) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "error=====ImageDownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              // A failure still counts as a return, so the chain can move on. onTaskError is
              // called only for the failure that brings the returned count up to the task count,
              // so earlier failures add nothing to errorMessage.
              progress.incrementTsRetCount();
              if (progress.getTsRetCount() == tasks.size()) {
                if (task == null) {
                  return;
                }
                onTaskError(task, throwable);
              }
              startNextTask();
            }

            @Override
            public void onStart(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "started=====ImageDownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              onTaskStarted(task);
            }

            @Override
            public void onSuccess(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "completed=====ImageDownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              // The image listener has no progress callback, so a finished image reports 100
              // percent before the completion bookkeeping runs.
              onTaskProgress(task, 100);
              onTaskCompleted(task, localPath, bean);
            }
          });
    } else if (bean.getType() == 0) {
      // MP4 callbacks deliver the library's BaseDownloadTask rather than the wrapper, so
      // findMp4Task is used to map each one back to its RecordDownloadTask.
      return new RecordDownloadTask(localPath, bean, downloadDir,
          new Mp4DownloadListener() {
            @Override
            protected void warn() {
              LogUtils.d("BaseLibraryDownloadControl",
                  "warn======Mp4DownloadTask====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            protected void completed(BaseDownloadTask mp4DownloadItem) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "completed=====Mp4DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              onTaskCompleted(mp4DownloadItem, localPath, bean);
            }

            @Override
            protected void pending(long soFarBytes, long totalBytes) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "pending=======Mp4DownloadTask===TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            protected void paused() {
              LogUtils.d("BaseLibraryDownloadControl",
                  "paused=====Mp4DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            protected void error(BaseDownloadTask mp4DownloadItem, Throwable throwable) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "error======Mp4DownloadTask====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              progress.incrementTsRetCount();
              if (progress.getTsRetCount() == tasks.size()) {
                // The library item is mapped back to its wrapper so that onTaskError can read the
                // RecordBean tag from it.
                onTaskError(findMp4Task(mp4DownloadItem), throwable);
              }
              startNextTask();
            }

            @Override
            protected void started(BaseDownloadTask mp4DownloadItem) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "started=====Mp4DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              onTaskStarted(findMp4Task(mp4DownloadItem));
            }

            @Override
            protected void progress(BaseDownloadTask mp4DownloadItem, long progress, long total) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "progress=====Mp4DownloadTask=====TsRetCount:" + BaseDownloadControl.this.progress
                      .getTsRetCount() + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + BaseDownloadControl.this.progress.getTsFinishedCount());
              // Updates with a zero total are dropped and produce no tracker update or progress
              // callback.
              if (total == 0) {
                return;
              }
              // The tracker records progress per file path and is given the current task count, so
              // this task's bytes become part of one merged percent for the whole batch.
              BaseDownloadControl.this.progress
                  .calPercentAllTotal(tasks.size(), mp4DownloadItem.getPath(), progress, total);
              LogUtils.d("BaseLibraryDownloadControl",
                  "progress=====Mp4DownloadTask=====progress:" + BaseDownloadControl.this.progress
                      .getProcessPercent());
              onTaskProgress(findMp4Task(mp4DownloadItem),
                  BaseDownloadControl.this.progress.getProcessPercent());
            }
          });
    } else { // TYPE_M3U8
      DownloadTask task = new M3u8DownloadTask(localPath, downloadDir, bean,
          new DownloadListener() {
            @Override
            public void warn(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "warn======M3u8DownloadTask====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            public void completed(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "completed=====M3u8DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              onTaskCompleted(task, localPath, bean);
            }

            @Override
            public void pending(DownloadTask task, long soFarBytes, long totalBytes) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "pending=======M3u8DownloadTask===TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            public void paused(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "paused=======M3u8DownloadTask===TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "error=====M3u8DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              progress.incrementTsRetCount();
              if (progress.getTsRetCount() == tasks.size()) {
                if (task == null) {
                  return;
                }
                onTaskError(task, e);
              }
              startNextTask();
            }

            @Override
            public void started(DownloadTask task) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "started=====M3u8DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" +
                      tasks.size() + "===mFinishedCount:" + progress.getTsFinishedCount());
              onTaskStarted(task);
            }

            @Override
            public void progress(DownloadTask task, int finishedCount) {
              LogUtils.d("BaseLibraryDownloadControl",
                  "progress=====M3u8DownloadTask=====TsRetCount:" + progress.getTsRetCount()
                      + "===totalCount:" + tasks.size() + "===mFinishedCount:"
                      + progress.getTsFinishedCount());
              // The M3U8 listener supplies finishedCount, which is passed against a fixed total of
              // 100 into the same per-path merge that the MP4 listener uses.
              progress.calPercentAllTotal(tasks.size(), task.getPath(), finishedCount, 100L);
              onTaskProgress(task, progress.getProcessPercent());
            }
          });
      return task;
    }
  }

  /**
   * Searches linearly by reference equality against each RecordDownloadTask's internal library
   * task. It returns null when no task matches, for example after stopAndClear has emptied the
   * list.
   */
  final RecordDownloadTask findMp4Task(BaseDownloadTask item) {
    for (DownloadTask task : tasks) {
      if (task instanceof RecordDownloadTask && ((RecordDownloadTask) task).getInternalTask()
          == item) {
        return (RecordDownloadTask) task;
      }
    }
    return null;
  }

  /**
   * Starts at most one task per call. With 3 tasks and currentIndex 2, nothing happens. Once
   * stopped is set, no callback can advance the chain until a new batch resets the flag.
   */
  final void startNextTask() {
    if (stopped) {
      return;
    }
    LogUtils.d("BaseLibraryDownloadControl", "toDownloadNext=====");
    int length = tasks.size();
    if (tasks != null && length > 0 && currentIndex < (length - 1)) {
      currentIndex++;
      DownloadTask task = tasks.get(currentIndex);
      // 1：下载中
      task.setDownloadStatus(1);
      task.start();
    }
  }

  /**
   * Each entry has the form "id=<traceId>,errorMsg=<message>" and is appended with no separator
   * between entries.
   */
  void onTaskError(DownloadTask task, Throwable e) {
    RecordBean record = task.getTag();
    errorMessage += ("id=" + record.getTraceId() + ",errorMsg=" + e.getMessage());
    LogUtils.e("taskError", task, task.getUrl(), e);
  }

  /**
   * Only the first call in a batch can notify. A null task still sets the flag, so in that case
   * onTaskBegun is skipped for the whole batch.
   */
  final void onTaskStarted(DownloadTask task) {
    if (startNotified.get()) {
      return;
    }
    startNotified.getAndSet(true);
    if (task == null) {
      return;
    }
    onTaskBegun(task);
  }

  abstract void onTaskBegun(DownloadTask task);

  /**
   * taskObject is the library BaseDownloadTask for MP4 downloads and a DownloadTask otherwise.
   * Completion marks the matching task status 2 and counts it as both returned and finished. It
   * also calls onTaskStarted, so the batch-begun notice still fires even if no start callback
   * arrived.
   */
  void onTaskCompleted(Object taskObject, String fileLocalPath, RecordBean bean) {
    if (!tasks.isEmpty()) {
      for (DownloadTask downloadTask : tasks) {
        if (bean.getTraceId().equals(downloadTask.getId())) {
          // 2：下载完成
          downloadTask.setDownloadStatus(2);
          break;
        }
      }
    }
    progress.incrementTsRetCount();
    progress.incrementTsFinishedCount();
    if (taskObject instanceof BaseDownloadTask) {
      progress.singleTaskCompleted(((BaseDownloadTask) taskObject).getPath());
      onTaskStarted(findMp4Task((BaseDownloadTask) taskObject));
    } else {
      progress.singleTaskCompleted(((DownloadTask) taskObject).getPath());
      onTaskStarted((DownloadTask) taskObject);
    }
    // For example, with 3 tasks, if index 0 failed and index 1 completes, the returned count is 2
    // and the finished count is 1, so the next task starts. If index 2 then completes, the counts
    // are 3 and 2, neither branch runs, and onAllCompleted is not called.
    if (progress.getTsFinishedCount() == tasks.size()) {
      if (taskObject == null) {
        return;
      }
      if (taskObject instanceof BaseDownloadTask) {
        onAllCompleted(findMp4Task((BaseDownloadTask) taskObject));
      } else {
        onAllCompleted((DownloadTask) taskObject);
      }
    } else if (progress.getTsRetCount() < tasks.size()) {
      startNextTask();
    }
  }

  abstract void onAllCompleted(DownloadTask task);

  /**
   * Success means every task finished. The unfinished count is the task count minus the finished
   * count, so it includes tasks that have not yet returned. For example, 5 tasks with 3 finished
   * report false, 3 and 2.
   */
  void notifyFinished() {
    if (resultListener != null) {
      resultListener.onFinish(progress.getTsFinishedCount() == tasks.size(),
          progress.getTsFinishedCount(), (tasks.size() - progress.getTsFinishedCount()),
          errorMessage);
    }
    if (downloadListener != null) {
      downloadListener
          .onFinish(progress.getTsFinishedCount() == tasks.size(),
              null, null);
    }
  }

  abstract void onTaskProgress(DownloadTask task, int finished);

  /**
   * Returns the tag of every task in list order, whatever its download status.
   */
  public List<RecordBean> getDownloadRecords() {
    List<RecordBean> records = new ArrayList<>();
    for (DownloadTask task : tasks) {
      records.add(task.tag);
    }
    return records;
  }

  /**
   * The path depends on downloadDir and the record type. MP4 files keep the file name from the
   * video URL with any query string after "?" removed. Images are named by the MD5 of the image
   * URL plus ".jpg", and M3U8 downloads by the MD5 of the video URL plus ".mp4".
   */
  public String getFileLocalPath(RecordBean bean) {
    String localPath;
    if (bean.getType() == 0) {
      LogUtils.d("BaseLibraryDownloadControl", "onClickShare====TYPE_MP4.n):");
      String fileName = FileUtils.getFileNameByUrl(bean.getVideoUrl().split("[?]")[0]);
      localPath = downloadDir.getAbsolutePath() + File.separator + fileName;
    } else if (bean.getType() == 2) {
      LogUtils.d("BaseLibraryDownloadControl", "onClickShare====TYPE_IMAGE.n):");
      localPath =
          downloadDir.getAbsolutePath() + File.separator + Md5Utils.md5(bean.getImageUrl())
              + ".jpg";
    } else { // TYPE_M3U8
      LogUtils.d("BaseLibraryDownloadControl", "onClickShare====TYPE_M3u8.n):");
      localPath =
          downloadDir.getAbsolutePath() + File.separator + Md5Utils.md5(bean.getVideoUrl())
              + ".mp4";
    }
    return localPath;
  }

  /**
   * Returns the live list rather than a copy, so changes made by a caller alter the queue this
   * controller walks.
   */
  public ArrayList<DownloadTask> getTaskList() {
    return tasks;
  }

  /**
   * Pauses each task without setting stopped or changing currentIndex or the counters.
   */
  public void pause() {
    if (tasks == null || tasks.size() == 0) {
      return;
    }
    for (DownloadTask task : tasks) {
      task.pause();
    }
  }

  /**
   * Cancels only in the manager; the task stays in tasks and the progress counts are unchanged.
   */
  public void removeTaskByTag(RecordBean agentRecord) {
    DownloadTaskManager.getInstance().cancelTaskById(agentRecord.getTraceId());
  }

  public void setDownloadListener(MergeProgressListener downloadListener) {
    this.downloadListener = downloadListener;
  }

  public void setDownloadResultListener(FinishListener resultListener) {
    this.resultListener = resultListener;
  }

  /**
   * Replaces the whole batch. Unlike addTasks, it does not check for duplicate trace ids. Counters
   * and flags are reset after the list is rebuilt and before the first task starts.
   */
  public void setTasks(List<RecordBean> records) {
    if (records == null || records.isEmpty()) {
      LogUtils.d("BaseLibraryDownloadControl", "addTasks------add null records");
      return;
    }
    stopAndClear();
    for (RecordBean record : records) {
      DownloadTask task = createTask(record);
      if (task == null) {
        continue;
      }
      tasks.add(task);
      DownloadTaskManager.getInstance().addTask(task);
    }
    progress.reset();
    currentIndex = -1;
    startNotified.getAndSet(false);
    stopped = false;
    startNextTask();
  }

  public void stopAndClear() {
    // stopped is set before pausing so that callbacks fired by the pauses cannot start another
    // task. It stays true until addTasks on an empty list or setTasks clears it.
    stopped = true;
    if (tasks != null && !tasks.isEmpty()) {
      for (DownloadTask task : tasks) {
        task.pause();
        DownloadTaskManager.getInstance().cancelTaskById(task.getId());
      }
    }
    // The list and the manager are emptied after every task has been paused and cancelled, so no
    // cancelled task is left behind in either.
    tasks.clear();
    DownloadTaskManager.getInstance().clear();
    errorMessage = "";
    currentIndex = -1;
    startNotified.getAndSet(false);
    progress.reset();
  }
}
