// The build's Android step, run by Maven as a single-file Java program before compiling:
// AndroidBuild.java BASEDIR TARGET FRAMEWORK_RES
// 1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs: test-classes);
// 2. copies each AAR's res, rewritten so that Debian's aapt1 reads it (shared/BUILD.md);
// 3. links the app's res and the AARs' res in one aapt run into target/resources.ap_;
// 4. checks aapt's ids for the app against the committed R.java and compiles the libraries' R.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2];
        unpackClasses(target.resolve("aar/test"), target.resolve("test-classes"));
        Map<String, Path> libRes = unpackClasses(target.resolve("aar/main"), target.resolve("classes"));
        Path res = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        String stamp = fingerprint(res, manifest, base.resolve("buildtools/AndroidBuild.java"));
        Path stampFile = target.resolve("aapt.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        inlineMacros(libRes.values());
        Path lStar = lStarPackage(framework);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", manifest.toString(), "-I", framework, "-I", lStar.toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", res.toString()));
        Set<String> packages = new TreeSet<>();
        for (Map.Entry<String, Path> lib : libRes.entrySet()) {
            packages.add(lib.getKey());
            if (Files.isDirectory(lib.getValue())) cmd.addAll(List.of("-S", lib.getValue().toString()));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        run(cmd);
        Path appR = gen.resolve("com/ixrenix/xraxpro/R.java");
        checkAppIds(appR, base.resolve("src/main/java/com/ixrenix/xraxpro/R.java"));
        Files.delete(appR);
        List<File> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            boolean ok = javac.getTask(null, fm, null, List.of("-d", target.resolve("classes").toString(),
                    "--release", "17", "-nowarn"), null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
            if (!ok) throw new IllegalStateException("compiling the libraries' R failed");
        }
        Files.writeString(stampFile, stamp);
    }

    /** Unzips the classes of each AAR once; returns each AAR's package and its rewritten res folder. */
    static Map<String, Path> unpackClasses(Path aars, Path classes) throws IOException {
        Map<String, Path> out = new TreeMap<>();
        if (!Files.isDirectory(aars)) return out;
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resOut = target.resolve("aar-res/" + name);
            Path done = aars.resolve(name + ".done");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
                Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(manifest);
                m.find();
                out.put(m.group(1), resOut);
                if (Files.exists(done)) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        String dir = n.split("/")[1];
                        Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                        Path dest = resOut.resolve(n.substring(4));
                        Files.createDirectories(dest.getParent());
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) bytes = rewrite(dir, new String(bytes, "UTF-8")).getBytes("UTF-8");
                        Files.write(dest, bytes);
                    }
                }
            }
            Files.writeString(done, "");
        }
        return out;
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
            Path p = dest.resolve(n);
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites that aapt1 needs in a library's res file. */
    static String rewrite(String dir, String xml) {
        if (dir.startsWith("values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            xml = xml.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            xml = xml.replaceAll("<dimen name=\"([\\w.]+)\">([-\\d.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        }
        if (dir.startsWith("layout")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    /** Replaces every @macro/x with the macro's value and drops the definitions (aapt1 has no macros). */
    static void inlineMacros(Collection<Path> resDirs) throws IOException {
        Pattern def = Pattern.compile("\\s*<macro name=\"([\\w.]+)\">([^<]*)</macro>");
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        for (Path dir : resDirs) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        }
        for (Path f : files) {
            Matcher m = def.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : files) {
            String xml = Files.readString(f), before = xml;
            xml = def.matcher(xml).replaceAll("");
            for (Matcher m = use.matcher(xml); m.find(); m = use.matcher(xml)) {
                xml = xml.substring(0, m.start()) + macros.get(m.group(1)) + xml.substring(m.end());
            }
            if (!xml.equals(before)) Files.writeString(f, xml);
        }
    }

    /** A one-attribute package "android" that adds android:lStar (API 31) to the API 29 framework. */
    static Path lStarPackage(String framework) throws Exception {
        Path dir = target.resolve("lstar"), apk = target.resolve("lstar.apk");
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S",
                dir.resolve("res").toString(), "-I", framework, "-F", apk.toString()));
        return apk;
    }

    /** Fails the build where aapt gave an app resource another id than the committed R.java. */
    static void checkAppIds(Path generated, Path committed) throws IOException {
        Map<String, String> gen = fields(generated), com = fields(committed);
        List<String> drift = new ArrayList<>();
        for (Map.Entry<String, String> e : com.entrySet()) {
            String g = gen.get(e.getKey());
            if (g != null && Long.decode(g).longValue() != Long.decode(e.getValue()).longValue()) {
                drift.add(e.getKey() + ": R.java " + e.getValue() + ", aapt " + g);
            }
        }
        if (!drift.isEmpty()) throw new IllegalStateException("res ids drift from R.java (res/values/public.xml):\n  "
                + String.join("\n  ", drift));
    }

    static Map<String, String> fields(Path r) throws IOException {
        Map<String, String> out = new HashMap<>();
        String cls = "";
        for (String line : Files.readAllLines(r)) {
            Matcher c = Pattern.compile("class (\\w+)").matcher(line);
            if (c.find()) cls = c.group(1);
            Matcher f = Pattern.compile("static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (f.find()) out.put(cls + "." + f.group(1), f.group(2));
        }
        return out;
    }

    static String fingerprint(Path... roots) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    sb.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p)).append('\n');
                }
            }
        }
        return sb.toString();
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
