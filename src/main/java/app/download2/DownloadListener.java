package app.download2;

import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

/**
 * Callbacks for one DownloadTask. Per-block methods carry blockIndex so events from different
 * blocks of the same task can be told apart.
 */
public interface DownloadListener {
    void taskStart(DownloadTask therafalTask);

    void connectTrialStart(DownloadTask therafalTask, int requestHeaderFieldCount, Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadTask therafalTask, Map<String, List<String>> responseHeaderFields);

    void downloadFromBeginning(DownloadTask therafalTask, BreakpointInfo info, ResumeFailedCause cause);

    void downloadFromBreakpoint(DownloadTask therafalTask, BreakpointInfo info);

    void connectStart(DownloadTask therafalTask, int blockIndex, Map<String, List<String>> requestHeaderFields);

    void connectEnd(DownloadTask therafalTask, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    void fetchStart(DownloadTask therafalTask, int blockIndex, long contentLength);

    void fetchProgress(DownloadTask therafalTask, int blockIndex, long increaseBytes);

    void fetchEnd(DownloadTask therafalTask, int blockIndex, long contentLength);

    void taskEnd(DownloadTask therafalTask, EndCause cause, Exception realCause);
}
