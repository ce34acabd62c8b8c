// Stand-in for the Minecraft server's Bukkit API: the SnakeYAML representer for configurations.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.representer.Representer;

public class YamlRepresenter extends Representer {
    public YamlRepresenter() { super(new DumperOptions()); }
}
