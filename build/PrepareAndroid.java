/*
 * Prepares a project for JVM tests by turning two lists of AAR files into classes, a merged
 * manifest and aapt output under the target directory. main drives every step in a fixed order.
 * Each main AAR is unpacked and its jars are copied into classes, while its res directory and
 * manifest are collected along the way. Test-only AARs contribute jars alone. The merged manifest
 * must be written before aapt reads it, and the properties file that points at aapt's outputs is
 * written only after aapt exits with 0. unpack and extractJars only read and write files on disk;
 * unpack skips an archive whose marker file is at least as new as it.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
 * maven-dependency-plugin listed, puts their classes on the class path, merges their manifests
 * into the app's, and runs Debian's aapt to make R and the resource apk that Robolectric reads.
 *
 * Usage: java PrepareAndroid.java BASEDIR TARGETDIR
 */
public class PrepareAndroid {

    /**
     * aapt resolves the platform's android: resources against this apk, passed with -I; the file
     * must exist at this fixed path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args[0] is the project directory holding src/main, and args[1] is the build directory;
     * missing arguments throw before anything is written.
     */
    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(args[1]);
        List<File> mainAars = readList(new File(target, "aars-main.txt"));
        List<File> testAars = readList(new File(target, "aars-test.txt"));
        // An AAR on both lists is handled only as a main one, so its classes are not copied a
        // second time into test-classes; the match is File.equals, so the paths must be written
        // identically.
        testAars.removeAll(mainAars);

        File unpacked = new File(target, "aars");
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File android = new File(target, "android");
        android.mkdirs();

        List<File> resDirs = new ArrayList<>();
        // A LinkedHashSet drops duplicate library packages but keeps list order, which becomes the
        // order of --extra-packages.
        Set<String> packages = new LinkedHashSet<>();
        Document manifest = parse(new File(base, "src/main/AndroidManifest.xml"));
        String appPackage = manifest.getDocumentElement().getAttribute("package");
        // The app manifest must have an application element; children from every library are
        // appended to the first one.
        Element application = (Element) manifest.getElementsByTagName("application").item(0);

