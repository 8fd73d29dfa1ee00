// Stand-in for a Minecraft server: loads the plugin by its plugin.yml and plays a console's lines to it.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;

	/** Loads the plugin that plugin.yml names, with its data folder in pluginsFolder, and enables it. */
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.server = this;
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name), this);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Any name gives a world, made on first use, whereas Bukkit returns null for a world that
	 * isn't loaded.
	 */
	World getWorld(String name) {
		return worlds.computeIfAbsent(name, key -> () -> key);
	}

	/** Plays one console line; returns false on stop. */
	public boolean run(String line) throws ReflectiveOperationException {
		if (line.isBlank()) {
			return true;
		}
		String[] words = line.trim().split(" +");
		String verb = words.length > 1 ? words[1] : "";
		Player player = players.get(words[0]);
		if (words[0].equals("stop")) {
			return false;
		} else if (words[0].startsWith("/")) {
			command(System.out::println, words, 0);
		} else if (verb.equals("join")) {
			player = new Player(words[0], List.of(Arrays.copyOfRange(words, 2, words.length)),
					new Location(getWorld("world"), 0, 64, 0), players);
			players.put(words[0], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			System.out.println(words[0] + " is not online.");
		} else if (verb.startsWith("/")) {
			command(player, words, 1);
		} else if (verb.equals("move")) {
			Location to = new Location(getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5]));
			to.setYaw(Float.parseFloat(words[6]));
			to.setPitch(Float.parseFloat(words[7]));
			player.setLocation(to);
		} else if (verb.equals("sign") || verb.equals("click")) {
			String[] lines = verb.equals("sign") ? line.trim().split(" +", 3)[2].split("\\|") : null;
			Object state = lines == null ? "block" : (Sign) i -> i < lines.length ? lines[i] : "";
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, () -> state));
		} else {
			System.out.println("Unknown input.");
		}
		return true;
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// Only names match here, whereas Bukkit also accepts aliases and first refuses a sender
		// lacking the command's plugin.yml permission.
		if (commands.containsKey(label)) {
			// The result is dropped, whereas a false return makes Bukkit send the command's usage
			// text.
			plugin.onCommand(sender, () -> label, label, Arrays.copyOfRange(words, at + 1, words.length));
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		Server server = new Server(new File("plugins"));
		Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
		while (in.hasNextLine() && server.run(in.nextLine())) {
		}
		server.stop();
	}
}
