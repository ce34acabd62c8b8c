// Stand-in for the Minecraft server's Bukkit API: the SnakeYAML constructor for configurations.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConstructor extends SafeConstructor {
    public YamlConstructor() { super(new LoaderOptions()); }
}
