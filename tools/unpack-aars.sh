#!/usr/bin/env bash
# Run by exec-maven-plugin in module androidx (generate-resources), after maven-dependency-plugin
# copied each AAR to <aar dir>/<artifactId>.aar.
#   - unzips each AAR to <aar dir>/<artifactId>/ (classes.jar, res/, AndroidManifest.xml, R.txt, ...)
#   - extracts its classes.jar and libs/*.jar into <classes dir> (the module's target/classes)
#   - makes its res/ compilable by Debian's aapt (Android 10)
# Usage: unpack-aars.sh <aar dir> <classes dir>
set -euo pipefail
aar=$1
classes=$2
mkdir -p "$classes"
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"
  unzip -q "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects a format= on an android: attribute inside <declare-styleable> (constraintlayout 2.x
    # MotionLayout styleables): "Attribute "android:alpha" has already been defined". The android:
    # attribute has its format already, so drop the format.
    { grep -rlE '<attr format="[^"]*" name="android:|<attr name="android:[^"]*" format=' "$d/res" || true; } |
      xargs -r sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
  fi
done
