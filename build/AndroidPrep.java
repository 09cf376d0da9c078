import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.commons.ClassRemapper;
import jdk.internal.org.objectweb.asm.commons.Remapper;

/**
 * Build helper run by Maven (exec plugin, generate-sources), JDK only. It:
 * 1. unpacks the AAR dependencies: classes into target/classes (test-only AARs into target/test-classes),
 *    res/ into target/android/res/NNN-name with the fixes aapt v1 needs; support-library references in the
 *    classes of old AARs are rewritten to androidx ("jetified");
 *    single named classes ("pick") are taken from the newer AARs and jars in target/android/picked;
 * 2. runs aapt once over the app's res and the AARs' res, writes the app's R and an R shim for every other
 *    package (library AARs and extraPackages), each extending the app's R;
 * 3. rewrites the Kotlin compiler plugins for the plain kotlin-compiler;
 * 4. builds the native stand-ins of stubs/native with gcc;
 * 5. gathers the sources to compile into target/app-src: src/main/java less build/left-out.txt, plus stubs/LIB/.
 */
public class AndroidPrep {
    static final Map<String, String> A = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) {
            int i = s.indexOf('=');
            A.put(s.substring(0, i), s.substring(i + 1));
        }
        Path base = Path.of(A.get("base"));
        Path out = Path.of(A.get("out"));
        Path classes = Path.of(A.get("classes"));
        Path testClasses = Path.of(A.get("testClasses"));
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> mainAars = readList(out.resolve("aars-main.txt"));
        List<Path> allAars = readList(out.resolve("aars-all.txt"));

        // 1. AARs
        Path resRoot = out.resolve("res");
        deleteTree(resRoot);
        List<Path> resDirs = new ArrayList<>();
        Path appRes = resRoot.resolve("000-app");
        copyRes(base.resolve("src/main/res"), appRes);
        resDirs.add(appRes);
        Set<String> packages = new TreeSet<>();
        String stamp = allAars.toString();
        boolean extract = !stamp.equals(readOr(classes.resolve("META-INF/aars.stamp")));
        int n = 1;
        for (Path aar : allAars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = out.resolve("aar").resolve(name + "-" + Integer.toHexString(aar.toAbsolutePath().toString().hashCode()));
            if (!Files.exists(dir.resolve(".unpacked"))) {
                deleteTree(dir);
                unzip(aar, dir);
                Files.writeString(dir.resolve(".unpacked"), "");
            }
            boolean main = mainAars.contains(aar);
            if (extract) {
                Path dest = main ? classes : testClasses;
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                    }
                }
                for (Path jar : jars) extractClasses(jar, dest);
            }
            if (!main) continue;
            Path res = dir.resolve("res");
            boolean hasRes = Files.isDirectory(res) && listNonEmpty(res);
            if (hasRes) {
                Path to = resRoot.resolve(String.format("%03d-%s", n++, name));
                copyRes(res, to);
                resDirs.add(to);
            }
            Path rtxt = dir.resolve("R.txt");
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null) packages.add(pkg);
            }
        }
        if (extract) {
            Files.createDirectories(classes.resolve("META-INF"));
            Files.writeString(classes.resolve("META-INF/aars.stamp"), stamp);
        }

        // 1b. classes taken one by one (with their nested classes, no res) from newer served AARs and jars in target/android/picked
        Path picked = out.resolve("picked");
        if (Files.isDirectory(picked)) {
            List<String> pick = Arrays.asList(A.getOrDefault("pick", "").split(":"));
            try (Stream<Path> s = Files.list(picked)) {
                for (Path aar : s.collect(Collectors.toList())) {
                    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
                        if (aar.toString().endsWith(".jar")) {
                            pick(z, pick, classes);
                        }
                        for (ZipEntry e; aar.toString().endsWith(".aar") && (e = z.getNextEntry()) != null; ) {
                            if (e.getName().equals("classes.jar")) pick(new ZipInputStream(z), pick, classes);
                        }
                    }
                }
            }
        }

        // 2. aapt and R
        Path gen = Path.of(A.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(A.getOrDefault("aapt", "/usr/bin/aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", A.getOrDefault("frameworkRes", "/usr/share/android-framework-res/framework-res.apk"),
                "-F", out.resolve("resources.ap_").toString(), "--output-text-symbols", out.toString(),
                "--min-sdk-version", A.getOrDefault("minSdk", "21"), "--target-sdk-version", A.getOrDefault("targetSdk", "29")));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        String appPkg = A.getOrDefault("package", "com.evsazo.bcfa");
        Path rJava = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(rJava).replace("public static final class", "public static class");
        Files.writeString(rJava, r);
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        List<String> types = new ArrayList<>();
        while (m.find()) types.add(m.group(1));
        for (String extra : A.getOrDefault("extraPackages", "").split(":")) if (!extra.isEmpty()) packages.add(extra);
        packages.remove(appPkg);
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // An app resource named TAG__name (TAG: the package's last part) is this package's own "name", where two
            // modules held different resources under one name (loginmodule__dialog_privacy).
            String tag = pkg.substring(pkg.lastIndexOf('.') + 1) + "__";
            for (String t : types) {
                sb.append("    public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {");
                int from = r.indexOf("public static class " + t + " {"), to = r.indexOf("public static class ", from + 1);
                Matcher own = Pattern.compile("int " + tag + "(\\w+)=").matcher(r.substring(from, to < 0 ? r.length() : to));
                while (own.find()) sb.append(" public static final int ").append(own.group(1)).append(" = ").append(appPkg)
                        .append(".R.").append(t).append(".").append(tag).append(own.group(1)).append(";");
                sb.append("}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }

        // 3. Kotlin compiler plugins
        Path plugins = out.resolve("kotlin-plugins");
        if (Files.isDirectory(plugins)) {
            Path unshaded = plugins.resolve("unshaded");
            Files.createDirectories(unshaded);
            try (Stream<Path> s = Files.list(plugins)) {
                for (Path jar : s.filter(x -> x.toString().endsWith(".jar")).collect(Collectors.toList())) {
                    Path to = unshaded.resolve(jar.getFileName());
                    if (!Files.exists(to)) {
                        Path tmp = unshaded.resolve(jar.getFileName() + ".part");
                        unshade(jar, tmp);
                        Files.move(tmp, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }

        // 4. native stand-ins: stubs/native/NAME.c -> target/native/libNAME.so
        Path nat = base.resolve("stubs/native");
        if (Files.isDirectory(nat)) {
            Path lib = Path.of(A.get("nativeOut"));
            Files.createDirectories(lib);
            String jh = System.getProperty("java.home");
            try (Stream<Path> s = Files.list(nat)) {
                for (Path c : s.filter(x -> x.toString().endsWith(".c")).collect(Collectors.toList())) {
                    String nm = c.getFileName().toString().replaceFirst("\\.c$", "");
                    Process g = new ProcessBuilder("gcc", "-shared", "-fPIC", "-O2", "-I" + jh + "/include",
                            "-I" + jh + "/include/linux", "-o", lib.resolve("lib" + nm + ".so").toString(), c.toString())
                            .inheritIO().start();
                    if (g.waitFor() != 0) throw new IllegalStateException("gcc failed for " + c);
                }
            }
        }

        // 5. sources
        Path src = Path.of(A.get("src"));
        deleteTree(src);
        Files.createDirectories(src);
        List<String[]> rules = leftOutRules(base.resolve("build/left-out.txt"));
        Path java = base.resolve("src/main/java");
        int in = 0, left = 0;
        List<Path> routeTables = new ArrayList<>();
        try (Stream<Path> s = Files.walk(java)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = java.relativize(f).toString().replace(File.separatorChar, '/');
                if (leftOut(rules, rel)) {
                    left++;
                    continue;
                }
                if (rel.startsWith(ROUTES)) {
                    routeTables.add(f);
                } else {
                    link(f, src.resolve(rel));
                }
                in++;
            }
        }
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> libs = Files.list(stubs)) {
                for (Path lib : libs.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
                    String ln = lib.getFileName().toString();
                    if (ln.equals("server") || ln.equals("native")) continue;
                    try (Stream<Path> s = Files.walk(lib)) {
                        for (Path f : s.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt"))
                                .collect(Collectors.toList())) {
                            link(f, src.resolve(lib.relativize(f).toString()));
                            in++;
                        }
                    }
                }
            }
        }
        // ARouter's route tables name every screen: while a screen is left out, its entries are dropped.
        if (!routeTables.isEmpty()) {
            Set<String> declared = declaredClasses(src);
            for (Path t : routeTables) {
                List<String> kept = new ArrayList<>();
                Set<String> missing = new HashSet<>();
                List<String> lines = Files.readAllLines(t);
                for (String l : lines) {
                    Matcher im = Pattern.compile("^import\\s+([\\w.]+)\\.(\\w+);").matcher(l);
                    if (im.find() && !im.group(1).startsWith("com.alibaba.android.arouter")
                            && !im.group(1).startsWith("java.") && !declared.contains(im.group(1) + "." + im.group(2))) {
                        missing.add(im.group(2));
                    }
                }
                for (String l : lines) {
                    Matcher im = Pattern.compile("^import\\s+[\\w.]+\\.(\\w+);").matcher(l);
                    if (im.find() && missing.contains(im.group(1))) continue;
                    Matcher pm = Pattern.compile("RouteType\\.\\w+,\\s*(\\w+)\\.class").matcher(l);
                    if (l.contains(".put(") && pm.find() && missing.contains(pm.group(1))) continue;
                    kept.add(l);
                }
                Path to = src.resolve(java.relativize(t).toString());
                Files.createDirectories(to.getParent());
                Files.write(to, kept);
            }
        }
        System.out.println("AndroidPrep: " + resDirs.size() + " res dirs, " + packages.size() + " R shims, "
                + in + " sources in, " + left + " left out");
    }

    static final String ROUTES = "com/alibaba/android/arouter/routes/";

    /** Full names of the classes, interfaces and objects that the gathered sources declare. */
    static Set<String> declaredClasses(Path src) throws IOException {
        Set<String> out = new HashSet<>();
        Pattern pkg = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
        Pattern cls = Pattern.compile("\\b(?:class|interface|object|enum)\\s+(\\w+)");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String text = Files.readString(f);
                Matcher pm = pkg.matcher(text);
                String p = pm.find() ? pm.group(1) + "." : "";
                Matcher cm = cls.matcher(text);
                while (cm.find()) out.add(p + cm.group(1));
            }
        }
        return out;
    }

    // ---- left-out list
    static List<String[]> leftOutRules(Path f) throws IOException {
        List<String[]> rules = new ArrayList<>();
        if (!Files.exists(f)) return rules;
        for (String line : Files.readAllLines(f)) {
            int h = line.indexOf('#');
            String e = (h >= 0 ? line.substring(0, h) : line).trim();
            if (e.isEmpty()) continue;
            boolean back = e.startsWith("!");
            if (back) e = e.substring(1).trim();
            while (e.endsWith("/")) e = e.substring(0, e.length() - 1);
            rules.add(new String[]{e, back ? "in" : "out"});
        }
        return rules;
    }

    static boolean leftOut(List<String[]> rules, String rel) {
        boolean out = false;
        for (String[] r : rules) {
            if (r[0].equals("*") || rel.equals(r[0]) || rel.startsWith(r[0] + "/")) out = r[1].equals("out");
        }
        return out;
    }

    static void link(Path f, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        if (Files.exists(to)) throw new IllegalStateException("two sources for " + to + ": " + f);
        try {
            Files.createLink(to, f);
        } catch (IOException | UnsupportedOperationException e) {
            Files.copy(f, to);
        }
    }

    // ---- AAR contents
    static final Map<String, String> JETIFY = new LinkedHashMap<>();

    static {
        String[][] m = {
                {"android/support/annotation/", "androidx/annotation/"},
                {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
                {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
                {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
                {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
                {"android/support/design/widget/FloatingActionButton", "com/google/android/material/floatingactionbutton/FloatingActionButton"},
                {"android/support/design/widget/Snackbar", "com/google/android/material/snackbar/Snackbar"},
                {"android/support/design/widget/TabLayout", "com/google/android/material/tabs/TabLayout"},
                {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
                {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
                {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
                {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
                {"android/support/v4/view/", "androidx/core/view/"},
                {"android/support/v7/content/res/", "androidx/appcompat/content/res/"},
                {"android/support/v7/widget/", "androidx/appcompat/widget/"},
        };
        for (String[] e : m) JETIFY.put(e[0], e[1]);
    }

    static final Remapper JETIFIER = new Remapper() {
        @Override
        public String map(String name) {
            for (Map.Entry<String, String> e : JETIFY.entrySet()) {
                String k = e.getKey();
                if (name.startsWith(k) && (k.endsWith("/") || name.length() == k.length() || name.charAt(k.length()) == '$')) {
                    return e.getValue() + name.substring(k.length());
                }
            }
            return name;
        }
    };

    static void extractClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String nm = e.getName();
                if (e.isDirectory()) continue;
                boolean cls = nm.endsWith(".class");
                boolean keep = cls || (nm.startsWith("META-INF/") && nm.endsWith(".kotlin_module"))
                        || (!nm.startsWith("META-INF/") && !nm.endsWith(".java"));
                if (!keep || nm.equals("module-info.class")) continue;
                byte[] b = z.readAllBytes();
                if (cls && contains(b, "android/support/")) {
                    ClassReader cr = new ClassReader(b);
                    ClassWriter cw = new ClassWriter(0);
                    cr.accept(new ClassRemapper(cw, JETIFIER), 0);
                    b = cw.toByteArray();
                }
                Path to = dest.resolve(nm);
                Files.createDirectories(to.getParent());
                Files.write(to, b);
            }
        }
    }

    static boolean contains(byte[] b, String s) {
        return new String(b, StandardCharsets.ISO_8859_1).contains(s);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---- res with the fixes aapt v1 needs
    static void copyRes(Path from, Path to) throws IOException {
        Files.createDirectories(to);
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                String folder = f.getParent().getFileName().toString();
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String x = Files.readString(f);
                if (folder.startsWith("values")) {
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    x = x.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                } else {
                    x = x.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(t, x);
            }
        }
    }

    // ---- Kotlin plugins: undo the relocation of com.intellij
    static void unshade(Path jar, Path to) throws IOException {
        Remapper rm = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream o = new ZipOutputStream(Files.newOutputStream(to))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                byte[] b = z.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader cr = new ClassReader(b);
                    ClassWriter cw = new ClassWriter(0);
                    cr.accept(new ClassRemapper(cw, rm), 0);
                    b = cw.toByteArray();
                }
                o.putNextEntry(new ZipEntry(e.getName()));
                o.write(b);
                o.closeEntry();
            }
        }
    }

    // ---- files
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        return Arrays.stream(Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
                .filter(s -> s.endsWith(".aar")).map(Path::of).collect(Collectors.toList());
    }

    static String readOr(Path f) throws IOException {
        return Files.exists(f) ? Files.readString(f) : "";
    }

    static boolean listNonEmpty(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path t = dir.resolve(e.getName()).normalize();
                if (!t.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(t);
                } else {
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Copies the classes of a jar that pick names (with their nested classes) into classes. */
    static void pick(ZipInputStream j, List<String> pick, Path classes) throws IOException {
        for (ZipEntry c; (c = j.getNextEntry()) != null; ) {
            String nm = c.getName();
            if (!nm.endsWith(".class") || pick.stream().noneMatch(
                    p -> nm.equals(p + ".class") || nm.startsWith(p + "$"))) continue;
            Path to = classes.resolve(nm);
            Files.createDirectories(to.getParent());
            Files.write(to, j.readAllBytes());
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
