// Stand-in for the Bukkit server's console: it prints each message it gets and keeps it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
	public final List<String> messages = new ArrayList<>();

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}
}
