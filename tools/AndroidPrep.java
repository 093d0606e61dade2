import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper, run by exec-maven-plugin with the JDK's source launcher (java AndroidPrep.java ...).
 *
 * <p>Does what the Android Gradle plugin would do for a JVM build: unpacks AARs, puts their classes
 * on the class path (by unzipping them into the output directory Maven already has there), makes
 * their res/ digestible for Debian's aapt (Android 10, 2019) linked against framework-res.apk (API
 * 29), runs aapt, and writes R.java for the app and for every library package.
 *
 * <pre>
 * java AndroidPrep.java KEY=VALUE...
 *   repo=DIR           the local Maven repository (names the unpacked dirs)
 *   aars=FILE          list of main AAR paths, ':'-separated, in priority order (dependency:build-classpath)
 *   testAars=FILE      same for test-scoped AARs (classes only)
 *   work=DIR           where AARs are unpacked (DIR/aar/NAME, DIR/aapt)
 *   classes=DIR        main output dir (AAR classes go here)
 *   testClasses=DIR    test output dir (test AAR classes go here)
 *   manifest=FILE res=DIR   the app's manifest and res/
 *   assets=DIR         the app's assets/ (packed into the apk)
 *   framework=APK aapt=EXE  Debian's framework-res.apk and aapt
 *   gen=DIR            where R.java files are written
 *   extraR=P1:P2       optional: more packages that get an R (each resolves to the app's R)
 * </pre>
 */
public class AndroidPrep {
  static final Pattern QUAL_V = Pattern.compile("-v(\\d+)(?:$|-)");
  static final Pattern ANDROID_REF =
      Pattern.compile("^[@?](?:\\*)?android:(?:(\\w+)/)?([\\w.]+)$");
  static Map<String, String> args = new HashMap<>();
  static Set<String> framework = new HashSet<>(); // "type/name" of public framework resources
  static int maxApi = 29;
  static int fixes = 0;

  public static void main(String[] a) throws Exception {
    for (String s : a) {
      int i = s.indexOf('=');
      args.put(s.substring(0, i), s.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(args.get("work"));
    Path aarRoot = work.resolve("aar");
    Path aaptDir = work.resolve("aapt");
    Path gen = Paths.get(args.get("gen"));
    deleteTree(aarRoot);
    deleteTree(gen);
    Files.createDirectories(aaptDir);
    Files.createDirectories(gen);

    List<Path> aars = readList(args.get("aars"));
    List<Path> testAars = readList(args.get("testAars"));
    Path classes = Paths.get(args.get("classes"));
    Path testClasses = Paths.get(args.get("testClasses"));

    // 1. unpack AARs; classes.jar (and libs/*.jar) into the output dirs
    List<Path> libDirs = new ArrayList<>();
    for (Path aar : aars) libDirs.add(unpackAar(aar, aarRoot, classes, true));
    for (Path aar : testAars) unpackAar(aar, work.resolve("aar-test"), testClasses, false);

    // 2. framework resource names aapt can link against
    readFramework(args.get("aapt"), args.get("framework"));

    // 3. make library res/ acceptable to aapt 1
    Map<String, String> macros = new HashMap<>();
    for (Path d : libDirs) collectMacros(d.resolve("res"), macros);
    List<String> resArgs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    for (Path d : libDirs) {
      Path res = d.resolve("res");
      if (!Files.isDirectory(res)) continue;
      fixRes(res, macros);
      try (Stream<Path> s = Files.list(res)) {
        if (s.findAny().isEmpty()) continue;
      }
      resArgs.add("-S");
      resArgs.add(res.toString());
      String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
      if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
    }

    // 4. aapt
    List<String> cmd = new ArrayList<>(List.of(args.get("aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-I", args.get("framework"),
        "-M", args.get("manifest"),
        "-S", args.get("res")));
    cmd.addAll(resArgs);
    if (args.containsKey("assets") && Files.isDirectory(Paths.get(args.get("assets")))) cmd.addAll(List.of("-A", args.get("assets")));
    cmd.addAll(List.of("-J", gen.toString(), "-F", aaptDir.resolve("resources.ap_").toString(),
        "--output-text-symbols", aaptDir.toString()));
    Files.write(aaptDir.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      System.err.println("aapt failed; command in " + aaptDir.resolve("aapt-command.txt"));
      System.exit(1);
    }
    // The app's R: styleable fields of attributes that API 29 lacks get their names back (see
    // fixValues), and its inner classes lose 'final' so that each library's R can extend them.
    String appPkg = manifestPackage(Paths.get(args.get("manifest")));
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String r = Files.readString(appR).replace("_aapt1_android_", "_android_");
    Matcher inner = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
    List<String> types = new ArrayList<>();
    while (inner.find()) types.add(inner.group(1));
    Files.writeString(appR, r.replace("public static final class ", "public static class "));
    // Library R classes: empty subclasses. The JVM resolves androidx.core.R$id.foo through the
    // superclass, so one full R serves all 'extra packages' (aapt's --extra-packages would write
    // a full copy per package: ~2.6 MB each here).
    if (args.containsKey("extraR")) // more R packages of the app itself (from former modules)
      for (String pkg : args.get("extraR").split("[:,\\s]+")) if (!pkg.isEmpty() && !packages.contains(pkg)) packages.add(pkg);
    for (String pkg : packages) {
      if (pkg.equals(appPkg)) continue;
      StringBuilder b = new StringBuilder("package " + pkg + ";\n\n/** Generated by AndroidPrep: resolves to " + appPkg + ".R */\npublic final class R {\n  private R() {}\n");
      for (String t : types)
        b.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t)
            .append(" {\n    private ").append(t).append("() {}\n  }\n");
      b.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, b.toString());
    }
    Files.copy(Paths.get(args.get("manifest")), aaptDir.resolve("AndroidManifest.xml"),
        StandardCopyOption.REPLACE_EXISTING);
    System.out.printf("AndroidPrep: %d AARs (%d with resources), %d test AARs, %d res fixes, %d R packages, %.1fs%n",
        aars.size(), resArgs.size() / 2, testAars.size(), fixes, packages.size() + 1,
        (System.currentTimeMillis() - t0) / 1000.0);
  }

  static List<Path> readList(String file) throws IOException {
    if (file == null || !Files.exists(Paths.get(file))) return List.of();
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).toList();
  }

  static Path unpackAar(Path aar, Path root, Path classesOut, boolean all) throws IOException {
    // name: group.artifact from the local repository layout, e.g.
    // <repo>/androidx/core/core/1.15.0/core-1.15.0.aar -> androidx.core.core
    Path art = aar.toAbsolutePath().getParent().getParent();
    Path repo = Paths.get(args.getOrDefault("repo", "/nonexistent")).toAbsolutePath();
    String name = art.startsWith(repo)
        ? repo.relativize(art).toString().replace(File.separatorChar, '.')
        : aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = root.resolve(name);
    Files.createDirectories(dir);
    Files.createDirectories(classesOut);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        boolean jar = n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"));
        if (jar) {
          try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
              if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")) continue;
              Path out = classesOut.resolve(c.getName()).normalize();
              if (!out.startsWith(classesOut)) continue;
              Files.createDirectories(out.getParent());
              Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        } else if (all && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
            || n.startsWith("assets/"))) {
          Path out = dir.resolve(n).normalize();
          if (!out.startsWith(dir)) continue;
          Files.createDirectories(out.getParent());
          try (InputStream in = z.getInputStream(e)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    return dir;
  }

  static void readFramework(String aapt, String apk) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", apk).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+): flags=0x40000000");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = spec.matcher(l);
        if (m.find()) framework.add(m.group(1) + "/" + m.group(2));
      }
    }
    p.waitFor();
    if (framework.isEmpty()) throw new IllegalStateException("no public resources read from " + apk);
  }

  static boolean knownFrameworkRef(String value, String defaultType) {
    Matcher m = ANDROID_REF.matcher(value.trim());
    if (!m.matches()) return true; // not a framework reference
    String type = m.group(1) == null ? defaultType : m.group(1);
    if (value.trim().startsWith("?")) type = "attr";
    return framework.contains(type + "/" + m.group(2));
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static DocumentBuilder builder() throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }

  static void write(Document d, Path f) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(f)) {
      t.transform(new DOMSource(d), new StreamResult(o));
    }
  }

  static List<Path> xmlFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(f -> f.toString().endsWith(".xml")).sorted().toList();
    }
  }

  static void collectMacros(Path res, Map<String, String> macros) throws Exception {
    if (!Files.isDirectory(res)) return;
    for (Path f : xmlFiles(res)) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String t = Files.readString(f);
      if (!t.contains("<macro")) continue;
      Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  static String expandMacros(String s, Map<String, String> macros) {
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
      StringBuilder b = new StringBuilder();
      while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      m.appendTail(b);
      s = b.toString();
    }
    return s;
  }

  /** Make one library res/ dir acceptable to aapt 1 linked against API 29. */
  static void fixRes(Path res, Map<String, String> macros) throws Exception {
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.toList()) {
        Matcher m = QUAL_V.matcher(d.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { // API 30+ variants: framework lacks their names
          deleteTree(d);
          fixes++;
        }
      }
    }
    for (Path f : xmlFiles(res)) {
      String dir = f.getParent().getFileName().toString();
      String t = Files.readString(f);
      String u = expandMacros(t, macros);
      Document doc;
      try {
        doc = builder().parse(new ByteArrayInputStream(u.getBytes(StandardCharsets.UTF_8)));
      } catch (Exception e) {
        continue;
      }
      boolean changed = !u.equals(t);
      if (dir.startsWith("values")) changed |= fixValues(doc);
      else changed |= fixXml(doc.getDocumentElement());
      if (changed) {
        write(doc, f);
        fixes++;
      }
    }
  }

  static boolean fixValues(Document doc) {
    boolean changed = false;
    Element root = doc.getDocumentElement();
    for (Node n : children(root)) {
      if (!(n instanceof Element e)) continue;
      String tag = e.getTagName();
      if (tag.equals("macro")) { // expanded above
        root.removeChild(e);
        changed = true;
      } else if (tag.equals("id")) { // <id name="x"/> -> <item type="id" name="x"/>
        Element item = doc.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e);
        changed = true;
      } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
        // aapt 1: 'Fraction types not allowed' in <dimen>
        Element item = doc.createElement("item");
        item.setAttribute("type", "dimen");
        item.setAttribute("format", "fraction");
        item.setAttribute("name", e.getAttribute("name"));
        item.setTextContent(e.getTextContent().trim());
        root.replaceChild(item, e);
        changed = true;
      } else if (tag.equals("declare-styleable")) {
        for (Node c : children(e)) {
          if (!(c instanceof Element a) || !a.getTagName().equals("attr")) continue;
          String name = a.getAttribute("name");
          if (!name.startsWith("android:")) continue;
          if (a.hasAttribute("format")) { // aapt 1: 'has already been defined'
            a.removeAttribute("format");
            changed = true;
          }
          if (!framework.contains("attr/" + name.substring(8))) {
            // keep the R.styleable field name: a local attr, renamed back in R.java
            a.setAttribute("name", "aapt1_android_" + name.substring(8));
            a.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
            changed = true;
          }
        }
      } else if (tag.equals("style")) {
        for (Node c : children(e)) {
          if (!(c instanceof Element it) || !it.getTagName().equals("item")) continue;
          String name = it.getAttribute("name");
          boolean badName = name.startsWith("android:") && !framework.contains("attr/" + name.substring(8));
          if (badName || !knownFrameworkRef(it.getTextContent(), "attr")) {
            e.removeChild(it);
            changed = true;
          }
        }
        String parent = e.getAttribute("parent");
        if (!parent.isEmpty() && !knownFrameworkRef("@" + parent.replaceFirst("^@", ""), "style")) {
          e.setAttribute("parent", "");
          changed = true;
        }
      } else if (!tag.equals("attr") && !tag.equals("eat-comment") && !tag.equals("public")) {
        String type = tag.equals("item") ? e.getAttribute("type") : tag;
        if (!knownFrameworkRef(e.getTextContent(), type)) {
          root.removeChild(e);
          changed = true;
        }
      }
    }
    return changed;
  }

  static boolean fixXml(Element e) {
    boolean changed = false;
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      String n = a.getName();
      boolean badName = n.startsWith("android:") && !framework.contains("attr/" + n.substring(8));
      if (badName || !knownFrameworkRef(a.getValue(), "attr")) {
        e.removeAttribute(n);
        changed = true;
      } else if (a.getValue().startsWith("@id/")) { // aapt 1 wants @+id on an id not yet seen
        a.setValue("@+id/" + a.getValue().substring(4));
        changed = true;
      }
    }
    for (Node c : children(e)) if (c instanceof Element ce) changed |= fixXml(ce);
    return changed;
  }

  static List<Node> children(Node n) {
    List<Node> l = new ArrayList<>();
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) l.add(c);
    return l;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
    }
  }
}
