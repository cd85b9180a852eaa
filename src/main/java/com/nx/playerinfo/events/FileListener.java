/*
 * Keeps one YAML file per player in the players folder up to date. On join it creates the file if
 * needed and writes the player's network, name, operator and position data. On quit it overwrites
 * the same keys, so the file holds the player's state at logout. Both handlers point the shared
 * static infoFile and infoCFG in PlayerInfo at this player's file and reload it before writing.
 */
package com.nx.playerinfo.events;

import com.nx.playerinfo.PlayerInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class FileListener implements Listener {
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) throws IOException {
		UUID PlayerID = event.getPlayer().getUniqueId();
		Player p = event.getPlayer();

		// Loading before the branch means a missing file yields an empty config, which the writes
		// below then fill.
		PlayerInfo.infoFile = new File("plugins/PlayerInfo/players/" + PlayerID + ".yml");
		PlayerInfo.infoCFG = YamlConfiguration.loadConfiguration(PlayerInfo.infoFile);

		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		
		// The three cases share the same writes and differ only in whether the file is created
		// first and in the log text. They cover a first-time player, a returning player without a
		// file, and a returning player whose file exists.
		if (!p.hasPlayedBefore()) {
			// createNewFile returns false rather than failing if the file is already there. Its
			// IOException, like the one from save, is not caught here, so it leaves the handler.
			PlayerInfo.infoFile.createNewFile();

			PlayerInfo.infoCFG.set(PlayerID + ".Network.IP", p.getAddress().getAddress().getHostAddress());
			PlayerInfo.infoCFG.set(PlayerID + ".Network.Port", p.getAddress().getPort());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Name", p.getDisplayName());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.IsOP", p.isOp());
			// LastPlayed records the join date as day, month and year joined by hyphens.
			PlayerInfo.infoCFG.set(PlayerID + ".Player.LastPlayed", format.format(now));
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.X", p.getLocation().getBlockX());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Y", p.getLocation().getBlockY());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Z", p.getLocation().getBlockZ());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Yaw", p.getLocation().getYaw());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Pitch", p.getLocation().getPitch());
			PlayerInfo.infoCFG.save(PlayerInfo.infoFile);

			Bukkit.getLogger().info("[PlayerInfo] Created .yml file for " + PlayerID + " and saved his current Info");
		} else if (!PlayerInfo.infoFile.exists()) {
			PlayerInfo.infoFile.createNewFile();

			PlayerInfo.infoCFG.set(PlayerID + ".Network.IP", p.getAddress().getAddress().getHostAddress());
			PlayerInfo.infoCFG.set(PlayerID + ".Network.Port", p.getAddress().getPort());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Name", p.getDisplayName());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.IsOP", p.isOp());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.LastPlayed", format.format(now));
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.X", p.getLocation().getBlockX());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Y", p.getLocation().getBlockY());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Z", p.getLocation().getBlockZ());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Yaw", p.getLocation().getYaw());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Pitch", p.getLocation().getPitch());
			PlayerInfo.infoCFG.save(PlayerInfo.infoFile);

			Bukkit.getLogger().info("[PlayerInfo] Created .yml file for " + PlayerID + " and saved his current Info");
		} else {
			// Values from the previous session are overwritten key by key, and keys not written
			// here stay in the file.
			PlayerInfo.infoCFG.set(PlayerID + ".Network.IP", p.getAddress().getAddress().getHostAddress());
			PlayerInfo.infoCFG.set(PlayerID + ".Network.Port", p.getAddress().getPort());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Name", p.getDisplayName());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.IsOP", p.isOp());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.LastPlayed", format.format(now));
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.X", p.getLocation().getBlockX());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Y", p.getLocation().getBlockY());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Z", p.getLocation().getBlockZ());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Yaw", p.getLocation().getYaw());
			PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Pitch", p.getLocation().getPitch());
			PlayerInfo.infoCFG.save(PlayerInfo.infoFile);

			Bukkit.getLogger().info("[PlayerInfo] Updated .yml file from " + PlayerID + " and saved his current Info");
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) throws IOException {
		UUID PlayerID = e.getPlayer().getUniqueId();
		Player p = e.getPlayer();

		PlayerInfo.infoFile = new File("plugins/PlayerInfo/players/" + PlayerID + ".yml");
		PlayerInfo.infoCFG = YamlConfiguration.loadConfiguration(PlayerInfo.infoFile);

		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

		PlayerInfo.infoCFG.set(PlayerID + ".Network.IP", p.getAddress().getAddress().getHostAddress());
		PlayerInfo.infoCFG.set(PlayerID + ".Network.Port", p.getAddress().getPort());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Name", p.getDisplayName());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.IsOP", p.isOp());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.LastPlayed", format.format(now));
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.X", p.getLocation().getBlockX());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Y", p.getLocation().getBlockY());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Z", p.getLocation().getBlockZ());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Yaw", p.getLocation().getYaw());
		PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Pitch", p.getLocation().getPitch());
		PlayerInfo.infoCFG.save(PlayerInfo.infoFile);

		Bukkit.getLogger().info("[PlayerInfo] Updated .yml file from " + PlayerID + " and saved his current Info");
	}
}
