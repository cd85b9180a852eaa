package com.nx.playerinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the stand-in server of stubs/ with console lines, in target/server, with target/PlayerInfo.jar in plugins/
class PlayerInfoTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		try (Stream<Path> files = Files.walk(Path.of("."))) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
		Files.createDirectories(Path.of("plugins"));
		Files.copy(Path.of("../PlayerInfo.jar"), Path.of("plugins/PlayerInfo.jar"));
		System.setOut(new PrintStream(out, true));
		server = new Server();
	}

	@Test
	void enableWritesConfigAndPlayersFolder() {
		assertTrue(new File("plugins/PlayerInfo/config.yml").isFile());
		assertTrue(new File("plugins/PlayerInfo/players").isDirectory());
	}
}
