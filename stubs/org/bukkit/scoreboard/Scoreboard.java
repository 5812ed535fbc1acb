// Stand-in of the Bukkit API.
package org.bukkit.scoreboard;

public class Scoreboard{
	
	public Team registerNewTeam(String name){
		return new Team();
	}
}
