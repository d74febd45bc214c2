#!/bin/bash
# Build step of pom.xml (phase initialize): puts every AAR's classes onto the class path
# (target/classes) and makes R and the resource APK with Debian's aapt.
# Arguments: the build folder, and framework-res.apk.
set -e
base=$(cd "$(dirname "$0")" && pwd)
cd "$1"
mkdir -p aar classes generated-sources/r
res=()
pkgs=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../../$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd classes && { unzip -qo "../$j" -x 'META-INF/*' || [ $? -eq 11 ]; })
  done
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$2" \
  -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
