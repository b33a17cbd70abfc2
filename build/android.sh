#!/usr/bin/env bash
# Build step run by pom.xml at generate-sources: unpacks each AAR's classes.jar onto the class path
# (main AARs into target/classes, test AARs into target/test-classes) and links the resources with
# Debian's aapt into R.java and target/resources.ap_.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x"; mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(); pkgs=()
unpack() { # $1 aar, $2 classes folder
  local d="$t/aar-x/$(basename "$1" .aar)"
  mkdir -p "$d"
  unzip -qqo "$1" classes.jar R.txt AndroidManifest.xml 'res/*' -d "$d" >/dev/null 2>&1 || [ $? -eq 11 ]
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]; fi
}
for a in "$t"/aar/*.aar; do
  unpack "$a" "$t/classes"
  d="$t/aar-x/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
for a in "$t"/aar-test/*.aar; do [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.hyphenate.easeui" -J "$t/generated-sources/r" -F "$t/resources.ap_"
