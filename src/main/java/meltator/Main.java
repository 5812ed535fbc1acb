package meltator;

import meltator.commands.Create;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	@Override
	public void onEnable(){
		// Adds default keys that are missing from the config. saveDefaultConfig writes config.yml
		// only if it is absent.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		// Create's constructor registers itself as the command executor.
		getCommand("meltator").setTabCompleter(new Create(this));
	}
	
	@Override
	public void onDisable(){
		//restore all players if a game is still running
		if(Game.state != Game.gameState.none){
			Game.forceEnd();
		}
	}
	
}
