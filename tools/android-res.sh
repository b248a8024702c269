#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and links the app's resources with aapt:
# the resource apk and manifest that Robolectric loads, and the R classes of the libraries.
# Run by Maven (exec-maven-plugin, generate-sources) from the project's folder.
set -euo pipefail
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar) dir="$t/aar/x/$name"
  unzip -qo "$aar" -d "$dir"
  # Main AARs go on the main class path; the rest are the tests'.
  dest="$t/test-classes"
  if [ -f "$t/aar/main/$name.aar" ]; then
    dest="$t/classes"
    if [ -d "$dir/res" ]; then
      # aapt 1 does not know <id name="…"/>.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I "$t/aapt/framework.jar" -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The app keeps its own R.java.
rm -f "$t/generated-sources/r/com/dalrelin/app/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dalrelin.app
PROPS
