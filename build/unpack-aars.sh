#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: classes.jar (and libs/*.jar) of compile
# and runtime AARs into target/classes, of test AARs into target/test-classes; res and the
# manifest stay in <aar dir>/<scope>/<name>/ for aapt.
set -e
aars=$1 classes=$2 testclasses=$3
for scope_dir in "$aars"/*/; do
  scope=$(basename "$scope_dir")
  dest=$classes; [ "$scope" = test ] && dest=$testclasses
  for aar in "$scope_dir"*.aar; do
    [ -f "$aar" ] || continue
    out="${aar%.aar}"
    [ -f "$out/.done" ] && [ "$out/.done" -nt "$aar" ] || { rm -rf "$out"; mkdir -p "$out"; unzip -qo "$aar" -d "$out"; touch "$out/.done"; }
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$dest" || [ $? = 11 ]; }
    done
  done
done
exit 0
