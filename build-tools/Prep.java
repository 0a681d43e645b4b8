/*
 * Prepares target/ for a plain-compiler Android build and runs aapt v1 over it. main copies the
 * extensions plugin jar to target/kae.jar, with each class's constant pool rewritten by relocate.
 * It then reads every AAR's manifest package into pkgs before unpacking any AAR, because copyZip
 * checks each unpacked class against pkgs to fill usedR. Next the AAR res trees are patched in
 * place and an ids.xml and a small lStar package are generated. The last aapt run passes usedR as
 * its extra packages.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** Build step run from the pom: rewrites the Kotlin Android Extensions plugin jar for the plain
 *  compiler, unpacks the AARs (classes into target/classes or target/test-classes, res into
 *  target/res with fixes for aapt v1) and runs aapt for R.java and target/resources.ap_.
 *  Arg: the app's res dir. R.java goes to target/r for the app and each library package whose R the AARs use. */
public class Prep {
    static final String FW = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Example value: package androidx.core maps to androidx/core/R$, the internal-name prefix of
     * that library's R inner classes.
     */
    static final Map<String, String> pkgs = new TreeMap<>(); // package -> "pkg/path/R$"
    static final Set<String> usedR = new TreeSet<>();

    public static void main(String[] a) throws Exception {
        Path t = Paths.get("target"), res = Paths.get(a[0]);
        try (InputStream in = Files.newInputStream(t.resolve("dependency/kotlin-android-extensions-1.7.22.jar"));
             OutputStream out = Files.newOutputStream(t.resolve("kae.jar"))) {
            copyZip(new ZipInputStream(in), null, new ZipOutputStream(out));
        }
        for (Path p : list(t.resolve("dependency"), ".aar"))
            try (ZipFile z = new ZipFile(p.toFile())) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes()));
                if (m.find()) pkgs.put(m.group(1), m.group(1).replace('.', '/') + "/R$");
            }
        for (Path p : list(t.resolve("dependency"), ".aar")) unpack(p, t.resolve("classes"), t.resolve("res"));
        for (Path p : list(t.resolve("test-aar"), ".aar")) unpack(p, t.resolve("test-classes"), null);

        // aapt v1 fixes: inline <macro>s, old id syntax, fraction dimens, format on android: attrs, ids used but not declared in values
        List<Path> xml = files(t.resolve("res")), all = new ArrayList<>(xml);
        if (Files.isDirectory(res)) all.addAll(files(res));
        Map<String, String> macros = new HashMap<>();
        Set<String> used = new TreeSet<>(), declared = new HashSet<>();
        // Macros, @id/ uses and id declarations are gathered from the app's res as well, though
        // only AAR files are rewritten below. As a result, an id that the app declares gets no
        // generated entry.
        for (Path p : all) {
            String s = read(p);
            grab("<macro name=\"([^\"]+)\">([^<]*)</macro>", s, m -> macros.put(m.group(1), m.group(2).trim()));
            grab("@id/([\\w.]+)", s, m -> used.add(m.group(1)));
            // The replaceAll keeps only the tag's name value, so <item type="id" name="row"/> adds
            // row.
            grab("<(?:id |item [^>]*type=\"id\")[^>]*>", s, m -> declared.add(m.group().replaceAll(".*name=\"([^\"]+)\".*", "$1")));
        }
        for (Path p : xml) {
            String s = read(p), o = s;
            s = s.replaceAll("<macro name=[^>]*>[^<]*</macro>", "");
            // Up to five rounds expand macros that use other macros. An unknown name is put back
            // as it was, so a file holding one stops after five rounds.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = Pattern.compile("@macro/(\\w+)").matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            // <id name="a"/> becomes <item type="id" name="a"/>. Because its value ends in %,
            // <dimen name="w">50%</dimen> becomes a dimen item with format="fraction".
            s = s.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>")
                 .replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1 format=\"fraction\">$2</item>");
            // For example, <attr name="android:textSize" format="dimension"/> loses its format and
            // becomes <attr name="android:textSize"/>.
            s = Pattern.compile("<attr [^>]*\"android:[^>]*>").matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll(" format=\"[^\"]*\"", "")));
            if (!s.equals(o)) Files.writeString(p, s);
        }
        // What remains is every id used by @id/ but declared nowhere, in TreeSet order. With none,
        // ids.xml holds an empty resources element.
        used.removeAll(declared);
        write(t.resolve("ids/values/ids.xml"), "<resources>" + used.stream()
                .map(i -> "<item type=\"id\" name=\"" + i + "\"/>").collect(Collectors.joining()) + "</resources>");

        // android:lStar is newer than the framework-res.apk at hand: an extra "android" package declares it
        write(t.resolve("lstar/AndroidManifest.xml"), "<manifest package=\"android\"/>");
        // The attr gets a fixed public id in a package named android, so the app's aapt run
        // resolves android:lStar through -I target/lstar.apk.
        write(t.resolve("lstar/res/values/a.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>");
        aapt("package", "-f", "-x", "-M", "target/lstar/AndroidManifest.xml", "-S", "target/lstar/res", "-F", "target/lstar.apk");

        List<String> cmd = new ArrayList<>(List.of("package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-I", FW, "-I", "target/lstar.apk", "-J", "target/r", "-F", "target/resources.ap_"));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path p : list(t.resolve("res"), "")) cmd.addAll(List.of("-S", p.toString()));
        cmd.addAll(List.of("-S", "target/ids"));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        // Adds one R.java per package in usedR, with the names joined by colons, e.g.
        // androidx.appcompat:androidx.core.
        cmd.addAll(List.of("--extra-packages", String.join(":", usedR)));
        Files.createDirectories(t.resolve("r"));
        aapt(cmd.toArray(new String[0]));
    }

    static void unpack(Path aar, Path classes, Path resOut) throws IOException {
        String name = aar.getFileName().toString().replace(".aar", "");
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Jars become loose classes in the classes dir. Res files lose their res/ prefix
                // and go under a dir named after the AAR. Files under an API qualifier from v30 to
                // v99 are left out, so res/values-night-v31/ is dropped while res/values-v21/ is
                // kept.
                if (n.equals("classes.jar") || n.matches("libs/.*\\.jar"))
                    copyZip(new ZipInputStream(z.getInputStream(e)), classes, null);
                else if (resOut != null && n.startsWith("res/") && !n.matches("res/[^/]*-v(3\\d|[4-9]\\d)(-[^/]*)?/.*"))
                    Files.copy(z.getInputStream(e), mkParent(resOut.resolve(name).resolve(n.substring(4))), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies class files into dir (noting which library R classes they use), or, with out set,
     *  the whole jar with the relocated compiler's names turned back into the plain compiler's. */
    static void copyZip(ZipInputStream in, Path dir, ZipOutputStream out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
            byte[] b = in.readAllBytes();
            if (out != null) {
                out.putNextEntry(new ZipEntry(e.getName()));
                // Only the name goes into the new entry, so size, CRC and compression are worked
                // out afresh for the rewritten bytes.
                out.write(e.getName().endsWith(".class") ? relocate(b) : b);
            } else {
                if (e.getName().endsWith(".class")) {
                    // ISO-8859-1 maps each byte to one char, so an ASCII name such as
                    // androidx/core/R$ in the constant pool is found by contains.
                    String s = new String(b, "ISO-8859-1");
                    for (Map.Entry<String, String> p : pkgs.entrySet()) if (s.contains(p.getValue())) usedR.add(p.getKey());
                }
                Files.write(mkParent(dir.resolve(e.getName())), b);
            }
        }
        if (out != null) out.finish();
    }

    /**
     * Rewrites only the constant pool: the 8-byte header is copied, then each entry by its tag,
     * then everything after it verbatim. This works because the rest of the class refers to
     * entries by index, and no index moves.
     */
    static byte[] relocate(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.write(in.readNBytes(8));
        int n = in.readUnsignedShort();
        o.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            o.writeByte(tag);
            // A UTF-8 entry: org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
            // com/intellij/psi/PsiElement, with readUTF and writeUTF handling the two-byte length.
            if (tag == 1) { o.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")); continue; }
            // Sizes follow the class file format: long and double take 8 bytes, a method handle 3,
            // and class, string, method type, module and package 2. All other tags take 4. A long
            // or double also fills two slots, so i skips one.
            o.write(in.readNBytes(tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4));
            if (tag == 5 || tag == 6) i++;
        }
        o.write(in.readAllBytes());
        return bo.toByteArray();
    }

    static void aapt(String... args) throws Exception {
        List<String> c = new ArrayList<>(List.of("aapt"));
        c.addAll(List.of(args));
        // The output is read to its end before waitFor, so a full pipe cannot stall aapt.
        Process p = new ProcessBuilder(c).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(p.getInputStream())).lines() // skip the lStar warnings
                .filter(l -> !l.contains("ResourceType W")).forEach(System.out::println);
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");
    }

    static void grab(String re, String s, java.util.function.Consumer<MatchResult> f) {
        Pattern.compile(re).matcher(s).results().forEach(f);
    }

    static List<Path> list(Path d, String ext) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) { return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList()); }
    }

    static List<Path> files(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static String read(Path p) throws IOException { return Files.readString(p); }

    static void write(Path p, String s) throws IOException { Files.writeString(mkParent(p), s); }

    static Path mkParent(Path p) throws IOException { Files.createDirectories(p.getParent()); return p; }
}
