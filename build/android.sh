#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips each AAR (classes into target/classes,
# resources to aapt), makes R.java and target/resources.ap_ with Debian's aapt, and builds the
# stand-in for the native library "cipher" (stubs/cipher) into target/native.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/native"
res_args=() pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -f "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
jh=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" "$base/stubs/cipher/cipher.c" \
  -o "$t/native/libcipher.so"
