#!/bin/bash
# Build step (run by Maven in generate-sources): unpack the AARs' classes onto the class paths and make R with aapt.
# Usage: tools/aapt.sh BUILD_DIR
set -e
B=$1; ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
unpack() { # aar, dir for its classes
  local x="$B/aars/x/$(basename "$1" .aar)"
  if [ ! -d "$x" ]; then mkdir -p "$x" && unzip -qo "$1" -d "$x"; fi
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null -d "$2"; done
  return 0
}
mkdir -p "$B/classes" "$B/aar-test-classes"
res=(); pkgs=com.quanoren.library:chihane.jdaddressselector
for a in "$B"/aars/main/*.aar; do
  unpack "$a" "$B/classes"
  x="$B/aars/x/$(basename "$a" .aar)"
  [ -d "$x/res" ] && res+=(-S "$x/res")
  p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
for a in "$B"/aars/test/*.aar; do
  [ -f "$B/aars/main/$(basename "$a")" ] || unpack "$a" "$B/aar-test-classes"
done
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" -A "$ROOT/src/main/assets" \
  "${res[@]}" -I "$FW" -J "$B/generated-sources/r" --extra-packages "$pkgs" -F "$B/resources.ap_"
mkdir -p "$B/aar-test-classes/com/android/tools"
cat > "$B/aar-test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.quanoren.app
P
