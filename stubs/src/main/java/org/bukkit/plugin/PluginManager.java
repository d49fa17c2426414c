// Stand-in for the Bukkit server's plugin manager: it registers listeners and calls their handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Handler> handlers = new ArrayList<>();

	/** Registers each @EventHandler method of the listener, kept in the order of their priorities. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method, annotation));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
	}

	/** Calls each handler of the event's type, passing over those that ignore a cancelled event once it is. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event)
					&& !(handler.annotation.ignoreCancelled() && event.isCancelled())) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void unregisterAll(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
		}
	}
}
