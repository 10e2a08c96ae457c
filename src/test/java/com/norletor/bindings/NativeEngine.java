package com.norletor.bindings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Loads the document engine stand-in as a caller does, with System.load of the built file. A JVM
 * lets one class loader hold a native library, so another loader gets its own copy.
 */
final class NativeEngine {
    private static boolean loaded;

    static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        Path library = Paths.get(System.getProperty("cwbdocument.library"));
        try {
            System.load(library.toString());
        } catch (UnsatisfiedLinkError alreadyLoadedElsewhere) {
            Path copy = Files.createTempFile("cwbdocument", ".so");
            copy.toFile().deleteOnExit();
            System.load(Files.copy(library, copy, StandardCopyOption.REPLACE_EXISTING).toString());
        }
        loaded = true;
    }
}
