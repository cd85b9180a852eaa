/* Stand-in for a Bukkit server, not the real one: it loads plugins/*.jar and reads console lines. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	final Map<String, Player> players = new HashMap<>();
	private final Set<String> joined = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server() throws Exception {
		Bukkit.server = this;
		File folder = new File("plugins");
		folder.mkdir();
		for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar")))
			plugins.add(JavaPlugin.load(jar, this));
		for (JavaPlugin plugin : plugins)
			plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void console(String line) {
		String[] words = line.split(" ");
		String name = words[1].toLowerCase();
		switch (words[0]) {
		case "join":
			int colon = words[2].lastIndexOf(':');
			InetSocketAddress address = new InetSocketAddress(words[2].substring(0, colon), Integer.parseInt(words[2].substring(colon + 1)));
			// Played-before comes only from names joined since this Server was built, unlike
			// Bukkit, which keeps it across restarts in saved player data.
			Player player = new Player(words[1], address, location(words, 3), words.length > 8 && words[8].equals("op"), !joined.add(name));
			players.put(name, player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "move":
			players.get(name).teleport(location(words, 2));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(players.get(name)));
			players.remove(name);
			break;
		default:
			String label = words[1].substring(1);
			for (JavaPlugin plugin : plugins) {
				PluginCommand command = plugin.getCommand(label);
				// Commands run with no permission check and a false result sends no usage message,
				// unlike Bukkit's PluginCommand.
				if (command != null)
					command.execute(Bukkit.getPlayerExact(words[0]), label, Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	private static Location location(String[] words, int i) {
		return new Location(Double.parseDouble(words[i]), Double.parseDouble(words[i + 1]), Double.parseDouble(words[i + 2]), Float.parseFloat(words[i + 3]), Float.parseFloat(words[i + 4]));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::console);
		for (JavaPlugin plugin : server.plugins)
			plugin.onDisable();
	}
}
