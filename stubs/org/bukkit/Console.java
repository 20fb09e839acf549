package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in console for the Bukkit server: loads the plug-in named by plugin.yml, enables it, then
 * takes lines from standard input:
 *   join NAME / op NAME / move NAME WORLD X Y Z / NAME /wp ... (a player types it) / /wp ... (the console types it)
 * At the end of its input it runs the tasks still scheduled, each when due, and exits.
 */
public class Console {
	private static final CommandSender CONSOLE = new CommandSender() {
	};
	private static final Map<String, PluginCommand> commands = new HashMap<>();
	private static final Set<String> defaults = new HashSet<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.trim().isEmpty()) {
					type(line);
				}
			} catch (RuntimeException e) {
				System.out.println("Cannot do: " + line);
			}
		}
		Bukkit.getScheduler().finish();
	}

	/** Loads and enables the plug-in on a server with nobody on it. */
	@SuppressWarnings("unchecked")
	public static void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Bukkit.players.clear();
		Bukkit.scheduler = new BukkitScheduler();
		commands.clear();
		defaults.clear();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) -> {
			PluginCommand registered = plugin.getCommand(name);
			commands.put(name, registered);
			for (Object alias : (List<?>) command.get("aliases")) {
				commands.put((String) alias, registered);
			}
		});
		((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, settings) -> {
			if (Boolean.TRUE.equals(settings.get("default"))) {
				defaults.add(permission);
			}
		});
		plugin.onEnable();
	}

	/** Handles one line of the console's input. */
	public static void type(String line) {
		String[] words = line.trim().split(" +");
		synchronized (Bukkit.class) {
			switch (words[0]) {
			case "join":
				Bukkit.players.put(words[1], new Player(words[1], new Location(new World("world"), 0, 64, 0), defaults));
				break;
			case "op":
				Bukkit.players.get(words[1]).setOp(true);
				break;
			case "move":
				Bukkit.players.get(words[1]).teleport(new Location(new World(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				break;
			default:
				int at = words[0].startsWith("/") ? 0 : 1;
				CommandSender sender = at == 0 ? CONSOLE : Bukkit.players.get(words[0]);
				PluginCommand command = commands.get(words[at].substring(1).toLowerCase());
				if (sender == null || command == null || !words[at].startsWith("/")) {
					System.out.println("Cannot do: " + line);
				} else {
					command.execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
				}
			}
		}
	}
}
