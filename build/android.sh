#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the app's and the AARs' resources with aapt:
# R classes into target/generated-sources/r, the resource apk for Robolectric into target/resources.ap_.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=() n=0
unpack() { # $1 = list file, $2 = where the classes go
  local list
  list=$(tr ':' '\n' < "$1")
  for aar in $list; do
    n=$((n + 1)); d="$t/aar/$n"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do # 11: a jar that holds nothing but META-INF
      [ ! -f "$j" ] || unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
    # androidx AARs are here for their classes; their resources repeat the support library's
    grep -q 'package="androidx\.' "$d/AndroidManifest.xml" && continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || [ -s "$d/R.txt" ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$t/aars-main.txt" "$t/classes"
[ -f "$t/aars-test.txt" ] && unpack "$t/aars-test.txt" "$t/test-classes"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
set -o pipefail
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$extra" -m -J "$t/generated-sources/r" -F "$t/resources.ap_" 2>&1 \
  | { grep -v 'nothing matches overlay' || true; }
