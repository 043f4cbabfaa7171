/*
 * Walks the class path in order, reading each folder or jar for classes in the routes package and
 * for the first LogisticsCenter class found outside the output folder. Each routes class that
 * directly implements one of the three table interfaces is added to a list, in class-path order
 * and then by entry name. ASM then copies LogisticsCenter unchanged except for loadRouterMap,
 * where a register call for every listed table is put before each return. The patched class is
 * written over any copy in the output folder.
 */
import org.objectweb.asm.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step of the app module (run as `java -cp <asm> RegisterRoutes.java <classes> <class path>`), what ARouter's
 * register plugin (arouter-register) does at build time: finds the route tables that arouter-compiler made
 * (com.alibaba.android.arouter.routes classes that implement IRouteRoot, IInterceptorGroup or IProviderGroup) in the
 * app's classes and the libraries, and writes into <classes> a LogisticsCenter whose loadRouterMap registers each
 * of them, so ARouter.init finds them without scanning the APK's dex files.
 */
public class RegisterRoutes {
    /**
     * The trailing slash makes this a prefix for entry names and a relative folder for resolve.
     */
    static final String ROUTES = "com/alibaba/android/arouter/routes/";
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    /**
     * Slash-separated internal names, because ClassReader.getInterfaces returns interfaces in that
     * form.
     */
    static final Set<String> TABLES = Set.of("com/alibaba/android/arouter/facade/template/IRouteRoot",
            "com/alibaba/android/arouter/facade/template/IInterceptorGroup",
            "com/alibaba/android/arouter/facade/template/IProviderGroup");

    public static void main(String[] a) throws Exception {
        Path classes = Paths.get(a[0]).toAbsolutePath();
        List<String> tables = new ArrayList<>();
        // Stays null until the first LogisticsCenter is found; later copies in folders or jars are
        // ignored.
        byte[] center = null;
        for (String entry : a[1].split(File.pathSeparator)) {
            Path path = Paths.get(entry).toAbsolutePath();
            // A TreeMap sorts one entry's route classes by name, so they register in the same
            // order on every run.
            Map<String, byte[]> found = new TreeMap<>();
            if (Files.isDirectory(path)) {
                Path dir = path.resolve(ROUTES);
                if (Files.isDirectory(dir)) try (var files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) found.put(ROUTES + f.getFileName(), Files.readAllBytes(f));
                }
                Path c = path.resolve(CENTER + ".class");
                // The output folder is skipped because a LogisticsCenter this step wrote there
                // already holds register calls, and patching it again would add them twice.
                if (center == null && !path.equals(classes) && Files.exists(c)) center = Files.readAllBytes(c);
            } else if (entry.endsWith(".jar") && Files.exists(path)) {
                try (ZipFile zip = new ZipFile(path.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        // && binds tighter than ||, so routes entries are always read and the
                        // LogisticsCenter entry only while none has been found.
                        if (e.getName().startsWith(ROUTES) || center == null && e.getName().equals(CENTER + ".class")) {
                            byte[] bytes = zip.getInputStream(e).readAllBytes();
                            // An entry that is not in the routes package can only be the
                            // LogisticsCenter class.
                            if (e.getName().startsWith(ROUTES)) found.put(e.getName(), bytes); else center = bytes;
                        }
                    }
                }
            }
            for (Map.Entry<String, byte[]> e : found.entrySet()) {
                if (!e.getKey().endsWith(".class")) continue;
                ClassReader reader = new ClassReader(e.getValue());
                for (String i : reader.getInterfaces()) {
                    // Only interfaces declared by the class itself are checked, and a class that
                    // declares two of the table interfaces is added once for each.
                    if (TABLES.contains(i)) tables.add(reader.getClassName().replace('/', '.'));
                }
            }
        }
        // Fails before anything is written, so the output folder is left as it was.
        if (center == null) throw new IllegalStateException("no " + CENTER + " on the class path");
        // COMPUTE_MAXS recomputes max stack and locals for the pushed strings, while stack map
        // frames are passed through from the reader as they are.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(center).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                // Every other method is copied as it is.
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // Each RETURN in loadRouterMap gets the full list, so with two tables and
                        // two returns the calls are inserted twice, as LDC, INVOKESTATIC, LDC,
                        // INVOKESTATIC before each RETURN.
                        if (opcode == Opcodes.RETURN) {
                            for (String table : tables) {
                                // Pushes the dotted class name as register's only String argument.
                                super.visitLdcInsn(table);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        // The original instruction is always emitted after any inserted calls.
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Path out = classes.resolve(CENTER + ".class");
        Files.createDirectories(out.getParent());
        Files.write(out, writer.toByteArray());
        System.out.println("ARouter: registered " + tables);
    }
}
