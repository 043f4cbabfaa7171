/*
 * Unpacks every .aar listed in target/aars.txt, merges its classes into target/classes and adapts
 * its res/, then runs aapt once over the app's res and all library res. aapt's R.txt becomes a
 * symbol map, gets the lStar slot patched in, and is written out as R.java files. The project's
 * own packages and the app package get every symbol; each library package gets only the names in
 * its own R.txt, using aapt's values where aapt has them. The static paths are set at the start of
 * main.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step of the libs module (JDK only, run as `java Resources.java`): unpacks the AARs that Maven resolved,
 * puts their classes into this module's classes, rewrites what Debian's aapt 10 can't read in their res/, runs aapt
 * over the app's res/ and theirs, and writes the R classes and Robolectric's test_config.properties.
 *
 * Arguments: basedir, the app's manifest, the app's res folder, the project's own R packages (comma separated).
 */
public class Resources {
    static Path base, target, classes, aarsDir;
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
    static final Pattern ATTR_FORMAT = Pattern.compile("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        Path manifest = Paths.get(a[1]).toAbsolutePath(), appRes = Paths.get(a[2]).toAbsolutePath();
        List<String> ownPackages = Arrays.asList(a[3].split(","));
        target = base.resolve("target");
        classes = target.resolve("classes");
        aarsDir = target.resolve("aars");
        Path rDir = target.resolve("generated-sources/r");
        // Cleared so R files of packages that are no longer present do not remain.
        deleteTree(rDir);
        Files.createDirectories(classes);
        String cp = Files.readString(target.resolve("aars.txt")).trim();
        List<String[]> libs = new ArrayList<>(); // package, R.txt path
        List<String> resDirs = new ArrayList<>();
        for (String aar : cp.split(File.pathSeparator)) {
            if (!aar.endsWith(".aar")) continue;
            // The folder is named after the archive without .aar, for example lib-1.0.aar unpacks
            // into lib-1.0.
            Path dir = aarsDir.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            // Each run starts from a fresh copy because rewriteRes deletes folders and edits files
            // in place.
            deleteTree(dir);
            unzip(Paths.get(aar), dir, null);
            Path jar = dir.resolve("classes.jar");
            // Classes of every library land in the one shared folder, and a later archive
            // overwrites a class of the same name.
            if (Files.exists(jar)) unzip(jar, classes, n -> !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions"));
            Path libsDir = dir.resolve("libs");
            if (Files.isDirectory(libsDir)) for (Path j : list(libsDir)) if (j.toString().endsWith(".jar")) unzip(j, classes, n -> !n.endsWith("module-info.class"));
            Path res = dir.resolve("res");
            // The res folder is rewritten before aapt reads it.
            if (Files.isDirectory(res)) { rewriteRes(res); resDirs.add(res.toString()); }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A library with no manifest package or no R.txt gets no R class.
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) libs.add(new String[]{pkg, dir.resolve("R.txt").toString()});
        }
        // The app's res is the first -S, and the library folders follow in aars.txt order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", appRes.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path gen = target.resolve("aapt-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failing aapt stops the build before any R class is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The symbols: "int type name value" and "int[] styleable name { ... }".
        Map<String, String> symbols = new LinkedHashMap<>();
        // A limit of 4 keeps a styleable array in one field, so "int[] styleable Foo { 0x1, 0x2 }"
        // gives the key "styleable Foo" and the value "int[] { 0x1, 0x2 }".
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) symbols.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        fixLStar(symbols);
        String appPackage = manifestPackage(manifest);
        // Each package gets one R class, and the first writer wins: own packages first, then the
        // app, then libraries in aars.txt order.
        Set<String> done = new HashSet<>();
        for (String pkg : ownPackages) if (done.add(pkg)) writeR(rDir, pkg, symbols, null);
        if (done.add(appPackage)) writeR(rDir, appPackage, symbols, null);
        for (String[] lib : libs) {
            if (!done.add(lib[0])) continue;
            Map<String, String> own = new LinkedHashMap<>();
            for (String line : Files.readAllLines(Paths.get(lib[1]))) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String key = f[1] + " " + f[2];
                // aapt's value wins; the library's own value is used only for a symbol that aapt
                // did not output.
                own.put(key, symbols.getOrDefault(key, f[0] + " " + f[3]));
            }
            writeR(rDir, lib[0], own, null);
        }
        // Written under classes so the file ends up on the test class path.
        Path cfg = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    /** aapt 10 doesn't know android:lStar (API 31): the attribute is stripped from the res, its styleable slot is put back. */
    static void fixLStar(Map<String, String> symbols) {
        // Does nothing when the styleable is absent or aapt already gave it an lStar slot;
        // otherwise the new slot is sorted in by value and the indexes are renumbered.
        String key = "styleable ColorStateListItem";
        String arr = symbols.get(key);
        if (arr == null || symbols.containsKey("styleable ColorStateListItem_android_lStar")) return;
        List<String> names = new ArrayList<>(), values = new ArrayList<>();
        // The array text between the braces, split on commas; vals[i] is paired with the i-th
        // name, so both must have the same count.
        String[] vals = arr.substring(arr.indexOf('{') + 1, arr.lastIndexOf('}')).split(",");
        for (Map.Entry<String, String> e : symbols.entrySet())
            if (e.getKey().startsWith(key + "_")) names.add(e.getKey());
        // Sorts the entries by their current index, taken from the "int N" value, so each name
        // lines up with its array value.
        names.sort(Comparator.comparingInt(n -> Integer.parseInt(symbols.get(n).split(" ")[1])));
        List<String[]> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) items.add(new String[]{names.get(i), vals[i].trim()});
        items.add(new String[]{key + "_android_lStar", "0x01010647"});
        // Long.decode reads the hex values; for example, if A=0x2 and B=0x9 get an lStar value of
        // 0x5, the order becomes A, lStar, B.
        items.sort(Comparator.comparingLong(x -> Long.decode(x[1])));
        // Renumbers the entries, giving A 0, lStar 1 and B 2 in that example, and builds the array
        // { 0x2, 0x5, 0x9 }.
        for (int i = 0; i < items.size(); i++) { symbols.put(items.get(i)[0], "int " + i); values.add(items.get(i)[1]); }
        symbols.put(key, "int[] { " + String.join(", ", values) + " }");
    }

    /**
     * Splits each "type name" key to group fields into one nested class per type, sorted by the
     * TreeMap; for example, key "id foo" with value "int 0x7f01" becomes the field foo = 0x7f01 in
     * class id, and an int[] value becomes an array initializer.
     */
    static void writeR(Path rDir, String pkg, Map<String, String> symbols, Object unused) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (Map.Entry<String, String> e : symbols.entrySet()) {
            String[] k = e.getKey().split(" ", 2);
            String[] v = e.getValue().split(" ", 2);
            types.computeIfAbsent(k[0], t -> new StringBuilder()).append("    public static final ").append(v[0]).append(' ')
                    .append(k[1]).append(" = ").append(v[1]).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* Generated from aapt's R.txt by libs/Resources.java. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        // Dots in the package become folders, matching Java's source layout.
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * The first pass deletes -vNN folders with NN of 30 or more and collects the macros of all
     * values folders, so a macro defined in a later folder is known before any file uses it. The
     * second pass edits each XML file in place.
     */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> folders = list(res);
        for (Path folder : folders) {
            // Takes the first -v number in the folder name, so values-v31 is deleted and
            // layout-v21 is kept.
            Matcher v = Pattern.compile("-v(\\d+)").matcher(folder.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) { deleteTree(folder); continue; }
            if (folder.getFileName().toString().startsWith("values"))
                for (Path f : list(folder)) {
                    Matcher m = MACRO.matcher(Files.readString(f));
                    while (m.find()) macros.put("@macro/" + m.group(1), m.group(2).trim());
                }
        }
        // The folders are listed again because the first pass may have deleted some.
        for (Path folder : list(res)) {
            boolean values = folder.getFileName().toString().startsWith("values");
            for (Path f : list(folder)) {
                if (!f.toString().endsWith(".xml")) continue;
                String s = Files.readString(f, StandardCharsets.UTF_8), o = s;
                // lStar attributes are removed from every XML file, not only from values.
                s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                // Each @macro/name reference is replaced by its trimmed body.
                for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace(m.getKey(), m.getValue());
                if (values) {
                    // Turns a self-closing id element into an id item; the next line does the same
                    // for an empty open/close pair.
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    s = ATTR_FORMAT.matcher(s).replaceAll("$1");
                    s = s.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                    s = PERCENT_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    // Macro definitions are dropped once their uses have been replaced.
                    s = MACRO.matcher(s).replaceAll("");
                    s = s.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "").replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                } else {
                    // In files outside values, @id/ references become @+id/, so the file itself
                    // declares each id it refers to.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                // Only files that changed are written back.
                if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Returns the first package attribute in the file, or null when the file is missing or has
     * none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Sorted, so folders and files are handled in the same order on every run; the try closes the
     * directory stream.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    /**
     * A null keep keeps every entry; existing files are overwritten.
     */
    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (keep != null && !keep.test(e.getName()))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside the target folder, such as one
                // starting with ../, is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Does nothing for a missing path; the reverse order puts children before their parents, so
     * each folder is empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
