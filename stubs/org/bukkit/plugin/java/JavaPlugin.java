// Stand-in of the Bukkit API.
// The plug-in interface is folded in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin{
	private Server server;
	private File dataFolder, configFile;
	private YamlConfiguration config;
	
	// Called by the server before onEnable.
	public final void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
		configFile = new File(dataFolder, "config.yml");
	}
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public Server getServer(){
		return server;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	public Command getCommand(String name){
		return server.getCommand(name);
	}
	
	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	
	// <data folder>/config.yml over the defaults in the jar's config.yml.
	public FileConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(configFile);
			// With no config.yml in the jar this throws, where Bukkit just sets no defaults.
			try(InputStream in = getResource("config.yml")){
				YamlConfiguration defaults = new YamlConfiguration();
				defaults.loadFromString(new String(in.readAllBytes(), "UTF-8"));
				config.setDefaults(defaults);
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
	
	public void saveConfig(){
		try{
			getConfig().save(configFile);
		}catch(IOException e){
			// Bukkit logs this failure instead of throwing.
			throw new UncheckedIOException(e);
		}
	}
	
	// Copies the jar's config.yml only when the data folder has none.
	public void saveDefaultConfig(){
		if(configFile.exists()) return;
		dataFolder.mkdirs();
		// A missing config.yml in the jar throws NullPointerException here,
		// IllegalArgumentException in Bukkit.
		try(InputStream in = getResource("config.yml")){
			Files.copy(in, configFile.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
