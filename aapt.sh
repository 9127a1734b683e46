#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes) and compiles
# the app's resources with theirs, using Debian's aapt, into R classes (target/gen) and target/resources.ap_.
set -e
shopt -s nullglob
cd "$(dirname "$0")/target"
mkdir -p classes gen
res=() pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -q "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$jar" -d classes; done
  # aapt 1 takes no <id> tag in values
  grep -rl '<id name=' "$d" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J gen -F resources.ap_
