// Stand-in of the Bukkit API.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team{
	private final Set<String> entries = new LinkedHashSet<>();
	
	public Set<String> getEntries(){
		return new LinkedHashSet<>(entries);
	}
	
	public int getSize(){
		return entries.size();
	}
	
	public boolean hasEntry(String entry){
		return entries.contains(entry);
	}
	
	public void addEntry(String entry){
		entries.add(entry);
	}
	
	// The stand-in shows no name tags and has no combat, and its scoreboard keeps no names: these
	// change nothing it shows.
	public void unregister(){
	}
	
	public void setColor(ChatColor color){
	}
	
	public void setPrefix(String prefix){
	}
	
	public void setSuffix(String suffix){
	}
	
	public void setAllowFriendlyFire(boolean enabled){
	}
}
