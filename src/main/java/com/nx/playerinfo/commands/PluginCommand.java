/*
 * Handles the pi command with a player name for senders holding pi.admin. It looks up that online
 * player and shows the sender their UUID, address, port, name, operator flag, the current date and
 * their block position and facing. It then writes the same data into that player's YAML file in
 * the players folder. A sender that is not a player gets no reply, and a wrong argument count or
 * an unknown name gets a usage hint.
 */
package com.nx.playerinfo.commands;

import com.nx.playerinfo.PlayerInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PluginCommand implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Date now = new Date();
		// LastPlayed is the moment the command runs, written as a two-digit day, a two-digit month
		// and a four-digit year joined by hyphens.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("pi.admin")) {
				if (args.length == 1) {
					Player target = Bukkit.getPlayerExact(args[0]);
					// Only online players can be looked up
					if (target == null) {
						p.sendMessage("Use /pi [NAME]");
						return false;
					}
					p.sendMessage("[PlayerInfo]");
					p.sendMessage(target.getUniqueId() + ":");
					p.sendMessage(" Network: ");
					// The IP shown here comes from getHostString, while the saved IP below uses
					// the numeric form from getHostAddress.
					p.sendMessage("     IP: " + target.getAddress().getHostString());
					p.sendMessage("     Port: " + target.getAddress().getPort());
					p.sendMessage(" Player: ");
					p.sendMessage("     Name: " + target.getName());
					p.sendMessage("     IsOP: " + target.isOp());
					p.sendMessage("     LastPlayed: " + format.format(now));
					p.sendMessage("     Position: ");
					p.sendMessage("         X: " + target.getLocation().getBlockX());
					p.sendMessage("         Y: " + target.getLocation().getBlockY());
					p.sendMessage("         Z: " + target.getLocation().getBlockZ());
					p.sendMessage("         Yaw: " + target.getLocation().getYaw());
					p.sendMessage("         Pitch: " + target.getLocation().getPitch());

					UUID PlayerID = target.getUniqueId();

					// Reuses the shared static file and config from PlayerInfo. Loading the
					// existing file first keeps any other keys it holds, and every value below
					// sits under the UUID as its root key, as in the UUID followed by
					// .Player.Position.X.
					PlayerInfo.infoFile = new File("plugins/PlayerInfo/players/" + PlayerID + ".yml");
					PlayerInfo.infoCFG = YamlConfiguration.loadConfiguration(PlayerInfo.infoFile);
					PlayerInfo.infoCFG.set(PlayerID + ".Network.IP", target.getAddress().getAddress().getHostAddress());
					PlayerInfo.infoCFG.set(PlayerID + ".Network.Port", target.getAddress().getPort());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Name", target.getDisplayName());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.IsOP", target.isOp());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.LastPlayed", format.format(now));
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.X", target.getLocation().getBlockX());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Y", target.getLocation().getBlockY());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Z", target.getLocation().getBlockZ());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Yaw", target.getLocation().getYaw());
					PlayerInfo.infoCFG.set(PlayerID + ".Player.Position.Pitch", target.getLocation().getPitch());
					try {
						PlayerInfo.infoCFG.save(PlayerInfo.infoFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bukkit.getLogger().info("[PlayerInfo] Updated .yml file from " + PlayerID + " and saved his current Info");
				} else {
					p.sendMessage("Use /pi [NAME]");
				}
			} else {
				p.sendMessage("You dont have the permission to do that");
			}
		}
		// Every path, including a successful lookup, ends by returning false, which Bukkit reads
		// as incorrect usage of the command.
		return false;
	}
}
