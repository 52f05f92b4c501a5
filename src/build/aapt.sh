#!/bin/bash
# Puts the unpacked AARs' classes into the output classes (Maven puts no AAR on a class path), and
# links the app's resources with theirs (Debian's aapt against the framework of API 29): writes
# every R.java into generated-sources/r, the resource package that Robolectric loads, and the test
# config that points Robolectric at it.
set -e
out=$1; base=$2
res=(-S "$base/src/main/res"); pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/r"
for a in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
  (cd "$out/classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.daldara.visitintelligence
PROPS