        for (File aar : mainAars) {
            File dir = unpack(aar, unpacked);
            extractJars(dir, classes);
            File res = new File(dir, "res");
            if (res.isDirectory()) {
                resDirs.add(res);
            }
            File libManifest = new File(dir, "AndroidManifest.xml");
            if (libManifest.isFile()) {
                Document lib = parse(libManifest);
                String pkg = lib.getDocumentElement().getAttribute("package");
                // The app's own package already gets an R class from aapt, so only other,
                // non-empty packages are listed; aapt then generates an R for each of them.
                if (!pkg.isEmpty() && !pkg.equals(appPackage)) {
                    packages.add(pkg);
                }
                NodeList apps = lib.getElementsByTagName("application");
                if (apps.getLength() > 0) {
                    // Only element children are copied, so whitespace text and comments are
                    // skipped. Identical elements from two libraries are appended twice, not
                    // merged.
                    NodeList children = apps.item(0).getChildNodes();
                    for (int i = 0; i < children.getLength(); i++) {
                        Node child = children.item(i);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            // The node belongs to the library's Document, so it must be imported,
                            // deeply, before it can be appended here.
                            Node copy = manifest.importNode(child, true);
                            replacePlaceholders(copy, appPackage);
                            application.appendChild(copy);
                        }
                    }
                }
            }
        }
        // Test AARs contribute only classes; their resources and manifests are ignored.
        for (File aar : testAars) {
            extractJars(unpack(aar, unpacked), testClasses);
        }

        File mergedManifest = new File(android, "AndroidManifest.xml");
        write(manifest, mergedManifest);

        // With -m, aapt writes each R.java under package directories inside this folder.
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        File apk = new File(android, "resources.apk");
        List<String> cmd = new ArrayList<>();
        cmd.add("aapt");
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        // -f overwrites an existing apk, -m creates the package directories, and
        // --auto-add-overlay lets later -S directories add resources that the first one lacks.
        cmd.add("--auto-add-overlay");
        cmd.add("-M");
        cmd.add(mergedManifest.getPath());
        cmd.add("-S");
        // The app's res comes first; among several -S directories, aapt gives the earlier ones
        // priority, so app resources win over library ones of the same name.
        cmd.add(new File(base, "src/main/res").getPath());
        for (File res : resDirs) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.add("-I");
        cmd.add(FRAMEWORK);
        cmd.add("-J");
        cmd.add(rDir.getPath());
        cmd.add("-F");
        cmd.add(apk.getPath());
        cmd.add("--extra-packages");
        // Packages are joined with colons; for example, libraries a.b and c.d give "a.b:c.d".
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to this build's console, and waitFor blocks until aapt
        // ends.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric reads this resource from the test class path to find the apk, the manifest
        // and the package.
        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        // Absolute paths keep the properties valid whatever working directory the tests run in.
        String properties = "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_merged_manifest=" + mergedManifest.getAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config.toPath(), properties.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The content is trimmed and split on the platform path separator, and empty entries are
     * dropped; "a.aar:b.aar\n" on Unix gives two files, and an empty file gives an empty list.
     */
    static List<File> readList(File file) throws IOException {
        List<File> files = new ArrayList<>();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        for (String path : text.split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                files.add(new File(path));
            }
        }
        return files;
    }

    static File unpack(File aar, File into) throws IOException {
        // The group's last part keeps apart artifacts of one name (android.arch core and lifecycle runtime).
        File group = aar.getParentFile().getParentFile().getParentFile();
        // The path must follow the group/artifact/version/file layout; for .../g/core/v/core-v.aar
        // the directory is "g-core-v".
        File dir = new File(into, group.getName() + "-" + aar.getName().replaceAll("\\.aar$", ""));
        File done = new File(dir, ".unpacked");
        // When the archive is newer than the marker, the entries are extracted again over the old
        // files.
        if (done.isFile() && done.lastModified() >= aar.lastModified()) {
            return dir;
        }
        try (ZipFile zip = new ZipFile(aar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        }
        // The marker is created last, so an unpack that stops partway is redone on the next run.
        done.createNewFile();
        return dir;
    }

    static void extractJars(File dir, File classes) throws IOException {
        List<File> jars = new ArrayList<>();
        jars.add(new File(dir, "classes.jar"));
        // listFiles returns null when there is no libs directory, hence the check below.
        File[] libs = new File(dir, "libs").listFiles((d, name) -> name.endsWith(".jar"));
        if (libs != null) {
            jars.addAll(List.of(libs));
        }
        for (File jar : jars) {
            if (!jar.isFile()) {
                continue;
            }
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    String simple = name.substring(name.lastIndexOf('/') + 1);
                    // Directories, META-INF files and R classes such as R.class or R$string.class
                    // are skipped, because aapt generates R for the app and for every extra
                    // package.
                    if (entry.isDirectory() || name.startsWith("META-INF/")
                            || simple.equals("R.class") || simple.startsWith("R$")) {
                        continue;
                    }
                    // A class that appears in more than one jar is overwritten by the jar
                    // processed last.
                    File out = new File(classes, name);
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // On a ZipInputStream, transferTo copies only the current entry's bytes.
                        zip.transferTo(os);
                    }
                }
            }
        }
    }

    /**
     * Replaces the placeholder in the attribute values of the node and all of its descendants;
     * with package p, "${applicationId}.files" becomes "p.files". Text content is left unchanged.
     */
    static void replacePlaceholders(Node node, String appPackage) {
        if (node.getAttributes() != null) {
            for (int i = 0; i < node.getAttributes().getLength(); i++) {
                Node attribute = node.getAttributes().item(i);
                attribute.setNodeValue(attribute.getNodeValue().replace("${applicationId}", appPackage));
            }
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            replacePlaceholders(children.item(i), appPackage);
        }
    }

    static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps android: attributes in their namespace when they are imported
        // and written out.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    static void write(Document document, File file) throws Exception {
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }
}
