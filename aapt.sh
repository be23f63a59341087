#!/bin/sh
# Run by Maven: unpacks the AARs into target/classes and links all resources into R.
set -e
cd target; mkdir -p r
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; unzip -q "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res="$res -S $dir/res" &&
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ --extra-packages "${packages#:}"
