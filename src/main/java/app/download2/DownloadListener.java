/*
 * Declares callbacks that trace an okdownload task: its start, a trial connection, then either a
 * fresh download with a ResumeFailedCause or a resume from a BreakpointInfo. Connect and fetch
 * events follow for each block, keyed by blockIndex, with byte counts. The task ends with an
 * EndCause and any underlying exception.
 */
package app.download2;

import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface DownloadListener {
    void taskStart(DownloadTask task);

    void connectTrialStart(DownloadTask task, int requestHeaderFieldCount, Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadTask task, Map<String, List<String>> responseHeaderFields);

    void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause);

    void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info);

    void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    void fetchStart(DownloadTask task, int blockIndex, long contentLength);

    void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes);

    void fetchEnd(DownloadTask task, int blockIndex, long contentLength);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
