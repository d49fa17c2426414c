// Stand-in for the Bukkit API: a command that a plugin's plugin.yml declares.
package org.bukkit.command;

public class Command {
	private final String usage;
	private CommandExecutor executor;

	public Command(String name, String usage) {
		this.usage = usage != null ? usage : "/" + name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Without an executor, or when it fails, the sender gets the usage. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor != null && executor.onCommand(sender, this, label, args);
		if (!success) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return success;
	}
}
