#!/usr/bin/env bash
# Unpacks each AAR the build depends on (classes.jar onto the class path, res/ for aapt),
# then runs Debian's aapt: R for the app, com.syritra.cartoon and every library with resources,
# and the resources apk (with the test_config.properties) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res_args=() packages=com.syritra.cartoon
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
  rel=${aar#*/repository/}
  dir=$out/aar/${rel//\//_}
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ :$packages: == *:$package:* ]] || packages+=:$package
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.syritra.reader
PROPS
