#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes onto the class path, resources for
# aapt) and runs aapt, which writes the R classes and the resource APK that Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf $t/aar $t/generated-sources/r && mkdir -p $t/aar $t/classes $t/generated-sources/r
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || true; }
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aqF "${pkg//.//}/R\$"; then
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "android.support.design${pkgs[*]:+:${pkgs[*]}}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
c=$t/test-classes/com/android/tools
mkdir -p $c
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dormelin.stepforward\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $t && pwd)/resources.ap_" > $c/test_config.properties
