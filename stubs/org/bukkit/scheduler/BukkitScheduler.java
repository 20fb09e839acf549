package org.bukkit.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API: runs delayed tasks at 20 ticks a second, one at a time and never
 * while the console handles a line.
 */
public class BukkitScheduler {
	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});
	private int tasks;

	public int scheduleSyncDelayedTask(Plugin plugin, final Runnable task, long ticks) {
		executor.schedule(() -> {
			synchronized (Bukkit.class) {
				task.run();
			}
		}, ticks * 50, TimeUnit.MILLISECONDS);
		return ++tasks;
	}

	/** Runs the tasks still scheduled, each when it is due, and takes no more. */
	public void finish() throws InterruptedException {
		executor.shutdown();
		executor.awaitTermination(1, TimeUnit.DAYS);
	}
}
