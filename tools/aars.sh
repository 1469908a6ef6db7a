#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes where both compilers and the tests see them,
# and runs Debian's aapt over the app's and the AARs' resources to make every R class
# and the resource apk Robolectric loads.
set -euo pipefail
base=${1:-.}
cd "$base"
aar=target/aar; classes=target/classes; gen=target/generated-sources/aapt
mkdir -p "$classes" "$gen"
res=(); pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")"); fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && jar xf "$OLDPWD/$j"); fi
  done
  rm -rf "$classes/META-INF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
