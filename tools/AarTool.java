/*
 * Unpacks Android AAR archives for a plain Maven build through two commands, chosen by main's
 * first argument. Both commands start from aars, which lists a directory's .aar files in sorted
 * order. The classes command streams each nested jar into one class directory, merges service
 * files, and uses a size stamp to skip unchanged inputs. The resources command extracts each AAR's
 * resources and manifest and rewrites library XML through fixForAapt1. It then builds one aapt
 * command line and writes the Robolectric config only after aapt succeeds. frameworkAttrs must be
 * filled before any rewriting, because dropUnknown reads it and adds to the shared dropped set.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper for Android AARs under plain Maven. Run as a single-file Java program:
 *
 *   java tools/AarTool.java classes   AARS_DIR OUT_DIR
 *       Unpacks classes.jar and libs/*.jar of every *.aar in AARS_DIR into OUT_DIR (a class
 *       directory). META-INF/services files of different AARs are merged, not overwritten.
 *
 *   java tools/AarTool.java resources AARS_DIR WORK_DIR MANIFEST RES_DIR FRAMEWORK_APK GEN_DIR OUT_DIR [EXCLUDE_REGEX]
 *       Extracts res/ and AndroidManifest.xml of every AAR, then runs Debian's aapt once on the
 *       app's res + all library res to write R.java for the app package and for every library
 *       package (same ids, so library code and the resource table agree), the binary resource
 *       table OUT_DIR/resources.ap_, and OUT_DIR/com/android/tools/test_config.properties for
 *       Robolectric (binary resources mode). AARs whose file name (groupId.artifactId-version.aar)
 *       matches EXCLUDE_REGEX are left out (their classes stay on the class path; they get no R).
 *       values*.xml are rewritten for aapt 1 where AGP/aapt2 wrote syntax it lacks (<id name=.../>).
 *
 * Maven's dependency plugin cannot unpack .aar files ("No such archiver: 'aar'"), hence this.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        // An empty argument list maps to the empty string, which falls to the usage branch with
        // exit code 2.
        switch (args.length == 0 ? "" : args[0]) {
            case "classes" -> classes(Path.of(args[1]), Path.of(args[2]));
            // The ninth argument is an assets directory passed to aapt as -A, and the tenth is a
            // colon-separated list of extra packages that also get an R class. When absent, they
            // become null and an empty string.
            case "resources" -> resources(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), Path.of(args[4]),
                    Path.of(args[5]), Path.of(args[6]), Path.of(args[7]), args.length > 8 ? args[8] : "",
                    args.length > 9 ? Path.of(args[9]) : null, args.length > 10 ? args[10] : "");
            default -> {
                System.err.println("usage: AarTool classes AARS OUT | resources AARS WORK MANIFEST RES FRAMEWORK GEN OUT [EXCLUDE_REGEX]");
                System.exit(2);
            }
        }
    }

    static List<Path> aars(Path dir) throws IOException {
        // A missing directory yields no AARs rather than an error, so classes then only writes a
        // stamp.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the processing order, which decides whose file wins when two AARs
            // contain the same path, and keeps the stamp stable between runs.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** A stamp of the inputs, to skip work when nothing changed. */
    static String stamp(List<Path> files, String extra) throws IOException {
        // After the header line, each file adds its name and byte size. For example, extra
        // "classes v1" with a 100-byte a.aar gives "classes v1\na.aar 100\n". A change that keeps
        // both name and size leaves the stamp unchanged.
        StringBuilder sb = new StringBuilder(extra).append('\n');
        for (Path p : files) sb.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        return sb.toString();
    }

    static boolean upToDate(Path stampFile, String stamp) throws IOException {
        // Only an exact match of the stored text counts; a missing stamp file means the work runs.
        return Files.exists(stampFile) && Files.readString(stampFile).equals(stamp);
    }

    // ------------------------------------------------------------------ classes
    static void classes(Path aarDir, Path out) throws IOException {
        List<Path> aars = aars(aarDir);
        // The stamp lives inside the output directory, so deleting that directory forces a full
        // unpack.
        Path stampFile = out.resolve("META-INF/aar-classes.stamp");
        String stamp = stamp(aars, "classes v1");
        if (upToDate(stampFile, stamp)) {
            System.out.println("[AarTool] AAR classes up to date (" + aars.size() + " AARs)");
            return;
        }
        // Service file contents are keyed by entry path, and the TreeMap keeps the write order
        // sorted.
        Map<String, StringBuilder> services = new TreeMap<>();
        int files = 0;
        for (Path aar : aars) {
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String n = e.getName();
                    // Only the root classes.jar and jars anywhere under libs/ are unpacked; the
                    // rest of the AAR is ignored here.
                    if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    // The nested jar is read as a stream from the outer zip, without first writing
                    // it to disk.
                    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(zf.getInputStream(e)))) {
                        for (ZipEntry ie; (ie = in.getNextEntry()) != null; ) {
                            String name = ie.getName();
                            // A signature would not match a directory assembled from many jars,
                            // and each jar's manifest would overwrite the previous one.
                            if (ie.isDirectory() || name.equals("META-INF/MANIFEST.MF")
                                    || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                            if (name.startsWith("META-INF/services/")) {
                                // A newline is appended after each provider file, so one jar's
                                // last line is not joined to the next jar's first line.
                                services.computeIfAbsent(name, k -> new StringBuilder())
                                        .append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                                continue;
                            }
                            // Entries whose normalized path leaves OUT, such as ../x.class, are
                            // skipped.
                            Path target = out.resolve(name).normalize();
                            if (!target.startsWith(out)) continue;
                            Files.createDirectories(target.getParent());
                            // Only the current entry is copied, because the stream ends at the
                            // entry boundary. REPLACE_EXISTING lets a later AAR overwrite an
                            // earlier AAR's file.
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            files++;
                        }
                    }
                }
            }
        }
        // Merged service files are written after every AAR has been read, replacing any same-path
        // file left by an earlier run.
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path target = out.resolve(s.getKey());
            Files.createDirectories(target.getParent());
            Files.writeString(target, s.getValue());
        }
        // The stamp is written last, so a run that fails midway leaves no matching stamp and the
        // next run unpacks again.
        Files.createDirectories(stampFile.getParent());
        Files.writeString(stampFile, stamp);
        System.out.println("[AarTool] unpacked " + files + " files from " + aars.size() + " AARs into " + out);
    }

    // ------------------------------------------------------------------ resources
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    /**
     * PACKAGE takes the package attribute of the first manifest start tag; [^>] keeps the match
     * inside that tag. The method returns null when there is no such attribute.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Group 1 keeps the whitespace and the name attribute, so <id name="foo"/> becomes <item
     * type="id" name="foo"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*/>");

    /**
     * Each of these patterns captures the name after android: in group 1, which dropUnknown checks
     * against frameworkAttrs.
     */
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*/>");
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL);
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\sandroid:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
    /**
     * resources fills this before rewriting any file; dropUnknown would throw a
     * NullPointerException if it were still null.
     */
    static Set<String> frameworkAttrs;
    /**
     * Collects every dropped android: name across all AARs, for a single summary line.
     */
    static final Set<String> dropped = new TreeSet<>();

    /** Names of the attributes that the framework apk given to aapt (-I) defines. */
    static Set<String> frameworkAttrs(Path framework) throws Exception {
        // The aapt binary comes from the aapt system property and defaults to aapt on the PATH.
        // Stderr is merged into the one stream read below.
        Process p = new ProcessBuilder(System.getProperty("aapt", "aapt"), "dump", "resources", framework.toString())
                .redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        // Output is read to the end before waitFor, so aapt never stalls on a full pipe. Each
        // match of android:attr/NAME: adds NAME.
        Matcher m = Pattern.compile(" android:attr/([A-Za-z0-9_]+):").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) names.add(m.group(1));
        p.waitFor();
        return names;
    }

    static String dropUnknown(Pattern pat, String s, String where) {
        Matcher m = pat.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Known names are put back verbatim, and quoteReplacement keeps any $ or \ literal. An
            // unknown name removes the whole match; for example, an item for android:foo
            // disappears together with its value and closing tag.
            boolean known = frameworkAttrs.contains(m.group(1));
            if (!known) dropped.add("android:" + m.group(1));
            m.appendReplacement(sb, known ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Makes a library resource file acceptable to Debian's aapt 1 with its API 29 framework:
     * aapt2's short form <id name="x"/> becomes <item type="id" .../>, and uses of framework
     * attributes newer than that framework (android:lStar, API 31, ...) are dropped.
     */
    static void fixForAapt1(Path file, boolean values) throws IOException {
        String s = Files.readString(file);
        String t = s;
        // Values files get the id rewrite and both drop passes; other XML, such as layouts, only
        // loses unknown android: attributes.
        if (values) {
            t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1/>");
            t = dropUnknown(ANDROID_ATTR_DECL, t, file.toString());
            t = dropUnknown(ANDROID_ITEM, t, file.toString());
        } else {
            t = dropUnknown(ANDROID_XML_ATTR, t, file.toString());
        }
        // The file is rewritten only when something changed.
        if (!t.equals(s)) Files.writeString(file, t);
    }

    static void resources(Path aarDir, Path work, Path manifest, Path res, Path framework, Path gen, Path out,
                          String exclude, Path assets, String ownPackages) throws Exception {
        List<Path> aars = new ArrayList<>(aars(aarDir));
        if (!exclude.isEmpty()) {
            // matches requires the whole file name to match the regex.
            aars.removeIf(p -> p.getFileName().toString().matches(exclude));
        }
        String appPackage = packageOf(manifest);
        // This must come before the extraction loop, whose calls to fixForAapt1 reach dropUnknown.
        frameworkAttrs = frameworkAttrs(framework);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Empty segments, such as those from an empty tenth argument, are ignored; the TreeSet
        // sorts the packages and drops duplicates.
        for (String own : ownPackages.split(":")) if (!own.isBlank()) packages.add(own);
        for (Path aar : aars) {
            // Each AAR gets its own work directory; for example, a.b-1.0.aar extracts into
            // WORK/a.b-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String n = e.getName();
                    if (e.isDirectory() || !(n.startsWith("res/") || n.equals("AndroidManifest.xml"))) continue;
                    Path target = dir.resolve(n).normalize();
                    // Entries whose normalized path leaves the AAR's work directory are skipped.
                    if (!target.startsWith(dir)) continue;
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zf.getInputStream(e)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                    // A file directly in values or a qualified values directory, such as
                    // res/values-v21/styles.xml, is treated as a values file.
                    if (n.endsWith(".xml") && n.startsWith("res/")) fixForAapt1(target, n.matches("res/values[^/]*/[^/]+"));
                }
            }
            Path m = dir.resolve("AndroidManifest.xml");
            String pkg = Files.exists(m) ? packageOf(m) : null;
            // The app package is left out because aapt already writes R for it from -M. An AAR
            // without a manifest or a package attribute adds nothing.
            if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }
        Path apk = out.resolve("resources.ap_");
        Files.createDirectories(gen);
        Files.createDirectories(out);
        // -m creates package directories under GEN. --auto-add-overlay lets later -S directories
        // add resources that earlier ones lack, instead of failing.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
        if (assets != null && Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));   // first -S wins
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        // aapt writes an R class for each extra package, using the same ids as the app's R.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // dropped is complete at this point, because every AAR has already been rewritten.
        if (!dropped.isEmpty())
            System.out.println("[AarTool] dropped library uses of framework attributes unknown to " + framework
                    + ": " + dropped);
        System.out.println("[AarTool] aapt: app res + " + resDirs.size() + " library res dirs, "
                + packages.size() + " extra R packages");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // Throwing here means no Robolectric config is written for a failed resource table.
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + String.join(" ", cmd));

        Path cfg = out.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Absolute paths keep the properties valid whatever the working directory of the process
        // reading them.
        Files.writeString(cfg, "# written by tools/AarTool.java for Robolectric\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
        System.out.println("[AarTool] wrote " + apk + " and " + cfg);
    }
}
