#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into the build's classes, their res/ for aapt),
# then makes R and the resource table with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
B=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/generated-test-resources/com/android/tools" "$B/assets"
res_args=(-S src/main/res)
pkgs=()
for a in "$B"/aars/*.aar; do
  d="$B/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$B/classes" -x 'META-INF/*'
    done
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
  -F "$B/resources.ap_" --extra-packages "$extra"
cat > "$B/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath $B)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$(realpath $B)/assets
android_custom_package=com.zennedex
PROPS
