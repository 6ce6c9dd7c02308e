#!/usr/bin/env bash
# Makes R.java (the app's and each resource-holding AAR's) and target/resources.ap_ with Debian's aapt.
set -e
base=$1 gen=$2 aars=$3 apk=$4
extra=() pkgs=()
for res in "$aars"/compile/*/res "$aars"/runtime/*/res; do
  [ -d "$res" ] && [ -n "$(ls -A "$res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$res")/AndroidManifest.xml" | head -1)
  extra+=(-S "$res"); pkgs+=("$pkg")
done
opts=()
[ ${#pkgs[@]} -gt 0 ] && opts=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${extra[@]}" "${opts[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
# com/valsano/qgb/Manifest.java is a first-commit file: aapt's copy must not stand beside it
rm -f "$gen/com/valsano/qgb/Manifest.java"
