/* Stand-in for the Bukkit class: not the real API. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static final Logger logger = Logger.getLogger("Minecraft");
	static Server server;

	public static Logger getLogger() {
		return logger;
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name.toLowerCase());
	}
}
