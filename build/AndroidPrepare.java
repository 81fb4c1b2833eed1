// Build step run by maven-antrun-plugin before compiling: jetifies SmartRefreshLayout's AARs, unpacks every AAR
// that Maven copied into target/aar, puts their classes on the class path, makes R with Debian's aapt and writes
// the test_config.properties that Robolectric reads.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class AndroidPrepare {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base + "/src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base + "/src/main/res", "-J", target + "/generated-sources/r", "-F", target + "/resources.ap_"));
        List<String> packages = new ArrayList<>(List.of("com.base.libs"));
        for (String scope : new String[]{"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            // listFiles returns null when the scope folder doesn't exist, and the loop below
            // treats that as no AARs.
            File[] dirs = target.resolve("aar").resolve(scope).toFile().listFiles(File::isDirectory);
            for (File dir : dirs == null ? new File[0] : dirs) {
                // Each AAR folder is expected to hold one .aar file, and the first match is the
                // one used.
                File aar = dir.listFiles((d, n) -> n.endsWith(".aar"))[0];
                // createNewFile returns true only when the .jetified marker is new, so a rebuild
                // won't jetify an AAR that has already been rewritten.
                if (dir.getName().startsWith("refresh-") && new File(dir, ".jetified").createNewFile()) {
                    File out = new File(dir, "jetified.tmp");
                    // Rewrites the AAR's old support-library references to AndroidX into a temp
                    // file, which then replaces the original AAR.
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                            .transform2(Set.of(new FileMapping(aar, out)), true, false);
                    Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Path x = dir.toPath().resolve("x");
                unzip(aar.toPath(), x);
                // Main-scope jars go into target/classes and test-scope jars into
                // target/test-classes.
                for (Path jar : Files.find(x, 2, (p, a) -> p.toString().endsWith(".jar")).toList()) unzip(jar, classes);
                Path res = x.resolve("res"), rtxt = x.resolve("R.txt");
                // An AAR with no res folder adds only classes.
                if (!Files.isDirectory(res)) continue;
                // In every values* folder, <id name=…> tags are rewritten to the <item type="id"
                // name=…> form.
                for (Path xml : Files.find(res, 2, (p, a) -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                    String s = Files.readString(xml);
                    Files.writeString(xml, s.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>"));
                }
                // Each library res folder becomes another -S, so aapt merges all of them into the
                // one resource package.
                aapt.addAll(List.of("-S", res.toString()));
                // Only a library whose R.txt is non-empty gets its own R class, under the
                // manifest's package attribute: package="a.b" adds a.b.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    String manifest = Files.readString(x.resolve("AndroidManifest.xml"));
                    packages.add(manifest.replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1"));
                }
            }
        }
        Files.createDirectories(target.resolve("generated-sources/r"));
        // The packages are joined with colons, for example com.base.libs:a.b, and aapt writes an R
        // class for each one.
        aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        // aapt shares this process's console, and a non-zero exit stops the build.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads this file from the test class path to find the manifest, the packed
        // resources and the app's R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\nandroid_resource_apk="
                + target + "/resources.ap_\nandroid_custom_package=com.oblaria.toolutl\n");
    }

    /**
     * Copies each file entry of the zip under dest, creating parent folders and overwriting
     * existing files.
     */
    static void unzip(Path zip, Path dest) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Folders come from the files' parents, and any entry whose normalized path falls
                // outside dest is skipped.
                if (e.isDirectory() || !out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
