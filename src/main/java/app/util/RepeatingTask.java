/*
 * Runs a task on a Handler after a fixed interval, either once or again after every run. start
 * posts this object with the interval. run executes the task and posts it again when repeating,
 * and stop sets paused and removes pending posts. A nonzero pendingDelay makes the next run only
 * repost with that delay, without running the task.
 */
package app.util;

import android.os.Handler;

public class RepeatingTask implements Runnable
{
	private Handler handler;
	private long intervalMillis;
	private Runnable task;
	private boolean paused;
	private boolean repeating;
	private long pendingDelay;
	private long lastRunTime;
	private long currentDelay;

	public RepeatingTask(Handler handler, double intervalSeconds, boolean delay, Runnable task)
	{
		this.handler = handler;
		// Seconds become milliseconds by truncation; 1.5 gives 1500.
		intervalMillis = (long)(intervalSeconds * 1000.0);
		this.task = task;
		// The delay argument is what decides whether the task repeats.
		repeating = delay;
	}

	public void start()
	{
		paused = false;
		if (handler != null) {
			lastRunTime = System.currentTimeMillis();
			currentDelay = intervalMillis;
			handler.postDelayed(this, currentDelay);
		}
	}

	public void stop()
	{
		paused = true;
		if (handler != null)
			handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		if (paused)
			return;

		if (pendingDelay != 0) {
			lastRunTime = System.currentTimeMillis();
			currentDelay = pendingDelay;
			handler.postDelayed(this, currentDelay);
			pendingDelay = 0;
			return;
		}

		// the repeating check happens after the interval of time has elapsed.
		if (!repeating)
			paused = true;

		task.run();

		// repeating tasks are posted again after each run
		if (repeating) {
			lastRunTime = System.currentTimeMillis();
			currentDelay = intervalMillis;
			handler.postDelayed(this, currentDelay);
		}
	}
}
