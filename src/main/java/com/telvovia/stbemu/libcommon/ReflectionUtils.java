/*
 * Runtime helpers that find and inspect the app's own classes. The static initializer decides once
 * whether the device is supported: API level 14 or higher, and a model not in the block set.
 * findConcreteSubclasses walks the class names in the app's dex file, loads each one and keeps the
 * concrete subtypes of a base type. When no dex entries are available, it scans the folder of
 * compiled classes instead. getStaticField reads a public static field by name.
 */
package com.telvovia.stbemu.libcommon;

import android.content.pm.ApplicationInfo;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.b.RuntimeAnnotation;

import dalvik.system.DexFile;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class ReflectionUtils {

    public static final String TAG = ReflectionUtils.class.getName();
    // Device models that are excluded from support
    @SuppressWarnings("SpellCheckingInspection")
    private static final Set<String> BLACKLISTED_MODELS = new HashSet<>();
    private static final boolean supported;
    static {
        BLACKLISTED_MODELS.add("HTC One V");
        BLACKLISTED_MODELS.add("HTC One S");
        BLACKLISTED_MODELS.add("HTC One X");
        BLACKLISTED_MODELS.add("HTC One XL");

        // Runs after the adds above, so the check sees the full set. Build.MODEL is compared
        // exactly, case included, so "htc one x" would not match.
        supported = hasMinSdk14() && !BLACKLISTED_MODELS.contains(android.os.Build.MODEL);
    }

    private static String cachedString = null;
    private static boolean initialized = false;


    public static boolean hasMinSdk14() {
        return android.os.Build.VERSION.SDK_INT >= 14;
    }

    /**
     * The result is keyed by fully qualified class name. skipRuntime must not be null, because it
     * is unboxed. An IOException while opening the dex file is printed, and whatever was collected
     * is returned, possibly an empty map.
     */
    public static HashMap<String, Class<?>> findConcreteSubclasses(Class<?> baseType, Boolean skipRuntime) {
        HashMap<String, Class<?>> subTypes = new HashMap<>();

        DexFile dexFile = null;
        try {
            ApplicationInfo applicationInfo = STBEmulator.getInstance().getApplicationInfo();
            String packagePath = applicationInfo.sourceDir;

            // sourceDir is the path of the installed package file whose class entries DexFile
            // enumerates.
            dexFile = new DexFile(packagePath);
            Enumeration<String> names = dexFile.entries();
            // One hasMoreElements call probes the enumeration. A NullPointerException there is
            // taken as "no dex content", and the names then come from the folder holding
            // baseType's compiled class.
            try {
                names.hasMoreElements();
            } catch (NullPointerException noDex) {
                names = classFolderEntries(baseType);
            }
            for (Enumeration<String> iter = names; iter.hasMoreElements(); ) {
                String entry = iter.nextElement();

                try {
                    // ClassLoader.loadClass loads each class without running its static
                    // initializer.
                    Class<?> cls = STBEmulator
                            .getInstance()
                            .getClassLoader()
                            .loadClass(entry);
                    // isAssignableFrom also accepts baseType itself, so baseType lands in the
                    // result if it is concrete and unmarked.
                    if (cls == null || !baseType.isAssignableFrom(cls)) {
                        continue;
                    }
                    int modifiers = cls.getModifiers();
                    if (!Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers)) {
                        if (cls.isAnnotationPresent(Deprecated.class)) {
                            continue;
                        }
                        if (skipRuntime && cls.isAnnotationPresent(RuntimeAnnotation.class)) {
                            continue;
                        }

                        subTypes.put(cls.getName(), cls);
                    }
                } catch (ClassNotFoundException ignored) {
                } catch (VerifyError e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Once the dex file has been opened, it is closed on every path, including after an
            // IOException during the scan.
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return subTypes;
    }

    /**
     * Class names under baseType's package in the folder it was loaded from: a JVM host (the
     * tests) has class files instead of a dex file.
     */
    static Enumeration<String> classFolderEntries(Class<?> baseType) {
        List<String> names = new ArrayList<>();
        String packagePath = baseType.getPackage().getName().replace('.', '/');
        try {
            File dir = new File(baseType.getClassLoader()
                    .getResource(baseType.getName().replace('.', '/') + ".class").toURI()).getParentFile();
            // Cutting the package path off the folder path gives the class-path root. For
            // com.x.Foo in /build/classes/com/x, the root is /build/classes/, and
            // /build/classes/com/x/sub/Bar.class becomes com.x.sub.Bar. Subfolders are included
            // because the listing is recursive.
            File root = new File(dir.getPath().substring(0, dir.getPath().length() - packagePath.length()));
            for (File f : FileUtils.listFiles(dir, new String[]{"class"}, true)) {
                String name = root.toURI().relativize(f.toURI()).getPath();
                names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.enumeration(names);
    }

    /**
     * Reads a public static field. getField already searches public
     * inherited fields, so the loop only re-walks superclasses.
     */
    public static Object getStaticField(Class<?> cls, String fieldName) {
        Class<?> curClass = cls;
        do {
            try {
                Field field = curClass.getField(fieldName);
                field.setAccessible(true);
                // fieldName must name a static field: for an instance field get(null) throws
                // NullPointerException, and nothing here catches it.
                return field.get(null);
            } catch (NoSuchFieldException e) {
                curClass = curClass.getSuperclass();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } while (curClass != null);

        // Reached only after the superclass chain runs out without a match.
        throw new IllegalArgumentException("Field '" + fieldName + "' not found on class " + cls);
    }
}
