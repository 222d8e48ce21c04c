/*
 * Counts down to an absolute end time in milliseconds. A background thread wakes about every 70 ms
 * and posts a message to a Handler, which calls the listener's onTick with the remaining time and
 * calls onFinish(0) once the end time passes. The running flag, read by both threads, stops the
 * loop. pause records that a count was active, so resume can start a fresh thread toward the same
 * endTime. Static helpers format millisecond spans as clock strings.
 */
package library.manager;

import android.os.Handler;
import android.os.Message;

public class CountDownHelper {

    /**
     * Sleep between ticks; remaining time is recomputed from the clock on each tick, so uneven
     * sleeps do not add up.
     */
    private static final int TICK_INTERVAL_MS = 70;

    private boolean running;

    /**
     * volatile so an older worker sees that a newer thread has replaced it.
     */
    private volatile Thread ticker;

    /**
     * Absolute wall-clock time, compared against System.currentTimeMillis.
     */
    private long endTime;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper, so
     * listener calls run on that thread; construction therefore needs a thread with a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //MESSAGE线程内通讯
                case 1:
                    if (listener != null) {
                        // Remaining time is read when the message is delivered, so the last tick
                        // can be slightly negative.
                        listener.onTick(endTime - System.currentTimeMillis());
                    }
                    break;
                case 2:
                    //倒计时完成线程
                    if (listener != null) {
                        // Always reports 0 rather than the actual remaining time.
                        listener.onFinish(0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean paused = false;

    private CountDownListener listener;

    public CountDownHelper(CountDownListener listener) {
        this.listener = listener;
    }

    private void startTicker() {
        // Set before the thread starts, so the loop condition holds on its first check.
        running = true;
        //创建并且运行用于界面刷新的线程
        ticker = new Thread(new Runnable() {

            @Override
            public void run() {
                // A thread left sleeping by pause and resume stops once a newer one has started.
                while ((endTime - System.currentTimeMillis()) > 0 && running && ticker == Thread.currentThread()) {
                    try {
                        Thread.sleep(TICK_INTERVAL_MS);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                    }
                }
                // Sends the finish message only when the loop ended because time ran out; it sends
                // none when running was cleared or a newer thread took over.
                if (running && ticker == Thread.currentThread()) {
                    handler.sendEmptyMessage(2);//倒计时完成线程
                    running = false;
                }
            }

        });
        ticker.start();

    }

    /**
     * The worker notices at its next loop check, up to one tick later, and sends no finish
     * message.
     */
    public void stop() {
        this.running = false;
    }

    public void cancel() {
        this.running = false;
    }

    /**
     * Records paused only if a count was active, so a resume after stop does nothing.
     */
    public void pause() {
        if (running) {
            paused = true;
        }
        running = false;
    }

    /**
     * Restarts toward the original endTime, so time spent paused still counts down; if the end
     * time has already passed, the new thread sends finish at once.
     */
    public void resume() {
        if (paused) {
            paused = false;
            start(endTime);
        }
    }

    public void release() {
        this.running = false;
    }

    /**
     * Updates endTime even while running, so a live thread simply retargets; a new thread is
     * started only when the helper is not running.
     */
    public void start(long endTime) {
        this.endTime = endTime;
        if (!running) {
            startTicker();
        }
    }

    public interface CountDownListener {

        void onTick(long time);

        void onFinish(long time);

    }

    /**
     * Hours are taken modulo one day, so whole days are dropped: 90,061,000 ms (1 day 1 h 1 min 1
     * s) gives "01:01:01".
     */
    public static String formatHourMinSec(long timeInMillis) {
        long hour = timeInMillis % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        String hourF = hour < 10 ? "0" + hour : hour + "";
        long min = timeInMillis % (60 * 60 * 1000) / (60 * 1000);
        String minF = min < 10 ? "0" + min : min + "";
        long sec = timeInMillis % (60 * 1000) / 1000;
        String secF = sec < 10 ? "0" + sec : sec + "";
        return hourF + ":" + minF + ":" + secF;
    }

    public static String formatMinSecColon(long timeInMillis) {
        StringBuilder sb = new StringBuilder();
        // Minutes are not capped at 60: 3,725,000 ms gives "62:05".
        long min = timeInMillis / (60 * 1000);
        sb.append(min == 0 ? "00" : (min < 10 ? "0" + min : min + ""));
        sb.append(":");
        long sec = (timeInMillis / 1000) % 60;
        sb.append(sec == 0 ? "00" : (sec < 10 ? "0" + sec : sec + ""));
        return sb.toString();
    }

    public static String formatMinSecHundredths(long timeInMillis) {
        StringBuilder sb = new StringBuilder();
        long min = timeInMillis / (60 * 1000);
        sb.append(min == 0 ? "00" : (min < 10 ? "0" + min : min + ""));
        sb.append(":");
        long sec = (timeInMillis / 1000) % 60;
        sb.append(sec == 0 ? "00" : (sec < 10 ? "0" + sec : sec + ""));
        sb.append(":");
        // Hundredths come from the millisecond remainder: 65,432 ms gives "01:05:43".
        long hundredths = (timeInMillis % 1000) / 10;
        sb.append(hundredths < 10 ? "0" + hundredths : hundredths + "");
        return sb.toString();
    }

    /**
     * Same minute and second rules as formatMinSecColon, with Chinese unit suffixes: 65,000 ms
     * gives "01分05秒".
     */
    public static String formatMinSecCn(long timeInMillis) {
        StringBuilder sb = new StringBuilder();
        long min = timeInMillis / (60 * 1000);
        sb.append(min == 0 ? "00" : (min < 10 ? "0" + min : min + ""));
        sb.append("分");
        long sec = (timeInMillis / 1000) % 60;
        sb.append(sec == 0 ? "00" : (sec < 10 ? "0" + sec : sec + ""));
        sb.append("秒");
        return sb.toString();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Same fields as formatHourMinSec, with spaces around the colons and at both ends.
     */
    public static String formatSpaced(long timeInMillis) {
        long hour = timeInMillis % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        String hourF = hour < 10 ? "0" + hour : hour + "";
        long min = timeInMillis % (60 * 60 * 1000) / (60 * 1000);
        String minF = min < 10 ? "0" + min : min + "";
        long sec = timeInMillis % (60 * 1000) / 1000;
        String secF = sec < 10 ? "0" + sec : sec + "";
        return " " + hourF + "  :  " + minF + "  :  " + secF + " ";
    }

    /**
     * Adds a day count only for at least one whole day: 90,061,000 ms gives " 1 天 01:01:01".
     */
    public static String formatWithDays(long timeInMillis) {
        String day = "";
        long days = timeInMillis / (24 * 60 * 60 * 1000);
        if (days >= 1) {
            day = days + " 天 ";
        }
        long hour = timeInMillis % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        String hourF = hour < 10 ? "0" + hour : hour + "";
        long min = timeInMillis % (60 * 60 * 1000) / (60 * 1000);
        String minF = min < 10 ? "0" + min : min + "";
        long sec = timeInMillis % (60 * 1000) / 1000;
        String secF = sec < 10 ? "0" + sec : sec + "";
        return " " + day + hourF + ":" + minF + ":" + secF;
    }
}
