/*
 * Declares a reduced set of task callbacks: start, end with its EndCause and exception,
 * downloadStarted with a ResumeFailedCause, and downloadFinished with a BreakpointInfo.
 */
package app.download2;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface SimpleDownloadListener {
    void taskStart(DownloadTask task);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);

    void downloadStarted(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause);

    void downloadFinished(DownloadTask task, BreakpointInfo info);
}
