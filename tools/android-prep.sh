#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR into target/aars/{main,test}/*.aar.
#  0. unzips each AAR into target/aars/{main,test}/<name>/ (unzip, or the JDK's jar tool);
#  1. puts each AAR's classes.jar (+ libs/*.jar) on the class path: main AARs are
#     extracted into target/classes (on the compile AND test class path), test AARs
#     (androidx.test:monitor, espresso-idling-resource, brought by Robolectric) into
#     target/test-classes;
#  2. runs aapt (v1) over src/main/res + every AAR's res/ to generate R.java for the
#     app package and, with --extra-packages, for each AAR package that has an R.txt,
#     and packages the binary resources apk that Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET="$BASEDIR/target"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN="$TARGET/generated-sources/aapt"
OUT="$TARGET/android"
TEST_CFG_DIR="$TARGET/generated-test-resources/android"

# unzip is faster; the JDK's jar tool is always there
if command -v unzip >/dev/null 2>&1; then
  unzip_to() { unzip -qo "$1" -d "$2"; }
else
  unzip_to() { (cd "$2" && jar xf "$1"); }
fi

extract_classes() { # <aar dir> <dest dir>
  local aar=$1 dest=$2 j
  mkdir -p "$dest"
  for j in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$dest"
  done
  return 0
}

rm -rf "$GEN" "$OUT" "$TEST_CFG_DIR"
for f in "$TARGET"/aars/main/*.aar "$TARGET"/aars/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip_to "$f" "$d"
  fi
done
mkdir -p "$GEN" "$OUT" "$TEST_CFG_DIR/com/android/tools" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
packages=()
for aar in "$TARGET"/aars/main/*/; do
  [ -d "$aar" ] || continue
  aar=${aar%/}
  extract_classes "$aar" "$TARGET/classes"
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# a library stand-in with resources of its own (stubs/<lib>/res + AndroidManifest.xml) is read like an AAR
for lib in "$BASEDIR"/stubs/*/; do
  [ -d "$lib/res" ] && [ -f "$lib/AndroidManifest.xml" ] || continue
  res_args+=(-S "${lib%/}/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
for aar in "$TARGET"/aars/test/*/; do
  [ -d "$aar" ] || continue
  extract_classes "${aar%/}" "$TARGET/test-classes"
done
# drop the AARs' META-INF/MANIFEST.MF copies: they are not ours
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

extra=()
npkg=0
if [ ${#packages[@]} -gt 0 ]; then
  pkgs=$(printf '%s\n' "${packages[@]}" | sort -u)   # two AARs may share a package
  npkg=$(echo "$pkgs" | wc -l)
  extra=(--extra-packages "$(echo "$pkgs" | paste -sd: -)")
fi
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

# -S order: the app's res first (it wins), then the libraries; --auto-add-overlay lets a
# later -S dir add resources that the first does not have.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  "${extra[@]}" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$TEST_CFG_DIR/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "[android-prep] R for $APP_PKG + $npkg library packages; resources apk $OUT/resources.ap_"
