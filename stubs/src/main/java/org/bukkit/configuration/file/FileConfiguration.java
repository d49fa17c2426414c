// Stand-in for the Bukkit API: a configuration of YAML values, read by dotted paths, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Keeps values and defaults as the plain nested maps that SnakeYAML gives, with no section objects
 * as in Bukkit.
 */
public abstract class FileConfiguration {
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();
	private Map<?, ?> values = new LinkedHashMap<>();
	private Map<Object, Object> defaults = new LinkedHashMap<>();

	public YamlConfigurationOptions options() {
		return options;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		try {
			Object loaded = new Yaml().load(reader);
			values = loaded == null ? new LinkedHashMap<>() : (Map<?, ?>) loaded;
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	/** Writes the header as comments, then the values, with the defaults under them when copyDefaults is set. */
	public void save(File file) throws IOException {
		Map<Object, Object> saved = new LinkedHashMap<>();
		if (options.copyDefaults) {
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		Files.write(file.toPath(), (header + new Yaml(dumper).dump(saved)).getBytes(StandardCharsets.UTF_8));
	}

	public void setDefaults(FileConfiguration config) {
		defaults = new LinkedHashMap<>(config.values);
	}

	public void addDefault(String path, Object value) {
		// A dotted path is kept as one flat key, which find never matches, unlike Bukkit, which
		// nests it.
		defaults.put(path, value);
	}

	public boolean isSet(String path) {
		// Defaults are never counted here, unlike Bukkit, which counts them when copyDefaults is
		// set.
		return find(values, path) != null;
	}

	/** The value at the path, else the default's. */
	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	/** The text of the value, a section's included. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	private static Object find(Map<?, ?> section, String path) {
		Object node = section;
		for (String key : path.split("\\.", -1)) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
}
