/*
 * Tests the waypoint plug-in end to end by driving the Console class as its input lines would:
 * each test starts from a wiped plugins folder, enables the plug-in and has Steve join, then types
 * command lines and checks both the replies a player collects in told and the userdata YAML
 * written under plugins/Waypoints. say, waypoint and at turn those replies and files into strings
 * that compare against the HOME and AWAY constants. Console.type and scheduled tasks both lock on
 * the Bukkit class, so a delayed teleport can only land between typed lines.
 */
package welbero.shawn_ian.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in as the stand-in console does: plugin.yml, Main, onEnable, then typed lines. */
class WaypointsTest {
	/**
	 * HOME is where Console puts every joining player (world 0 64 0), and AWAY is where admin
	 * moves Steve; both are in the format at produces.
	 */
	static final String HOME = "world 0.0 64.0 0.0", AWAY = "nether 10.0 70.0 -5.0";
	static final String USAGE = "Incorrect command usage, use /wp help for more help!";
	static final String ADMIN_USAGE = "Incorrect command usage, use /wp admin help for more help!";

	/**
	 * Every test begins on a fresh server, and a test that needs its own config calls start again,
	 * which wipes and re-enables everything.
	 */
	@BeforeEach
	void start() throws Exception {
		start(null);
	}

	/** Enables the plug-in on an empty plugins/ folder, with config.yml written first if given; Steve joins. */
	static void start(String config) throws Exception {
		// Files.walk lists parents before children, so the reverse order deletes each file before
		// its folder; File.delete would fail on a folder that still has entries.
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins)) {
			try (Stream<Path> files = Files.walk(plugins)) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// The config is written before the plug-in is enabled so saveDefaultConfig finds it there
		// and does not copy the bundled one over it.
		if (config != null) {
			Files.createDirectories(Paths.get("plugins/Waypoints"));
			Files.write(Paths.get("plugins/Waypoints/config.yml"), config.getBytes(StandardCharsets.UTF_8));
		}
		// Console.start clears players, commands and default permissions and builds a new
		// scheduler, so nothing carries over from the previous test.
		Console.start();
		Console.type("join Steve");
	}

	/** What the player who types the line is told in reply. */
	static List<String> say(String line) {
		// The sender is the first word of the line, so this only works for lines a joined player
		// types, not for console lines starting with a slash.
		Player player = player(line.split(" ")[0]);
		int before = player.told.size();
		Console.type(line);
		// The replies are copied because subList is a view onto told, which later lines and
		// delayed tasks keep extending.
		return new ArrayList<>(player.told.subList(before, player.told.size()));
	}

	/**
	 * The cast holds only for names that joined this run; for any other name getOfflinePlayer
	 * returns a plain OfflinePlayer.
	 */
	static Player player(String name) {
		return (Player) Bukkit.getOfflinePlayer(name);
	}

	static String at(Location loc) {
		// Doubles print with a decimal point, so Location(world, 0, 64, 0) gives "world 0.0 64.0
		// 0.0", which equals HOME; null passes through so a removed waypoint compares as null.
		return loc == null ? null : loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ();
	}

	/** Where NAME's waypoint stands in his userdata file, or null. */
	static String waypoint(String owner, String name) {
		// The file name is the UUID derived from the name, the same one the plug-in gets from the
		// player, and a missing file loads as empty and yields null.
		File file = new File("plugins/Waypoints/userdata/" + player(owner).getUniqueId() + ".yml");
		return at((Location) YamlConfiguration.loadConfiguration(file).get(name));
	}

	/** Steve is an operator away from home, Alex has joined. */
	static void admin() {
		// Steve moves away from HOME so admin actions done at his location are told apart from
		// Alex's waypoints, which Alex creates at HOME.
		Console.type("op Steve");
		Console.type("move Steve nether 10 70 -5");
		Console.type("join Alex");
	}

	@Test
	void enableWritesConfigAndUserdataAndRegistersBothNames() {
		assertEquals(3, YamlConfiguration.loadConfiguration(new File("plugins/Waypoints/config.yml")).getInt("delay"));
		assertTrue(new File("plugins/Waypoints/userdata").isDirectory());
		// Both the name and its alias must reach the same executor and give the same banner.
		assertEquals(say("Steve /wp"), say("Steve /waypoints"));
	}

	@Test
	void bannerWithoutArguments() {
		assertEquals(Arrays.asList("Waypoints // Developer: plugin_dev", "Waypoints // Version: 1.0", "Waypoints // Help: /wp help"), say("Steve /wp"));
	}

	@Test
	void helpLinesSuggestTheirCommands() {
		List<String> help = say("Steve /wp help");
		assertEquals(8, help.size());
		// Index 6 is the seventh of the eight help lines; the suggested command and the hover text
		// are appended by Player.Spigot in brackets.
		assertEquals("/wp rename <name> <new name> - Rename a waypoint. (suggests: /wp rename <name> <new name>; hover: Click to run this command!)", help.get(6));
		assertEquals(help, say("Steve /wp ?"));
	}

	@Test
	void createSavesTheLocation() {
		assertEquals(Arrays.asList("Created a waypoint called home!"), say("Steve /wp create home"));
		assertEquals(HOME, waypoint("Steve", "home"));
	}

	@Test
	void removeDeletesIt() {
		say("Steve /wp create home");
		assertEquals(Arrays.asList("Removed the waypoint home!"), say("Steve /wp remove home"));
		assertEquals(null, waypoint("Steve", "home"));
	}

	@Test
	void teleportWaitsTheDelayFromAnEditedConfig() throws Exception {
		// With delay 1 the wait is 20 ticks, which at 50 ms a tick is 1000 ms.
		start("delay: 1\n");
		say("Steve /wp create home");
		Console.type("move Steve nether 10 70 -5");
		assertEquals(Arrays.asList("Sending you to your waypoint home in 1 second."), say("Steve /wp tp home"));
		// Right after the reply Steve must still be AWAY, because the teleport is a scheduled task
		// and not done at once.
		assertEquals(AWAY, at(player("Steve").getLocation()));
		// Sleeping 2000 ms leaves a margin over the 1000 ms delay before the location is checked.
		Thread.sleep(2000);
		assertEquals(HOME, at(player("Steve").getLocation()));
		// told holds the create reply at 0, the countdown reply at 1 and the delayed message at 2.
		assertEquals("Sending you to your waypoint home.", player("Steve").told.get(2));
		// The edited value must survive enabling, so the plug-in may not rewrite config.yml.
		assertEquals(1, YamlConfiguration.loadConfiguration(new File("plugins/Waypoints/config.yml")).getInt("delay"));
	}

	@Test
	void teleportCountsSecondsAndOperatorsGoAtOnce() {
		say("Steve /wp create home");
		Console.type("move Steve nether 10 70 -5");
		// The default delay of 3 gives the plural "seconds", while a delay of 1 gives "second".
		assertEquals(Arrays.asList("Sending you to your waypoint home in 3 seconds."), say("Steve /wp teleport home"));
		Console.type("op Steve");
		assertEquals(Arrays.asList("Sending you to your waypoint home."), say("Steve /wp tp home"));
		assertEquals(HOME, at(player("Steve").getLocation()));
	}

	@Test
	void moveHereMovesIt() {
		say("Steve /wp create home");
		Console.type("move Steve nether 10 70 -5");
		assertEquals(Arrays.asList("Moved the waypoint home to your current location!"), say("Steve /wp movehere home"));
		assertEquals(AWAY, waypoint("Steve", "home"));
	}

	@Test
	void renameKeepsTheLocation() {
		say("Steve /wp create home");
		assertEquals(Arrays.asList("Renamed the waypoint home to base!"), say("Steve /wp rename home base"));
		assertEquals(HOME, waypoint("Steve", "base"));
		assertEquals(null, waypoint("Steve", "home"));
		// A dot in a YAML path nests sections, so "base.old" is stored as old under base, and the
		// old base waypoint must not be left behind.
		assertEquals(Arrays.asList("Renamed the waypoint base to base.old!"), say("Steve /wp rename base base.old"));
		assertEquals(HOME, waypoint("Steve", "base.old"));
	}

	@Test
	void listNamesThemInOrder() {
		assertEquals(Arrays.asList("You do not have any waypoints."), say("Steve /wp list"));
		say("Steve /wp create b");
		assertEquals(Arrays.asList("Your waypoint: b."), say("Steve /wp list"));
		say("Steve /wp create a");
		// The order is creation order, not sorted: b was created first.
		assertEquals(Arrays.asList("Your waypoints: b, a."), say("Steve /wp list"));
	}

	@Test
	void infoGivesWorldAndCoordinates() {
		say("Steve /wp create home");
		assertEquals(Arrays.asList("--------- Info about waypoint: 'home' ---------", "World: world", "X: 0.0", "Y: 64.0", "Z: 0.0"), say("Steve /wp info home"));
	}

	@Test
	void adminHelpLinesSuggestTheirCommands() {
		admin();
		List<String> help = say("Steve /wp admin help");
		assertEquals(8, help.size());
		// Index 7 is the last of the eight admin help lines.
		assertEquals("/wp admin list <player> (suggests: /wp admin list <player>; hover: Click to run this command!)", help.get(7));
		assertEquals(help, say("Steve /wp admin ?"));
	}

	@Test
	void adminCreatesAtTheAdminsLocation() {
		admin();
		assertEquals(Arrays.asList("Created a waypoint called home for player Alex!"), say("Steve /wp admin create home Alex"));
		assertEquals(AWAY, waypoint("Alex", "home"));
	}

	@Test
	void adminRemoves() {
		admin();
		say("Alex /wp create home");
		assertEquals(Arrays.asList("Removed the waypoint home for player Alex!"), say("Steve /wp admin remove home Alex"));
		assertEquals(null, waypoint("Alex", "home"));
	}

	@Test
	void adminTeleportsAtOnce() {
		admin();
		say("Alex /wp create home");
		assertEquals(Arrays.asList("Sending you to your waypoint home from player Alex."), say("Steve /wp admin tp home Alex"));
		assertEquals(HOME, at(player("Steve").getLocation()));
	}

	@Test
	void adminMovesHere() {
		admin();
		say("Alex /wp create home");
		assertEquals(Arrays.asList("Moved the waypoint home from player Alex to your current location!"), say("Steve /wp admin movehere home Alex"));
		assertEquals(AWAY, waypoint("Alex", "home"));
	}

	@Test
	void adminRenames() {
		admin();
		say("Alex /wp create home");
		assertEquals(Arrays.asList("Renamed the waypoint home from player Alex to base!"), say("Steve /wp admin rename home base Alex"));
		assertEquals(HOME, waypoint("Alex", "base"));
		assertEquals(null, waypoint("Alex", "home"));
	}

	@Test
	void adminLists() {
		admin();
		say("Alex /wp create home");
		say("Alex /wp create mine");
		assertEquals(Arrays.asList("Alex's waypoints: home, mine."), say("Steve /wp admin list Alex"));
	}

	@Test
	void adminInfoNamesTheOwner() {
		admin();
		say("Alex /wp create home");
		assertEquals(Arrays.asList("--------- Info about waypoint: 'home' ---------", "Owner: Alex", "World: world", "X: 0.0", "Y: 64.0", "Z: 0.0"),
				say("Steve /wp admin info home Alex"));
	}

	@Test
	void permissionIsCheckedBeforeUsage() {
		// Alex is not an operator, and "/wp admin" without arguments would otherwise get the admin
		// usage line, so this reply shows that permission is checked first.
		Console.type("join Alex");
		assertEquals(Arrays.asList("You do not have permissions to use this command!"), say("Alex /wp admin"));
	}

	@Test
	void wrongWordCountsAndUnknownSubcommandsGetUsage() {
		for (String line : new String[] { "/wp create", "/wp remove a b", "/wp tp", "/wp movehere", "/wp rename a", "/wp list x", "/wp info", "/wp nope" }) {
			// The line is passed as the assertion message so a failure names the input that broke.
			assertEquals(Arrays.asList(USAGE), say("Steve " + line), line);
		}
		Console.type("op Steve");
		// These lines each have one word too few, or an unknown subcommand, for the admin form,
		// which takes the player name last.
		for (String line : new String[] { "/wp admin", "/wp admin create a", "/wp admin remove a", "/wp admin tp a", "/wp admin movehere a", "/wp admin rename a b",
				"/wp admin list", "/wp admin info a", "/wp admin nope" }) {
			assertEquals(Arrays.asList(ADMIN_USAGE), say("Steve " + line), line);
		}
	}

	@Test
	void consoleIsRefusedWithALogLine() {
		List<String> logged = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The line starts with a slash, so Console sends it as the console, and the refusal is
		// logged on the logger named Server; the handler is removed so later tests do not feed
		// this list.
		Bukkit.getLogger().addHandler(handler);
		Console.type("/wp list");
		Bukkit.getLogger().removeHandler(handler);
		assertEquals(Arrays.asList("You must be a player to use this command."), logged);
	}

	@Test
	void namesThatExistAlreadyAreRefused() {
		admin();
		say("Steve /wp create home");
		say("Steve /wp create base");
		assertEquals(Arrays.asList("You already have a waypoint with this name."), say("Steve /wp create home"));
		assertEquals(Arrays.asList("You already have a waypoint with this name."), say("Steve /wp rename home base"));
		assertEquals(Arrays.asList("You already have a waypoint with this name."), say("Steve /wp create home.old"));
		// Home was created while Steve was AWAY, so this shows that none of the three refused
		// commands moved it.
		assertEquals(AWAY, waypoint("Steve", "home"));
		say("Alex /wp create home");
		say("Alex /wp create base");
		assertEquals(Arrays.asList("This player already has a waypoint with this name."), say("Steve /wp admin create home Alex"));
		assertEquals(Arrays.asList("This player already has a waypoint with this name."), say("Steve /wp admin rename home base Alex"));
		assertEquals(Arrays.asList("This player already has a waypoint with this name."), say("Steve /wp admin create home.old Alex"));
		assertEquals(HOME, waypoint("Alex", "home"));
	}

	@Test
	void missingFilesAndNamesAreRefused() {
		admin();
		for (String line : new String[] { "/wp tp x", "/wp info x" }) {
			assertEquals(Arrays.asList("You do not have any waypoints."), say("Alex " + line), line);
		}
		// For the same missing file, admin tp and admin info expect different messages, and the tp
		// one has no closing period.
		assertEquals(Arrays.asList("This player does not have any waypoints"), say("Steve /wp admin tp x Alex"));
		assertEquals(Arrays.asList("This player does not have a waypoint with this name."), say("Steve /wp admin info x Alex"));
		say("Alex /wp create home");
		for (String line : new String[] { "/wp remove x", "/wp tp x", "/wp movehere x", "/wp rename x y", "/wp info x" }) {
			assertEquals(Arrays.asList("You do not have a waypoint with this name."), say("Alex " + line), line);
		}
		for (String line : new String[] { "remove x", "tp x", "movehere x", "rename x y", "info x" }) {
			assertEquals(Arrays.asList("This player does not have a waypoint with this name."), say("Steve /wp admin " + line + " Alex"), line);
		}
	}

	@Test
	void playersWhoNeverJoinedAreRefused() {
		admin();
		for (String line : new String[] { "create a", "remove a", "tp a", "movehere a", "rename a b", "info a" }) {
			assertEquals(Arrays.asList("This player has never been online on this server."), say("Steve /wp admin " + line + " Nobody"), line);
		}
		assertEquals(Arrays.asList("This player has never been online on this server."), say("Steve /wp admin list Nobody"));
		// Bukkit is called directly because player would fail its cast on a name that never
		// joined; none of the refused commands may leave a userdata file for that name.
		assertFalse(new File("plugins/Waypoints/userdata/" + Bukkit.getOfflinePlayer("Nobody").getUniqueId() + ".yml").exists());
	}

	@Test
	void anEmptyFileListsAsNoWaypoints() {
		admin();
		// The remove of an unknown name comes first, and listing afterwards must still report no
		// waypoints, both for Alex and for the admin.
		say("Alex /wp remove x");
		assertEquals(Arrays.asList("You do not have any waypoints."), say("Alex /wp list"));
		assertEquals(Arrays.asList("This player does not have any waypoints."), say("Steve /wp admin list Alex"));
	}
}
