#!/bin/bash
# Unzips the AARs into target/aar/<name>, puts their classes on the class path and makes R with aapt
# for the app's package, the other R packages the code names and each AAR's package; writes
# Robolectric's test_config.properties.
set -e
T="$1"; MANIFEST="$2"; ROOT="$(cd "$(dirname "$0")" && pwd)"
APP_PACKAGES="com.belvonix.lorlavex.component_base:com.belvonix.lorlavex.main:com.belvonix.lorlavex.launcher.qualcomm:com.belvonix.lorlavex.update.ble.ota:com.lanrator.appupdate:com.jaiky.imagespickers:com.valletra.wifianalyzer:com.sahooz.library"
mkdir -p "$T/classes" "$T/aar-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
RES=(-S "$ROOT/001_com/src/main/res")
PKGS="$APP_PACKAGES"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/aar-classes" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/aar-classes" -x 'META-INF/*' 2>/dev/null || true; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS="$PKGS:$p"
done
cp -r "$T/aar-classes/." "$T/classes/"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=com.belvonix.lorlavex.core
P
