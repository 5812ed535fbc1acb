// Stand-in of the Bukkit API.
// The plug-in command of plugin.yml is folded in.
package org.bukkit.command;

import java.util.List;

public class Command{
	private final String usage;
	private CommandExecutor executor;
	private TabCompleter completer;
	
	public Command(String usage){
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}
	
	public void setTabCompleter(TabCompleter completer){
		this.completer = completer;
	}
	
	// An executor that returns false sends the usage to the sender.
	public boolean execute(CommandSender sender, String label, String[] args){
		if(!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
		return true;
	}
	
	public List<String> tabComplete(CommandSender sender, String label, String[] args){
		return completer.onTabComplete(sender, this, label, args);
	}
}
