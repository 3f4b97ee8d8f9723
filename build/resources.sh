#!/bin/sh
# Unpacks the Android libraries (aar) the build depends on and compiles all resources with aapt.
set -e
out=${1:-target}
mkdir -p $out/aar $out/generated-sources/r $out/classes/com/android/tools
res="-S src/main/res"; pkgs=""; assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
for aar in $out/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar/$name
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; unzip -qo "$dir/classes.jar" -x "META-INF/*" -d $out/classes >/dev/null 2>&1 || true; }
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --custom-package com.vasilchmax --extra-packages "${pkgs#:}" \
  -J $out/generated-sources/r -M src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $out/classes/resources.ap_
printf 'android_resource_apk=%s/classes/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' \
  "$(cd $out && pwd)" "$PWD" > $out/classes/com/android/tools/test_config.properties
