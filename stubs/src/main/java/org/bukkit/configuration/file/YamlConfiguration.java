/* Stand-in for Bukkit's YamlConfiguration: not the real API. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	// A missing file gives an empty configuration, as in Bukkit
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			// Malformed YAML throws here; Bukkit logs it instead.
			Map<String, Object> map = new Yaml().load(Files.readString(file.toPath()));
			if (map != null)
				config.map = map;
		} catch (IOException e) {
		}
		return config;
	}
}
