#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources).
# - unpacks every AAR that maven-dependency-plugin copied: main AARs' classes.jar into target/classes,
#   test-only AARs' into target/test-aar-classes (surefire adds it to the test class path);
# - compiles src/main/res with the AARs' res through Debian's aapt against framework-res.apk (API 29),
#   writing the R classes the code imports and target/resources.ap_;
# - writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$t/aar" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools"

res_args=()
packages=(com.dortetix.h5game com.eldafen.nog_sdk com.sh.sdk.raldetor com.dortetix.photoAlbum)

unpack() { # aar, classes destination
  local aar=$1 dest=$2 name dir pkg
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f)" ]; then
    # aapt v1 reads neither <id name=".."/> nor the API 31 attribute android:lStar
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
  fi
}

for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do
  [ -e "$t/aars/$(basename "$aar")" ] || unpack "$aar" "$t/test-aar-classes"
done

extra=$(IFS=:; echo "${packages[*]:1}")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$t/generated-sources/r" \
  --custom-package "${packages[0]}" --extra-packages "$extra" \
  -F "$t/resources.ap_"

# the aliases the AARs' own code reads under aapt2's name
while IFS= read -r r; do
  grep -q 'ColorStateListItem_lStar' "$r" && ! grep -q 'ColorStateListItem_android_lStar' "$r" &&
    sed -i 's#\(public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);\)#\1\n        public static final int ColorStateListItem_android_lStar=\2;#' "$r"
done < <(find "$t/generated-sources/r" -name R.java)

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dortetix.zww
EOF
