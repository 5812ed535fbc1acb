// Stand-in of a Minecraft server (README.md names it), plugin, scoreboard manager and scheduler
// folded in: main loads the plug-in of plugin.yml and takes console lines of players and console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final TreeMap<Integer, Runnable> tasks = new TreeMap<>();
	private final Map<Integer, long[]> times = new HashMap<>();
	private JavaPlugin plugin;
	private long tick;
	private int lastTask;
	public final CommandSender console = new CommandSender(){
		@Override
		public void sendMessage(String message){
			print("console", message);
		}
		
		@Override
		public String getName(){
			return "CONSOLE";
		}
	};
	
	public Server(File folder, PrintStream out){
		this.folder = folder;
		this.out = out;
		// Always three empty in-memory worlds, whatever the folder holds; a real server loads its
		// worlds from disk.
		for(String w : new String[]{"world", "world_nether", "world_the_end"}) worlds.put(w, new World(w, new File(folder, w)));
		Bukkit.setServer(this);
		HandlerList.unregisterAll();
	}
	
	public static void main(String[] args) throws Exception{
		Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine()){
			if(System.console() == null) server.out.println("> " + line);
			try{
				if(!server.line(line)) return;
			}catch(RuntimeException e){
				server.out.println("error: " + e);
			}
		}
		server.stop();
	}
	
	// Reads plugin.yml from the class path, creates the plug-in's main class and enables it.
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException{
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, c) -> {
			Command command = new Command((String) c.get("usage"));
			commands.put(name, command);
			for(String alias : (List<String>) c.getOrDefault("aliases", List.of())) commands.put(alias, command);
		});
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}
	
	public void stop(){
		plugin.onDisable();
		HandlerList.unregisterAll();
		tasks.clear();
	}
	
	// One console line; false after stop.
	public boolean line(String line){
		String[] a = line.trim().split(" +");
		Player p = a.length > 1 ? getPlayer(a[1]) : null;
		switch(a[0]){
		case "":
			break;
		case "stop":
			stop();
			return false;
		case "connect":
			players.put(a[1].toLowerCase(), new Player(a[1], spawn()));
			break;
		case "quit":
			players.remove(a[1].toLowerCase());
			break;
		case "op":
			p.setOp(true);
			break;
		case "as":
			dispatch(p, line.trim().split(" +", 3)[2].replaceFirst("^/", ""));
			break;
		case "tp":
			p.teleport(new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			break;
		case "give":
			p.getInventory().setContents(addTo(p.getInventory().getContents(), new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1)));
			break;
		case "wear":
			p.getInventory().setArmorContents(addTo(p.getInventory().getArmorContents(), new ItemStack(Material.valueOf(a[2]))));
			break;
		case "click":
			HandlerList.call(new InventoryClickEvent(p, p.getOpenInventory() == null ? p.getInventory() : p.getOpenInventory(), Integer.parseInt(a[2])));
			break;
		case "close":
			p.closeInventory();
			break;
		case "break":
			Block block = block(p.getWorld(), a);
			BlockBreakEvent breakEvent = new BlockBreakEvent(block, p);
			HandlerList.call(breakEvent);
			if(!breakEvent.isCancelled()) block.setType(Material.AIR);
			break;
		case "kill":
			PlayerInventory inv = p.getInventory();
			List<ItemStack> drops = new ArrayList<>();
			for(ItemStack item : inv.getContents()) if(item != null) drops.add(item);
			for(ItemStack item : inv.getArmorContents()) if(item != null) drops.add(item);
			HandlerList.call(new PlayerDeathEvent(p, drops));
			out.println("[" + p.getName() + " dropped] " + drops);
			inv.setContents(new ItemStack[0]);
			inv.setArmorContents(new ItemStack[0]);
			HandlerList.call(new PlayerRespawnEvent(p));
			p.teleport(spawn());
			p.setHealth(20);
			p.setFoodLevel(20);
			break;
		case "tick":
			tick(Integer.parseInt(a[1]));
			break;
		case "tab":
			String[] t = line.split(" ", 3)[2].replaceFirst("^/", "").split(" ", -1);
			CommandSender sender = a[1].equals("-") ? console : p;
			out.println("[tab " + sender.getName() + "] " + commands.get(t[0].toLowerCase()).tabComplete(sender, t[0], Arrays.copyOfRange(t, 1, t.length)));
			break;
		case "look":
			if(a.length > 2){
				Block b = block(getWorld(a[1]), a);
				out.println("[look] " + b.getLocation() + ": " + b.getType() + " " + b.getBlockData());
			} else {
				out.println("[look " + p.getName() + "] " + p.getLocation() + " name " + p.getDisplayName() + " health " + p.getHealth() + " food " + p.getFoodLevel()
						+ " " + p.getInventory() + " open " + p.getOpenInventory());
			}
			break;
		default:
			dispatch(console, line.trim());
		}
		return true;
	}
	
	private Location spawn(){
		return new Location(worlds.get("world"), 0, 64, 0);
	}
	
	private static Block block(World world, String[] a){
		return world.getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
	}
	
	private static ItemStack[] addTo(ItemStack[] items, ItemStack item){
		items[Arrays.asList(items).indexOf(null)] = item;
		return items;
	}
	
	public void dispatch(CommandSender sender, String line){
		String[] a = line.split(" +");
		Command command = commands.get(a[0].toLowerCase());
		if(command == null) sender.sendMessage("Unknown command: " + a[0]);
		else command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
	}
	
	public void print(String to, String message){
		out.println("[" + to + "] " + message);
	}
	
	/**
	 * Prints one line tagged all, where Bukkit sends the text to each player and to the console.
	 */
	public int broadcastMessage(String message){
		print("all", message);
		return players.size();
	}
	
	public Command getCommand(String name){
		return commands.get(name);
	}
	
	/**
	 * Exact name only, in any case; Bukkit's getPlayer also finds an online player whose name
	 * starts with the given text.
	 */
	public Player getPlayer(String name){
		return players.get(name.toLowerCase());
	}
	
	public World getWorld(String name){
		return worlds.get(name);
	}
	
	public Server getPluginManager(){
		return this;
	}
	
	/**
	 * Ignores the plug-in; Bukkit ties listeners to it and drops them when it is disabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){
		HandlerList.register(listener);
	}
	
	public Server getScoreboardManager(){
		return this;
	}
	
	/**
	 * A new Scoreboard on each call; Bukkit returns the same main scoreboard every time.
	 */
	public Scoreboard getMainScoreboard(){
		return new Scoreboard();
	}
	
	// In ticks, 20 a second.
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}
	
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.put(++lastTask, task);
		times.put(lastTask, new long[]{tick + delay, period});
		return lastTask;
	}
	
	public void cancelTask(int id){
		tasks.remove(id);
	}
	
	/**
	 * Tasks run only inside tick, never on their own clock as on a running server.
	 */
	public void tick(int count){
		for(int i = 0; i < count; i++){
			tick++;
			for(Integer id : new ArrayList<>(tasks.keySet())){
				long[] time = times.get(id);
				if(!tasks.containsKey(id) || time[0] > tick) continue;
				time[0] = tick + time[1];
				(time[1] < 0 ? tasks.remove(id) : tasks.get(id)).run();
			}
		}
	}
}
