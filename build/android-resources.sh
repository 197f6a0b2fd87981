#!/bin/bash
# Turns the AAR dependencies and src/main/res into what Maven and Robolectric need:
# each AAR's classes into target/classes (test-only AARs into target/test-classes),
# R.java for the app and the libraries from Debian's aapt, the resource APK, and
# Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
package="$1"
target="$2"
mkdir -p $target/classes $target/test-classes $target/aars/x $target/generated-sources/r
res_args=()
extra=()
for aar in $target/aars/main/*.aar; do
    dir=$target/aars/x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $target/classes
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $target/classes
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $target/aars/all/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] && continue
    dir=$target/aars/x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" classes.jar -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $target/test-classes
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    -A src/main/assets \
    -J $target/generated-sources/r \
    -F $target/resources.ap_
mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS
