#!/bin/sh
# Makes com.oblatix.R (and the R of each --extra-packages name) and the resource apk that Robolectric loads.
# Usage: aapt-package.sh <basedir> <builddir> <framework-res.apk> <extra packages, ':'-separated>
set -e
base=$1; build=$2; framework=$3; extra=$4
gen="$build/aapt-gen"
mkdir -p "$gen"
res=""
for r in "$build"/aar/main/*/res; do [ -d "$r" ] && res="$res -S $r"; done
for m in "$build"/aar/main/*/AndroidManifest.xml; do
  [ -e "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1)
  [ -n "$p" ] && extra="$extra:$p"
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res $assets \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$build/resources.ap_"
find "$gen" -name Manifest.java -delete
