package meltator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// The stand-in server on a temporary folder loads the plug-in as at the start; tests type console lines.
abstract class PluginTest{
	
	@TempDir
	File dir;
	Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@BeforeEach
	void start() throws Exception{
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start();
	}
	
	// Game keeps its state in static fields: end the game a test made.
	@AfterEach
	void end(){
		if(Game.state != Game.gameState.none) server.line("cd end");
	}
	
	// Runs the lines and returns what they printed, without colour codes.
	String run(String... lines){
		out.reset();
		for(String line : lines) server.line(line);
		return ChatColor.stripColor(out.toString(StandardCharsets.UTF_8));
	}
	
	YamlConfiguration file(String name){
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/MeltaTor/" + name));
	}
	
	// The README's arena and kits. Alice, with bread and armour, and Bob are online.
	void arena(){
		run("connect Admin", "op Admin", "tp Admin 10 64 20", "as Admin /cd options", "click Admin 0",
				"tp Admin 0 64 0", "as Admin /cd options", "click Admin 1", "tp Admin 20 64 40", "as Admin /cd options", "click Admin 3",
				"give Admin IRON_SWORD", "as Admin /cd options", "click Admin 2", "give Admin BOW", "as Admin /cd options", "click Admin 4",
				"connect Alice", "connect Bob", "tp Alice 5 70 5", "give Alice BREAD 3", "wear Alice IRON_CHESTPLATE");
	}
	
	void match(){
		arena();
		run("cd create world", "as Alice /cd join", "as Bob /cd join", "cd start");
	}
	
	String restored(){
		return run("look Alice", "look Bob", "look world 10 64 20", "look world 10 64 19") + Bukkit.getPlayer("Alice").getDisplayName() + Bukkit.getPlayer("Bob").getDisplayName();
	}
	
	static final String RESTORED = "[look Alice] world 5.0 70.0 5.0 name Alice health 20.0 food 20 contents [0:BREAD x3] armour [0:IRON_CHESTPLATE x1] open null\n"
			+ "[look Bob] world 0.0 64.0 0.0 name Bob health 20.0 food 20 contents [] armour [] open null\n"
			+ "[look] world 10.0 64.0 20.0: AIR air\n[look] world 10.0 64.0 19.0: AIR air\nAliceBob";
}
