#!/usr/bin/env bash
# Joins to the build the androidx AARs that Maven copied to target/aar and target/test-aar, since
# Maven puts no AAR on a class path: their classes (classes.jar, libs/*.jar) go to target/classes
# (the test-only ones to target/test-aar-classes), and Debian's aapt makes R for the app and for
# each library, with the final ids, and the resource APK that Robolectric reads.
set -euo pipefail
target=$1
unpack() { # aar file, classes folder; leaves the AAR unzipped in a folder of its name
  rm -rf "${1%.aar}" && unzip -qo "$1" -d "${1%.aar}"
  for jar in "${1%.aar}"/classes.jar "${1%.aar}"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}
mkdir -p "$target/test-aar-classes" "$target/generated-sources/r"
for aar in "$target"/test-aar/*.aar; do unpack "$aar" "$target/test-aar-classes"; done
res=() packages=()
for file in "$target"/aar/*.aar; do
  unpack "$file" "$target/classes"
  aar=${file%.aar}
  if [ -d "$aar/res" ]; then
    # Debian's aapt rejects the <id name="..."/> shorthand.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$aar/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
