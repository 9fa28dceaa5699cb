#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in phase generate-sources, right after
# maven-dependency-plugin has copied every AAR dependency (transitive, compile+test scope, after
# Maven's version mediation) to target/aar-files/<groupId>.<artifactId>-<version>.aar.
#
#  1. unzips each AAR into target/aars/<name>/ (classes.jar, libs/, res/, assets/, manifest) and
#     rewrites the few values constructs that aapt v1 rejects (see fix_values below);
#  2. puts the AAR classes on the class path by extracting classes.jar and libs/*.jar into
#     target/classes, which javac (main and test) and surefire all read;
#  3. compiles the app's res/ plus every AAR's res/ with aapt v1 against API-29 framework-res into
#     target/android/resources.ap_, and generates R.java for the app package AND for every library
#     package (--extra-packages) into target/generated-sources/r (added as a source root), so
#     library code such as androidx.appcompat.R.styleable finds its ids at run time;
#  4. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric
#     4.18.1 reads: android_merged_manifest, android_resource_apk, android_custom_package.
#
# usage: android-res.sh <build-dir> <AndroidManifest.xml> <res-dirs> [<assets-dir> [<packages>]]
#   res-dirs  colon-separated app res/ directories, highest priority first (missing ones skipped)
#   packages  colon-separated extra packages that also get an R class (the app's other modules);
#             every AAR's package gets one anyway
set -euo pipefail

TARGET=$(mkdir -p "$1" && cd "$1" && pwd)
MANIFEST=$(cd "$(dirname "$2")" && pwd)/$(basename "$2")
APP_RES_DIRS=$3
APP_ASSETS=${4:-}
APP_EXTRA_PACKAGES=${5:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

AAR_FILES=$TARGET/aar-files
AARS=$TARGET/aars
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
TEST_CONFIG_DIR=$TARGET/test-classes/com/android/tools

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: aapt or $FRAMEWORK_RES missing; run scripts/install-android-tools.sh" >&2
  exit 1
fi

# AARs are built with aapt2; rewrite the values constructs Debian's aapt v1 rejects:
#  - <id name="x"/> (lifecycle 2.3, savedstate 1.1: "Found tag id where item is expected")
#      -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> in a declare-styleable (constraintlayout 2.1:
#    'Attribute "android:translationX" has already been defined') -> drop the format
#  - layouts that name an id with @id/ before any file declares it (material 1.4.0's clock and
#    time picker: aapt2 accepts forward references, aapt v1 does not) -> @+id/
fix_values() {
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]+")\s*>\s*</id>}{<item type="id"$1/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  '
}

# --- 1 + 2: unpack AARs, AAR classes into target/classes (only when the AAR set changed) --------
mkdir -p "$CLASSES" "$OUT" "$TEST_CONFIG_DIR"
STAMP=$OUT/aars.stamp
LISTING=$(cd "$AAR_FILES" && ls -1 *.aar | sort)
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$LISTING" ]; then
  if [ -f "$STAMP" ]; then
    # the dependency set changed: drop classes of AARs that are gone (javac recompiles the app)
    rm -rf "$CLASSES"
    mkdir -p "$CLASSES"
  fi
  rm -rf "$AARS"
  mkdir -p "$AARS"
  for f in "$AAR_FILES"/*.aar; do
    d=$AARS/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
    [ -d "$d/res" ] && fix_values "$d/res"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES"
    done
  done
  # META-INF of these AARs holds only *.kotlin_module / *.version files; drop it and module-info
  rm -rf "$CLASSES/META-INF" "$CLASSES/module-info.class"
  echo "$LISTING" > "$STAMP"
fi

# --- 3: aapt --------------------------------------------------------------------------------------
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=()                       # first -S wins: app resources override library ones
IFS=: read -r -a dirs <<< "$APP_RES_DIRS"
for r in "${dirs[@]}"; do
  if [ -d "$r" ]; then RES_ARGS+=(-S "$r"); fi
done
PACKAGES=()
if [ -n "$APP_EXTRA_PACKAGES" ]; then IFS=: read -r -a PACKAGES <<< "$APP_EXTRA_PACKAGES"; fi
for d in "$AARS"/*/; do
  # the old support library is here for its classes only (ARouter calls ActivityCompat); its
  # attributes clash with androidx.core's
  case "$d" in */com.android.support.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "${d}res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PACKAGES+=("$pkg"); fi
  fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=()
if [ -n "$APP_ASSETS" ] && [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

GEN_NEW=$OUT/r-new
rm -rf "$GEN_NEW"
mkdir -p "$GEN_NEW" "$GEN"
aapt package -f -m \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  -I "$FRAMEWORK_RES" \
  --auto-add-overlay \
  --max-res-version 29 \
  --extra-packages "$EXTRA" \
  -J "$GEN_NEW" \
  -F "$OUT/resources.ap_"
# Replace only the R.java files whose content changed, so an unchanged build does not make
# maven-compiler-plugin recompile everything.
(cd "$GEN_NEW" && find . -name '*.java') | while read -r j; do
  if ! cmp -s "$GEN_NEW/$j" "$GEN/$j"; then mkdir -p "$(dirname "$GEN/$j")"; cp "$GEN_NEW/$j" "$GEN/$j"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r j; do
  [ -f "$GEN_NEW/$j" ] || rm -f "$GEN/$j"
done
rm -rf "$GEN_NEW"

# --- 4: Robolectric build-system config -------------------------------------------------------------
cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
