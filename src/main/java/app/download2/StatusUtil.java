/*
 * Decides whether a download task is completed, idle or unknown by comparing the okdownload
 * breakpoint store with files on disk. With a saved BreakpointInfo the record's file and offsets
 * decide the result. Without one, the task's file, or the filename the store remembers for the
 * URL, is checked. isCompleted only tests for COMPLETED, and getStatus never returns PENDING or
 * RUNNING.
 */
package app.download2;

import java.io.File;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStore;

public class StatusUtil {
    public static boolean isCompleted(DownloadTask task) {
        return getStatus(task) == Status.COMPLETED;
    }

    public static Status getStatus(DownloadTask task) {
        BreakpointStore store = OkDownload.with().breakpointStore();

        BreakpointInfo info = store.get(task.getId());
        String filename = task.getFilename();
        File parentFile = task.getParentFile();
        File file = task.getFile();


        if (info != null) {
            // For a transfer that is not chunked, a total length of zero or less means the size is
            // not known, so progress cannot be judged.
            if (!info.isChunked() && info.getTotalLength() <= 0) {
                return Status.UNKNOWN;
            }
            // Completed only when the task's file is the record's file, exists, and the offset has
            // reached the total: 1000 of 1000 bytes passes, while 900 of 1000 falls to the idle
            // checks.
            if (file != null && file.equals(info.getFile())
                    && file.exists() && info.getTotalOffset() == info.getTotalLength()) {
                return Status.COMPLETED;
            }

            // With no filename chosen yet, an existing file named by the record counts as a
            // partial download that can resume.
            if (filename == null && info.getFile() != null
                    && info.getFile().exists()) {
                return Status.IDLE;
            }

            if (file != null && file.equals(info.getFile())
                    && file.exists()) {
                return Status.IDLE;
            }
        } else {
            // A memory-only store or a dirty entry means a missing record proves nothing, so the
            // state stays unknown.
            if (store.isOnlyMemoryCache() || store.isFileDirty(task.getId())) {
                return Status.UNKNOWN;
            }
            if (file != null && file.exists()) {
                return Status.COMPLETED;
            }
            // Without a record, an existing file under the parent folder, named by the store's
            // remembered response filename for this URL, also counts as completed.
            String filename2 = store.getResponseFilename(task.getUrl());
            if (filename2 != null && new File(parentFile, filename2).exists()) {
                return Status.COMPLETED;
            }
        }

        return Status.UNKNOWN;
    }

    public enum Status {
        PENDING, RUNNING, COMPLETED, IDLE, UNKNOWN
    }
}
