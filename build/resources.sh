#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt2: compiles the res/ of every unpacked AAR and of
# the app, links them against framework-res.apk into target/resources.ap_ with R.java for every
# package, generates the view-binding classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=$T/compile-src
rm -rf $T/res-compiled $OUT && mkdir -p $T/res-compiled $OUT $T/classes $T/aar-classes $T/test-classes/com/android/tools
# Unpack each AAR once into target/aar and its classes into target/aar-classes (kapt's class path);
# they join the compile and test class path through target/classes.
for aar in $T/aar-files/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
  if [ -f "$dir/classes.jar" ]; then (cd $T/aar-classes && jar xf "$OLDPWD/$dir/classes.jar" && rm -f META-INF/MANIFEST.MF); fi
done
cp -rn $T/aar-classes/. $T/classes/
packages=(com.alledex.base com.alledex.ad)
overlays=()
for dir in $T/aar/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  packages+=("$pkg")
  # The old support library (under material-dialogs) gets its R from the AndroidX resources of
  # the same names: its own attrs clash with theirs.
  if [[ "$name" != *-27.0.2 ]]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-compiled/$name.zip"
    overlays+=(-R "$T/res-compiled/$name.zip")
  elif [[ "$name" == appcompat-v7-* ]]; then
    # Only its text-handle drawables, which its classes name and the AndroidX ones lack.
    mkdir -p "$T/res-compiled/$name"
    for png in "$dir"/res/drawable-*/abc_text_select_handle_*_mtrl_*.png; do
      aapt2 compile "$png" -o "$T/res-compiled/$name"
    done
    overlays+=(-R "$T/res-compiled/$name"/*.flat)
  fi
done
aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids src/main/stable-ids.txt --java $OUT --extra-packages "$extra" \
  "${overlays[@]}" -R $T/res-compiled/app.zip -o $T/resources.ap_
java build/GenBindings.java $OUT xb.musicplayer=src/main/res/layout com.alledex.base=src/main/res/layout:merge_toolbar,activity_common_web,activity_feedback
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=xb.musicplayer
PROPS
