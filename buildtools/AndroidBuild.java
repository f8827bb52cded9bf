// The build's Android step, run by Maven as a single-file Java program before compiling:
// AndroidBuild.java BASEDIR TARGET FRAMEWORK_RES
// 1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs: test-classes);
// 2. copies each AAR's res, rewritten so that Debian's aapt1 reads it (shared/BUILD.md);
// 3. links the app's res and the AARs' res in one aapt run into target/resources.ap_;
// 4. checks aapt's ids for the app against the committed R.java and compiles the libraries' R.
// aapt1 insists that attr is the package's first type, while R.java has anim first and attr fourth:
// public.xml pins anim to type 4, and the linked table, its XML files and the R sources then get
// types 1 and 4 swapped, so that every id ends up as R.java has it.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidBuild {
    /**
     * Set at the start of main; unpackClasses and lStarPackage read target, so they need main to
     * have run first.
     */
    static Path base, target;

    /**
     * Class unpacking runs on every build, the aapt steps only when the stamp differs; the stamp
     * is written last, so a step that throws makes the next build redo the whole link.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2];
        // Only classes come from test AARs; their res map is dropped, so their resources never
        // reach aapt.
        unpackClasses(target.resolve("aar/test"), target.resolve("test-classes"));
        Map<String, Path> libRes = unpackClasses(target.resolve("aar/main"), target.resolve("classes"));
        Path res = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        // Path, size and modification time of each file under these roots; AAR contents are not
        // part of it.
        String stamp = fingerprint(res, manifest, base.resolve("buildtools/AndroidBuild.java"));
        Path stampFile = target.resolve("aapt.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        // Works on the aar-res copies, so a macro defined in one library is applied in all of
        // them.
        inlineMacros(libRes.values());
        Path lStar = lStarPackage(framework);
        Path gen = target.resolve("generated-sources/r");
        // Emptied so that R sources of a library no longer in aar/main are not compiled below.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java into package folders under gen, with non-final fields from
        // --non-constant-id. The app's res comes first among the -S folders and wins, and
        // --auto-add-overlay lets library folders add resources that the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", manifest.toString(), "-I", framework, "-I", lStar.toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", res.toString()));
        // The TreeSet drops duplicate packages; --extra-packages has aapt write one more R.java
        // per library package, with the same ids.
        Set<String> packages = new TreeSet<>();
        for (Map.Entry<String, Path> lib : libRes.entrySet()) {
            packages.add(lib.getKey());
            if (Files.isDirectory(lib.getValue())) cmd.addAll(List.of("-S", lib.getValue().toString()));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        run(cmd);
        // The apk and the R sources get the same swap; swapping only one of them would make code
        // ids point at the wrong type.
        swapTypesInApk(target.resolve("resources.ap_"));
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                // One replaceAll handles both directions, so a value moved from type 1 to 4 is not
                // moved back: 0x7f040012 becomes 0x7f010012 and 0x7f010003 becomes 0x7f040003.
                Matcher m = Pattern.compile("0x7f0([14])([0-9a-f]{4})").matcher(Files.readString(p));
                Files.writeString(p, m.replaceAll(r -> "0x7f0" + (r.group(1).equals("1") ? "4" : "1") + r.group(2)));
            }
        }
        // The app R from aapt serves only the id check; deleting it leaves just the library R
        // sources for javac.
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

    /**
     * Keeps the package and entry bits: 0x7f010003 and 0x7f040003 turn into each other, while
     * 0x7f020005 or another package's id comes back unchanged.
     */
    static int swapType(int id) {
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 4)) return id;
        return (id & 0xff00ffff) | ((type == 1 ? 4 : 1) << 16);
    }

    /** Rewrites resources.arsc and the compiled XML files of the resource apk with types 1 and 4 swapped. */
    static void swapTypesInApk(Path apk) throws IOException {
        // Written beside the apk and moved over it only after the ZipFile is closed, as the apk is
        // still read while entries are written.
        Path tmp = apk.resolveSibling("resources.tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(in.getInputStream(e).readAllBytes())
                        .order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapChunks(b, 0, b.limit());
                else if (e.getName().endsWith(".xml") && b.limit() > 8 && b.getShort(0) == 0x0003) swapChunks(b, 0, b.limit());
                ZipEntry o = new ZipEntry(e.getName());
                // A STORED entry must carry size and CRC before putNextEntry, so both come from
                // the swapped bytes; other entries are deflated again.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(b.array());
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(b.limit());
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(b.array());
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Walks the chunks from start to end and swaps types 1 and 4 wherever a chunk holds an id. */
    static void swapChunks(java.nio.ByteBuffer b, int start, int end) {
        // A chunk starts with type (2 bytes), header size (2) and total size (4); containers
        // recurse over what follows their header, and at moves on by the total size.
        for (int at = start; at < end; ) {
            int type = b.getShort(at) & 0xffff, header = b.getShort(at + 2) & 0xffff, size = b.getInt(at + 4);
            switch (type) {
                case 0x0002: case 0x0003: swapChunks(b, at + header, at + size); break; // table, XML
                case 0x0200: { // package: the type names follow the header; swap the 1st and 4th
                    // This header field gives the start of the type-name string pool, relative to
                    // the package chunk.
                    int pool = at + b.getInt(at + 268);
                    // The pool's 4-byte string offsets follow its header, so the 1st sits at first
                    // and the 4th at first + 3 * 4.
                    int first = pool + (b.getShort(pool + 2) & 0xffff), fourth = first + 12;
                    int name = b.getInt(first);
                    b.putInt(first, b.getInt(fourth));
                    b.putInt(fourth, name);
                    swapChunks(b, at + header, at + size);
                    break;
                }
                case 0x0202: case 0x0201: { // type spec, type
                    // Byte 8 holds the type id in both chunk kinds; only type chunks hold entries
                    // whose values may carry ids.
                    int id = b.get(at + 8) & 0xff;
                    if (id == 1 || id == 4) b.put(at + 8, (byte) (id == 1 ? 4 : 1));
                    if (type == 0x0201) swapEntries(b, at, header);
                    break;
                }
                case 0x0180: // XML resource map
                    for (int i = at + header; i < at + size; i += 4) b.putInt(i, swapType(b.getInt(i)));
                    break;
                case 0x0102: { // XML start element: its attributes' values
                    // Offsets 8, 10 and 12 of the extension give where the attributes start, each
                    // one's size and their count; an attribute's typed value lies 12 bytes in.
                    int ext = at + header, attrStart = b.getShort(ext + 8) & 0xffff;
                    int attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                    for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
                    break;
                }
                default: break;
            }
            at += size;
        }
    }

    /**
     * The entry count is at 12 and the entry data start at 16; one offset per entry follows the
     * header, -1 marking an absent entry.
     */
    static void swapEntries(java.nio.ByteBuffer b, int at, int header) {
        int count = b.getInt(at + 12), entries = at + b.getInt(at + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(at + header + i * 4);
            if (offset == -1) continue;
            int entry = entries + offset, entrySize = b.getShort(entry) & 0xffff;
            // Flag 0x0001 clear means a simple entry whose one value follows its header; set means
            // a map entry with a parent id at 8, a count at 12 and 12-byte name-value pairs.
            if ((b.getShort(entry + 2) & 0x0001) == 0) {
                swapValue(b, entry + entrySize);
                continue;
            }
            b.putInt(entry + 8, swapType(b.getInt(entry + 8))); // parent
            int maps = b.getInt(entry + 12);
            for (int m = 0; m < maps; m++) {
                int map = entry + entrySize + m * 12;
                // A map item's name is an attribute id, e.g. an app attr set by a style, so it is
                // swapped like the values.
                b.putInt(map, swapType(b.getInt(map)));
                swapValue(b, map + 4);
            }
        }
    }

    /** A Res_value that references a resource or an attribute. */
    static void swapValue(java.nio.ByteBuffer b, int value) {
        // The data type is at byte 3 and the data at 4; only these four types change, so an
        // integer or color that looks like 0x7f01xxxx stays as it is.
        int dataType = b.get(value + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(value + 4, swapType(b.getInt(value + 4)));
        }
    }

    /** Unzips the classes of each AAR once; returns each AAR's package and its rewritten res folder. */
    static Map<String, Path> unpackClasses(Path aars, Path classes) throws IOException {
        // Sorted by package; when two AARs share one, the later file's res folder replaces the
        // earlier one in the map.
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
                // Recorded before the marker check, so an AAR unpacked on an earlier build still
                // appears in the map.
                out.put(m.group(1), resOut);
                // The marker is written only after the whole AAR went through, so one that failed
                // half way is unpacked again.
                if (Files.exists(done)) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        String dir = n.split("/")[1];
                        Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                        // Folders qualified -v30 or higher are skipped: values-v31 and layout-v30
                        // are, while values-v21 is kept.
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
            // META-INF is dropped except .kotlin_module files, so each jar's Kotlin module
            // metadata reaches the classes folder.
            if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
            Path p = dest.resolve(n);
            Files.createDirectories(p.getParent());
            // A later jar overwrites a same-named file from an earlier one; zin stays open, since
            // closing it would close the AAR entry stream too.
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites that aapt1 needs in a library's res file. */
    static String rewrite(String dir, String xml) {
        if (dir.startsWith("values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            // Both attribute orders lose the format of a redeclared android: attribute, e.g. <attr
            // name="android:gravity" format="flags"/> becomes <attr name="android:gravity"/>.
            xml = xml.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            // A percentage dimen becomes an item: <dimen name="a">50%</dimen> turns into <item
            // type="dimen" name="a">50%</item>.
            xml = xml.replaceAll("<dimen name=\"([\\w.]+)\">([-\\d.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        }
        // @+id/ has aapt create the id when no values file declares it.
        if (dir.startsWith("layout")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    /** Replaces every @macro/x with the macro's value and drops the definitions (aapt1 has no macros). */
    static void inlineMacros(Collection<Path> resDirs) throws IOException {
        // Leading whitespace is part of the match, so removing a definition also takes its
        // indentation and the line break before it.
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
            // Matching restarts from the beginning after each replacement, so a value that itself
            // holds @macro/ is expanded too.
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
        // Only names present in both files are compared; a resource missing from either side is
        // not reported.
        Map<String, String> gen = fields(generated), com = fields(committed);
        List<String> drift = new ArrayList<>();
        for (Map.Entry<String, String> e : com.entrySet()) {
            String g = gen.get(e.getKey());
            // Long.decode reads hex and decimal, so 0x7f040001 and 2130968577 count as equal.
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
            // cls follows the latest class declaration, so a field in the nested attr class is
            // keyed attr.NAME; int[] styleable arrays don't match and are left out.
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
        // inheritIO shows aapt's output in the build log; a non-zero exit names only the first two
        // words, e.g. failed: aapt package.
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
