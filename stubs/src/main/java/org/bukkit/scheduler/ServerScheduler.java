// Stand-in for the Bukkit server's scheduler: a task runs once the server has ticked its delay.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class ServerScheduler implements BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private final Map<Integer, Long> dueTicks = new HashMap<>();
	private long currentTick;
	private int lastTaskId;

	/**
	 * This stub ignores the plugin, while Bukkit throws for a null or disabled plugin.
	 */
	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		lastTaskId++;
		tasks.put(lastTaskId, task);
		dueTicks.put(lastTaskId, currentTick + delay);
		return lastTaskId;
	}

	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			if (dueTicks.get(id) <= currentTick) {
				dueTicks.remove(id);
				tasks.remove(id).run();
			}
		}
	}
}
