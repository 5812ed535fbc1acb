// Stand-in of the Bukkit API.
package org.bukkit.command;

public interface CommandSender{
	void sendMessage(String message);
	
	String getName();
	
	default boolean hasPermission(String permission){
		return true;
	}
}
