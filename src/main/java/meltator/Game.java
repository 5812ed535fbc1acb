/*
 * Runs one round of a bed-defence match. The constructor loads the flag and spawn points from the
 * plugin config and registers the two scoreboard teams, and create marks the round as waiting.
 * start saves each online member's armour, contents and location, sends them to their team spawn
 * with the team kit, places the bed and starts a once-per-second countdown. endGame runs when an
 * attacker breaks the bed or the countdown runs out; it restores the saved players and unregisters
 * the teams and this listener. The static state, teams, locations and saved maps are shared with
 * the command class and with forceEnd.
 */
package meltator;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Game implements Listener{

	/**
	 * none before anyone can join, waiting while players join, started once the bed is placed and
	 * the countdown runs; the command class reads it to gate join, create, start and end.
	 */
	public enum gameState {
		none, waiting, started;
	}
	public static gameState state = gameState.none;
	public static Location flag, ASpawn, DSpawn;
	public static Team Attackers, Defenders;
	/**
	 * Keyed by player UUID and filled only in start, so a player who was offline when the round
	 * began, or anyone in a round ended while still waiting, has no entry and is skipped on
	 * restore.
	 */
	public static HashMap<UUID, ItemStack[]> savedArmor = new HashMap<>();
	public static HashMap<UUID, ItemStack[]> savedContents = new HashMap<>();
	public static HashMap<UUID, Location> savedLoc = new HashMap<>();
	private Main plugin;
	/**
	 * time holds the remaining seconds taken from general.time; task holds the id of the repeating
	 * countdown so endGame can cancel it.
	 */
	private int time, task;
	
	public Game(Main plugin, World world){
		this.plugin = plugin;
		FileConfiguration config = plugin.getConfig();
		flag = new Location(world, config.getInt("flag.x"), config.getInt("flag.y"), config.getInt("flag.z"));
		// Config stores block coordinates, and the 0.5 offsets put players in the middle of the
		// block instead of on its corner. The flag keeps whole numbers so the equality checks in
		// onBreak match block locations exactly.
		ASpawn = new Location(world, config.getInt("AttackSpawn.x") + 0.5, config.getInt("AttackSpawn.y"), config.getInt("AttackSpawn.z") + 0.5);
		DSpawn = new Location(world, config.getInt("DefenseSpawn.x") + 0.5, config.getInt("DefenseSpawn.y"), config.getInt("DefenseSpawn.z") + 0.5);
		Scoreboard board = plugin.getServer().getScoreboardManager().getMainScoreboard();
		// Bukkit rejects a team name that is already registered, so a new Game can only be built
		// after endGame or forceEnd has unregistered both teams.
		Attackers = board.registerNewTeam("Attackers");
		Defenders = board.registerNewTeam("Defenders");
		Attackers.setColor(ChatColor.RED);
		Defenders.setColor(ChatColor.BLUE);
		Attackers.setPrefix(ChatColor.RED.toString());
		Attackers.setSuffix(ChatColor.RESET.toString());
		Defenders.setPrefix(ChatColor.BLUE.toString());
		Defenders.setSuffix(ChatColor.RESET.toString());
		Attackers.setAllowFriendlyFire(false);
		Defenders.setAllowFriendlyFire(false);
		time = config.getInt("general.time");
	}
	
	public void create(){
		state = gameState.waiting;
	}
	
	public void start(){
		state = gameState.started;
		// Listening only begins here, so bed breaks, deaths and respawns are ignored while the
		// round is merely waiting.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		//Save each player's state, then send them to their spawn with their team's inventory
		for(String n : Attackers.getEntries()){
			Player p = Bukkit.getPlayer(n);
			// Names added by join whose player is now offline are skipped and get no saved state.
			if(p == null) continue;
			savedArmor.put(p.getUniqueId(), p.getInventory().getArmorContents());
			savedContents.put(p.getUniqueId(), p.getInventory().getContents());
			savedLoc.put(p.getUniqueId(), p.getLocation());
			// Colour code in front and white after; endGame strips every colour code from the
			// display name to undo it.
			p.setDisplayName(ChatColor.RED + p.getDisplayName() + ChatColor.WHITE);
			p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			p.setFoodLevel(20);
			p.teleport(ASpawn);
			try {
				Utils.restoreInventory("attackerInv", p, plugin);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		for(String n : Defenders.getEntries()){
			Player p = Bukkit.getPlayer(n);
			if(p == null) continue;
			savedArmor.put(p.getUniqueId(), p.getInventory().getArmorContents());
			savedContents.put(p.getUniqueId(), p.getInventory().getContents());
			savedLoc.put(p.getUniqueId(), p.getLocation());
			p.setDisplayName(ChatColor.BLUE + p.getDisplayName() + ChatColor.WHITE);
			p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			p.setFoodLevel(20);
			p.teleport(DSpawn);
			try {
				Utils.restoreInventory("defenderInv", p, plugin);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		flag.getBlock().setType(Material.BLUE_BED);
		flag.getBlock().setBlockData(Bukkit.createBlockData("blue_bed[facing=south,occupied=false,part=head]"));
		// subtract changes flag itself, so from here on flag is the foot block one step north (z
		// minus 1) and the head sits at flag plus one in z. onBreak and the cleanup in endGame and
		// forceEnd rely on that shifted position.
		flag.subtract(0,0,1).getBlock().setType(Material.BLUE_BED);
		flag.getBlock().setBlockData(Bukkit.createBlockData("blue_bed[facing=south,occupied=false,part=foot]"));
        // Runs every 20 ticks, about once a second, starting at once.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
        	
			@Override
			public void run() {
				// time is decremented before the checks, so with general.time 600 the first run
				// leaves 599. Announcements fire at 300, 180 and 60, then every second from 10
				// down to 0, and the run after "0 seconds" takes the else branch and the defenders
				// win.
				if(time > 0) {
					time--;
					if(time == 300){
						Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &e5 minutes &bremaining!"));
					}
					if(time == 180){
						Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &d3 minutes &bremaining!"));
					}
					if(time == 60){
						Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &c1 minute &bremaining!"));
					}
					if(time <= 10){
						Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &c" + time + " seconds &bremaining!"));
					}
				} else{
					Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bThe &9&lDefenders &bhave won the game!"));
					endGame();
				}
			}
        }, 0L, 20L);
	}
	
	
	public void endGame(){
		// Captured before state is reset because only a started round has placed a bed to remove;
		// a round ended while waiting leaves the world untouched.
		boolean started = state == gameState.started;
		state = gameState.none;
		Bukkit.getScheduler().cancelTask(task);
		HandlerList.unregisterAll(this);
		for(String n : Attackers.getEntries()){
			Player p = Bukkit.getPlayer(n);
			if(p == null || !savedLoc.containsKey(p.getUniqueId())) continue;
			p.teleport(savedLoc.get(p.getUniqueId()));
			p.getInventory().setArmorContents(savedArmor.get(p.getUniqueId()));
			p.getInventory().setContents(savedContents.get(p.getUniqueId()));
			p.setDisplayName(ChatColor.stripColor(p.getDisplayName()));
		}
		for(String n : Defenders.getEntries()){
			Player p = Bukkit.getPlayer(n);
			if(p == null || !savedLoc.containsKey(p.getUniqueId())) continue;
			p.teleport(savedLoc.get(p.getUniqueId()));
			p.getInventory().setArmorContents(savedArmor.get(p.getUniqueId()));
			p.getInventory().setContents(savedContents.get(p.getUniqueId()));
			p.setDisplayName(ChatColor.stripColor(p.getDisplayName()));
		}
		if(started){
			// flag was shifted to the foot in start, so plus one in z is the head.
			flag.clone().add(0,0,1).getBlock().setType(Material.AIR);
			flag.getBlock().setType(Material.AIR);
		}
		Attackers.unregister();
		Defenders.unregister();
		savedArmor.clear();
		savedContents.clear();
		savedLoc.clear();
	}
	
	/**
	 * Works from the static fields alone, so it can run from onDisable where no Game instance is
	 * held.
	 */
	public static void forceEnd(){
		for(String n : Attackers.getEntries()){
			Player p = Bukkit.getPlayer(n);
			if(p == null || !savedLoc.containsKey(p.getUniqueId())) continue;
			p.teleport(savedLoc.get(p.getUniqueId()));
			p.getInventory().setArmorContents(savedArmor.get(p.getUniqueId()));
			p.getInventory().setContents(savedContents.get(p.getUniqueId()));
			p.setDisplayName(ChatColor.stripColor(p.getDisplayName()));
		}
		for(String n : Defenders.getEntries()){
			Player p = Bukkit.getPlayer(n);
			if(p == null || !savedLoc.containsKey(p.getUniqueId())) continue;
			p.teleport(savedLoc.get(p.getUniqueId()));
			p.getInventory().setArmorContents(savedArmor.get(p.getUniqueId()));
			p.getInventory().setContents(savedContents.get(p.getUniqueId()));
			p.setDisplayName(ChatColor.stripColor(p.getDisplayName()));
		}
		if(state == gameState.started){
			flag.clone().add(0,0,1).getBlock().setType(Material.AIR);
			flag.getBlock().setType(Material.AIR);
		}
		Attackers.unregister();
		Defenders.unregister();
		savedArmor.clear();
		savedContents.clear();
		savedLoc.clear();
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		// Only the two bed blocks matter: the foot at flag and the head one block south of it.
		if(!e.getBlock().getLocation().equals(flag) && !e.getBlock().getLocation().equals(flag.clone().add(0,0,1))) return;
		
		if(Defenders.hasEntry(e.getPlayer().getName())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Utils.chat("&cYou cannot break your own bed!"));
			return;
		} else if(Attackers.hasEntry(e.getPlayer().getName())){
			Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &c" + e.getPlayer().getDisplayName() + " &bhas broken the defenders bed and the &c&lAttackers &bhave won!"));
			endGame();
			return;
		}
		
		// Anyone on neither team ends up here.
		e.setCancelled(true);
		e.getPlayer().sendMessage(Utils.chat("&cYou cannot break the bed, you are not part of this game!"));
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		// Delayed one tick so the teleport and kit are applied after the respawn has placed the
		// player, rather than being overridden by it; players on neither team are left alone.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				if(Attackers.hasEntry(e.getPlayer().getName())) {
					e.getPlayer().teleport(ASpawn);
					try {
						Utils.restoreInventory("attackerInv", e.getPlayer(), plugin);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else if(Defenders.hasEntry(e.getPlayer().getName())){
					e.getPlayer().teleport(DSpawn);
					try {
						Utils.restoreInventory("defenderInv", e.getPlayer(), plugin);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}, 1L);
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		if(Attackers.hasEntry(e.getEntity().getName()) || Defenders.hasEntry(e.getEntity().getName())){
			// Team kits are handed out again on respawn, so dropping them would only litter the
			// arena.
			e.getDrops().clear();
		}
	}

}
