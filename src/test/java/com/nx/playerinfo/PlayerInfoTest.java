/*
 * Runs the PlayerInfo plugin jar inside the Server of stubs and checks what it writes and sends.
 * Before each test, start wipes the working folder, copies the jar into plugins/, captures
 * standard output and builds a fresh Server, which loads and enables the plugin. Tests then feed
 * console lines: join, move, quit, or a player name followed by a slash command. They parse the
 * players/<uuid>.yml file the plugin wrote and compare it with a map built by info, or compare the
 * captured messages with the expected text.
 */
package com.nx.playerinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

// Drives the stand-in server of stubs/ with console lines, in target/server, with target/PlayerInfo.jar in plugins/
class PlayerInfoTest {
	/**
	 * Fields are name, host:port, x y z yaw pitch, then op; the file stores block coordinates, so
	 * 10.7 becomes 10 and -3.2 floors to -4.
	 */
	static final String ALICE = "join Alice 127.0.0.1:50001 10.7 64 -3.2 90 15 op";
	/**
	 * The file's LastPlayed is compared against this value, so a run that crosses midnight can
	 * fail.
	 */
	static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		try (Stream<Path> files = Files.walk(Path.of("."))) {
			// Reverse order puts each path before its parent folder, so a folder's files are
			// deleted before the folder is.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
		Files.createDirectories(Path.of("plugins"));
		Files.copy(Path.of("../PlayerInfo.jar"), Path.of("plugins/PlayerInfo.jar"));
		// Set before the Server is built, since sendMessage prints to System.out and the tests
		// compare the captured output whole.
		System.setOut(new PrintStream(out, true));
		// Building the Server loads and enables every jar in plugins/, so
		// enableWritesConfigAndPlayersFolder needs no console line.
		server = new Server();
	}

	@Test
	void enableWritesConfigAndPlayersFolder() {
		assertTrue(new File("plugins/PlayerInfo/config.yml").isFile());
		assertTrue(new File("plugins/PlayerInfo/players").isDirectory());
	}

	@Test
	void joinWritesTheFileInEachBranch() throws IOException {
		server.console(ALICE);
		UUID alice = Bukkit.getPlayerExact("Alice").getUniqueId();
		Map<String, Object> joined = info(alice, "127.0.0.1", 50001, "Alice", true, 10, 64, -4, 90.0, 15.0);
		assertEquals(joined, read(alice));
		server.console("quit Alice");
		// With the file gone, the rejoin is a returning player who has no saved file.
		file(alice).delete();
		server.console(ALICE);
		assertEquals(joined, read(alice));
		server.console("quit Alice");
		// Third case: a returning player whose file exists, now with another address and no op
		// word, so every field must be rewritten; 0 1 2 3 4 map to X, Y, Z, Yaw and Pitch.
		server.console("join Alice 127.0.0.3:50003 0 1 2 3 4");
		assertEquals(info(alice, "127.0.0.3", 50003, "Alice", false, 0, 1, 2, 3.0, 4.0), read(alice));
	}

	@Test
	void quitSavesTheNewPosition() throws IOException {
		server.console(ALICE);
		UUID alice = Bukkit.getPlayerExact("Alice").getUniqueId();
		// 1.5 and 2.5 floor to blocks 1 and 2.
		server.console("move Alice 1.5 70 2.5 180 0");
		server.console("quit Alice");
		assertEquals(info(alice, "127.0.0.1", 50001, "Alice", true, 1, 70, 2, 180.0, 0.0), read(alice));
	}

	@Test
	void piShowsAndSavesAnOnlinePlayersInfo() throws IOException {
		server.console(ALICE);
		server.console("join Bob 127.0.0.1:50002 -20.5 70 5.9 45 -10");
		UUID bob = Bukkit.getPlayerExact("Bob").getUniqueId();
		// Removed so the file read at the end can only have come from /pi.
		file(bob).delete();
		server.console("Alice /pi Bob");
		// -20.5 floors to -21 and 5.9 to 5; \s keeps the trailing space after each section header.
		String shown = """
				[PlayerInfo]
				%s:
				 Network:\s
				     IP: 127.0.0.1
				     Port: 50002
				 Player:\s
				     Name: Bob
				     IsOP: false
				     LastPlayed: %s
				     Position:\s
				         X: -21
				         Y: 70
				         Z: 5
				         Yaw: 45.0
				         Pitch: -10.0
				""".formatted(bob, TODAY);
		// (?m)^ matches every line start, adding the prefix that sendMessage gives each line sent
		// on its own; strip drops the trailing newlines.
		assertEquals(shown.replaceAll("(?m)^", "[to Alice] ").strip(), out.toString().strip());
		assertEquals(info(bob, "127.0.0.1", 50002, "Bob", false, -21, 70, 5, 45.0, -10.0), read(bob));
	}

	@Test
	void piRefusesWithoutPermissionArgumentOrOnlinePlayer() {
		server.console(ALICE);
		server.console("join Bob 127.0.0.2:50002 -20.5 70 5.9 45 -10");
		server.console("Bob /pi Alice");
		server.console("Alice /pi");
		server.console("Alice /pi Bob Carol");
		server.console("Alice /pi Nobody");
		// Only Bob lacks op, and the stub's hasPermission returns op; the missing name, the extra
		// name and the offline name each give one usage line.
		assertEquals("[to Bob] You dont have the permission to do that\n" + "[to Alice] Use /pi [NAME]\n".repeat(3), out.toString());
	}

	static File file(UUID id) {
		return new File("plugins/PlayerInfo/players/" + id + ".yml");
	}

	static Map<String, Object> read(UUID id) throws IOException {
		// SnakeYAML loads whole numbers as Integer and 90.0 as Double, matching the types info
		// puts in, so Map equality holds.
		return new Yaml().load(Files.readString(file(id).toPath()));
	}

	static Map<String, Object> info(UUID id, String ip, int port, String name, boolean op, int x, int y, int z, double yaw, double pitch) {
		Map<String, Object> position = Map.of("X", x, "Y", y, "Z", z, "Yaw", yaw, "Pitch", pitch);
		return Map.of(id.toString(), Map.of("Network", Map.of("IP", ip, "Port", port), "Player", Map.of("Name", name, "IsOP", op, "LastPlayed", TODAY, "Position", position)));
	}
}
