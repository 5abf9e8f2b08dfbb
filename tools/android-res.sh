#!/usr/bin/env bash
# Links the app's resources with those of its AARs by Debian's aapt (API 29 framework-res),
# writes R for the app and for each AAR package, packs res, manifest and assets (the app's and
# the AARs') into the .ap_ that Robolectric reads, and puts the AARs' classes on the class path
# (target/classes).
set -euo pipefail
build=$1 framework=$2
cd "$(dirname "$0")/.."
aars=$build/aar res=$build/aar-res gen=$build/generated-sources/r apk=$build/app.ap_
mkdir -p "$build/classes"
rm -rf "$res"; mkdir -p "$res"
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes" -x "META-INF/*" >/dev/null 2>&1 || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$build/classes" -x "META-INF/*" >/dev/null 2>&1 || true; done
  if [ -d "$dir/res" ]; then
    cp -r "$dir/res" "$res/$name"
    # aapt1 knows neither <id name=".."/> in values nor a format on android: attrs
    find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
      -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -e 's/<!--.*-->//g' "$dir/AndroidManifest.xml" | tr '\n' ' ' | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
  fi
done
args=(-S src/main/res)
for d in "$res"/*/; do args+=(-S "$d"); done
# the AARs' assets too (ThreeTenABP's time zone data)
for d in "$aars"/*/assets; do [ -d "$d" ] && args+=(-A "$d"); done
# R packages that the code names beside the app's own (NotificationUtil, the daily dialogs' ids)
packages+=(com.tapjoy.sdk com.ironsource.sdk.mediation)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen"; mkdir -p "$gen"
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    -A src/main/assets -I "$framework" -J "$gen" --extra-packages "$extra" -F "$apk" 2>&1); then
  echo "$out" >&2; exit 1
fi
