import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step of the libs module (run as `java -cp <jetifier> Jetify.java in out [in out ...]`): rewrites the
 * support-library references of a library that still uses them to AndroidX with Jetifier's own mapping, as the
 * Android Gradle plugin does for the app (android.enableJetifier). ARouter's api and compiler name
 * android.support.v4 classes. An archive goes to the archive `out`; where `out` is a folder, the jetified classes
 * replace those that Resources.java unpacked there.
 */
public class Jetify {
    public static void main(String[] a) throws Exception {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (int i = 0; i < a.length; i += 2) {
            File in = new File(a[i]), out = new File(a[i + 1]);
            boolean folder = out.isDirectory();
            File jar = folder ? File.createTempFile("jetified", ".jar") : out;
            jar.delete();
            processor.transform2(Set.of(new FileMapping(in, jar)), true, false);
            if (folder) {
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream(jar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                        Path to = out.toPath().resolve(e.getName());
                        Files.createDirectories(to.getParent());
                        Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                jar.delete();
            }
        }
    }
}
