// Stand-in of the Bukkit API.
// The scoreboard manager is folded into the server.
package org.bukkit.scoreboard;

public class Scoreboard{
	
	public Team registerNewTeam(String name){
		return new Team();
	}
}
