#!/usr/bin/env bash
# Run by exec-maven-plugin in module app (generate-sources). Debian's aapt (Android 10) compiles
# src/main/res together with the res/ of every unpacked AAR, linked against Debian's framework-res.apk:
#   <app target>/generated-sources/r/**/R.java  the app's R (com.yy.im), com.yy.hiyo.im.base's R, and an R
#                                               for each AAR package whose classes use one
#   <app target>/resources.ap_                  resources.arsc + binary XML, which Robolectric loads
#                                               (named in com/android/tools/test_config.properties)
# Usage: aapt.sh <main dir: AndroidManifest.xml and res/> <app build dir> <aar dir>
set -euo pipefail
main=$1
target=$2
aar=$3
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

res=(-S "$main/res")   # the first -S wins where names clash: the app overrides its libraries
pkgs=(com.yy.hiyo.im.base)
for d in "$aar"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # an R class only for a library whose classes use one (grep without -q: with pipefail, an early
  # exit of grep would fail unzip with SIGPIPE)
  pkg=$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a "${pkg//./\/}/R\\$" >/dev/null; then
    pkgs+=("$pkg")
  fi
done

rm -rf "$gen"
mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
