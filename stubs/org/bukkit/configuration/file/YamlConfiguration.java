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
 * Stand-in for the Bukkit API: a YAML file read and written with snakeyaml, in file order. A '.' in a
 * path separates nested sections. A Location is kept as its world's name and coordinates.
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

	/** The section that holds the path's last part, or null; where create is set, missing or other values become sections. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String path, boolean create) {
		Map<String, Object> section = values;
		String[] parts = path.split("\\.", -1);
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = section.get(parts[i]);
			if (!(next instanceof Map) || isLocation(next)) {
				if (!create) {
					return null;
				}
				next = new LinkedHashMap<String, Object>();
				section.put(parts[i], next);
			}
			section = (Map<String, Object>) next;
		}
		return section;
	}

	private static boolean isLocation(Object value) {
		return value instanceof Map && ((Map<?, ?>) value).get("world") instanceof String;
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** A Location, a section's map, another value or null. */
	public Object get(String path) {
		Map<String, Object> section = section(path, false);
		Object value = section == null ? null : section.get(last(path));
		if (!isLocation(value)) {
			return value;
		}
		Map<?, ?> loc = (Map<?, ?>) value;
		return new Location(new World((String) loc.get("world")), ((Number) loc.get("x")).doubleValue(),
				((Number) loc.get("y")).doubleValue(), ((Number) loc.get("z")).doubleValue());
	}

	/** A null value removes the key. */
	public void set(String path, Object value) {
		if (value == null) {
			Map<String, Object> section = section(path, false);
			if (section != null) {
				section.remove(last(path));
			}
		} else {
			if (value instanceof Location) {
				Location loc = (Location) value;
				Map<String, Object> map = new LinkedHashMap<>();
				map.put("world", loc.getWorld().getName());
				map.put("x", loc.getX());
				map.put("y", loc.getY());
				map.put("z", loc.getZ());
				value = map;
			}
			section(path, true).put(last(path), value);
		}
	}

	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public int getInt(String path) {
		Object value = get(path);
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
