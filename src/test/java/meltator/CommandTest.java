/*
 * JUnit tests that drive the /cd command through console lines of the server set up in PluginTest,
 * checking the text it prints, the files the plug-in writes to its data folder, tab completion,
 * permission checks and error replies. Each test begins with a freshly enabled plug-in, and all
 * but the first build the arena and kits through the options menu with arena before the step they
 * check.
 */
package meltator;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest{
	
	/**
	 * The reply to join when no game is waiting for players; MatchTest also expects it for a fifth
	 * player once both teams are full.
	 */
	static final String NOT_STARTED = "Game has not been started or is in progress right now, please wait for next game!\n";
	
	@Test
	void enableWritesTheConfigAndRegistersTheCommand(){
		// Defaults written on enable: a 600-second time limit and a team size of 2.
		assertEquals(600, file("config.yml").getInt("general.time"));
		assertEquals(2, file("config.yml").getInt("general.teamsize"));
		// The first two lines get the same reply, so /meltator and /cd reach one command; /cd with
		// no subcommand gives the usage line.
		assertEquals("[Alice] " + NOT_STARTED + "[Alice] " + NOT_STARTED + "[Alice] /cd <join|create|options|start|end|teamsize|timelimit>\n",
				run("connect Alice", "as Alice /meltator join", "as Alice /cd join", "as Alice /cd"));
	}
	
	@Test
	void optionsMenuStoresTheArenaAndKits(){
		run("connect Admin", "op Admin", "as Admin /cd options");
		// The five slots, as arena uses them, are flag, attackers' spawn, attackers' kit,
		// defenders' spawn and defenders' kit, in that order.
		assertTrue(run("look Admin").matches("(?s).*'MeltaTor Options' \\[0:WHITE_BED.*flag.*1:RED_WOOL.*2:RED_DYE.*3:BLUE_WOOL.*4:LIGHT_BLUE_DYE[^,]*\\]\n"));
		run("close Admin");
		arena();
		YamlConfiguration config = file("config.yml");
		// The z values are where arena stood Admin for clicks 0 (z 20), 1 (z 0) and 3 (z 40);
		// setting the arena leaves the time limit at 600.
		assertEquals("20 0 40 600", config.getInt("flag.z") + " " + config.getInt("AttackSpawn.z") + " " + config.getInt("DefenseSpawn.z") + " " + config.get("general.time"));
		// A kit is the whole inventory when clicked: the attacker kit was saved holding only the
		// sword, and the defender kit after the bow was added, so it holds sword then bow; null
		// fills the empty slots.
		assertTrue((file("attackerInv.yml").get("inventory.content") + " " + file("defenderInv.yml").get("inventory.content")).matches("\\[IRON_SWORD x1(, null)+\\] \\[IRON_SWORD x1, BOW x1(, null)+\\]"));
		// The menus closed above are no longer listened to: one click is one message.
		assertEquals("[Admin] [MeltaTor]: Set the flag position to: 2 64 -4\n", run("tp Admin 2.5 64 -3.5", "as Admin /cd options", "click Admin 0", "click Admin 0"));
	}
	
	@Test
	void createMakesAWaitingGameOnTheNamedOrOwnWorld(){
		arena();
		// Players needed are twice the team size: 2 gives 4 here, and 1 gives 2 below.
		assertTrue(run("cd create world_nether").contains("Game has been created on 'world_nether' - 4 players are needed to start!"));
		// The flag's location takes on the world named in create.
		assertEquals("world_nether", Game.flag.getWorld().getName());
		// The first game must be ended before another is created; without a world name, create
		// uses the sender's own world, where Admin stands.
		assertTrue(run("cd end", "cd teamsize 1", "as Admin /cd create").contains("Game has been created on 'world' - 2 players"));
	}
	
	@Test
	void timelimitAndTeamsizeCountForTheNextGameAndJoin(){
		arena();
		// Both settings are changed after the game was created.
		run("cd create world", "cd timelimit 11", "cd teamsize 1");
		// The new time limit is written to the config at once.
		assertEquals(11, file("config.yml").getInt("general.time"));
		// The new team size already applies to joins for the waiting game, so two joins fill both
		// teams and start the countdown.
		assertTrue(run("as Alice /cd join", "as Bob /cd join").contains("Game is starting with 1 players"));
		// The running game keeps the limit it was created with: one tick after it begins, no
		// remaining-time message appears.
		assertFalse(run("tick 221").contains("remaining"));
		run("cd end", "cd create world", "cd start");
		// A game created after timelimit 11 reports 10 seconds remaining on its first tick.
		assertTrue(run("tick 1").contains("10 seconds remaining!"));
	}
	
	@Test
	void adminSubcommandsNeedPermission(){
		arena();
		// Bob is not an op, so each of the six admin subcommands is refused; join is the only one
		// he may use.
		assertEquals("[Bob] You do not have permission to use this command!\n".repeat(6),
				run("as Bob /cd create world", "as Bob /cd options", "as Bob /cd start", "as Bob /cd end", "as Bob /cd teamsize 1", "as Bob /cd timelimit 5"));
	}
	
	@Test
	void tabCompletionOffersWhatTheSenderMayUse(){
		arena();
		// The list is not narrowed by the typed text ('c' still gives all seven); the console is
		// allowed everything, and create's world argument gets no suggestions.
		assertEquals("[tab Bob] [join]\n[tab Admin] [join, create, options, start, end, teamsize, timelimit]\n"
				+ "[tab CONSOLE] [join, create, options, start, end, teamsize, timelimit]\n[tab Admin] []\n",
				run("tab Bob /cd ", "tab Admin /cd c", "tab - cd ", "tab Admin /cd create w"));
	}
	
	@Test
	void errors(){
		// Before arena no kit files exist, so create refuses.
		assertTrue(run("cd create world").contains("No saved inventory has been found"));
		arena();
		// In order: join and options need a player, start needs a waiting game, end needs any
		// game, timelimit and teamsize need one integer, create needs an existing world and with
		// no world gives the usage, a second join is refused, and a second create needs the first
		// ended; broadcast lines are removed before comparing.
		assertEquals("[console] Only players can use this command!\n[console] No game has been created or game has already started!\n"
				+ "[console] No game has been created!\n[console] Usage: /cd timelimit <seconds>\n[console] Error time limit must be an integer!\n"
				+ "[console] Usage: /cd teamsize <maxPlayers>\n[console] Error team size must be an integer!\n[console] Only players can use this command!\n"
				+ "[console] Error the world 'nowhere' does not exist!\n[console] Usage: /cd create [world]\n[Alice] You are already in this game!\n"
				+ "[console] Please end current game first!\n",
				run("cd join", "cd start", "cd end", "cd timelimit", "cd timelimit ten", "cd teamsize", "cd teamsize two", "cd options",
						"cd create nowhere", "cd create", "cd create world", "as Alice /cd join", "as Alice /cd join", "cd create world").replaceAll("\\[all\\].*\n", ""));
	}
}
