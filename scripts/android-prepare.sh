#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes, their res and assets are handed to aapt, which writes R (target/generated-sources/r)
# and the resource package target/app.ap_ that Robolectric loads. As a phone build's manifest merger
# does, the packaged manifest (target/AndroidManifest.xml) carries the application id
# (BuildConfig.APPLICATION_ID) as its package, with relative class names made absolute, while R
# stays in the source manifest's package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/assets"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$t/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$t/classes"
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
application_id=com.dranotro.playoff
sed -e "s/package=\"com.dranotro.android\"/package=\"$application_id\"/" \
    -e 's/android:name="\./android:name="com.dranotro.android./' src/main/AndroidManifest.xml > "$t/AndroidManifest.xml"
aapt package -f -m -J "$t/generated-sources/r" -M "$t/AndroidManifest.xml" --custom-package com.dranotro.android \
  -S src/main/res "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
  -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
