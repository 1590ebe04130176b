#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AndroidX and library AARs into target/classes, runs
# Debian's aapt to make the R classes and target/resources.ap_ for Robolectric, and builds the
# stand-in native library stubs/native/msaoaidsec.c with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/native"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to the test classpath.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ] || continue
  unzip -p "$aar" classes.jar > "$T/test-aar-classes.jar"
  unzip -q -o "$T/test-aar-classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
rm -f "$T/test-aar-classes.jar"
packages+=(com.lannevel.union.sdk)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --custom-package com.dalnora.pack \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/resources.ap_"
gcc -shared -fPIC -o "$T/native/libmsaoaidsec.so" stubs/native/msaoaidsec.c
