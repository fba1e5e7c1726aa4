// Stand-in for the Bukkit API: a YAML file whose values are found by dotted path.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private final Object root;

  public FileConfiguration(File file) {
    try (Reader reader = Files.newBufferedReader(file.toPath())) {
      root = new Yaml().load(reader);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  // "JoinEffects.effect" is the key effect in the section JoinEffects.
  private Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }
}
