#!/usr/bin/env bash
# The Android step of the Maven build: unpacks the AARs that Maven resolved (their lists are written by
# maven-dependency-plugin under target/), puts their classes on the class paths and runs aapt, which makes
# the R classes and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt $T/assets

unpack() { # aar-file -> folder
  local dir=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

jars_into() { # aar-folder target-folder
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || true
  done
}

IFS=: read -r -a MAIN <<< "$(cat $T/aars-main.txt)"
IFS=: read -r -a TEST <<< "$(cat $T/aars-test.txt)"

RES_ARGS=(-S src/main/res)
PACKAGES=()
rm -rf $T/assets && mkdir -p $T/assets
for aar in "${MAIN[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar")
  jars_into "$dir" $T/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." $T/assets/; fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "${TEST[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat $T/aars-main.txt):" in *":$aar:"*) continue ;; esac
  jars_into "$(unpack "$aar")" $T/test-classes
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES_ARGS[@]}" -A $T/assets \
  -J $T/generated-sources/aapt --extra-packages "$EXTRA" -F $T/resources.ap_
