// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class YamlConfiguration extends FileConfiguration{
	
	// A file that cannot be read gives an empty configuration.
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try{
			config.loadFromString(Files.readString(file.toPath()));
		}catch(IOException e){
		}
		return config;
	}
}
