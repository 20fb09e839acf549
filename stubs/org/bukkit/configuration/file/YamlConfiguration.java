package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a YAML file's top-level keys, in file order, read and written with
 * snakeyaml. A Location is kept as its world's name and coordinates.
 */
public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** An empty configuration where the file is missing or empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) {
				config.values.putAll(read);
			}
		} catch (IOException e) {
			// nothing to read
		}
		return config;
	}

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public Object get(String path) {
		Object value = values.get(path);
		if (!(value instanceof Map)) {
			return value;
		}
		Map<?, ?> loc = (Map<?, ?>) value;
		return new Location(new World((String) loc.get("world")), ((Number) loc.get("x")).doubleValue(),
				((Number) loc.get("y")).doubleValue(), ((Number) loc.get("z")).doubleValue());
	}

	/** A null value removes the key. */
	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else if (value instanceof Location) {
			Location loc = (Location) value;
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("world", loc.getWorld().getName());
			map.put("x", loc.getX());
			map.put("y", loc.getY());
			map.put("z", loc.getZ());
			values.put(path, map);
		} else {
			values.put(path, value);
		}
	}

	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		}
	}
}
