package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API: the server's players, scheduler and log, filled by Console. */
public final class Bukkit {
	static final Map<String, Player> players = new HashMap<>();
	static BukkitScheduler scheduler;

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** A player who joined this run, or one who never played here. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name);
		return player != null ? player : new OfflinePlayer(name, false);
	}
}
