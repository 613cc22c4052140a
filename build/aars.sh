#!/usr/bin/env bash
# Maven puts no AAR on a class path and merges no AAR resources: this unpacks the AARs that
# maven-dependency-plugin copied under target/aar, puts their classes in target/classes (the test-only
# ones in target/test-classes), links src/main/res with every AAR's res/ through aapt into
# target/app.ap_, writes R.java for the app and each AAR package, and tells Robolectric where both are.
# Usage: build/aars.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
out=$PWD/target
mkdir -p "$out/aar/unpacked" "$out/classes" "$out/test-classes/com/android/tools"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  classes=$out/classes
  if [[ $aar == */test/* ]]; then
    [ -f "$out/aar/main/$name.aar" ] && continue
    classes=$out/test-classes
  fi
  dir=$out/aar/unpacked/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
    done
    # aapt v1 does not know <id name="x"/> in values files.
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -F "$out/app.ap_" -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
PROPS
