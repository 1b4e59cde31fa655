/*
 * Counts downloaded bytes under the instance lock, so several download threads can report to one
 * tracker, and marks the start time on the first report.
 */
package app.download2;

import android.os.SystemClock;

public class SpeedTracker {
    public long startMillis;
    public long totalBytes;//总的已下载
    public long segmentBytes;//每次addBytes累加

    public synchronized void addBytes(long bytes) {
        // A zero start means no bytes have been seen yet; uptimeMillis is monotonic, so wall-clock
        // changes do not shift it.
        if (startMillis == 0L) {
            startMillis = currentTime();
        }
        totalBytes += bytes;
        segmentBytes += bytes;
    }

    public synchronized void refresh() {
        currentTime();
    }


    public long currentTime() {
        return SystemClock.uptimeMillis();
    }
}
