#!/bin/sh
# Run by Maven: unzips the AARs' classes into target/classes, builds R and res.apk.
set -e
cd target
res=""
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  python3 -m zipfile -e "$aar" "$dir"
  if [ -f "$dir/classes.jar" ]; then python3 -m zipfile -e "$dir/classes.jar" classes; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
javac -nowarn -d classes $(find gen -name '*.java')
