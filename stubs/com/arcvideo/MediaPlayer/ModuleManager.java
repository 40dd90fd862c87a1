// Stand-in for the ArcVideo SDK's module manager: writes the plugin config file that the player reads.
package com.arcvideo.MediaPlayer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ModuleManager {

    private final List<Integer> moduleIds;
    private final List<Integer> frameworkIds;

    public ModuleManager(Object owner, ArrayList<Integer> moduleIds, ArrayList<Integer> frameworkIds) {
        this.moduleIds = moduleIds == null ? new ArrayList<Integer>() : moduleIds;
        this.frameworkIds = frameworkIds == null ? new ArrayList<Integer>() : frameworkIds;
    }

    /**
     * Writes one line per module and framework id, and the folder the native libraries are in.
     * Returns false when the file can't be written.
     */
    public boolean GenerateConfigFile(String libDir, String configFile) {
        try (Writer writer = new FileWriter(configFile)) {
            writer.write("[lib]\npath=" + libDir + "\n[modules]\n");
            for (Integer id : moduleIds) {
                writer.write("module=" + id + "\n");
            }
            for (Integer id : frameworkIds) {
                writer.write("framework=" + id + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
