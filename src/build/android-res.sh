#!/bin/sh
# Prepares an old-style Android app (android.support AARs) for a JVM build under Robolectric.
# Maven runs it (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR dependencies into target/aar/main (compile scope) and target/aar/test (test scope).
#   1. unpacks every AAR; its classes.jar (and libs/*.jar) go into target/classes (main AARs)
#      or target/test-classes (test AARs), which javac and surefire have on their class paths;
#      an apklib (a library served as sources) has its src/ copied into
#      target/generated-sources/apklib, which Maven compiles with the app;
#   2. runs Debian's aapt over the app's res plus every AAR's and apklib's res (as overlays),
#      writing R.java for the app package and for every library package, and the resource apk target/resources.ap_;
#   3. writes com/android/tools/test_config.properties into target/test-classes: Robolectric
#      reads it from the test class path to find the manifest and the resource apk.
# Needs: aapt, android-framework-res (framework-res.apk) and unzip (Debian packages).
set -eu

BASEDIR=$1                # ${project.basedir}
TARGET=$2                 # ${project.build.directory}
AAPT=${3:-aapt}
FRAMEWORK_RES=${4:-/usr/share/android-framework-res/framework-res.apk}
OWN_PACKAGES=${5:-}       # the app's own library packages that get an R too (colon-separated)

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
EXPLODED=$TARGET/aar-exploded
R_DIR=$TARGET/generated-sources/r
APKLIB_SRC=$TARGET/generated-sources/apklib
APK=$TARGET/resources.ap_
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-res.sh: no $AAPT: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null 2>&1 || { echo "android-res.sh: no unzip: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: no $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() {
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

# unpack_classes DIR DEST: the exploded AAR's classes.jar and libs/*.jar into DEST
# (their META-INF holds only uniquely named *.version / *.kotlin_module files)
unpack_classes() {
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

rm -rf "$EXPLODED" "$R_DIR" "$APKLIB_SRC"
mkdir -p "$EXPLODED" "$R_DIR" "$APKLIB_SRC" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# aapt's arguments; with several -S the first match wins, so the app's res comes first and
# --auto-add-overlay adds what only the libraries define
set -- package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" -J "$R_DIR" -F "$APK" -S "$RES"
[ -d "$ASSETS" ] && set -- "$@" -A "$ASSETS"

PACKAGES=""
for aar in "$AAR_DIR"/main/*.aar "$AAR_DIR"/main/*.apklib; do
    [ -f "$aar" ] || continue
    dir=$EXPLODED/$(basename "$aar")
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$CLASSES"
    if [ -d "$dir/src" ]; then cp -R "$dir/src/." "$APKLIB_SRC"; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        set -- "$@" -S "$dir/res"
    fi
    PACKAGES="$PACKAGES $(manifest_package "$dir/AndroidManifest.xml")"
done
for aar in "$AAR_DIR"/test/*.aar; do
    [ -f "$aar" ] || continue
    dir=$EXPLODED/test-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$TEST_CLASSES"
done

# one R class per AAR package (android.support.v7.appcompat.R, android.support.compat.R, ...)
# and per own library package
PACKAGES="$PACKAGES $(echo "$OWN_PACKAGES" | tr ':' ' ')"
PACKAGES=$(echo "$PACKAGES" | tr ' ' '\n' | sed '/^$/d' | sort -u | paste -s -d: -)
[ -n "$PACKAGES" ] && set -- "$@" --extra-packages "$PACKAGES"

"$AAPT" "$@"

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
