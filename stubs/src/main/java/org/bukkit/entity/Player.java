/* Stand-in for Bukkit's Player: not the real API. */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final InetSocketAddress address;
	private Location location;
	private final boolean op, playedBefore;

	public Player(String name, InetSocketAddress address, Location location, boolean op, boolean playedBefore) {
		this.name = name;
		this.address = address;
		this.location = location;
		this.op = op;
		this.playedBefore = playedBefore;
	}

	// Bukkit's default for a permission that no plug-in declares
	public boolean hasPermission(String permission) {
		return op;
	}

	/**
	 * Messages go to standard output with a [to name] prefix instead of to a client.
	 */
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	// As an offline-mode server makes it
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}
}
